/*
 * Edits the contact details of one resume and stores them in one of two places. With no resumeId
 * extra the resume does not exist yet, so the fields are loaded from and saved to the private
 * "mycontact" preferences. Otherwise they arrive as intent extras and are written to the resume
 * row through ResumeDao. onCreate fills the form through updateView, and the save menu item reads
 * the form back and validates it. It then picks the next screen from the resumeId and the "from"
 * extra. A contact name is the only required field, and showAlert reports its absence.
 */
package ca.telvarex.resumereadylite.builder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import ca.telvarex.resumereadylite.R;
import ca.telvarex.resumereadylite.ResumeReadyMainActivity;
import ca.telvarex.resumereadylite.db.ResumeDao;
import ca.telvarex.resumereadylite.util.ResumeReadyConstants;
import ca.telvarex.resumereadylite.util.ResumeReadySharedMenu;
import ca.telvarex.resumereadylite.util.ResumeReadyUtil;

import java.util.ArrayList;
import java.util.List;

public class EditContactActivity extends AbstractBuilderActivity {

	/**
	 * Alert codes passed to showAlert, which picks the message and the field to focus from them.
	 */
	private final int ALERT_TYPE_MISSING_CONTACT_NAME = 1;
	private final int ALERT_TYPE_MISSING_CONTACT_METHOD = 2;
	/**
	 * Decides where a save on an unsaved resume goes next: FROM_RESUME_LIST or FROM_NEW_RESUME
	 * opens the resume info screen, and FROM_MY_CONTACT opens the main screen. Any other value,
	 * including the default -1, leaves this screen open after saving.
	 */
	private int from = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_contact_info);
		setupActionBar();
		
		Intent intent = getIntent();
		if ( intent != null ) {
			// The inherited resumeId falls back to -1 when the extra is missing, and -1 marks an
			// unsaved resume. The save and up-navigation branches test the same value, so loading
			// and saving always use the same store.
			resumeId = intent.getLongExtra("resumeId", -1);
			from = intent.getIntExtra("from",-1);
			
			String contactName = null;
			String email = null;
			String phone = null;
			String address = null;
			String city = null;
			String province = null;
			String postcode = null;
			
			if ( resumeId == -1 ) {
				//Non existing contact the new resume being created
				//Get contact information from shared preferences
				SharedPreferences contactPreference = getSharedPreferences("mycontact", MODE_PRIVATE );
				// Empty-string defaults make a first visit, before anything was saved, show blank
				// fields.
				contactName = contactPreference.getString("contactName","");
				email = contactPreference.getString("email","");
				phone = contactPreference.getString("phone","");
				address = contactPreference.getString("address","");
				city = contactPreference.getString("city","");
				province = contactPreference.getString("province","");
				postcode = contactPreference.getString("postcode","");
			} else {
				// For an existing resume the caller passes the current contact values as extras
				// under these keys. The resume table is not read here.
				contactName = intent.getStringExtra("contactName");
				email = intent.getStringExtra("email");
				phone = intent.getStringExtra("phone");
				address = intent.getStringExtra("address");
				city = intent.getStringExtra("city");
				province = intent.getStringExtra("province");
				postcode = intent.getStringExtra("postcode");
			}

			updateView( contactName, email, phone, address, city, province, postcode );
		}
	}
	
	/**
	 * Copies the seven values into their matching EditText fields in the same order as the
	 * parameters. onCreate fills the form only through this method.
	 */
	protected void updateView( String contactName, String email, String phone, String address, String city, String province, String postcode ) {
		EditText etContactName = (EditText) findViewById(R.id.etContactName);
		etContactName.setText(contactName);
		EditText etContactEmail = (EditText) findViewById(R.id.etContactEmail);
		etContactEmail.setText(email);
		EditText etContactPhone = (EditText) findViewById(R.id.etContactPhone);
		etContactPhone.setText(phone);
		EditText etContactAddress = (EditText) findViewById(R.id.etContactAddress);
		etContactAddress.setText(address);
		EditText etContactCity = (EditText) findViewById(R.id.etContactCity);
		etContactCity.setText(city);
		EditText etContactProvince = (EditText) findViewById(R.id.etContactProvince);
		etContactProvince.setText(province);
		EditText etContactPostcode = (EditText) findViewById(R.id.etContactPostcode);
		etContactPostcode.setText(postcode);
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
		getMenuInflater().inflate(R.menu.edit_contact_info, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The shared menu handler gets the first chance at every item. Only items it does not
		// consume reach this switch.
		if (!ResumeReadySharedMenu.onOptionsItemSelected(item, this)) {
			// Handle item selection
		    switch (item.getItemId()) {
		        
		        case android.R.id.home:
		        	// Up mirrors where a save would lead. An unsaved resume returns to the main
		        	// screen, and an existing one returns to its builder with the resumeId.
		        	if ( resumeId == -1 ) {
		        		Intent intent = new Intent(this, ResumeReadyMainActivity.class);
		        		startActivity(intent);
		        	} else {
		        		Intent intentUp = new Intent(this, ResumeBuilderActivity.class);
		        		intentUp.putExtra("resumeId", resumeId);
		        		startActivity(intentUp);
		        	}
		        	return true;
		            
		        case R.id.menu_contact_save:
		        	EditText etContactName = (EditText) findViewById(R.id.etContactName);
		        	String contactName = etContactName.getText().toString();
		        	EditText etContactEmail = (EditText) findViewById(R.id.etContactEmail);
		        	String contactEmail = etContactEmail.getText().toString();
		        	EditText etContactPhone = (EditText) findViewById(R.id.etContactPhone);
		        	String contactPhone = etContactPhone.getText().toString();
		        	EditText etContactAddress = (EditText) findViewById(R.id.etContactAddress);
		        	String contactAddress = etContactAddress.getText().toString();
		        	EditText etContactCity = (EditText) findViewById(R.id.etContactCity);
		        	String contactCity = etContactCity.getText().toString();
		        	EditText etContactProvince = (EditText) findViewById(R.id.etContactProvince);
		        	String contactProvince = etContactProvince.getText().toString();
		        	EditText etContactPostcode = (EditText) findViewById(R.id.etContactPostcode);
		        	String contactPostcode = etContactPostcode.getText().toString();
		        	
		        	//Validation
		        	//1.Check for contact name
		        	if ( ResumeReadyUtil.isEmpty(contactName)) {
		        		showAlert( ALERT_TYPE_MISSING_CONTACT_NAME );
		        		// Returning true keeps the screen open with the typed values so the user
		        		// can correct the name after the alert.
		        		return true;
		        	}
		        	
		        	if ( resumeId == -1 ) {
		        		//This contact belongs to resume that has not yet been created.
		        		//Save it in the preference
			            SharedPreferences.Editor contactPreferenceEditor = getSharedPreferences("mycontact", MODE_PRIVATE).edit();
			            contactPreferenceEditor.putString("contactName",contactName);
			            contactPreferenceEditor.putString("email", contactEmail);
			            contactPreferenceEditor.putString("phone", contactPhone);
			            contactPreferenceEditor.putString("address", contactAddress );
			            contactPreferenceEditor.putString("city", contactCity );
			            contactPreferenceEditor.putString("province", contactProvince );
			            contactPreferenceEditor.putString("postcode", contactPostcode );
			            // commit writes the values synchronously before any next screen starts, so
			            // a screen reading "mycontact" right after sees the new contact.
			            contactPreferenceEditor.commit();
			            
			            if ( from == ResumeReadyConstants.FROM_NEW_RESUME || from == ResumeReadyConstants.FROM_RESUME_LIST ) {
			            	//Return to resume information editing screen upon completion of editing contact information.
							Intent intent = new Intent(this, EditResumeInfoActivity.class);
							startActivity(intent);
			            }
			            
			            if ( from == ResumeReadyConstants.FROM_MY_CONTACT ) {
							Intent intent = new Intent(this, ResumeReadyMainActivity.class);
							startActivity(intent);			            	
			            }

		        	} else {
		        		//Resume already exists
			        	ResumeDao resumeDao = new ResumeDao(this);
			        	// The DAO is opened just for this update and closed right after, so no
			        	// connection is held by this activity.
			        	resumeDao.open();
			        	// All seven contact fields are overwritten for the resume with this id,
			        	// including fields left empty in the form.
			        	resumeDao.updateResume(contactName, contactEmail, contactPhone, contactAddress, contactCity, contactProvince, contactPostcode, resumeId );
			        	resumeDao.close();
			        	
			        	//Go back to the selected resume (Resume builder activity)
			        	Intent intent = new Intent(this, ResumeBuilderActivity.class);
			        	// Passing resumeId lets the builder reopen the same resume.
			        	intent.putExtra("resumeId", resumeId);
			        	startActivity(intent);
		        	}
		        	return true;
		            
		        default:
		        	break;
		    }
		}
		
	    return super.onOptionsItemSelected(item);
	}
	
	
	/**
	 * Shows a cancelable warning dialog with a message chosen by alertType. Tapping OK moves focus
	 * to the field tied to that alert.
	 */
	private void showAlert( int alertType ) {
		// The field is held in a final list so the anonymous click listener below can reach it
		// after this method returns.
		final List<EditText> etList = new ArrayList<EditText>( 1 );
		String alertMessage = null;

		switch(alertType) {
		case ALERT_TYPE_MISSING_CONTACT_NAME:
			alertMessage = getResources().getString(R.string.alert_missing_contact_name);
			EditText etContactName = (EditText) findViewById(R.id.etContactName);
			etList.add(etContactName);
			break;
			
		case ALERT_TYPE_MISSING_CONTACT_METHOD:
			alertMessage = getResources().getString(R.string.alert_missing_contact_method);
			EditText etEmail = (EditText) findViewById(R.id.etContactEmail);
			etList.add(etEmail);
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
						   // Focus goes to the field named by the alert, such as the name field
						   // for ALERT_TYPE_MISSING_CONTACT_NAME.
						   etList.get(0).requestFocus();
					   }
				   });

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

}
