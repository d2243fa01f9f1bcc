/*
 * Shows the tip titles from R.array.tipTitles in a list. A tap loads a page into a WebView inside
 * a dialog that carries the title of that tip. The page URL is ResumeReadyConstants.BASE_DIR_TIP
 * followed by the page name at the tapped position. Titles and page names are paired only by
 * index, so the two arrays must be kept in the same order. The page array needs at least as many
 * entries as there are titles.
 */
package ca.telvarex.resumereadylite.tips;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import ca.telvarex.resumereadylite.R;
import ca.telvarex.resumereadylite.ResumeReadyMainActivity;
import ca.telvarex.resumereadylite.util.ResumeReadyConstants;
import ca.telvarex.resumereadylite.util.ResumeReadyDialogManager;
import ca.telvarex.resumereadylite.util.ResumeReadySharedMenu;

/**
 * Lists the resume tip titles. A tap shows that tip's page, whose name sits at the same position
 * of the tipPageNames array.
 */
public class TipsActivity extends ListActivity {

	/**
	 * Kept after onCreate so that the dialog can take its title from the tapped position.
	 */
	private String[] tipTitles;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		tipTitles = getResources().getStringArray(R.array.tipTitles);
		setListAdapter(new ArrayAdapter<String>(this, R.layout.row_resume_tip, R.id.tvTipTitle, tipTitles));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		View vDialog = View.inflate(this, R.layout.dialog_webview, null);
		WebView wvDialog = (WebView) vDialog.findViewById(R.id.wvDialog);
		// If the page-name array is shorter than the title array, a tap past its end throws
		// ArrayIndexOutOfBoundsException.
		wvDialog.loadUrl(ResumeReadyConstants.BASE_DIR_TIP
				+ ResumeReadyDialogManager.getTipPageNameArray()[position]);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true).setTitle(tipTitles[position])
				.setIcon(getResources().getDrawable(R.drawable.ab_ic_tips)).setView(vDialog)
				.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		ResumeReadySharedMenu.onCreateOptionsMenu(menu, getApplicationContext());
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The shared menu gets the item first. Up starts the main screen only when the shared menu
		// leaves the item alone and the item is home.
		if (!ResumeReadySharedMenu.onOptionsItemSelected(item, this) && item.getItemId() == android.R.id.home) {
			// Up starts the main screen, as the achievement list does.
			startActivity(new Intent(this, ResumeReadyMainActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
