package ca.telvarex.resumereadylite.bo;

import ca.telvarex.resumereadylite.util.ResumeReadyUtil;

/**
 * Represents an "Achievement" section of a Resume.
 */
public class Achievement {

	/**
	 * Starts at -1 until setId assigns a value.
	 */
	private long id = -1;
	
	/**
	 *  Type of the achievement such Awards, Scholarships, or Assistantships.
	 */
	private String type = null;

	/**
	 *  Supporting details on the achievement such Awards, Scholarships, or Assistantships.
	 */
    private String details = null;

    /**
     * Date when the achievement was done.
     */
    private int doneDate = 0;
    
    /**
     * Month when the achievement was done.
     */
    private int doneMonth = 0;
    
    /**
     * Year when the achievement was done.
     */
    private int doneYear = 0;
    
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public int getDoneDate() {
		return doneDate;
	}

	public void setDoneDate(int doneDate) {
		this.doneDate = doneDate;
	}

	public int getDoneMonth() {
		return doneMonth;
	}

	public void setDoneMonth(int doneMonth) {
		this.doneMonth = doneMonth;
	}

	public int getDoneYear() {
		return doneYear;
	}

	public void setDoneYear(int doneYear) {
		this.doneYear = doneYear;
	}

	/**
	 * Builds "date/month/year", leaving out parts that fail the checks. The year must be positive,
	 * or the result is empty. Month shows only if 1 to 12, and the date only if 1 to 31 and the
	 * month shows. For example, date 0, month 3 and year 2010 give month and year only.
	 */
	public String getDoneTime() {
		
		StringBuffer sb = new StringBuffer();
		
		if ( doneYear > 0 ) {
			
			if (doneMonth > 0 && doneMonth < 13) {
				
				if (doneDate > 0 && doneDate < 32) {
					
					sb.append( ResumeReadyUtil.formatToDigits(doneDate, 2) ).append( "/" );
				}
				
				sb.append( ResumeReadyUtil.formatToDigits(doneMonth, 2) ).append( "/" );
			}
			
			sb.append( ResumeReadyUtil.formatToDigits(doneYear, 4) );
		}
		
		return sb.toString();
	}
}
