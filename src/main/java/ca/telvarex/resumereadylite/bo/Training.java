package ca.telvarex.resumereadylite.bo;

import ca.telvarex.resumereadylite.util.ResumeReadyUtil;

/**
 * Represents a "Training" section entry of a Resume.
 */
public class Training {

	/**
	 * Starts at -1 until setId assigns a value.
	 */
	private long id = -1;

	private String trainingName = null;

	/**
	 * Month and year of the training. 0 means not entered.
	 */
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

	public String getTrainingName() {
		return trainingName;
	}

	public void setTrainingName(String trainingName) {
		this.trainingName = trainingName;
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
	 * "month/year" of the training, or "" when no year was entered.
	 */
	public String getTrainingTime() {
		return ResumeReadyUtil.formatMonthYear(month, year);
	}

	/**
	 * The list row: the name, then the training time on a second line when there is one.
	 */
	@Override
	public String toString() {
		String trainingTime = getTrainingTime();
		if (ResumeReadyUtil.isEmpty(trainingTime)) {
			return trainingName;
		}
		return trainingName + "\n" + trainingTime;
	}
}
