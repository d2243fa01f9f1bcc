/*
 * Edits one skill set of a resume, a category plus its skills text. onCreate reads the skill set
 * id, owning resume id, category and items from the launching intent; id -1 marks a new skill set
 * and leaves the form empty. Save requires non-empty skills, while the category may be blank, then
 * inserts or updates through a SkillSetDao opened and closed around that one call and stamps the
 * resume's last-edited time. Delete, shown only for a stored skill set, asks for confirmation
 * first. Save, delete and up all return to SkillSetListActivity for the resume and finish this
 * editor.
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
import ca.telvarex.resumereadylite.db.ResumeDatabaseHelper;
import ca.telvarex.resumereadylite.db.SkillSetDao;
import ca.telvarex.resumereadylite.util.ResumeReadySharedMenu;
import ca.telvarex.resumereadylite.util.ResumeReadyUtil;

import java.util.ArrayList;
import java.util.List;

public class EditSkillSetActivity extends AbstractBuilderActivity {
 
	private final int ALERT_TYPE_MISSING_SKILLS = 1;
	/**
	 * -1 means no stored skill set yet; it decides insert versus update on save and whether Delete
	 * is visible.
	 */
	private long skillSetId = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_edit_skill_set);		
		setupActionBar();
		
		Intent intent = getIntent();
		if (intent != null) {
			skillSetId = intent.getLongExtra("skillSetId", -1);
			resumeId = intent.getLongExtra("resumeId", -1);
			String skillSetCategory = intent.getStringExtra("skillSetCategory");			
			String skillSetItems = intent.getStringExtra("skillSetItems");
			
			// Only a stored skill set is prefilled; a new one keeps the empty layout fields.
			if (skillSetId != -1) {
				updateView(skillSetCategory, skillSetItems);
			}
		}
	}
	
	private void updateView(String skillSetCategory, String skillSetItems) {
		
		// Update skill set category
		EditText etSkillSetCategory = (EditText) findViewById(R.id.etSkillSetCategory);	
		etSkillSetCategory.setText(skillSetCategory);
		
		// Update skill set items
		EditText etSkillSetSkills = (EditText) findViewById(R.id.etSkillSetSkills);	
		etSkillSetSkills.setText(skillSetItems);		
	}

	private void setupActionBar() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater mi = getMenuInflater();
		mi.inflate(R.menu.edit_skill_set, menu);
		
		MenuItem menuItemDelete = menu.findItem(R.id.menu_skill_set_delete);
		// Delete needs a row to remove: with skillSetId 4 it shows, with -1 it stays hidden.
		menuItemDelete.setVisible(skillSetId > -1);
				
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
        case R.id.menu_skill_set_save:
        	
            // Read from the form
            EditText etSkillSetCategory = (EditText) findViewById(R.id.etSkillSetCategory);  
            String skillSetCategory = etSkillSetCategory.getText().toString();
            EditText etSkillSetSkills = (EditText) findViewById(R.id.etSkillSetSkills);  
            String skillSetSkills = etSkillSetSkills.getText().toString();
            
            // Only the skills text is required; a blank category is saved as it is.
            if (ResumeReadyUtil.isEmpty(skillSetSkills)) {
            	showAlert(ALERT_TYPE_MISSING_SKILLS);
            	return true;
            }
            
            // -1 inserts a new row under resumeId; any other id rewrites that row in place.
            if (skillSetId == -1) {
            	createSkillSet(skillSetCategory, skillSetSkills, resumeId);
            } else {
            	updateSkillSet(skillSetCategory, skillSetSkills, skillSetId);            	
            }
            
            goToSkillSetList();
            return true;
        case R.id.menu_skill_set_delete:
        	confirmAndDelete();
        	return true;
        // The up arrow leaves without saving, so unsaved edits are dropped.
        case android.R.id.home:		            	
        	goToSkillSetList();     	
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
				case ALERT_TYPE_MISSING_SKILLS:
					alertMessage = getResources().getString(R.string.alert_missing_skills);
					
					// Get elements to request focus on
					EditText etSkillSetSkills = (EditText) findViewById(R.id.etSkillSetSkills);
					etList.add(etSkillSetSkills);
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
								// Puts the cursor in the skills field that failed the check.
								etList.get(0).requestFocus();
							}
						}); 
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		}
	 
	private void confirmAndDelete() {	
		String alertMessage = getResources().getString(R.string.delete_skills_confirmation);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true)
			   .setTitle(getResources().getString(R.string.delete))
			   .setIcon(getResources().getDrawable(R.drawable.ab_ic_delete))
			   .setMessage(alertMessage)
			   .setPositiveButton(getResources().getString(R.string.yes),
				 	new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Runs only on Yes; Delete is visible only when skillSetId is above
							// -1, so this removes a stored row.
							deleteSkillSet(skillSetId);
							goToSkillSetList();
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
	 * follow the same order.
	 */
	private void deleteSkillSet(long skillSetId) {
		SkillSetDao skillSetDao = new SkillSetDao(this);
		skillSetDao.open();
		skillSetDao.deleteSkillSet(skillSetId);		
		skillSetDao.close();
		
		// Stamps the owning resume so its last-edited time reflects the removal.
		ResumeDatabaseHelper.getInstance().updateLastEditedTime(this, resumeId);
	}
	
	/**
	 * The resumeId parameter shadows the field; the save path passes the field, so both hold the
	 * same value.
	 */
	private void createSkillSet(String skillSetCategory, String skillSetItems, long resumeId) {
		SkillSetDao skillSetDao = new SkillSetDao(this);		
		skillSetDao.open();
		skillSetDao.createSkillSet(skillSetCategory, skillSetItems, resumeId);		
		skillSetDao.close();
		
		ResumeDatabaseHelper.getInstance().updateLastEditedTime(this, resumeId);
	}
	
	/**
	 * The skillSetId parameter names the row to rewrite; the timestamp still uses the resumeId
	 * field.
	 */
	private void updateSkillSet(String skillSetCategory, String skillSetItems, long skillSetId) {
		SkillSetDao skillSetDao = new SkillSetDao(this);		
		skillSetDao.open();
		skillSetDao.updateSkillSet(skillSetCategory, skillSetItems, skillSetId);		
		skillSetDao.close();
	
		ResumeDatabaseHelper.getInstance().updateLastEditedTime(this, resumeId);
	}
	
	private void goToSkillSetList() {
		// Carries resumeId so the list shows skill sets of the same resume.
		Intent intent = new Intent(this, SkillSetListActivity.class);
		intent.putExtra("resumeId", resumeId);
	    // Goes back to the list below instead of stacking another, and closes this editor, so Back
	    // does not bring back the saved form.
	    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(intent); 	
	    finish();
	}
}
