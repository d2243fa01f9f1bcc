/*
 * Creates or edits a resume's name, position and note. onCreate takes resumeId from the launching
 * intent; -1 means a new resume whose name is prefilled from ResumeReadyUtil.getNextResumeName,
 * while a stored one is filled from the intent's name, position and note extras. Save requires a
 * non-empty name, then updates or inserts through a ResumeDao, copies contact data into the resume
 * and opens ResumeBuilderActivity for it. The up action opens the builder for a stored resume and
 * the main screen otherwise.
 */
package ca.telvarex.resumereadylite.builder;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;

import ca.telvarex.resumereadylite.R;
import ca.telvarex.resumereadylite.ResumeReadyMainActivity;
import ca.telvarex.resumereadylite.db.ResumeDao;
import ca.telvarex.resumereadylite.db.ResumeDatabaseHelper;
import ca.telvarex.resumereadylite.util.ResumeReadySharedMenu;
import ca.telvarex.resumereadylite.util.ResumeReadyUtil;

import java.util.ArrayList;
import java.util.List;

public class EditResumeInfoActivity extends AbstractBuilderActivity {
	
	/**
	 * Alert kind that makes showAlert pick the missing-name message and focus the name field.
	 */
	private final int ALERT_TYPE_MISSING_RESUME_NAME = 1;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_resume_info);
		setupActionBar();
		
		Intent intent = getIntent();
		if (intent != null) {
			resumeId = intent.getLongExtra("resumeId", -1);
			
			String resumeName = null;
			String position = null;
			String note = null;
			
			// -1 is also the default for a missing extra, so both cases start a new resume with
			// only a generated name while position and note stay null.
			if (resumeId == -1) {
				resumeName = ResumeReadyUtil.getNextResumeName(this);
				
			} else {
				resumeName = intent.getStringExtra("resumeName");
				position = intent.getStringExtra("position");
				note = intent.getStringExtra("note");
			}			
			
			updateView(resumeName, position, note);
		}
	}
	
	/**
	 * setText with null shows an empty field, so a new resume leaves position and note blank.
	 */
	protected void updateView(String resumeName, String position, String note) {
		
		EditText etResumeName = (EditText) findViewById(R.id.etResumeInfoName);
		EditText etPosition = (EditText) findViewById(R.id.etResumeInfoPosition);
		EditText etNote = (EditText) findViewById(R.id.etResumeInfoNote);
		
		etResumeName.setText(resumeName);
		etPosition.setText(position);
		etNote.setText(note);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setupActionBar() {
		// getActionBar exists only from Honeycomb on, so older devices get no up arrow.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater mi = getMenuInflater();
		mi.inflate(R.menu.edit_resume_info, menu);
		return true;
	}
	
	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
		if (ResumeReadySharedMenu.onOptionsItemSelected(item, this)) {
			return super.onOptionsItemSelected(item);
		}
		
        switch (item.getItemId()) {
        case R.id.menu_resume_info_save:
            
        	EditText etResumeName = (EditText) findViewById(R.id.etResumeInfoName);
            EditText etPosition = (EditText) findViewById(R.id.etResumeInfoPosition);
            EditText etNote = (EditText) findViewById(R.id.etResumeInfoNote);
            
            String resumeName = etResumeName.getText().toString();
            
            // A blank name stops before any database work; position and note may be left empty.
            if (ResumeReadyUtil.isEmpty(resumeName)){
            	showAlert(ALERT_TYPE_MISSING_RESUME_NAME);
            	return true;
            }
            
            String resumePosition = etPosition.getText().toString();
            String resumeNote = etNote.getText().toString();    	    
                
            ResumeDao resumeDao = new ResumeDao(this);
            resumeDao.open();
    	          		
            // A stored id updates that row; -1 inserts and replaces the field with the new row's
            // id, so a second save from this same screen updates instead of inserting again. An id
            // below -1 matches neither branch.
            if (resumeId > -1) {
            	resumeDao.updateResume(resumeName, resumePosition, resumeNote, resumeId);      		    		
            } else if (resumeId == -1) {    		
        		resumeId = resumeDao.createResume(resumeName, resumePosition, resumeNote);
        	} 
            
            // Closed before the helper call below, which goes through ResumeDatabaseHelper rather
            // than this DAO.
            resumeDao.close();
    	        
            // Runs after either branch whenever the id is now above -1, so it runs when editing a
            // stored resume too.
            if (resumeId > -1) {
            	ResumeDatabaseHelper.getInstance().copyContactToNewResume(this, resumeId);
            }
                
            // This editor is not finished, so Back from the builder returns here.
            Intent intent = new Intent(this, ResumeBuilderActivity.class);
			intent.putExtra("resumeId", resumeId);
		    startActivity(intent);
		    return true;
        case android.R.id.home:
        	// A stored resume has a builder to return to; an unsaved new one does not, so up opens
        	// the main screen. Unsaved edits are dropped in both cases.
        	if (resumeId > -1)  {
        		Intent intentUp = new Intent(this, ResumeBuilderActivity.class);
    			intentUp.putExtra("resumeId", resumeId);
    		    startActivity(intentUp);
        	} else {
        		Intent intentUp = new Intent(this, ResumeReadyMainActivity.class);
    		    startActivity(intentUp);
        	}
        	
        	return true;
        default:
            return super.onOptionsItemSelected(item);
        }
	 }
	 
	 private void showAlert(int alertType) {	
			// Holds the field to focus after OK and is filled by the switch, so alertType must
			// match a case there because OK reads element 0.
			final List<EditText> etList = new ArrayList<EditText>(1);
			String alertMessage = null;
			
			switch (alertType) {
				case ALERT_TYPE_MISSING_RESUME_NAME:
					alertMessage = getResources().getString(R.string.alert_missing_resume_name);
					
					// Get elements to request focus on
					EditText etResumeName = (EditText) findViewById(R.id.etResumeInfoName);
					etList.add(etResumeName);
					break;
			}
					
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(true)
				   .setTitle(getResources().getString(R.string.message))
				   .setIcon(getResources().getDrawable(R.drawable.ic_warning))
				   .setMessage(alertMessage)
				   .setPositiveButton(getResources().getString(R.string.ok),
					   new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int id) {
								// Puts the cursor in the name field so the user can enter the
								// missing name.
								etList.get(0).requestFocus();
							}
						}); 
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		}
}
