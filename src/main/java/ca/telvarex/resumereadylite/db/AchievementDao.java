/*
 * Reads and writes rows of the achievement table through the database handle inherited from
 * GeneralDao, so that handle must be open when any method is called. Inserts and updates put
 * values by column name, but reads take them by position, so cursorToAchievement depends on the
 * order of achievementColumns. getAllAchievement returns every row in the table, newest first.
 */
package ca.telvarex.resumereadylite.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ca.telvarex.resumereadylite.bo.Achievement;

import java.util.ArrayList;
import java.util.List;

public class AchievementDao extends GeneralDao {

	// database table columns
	private String[] achievementColumns = { "_id",
			"details", "type", "date",
			"month", "year" };
	
	public AchievementDao(Context context) {
		super(context);
	}
	
	public long createAchievement(String details, String type,
			int date, int month, int year) {
		ContentValues values = new ContentValues();
		values.put("details", details);
		values.put("type", type);
		values.put("date", date);
		values.put("month", month);
		values.put("year", year);
		// SQLiteDatabase.insert returns the new row id, or -1 if the insert fails; the value is
		// passed straight back.
		long insertId = database.insert("achievement", null, values);
		
		return insertId;
	}
	
	public List<Achievement> getAllAchievement() {
		List<Achievement> achievementList = new ArrayList<Achievement>();
		
		// Sorts by year and then month, both descending, so an entry from 2021 month 3 comes
		// before one from 2020 month 11.
		String orderBy = "year desc, month desc";
		
		Cursor cursor = database.query("achievement", achievementColumns, null, null, null, null, orderBy);
		if (cursor != null) {
			// On an empty result moveToFirst leaves the cursor after the last row, so the loop
			// never runs and an empty list is returned.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Achievement achievement = cursorToAchievement(cursor);
				achievementList.add(achievement);
				cursor.moveToNext();
			}
			cursor.close();
		}
		
		return achievementList;
	}
	
	private Achievement cursorToAchievement(Cursor cursor) {
		Achievement achievement = new Achievement();
		achievement.setId(cursor.getLong(0));
		achievement.setDetails(cursor.getString(1));
		achievement.setType(cursor.getString(2));
		achievement.setDoneDate(cursor.getInt(3));
		achievement.setDoneMonth(cursor.getInt(4));
		achievement.setDoneYear(cursor.getInt(5));
		
		return achievement;
	}
	
	public void updateAchievement(String details, String type,
			int date, int month, int year, long achievementId) {
		ContentValues values = new ContentValues();
		values.put("details", details);
		values.put("type", type);
		values.put("date", date);
		values.put("month", month);
		values.put("year", year);
		
		// An id with no matching row updates nothing, and the row count returned by update is not
		// used.
		String strFilter = "_id=" + achievementId;
		database.update("achievement", values, strFilter, null);
	}
	
	public void deleteAchievement(long achievementId) {
		database.delete("achievement", "_id"
				+ " = " + achievementId, null);
	}
}
