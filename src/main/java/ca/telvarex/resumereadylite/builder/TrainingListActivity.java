/*
 * Lists the training entries saved for one resume and sends taps to the editing screen. onCreate
 * reads the resume id from the launching intent, loads that resume's rows through TrainingDao, and
 * passes both the rows and their names to an inner adapter. Later clicks read back from that same
 * adapter, so a list position always means the Training at the same index. The add action and the
 * Up button each start another activity that carries the same resume id.
 */
package ca.telvarex.resumereadylite.builder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ca.telvarex.resumereadylite.R;
import ca.telvarex.resumereadylite.bo.Training;
import ca.telvarex.resumereadylite.db.TrainingDao;
import ca.telvarex.resumereadylite.util.ResumeReadySharedMenu;

import java.util.List;

public class TrainingListActivity extends AbstractListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupActionBar();

		// get the ID pass from the previous activity
		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra yields -1, and that value is then used as the resume id for the
			// query below.
			resumeId = intent.getLongExtra("resumeId", -1);

			// init the stored training list
			List<Training> trainingList = getTrainingList(resumeId);
			// The base adapter takes its row count from this array's length, while the visible row
			// text is set separately in getView.
			String[] rowTexts = getStringValues(trainingList);
			TrainingListAdapter adapter = new TrainingListAdapter(this,
					R.layout.row_resume_training, trainingList, rowTexts);
			setListAdapter(adapter);
		}
	}

	/**
	 * The DAO is opened only for this one query and closed right after, so the list is loaded once
	 * in onCreate and is not refreshed by this screen.
	 */
	private List<Training> getTrainingList(long resumeId) {
		// retrieve the training list from the database
		TrainingDao trainingDao = new TrainingDao(this);
		trainingDao.open();

		// get all training related to this resume only
		List<Training> list = trainingDao.getAllTraining(resumeId);
		trainingDao.close();

		return list;
	}

	/**
	 * Builds one name per training in list order, so values[i] matches trainingList.get(i); an
	 * empty list gives a zero-length array and so an empty ListView.
	 */
	private String[] getStringValues(List<Training> trainingList) {
		int count = trainingList.size();
		String[] values = new String[count];

		if (count > 0) {
			values = new String[count];
			for (int i = 0; i < count; i++) {
				values[i] = trainingList.get(i).getTrainingName();
			}
			return values;
		} else {
			return values;
		}
	}

	private void setupActionBar() {
		// Show the Up button in the action bar.
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.training_list, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		if (!ResumeReadySharedMenu.onOptionsItemSelected(item, this)) {
			switch (item.getItemId()) {
			case R.id.menu_training_add:
				// A new entry gets only the resume id and no trainingId, unlike the click path
				// below.
				Intent intentEdit = new Intent(this, EditTrainingActivity.class);
				intentEdit.putExtra("resumeId", resumeId);
				startActivity(intentEdit);
				return true;
			case android.R.id.home:
				// This is called when the Home (Up) button is pressed in the action
				// bar.
				Intent upIntent = new Intent(this, ResumeBuilderActivity.class);
				upIntent.putExtra("resumeId", resumeId);
				startActivity(upIntent);
				return true;
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Each value is read by position from the adapter's training list rather than from the id
		// parameter. The same position indexes the same Training for all four reads.
		long trainingId = ((TrainingListAdapter) getListAdapter())
				.getItemId(position);
		String trainingName = ((TrainingListAdapter) getListAdapter())
				.getTrainingName(position);
		int month = ((TrainingListAdapter) getListAdapter())
				.getMonth(position);
		int year = ((TrainingListAdapter) getListAdapter()).getYear(position);

		// start the training detail edit page
		Intent intent = new Intent(this, EditTrainingActivity.class);
		intent.putExtra("trainingId", trainingId);
		intent.putExtra("trainingName", trainingName);
		intent.putExtra("trainingMonth", month);
		intent.putExtra("trainingYear", year);
		intent.putExtra("resumeId", resumeId);
		startActivity(intent);
	}

	// ** inner class **
	private class TrainingListAdapter extends ArrayAdapter<String> {
		private final Context context;
		private List<Training> trainingList;

		public TrainingListAdapter(Context context, int textViewResourceId,
				List<Training> mTrainingList, String[] values) {
			super(context, textViewResourceId, values);

			this.context = context;
			this.trainingList = mTrainingList;
		}

		@Override
		public long getItemId(int position) {
			// Returns the database row id, so each id stays tied to its record, which is what
			// hasStableIds reports.
			return this.trainingList.get(position).getId();
		}

		public String getTrainingName(int position) {
			return this.trainingList.get(position).getTrainingName();
		}

		public int getMonth(int position) {
			return this.trainingList.get(position).getMonth();
		}

		public int getYear(int position) {
			return this.trainingList.get(position).getYear();
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row view, and the text shown is the Training's toString
			// rather than the name string held by the base adapter.
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View trainingRowView = inflater.inflate(
					R.layout.row_resume_training, parent, false);
			TextView tvRowTraining = (TextView) trainingRowView
					.findViewById(R.id.tvRowTraining);

			Training training = trainingList.get(position);
			tvRowTraining.setText(training.toString());

			return trainingRowView;
		}

	}
}
