/*
 * Lays out a résumé as a PDF with iText. formatResumeToPdf first adds a centered contact header
 * and the objective, then builds six optional section tables and writes them in an order read from
 * the appPref preferences. Each section builder returns a full-width table with no borders, or
 * null when its list is empty, and null slots are skipped so absent sections leave no gap. All
 * builders share the static fonts and the 10-point list indent, and only the experiences builder
 * needs the Context, to render work time.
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
import com.itextpdf.text.ListItem;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import java.util.List;

public class PdfFormatter {

	/**
	 * Gap in points added after every table written, header and objective included.
	 */
	private static final float TABLE_SPACING = 10F;

	/**
	 * Fonts are built once and shared by all calls: 16 pt bold for the name, 14 pt bold for
	 * section titles, 12 pt bold for job titles and 12 pt normal for body text.
	 */
	private static final Font FONT_NAME = FontFactory.getFont("Arial", 16F,
			Font.BOLD);
	private static final Font FONT_SECTION_TITLE = FontFactory.getFont("Arial",
			14F, Font.BOLD);
	private static final Font FONT_BOLD = FontFactory.getFont("Arial", 12F,
			Font.BOLD);
	private static final Font FONT_TEXT = FontFactory.getFont("Arial", 12F,
			Font.NORMAL);

	/**
	 * Format resume into the given PDF document, with the optional sections
	 * ordered by the indexes stored in the app preferences.
	 */
	public static void formatResumeToPdf(Context context, Resume resume,
			Document document) throws DocumentException {

		// Format header section of resume to PDF.
		PdfPTable table = formatContactToPdf(resume);
		table.setSpacingAfter(TABLE_SPACING);
		document.add(table);

		// Format Objective section to PDF.
		String sectionTitle = context.getResources().getString(
				R.string.objective);
		// The objective table is added even when the objective text is empty, unlike the optional
		// sections below.
		table = formatObjectiveToPdf(sectionTitle, resume);
		table.setSpacingAfter(TABLE_SPACING);
		document.add(table);

		SharedPreferences pref = context.getSharedPreferences("appPref", Context.MODE_PRIVATE);
		// One slot per optional section; each preference value is the slot number, so it must lie
		// in 0 to 5, or the assignment below throws ArrayIndexOutOfBoundsException.
		PdfPTable[] tables = new PdfPTable[6];

		// Missing preferences fall back to the default indexes in ResumeReadyConstants.
		int sectionQualificationsIndex = pref.getInt(
				"sectionQualificationsIndex", ResumeReadyConstants.SECTION_QUALIFICATIONS_INDEX_DEFAULT);

		int sectionSkillsIndex = pref.getInt("sectionSkillsIndex", ResumeReadyConstants.SECTION_SKILLS_INDEX_DEFAULT);

		int sectionCertificatesIndex = pref.getInt(
				"sectionCertificatesIndex", ResumeReadyConstants.SECTION_CERTIFICATES_INDEX_DEFAULT);

		int sectionExperiencesIndex = pref.getInt(
				"sectionExperiencesIndex", ResumeReadyConstants.SECTION_EXPERIENCES_INDEX_DEFAULT);

		int sectionTrainingsIndex = pref.getInt("sectionTrainingIndex",
				ResumeReadyConstants.SECTION_TRAINING_INDEX_DEFAULT);

		int sectionEducationsIndex = pref.getInt(
				"sectionEducationIndex", ResumeReadyConstants.SECTION_EDUCATION_INDEX_DEFAULT);

		// Format Qualifications section of resume to PDF.
		sectionTitle = context.getResources().getString(R.string.qualifications);
		// All six tables are built before placement; the builders are independent, so build order
		// has no effect on output order.
		PdfPTable qualificationTable = formatQualificationsToPdf(sectionTitle,
				resume);

		// Format Skills section of resume to PDF.
		sectionTitle = context.getResources().getString(R.string.skills);
		PdfPTable skillTable = formatSkillsToPdf(sectionTitle, resume);

		// Format Certificates section of resume to PDF.
		sectionTitle = context.getResources().getString(R.string.certificates);
		PdfPTable certificateTable = formatCertificatesToPdf(sectionTitle,
				resume);

		// Format Experiences section of resume to PDF.
		sectionTitle = context.getResources().getString(R.string.experiences);
		PdfPTable experienceTable = formatExperiencesToPdf(context, sectionTitle,
				resume);

		// Format Trainings section of resume to PDF.
		sectionTitle = context.getResources().getString(R.string.trainings);
		PdfPTable trainingTable = formatTrainingsToPdf(sectionTitle, resume);

		// Format Educations section of resume to PDF.
		sectionTitle = context.getResources().getString(R.string.educations);
		PdfPTable educationTable = formatEducationsToPdf(sectionTitle, resume);

		// Slots decide order: with sectionSkillsIndex 0 and sectionQualificationsIndex 1, Skills
		// prints before Qualifications. If two indexes are equal the later assignment wins and the
		// earlier section is dropped, e.g. skills and certificates both at 2 leave only
		// certificates.
		tables[sectionQualificationsIndex] = qualificationTable;
		tables[sectionSkillsIndex] = skillTable;
		tables[sectionCertificatesIndex] = certificateTable;
		tables[sectionExperiencesIndex] = experienceTable;
		tables[sectionTrainingsIndex] = trainingTable;
		tables[sectionEducationsIndex] = educationTable;

		// Empty sections came back null and are skipped; spacing is set here so each table
		// actually written gets it.
		for (int i = 0; i < 6; i++) {
			if (tables[i] != null) {
				PdfPTable sectionTable = tables[i];
				sectionTable.setSpacingAfter(TABLE_SPACING);
				document.add(sectionTable);
			}
		}
	}

	/**
	 * Four centered rows in one full-width column: name, email, phone passed through
	 * ResumeReadyUtil.formatPhone, and full address.
	 */
	private static PdfPTable formatContactToPdf(Resume resume) {

		PdfPTable table = new PdfPTable(1);
		table.setWidthPercentage(100F);

		PdfPCell cell = new PdfPCell(new Phrase(resume.getContactName(),
				FONT_NAME));
		cell.setBorder(Rectangle.NO_BORDER);
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		table.addCell(cell);

		cell = new PdfPCell(new Phrase(resume.getEmail(), FONT_TEXT));
		cell.setBorder(Rectangle.NO_BORDER);
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		table.addCell(cell);

		cell = new PdfPCell(new Phrase(ResumeReadyUtil.formatPhone(resume
				.getPhone()), FONT_TEXT));
		cell.setBorder(Rectangle.NO_BORDER);
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		table.addCell(cell);

		cell = new PdfPCell(new Phrase(resume.getFullAddress(), FONT_TEXT));
		cell.setBorder(Rectangle.NO_BORDER);
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		table.addCell(cell);

		return table;
	}

	private static PdfPTable formatObjectiveToPdf(String sectionTitle,
			Resume resume) {

		PdfPTable table = new PdfPTable(1);
		table.setWidthPercentage(100F);

		PdfPCell cell = new PdfPCell(new Phrase(sectionTitle, FONT_SECTION_TITLE));
		cell.setBorder(Rectangle.NO_BORDER);
		cell.setHorizontalAlignment(Element.ALIGN_LEFT);
		table.addCell(cell);

		cell = new PdfPCell(new Phrase(resume.getObjective(), FONT_TEXT));
		cell.setBorder(Rectangle.NO_BORDER);
		cell.setHorizontalAlignment(Element.ALIGN_LEFT);
		table.addCell(cell);

		return table;
	}

	private static PdfPTable formatQualificationsToPdf(String sectionTitle,
			Resume resume) {

		PdfPTable table = null;

		List<Qualification> qualificationList = resume.getQualificationList();

		// A null return means the caller writes nothing for this section, not even its title.
		if (ResumeReadyUtil.isNotEmptyList(qualificationList)) {
			table = new PdfPTable(1);
			table.setWidthPercentage(100F);

			PdfPCell cell = new PdfPCell(new Phrase(sectionTitle, FONT_SECTION_TITLE));
			cell.setBorder(Rectangle.NO_BORDER);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			table.addCell(cell);

			// Unnumbered iText list with a 10 pt symbol indent; it sits in one borderless cell
			// below the title, as in the skills, certificates and trainings tables.
			com.itextpdf.text.List list = new com.itextpdf.text.List(false, 10F);

			for (Qualification qualification : qualificationList) {
				StringBuffer buffer = new StringBuffer();
				buffer.append(qualification.getContent());
				list.add(new ListItem(buffer.toString(), FONT_TEXT));
			}

			cell = new PdfPCell();
			cell.addElement(list);
			cell.setBorder(Rectangle.NO_BORDER);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			table.addCell(cell);
		}

		return table;
	}

	private static PdfPTable formatSkillsToPdf(String sectionTitle, Resume resume) {

		PdfPTable table = null;

		List<SkillSet> skillsList = resume.getSkillSetList();

		if (ResumeReadyUtil.isNotEmptyList(skillsList)) {
			table = new PdfPTable(1);
			table.setWidthPercentage(100F);

			PdfPCell cell = new PdfPCell(new Phrase(sectionTitle, FONT_SECTION_TITLE));
			cell.setBorder(Rectangle.NO_BORDER);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			table.addCell(cell);

			com.itextpdf.text.List list = new com.itextpdf.text.List(false, 10F);

			for (SkillSet skillSet : skillsList) {
				StringBuffer buffer = new StringBuffer();

				String category = skillSet.getCategory();
				String skills = skillSet.getSkills();

				// A category prefixes its skills, e.g. category Languages with items Java, C gives
				// Languages: Java, C; with no category only the items show.
				if (ResumeReadyUtil.isNotEmpty(category)) {
					buffer.append(category).append(": ");
				}
				buffer.append(skills);
				list.add(new ListItem(buffer.toString(), FONT_TEXT));
			}

			cell = new PdfPCell();
			cell.addElement(list);
			cell.setBorder(Rectangle.NO_BORDER);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			table.addCell(cell);
		}

		return table;
	}

	private static PdfPTable formatCertificatesToPdf(String sectionTitle,
			Resume resume) {

		PdfPTable table = null;

		List<Certificate> certificateList = resume.getCertificateList();

		if (ResumeReadyUtil.isNotEmptyList(certificateList)) {
			table = new PdfPTable(1);
			table.setWidthPercentage(100F);

			PdfPCell cell = new PdfPCell(new Phrase(sectionTitle, FONT_SECTION_TITLE));
			cell.setBorder(Rectangle.NO_BORDER);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			table.addCell(cell);

			com.itextpdf.text.List list = new com.itextpdf.text.List(false, 10F);

			for (Certificate certification : certificateList) {
				StringBuffer buffer = new StringBuffer();

				buffer.append(certification.getCertificateName());
				String certifiedTime = certification.getCertifiedTime();

				// Time follows a comma only when present, e.g. name A with time T gives A, T, and
				// name A alone gives A.
				if (ResumeReadyUtil.isNotEmpty(certifiedTime)) {
					buffer.append(", ").append(certifiedTime);
				}
				list.add(new ListItem(buffer.toString(), FONT_TEXT));
			}

			cell = new PdfPCell();
			cell.addElement(list);
			cell.setBorder(Rectangle.NO_BORDER);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			table.addCell(cell);
		}

		return table;
	}

	private static PdfPTable formatExperiencesToPdf(Context context,
			String sectionTitle, Resume resume) {

		PdfPTable table = null;

		List<Experience> experienceList = resume.getExperienceList();

		if (ResumeReadyUtil.isNotEmptyList(experienceList)) {
			// Three columns: title rows and achievement rows span all three, while company,
			// location and work time fill one row of three equal-width cells, work time
			// right-aligned. Every row is filled completely, so cells stay aligned.
			table = new PdfPTable(3);
			table.setWidthPercentage(100F);

			PdfPCell cell = new PdfPCell(new Phrase(sectionTitle, FONT_SECTION_TITLE));
			cell.setColspan(3);
			cell.setBorder(Rectangle.NO_BORDER);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			table.addCell(cell);

			for (Experience experience : experienceList) {
				
				String title = experience.getTitle();
				cell = new PdfPCell(new Phrase(title, FONT_BOLD));
				cell.setColspan(3);
				cell.setBorder(Rectangle.NO_BORDER);
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				// Top padding of 8 pt separates each job from the one before it.
				cell.setPaddingTop(8.0f);
				table.addCell(cell);
				
				String company = experience.getCompany();
				String location = experience.getLocation();
				// Work time is produced by Experience from the Context, the reason this builder
				// takes one.
				String workTime = experience.getWorkTime(context);

				cell = new PdfPCell(new Phrase(company, FONT_TEXT));
				cell.setBorder(Rectangle.NO_BORDER);
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				table.addCell(cell);

				cell = new PdfPCell(new Phrase(location, FONT_TEXT));
				cell.setBorder(Rectangle.NO_BORDER);
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				table.addCell(cell);
				
				cell = new PdfPCell(new Phrase(workTime, FONT_TEXT));
				cell.setBorder(Rectangle.NO_BORDER);
				cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
				table.addCell(cell);

				List<String> achievementList = experience.getAchievementList();

				// Achievements, when present, go in an unnumbered list in one cell spanning the
				// row under the company line; no achievements means no extra row.
				if (ResumeReadyUtil.isNotEmptyList(achievementList)) {
					com.itextpdf.text.List list = new com.itextpdf.text.List(false, 10F);

					for (String achievement : achievementList) {
						list.add(new ListItem(achievement, FONT_TEXT));
					}

					cell = new PdfPCell();
					cell.setColspan(3);
					cell.addElement(list);
					cell.setBorder(Rectangle.NO_BORDER);
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					table.addCell(cell);
				}
			}
		}

		return table;
	}

	private static PdfPTable formatTrainingsToPdf(String sectionTitle, Resume resume) {
		
		PdfPTable table = null;
		
		List<Training> trainingList = resume.getTrainingList();
		
		if (ResumeReadyUtil.isNotEmptyList(trainingList)) {
			table = new PdfPTable(1);
			table.setWidthPercentage(100F);

			PdfPCell cell = new PdfPCell(new Phrase(sectionTitle, FONT_SECTION_TITLE));
			cell.setBorder(Rectangle.NO_BORDER);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			table.addCell(cell);

			com.itextpdf.text.List list = new com.itextpdf.text.List(false, 10F);

			for (Training training : trainingList) {
				StringBuffer buffer = new StringBuffer();

				buffer.append(training.getTrainingName());
				// Same pattern as certificates: the training time follows a comma only when
				// present.
				String trainingTime = training.getTrainingTime();

				if (ResumeReadyUtil.isNotEmpty(trainingTime)) {
					buffer.append(", ").append(trainingTime);
				}
				list.add(new ListItem(buffer.toString(), FONT_TEXT));
			}

			cell = new PdfPCell();
			cell.addElement(list);
			cell.setBorder(Rectangle.NO_BORDER);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			table.addCell(cell);
		}

		return table;
	}
	
	private static PdfPTable formatEducationsToPdf(String sectionTitle, Resume resume) {

		PdfPTable table = null;

		List<Education> educationList = resume.getEducationList();

		if (ResumeReadyUtil.isNotEmptyList(educationList)) {
			// Single column; each education becomes one text cell rather than a list item.
			table = new PdfPTable(1);
			table.setWidthPercentage(100F);

			PdfPCell cell = new PdfPCell(new Phrase(sectionTitle, FONT_SECTION_TITLE));
			cell.setBorder(Rectangle.NO_BORDER);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			table.addCell(cell);

			for (Education education : educationList) {
				StringBuffer text = new StringBuffer();

				String degree = education.getDegree();
				String department = education.getDepartment();
				String school = education.getSchool();
				String educationTime = education.getStudyTime();

				// Degree gets its own line and department leads the second, e.g. degree BSc,
				// department Physics, school Example College and study time T give BSc, then
				// Physics, Example College, T. School and study time are always appended, even
				// when empty.
				if (ResumeReadyUtil.isNotEmpty(degree)) {
					text.append(degree).append("\n");
				}
				if (ResumeReadyUtil.isNotEmpty(department)) {
					text.append(department).append(", ");
				}
				text.append(school).append(", ").append(educationTime);

				cell = new PdfPCell(new Phrase(text.toString(), FONT_TEXT));
				cell.setBorder(Rectangle.NO_BORDER);
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				table.addCell(cell);
			}
		}

		return table;
	}

}
