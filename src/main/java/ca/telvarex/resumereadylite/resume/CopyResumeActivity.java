package ca.telvarex.resumereadylite.resume;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.EditText;

import ca.telvarex.resumereadylite.R;
import ca.telvarex.resumereadylite.db.ResumeDatabaseHelper;
import ca.telvarex.resumereadylite.util.ResumeReadySharedMenu;
import ca.telvarex.resumereadylite.util.ResumeReadyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Reuses the edit-resume-info layout to name a copy of an existing resume. The source comes as the
 * "resumeId" long extra, and "resumeName" only prefills the name field.
 */
public class CopyResumeActivity extends Activity {
	private final int ALERT_TYPE_MISSING_RESUME_NAME = 1;
	/**
	 * Stays -1 when the intent has no "resumeId" extra. The name field is then left unfilled, but
	 * save still passes this value to copyResume.
	 */
	private long currentResumeId = -1;
	
	// Methods overriding the Activity class
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_resume_info);
		setupActionBar();
		
		// Keeps the soft keyboard open on entry, because the name field takes focus with its text
		// selected.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		
		// Get the Resume ID from the intent
		Intent intent = getIntent();
		if(intent != null) {
			currentResumeId = intent.getLongExtra("resumeId", -1);
			String resumeName = intent.getStringExtra("resumeName");
			
			if(currentResumeId != -1) {
				// Prefill the name of the copy from the selected Resume
				updateView(resumeName);
			}
		}
	}
	
	protected void updateView(String resumeName) {
		EditText etResumeInfoName = (EditText) findViewById(R.id.etResumeInfoName);
		// The prefix is joined directly to the name, so a prefix "Copy of " and the name "Sales"
		// give "Copy of Sales".
		etResumeInfoName.setText(getResources().getString(R.string.copy_of) + resumeName);
        etResumeInfoName.requestFocus();
        // Selecting all lets the first keystroke replace the suggested name.
        etResumeInfoName.selectAll();
	}
	
	// Methods to set up the action bar
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setupActionBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}
	
	// Methods to create and respond to the action bar
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.edit_resume_info, menu);
		ResumeReadySharedMenu.onCreateOptionsMenu(menu, getApplicationContext());
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Shared menu items are handled first. This screen's items are checked only when the
		// shared handler returns false.
		if(ResumeReadySharedMenu.onOptionsItemSelected(item, this) == false) {
			// Handle item selection
	        switch (item.getItemId()) {
	        	case R.id.menu_resume_info_save:
	        		{
		    			EditText etResumeName = (EditText) findViewById(R.id.etResumeInfoName);
		    			EditText etPosition = (EditText) findViewById(R.id.etResumeInfoPosition);
		    			EditText etNote = (EditText) findViewById(R.id.etResumeInfoNote);
		    			
		    			String resumeName = etResumeName.getText().toString();

		    			if(ResumeReadyUtil.isEmpty(resumeName)) {
		    				// Resume name is empty. Alert and return
		    				showAlert(ALERT_TYPE_MISSING_RESUME_NAME);
		    				// Returning true consumes the save press, so nothing is copied and the
		    				// screen stays open for correction.
		    				return true;
		    			}

		    			String resumePosition = etPosition.getText().toString();
		    			String resumeNote = etNote.getText().toString();
		    			
		    			// Copy the Resume under the new name
		    			ResumeDatabaseHelper.getInstance().copyResume(this, currentResumeId, resumeName, resumePosition, resumeNote);

		    			Intent intent = new Intent(this, ResumeListActivity.class);
		    			// Goes back to the list below instead of stacking another, and closes this screen, so Back
		    			// does not bring back the saved form.
		    			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    			startActivity(intent);
		    			finish();
		    			return true;
	        		}
	        	
	        	case android.R.id.home:
	    			// Go back to the Resume Preview page, instead of the parent of the current Activity
	    			Intent intentUp = new Intent(this, ResumePreviewActivity.class);
	    			// The preview reads "resumeId" from its intent, so the source resume's id is
	    			// passed back.
	    			intentUp.putExtra("resumeId", currentResumeId);
	    			startActivity(intentUp);
	    			return true;
	        }
		}
			
		return super.onOptionsItemSelected(item);
	}
	
    // Set up and display an AlertDialog
    private void showAlert(int alertType) {
		// EditText views to focus once the alert is dismissed
		final List<EditText> etList = new ArrayList<EditText>(1);
		String alertMessage = null;

		switch(alertType) {
			// An alert type with no case here leaves the message null and the focus list empty,
			// and the OK handler reads element 0 of that list.
			case ALERT_TYPE_MISSING_RESUME_NAME:
				alertMessage = getResources().getString(R.string.alert_missing_resume_name);
				etList.add((EditText) findViewById(R.id.etResumeInfoName));
				
				break;
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true)
			.setTitle(getResources().getString(R.string.message))
			.setIcon(getResources().getDrawable(R.drawable.ic_warning))
			.setMessage(alertMessage)
			.setPositiveButton(getResources().getString(R.string.ok),
					   new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Set focus back to the first EditText
								etList.get(0).requestFocus();
							}
						});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
}
