/*
 * Lists the certificates stored for one resume and routes the user to the editor. onCreate reads
 * resumeId from the launching intent, loads that resume's certificates through CertificateDao and
 * hands them to a private ArrayAdapter whose positions index the same list. Tapping a row passes
 * that certificate's fields to EditCertificateActivity as extras, the add item opens the editor
 * with only resumeId, and Up goes to ResumeBuilderActivity. Every outgoing intent carries resumeId
 * so the next screen works on the same resume.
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
import ca.telvarex.resumereadylite.bo.Certificate;
import ca.telvarex.resumereadylite.db.CertificateDao;
import ca.telvarex.resumereadylite.util.ResumeReadySharedMenu;

import java.util.List;

/**
 * Displays a list of certificates for viewing or a new one can be added.
 */
public class CertificateListActivity extends AbstractListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupActionBar();
		
		Intent intent = getIntent();
		if (intent != null) {
			// If the extra is absent, resumeId stays -1 and the DAO is queried with -1.
			resumeId = intent.getLongExtra("resumeId", -1);
			
			List<Certificate> certificateList = getCertificateList(resumeId);
			
			String[] rowTexts = getStringValues(certificateList);
			CertificateListAdapter adapter = new CertificateListAdapter(this, R.layout.row_certificate, certificateList, rowTexts);
			setListAdapter(adapter);
		}
	}
	
	/**
	 * Get list of certificates for the given Resume id.
	 * 
	 * @param mCurrentResumeId
	 * @return
	 */
	private List<Certificate> getCertificateList(long mCurrentResumeId) {
		// The DAO is opened only for this read and closed before returning; the adapter keeps the
		// returned list afterwards.
		CertificateDao certificateDao = new CertificateDao(this);
		certificateDao.open();
		List<Certificate> certificateList = certificateDao.getAllCertificate( mCurrentResumeId );
		certificateDao.close();
		
		return certificateList;
	}
	
	/**
	 * Extract a set of simple string values from supplied Certificate list.
	 *
	 * @param certificateList
	 * @return
	 */
	private String[] getStringValues(List<Certificate> certificateList) {
		
		// Builds one string per certificate so the adapter's count matches the certificate list;
		// an empty list yields an empty array. For name First Aid, month 3 and year 2019 the entry
		// is "First Aid\n3/2019", with no zero padding because the ints are concatenated directly.
		int count = certificateList.size();
		String[] values = new String[count];
		if ( count > 0 ) {

			values = new String[count];
			
			for ( int i=0; i < count; i++ ) {
				Certificate certificate = certificateList.get(i);
				values[i] = certificate.getCertificateName() + "\n" + certificate.getMonth() + "/" + certificate.getYear();
			}
		}

		return values;
	}
	
	private void setupActionBar() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Runs first so the shared items, including tips, exist before the certificate menu is
		// inflated alongside them.
		super.onCreateOptionsMenu(menu);
		
		getMenuInflater().inflate(R.menu.certificate_list, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean consumed = true;
		
		// Shared items are tried first; when they handle the item, or it is neither Up nor add,
		// the result comes from the superclass at the end.
		if ( ! ResumeReadySharedMenu.onOptionsItemSelected(item, this) ) {
			
			switch (item.getItemId()) {
	
				case android.R.id.home:
	
					Intent intentUp = new Intent(this, ResumeBuilderActivity.class);
					intentUp.putExtra("resumeId", resumeId);
					startActivity(intentUp);
					return consumed;
	
				case R.id.menu_certificate_add:
					
					// Without a certificateId extra the editor reads -1 and treats the entry as a
					// new certificate.
					Intent intentEdit = new Intent(this, EditCertificateActivity.class);
					intentEdit.putExtra("resumeId", resumeId);
					startActivity(intentEdit);
					return consumed;
	
				default:
					break;
			}
		}

		consumed = super.onOptionsItemSelected(item);
		return consumed;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		
		
		// getItemId is overridden to return the certificate's database id rather than the row
		// position.
		long certificateId = ((CertificateListAdapter) getListAdapter()).getItemId(position);
		String certificateName = ((CertificateListAdapter) getListAdapter()).getCertificateName(position);
		int date = ((CertificateListAdapter) getListAdapter()).getDate(position);
		int month = ((CertificateListAdapter) getListAdapter()).getMonth(position);
		int year = ((CertificateListAdapter) getListAdapter()).getYear(position);
		
		Intent intentEdit = new Intent(this, EditCertificateActivity.class);
		// These keys must match the ones EditCertificateActivity reads in onCreate, which fills
		// the form only when certificateId is not -1.
		intentEdit.putExtra("certificateId", certificateId);
		intentEdit.putExtra("certificateName", certificateName);
		intentEdit.putExtra("certifiedDate", date);
		intentEdit.putExtra("certifiedMonth", month);
		intentEdit.putExtra("certifiedYear", year);
		intentEdit.putExtra("resumeId", resumeId);
		startActivity(intentEdit);
	}

	/**
	 * The superclass holds the row strings and uses them for the count, while ids, field lookups
	 * and drawn rows come from the parallel certificate list; both are built from the same list,
	 * so index i means the same certificate in each.
	 */
	private class CertificateListAdapter extends ArrayAdapter<String> {
		private final Context aContext;
		private List<Certificate> aCertificateList = null;

		public CertificateListAdapter(Context context, int textViewResourceId, List<Certificate> mCertificateList, String values[]) {
			super(context, textViewResourceId, values);
			
			this.aContext = context;
			this.aCertificateList = mCertificateList;
		}

		@Override
		public long getItemId(int position) {
			return aCertificateList.get(position).getId();
		}

		public String getCertificateName(int position) {
			return aCertificateList.get(position).getCertificateName();
		}

		public int getDate(int position) {
			return aCertificateList.get(position).getDate();
		}

		public int getMonth(int position) {
			return aCertificateList.get(position).getMonth();
		}

		public int getYear(int position) {
			return aCertificateList.get(position).getYear();
		}

		/**
		 * True because the ids are database ids tied to each certificate, not to its row position.
		 */
		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call and shows Certificate.toString(), so the strings
			// handed to the superclass are not what appears on screen.
			LayoutInflater inflater = (LayoutInflater) aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View certificateRowView = inflater.inflate(R.layout.row_certificate, parent, false);
			TextView certificateTextView = (TextView) certificateRowView.findViewById(R.id.tvRowCertificate);
			Certificate certificate = aCertificateList.get(position);
			certificateTextView.setText(certificate.toString());
			return certificateRowView;
		}
	}
	
}
