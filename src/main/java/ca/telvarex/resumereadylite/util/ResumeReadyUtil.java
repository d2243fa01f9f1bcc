/*
 * Static helpers for validating and formatting resume fields, reading and writing the first-shown
 * flags, building default resume names and checking the free-version limits. The flag methods and
 * getResumeName read and write SharedPreferences files named in ResumeReadyConstants. The name and
 * limit methods ask ResumeDatabaseHelper's shared instance for counts and the next ID. Validation
 * takes strings that may be empty, padded or even the word "null", and parses them before checking
 * the range.
 */
package ca.telvarex.resumereadylite.util;

import android.content.Context;
import android.content.SharedPreferences;

import ca.telvarex.resumereadylite.R;
import ca.telvarex.resumereadylite.db.ResumeDatabaseHelper;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;

public class ResumeReadyUtil {

	/**
	 * The two values isUpToLimit understands.
	 */
	public static final int LIMIT_TYPE_RESUME = 1;
	public static final int LIMIT_TYPE_ACHIEVEMENT = 2;

	/**
	 * Treats null, whitespace only, and the literal word "null" in any case as empty, so " NULL "
	 * counts as empty.
	 */
	public static boolean isEmpty(String string) {
		return (string == null || string.trim().length() == 0 || string.trim().equalsIgnoreCase("null"));
	}

	public static boolean isNotEmpty(String string) {
		return !(isEmpty(string));
	}

	public static boolean isInvalidDate(String date) {
		return !isValidDate(date);
	}

	/**
	 * Integer.parseInt does not trim, so "07" parses to 7 and passes, while " 7", "" or null throw
	 * and give false.
	 */
	public static boolean isValidDate(String date) {
		boolean isValid = false;
		int parseInt;
		try {
			parseInt = Integer.parseInt(date);
		} catch (Exception e) {
			return isValid;
		}
		isValid = isValidDate(parseInt);
		return isValid;
	}

	/**
	 * Accepts 1 to 31 for every month; the day is not checked against the month's length.
	 */
	public static boolean isValidDate(int date) {
		return date > 0 && date < 32;
	}

	public static boolean isInvalidMonth(String month) {
		return !isValidMonth(month);
	}

	public static boolean isValidMonth(String month) {
		boolean isValid = false;
		int parseInt;
		try {
			parseInt = Integer.parseInt(month);
		} catch (Exception e) {
			return isValid;
		}
		isValid = isValidMonth(parseInt);
		return isValid;
	}

	public static boolean isValidMonth(int month) {
		return month > 0 && month < 13;
	}

	public static boolean isInvalidYear(String year) {
		return !isValidYear(year);
	}

	public static boolean isValidYear(String year) {
		boolean isValid = false;
		int parseInt;
		try {
			parseInt = Integer.parseInt(year);
		} catch (Exception e) {
			return isValid;
		}
		isValid = isValidYear(parseInt);
		return isValid;
	}

	/**
	 * Checks only the number of characters in the decimal form: 2015 passes, while 999 and 12015
	 * fail.
	 */
	public static boolean isValidYear(int year) {
		String yearString = String.valueOf(year);
		return yearString.length() == 4;
	}

	// cut the text to charCount characters and append dots when it is longer
	public static String shortenText(String string, int charCount) {
		// Empty input, including null, is returned as it is. For example ("Software", 4) gives
		// "Soft" followed by DOTS.
		if (isNotEmpty(string)) {
			int actualLength = string.length();
			if (actualLength > charCount) {
				string = string.substring(0, charCount) + ResumeReadyConstants.DOTS;
			}
		}
		return string;
	}

	public static boolean isNotEmptyList(List<?> list) {
		return list != null && list.size() > 0;
	}

	public static boolean isEmptyList(List<?> list) {
		return list == null || list.size() == 0;
	}

	public static long getCurrentLocalTimeStamp() {
		return System.currentTimeMillis();
	}

	/**
	 * Calendar.getInstance and the DateFormat factories use the device's default time zone and
	 * locale, so the same millis can produce different text on different devices.
	 */
	public static String getDateString(long time) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		String dateString = DateFormat.getDateInstance().format(cal.getTime());
		return dateString;
	}

	public static String getTimeString(long time) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		String timeString = DateFormat.getTimeInstance().format(cal.getTime());
		return timeString;
	}

	public static String getDateTimeString(long time) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		String timeString = DateFormat.getDateTimeInstance().format(cal.getTime());
		return timeString;
	}

	/**
	 * Compares against the current moment in the default time zone. Matching the year and the day
	 * of year is enough to identify one day.
	 */
	public static boolean isInSameDay(long time) {
		Calendar today = Calendar.getInstance();
		Calendar aDay = Calendar.getInstance();
		aDay.setTimeInMillis(time);
		return today.get(Calendar.YEAR) == aDay.get(Calendar.YEAR)
				&& today.get(Calendar.MONTH) == aDay.get(Calendar.MONTH)
				&& today.get(Calendar.DAY_OF_YEAR) == aDay.get(Calendar.DAY_OF_YEAR);
	}

	public static String formatToDigits(String number, final int digits) {
		// Only non-empty text is trimmed. Null, blank or "null" input reaches Integer.parseInt
		// unchanged and throws NumberFormatException.
		int i = Integer.parseInt(isNotEmpty(number) ? number.trim() : number);
		return formatToDigits(i, digits);
	}

	/**
	 * Zero or a negative number gives "". Positive values are zero-padded but not cut: (3, 2)
	 * gives "03" and (12345, 4) gives "12345".
	 */
	public static String formatToDigits(int number, final int digits) {
		String result = "";
		if (number > 0) {
			String format = "%1$0" + digits + "d";
			result = String.format(format, number);
		}
		return result;
	}

	/**
	 * "month/year" as in "03/2015", or the year alone when the month is not 1 to 12. Without a
	 * positive year the result is empty.
	 */
	public static String formatMonthYear(int month, int year) {
		// For example (13, 2015) gives "2015", because 13 is not a valid month, and (3, 0) gives
		// "".
		StringBuffer sb = new StringBuffer();
		if (year > 0) {
			if (isValidMonth(month)) {
				sb.append(formatToDigits(month, 2)).append(ResumeReadyConstants.SLASH);
			}
			sb.append(formatToDigits(year, 4));
		}
		return sb.toString();
	}

	/**
	 * Counts the digits of the absolute value, so -45 gives 2.
	 */
	public static int getLength(int number) {
		String str = String.valueOf(Math.abs(number));
		return str.length();

	}

	/**
	 * Each call opens the preference file. A type outside the three codes gives false.
	 */
	public static boolean isFirstMessageShowed(Context context, int type) {
		boolean isShowed = false;
		SharedPreferences appPreference = context.getSharedPreferences(ResumeReadyConstants.PREFS_NAME_APP,
				Context.MODE_PRIVATE);
		switch (type) {
			case ResumeReadyConstants.MESSAGE_TYPE_TOUR:
				isShowed = appPreference.getBoolean(ResumeReadyConstants.APP_PREF_IS_FIRST_TOUR_SHOWED, false);
				break;
			case ResumeReadyConstants.MESSAGE_TYPE_HELP:
				isShowed = appPreference.getBoolean(ResumeReadyConstants.APP_PREF_IS_FIRST_HELP_SHOWED, false);
				break;
			case ResumeReadyConstants.MESSAGE_TYPE_TIP:
				isShowed = appPreference.getBoolean(ResumeReadyConstants.APP_PREF_IS_FIRST_TIP_SHOWED, false);
				break;

		}
		return isShowed;
	}

	/**
	 * commit writes the change before returning. A type outside the three codes commits an empty
	 * edit.
	 */
	public static void setFirstMessageShowed(Context context, int type, boolean status) {
		SharedPreferences appPreference = context.getSharedPreferences(ResumeReadyConstants.PREFS_NAME_APP,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appPreference.edit();
		switch (type) {
			case ResumeReadyConstants.MESSAGE_TYPE_TOUR:
				editor.putBoolean(ResumeReadyConstants.APP_PREF_IS_FIRST_TOUR_SHOWED, status);
				break;
			case ResumeReadyConstants.MESSAGE_TYPE_HELP:
				editor.putBoolean(ResumeReadyConstants.APP_PREF_IS_FIRST_HELP_SHOWED, status);
				break;
			case ResumeReadyConstants.MESSAGE_TYPE_TIP:
				editor.putBoolean(ResumeReadyConstants.APP_PREF_IS_FIRST_TIP_SHOWED, status);
				break;
		}

		editor.commit();
	}

	/**
	 * The number comes from the database helper's next resume ID, so the name matches the ID the
	 * next resume is expected to get.
	 */
	public static String getNextResumeName(Context context) {
		int nextId = ResumeDatabaseHelper.getInstance().getNextResumeId(context);
		return getResumeName(context, nextId);
	}

	/**
	 * Spaces in the stored contact name become underscores, and then the string resource and the
	 * ID are added. "A B" with ID 3 gives "A_B", then the suffix, then "3". With no stored name,
	 * the result starts directly with the suffix.
	 */
	public static String getResumeName(Context context, int id) {
		SharedPreferences contactPreference = context.getSharedPreferences(ResumeReadyConstants.PREFS_NAME_CONTACT,
				Context.MODE_PRIVATE);
		String contactName = contactPreference.getString(ResumeReadyConstants.CONTACT_NAME, "");
		StringBuffer sb = new StringBuffer();
		contactName = contactName.replaceAll(" ", "_");

		sb.append(contactName).append(context.getResources().getString(R.string.subfix_resume)).append(id);
		return sb.toString();
	}

	/**
	 * Only a 10-character trimmed value with no dash, parenthesis or space is regrouped:
	 * "6135550123" becomes "(613) 555-0123". Any other non-empty input comes back trimmed, and
	 * empty input gives "".
	 */
	public static String formatPhone(String number) {
		String formatted = "";
		if (ResumeReadyUtil.isNotEmpty(number)) {
			formatted = number.trim();
			if (!formatted.contains("-") && !formatted.contains("(") && !formatted.contains(")")
					&& !formatted.contains(" ") && formatted.length() == 10) {
				formatted = String.format("(%s) %s-%s", formatted.substring(0, 3), formatted.substring(3, 6),
						formatted.substring(6, 10));
			}
		}
		return formatted;
	}

	// free version limits: 2 resumes, 10 achievements
	public static boolean isUpToLimit(int limitType, Context context) {
		// Returns true only when the count equals 2 resumes or 10 achievements exactly. Any other
		// count, or any other limitType, reaches the final return false.
		boolean upToLimit = true;
		if (limitType == LIMIT_TYPE_RESUME) {
			int resumeCount = ResumeDatabaseHelper.getInstance().getResumeCount(context);
			if (resumeCount == 2) {
				return upToLimit;
			}
		}

		if (limitType == LIMIT_TYPE_ACHIEVEMENT) {

			int achievementCount = ResumeDatabaseHelper.getInstance().getAchievementCount(context);
			if (achievementCount == 10) {
				return upToLimit;
			}
		}

		return false;
	}

}
