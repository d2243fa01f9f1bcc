package ca.telvarex.resumereadylite.bo;

/**
 * Represents a "Skill Set" section entry of a Resume: an optional category and its skills.
 */
public class SkillSet {

	/**
	 * Starts at -1 until setId assigns a value.
	 */
	private long id = -1;

	private String category = null;

	private String skills = null;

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

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getSkills() {
		return skills;
	}

	public void setSkills(String skills) {
		this.skills = skills;
	}

	public void setResumeId(long resumeId) {
		this.resumeId = resumeId;
	}
}
