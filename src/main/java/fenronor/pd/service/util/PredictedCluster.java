/*
 * Holds one predicted point with its grade, a type code from the constants below, an age flag, the
 * lastParkingEvent timestamp and an address. toString joins these values with labels rebuilt from
 * the byte table by a private decoder, and the public fields can also be set directly.
 */
package fenronor.pd.service.util;

import java.sql.Timestamp;

public class PredictedCluster {

	private static final byte[] encodedBytes = { 113, -70, -78, 4, -50, -32, 5, 39, 23, -47, -24, -21, -4, 55, 23, -24, -22, 55, 23, -42, -46, 14, -6, -4,
			40, 23, -47, -38, -2, 4, 42, 23, -36, -38, -3, -17, 53, 23, -55, -40, 6, 8, 40, 23 };
	private static int decodeKey = 55;

	/**
	 * These are the codes for type, but neither the constructor nor any setter checks that a given
	 * value is one of them.
	 */
	public static final int CANDIDATE = 1;
	public static final int POPULAR_IN_SPOT = 2;
	public static final int POPULAR_IN_MORNING = 3;
	public static final int POPULAR_IN_EVENING = 4;
	public static final int POPULAR_IN_WEKKDAYS = 5;
	public static final int POPULAR_IN_WEEK = 6;

	public Point point;
	public int grade;
	public int type;
	public boolean tooOld;
	public String address;
	public Timestamp lastParkingEvent;

	public PredictedCluster(Point _point, int _grade, int _type, boolean _tooOld, Timestamp _lastParkingEvent, String _address) {
		point = _point;
		grade = _grade;
		type = _type;
		tooOld = _tooOld;
		lastParkingEvent = _lastParkingEvent;
		address = _address;
	}

	public Point getPoint() {
		return point;
	}

	public int getGrade() {
		return grade;
	}

	public int getType() {
		return type;
	}

	public boolean isTooOld() {
		return tooOld;
	}

	public String getAddress() {
		return address;
	}

	@Override
	public String toString() {
		// String concatenation throws NullPointerException when point or lastParkingEvent is null,
		// while a null address prints as null.
		return decodeClusterString(encodedBytes[8], -encodedBytes[34], -encodedBytes[34] - 3) + point.getLat()
				+ decodeClusterString(12, decodeKey & 1, decodeKey & 1) + point.getLon() + decodeClusterString(0, 1, 1) + type
				+ decodeClusterString(decodeKey & 91, 0, 1) + grade
				+ decodeClusterString(decodeKey & 234, -encodedBytes[28], -encodedBytes[28] - 1) + tooOld + decodeClusterString(29, 1, 1)
				+ lastParkingEvent.toString()
				+ decodeClusterString(encodedBytes[40], encodedBytes[40] - 5, encodedBytes[40] - 5) + address;
	}

	// decodes a string from the encoded byte table
	private static String decodeClusterString(int decXor1, int decXor2, int decXor3) {
		// Each output byte is the previous one minus the next table byte minus 3. It starts at 76
		// - 44 × decXor3 and reads from index 38 - decXor1, for 8 - decXor2 bytes.
		int i = 37 - decXor1;
		int c0 = 76 - decXor3 * 44;
		byte[] bytes = encodedBytes;
		byte[] chars = new byte[8 - decXor2];
		int j = chars.length - 1;
		int i0 = 0;

		if (bytes == null) {
			c0 = -j + c0 - 3;
		}
		do {
			++i;
			chars[i0] = (byte) c0;
			if (i0 == j)
				break;
			byte b = bytes[i];
			c0 = -b + c0 - 3;
			++i0;
		} while (true);
		return new String(chars, 0).intern();
	}
}
