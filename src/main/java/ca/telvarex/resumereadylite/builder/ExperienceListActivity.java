/*
 * Lists a resume's work experience entries and opens an editor for a tapped entry or a new one.
 * onCreate loads the entries through ExperienceDao for the resumeId extra and gives a private
 * ArrayAdapter both the entries and one "title/company" string per entry. The strings only set the
 * row count, while ids, field getters and the HTML row text come from the entries. A row tap
 * copies every field of that entry, including achievements, into extras for
 * EditExperienceActivity. Up returns to ResumeBuilderActivity and Add opens the editor with only
 * resumeId, so both keep the same resume in view.
 */
package ca.telvarex.resumereadylite.builder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ca.telvarex.resumereadylite.R;
import ca.telvarex.resumereadylite.bo.Experience;
import ca.telvarex.resumereadylite.db.ExperienceDao;
import ca.telvarex.resumereadylite.util.ResumeReadySharedMenu;

import java.util.List;

public class ExperienceListActivity extends AbstractListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActionBar();

		// With no launching intent, nothing is loaded and no adapter is set.
		Intent intent = getIntent();
		if (intent != null){
			// A missing extra yields -1, and that value is still passed to the query below.
			resumeId = intent.getLongExtra("resumeId", -1);
			List<Experience> experienceList = getExperienceList(resumeId);
			String[] experienceValues = getStringValues(experienceList);
			final ExperienceListAdapter adapter = new ExperienceListAdapter(this, R.layout.row_resume_experience, experienceList, experienceValues);
			setListAdapter(adapter);
		}
	}

	/**
	 * @param resumeId
	 *          id of the resume whose experience is required
	 * @return List of experience for the resume
	 */
	private List<Experience> getExperienceList(long resumeId) {
		// The DAO is opened for this one query and closed before returning, so the activity holds
		// no open connection between calls.
		ExperienceDao experienceDao = new ExperienceDao(this);
		experienceDao.open();
		List<Experience> list = experienceDao.getAllExperience(resumeId);
		experienceDao.close();
		return list;
	}

	/**
	 * Format each experience on to a string
	 * 
	 * @param experienceList
	 * @return one "title/company" string per experience
	 */
	private String[] getStringValues(List<Experience> experienceList) {
		// An empty list gives a zero-length array rather than null. For example, title "Clerk" and
		// company "Acme" give "Clerk/Acme", and a null part prints as "null".
		int count = experienceList.size();
		String[] values = new String[count] ;
		if (count > 0){
			values = new String[count];
			for (int i=0; i< count; i++){
				values[i] = experienceList.get(i).getTitle() + "/" + experienceList.get(i).getCompany();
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
		getMenuInflater().inflate(R.menu.experience_list, menu);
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
			case R.id.menu_experience_add:
				// Only resumeId is sent here, while a row tap also sends experienceId and every
				// stored field.
				Intent intentEdit = new Intent(this, EditExperienceActivity.class);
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
		// getItemId gives the stored database id, and the eight field values come from the same
		// entry at this position.
		final long experienceId = ((ExperienceListAdapter)getListAdapter()).getItemId(position);
		final String title = ((ExperienceListAdapter)getListAdapter()).getTitle(position);
		final String company = ((ExperienceListAdapter)getListAdapter()).getCompany(position);
		final String location = ((ExperienceListAdapter)getListAdapter()).getLocation(position);
		final int startingMonth = ((ExperienceListAdapter)getListAdapter()).getStartingMonth(position);
		final int startingYear = ((ExperienceListAdapter)getListAdapter()).getStartingYear(position);
		final int endingMonth = ((ExperienceListAdapter)getListAdapter()).getEndingMonth(position);
		final int endingYear = ((ExperienceListAdapter)getListAdapter()).getEndingYear(position);
		final String achievements = ((ExperienceListAdapter)getListAdapter()).getAchievements(position);


		Intent intentEdit = new Intent(this, EditExperienceActivity.class);
		intentEdit.putExtra("experienceId", experienceId);
		intentEdit.putExtra("title", title);
		intentEdit.putExtra("company", company);
		intentEdit.putExtra("location", location);
		intentEdit.putExtra("experienceFromMonth", startingMonth);
		intentEdit.putExtra("experienceFromYear", startingYear);
		intentEdit.putExtra("experienceToMonth", endingMonth);
		intentEdit.putExtra("experienceToYear", endingYear);
		intentEdit.putExtra("achievements", achievements);
		intentEdit.putExtra("resumeId", resumeId);

		startActivity(intentEdit);
	}

	/**
	 * The values array passed to super only fixes the row count. Everything read or drawn comes
	 * from experienceList at the same position, since both were built in the same order.
	 */
	private class ExperienceListAdapter extends ArrayAdapter<String> {		
		private final Context context;
		private List<Experience> experienceList;

		public ExperienceListAdapter(Context context, int textViewResourceId, List<Experience> mExperienceList, String[] values) {
			super(context, textViewResourceId, values);
			this.context = context;
			this.experienceList = mExperienceList;
		}

		@Override
		public long getItemId(int position) {
			return experienceList.get(position).getId();
		}

		public String getTitle(int position){
			return experienceList.get(position).getTitle();
		}

		public String getCompany(int position){
			return experienceList.get(position).getCompany();
		}

		public String getLocation(int position){
			return experienceList.get(position).getLocation();
		}

		public int getStartingMonth(int position){
			return experienceList.get(position).getStartingMonth();
		}

		public int getStartingYear(int position){
			return experienceList.get(position).getStartingYear();
		}

		public int getEndingMonth(int position){
			return experienceList.get(position).getEndingMonth();
		}

		public int getEndingYear(int position){
			return experienceList.get(position).getEndingYear();
		}

		public String getAchievements(int position){
			return experienceList.get(position).getAchievements();
		}

		@Override
		public boolean hasStableIds(){
			// This is true because getItemId returns each entry's stored id rather than its
			// position.
			return true;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a fresh row rather than reusing convertView, then fills its one
			// TextView.
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View experienceRowView = inflater.inflate(R.layout.row_resume_experience, parent,	false);
			TextView experienceTextView = (TextView) experienceRowView
					.findViewById(R.id.tvRowExperience);

			Experience experience = experienceList.get(position);

			String title = experience.getTitle();
			String company = experience.getCompany();
			String location =experience.getLocation();
			int startingMonth = experience.getStartingMonth();
			int startingYear = experience.getStartingYear();
			int endingMonth = experience.getEndingMonth();
			int endingYear = experience.getEndingYear();

			// The row is built as HTML so that the <br/> tags become line breaks when
			// Html.fromHtml renders it.
			StringBuffer rowText = new StringBuffer();

			// The user's text is escaped, so characters such as < show as typed.
			rowText.append(TextUtils.htmlEncode(title));
			rowText.append("<br/>");
			rowText.append(TextUtils.htmlEncode(company)).append(", ").append(TextUtils.htmlEncode(location));

			// dates are only shown when both start and end are valid
			if(startingMonth>0&&startingMonth<13&&String.valueOf(startingYear).length()==4&&
					endingMonth>0&&endingMonth<13&&String.valueOf(endingYear).length()==4){
				rowText.append("<br/>");
				rowText.append(startingMonth).append("/").append(startingYear);
				rowText.append("-");
				rowText.append(endingMonth).append("/").append(endingYear);
			}

			// fromHtml turns the escaped text back into plain characters and the <br/> tags into
			// breaks, giving up to three lines: title, then "company, location", then the dates.
			experienceTextView.setText(Html.fromHtml(rowText.toString()));

			return experienceRowView;
		}
	}
}
