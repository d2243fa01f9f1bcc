package ca.telvarex.resumereadylite.bo;

/**
 * Represents a "Qualification" section entry of a Resume.
 */
public class Qualification {

	/**
	 * Starts at -1 until setId assigns a value.
	 */
	private long id = -1;

	private String content = null;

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setResumeId(long resumeId) {
		this.resumeId = resumeId;
	}
}
