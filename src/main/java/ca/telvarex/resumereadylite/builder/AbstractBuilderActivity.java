package ca.telvarex.resumereadylite.builder;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import ca.telvarex.resumereadylite.util.ResumeReadyDialogManager;
import ca.telvarex.resumereadylite.util.ResumeReadySharedMenu;

public abstract class AbstractBuilderActivity extends Activity {

	protected long resumeId = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Shows the soft keyboard as soon as the screen opens, so input fields can be typed into
		// at once.
		getWindow().setSoftInputMode(
			      WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		
		// Runs on every creation, including recreation after rotation.
		ResumeReadyDialogManager.showTipsAlert(this, true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// Must run before the MENU_TIPS lookup below, which throws NullPointerException if the
		// shared menu did not add that item.
		ResumeReadySharedMenu.onCreateOptionsMenu(menu, getApplicationContext());
		
		// The tips item is added by the shared menu.
		menu.findItem(ResumeReadySharedMenu.MENU_TIPS).
							setVisible(true).
							setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}
	

}
