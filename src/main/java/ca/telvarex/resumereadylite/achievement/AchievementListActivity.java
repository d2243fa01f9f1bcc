/*
 * Shows every stored achievement as a list row and routes taps and menu actions to the achievement
 * editor. onCreate reads all achievements through the DAO, builds one summary string per
 * achievement and hands both to a private adapter. The strings only set the row count; each row
 * view is filled from the achievement at the same position. A row tap copies that achievement's
 * id, details, type and date parts into intent extras for the editor, whose key names must match
 * these. The add action is blocked by a limit check, and Up returns to the home screen.
 */
package ca.telvarex.resumereadylite.achievement;

import android.annotation.TargetApi;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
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
import ca.telvarex.resumereadylite.ResumeReadyMainActivity;
import ca.telvarex.resumereadylite.bo.Achievement;
import ca.telvarex.resumereadylite.db.AchievementDao;
import ca.telvarex.resumereadylite.util.ResumeReadyDialogManager;
import ca.telvarex.resumereadylite.util.ResumeReadySharedMenu;
import ca.telvarex.resumereadylite.util.ResumeReadyUtil;

import java.util.List;

/**
 * An activity representing the list of achievements.
 */
public class AchievementListActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActionBar();

		List<Achievement> achievementList = getAchievementList();
		String[] values = getStringValues(achievementList);

		AchievementListAdapter adapter = new AchievementListAdapter(this, R.layout.row_achievement, achievementList,
				values);
		setListAdapter(adapter);
	}

	private List<Achievement> getAchievementList() {
		AchievementDao achievementDao = new AchievementDao(this);

		// The DAO is opened for this single read and closed again before the list is returned.
		achievementDao.open();
		List<Achievement> achievementList = achievementDao.getAllAchievement();
		achievementDao.close();

		return achievementList;
	}

	private String[] getStringValues(List<Achievement> achievementList) {
		int size = achievementList.size();

		String[] values = new String[size];

		// With no achievements the zero-length array is returned, which gives the adapter zero
		// rows. Each entry is the details, a newline, then type and done time joined by a slash;
		// for example, details Dean's list and type Academic give Dean's list, a line break, then
		// Academic/ followed by the done time.
		if (size > 0) {
			values = new String[size];

			for (int i = 0; i < size; i++) {
				Achievement achievement = achievementList.get(i);

				values[i] = achievement.getDetails() + "\n" + achievement.getType() + "/" + achievement.getDoneTime();
			}

			return values;
		} else {
			return values;
		}
	}

	/**
	 * Set up the {@link android.app.ActionBar}.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setupActionBar() {
		// The Up button is enabled only on Honeycomb and later, where getActionBar is available.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.achivement_list, menu);

		ResumeReadySharedMenu.onCreateOptionsMenu(menu, this.getApplicationContext());

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The shared menu gets the first chance; only items it leaves unhandled reach the switch
		// below.
		if (!ResumeReadySharedMenu.onOptionsItemSelected(item, this)) {
			switch (item.getItemId()) {
			case android.R.id.home:
				Intent intentUp = new Intent(this, ResumeReadyMainActivity.class);
				startActivity(intentUp);
				return true;
			case R.id.menu_achievements_add:
				// When the limit check for 2 returns true, the buy-pro alert is shown and the
				// break falls through to the platform handler instead of opening the editor.
				if (ResumeReadyUtil.isUpToLimit(2, this)) {
					ResumeReadyDialogManager.showBuyProAlert(this, 2);
					break;
				}

				Intent intentEdit = new Intent(this, EditAchievementActivity.class);
				startActivity(intentEdit);
				return true;
			}
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Every value is read from the adapter by position, so the list and adapter order must
		// agree. These extras keys are the ones the editor reads, and a present achievementId puts
		// it into edit mode.
		long achievementId = ((AchievementListAdapter) this.getListAdapter()).getItemId(position);
		String details = ((AchievementListAdapter) this.getListAdapter()).getDetails(position);
		String type = ((AchievementListAdapter) this.getListAdapter()).getType(position);

		int date = ((AchievementListAdapter) this.getListAdapter()).getDoneDate(position);
		int month = ((AchievementListAdapter) this.getListAdapter()).getDoneMonth(position);
		int year = ((AchievementListAdapter) this.getListAdapter()).getDoneYear(position);

		Intent intentEdit = new Intent(this, EditAchievementActivity.class);
		intentEdit.putExtra("achievementId", achievementId);
		intentEdit.putExtra("details", details);
		intentEdit.putExtra("type", type);

		intentEdit.putExtra("achievementDate", date);
		intentEdit.putExtra("achievementMonth", month);
		intentEdit.putExtra("achievementYear", year);

		startActivity(intentEdit);
	}

	/**
	 * Keeps the achievement list beside the ArrayAdapter's string array; both are indexed by the
	 * same position, so they must have the same length and order.
	 */
	private class AchievementListAdapter extends ArrayAdapter<String> {
		private final Context aContext;
		private List<Achievement> aAchievementList;

		public AchievementListAdapter(Context context, int textViewResourceId, List<Achievement> mAchievementList,
				String[] values) {
			super(context, textViewResourceId, values);

			this.aContext = context;
			aAchievementList = mAchievementList;
		}

		@Override
		public long getItemId(int position) {
			// Returns the database id rather than the position, which is why hasStableIds reports
			// true.
			return aAchievementList.get(position).getId();
		}

		public String getDetails(int position) {
			return aAchievementList.get(position).getDetails();
		}

		public String getType(int position) {
			return aAchievementList.get(position).getType();
		}

		public int getDoneDate(int position) {
			return aAchievementList.get(position).getDoneDate();
		}

		public int getDoneMonth(int position) {
			return aAchievementList.get(position).getDoneMonth();
		}

		public int getDoneYear(int position) {
			return aAchievementList.get(position).getDoneYear();
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on each call, and its three text views are filled from the
			// achievement at that position rather than from the summary string.
			LayoutInflater inflater = (LayoutInflater) aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View achievementRowView = inflater.inflate(R.layout.row_achievement, parent, false);

			TextView detailsTextView = (TextView) achievementRowView.findViewById(R.id.tvRowAchievementDetails);
			TextView typeTextView = (TextView) achievementRowView.findViewById(R.id.tvRowAchievementType);
			TextView doneDateTextView = (TextView) achievementRowView.findViewById(R.id.tvRowAchievementDate);

			Achievement achievement = aAchievementList.get(position);

			String details = achievement.getDetails();
			String type = achievement.getType();
			String doneTime = achievement.getDoneTime();

			detailsTextView.setText(details);
			typeTextView.setText(type);
			doneDateTextView.setText(doneTime);

			return achievementRowView;
		}
	}

}
