package ca.telvarex.resumereadylite.resume;

import android.annotation.TargetApi;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ca.telvarex.resumereadylite.R;
import ca.telvarex.resumereadylite.bo.Resume;
import ca.telvarex.resumereadylite.builder.EditContactActivity;
import ca.telvarex.resumereadylite.builder.EditResumeInfoActivity;
import ca.telvarex.resumereadylite.db.ResumeDao;
import ca.telvarex.resumereadylite.util.ResumeReadyConstants;
import ca.telvarex.resumereadylite.util.ResumeReadyDialogManager;
import ca.telvarex.resumereadylite.util.ResumeReadySharedMenu;
import ca.telvarex.resumereadylite.util.ResumeReadyUtil;

import java.util.List;

/**
 * Lists every saved resume. A tap opens its preview, and the add item creates a new resume subject
 * to the one-resume limit and a saved contact name.
 */
public class ResumeListActivity extends ListActivity {
	// Methods overriding the ListActivity class
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		// Set up the Action Bar
		setupActionBar();
		
		// The list is loaded once, in onCreate. Other screens start a new instance after copying
		// or deleting, so the change shows up there.
		List<Resume> resumeList = getAllResumes();
		String[] rowTextArray = getRowTextArray(resumeList);
		ResumeListAdapter adapter = new ResumeListAdapter(this, R.layout.row_resume_list,
			resumeList, rowTextArray);
		setListAdapter(adapter);
	}

	// Helper methods for setting up the list
	private List<Resume> getAllResumes() {
		// The DAO is opened for this one query and closed right after it.
		ResumeDao resumeDao = new ResumeDao(this);
		resumeDao.open();
		List<Resume> resumeList = resumeDao.getAllResumes();
		resumeDao.close();

		return resumeList;
	}

	/**
	 * Names are kept in list order, so position i maps to both resumeList.get(i) and values[i].
	 */
	private String[] getRowTextArray(List<Resume> resumeList) {
		int count = resumeList.size();
        String[] values = new String[count];
        
        for(int i = 0; i < count; i++) {
        	values[i] = resumeList.get(i).getResumeName();
        }
        
        return values;
	}
	
	// Custom adapter to display Resumes in the list
	private class ResumeListAdapter extends ArrayAdapter<String> {
		private final Context context;
		private List<Resume> resumeList;
		
		/**
		 * The string array sets the adapter's count. The resume list must have the same size and
		 * order, because getItemId and getView index it by the same position.
		 */
		public ResumeListAdapter(Context context, int textViewResourceId, List<Resume> mResumeList, String[] values) {
			super(context, textViewResourceId, values);
			this.context = context;
			this.resumeList = mResumeList;
		}
		
		@Override
		public long getItemId(int position) {
			// Returns the resume's database id, not the row position. onListItemClick passes it on
			// as "resumeId".
			return resumeList.get(position).getId();
		}
		
		@Override
		public boolean hasStableIds() {
			// Holds because each row id is its resume's database id and the list is never
			// reordered here.
			return true;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A fresh row is inflated every time and convertView is not reused. So when a position
			// is empty, tvPosition keeps its layout default rather than text from an earlier row.
			View rowView = inflater.inflate(R.layout.row_resume_list, parent, false);
			TextView tvResumeName = (TextView) rowView.findViewById(R.id.tvResumeName);
			TextView tvPosition = (TextView) rowView.findViewById(R.id.tvPosition);
			TextView tvTimeStamps = (TextView) rowView.findViewById(R.id.tvTimeStamps);

			Resume resume = resumeList.get(position);
			String resumeName = resume.getResumeName();
			String resumePosition = resume.getPosition();
			long createdTime = resume.getCreatedTime();
			long updatedTime = resume.getUpdatedTime();
			
			// Date formatting
			String createdTimeStamp = null;
			// Timestamps from today show only the time. Older ones show only the date.
			if (ResumeReadyUtil.isInSameDay(createdTime)) {
				createdTimeStamp = ResumeReadyUtil.getTimeString(createdTime);
			} else {
				createdTimeStamp = ResumeReadyUtil.getDateString(createdTime);
			}
			String updatedTimeStamp = null;
			if (ResumeReadyUtil.isInSameDay(updatedTime)) {
				updatedTimeStamp = ResumeReadyUtil.getTimeString(updatedTime);
			} else {
				updatedTimeStamp = ResumeReadyUtil.getDateString(updatedTime);
			}

			tvResumeName.setText(resumeName);
			
			if(ResumeReadyUtil.isNotEmpty(resumePosition)) {
				tvPosition.setText(resumePosition);
			}
			
			StringBuffer sb = new StringBuffer();
			// Produces "<created label>: <stamp>, <modified label>: <stamp>".
			sb.append(getResources().getString(R.string.created)).append(": ").append(createdTimeStamp);
			sb.append(", ");
			sb.append(getResources().getString(R.string.modified)).append(": ").append(updatedTimeStamp);
			tvTimeStamps.setText(sb.toString());
			
			return rowView;
		}
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Get the ID of the Resume selected
		long resumeId = getListAdapter().getItemId(position);

		// Create a new Intent to open the Resume Preview Activity
		Intent intent = new Intent(this, ResumePreviewActivity.class) ;
		intent.putExtra("resumeId", resumeId);
		startActivity(intent);
	}

	// Methods to set up the action bar
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setupActionBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}
	
	// Methods to create and respond to the action bar
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Shared items are added before this screen's own menu is inflated, the reverse of the
		// other screens.
		ResumeReadySharedMenu.onCreateOptionsMenu(menu, getApplicationContext());
		
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.resume_list, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(ResumeReadySharedMenu.onOptionsItemSelected(item, this) == false) {
			// Handle item selection
	        switch (item.getItemId()) {
	        	case R.id.menu_add:
	        		// The limit check runs before the contact check, so at the limit the user gets
	        		// the upgrade prompt and never reaches the contact page.
	        		if(ResumeReadyUtil.isUpToLimit(1, this)) {
						// Notify the user that only 1 resume is allowed in the Lite Version
						ResumeReadyDialogManager.showBuyProAlert(this, 2);
						return true;
					}
	        		
	        		// Check if MyContact exists. If not, go to MyContact
					SharedPreferences sharedPrefs = getSharedPreferences("mycontact", Context.MODE_PRIVATE);
					String contactName = sharedPrefs.getString("contactName", "");

					// A missing saved name and an empty one are treated alike, since the default
					// passed is "".
					if(ResumeReadyUtil.isEmpty(contactName)) {
						// Contact name is empty. Go to the contact page. Then return to the Resume page
						Intent intent = new Intent(this, EditContactActivity.class);
						intent.putExtra("from", ResumeReadyConstants.FROM_RESUME_LIST);
						startActivity(intent);
						return true;
					}
	        		
	        		// Go to the Edit Resume Info page
					Intent intent = new Intent(this, EditResumeInfoActivity.class);
					startActivity(intent);
					return true;

	        	case android.R.id.home:
	    			// This ID represents the Home or Up button. In the case of this
	    			// activity, the Up button is shown
	    			NavUtils.navigateUpFromSameTask(this);
	    			return true;
	        }
	    }
        
        return super.onOptionsItemSelected(item);
	}
}
