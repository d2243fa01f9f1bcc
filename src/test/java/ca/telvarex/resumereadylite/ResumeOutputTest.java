/*
 * Checks what the app produces from a stored resume and how resumes are removed or copied: the
 * resume list, the preview, delete, copy, exports to text, HTML and PDF, sharing, and the exported
 * file list. setUp acknowledges first messages, marks external storage as mounted and seeds one
 * full resume whose id the tests compare against. Exported files are read back from the
 * ResumeReadyLite folder on external storage, with PDF text pulled out through iText.
 */
package ca.telvarex.resumereadylite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import ca.telvarex.resumereadylite.bo.Resume;
import ca.telvarex.resumereadylite.builder.EditContactActivity;
import ca.telvarex.resumereadylite.builder.ResumeBuilderActivity;
import ca.telvarex.resumereadylite.db.ResumeDao;
import ca.telvarex.resumereadylite.db.ResumeSQLiteHelper;
import ca.telvarex.resumereadylite.output.ExportedFileListActivity;
import ca.telvarex.resumereadylite.resume.CopyResumeActivity;
import ca.telvarex.resumereadylite.resume.ResumeListActivity;
import ca.telvarex.resumereadylite.resume.ResumePreviewActivity;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ResumeOutputTest extends AppTestCase {

	/**
	 * Id of the resume that setUp seeds for each test.
	 */
	private long resumeId;

	@Before
	public void setUp() {
		acknowledgeFirstMessages();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		resumeId = resumeWithAllSections("Bank");
	}

	private File exportDir() {
		// The folder exports are written to; tests read results from it and also place files in it
		// directly.
		return new File(Environment.getExternalStorageDirectory(), "ResumeReadyLite");
	}

	private ResumeListActivity resumeList() {
		ResumeReadyMainActivity home = home();
		click(home, R.string.home_my_resumes);
		return (ResumeListActivity) next(home);
	}

	private ResumePreviewActivity preview(long id) {
		return start(ResumePreviewActivity.class,
				new Intent(context(), ResumePreviewActivity.class).putExtra("resumeId", id));
	}

	private int childRows(long id) {
		// Counts child rows through the loaded resume object, which is what the screens also see.
		Resume resume = resume(id);
		return resume.getQualificationList().size() + resume.getSkillSetList().size()
				+ resume.getCertificateList().size() + resume.getExperienceList().size()
				+ resume.getTrainingList().size() + resume.getEducationList().size();
	}

	/** Rows of every table that belong to the resume, counted in the database itself. */
	private long storedRows(long id) {
		// Counts rows in the database itself: the resume by _id and each child table by resume_id.
		// The seeded resume gives 1 + 6 = 7.
		ResumeSQLiteHelper helper = new ResumeSQLiteHelper(context());
		SQLiteDatabase db = helper.getReadableDatabase();
		String[] args = { String.valueOf(id) };
		long rows = DatabaseUtils.queryNumEntries(db, "resume", "_id = ?", args);
		for (String table : new String[] { "qualification", "skill_set", "certificate", "experience", "training",
				"education" }) {
			rows += DatabaseUtils.queryNumEntries(db, table, "resume_id = ?", args);
		}
		helper.close();
		return rows;
	}

	private String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void listShowsEachResumeAndATapOpensItsPreview() {
		ResumeListActivity list = resumeList();
		assertEquals(1, list.getListAdapter().getCount());
		// Passing a null convertView makes the adapter build a fresh row for position 0.
		View row = list.getListAdapter().getView(0, null, list.getListView());
		assertEquals("Bank", ((TextView) row.findViewById(R.id.tvResumeName)).getText().toString());
		assertEquals("Analyst", ((TextView) row.findViewById(R.id.tvPosition)).getText().toString());
		String stamps = ((TextView) row.findViewById(R.id.tvTimeStamps)).getText().toString();
		assertTrue(stamps, stamps.startsWith(text(R.string.created) + ": ")
				&& stamps.contains(", " + text(R.string.modified) + ": "));

		shadowOf(list.getListView()).performItemClick(0);
		Intent preview = nextIntent(list);
		assertEquals(ResumePreviewActivity.class.getName(), preview.getComponent().getClassName());
		assertEquals(resumeId, preview.getLongExtra("resumeId", -1));
	}

	@Test
	public void addFromTheListChecksTheLimitThenTheContact() {
		ResumeListActivity list = resumeList();
		clickMenu(list, R.id.menu_add);
		Intent contact = nextIntent(list);
		assertEquals(EditContactActivity.class.getName(), contact.getComponent().getClassName());
		// Adding from the list passes 1 as the "from" extra.
		assertEquals(1, contact.getIntExtra("from", -1));

		saveContact("Ann Lee");
		clickMenu(list, R.id.menu_add);
		// Strips the package part of the class name so that only the simple name is compared.
		assertEquals("EditResumeInfoActivity", nextIntent(list).getComponent().getShortClassName().replaceAll(".*\\.", ""));

		// A second resume reaches the limit, so add starts nothing and shows the get-pro message.
		resumeWithAllSections("Second");
		clickMenu(list, R.id.menu_add);
		assertNull(nextIntent(list));
		assertEquals(text(R.string.get_pro_message), message(dialog()));

		// The up button leads from the list to the main screen.
		clickMenu(list, android.R.id.home);
		assertEquals(ResumeReadyMainActivity.class.getName(), nextIntent(list).getComponent().getClassName());
	}

	@Test
	public void previewShowsTheWholeResumeAndLeadsToTheBuilderAndUp() {
		ResumePreviewActivity preview = preview(resumeId);
		String html = shadowOf((WebView) preview.findViewById(R.id.wvPreviewResume)).getLastLoadDataWithBaseURL().data;
		// The parts below show the preview's formatting. A phone of 4165550123 shows as "(416)
		// 555-0123", and a certificate dated 5, 6, 2015 as "05/06/2015". An end of 0/0 shows the
		// present label after "03/2016 - ", and each achievement line becomes an <li>.
		for (String part : new String[] { text(R.string.resume_info), "Bank", "Analyst", "for the bank", "Ann Lee",
				"ann@example.com", "(416) 555-0123", "1 Main St, Toronto, ON, M1M 1M1", "A steady job",
				"Ten years of audits", "Tools: Excel, SQL", "CPA, 05/06/2015", "Auditor", "Big Four, Toronto",
				"03/2016 - " + text(R.string.present), "<li>Led audits</li>", "<li>Cut costs</li>",
				"First aid, 04/2019", "BCom", "Accounting, York University, 09/2008 - 06/2012" }) {
			assertTrue(part, html.contains(part));
		}

		click(preview, R.string.menu_edit);
		Intent builder = nextIntent(preview);
		assertEquals(ResumeBuilderActivity.class.getName(), builder.getComponent().getClassName());
		assertEquals(resumeId, builder.getLongExtra("resumeId", -1));
		// Edit from the preview passes 2 as the "from" extra, along with the resume id.
		assertEquals(2, builder.getIntExtra("from", -1));

		clickMenu(preview, android.R.id.home);
		assertEquals(ResumeListActivity.class.getName(), nextIntent(preview).getComponent().getClassName());
	}

	@Test
	public void deleteAsksThenRemovesTheResumeAndAllItsRows() {
		long other = resumeWithAllSections("Other");
		ResumePreviewActivity preview = preview(resumeId);
		clickMenu(preview, R.id.menu_preview_delete);
		assertEquals(text(R.string.delete_resume_confirmation), message(dialog()));
		// Cancelling the confirmation keeps both resumes.
		press(dialog(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals(2, resumeCount());

		clickMenu(preview, R.id.menu_preview_delete);
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, resumeCount());
		assertSame(ResumeListActivity.class, next(preview).getClass());
		// After the delete the preview finishes, so back does not return to a resume that is gone.
		assertTrue("the deleted resume stays previewed", preview.isFinishing());
		ResumeDao resumeDao = new ResumeDao(context());
		resumeDao.open();
		assertNull(resumeDao.getResume(resumeId));
		resumeDao.close();
		assertEquals(0, storedRows(resumeId));
		// Every row of the deleted resume is gone, while the other resume keeps its 7 rows.
		assertEquals(7, storedRows(other));
	}

	@Test
	public void copyPrefillsTheNameAndCopiesEveryRowUnderANewId() {
		ResumePreviewActivity preview = preview(resumeId);
		click(preview, R.string.menu_copy);
		Activity copy = next(preview);
		assertSame(CopyResumeActivity.class, copy.getClass());
		assertEquals("Copy of Bank", shown(copy, R.id.etResumeInfoName));
		type(copy, R.id.etResumeInfoPosition, "Auditor");
		clickMenu(copy, R.id.menu_resume_info_save);
		assertSame(ResumeListActivity.class, next(copy).getClass());
		assertTrue("the saved copy form stays behind the list", copy.isFinishing());

		assertEquals(2, resumeCount());
		// The copy is looked up as the id just after the seeded resume, because it is the only
		// other resume created in this test.
		long copyId = resumeId + 1;
		Resume copied = resume(copyId);
		assertEquals("Copy of Bank", copied.getResumeName());
		assertEquals("Auditor", copied.getPosition());
		assertEquals("Ann Lee", copied.getContactName());
		assertEquals("A steady job", copied.getObjective());
		// The copy holds its own six child rows, and the source keeps its six.
		assertEquals(6, childRows(copyId));
		assertEquals("Led audits\nCut costs", copied.getExperienceList().get(0).getAchievements());
		assertEquals(6, childRows(resumeId));

		// With two resumes stored, copying again hits the limit.
		click(preview(copyId), R.string.menu_copy);
		assertEquals(text(R.string.get_pro_message), message(dialog()));
	}

	@Test
	public void exportWritesTheChosenFormatsAndListsThem() throws Exception {
		ResumePreviewActivity preview = preview(resumeId);
		click(preview, R.string.menu_export);
		AlertDialog export = dialog();
		// The format checkboxes live in the export dialog's own view, and none is checked by
		// default.
		View choices = shadowOf(export).getView();
		((CheckBox) choices.findViewById(R.id.cbText)).setChecked(true);
		((CheckBox) choices.findViewById(R.id.cbHtml)).setChecked(true);
		((CheckBox) choices.findViewById(R.id.cbPdf)).setChecked(true);
		press(export, AlertDialog.BUTTON_POSITIVE);
		assertSame(ExportedFileListActivity.class, next(preview).getClass());

		String txt = read(new File(exportDir(), "Bank.txt"));
		// The text export starts with the raw contact lines and marks list items with "-". Its
		// open end date reads "Present".
		assertTrue(txt, txt.startsWith("Ann Lee\nann@example.com\n4165550123\n1 Main St, Toronto, ON, M1M 1M1\n"));
		assertTrue(txt.contains("-Ten years of audits") && txt.contains("Big Four, Toronto 03/2016 - Present")
				&& txt.contains("-Cut costs") && txt.contains("First aid, 04/2019"));
		String html = read(new File(exportDir(), "Bank.html"));
		// The HTML export leaves out the resume info block that the preview shows.
		assertTrue(html.contains("York University") && !html.contains(text(R.string.resume_info)));
		PdfReader reader = new PdfReader(new File(exportDir(), "Bank.pdf").getPath());
		// Only page 1 is read, and it must also carry the page marker "- 1 -".
		String pdf = PdfTextExtractor.getTextFromPage(reader, 1);
		reader.close();
		for (String part : new String[] { "Ann Lee", "(416) 555-0123", "Ten years of audits", "Tools: Excel, SQL",
				"CPA, 05/06/2015", "Big Four", "03/2016 - Present", "Led audits", "York University", "- 1 -" }) {
			assertTrue(part + " in " + pdf, pdf.contains(part));
		}
	}

	@Test
	public void exportWithNoFormatOrNoStorageAlerts() {
		ResumePreviewActivity preview = preview(resumeId);
		click(preview, R.string.menu_export);
		AlertDialog export = dialog();
		// Pressing OK with no format chosen replaces the export dialog with an alert and starts
		// nothing.
		press(export, AlertDialog.BUTTON_POSITIVE);
		assertNotSame(export, dialog());
		assertEquals(text(R.string.alert_missing_export_format), message(dialog()));
		assertNull(nextIntent(preview));

		// With storage removed, a chosen format shows the storage warning and writes no file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		click(preview, R.string.menu_export);
		((CheckBox) shadowOf(dialog()).getView().findViewById(R.id.cbText)).setChecked(true);
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(text(R.string.storage_warning_message), message(dialog()));
		assertNull(nextIntent(preview));
		assertFalse(new File(exportDir(), "Bank.txt").exists());
	}

	@Test
	public void shareSendsTheOneChosenFile() {
		ResumePreviewActivity preview = preview(resumeId);
		click(preview, R.string.menu_share);
		// Pressing OK without changing anything shares the text format, writing Bank.txt and
		// attaching it as the stream.
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		Intent sendAsOpened = nextIntent(preview);
		assertEquals("text/plain", sendAsOpened.getType());
		assertEquals(new File(exportDir(), "Bank.txt"), new File(((Uri) sendAsOpened.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()));
		assertTrue(new File(exportDir(), "Bank.txt").length() > 0);

		click(preview, R.string.menu_share);
		AlertDialog share = dialog();
		((RadioGroup) shadowOf(share).getView()).check(R.id.rbPdf);
		press(share, AlertDialog.BUTTON_POSITIVE);

		Intent send = nextIntent(preview);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("application/pdf", send.getType());
		assertEquals("Bank.pdf", send.getStringExtra(Intent.EXTRA_SUBJECT));
		Uri attached = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(new File(exportDir(), "Bank.pdf"), new File(attached.getPath()));
		assertTrue(new File(attached.getPath()).length() > 0);
		// Sharing writes only the chosen format, so no HTML file appears.
		assertFalse(new File(exportDir(), "Bank.html").exists());
	}

	@Test
	public void exportedFilesCanBeViewedSentAndDeleted() throws Exception {
		// Files are written straight into the export folder, so the list shows exactly these two.
		exportDir().mkdirs();
		Files.write(new File(exportDir(), "a.html").toPath(), "<p>a</p>".getBytes());
		Files.write(new File(exportDir(), "b.txt").toPath(), "b".getBytes());
		ResumeReadyMainActivity home = home();
		click(home, R.string.home_exported_file_list);
		ListActivity files = (ListActivity) next(home);
		assertEquals(2, files.getListAdapter().getCount());
		assertEquals("a.html", files.getListAdapter().getItem(0));

		shadowOf(files.getListView()).performItemClick(0);
		assertEquals(text(R.string.action), shadowOf(dialog()).getTitle());
		// The action dialog's items are, in order, view, send and delete.
		shadowOf(dialog()).clickOnItem(0);
		Intent view = nextIntent(files);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("text/html", view.getType());
		assertEquals(new File(exportDir(), "a.html"), new File(view.getData().getPath()));

		shadowOf(files.getListView()).performItemClick(1);
		shadowOf(dialog()).clickOnItem(1);
		Intent send = nextIntent(files);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(new File(exportDir(), "b.txt"), new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()));

		shadowOf(files.getListView()).performItemClick(1);
		shadowOf(dialog()).clickOnItem(2);
		assertEquals(text(R.string.delete_exported_file_confirmation), message(dialog()));
		// Cancelling keeps the file. Confirming deletes it and restarts the list, which then shows
		// one file.
		press(dialog(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(new File(exportDir(), "b.txt").exists());
		shadowOf(files.getListView()).performItemClick(1);
		shadowOf(dialog()).clickOnItem(2);
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertFalse(new File(exportDir(), "b.txt").exists());
		assertEquals(1, ((ListActivity) next(files)).getListAdapter().getCount());
		// a.html remains in the folder after b.txt is deleted.
		assertNotEquals(0, exportDir().list().length);
	}
}
