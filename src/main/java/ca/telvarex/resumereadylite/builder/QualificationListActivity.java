/*
 * Shows the qualifications of one resume as a tappable list and routes to the qualification editor
 * for adding or changing an entry. onCreate reads the resume id from the launching intent, loads
 * that resume's qualifications through QualificationDao, and hands both the records and their text
 * to QualificationListAdapter. The adapter keeps the record list so that clicks can recover each
 * row's database id and content by position. The Up button returns to ResumeBuilderActivity with
 * the same resume id, and every launched screen receives that id as the "resumeId" extra.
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
import ca.telvarex.resumereadylite.bo.Qualification;
import ca.telvarex.resumereadylite.db.QualificationDao;
import ca.telvarex.resumereadylite.util.ResumeReadySharedMenu;

import java.util.List;

public class QualificationListActivity extends AbstractListActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setupActionBar();
		Intent intent = getIntent();

		if (null != intent)
		{
			resumeId = intent.getLongExtra("resumeId", -1L);// default

			// Without a real resume id no adapter is set, so the list stays empty;
			// ResumeBuilderActivity launches this screen with -1 when no resume has been loaded
			// yet.
			if (resumeId > -1L)
			{
				List<Qualification> qualificationList = getQualificationList(resumeId);
				String[] rowTexts = getStringValues(qualificationList);

				QualificationListAdapter adapter = new QualificationListAdapter(
						this, R.layout.row_resume_qualification,
						qualificationList, rowTexts);

				setListAdapter(adapter);
			}
		}
	}

	/**
	 * Opens the DAO, reads all qualifications for the resume, then closes it before returning, so
	 * the returned list must not depend on an open connection.
	 */
	private List<Qualification> getQualificationList(long resumeId)
	{
		QualificationDao qualificationDao = new QualificationDao(this);
		qualificationDao.open();
		List<Qualification> qualificationList = qualificationDao
				.getAllQualification(resumeId);
		qualificationDao.close();

		return qualificationList;
	}

	/**
	 * Builds one display string per record, in list order, so that position i in the adapter's
	 * array matches record i; an empty list gives a zero-length array.
	 */
	private String[] getStringValues(List<Qualification> qualificationList)
	{
		int size = qualificationList.size();
		String[] values = new String[size];

		if (size > 0)
		{
			values = new String[size];
			for (int i = 0; i < size; i++)
			{
				values[i] = qualificationList.get(i).getContent();
			}
			return values;
		}
		return values;
	}
	
	private void setupActionBar()
	{
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{

		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.qualification_list, menu);

		return true;// always show menu item
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{

		// The shared menu gets the first chance at every item; only items it declines are matched
		// against this screen's add and Up actions.
		if (!ResumeReadySharedMenu.onOptionsItemSelected(item, this))
		{
			switch (item.getItemId())
			{
				case R.id.menu_qualification_add:
				{
					Intent intentEdit = new Intent(this,
							EditQualificationActivity.class);
					intentEdit.putExtra("resumeId",
							resumeId);
					startActivity(intentEdit);

					return true;
				}
				case android.R.id.home:
				{
					// This ID represents the Home or Up button. In
					// the case of this
					// activity, the Up button is shown.
					Intent intentUp = new Intent(this,
							ResumeBuilderActivity.class);
					intentUp.putExtra("resumeId",
							resumeId);
					startActivity(intentUp);
					return true;
				}
			}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Reads the record id and content by position, so the adapter's array and record list must be
	 * in the same order; the editor gets the content to prefill and the id to update that row.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{

		long qualificationId = ((QualificationListAdapter) getListAdapter())
				.getItemId(position);
		String content = ((QualificationListAdapter) getListAdapter())
				.getQualificationContent(position);

		Intent intentEdit = new Intent(this, EditQualificationActivity.class);
		intentEdit.putExtra("qualificationId",
				qualificationId);
		intentEdit.putExtra("qualificationContent", content);
		intentEdit.putExtra("resumeId", resumeId);

		startActivity(intentEdit);

	}

	/**
	 * Sized by the string array passed to ArrayAdapter but drawn from qualificationList, so both
	 * must have the same length and order or getView and getItemId will index the wrong record.
	 */
	private class QualificationListAdapter extends ArrayAdapter<String>
	{
		private final Context context;
		private List<Qualification> qualificationList;

		public QualificationListAdapter(Context context,
				int textViewResourceId, List<Qualification> qualificationList,
				String[] values)
		{
			super(context, textViewResourceId, values);
			this.context = context;
			this.qualificationList = qualificationList;
		}

		/**
		 * Returns the database id rather than the position, which is why hasStableIds can report
		 * true.
		 */
		@Override
		public long getItemId(int position)
		{
			return qualificationList.get(position).getId();
		}

		public String getQualificationContent(int position)
		{
			return qualificationList.get(position).getContent();
		}

		@Override
		public boolean hasStableIds()
		{
			return true;
		}

		/**
		 * Inflates a new row on each call and sets its text straight from the record's content.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View qualificationRowView = inflater.inflate(
					R.layout.row_resume_qualification, parent, false);

			TextView qualificationTextView = (TextView) qualificationRowView
					.findViewById(R.id.tvRowQualification);
			Qualification qualification = qualificationList.get(position);

			String content = qualification.getContent();
			qualificationTextView.setText(content);

			return qualificationRowView;
		}
	}

}
