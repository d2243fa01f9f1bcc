/*
 * Renders one Resume three ways: an HTML page string, a plain-text string, and iText tables added
 * to a PDF Document that the caller supplies. Each way has a top-level method that writes the
 * contact block and the objective first. It then builds six section fragments (qualifications,
 * skills, certificates, experiences, trainings, educations) with per-section helpers and writes
 * them in the order given by six integer positions read from the "appPref" SharedPreferences.
 * Section titles come from Android string resources through the Context, which experience work
 * times also need. For an empty section, the PDF helpers return null, the HTML helpers an empty
 * string and the text helpers a lone newline.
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

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import java.util.Iterator;
import java.util.List;

/**
 * This is a formatter utility class for converting resume data to HTML, plain text and PDF formats
 */
public class HTMLFormatter {
    /**
     * Bold 18-point Arial, built once when the class loads and reused for every PDF heading: the
     * contact name, each section title and each experience title. Body cells pass no font to
     * Phrase and so use iText's default font.
     */
    private static Font fontbold = FontFactory.getFont("Arial", 18, Font.BOLD);
    /**
     * Format resume information in HTML tags.
     * This includes Resume name, position, note, created and edit date etc.
     */
    public static String formatResumeInfoToHTML(Context context, Resume resume) {
        // The fragment is a bare bold heading followed by one paragraph, with no page wrapper, so
        // formatResumeToHTML can embed it directly when withResumeInfo is true.
        StringBuffer sb = new StringBuffer();

        String resumeName = resume.getResumeName();
        String position = resume.getPosition();
        String notes = resume.getNote();
        // Created and updated times stay raw longs here and only become display text through
        // ResumeReadyUtil.getDateTimeString at the appends below.
        long createdTime = resume.getCreatedTime();
        long updatedTime = resume.getUpdatedTime();

        // Labels come from string resources, so the block follows the app's resource
        // configuration; every getString call needs the Context passed in.
        String labelResumeInformation = context.getResources().getString(R.string.resume_info);
        String labelResumeName = context.getResources().getString(R.string.resume_name);
        String labelCreated = context.getResources().getString(R.string.created);
        String labelLastEdited = context.getResources().getString(R.string.modified);
        String labelPosition = context.getResources().getString(R.string.position);
        String labelNotes = context.getResources().getString(R.string.notes);

        sb.append("<b>").append(labelResumeInformation).append("</b>");
        sb.append("<p>");
        // Name, created and last-edited lines are always written. The last has no trailing break,
        // so each optional line below opens with its own <br/> and the paragraph never ends on an
        // empty line.
        sb.append("<b>").append(labelResumeName).append(": ").append("</b>").append(resumeName).append("<br/>");
        sb.append("<b>").append(labelCreated).append(": ").append("</b>").append(ResumeReadyUtil.getDateTimeString(createdTime)).append("<br/>");
        sb.append("<b>").append(labelLastEdited).append(": ").append("</b>").append(ResumeReadyUtil.getDateTimeString(updatedTime));

        // Position and notes are each added only when ResumeReadyUtil.isNotEmpty accepts them.
        // Position stays on its label's line, while notes start on the next line because a <br/>
        // follows the notes label.
        if(ResumeReadyUtil.isNotEmpty(position)) {
            sb.append("<br/>");
            sb.append("<b>").append(labelPosition).append(": ").append("</b>").append(position);
        }

        if(ResumeReadyUtil.isNotEmpty(notes)) {
            sb.append("<br/>");
            sb.append("<b>").append(labelNotes).append(": ").append("</b><br/>").append(notes);
        }

        sb.append("</p>");

        return sb.toString();
    }

    /**
     * This format the Resume data in HTML tags.
     */
    public static String formatResumeToHTML(Context context, Resume resume, boolean withResumeInfo, String style) {
        // Builds a complete HTML page; the meta tag declares UTF-8, so a renderer reads non-ASCII
        // resume text with that charset.
        StringBuffer sb = new StringBuffer();

        sb.append("<html>");
        sb.append("<head>");
        sb.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />");
        sb.append("</head>");
        sb.append("<body>");

        // The resume-info block and its <hr/> separator appear only when withResumeInfo is true,
        // above the contact block.
        if(withResumeInfo) {
            sb.append(formatResumeInfoToHTML(context, resume));
            sb.append("<hr/>");
        }

        // Contact and objective always come first and are outside the reorderable sections;
        // formatObjectiveToHTML gives an empty string when there is no objective, so nothing shows
        // there.
        sb.append(formatContactToHTML(resume));

        String objectiveTitle = context.getResources().getString(R.string.objective);
        sb.append(formatObjectiveToHTML(objectiveTitle, resume));

        // section order is user-configurable and stored in preferences
        SharedPreferences appPreference = context.getSharedPreferences("appPref", Context.MODE_PRIVATE);
        // Six slots, one per reorderable section. Each preference value is a slot position, not a
        // rank to sort by: a helper's output is stored at that position and the slots are then
        // written from 0 to 5. The six values must be distinct and within 0..5. A value outside
        // that range throws ArrayIndexOutOfBoundsException. If two sections share a value, the
        // later assignment overwrites the earlier one and another slot is never filled.
        String[] sections = new String[6];
        int sectionQualificationsIndex = appPreference.getInt("sectionQualificationsIndex", ResumeReadyConstants.SECTION_QUALIFICATIONS_INDEX_DEFAULT);
        int sectionSkillsIndex = appPreference.getInt("sectionSkillsIndex", ResumeReadyConstants.SECTION_SKILLS_INDEX_DEFAULT);
        int sectionCertificatesIndex = appPreference.getInt("sectionCertificatesIndex", ResumeReadyConstants.SECTION_CERTIFICATES_INDEX_DEFAULT);
        int sectionExperiencesIndex = appPreference.getInt("sectionExperiencesIndex", ResumeReadyConstants.SECTION_EXPERIENCES_INDEX_DEFAULT);
        // The training and education keys are singular ("sectionTrainingIndex",
        // "sectionEducationIndex"), unlike the variable names. Code that stores the order must use
        // these exact strings; otherwise the ResumeReadyConstants defaults apply.
        int sectionTrainingsIndex = appPreference.getInt("sectionTrainingIndex", ResumeReadyConstants.SECTION_TRAINING_INDEX_DEFAULT);
        int sectionEducationsIndex = appPreference.getInt("sectionEducationIndex", ResumeReadyConstants.SECTION_EDUCATION_INDEX_DEFAULT);

        // All six fragments are rendered before placement, whatever the order. An empty section
        // yields an empty string, so its slot adds nothing to the page.
        String qualificationTitle = context.getResources().getString(R.string.qualifications);
        String qualificationsHTML = formatQualificationsToHTML(qualificationTitle, resume);
        String skillsTitle = context.getResources().getString(R.string.skills);
        String skillsHTML = formatSkillsToHTML(skillsTitle, resume);
        String certificatesTitle = context.getResources().getString(R.string.certificates);
        String certificatesHTML = formatCertificatesToHTML(certificatesTitle, resume);
        String experienceTitle = context.getResources().getString(R.string.experiences);
        String experienceHTML = formatExperiencesToHTML(context, experienceTitle, resume);
        String trainingTitle = context.getResources().getString(R.string.trainings);
        String trainingHTML = formatTrainingsToHTML(trainingTitle, resume);
        String educationTitle = context.getResources().getString(R.string.educations);
        String educationHTML = formatEducationsToHTML(educationTitle, resume);

        // Example: with stored positions experiences 0, educations 1, skills 2, qualifications 3,
        // certificates 4 and trainings 5, sections becomes [experience, education, skills,
        // qualifications, certificates, training], and the page shows experience directly after
        // the objective.
        sections[sectionQualificationsIndex] = qualificationsHTML;
        sections[sectionSkillsIndex] = skillsHTML;
        sections[sectionCertificatesIndex] = certificatesHTML;
        sections[sectionExperiencesIndex] = experienceHTML;
        sections[sectionTrainingsIndex] = trainingHTML;
        sections[sectionEducationsIndex] = educationHTML;

        // Slots are appended strictly by position. The bound 6 must match both the array length
        // and the number of sections assigned above.
        for(int si = 0; si< 6; si++) {
            sb.append(sections[si]);
        }

        sb.append("</body></html>");
        return sb.toString();
    }

    /**
     * This format the Resume contact data in HTML tags.
     */
    public static String formatContactToHTML(Resume resume) {
        // The name is written unconditionally. Email, phone and address each add a <br/> and their
        // own line only when present, so the centred block never has empty lines between entries.
        String contactName = resume.getContactName();
        String email = resume.getEmail();
        String phone = resume.getPhone();
        String fullAddress = resume.getFullAddress();

        StringBuffer sb = new StringBuffer();

        // A one-cell, full-width table lets the cell's align attribute centre the whole contact
        // block on the page.
        sb.append("<table width=\"100%\"><tr><td align=\"center\">");
        sb.append("<b><font size=\"2em\">");
        sb.append(contactName);
        sb.append("</font></b>");

        if(ResumeReadyUtil.isNotEmpty(email)) {
            sb.append("<br/>");
            sb.append("<font size=\"1.5em\">");
            sb.append(email);
            sb.append("</font>");
        }

        if(ResumeReadyUtil.isNotEmpty(phone)) {
            sb.append("<br/>");
            sb.append("<font size=\"1.5em\">");
            // Only the phone goes through ResumeReadyUtil.formatPhone; email and address are
            // written as stored. The plain-text contact writes the raw phone instead.
            sb.append(ResumeReadyUtil.formatPhone(phone));
            sb.append("</font>");
        }

        if(ResumeReadyUtil.isNotEmpty(fullAddress)) {
            sb.append("<br/>");
            sb.append("<font size=\"1.5em\">");
            sb.append(fullAddress);
            sb.append("</font>");
        }

        sb.append("</td></tr></table>");

        return sb.toString();
    }

    /**
     * This format the Resume objective data in HTML tags.
     */
    public static String formatObjectiveToHTML(String objectiveTitle, Resume resume) {
        // The whole table, title included, is emitted only when there is an objective. Otherwise
        // the result is an empty string and no heading appears.
        StringBuffer sb = new StringBuffer();

        String objective = resume.getObjective();

        if(ResumeReadyUtil.isNotEmpty(objective)) {
            // This skeleton is shared with the list sections below: a full-width table with 6px
            // cell spacing, a bold 2em title, then 1em body text.
            sb.append("<table width=\"100%\" cellspacing=\"6px\"><tr><td>");
            sb.append("<b><font size=\"2em\">");
            sb.append(objectiveTitle);
            sb.append("</font></b>");

            sb.append("<br/>");
            sb.append("<font size=\"1em\">");
            sb.append(objective);
            sb.append("</font>");

            sb.append("</td></tr></table>");
        }

        return sb.toString();
    }

    /**
     * This format the Resume qualifications data in HTML tags.
     */
    public static String formatQualificationsToHTML(String qualificationTitle, Resume resume) {
        StringBuffer sb = new StringBuffer();

        List<Qualification> qualificationList = resume.getQualificationList();
        // A list that ResumeReadyUtil.isNotEmptyList rejects yields an empty string, so no heading
        // is left without entries. Otherwise each qualification's content becomes one <li> in list
        // order; contents A and B give <ul><li>A</li><li>B</li></ul>.
        if(ResumeReadyUtil.isNotEmptyList(qualificationList)) {
            sb.append("<table width=\"100%\" cellspacing=\"6px\"><tr><td>");
            sb.append("<b><font size=\"2em\">");
            sb.append(qualificationTitle);
            sb.append("</font></b>");

            // The 1em font opened here is closed together with the list by the single
            // "</ul></font>" append after the loop, so the two must stay paired.
            sb.append("<font size=\"1em\">");


            sb.append("<ul>");
            for (Iterator<Qualification> qualificationIter = qualificationList.iterator(); qualificationIter.hasNext(); ) {
                Qualification qualification = qualificationIter.next();

                sb.append("<li>");
                sb.append(qualification.getContent());
                sb.append("</li>");
            }
            sb.append("</ul></font>");

            sb.append("</td></tr></table>");
        }

        return sb.toString();
    }

    /**
     * This format the Resume skills data in HTML tags.
     */
    public static String formatSkillsToHTML(String skillsTitle, Resume resume) {
        StringBuffer sb = new StringBuffer();

        List<SkillSet> skillList = resume.getSkillSetList();
        if(ResumeReadyUtil.isNotEmptyList(skillList)) {
            sb.append("<table width=\"100%\" cellspacing=\"6px\"><tr><td>");
            sb.append("<b><font size=\"2em\">");
            sb.append(skillsTitle);
            sb.append("</font></b>");

            sb.append("<font size=\"1em\">");
            sb.append("<ul>");
            for (Iterator<SkillSet> skillsIter = skillList.iterator(); skillsIter.hasNext(); ) {
                SkillSet skills = skillsIter.next();

                sb.append("<li>");
                // The category and its ": " separator are prefixed only when a category is
                // present. Category C with skills S renders as "C: S"; an entry without a category
                // renders as just "S".
                if(ResumeReadyUtil.isNotEmpty(skills.getCategory())) {
                    sb.append(skills.getCategory());
                    sb.append(": ");
                }
                sb.append(skills.getSkills());

                sb.append("</li>");
            }
            sb.append("</ul></font>");

            sb.append("</td></tr></table>");
        }

        return sb.toString();
    }

    /**
     * This format the Resume certificates data in HTML tags.
     */
    public static String formatCertificatesToHTML(String certificatesTitle, Resume resume) {
        StringBuffer sb = new StringBuffer();

        List<Certificate> certificateList = resume.getCertificateList();
        if(ResumeReadyUtil.isNotEmptyList(certificateList)) {
            sb.append("<table width=\"100%\" cellspacing=\"6px\"><tr><td>");
            sb.append("<b><font size=\"2em\">");
            sb.append(certificatesTitle);
            sb.append("</font></b>");

            sb.append("<font size=\"1em\">");
            sb.append("<ul>");
            for (Iterator<Certificate> certificateIter = certificateList.iterator(); certificateIter.hasNext(); ) {
                Certificate certificate = certificateIter.next();
                sb.append("<li>");

                // The date is optional: name N with time T reads "N, T", and with no time the
                // entry is just "N", without a trailing comma.
                String certifiedTime = certificate.getCertifiedTime();
                sb.append(certificate.getCertificateName());
                if(ResumeReadyUtil.isNotEmpty(certifiedTime)) {
                    sb.append(", ");
                    sb.append(certifiedTime);
                }
                sb.append("</li>");
            }

            sb.append("</ul></font>");

            sb.append("</td></tr></table>");
        }

        return sb.toString();
    }

    /**
     * This format the Resume experiences data in HTML tags.
     */
    public static String formatExperiencesToHTML(Context context, String experienceTitle, Resume resume) {
        StringBuffer sb = new StringBuffer();

        List<Experience> experienceList = resume.getExperienceList();
        if(ResumeReadyUtil.isNotEmptyList(experienceList)) {
            // Unlike the other HTML sections, this table has a row for the title and then one row
            // per experience, so each entry sits in its own cell with the 6px spacing between
            // entries.
            sb.append("<table width=\"100%\" cellspacing=\"6px\"><tr><td>");
            sb.append("<b><font size=\"2em\">");
            sb.append(experienceTitle);
            sb.append("</font></b>");
            sb.append("</td></tr>");

            for (Iterator<Experience> experienceIter = experienceList.iterator(); experienceIter.hasNext(); ) {
                sb.append("<tr><td>");


                // This 1.5em font wraps the bold job title, the nested company/time table and the
                // achievement list. It is closed only after the achievements, at the end of the
                // entry's cell.
                sb.append("<font size=\"1.5em\">");
                Experience experience = experienceIter.next();
                sb.append("<b>");
                sb.append(experience.getTitle());
                sb.append("</b>");

                // A nested two-column table puts "company, location" on the left and the work time
                // on the right of the same row. The work time comes from Experience.getWorkTime,
                // which takes the Context.
                sb.append("<table width=\"100%\">");
                sb.append("<tr><td align=\"left\">");
                sb.append("<font size=\"1em\">");
                sb.append(experience.getCompany());
                sb.append(", ");
                sb.append(experience.getLocation());
                sb.append("</font>");
                sb.append("</td><td align=\"right\">");
                sb.append("<font size=\"1em\">");
                sb.append(experience.getWorkTime(context));
                sb.append("</font>");
                sb.append("</td></tr>");
                sb.append("</table>");

                List<String> achievementList = experience.getAchievementList();
                // Achievements are optional. With an empty list no <ul> is written, so that
                // experience ends after its company row.
                if(ResumeReadyUtil.isNotEmptyList(achievementList)) {
                    Iterator<String> achievementIter = achievementList.iterator();
                    sb.append("<ul>");
                    while(achievementIter.hasNext()) {
                        String achievement = achievementIter.next();
                        sb.append("<li>");
                        sb.append(achievement);
                        sb.append("</li>");
                    }
                    sb.append("</ul>");
                }
                sb.append("</font>");

                sb.append("</td></tr>");
            }

            // Closes the outer section table opened before the loop; each entry's row was already
            // closed inside the loop.
            sb.append("</table>");
        }

        return sb.toString();
    }

    /**
     * This format the Resume trainings data in HTML tags.
     */
    public static String formatTrainingsToHTML(String trainingTitle, Resume resume) {
        StringBuffer sb = new StringBuffer();

        List<Training> trainingList = resume.getTrainingList();
        if(ResumeReadyUtil.isNotEmptyList(trainingList)) {
            sb.append("<table width=\"100%\" cellspacing=\"6px\"><tr><td>");
            sb.append("<b><font size=\"2em\">");
            sb.append(trainingTitle);
            sb.append("</font></b>");

            sb.append("<font size=\"1em\">");
            sb.append("<ul>");
            for (Iterator<Training> trainingIter = trainingList.iterator(); trainingIter.hasNext(); ) {
                Training training = trainingIter.next();
                // Name N with time T renders as "N, T"; the comma is added only together with a
                // present time.
                sb.append("<li>");
                sb.append(training.getTrainingName());

                String trainingTime = training.getTrainingTime();
                if(ResumeReadyUtil.isNotEmpty(trainingTime)) {
                    sb.append(", ");
                    sb.append(trainingTime);
                }
                sb.append("</li>");
            }

            sb.append("</ul></font>");
            sb.append("</td></tr></table>");
        }

        return sb.toString();
    }

    /**
     * This format the Resume education data in HTML tags.
     */
    public static String formatEducationsToHTML(String educationTitle, Resume resume) {
        StringBuffer sb = new StringBuffer();

        List<Education> educationList = resume.getEducationList();
        if(ResumeReadyUtil.isNotEmptyList(educationList)) {
            sb.append("<table width=\"100%\" cellspacing=\"6px\"><tr><td>");
            sb.append("<b><font size=\"2em\">");
            sb.append(educationTitle);
            sb.append("</font></b>");

            sb.append("<font size=\"1em\">");
            sb.append("<ul>");
            for (Iterator<Education> educationIter = educationList.iterator(); educationIter.hasNext(); ) {
                Education education = educationIter.next();
                // Optional degree on its own line, then optional department followed by a comma,
                // then school and study time, which are always written. Degree D, department P,
                // school S and time T give "D<br/>P, S, T"; with no degree or department the entry
                // is "S, T".
                String degree = education.getDegree();
                String department = education.getDepartment();
                String school = education.getSchool();
                String studyTime = education.getStudyTime();

                sb.append("<li>");
                if(ResumeReadyUtil.isNotEmpty(degree)) {
                    sb.append(degree);
                    sb.append("<br/>");
                }

                if(ResumeReadyUtil.isNotEmpty(department)) {
                    sb.append(department);
                    sb.append(", ");
                }

                sb.append(school);
                sb.append(", ");
                sb.append(studyTime);
                sb.append("</li>");
            }

            sb.append("</ul></font>");
            sb.append("</td></tr></table>");
        }
        return sb.toString();
    }

    /**
     * Plain-text form of formatResumeToHTML: the same contact-then-objective start and the same
     * preference-driven slot placement, but no resume-info block, and lines separated by newlines.
     * Every section helper ends with at least one newline, so an absent section still adds an
     * empty line to the output.
     */
    public static String formatResumeToText(Context context, Resume resume) {
        StringBuffer sb = new StringBuffer();

        sb.append(formatContactToText(resume));

        String objectiveTitle = context.getResources().getString(R.string.objective);
        sb.append(formatObjectiveToText(objectiveTitle, resume));

        // Reads the same six preference keys as the HTML and PDF paths, so all three outputs share
        // one section order, and the same rule applies: the values must be distinct and within
        // 0..5.
        SharedPreferences appPreference = context.getSharedPreferences("appPref", Context.MODE_PRIVATE);
        String[] sections = new String[6];
        int sectionQualificationsIndex = appPreference.getInt("sectionQualificationsIndex", ResumeReadyConstants.SECTION_QUALIFICATIONS_INDEX_DEFAULT);
        int sectionSkillsIndex = appPreference.getInt("sectionSkillsIndex", ResumeReadyConstants.SECTION_SKILLS_INDEX_DEFAULT);
        int sectionCertificatesIndex = appPreference.getInt("sectionCertificatesIndex", ResumeReadyConstants.SECTION_CERTIFICATES_INDEX_DEFAULT);
        int sectionExperiencesIndex = appPreference.getInt("sectionExperiencesIndex", ResumeReadyConstants.SECTION_EXPERIENCES_INDEX_DEFAULT);
        int sectionTrainingsIndex = appPreference.getInt("sectionTrainingIndex", ResumeReadyConstants.SECTION_TRAINING_INDEX_DEFAULT);
        int sectionEducationsIndex = appPreference.getInt("sectionEducationIndex", ResumeReadyConstants.SECTION_EDUCATION_INDEX_DEFAULT);

        String qualificationTitle = context.getResources().getString(R.string.qualifications);
        String qualificationsTxt = formatQualificationsToText(qualificationTitle, resume);
        String skillsTitle = context.getResources().getString(R.string.skills);
        String skillsTxt = formatSkillsToText(skillsTitle, resume);
        String certificatesTitle = context.getResources().getString(R.string.certificates);
        String certificatesTxt = formatCertificatesToText(certificatesTitle, resume);
        String experienceTitle = context.getResources().getString(R.string.experiences);
        String experienceTxt = formatExperiencesToText(context, experienceTitle, resume);
        String trainingTitle = context.getResources().getString(R.string.trainings);
        String trainingTxt = formatTrainingsToText(trainingTitle, resume);
        String educationTitle = context.getResources().getString(R.string.educations);
        String educationTxt = formatEducationsToText(educationTitle, resume);

        // Each helper's text is stored at its position, and the loop below writes positions 0
        // through 5. For example, trainings stored at 0 put the training list directly after the
        // objective.
        sections[sectionQualificationsIndex] = qualificationsTxt;
        sections[sectionSkillsIndex] = skillsTxt;
        sections[sectionCertificatesIndex] = certificatesTxt;
        sections[sectionExperiencesIndex] = experienceTxt;
        sections[sectionTrainingsIndex] = trainingTxt;
        sections[sectionEducationsIndex] = educationTxt;

        for(int si = 0; si< 6; si++) {
            sb.append(sections[si]);
        }

        return sb.toString();
    }

    /**
     * Writes one line for the name and one for each present optional field, then an empty line.
     * Name N, email E, no phone and address A give "N\nE\nA\n\n". The phone is written as stored,
     * not through formatPhone.
     */
    public static String formatContactToText(Resume resume) {
        String contactName = resume.getContactName();
        String email = resume.getEmail();
        String phone = resume.getPhone();
        String fullAddress = resume.getFullAddress();

        StringBuffer sb = new StringBuffer();

        sb.append(contactName);
        sb.append("\n");

        if(ResumeReadyUtil.isNotEmpty(email)) {
            sb.append(email);
            sb.append("\n");
        }

        if(ResumeReadyUtil.isNotEmpty(phone)) {
            sb.append(phone);
            sb.append("\n");
        }

        if(ResumeReadyUtil.isNotEmpty(fullAddress)) {
            sb.append(fullAddress);
            sb.append("\n");
        }

        sb.append("\n");

        return sb.toString();
    }

    /**
     * An objective O under title T gives "T\nO\n\n". With no objective the result is a single
     * "\n", so this part always adds at least one empty line.
     */
    public static String formatObjectiveToText(String objectiveTitle, Resume resume) {
        StringBuffer sb = new StringBuffer();

        String objective = resume.getObjective();
        if(ResumeReadyUtil.isNotEmpty(objective)) {
            sb.append(objectiveTitle);
            sb.append("\n");
            sb.append(objective);
            sb.append("\n");
        }

        sb.append("\n");

        return sb.toString();
    }

    /**
     * Each entry is a "-" bullet with no space after it. Contents A and B under title T give
     * "T\n-A\n-B\n\n\n": one newline per line, one from the non-empty branch and one always added.
     * An empty list gives just "\n".
     */
    public static String formatQualificationsToText(String qualificationTitle, Resume resume) {
        StringBuffer sb = new StringBuffer();

        List<Qualification> qualificationList = resume.getQualificationList();
        if(ResumeReadyUtil.isNotEmptyList(qualificationList)) {
            sb.append(qualificationTitle);
            sb.append("\n");

            for (Iterator<Qualification> qualificationIter = qualificationList.iterator(); qualificationIter.hasNext(); ) {
                Qualification qualification = qualificationIter.next();

                sb.append("-").append(qualification.getContent());
                sb.append("\n");
            }

            sb.append("\n");
        }

        sb.append("\n");

        return sb.toString();
    }


    public static String formatSkillsToText(String skillsTitle, Resume resume) {
        StringBuffer sb = new StringBuffer();

        List<SkillSet> skillList = resume.getSkillSetList();
        if(ResumeReadyUtil.isNotEmptyList(skillList)) {
            sb.append(skillsTitle);
            sb.append("\n");

            for (Iterator<SkillSet> skillsIter = skillList.iterator(); skillsIter.hasNext(); ) {
                SkillSet skills = skillsIter.next();

                // The bullet line is "-", then "category: " when a category exists, then the
                // skills string, for example "-C: S", or "-S" without a category.
                sb.append("-");
                if(ResumeReadyUtil.isNotEmpty(skills.getCategory())) {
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

    public static String formatCertificatesToText(String certificatesTitle, Resume resume) {
        StringBuffer sb = new StringBuffer();

        List<Certificate> certificateList = resume.getCertificateList();
        if(ResumeReadyUtil.isNotEmptyList(certificateList)) {
            sb.append(certificatesTitle);
            sb.append("\n");

            for (Iterator<Certificate> certificateIter = certificateList.iterator(); certificateIter.hasNext(); ) {
                Certificate certificate = certificateIter.next();
                // Unlike the HTML and PDF forms, which use ", " and add the time only when it is
                // present, this form writes the name, ": " and the certified time for every
                // certificate, as in "-N: T".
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

    public static String formatExperiencesToText(Context context, String experienceTitle, Resume resume) {
        StringBuffer sb = new StringBuffer();

        List<Experience> experienceList = resume.getExperienceList();
        if(ResumeReadyUtil.isNotEmptyList(experienceList)) {
            sb.append(experienceTitle);
            sb.append("\n");
            // Each experience gives a title line, then "company, location worktime" on one line
            // with a single space before the work time, then one "-" line per achievement. No
            // empty line separates experiences; the section's closing newlines come after the
            // loop.
            for (Iterator<Experience> experienceIter = experienceList.iterator(); experienceIter.hasNext(); ) {
                Experience experience = experienceIter.next();

                sb.append(experience.getTitle());
                sb.append("\n");
                sb.append(experience.getCompany());
                sb.append(", ");
                sb.append(experience.getLocation());
                sb.append(" ");
                sb.append(experience.getWorkTime(context));
                sb.append("\n");

                List<String> achievementList = experience.getAchievementList();
                if(ResumeReadyUtil.isNotEmptyList(achievementList)) {
                    Iterator<String> achievementIter = achievementList.iterator();
                    while(achievementIter.hasNext()) {
                        String achievement = achievementIter.next();

                        sb.append("-");
                        sb.append(achievement);
                        sb.append("\n");
                    }
                }
            }
            // One newline ends the non-empty section, and the newline after the if is always
            // added, as in the other text helpers.
            sb.append("\n");
        }

        sb.append("\n");

        return sb.toString();
    }

    /**
     * Each line is "name, time". The comma and time are always written, unlike the HTML and PDF
     * forms, which add them only when a time is present.
     */
    public static String formatTrainingsToText(String trainingTitle, Resume resume) {
        StringBuffer sb = new StringBuffer();

        List<Training> trainingList = resume.getTrainingList();
        if(ResumeReadyUtil.isNotEmptyList(trainingList)) {
            sb.append(trainingTitle);
            sb.append("\n");
            for (Iterator<Training> trainingIter = trainingList.iterator(); trainingIter.hasNext(); ) {
                Training training = trainingIter.next();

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
     * Same field rules as the HTML education list, with "\n" in place of <br/> and no bullet:
     * degree D, department P, school S and time T give "D\nP, S, T\n".
     */
    public static String formatEducationsToText(String educationTitle, Resume resume) {
        StringBuffer sb = new StringBuffer();

        List<Education> educationList = resume.getEducationList();
        if(ResumeReadyUtil.isNotEmptyList(educationList)) {
            sb.append(educationTitle);
            sb.append("\n");
            for (Iterator<Education> educationIter = educationList.iterator(); educationIter.hasNext(); ) {
                Education education = educationIter.next();
                String degree = education.getDegree();
                String department = education.getDepartment();
                String school = education.getSchool();
                String studyTime = education.getStudyTime();

                if(ResumeReadyUtil.isNotEmpty(degree)) {
                    sb.append(degree);
                    sb.append("\n");
                }

                if(ResumeReadyUtil.isNotEmpty(department)) {
                    sb.append(department);
                    sb.append(", ");
                }

                sb.append(school);
                sb.append(", ");
                sb.append(studyTime);
                sb.append("\n");
            }
            sb.append("\n");
        }

        sb.append("\n");

        return sb.toString();
    }

    /**
     * Adds elements straight to the caller's Document in page order and neither opens nor closes
     * it. A DocumentException from any add propagates at that point, after the earlier elements
     * have already been added.
     */
    public static void formatResumeToPdf(Context context, Resume resume, Document document) throws DocumentException {
        // Contact and objective tables are always added, because their helpers never return null;
        // only the six reorderable sections can be skipped.
        document.add(formatContactToPdf(resume));

        String objectiveTitle = context.getResources().getString(R.string.objective);
        document.add(formatObjectiveToPdf(objectiveTitle, resume));

        SharedPreferences appPreference = context.getSharedPreferences("appPref", Context.MODE_PRIVATE);
        // Same keys and position rule as the HTML and text paths. Here a slot left unfilled stays
        // null and the loop below passes over it, but a value outside 0..5 still throws
        // ArrayIndexOutOfBoundsException.
        PdfPTable[] sections = new PdfPTable[6];
        int sectionQualificationsIndex = appPreference.getInt("sectionQualificationsIndex", ResumeReadyConstants.SECTION_QUALIFICATIONS_INDEX_DEFAULT);
        int sectionSkillsIndex = appPreference.getInt("sectionSkillsIndex", ResumeReadyConstants.SECTION_SKILLS_INDEX_DEFAULT);
        int sectionCertificatesIndex = appPreference.getInt("sectionCertificatesIndex", ResumeReadyConstants.SECTION_CERTIFICATES_INDEX_DEFAULT);
        int sectionExperiencesIndex = appPreference.getInt("sectionExperiencesIndex", ResumeReadyConstants.SECTION_EXPERIENCES_INDEX_DEFAULT);
        int sectionTrainingsIndex = appPreference.getInt("sectionTrainingIndex", ResumeReadyConstants.SECTION_TRAINING_INDEX_DEFAULT);
        int sectionEducationsIndex = appPreference.getInt("sectionEducationIndex", ResumeReadyConstants.SECTION_EDUCATION_INDEX_DEFAULT);

        String qualificationTitle = context.getResources().getString(R.string.qualifications);
        // Each helper returns a finished single-column table, or null for an empty list. Nothing
        // is added to the document until all six have been built.
        PdfPTable qualificationsTable = formatQualificationsToPdf(qualificationTitle, resume);
        String skillsTitle = context.getResources().getString(R.string.skills);
        PdfPTable skillsTable = formatSkillsToPdf(skillsTitle, resume);
        String certificatesTitle = context.getResources().getString(R.string.certificates);
        PdfPTable certificatesTable = formatCertificatesToPdf(certificatesTitle, resume);
        String experienceTitle = context.getResources().getString(R.string.experiences);
        PdfPTable experienceTable = formatExperiencesToPdf(context, experienceTitle, resume);
        String trainingTitle = context.getResources().getString(R.string.trainings);
        PdfPTable trainingTable = formatTrainingsToPdf(trainingTitle, resume);
        String educationTitle = context.getResources().getString(R.string.educations);
        PdfPTable educationTable = formatEducationsToPdf(educationTitle, resume);


        sections[sectionQualificationsIndex] = qualificationsTable;
        sections[sectionSkillsIndex] = skillsTable;
        sections[sectionCertificatesIndex] = certificatesTable;
        sections[sectionExperiencesIndex] = experienceTable;
        sections[sectionTrainingsIndex] = trainingTable;
        sections[sectionEducationsIndex] = educationTable;

        // empty sections are returned as null and skipped
        for(int si = 0; si < 6; si++) {
            if(sections[si] != null) {
                document.add(sections[si]);
            }
        }
    }

    /**
     * This format the Resume contact data in a PDF table.
     */
    public static PdfPTable formatContactToPdf(Resume resume) {
        // Four centred, borderless rows in a one-column, full-width table: the name in the shared
        // bold font, then email, formatted phone and address in the default font. Every row is
        // added whether or not its field has a value, unlike the HTML contact block.
        PdfPTable table = new PdfPTable(1);
        table.setWidthPercentage(100);
        PdfPCell cell;
        String contactName = resume.getContactName();
        cell = new PdfPCell(new Phrase(contactName,fontbold));
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(cell);
        String email = resume.getEmail();
        cell = new PdfPCell(new Phrase(email));
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell( cell);
        String phone = resume.getPhone();
        cell = new PdfPCell(new Phrase(ResumeReadyUtil.formatPhone(phone)));
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell( cell);
        String fullAddress = resume.getFullAddress();
        cell = new PdfPCell(new Phrase(fullAddress));
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell( cell);
        return table;
    }

    /**
     * This format the Resume objective data in a PDF table.
     */
    public static PdfPTable formatObjectiveToPdf(String objectiveTitle, Resume resume) {
        // A bold title row and a default-font objective row, both left-aligned and borderless. The
        // table is built and returned even when there is no objective text.
        PdfPTable table = new PdfPTable(1);
        table.setWidthPercentage(100);
        PdfPCell cell;
        cell = new PdfPCell(new Phrase(objectiveTitle,fontbold));
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        table.addCell(cell);
        String objective = resume.getObjective();
        cell = new PdfPCell(new Phrase(objective));
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        table.addCell( cell);

        return table;
    }

    /**
     * This format the Resume qualifications data in a PDF table.
     */
    public static PdfPTable formatQualificationsToPdf(String qualificationTitle, Resume resume) {
        PdfPCell cell;
        // Starts as null and stays null for an empty list, which formatResumeToPdf relies on to
        // skip the section. Otherwise the table holds a bold title row and one row per
        // qualification, each prefixed "  - ".
        PdfPTable table = null;
        List<Qualification> qualificationList = resume.getQualificationList();
        if(ResumeReadyUtil.isNotEmptyList(qualificationList)) {
            table = new PdfPTable(1);
            table.setWidthPercentage(100);
            cell = new PdfPCell(new Phrase(qualificationTitle, fontbold));
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            table.addCell(cell);

            for (Iterator<Qualification> qualificationIter = qualificationList.iterator(); qualificationIter.hasNext(); ) {
                // A new buffer for each entry, so each qualification becomes its own cell and row.
                StringBuffer sb = new StringBuffer();
                Qualification qualification = qualificationIter.next();
                sb.append("  - " + qualification.getContent());
                cell = new PdfPCell(new Phrase(sb.toString()));
                cell.setBorder(Rectangle.NO_BORDER);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                table.addCell(cell);
            }
        }
        return table;
    }

    /**
     * This format the Resume skills data in a PDF table.
     */
    public static PdfPTable formatSkillsToPdf(String skillsTitle, Resume resume) {
        PdfPCell cell;
        PdfPTable table = null;
        List<SkillSet> skillsList = resume.getSkillSetList();
        if(ResumeReadyUtil.isNotEmptyList(skillsList)) {
            table = new PdfPTable(1);
            table.setWidthPercentage(100);
            cell = new PdfPCell(new Phrase(skillsTitle, fontbold));
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            table.addCell(cell);
            for (Iterator<SkillSet> skillSetIter = skillsList.iterator(); skillSetIter.hasNext(); ) {
                StringBuffer sb = new StringBuffer();
                SkillSet skillSet = skillSetIter.next();
                String category = skillSet.getCategory();
                String skills = skillSet.getSkills();
                // The row text is "  - ", then "category: " when a category exists, then the
                // skills, for example "  - C: S".
                sb.append("  - ");
                if(ResumeReadyUtil.isNotEmpty(category)) {
                    sb.append(category);
                    sb.append(": ");
                }
                sb.append(skills);
                cell = new PdfPCell(new Phrase(sb.toString()));
                cell.setBorder(Rectangle.NO_BORDER);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                table.addCell(cell);
            }
        }
        return table;
    }

    /**
     * This format the Resume certificates data in a PDF table.
     */
    public static PdfPTable formatCertificatesToPdf(String certificatesTitle, Resume resume) {
        PdfPCell cell;
        PdfPTable table = null;
        List<Certificate> certificateList = resume.getCertificateList();
        if(ResumeReadyUtil.isNotEmptyList(certificateList)) {
            table = new PdfPTable(1);
            table.setWidthPercentage(100);
            cell = new PdfPCell(new Phrase(certificatesTitle, fontbold));
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            table.addCell(cell);
            // The buffer is created once, outside the loop, so all certificates gather into a
            // single cell with one line each. N1 with time T1 and N2 with no time give "  - N1,
            // T1\n  - N2\n". The other PDF sections add one row per entry instead.
            Iterator<Certificate> certificateIter = certificateList.iterator();
            StringBuffer sb = new StringBuffer();
            while( certificateIter.hasNext()) {
                Certificate certificate = certificateIter.next();
                sb.append("  - "+certificate.getCertificateName());
                String certifiedTime = certificate.getCertifiedTime();
                if(ResumeReadyUtil.isNotEmpty(certifiedTime)) {
                    sb.append(", ");
                    sb.append(certifiedTime);
                }
                sb.append("\n");
            }
            cell = new PdfPCell(new Phrase(sb.toString()));
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            table.addCell(cell);
        }
        return table;
    }

    /**
     * This format the Resume experiences data in a PDF table.
     */
    public static PdfPTable formatExperiencesToPdf(Context context, String experienceTitle, Resume resume) {
        PdfPCell cell;
        PdfPTable table = null;
        List<Experience> experienceList = resume.getExperienceList();
        if(ResumeReadyUtil.isNotEmptyList(experienceList)) {
            table = new PdfPTable(1);
            table.setWidthPercentage(100);
            // Each experience then adds two rows: its title in the shared bold font, and one cell
            // holding "company, location, worktime" followed by one " - achievement" line per
            // achievement.
            cell = new PdfPCell(new Phrase(experienceTitle, fontbold));
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            table.addCell(cell);
            for (Iterator<Experience> experienceIter = experienceList.iterator(); experienceIter.hasNext(); ) {
                Experience experience = experienceIter.next();
                String title = experience.getTitle();
                cell = new PdfPCell(new Phrase(title,fontbold));
                cell.setBorder(Rectangle.NO_BORDER);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                table.addCell(cell);

                String company = experience.getCompany();
                String location = experience.getLocation();
                String workingTime = experience.getWorkTime(context);
                StringBuffer sb = new StringBuffer();

                sb.append(company);
                sb.append(", ");
                sb.append(location);
                sb.append(", ");
                sb.append(workingTime);
                // This newline after the work time puts the first achievement on its own line
                // inside the same cell; with no achievements, the cell text ends in this newline.
                sb.append("\n");

                List<String> achievementList = experience.getAchievementList();
                if(ResumeReadyUtil.isNotEmptyList(achievementList)){
                    for(Iterator<String> achievementIter = achievementList.iterator(); achievementIter.hasNext();){
                        sb.append(" - ").append(achievementIter.next());
                        sb.append("\n");
                    }
                }
                cell = new PdfPCell(new Phrase(sb.toString()));
                cell.setBorder(Rectangle.NO_BORDER);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                table.addCell(cell);
            }
        }
        return table;
    }

    /**
     * This format the Resume trainings data in a PDF table.
     */
    public static PdfPTable formatTrainingsToPdf(String trainingTitle, Resume resume) {
        PdfPCell cell;
        PdfPTable table = null;
        List<Training> trainingList = resume.getTrainingList();
        if(ResumeReadyUtil.isNotEmptyList(trainingList)) {
            table = new PdfPTable(1);
            table.setWidthPercentage(100);
            cell = new PdfPCell(new Phrase(trainingTitle, fontbold));
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            table.addCell(cell);
            for (Iterator<Training> trainingIter = trainingList.iterator(); trainingIter.hasNext(); ) {
                StringBuffer sb = new StringBuffer();
                Training training = trainingIter.next();
                // One row per training: "  - name", plus ", time" when a time is present.
                sb.append("  - " + training.getTrainingName());
                String trainingTime = training.getTrainingTime();
                if(ResumeReadyUtil.isNotEmpty(trainingTime)) {
                    sb.append(", ");
                    sb.append(trainingTime);
                }
                cell = new PdfPCell(new Phrase(sb.toString()));
                cell.setBorder(Rectangle.NO_BORDER);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                table.addCell(cell);
            }
        }
        return table;
    }

    /**
     * This format the Resume education data in a PDF table.
     */
    public static PdfPTable formatEducationsToPdf(String educationTitle, Resume resume) {
        PdfPCell cell;
        PdfPTable table = null;
        List<Education> educationList = resume.getEducationList();
        if(ResumeReadyUtil.isNotEmptyList(educationList)) {
            table = new PdfPTable(1);
            table.setWidthPercentage(100);
            cell = new PdfPCell(new Phrase(educationTitle, fontbold));
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            table.addCell(cell);
            for (Iterator<Education> educationIter = educationList.iterator(); educationIter.hasNext(); ) {
                // One row per entry, using the same field rules as the HTML and text forms. Degree
                // D, department P, school S and time T give "D\nP, S, T", with the newline
                // splitting the cell into two lines.
                StringBuffer sb = new StringBuffer();
                Education education = educationIter.next();
                String degree = education.getDegree();
                String department = education.getDepartment();
                String school = education.getSchool();
                String educationTime = education.getStudyTime();

                if(ResumeReadyUtil.isNotEmpty(degree)) {
                    sb.append(degree);
                    sb.append("\n");
                }

                if(ResumeReadyUtil.isNotEmpty(department)) {
                    sb.append(department);
                    sb.append(", ");
                }

                sb.append(school);
                sb.append(", ");
                sb.append(educationTime);

                cell = new PdfPCell(new Phrase(sb.toString()));
                cell.setBorder(Rectangle.NO_BORDER);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                table.addCell(cell);
            }
        }

        // Null for an empty list and a titled table otherwise, matching the other PDF section
        // helpers that formatResumeToPdf filters.
        return table;
    }
}
