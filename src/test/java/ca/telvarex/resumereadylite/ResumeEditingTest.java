/*
 * Creates and edits resumes through their screens and checks what ends up stored. It covers the
 * create path from home through the contact and info editors into the builder, the two-resume
 * limit, a database upgrade, the contact and objective editors, the builder's section summaries
 * and links, and section reordering that persists into the preview and the text export. Data is
 * seeded with resumeWithAllSections, and the builder is opened directly with a "resumeId" extra.
 */
package ca.telvarex.resumereadylite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ca.telvarex.resumereadylite.builder.EditContactActivity;
import ca.telvarex.resumereadylite.builder.EditObjectiveActivity;
import ca.telvarex.resumereadylite.builder.EditResumeInfoActivity;
import ca.telvarex.resumereadylite.builder.ResumeBuilderActivity;
import ca.telvarex.resumereadylite.db.ResumeSQLiteHelper;
import ca.telvarex.resumereadylite.output.TextFormatter;
import ca.telvarex.resumereadylite.resume.ResumePreviewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ResumeEditingTest extends AppTestCase {

	private ResumeBuilderActivity builder(long resumeId) {
		// "resumeId" is the extra the builder and its section screens pass to one another.
		Intent intent = new Intent(context(), ResumeBuilderActivity.class).putExtra("resumeId", resumeId);
		return start(ResumeBuilderActivity.class, intent);
	}

	@Test
	public void createResumeWithNoContactGoesThroughContactAndInfoToTheBuilder() {
		acknowledgeFirstMessages();
		ResumeReadyMainActivity home = home();
		click(home, R.string.home_create_resume);
		Activity contact = next(home);
		assertSame(EditContactActivity.class, contact.getClass());
		// With no saved contact, create-resume opens the contact editor first, and saving it
		// continues on to the info editor.
		type(contact, R.id.etContactName, "Ann Lee");
		type(contact, R.id.etContactEmail, "ann@example.com");
		clickMenu(contact, R.id.menu_contact_save);

		Activity info = next(contact);
		assertSame(EditResumeInfoActivity.class, info.getClass());
		// The prefilled name joins the contact name, with underscores in place of spaces, to the
		// resume suffix string and then 1 for this first resume. The builder summary below shows
		// it as "Ann_Lee_Resume_1".
		assertEquals("Ann_Lee" + text(R.string.subfix_resume) + "1", shown(info, R.id.etResumeInfoName));
		type(info, R.id.etResumeInfoPosition, "Analyst");
		clickMenu(info, R.id.menu_resume_info_save);

		Activity builder = next(info);
		assertSame(ResumeBuilderActivity.class, builder.getClass());
		assertEquals(1, resumeCount());
		assertEquals("Ann_Lee_Resume_1, Analyst", shown(builder, R.id.tvBuilderInfo));
		assertEquals("Ann Lee, ann@example.com", shown(builder, R.id.tvBuilderContact));
		// The generated id is read back from the builder's intent, since the test never sees it
		// directly.
		long resumeId = builder.getIntent().getLongExtra("resumeId", -1);
		assertEquals("Ann Lee", resume(resumeId).getContactName());
	}

	@Test
	public void aThirdResumeIsRefusedWithGetPro() {
		acknowledgeFirstMessages();
		saveContact("Ann Lee");
		// Two resumes are seeded directly through the DAOs, which reaches the limit. A third
		// create then starts no screen and shows the get-pro message instead.
		resumeWithAllSections("One");
		resumeWithAllSections("Two");
		ResumeReadyMainActivity home = home();
		click(home, R.string.home_create_resume);
		assertNull(nextIntent(home));
		assertEquals(text(R.string.get_pro_message), message(dialog()));
		assertEquals(2, resumeCount());
		// Without a store app Now does nothing instead of crashing.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// The positive button is pressed with no store app installed, and it must not crash.
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void aDatabaseUpgradeRebuildsEveryTable() {
		resumeWithAllSections("Bank");
		ResumeSQLiteHelper helper = new ResumeSQLiteHelper(context());
		// The upgrade is invoked directly. Afterwards no resume remains, and seeding every section
		// again succeeds, which shows that each table was recreated.
		helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
		helper.close();
		assertEquals(0, resumeCount());
		resumeWithAllSections("Bank");
		assertEquals(1, resumeCount());
	}

	@Test
	public void myContactIsSavedAndLeadsHome() {
		acknowledgeFirstMessages();
		ResumeReadyMainActivity home = home();
		click(home, R.string.home_resume_contact);
		Activity contact = next(home);
		SharedPreferences saved = context().getSharedPreferences("mycontact", Context.MODE_PRIVATE);

		// Saving with an empty name shows an alert, starts nothing and writes no preferences at
		// all.
		clickMenu(contact, R.id.menu_contact_save);
		assertEquals(text(R.string.alert_missing_contact_name), message(dialog()));
		assertNull(nextIntent(contact));
		assertTrue(saved.getAll().isEmpty());

		type(contact, R.id.etContactName, "Ann Lee");
		type(contact, R.id.etContactCity, "Toronto");
		clickMenu(contact, R.id.menu_contact_save);
		// Only after the name is filled in does the save write every field, the city included, and
		// then return home.
		assertEquals("Ann Lee", saved.getString("contactName", ""));
		assertEquals("Toronto", saved.getString("city", ""));
		assertSame(ResumeReadyMainActivity.class, next(contact).getClass());
	}

	@Test
	public void resumeInfoAndContactEditorsUpdateTheResume() {
		acknowledgeFirstMessages();
		long id = resumeWithAllSections("Bank");
		ResumeBuilderActivity builder = builder(id);

		builder.findViewById(R.id.sectionResumeInfo).performClick();
		Activity info = next(builder);
		assertEquals("Bank", shown(info, R.id.etResumeInfoName));
		// Clearing the name blocks the save with an alert; a non-empty name saves and returns to
		// the builder.
		type(info, R.id.etResumeInfoName, "");
		clickMenu(info, R.id.menu_resume_info_save);
		assertEquals(text(R.string.alert_missing_resume_name), message(dialog()));
		assertNull(nextIntent(info));
		type(info, R.id.etResumeInfoName, "Bank 2");
		clickMenu(info, R.id.menu_resume_info_save);
		assertSame(ResumeBuilderActivity.class, next(info).getClass());
		assertEquals("Bank 2", resume(id).getResumeName());

		builder.findViewById(R.id.sectionContact).performClick();
		Activity contact = next(builder);
		assertEquals("Ann Lee", shown(contact, R.id.etContactName));
		// Opened from a resume, the contact editor writes to that resume. The saved-contact
		// preferences stay empty.
		type(contact, R.id.etContactPhone, "555");
		clickMenu(contact, R.id.menu_contact_save);
		assertSame(ResumeBuilderActivity.class, next(contact).getClass());
		assertEquals("555", resume(id).getPhone());
		assertEquals(0, context().getSharedPreferences("mycontact", Context.MODE_PRIVATE).getAll().size());
	}

	@Test
	public void objectiveEditorSavesAndAnEmptyObjectiveCanBeCleared() {
		acknowledgeFirstMessages();
		long id = resumeWithAllSections("Bank");
		ResumeBuilderActivity builder = builder(id);
		builder.findViewById(R.id.sectionObjective).performClick();
		Activity objective = next(builder);
		assertSame(EditObjectiveActivity.class, objective.getClass());
		assertEquals("A steady job", shown(objective, R.id.etObjective));
		type(objective, R.id.etObjective, "A better job");
		clickMenu(objective, R.id.menu_objective_save);
		assertSame(ResumeBuilderActivity.class, next(objective).getClass());
		assertEquals("A better job", resume(id).getObjective());

		// An objective of only whitespace counts as missing. The alert leaves the stored objective
		// unchanged until its positive button is pressed, which stores an empty string and returns
		// to the builder.
		type(objective, R.id.etObjective, " ");
		clickMenu(objective, R.id.menu_objective_save);
		AlertDialog alert = dialog();
		assertEquals(text(R.string.alert_missing_objective), message(alert));
		assertEquals("A better job", resume(id).getObjective());
		press(alert, AlertDialog.BUTTON_POSITIVE);
		assertEquals("", resume(id).getObjective());
		assertSame(ResumeBuilderActivity.class, next(objective).getClass());
	}

	@Test
	public void builderSummarizesEverySectionAndEachOpensItsEditor() {
		acknowledgeFirstMessages();
		long id = resumeWithAllSections("Bank");
		ResumeBuilderActivity builder = builder(id);
		// Each summary line shows the first identifying field of the section's single seeded
		// entry.
		assertEquals("A steady job", shown(builder, R.id.tvBuilderObjective));
		assertEquals("Ten years of audits", shown(builder, R.id.tvBuilderQualifications));
		assertEquals("Excel, SQL", shown(builder, R.id.tvBuilderSkills));
		assertEquals("CPA", shown(builder, R.id.tvBuilderCertificates));
		assertEquals("Auditor", shown(builder, R.id.tvBuilderExperiences));
		assertEquals("First aid", shown(builder, R.id.tvBuilderTrainings));
		assertEquals("York University", shown(builder, R.id.tvBuilderEducation));

		// sections and lists are parallel arrays. Each click must start the matching list screen
		// with the same resume id. The screens are not built, only their intents read.
		int[] sections = { R.id.sectionQualifications, R.id.sectionSkills, R.id.sectionCertificates,
				R.id.sectionExperiences, R.id.sectionTrainings, R.id.sectionEducations };
		String[] lists = { "QualificationListActivity", "SkillSetListActivity", "CertificateListActivity",
				"ExperienceListActivity", "TrainingListActivity", "EducationListActivity" };
		for (int i = 0; i < sections.length; i++) {
			builder.findViewById(sections[i]).performClick();
			Intent intent = nextIntent(builder);
			assertTrue(intent.getComponent().getClassName().endsWith(lists[i]));
			assertEquals(id, intent.getLongExtra("resumeId", -1));
		}

		clickMenu(builder, R.id.menu_builder_preview);
		assertSame(ResumePreviewActivity.class, next(builder).getClass());
	}

	@Test
	public void movedSectionsKeepTheirOrderInTheBuilderPreviewAndTextExport() {
		acknowledgeFirstMessages();
		long id = resumeWithAllSections("Bank");
		ResumeBuilderActivity builder = builder(id);
		LinearLayout layout = (LinearLayout) builder.findViewById(R.id.builderLayout);

		// Before any move, children 0 to 2 are info, contact and objective, followed by
		// qualifications, skills, certificates, experiences, trainings and educations. Moving
		// skills up swaps it with qualifications at indexes 3 and 4.
		upButton(builder, R.id.sectionSkills).performClick();
		assertEquals(R.id.sectionSkills, layout.getChildAt(3).getId());
		assertEquals(R.id.sectionQualifications, layout.getChildAt(4).getId());
		// Already first of the movable sections: stays below the objective.
		upButton(builder, R.id.sectionSkills).performClick();
		assertEquals(R.id.sectionObjective, layout.getChildAt(2).getId());
		assertEquals(R.id.sectionSkills, layout.getChildAt(3).getId());
		// Moving trainings down swaps it with educations, so trainings lands at index 8, the last
		// one.
		downButton(builder, R.id.sectionTrainings).performClick();
		assertEquals(R.id.sectionTrainings, layout.getChildAt(8).getId());

		// A second builder for the same id reads the saved order back, which proves the moves were
		// stored and not just laid out.
		LinearLayout reopened = (LinearLayout) builder(id).findViewById(R.id.builderLayout);
		int[] order = { R.id.sectionResumeInfo, R.id.sectionContact, R.id.sectionObjective, R.id.sectionSkills,
				R.id.sectionQualifications, R.id.sectionCertificates, R.id.sectionExperiences,
				R.id.sectionEducations, R.id.sectionTrainings };
		for (int i = 0; i < order.length; i++) {
			assertEquals(order[i], reopened.getChildAt(i).getId());
		}

		ResumePreviewActivity preview = start(ResumePreviewActivity.class,
				new Intent(context(), ResumePreviewActivity.class).putExtra("resumeId", id));
		String html = shadowOf(find(preview.getWindow().getDecorView(), android.webkit.WebView.class))
				.getLastLoadDataWithBaseURL().data;
		// The preview HTML and the text export list the sections in that same stored order.
		assertInOrder(html, "Excel, SQL", "Ten years of audits", "CPA", "Auditor", "York University", "First aid");

		String text = TextFormatter.formatResumeToText(context(), resume(id));
		assertInOrder(text, "Excel, SQL", "Ten years of audits", "CPA", "Auditor", "York University", "First aid");
	}

	private View upButton(Activity builder, int sectionId) {
		// Inside each section row, child 1 is the up button and child 2 is the down button.
		return ((ViewGroup) builder.findViewById(sectionId)).getChildAt(1);
	}

	private View downButton(Activity builder, int sectionId) {
		return ((ViewGroup) builder.findViewById(sectionId)).getChildAt(2);
	}

	private void assertInOrder(String text, String... parts) {
		// Each part has to appear after the previous one. A missing part gives -1, which is never
		// greater than at, so it fails too; for example, a first part found at 10 and a second at
		// 4 fail on the second.
		int at = -1;
		for (String part : parts) {
			int next = text.indexOf(part);
			assertTrue(part + " out of order in " + text, next > at);
			at = next;
		}
	}
}
