/*
 * Parses one camera record from a delimited text line into public fields, and answers whether a
 * position falls inside a square window around that camera. The constructor splits the line on a
 * separator that decodeString builds from ENCODED_BYTES. It then parses longitude, latitude, type,
 * limit, direction type, direction, location and number, in that order. Log tags and messages come
 * from the same table and are written only when MobilityService.mDebugMode has the logcat bit set.
 */
package fenronor.pd.service.camera;

import fenronor.pd.service.MobilityService;

import android.util.Log;

public class SpeedCamera {
	private static final byte[] ENCODED_BYTES = {88, 115, -112, -43, -31, -11, 78, -81, 0, 5, -6, -7, 83, -68, -10, -4, -5, 13, 68,
			-85, 4, 78, -68, 1, -13, 7, -14, 16, -30, 10, -1, 0, 32, -31, -13, 7, -14, 16, -45, -7, 8, 7, -11, 70, -78,
			83, -68, -13, 0, -9, 16, -14, -3, 83, -66, 64, -84, -2, 1, 8, -6, 6, 70, 31, -35, -77, -4, 0, 6, 44, 25,
			-77, 2, -5, 3, -12, 57, 25, -38, 2, 1, -9, 74, -84, -2, 1, 8, -6, 6, 70, -71, -10, -4, 4, 11, -20, 83, -46,
			12, -7, -9, 7, 22, 11, 0, -31, -13, 7, -14, 16, -19, 8, -19, 86, -68, 1, -13, 7, -14, 16, 64, -66, -20, 83,
			-77, 10, -20, 57, 25};

	private static int seed = 64;

	public static final int UNDEFINED_SPEED_LIMIT = 2;
	public static final int SPEED_LIMIT_EXCEEDING = 1;
	public static final int SPEED_BELOW_THE_LIMIT = 0;

	/**
	 * Half-width of the detection window in degrees: 150*150/10e5 = 22500/1000000 = 0.0225, and
	 * the alert value below is 4500/1000000 = 0.0045. Neither field is final, so other code can
	 * change them at run time.
	 */
	public static double DETECTION_GEO_DISTANCE = 150 * 150 / 10e5;
	public static double ALERT_GEO_DISTANCE = 60 * 75 / 10e5;

	private static final String LOG_TAG = "SpeedCamerasLog";

	public double mLongitude = 0;
	public double mLatitude = 0;
	public int mType = 0;
	public int mSpeedLimit = 0;
	public int mDirType = 0;
	public int mDirection = 0;
	public String mLocation = "";
	public String mNumber = "";

	public SpeedCamera(String str) {
		byte first = ENCODED_BYTES[8];
		int offset = first | 0x3b;
		String[] strings = str.split(decodeString(first, offset, offset & 0xf4));
		// This only warns and then carries on. A line with six or seven parts still reaches the
		// catch once an index passes the array's end.
		if (strings.length < 6) {
			if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0) {
				Log.e(decodeString(ENCODED_BYTES[98], ENCODED_BYTES[32] + 1, -ENCODED_BYTES[26]), decodeString(ENCODED_BYTES[27] + 1, -ENCODED_BYTES[64], -ENCODED_BYTES[64] - 2) + str);
			}
		}
		// Fields are assigned one by one, so a failure keeps those already parsed. For example, a
		// bad limit in part 3 leaves mType set, but mSpeedLimit, mDirType and mDirection stay 0
		// and the strings stay empty.
		try {
			mLongitude = Double.parseDouble(strings[0]);
			mLatitude = Double.parseDouble(strings[1]);
			mType = Integer.parseInt(strings[2]);
			mSpeedLimit = Integer.parseInt(strings[3]);
			mDirType = Integer.parseInt(strings[4]);
			mDirection = Integer.parseInt(strings[5]);
			mLocation = strings[6];
			mNumber = strings[7];

			if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0) {
				Log.e(decodeString(ENCODED_BYTES[98], ENCODED_BYTES[32] + 1, -ENCODED_BYTES[26]), decodeString(ENCODED_BYTES[27], ENCODED_BYTES[6], ENCODED_BYTES[8]) + mLatitude + decodeString(ENCODED_BYTES[20], ENCODED_BYTES[8], -ENCODED_BYTES[97]) + mLongitude + decodeString(ENCODED_BYTES[9], ENCODED_BYTES[8], ENCODED_BYTES[8] | 40)
						+ mSpeedLimit);
			}
		} catch (Exception e) {
			if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0) {
				Log.e(decodeString(ENCODED_BYTES[98], ENCODED_BYTES[32] + 1, -ENCODED_BYTES[26]), decodeString(ENCODED_BYTES[102] + 1, -ENCODED_BYTES[64], seed | 9) + str);
			}
		}
	}
	
	boolean isWithinDetectionRange(double latitude, double longitude) {
		// Each axis is tested separately against the same threshold, so the window is a square.
		// For example, camera latitude 50.0 and point latitude 50.02 differ by 0.02, which is
		// under 0.0225, so only longitude can still reject the point.
		if ((Math.abs(longitude - mLongitude) > DETECTION_GEO_DISTANCE) || (Math.abs(latitude - mLatitude) > DETECTION_GEO_DISTANCE)) {
			return false;
		}
		if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0) {
			Log.i(decodeString(ENCODED_BYTES[40], 51, ENCODED_BYTES[12]), decodeString(ENCODED_BYTES[102], 39, seed | 0x2b));
		}
		return true;
	}

	// Decodes a string from the encoded byte table
	private static String decodeString(int lengthBase, int charBase, int indexBase) {
		// Builds lengthBase + 3 bytes. The first byte is charBase + 32, and each next one is the
		// previous value minus ENCODED_BYTES[id] minus 1, reading upward from id = 111 -
		// indexBase. For example, 100 and an entry of 5 give 94. The local seed shadows the static
		// field.
		final byte[] bytes = ENCODED_BYTES;
		int id = 111 - indexBase;
		int seed = charBase + 32;
		int len = lengthBase + 3;
		byte[] arr = new byte[len];
		int idx = len - 1;
		int index = 0;
		if (bytes == null) {
			seed = -idx + seed - 1;
			id++;
		}
		while (true) {
			arr[index] = ((byte) seed);
			if (index == idx) {
				break;
			}
			seed = -bytes[id] + seed - 1;
			index++;
			id++;
		}
		// Uses high byte 0, so each byte maps to one char from 0 to 255. The result is interned.
		return new String(arr, 0).intern();
	}
}
