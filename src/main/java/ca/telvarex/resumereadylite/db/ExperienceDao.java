/*
 * Reads and writes rows of the experience table through the database handle inherited from
 * GeneralDao. Each row is tied to a resume by resume_id, set on insert and used to list or
 * bulk-delete that resume's jobs. Start and end dates are kept as month and year integers, and
 * achievements are stored as one text column. Reads take columns by position in experienceColumns.
 */
package ca.telvarex.resumereadylite.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ca.telvarex.resumereadylite.bo.Experience;

import java.util.ArrayList;
import java.util.List;

public class ExperienceDao extends GeneralDao {

	// database table columns
	private String[] experienceColumns = { "_id",
			"title", "company",
			"location", "from_month", "from_year",
			"to_month", "to_year", "achievements",
			"resume_id" };
	
	public ExperienceDao(Context context) {
		super(context);
	}
	
	public long createExperience(String title, String company, String location,  
			 int fromMonth, int fromYear, int toMonth, int toYear, String achievements, long resumeId) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("company", company);
		values.put("location", location);
		values.put("from_month", fromMonth);
		values.put("from_year", fromYear);
		values.put("to_month", toMonth);
		values.put("to_year", toYear);
		values.put("achievements", achievements);
		values.put("resume_id", resumeId);
		
		// Returns the new row id, or -1 if SQLiteDatabase.insert fails.
		long insertId = database.insert("experience", null, values);
		return insertId;
	}
	
	public List<Experience> getAllExperience(long resumeId) {
		List<Experience> experienceList = new ArrayList<Experience>();
		
		String where = "resume_id=" + resumeId;
		// Sorts by start date, newest first, e.g. a job begun in 2020 month 2 comes before one
		// begun in 2019 month 9. Two jobs that start in the same month keep whatever order SQLite
		// gives them.
		String orderBy = "from_year desc, " 
				+ "from_month desc";
		
		Cursor cursor = database.query("experience", experienceColumns,  
				where, null, null, null, orderBy);
		if (cursor != null) {
			// An empty result leaves the cursor past the end, so the loop is skipped and an empty
			// list is returned.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Experience experience = cursorToExperience(cursor);
				experienceList.add(experience);
				cursor.moveToNext();
			}
			cursor.close();
		}
		return experienceList;
	}
	
	private Experience cursorToExperience(Cursor cursor) {
		Experience experience = new Experience();
		experience.setId(cursor.getLong(0));
		experience.setTitle(cursor.getString(1));
		experience.setCompany(cursor.getString(2));
		experience.setLocation(cursor.getString(3));
		// The from_* columns map to the starting fields and the to_* columns to the ending fields.
		experience.setStartingMonth(cursor.getInt(4));
		experience.setStartingYear(cursor.getInt(5));
		experience.setEndingMonth(cursor.getInt(6));
		experience.setEndingYear(cursor.getInt(7));
		experience.setAchievements(cursor.getString(8));
		experience.setResumeId(cursor.getLong(9));
		
		return experience;
	}
	
	public void updateExperience(String title, String company, String location,  
			 int fromMonth, int fromYear, int toMonth, int toYear, String achievements, long experienceId) {
		// Every editable column is overwritten, including achievements, but resume_id is not sent,
		// so the row stays with its resume.
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("company", company);
		values.put("location", location);
		values.put("from_month", fromMonth);
		values.put("from_year", fromYear);
		values.put("to_month", toMonth);
		values.put("to_year", toYear);
		values.put("achievements", achievements);
		
		String strFilter = "_id=" + experienceId;
		database.update("experience", values, strFilter, null);
	}
	
	/**
	 * Removes only the row whose _id matches; an unknown id deletes nothing.
	 */
	public void deleteExperience(long experienceId) {
		database.delete("experience", "_id"
				+ " = " + experienceId, null);
	}
	
	/**
	 * Deletes every experience row for one resume, where deleteExperience removes a single row.
	 */
	public void deleteAllExperience(long resumeId) {
		database.delete("experience", "resume_id"
				+ " = " + resumeId, null);
	}
}
