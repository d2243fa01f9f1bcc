/*
 * Serves as the app's home screen: each button handler starts one of the feature screens, and the
 * options menu comes from a shared helper, with the about and feedback items pinned to the action
 * bar and home hidden. onCreate sets the layout and initialises the dialog manager. onStart then
 * counts app starts in private preferences and shows a buy-pro alert once the count reaches its
 * threshold. The resume button checks a limit and the saved contact name before choosing which
 * screen to open.
 */
package ca.telvarex.resumereadylite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import ca.telvarex.resumereadylite.achievement.AchievementListActivity;
import ca.telvarex.resumereadylite.builder.EditContactActivity;
import ca.telvarex.resumereadylite.builder.EditResumeInfoActivity;
import ca.telvarex.resumereadylite.output.ExportedFileListActivity;
import ca.telvarex.resumereadylite.resume.ResumeListActivity;
import ca.telvarex.resumereadylite.tips.TipsActivity;
import ca.telvarex.resumereadylite.util.ResumeReadyConstants;
import ca.telvarex.resumereadylite.util.ResumeReadyDialogManager;
import ca.telvarex.resumereadylite.util.ResumeReadySharedMenu;
import ca.telvarex.resumereadylite.util.ResumeReadyUtil;

public class ResumeReadyMainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resume_ready_main);

		// Runs in onCreate, which the platform calls before onStart, so the dialog manager is
		// initialised before remindGoPro can ask it for an alert.
		globalInit();
	}

	@Override
	protected void onStart() {
		super.onStart();
		remindGoPro();
	}

	private void remindGoPro() {
		SharedPreferences appPreference = this.getSharedPreferences("appPref",
				Context.MODE_PRIVATE);

		// The start count is kept in the appPref file under open_times and reads as 0 on first
		// run.
		int openTimes = appPreference.getInt("open_times", 0);
		SharedPreferences.Editor editor = appPreference.edit();

		int menuOpenTimesBeforeReminding = 60;
		// For example, a stored 59 goes to the else branch and is saved as 60; at the next start
		// 60 meets the threshold of 60, so the alert is shown instead of incrementing.
		if (openTimes != 0 && openTimes >= menuOpenTimesBeforeReminding) {
			appPreference.edit().putInt("open_times", 1000);
			ResumeReadyDialogManager.showBuyProAlert(this, ResumeReadyDialogManager.GO_PRO_TYPE_OPENTIMES);
		} else {
			editor.putInt("open_times", openTimes + 1);
			editor.commit();
		}
	}

	private void globalInit() {
		ResumeReadyDialogManager.init(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		ResumeReadySharedMenu.onCreateOptionsMenu(menu, this.getApplicationContext());

		// The about, feedback and home items must already have been added by the shared menu.
		// findItem would return null otherwise, and setVisible would throw.
		menu.findItem(ResumeReadySharedMenu.MENU_ABOUT).setVisible(true)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.findItem(ResumeReadySharedMenu.MENU_FEEDBACK).setVisible(true)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.findItem(ResumeReadySharedMenu.MENU_HOME).setVisible(false);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The shared handler's return value is ignored here, and the item is always passed on to
		// the platform handler as well.
		ResumeReadySharedMenu.onOptionsItemSelected(item, this);

		return super.onOptionsItemSelected(item);
	}

	public void showResumeBuilder(View view) {
		// When the util's limit check for 1 returns true, the buy-pro alert is shown and no
		// builder screen opens.
		if (ResumeReadyUtil.isUpToLimit(1, this)) {
			ResumeReadyDialogManager.showBuyProAlert(this, 2);
		} else {
			SharedPreferences preference = this.getSharedPreferences("mycontact",
					Context.MODE_PRIVATE);
			String contactName = preference.getString("contactName", "");

			// Without a saved contact name the contact editor opens first, marked as coming from a
			// new resume; otherwise resume info editing starts directly.
			if (ResumeReadyUtil.isEmpty(contactName)) {
				Intent intent = new Intent(this, EditContactActivity.class);
				intent.putExtra("from", ResumeReadyConstants.FROM_NEW_RESUME);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, EditResumeInfoActivity.class);
				startActivity(intent);
			}
		}
	}

	public void showResumeList(View view) {
		Intent intent = new Intent(this, ResumeListActivity.class);
		startActivity(intent);
	}

	public void showResumeTips(View view) {
		Intent intent = new Intent(this, TipsActivity.class);
		startActivity(intent);
	}

	public void showAchivements(View view) {
		Intent intent = new Intent(this, AchievementListActivity.class);
		startActivity(intent);
	}

	public void showExportedFileList(View view) {
		Intent intent = new Intent(this, ExportedFileListActivity.class);
		startActivity(intent);
	}

	public void showContact(View view) {
		Intent intent = new Intent(this, EditContactActivity.class);
		intent.putExtra("from", ResumeReadyConstants.FROM_MY_CONTACT);
		startActivity(intent);
	}

}
