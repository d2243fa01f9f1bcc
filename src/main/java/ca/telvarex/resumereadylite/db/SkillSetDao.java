/*
 * Stores and reads skill-set rows in the skill_set table through the database handle inherited
 * from GeneralDao, each row tied to a résumé by resume_id. Creation returns the insert id, and
 * reads turn every matching cursor row into a SkillSet through cursorToSkillSet. Updates and
 * single deletes address a row by _id, while the bulk delete goes by resume_id.
 */
package ca.telvarex.resumereadylite.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ca.telvarex.resumereadylite.bo.SkillSet;

import java.util.ArrayList;
import java.util.List;

public class SkillSetDao extends GeneralDao {

	/**
	 * Order matters here: cursorToSkillSet reads by position, so index 0 is _id, 1 category, 2
	 * items and 3 resume_id.
	 */
	private String[] skillSetColumns = { "_id",
			"category",
			"items",
			"resume_id" };

	public SkillSetDao(Context context) {
		super(context);
	}

	public long createSkillSet(String category, String items, long resumeId) {

		ContentValues values = new ContentValues();
		values.put("category", category);
		values.put("items", items);
		values.put("resume_id", resumeId);

		long insertId = database.insert("skill_set",
				null, values);
		return insertId;
	}

	public List<SkillSet> getAllSkillSet(long resumeId) {

		List<SkillSet> skillSetList = new ArrayList<SkillSet>();

		// The id is a long, so the clause is plain digits with no quoting, e.g. resumeId 7 gives
		// resume_id=7.
		StringBuffer strFilter = new StringBuffer();
		strFilter.append("resume_id").append("=")
				.append(resumeId);

		Cursor cursor = database.query("skill_set",
				skillSetColumns, strFilter.toString(), null, null, null, null);

		// On an empty result moveToFirst leaves the cursor after the last row, so the loop adds
		// nothing and an empty list is returned.
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				SkillSet skillSet = cursorToSkillSet(cursor);
				skillSetList.add(skillSet);
				cursor.moveToNext();
			}
			// Make sure to close the cursor
			cursor.close();
		}

		return skillSetList;
	}

	private SkillSet cursorToSkillSet(Cursor cursor) {

		SkillSet skillSet = new SkillSet();
		skillSet.setId(cursor.getLong(0));
		skillSet.setCategory(cursor.getString(1));
		skillSet.setSkills(cursor.getString(2));
		skillSet.setResumeId(cursor.getLong(3));
		return skillSet;
	}

	/**
	 * Only category and items change; resume_id is left as is, so the set stays with its résumé.
	 */
	public void updateSkillSet(String category, String items, long skillSetId) {

		ContentValues values = new ContentValues();
		values.put("category", category);
		values.put("items", items);

		StringBuffer strFilter = new StringBuffer();
		strFilter.append("_id").append("=")
				.append(skillSetId);

		database.update("skill_set", values,
				strFilter.toString(), null);
	}

	public void deleteSkillSet(long skillSetId) {
		StringBuffer strFilter = new StringBuffer();
		strFilter.append("_id").append(" = ")
				.append(skillSetId);
		database.delete("skill_set",
				strFilter.toString(), null);
	}

	/**
	 * Removes every skill set of one résumé in a single delete.
	 */
	public void deleteAllSkillSet(long resumeId) {
		StringBuffer strFilter = new StringBuffer();
		strFilter.append("resume_id").append(" = ")
				.append(resumeId);
		database.delete("skill_set",
				strFilter.toString(), null);
	}

}
