/*
 * Drives the achievement list and editor through the helpers of AppTestCase. The tests cover
 * adding, changing and deleting an entry, the date checks the editor makes before it saves, and
 * the ten-entry limit on the list. Seed rows are written straight through AchievementDao before
 * the list opens, so each test knows what the list holds. Row text is read by asking the list
 * adapter to build the view for a position.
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
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import ca.telvarex.resumereadylite.achievement.AchievementListActivity;
import ca.telvarex.resumereadylite.achievement.EditAchievementActivity;
import ca.telvarex.resumereadylite.db.AchievementDao;

import org.junit.Before;
import org.junit.Test;

public class AchievementsTest extends AppTestCase {

	/**
	 * The order here fixes the meaning of the values given to fill: details, then date, month and
	 * year.
	 */
	private final int[] fields = { R.id.etAchievementDetails, R.id.etAchievementDoneDate,
			R.id.etAchievementDoneMonth, R.id.etAchievementDoneYear };

	@Before
	public void setUp() {
		acknowledgeFirstMessages();
	}

	private AchievementListActivity achievements() {
		ResumeReadyMainActivity home = home();
		click(home, R.string.home_achievement_logs);
		return (AchievementListActivity) next(home);
	}

	/**
	 * The row view is built fresh, with no view to recycle, and the test reads the text of one of
	 * its TextViews.
	 */
	private String row(AchievementListActivity list, int position, int textViewId) {
		View row = list.getListAdapter().getView(position, null, list.getListView());
		return ((TextView) row.findViewById(textViewId)).getText().toString();
	}

	/**
	 * At least fields.length values are needed, or the loop throws ArrayIndexOutOfBoundsException;
	 * any extra values are ignored.
	 */
	private void fill(Activity editor, String... values) {
		for (int i = 0; i < fields.length; i++) {
			type(editor, fields[i], values[i]);
		}
	}

	/**
	 * Entry i is named "Award " + i, has type "Awards", date and month 0, and year 2000 + i. So
	 * log(1) gives "Award 0", which the list shows with the date "2000".
	 */
	private void log(int count) {
		AchievementDao achievementDao = new AchievementDao(context());
		achievementDao.open();
		for (int i = 0; i < count; i++) {
			achievementDao.createAchievement("Award " + i, "Awards", 0, 0, 2000 + i);
		}
		achievementDao.close();
	}

	@Test
	public void addChangeAndDeleteAnAchievement() {
		log(1);
		AchievementListActivity list = achievements();
		clickMenu(list, R.id.menu_achievements_add);
		Activity editor = next(list);
		assertFalse(menu(editor).findItem(R.id.menu_achievement_delete).isVisible());
		// Date 5, month 6 and year 2015 are expected to show as "05/06/2015". Spinner position 1
		// is expected to read "Scholarships", and the new 2015 entry is expected above the seeded
		// 2000 one.
		fill(editor, "Dean's list", "5", "6", "2015");
		((Spinner) editor.findViewById(R.id.spinnerAchievementType)).setSelection(1);
		clickMenu(editor, R.id.menu_achievement_save);
		assertTrue("the saved form stays behind the list", editor.isFinishing());

		list = (AchievementListActivity) next(editor);
		assertEquals(2, list.getListAdapter().getCount());
		assertEquals("Dean's list", row(list, 0, R.id.tvRowAchievementDetails));
		assertEquals("Scholarships", row(list, 0, R.id.tvRowAchievementType));
		assertEquals("05/06/2015", row(list, 0, R.id.tvRowAchievementDate));
		assertEquals("2000", row(list, 1, R.id.tvRowAchievementDate));

		shadowOf(list.getListView()).performItemClick(0);
		editor = next(list);
		assertEquals("Dean's list", shown(editor, R.id.etAchievementDetails));
		assertEquals("Scholarships",
				((Spinner) editor.findViewById(R.id.spinnerAchievementType)).getSelectedItem().toString());
		assertEquals("06", shown(editor, R.id.etAchievementDoneMonth));
		type(editor, R.id.etAchievementDetails, "Dean's honour list");
		clickMenu(editor, R.id.menu_achievement_save);
		list = (AchievementListActivity) next(editor);
		assertEquals("Dean's honour list", row(list, 0, R.id.tvRowAchievementDetails));

		shadowOf(list.getListView()).performItemClick(0);
		editor = next(list);
		assertTrue(menu(editor).findItem(R.id.menu_achievement_delete).isVisible());
		clickMenu(editor, R.id.menu_achievement_delete);
		assertEquals(text(R.string.delete_achievement_confirmation), message(dialog()));
		// Cancelling must start nothing. The delete is only checked once it has been confirmed,
		// and after it just the seeded entry remains.
		press(dialog(), AlertDialog.BUTTON_NEGATIVE);
		assertNull(nextIntent(editor));
		clickMenu(editor, R.id.menu_achievement_delete);
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		list = (AchievementListActivity) next(editor);
		assertEquals(1, list.getListAdapter().getCount());
		assertEquals("Award 0", row(list, 0, R.id.tvRowAchievementDetails));
	}

	@Test
	public void dateRules() {
		Activity editor = start(EditAchievementActivity.class, new android.content.Intent());
		int save = R.id.menu_achievement_save;
		// Each row pairs four field values with the alert that saving them must raise. For
		// example, date "32" gives alert_invalid_date, and year "15" gives alert_invalid_year.
		Object[][] refused = { { new String[] { "", "", "", "" }, R.string.alert_missing_achievement_details },
				{ new String[] { "Award", "5", "", "2015" }, R.string.alert_missing_month },
				{ new String[] { "Award", "5", "6", "" }, R.string.alert_missing_year },
				{ new String[] { "Award", "", "6", "" }, R.string.alert_missing_year },
				{ new String[] { "Award", "32", "6", "2015" }, R.string.alert_invalid_date },
				{ new String[] { "Award", "", "13", "2015" }, R.string.alert_invalid_month },
				{ new String[] { "Award", "", "", "15" }, R.string.alert_invalid_year } };
		// The same editor is refilled for every case, and each refused save must leave no next
		// activity.
		for (Object[] refusal : refused) {
			fill(editor, (String[]) refusal[0]);
			clickMenu(editor, save);
			assertEquals(text((Integer) refusal[1]), message(dialog()));
			assertNull(nextIntent(editor));
		}

		// A year alone is accepted and shows as just "2015".
		fill(editor, "Award", "", "", "2015");
		clickMenu(editor, save);
		AchievementListActivity list = (AchievementListActivity) next(editor);
		assertEquals("2015", row(list, 0, R.id.tvRowAchievementDate));
	}

	@Test
	public void theLimitOfTenShowsGetProAndOpensNoEditor() {
		// Ten seeded entries reach the limit. Add must then open no editor, show the get_pro
		// message and leave the list in place.
		log(10);
		AchievementListActivity list = achievements();
		assertEquals(10, list.getListAdapter().getCount());
		clickMenu(list, R.id.menu_achievements_add);
		assertNull(nextIntent(list));
		assertEquals(text(R.string.get_pro_message), message(dialog()));
		assertSame(AchievementListActivity.class, list.getClass());
	}
}
