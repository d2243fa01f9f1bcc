/*
 * Form for creating, editing and deleting one certificate of a resume. onCreate reads the
 * certificate id, its fields and resumeId from the intent; an id of -1 means a new certificate, so
 * the form is not filled and the delete item is hidden. Saving checks the text fields in a fixed
 * order, stops at the first problem with an alert that focuses the offending field, then creates
 * or updates the row through CertificateDao and updates the resume's last edited time. Saving,
 * confirmed deletion and Up all end in goToCertificateList, which reopens the list for the same
 * resume and finishes this screen.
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
import ca.telvarex.resumereadylite.db.CertificateDao;
import ca.telvarex.resumereadylite.db.ResumeDatabaseHelper;
import ca.telvarex.resumereadylite.util.ResumeReadySharedMenu;
import ca.telvarex.resumereadylite.util.ResumeReadyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a Certificate.
 */
public class EditCertificateActivity extends AbstractBuilderActivity {

	// For alerts.
	private final int ALERT_TYPE_MISSING_CERTIFICATE = 1;
	private final int ALERT_TYPE_MISSING_MONTH = 2;
	private final int ALERT_TYPE_MISSING_YEAR = 3;
	private final int ALERT_TYPE_INVALID_DATE = 4;
	private final int ALERT_TYPE_INVALID_MONTH = 5;
	private final int ALERT_TYPE_INVALID_YEAR = 6;
	
	/**
	 * Stays -1 for a new certificate; filling the form, delete visibility and the save path all
	 * branch on this value.
	 */
	private long certificateId = -1L;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_certificate);

		setupActionBar();
		
		Intent intent = getIntent();
		if (intent != null) {
			
			certificateId = intent.getLongExtra("certificateId", -1);
			
			String certificateName = intent.getStringExtra("certificateName");
			// Missing extras default to -1; updateView fills a field only when ResumeReadyUtil
			// accepts its value.
			int date = intent.getIntExtra("certifiedDate", -1);
			int month = intent.getIntExtra("certifiedMonth", -1);
			int year = intent.getIntExtra("certifiedYear", -1);
			
			resumeId = intent.getLongExtra("resumeId", -1);
			
			if ( certificateId != -1 ) {
				updateView(certificateName, date, month, year);
			}
		}
	}

	/**
	 * Populate view with an existing certificate.
	 * If certification time is invalid, don't display time information.
	 * 
	 * @param certificateName
	 * @param date
	 * @param month
	 * @param year
	 */
	private void updateView( String certificateName, int date, int month, int year ) {
		
		EditText etCertificateName = (EditText) findViewById(R.id.etCertificateName);
		EditText etCertifiedDate = (EditText) findViewById(R.id.etCertifiedDate);
		EditText etCertifiedMonth = (EditText) findViewById(R.id.etCertifiedMonth);
		EditText etCertifiedYear = (EditText) findViewById(R.id.etCertifiedYear);
		
		etCertificateName.setText(certificateName);

		// The checks are nested, so a part is shown only when every larger unit passes: if the
		// year fails isValidYear, month and date stay empty even if they would pass on their own.
		if ( ResumeReadyUtil.isValidYear(year) ) {

			etCertifiedYear.setText( ResumeReadyUtil.formatToDigits(year, 4) );
			
			if ( ResumeReadyUtil.isValidMonth(month) ) {
				
				etCertifiedMonth.setText( ResumeReadyUtil.formatToDigits(month, 2) );
				
				if ( ResumeReadyUtil.isValidDate(date) ) {
					
					etCertifiedDate.setText( ResumeReadyUtil.formatToDigits(date, 2) );
				}
			}
		}
	}

	private void setupActionBar() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);
		
		getMenuInflater().inflate(R.menu.edit_certificate, menu);
		
		// Relies on certificateId having been set in onCreate; a certificate not yet saved has
		// nothing to delete.
		menu.findItem(R.id.menu_certificate_delete).setVisible(certificateId > -1);
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// When the shared menu handles the item, the switch is skipped and the superclass still
		// receives it at the end.
		if ( ! ResumeReadySharedMenu.onOptionsItemSelected(item, this) ) {
			
			switch (item.getItemId()) {
	
				case android.R.id.home:
	
					goToCertificateList();
					
					return true;
	
				case R.id.menu_certificate_save:
				{
					EditText etCertificateName = (EditText) findViewById(R.id.etCertificateName);
					EditText etCertifiedDate = (EditText) findViewById(R.id.etCertifiedDate);
					EditText etCertifiedMonth = (EditText) findViewById(R.id.etCertifiedMonth);
					EditText etCertifiedYear = (EditText) findViewById(R.id.etCertifiedYear);
					
					String certificateName = etCertificateName.getText().toString();
					String dateString = etCertifiedDate.getText().toString();
					String monthString = etCertifiedMonth.getText().toString();
					String yearString = etCertifiedYear.getText().toString();
					
					// Made sure certificate is not blank.
					if(ResumeReadyUtil.isEmpty(certificateName)) {
						
						showAlert(ALERT_TYPE_MISSING_CERTIFICATE);
						return true;
					}
	
					// Zero stands for a part left blank and is what gets stored; for example, year
					// 2020 with month and date blank saves date 0, month 0, year 2020.
					int date = 0;
					int month = 0;
					int year = 0;

					// If date is entered, validate date and make sure month and year are entered.
					if ( ResumeReadyUtil.isNotEmpty(dateString) ) {

						// The date's own validity is checked before month and year are required,
						// so date 12 with a blank month gives the missing-month alert, while an
						// invalid date alerts first whatever else is entered.
						if ( ResumeReadyUtil.isInvalidDate(dateString) ) {

							showAlert(ALERT_TYPE_INVALID_DATE);
							return true;

						} else if ( ResumeReadyUtil.isEmpty(monthString) ) {

							showAlert(ALERT_TYPE_MISSING_MONTH);
							return true;

						} else if ( ResumeReadyUtil.isEmpty(yearString) ) {

							showAlert(ALERT_TYPE_MISSING_YEAR);
							return true;
						}
					}

					// If month is entered, validate month and make sure year is entered.
					if ( ResumeReadyUtil.isNotEmpty(monthString) ) {
						
						if ( ResumeReadyUtil.isInvalidMonth(monthString) ) {

							showAlert(ALERT_TYPE_INVALID_MONTH);
							return true;

						} else if ( ResumeReadyUtil.isEmpty(yearString) ) {
							
							showAlert(ALERT_TYPE_MISSING_YEAR);
							return true;
						}
					}

					// If year is entered, validate year. 
					if ( ResumeReadyUtil.isNotEmpty(yearString) ) {
						
						if ( ResumeReadyUtil.isInvalidYear(yearString) ) {
							
							showAlert(ALERT_TYPE_INVALID_YEAR);
							return true;
							
						} else {
							
							// Parsing happens only after the isInvalid checks above accepted each
							// text; since a date requires a month and a month requires a year,
							// nesting the parses under the year drops no entered value.
							year = Integer.parseInt(yearString);
							
							// Parse out month when it is entered.
							if ( ResumeReadyUtil.isNotEmpty(monthString) ) {
								
								month = Integer.parseInt(monthString);
								
								if ( ResumeReadyUtil.isNotEmpty(dateString) ) {
									
									date = Integer.parseInt(dateString);
								}
							}
						}
					}
	
					// An id of -1 creates a new row linked to resumeId; otherwise the existing row
					// is updated by its id.
					if ( certificateId == -1 ) {
						
						createCertificate(certificateName, date, month, year, resumeId);
						
					} else {
						
						updateCertificate(certificateName, date, month, year, certificateId);
					}

					goToCertificateList();
					
					return true;
				}
				case R.id.menu_certificate_delete:
				{
					confirmAndDelete();
					return true;
				}
				
				default:
					return super.onOptionsItemSelected(item);
			}
		}
		
		return super.onOptionsItemSelected(item);
	}
	

	/**
	 * Displays alert dialog based on the alert type.
	 * 
	 * @param alertType
	 */
	private void showAlert( int alertType ) {
		
		// A one-element final list lets the dialog's listener reach the field chosen in the
		// switch; each case adds exactly one field.
		final List<EditText> etList = new ArrayList<EditText>(1);
		
		String alertMessage = null;

		switch (alertType) {
		
		case ALERT_TYPE_MISSING_CERTIFICATE:
			alertMessage = getResources().getString(R.string.alert_missing_certificate_name);
			etList.add( (EditText) findViewById(R.id.etCertificateName) );
			break;
		
		case ALERT_TYPE_MISSING_MONTH:
			alertMessage = getResources().getString(R.string.alert_missing_month);
			etList.add( (EditText) findViewById(R.id.etCertifiedMonth) );
			break;
		
		case ALERT_TYPE_MISSING_YEAR:
			alertMessage = getResources().getString(R.string.alert_missing_year);
			etList.add( (EditText) findViewById(R.id.etCertifiedYear) );
			break;
	
		case ALERT_TYPE_INVALID_DATE:
			alertMessage = getResources().getString(R.string.alert_invalid_date);
			etList.add( (EditText) findViewById(R.id.etCertifiedDate) );
			break;
	
		case ALERT_TYPE_INVALID_MONTH:
			alertMessage = getResources().getString(R.string.alert_invalid_month);
			etList.add( (EditText) findViewById(R.id.etCertifiedMonth) );
			break;

		case ALERT_TYPE_INVALID_YEAR:
			alertMessage = getResources().getString(R.string.alert_invalid_year);
			etList.add( (EditText) findViewById(R.id.etCertifiedYear) );
			break;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder
		.setCancelable(true)
		.setTitle( getResources().getString(R.string.message) )
		.setIcon( getResources().getDrawable(R.drawable.ic_warning) )
		.setMessage(alertMessage)
		.setPositiveButton(getResources().getString(R.string.ok),
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// Selects any existing text so typing replaces it, then focuses the field for
					// correction.
					if (ResumeReadyUtil.isNotEmpty( etList.get(0).getText().toString()) ) {
						
						etList.get(0).selectAll();
					}
					etList.get(0).requestFocus();
				}
		});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	
	private void confirmAndDelete() {
		
		String alertMessage = getResources().getString(R.string.delete_certificate_confirmation);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder
		.setCancelable(true)
		.setTitle( getResources().getString(R.string.delete) )
		.setIcon( getResources().getDrawable(R.drawable.ab_ic_delete) )
		.setMessage(alertMessage)
		.setPositiveButton(getResources().getString(R.string.yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Runs only after the user confirms; the delete item is visible only for a
						// saved certificate, so certificateId holds a real id here.
						deleteCertificate( certificateId );
						goToCertificateList();
					}
		}).
		setNegativeButton(getResources().getString(R.string.cancel),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				// Cancel only closes the dialog; nothing is deleted.
				dialog.dismiss();
			}
		});
					
		
		AlertDialog alertDialog = builder.create();
		alertDialog.show();

		
	}

	/**
	 * Each DAO operation here opens, acts and closes, then updates the owning resume's last edited
	 * time using the resumeId field.
	 */
	private void deleteCertificate( long mCertificateId ) {

		CertificateDao certificateDao = new CertificateDao(this);
		certificateDao.open();
		certificateDao.deleteCertificate(mCertificateId);
		certificateDao.close();
		
		ResumeDatabaseHelper.getInstance().updateLastEditedTime(this, resumeId);
	}
	
	/**
	 * The resumeId parameter shadows the field but receives the same value from the save path.
	 */
	private void createCertificate( String newCertificateName, int date, int month, int year, long resumeId ) {
		
		CertificateDao certificateDao = new CertificateDao(this);
		certificateDao.open();
		certificateDao.createCertificate(newCertificateName, date, month, year, resumeId);
		certificateDao.close();
		
		ResumeDatabaseHelper.getInstance().updateLastEditedTime(this, resumeId);
	}
	
	private void updateCertificate( String newCertificateName, int date, int month, int year, long certificateId ) {

		CertificateDao certificateDao = new CertificateDao(this);
		certificateDao.open();
		// Updates by certificateId, while the last edited time below uses the resumeId read from
		// the intent.
		certificateDao.updateCertificate(newCertificateName, date, month, year, certificateId);
		certificateDao.close();
		
		ResumeDatabaseHelper.getInstance().updateLastEditedTime(this, resumeId);
	}
	
	/**
	 * Go to parent menu.
	 */
	private void goToCertificateList() {
		Intent intent = new Intent(this, CertificateListActivity.class);
		intent.putExtra("resumeId", resumeId);
		// Goes back to the list below instead of stacking another, and closes this editor, so Back
		// does not bring back the saved form.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// With CLEAR_TOP and no single-top flag, an existing list instance is finished and
		// recreated, so its onCreate reloads the certificates for resumeId and shows the change.
		startActivity(intent);
		finish();
	}
}
