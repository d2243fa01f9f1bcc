/*
 * Reads and writes rows of the education table through the database handle inherited from
 * GeneralDao. Rows are tied to a resume by resume_id, which is set on insert and used to list or
 * bulk-delete one resume's entries. Dates are kept as separate month and year integers for the
 * start and the end of each entry, and reads take columns by position in educationColumns.
 */
package ca.telvarex.resumereadylite.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ca.telvarex.resumereadylite.bo.Education;

import java.util.ArrayList;
import java.util.List;

public class EducationDao extends GeneralDao {

	// database table columns
	private String[] educationColumns = { "_id",
			"degree", "department",
			"school", "from_month", "from_year",
			"to_month", "to_year", "resume_id" };

	public EducationDao(Context context) {
		super(context);
	}

	public long createEducation(String degree, String department,
			String school, int fromMonth, int fromYear, int toMonth,
			int toYear, long resumeId) {
		ContentValues values = new ContentValues();
		values.put("degree", degree);
		values.put("department", department);
		values.put("school", school);
		values.put("from_month", fromMonth);
		values.put("from_year", fromYear);
		values.put("to_month", toMonth);
		values.put("to_year", toYear);
		values.put("resume_id", resumeId);

		// Returns the new row id, or -1 if SQLiteDatabase.insert fails.
		long insertId = database.insert("education", null, values);
		return insertId;
	}

	public List<Education> getAllEducation(long resumeId) {
		List<Education> educationList = new ArrayList<Education>();

		String where = "resume_id=" + resumeId;
		// Sorts by end date, latest first: an entry ending in 2019 month 6 comes before one ending
		// in 2018 month 12. Within the same to_year, a higher to_month comes first.
		String orderBy = "to_year desc, "
				+ "to_month desc";

		Cursor cursor = database.query("education",
				educationColumns, where, null, null, null, orderBy);
		if (cursor != null) {
			// An empty result leaves the cursor past the end, so an empty list is returned.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Education education = cursorToEducation(cursor);
				educationList.add(education);
				cursor.moveToNext();
			}
			cursor.close();
		}
		return educationList;
	}

	private Education cursorToEducation(Cursor cursor) {
		Education education = new Education();
		education.setId(cursor.getLong(0));
		education.setDegree(cursor.getString(1));
		education.setDepartment(cursor.getString(2));
		education.setSchool(cursor.getString(3));
		// The from_* columns fill the starting fields and the to_* columns the ending fields.
		education.setStartingMonth(cursor.getInt(4));
		education.setStartingYear(cursor.getInt(5));
		education.setEndingMonth(cursor.getInt(6));
		education.setEndingYear(cursor.getInt(7));
		education.setResumeId(cursor.getLong(8));

		return education;
	}

	public void updateEducation(String degree, String department,
			String school, int fromMonth, int fromYear, int toMonth,
			int toYear, long educationId) {
		// resume_id is left out of the update, so the row keeps its resume link, and only the row
		// whose _id matches is changed.
		ContentValues values = new ContentValues();
		values.put("degree", degree);
		values.put("department", department);
		values.put("school", school);
		values.put("from_month", fromMonth);
		values.put("from_year", fromYear);
		values.put("to_month", toMonth);
		values.put("to_year", toYear);

		String strFilter = "_id=" + educationId;
		database.update("education", values, strFilter, null);
	}

	public void deleteEducation(long educationId) {
		database.delete("education", "_id"
				+ " = " + educationId, null);
	}

	/**
	 * Deletes every education row for the given resume; with no matching rows nothing is removed.
	 */
	public void deleteAllEducation(long resumeId) {
		database.delete("education", "resume_id"
				+ " = " + resumeId, null);
	}

}
