package ca.telvarex.resumereadylite.bo;

import ca.telvarex.resumereadylite.util.ResumeReadyConstants;
import ca.telvarex.resumereadylite.util.ResumeReadyUtil;

/**
 * Represents an "Education" section entry of a Resume.
 */
public class Education {

	/**
	 * Starts at -1 until setId assigns a value.
	 */
	private long id = -1;

	private String degree = null;

	private String department = null;

	private String school = null;

	/**
	 * Months and years when the study started and ended.
	 */
	private int startingMonth = 0;

	private int startingYear = 0;

	private int endingMonth = 0;

	private int endingYear = 0;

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

	public String getDegree() {
		return degree;
	}

	public void setDegree(String degree) {
		this.degree = degree;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public int getStartingMonth() {
		return startingMonth;
	}

	public void setStartingMonth(int startingMonth) {
		this.startingMonth = startingMonth;
	}

	public int getStartingYear() {
		return startingYear;
	}

	public void setStartingYear(int startingYear) {
		this.startingYear = startingYear;
	}

	public int getEndingMonth() {
		return endingMonth;
	}

	public void setEndingMonth(int endingMonth) {
		this.endingMonth = endingMonth;
	}

	public int getEndingYear() {
		return endingYear;
	}

	public void setEndingYear(int endingYear) {
		this.endingYear = endingYear;
	}

	public void setResumeId(long resumeId) {
		this.resumeId = resumeId;
	}

	/**
	 * "month/year - month/year" of the study, for example "09/2010 - 06/2014". Empty when no
	 * starting year is set.
	 */
	public String getStudyTime() {
		String from = ResumeReadyUtil.formatMonthYear(startingMonth, startingYear);
		if (ResumeReadyUtil.isEmpty(from)) {
			return ResumeReadyConstants.BLANK;
		}
		return from + ResumeReadyConstants.SPACE_DASH
				+ ResumeReadyUtil.formatMonthYear(endingMonth, endingYear);
	}

	/**
	 * The list row: the degree when there is one, the school, then the study time, one per line.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		if (ResumeReadyUtil.isNotEmpty(degree)) {
			sb.append(degree).append("\n");
		}
		sb.append(school).append("\n").append(getStudyTime());
		return sb.toString();
	}
}
