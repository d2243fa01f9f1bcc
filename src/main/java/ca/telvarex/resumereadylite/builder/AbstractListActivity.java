/*
 * Base list screen that builds the options menu from the shared menu, forces its tips item into
 * the action bar, and calls ResumeReadyDialogManager.showHelpAlert each time the menu is created.
 */
package ca.telvarex.resumereadylite.builder;

import android.app.ListActivity;
import android.view.Menu;
import android.view.MenuItem;

import ca.telvarex.resumereadylite.util.ResumeReadyDialogManager;
import ca.telvarex.resumereadylite.util.ResumeReadySharedMenu;

public class AbstractListActivity extends ListActivity {

	/**
	 * Stays -1 until a subclass reads a resume id from its intent.
	 */
	protected long resumeId = -1;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		ResumeReadySharedMenu.onCreateOptionsMenu(menu, getApplicationContext());
			
		// The tips item is added by the shared menu.
		menu.
			findItem(ResumeReadySharedMenu.MENU_TIPS).
					setVisible(true).
					setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		ResumeReadyDialogManager.showHelpAlert(this, true);
		return true;
	}

}
