package ca.telvarex.resumereadylite.builder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import ca.telvarex.resumereadylite.R;
import ca.telvarex.resumereadylite.db.ResumeDatabaseHelper;
import ca.telvarex.resumereadylite.db.TrainingDao;
import ca.telvarex.resumereadylite.util.ResumeReadySharedMenu;
import ca.telvarex.resumereadylite.util.ResumeReadyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for creating or editing one training entry of a resume. trainingId is -1 for a new entry;
 * any other value means an existing row is being edited.
 */
public class EditTrainingActivity extends AbstractBuilderActivity {

	private final int ALERT_TYPE_TRAINING_NAME = 1;
	private final int ALERT_TYPE_MONTH = 2;
	private final int ALERT_TYPE_YEAR = 3;
	private final int ALERT_TYPE_MONTH_INVALID = 4;
	private final int ALERT_TYPE_YEAR_INVALID = 5;

	/**
	 * -1 marks a new training. This value decides whether saving creates or updates a row, and
	 * whether the delete item is shown.
	 */
	private long trainingId = -1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_training);
		setupActionBar();
		

		Intent intent = getIntent();
		if (intent != null){
			// A missing extra leaves trainingId at -1, so the screen opens as a blank "new
			// training" form.
			trainingId = intent.getLongExtra("trainingId", -1);
			String title = intent.getStringExtra("trainingName");
			int month = intent.getIntExtra("trainingMonth", -1);
			int year = intent.getIntExtra("trainingYear", -1);
			resumeId = intent.getLongExtra("resumeId", -1);
			
			// The fields are pre-filled only when editing. A new training starts with empty
			// fields.
			if (trainingId!=-1){
				updateView(title, month, year);
			}
		}
	}



	private void updateView(String title, int month, int year) {
		EditText etTraining = (EditText)findViewById(R.id.etTrainingName);
		EditText etMonth = (EditText)findViewById(R.id.etTrainingMonth);
		EditText etYear= (EditText)findViewById(R.id.etTrainingYear);
		
		etTraining.setText(title);
		
		//etYear should not be < 0001 so it needs the first check
		// it should not also be greater than 4 digits
		//the month is only shown together with a valid year
		if(month>0 && month<13){			
			if( (year>0 && String.valueOf(year).trim().length()<5)){
				etMonth.setText(String.valueOf(month));
				etYear.setText(String.valueOf(year));
			}
			
		}else{//entered month is wrong, but maybe year is valid
			if( (year>0 && String.valueOf(year).trim().length()<5)){
				etYear.setText(String.valueOf(year));
			}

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
		getMenuInflater().inflate(R.menu.edit_training, menu);	
		// Delete is offered only for a row that already exists, because a new training has nothing
		// to delete yet.
		menu.findItem(R.id.menu_training_delete).setVisible(trainingId>-1);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		if (! ResumeReadySharedMenu.onOptionsItemSelected(item, this)){
			// Only items that the shared menu did not handle get this far.
			switch (item.getItemId()) {
			case android.R.id.home:
				goToTrainingList();
				return true;
			case R.id.menu_training_save:

				EditText etTraining = (EditText)findViewById(R.id.etTrainingName);
				EditText etMonth = (EditText)findViewById(R.id.etTrainingMonth);
				EditText etYear = (EditText)findViewById(R.id.etTrainingYear);
				
				String trainingName = etTraining.getText().toString();
				String month =  etMonth.getText().toString();
				String year =  etYear.getText().toString();
				// Both values stay 0 when month and year are left empty, so 0 is what gets stored
				// to mean "no date".
				int monthValue = 0;
				int yearValue = 0;
				
				//validate mandatory, title
				if(ResumeReadyUtil.isEmpty(trainingName)){
					showAlert(ALERT_TYPE_TRAINING_NAME);
					return true;
				}
				
				//month and year have to be entered together
				if(ResumeReadyUtil.isNotEmpty(month) && ResumeReadyUtil.isEmpty(year)){					
					showAlert(ALERT_TYPE_YEAR);
					return true;
				}else{ 
					// At this point either both fields are filled or both are empty. Only the
					// filled case is parsed below.
					if(ResumeReadyUtil.isEmpty(month) && ResumeReadyUtil.isNotEmpty(year)){					
						showAlert(ALERT_TYPE_MONTH);
						return true;
					}else{
						//either both entered or both empty
						//validate month and year only if entered
						if (ResumeReadyUtil.isNotEmpty(month) && ResumeReadyUtil.isNotEmpty(year)){
							// A month that is no number, or a year not four long, such as one too
							// long to parse, is read as 0 and refused below.
							monthValue = ResumeReadyUtil.isValidMonth(month.trim()) ? Integer.parseInt(month.trim()) : 0;
							yearValue =  year.trim().length() == 4 ? Integer.parseInt(year.trim()) : 0;

							// Month 0 and anything above 12 are rejected. The year is checked only
							// after the month passes, so the user sees one alert at a time.
							if(monthValue==0 || monthValue > 12){
								showAlert(ALERT_TYPE_MONTH_INVALID);
								return true;
							}else{								
								// The length is counted on the raw text. For example, "2015"
								// passes, while "15" and "02015" are rejected.
								if(year.trim().length()!=4){
									showAlert(ALERT_TYPE_YEAR_INVALID);
									return true;
								}
							}
						}
					}
				}
				
				// -1 means insert under resumeId. Otherwise the existing row is overwritten.
				if (trainingId == -1){
					createTraining(trainingName, monthValue, yearValue, resumeId);
				} else {
					updateTraining(trainingName, monthValue,yearValue, trainingId);
				}

				goToTrainingList();

				return true;
			case R.id.menu_training_delete:
				confirmAndDelete();
				return true;
			}
		}
		return super.onOptionsItemSelected(item);
	}	


	/**
	 * handles different types of alerts. 
	 * checks alert type(action defined when called from the method)
	 * creates the dialog by setting the message text
	 * set ok which changes focus and adds content for user selection 
	 * 
	 * @param alertType
	 */
	private void showAlert(int alertType) {

		//needs to be final to be used in onclick of AlertDialog
		final List <EditText>etList = new ArrayList<EditText>(1);
		// etList always holds the single field that the alert refers to. The OK handler reads
		// index 0 to move focus there.
		String alertMessage =null;

		switch (alertType) {

		case ALERT_TYPE_TRAINING_NAME: 
			alertMessage = getResources().getString(R.string.alert_missing_training_name);
			etList.add((EditText)findViewById(R.id.etTrainingName));
			break;

		case ALERT_TYPE_MONTH: 
			alertMessage = getResources().getString(R.string.alert_missing_month);
			etList.add((EditText)findViewById(R.id.etTrainingMonth));
			break;

		case ALERT_TYPE_YEAR: 
			alertMessage = getResources().getString(R.string.alert_missing_year);
			etList.add((EditText)findViewById(R.id.etTrainingYear));
			break;

		case ALERT_TYPE_MONTH_INVALID: 
			alertMessage = getResources().getString(R.string.alert_invalid_month);
			etList.add((EditText)findViewById(R.id.etTrainingMonth));
			break;

		case ALERT_TYPE_YEAR_INVALID: 
			alertMessage = getResources().getString(R.string.alert_invalid_year);
			etList.add((EditText)findViewById(R.id.etTrainingYear));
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

				// Existing text is selected so the user can type over it. Focus moves to the field
				// in every case.
				if (ResumeReadyUtil.isNotEmpty(etList.get(0).getText().toString())){
					etList.get(0).selectAll();
				}

				etList.get(0).requestFocus();

			}});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	private void confirmAndDelete() {
		String alertMessage = getResources().getString(R.string.delete_training_confirmation);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setCancelable(true)
		.setTitle(getResources().getString(R.string.delete))
		.setIcon(getResources().getDrawable(R.drawable.ab_ic_delete))
		.setMessage(alertMessage)
		.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				// The row is deleted before navigating away, so the list that opens no longer
				// contains it.
				deleteTraining(trainingId);
				goToTrainingList();
			}})
			.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();      
				}
			});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();

	}

	private void deleteTraining(long trainingId) {
		// Each DAO is opened and closed within the call, so no connection outlives this method.
		TrainingDao trainingDao = new TrainingDao(this);
		trainingDao.open();
		trainingDao.deleteTraining(trainingId);
		trainingDao.close();

		// Every delete, create or update also refreshes the resume's last edited time.
		ResumeDatabaseHelper.getInstance().updateLastEditedTime(this, resumeId);

	}



	/**
	 * When a new training is saved, call this method
	 * 
	 * @param title
	 * @param month
	 * @param year
	 * @param resumeId
	 */
	private void createTraining(String title, int month, int year, long resumeId){
		TrainingDao trainingDao = new TrainingDao(this);
		trainingDao.open();
		trainingDao.createTraining(title,month, year, resumeId);
		trainingDao.close();

		ResumeDatabaseHelper.getInstance().updateLastEditedTime(this, resumeId);

	}

	/**
	 * When an existing training is saved, call this method
	 * 
	 * @param title
	 * @param month
	 * @param year
	 * @param trainingId
	 */
	private void updateTraining(String title, int month, int year, long trainingId){

		TrainingDao trainingDao = new TrainingDao(this);
		trainingDao.open();
		trainingDao.updateTraining(title,  month, year, trainingId);
		trainingDao.close();

		ResumeDatabaseHelper.getInstance().updateLastEditedTime(this, resumeId);

	}

	private  void goToTrainingList(){
		Intent intent = new Intent(this, TrainingListActivity.class);
		// resumeId is passed back so that the list shows the trainings of the same resume.
		intent.putExtra("resumeId", resumeId);
		// Goes back to the list below instead of stacking another, and closes this editor, so Back
		// does not bring back the saved form.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

}
