package ca.telvarex.resumereadylite.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Base of every DAO. open() must run before any query through database, and close() after.
 */
public class GeneralDao {

	protected SQLiteDatabase database;

	private ResumeSQLiteHelper dbHelper;

	public GeneralDao(Context context) {
		dbHelper = new ResumeSQLiteHelper(context);
	}

	public void open() {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}
}
