/*
 * Edits one achievement: a new one when no achievementId extra arrives, or an existing one whose
 * fields the list screen passed in extras. The save action reads the form and validates details
 * and the optional day, month and year in a fixed order. It then creates or updates the record
 * through the DAO and returns to the list. Each validation failure shows an alert tied to one
 * field and focuses that field when dismissed. Delete is offered only for existing records and
 * asks for confirmation first.
 */
package ca.telvarex.resumereadylite.achievement;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Spinner;

import ca.telvarex.resumereadylite.R;
import ca.telvarex.resumereadylite.db.AchievementDao;
import ca.telvarex.resumereadylite.util.ResumeReadySharedMenu;
import ca.telvarex.resumereadylite.util.ResumeReadyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * An activity for creating, editing and deleting a single achievement.
 */
public class EditAchievementActivity extends Activity {

	/**
	 * Alert codes run from 1 to 6. As final fields with constant initialisers they are constant
	 * variables, which lets showAlert use them as switch labels.
	 */
	private final int ALERT_TYPE_MISSING_DETAILS = 1;
	private final int ALERT_TYPE_MISSING_MONTH = ALERT_TYPE_MISSING_DETAILS + 1;
	private final int ALERT_TYPE_MISSING_YEAR = ALERT_TYPE_MISSING_MONTH + 1;
	private final int ALERT_TYPE_INVALID_DATE = ALERT_TYPE_MISSING_YEAR + 1;
	private final int ALERT_TYPE_INVALID_MONTH = ALERT_TYPE_INVALID_DATE + 1;
	private final int ALERT_TYPE_INVALID_YEAR = ALERT_TYPE_INVALID_MONTH + 1;

	/**
	 * -1 marks a new achievement; any other value is the database id being edited. It decides
	 * create versus update on save and whether delete is shown.
	 */
	private long achievementId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Show the Up button in the action bar.
		setContentView(R.layout.activity_edit_achievement);
		setupActionBar();
		// Keeps the soft keyboard open on entry so the form can be typed into at once.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		Intent intent = getIntent();
		if (intent != null) {
			achievementId = intent.getLongExtra("achievementId", -1);
			String details = intent.getStringExtra("details");
			String type = intent.getStringExtra("type");
			// Missing date parts default to 0, which is also what save stores for a part left
			// blank.
			int date = intent.getIntExtra("achievementDate", 0);
			int month = intent.getIntExtra("achievementMonth", 0);
			int year = intent.getIntExtra("achievementYear", 0);

			// Fields are filled only for an existing achievement; a new one keeps the empty
			// layout.
			if (achievementId != -1) {
				updateView(details, type, date, month, year);
			}
		}
	}

	private void updateView(String details, String type, int date, int month, int year) {
		EditText achievementEditText = (EditText) this.findViewById(R.id.etAchievementDetails);
		Spinner typeSpinner = (Spinner) this.findViewById(R.id.spinnerAchievementType);
		EditText dateEditText = (EditText) this.findViewById(R.id.etAchievementDoneDate);
		EditText monthEditText = (EditText) this.findViewById(R.id.etAchievementDoneMonth);
		EditText yearEditText = (EditText) this.findViewById(R.id.etAchievementDoneYear);

		achievementEditText.setText(details);
		typeSpinner.setSelection(getIndex(typeSpinner, type));

		// Day and month are formatted to 2 digits and the year to 4 through the util.
		dateEditText.setText(ResumeReadyUtil.formatToDigits(date, 2));
		monthEditText.setText(ResumeReadyUtil.formatToDigits(month, 2));
		yearEditText.setText(ResumeReadyUtil.formatToDigits(year, 4));
	}

	private int getIndex(Spinner spinner, String myString) {

		// Starts at 0, so a type not found in the spinner selects the first entry; if several
		// entries match, the last one wins because the loop does not stop early.
		int index = 0;

		for (int i = 0; i < spinner.getCount(); i++) {
			if (spinner.getItemAtPosition(i).equals(myString)) {
				index = i;
			}
		}
		return index;
	}

	/**
	 * Set up the {@link android.app.ActionBar}.
	 */
	private void setupActionBar() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.edit_achievement, menu);

		// Delete is shown only when editing, since a new achievement has id -1 and nothing to
		// delete.
		menu.findItem(R.id.menu_achievement_delete).setVisible(achievementId > -1);

		ResumeReadySharedMenu.onCreateOptionsMenu(menu, this.getApplicationContext());

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (!ResumeReadySharedMenu.onOptionsItemSelected(item, this)) {
			switch (item.getItemId()) {
			case android.R.id.home:
				goToAchievementList();
				return true;
			case R.id.menu_achievement_save:
				EditText etAchievementDetails = (EditText) EditAchievementActivity.this
						.findViewById(R.id.etAchievementDetails);
				Spinner spinnerAchievementType = (Spinner) EditAchievementActivity.this
						.findViewById(R.id.spinnerAchievementType);
				EditText etAchievementDoneDate = (EditText) EditAchievementActivity.this
						.findViewById(R.id.etAchievementDoneDate);
				EditText etAchievementDoneMonth = (EditText) EditAchievementActivity.this
						.findViewById(R.id.etAchievementDoneMonth);
				EditText etAchievementDoneYear = (EditText) EditAchievementActivity.this
						.findViewById(R.id.etAchievementDoneYear);

				String details = etAchievementDetails.getText().toString();
				String type = spinnerAchievementType.getSelectedItem().toString();
				String dateString = etAchievementDoneDate.getText().toString();
				String monthString = etAchievementDoneMonth.getText().toString();
				String yearString = etAchievementDoneYear.getText().toString();

				// Details are the only required field. Each alert returns true so the item counts
				// as handled and the form stays open.
				if (ResumeReadyUtil.isEmpty(details)) {
					this.showAlert(ALERT_TYPE_MISSING_DETAILS);
					return true;
				}

				int date = 0;
				int month = 0;
				int year = 0;

				// A day needs a valid value plus a month and a year, and a month needs a valid
				// value plus a year. For example, day 15 with an empty month and year 2020 stops
				// at the missing-month alert, while year 2019 alone passes and keeps month and day
				// at 0.
				if (ResumeReadyUtil.isNotEmpty(dateString)) {
					if (ResumeReadyUtil.isInvalidDate(dateString)) {
						this.showAlert(ALERT_TYPE_INVALID_DATE);
						return true;
					} else if (ResumeReadyUtil.isEmpty(monthString)) {
						this.showAlert(ALERT_TYPE_MISSING_MONTH);
						return true;
					} else if (ResumeReadyUtil.isEmpty(yearString)) {
						this.showAlert(ALERT_TYPE_MISSING_YEAR);
						return true;
					}

				}

				if (ResumeReadyUtil.isNotEmpty(monthString)) {
					if (ResumeReadyUtil.isInvalidMonth(monthString)) {
						this.showAlert(ALERT_TYPE_INVALID_MONTH);
						return true;
					} else if (ResumeReadyUtil.isEmpty(yearString)) {
						this.showAlert(ALERT_TYPE_MISSING_YEAR);
						return true;
					}
				}

				// Parsing happens only after all checks pass. The month is parsed only with a year
				// and the day only with a month, which the checks above already guarantee.
				if (ResumeReadyUtil.isNotEmpty(yearString)) {
					if (ResumeReadyUtil.isInvalidYear(yearString)) {
						this.showAlert(ALERT_TYPE_INVALID_YEAR);
						return true;
					} else {
						year = Integer.parseInt(yearString);
						if (ResumeReadyUtil.isNotEmpty(monthString)) {
							month = Integer.parseInt(monthString);
							if (ResumeReadyUtil.isNotEmpty(dateString)) {
								date = Integer.parseInt(dateString);
							}
						}
					}
				}

				// Both paths get the same five values; update also gets the id received in
				// onCreate.
				if (achievementId == -1) {
					this.createAchievement(details, type, date, month, year);
				} else {
					this.updateAchievement(details, type, date, month, year, achievementId);
				}

				// Both save paths end by returning to the list screen.
				goToAchievementList();

				return true;
			case R.id.menu_achievement_delete:
				this.confirmAndDelete();
				return true;
			}
		}

		return super.onOptionsItemSelected(item);
	}

	private void showAlert(int alertType) {

		// Holds the single field tied to the alert. The OK listener reads it later, so each case
		// adds exactly one field.
		List<EditText> etList = new ArrayList<EditText>(1);

		String alertMessage = null;

		switch (alertType) {
		case ALERT_TYPE_MISSING_DETAILS:
			alertMessage = this.getResources().getString(R.string.alert_missing_achievement_details);
			etList.add((EditText) this.findViewById(R.id.etAchievementDetails));
			break;

		case ALERT_TYPE_MISSING_YEAR:
			alertMessage = this.getResources().getString(R.string.alert_missing_year);
			etList.add((EditText) this.findViewById(R.id.etAchievementDoneYear));
			break;
		case ALERT_TYPE_MISSING_MONTH:
			alertMessage = this.getResources().getString(R.string.alert_missing_month);
			etList.add((EditText) this.findViewById(R.id.etAchievementDoneMonth));
			break;
		case ALERT_TYPE_INVALID_YEAR:
			alertMessage = this.getResources().getString(R.string.alert_invalid_year);
			etList.add((EditText) this.findViewById(R.id.etAchievementDoneYear));
			break;
		case ALERT_TYPE_INVALID_MONTH:
			alertMessage = this.getResources().getString(R.string.alert_invalid_month);
			etList.add((EditText) this.findViewById(R.id.etAchievementDoneMonth));
			break;
		case ALERT_TYPE_INVALID_DATE:
			alertMessage = this.getResources().getString(R.string.alert_invalid_date);
			etList.add((EditText) this.findViewById(R.id.etAchievementDoneDate));
			break;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true).setTitle(this.getResources().getString(R.string.message))
				.setIcon(this.getResources().getDrawable(R.drawable.ic_warning)).setMessage(alertMessage)
				.setPositiveButton(this.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						// Selecting the existing text lets the user overwrite a wrong value at
						// once; an empty field just receives focus.
						if (ResumeReadyUtil.isNotEmpty(etList.get(0).getText().toString())) {
							etList.get(0).selectAll();
						}

						etList.get(0).requestFocus();
					}
				});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	private void confirmAndDelete() {
		String alertMessage = this.getResources().getString(R.string.delete_achievement_confirmation);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true).setTitle(this.getResources().getString(R.string.delete))
				.setIcon(this.getResources().getDrawable(R.drawable.ab_ic_delete)).setMessage(alertMessage)
				.setPositiveButton(this.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Deletion happens only from the Yes button, and the list is shown
						// afterwards; Cancel only dismisses the dialog and leaves the editor open.
						deleteAchievement(achievementId);
						goToAchievementList();
					}
				}).setNegativeButton(this.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	private void deleteAchievement(long achievementId) {

		// Each DAO helper opens the DAO, performs one operation and closes it again before
		// returning.
		AchievementDao achievementDao = new AchievementDao(this);
		achievementDao.open();

		achievementDao.deleteAchievement(achievementId);

		achievementDao.close();

	}

	private void createAchievement(String details, String type, int date, int month, int year) {

		AchievementDao achievementDao = new AchievementDao(this);
		achievementDao.open();

		achievementDao.createAchievement(details, type, date, month, year);

		achievementDao.close();

	}

	private void updateAchievement(String details, String type, int date, int month, int year, long achievementId) {

		AchievementDao achievementDao = new AchievementDao(this);
		achievementDao.open();

		achievementDao.updateAchievement(details, type, date, month, year, achievementId);

		achievementDao.close();

	}

	private void goToAchievementList() {
		Intent intent = new Intent(this, AchievementListActivity.class);
		// Goes back to the list below instead of stacking another, and closes this editor, so Back
		// does not bring back the saved form.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
