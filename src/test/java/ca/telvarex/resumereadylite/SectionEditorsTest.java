/*
 * Drives each resume section editor (qualifications, skill sets, certificates, experiences,
 * trainings, educations) under Robolectric as a user would: open the section list from the
 * builder, add, reopen, change and delete one entry. After each step it checks the row text shown
 * in the list and whether the resume row's updated_time became non-zero. Separate tests fill an
 * editor with one bad field at a time and expect the named alert and no navigation. Every test
 * shares the resume id created in setUp, so every list begins empty.
 */
package ca.telvarex.resumereadylite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import ca.telvarex.resumereadylite.bo.Experience;
import ca.telvarex.resumereadylite.builder.EditCertificateActivity;
import ca.telvarex.resumereadylite.builder.EditEducationActivity;
import ca.telvarex.resumereadylite.builder.EditExperienceActivity;
import ca.telvarex.resumereadylite.builder.EditQualificationActivity;
import ca.telvarex.resumereadylite.builder.EditSkillSetActivity;
import ca.telvarex.resumereadylite.builder.EditTrainingActivity;
import ca.telvarex.resumereadylite.builder.EducationListActivity;
import ca.telvarex.resumereadylite.builder.ResumeBuilderActivity;
import ca.telvarex.resumereadylite.db.ResumeDao;
import ca.telvarex.resumereadylite.db.ResumeSQLiteHelper;

import org.junit.Before;
import org.junit.Test;

public class SectionEditorsTest extends AppTestCase {

	/**
	 * Id of the resume created fresh for each test; passed as the "resumeId" extra to every
	 * activity started here.
	 */
	private long resumeId;

	@Before
	public void setUp() {
		acknowledgeFirstMessages();
		ResumeDao resumeDao = new ResumeDao(context());
		resumeDao.open();
		// Creates a new resume per test, so the section lists checked in addChangeDelete start
		// with zero rows.
		resumeId = resumeDao.createResume("Bank", "Analyst", "");
		resumeDao.close();
	}

	/** Opens the section's list from the builder, as a user does. */
	private ListActivity list(int sectionId) {
		// The builder needs the resumeId extra; without it the section list would not be tied to
		// the resume created in setUp.
		ResumeBuilderActivity builder = start(ResumeBuilderActivity.class,
				new Intent(context(), ResumeBuilderActivity.class).putExtra("resumeId", resumeId));
		builder.findViewById(sectionId).performClick();
		// The click on the section view starts the list activity; next returns it, and the cast
		// fails if the section opens something other than a ListActivity.
		return (ListActivity) next(builder);
	}

	private String row(ListActivity list, int position) {
		// A null convertView asks the adapter to build a fresh row view, so the text read reflects
		// current data rather than a recycled view.
		TextView row = find(list.getListAdapter().getView(position, null, list.getListView()), TextView.class);
		return row.getText().toString();
	}

	private Activity openRow(ListActivity list, int position) {
		// Clicking a row opens that entry's editor, which next then returns.
		shadowOf(list.getListView()).performItemClick(position);
		return next(list);
	}

	private void markUnedited() {
		ResumeSQLiteHelper helper = new ResumeSQLiteHelper(context());
		// Resets updated_time on every resume row, so edited() only reports saves made after this
		// call.
		helper.getWritableDatabase().execSQL("update resume set updated_time = 0");
		helper.close();
	}

	private boolean edited() {
		// True once a save or delete has written a positive updated_time, after markUnedited
		// zeroed it.
		return resume(resumeId).getUpdatedTime() > 0;
	}

	/**
	 * Pairs fields[i] with values[i]; values must hold at least fields.length entries or this
	 * throws, and extra values are ignored.
	 */
	private void fill(Activity editor, int[] fields, String... values) {
		for (int i = 0; i < fields.length; i++) {
			type(editor, fields[i], values[i]);
		}
	}

	/**
	 * Clicks save and expects the alert with the given string as its message. A null next intent
	 * means the editor started no activity, so the save was refused.
	 */
	private void assertRefused(Activity editor, int saveId, int alertId) {
		clickMenu(editor, saveId);
		assertEquals(text(alertId), message(dialog()));
		assertNull("saved despite " + text(alertId), nextIntent(editor));
	}

	/** Add, see, change and delete one entry, each save marking the resume as edited. */
	private void addChangeDelete(int sectionId, int addId, int saveId, int deleteId, int[] fields, String[] added,
			String addedRow, String[] changed, String changedRow) {
		// The list must be empty here because setUp made a new resume, so the added entry ends up
		// as row 0.
		ListActivity list = list(sectionId);
		assertEquals(0, list.getListAdapter().getCount());

		markUnedited();
		clickMenu(list, addId);
		Activity editor = next(list);
		// Delete is hidden for a new entry and shown only when editing an existing one (checked
		// again before deleting).
		assertFalse(menu(editor).findItem(deleteId).isVisible());
		fill(editor, fields, added);
		clickMenu(editor, saveId);
		assertTrue(edited());
		// The editor is finishing after a save, and next(editor) yields the list with the new row.
		assertTrue("the saved form stays behind the list", editor.isFinishing());
		list = (ListActivity) next(editor);
		assertEquals(1, list.getListAdapter().getCount());
		assertEquals(addedRow, row(list, 0));

		markUnedited();
		editor = openRow(list, 0);
		// Only the first field is checked after reopening, which is enough to show the saved entry
		// was loaded back into the form.
		assertEquals(added[0], shown(editor, fields[0]));
		fill(editor, fields, changed);
		clickMenu(editor, saveId);
		assertTrue(edited());
		list = (ListActivity) next(editor);
		assertEquals(changedRow, row(list, 0));

		editor = openRow(list, 0);
		assertTrue(menu(editor).findItem(deleteId).isVisible());
		clickMenu(editor, deleteId);
		AlertDialog confirm = dialog();
		// Cancelling the confirm must neither delete nor navigate. markUnedited comes after this,
		// so edited() below reflects only the confirmed delete.
		press(confirm, AlertDialog.BUTTON_NEGATIVE);
		assertNull(nextIntent(editor));
		markUnedited();
		clickMenu(editor, deleteId);
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(edited());
		assertEquals(0, ((ListActivity) next(editor)).getListAdapter().getCount());
	}

	@Test
	public void qualifications() {
		addChangeDelete(R.id.sectionQualifications, R.id.menu_qualification_add, R.id.menu_qualification_save,
				R.id.menu_qualification_delete, new int[] { R.id.etQualification }, new String[] { "Audits" },
				"Audits", new String[] { "Ten years of audits" }, "Ten years of audits");
	}

	@Test
	public void skillSets() {
		// With an empty category the row shows just the skills ("Excel"); with "Tools" it becomes
		// "Tools:Excel, SQL", category then colon.
		addChangeDelete(R.id.sectionSkills, R.id.menu_skill_set_add, R.id.menu_skill_set_save,
				R.id.menu_skill_set_delete, new int[] { R.id.etSkillSetSkills, R.id.etSkillSetCategory },
				new String[] { "Excel", "" }, "Excel", new String[] { "Excel, SQL", "Tools" }, "Tools:Excel, SQL");
	}

	@Test
	public void certificates() {
		int[] fields = { R.id.etCertificateName, R.id.etCertifiedDate, R.id.etCertifiedMonth, R.id.etCertifiedYear };
		// A certificate without a date shows only its name; with day 5, month 6, year 2015 the
		// second line is zero-padded as "05/06/2015".
		addChangeDelete(R.id.sectionCertificates, R.id.menu_certificate_add, R.id.menu_certificate_save,
				R.id.menu_certificate_delete, fields, new String[] { "CPA", "", "", "" }, "CPA",
				new String[] { "CPA", "5", "6", "2015" }, "CPA\n05/06/2015");
	}

	@Test
	public void experiences() {
		int[] fields = { R.id.etExperienceTitle, R.id.etExperienceCompany, R.id.etExperienceLocation,
				R.id.etExperienceStartingMonth, R.id.etExperienceStartingYear, R.id.etExperienceEndingMonth,
				R.id.etExperienceEndingYear, R.id.etExperienceAchievements };
		// The list row writes months unpadded and without spaces ("3/2010-6/2012"), unlike
		// getWorkTime in experienceRules, which gives "03/2010 - …".
		addChangeDelete(R.id.sectionExperiences, R.id.menu_experience_add, R.id.menu_experience_save,
				R.id.menu_experience_delete, fields,
				new String[] { "Clerk", "Bank", "Toronto", "3", "2010", "6", "2012", "Filed" },
				"Clerk\nBank, Toronto\n3/2010-6/2012",
				new String[] { "Auditor", "Bank", "Ottawa", "3", "2010", "6", "2012", "Led audits" },
				"Auditor\nBank, Ottawa\n3/2010-6/2012");
	}

	@Test
	public void trainings() {
		int[] fields = { R.id.etTrainingName, R.id.etTrainingMonth, R.id.etTrainingYear };
		// Month 4 and year 2019 are shown padded as "04/2019"; the date is optional, so the first
		// save has the name only.
		addChangeDelete(R.id.sectionTrainings, R.id.menu_training_add, R.id.menu_training_save,
				R.id.menu_training_delete, fields, new String[] { "First aid", "", "" }, "First aid",
				new String[] { "First aid", "4", "2019" }, "First aid\n04/2019");
	}

	@Test
	public void educations() {
		int[] fields = { R.id.etSchool, R.id.etDegree, R.id.etDepartment, R.id.etEducationFromMonth,
				R.id.etEducationFromYear, R.id.etEducationToMonth, R.id.etEducationToYear };
		// Without a degree the school heads the row; once "BCom" is given the degree comes first,
		// then the school, then "09/2008 - 06/2012".
		addChangeDelete(R.id.sectionEducations, R.id.menu_education_add, R.id.menu_education_save,
				R.id.menu_education_delete, fields,
				new String[] { "York University", "", "", "9", "2008", "6", "2012" },
				"York University\n09/2008 - 06/2012",
				new String[] { "York University", "BCom", "Accounting", "9", "2008", "6", "2012" },
				"BCom\nYork University\n09/2008 - 06/2012");
	}

	@Test
	public void emptyQualificationAndEmptySkillsAreRefused() {
		// One intent is reused for both editors; start picks the activity class, so only the
		// resumeId extra matters.
		Intent intent = new Intent().putExtra("resumeId", resumeId);
		Activity qualification = start(EditQualificationActivity.class, intent);
		assertRefused(qualification, R.id.menu_qualification_save, R.string.alert_missing_qualification);
		Activity skills = start(EditSkillSetActivity.class, intent);
		// Filling only the category proves the category alone does not satisfy the skills
		// requirement.
		type(skills, R.id.etSkillSetCategory, "Tools");
		assertRefused(skills, R.id.menu_skill_set_save, R.string.alert_missing_skills);
	}

	@Test
	public void certificateDateRules() {
		Activity editor = start(EditCertificateActivity.class, new Intent().putExtra("resumeId", resumeId));
		int[] fields = { R.id.etCertificateName, R.id.etCertifiedDate, R.id.etCertifiedMonth, R.id.etCertifiedYear };
		int save = R.id.menu_certificate_save;
		fill(editor, fields, "", "", "", "");
		assertRefused(editor, save, R.string.alert_missing_certificate_name);
		// Day and year without a month is refused as a missing month. The next two cases show a
		// month, or a day and month, without a year are refused as a missing year.
		fill(editor, fields, "CPA", "5", "", "2015");
		assertRefused(editor, save, R.string.alert_missing_month);
		fill(editor, fields, "CPA", "5", "6", "");
		assertRefused(editor, save, R.string.alert_missing_year);
		fill(editor, fields, "CPA", "", "6", "");
		assertRefused(editor, save, R.string.alert_missing_year);
		// Day 32 fails as an invalid date, month 13 as an invalid month, and the two-digit year
		// "15" as an invalid year.
		fill(editor, fields, "CPA", "32", "6", "2015");
		assertRefused(editor, save, R.string.alert_invalid_date);
		fill(editor, fields, "CPA", "", "13", "2015");
		assertRefused(editor, save, R.string.alert_invalid_month);
		fill(editor, fields, "CPA", "", "", "15");
		assertRefused(editor, save, R.string.alert_invalid_year);
		// A year alone is accepted and stored as the certified time "2015" with no day or month.
		fill(editor, fields, "CPA", "", "", "2015");
		clickMenu(editor, save);
		assertEquals("2015", resume(resumeId).getCertificateList().get(0).getCertifiedTime());
	}

	@Test
	public void experienceRules() {
		Activity editor = start(EditExperienceActivity.class, new Intent().putExtra("resumeId", resumeId));
		int[] fields = { R.id.etExperienceTitle, R.id.etExperienceCompany, R.id.etExperienceLocation,
				R.id.etExperienceStartingMonth, R.id.etExperienceStartingYear, R.id.etExperienceEndingMonth,
				R.id.etExperienceEndingYear, R.id.etExperienceAchievements };
		int save = R.id.menu_experience_save;
		CheckBox present = (CheckBox) editor.findViewById(R.id.cbPresent);
		// Each case breaks exactly one field, following the editor's checks in turn: title,
		// company, location, starting month and year, then the ending or present choice.
		fill(editor, fields, "", "Bank", "Toronto", "3", "2010", "6", "2012", "Led");
		assertRefused(editor, save, R.string.alert_missing_experience_title);
		fill(editor, fields, "Clerk", "", "Toronto", "3", "2010", "6", "2012", "Led");
		assertRefused(editor, save, R.string.alert_missing_experience_company);
		fill(editor, fields, "Clerk", "Bank", "", "3", "2010", "6", "2012", "Led");
		assertRefused(editor, save, R.string.alert_missing_experience_location);
		fill(editor, fields, "Clerk", "Bank", "Toronto", "", "2010", "6", "2012", "Led");
		assertRefused(editor, save, R.string.alert_missing_starting_month);
		fill(editor, fields, "Clerk", "Bank", "Toronto", "3", "", "6", "2012", "Led");
		assertRefused(editor, save, R.string.alert_missing_starting_year);
		// A two-digit starting year "10" is refused as invalid rather than read as 2010.
		fill(editor, fields, "Clerk", "Bank", "Toronto", "3", "10", "6", "2012", "Led");
		assertRefused(editor, save, R.string.alert_invalid_starting_year);
		// Leaving both ending fields empty with present unchecked is refused, and so is checking
		// present while an ending is still filled, so exactly one of the two must be given.
		fill(editor, fields, "Clerk", "Bank", "Toronto", "3", "2010", "", "", "Led");
		assertRefused(editor, save, R.string.alert_ending_or_present);
		present.setChecked(true);
		fill(editor, fields, "Clerk", "Bank", "Toronto", "3", "2010", "6", "2012", "Led");
		assertRefused(editor, save, R.string.alert_ending_or_present);
		present.setChecked(false);
		fill(editor, fields, "Clerk", "Bank", "Toronto", "3", "2010", "", "2012", "Led");
		assertRefused(editor, save, R.string.alert_missing_ending_month);
		fill(editor, fields, "Clerk", "Bank", "Toronto", "3", "2010", "6", "", "Led");
		assertRefused(editor, save, R.string.alert_missing_ending_year);
		fill(editor, fields, "Clerk", "Bank", "Toronto", "3", "2010", "6", "12", "Led");
		assertRefused(editor, save, R.string.alert_invalid_ending_year);
		fill(editor, fields, "Clerk", "Bank", "Toronto", "13", "2010", "6", "2012", "Led");
		assertRefused(editor, save, R.string.alert_invalid_starting_month);
		// A twelve-digit month, beyond int range, and a month of 0 are both refused as an invalid
		// ending month.
		fill(editor, fields, "Clerk", "Bank", "Toronto", "3", "2010", "123456789012", "2012", "Led");
		assertRefused(editor, save, R.string.alert_invalid_ending_month);
		fill(editor, fields, "Clerk", "Bank", "Toronto", "3", "2010", "0", "2012", "Led");
		assertRefused(editor, save, R.string.alert_invalid_ending_month);
		// A start year later than the end year (2013 to 2012) is refused as invalid years.
		fill(editor, fields, "Clerk", "Bank", "Toronto", "3", "2013", "6", "2012", "Led");
		assertRefused(editor, save, R.string.alert_invalid_years);
		// An achievements field holding only a space counts as missing.
		fill(editor, fields, "Clerk", "Bank", "Toronto", "3", "2010", "6", "2012", " ");
		assertRefused(editor, save, R.string.alert_missing_experience_achievements);

		// Checking present clears the ending, which is then stored as 0/0 and shown checked again.
		fill(editor, fields, "Clerk", "Bank", "Toronto", "3", "2010", "6", "2012", "Led\n\nFiled");
		// performClick rather than setChecked, so the click handling that empties the ending
		// fields runs, as the next assertion expects.
		present.performClick();
		assertEquals("", shown(editor, R.id.etExperienceEndingYear));
		clickMenu(editor, save);
		Experience stored = resume(resumeId).getExperienceList().get(0);
		assertEquals(0, stored.getEndingMonth());
		assertEquals(0, stored.getEndingYear());
		assertEquals("03/2010 - " + text(R.string.present), stored.getWorkTime(context()));
		// "Led\n\nFiled" yields two achievements, so the blank line between them is not stored as
		// one.
		assertEquals(2, stored.getAchievementList().size());
		Activity reopened = openRow((ListActivity) next(editor), 0);
		// The stored 0/0 ending is shown as a checked present box and an empty ending month.
		assertTrue(((CheckBox) reopened.findViewById(R.id.cbPresent)).isChecked());
		assertEquals("", shown(reopened, R.id.etExperienceEndingMonth));
	}

	@Test
	public void trainingDateRules() {
		Activity editor = start(EditTrainingActivity.class, new Intent().putExtra("resumeId", resumeId));
		int[] fields = { R.id.etTrainingName, R.id.etTrainingMonth, R.id.etTrainingYear };
		int save = R.id.menu_training_save;
		fill(editor, fields, "", "", "");
		assertRefused(editor, save, R.string.alert_missing_training_name);
		// A month without a year is refused as a missing year, and a year without a month as a
		// missing month.
		fill(editor, fields, "First aid", "4", "");
		assertRefused(editor, save, R.string.alert_missing_year);
		fill(editor, fields, "First aid", "", "2019");
		assertRefused(editor, save, R.string.alert_missing_month);
		fill(editor, fields, "First aid", "13", "2019");
		assertRefused(editor, save, R.string.alert_invalid_month);
		// Both a twelve-digit year and the two-digit "19" are refused as invalid years.
		fill(editor, fields, "First aid", "4", "123456789012");
		assertRefused(editor, save, R.string.alert_invalid_year);
		fill(editor, fields, "First aid", "4", "19");
		assertRefused(editor, save, R.string.alert_invalid_year);
	}

	@Test
	public void educationRules() {
		Activity editor = start(EditEducationActivity.class, new Intent().putExtra("resumeId", resumeId));
		// Degree and department are left out because the editor does not require them.
		int[] fields = { R.id.etSchool, R.id.etEducationFromMonth, R.id.etEducationFromYear,
				R.id.etEducationToMonth, R.id.etEducationToYear };
		int save = R.id.menu_education_save;
		fill(editor, fields, "", "9", "2008", "6", "2012");
		assertRefused(editor, save, R.string.alert_missing_school_name);
		fill(editor, fields, "York", "", "2008", "6", "2012");
		assertRefused(editor, save, R.string.alert_missing_starting_month);
		fill(editor, fields, "York", "9", "", "6", "2012");
		assertRefused(editor, save, R.string.alert_missing_starting_year);
		// "08" as a starting year is refused as invalid, like the two-digit ending year "12"
		// below.
		fill(editor, fields, "York", "9", "08", "6", "2012");
		assertRefused(editor, save, R.string.alert_invalid_starting_year);
		fill(editor, fields, "York", "9", "2008", "", "2012");
		assertRefused(editor, save, R.string.alert_missing_ending_month);
		fill(editor, fields, "York", "9", "2008", "6", "");
		assertRefused(editor, save, R.string.alert_missing_ending_year);
		fill(editor, fields, "York", "9", "2008", "6", "12");
		assertRefused(editor, save, R.string.alert_invalid_ending_year);
		fill(editor, fields, "York", "13", "2008", "6", "2012");
		assertRefused(editor, save, R.string.alert_invalid_starting_month);
		// A twelve-digit starting month is refused as invalid, the same as 13.
		fill(editor, fields, "York", "123456789012", "2008", "6", "2012");
		assertRefused(editor, save, R.string.alert_invalid_starting_month);
		fill(editor, fields, "York", "9", "2008", "0", "2012");
		assertRefused(editor, save, R.string.alert_invalid_ending_month);
		fill(editor, fields, "York", "9", "2013", "6", "2012");
		assertRefused(editor, save, R.string.alert_invalid_years);
		// Same-year ranges are accepted when the months run forward (6/2012 to 9/2012), so the
		// save proceeds.
		fill(editor, fields, "York", "6", "2012", "9", "2012");
		clickMenu(editor, save);
		// A valid save goes on to the education list.
		assertSame(EducationListActivity.class, next(editor).getClass());
	}
}
