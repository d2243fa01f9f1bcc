/*
 * Checks the home screen and the shared menu. It covers where each home button leads, how
 * create-resume routes through the contact editor until a contact is saved, the help, about,
 * feedback, home and tips menu items, the automatic help and tip dialogs that show once each, and
 * the assets behind every screen's help and tip pages. It also checks the tips list and the
 * get-pro reminder. Except where first messages are the subject of the test, each test
 * acknowledges them first so that dialog() returns the dialog under test.
 */
package ca.telvarex.resumereadylite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.widget.ListView;
import android.widget.TextView;

import ca.telvarex.resumereadylite.achievement.AchievementListActivity;
import ca.telvarex.resumereadylite.builder.AbstractBuilderActivity;
import ca.telvarex.resumereadylite.builder.AbstractListActivity;
import ca.telvarex.resumereadylite.builder.EditContactActivity;
import ca.telvarex.resumereadylite.builder.EditObjectiveActivity;
import ca.telvarex.resumereadylite.builder.EditResumeInfoActivity;
import ca.telvarex.resumereadylite.builder.ResumeBuilderActivity;
import ca.telvarex.resumereadylite.output.ExportedFileListActivity;
import ca.telvarex.resumereadylite.resume.ResumeListActivity;
import ca.telvarex.resumereadylite.tips.TipsActivity;
import ca.telvarex.resumereadylite.util.ResumeReadyConstants;
import ca.telvarex.resumereadylite.util.ResumeReadyDialogManager;
import ca.telvarex.resumereadylite.util.ResumeReadySharedMenu;
import ca.telvarex.resumereadylite.util.ResumeReadyUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

public class HomeAndMenuTest extends AppTestCase {

	@Test
	public void homeButtonsOpenTheirScreens() {
		acknowledgeFirstMessages();
		ResumeReadyMainActivity home = home();

		click(home, R.string.home_my_resumes);
		// next() builds the started screen and also consumes its intent, so the following click is
		// read on its own.
		assertSame(ResumeListActivity.class, next(home).getClass());
		click(home, R.string.home_resume_tips);
		assertSame(TipsActivity.class, next(home).getClass());
		click(home, R.string.home_achievement_logs);
		assertSame(AchievementListActivity.class, next(home).getClass());
		click(home, R.string.home_exported_file_list);
		assertSame(ExportedFileListActivity.class, next(home).getClass());
		click(home, R.string.home_resume_contact);
		// The contact screen is only inspected through its intent here. The "from" extra separates
		// this entry point from the create-resume one checked below.
		Intent contact = nextIntent(home);
		assertEquals(EditContactActivity.class.getName(), contact.getComponent().getClassName());
		assertEquals(ResumeReadyConstants.FROM_MY_CONTACT, contact.getIntExtra("from", -1));
	}

	@Test
	public void createResumeAsksForTheContactUntilOneIsSaved() {
		acknowledgeFirstMessages();
		ResumeReadyMainActivity home = home();

		click(home, R.string.home_create_resume);
		Intent first = nextIntent(home);
		assertEquals(EditContactActivity.class.getName(), first.getComponent().getClassName());
		assertEquals(ResumeReadyConstants.FROM_NEW_RESUME, first.getIntExtra("from", -1));

		// Once a contact name is saved, the same button skips the contact editor and goes straight
		// to the resume info editor.
		saveContact("Ann Lee");
		click(home, R.string.home_create_resume);
		assertSame(EditResumeInfoActivity.class, next(home).getClass());
	}

	@Test
	public void sharedMenuShowsHelpAboutFeedbackAndHome() {
		acknowledgeFirstMessages();
		ResumeReadyMainActivity home = home();
		// On the home screen help is offered but the tips item is hidden.
		assertTrue(menu(home).findItem(ResumeReadySharedMenu.MENU_HELP).isVisible());
		assertFalse(menu(home).findItem(ResumeReadySharedMenu.MENU_TIPS).isVisible());

		clickMenu(home, ResumeReadySharedMenu.MENU_HELP);
		assertEquals(text(R.string.menu_help), shadowOf(dialog()).getTitle());
		// The help dialog loads the home screen's own help page, and loadedPage() also checks that
		// the asset exists.
		assertTrue(loadedPage(dialog()).endsWith("help/home.html"));

		clickMenu(home, ResumeReadySharedMenu.MENU_ABOUT);
		assertEquals(ResumeReadyConstants.BASE_DIR + "about.html", loadedPage(dialog()));

		clickMenu(home, ResumeReadySharedMenu.MENU_FEEDBACK);
		// Feedback opens a view intent for the store listing of the app's own package.
		Intent store = nextIntent(home);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=ca.telvarex.resumereadylite", store.getDataString());
		// Without a store app the tap does nothing instead of crashing.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		clickMenu(home, ResumeReadySharedMenu.MENU_FEEDBACK);

		click(home, R.string.home_my_resumes);
		Activity resumes = next(home);
		// Home from another screen starts the main activity again.
		clickMenu(resumes, ResumeReadySharedMenu.MENU_HOME);
		assertSame(ResumeReadyMainActivity.class, next(resumes).getClass());
	}

	@Test
	public void tipsMenuShowsTheScreensTip() {
		acknowledgeFirstMessages();
		saveContact("Ann Lee");
		ResumeReadyMainActivity home = home();
		click(home, R.string.home_create_resume);
		// With a contact already saved, create-resume leads to the resume info editor, whose menu
		// shows the tips item.
		Activity editor = next(home);
		assertTrue(menu(editor).findItem(ResumeReadySharedMenu.MENU_TIPS).isVisible());

		clickMenu(editor, ResumeReadySharedMenu.MENU_TIPS);
		assertEquals(text(R.string.menu_tips), shadowOf(dialog()).getTitle());
		assertTrue(loadedPage(dialog()).endsWith("tip/dialog_resume_info.html"));
	}

	@Test
	public void automaticHelpAndTipShowOnceEach() {
		// First messages are not acknowledged here, so starting the builder shows its help dialog
		// as the latest dialog.
		home();
		Intent builder = new Intent(context(), ResumeBuilderActivity.class);
		start(ResumeBuilderActivity.class, builder);
		AlertDialog help = dialog();
		assertTrue(loadedPage(help).endsWith("help/builder.html"));
		press(help, AlertDialog.BUTTON_POSITIVE);

		// Clearing the record of shown dialogs means a null result below proves that no new dialog
		// appeared.
		ShadowDialog.reset();
		start(ResumeBuilderActivity.class, builder);
		assertEquals(null, ShadowDialog.getLatestDialog());

		// Acknowledging help leaves the first tip still to show.
		assertFalse(ResumeReadyUtil.isFirstMessageShowed(context(), ResumeReadyConstants.MESSAGE_TYPE_TIP));
		// The objective editor shows its first tip as its own dialog, separately from the help
		// that was just acknowledged.
		start(EditObjectiveActivity.class, new Intent(context(), EditObjectiveActivity.class));
		AlertDialog tip = dialog();
		assertTrue(loadedPage(tip).endsWith("tip/dialog_objective.html"));
		press(tip, AlertDialog.BUTTON_POSITIVE);

		ShadowDialog.reset();
		start(EditObjectiveActivity.class, new Intent(context(), EditObjectiveActivity.class));
		assertEquals(null, ShadowDialog.getLatestDialog());
	}

	@Test
	public void everyScreenFindsItsHelpAndTipPages() throws Exception {
		home();
		// helpKey and helpPage are parallel arrays: a screen's page sits at the same index as its
		// simple class name in helpKey.
		List<String> helpKeys = Arrays.asList(context().getResources().getStringArray(R.array.helpKey));
		String[] helpPages = context().getResources().getStringArray(R.array.helpPage);
		ActivityInfo[] screens = context().getPackageManager()
				.getPackageInfo(context().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
		// Loops over every activity declared in the package, so a new screen without a help key or
		// help page fails this test.
		for (ActivityInfo screen : screens) {
			Class<?> type = Class.forName(screen.name);
			String key = type.getSimpleName();
			assertTrue("help for " + key, helpKeys.contains(key));
			assertPageExists(ResumeReadyConstants.BASE_DIR_HELP + helpPages[helpKeys.indexOf(key)]);
			// Tips are expected for subclasses of the two abstract builder and list bases and for
			// the resume builder, each keyed by simple class name.
			boolean offersTips = AbstractBuilderActivity.class.isAssignableFrom(type)
					|| AbstractListActivity.class.isAssignableFrom(type) || type == ResumeBuilderActivity.class;
			if (offersTips) {
				String tip = ResumeReadyDialogManager.getDialogTipMap().get(key);
				assertTrue("tip for " + key, tip != null);
				assertPageExists(ResumeReadyConstants.BASE_DIR_TIP + tip);
			}
		}
	}

	@Test
	public void tipsListShowsTitlesAndATapShowsThatTip() {
		acknowledgeFirstMessages();
		ResumeReadyMainActivity home = home();
		click(home, R.string.home_resume_tips);
		TipsActivity tips = (TipsActivity) next(home);
		ListView list = tips.getListView();
		String[] titles = context().getResources().getStringArray(R.array.tipTitles);
		// The list has one row for each entry in tipTitles.
		assertEquals(titles.length, list.getAdapter().getCount());
		// Populating the items lays out the rows, so getChildAt returns views instead of null.
		shadowOf(list).populateItems();
		assertEquals(titles[1], ((TextView) list.getChildAt(1)).getText().toString());

		// Tapping row 1 shows title 1 and loads entry 1 of the tip page array, so titles and pages
		// are matched by index.
		shadowOf(list).performItemClick(1);
		assertEquals(titles[1], shadowOf(dialog()).getTitle());
		assertEquals(ResumeReadyConstants.BASE_DIR_TIP + ResumeReadyDialogManager.getTipPageNameArray()[1],
				loadedPage(dialog()));
	}

	@Test
	public void getProRemindsOfTheOpenTimesAfterSixtyCountedStarts() {
		acknowledgeFirstMessages();
		android.content.SharedPreferences appPref = context().getSharedPreferences("appPref", Context.MODE_PRIVATE);
		// The stored count is set to 59. The first start raises it to 60 and shows no reminder;
		// the next start then shows the open-times reminder rather than the general get-pro
		// message.
		appPref.edit().putInt("open_times", 59).commit();
		home();
		assertEquals(60, appPref.getInt("open_times", 0));
		assertEquals(null, ShadowDialog.getLatestDialog());

		home();
		AlertDialog reminder = dialog();
		assertEquals(text(R.string.get_pro), shadowOf(reminder).getTitle());
		assertEquals(text(R.string.get_pro_message_open_times), message(reminder));
		assertNotSame(text(R.string.get_pro_message), message(reminder));
	}
}
