/*
 * Reads and writes rows of the resume table through the database handle inherited from GeneralDao.
 * Two insert paths create a row from either the title fields or the contact fields and blank the
 * other group. Three updateResume overloads, updateResumeName and updateLastEditedTime each
 * rewrite one group of columns, matched by _id. Reads return Resume objects: a five-column summary
 * for the list, or the full fourteen-column row. Callers open() the DAO before these calls and
 * close() it afterwards, as ResumeDatabaseHelper does.
 */
package ca.telvarex.resumereadylite.db;

import static ca.telvarex.resumereadylite.db.ResumeSQLiteHelper.*;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ca.telvarex.resumereadylite.bo.Resume;
import ca.telvarex.resumereadylite.util.ResumeReadyUtil;

import java.util.ArrayList;
import java.util.List;

public class ResumeDao extends GeneralDao {

	/**
	 * Columns for the summary list. Their order fixes the cursor indexes read in
	 * cursorToResumeListInfo, so index 3 is created_time and 4 is updated_time.
	 */
	private String[] resumeListColumns = { COLUMN_ID, COLUMN_RESUME_NAME,
			COLUMN_POSITION, COLUMN_CREATED_TIME, COLUMN_UPDATED_TIME };
	/**
	 * Full projection for getResume. cursorToResume reads it by position 0 to 13, so inserting or
	 * reordering a column here shifts every later index.
	 */
	private String[] allColumns = { COLUMN_ID, COLUMN_RESUME_NAME,
			COLUMN_POSITION, COLUMN_NOTE, COLUMN_CREATED_TIME,
			COLUMN_UPDATED_TIME, COLUMN_CONTACT_NAME, COLUMN_EMAIL,
			COLUMN_PHONE, COLUMN_ADDRESS, COLUMN_CITY, COLUMN_PROVINCE,
			COLUMN_POSTCODE, COLUMN_OBJECTIVE };

	public ResumeDao(Context context) {
		super(context);
	}

	/**
	 * Inserts a resume from its title fields and returns the new _id, or -1 if
	 * SQLiteDatabase.insert fails. The contact and objective columns get empty strings because the
	 * schema declares the contact name, email and phone columns not null, and leaving them out
	 * would make the insert fail.
	 */
	public long createResume(String resumeName, String resumePosition,
			String resumeNote) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_RESUME_NAME, resumeName);
		values.put(COLUMN_POSITION, resumePosition);
		values.put(COLUMN_NOTE, resumeNote);
		// Both times are stamped with the current local timestamp, so a fresh resume starts out as
		// just edited. They are stored in integer columns and read back with getLong.
		values.put(COLUMN_CREATED_TIME,
				ResumeReadyUtil.getCurrentLocalTimeStamp());
		values.put(COLUMN_UPDATED_TIME,
				ResumeReadyUtil.getCurrentLocalTimeStamp());
		values.put(COLUMN_CONTACT_NAME, "");
		values.put(COLUMN_EMAIL, "");
		values.put(COLUMN_PHONE, "");
		values.put(COLUMN_ADDRESS, "");
		values.put(COLUMN_CITY, "");
		values.put(COLUMN_PROVINCE, "");
		values.put(COLUMN_POSTCODE, "");
		values.put(COLUMN_OBJECTIVE, "");

		long insertId = database.insert(TABLE_RESUME, null, values);

		return insertId;
	}

	/**
	 * Returns a summary Resume for each row, with only id, name, position and the two times set.
	 * The query has no where or order clause, so the list holds all resumes in whatever order
	 * SQLite returns them. An empty table gives an empty list.
	 */
	public List<Resume> getAllResumes() {
		List<Resume> resumeList = new ArrayList<Resume>();

		Cursor cursor = database.query(TABLE_RESUME, resumeListColumns, null,
				null, null, null, null);

		if (cursor != null) {
			// On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop
			// body does not run.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Resume resume = cursorToResumeListInfo(cursor);
				resumeList.add(resume);
				cursor.moveToNext();
			}

			cursor.close();
		}

		return resumeList;
	}

	/**
	 * Maps the current cursor row by index, so it depends on the order of resumeListColumns.
	 */
	private Resume cursorToResumeListInfo(Cursor cursor) {
		Resume resume = new Resume();
		resume.setId(cursor.getLong(0));
		resume.setResumeName(cursor.getString(1));
		resume.setPosition(cursor.getString(2));
		resume.setCreatedTime(cursor.getLong(3));
		resume.setUpdatedTime(cursor.getLong(4));
		return resume;
	}
	
	/**
	 * Loads every column of one resume by _id and returns null when no row matches. The long id is
	 * concatenated into the where clause; for example, 12 gives _id=12.
	 */
	public Resume getResume(long resumeId){
		Resume resume = null;
		String where = ResumeSQLiteHelper.COLUMN_ID + "=" + resumeId;
		Cursor cursor = database.query(TABLE_RESUME, allColumns, where, null, null, null, null);
		if (cursor != null) {
			// No row, e.g. for a deleted resume, leaves resume null.
			if (cursor.moveToFirst()) {
				resume = cursorToResume(cursor);
			}
			cursor.close();
		}
		
		return resume;
	}

	/**
	 * Fills a Resume from a row of allColumns, index for index. Child lists such as qualifications
	 * are left for ResumeDatabaseHelper.getFullResume to attach.
	 */
	private Resume cursorToResume(Cursor cursor) {
		Resume resume = new Resume();
		resume.setId(cursor.getLong(0));
		resume.setResumeName(cursor.getString(1));
		resume.setPosition(cursor.getString(2));
		resume.setNote(cursor.getString(3));
		resume.setCreatedTime(cursor.getLong(4));
		resume.setUpdatedTime(cursor.getLong(5));
		resume.setContactName(cursor.getString(6));
		resume.setEmail(cursor.getString(7));
		resume.setPhone(cursor.getString(8));
		resume.setAddress(cursor.getString(9));
		resume.setCity(cursor.getString(10));
		resume.setProvince(cursor.getString(11));
		resume.setPostcode(cursor.getString(12));
		resume.setObjective(cursor.getString(13));
		
		return resume;
	}

	/**
	 * Removes only the resume row. Its section rows in the other tables are removed by
	 * ResumeDatabaseHelper.deleteFullResume, which calls this last.
	 */
	public void deleteResume(long resumeId) {
		database.delete(TABLE_RESUME, COLUMN_ID + " = " + resumeId, null);
		
	}

	/**
	 * Rewrites the title fields of one resume and stamps updated_time. The filter spells _id
	 * literally, which equals COLUMN_ID. An id with no row updates zero rows.
	 */
	public void updateResume(String resumeName, String resumePosition,
			String resumeNote, long currentResumeId) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_RESUME_NAME, resumeName);
		values.put(COLUMN_POSITION, resumePosition);
		values.put(COLUMN_NOTE, resumeNote);
		values.put(COLUMN_UPDATED_TIME,
				ResumeReadyUtil.getCurrentLocalTimeStamp());
		
		String strFilter = "_id=" + currentResumeId;
		
		database.update(ResumeSQLiteHelper.TABLE_RESUME, values, strFilter, null);
		
	}

	/**
	 * Rewrites the seven contact columns and stamps updated_time, leaving name, position, note and
	 * objective untouched. copyResume and copyContactToNewResume both fill contact details this
	 * way.
	 */
	public void updateResume(
			String contactName, 
			String email, 
			String phone,
			String address,
			String city,
			String province,
			String postcode,
			long resumeId) {
		
		ContentValues values = new ContentValues();
		
		values.put(ResumeSQLiteHelper.COLUMN_CONTACT_NAME, contactName);
		values.put(ResumeSQLiteHelper.COLUMN_EMAIL, email);
		values.put(ResumeSQLiteHelper.COLUMN_PHONE, phone);
		values.put(ResumeSQLiteHelper.COLUMN_ADDRESS, address);
		values.put(ResumeSQLiteHelper.COLUMN_CITY, city);
		values.put(ResumeSQLiteHelper.COLUMN_PROVINCE, province);
		values.put(ResumeSQLiteHelper.COLUMN_POSTCODE, postcode);
		values.put(ResumeSQLiteHelper.COLUMN_UPDATED_TIME,
				ResumeReadyUtil.getCurrentLocalTimeStamp());
		
		String strFilter = "_id=" + resumeId;
		database.update(ResumeSQLiteHelper.TABLE_RESUME, values, strFilter, null);
	}

	/**
	 * Rewrites only the objective and stamps updated_time. The overload is chosen by signature:
	 * one String plus the id lands here, while three Strings plus the id go to the title update.
	 */
	public void updateResume(String objective, long resumeId) {
		ContentValues values = new ContentValues();
		values.put(ResumeSQLiteHelper.COLUMN_OBJECTIVE, objective);
		values.put(ResumeSQLiteHelper.COLUMN_UPDATED_TIME,
				ResumeReadyUtil.getCurrentLocalTimeStamp());
		
		String strFilter = "_id=" + resumeId;
		database.update(ResumeSQLiteHelper.TABLE_RESUME, values, strFilter, null);
		
	}
	
	/**
	 * Stamps updated_time alone, for edits that change section tables but no column of this row.
	 * ResumeDatabaseHelper.updateLastEditedTime wraps it.
	 */
	public void updateLastEditedTime(long resumeId){
		ContentValues values = new ContentValues();
		values.put(ResumeSQLiteHelper.COLUMN_UPDATED_TIME,
				ResumeReadyUtil.getCurrentLocalTimeStamp());
		
		String strFilter = "_id=" + resumeId;
		database.update(ResumeSQLiteHelper.TABLE_RESUME, values, strFilter, null);
		
	}

	/**
	 * Inserts a resume from contact fields, with name, position, note and objective set to empty
	 * strings. Returns the new _id, or -1 on failure.
	 */
	public long createResume(String contactName, String contactEmail,
			String contactPhone, String contactAddress, String contactCity,
			String contactProvince, String contactPostcode) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_RESUME_NAME, "");
		values.put(COLUMN_POSITION, "");
		values.put(COLUMN_NOTE, "");
		values.put(COLUMN_CREATED_TIME,
				ResumeReadyUtil.getCurrentLocalTimeStamp());
		values.put(COLUMN_UPDATED_TIME,
				ResumeReadyUtil.getCurrentLocalTimeStamp());
		values.put(COLUMN_CONTACT_NAME, contactName);
		values.put(COLUMN_EMAIL, contactEmail);
		values.put(COLUMN_PHONE, contactPhone);
		values.put(COLUMN_ADDRESS, contactAddress);
		values.put(COLUMN_CITY, contactCity);
		values.put(COLUMN_PROVINCE, contactProvince);
		values.put(COLUMN_POSTCODE, contactPostcode);
		values.put(COLUMN_OBJECTIVE, "");

		long insertId = database.insert(TABLE_RESUME, null, values);

		return insertId;
	}

	/**
	 * Renames a resume without stamping updated_time, unlike the other update methods here.
	 */
	public void updateResumeName(String newResumeName, long resumeId) {
		ContentValues values = new ContentValues();
		values.put(ResumeSQLiteHelper.COLUMN_RESUME_NAME, newResumeName);
		
		String strFilter = "_id=" + resumeId;
		database.update(ResumeSQLiteHelper.TABLE_RESUME, values, strFilter, null);
		
	}

	/**
	 * Returns the id the next insert into resume is expected to get. For example, seq 7 gives 8.
	 * Before the first insert, sqlite_sequence has no 'resume' row, so id stays 0 and the result
	 * is 1.
	 */
	public int getNextResumeId() {
		// The autoincrement counter of the resume table holds the last used id
		String query = "select seq from sqlite_sequence where name='resume'";
		Cursor cursor = database.rawQuery(query, null);
		int id = 0;
		if (cursor.moveToFirst()) {
			// If several rows matched, the loop keeps the last value read.
			do {
				id = cursor.getInt(0);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return id + 1;

	}

}
