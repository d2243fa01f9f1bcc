/*
 * Holds the string keys and integer codes that the utility classes share, so each reader and
 * writer of a stored value or passed flag uses the same spelling. The preference file names and
 * flag keys feed the first-shown checks in ResumeReadyUtil. The asset URL bases feed
 * ResumeReadyDialogManager. The trailing fragments, some of them HTML tags, are pieces for
 * building display text. Changing a key's value changes where a value is read from, so preferences
 * saved under the old spelling are no longer found.
 */
package ca.telvarex.resumereadylite.util;

public class ResumeReadyConstants {
	/**
	 * ResumeReadyUtil opens this file for the three first-shown flags. It opens the contact file
	 * to read CONTACT_NAME when it builds resume names.
	 */
	public static final String PREFS_NAME_APP = "appPref";
	public static final String PREFS_NAME_CONTACT = "mycontact";
	
	/**
	 * Each flag is stored as a boolean and read with a default of false, so a fresh install
	 * reports that nothing has been shown yet.
	 */
	public static final String APP_PREF_IS_FIRST_TOUR_SHOWED = "isFirstTourShowed";
	public static final String APP_PREF_IS_FIRST_HELP_SHOWED = "isFirstHelpShowed";
	public static final String APP_PREF_IS_FIRST_TIP_SHOWED = "isFirstTipShowed";
	/**
	 * These codes pick which of the three flag keys ResumeReadyUtil reads or writes. Any other
	 * value matches no switch case, so a read gives false and a write commits no change.
	 */
	public static final int MESSAGE_TYPE_TOUR = 0;
	public static final int MESSAGE_TYPE_HELP = 1;
	public static final int MESSAGE_TYPE_TIP = 2;
	
	/**
	 * Key names that pair with the *_DEFAULT values below, one per section.
	 */
	public static final String SECTION_QUALIFICATIONS_INDEX = "sectionQualificationsIndex";
	public static final String SECTION_SKILLS_INDEX = "sectionSkillsIndex";
	public static final String SECTION_CERTIFICATES_INDEX = "sectionCertificatesIndex";
	public static final String SECTION_EXPERIENCES_INDEX = "sectionExperiencesIndex";
	public static final String SECTION_TRAINING_INDEX = "sectionTrainingIndex";
	public static final String SECTION_EDUCATION_INDEX = "sectionEducationIndex";
	
	/**
	 * The defaults run from 0 to 5, with one distinct value for each of the six section keys
	 * above.
	 */
	public static final int SECTION_QUALIFICATIONS_INDEX_DEFAULT = 0;
	public static final int SECTION_SKILLS_INDEX_DEFAULT = 1;
	public static final int SECTION_CERTIFICATES_INDEX_DEFAULT = 2;
	public static final int SECTION_EXPERIENCES_INDEX_DEFAULT = 3;
	public static final int SECTION_TRAINING_INDEX_DEFAULT = 4;
	public static final int SECTION_EDUCATION_INDEX_DEFAULT = 5;
	
	
	public static final String EXTERNAL_APP_FOLDER_NAME = "ResumeReadyLite";
	
	public static final String OPEN_TIMES = "open_times";
	
		
	// Resume info strings
	public static final String RESUME_ID = "resumeId";
	public static final String RESUME_INFO_RESUME_NAME = "resumeName";
	public static final String RESUME_INFO_CREATED_DATE = "createdDate";
	public static final String RESUME_INFO_UPDATED_DATE = "updatedDate";
	public static final String RESUME_INFO_POSITION = "position";
	public static final String RESUME_INFO_NOTE = "note";
	/**
	 * getResumeName reads this key from the contact preference file, so renaming it changes the
	 * text that every generated resume name starts with.
	 */
	public static final String CONTACT_NAME = "contactName";
	public static final String CONTACT_EMAIL = "email";
	public static final String CONTACT_PHONE = "phone";
	public static final String CONTACT_ADDRESS = "address";
	public static final String CONTACT_CITY = "city";
	public static final String CONTACT_PROVINCE = "province";
	public static final String CONTACT_POSTCODE = "postcode";
	public static final String OBJECTIVE = "objective";

	// Qualification
	public static final String QUALIFICATION_ID = "qualificationId";
	public static final String QUALIFICATION_CONTENT = "qualificationContent";

	// Skill Set
	public static final String SKILL_SET_ID = "skillSetId";
	public static final String SKILL_SET_CATEGORY = "skillSetCategory";
	public static final String SKILL_SET_ITEMS = "skillSetItems";

	// Achievement
	public static final String ACHIEVEMENT_ID = "achievementId";
	/**
	 * Unlike most keys here, a few values are bare words such as "type", "details", "title" or
	 * "note". Keep every key distinct from the others in its group.
	 */
	public static final String ACHIEVEMENT_TYPE = "type";
	public static final String ACHIEVEMENT_DATE = "achievementDate";
	public static final String ACHIEVEMENT_MONTH = "achievementMonth";
	public static final String ACHIEVEMENT_YEAR = "achievementYear";
	public static final String ACHIEVEMENT_DETAILS = "details";

	// Certificate
	public static final String CERTIFICATE_ID = "certificateId";
	public static final String CERTIFICATE_NAME = "certificateName";
	public static final String CERTIFIED_DATE = "certifiedDate";
	public static final String CERTIFIED_MONTH = "certifiedMonth";
	public static final String CERTIFIED_YEAR = "certifiedYear";

	// Experience
	public static final String EXPERIENCE_ID = "experienceId";
	public static final String EXPERIENCE_TITLE = "title";
	public static final String EXPERIENCE_COMPANY = "company";
	public static final String EXPERIENCE_LOCATION = "location";
	/**
	 * The constant names say STARTING/ENDING, but the stored spellings say From/To.
	 */
	public static final String EXPERIENCE_STARTING_MONTH = "experienceFromMonth";
	public static final String EXPERIENCE_STARTING_YEAR = "experienceFromYear";
	public static final String EXPERIENCE_ENDING_MONTH = "experienceToMonth";
	public static final String EXPERIENCE_ENDING_YEAR = "experienceToYear";
	public static final String EXPERIENCE_ACHIEVEMENTS = "achievements";

	// Education
	public static final String EDUCATION_ID = "educationId";
	public static final String EDUCATION_SCHOOL = "school";
	public static final String EDUCATION_DEGREE = "degree";
	public static final String EDUCATION_DEPARTMENT = "department";
	public static final String EDUCATION_FROM_MONTH = "educationFromMonth";
	public static final String EDUCATION_FROM_YEAR = "educationFromYear";
	public static final String EDUCATION_TO_MONTH = "educationToMonth";
	public static final String EDUCATION_TO_YEAR = "educationToYear";

	// Training
	public static final String TRAINING_ID = "trainingId";
	public static final String TRAINING_NAME = "trainingName";
	public static final String TRAINING_DATE = "trainingDate";
	public static final String TRAINING_MONTH = "trainingMonth";
	public static final String TRAINING_YEAR = "trainingYear";
	
	/**
	 * The FROM and ACTION codes are separate sets that both start at 0, so FROM_HOME and
	 * ACTION_ADD are equal. A number means something only together with the key it was passed
	 * under.
	 */
	public static final String FROM = "from";
	public static final int FROM_HOME = 0;
	public static final int FROM_RESUME_LIST = 1;
	public static final int FROM_PREVIEW = 2;
	public static final int FROM_NEW_RESUME = 3;
	public static final int FROM_MY_CONTACT = 4;

	public static final String ACTION = "action";
	public static final int ACTION_ADD = 0;
	public static final int ACTION_VIEW = 1;
	public static final int ACTION_EDIT = 2;
	public static final int ACTION_SAVE = 3;
	public static final int ACTION_DELETE = 4;
	public static final int ACTION_EXPORT = 5;
	public static final int ACTION_COPY = 6;

	/**
	 * ResumeReadyDialogManager appends a page name directly to these bases, which is why each one
	 * ends in a slash.
	 */
	public static final String BASE_DIR = "file:///android_asset/";
	public static final String BASE_DIR_HELP = "file:///android_asset/help/";
	public static final String BASE_DIR_TIP = "file:///android_asset/tip/";
	
	/**
	 * An HTML character reference plus a space, so it shows as a bullet only where the text is
	 * rendered as HTML.
	 */
	public static final String BULLET = "&#8226; ";
	public static final String COMMA = ", ";
	public static final String COLON = ": ";
	public static final String SPACE_DASH = " - ";
	/**
	 * shortenText appends this after cutting long text.
	 */
	public static final String DOTS = ".....";
	public static final String BLANK = "";
	public static final String BLANK_SPACE = " ";
	public static final String DASH = "-";
	/**
	 * These opening and closing tags come in pairs. Text built with them needs HTML rendering to
	 * show as formatting rather than as literal tags.
	 */
	public static final String HTML_BR = "<br/>";
	public static final String HTML_P_START = "<p>";
	public static final String HTML_P_END = "</p>";
	public static final String HTML_B_START = "<b>";
	public static final String HTML_B_END = "</b>";
	public static final String SLASH = "/";
	public static final String LEFT_BRACKET = "(";
	public static final String RIGHT_BRACKET = ")";
}
