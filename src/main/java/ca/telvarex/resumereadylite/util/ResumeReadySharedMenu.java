/*
 * Adds five shared entries to an activity's options menu and routes their selections to dialogs,
 * the store page or the home screen. An activity calls onCreateOptionsMenu while building its
 * menu, then passes each selected item to onOptionsItemSelected. A false return means the item was
 * not one of these five, and the activity should handle it itself.
 */
package ca.telvarex.resumereadylite.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;

import ca.telvarex.resumereadylite.R;
import ca.telvarex.resumereadylite.ResumeReadyMainActivity;

public class ResumeReadySharedMenu {

	/**
	 * onOptionsItemSelected switches on these fixed IDs, so any item an activity adds itself must
	 * use a different ID to avoid being taken over here.
	 */
	public static final int MENU_HELP = 1001;
	public static final int MENU_TIPS = 1002;
	public static final int MENU_ABOUT = 1003;
	public static final int MENU_FEEDBACK = 1004;
	public static final int MENU_HOME = 1005;

	/**
	 * Lint suppression for the SHOW_AS_ACTION_* constants, which are copied into the code as
	 * numbers when it is compiled.
	 */
	@SuppressLint("InlinedApi")
	public static void onCreateOptionsMenu(Menu menu, Context ctx) {
		menu.add(Menu.NONE, MENU_TIPS, Menu.CATEGORY_SECONDARY, ctx.getString(R.string.menu_tips)).setIcon(
				R.drawable.ab_ic_tips);
		// Tips is added but hidden. An activity must call setVisible(true) on MENU_TIPS for it to
		// appear.
		menu.findItem(MENU_TIPS).setVisible(false).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		menu.add(Menu.NONE, MENU_HELP, Menu.CATEGORY_SECONDARY, ctx.getString(R.string.menu_help)).setIcon(
				R.drawable.ab_ic_help);
		menu.findItem(MENU_HELP).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		menu.add(Menu.NONE, MENU_ABOUT, Menu.CATEGORY_SECONDARY, ctx.getString(R.string.menu_about)).setIcon(
				R.drawable.ab_ic_about);
		// About, feedback and home are set to collapse their action view instead of always showing
		// in the bar.
		menu.findItem(MENU_ABOUT).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

		menu.add(Menu.NONE, MENU_FEEDBACK, Menu.CATEGORY_SECONDARY, ctx.getString(R.string.menu_feedback)).setIcon(
				R.drawable.ab_ic_feedback);
		menu.findItem(MENU_FEEDBACK).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

		menu.add(Menu.NONE, MENU_HOME, Menu.CATEGORY_SECONDARY, ctx.getString(R.string.menu_home)).setIcon(
				R.drawable.ab_ic_home);
		menu.findItem(MENU_HOME).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
	}

	/**
	 * Returns true for the five shared IDs and false for any other ID, so the caller can fall back
	 * to its own handling.
	 */
	public static boolean onOptionsItemSelected(MenuItem item, final Activity caller) {
		boolean handled = true;
		switch (item.getItemId()) {
			case MENU_TIPS:
				// The one-argument show methods pass isAuto false, so a menu tap opens the dialog
				// even after its first-shown flag is set.
				ResumeReadyDialogManager.showTipsAlert(caller);
				break;
				
			case MENU_HELP:
				ResumeReadyDialogManager.showHelpAlert(caller);
				break;
				
			case MENU_ABOUT:
				ResumeReadyDialogManager.showAboutAlert(caller);
				break;
				
			case MENU_FEEDBACK:
				Intent feedbackIntent = new Intent(Intent.ACTION_VIEW);
				feedbackIntent.setData(Uri.parse("market://details?id=ca.telvarex.resumereadylite"));
				// Without a store app to handle the market: URI, the exception is dropped and the
				// tap does nothing.
				try {
					caller.startActivity(feedbackIntent);
				} catch (ActivityNotFoundException e) {
					// No store app is installed, so there is no page to open.
				}
				break;
				
			case MENU_HOME:
				// Starts the main activity with a plain explicit intent and no extra flags.
				Intent homeIntent = new Intent(caller, ResumeReadyMainActivity.class);
				caller.startActivity(homeIntent);
				break;
				
			default:
				handled = false;
				break;
		}
		return handled;
	}

}
