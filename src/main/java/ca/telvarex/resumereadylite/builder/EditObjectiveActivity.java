/*
 * Edits the resume's objective text. onCreate fills the field from the objective extra when a
 * resumeId came with the intent, and Save writes the text through ResumeDao and opens
 * ResumeBuilderActivity for the same resume. An empty objective is not written directly; it raises
 * a dialog whose OK stores an empty objective anyway and whose Cancel returns focus to the field.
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
import ca.telvarex.resumereadylite.db.ResumeDao;
import ca.telvarex.resumereadylite.util.ResumeReadySharedMenu;
import ca.telvarex.resumereadylite.util.ResumeReadyUtil;

import java.util.ArrayList;
import java.util.List;

public class EditObjectiveActivity extends AbstractBuilderActivity {

	/**
	 * The only alert code this screen raises.
	 */
	private final int ALERT_TYPE_MISSING_OBJECTIVE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_objective);

		setupActionBar();

		// get objective from previous screen
		Intent intent = getIntent();
		if (intent != null) {
			resumeId = intent.getLongExtra("resumeId", -1);

			// Without a resume id the field stays empty.
			if (resumeId != -1) {
				String objective = intent.getStringExtra("objective");
				updateView(objective);
			}
		}
	}

	protected void updateView(String objective) {
		EditText objectiveEditText = (EditText) findViewById(R.id.etObjective);
		objectiveEditText.setText(objective);
	}

	/**
	 * Setup action bar.
	 */
	private void setupActionBar() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.edit_objective, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (!ResumeReadySharedMenu.onOptionsItemSelected(item, this)) {
			switch (item.getItemId()) {
			// save objective
			case R.id.menu_objective_save:
				EditText objectiveEditText = (EditText) findViewById(R.id.etObjective);
				String objective = objectiveEditText.getText().toString();

				// Empty text goes through the dialog instead of being written; either way the menu
				// event counts as handled.
				if (ResumeReadyUtil.isEmpty(objective)) {
					showAlert(ALERT_TYPE_MISSING_OBJECTIVE);
				} else {
					saveAndGotoBuilder(objective);
				}
				return true;
				
			case android.R.id.home:
				// Up opens the builder with the resume id, the same target that saving uses.
				Intent intentUp = new Intent(this, ResumeBuilderActivity.class);
				intentUp.putExtra("resumeId", resumeId);
				startActivity(intentUp);
				return true;
			}
		}
		return super.onOptionsItemSelected(item);
	}

	private void saveAndGotoBuilder(String objective) {
		ResumeDao resumeDao = new ResumeDao(this);
		resumeDao.open();

		// The update runs only for a real resume id; with -1 the DAO is still opened and closed
		// and the builder is still opened, but nothing is written.
		if (resumeId > -1)
			resumeDao.updateResume(objective, resumeId);

		resumeDao.close();
		Intent intent = new Intent(this, ResumeBuilderActivity.class);
		intent.putExtra("resumeId", resumeId);
		startActivity(intent);
	}

	private void showAlert(int alertType) {
		String alertMessage = null;
		final List<EditText> etList = new ArrayList<EditText>(1);

		switch (alertType) {
		case ALERT_TYPE_MISSING_OBJECTIVE:
			alertMessage = getResources().getString(R.string.alert_missing_objective);
			etList.add((EditText) findViewById(R.id.etObjective));
			break;
		default:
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
								// OK commits the empty objective and leaves for the builder, so
								// this warning acts as a confirmation.
								saveAndGotoBuilder("");
							}
						})
				.setNegativeButton(getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Cancel only moves the cursor back to the field; nothing is
								// saved.
								etList.get(0).requestFocus();
							}
						});

		AlertDialog alertDialog = builder.create();

		alertDialog.show();
	}
}
