/*
 * Combines the per-table DAOs into whole-resume operations: copying a resume with all its
 * sections, loading one complete resume, deleting one with its sections, and a few counts and
 * timestamp updates. Each method takes a Context and builds a fresh DAO for each table it touches.
 * It opens that DAO, does its reads or writes, and closes it before moving to the next table, so
 * no DAO outlives a call. Section tables are tied to a resume only by a resume_id column, so the
 * copy and delete paths visit the six section tables one by one. The only shared state is the
 * lazily created singleton.
 */
package ca.telvarex.resumereadylite.db;

import android.content.Context;
import android.content.SharedPreferences;

import ca.telvarex.resumereadylite.bo.Certificate;
import ca.telvarex.resumereadylite.bo.Education;
import ca.telvarex.resumereadylite.bo.Experience;
import ca.telvarex.resumereadylite.bo.Qualification;
import ca.telvarex.resumereadylite.bo.Resume;
import ca.telvarex.resumereadylite.bo.SkillSet;
import ca.telvarex.resumereadylite.bo.Training;

import java.util.List;

public class ResumeDatabaseHelper {
	/**
	 * Set on the first getInstance call and then reused. The class has no other fields, so each
	 * method works only from its arguments.
	 */
	public static ResumeDatabaseHelper instance = null;

	/**
	 * Private, so getInstance is the way to obtain the helper.
	 */
	private ResumeDatabaseHelper() {

	}

	public static ResumeDatabaseHelper getInstance() {
		if (instance == null) {
			instance = new ResumeDatabaseHelper();
		}
		return instance;
	}

	/**
	 * Duplicates resume oldResumeId as a new row with the given name, position and notes. It then
	 * copies the contact fields, the objective and each qualification, skill set, certificate,
	 * experience, training and education row, pointing each copy at the new id. No enclosing
	 * transaction is opened, so rows written before a failing step remain. oldResumeId is expected
	 * to name an existing row, because oldResume is dereferenced after getResume.
	 */
	public void copyResume(Context context, long oldResumeId, String newName,
			String newPosition, String newNotes) {
		ResumeDao resumeDao = new ResumeDao(context);
		resumeDao.open();

		Resume oldResume = resumeDao.getResume(oldResumeId);

		// The new row is created first so its id can be given to every section copy. createResume
		// blanks the contact fields and the objective, which the two updates below then fill from
		// oldResume. The copy gets fresh created and updated times.
		long newResumeId = resumeDao.createResume(newName, newPosition,
				newNotes);

		String contactName = oldResume.getContactName();
		String email = oldResume.getEmail();
		String phone = oldResume.getPhone();
		String address = oldResume.getAddress();
		String city = oldResume.getCity();
		String province = oldResume.getProvince();
		String postcode = oldResume.getPostcode();
		resumeDao.updateResume(contactName, email, phone, address, city,
				province, postcode, newResumeId);
		resumeDao.updateResume(oldResume.getObjective(), newResumeId);

		// The resume DAO is closed before the section DAOs open, and each section DAO is opened
		// and closed in turn.
		resumeDao.close();

		QualificationDao qualificationDao = new QualificationDao(context);
		qualificationDao.open();
		List<Qualification> qualificationList = qualificationDao
				.getAllQualification(oldResumeId);
		// The old rows are already held in a list, so inserting copies into the same table does
		// not disturb this loop.
		for (Qualification qualification : qualificationList) {
			String content = qualification.getContent();
			qualificationDao.createQualification(content, newResumeId);

		}
		qualificationDao.close();

		SkillSetDao skillSetDao = new SkillSetDao(context);
		skillSetDao.open();

		List<SkillSet> skillSetList = skillSetDao
				.getAllSkillSet(oldResumeId);
		for (SkillSet skillSet : skillSetList) {
			String category = skillSet.getCategory();
			String items = skillSet.getSkills();
			skillSetDao.createSkillSet(category, items,
					newResumeId);
		}

		skillSetDao.close();

		CertificateDao certificateDao = new CertificateDao(context);
		certificateDao.open();

		List<Certificate> certificateList = certificateDao
				.getAllCertificate(oldResumeId);
		// Day, month and year are copied as stored ints, so a copied certificate keeps its full
		// date.
		for (Certificate certificate : certificateList) {
			String certificateName = certificate.getCertificateName();
			int date = certificate.getDate();
			int month = certificate.getMonth();
			int year = certificate.getYear();
			certificateDao.createCertificate(certificateName, date, month,
					year, newResumeId);
		}

		certificateDao.close();

		ExperienceDao experienceDao = new ExperienceDao(context);
		experienceDao.open();

		List<Experience> experienceList = experienceDao
				.getAllExperience(oldResumeId);
		for (Experience experience : experienceList) {
			String title = experience.getTitle();
			String company = experience.getCompany();
			String location = experience.getLocation();
			int fromMonth = experience.getStartingMonth();
			int fromYear = experience.getStartingYear();
			int toMonth = experience.getEndingMonth();
			int toYear = experience.getEndingYear();
			String achievements = experience.getAchievements();
			experienceDao.createExperience(title, company, location, fromMonth,
					fromYear, toMonth, toYear, achievements, newResumeId);
		}

		experienceDao.close();

		TrainingDao trainingDao = new TrainingDao(context);
		trainingDao.open();

		List<Training> trainingList = trainingDao
				.getAllTraining(oldResumeId);
		for (Training training : trainingList) {
			String trainingName = training.getTrainingName();
			int month = training.getMonth();
			int year = training.getYear();
			trainingDao.createTraining(trainingName, month, year, newResumeId);
		}

		trainingDao.close();

		EducationDao educationDao = new EducationDao(context);
		educationDao.open();

		List<Education> educationList = educationDao
				.getAllEducation(oldResumeId);
		for (Education education : educationList) {
			String degree = education.getDegree();
			String department = education.getDepartment();
			String school = education.getSchool();
			int fromMonth = education.getStartingMonth();
			int fromYear = education.getStartingYear();
			int toMonth = education.getEndingMonth();
			int toYear = education.getEndingYear();
			educationDao.createEducation(degree, department, school, fromMonth,
					fromYear, toMonth, toYear, newResumeId);
		}

		educationDao.close();

	}

	/**
	 * Builds one Resume from every column of its row plus six section lists: qualifications, skill
	 * sets, certificates, experiences, trainings and educations. Achievements are not attached,
	 * because their table has no resume_id column. resumeId is expected to name an existing row,
	 * because the setters below dereference what getResume returns.
	 */
	public Resume getFullResume(Context context, long resumeId) {
		ResumeDao resumeDao = new ResumeDao(context);
		resumeDao.open();

		Resume resume = resumeDao
				.getResume(resumeId);
		resumeDao.close();

		QualificationDao qualificationDao = new QualificationDao(context);
		qualificationDao.open();
		List<Qualification> qualificationList = qualificationDao
				.getAllQualification(resumeId);
		resume.setQualificationList(qualificationList);
		qualificationDao.close();

		SkillSetDao skillSetDao = new SkillSetDao(context);
		skillSetDao.open();

		List<SkillSet> skillSetList = skillSetDao
				.getAllSkillSet(resumeId);
		resume.setSkillSetList(skillSetList);

		skillSetDao.close();

		CertificateDao certificateDao = new CertificateDao(context);
		certificateDao.open();

		List<Certificate> certificateList = certificateDao
				.getAllCertificate(resumeId);
		resume.setCertificateList(certificateList);

		certificateDao.close();

		ExperienceDao experienceDao = new ExperienceDao(context);
		experienceDao.open();

		List<Experience> experienceList = experienceDao
				.getAllExperience(resumeId);
		resume.setExperienceList(experienceList);

		experienceDao.close();

		TrainingDao trainingDao = new TrainingDao(context);
		trainingDao.open();

		List<Training> trainingList = trainingDao
				.getAllTraining(resumeId);
		resume.setTrainingList(trainingList);

		trainingDao.close();

		EducationDao educationDao = new EducationDao(context);
		educationDao.open();

		List<Education> educationList = educationDao
				.getAllEducation(resumeId);
		resume.setEducationList(educationList);

		educationDao.close();

		return resume;
	}

	/**
	 * Deletes the rows whose resume_id matches from each section table, then the resume row
	 * itself, in the reverse of copyResume's order. The schema declares no foreign keys, so SQLite
	 * neither cascades nor enforces this order. Any section table not visited here would keep rows
	 * pointing at the deleted id.
	 */
	public void deleteFullResume(Context context, long resumeId) {
		EducationDao educationDao = new EducationDao(context);
		educationDao.open();

		educationDao.deleteAllEducation(resumeId);

		educationDao.close();

		TrainingDao trainingDao = new TrainingDao(context);
		trainingDao.open();

		trainingDao.deleteAllTraining(resumeId);

		trainingDao.close();

		ExperienceDao experienceDao = new ExperienceDao(context);
		experienceDao.open();

		experienceDao.deleteAllExperience(resumeId);

		experienceDao.close();

		CertificateDao certificateDao = new CertificateDao(context);
		certificateDao.open();

		certificateDao.deleteAllCertificate(resumeId);

		certificateDao.close();

		SkillSetDao skillSetDao = new SkillSetDao(context);
		skillSetDao.open();

		skillSetDao.deleteAllSkillSet(resumeId);

		skillSetDao.close();

		QualificationDao qualificationDao = new QualificationDao(context);
		qualificationDao.open();

		qualificationDao.deleteAllQualification(resumeId);

		qualificationDao.close();

		ResumeDao resumeDao = new ResumeDao(context);
		resumeDao.open();

		resumeDao.deleteResume(resumeId);

		resumeDao.close();

	}

	/**
	 * Wraps ResumeDao.updateLastEditedTime with its own open and close, for callers that changed a
	 * section of resumeId.
	 */
	public void updateLastEditedTime(Context context, long resumeId) {
		ResumeDao resumeDao = new ResumeDao(context);
		resumeDao.open();
		resumeDao.updateLastEditedTime(resumeId);
		resumeDao.close();

	}
	
	/**
	 * Copies the contact saved in the mycontact SharedPreferences into resume resumeId. Keys that
	 * were never saved read as empty strings, which satisfies the not-null contact columns.
	 */
	public void copyContactToNewResume(Context context, long resumeId){
		SharedPreferences preferences = context.getSharedPreferences(
				"mycontact", Context.MODE_PRIVATE);

		String contactName = preferences.getString("contactName", "");
		String email = preferences.getString("email", "");
		String phone = preferences.getString("phone", "");
		String address = preferences.getString("address", "");
		String city = preferences.getString("city", "");
		String province = preferences.getString("province", "");
		String postcode = preferences.getString("postcode", "");

		ResumeDao resumeDao = new ResumeDao(context);
		resumeDao.open();

		// resumeId -1, the value SQLiteDatabase.insert returns on failure, skips the update. Zero
		// and above pass; for example, 4 updates the row with _id=4. The DAO is opened and closed
		// either way.
		if (resumeId > -1) {
			resumeDao.updateResume(contactName, email, phone, address,
					city, province, postcode, resumeId);
		}
		resumeDao.close();
		
	}
	
	/**
	 * Opens a ResumeDao only long enough to read the sequence table. ResumeDao.getNextResumeId
	 * shows how 1 results before the first insert.
	 */
	public int getNextResumeId(Context context){
		ResumeDao resumeDao = new ResumeDao(context);
		resumeDao.open();
		int nextId = resumeDao.getNextResumeId();
		resumeDao.close();
		return nextId;
	}

	/**
	 * Counts resumes by loading the full summary list and taking its size, so one Resume is built
	 * per row. An empty table gives 0.
	 */
	public int getResumeCount(Context context) {
		ResumeDao resumeDao = new ResumeDao(context);
		resumeDao.open();
		
		int resumeCount = resumeDao.getAllResumes().size();
		
		resumeDao.close();
		return resumeCount;
	}

	/**
	 * Counts every achievement row. That table has no resume_id, so the count covers the whole
	 * database rather than one resume.
	 */
	public int getAchievementCount(Context context) {
		AchievementDao achievementDao = new AchievementDao(context);
		achievementDao.open();
		
		int achievementCount = achievementDao.getAllAchievement().size();
		
		achievementDao.close();
		return achievementCount;
	}

}
