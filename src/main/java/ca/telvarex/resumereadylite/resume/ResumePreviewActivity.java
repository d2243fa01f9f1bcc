/*
 * Shows one resume as HTML in a WebView and offers actions on it. onCreate must run first, because
 * it sets resumeId and resume, which every later handler reads. Edit and copy pass the ID on to
 * other screens, export and share write files through ResumeExport, and delete removes the resume
 * and returns to the list. Export and share ask for formats in dialogs, and an empty file name
 * from saveToExternal is treated as a storage failure. Menu items go to the shared menu first and
 * reach the delete and Up cases only when it does not handle them.
 */
package ca.telvarex.resumereadylite.resume;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.NavUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import ca.telvarex.resumereadylite.R;
import ca.telvarex.resumereadylite.bo.Resume;
import ca.telvarex.resumereadylite.builder.ResumeBuilderActivity;
import ca.telvarex.resumereadylite.db.ResumeDatabaseHelper;
import ca.telvarex.resumereadylite.output.ExportedFileListActivity;
import ca.telvarex.resumereadylite.output.HTMLFormatter;
import ca.telvarex.resumereadylite.output.ResumeExport;
import ca.telvarex.resumereadylite.util.ResumeReadyConstants;
import ca.telvarex.resumereadylite.util.ResumeReadyDialogManager;
import ca.telvarex.resumereadylite.util.ResumeReadySharedMenu;
import ca.telvarex.resumereadylite.util.ResumeReadyUtil;

import java.io.File;

public class ResumePreviewActivity extends Activity {
	/**
	 * Stays -1 when the intent has no "resumeId" extra; the value is passed unchanged to the
	 * database helper, the builder, the copy screen and delete.
	 */
	private long resumeId = -1;
	/**
	 * Loaded once in onCreate; copy, export and share all read this same object, so later changes
	 * to the stored resume are not picked up until the activity is created again.
	 */
	private Resume resume = null;
	
	// Methods overriding the Activity class
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resume_preview);
		setupActionBar();
		
		Intent intent = getIntent();
		resumeId = intent.getLongExtra("resumeId", -1);
		// The ID has to be read from the intent first, since getFullResume looks the resume up by
		// it.
		resume = ResumeDatabaseHelper.getInstance().getFullResume(this, resumeId);

		WebView wvPreviewResume = (WebView) findViewById(R.id.wvPreviewResume);
		String css = getResources().getString(R.string.stylesheet_basic);
		// The same stylesheet string is passed to saveToExternal for HTML and PDF output.
		String resumeHtml = HTMLFormatter.formatResumeToHTML(this, resume, true, css);
		// The HTML comes from a string, so the base and history URLs are null and the encoding is
		// given explicitly.
		wvPreviewResume.loadDataWithBaseURL(null, resumeHtml, "text/html", "UTF-8", null);
	}
	
	// Methods to set up the action bar
	private void setupActionBar() {
		// The Up arrow enabled here arrives as android.R.id.home in onOptionsItemSelected.
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	// Methods to create and respond to the action bar
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.resume_preview, menu);
		ResumeReadySharedMenu.onCreateOptionsMenu(menu, getApplicationContext());
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items from the shared menu are handled there; anything that is neither delete nor Up
		// falls through to the superclass.
		if(ResumeReadySharedMenu.onOptionsItemSelected(item, this) == false) {
			// Handle item selection
	        switch (item.getItemId()) {
				case R.id.menu_preview_delete:
					// Ask the user to confirm before deleting the Resume
					confirmAndDelete();
					// Returning true marks the item as handled, although the deletion itself waits
					// for the dialog's Yes button.
					return true;

	        	case android.R.id.home:
	    			// This ID represents the Home or Up button. In the case of this
	    			// activity, the Up button is shown
	    			NavUtils.navigateUpFromSameTask(this);
	    			return true;
	        }
	    }
        
        return super.onOptionsItemSelected(item);
	}
	
	/**
	 * The View argument is not used; the builder gets the ID that onCreate read.
	 */
	public void editResume(View view) {
		// Send the Resume ID to the Resume Builder
		Intent intent = new Intent(this, ResumeBuilderActivity.class);
		intent.putExtra("resumeId", resumeId);
		// The "from" extra names this screen as the origin, using the FROM_PREVIEW constant.
		intent.putExtra("from", ResumeReadyConstants.FROM_PREVIEW);
		startActivity(intent);
	}
	
	/**
	 * Uses the same limit check and alert as the list's add action; once the limit of 1 is
	 * reached, the copy screen does not open.
	 */
	public void copyResume(View view) {
		// Limit Resume to 1 in the Lite Version
		if(ResumeReadyUtil.isUpToLimit(1, this)) {
			// Notify the user that only 1 resume is allowed in the Lite Version
			ResumeReadyDialogManager.showBuyProAlert(this, 2);
			return;
		}

		// Copy Resume
		Intent intent = new Intent(this, CopyResumeActivity.class);
		intent.putExtra("resumeId", resumeId);
		// CopyResumeActivity puts its copy_of string in front of this name to prefill the new
		// name.
		intent.putExtra("resumeName", resume.getResumeName());
		startActivity(intent);
	}
	
	public void exportResume(View view) {
		showExportAlert();
	}

	public void sendResume(View view) {
		showShareAlert();
	}
	
	// Helper methods to show a Dialog and handle the logic of creating Resumes to be sent
	private void showExportAlert() {
		// The view is inflated again on every call, so each dialog has its own checkboxes; the
		// final locals let the OK listener read them.
		View dialogExportView = View.inflate(this, R.layout.dialog_export, null);
		final CheckBox cbText = (CheckBox) dialogExportView.findViewById(R.id.cbText);
		final CheckBox cbHtml = (CheckBox) dialogExportView.findViewById(R.id.cbHtml);
		final CheckBox cbPdf = (CheckBox) dialogExportView.findViewById(R.id.cbPdf);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true)
			.setTitle(getResources().getString(R.string.menu_export))
			.setIcon(getResources().getDrawable(R.drawable.ab_ic_export))
			.setMessage(getResources().getString(R.string.alert_missing_export_format))
			.setView(dialogExportView)
			.setPositiveButton(getResources().getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							boolean isRequiredText = cbText.isChecked();
							boolean isRequiredHtml = cbHtml.isChecked();
							boolean isRequiredPdf = cbPdf.isChecked();
							
							// When no box is ticked, showFormatAlert opens, and its OK reopens
							// this dialog. This repeats until a format is chosen or the user
							// cancels.
							if(!isRequiredText && !isRequiredHtml && !isRequiredPdf) {
								// The user needs to select one option
								showFormatAlert();
							} else {
								String css = getResources().getString(R.string.stylesheet_basic);
								// Each ticked box sets its flag, so one call can write several
								// formats; for example, ticking Text and PDF passes true, false,
								// true.
								String fileName = ResumeExport.getInstance().saveToExternal(
										ResumePreviewActivity.this, resume, css, isRequiredText,
										isRequiredHtml, isRequiredPdf);
								
								// A null or empty name means the write to external storage failed.
								if(ResumeReadyUtil.isEmpty(fileName)) {
									showStorageAlert();
								} else {
									// Display the list of exported files
									Intent exportedFileList = new Intent(ResumePreviewActivity.this, ExportedFileListActivity.class);
									startActivity(exportedFileList);
								}
							}
						}
					})
			.setNegativeButton(getResources().getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	
	private void showFormatAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog cannot be cancelled, so OK is the only way out, and it leads back to the
		// export dialog.
		builder.setCancelable(false)
			.setTitle(getResources().getString(R.string.menu_export))
			.setIcon(getResources().getDrawable(R.drawable.ab_ic_export))
			.setMessage(getResources().getString(R.string.alert_missing_export_format))
			.setPositiveButton(getResources().getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							showExportAlert();
						}
					});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	private void showShareAlert() {
		// Read before the dialog opens so the OK listener can build the attachment path from it.
		final File root = Environment.getExternalStorageDirectory();

		final View dialogShareView = View.inflate(this, R.layout.dialog_share, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true)
			.setTitle(getResources().getString(R.string.menu_share))
			.setIcon(getResources().getDrawable(R.drawable.ab_ic_send))
			.setMessage(getResources().getString(R.string.alert_missing_share_format))
			.setView(dialogShareView)
			.setPositiveButton(getResources().getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Selected output format
							RadioGroup rbgFormat = (RadioGroup) dialogShareView.findViewById(R.id.rbgFormat);
							// Returns -1 when no button is checked. No case then matches, fileName
							// stays null, and the storage alert is shown.
							int selectedId = rbgFormat.getCheckedRadioButtonId();
							
							String fileName = null;
							String css = getResources().getString(R.string.stylesheet_basic);

							switch(selectedId) {
								case R.id.rbText:
									// Text output is written without a stylesheet, so css is null
									// here.
									fileName = ResumeExport.getInstance().saveToExternal(
											ResumePreviewActivity.this, resume, null, true, false, false);
									break;
								case R.id.rbHtml:
									fileName = ResumeExport.getInstance().saveToExternal(
											ResumePreviewActivity.this, resume, css, false, true, false);
									break;
								case R.id.rbPdf:
									fileName = ResumeExport.getInstance().saveToExternal(
											ResumePreviewActivity.this, resume, css, false, false, true);
									break;
							}
							
							if(ResumeReadyUtil.isEmpty(fileName)) {
								showStorageAlert();
							} else {
								Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
								// The MIME type comes from the extension in the returned name. The
								// checks run one after another, so a later match overrides an
								// earlier one: a name containing both ".html" and ".pdf" gets
								// application/pdf.
								if(fileName.contains(".html")) {
									emailIntent.setType("text/html");
								}
								if(fileName.contains(".txt")) {
									emailIntent.setType("text/plain");
								}
								if(fileName.contains(".pdf")) {
									emailIntent.setType("application/pdf");
								}
								
								// The recipient list holds one empty address, so the user fills in
								// the recipient in the mail app.
								emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{""});
								// The exported file name is also used as the subject.
								emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, fileName);
								// Get the file path
								File file = new File(root.getAbsolutePath() + "/" + "ResumeReadyLite" + "/" + fileName);
								// Set the URI to the file
								Uri uri = Uri.fromFile(file);
								// Only the name comes back from saveToExternal, so the path built
								// above has to match the ResumeReadyLite folder it writes into.
								emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
								startActivity(emailIntent);
							}
						}
					})
			.setNegativeButton(getResources().getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	
	private void confirmAndDelete() {
		String alertMessage = getResources().getString(R.string.delete_resume_confirmation);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true)
				.setTitle(getResources().getString(R.string.delete))
				.setIcon(getResources().getDrawable(R.drawable.ab_ic_delete))
				.setMessage(alertMessage)
				.setPositiveButton(getResources().getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// This runs only from Yes; Cancel just dismisses the dialog and
								// leaves the resume in place.
								ResumeDatabaseHelper.getInstance().deleteFullResume(ResumePreviewActivity.this, resumeId);
								
								// Go to the Resume list, since the deleted Resume can no longer be previewed
								Intent intent = new Intent(ResumePreviewActivity.this, ResumeListActivity.class);
								// Goes back to the list below, which still shows the deleted Resume, and closes this preview
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								finish();
							}
						})
				.setNegativeButton(getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
		
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	
	private void showStorageAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog cannot be cancelled, so the storage warning has to be acknowledged with OK.
		builder.setCancelable(false)
			.setTitle(getResources().getString(R.string.storage_warning))
			.setIcon(getResources().getDrawable(R.drawable.ab_ic_export))
			.setMessage(getResources().getString(R.string.storage_warning_message))
			.setPositiveButton(getResources().getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
}
