/*
 * Builds a plain-text rendering of a resume as one string. The contact block and objective come
 * first, then six list sections whose order is read from index values in the "appPref" shared
 * preferences. Each section helper returns its title, one line per item and blank separator lines,
 * or just a newline when its list is empty. This keeps the spacing between sections the same.
 * Section titles come from string resources, and the ordering depends on the six stored indexes
 * forming a permutation of 0 to 5.
 */
package ca.telvarex.resumereadylite.output;

import android.content.Context;
import android.content.SharedPreferences;

import ca.telvarex.resumereadylite.R;
import ca.telvarex.resumereadylite.bo.Certificate;
import ca.telvarex.resumereadylite.bo.Education;
import ca.telvarex.resumereadylite.bo.Experience;
import ca.telvarex.resumereadylite.bo.Qualification;
import ca.telvarex.resumereadylite.bo.Resume;
import ca.telvarex.resumereadylite.bo.SkillSet;
import ca.telvarex.resumereadylite.bo.Training;
import ca.telvarex.resumereadylite.util.ResumeReadyConstants;
import ca.telvarex.resumereadylite.util.ResumeReadyUtil;

import java.util.Iterator;
import java.util.List;

/**
 * This is utility class that generates Resume content into simple Text format.
 */
public class TextFormatter {
    /**
     * Format the resume into Text.
     */
    public static String formatResumeToText(Context context, Resume resume) {
        // All six section strings are built before ordering is applied, so every helper runs
        // regardless of where its output ends up.
        StringBuffer sb = new StringBuffer();
        // Resume contact information
        String formattedContact = formatContactToText(resume);
        sb.append(formattedContact);

        // Resume objective
        String objectiveTitle = context.getResources().getString(
                R.string.objective);
        String formattedObjective = formatObjectiveToText(objectiveTitle,
                resume);
        sb.append(formattedObjective);

        SharedPreferences appPreference = context.getSharedPreferences(
                "appPref", Context.MODE_PRIVATE);
        // Checking resume section layout.
        String[] sections = new String[6];
        // Each index is the slot in sections that receives that section's text; the six values
        // must be distinct and within 0..5, because an out-of-range value throws
        // ArrayIndexOutOfBoundsException, while a duplicate lets a later section overwrite an
        // earlier one and leaves some slot null, which StringBuffer appends as "null".
        int sectionQualificationsIndex = appPreference.getInt(
                "sectionQualificationsIndex", ResumeReadyConstants.SECTION_QUALIFICATIONS_INDEX_DEFAULT);
        int sectionSkillsIndex = appPreference.getInt("sectionSkillsIndex", ResumeReadyConstants.SECTION_SKILLS_INDEX_DEFAULT);
        int sectionCertificatesIndex = appPreference.getInt(
                "sectionCertificatesIndex", ResumeReadyConstants.SECTION_CERTIFICATES_INDEX_DEFAULT);
        int sectionExperiencesIndex = appPreference.getInt(
                "sectionExperiencesIndex", ResumeReadyConstants.SECTION_EXPERIENCES_INDEX_DEFAULT);
        int sectionTrainingsIndex = appPreference.getInt(
                "sectionTrainingIndex", ResumeReadyConstants.SECTION_TRAINING_INDEX_DEFAULT);
        int sectionEducationsIndex = appPreference.getInt(
                "sectionEducationIndex", ResumeReadyConstants.SECTION_EDUCATION_INDEX_DEFAULT);

        // Qualifications
        String qualificationTitle = context.getResources().getString(
                R.string.qualifications);
        String qualificationsTxt = formatQualificationsToText(
                qualificationTitle, resume);

        // Skills Set
        String skillsTitle = context.getResources().getString(R.string.skills);
        String skillsTxt = formatSkillsToText(skillsTitle, resume);

        // Certificates
        String certificatesTitle = context.getResources().getString(
                R.string.certificates);
        String certificatesTxt = formatCertificatesToText(certificatesTitle,
                resume);

        // Experiences
        String experienceTitle = context.getResources().getString(
                R.string.experiences);
        String experienceTxt = formatExperiencesToText(context, experienceTitle, resume);

        // Trainings
        String trainingTitle = context.getResources().getString(
                R.string.trainings);
        String trainingTxt = formatTrainingsToText(trainingTitle, resume);

        // Educations
        String educationTitle = context.getResources().getString(
                R.string.educations);
        String educationTxt = formatEducationsToText(educationTitle, resume);

        // Example: with skills stored at index 0 and qualifications at index 2, sections[0] holds
        // the skills text and sections[2] the qualifications text, so the loop below emits skills
        // before qualifications.
        sections[sectionQualificationsIndex] = qualificationsTxt;
        sections[sectionSkillsIndex] = skillsTxt;
        sections[sectionCertificatesIndex] = certificatesTxt;
        sections[sectionExperiencesIndex] = experienceTxt;
        sections[sectionTrainingsIndex] = trainingTxt;
        sections[sectionEducationsIndex] = educationTxt;
        // Appends slots in index order, so the stored indexes alone decide section order in the
        // output.
        for (int si = 0; si < 6; si++) {
            sb.append(sections[si]);
        }

        return sb.toString();
    }

    /**
     * Generate resume Contact information.
     */
    private static String formatContactToText(Resume resume) {
        String contactName = resume.getContactName();
        String email = resume.getEmail();
        String phone = resume.getPhone();
        String fullAddress = resume.getFullAddress();

        StringBuffer sb = new StringBuffer();
        // The name is appended without the emptiness check used for the other fields, so it is
        // always the first line (a null name appends "null").
        sb.append(contactName);
        sb.append("\n");
        if (ResumeReadyUtil.isNotEmpty(email)) {
            sb.append(email);
            sb.append("\n");
        }
        if (ResumeReadyUtil.isNotEmpty(phone)) {
            sb.append(phone);
            sb.append("\n");
        }
        if (ResumeReadyUtil.isNotEmpty(fullAddress)) {
            sb.append(fullAddress);
            sb.append("\n");
        }
        // Blank line separating the contact block from the objective.
        sb.append("\n");
        return sb.toString();
    }

    /**
     * Format resume objective content into Text format.
     */
    private static String formatObjectiveToText(String objectiveTitle,
            Resume resume) {
        StringBuffer sb = new StringBuffer();
        String objective = resume.getObjective();
        // Title and text appear only for a non-empty objective; the trailing newline below is
        // added either way, so an empty objective still leaves one blank line.
        if (ResumeReadyUtil.isNotEmpty(objective)) {
            sb.append(objectiveTitle);
            sb.append("\n");
            sb.append(objective);
            sb.append("\n");
        }
        sb.append("\n");
        return sb.toString();
    }

    /**
     * Format resume qualifications into Text format.
     */
    private static String formatQualificationsToText(String qualificationTitle,
            Resume resume) {
        StringBuffer sb = new StringBuffer();
        List<Qualification> qualificationList = resume.getQualificationList();
        // Example: qualifications "A" and "B" yield "Title\n-A\n-B\n\n\n"; an empty or missing
        // list yields only "\n".
        if (ResumeReadyUtil.isNotEmptyList(qualificationList)) {
            sb.append(qualificationTitle);
            sb.append("\n");

            Iterator<Qualification> qualificationIter = qualificationList
                    .iterator();
            while (qualificationIter.hasNext()) {
                Qualification qualification = qualificationIter.next();
                // Items are prefixed with "-" and no space.
                sb.append("-").append(qualification.getContent());
                sb.append("\n");
            }
            sb.append("\n");
        }
        sb.append("\n");
        return sb.toString();
    }

    /**
     * Format resume Skills Set into Text format.
     */
    private static String formatSkillsToText(String skillsTitle, Resume resume) {
        StringBuffer sb = new StringBuffer();
        List<SkillSet> skillList = resume.getSkillSetList();
        if (ResumeReadyUtil.isNotEmptyList(skillList)) {
            sb.append(skillsTitle);
            sb.append("\n");
            Iterator<SkillSet> skillsIter = skillList.iterator();
            while (skillsIter.hasNext()) {
                SkillSet skills = skillsIter.next();
                sb.append("-");
                // The category prefix is optional: category "Languages" with skills "Java, C"
                // gives "-Languages: Java, C", and an empty category gives "-Java, C".
                if (ResumeReadyUtil.isNotEmpty(skills.getCategory())) {
                    sb.append(skills.getCategory());
                    sb.append(": ");
                }

                sb.append(skills.getSkills());
                sb.append("\n");
            }
            sb.append("\n");
        }
        sb.append("\n");
        return sb.toString();
    }

    /**
     * Format resume certificates into Text format.
     */
    private static String formatCertificatesToText(String certificatesTitle,
            Resume resume) {
        StringBuffer sb = new StringBuffer();
        List<Certificate> certificateList = resume.getCertificateList();
        if (ResumeReadyUtil.isNotEmptyList(certificateList)) {
            sb.append(certificatesTitle);
            sb.append("\n");
            Iterator<Certificate> certificateIter = certificateList.iterator();
            while (certificateIter.hasNext()) {
                Certificate certificate = certificateIter.next();
                // Name and time are always joined by ": ", even when the time is empty.
                sb.append("-").append(certificate.getCertificateName());
                sb.append(": ");
                sb.append(certificate.getCertifiedTime());
                sb.append("\n");
            }
            sb.append("\n");
        }
        sb.append("\n");

        return sb.toString();
    }

    /**
     * Format resume experiences to Text.
     */
    private static String formatExperiencesToText(Context context, String experienceTitle,
            Resume resume) {
        StringBuffer sb = new StringBuffer();
        List<Experience> experienceList = resume.getExperienceList();
        if (ResumeReadyUtil.isNotEmptyList(experienceList)) {
            sb.append(experienceTitle);
            sb.append("\n");

            Iterator<Experience> experienceIter = experienceList.iterator();
            while (experienceIter.hasNext()) {
                Experience experience = experienceIter.next();
                // Each experience is a title line followed by a "company, location worktime" line,
                // then its achievements; no blank line separates experiences, only the whole list.
                sb.append(experience.getTitle());
                sb.append("\n");
                sb.append(experience.getCompany());
                sb.append(", ");
                sb.append(experience.getLocation());
                sb.append(" ");
                // The context passed into formatResumeToText is forwarded because getWorkTime
                // requires it.
                sb.append(experience.getWorkTime(context));
                sb.append("\n");
                List<String> achievementList = experience.getAchievementList();
                // Achievements are optional; an experience without any ends after its company
                // line.
                if (ResumeReadyUtil.isNotEmptyList(achievementList)) {
                    Iterator<String> achievementIter = achievementList
                            .iterator();
                    while (achievementIter.hasNext()) {
                        String achievement = achievementIter.next();
                        sb.append("-");
                        sb.append(achievement);
                        sb.append("\n");
                    }
                }
            }
            sb.append("\n");
        }
        sb.append("\n");
        return sb.toString();
    }

    /**
     * Format resume trainings to Text.
     */
    private static String formatTrainingsToText(String trainingTitle,
            Resume resume) {

        StringBuffer sb = new StringBuffer();
        List<Training> trainingList = resume.getTrainingList();
        if (ResumeReadyUtil.isNotEmptyList(trainingList)) {
            sb.append(trainingTitle);
            sb.append("\n");

            Iterator<Training> trainingIter = trainingList.iterator();
            while (trainingIter.hasNext()) {
                Training training = trainingIter.next();
                // One line per training, as "name, time".
                sb.append(training.getTrainingName());
                sb.append(", ");
                sb.append(training.getTrainingTime());
                sb.append("\n");
            }
            sb.append("\n");
        }
        sb.append("\n");
        return sb.toString();
    }

    /**
     * Format resume educations to Text.
     */
    private static String formatEducationsToText(String educationTitle,
            Resume resume) {

        StringBuffer sb = new StringBuffer();
        List<Education> educationList = resume.getEducationList();
        if (ResumeReadyUtil.isNotEmptyList(educationList)) {
            sb.append(educationTitle);
            sb.append("\n");

            Iterator<Education> educationIter = educationList.iterator();
            while (educationIter.hasNext()) {
                Education education = educationIter.next();
                String degree = education.getDegree();
                String department = education.getDepartment();
                String school = education.getSchool();
                String studyTime = education.getStudyTime();
                // Example: degree "BSc", department "Physics", school "X", study time "2010"
                // produce "BSc\nPhysics, X, 2010\n"; with degree and department empty, only "X,
                // 2010\n" is written.
                if (ResumeReadyUtil.isNotEmpty(degree)) {
                    sb.append(degree);
                    sb.append("\n");
                }
                if (ResumeReadyUtil.isNotEmpty(department)) {
                    sb.append(department);
                    sb.append(", ");
                }
                // School and study time are appended unconditionally, unlike degree and
                // department.
                sb.append(school);
                sb.append(", ");
                sb.append(studyTime);
                sb.append("\n");
            }
            sb.append("\n");
        }
        // Added in every case, so an empty section still contributes one newline.
        sb.append("\n");
        return sb.toString();
    }
}
