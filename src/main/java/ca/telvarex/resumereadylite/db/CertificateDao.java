/*
 * Reads and writes rows of the certificate table through the database handle inherited from
 * GeneralDao. Each row is linked to a resume by resume_id, which is set on insert and then used to
 * list or bulk-delete that resume's certificates. The year value is always written and read
 * through the column named yesr, and reads take columns by position in certificateColumns.
 */
package ca.telvarex.resumereadylite.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ca.telvarex.resumereadylite.bo.Certificate;

import java.util.ArrayList;
import java.util.List;

public class CertificateDao extends GeneralDao {

	// database table columns
	private String[] certificateColumns = { "_id",
			"certificate_name", "date", "month",
			"yesr", "resume_id" };

	public CertificateDao(Context context) {
		super(context);
	}

	public long createCertificate(String name, int date, int month,
			int year, long resumeId) {
		ContentValues values = new ContentValues();
		values.put("certificate_name", name);
		values.put("date", date);
		values.put("month", month);
		values.put("yesr", year);
		values.put("resume_id", resumeId);

		// Returns the new row id, or -1 if SQLiteDatabase.insert fails.
		long insertId = database.insert("certificate", null,
				values);
		return insertId;
	}

	public List<Certificate> getAllCertificate(long resumeId) {
		List<Certificate> certificateList = new ArrayList<Certificate>();

		// Only rows for this resume are returned. No orderBy is given, so rows come back in
		// whatever order SQLite returns them.
		String where = "resume_id=" + resumeId;

		Cursor cursor = database.query("certificate",
				certificateColumns, where, null, null, null, null);
		if (cursor != null) {
			// If the query finds no rows, moveToFirst leaves the cursor past the end and the loop
			// is skipped.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Certificate certificate = cursorToCertificate(cursor);
				certificateList.add(certificate);
				cursor.moveToNext();
			}
			cursor.close();
		}

		return certificateList;
	}

	private Certificate cursorToCertificate(Cursor cursor) {
		Certificate certificate = new Certificate();
		certificate.setId(cursor.getLong(0));
		certificate.setCertificateName(cursor.getString(1));
		certificate.setDate(cursor.getInt(2));
		certificate.setMonth(cursor.getInt(3));
		// Index 4 is the yesr column, holding the year.
		certificate.setYear(cursor.getInt(4));
		certificate.setResumeId(cursor.getLong(5));

		return certificate;
	}

	public void updateCertificate(String certificateName, int date, int month,
			int year, long certificateId) {
		// resume_id is not among the updated values, so an update keeps the certificate linked to
		// the same resume.
		ContentValues values = new ContentValues();
		values.put("certificate_name", certificateName);
		values.put("date", date);
		values.put("month", month);
		values.put("yesr", year);

		String strFilter = "_id=" + certificateId;
		database.update("certificate", values, strFilter, null);
	}

	public void deleteCertificate(long certificateId) {
		database.delete("certificate", "_id"
				+ " = " + certificateId, null);
	}
	
	/**
	 * Removes every certificate for one resume, where deleteCertificate removes a single row by
	 * its _id.
	 */
	public void deleteAllCertificate(long resumeId) {
		database.delete("certificate", "resume_id"
				+ " = " + resumeId, null);
	}

}
