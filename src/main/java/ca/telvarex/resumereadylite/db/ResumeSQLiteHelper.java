/*
 * Defines the SQLite schema shared by the DAOs in this package: table and column names as public
 * constants, one create statement per table, and the open-helper hooks that run them.
 * SQLiteOpenHelper calls onCreate when resume.db does not exist yet. It calls onUpgrade when
 * DATABASE_VERSION is higher than the stored version, and here an upgrade drops all eight tables
 * and recreates them empty. The resume table is linked to six section tables only by their
 * resume_id integer column, and the achievement table stands apart.
 */
package ca.telvarex.resumereadylite.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * The constants below are the real SQL identifiers, and ResumeDao pulls them in by static import.
 * Changing a value renames the column in every query, but not in a database file that already
 * exists.
 */
public class ResumeSQLiteHelper extends SQLiteOpenHelper {
	/**
	 * AUTOINCREMENT also records this name in sqlite_sequence, where ResumeDao.getNextResumeId
	 * looks it up by the literal 'resume'. Renaming the table here alone would make that lookup
	 * find no row and return 1.
	 */
	public static final String TABLE_RESUME = "resume";
	/**
	 * ResumeDao's update filters write _id literally instead of using this constant, so both must
	 * change together.
	 */
	public static final String COLUMN_ID = "_id";
	/**
	 * In the resume table, the two time columns and the contact name, email and phone columns are
	 * not null. This is why ResumeDao's inserts write empty strings for contact fields they are
	 * not given.
	 */
	public static final String COLUMN_RESUME_NAME = "resume_name";
	public static final String COLUMN_POSITION = "position";
	public static final String COLUMN_NOTE = "note";
	public static final String COLUMN_CREATED_TIME = "created_time";
	public static final String COLUMN_UPDATED_TIME = "updated_time";
	public static final String COLUMN_CONTACT_NAME = "contact_ame";
	public static final String COLUMN_EMAIL = "email";
	public static final String COLUMN_PHONE = "phone";
	public static final String COLUMN_ADDRESS = "address";
	public static final String COLUMN_CITY = "city";
	public static final String COLUMN_PROVINCE = "province";
	public static final String COLUMN_POSTCODE = "postcode";
	public static final String COLUMN_OBJECTIVE = "objective";

	/**
	 * Each section table has its own _id plus a resume_id holding the _id of its resume row, with
	 * no foreign key declared.
	 */
	public static final String TABLE_QUALIFICATION = "qualification";
	public static final String QUALIFICATION_COLUMN_ID = "_id";
	public static final String QUALIFICATION_COLUMN_CONTENT = "content";
	public static final String QUALIFICATION_COLUMN_RESUME_ID = "resume_id";

	public static final String TABLE_SKILL_SET = "skill_set";
	public static final String SKILL_SET_COLUMN_ID = "_id";
	public static final String SKILL_SET_COLUMN_CATEGORY = "category";
	public static final String SKILL_SET_COLUMN_ITEMS = "items";
	public static final String SKILL_SET_COLUMN_RESUME_ID = "resume_id";

	/**
	 * Certificates keep day, month and year as separate integer columns.
	 */
	public static final String TABLE_CERTIFICATE = "certificate";
	public static final String CERTIFICATE_COLUMN_ID = "_id";
	public static final String CERTIFICATE_COLUMN_NAME = "certificate_name";
	public static final String CERTIFICATE_COLUMN_DATE = "date";
	public static final String CERTIFICATE_COLUMN_MONTH = "month";
	public static final String CERTIFICATE_COLUMN_YEAR = "yesr";
	public static final String CERTIFICATE_COLUMN_RESUME_ID = "resume_id";

	/**
	 * Training keeps only month and year. Its column names repeat the certificate ones, which is
	 * allowed because they live in different tables.
	 */
	public static final String TABLE_TRAINING = "training";
	public static final String TRAINING_COLUMN_ID = "_id";
	public static final String TRAINING_COLUMN_NAME = "training_name";
	public static final String TRAINING_COLUMN_MONTH = "month";
	public static final String TRAINING_COLUMN_YEAR = "yesr";
	public static final String TRAINING_COLUMN_RESUME_ID = "resume_id";

	/**
	 * Education and experience use the same four from/to column names, each in its own table.
	 */
	public static final String TABLE_EDUCATION = "education";
	public static final String EDUCATION_COLUMN_ID = "_id";
	public static final String EDUCATION_COLUMN_DEGREE = "degree";
	public static final String EDUCATION_COLUMN_DEPARTMENT = "department";
	public static final String EDUCATION_COLUMN_SCHOOL = "school";
	public static final String EDUCATION_COLUMN_FROM_MONTH = "from_month";
	public static final String EDUCATION_COLUMN_FROM_YEAR = "from_year";
	public static final String EDUCATION_COLUMN_TO_MONTH = "to_month";
	public static final String EDUCATION_COLUMN_TO_YEAR = "to_year";
	public static final String EDUCATION_COLUMN_RESUME_ID = "resume_id";
	
	public static final String TABLE_EXPERIENCE = "experience";
	public static final String EXPERIENCE_COLUMN_ID = "_id";
	public static final String EXPERIENCE_COLUMN_TITLE = "title";
	public static final String EXPERIENCE_COLUMN_COMPANY = "company";
	public static final String EXPERIENCE_COLUMN_LOCATION = "location";
	public static final String EXPERIENCE_COLUMN_FROM_MONTH = "from_month";
	public static final String EXPERIENCE_COLUMN_FROM_YEAR = "from_year";
	public static final String EXPERIENCE_COLUMN_TO_MONTH = "to_month";
	public static final String EXPERIENCE_COLUMN_TO_YEAR = "to_year";
	public static final String EXPERIENCE_COLUMN_ACHIEVEMENTS = "achievements";
	public static final String EXPERIENCE_COLUMN_RESUME_ID = "resume_id";
	
	/**
	 * Achievements have no resume_id, so they belong to no single resume, and ResumeDatabaseHelper
	 * counts them across the whole database.
	 */
	public static final String TABLE_ACHIEVEMENT = "achievement";
	public static final String ACHIEVEMENT_COLUMN_ID = "_id";
	public static final String ACHIEVEMENT_COLUMN_DETAILS = "details";
	public static final String ACHIEVEMENT_COLUMN_TYPE = "type";
	public static final String ACHIEVEMENT_COLUMN_DONE_DATE = "date";
	public static final String ACHIEVEMENT_COLUMN_DONE_MONTH = "month";
	public static final String ACHIEVEMENT_COLUMN_DONE_YEAR = "year";
	

	

	/**
	 * Name of the database file in the app's private databases directory. Changing it makes the
	 * helper create a new, empty database and leaves the old file in place.
	 */
	private static final String DATABASE_NAME = "resume.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which here
	 * wipes every table. It is how an edited create statement reaches a database that already
	 * exists, short of reinstalling.
	 */
	private static final int DATABASE_VERSION = 1;

	// Database creation sql statement
	private static final String SQL_RESUME_TABLE_CREATE = "create table "
			+ TABLE_RESUME + "("
			+ COLUMN_ID
			+ " integer primary key autoincrement,"
			+ COLUMN_RESUME_NAME
			+ " text,"
			+ COLUMN_POSITION
			+ " text,"
			+ COLUMN_NOTE
			+ " text,"
			+ COLUMN_CREATED_TIME
			+ " integer not null,"
			+ COLUMN_UPDATED_TIME
			+ " integer not null,"
			+ COLUMN_CONTACT_NAME
			+ " text  not null,"
			+ COLUMN_EMAIL
			+ " text  not null,"
			+ COLUMN_PHONE
			+ " text  not null,"
			+ COLUMN_ADDRESS
			+ " text,"
			+ COLUMN_CITY
			+ " text,"
			+ COLUMN_PROVINCE
			+ " text,"
			+ COLUMN_POSTCODE
			+ " text,"
			+ COLUMN_OBJECTIVE
			+ " text"
			+ ");";

	/**
	 * Qualification content is required text. resume_id is required but is not checked against the
	 * resume table.
	 */
	private static final String SQL_QUALIFICATION_TABLE_CREATE = "create table "
			+ TABLE_QUALIFICATION
			+ "("
			+ QUALIFICATION_COLUMN_ID
			+ " integer primary key autoincrement,"
			+ QUALIFICATION_COLUMN_CONTENT
			+ " text not null,"
			+ QUALIFICATION_COLUMN_RESUME_ID
			+ " integer  not null" + ");";

	/**
	 * Skill set category may be null, but items may not.
	 */
	private static final String SQL_SKILL_SET_TABLE_CREATE = "create table "
			+ TABLE_SKILL_SET + "(" + SKILL_SET_COLUMN_ID
			+ " integer primary key autoincrement," + SKILL_SET_COLUMN_CATEGORY
			+ " text," + SKILL_SET_COLUMN_ITEMS + " text not null,"
			+ SKILL_SET_COLUMN_RESUME_ID + " integer  not null" + ");";

	/**
	 * Certificate name is required, and its date parts may be null.
	 */
	private static final String SQL_CERTIFICATE_TABLE_CREATE = "create table "
			+ TABLE_CERTIFICATE + "(" + CERTIFICATE_COLUMN_ID
			+ " integer primary key autoincrement,"
			+ CERTIFICATE_COLUMN_NAME + " text not null,"
			+ CERTIFICATE_COLUMN_DATE + " integer,"
			+ CERTIFICATE_COLUMN_MONTH + " integer,"
			+ CERTIFICATE_COLUMN_YEAR	+ " integer,"
			+ CERTIFICATE_COLUMN_RESUME_ID	+ " integer  not null" + ");";

	/**
	 * Training name is required, and month and year may be null.
	 */
	private static final String SQL_TABLE_TRAINING_CREATE = "create table "
			+ TABLE_TRAINING + "(" + TRAINING_COLUMN_ID
			+ " integer primary key autoincrement," + TRAINING_COLUMN_NAME
			+ " text not null," + TRAINING_COLUMN_MONTH + " integer,"
			+ TRAINING_COLUMN_YEAR	+ " integer," + TRAINING_COLUMN_RESUME_ID
			+ " integer  not null" + ");";

	/**
	 * Education requires school and all four date parts, while degree and department may be null.
	 * Inserting without a required value makes the insert fail.
	 */
	private static final String SQL_TABLE_EDUCATION_CREATE = "create table "
			+ TABLE_EDUCATION 
			+ "("
			+ EDUCATION_COLUMN_ID
			+ " integer primary key autoincrement,"
			+ EDUCATION_COLUMN_DEGREE + " text,"
			+ EDUCATION_COLUMN_DEPARTMENT + " text,"
			+ EDUCATION_COLUMN_SCHOOL + " text not null,"
			+ EDUCATION_COLUMN_FROM_MONTH + " integer not null,"
			+ EDUCATION_COLUMN_FROM_YEAR + " integer not null,"
			+ EDUCATION_COLUMN_TO_MONTH + " integer not null,"
			+ EDUCATION_COLUMN_TO_YEAR + " integer not null,"
			+ EDUCATION_COLUMN_RESUME_ID	+ " integer  not null" + ");";
	
	 /**
	  * Experience requires title, company, location, achievements and the start month and year.
	  * The end month and year may be null.
	  */
	 private static final String SQL_TABLE_EXPERIENCE_CREATE = 
			 "create table " + TABLE_EXPERIENCE + "("
			+ EXPERIENCE_COLUMN_ID + " integer primary key autoincrement,"
			+ EXPERIENCE_COLUMN_TITLE + " text not null,"
			+ EXPERIENCE_COLUMN_COMPANY + " text not null,"
			+ EXPERIENCE_COLUMN_LOCATION + " text not null,"
			+ EXPERIENCE_COLUMN_FROM_MONTH + " integer not null,"
			+ EXPERIENCE_COLUMN_FROM_YEAR + " integer not null,"
			+ EXPERIENCE_COLUMN_TO_MONTH + " integer,"
			+ EXPERIENCE_COLUMN_TO_YEAR + " integer,"
			+ EXPERIENCE_COLUMN_ACHIEVEMENTS + " text not null,"
			+ EXPERIENCE_COLUMN_RESUME_ID + " integer not null" + ");";
	
	 /**
	  * Achievement details and type are required, and the three date parts may be null.
	  */
	 private static final String SQL_TABLE_ACHIEVEMENT_CREATE = 
			 "create table " 
	 			 +TABLE_ACHIEVEMENT + "("
				 + ACHIEVEMENT_COLUMN_ID + " integer primary key autoincrement,"
				 + ACHIEVEMENT_COLUMN_DETAILS + " text not null,"	
				 + ACHIEVEMENT_COLUMN_TYPE + " text not null,"
				 + ACHIEVEMENT_COLUMN_DONE_DATE + " integer,"
				 + ACHIEVEMENT_COLUMN_DONE_MONTH + " integer,"
				 + ACHIEVEMENT_COLUMN_DONE_YEAR + " integer"
				 + ");";

 
	/**
	 * Passes a null cursor factory, so the default cursors are used. The file is opened on the
	 * first getWritableDatabase or getReadableDatabase call, not here.
	 */
	public ResumeSQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * SQLiteOpenHelper runs this inside its own transaction, so if one statement throws, creation
	 * is rolled back and onCreate runs again on the next open. Table order does not matter,
	 * because no table references another.
	 */
	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(SQL_RESUME_TABLE_CREATE);
		database.execSQL(SQL_QUALIFICATION_TABLE_CREATE);
		database.execSQL(SQL_SKILL_SET_TABLE_CREATE);
		database.execSQL(SQL_CERTIFICATE_TABLE_CREATE);
		database.execSQL(SQL_TABLE_TRAINING_CREATE);
		database.execSQL(SQL_TABLE_EDUCATION_CREATE);
		database.execSQL(SQL_TABLE_EXPERIENCE_CREATE);
		database.execSQL(SQL_TABLE_ACHIEVEMENT_CREATE);
	}

	/**
	 * Uses oldVersion and newVersion only in the log message. Every upgrade drops all eight
	 * tables, losing every resume, section and achievement, and then rebuilds the current schema.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(ResumeSQLiteHelper.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion
						+ ", which will destroy all old data");
		// IF EXISTS keeps a drop from failing when a table was never created in the old file.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_RESUME);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_QUALIFICATION);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_SKILL_SET);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CERTIFICATE);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_TRAINING);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_EDUCATION);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_EXPERIENCE);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ACHIEVEMENT);
		// Reuses onCreate so the rebuilt tables match a fresh install exactly.
		onCreate(db);
	}

}
