/*
 * Lists a resume's education entries and opens an editor for a tapped entry or a new one. onCreate
 * loads the entries through EducationDao for the resumeId extra and gives a private ArrayAdapter
 * both the entries and one summary string per entry. The adapter uses the entries for ids, field
 * getters and row text, while the string array only sets the row count. Tapping a row copies that
 * entry's fields into extras for EditEducationActivity. The action bar either goes up to
 * ResumeBuilderActivity or opens the editor for a new entry, and both paths pass resumeId along.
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
import ca.telvarex.resumereadylite.bo.Education;
import ca.telvarex.resumereadylite.db.EducationDao;
import ca.telvarex.resumereadylite.util.ResumeReadySharedMenu;

import java.util.List;

public class EducationListActivity extends AbstractListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActionBar();

		// With no launching intent, nothing is loaded and no adapter is set.
		Intent intent = getIntent();
		if (intent != null){
			// A missing extra yields -1, and that value is still passed to the query below.
			resumeId = intent.getLongExtra("resumeId", -1);
			List<Education> educationList = getEducationList(resumeId);
			String[] educationValues = getStringValues(educationList);
			// The adapter gets the entries and the strings in the same order, so a position points
			// to the same entry in both.
			final EducationListAdapter adapter = new EducationListAdapter(this, R.layout.row_resume_education, educationList, educationValues);
			setListAdapter(adapter);
		}
	}

	/**
	 * @param currentResumeId
	 *          id of the resume whose education is required
	 * @return List of education for the resume
	 */
	private List<Education> getEducationList(long currentResumeId) {
		// The DAO is opened for this one query and closed before returning, so the activity holds
		// no open connection between calls.
		EducationDao educationDao = new EducationDao(this);
		educationDao.open();
		List<Education> list = educationDao.getAllEducation(currentResumeId);
		educationDao.close();
		return list;
	}

	/**
	 * Format each education on to a string
	 * 
	 * @param educationList
	 * @return one "degree/school" string per education
	 */
	private String[] getStringValues(List<Education> educationList) {
		// An empty list gives a zero-length array rather than null, so the adapter reports no
		// rows. For example, degree "BSc" and school "Tech U" give "BSc/Tech U", and a null part
		// prints as "null".
		int count = educationList.size();
		String[] values = new String[count] ;
		if (count > 0){
			values = new String[count];
			for (int i=0; i< count; i++){
				values[i] = educationList.get(i).getDegree() + "/" + educationList.get(i).getSchool();
			}
		}
		return values;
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
		getMenuInflater().inflate(R.menu.education_list, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		if (! ResumeReadySharedMenu.onOptionsItemSelected(item, this)){
			switch (item.getItemId()) {
			case android.R.id.home:
				Intent intentUp = new Intent(this, ResumeBuilderActivity.class);
				intentUp.putExtra("resumeId", resumeId);
				startActivity(intentUp);
				return true;
			case R.id.menu_education_add:
				// Only resumeId is sent here, unlike the row tap below, which also sends
				// educationId and every stored field.
				Intent intentEdit = new Intent(this, EditEducationActivity.class);
				intentEdit.putExtra("resumeId", resumeId);
				startActivity(intentEdit);
				return true;
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onListItemClick(ListView l, View v,
			int position, long id) {
		// getItemId returns the entry's stored id, not the row position, and the other values are
		// read from that same entry.
		final long educationId = ((EducationListAdapter)getListAdapter()).getItemId(position);
		final String degree = ((EducationListAdapter)getListAdapter()).getDegree(position);
		final String department = ((EducationListAdapter)getListAdapter()).getDepartment(position);
		final String school = ((EducationListAdapter)getListAdapter()).getSchool(position);
		final int fromMonth = ((EducationListAdapter)getListAdapter()).getFromMonth(position);
		final int fromYear = ((EducationListAdapter)getListAdapter()).getFromYear(position);
		final int toMonth = ((EducationListAdapter)getListAdapter()).getToMonth(position);
		final int toYear = ((EducationListAdapter)getListAdapter()).getToYear(position);

		Intent intentEdit = new Intent(this, EditEducationActivity.class);
		intentEdit.putExtra("educationId", educationId);
		intentEdit.putExtra("degree", degree);
		intentEdit.putExtra("school", school);
		intentEdit.putExtra("department", department);
		intentEdit.putExtra("educationFromMonth", fromMonth);
		intentEdit.putExtra("educationFromYear", fromYear);
		intentEdit.putExtra("educationToMonth", toMonth);
		intentEdit.putExtra("educationToYear", toYear);
		intentEdit.putExtra("resumeId", resumeId);

		startActivity(intentEdit);
	}

	/**
	 * The values array passed to super only gives ArrayAdapter its count. The ids, the getters and
	 * the drawn text all come from educationList at the same position.
	 */
	private class EducationListAdapter extends ArrayAdapter<String> {		
		private final Context context;
		private List<Education> educationList;

		public EducationListAdapter(Context context, int textViewResourceId, List<Education> mEducationList, String[] values) {
			super(context, textViewResourceId, values);
			this.context = context;
			this.educationList = mEducationList;
		}

		@Override
		public long getItemId(int position) {
			return educationList.get(position).getId();
		}

		public String getDegree(int position){
			return educationList.get(position).getDegree();
		}

		public String getDepartment(int position){
			return educationList.get(position).getDepartment();
		}

		public String getSchool(int position){
			return educationList.get(position).getSchool();
		}

		public int getFromMonth(int position){
			return educationList.get(position).getStartingMonth();
		}

		public int getFromYear(int position){
			return educationList.get(position).getStartingYear();
		}

		public int getToMonth(int position){
			return educationList.get(position).getEndingMonth();
		}

		public int getToYear(int position){
			return educationList.get(position).getEndingYear();
		}

		@Override
		public boolean hasStableIds(){
			// This is true because getItemId returns each entry's stored id, which does not change
			// when rows move.
			return true;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a fresh row and fills its one TextView from the entry's
			// toString().
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View educationRowView = inflater.inflate(R.layout.row_resume_education, parent,	false);
			TextView educationTextView = (TextView) educationRowView
					.findViewById(R.id.tvRowEducation);

			Education education = educationList.get(position);

			educationTextView.setText(education.toString());

			return educationRowView;
		}
	}
}
