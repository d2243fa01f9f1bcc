/*
 * Lists the names of the files in the app folder of external storage, sorted by name, and turns a
 * tap on a name into a choice of view, send or delete for that file. onCreate fills appDir and
 * fileNames, and the click handler reuses them: it rebuilds the File from the tapped position, so
 * the adapter and the array must keep the same order. View and send give other apps a file Uri
 * with a MIME type that follows the extension. Delete asks for confirmation first and then opens a
 * fresh copy of this list. The shared menu gets each menu item before Up is handled.
 */
package ca.telvarex.resumereadylite.output;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import ca.telvarex.resumereadylite.R;
import ca.telvarex.resumereadylite.ResumeReadyMainActivity;
import ca.telvarex.resumereadylite.util.ResumeReadyConstants;
import ca.telvarex.resumereadylite.util.ResumeReadySharedMenu;

import java.io.File;
import java.util.Arrays;

/**
 * Lists the files exported into the app folder of the external storage. A tap offers to view,
 * send or delete the file.
 */
public class ExportedFileListActivity extends ListActivity {

	private File appDir;

	/**
	 * This is the array the adapter was built from, so a list position is also an index here.
	 */
	private String[] fileNames;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		appDir = new File(Environment.getExternalStorageDirectory(),
				ResumeReadyConstants.EXTERNAL_APP_FOLDER_NAME);
		// list() gives null when the folder does not exist yet, so nothing has been exported.
		fileNames = appDir.list();
		if (fileNames == null) {
			fileNames = new String[0];
		}
		// The array is sorted in place before the adapter gets it. This keeps the shown order and
		// the indexes used in onListItemClick the same.
		Arrays.sort(fileNames);

		setListAdapter(new ArrayAdapter<String>(this, R.layout.row_exported_files, R.id.tvExportedFileName,
				fileNames));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		final File file = new File(appDir, fileNames[position]);
		String[] actions = { getResources().getString(R.string.view), getResources().getString(R.string.send),
				getResources().getString(R.string.delete) };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true).setTitle(getResources().getString(R.string.action))
				.setItems(actions, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// which is the index of the chosen entry in actions, so the cases must
						// follow the view, send, delete order of that array.
						switch (which) {
						case 0:
							Intent viewIntent = new Intent(Intent.ACTION_VIEW);
							viewIntent.setDataAndType(Uri.fromFile(file), getMimeType(file.getName()));
							startActivity(viewIntent);
							break;
						case 1:
							Intent sendIntent = new Intent(Intent.ACTION_SEND);
							sendIntent.setType(getMimeType(file.getName()));
							sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });
							sendIntent.putExtra(Intent.EXTRA_SUBJECT, file.getName());
							sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
							startActivity(sendIntent);
							break;
						case 2:
							confirmAndDelete(file);
							break;
						}
					}
				});
		builder.create().show();
	}

	/**
	 * The MIME type follows the extension, as in the preview's share.
	 */
	private String getMimeType(String fileName) {
		// The match is case-sensitive and checks only the end of the name. "cv.pdf" gives
		// application/pdf, but "cv.PDF" and any other name fall through to text/plain.
		if (fileName.endsWith(".pdf")) {
			return "application/pdf";
		}
		if (fileName.endsWith(".html")) {
			return "text/html";
		}
		return "text/plain";
	}

	private void confirmAndDelete(final File file) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true).setTitle(getResources().getString(R.string.delete))
				.setIcon(getResources().getDrawable(R.drawable.ab_ic_delete))
				.setMessage(getResources().getString(R.string.delete_exported_file_confirmation))
				.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						file.delete();
						// A fresh list no longer shows the deleted file.
						startActivity(new Intent(ExportedFileListActivity.this, ExportedFileListActivity.class));
					}
				}).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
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
		// The shared menu handles the item first. Up is acted on here only when the shared menu
		// did not handle the item and the item is home. Every other case goes to the superclass.
		if (!ResumeReadySharedMenu.onOptionsItemSelected(item, this) && item.getItemId() == android.R.id.home) {
			// Up starts the main screen, as the achievement list does.
			startActivity(new Intent(this, ResumeReadyMainActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
