/*
 * Runs the app under Robolectric the way a user would. Tests seed resumes and the saved contact
 * through the DAOs and shared preferences, build a screen with setup(), and then follow the intent
 * that screen started last with next() to build the screen that comes after it. Dialogs are
 * reached through the latest dialog shown, and pressing a button idles the main looper so the work
 * it posts has run before the test checks anything. Views are found by walking the view tree,
 * either by class or by exact shown text.
 */
package ca.telvarex.resumereadylite;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import ca.telvarex.resumereadylite.bo.Resume;
import ca.telvarex.resumereadylite.db.CertificateDao;
import ca.telvarex.resumereadylite.db.EducationDao;
import ca.telvarex.resumereadylite.db.ExperienceDao;
import ca.telvarex.resumereadylite.db.QualificationDao;
import ca.telvarex.resumereadylite.db.ResumeDao;
import ca.telvarex.resumereadylite.db.ResumeDatabaseHelper;
import ca.telvarex.resumereadylite.db.SkillSetDao;
import ca.telvarex.resumereadylite.db.TrainingDao;
import ca.telvarex.resumereadylite.util.ResumeReadyConstants;
import ca.telvarex.resumereadylite.util.ResumeReadyUtil;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;

/**
 * Drives the app as a user would: starts the launcher screen, follows the intents each screen
 * starts, presses menu items and dialog buttons.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	/**
	 * Every helper reads resources, preferences and databases through this one application, so
	 * data the test seeds and data the screens read end up in the same place.
	 */
	protected Context context() {
		return RuntimeEnvironment.getApplication();
	}

	protected String text(int resId) {
		return context().getString(resId);
	}

	/** The automatic help and tip dialogs are acknowledged, so they stay out of the way. */
	protected void acknowledgeFirstMessages() {
		// Both flags are set, because a help or tip dialog that still pops up would become the
		// latest dialog and hide the one a test wants from dialog().
		ResumeReadyUtil.setFirstMessageShowed(context(), ResumeReadyConstants.MESSAGE_TYPE_HELP, true);
		ResumeReadyUtil.setFirstMessageShowed(context(), ResumeReadyConstants.MESSAGE_TYPE_TIP, true);
	}

	/**
	 * Writes the saved contact that the create-resume path looks for. commit() writes
	 * synchronously, so the next screen built sees the contact at once.
	 */
	protected void saveContact(String name) {
		context().getSharedPreferences("mycontact", Context.MODE_PRIVATE).edit().putString("contactName", name)
				.putString("email", "ann@example.com").putString("phone", "4165550123").commit();
	}

	/** A resume with one entry in every section, written the way the editors write them. */
	protected long resumeWithAllSections(String name) {
		// Each DAO is opened, used and closed before the next one. The result is one resume row
		// plus six child rows, seven in all, which is the count ResumeOutputTest.storedRows
		// expects. The tests read the one-argument update back as the objective.
		ResumeDao resumeDao = new ResumeDao(context());
		resumeDao.open();
		long id = resumeDao.createResume(name, "Analyst", "for the bank");
		resumeDao.updateResume("Ann Lee", "ann@example.com", "4165550123", "1 Main St", "Toronto", "ON", "M1M 1M1", id);
		resumeDao.updateResume("A steady job", id);
		resumeDao.close();
		QualificationDao qualificationDao = new QualificationDao(context());
		qualificationDao.open();
		qualificationDao.createQualification("Ten years of audits", id);
		qualificationDao.close();
		SkillSetDao skillSetDao = new SkillSetDao(context());
		skillSetDao.open();
		skillSetDao.createSkillSet("Tools", "Excel, SQL", id);
		skillSetDao.close();
		CertificateDao certificateDao = new CertificateDao(context());
		certificateDao.open();
		certificateDao.createCertificate("CPA", 5, 6, 2015, id);
		certificateDao.close();
		ExperienceDao experienceDao = new ExperienceDao(context());
		experienceDao.open();
		// An end month and year of 0 is shown as the present in the preview and the exports. The
		// two newline-separated achievements become two separate items.
		experienceDao.createExperience("Auditor", "Big Four", "Toronto", 3, 2016, 0, 0, "Led audits\nCut costs", id);
		experienceDao.close();
		TrainingDao trainingDao = new TrainingDao(context());
		trainingDao.open();
		trainingDao.createTraining("First aid", 4, 2019, id);
		trainingDao.close();
		EducationDao educationDao = new EducationDao(context());
		educationDao.open();
		educationDao.createEducation("BCom", "Accounting", "York University", 9, 2008, 6, 2012, id);
		educationDao.close();
		// Callers pass this generated id as the "resumeId" extra when they start screens.
		return id;
	}

	protected Resume resume(long id) {
		return ResumeDatabaseHelper.getInstance().getFullResume(context(), id);
	}

	protected int resumeCount() {
		return ResumeDatabaseHelper.getInstance().getResumeCount(context());
	}

	protected ResumeReadyMainActivity home() {
		// setup() takes the activity through create, start and resume, so views, menus and any
		// automatic dialog already exist when this returns.
		return Robolectric.buildActivity(ResumeReadyMainActivity.class).setup().get();
	}

	protected <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The screen that the given one started last, started in turn. */
	protected Activity next(Activity from) {
		// Robolectric removes the intent it returns here, so each call sees the next unread start.
		// If nextIntent() is called first, next() has nothing left to read and its assertion
		// fails.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		try {
			// The class is taken from the intent's component, and the same intent is passed to the
			// new activity so it receives the extras.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	protected Intent nextIntent(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	protected Menu menu(Activity activity) {
		// Only onCreateOptionsMenu runs on this menu, and each call builds a fresh one.
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		return menu;
	}

	protected void clickMenu(Activity activity, int itemId) {
		// Sends the item to the activity's item handler by id, without building a menu first.
		shadowOf(activity).clickMenuItem(itemId);
	}

	protected AlertDialog dialog() {
		// Returns the latest dialog from any screen. The cast fails if that dialog is not an
		// AlertDialog.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	protected String message(AlertDialog dialog) {
		// String.valueOf turns a missing message into the text "null" rather than throwing.
		return String.valueOf(shadowOf(dialog).getMessage());
	}

	protected void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Dialog button handlers run as posted messages, so idling the main looper makes their
		// effects visible before the test's next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The page that the dialog's web view loads, checked to exist among the assets. */
	protected String loadedPage(AlertDialog dialog) {
		// The first WebView in a depth-first walk of the dialog's own view is used.
		WebView webView = find(shadowOf(dialog).getView(), WebView.class);
		String url = shadowOf(webView).getLastLoadedUrl();
		assertPageExists(url);
		return url;
	}

	protected void assertPageExists(String url) {
		// The URL must start with BASE_DIR. Stripping that prefix leaves the asset path, so
		// BASE_DIR + "about.html" opens the asset "about.html".
		String path = url.substring(ResumeReadyConstants.BASE_DIR.length());
		try (InputStream in = context().getAssets().open(path)) {
			// An empty asset gives -1 from read() and fails the check. So does one whose first
			// byte is 0.
			assertTrue(in.read() > 0);
		} catch (Exception e) {
			throw new AssertionError("missing page " + url, e);
		}
	}

	protected void click(Activity activity, int textResId) {
		// Matches the full text exactly. Buttons qualify as well, since they are TextViews.
		View view = findByText(activity.getWindow().getDecorView(), text(textResId));
		assertNotNull(text(textResId), view);
		view.performClick();
	}

	protected void type(Activity activity, int editTextId, String value) {
		((EditText) activity.findViewById(editTextId)).setText(value);
	}

	/**
	 * Throws ClassCastException if the id does not belong to a TextView.
	 */
	protected String shown(Activity activity, int textViewId) {
		return ((TextView) activity.findViewById(textViewId)).getText().toString();
	}

	/**
	 * Walks the tree depth-first in pre-order and checks the root itself first. It returns null
	 * when nothing matches.
	 */
	protected <V extends View> V find(View root, Class<V> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				V found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private View findByText(View root, String text) {
		// contentEquals compares characters, so styled or spanned text still matches plain text.
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = findByText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
