/*
 * Creates, edits and deletes one education entry of a resume. onCreate reads the entry and its
 * resumeId from the intent and fills the form only for an existing entry. The save item runs a
 * fixed chain of checks, each of which stops at the first failure and shows an alert through
 * showAlert that focuses the offending field. A valid form is then created or updated through
 * EducationDao. Every create, update or delete also refreshes the parent resume's last edited time
 * and then returns to the education list for the same resumeId.
 */
package ca.telvarex.resumereadylite.builder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import ca.telvarex.resumereadylite.R;
import ca.telvarex.resumereadylite.db.EducationDao;
import ca.telvarex.resumereadylite.db.ResumeDatabaseHelper;
import ca.telvarex.resumereadylite.util.ResumeReadySharedMenu;
import ca.telvarex.resumereadylite.util.ResumeReadyUtil;

import java.util.ArrayList;
import java.util.List;

public class EditEducationActivity extends AbstractBuilderActivity {
	private final int ALERT_TYPE_SCHOOL = 1;
	private final int ALERT_TYPE_FROM_MONTH = 2;
	private final int ALERT_TYPE_FROM_YEAR = 3;
	private final int ALERT_TYPE_TO_MONTH = 4;
	private final int ALERT_TYPE_TO_YEAR = 5;
	private final int ALERT_TYPE_FROM_MONTH_INVALID = 6;
	private final int ALERT_TYPE_FROM_YEAR_INVALID = 7;
	private final int ALERT_TYPE_TO_MONTH_INVALID = 8;
	private final int ALERT_TYPE_TO_YEAR_INVALID = 9;
	private final int ALERT_TYPE_YEARS_INVALID = 10;



	/**
	 * Id of the entry being edited, or -1 for a new one. It decides between create and update on
	 * save and whether the delete item is shown.
	 */
	private long educationId = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_education);
		setupActionBar();
		
		Intent intent = getIntent();
		if ( intent != null ) {
			educationId = intent.getLongExtra("educationId", -1);
			String degree = intent.getStringExtra("degree");
			String department = intent.getStringExtra("department");
			String school = intent.getStringExtra("school");
			// Missing date extras become -1, which updateView rejects, so those fields stay blank.
			int startingMonth = intent.getIntExtra("educationFromMonth", -1);
			int startingYear = intent.getIntExtra("educationFromYear", -1);
			int endingMonth = intent.getIntExtra("educationToMonth", -1);
			int endingYear = intent.getIntExtra("educationToYear", -1);
			
			resumeId = intent.getLongExtra("resumeId", -1);
			
			// A new entry keeps the empty form. Only an existing one is copied into the fields.
			if ( educationId != -1 ) {
				//Existing education. Populate the text field with variables.
				updateView( degree, department, school, startingMonth, startingYear, endingMonth, endingYear );
			}
		}
	}
	
	/**
	 * Writes the text fields as given. The four date fields are written only as a group, when
	 * every value passes the range checks below.
	 */
	private void updateView( String degree, String department, String school, int startingMonth, int startingYear, int endingMonth, int endingYear ) {
		EditText etDegree = (EditText) findViewById(R.id.etDegree);
		EditText etDepartment = (EditText) findViewById(R.id.etDepartment);
		EditText etSchool = (EditText) findViewById(R.id.etSchool);
		EditText etFromMonth = (EditText) findViewById(R.id.etEducationFromMonth);
		EditText etFromYear = (EditText) findViewById(R.id.etEducationFromYear);
		
		EditText etToMonth = (EditText) findViewById(R.id.etEducationToMonth);
		EditText etToYear = (EditText) findViewById(R.id.etEducationToYear);
		
		etDegree.setText(degree);
		etDepartment.setText(department);
		etSchool.setText(school);
		
		// Each month must be 1 to 12 and each year positive with at most four digits. For example
		// 9/2010 to 6/2014 fills all four fields, while a -1 anywhere leaves all four blank.
		if ( startingMonth > 0 && startingMonth < 13 && startingYear > 0 && String.valueOf(startingYear).trim().length() < 5 &&
				endingMonth > 0 && endingMonth < 13 && endingYear > 0 && String.valueOf(endingYear).trim().length() < 5) {
			etFromMonth.setText(String.valueOf(startingMonth));
			etFromYear.setText(String.valueOf(startingYear));
			etToMonth.setText(String.valueOf(endingMonth));
			etToYear.setText(String.valueOf(endingYear));
		}
	}

	/**
	 * Set up the {@link android.app.ActionBar}.
	 */
	private void setupActionBar() {
				getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.edit_education, menu);
		MenuItem menuItemDelete = menu.findItem(R.id.menu_education_delete);
		// Delete shows only for a stored entry, since a new one has nothing to remove yet.
		menuItemDelete.setVisible( educationId > -1 );
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (!ResumeReadySharedMenu.onOptionsItemSelected(item, this)) {
			// Handle item selection
		    switch (item.getItemId()) {
		        
		        case android.R.id.home:
		        	// Up returns to the list without saving the form.
		        	goToEducationList();
		            return true;
		            
		        case R.id.menu_education_save:
		        	EditText etDegree = (EditText) findViewById(R.id.etDegree);
		        	EditText etDepartment = (EditText) findViewById(R.id.etDepartment);
		        	EditText etSchool = (EditText) findViewById(R.id.etSchool);
		        	EditText etFromMonth = (EditText) findViewById(R.id.etEducationFromMonth);
		        	EditText etFromYear = (EditText) findViewById(R.id.etEducationFromYear);
		        	EditText etToMonth = (EditText) findViewById(R.id.etEducationToMonth);
		        	EditText etToYear = (EditText) findViewById(R.id.etEducationToYear);
		        	
		        	String degree = etDegree.getText().toString();
		        	String department = etDepartment.getText().toString();
		        	String school = etSchool.getText().toString();
		        	String startingMonthString = null;
		        	String startingYearString = null;
		        	String endingMonthString = null;
		        	String endingYearString = null;
		        	
		        	//Validation
		        	//1.School is required
		        	if ( ResumeReadyUtil.isEmpty(school) ) {
		        		showAlert(ALERT_TYPE_SCHOOL);
		        		return true;
		        	}
		        	
		        	//2.Starting month and year are required
		        	startingMonthString = etFromMonth.getText().toString();
		        	startingYearString = etFromYear.getText().toString();
		        	if (ResumeReadyUtil.isEmpty(startingMonthString) ) {
		        		showAlert(ALERT_TYPE_FROM_MONTH);
		        		return true;
		        	}
		        	
		        	if (ResumeReadyUtil.isEmpty(startingYearString) ) {
		        		showAlert( ALERT_TYPE_FROM_YEAR );
		        		return true;
		        	} else {
		        		// A year must have exactly four characters after trimming, so "14" or
		        		// "20145" gets the invalid-year alert.
		        		if ( startingYearString.trim().length() != 4 ) {
		        			showAlert( ALERT_TYPE_FROM_YEAR_INVALID );
		        			return true;
		        		}
		        	}
		        	
		        	//3.End month and year are required
		        	endingMonthString = etToMonth.getText().toString();
		        	endingYearString = etToYear.getText().toString();
		        	if (ResumeReadyUtil.isEmpty(endingMonthString) ) {
		        		showAlert(ALERT_TYPE_TO_MONTH);
		        		return true;
		        	}
		        	
		        	if (ResumeReadyUtil.isEmpty(endingYearString) ) {
		        		showAlert( ALERT_TYPE_TO_YEAR );
		        		return true;
		        	} else {
		        		if ( endingYearString.trim().length() != 4 ) {
		        			showAlert( ALERT_TYPE_TO_YEAR_INVALID );
		        			return true;
		        		}
		        	}
		        	
		        	// Parsing happens only after the presence and year-length checks have passed.
		        	// A month that is no number, such as one too long to parse, is read as 0.
		        	int fromMonth = ResumeReadyUtil.isValidMonth(startingMonthString.trim()) ? Integer.parseInt(startingMonthString.trim()) : 0;
		        	int fromYear = Integer.parseInt(startingYearString.trim());
		        	int toMonth = ResumeReadyUtil.isValidMonth(endingMonthString.trim()) ? Integer.parseInt(endingMonthString.trim()) : 0;
		        	int toYear = Integer.parseInt(endingYearString.trim());
		        	
		        	// Month ranges are checked after parsing, so "0", "13" or a month read as 0
		        	// gets the invalid-month alert rather than the missing one.
		        	if ( fromMonth < 1 || fromMonth > 12 ) {
		        		showAlert( ALERT_TYPE_FROM_MONTH_INVALID );
		        		return true;
		        	}
		        	
		        	if ( toMonth < 1 || toMonth > 12 ) {
		        		showAlert( ALERT_TYPE_TO_MONTH_INVALID );
		        		return true;
		        	}
		        	
		        	// Within the same year the months are compared, so 9/2014 to 6/2014 is refused.
		        	if ( fromYear > toYear || ( fromYear == toYear && fromMonth > toMonth ) ) {
		        		showAlert( ALERT_TYPE_YEARS_INVALID );
		        		return true;
		        	}
		        	
		        	
		        	// A new entry is tied to the parent resume by resumeId, while an update is
		        	// keyed by educationId alone.
		        	if ( educationId == -1 ) {
		        		//Create new education
		        		createEducation(degree, department, school, fromMonth, fromYear, toMonth, toYear, this.resumeId);
		        	} else {
		        		//Update existing education
		        		updateEducation( degree, department, school, fromMonth, fromYear, toMonth, toYear, educationId );
		        	}
		            
		        	// Reached only after every check passed and the write finished, so the list
		        	// shows the saved entry.
		        	goToEducationList();
		        	return true;
		        	
		        case R.id.menu_education_delete:
		        	confirmAndDelete();
		        	return true;
		            
		        default:
		        	break;
		    }
		}
		
	    return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Maps each alert code to a message and to the field the user must fix. Tapping OK focuses
	 * that field.
	 */
	private void showAlert( int alertType ) {
		final List<EditText> etList = new ArrayList<EditText>( 1 );
		String alertMessage = null;

		switch(alertType) {
		case ALERT_TYPE_SCHOOL:
			alertMessage = getResources().getString(R.string.alert_missing_school_name);
			EditText etSchool = (EditText) findViewById(R.id.etSchool);
			etList.add(etSchool);
			break;
			
		case ALERT_TYPE_FROM_MONTH:
			alertMessage = getResources().getString(R.string.alert_missing_starting_month);
			EditText etStartingMonth = (EditText) findViewById(R.id.etEducationFromMonth);
			etList.add(etStartingMonth);
			break;
			
		case ALERT_TYPE_FROM_YEAR:
			alertMessage = getResources().getString(R.string.alert_missing_starting_year);
			EditText etStartingYear = (EditText) findViewById(R.id.etEducationFromYear);
			etList.add(etStartingYear);
			break;
			
		case ALERT_TYPE_TO_MONTH:
			alertMessage = getResources().getString(R.string.alert_missing_ending_month);
			EditText etEndingMonth = (EditText) findViewById(R.id.etEducationToMonth);
			etList.add(etEndingMonth);
			break;
			
		case ALERT_TYPE_TO_YEAR:
			alertMessage = getResources().getString(R.string.alert_missing_ending_year);
			EditText etEndingYear = (EditText) findViewById(R.id.etEducationToYear);
			etList.add(etEndingYear);
			break;
			
		case ALERT_TYPE_FROM_MONTH_INVALID:
			alertMessage = getResources().getString(R.string.alert_invalid_starting_month);
			EditText etStartingMonthInvalid = (EditText) findViewById(R.id.etEducationFromMonth);
			etList.add(etStartingMonthInvalid);
			break;
			
		case ALERT_TYPE_FROM_YEAR_INVALID:
			alertMessage = getResources().getString(R.string.alert_invalid_starting_year);
			EditText etStartingYearInvalid = (EditText) findViewById(R.id.etEducationFromYear);
			etList.add(etStartingYearInvalid);
			break;
			
		case ALERT_TYPE_TO_MONTH_INVALID:
			alertMessage = getResources().getString(R.string.alert_invalid_ending_month);
			EditText etEndingMonthInvalid = (EditText) findViewById(R.id.etEducationToMonth);
			etList.add(etEndingMonthInvalid);
			break;
			
		case ALERT_TYPE_TO_YEAR_INVALID:
			alertMessage = getResources().getString(R.string.alert_invalid_ending_year);
			EditText etEndingYearInvalid = (EditText) findViewById(R.id.etEducationToYear);
			etList.add(etEndingYearInvalid);
			break;
			
		case ALERT_TYPE_YEARS_INVALID:
			alertMessage = getResources().getString(R.string.alert_invalid_years);
			// The range alert points to the end year, because the end date is the side the user is
			// asked to correct.
			EditText etEndingYearRangeInvalid = (EditText) findViewById(R.id.etEducationToYear);
			etList.add(etEndingYearRangeInvalid);
			break;
			
		default:
			break;
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true)
				   .setTitle(getResources().getString(R.string.message))
				   .setIcon(getResources().getDrawable(R.drawable.ic_warning))
				   .setMessage(alertMessage)
				   .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
					   @Override
					   public void onClick(DialogInterface dialog, int id) {
						   //Select all when user clicks OK hoping to reenter correct number.
						   if ( ResumeReadyUtil.isNotEmpty(etList.get(0).getText().toString()) ) {
							   etList.get(0).selectAll();
						   }
						   etList.get(0).requestFocus();
					   }
				   });

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	
	/**
	 * Asks for confirmation before removing the entry. Yes deletes it and returns to the list,
	 * while Cancel only dismisses the dialog and keeps the editor open.
	 */
	private void confirmAndDelete() {
		//Confirm with user before deletion
		String alertMessage = getResources().getString(R.string.delete_education_confirmation);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true)
				   .setTitle(getResources().getString(R.string.delete))
				   .setIcon(getResources().getDrawable(R.drawable.ab_ic_delete))
				   .setMessage(alertMessage)
				   .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
					   @Override
					   public void onClick(DialogInterface dialog, int id) {
						   // The field educationId is used here, so the delete item appears only
						   // when it holds a stored id.
						   deleteEducation( educationId );
						   goToEducationList();
					   }
				   })
				   .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
				       @Override
				       public void onClick(DialogInterface dialog, int which) {
				           dialog.dismiss();
				       }
				   });

		AlertDialog alertDialog = builder.create();
		alertDialog.show();		
	}
	
	/**
	 * Removes the row, then refreshes the parent resume's edit time through the shared database
	 * helper, after the DAO has been closed.
	 */
	private void deleteEducation( long educationId ) {
		EducationDao educationDao = new EducationDao(this);
		//Delete this education
		educationDao.open();
		educationDao.deleteEducation(educationId);
		educationDao.close();
		
		//Update last edited time of parent resume
		ResumeDatabaseHelper.getInstance().updateLastEditedTime(this, resumeId);
	}
	
	/**
	 * Inserts a new row under the given resume, then stamps that resume as edited.
	 */
	private void createEducation(String degree, String department, String school, int fromMonth, int fromYear, int toMonth, int toYear, long resumeId) {
		EducationDao educationDao = new EducationDao(this);
		educationDao.open();
		educationDao.createEducation(degree, department, school, fromMonth, fromYear, toMonth, toYear, resumeId);
		educationDao.close();
		
		//Update last edited time of parent resume
		ResumeDatabaseHelper.getInstance().updateLastEditedTime(this, resumeId);
	}
	
	/**
	 * Overwrites every field of the row with this educationId. The edit time is stamped on the
	 * resume named by the inherited resumeId field, since no resumeId is passed in.
	 */
	private void updateEducation( String degree, String department, String school, int fromMonth, int fromYear, int toMonth, int toYear, long educationId ) {
		EducationDao educationDao = new EducationDao(this);
		educationDao.open();
		educationDao.updateEducation(degree, department, school, fromMonth, fromYear, toMonth, toYear, educationId);
		educationDao.close();
		
		//Update last edited time of parent resume
		ResumeDatabaseHelper.getInstance().updateLastEditedTime(this, resumeId);
	}
	
	
	/**
	 * Every exit path (up, save and delete) ends here with the same resumeId, so the list reopens
	 * for the same resume.
	 */
	private void goToEducationList() {
		Intent intent = new Intent(this, EducationListActivity.class);
		intent.putExtra("resumeId", resumeId);
		// Goes back to the list below instead of stacking another, and closes this editor, so Back
		// does not bring back the saved form.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

}
