/*
 * Persists training entries in the training table through the inherited database handle, keyed by
 * _id and linked to a résumé through resume_id. Month and year are stored as integers, and
 * creation returns the insert id. getAllTraining maps each row of one résumé to a Training through
 * cursorToTraining. Update and delete target one row by _id, while deleteAllTraining clears a
 * whole résumé.
 */
package ca.telvarex.resumereadylite.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ca.telvarex.resumereadylite.bo.Training;

import java.util.ArrayList;
import java.util.List;

public class TrainingDao extends GeneralDao {

	/**
	 * Positions here are the indexes cursorToTraining reads: 0 _id, 1 training_name, 2 month, 3
	 * yesr holding the year, 4 resume_id; keep the two in step.
	 */
	private String[] trainingColumns = { "_id",
			"training_name",
			"month",
			"yesr",
			"resume_id" };

	public TrainingDao(Context context) {
		super(context);
	}

	public long createTraining(String trainingName, int tMonth, int tYear,
			long resumeId) {

		ContentValues values = new ContentValues();
		values.put("training_name", trainingName);
		values.put("month", tMonth);
		// The year goes in the yesr column, the same name the column list and the update use.
		values.put("yesr", tYear);
		values.put("resume_id", resumeId);

		long insertId = database.insert("training",
				null, values);
		return insertId;
	}

	public List<Training> getAllTraining(long resumeId) {

		List<Training> trainingList = new ArrayList<Training>();

		StringBuffer strFilter = new StringBuffer();
		strFilter.append("resume_id").append("=")
				.append(resumeId);

		Cursor cursor = database.query("training",
				trainingColumns, strFilter.toString(), null, null, null, null);

		// An empty result leaves isAfterLast true after moveToFirst, so an empty list comes back;
		// the cursor is closed once all rows are copied.
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Training training = cursorToTraining(cursor);
				trainingList.add(training);
				cursor.moveToNext();
			}
			// Make sure to close the cursor
			cursor.close();
		}

		return trainingList;
	}

	private Training cursorToTraining(Cursor cursor) {

		Training training = new Training();
		training.setId(cursor.getLong(0));
		training.setTrainingName(cursor.getString(1));
		training.setMonth(cursor.getInt(2));
		training.setYear(cursor.getInt(3));
		training.setResumeId(cursor.getLong(4));
		return training;
	}

	/**
	 * Rewrites name, month and year of the row whose _id is trainingId; its resume_id is kept.
	 */
	public void updateTraining(String trainingName, int tMonth, int tYear,
			long trainingId) {

		ContentValues values = new ContentValues();
		values.put("training_name", trainingName);
		values.put("month", tMonth);
		values.put("yesr", tYear);
		
		StringBuffer strFilter = new StringBuffer();
		strFilter.append("_id").append("=")
				.append(trainingId);

		database.update("training", values,
				strFilter.toString(), null);
	}

	public void deleteTraining(long trainingId) {
		StringBuffer strFilter = new StringBuffer();
		strFilter.append("_id").append(" = ")
				.append(trainingId);
		database.delete("training",
				strFilter.toString(), null);
	}
	
	/**
	 * Deletes all trainings whose resume_id matches, in one statement.
	 */
	public void deleteAllTraining(long resumeId) {
		StringBuffer strFilter = new StringBuffer();
		strFilter.append("resume_id").append(" = ")
				.append(resumeId);
		database.delete("training",
				strFilter.toString(), null);
	}
}
