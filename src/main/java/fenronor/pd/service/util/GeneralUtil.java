/*
 * Provides static helpers that compute the great-circle distance in metres between two points and
 * wait until the device reports a usable data connection or a time limit passes. Strings used by
 * the connection loop, including the system service name and log text, are rebuilt at run time
 * from the shared byte table by a private decoder. A failing connection check increments the
 * exception counter and sets the exception text in static fields of MobilityService.
 */
package fenronor.pd.service.util;

import fenronor.pd.service.MobilityService;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.util.Log;

public class GeneralUtil {

	private static final byte[] encodedBytes = { 22, -2, -110, 50, 15, 2, 3, -6, 1, 20, -81, 55, -9, 13, -10, -1, 6, -7, 40, 0, 1, 11, -37, 47, 2, 3, -6, 1,
			20, -8, 16, -10, 14, 8, -86, 40, 54, -18, 5, 14, 7, -8, 9, 2, -49, -23, 85, -10, 18, 1, 10, -13, 8, -4, -68, 83, 2, 0, 3, -73, 70, 15, 2, 3, -6,
			1, 20, -8, 9, 2, 15, 2, 3, -6, 1, 20, -8, 16, -10, 14, 8, 40, 0, 1, 11, -37, 47, 2, 3, -6, 1, 20, -8, 16, -10, 14, 8 };
	private static int decodeKey = 112;

	/**
	 * Uses the spherical law of cosines with an Earth radius of 6371000 m, taking degrees in and
	 * giving metres out. For example, two equator points one degree of longitude apart give
	 * acos(cos 1°) × 6371000 ≈ 111195 m.
	 */
	public static double getAbsDistance(Point _point1, Point _point2) {
		double lat1, lat2, dist;
		// cast to rad
		lat1 = _point1.getLat() / 180 * Math.PI;
		lat2 = _point2.getLat() / 180 * Math.PI;
		double lon1 = _point1.getLon() / 180 * Math.PI;
		double lon2 = _point2.getLon() / 180 * Math.PI;
		// calc distance
		dist = Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(lon2 - lon1);
		// Rounding can push the cosine sum just past 1 for identical or nearly identical points,
		// where acos yields NaN. Clamping gives 0 for them.
		dist = Math.acos(Math.min(1, dist)) * 6371000;
		dist = StrictMath.abs(dist);
		return dist;
	}

	/**
	 * Polls about once a second, with max_wait in milliseconds on elapsedRealtime. It returns true
	 * once the active network is both available and connected, and false after the wait passes; a
	 * check that throws counts as not connected.
	 */
	public static Boolean WaitForDataConnection(Context ctx, int max_wait) {
		boolean ret = false;
		boolean connected = false;
		NetworkInfo ni = null;
		ConnectivityManager connectivityManager = null;
		long start_check = SystemClock.elapsedRealtime();
		do {
			try {
				connectivityManager = ((ConnectivityManager) ctx.getSystemService(decodeGeneralString(encodedBytes[19], encodedBytes[19] | 0x42,
						encodedBytes[19])));
				ni = connectivityManager.getActiveNetworkInfo();
				connected = ((ni != null) && (ni.isAvailable()) && (ni.isConnected()));
				if (connected) {
					ret = true;
				}
			} catch (Exception e) {
				System.out.println(decodeGeneralString(decodeKey & 168, encodedBytes[32], encodedBytes[32] + 3) + e.getMessage());
				MobilityService.mExceptions++;
				MobilityService.mExceptionStr = decodeGeneralString(decodeKey & 168, 77, encodedBytes[38]);
			}
			if (!ret) {
				// The sleep comes before the timeout test, so a call can run up to about a second
				// past max_wait.
				SystemClock.sleep(1000);
				if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0) {
					Log.i(decodeGeneralString(encodedBytes[19], encodedBytes[19], encodedBytes[6]), decodeGeneralString(67, 42, encodedBytes[13]));
				}
			}
			// the timeout is checked only while no connection was found
			if (!ret && SystemClock.elapsedRealtime() > (max_wait + start_check)) {
				return false;
			}
		} while (!ret);

		return ret;
	}

	// decodes a string from the encoded byte table
	private static String decodeGeneralString(int decXor1, int decXor2, int decXor3) {
		// Each output byte is the previous one plus the next table byte minus 3. It starts at 99 -
		// decXor1 and reads from index decXor2 + 4, for decXor3 + 12 bytes.
		int i = decXor2 + 4;
		byte[] bytes = encodedBytes;
		int c0 = 99 - decXor1;
		byte[] chars = new byte[decXor3 + 12];
		int j = chars.length - 1;
		int i0 = 0;

		if (bytes == null) {
			i++;
			c0 = j + c0 - 3;
		}
		do {
			chars[i0] = (byte) c0;
			if (i0 == j)
				break;
			byte b = bytes[i++];
			c0 = b + c0 - 3;
			i0++;
		} while (true);
		return new String(chars, 0).intern();
	}
}
