/*
 * Stores location histograms, each a row of latitude, longitude, timestamp, place name and integer
 * counters, in an on-device SQLite database, and reads them back as DestinationHistogram objects,
 * as one predicted Point for a moment in time, or as a list of Points. Every table name, column
 * name, SQL text and log message is rebuilt at run time by decodeString or
 * DatabaseHelper.decodeHelperString from a byte table, with seeds taken from other table entries
 * and from decodeKey or helperDecodeKey. A single lazily created instance owns the DatabaseHelper.
 * Writers open the database through getWritableDatabase and readers through getReadableDatabase.
 * Rows are chosen by splicing the coordinates into SQL as text.
 */
package fenronor.pd.service.persistency;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.destination.DestinationHistogram;
import fenronor.pd.service.util.GeoCoder;
import fenronor.pd.service.util.Point;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DestinationPersistency {
	
	private static final String TAG = "DestinationDB";
	private static final String DATABASE_NAME = "fenronor_dest_hist.db";
	/**
	 * Passed to SQLiteOpenHelper, so raising it makes an existing database go through
	 * DatabaseHelper.onUpgrade on its next open.
	 */
	private static final int DATABASE_VERSION = 1;
	
	/**
	 * Source bytes for decodeString, where each output string comes from a run of consecutive
	 * entries. Several call sites also read single entries here as seeds, so editing one byte can
	 * change more than one string.
	 */
	private static final byte[] encodedStrings = {109, 34, 113, -80, -37, 10, -2, -8, 3, -20, 8, -9, -2, 11, -10, 4, -1, -20, 49,
			-13, 7, -41, -15, 0, -1, 42, -39, -36, -17, -4, 8, -8, 10, -22, 8, -9, -2, -8, -1, 31, -76, -13, 80, -81,
			-4, -8, 81, -72, -11, -6, -7, -8, -38, -3, -17, 10, -17, -3, -68, -6, -3, -17, 53, 23, -21, -10, 4, -1, -20,
			81, -13, 7, -73, -15, 0, -1, 74, -39, -36, -17, -4, 8, -8, 10, -22, 8, -9, -2, -8, -16, 10, -9, -11, 5, 5,
			-8, -4, -17, -4, 18, -12, -4, -13, -4, 67, -57, -1, -24, -22, -36, -17, -4, 8, -8, 10, -22, 8, -9, -2, -8,
			-21, -10, 4, -1, -20, 81, -47, -24, -22, 69, 9, -47, -38, -2, 63, 9, -43, -73, -15, 0, -1, 74, -39, -36,
			-17, -4, 8, -8, 10, -22, 8, -9, -2, -8, 80, -47, -38, -2, 4, 42, 23, -48, 10, -9, -11, 5, 32, -1, -24, -21,
			-4, 29, -24, -7, 5, -24, -22, 52, -38, -3, 65, -70, -12, -12, -1, -4, 12, -16, 79, -47, -24, -22, 55, 23,
			-21, -10, 4, -1, -20, 81, -47, -24, -22, 69, 9, -47, -38, -2, 75, -73, -15, 0, -1, 74, -39, -36, -17, -4, 8,
			-8, 10, -22, 8, -9, -2, -8, 80, -38, -2, -36, -17, -4, 8, -8, 10, -22, 8, -9, -2, 27, -37, 10, -2, -8, 3,
			-20, 8, -9, -2, -1, 31, -76, -13, 80, -72, -11, -6, -7, -8, -68, -16, 7, 65, -47, -38, -2, 46, -71, 0, -22,
			12, 40, 23, -21, -10, 4, -1, -20, 81, -13, 7, -73, -15, 0, -1, 74, -39, -36, -17, -4, 8, -8, 10, -22, 8, -9,
			-2, -8, 80, -58, -20, 0, -16, 10, 66, -47, -24, -22, 52};
	/**
	 * Mixed into some seeds with bitwise AND or OR at the call sites, so changing it changes which
	 * strings those calls produce.
	 */
	private static int decodeKey = 157;
	
	/**
	 * Filled by the first getInstance call and kept for the life of the process.
	 */
	private static DestinationPersistency instance = null;
	
	/**
	 * Kept so addDestinationHistogram can hand it to GeoCoder.
	 */
	private Context context;
	private DatabaseHelper databaseHelper;
	
	/**
	 * Rebuilds one string: the start index is 273 minus offsetSeed, the first byte is 97 minus
	 * valueSeed, and each later byte comes from the previous one and the next table entry. Every
	 * index read must fall inside encodedStrings, or an ArrayIndexOutOfBoundsException is thrown.
	 */
	private static String decodeString(int lengthMinusOne, int offsetSeed, int valueSeed) {
		int index = 273 - offsetSeed;
		byte[] data = encodedStrings;
		int value = 97 - valueSeed;
		int length = lengthMinusOne + 1;
		final byte[] tmpArray = new byte[length];
		int last = length - 1;
		int j;
		// encodedStrings is set when the class loads, so the else path is the one taken. It starts
		// j at -1 because the loop increments j before writing.
		if (data == null) {
			j = -1;
			value = -last + value - 3;
			index++;
		} else {
			j = -1;
		}
		while (true) {
			j++;
			tmpArray[j] = (byte) value;
			if (j == last) {
				// The two-argument String constructor puts each byte into the low eight bits of a
				// char with a zero high byte, and intern returns the shared pooled copy.
				return new String(tmpArray, 0).intern();
			}
			// Each step subtracts the table entry and 3 from the running value. For instance an
			// entry of -5 raises the value by 2, and an entry of 0 lowers it by 3. The result is
			// cast back to a byte, so it wraps modulo 256.
			value = -data[index] + value - 3;
			index++;
		}
	}
	
	/**
	 * Opens and creates the database. SQLiteOpenHelper calls onCreate when the file has no schema
	 * yet and onUpgrade when the stored version is lower than DATABASE_VERSION.
	 */
	static class DatabaseHelper extends SQLiteOpenHelper {
		/**
		 * Source bytes for decodeHelperString. Entries such as those at 9, 21, 35, 94, 123 and 159
		 * also serve as seeds, so they cannot change without changing other strings.
		 */
		private static final byte[] encodedHelperStrings = {44, -57, -59, -16, 85, -4, -78, 28, -8, 12, -16, 4, 6, 6, -6, -70, 69, -2, 20,
				-18, 2, 0, 19, -13, -68, 71, 13, -2, -1, -76, 87, -16, 14, 2, -9, 7, 0, -77, -11, 88, -14, 2, -5, 6,
				-71, 88, -13, 4, 1, -75, 69, 2, 15, 2, -1, -2, 11, -88, 66, 12, 1, -75, 80, -2, -7, -67, 69, -2, 20,
				-18, 14, -12, 7, 9, -7, -7, 6, 2, 15, 2, -20, 10, 2, 11, 2, -69, 55, -1, 16, -12, -3, 20, -14, -36, 53,
				-18, 2, 11, -6, -36, 37, 34, 15, 2, -10, 6, -12, 20, -10, 7, 0, 6, -82, 9, 37, 22, 20, -83, 51, -12, -3,
				12, -31, 33, 36, 0, -77, 51, -12, -3, 12, -31, 33, 22, 19, 2, -31, 22, 5, -7, -68, 53, -14, 20, -3, -39,
				22, 36, 1, 15, -12, 15, 1, -82, 53, -14, 20, -3, -39, 29, -23, -15, 42, 6, 7, -14, 3, -1, 14, -37, -11,
				41, -22, -16, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -21, -17, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41,
				-20, -18, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -19, -19, 42, 6, 7, -14, 3, -1, 14, -37, 29, -18, -20,
				42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -17, -21, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -16, -22, 42,
				6, 7, -14, 3, -1, 14, -37, -11, 41, -15, -23, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -14, -24, 42, 6,
				7, -14, 3, -1, 14, -37, 29, -22, 0, -15, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -22, 1, -16, 42, 6, 7,
				-14, 3, -1, 14, -37, -11, 41, -22, 2, -17, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -22, 3, -18, 42, 6,
				7, -14, 3, -1, 14, -37, -11, 41, -22, 4, -19, 42, 6, 7, -14, 3, -1, 14, -37, 29, -22, 5, -20, 42, 6, 7,
				-14, 3, -1, 14, -37, -11, 41, -22, 6, -21, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -22, 7, -22, 42, 6,
				7, -14, 3, -1, 14, -37, -11, 41, -22, 8, -23, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -22, 9, -24, 42,
				6, 7, -14, 3, -1, 14, -37, 29, -21, -1, -15, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -21, 0, -16, 42, 6,
				7, -14, 3, -1, 14, -37, -11, 41, -21, 1, -17, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -21, 2, -18, 42,
				6, 7, -14, 3, -1, 14, -37, -11, 41, -21, 3, -19, 42, 6, 7, -14, 3, -1, 14, -37, 29, -21, 4, -20, 42, 6,
				7, -14, 3, -1, 14, -37, -11, 41, -21, 5, -21, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -21, 6, -22, 42,
				6, 7, -14, 3, -1, 14, -37, -11, 41, -21, 7, -23, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -21, 8, -24,
				42, 6, 7, -14, 3, -1, 14, -37, 29, -20, -2, -15, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -20, -1, -16,
				42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -20, 0, -17, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -20, 1,
				-18, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -20, 2, -19, 42, 6, 7, -14, 3, -1, 14, -37, 29, -20, 3,
				-20, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -20, 4, -21, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -20,
				5, -22, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -20, 6, -23, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41,
				-20, 7, -24, 42, 6, 7, -14, 3, -1, 14, -37, 29, -19, -3, -15, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41,
				-19, -2, -16, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -19, -1, -17, 42, 6, 7, -14, 3, -1, 14, -37, -11,
				41, -19, 0, -18, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -19, 1, -19, 42, 6, 7, -14, 3, -1, 14, -37, 29,
				-19, 2, -20, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -19, 3, -21, 42, 6, 7, -14, 3, -1, 14, -37, -11,
				41, -19, 4, -22, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -19, 5, -23, 42, 6, 7, -14, 3, -1, 14, -37,
				-11, 41, -19, 6, -24, 42, 6, 7, -14, 3, -1, 14, -37, 29, -18, -4, -15, 42, 6, 7, -14, 3, -1, 14, -37,
				-11, 41, -18, -3, -16, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -18, -2, -17, 42, 6, 7, -14, 3, -1, 14,
				-37, -11, 41, -18, -1, -18, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -18, 0, -19, 42, 6, 7, -14, 3, -1,
				14, -37, 29, -18, 1, -20, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -18, 2, -21, 42, 6, 7, -14, 3, -1, 14,
				-37, -11, 41, -18, 3, -22, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -18, 4, -23, 42, 6, 7, -14, 3, -1,
				14, -37, -11, 41, -18, 5, -24, 42, 6, 7, -14, 3, -1, 14, -37, 29, -17, -5, -15, 42, 6, 7, -14, 3, -1,
				14, -37, -11, 41, -17, -4, -16, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -17, -3, -17, 42, 6, 7, -14, 3,
				-1, 14, -37, -11, 41, -17, -2, -18, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -17, -1, -19, 42, 6, 7, -14,
				3, -1, 14, -37, 29, -17, 0, -20, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -17, 1, -21, 42, 6, 7, -14, 3,
				-1, 14, -37, -11, 41, -17, 2, -22, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -17, 3, -23, 42, 6, 7, -14,
				3, -1, 14, -37, -11, 41, -17, 4, -24, 42, 6, 7, -14, 3, -1, 14, -37, 29, -16, -6, -15, 42, 6, 7, -14, 3,
				-1, 14, -37, -11, 41, -16, -5, -16, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -16, -4, -17, 42, 6, 7, -14,
				3, -1, 14, -37, -11, 41, -16, -3, -18, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -16, -2, -19, 42, 6, 7,
				-14, 3, -1, 14, -37, 29, -16, -1, -20, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -16, 0, -21, 42, 6, 7,
				-14, 3, -1, 14, -37, -11, 41, -16, 1, -22, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -16, 2, -23, 42, 6,
				7, -14, 3, -1, 14, -37, -11, 41, -16, 3, -24, 42, 6, 7, -14, 3, -1, 14, -37, 29, -15, -7, -15, 42, 6, 7,
				-14, 3, -1, 14, -37, -11, 41, -15, -6, -16, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -15, -5, -17, 42, 6,
				7, -14, 3, -1, 14, -37, -11, 41, -15, -4, -18, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -15, -3, -19, 42,
				6, 7, -14, 3, -1, 14, -37, 29, -15, -2, -20, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -15, -1, -21, 42,
				6, 7, -14, 3, -1, 14, -37, -11, 41, -15, 0, -22, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -15, 1, -23,
				42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -15, 2, -24, 42, 6, 7, -14, 3, -1, 14, -37, 29, -14, -8, -15,
				42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -14, -7, -16, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -14, -6,
				-17, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -14, -5, -18, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -14,
				-4, -19, 42, 6, 7, -14, 3, -1, 14, -37, 29, -14, -3, -20, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -14,
				-2, -21, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -14, -1, -22, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41,
				-14, 0, -23, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -14, 1, -24, 42, 6, 7, -14, 3, -1, 14, -37, 29,
				-22, 0, 1, -15, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -22, 0, 2, -16, 42, 6, 7, -14, 3, -1, 14, -37,
				-11, 41, -22, 0, 3, -17, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -22, 0, 4, -18, 42, 6, 7, -14, 3, -1,
				14, -37, -11, 41, -22, 0, 5, -19, 42, 6, 7, -14, 3, -1, 14, -37, 29, -22, 0, 6, -20, 42, 6, 7, -14, 3,
				-1, 14, -37, -11, 41, -22, 0, 7, -21, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -22, 0, 8, -22, 42, 6, 7,
				-14, 3, -1, 14, -37, -11, 41, -22, 0, 9, -23, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -22, 0, 10, -24,
				42, 6, 7, -14, 3, -1, 14, -37, 29, -22, 1, 0, -15, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -22, 1, 1,
				-16, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -22, 1, 2, -17, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41,
				-22, 1, 3, -18, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -22, 1, 4, -19, 42, 6, 7, -14, 3, -1, 14, -37,
				29, -22, 1, 5, -20, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -22, 1, 6, -21, 42, 6, 7, -14, 3, -1, 14,
				-37, -11, 41, -22, 1, 7, -22, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -22, 1, 8, -23, 42, 6, 7, -14, 3,
				-1, 14, -37, -11, 41, -22, 1, 9, -24, 42, 6, 7, -14, 3, -1, 14, -37, 29, -22, 2, -1, -15, 42, 6, 7, -14,
				3, -1, 14, -37, -11, 41, -22, 2, 0, -16, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -22, 2, 1, -17, 42, 6,
				7, -14, 3, -1, 14, -37, -11, 41, -22, 2, 2, -18, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -22, 2, 3, -19,
				42, 6, 7, -14, 3, -1, 14, -37, 29, -22, 2, 4, -20, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -22, 2, 5,
				-21, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -22, 2, 6, -22, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41,
				-22, 2, 7, -23, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -22, 2, 8, -24, 42, 6, 7, -14, 3, -1, 14, -37,
				29, -22, 3, -2, -15, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -22, 3, -1, -16, 42, 6, 7, -14, 3, -1, 14,
				-37, -11, 41, -22, 3, 0, -17, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -22, 3, 1, -18, 42, 6, 7, -14, 3,
				-1, 14, -37, -11, 41, -22, 3, 2, -19, 42, 6, 7, -14, 3, -1, 14, -37, 29, -22, 3, 3, -20, 42, 6, 7, -14,
				3, -1, 14, -37, -11, 41, -22, 3, 4, -21, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -22, 3, 5, -22, 42, 6,
				7, -14, 3, -1, 14, -37, -11, 41, -22, 3, 6, -23, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -22, 3, 7, -24,
				42, 6, 7, -14, 3, -1, 14, -37, 29, -22, 4, -3, -15, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -22, 4, -2,
				-16, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -22, 4, -1, -17, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41,
				-22, 4, 0, -18, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -22, 4, 1, -19, 42, 6, 7, -14, 3, -1, 14, -37,
				29, -22, 4, 2, -20, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -22, 4, 3, -21, 42, 6, 7, -14, 3, -1, 14,
				-37, -11, 41, -22, 4, 4, -22, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -22, 4, 5, -23, 42, 6, 7, -14, 3,
				-1, 14, -37, -11, 41, -22, 4, 6, -24, 42, 6, 7, -14, 3, -1, 14, -37, 29, -22, 5, -4, -15, 42, 6, 7, -14,
				3, -1, 14, -37, -11, 41, -22, 5, -3, -16, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -22, 5, -2, -17, 42,
				6, 7, -14, 3, -1, 14, -37, -11, 41, -22, 5, -1, -18, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -22, 5, 0,
				-19, 42, 6, 7, -14, 3, -1, 14, -37, 29, -22, 5, 1, -20, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -22, 5,
				2, -21, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -22, 5, 3, -22, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41,
				-22, 5, 4, -23, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -22, 5, 5, -24, 42, 6, 7, -14, 3, -1, 14, -37,
				29, -22, 6, -5, -15, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -22, 6, -4, -16, 42, 6, 7, -14, 3, -1, 14,
				-37, -11, 41, -22, 6, -3, -17, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -22, 6, -2, -18, 42, 6, 7, -14,
				3, -1, 14, -37, -11, 41, -22, 6, -1, -19, 42, 6, 7, -14, 3, -1, 14, -37, 29, -22, 6, 0, -20, 42, 6, 7,
				-14, 3, -1, 14, -37, -11, 41, -22, 6, 1, -21, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -22, 6, 2, -22,
				42, 6, 7, -14, 3, -1, 14, -40, 19, 46, -12, 7, 9, -7, -34, -1, 15, -2, 2, -47, 53, -18, 2, 11, -6, -36,
				42, -2, -37, 38, 20, -14, 11, 2, 0, -50, 37, 34, 15, 2, -10, 6, -12, 20, -10, 7, 0, 6};
		/**
		 * Mixed into seeds in onCreate and onUpgrade by bitwise AND.
		 */
		private static int helperDecodeKey = 95;
		
		DatabaseHelper(Context context) {
			// The file name handed to SQLiteOpenHelper is decoded here at construction. No
			// database is opened until a get…Database call.
			super(context, decodeHelperString(encodedHelperStrings[21], encodedHelperStrings[21] | 0x8d6, 2305), null, DATABASE_VERSION);
		}
		
		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs a single decoded statement, so the whole schema that the outer class's queries
			// rely on must come from that one string.
			int valueSeed = helperDecodeKey & 0x3e;
			byte b = encodedHelperStrings[21];
			db.execSQL(decodeHelperString(valueSeed, b, b | 0x8ef));
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Logs only when the DEBUG_LOGCAT_OUTPUT bit is set in MobilityService.mDebugMode. The
			// message joins the old and new version numbers between decoded fragments.
			if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0) {
				int tagSeed = encodedHelperStrings[123] - 1;
				int middleSeed = helperDecodeKey & 0x1e1;
				Log.w(decodeHelperString(tagSeed, tagSeed | 0x8c1, encodedHelperStrings[35]), decodeHelperString(encodedHelperStrings[9], 2249, 2368) + oldVersion +
						decodeHelperString(middleSeed, middleSeed | 0x8a4, 2371) + newVersion + decodeHelperString(encodedHelperStrings[94], 2248, 2337));
			}
	
			// One decoded statement runs before onCreate, so it must leave the database in a state
			// where onCreate's statement succeeds.
			db.execSQL(decodeHelperString(encodedHelperStrings[159], 2248, encodedHelperStrings[21]));
			onCreate(db);
		}
		
		/**
		 * Works like decodeString with other constants: length is 2281 minus lengthSeed, the first
		 * byte is 97 minus valueSeed, and reading starts at index 2375 minus offsetSeed.
		 */
		private static String decodeHelperString(int valueSeed, int lengthSeed, int offsetSeed) {
			int length = 2281 - lengthSeed;
			int value = 97 - valueSeed;
			byte[] data = encodedHelperStrings;
			int start = 2375 - offsetSeed;
			final byte[] tmpArray = new byte[length];
			int last = length - 1;
			int j;
			int index;
			// encodedHelperStrings is set when the class loads, so the else path runs and the
			// first write goes to position 0 before any table entry is read.
			if (data == null) {
				j = 0;
				index = start;
				index++;
				value = value + start - 1;
			} else {
				j = 0;
				index = start;
			}
			while (true) {
				tmpArray[j] = (byte) value;
				if (j == last) {
					return new String(tmpArray, 0).intern();
				}
				j++;
				byte b = data[index];
				index++;
				// Here the step adds the table entry and subtracts 1. An entry of 3 raises the
				// value by 2 and an entry of 1 leaves it unchanged, the reverse sign of the rule
				// in decodeString.
				value = b + value - 1;
			}
		}
	}
	
	/** Singleton implementation */
	 private DestinationPersistency(Context _context) {
		 // Creating the helper does not open the database, so construction does no disk work.
		 context = _context;
		 databaseHelper = new DatabaseHelper(_context);
	 }
	 
	 public static DestinationPersistency getInstance(Context _context) {
		 // The check is not synchronized, and the context from the first call is the one kept.
		 // Later calls return the same instance whatever context they pass.
		 if (instance == null) {
			 instance = new DestinationPersistency(_context);
		 }
		 return instance;
	 }
	 
	 /**
	  * Inserts a new destination histogram 
	  */
	 public void addDestinationHistogram(double _lat, double _lng, int[] _hist, Timestamp _timestamp) {
	 	// Opened for writing, so SQLiteOpenHelper may run onCreate or onUpgrade first.
	 	SQLiteDatabase db = databaseHelper.getWritableDatabase();
	 	// The place name is looked up once per insert. A null result is stored as an empty string
	 	// so the column always gets a value.
	 	String placeName = GeoCoder.getPlaceNameFor(context, new Point(_lat, _lng));
	 	if (placeName == null)
	 		placeName = "";
	 	
	 	// Debug-only logging of the coordinates, timestamp, place name and the full counter array.
	 	if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0) {
	 		Log.i(decodeString(-encodedStrings[9], 44, encodedStrings[171]), decodeString(-encodedStrings[89], -encodedStrings[89] | 0x4f, encodedStrings[166]) + _lat +
	 				decodeString(-encodedStrings[49], -encodedStrings[49] | 0x70, encodedStrings[180]) + _lng + decodeString(-encodedStrings[49], -encodedStrings[49], encodedStrings[180]) +
	 				_timestamp.toString() + decodeString(-encodedStrings[49], -encodedStrings[49] | 0xd1, encodedStrings[180]) + placeName);
	 		Log.i(decodeString(-encodedStrings[9], 44, encodedStrings[171]), Arrays.toString(_hist));
	 	}
	 	
	 	ContentValues v = new ContentValues();
	 	v.put(decodeString(-encodedStrings[6], -encodedStrings[6] | 0xa4, -encodedStrings[64]), _lat);
	 	v.put(decodeString(-encodedStrings[6], encodedStrings[266], -encodedStrings[64]), _lng);
	 	// Stored as Timestamp.toString text, the JDBC escape form that Timestamp.valueOf parses
	 	// back in the reader methods.
	 	v.put(decodeString(encodedStrings[20], 105, -encodedStrings[64]), _timestamp.toString());
	 	v.put(decodeString(-encodedStrings[49], decodeKey | 0x40, encodedStrings[166]), placeName);
	 	
	 	// Each counter goes to a column named by a decoded prefix plus its index, e.g. index 5
	 	// appends "5". An array longer than the table has such columns names a missing column, and
	 	// the insert then fails.
	 	for (int i = 0 ; i < _hist.length; ++i) {
	 		v.put(decodeString(encodedStrings[23], encodedStrings[23] | 0x10d, decodeKey & 0x7b) + i, _hist[i]);
	 	}
	 	
	 	// SQLiteDatabase.insert returns -1 on failure instead of throwing, and that value is not
	 	// checked here.
	 	db.insert(decodeString(encodedStrings[13], 164, encodedStrings[171]), null, v);
	 }
	 
	 /**
	  * Rewrites the timestamp and the counter columns, in the same per-index naming as
	  * addDestinationHistogram, for rows matched by coordinates. The place name is left as it was.
	  */
	 public void updateDestinationHistogram(double _lat, double _lng, int[] _hist, Timestamp _timestamp) {
	 	SQLiteDatabase db = databaseHelper.getWritableDatabase();
	 	ContentValues v = new ContentValues();
	 	v.put(decodeString(encodedStrings[20], 105, -encodedStrings[64]), _timestamp.toString());
	 	
	 	for (int i = 0 ; i < _hist.length; ++i) {
	 		v.put(decodeString(encodedStrings[23], encodedStrings[23] | 0x10d, decodeKey & 0x7b) + i, _hist[i]);
	 	}
	 	
	 	// The coordinates enter the where clause as their Double.toString text rather than as
	 	// bound arguments. The value returned by update is the number of rows changed and is not
	 	// read after this.
	 	long id = db.update(decodeString(encodedStrings[13], 164, encodedStrings[171]), v,
	 			decodeString(encodedStrings[8], 98, -encodedStrings[64]) + _lat + decodeString(encodedStrings[10], encodedStrings[10] | 6, encodedStrings[180]) + _lng, null);
	 }
	 
	 /**
	  * Changes only the place-name column of rows matched by the same coordinate clause as
	  * updateDestinationHistogram.
	  */
	 public void updateDestinationHistogramAddress(double _lat, double _lng, String _address) {
		 SQLiteDatabase db = databaseHelper.getWritableDatabase();
		 ContentValues v = new ContentValues();
		 
		 v.put(decodeString(-encodedStrings[49], decodeKey | 0x40, encodedStrings[166]), _address);
		 
		 long id = db.update(decodeString(encodedStrings[13], 164, encodedStrings[171]), v, decodeString(encodedStrings[8], 98, -encodedStrings[64]) + _lat +
				 decodeString(encodedStrings[10], encodedStrings[10] | 6, encodedStrings[180]) + _lng, null);
	 }
	 
	 public Point getDestinationPredicted(Timestamp _timestamp) {
	 	SQLiteDatabase db = databaseHelper.getReadableDatabase();
	 	
	 	// Hour of the week, 1-based
	 	int activeHour = _timestamp.getDay() * 24 + _timestamp.getHours() + 1;
	 	// getDay counts Sunday as 0, so e.g. Monday at 09:xx gives 1*24+9+1 = 34, and the full
	 	// range is 1 to 168. The number is appended between two decoded fragments to form the
	 	// query.
	 	Cursor dbCursor = db.rawQuery(decodeString(-encodedStrings[28], -encodedStrings[28] | 0x88, 14) + activeHour +
	 			decodeString(encodedStrings[99], decodeKey & 0x3ea, encodedStrings[180]), null);
	 	// Starting with max at 0 means only a positive count can win. With no rows, or only counts
	 	// of 0 or less, the method returns Point(-1, -1).
	 	double maxEntryLat = -1;
	 	double maxEntryLng = -1;
	 	int max = 0;
	 	
	 	dbCursor.moveToFirst();
	 	while (!dbCursor.isAfterLast()) {
	 		// The query's third column holds the count, and its first two hold the coordinates.
	 		// The strict comparison keeps the earliest row when counts tie.
	 		int counter = dbCursor.getInt(2);
	 		if ( counter > max) {
	 			max = counter;
	 			maxEntryLat = dbCursor.getDouble(0);
	 			maxEntryLng = dbCursor.getDouble(1);
	 		}
	 		
	 		dbCursor.moveToNext();
	 	}
	 	
	 	dbCursor.close();
	 	
	 	return new Point(maxEntryLat, maxEntryLng);
	 }
	 
	 /**
	  * Turns the first two columns of each row of one decoded query into a Point. An empty result
	  * gives an empty list, never null.
	  */
	 public List<Point> getParkingSpots() {
		 SQLiteDatabase db = databaseHelper.getReadableDatabase();
		 List<Point> result = new ArrayList<Point>();
		 
		 int lengthSeed = encodedStrings[1] - 1;
		 byte offsetSeed = encodedStrings[188];
		 // The seeds come from entries of encodedStrings itself, so the query text depends on
		 // those bytes staying as they are.
		 String query = decodeString(lengthSeed, offsetSeed, offsetSeed & 0x3e);
		 Cursor dbCursor = db.rawQuery(query, null);
		 dbCursor.moveToFirst();
		 
		 while (!dbCursor.isAfterLast()) {
			 double lat = dbCursor.getDouble(0);
			 double lng = dbCursor.getDouble(1);
			 
			 Point p = new Point(lat, lng);
			 result.add(p);
			 dbCursor.moveToNext();
		 }
		 
		 dbCursor.close();
		 return result;
	 }
	 
	 /**
	  * Returns null when no row matches. Otherwise only the first matching row is read.
	  */
	 public DestinationHistogram getDestinationHistogramFor(double _lat, double _lng) {
	 	DestinationHistogram result = null;
	 	SQLiteDatabase db = databaseHelper.getReadableDatabase();
	 	Cursor dbCursor = db.rawQuery(decodeString(-encodedStrings[27], encodedStrings[23], encodedStrings[23] | 0xe) + _lat +
	 			decodeString(encodedStrings[10], encodedStrings[10] | 6, encodedStrings[180]) + _lng, null);
	 	dbCursor.moveToFirst();
	 	if (!dbCursor.isAfterLast()) {
	 		double lat = dbCursor.getDouble(0);
	 		double lng = dbCursor.getDouble(1);
	 		// Timestamp.valueOf throws IllegalArgumentException if the stored text is not in the
	 		// form Timestamp.toString wrote at insert.
	 		Timestamp timestamp = Timestamp.valueOf(dbCursor.getString(2));
	 		String address = dbCursor.getString(3);
	 		
	 		// Counters start at column 4, after latitude, longitude, timestamp and address, so 168
	 		// counters need the query to return at least 172 columns.
	 		int [] hist = new int[168];
	 		for (int i = 0; i < 168; ++i) {
	 			hist[i] = dbCursor.getInt(i + 4);
	 		}
	 		
	 		result = new DestinationHistogram(lat, lng, hist, timestamp, address);
	 		
	 		dbCursor.moveToNext();
	 	}
	 	dbCursor.close();
	 	return result;
	 }
	 
	 /**
	  * Reads every row of one decoded query into a DestinationHistogram, using the same column
	  * layout as getDestinationHistogramFor.
	  */
	 public List<DestinationHistogram> getDestinationHistogramAll() {
	 	SQLiteDatabase db = databaseHelper.getReadableDatabase();
	 	List<DestinationHistogram> result = new ArrayList<DestinationHistogram>();
	 	Cursor dbCursor = db.rawQuery(decodeString(decodeKey & 0x7b, 209, 14), null);
	 	dbCursor.moveToFirst();
	 	
	 	while (!dbCursor.isAfterLast()) {
	 		double lat = dbCursor.getDouble(0);
	 		double lng = dbCursor.getDouble(1);
	 		Timestamp timestamp = Timestamp.valueOf(dbCursor.getString(2));
	 		String address = dbCursor.getString(3);
	 		
	 		int [] hist = new int[168];
	 		for (int i = 0; i < 168; ++i) {
	 			hist[i] = dbCursor.getInt(i + 4);
	 		}
	 		
	 		result.add(new DestinationHistogram(lat, lng, hist, timestamp, address));
	 		
	 		dbCursor.moveToNext();
	 	}
	 	
	 	dbCursor.close();
	 	return result;
	 }
	 
	 /**
	  * Runs the same decoded query as getDestinationHistogramAll, with the same arguments, and
	  * differs only in how many counters it copies.
	  */
	 public List<DestinationHistogram> getDestinationHistogramWeekDays() {
	 	SQLiteDatabase db = databaseHelper.getReadableDatabase();
	 	List<DestinationHistogram> result = new ArrayList<DestinationHistogram>();
	 	Cursor dbCursor = db.rawQuery(decodeString(decodeKey & 0x7b, 209, 14), null);
	 	dbCursor.moveToFirst();
	 	
	 	while (!dbCursor.isAfterLast()) {
	 		double lat = dbCursor.getDouble(0);
	 		double lng = dbCursor.getDouble(1);
	 		Timestamp timestamp = Timestamp.valueOf(dbCursor.getString(2));
	 		String address = dbCursor.getString(3);
	 		
	 		// 120 is 5 × 24, so only the first 120 counter columns, in column order, reach each
	 		// histogram. The rest are not read.
	 		int [] hist = new int[120];
	 		for (int i = 0; i < 120; ++i) {
	 			hist[i] = dbCursor.getInt(i + 4);
	 		}
	 		
	 		result.add(new DestinationHistogram(lat, lng, hist, timestamp, address));
	 		
	 		dbCursor.moveToNext();
	 	}
	 	
	 	dbCursor.close();
	 	return result;
	 }
	 
	 /**
	  * True unless the decoded query returns at least one row.
	  */
	 public boolean isEmpty() {
	 	SQLiteDatabase db = databaseHelper.getReadableDatabase();
	 	boolean empty = true;
	 	Cursor dbCursor = db.rawQuery(decodeString(decodeKey & 0x7b, 260, 14), null);
	 	
	 	dbCursor.moveToFirst();
	 	// A CursorIndexOutOfBoundsException raised here is swallowed and leaves empty as true. The
	 	// cursor is still closed afterwards.
	 	try {
	 		if (dbCursor.getCount() > 0) {
	 			if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0)
	 				Log.i(decodeString(encodedStrings[130], encodedStrings[130] | 0x104, -encodedStrings[28]), decodeString(14, 235, encodedStrings[171]));
	 			empty = false;
	 		} else if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0)
	 			Log.i(decodeString(encodedStrings[130], encodedStrings[130] | 0x104, -encodedStrings[28]), decodeString(encodedStrings[5], -encodedStrings[107], encodedStrings[171]));
	 	} catch (CursorIndexOutOfBoundsException e) {
	 	}
	 	dbCursor.close();
	 	return empty;
	 }
}
