/*
 * Reads and writes rows of the qualification table through the database handle inherited from
 * GeneralDao. Each row holds one text entry tied to a resume by resume_id, which is set on insert
 * and used both to list and to bulk-delete a resume's entries.
 */
package ca.telvarex.resumereadylite.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ca.telvarex.resumereadylite.bo.Qualification;

import java.util.ArrayList;
import java.util.List;

public class QualificationDao extends GeneralDao {

	// database table columns
	private String[] qualificationColumns = { "_id",
			"content", "resume_id" };

	public QualificationDao(Context context) {
		super(context);
	}

	public long createQualification(String content, long resumeId) {
		ContentValues values = new ContentValues();
		values.put("content", content);
		values.put("resume_id", resumeId);

		// Returns the new row id, or -1 if SQLiteDatabase.insert fails.
		long insertId = database.insert("qualification", null,
				values);
		return insertId;
	}

	public List<Qualification> getAllQualification(long resumeId) {
		List<Qualification> qualificationList = new ArrayList<Qualification>();

		// Only this resume's rows are returned. With no orderBy, their order is whatever SQLite
		// returns.
		String where = "resume_id=" + resumeId;

		Cursor cursor = database.query("qualification",
				qualificationColumns, where, null, null, null, null);
		if (cursor != null) {
			// If no rows match, moveToFirst leaves the cursor past the end and an empty list is
			// returned.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Qualification qualification = cursorToQualification(cursor);
				qualificationList.add(qualification);
				cursor.moveToNext();
			}
			cursor.close();
		}
		return qualificationList;
	}

	private Qualification cursorToQualification(Cursor cursor) {
		Qualification qualification = new Qualification();
		qualification.setId(cursor.getLong(0));
		qualification.setContent(cursor.getString(1));
		qualification.setResumeId(cursor.getLong(2));

		return qualification;
	}

	public void updateQualification(String content, long qualificationId) {
		ContentValues values = new ContentValues();
		// Only content is changed; resume_id stays as it was.
		values.put("content", content);

		String strFilter = "_id=" + qualificationId;
		database.update("qualification", values, strFilter, null);
	}

	public void deleteQualification(long qualificationId) {
		database.delete("qualification", "_id"
				+ " = " + qualificationId, null);
	}

	/**
	 * Removes every qualification for one resume; deleteQualification removes a single row by its
	 * _id.
	 */
	public void deleteAllQualification(long resumeId) {
		database.delete("qualification", "resume_id"
				+ " = " + resumeId, null);
	}
}
