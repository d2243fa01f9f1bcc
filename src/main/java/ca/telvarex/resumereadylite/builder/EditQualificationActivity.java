/*
 * Edits one qualification entry of a resume: onCreate reads the qualification id, its text and the
 * owning resume id from the launching intent, and an id of -1 means a new entry. The save action
 * requires non-empty text, then inserts or updates through a QualificationDao that is opened and
 * closed around that one call, and each write also refreshes the resume's last-edited time. Delete
 * is shown only for a stored entry and asks for confirmation first. Save, delete and up all return
 * to QualificationListActivity for the same resume and finish this editor, so onCreate must set
 * resumeId before any of them runs.
 */
package ca.telvarex.resumereadylite.builder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;

import ca.telvarex.resumereadylite.R;
import ca.telvarex.resumereadylite.db.QualificationDao;
import ca.telvarex.resumereadylite.db.ResumeDatabaseHelper;
import ca.telvarex.resumereadylite.util.ResumeReadySharedMenu;
import ca.telvarex.resumereadylite.util.ResumeReadyUtil;

import java.util.ArrayList;
import java.util.List;

public class EditQualificationActivity extends AbstractBuilderActivity {

	/**
	 * Alert kind that makes showAlert pick the missing-text message and focus the qualification
	 * field.
	 */
	private final int ALERT_TYPE_MISSING_QUALIFICATION = 1;
	
	/**
	 * -1 means no stored qualification yet; it stays -1 when the intent lacks the extra, and it
	 * decides both insert versus update on save and whether Delete is visible.
	 */
	private long qualificationId = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_edit_qualification);		
		setupActionBar();
		
		Intent intent = getIntent();
		if (intent != null) {
			qualificationId = intent.getLongExtra("qualificationId", -1);
			String qualification = intent.getStringExtra("qualificationContent");			
			resumeId = intent.getLongExtra("resumeId", -1);
			
			// Only a stored entry is prefilled; a new one keeps the empty field from the layout.
			if (qualificationId != -1) {
				updateView(qualification);
			}
		}
	}

	private void updateView(String qualification) {
		
		EditText etQualification = (EditText) findViewById(R.id.etQualification);	
		etQualification.setText(qualification);	
	}
	
	private void setupActionBar() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater mi = getMenuInflater();
		mi.inflate(R.menu.edit_qualification, menu);
		
		MenuItem menuItemDelete = menu.findItem(R.id.menu_qualification_delete);
		// Delete needs a row to remove, so it is hidden for a new entry: with qualificationId 7 it
		// shows, with -1 it stays hidden.
		menuItemDelete.setVisible(qualificationId > -1);
		
		return true;
	}
	
	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
		if (ResumeReadySharedMenu.onOptionsItemSelected(item, this)) {
			// When the shared menu handler reports it took the item, the item still goes to the
			// base class and the switch below is skipped.
			return super.onOptionsItemSelected(item);
		}
		
        switch (item.getItemId()) {           
        case R.id.menu_qualification_save:
            EditText etQualification = (EditText) findViewById(R.id.etQualification);  
            String qualification = etQualification.getText().toString();
            
            // Empty text stops the save and shows a dialog; the editor stays open and nothing is
            // written.
            if (ResumeReadyUtil.isEmpty(qualification)) {
            	showAlert(ALERT_TYPE_MISSING_QUALIFICATION);
            	return true;
            }
            
            // Branches on the id read in onCreate: -1 inserts a new row under resumeId, any other
            // value rewrites that row in place.
            if (qualificationId == -1) {
            	createQualification(qualification, resumeId);
            } else {
            	updateQualification(qualification, qualificationId);            	
            }
            
            goToQualificationList();
            return true;
        case R.id.menu_qualification_delete:
        	confirmAndDelete();
        	return true;
        // The up arrow leaves without saving, so unsaved text is dropped.
        case android.R.id.home:		            	
        	goToQualificationList();      	
        	return true;
        default:
            return super.onOptionsItemSelected(item);
        }
	 }

	private void showAlert(int alertType) {	
		// Holds the field to focus after OK; it is final so the listener can capture it, and the
		// switch fills it before the dialog shows, so alertType must match a case there because OK
		// reads element 0.
		final List<EditText> etList = new ArrayList<EditText>(1);
		String alertMessage = null;
		
		switch (alertType) {
			case ALERT_TYPE_MISSING_QUALIFICATION:
				alertMessage = getResources().getString(R.string.alert_missing_qualification);
				
				// Get elements to request focus on
				EditText etQualification = (EditText) findViewById(R.id.etQualification);
				etList.add(etQualification);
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
							// Puts the cursor back in the field that failed the check so the user
							// can type straight away.
							etList.get(0).requestFocus();
						}
					}); 
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	
    private void confirmAndDelete() {	
		String alertMessage = getResources().getString(R.string.delete_qualification_confirmation);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true)
			   .setTitle(getResources().getString(R.string.delete))
			   .setIcon(getResources().getDrawable(R.drawable.ab_ic_delete))
			   .setMessage(alertMessage)
			   .setPositiveButton(getResources().getString(R.string.yes),
				 	new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Runs only on Yes; Cancel or dismissing the dialog leaves the row
							// untouched and the editor open.
							deleteQualification(qualificationId);
							goToQualificationList();
						}
				   	}
				 )
				 .setNegativeButton(getResources().getString(R.string.cancel),
				 	new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}
				);
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
    }
    
	/**
	 * Opens a DAO for this one call and closes it before stamping the resume; create and update
	 * follow the same open, act, close, stamp order.
	 */
	private void deleteQualification(long qualificationId) {
		QualificationDao qualificationDao = new QualificationDao(this);
		qualificationDao.open();
		qualificationDao.deleteQualification(qualificationId);		
		qualificationDao.close();
		
		// Stamps the owning resume, not the qualification, so the resume's last-edited time
		// reflects the change.
		ResumeDatabaseHelper.getInstance().updateLastEditedTime(this, resumeId);
	}
	
	/**
	 * The resumeId parameter shadows the field; the save path passes the field, so both hold the
	 * same value.
	 */
	private void createQualification(String qualificationContent, long resumeId) {
		QualificationDao qualificationDao = new QualificationDao(this);		
		qualificationDao.open();
		qualificationDao.createQualification(qualificationContent, resumeId);		
		qualificationDao.close();
		
		ResumeDatabaseHelper.getInstance().updateLastEditedTime(this, resumeId);
	}
	
	private void updateQualification(String qualificationContent, long qualificationId) {
		QualificationDao qualificationDao = new QualificationDao(this);		
		qualificationDao.open();
		qualificationDao.updateQualification(qualificationContent, qualificationId);		
		qualificationDao.close();
	
		ResumeDatabaseHelper.getInstance().updateLastEditedTime(this, resumeId);
	}
	
	private void goToQualificationList() {
		// Carries resumeId so the list shows entries of the same resume.
		Intent intent = new Intent(this, QualificationListActivity.class);
		intent.putExtra("resumeId", resumeId);
	    // Goes back to the list below instead of stacking another, and closes this editor, so Back
	    // does not bring back the saved form.
	    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(intent); 	
	    finish();
	}
}
