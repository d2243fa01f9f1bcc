package ca.telvarex.resumereadylite.bo;

import android.content.Context;

import ca.telvarex.resumereadylite.R;
import ca.telvarex.resumereadylite.util.ResumeReadyConstants;
import ca.telvarex.resumereadylite.util.ResumeReadyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents an "Experience" section entry of a Resume.
 */
public class Experience {

	/**
	 * Starts at -1 until setId assigns a value.
	 */
	private long id = -1;

	private String title = null;

	private String company = null;

	private String location = null;

	/**
	 * Months and years when the job started and ended. An ending of 0/0 is the stored mark for
	 * "present".
	 */
	private int startingMonth = 0;

	private int startingYear = 0;

	private int endingMonth = 0;

	private int endingYear = 0;

	/**
	 * Achievements in the job, one per line.
	 */
	private String achievements = null;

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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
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

	public String getAchievements() {
		return achievements;
	}

	public void setAchievements(String achievements) {
		this.achievements = achievements;
	}

	public void setResumeId(long resumeId) {
		this.resumeId = resumeId;
	}

	/**
	 * "start - end", for example "03/2010 - 06/2012", or "start - " followed by R.string.present
	 * when the ending is 0/0.
	 */
	public String getWorkTime(Context context) {
		StringBuffer sb = new StringBuffer();
		sb.append(ResumeReadyUtil.formatMonthYear(startingMonth, startingYear));
		sb.append(ResumeReadyConstants.SPACE_DASH);
		if (endingMonth == 0 && endingYear == 0) {
			sb.append(context.getResources().getString(R.string.present));
		} else {
			sb.append(ResumeReadyUtil.formatMonthYear(endingMonth, endingYear));
		}
		return sb.toString();
	}

	/**
	 * The achievements text split into its non-blank lines, each trimmed.
	 */
	public List<String> getAchievementList() {
		List<String> achievementList = new ArrayList<String>();
		if (ResumeReadyUtil.isNotEmpty(achievements)) {
			for (String line : achievements.split("\n")) {
				if (ResumeReadyUtil.isNotEmpty(line)) {
					achievementList.add(line.trim());
				}
			}
		}
		return achievementList;
	}
}
