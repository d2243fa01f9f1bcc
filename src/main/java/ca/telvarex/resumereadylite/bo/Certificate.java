package ca.telvarex.resumereadylite.bo;

import ca.telvarex.resumereadylite.util.ResumeReadyConstants;
import ca.telvarex.resumereadylite.util.ResumeReadyUtil;

/**
 * Represents a "Certificate" section entry of a Resume.
 */
public class Certificate {

	/**
	 * Starts at -1 until setId assigns a value.
	 */
	private long id = -1;

	private String certificateName = null;

	/**
	 * Date, month and year when certified. 0 means not entered.
	 */
	private int date = 0;

	private int month = 0;

	private int year = 0;

	/**
	 * Id of the resume this entry belongs to.
	 */
	private long resumeId = -1;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getCertificateName() {
		return certificateName;
	}

	public void setCertificateName(String certificateName) {
		this.certificateName = certificateName;
	}

	public int getDate() {
		return date;
	}

	public void setDate(int date) {
		this.date = date;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public void setResumeId(long resumeId) {
		this.resumeId = resumeId;
	}

	/**
	 * "date/month/year" by the same rules as Achievement.getDoneTime: empty without a year, the
	 * month only if 1 to 12, and the date only if 1 to 31 and the month shows.
	 */
	public String getCertifiedTime() {
		String monthYear = ResumeReadyUtil.formatMonthYear(month, year);
		if (year > 0 && ResumeReadyUtil.isValidMonth(month) && ResumeReadyUtil.isValidDate(date)) {
			return ResumeReadyUtil.formatToDigits(date, 2) + ResumeReadyConstants.SLASH + monthYear;
		}
		return monthYear;
	}

	/**
	 * The list row: the name, then the certified time on a second line when there is one.
	 */
	@Override
	public String toString() {
		String certifiedTime = getCertifiedTime();
		if (ResumeReadyUtil.isEmpty(certifiedTime)) {
			return certificateName;
		}
		return certificateName + "\n" + certifiedTime;
	}
}
