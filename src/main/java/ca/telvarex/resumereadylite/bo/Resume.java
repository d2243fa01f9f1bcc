/*
 * Holds one resume's info, contact, objective and six section lists, and builds the short strings
 * the builder shows from them. Every derived string goes through the private join, which trims
 * each part that ResumeReadyUtil.isNotEmpty accepts and puts ResumeReadyConstants.COMMA between
 * them; all summaries except getFullAddress then pass the result to ResumeReadyUtil.shortenText
 * with SHORT_TEXT_LENGTH. A section summary first gathers one text per entry, in list order, and
 * joins them like separate parts. A list must be set before its summary is asked for, since the
 * loop reads the field directly and it starts as null.
 */
package ca.telvarex.resumereadylite.bo;

import ca.telvarex.resumereadylite.util.ResumeReadyConstants;
import ca.telvarex.resumereadylite.util.ResumeReadyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A Resume: its info, contact and objective, and the lists of its six sections.
 */
public class Resume {

	/**
	 * Characters each builder summary keeps before it is cut.
	 */
	private static final int SHORT_TEXT_LENGTH = 50;

	/**
	 * Starts at -1 until setId assigns a value.
	 */
	private long id = -1;

	private String resumeName = null;

	private String position = null;

	private String note = null;

	/**
	 * Creation and last edit times in milliseconds.
	 */
	private long createdTime = 0;

	private long updatedTime = 0;

	private String contactName = null;

	private String email = null;

	private String phone = null;

	private String address = null;

	private String city = null;

	private String province = null;

	private String postcode = null;

	private String objective = null;

	/**
	 * Each section list stays null until its setter runs; the getShort methods iterate these
	 * fields without a null check.
	 */
	private List<Qualification> qualificationList = null;

	private List<SkillSet> skillSetList = null;

	private List<Certificate> certificateList = null;

	private List<Experience> experienceList = null;

	private List<Training> trainingList = null;

	private List<Education> educationList = null;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getResumeName() {
		return resumeName;
	}

	public void setResumeName(String resumeName) {
		this.resumeName = resumeName;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public long getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(long createdTime) {
		this.createdTime = createdTime;
	}

	public long getUpdatedTime() {
		return updatedTime;
	}

	public void setUpdatedTime(long updatedTime) {
		this.updatedTime = updatedTime;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getObjective() {
		return objective;
	}

	public void setObjective(String objective) {
		this.objective = objective;
	}

	public List<Qualification> getQualificationList() {
		return qualificationList;
	}

	public void setQualificationList(List<Qualification> qualificationList) {
		this.qualificationList = qualificationList;
	}

	public List<SkillSet> getSkillSetList() {
		return skillSetList;
	}

	public void setSkillSetList(List<SkillSet> skillSetList) {
		this.skillSetList = skillSetList;
	}

	public List<Certificate> getCertificateList() {
		return certificateList;
	}

	public void setCertificateList(List<Certificate> certificateList) {
		this.certificateList = certificateList;
	}

	public List<Experience> getExperienceList() {
		return experienceList;
	}

	public void setExperienceList(List<Experience> experienceList) {
		this.experienceList = experienceList;
	}

	public List<Training> getTrainingList() {
		return trainingList;
	}

	public void setTrainingList(List<Training> trainingList) {
		this.trainingList = trainingList;
	}

	public List<Education> getEducationList() {
		return educationList;
	}

	public void setEducationList(List<Education> educationList) {
		this.educationList = educationList;
	}

	/**
	 * Address, city, province and postcode joined by ", ", leaving out the empty ones.
	 */
	public String getFullAddress() {
		return join(address, city, province, postcode);
	}

	/**
	 * The header of every PDF page: the contact name.
	 */
	public String getHeaderText() {
		// Returns the stored contact name as it is, with no trimming and no fallback when it is
		// null or empty.
		return contactName;
	}

	/**
	 * The summaries the builder shows for each section, cut to SHORT_TEXT_LENGTH characters.
	 */
	public String getShortInfo() {
		// Resume name and position are joined into one string before it is cut, so a long name can
		// push the position past the limit.
		return shorten(join(resumeName, position));
	}

	public String getShortContact() {
		return shorten(join(contactName, email, phone));
	}

	public String getShortObjective() {
		return shorten(objective);
	}

	/**
	 * The content of each qualification is gathered in list order. An empty list gives no parts,
	 * so join returns "" before it is shortened.
	 */
	public String getShortQualifications() {
		List<String> texts = new ArrayList<String>();
		for (Qualification qualification : qualificationList) {
			texts.add(qualification.getContent());
		}
		return shorten(texts);
	}

	public String getShortSkills() {
		List<String> texts = new ArrayList<String>();
		for (SkillSet skillSet : skillSetList) {
			texts.add(skillSet.getSkills());
		}
		return shorten(texts);
	}

	public String getShortCertificates() {
		List<String> texts = new ArrayList<String>();
		for (Certificate certificate : certificateList) {
			texts.add(certificate.getCertificateName());
		}
		return shorten(texts);
	}

	public String getShortExperiences() {
		List<String> texts = new ArrayList<String>();
		for (Experience experience : experienceList) {
			texts.add(experience.getTitle());
		}
		return shorten(texts);
	}

	public String getShortTrainings() {
		List<String> texts = new ArrayList<String>();
		for (Training training : trainingList) {
			texts.add(training.getTrainingName());
		}
		return shorten(texts);
	}

	public String getShortEducations() {
		List<String> texts = new ArrayList<String>();
		for (Education education : educationList) {
			texts.add(education.getSchool());
		}
		return shorten(texts);
	}

	/**
	 * The list becomes an array so that the varargs join can take it. Any entry that isNotEmpty
	 * rejects is dropped, so its entry adds no separator.
	 */
	private static String shorten(List<String> texts) {
		return shorten(join(texts.toArray(new String[texts.size()])));
	}

	private static String shorten(String text) {
		return ResumeReadyUtil.shortenText(text, SHORT_TEXT_LENGTH);
	}

	/**
	 * The separator goes in only before the second and later kept parts, so the result never
	 * starts or ends with one. For example, join(" Toronto ", "ON") gives "Toronto" + COMMA +
	 * "ON".
	 */
	private static String join(String... parts) {
		StringBuffer sb = new StringBuffer();
		for (String part : parts) {
			if (ResumeReadyUtil.isNotEmpty(part)) {
				if (sb.length() > 0) {
					sb.append(ResumeReadyConstants.COMMA);
				}
				// The trim runs only after the part has passed the emptiness check.
				sb.append(part.trim());
			}
		}
		return sb.toString();
	}
}
