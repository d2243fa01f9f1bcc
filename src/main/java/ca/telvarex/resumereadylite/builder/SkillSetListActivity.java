/*
 * Shows the skill sets of one resume as a list and opens the skill set editor to add or change
 * one. onCreate reads the resume id from the launching intent, loads that resume's skill sets
 * through SkillSetDao, and gives the records plus one string per record to SkillSetListAdapter.
 * The adapter keeps the records so a click can recover the id, category and skills of the tapped
 * row. Every launched screen gets the same "resumeId" extra, and Up returns to
 * ResumeBuilderActivity.
 */
package ca.telvarex.resumereadylite.builder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ca.telvarex.resumereadylite.R;
import ca.telvarex.resumereadylite.bo.SkillSet;
import ca.telvarex.resumereadylite.db.SkillSetDao;
import ca.telvarex.resumereadylite.util.ResumeReadySharedMenu;
import ca.telvarex.resumereadylite.util.ResumeReadyUtil;

import java.util.List;

public class SkillSetListActivity extends AbstractListActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setupActionBar();
		Intent intent = getIntent();

		if (null != intent)
		{
			// The list is loaded even when the id falls back to -1, so a new resume opens this
			// screen with whatever the DAO returns for that id.
			resumeId = intent.getLongExtra("resumeId", -1L);// default
			List<SkillSet> skillSetList = getSkillSetList(resumeId);
			String[] rowTexts = getStringValues(skillSetList);

			SkillSetListAdapter adapter = new SkillSetListAdapter(this,
					R.layout.row_resume_skill_set, skillSetList, rowTexts);

			setListAdapter(adapter);
		}
	}

	/**
	 * Opens the DAO, reads all skill sets for the resume and closes it before returning the list.
	 */
	private List<SkillSet> getSkillSetList(long resumeId)
	{
		SkillSetDao skillSetDao = new SkillSetDao(this);
		skillSetDao.open();
		List<SkillSet> skillSetList = skillSetDao.getAllSkillSet(resumeId);
		skillSetDao.close();

		return skillSetList;
	}

	/**
	 * Joins category and skills as "category:skills", one string per record in list order, so
	 * array position i matches record i; an empty list gives a zero-length array.
	 */
	private String[] getStringValues(List<SkillSet> skillSetList)
	{
		int size = skillSetList.size();
		String[] values = new String[size];

		if (size > 0)
		{
			values = new String[size];
			for (int i = 0; i < size; i++)
			{
				SkillSet skillSet = skillSetList.get(i);
				values[i] = skillSet.getCategory() + ":" + skillSet.getSkills();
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
		getMenuInflater().inflate(R.menu.skill_sets, menu);

		return true;// always show menu item
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The shared menu gets the first chance at every item; only items it declines reach the
		// add and Up cases.
		if (!ResumeReadySharedMenu.onOptionsItemSelected(item, this))
		{
			switch (item.getItemId())
			{
				case R.id.menu_skill_set_add:
				{
					Intent intentEdit = new Intent(this,
							EditSkillSetActivity.class);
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
	 * Category and skills are sent as separate extras so the editor can prefill both fields, along
	 * with the record id to update.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{

		long skillSetId = ((SkillSetListAdapter) getListAdapter())
				.getItemId(position);
		String category = ((SkillSetListAdapter) getListAdapter())
				.getCategory(position);
		String items = ((SkillSetListAdapter) getListAdapter())
				.getSkills(position);

		Intent intentEdit = new Intent(this, EditSkillSetActivity.class);
		intentEdit.putExtra("skillSetId", skillSetId);
		intentEdit.putExtra("skillSetCategory", category);
		intentEdit.putExtra("skillSetItems", items);
		intentEdit.putExtra("resumeId", resumeId);

		startActivity(intentEdit);

	}

	/**
	 * The string array sets the row count, while rows are drawn from skillSetList, so both must
	 * have the same length and order.
	 */
	private class SkillSetListAdapter extends ArrayAdapter<String>
	{
		private final Context context;
		private List<SkillSet> skillSetList;

		public SkillSetListAdapter(Context context, int textViewResourceId,
				List<SkillSet> skillSetList, String[] values)
		{
			super(context, textViewResourceId, values);
			this.context = context;
			this.skillSetList = skillSetList;
		}

		/**
		 * Returns the database id, which is why hasStableIds reports true.
		 */
		@Override
		public long getItemId(int position)
		{
			return skillSetList.get(position).getId();
		}

		public String getCategory(int position)
		{
			return skillSetList.get(position).getCategory();
		}

		public String getSkills(int position)
		{
			return skillSetList.get(position).getSkills();
		}

		@Override
		public boolean hasStableIds()
		{
			return true;
		}

		/**
		 * Builds the row text itself rather than using the adapter's strings: the "category:"
		 * prefix is added only when the category is non-empty, so "Languages" with "Java, C" shows
		 * "Languages:Java, C" and an empty category shows just "Java, C".
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View skillSetRowView = inflater.inflate(
					R.layout.row_resume_skill_set, parent, false);

			TextView skillSetTextView = (TextView) skillSetRowView
					.findViewById(R.id.tvRowSkillSet);
			SkillSet skillSet = skillSetList.get(position);

			String category = skillSet.getCategory();
			String items = skillSet.getSkills();
			StringBuffer rowText = new StringBuffer();
			if (ResumeReadyUtil.isNotEmpty(category))
			{
				rowText.append(category).append(":");
			}
			rowText.append(items);

			// Html.fromHtml interprets markup in the category and skills, so tags such as <b> in
			// either render as formatting instead of showing as text.
			skillSetTextView.setText(Html.fromHtml(rowText.toString()));
			return skillSetRowView;
		}
	}

}
