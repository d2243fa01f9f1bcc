/*
 * Shows the app's modal dialogs: tips and help pages loaded into a WebView, the about page, and an
 * upgrade prompt. init copies parallel resource arrays into static maps, and it must run before
 * any show method, because the tip and help lookups use the calling activity's simple class name
 * as the key. The OK buttons on tips and help write the first-shown flags through ResumeReadyUtil.
 * The isAuto variants read those flags back, so automatic display happens only until the user
 * presses OK once.
 */
package ca.telvarex.resumereadylite.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import ca.telvarex.resumereadylite.R;

import java.util.HashMap;
import java.util.Map;

public class ResumeReadyDialogManager {

	/**
	 * The value passed to showBuyProAlert selects the message text. Only GO_PRO_TYPE_OPENTIMES is
	 * tested for, and any other number gets the generic message.
	 */
	public static final int GO_PRO_TYPE_OPENTIMES = 1;
	public static final int GO_PRO_TYPE_LIMITS = 2;

	/**
	 * The about page is looked up in helpMap under this key, so the helpKey resource array must
	 * contain it.
	 */
	private static final String ABOUT_KEY = "about";

	/**
	 * Static maps that live for the whole process and are filled only by init. A call to init
	 * again puts the same keys again, and each later value replaces the earlier one.
	 */
	private static Map<String, String> helpMap = new HashMap<String, String>();
	private static Map<String, String> dialogTipMap = new HashMap<String, String>();
	private static String[] tipPageNameArray;

	/**
	 * Keys and values are paired by array index, so helpPage must hold at least as many entries as
	 * helpKey, or the loop throws ArrayIndexOutOfBoundsException. If a key appears twice, the
	 * later page wins.
	 */
	public static void init(Context context) {
		String[] helpKeys = context.getResources().getStringArray(R.array.helpKey);
		String[] helpPages = context.getResources().getStringArray(R.array.helpPage);
		for (int i = 0; i < helpKeys.length; i++) {
			helpMap.put(helpKeys[i], helpPages[i]);
		}

		tipPageNameArray = context.getResources().getStringArray(R.array.tipPageNames);

		String[] dialogTipKeys = context.getResources().getStringArray(R.array.dialogTipKey);
		String[] dialogTipContents = context.getResources().getStringArray(R.array.dialogTipContent);
		for (int i = 0; i < dialogTipKeys.length; i++) {
			dialogTipMap.put(dialogTipKeys[i], dialogTipContents[i]);
		}

	}

	public static void showTipsAlert(final Activity caller) {
		showTipsAlert(caller, false);
	}

	/**
	 * With isAuto false the dialog always opens, for example from the menu. With isAuto true it is
	 * skipped once the tip flag is set, or when the caller's full class name contains
	 * EditContactActivity.
	 */
	public static void showTipsAlert(final Activity caller, boolean isAuto) {
		boolean isFirstTipShowed = ResumeReadyUtil.isFirstMessageShowed(caller, ResumeReadyConstants.MESSAGE_TYPE_TIP);

		if (isAuto) {
			if ((isFirstTipShowed == true) || (caller.getClass().getName().contains("EditContactActivity"))) {
				return; // do not show automatically if tip is showed before
				// or view/edit contact screen
			}
		}

		View vDialog = View.inflate(caller, R.layout.dialog_webview, null);
		WebView wvDialog = (WebView) vDialog.findViewById(R.id.wvDialog);

		// The lookup uses the simple name, such as "FooActivity", while the skip test above uses
		// the fully qualified name.
		String callerName = caller.getClass().getSimpleName();
		String tipFileName = dialogTipMap.get(callerName);
		wvDialog.loadUrl(ResumeReadyConstants.BASE_DIR_TIP + tipFileName);

		AlertDialog.Builder builder = new AlertDialog.Builder(caller);
		// setCancelable(true) lets Back close the dialog without calling the OK listener. In that
		// case the flag stays unset, and the automatic tip appears again next time.
		builder.setCancelable(true).setTitle(caller.getResources().getString(R.string.menu_tips))
				.setIcon(caller.getResources().getDrawable(R.drawable.ab_ic_tips)).setView(vDialog)
				.setPositiveButton(caller.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						ResumeReadyUtil.setFirstMessageShowed(caller, ResumeReadyConstants.MESSAGE_TYPE_TIP, true); // record
						// tip
						// showed
						dialog.dismiss();
					}
				});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	public static void showHelpAlert(final Activity caller) {
		showHelpAlert(caller, false);
	}

	/**
	 * Works like showTipsAlert, but has no activity exception and uses the help flag, the help map
	 * and the help asset folder.
	 */
	public static void showHelpAlert(final Activity caller, boolean isAuto) {
		boolean isFirstHelpShowed = ResumeReadyUtil.isFirstMessageShowed(caller,
				ResumeReadyConstants.MESSAGE_TYPE_HELP);

		if (isAuto) {
			if (isFirstHelpShowed == true) {
				return;
			}
		}

		View vDialog = View.inflate(caller, R.layout.dialog_webview, null);
		WebView wvDialog = (WebView) vDialog.findViewById(R.id.wvDialog);

		String callerName = caller.getClass().getSimpleName();
		String helpPageName = helpMap.get(callerName);
		wvDialog.loadUrl(ResumeReadyConstants.BASE_DIR_HELP + helpPageName);

		AlertDialog.Builder builder = new AlertDialog.Builder(caller);
		builder.setCancelable(true).setTitle(caller.getResources().getString(R.string.menu_help))
				.setIcon(caller.getResources().getDrawable(R.drawable.ab_ic_help)).setView(vDialog)
				.setPositiveButton(caller.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						ResumeReadyUtil.setFirstMessageShowed(caller, ResumeReadyConstants.MESSAGE_TYPE_HELP, true); // record
						// help
						// showed
						dialog.dismiss();
					}
				});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	public static void showAboutAlert(final Activity caller) {
		// Builds a bare WebView instead of inflating dialog_webview. The page is resolved against
		// the asset root, not the help folder.
		WebView wvAbout = new WebView(caller);

		String aboutPageName = helpMap.get(ABOUT_KEY);
		wvAbout.loadUrl(ResumeReadyConstants.BASE_DIR + aboutPageName);

		AlertDialog.Builder builder = new AlertDialog.Builder(caller);
		builder.setCancelable(true).setTitle(caller.getResources().getString(R.string.menu_about))
				.setIcon(caller.getResources().getDrawable(R.drawable.ab_ic_about)).setView(wvAbout)
				.setPositiveButton(caller.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Returns the array and map themselves, not copies, so a caller that changes the map changes
	 * what later tip dialogs load.
	 */
	public static String[] getTipPageNameArray() {
		return tipPageNameArray;
	}

	public static Map<String, String> getDialogTipMap() {
		return dialogTipMap;
	}

	public static void showBuyProAlert(final Activity caller, int type) {
		String message;
		if (type == GO_PRO_TYPE_OPENTIMES) {
			message = caller.getResources().getString(R.string.get_pro_message_open_times);
		} else {
			message = caller.getResources().getString(R.string.get_pro_message);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(caller);
		builder.setCancelable(true).setTitle(caller.getResources().getString(R.string.get_pro))
				.setIcon(caller.getResources().getDrawable(R.drawable.ic_rr_pro)).setMessage(message)
				.setPositiveButton(caller.getResources().getString(R.string.now),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Intent goProIntent = new Intent(Intent.ACTION_VIEW);
								goProIntent.setData(Uri
										.parse("market://details?id=ca.telvarex.resumereadypro"));
								// Opening a market: URI needs a store app to handle it. Without
								// one, startActivity throws, the exception is dropped and the
								// dialog simply closes.
								try {
									caller.startActivity(goProIntent);
								} catch (ActivityNotFoundException e) {
									// No store app is installed, so there is no page to open.
								}
							}
						}).setNegativeButton(caller.getResources().getString(R.string.later), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

}
