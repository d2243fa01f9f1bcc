/*
 * Edits one work-experience entry of a resume. The form opens blank or filled from intent extras,
 * is checked on save, and is then created or updated through ExperienceDao before the editor
 * returns to the experience list. An experienceId of -1 marks a new entry, and it decides whether
 * the form is filled, whether the delete item shows and whether saving creates or updates. A
 * current job is stored with ending month and year both 0, and updateView reads that same 0/0 pair
 * back as a checked Present box. Every create, update and delete also refreshes the resume's
 * last-edited time.
 */
package ca.telvarex.resumereadylite.builder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import ca.telvarex.resumereadylite.R;
import ca.telvarex.resumereadylite.db.ExperienceDao;
import ca.telvarex.resumereadylite.db.ResumeDatabaseHelper;
import ca.telvarex.resumereadylite.util.ResumeReadySharedMenu;
import ca.telvarex.resumereadylite.util.ResumeReadyUtil;

import java.util.ArrayList;
import java.util.List;

public class EditExperienceActivity extends AbstractBuilderActivity  {
	
	// alert types
	private final int ALERT_TYPE_MISSING_TITLE = 1;
	/**
	 * These codes, with the title code above, only need to differ from one another, since
	 * showAlert switches on them to pick a message and the field that gets focus.
	 */
	private final int ALERT_TYPE_MISSING_COMPANY = 2;
	private final int ALERT_TYPE_MISSING_LOCATION = 3;
	private final int ALERT_TYPE_MISSING_STARTING_MONTH = 4;
	private final int ALERT_TYPE_MISSING_STARTING_YEAR = 5;
	private final int ALERT_TYPE_MISSING_ENDING_MONTH = 6;
	private final int ALERT_TYPE_MISSING_ENDING_YEAR = 7;
	private final int ALERT_TYPE_CHOOSE_PRESENT_OR_ENDING_TIME = 8;
	private final int ALERT_TYPE_STARTING_MONTH_INVALID = 9;
	private final int ALERT_TYPE_STARTING_YEAR_INVALID = 10;
	private final int ALERT_TYPE_ENDING_MONTH_INVALID = 11;
	private final int ALERT_TYPE_ENDING_YEAR_INVALID = 12;
	private final int ALERT_TYPE_YEARS_INVALID = 13;
	private final int ALERT_TYPE_MISSING_ACHIEVEMENTS = 14;
	
	/**
	 * -1 means the form is for a new entry; onCreate replaces it with the experienceId extra, and
	 * onCreateOptionsMenu treats any value above -1 as an existing row.
	 */
	private long experienceId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_experience);
		
		setupActionBar();
		
		Intent intent = getIntent();
		// Absent extras fall back to -1, or null for strings. resumeId, declared in the parent
		// class, is set here so that save, delete and navigation can pass it on.
		if(intent != null){
			experienceId = intent.getLongExtra("experienceId", -1);
			String title = intent.getStringExtra("title");
			String company = intent.getStringExtra("company");
			String location = intent.getStringExtra("location");
			int fromMonth = intent.getIntExtra("experienceFromMonth", -1);
			int fromYear = intent.getIntExtra("experienceFromYear", -1);
			int toMonth = intent.getIntExtra("experienceToMonth", -1);
			int toYear = intent.getIntExtra("experienceToYear", -1);
			String achievements = intent.getStringExtra("achievements");
			resumeId = intent.getLongExtra("resumeId", -1);
			
			// Only an existing entry fills the form; a new one keeps the layout's empty fields
			// even if other extras were sent.
			if(experienceId != -1)
				updateView(title, company, location, fromMonth, fromYear, toMonth, toYear, achievements);
		}
	}
	
	/**
	 * Dates are shown only when they pass a range test, so out-of-range stored values leave the
	 * fields blank instead of being displayed.
	 */
	private void updateView(String title, String company, String location,int fromMonth, int fromYear, int toMonth, int toYear, String achievements){
		EditText etExperienceTitle = (EditText) findViewById(R.id.etExperienceTitle);
		EditText etExperienceCompany = (EditText) findViewById(R.id.etExperienceCompany);
		EditText etExperienceLocation = (EditText) findViewById(R.id.etExperienceLocation);
		EditText etExperienceStartingMonth = (EditText) findViewById(R.id.etExperienceStartingMonth);
		EditText etExperienceStartingYear = (EditText) findViewById(R.id.etExperienceStartingYear);
		EditText etExperienceEndingMonth = (EditText) findViewById(R.id.etExperienceEndingMonth);
		EditText etExperienceEndingYear = (EditText) findViewById(R.id.etExperienceEndingYear);
		EditText etExperienceAchievements = (EditText) findViewById(R.id.etExperienceAchievements);
		CheckBox cbPresent = (CheckBox) findViewById(R.id.cbPresent);
		
		etExperienceTitle.setText(title);
		etExperienceCompany.setText(company);
		etExperienceLocation.setText(location);
		// The start date appears only with a month from 1 to 12 and a positive year of at most
		// four digits. For example, 3/2019 is shown, while month 0 or year 12345 leaves the start
		// fields empty, and the end fields too, since the end date is only handled inside this
		// branch.
		if(fromMonth > 0 && fromMonth < 13 && fromYear > 0 && String.valueOf(fromYear).trim().length() < 5){
			etExperienceStartingMonth.setText(String.valueOf(fromMonth));
			etExperienceStartingYear.setText(String.valueOf(fromYear));
			
			// 0/0 is the pair that save stores for Present, so it is read back as a checked box
			// rather than as month 0 of year 0.
			if(toMonth == 0 && toYear == 0){
				cbPresent.setChecked(true);
			}else if(toMonth > 0 && toMonth < 13 && toYear > 0 && String.valueOf(toYear).trim().length() < 5){
				etExperienceEndingMonth.setText(String.valueOf(toMonth));
				etExperienceEndingYear.setText(String.valueOf(toYear));
			}
		}
		etExperienceAchievements.setText(achievements);
	}
	
	/**
	 * Setup ActionBar.
	 */
	private void setupActionBar() {
		// The Up arrow's click reaches onOptionsItemSelected as android.R.id.home.
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.edit_experience, menu);
		
		MenuItem menuItemDelete = menu.findItem(R.id.menu_experience_delete);
		// Delete is hidden while creating, since no stored row exists yet.
		menuItemDelete.setVisible(experienceId > -1);
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The shared menu gets the first chance at the item; this screen's own items are handled
		// only when it returns false, and unmatched items fall to the superclass.
		if (!ResumeReadySharedMenu.onOptionsItemSelected(item, this)) {
			switch (item.getItemId()) {
			// save experience
			case R.id.menu_experience_save:
				
				EditText etExperienceTitle = (EditText) findViewById(R.id.etExperienceTitle);
				EditText etExperienceCompany = (EditText) findViewById(R.id.etExperienceCompany);
				EditText etExperienceLocation = (EditText) findViewById(R.id.etExperienceLocation);
				EditText etExperienceStartingMonth = (EditText) findViewById(R.id.etExperienceStartingMonth);
				EditText etExperienceStartingYear = (EditText) findViewById(R.id.etExperienceStartingYear);
				EditText etExperienceEndingMonth = (EditText) findViewById(R.id.etExperienceEndingMonth);
				EditText etExperienceEndingYear = (EditText) findViewById(R.id.etExperienceEndingYear);
				EditText etExperienceAchievements = (EditText) findViewById(R.id.etExperienceAchievements);
				CheckBox cbPresent = (CheckBox) findViewById(R.id.cbPresent);
		        
		        String title = etExperienceTitle.getText().toString();
		        String company = etExperienceCompany.getText().toString();
		        String location = etExperienceLocation.getText().toString();
		        
		        // Each check stops at the first failure and returns true after its alert, so only
		        // one problem is reported per save and nothing is written.
		        if(ResumeReadyUtil.isEmpty(title))
		        	{showAlert(ALERT_TYPE_MISSING_TITLE);return true;}
		        else if(ResumeReadyUtil.isEmpty(company))
		        	{showAlert(ALERT_TYPE_MISSING_COMPANY); return true;}
		        else if(ResumeReadyUtil.isEmpty(location))
		        	{showAlert(ALERT_TYPE_MISSING_LOCATION); return true;}
		        
		        String startingMonthString = etExperienceStartingMonth.getText().toString();
			    String startingYearString = etExperienceStartingYear.getText().toString();
			    String endingMonthString = etExperienceEndingMonth.getText().toString();
			    String endingYearString = etExperienceEndingYear.getText().toString();
			    // Both end fields blank with Present unchecked, or both filled with Present
			    // checked, is refused as a conflict. With only one end field filled and Present
			    // checked, neither test matches, so the Present branch wins and the typed value is
			    // dropped.
			    boolean isPresent = cbPresent.isChecked();
			    
			    // The order matters: start month and year must be present, then the start year
			    // must be four characters, then the Present/ending conflict is checked, and only
			    // then the end fields alone.
			    if(ResumeReadyUtil.isEmpty(startingMonthString))
			    	{showAlert(ALERT_TYPE_MISSING_STARTING_MONTH); return true;}
			    else if(ResumeReadyUtil.isEmpty(startingYearString))
			    	{showAlert(ALERT_TYPE_MISSING_STARTING_YEAR); return true;}
			    else if(startingYearString.trim().length() != 4)
			    	{showAlert(ALERT_TYPE_STARTING_YEAR_INVALID); return true;}
			    else if(ResumeReadyUtil.isEmpty(endingMonthString) && ResumeReadyUtil.isEmpty(endingYearString) && !isPresent)
			    	{showAlert(ALERT_TYPE_CHOOSE_PRESENT_OR_ENDING_TIME); return true;}
			    else if(ResumeReadyUtil.isNotEmpty(endingMonthString) && ResumeReadyUtil.isNotEmpty(endingYearString) && isPresent)
			    	{showAlert(ALERT_TYPE_CHOOSE_PRESENT_OR_ENDING_TIME); return true;}
			    else if(isPresent){
			    	// For Present, the parsing below turns these strings into end month 0 and end
			    	// year 0, the pair updateView recognises.
			    	endingMonthString = "0";
			    	endingYearString = "0";
			    } 
			    else if(ResumeReadyUtil.isEmpty(endingMonthString))
			    	{showAlert(ALERT_TYPE_MISSING_ENDING_MONTH); return true;}
			    else if(ResumeReadyUtil.isEmpty(endingYearString))
			    	{showAlert(ALERT_TYPE_MISSING_ENDING_YEAR); return true;}
			    else if(endingYearString.trim().length() != 4)
			    	{showAlert(ALERT_TYPE_ENDING_YEAR_INVALID); return true;}
			    	    
			    // A month that is no number, such as one too long to parse, is read as 0.
			    int startingMonth = ResumeReadyUtil.isValidMonth(startingMonthString.trim()) ? Integer.parseInt(startingMonthString.trim()) : 0;
			    int startingYear = Integer.parseInt(startingYearString.trim());
			    // Whichever way isValidMonth decides on "0", the result is 0, so a Present entry
			    // always stores end month 0.
			    int endingMonth = ResumeReadyUtil.isValidMonth(endingMonthString.trim()) ? Integer.parseInt(endingMonthString.trim()) : 0;
			    int endingYear = Integer.parseInt(endingYearString.trim());
			    
			    // Anything outside 1..12 ends here, for example "13" or "0".
			    if(startingMonth < 1 || startingMonth > 12)
			    	{showAlert(ALERT_TYPE_STARTING_MONTH_INVALID); return true;}
			    
			    // A current job has no end date, so both the end-month range and the
			    // start-before-end ordering are skipped when Present is checked.
			    if(!isPresent){
				    if(endingMonth < 1 || endingMonth > 12)
				    	{showAlert(ALERT_TYPE_ENDING_MONTH_INVALID); return true;}
				    // Within the same year the months are compared, so 6/2020 to 3/2020 is refused.
				    if(startingYear > endingYear || (startingYear == endingYear && startingMonth > endingMonth))
				    	{showAlert(ALERT_TYPE_YEARS_INVALID); return true;}
			    }
			    
			    // Achievements are checked last, after all date checks have passed.
			    String achievements = etExperienceAchievements.getText().toString();
			    if(ResumeReadyUtil.isEmpty(achievements))
			    	{showAlert(ALERT_TYPE_MISSING_ACHIEVEMENTS); return true;}
		        
		        // A -1 id creates a new row under resumeId; any other id overwrites the existing
		        // row with that id.
		        if(experienceId == -1)
		        	createExperience(title, company, location, startingMonth, startingYear, endingMonth, endingYear, achievements, resumeId);
		        else
		        	updateExperience(title, company, location, startingMonth, startingYear, endingMonth, endingYear, achievements, experienceId);
				// Both branches end here, so a successful save always closes the editor.
				goToExperienceList();
				return true;
			
			// Only reachable for an existing entry, since the item is hidden otherwise; deletion
			// waits for the dialog's confirmation.
			case R.id.menu_experience_delete:
				// delete experience
				confirmAndDelete();
				return true;
				
			case android.R.id.home:
				// navigate up to the experience list
				goToExperienceList();
				return true;
			}
		}

		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Maps an alert code to a message and to the field to fix. The field is held in a one-element
	 * final list so that the anonymous click listener can reach it.
	 */
	private void showAlert(int alertType){
		String alertMessage = null;
		final List<EditText> etList = new ArrayList<EditText>(1);
		
		switch(alertType){
		case ALERT_TYPE_MISSING_TITLE:
			alertMessage = getResources().getString(R.string.alert_missing_experience_title);
			etList.add((EditText) findViewById(R.id.etExperienceTitle));
			break;
		case ALERT_TYPE_MISSING_COMPANY:
			alertMessage = getResources().getString(R.string.alert_missing_experience_company);
			etList.add((EditText) findViewById(R.id.etExperienceCompany));
			break;
		case ALERT_TYPE_MISSING_LOCATION:
			alertMessage = getResources().getString(R.string.alert_missing_experience_location);
			etList.add((EditText) findViewById(R.id.etExperienceLocation));
			break;
		case ALERT_TYPE_MISSING_STARTING_MONTH:
			alertMessage = getResources().getString(R.string.alert_missing_starting_month);
			etList.add((EditText) findViewById(R.id.etExperienceStartingMonth));
			break;
		case ALERT_TYPE_MISSING_STARTING_YEAR:
			alertMessage = getResources().getString(R.string.alert_missing_starting_year);
			etList.add((EditText) findViewById(R.id.etExperienceStartingYear));
			break;
		case ALERT_TYPE_MISSING_ENDING_MONTH:
			alertMessage = getResources().getString(R.string.alert_missing_ending_month);
			etList.add((EditText) findViewById(R.id.etExperienceEndingMonth));
		    break;
		case ALERT_TYPE_MISSING_ENDING_YEAR:
			alertMessage = getResources().getString(R.string.alert_missing_ending_year);
			etList.add((EditText) findViewById(R.id.etExperienceEndingYear));
		    break;
		// A conflict between Present and the end date points at the end month, the first end
		// field.
		case ALERT_TYPE_CHOOSE_PRESENT_OR_ENDING_TIME:
			alertMessage = getResources().getString(R.string.alert_ending_or_present);
			etList.add((EditText) findViewById(R.id.etExperienceEndingMonth));
		    break;
		case ALERT_TYPE_STARTING_MONTH_INVALID:
			alertMessage = getResources().getString(R.string.alert_invalid_starting_month);
			etList.add((EditText) findViewById(R.id.etExperienceStartingMonth));
		    break;
		case ALERT_TYPE_STARTING_YEAR_INVALID:
			alertMessage = getResources().getString(R.string.alert_invalid_starting_year);
			etList.add((EditText) findViewById(R.id.etExperienceStartingYear));
		    break;
		case ALERT_TYPE_ENDING_MONTH_INVALID:
			alertMessage = getResources().getString(R.string.alert_invalid_ending_month);
			etList.add((EditText) findViewById(R.id.etExperienceEndingMonth));
		    break;
		case ALERT_TYPE_ENDING_YEAR_INVALID:
			alertMessage = getResources().getString(R.string.alert_invalid_ending_year);
			etList.add((EditText) findViewById(R.id.etExperienceEndingYear));
		    break;
		// An end date before the start date puts the focus on the end year rather than on either
		// start field.
		case ALERT_TYPE_YEARS_INVALID:
			alertMessage = getResources().getString(R.string.alert_invalid_years);
			etList.add((EditText) findViewById(R.id.etExperienceEndingYear));
		    break;
		case ALERT_TYPE_MISSING_ACHIEVEMENTS:
			alertMessage = getResources().getString(R.string.alert_missing_experience_achievements);
			etList.add((EditText) findViewById(R.id.etExperienceAchievements));
		    break;
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// Cancelable, so Back closes the dialog without running the focus code.
		builder.setCancelable(true)
		       .setTitle(getResources().getString(R.string.message))
		       .setIcon(getResources().getDrawable(R.drawable.ic_warning))
		       .setMessage(alertMessage)
		       .setPositiveButton(getResources().getString(R.string.ok),
		    		   new DialogInterface.OnClickListener() {
			       public void onClick(DialogInterface dialog, int id) {
			    	   // Selecting non-empty text lets the user type over the bad value at once;
			    	   // an empty field just gets the cursor.
			    	   if(ResumeReadyUtil.isNotEmpty(etList.get(0).getText().toString()))
			    		   etList.get(0).selectAll();
			    	   etList.get(0).requestFocus();
			       }
		       });
		
		AlertDialog alertDialog = builder.create();
		
		alertDialog.show();
	}
	
	/**
	 * Nothing is deleted until Yes is pressed; Cancel or Back only closes the dialog and keeps the
	 * editor open.
	 */
	private void confirmAndDelete(){
		String alertMessage = getResources().getString(R.string.delete_experience_confirmation);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setCancelable(true)
		       .setTitle(getResources().getString(R.string.delete))
		       .setIcon(getResources().getDrawable(R.drawable.ab_ic_delete))
		       .setMessage(alertMessage)
		       .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
			       public void onClick(DialogInterface dialog, int id) {
			    	   // Uses the field experienceId, so the entry the screen was opened with is
			    	   // removed before the editor leaves for the list.
			    	   deleteExperience(experienceId);
			    	   goToExperienceList();
			       }
		       })
		       .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) {
			            dialog.dismiss();
			        }
			    });
		
		AlertDialog alertDialog = builder.create();
		
		alertDialog.show();
	}
	
	/**
	 * Each write opens its own ExperienceDao and closes it right after the single call. The
	 * last-edited stamp is written afterwards for the resumeId field.
	 */
	private void deleteExperience(long experienceId){
		ExperienceDao experienceDao = new ExperienceDao(this);
		experienceDao.open();
		experienceDao.deleteExperience(experienceId);
		experienceDao.close();
		ResumeDatabaseHelper.getInstance().updateLastEditedTime(this, resumeId);
	}
	
	/**
	 * The new row is tied to the passed resumeId, which is also the resume whose last-edited time
	 * is refreshed.
	 */
	private void createExperience(String title, String company, String location,int fromMonth, int fromYear, int toMonth, int toYear, String achievements, long resumeId){
		ExperienceDao experienceDao = new ExperienceDao(this);
		experienceDao.open();
		experienceDao.createExperience(title, company, location, fromMonth, fromYear, toMonth, toYear, achievements, resumeId);
		experienceDao.close();
		ResumeDatabaseHelper.getInstance().updateLastEditedTime(this, resumeId);
	}
	
	/**
	 * The row is found by experienceId, but the last-edited stamp still uses the resumeId field,
	 * so that field must have been set from the intent.
	 */
	private void updateExperience(String title, String company, String location,int fromMonth, int fromYear, int toMonth, int toYear, String achievements,  long experienceId){
		ExperienceDao experienceDao = new ExperienceDao(this);
		experienceDao.open();
		experienceDao.updateExperience(title, company, location, fromMonth, fromYear, toMonth, toYear, achievements, experienceId);
		experienceDao.close();
		ResumeDatabaseHelper.getInstance().updateLastEditedTime(this, resumeId);
	}
	
	private void goToExperienceList(){
    	Intent intent = new Intent(this, ExperienceListActivity.class);
    	// Passes resumeId on so the list screen opens for the same resume.
    	intent.putExtra("resumeId", resumeId);
		// Goes back to the list below instead of stacking another, and closes this editor, so Back
		// does not bring back the saved form.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
    }
	
	/**
	 * Has the public void method(View) shape that a layout onClick attribute calls. Checking
	 * Present empties both end fields, so a save cannot meet the filled-ends-plus-Present
	 * conflict; unchecking it leaves the fields empty for the user to fill.
	 */
	public void cleanEndingTime(View view){
		
		EditText etExperienceEndingMonth = (EditText) findViewById(R.id.etExperienceEndingMonth);
		EditText etExperienceEndingYear = (EditText) findViewById(R.id.etExperienceEndingYear);
		
		CheckBox cbPresent = (CheckBox) findViewById(R.id.cbPresent);
		
		if(cbPresent.isChecked()){
			etExperienceEndingMonth.setText("");
			etExperienceEndingYear.setText("");
		}
	}
	
}
