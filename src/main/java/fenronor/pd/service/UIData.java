/*
 * Keeps a user interface's status, counter, sensor, setting and address values in one
 * java.util.Properties map, keyed by strings that decodeString rebuilds at run time from the
 * signed byte table stringTable. Each setter stores its value as text under a key, and its getter
 * rebuilds that key from identical decodeString arguments and reads it back. Where the getter's
 * type needs it, the getter parses the text to int, long or double, and many getters fall back to
 * a decoded default. The play...Sound methods only mark a key as present, and the isPlay...
 * methods test for that mark. saveToString and loadFromString turn the whole map into one
 * delimited string and back, and reset empties it.
 */
package fenronor.pd.service;

import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * An instance holds no state but its map, so two instances never see each other's values; the byte
 * table, keyMask and the decoder are static and shared by all instances.
 */
public class UIData {

	/**
	 * Signed difference table read by decodeString. A string of n+1 characters comes from n
	 * consecutive entries starting at index 1523 minus the start argument, and each entry gives
	 * the step from one output byte to the next. Ranges overlap between strings, so changing,
	 * inserting or removing any entry alters every key, value and delimiter whose range covers it.
	 * Many call sites also read single entries as length, start or decodeKey arguments, so an edit
	 * can move keys whose ranges lie elsewhere.
	 */
	private static final byte[] stringTable = {29, 52, 53, -39, 0, 7, -28, 49, -50, 5, -17, 9, -9, 3, 16, -32, -10, 3, 6, 0, 7,
			-28, 34, -32, -10, 3, 6, 16, -21, -21, 3, -2, -9, 3, 16, -33, -3, -9, -13, -7, -4, -22, -13, -9, 0, -7, 27,
			-33, 7, -4, -3, -23, -15, -3, -7, -6, 29, -18, -16, -7, 0, 3, 13, -25, -8, 4, -31, -9, 15, -15, 26, -27,
			-19, 36, -39, 8, -2, -23, 7, -10, -3, 21, -31, 8, -1, -23, 11, -18, -34, 13, -9, -4, -7, 2, 12, -22, -17,
			-8, 13, -17, 45, -39, -4, -18, -21, -21, 3, -2, -9, 3, 34, -38, -4, -22, -1, 13, -6, -26, -9, 3, -21, 7, -2,
			-21, -21, 3, -12, 26, -31, 8, -1, -23, 11, -50, 5, -17, 9, -9, 3, 12, -14, -14, 2, 24, -41, -10, 11, -17,
			-8, 17, -15, -38, -11, -4, 31, -41, 4, -13, 0, 7, -28, 40, -38, 9, -11, -7, -1, -15, -9, 50, -48, -2, -4, 8,
			-17, 6, 13, -32, -10, 3, 6, -39, -19, 32, -25, -8, 4, -51, -4, -6, -1, 10, -6, -9, 27, -41, -10, 11, -17,
			-8, 17, -15, 0, 7, -28, 40, -38, -11, 13, -12, 4, -13, -10, 29, -32, -10, 3, 6, -51, -4, -6, -1, 10, -6, -9,
			32, -41, -14, -5, 15, -17, 7, -6, -21, -21, 3, -2, -9, 3, 16, -33, -3, -9, 36, -39, -3, 3, -19, -17, -5, 6,
			-10, -3, -46, 13, 10, -31, -4, -9, 8, 15, -31, 8, -1, -23, 11, -50, 5, -17, 9, -9, 3, 32, -47, -10, -37, 7,
			-7, -4, 17, -14, -14, 2, 24, -41, -10, 11, -17, -8, 17, -15, -14, -15, -3, -2, -9, 3, -51, -4, -6, -1, 8,
			-9, -5, -9, 3, -37, 15, -23, 11, 0, 7, -28, 34, -37, 1, -5, 25, -32, -10, 3, 6, 0, 7, -28, 35, -19, -7, -1,
			-21, 43, -48, -3, -10, 29, -32, -10, 3, 6, -51, -4, -6, -1, 10, -6, -9, 31, -45, 6, 24, -43, -10, -1, -34,
			-21, 42, -41, -14, -5, 15, -17, 7, -6, -38, -4, 12, 14, -48, -7, 0, 3, 15, -19, -23, 11, -21, -18, -5, 29,
			-22, -17, -8, 13, -17, 45, -39, -4, -18, -23, -18, -5, 15, -21, -6, 45, -48, -10, 3, -10, 11, -17, 27, -22,
			-2, -16, -3, 6, -19, -25, -8, 4, 14, -26, -9, 7, -6, 24, -41, -9, -5, 15, -15, -4, 19, -31, 8, -1, -23, 11,
			0, 7, -28, 46, -45, -7, 42, -49, -4, -1, -7, 27, -32, -10, 3, 6, -53, 5, 7, -17, 34, -39, 8, -2, -15, 21,
			-22, -17, -8, 13, -17, 45, -39, -4, -18, -38, -11, -4, 46, -51, -4, -6, -1, 10, -6, -9, 31, -45, 9, -5, -14,
			3, 29, -41, -14, -5, 15, -17, 7, -6, -45, -7, 32, -35, 21, -31, 8, -1, -23, 11, -41, -14, 14, -5, -14, 3,
			18, -42, -3, 33, -27, 31, -48, -10, 3, -10, -2, -11, -13, -7, -4, -22, -13, -9, 0, -7, 34, -39, -3, 3, 0, 7,
			-28, 35, -19, -7, -1, -21, 27, -32, -10, 3, 6, 0, 7, -28, 34, -32, -10, 3, 6, -21, -21, 3, 16, -14, -14, 2,
			24, -41, -10, 11, -17, -8, 17, -15, -31, -9, 15, -15, 37, -49, -9, 29, -25, -8, 4, 0, 7, -28, 40, -38, -11,
			13, -12, 4, -13, -10, 33, -39, 5, 18, -32, -10, 3, 6, -38, 9, -3, -9, 2, -21, 11, -3, 28, -37, -18, -5, 7,
			-9, 9, -23, 7, -10, -3, 30, -39, -3, 3, -28, -7, 3, 26, -38, 7, -5, -37, -1, -23, 10, 15, -21, -23, 0, -8,
			-35, -12, 14, -17, 43, -48, -3, -9, 14, -16, -7, -8, 7, -10, -3, -9, 34, -32, -9, -25, -8, 4, 13, -21, -23,
			0, -2, -7, 12, -49, -9, 30, -37, 15, -23, -5, -2, 28, -37, -2, 5, -9, 3, -41, 3, -21, 7, -2, -17, 28, -23,
			-15, -3, -7, -6, 39, -41, -10, 11, -17, -8, 17, -15, -35, -21, -1, -2, 4, -19, 11, -17, 27, -37, 15, -23,
			-5, -2, 28, -37, -2, 5, -9, 3, -35, -23, -4, 11, -17, -11, 34, -37, 15, -23, -51, -4, -6, -1, 10, -6, -9,
			17, -37, 15, -21, -6, 40, -43, -10, -1, -20, -19, 31, -35, 39, -41, -1, -2, -12, 2, -3, -45, 9, -5, -14, 3,
			32, -51, -4, -6, -1, 10, -6, -9, 18, -23, -15, -3, -7, -6, -21, -21, 3, -2, -9, 3, 23, -39, -9, -3, 28, -22,
			-17, -8, 13, -17, 45, -39, -4, -18, -50, 5, -17, 9, -9, 3, -38, -4, -22, -1, 13, -6, -26, 31, -23, 0, -22,
			48, -48, -1, -7, -7, -25, -22, -5, 36, -39, 8, -2, -23, 7, -10, -3, 20, -23, 0, -22, -38, -4, -22, -1, 13,
			-6, -26, 31, -23, 0, -22, -38, -11, -4, 31, -31, -38, 9, -3, -9, 2, -21, 11, -3, 28, -37, -18, -5, 7, -9, 9,
			-23, 7, -10, -3, 30, -25, -23, 0, 7, -28, 34, -37, 1, -5, 40, -37, -4, -15, 25, -29, 3, -4, -15, -27, -19,
			-7, 4, -7, 3, 27, -39, 8, -2, -23, 7, -10, -3, 33, -41, -10, 11, -17, -8, 17, -15, 0, 7, -28, 35, -23, -18,
			-5, 15, -21, -6, 43, -49, -4, -1, -7, 27, -32, -10, 3, 6, -27, -19, -7, 4, -7, 3, 27, -39, 8, -2, -23, 7,
			-10, -3, 38, -41, -14, -5, 15, -17, 7, -6, -50, 5, -17, 13, 17, -35, -8, 6, -15, 7, -10, -3, -21, -21, 3,
			-2, -9, 3, 16, -33, -3, -9, 36, -25, -23, -21, -21, 3, -2, -9, 3, 15, -25, -8, 4, -27, -19, 33, -35, 21,
			-31, 8, -1, -23, 11, -23, -15, -3, -7, -6, 35, -32, -9, 33, -41, -10, 11, -17, -8, 17, -15, -35, -23, -4,
			11, -17, -11, 41, -29, -21, 13, -11, -31, -9, 15, -15, 36, -33, -23, 15, 10, -22, -13, -10, -24, -28, 19,
			-7, 17, -21, -21, 3, 16, -14, -14, 2, 24, -41, -10, 11, -17, -8, 17, -15, -46, 46, -38, -4, 10, -31, 8, -1,
			-23, 11, -31, -9, 15, -15, 21, -22, -17, -8, 13, -17, 23, -14, -14, 2, -35, -12, 14, -17, 43, -48, -3, -9,
			14, -16, -7, -8, 7, -10, -3, -9, 34, -24, -27, -23, -18, -5, 15, -21, -6, 45, -48, -10, 3, -10, 11, -17,
			-37, 15, -23, 11, 30, -48, -1, -7, -7, -14, -15, -3, -2, -9, 3, 32, -47, -10, -39, 5, 0, -13, -10, 15, -23,
			7, -10, -3, 26, -29, -15, 13, -9, -47, 1, -12, 24, -37, 15, -23, 11, -21, -21, 3, 35, -41, -14, -5, -33,
			-14, -5, 11, -13, 5, -17, 27, -37, 15, -23, -5, -2, -13, -7, -4, -22, -13, -9, 0, -7, 34, -25, -23, -23,
			-15, -3, -7, -6, 39, -41, -10, 11, -17, -8, 17, -15, 0, 7, -28, 50, -34, -21, 41, -55, 11, -15, 29, -32,
			-10, 3, 6, 0, 7, -28, 34, -37, 15, -21, -6, 29, -32, -10, 3, 6, -21, -21, 3, -2, -9, 3, 16, -22, -17, -8,
			13, -17, 45, -39, -4, -18, -37, 15, -15, -4, -39, 5, 0, -13, -10, 15, -23, 7, -10, -3, 41, -61, 13, -8, -12,
			-3, 8, -38, -11, 9, -9, 3, 12, -14, -14, 2, 24, -41, -10, 11, -17, -8, 17, -15, -13, -7, -5, -25, -8, 4,
			-47, 1, -12, 24, -37, 15, -23, -5, -2, 0, 7, -28, 34, -32, -10, 3, 6, 16, -21, -21, 3, -2, -9, 3, 16, -33,
			-3, -9, 62, -34, 13, -9, -4, -7, 2, 22, -41, -10, 11, -17, -8, 17, -15, -30, -4, -15, 43, -47, -1, -17, 13,
			14, -22, -17, -8, 13, -17, 45, -39, -4, -18, -39, 5, 0, -13, -10, 15, -23, 7, -10, -3, 24, -33, -1, -4, -35,
			-12, 14, -17, 43, -48, -3, -9, 14, -16, -7, -8, 7, -10, -3, -9, 46, -57, 13, -17, 13, -10, -2, -51, -4, -6,
			-1, 10, -6, -9, 17, -37, 15, -23, -5, -2, 28, -37, -2, 5, -9, 3, 0, 7, -28, 30, -14, -15, -3, -2, -9, 3, 16,
			-32, -10, 3, 6, 0, 7, -28, 34, -37, 15, -21, -6, 44, -37, -4, -15, 25, -29, 3, -4, -15, -31, -9, 15, -15,
			33, -45, -7, 27, -25, -8, 4, -38, -4, -6, -11, 3, -17, -1, -2, 4, -19, 11, -17, 37, -41, -10, 11, -17, -8,
			17, -15, -29, 6, -5, -17, 7, -15, -1, -10, 3, 6, 13, -37, 15, -23, -5, -2, 28, -37, -2, 5, -9, 3, -23, -15,
			-3, -7, -6, 32, -25, -17, 5, -10, 7, 0, 7, -28, 41, -39, 8, -12, 2, -3, 13, -32, -10, 3, 6, -33, 0, -25, -7,
			35, -39, 3, -4, 1, -9, 3, 17, -19, -23, 11, -14, -14, -2, -9, 3, 17, -19, -23, 11};
	/**
	 * Backing store for every value, all held as text. Properties, being a Hashtable, throws
	 * NullPointerException on a null key or value. The field is never reassigned; only clear, in
	 * reset and loadFromString, removes entries.
	 */
	private Properties properties = new Properties();

	/**
	 * Marks this sound by storing a decoded marker value under its key; only the key's presence is
	 * ever read, never the value. Calling it twice leaves one entry, and the mark stays until
	 * reset or loadFromString clears the map.
	 */
	public void playSound() {
		properties.setProperty(decodeString(stringTable[75], 981, stringTable[65]), decodeString(stringTable[13], stringTable[13] | 0x35c, stringTable[4]));
	}

	/**
	 * True once playSound has run since the last clear, or when a loaded string held this key with
	 * any value. Reading does not remove the mark, so this keeps returning true until the map is
	 * cleared.
	 */
	public boolean isPlaySound() {
		return properties.getProperty(decodeString(stringTable[75], 981, stringTable[65])) != null;
	}

	/**
	 * Same pattern as playSound. The key comes from this method's own length, start and decodeKey,
	 * and isPlayMovementSound must keep all three identical or it will test a different key.
	 */
	public void playMovementSound() {
		properties.setProperty(decodeString(stringTable[14], 1321, stringTable[65]), decodeString(stringTable[13], stringTable[13] | 0x35c, stringTable[4]));
	}

	public boolean isPlayMovementSound() {
		return properties.getProperty(decodeString(stringTable[14], 1321, stringTable[65])) != null;
	}

	/**
	 * The start is stringTable[423] | 0x3a0, computed on each call. For a non-negative entry the
	 * OR keeps every bit of 0x3a0, so the start is at least 928. A negative byte sign-extends to a
	 * negative int, so the result is negative.
	 */
	public void playMovementOriSound() {
		properties.setProperty(decodeString(stringTable[423], stringTable[423] | 0x3a0, stringTable[65]), decodeString(stringTable[13], stringTable[13] | 0x35c, stringTable[4]));
	}

	public boolean isPlayMovementOriSound() {
		return properties.getProperty(decodeString(stringTable[423], stringTable[423] | 0x3a0, stringTable[65])) != null;
	}

	public void playMobilityCommandSound() {
		properties.setProperty(decodeString(stringTable[779], 1365, stringTable[65]), decodeString(stringTable[13], stringTable[13] | 0x35c, stringTable[4]));
	}

	public boolean isPlayMobilityCommandSound() {
		return properties.getProperty(decodeString(stringTable[779], 1365, stringTable[65])) != null;
	}

	public void playWalkingSound() {
		properties.setProperty(decodeString(stringTable[68], 125, stringTable[65]), decodeString(stringTable[13], stringTable[13] | 0x35c, stringTable[4]));
	}

	public boolean isPlayWalkingSound() {
		return properties.getProperty(decodeString(stringTable[68], 125, stringTable[65])) != null;
	}

	/**
	 * Shares its length argument stringTable[68] with playWalkingSound and playCarExitSound. Only
	 * the start differs, so the three keys come from different stretches of the table.
	 */
	public void playDrivingSound() {
		properties.setProperty(decodeString(stringTable[68], stringTable[68] | 0x5e0, stringTable[65]), decodeString(stringTable[13], stringTable[13] | 0x35c, stringTable[4]));
	}

	public boolean isPlayDrivingSound() {
		return properties.getProperty(decodeString(stringTable[68], stringTable[68] | 0x5e0, stringTable[65])) != null;
	}

	public void playGpsErrorSound() {
		properties.setProperty(decodeString(stringTable[14], 1094, stringTable[65]), decodeString(stringTable[13], stringTable[13] | 0x35c, stringTable[4]));
	}

	public boolean isPlayGpsErrorSound() {
		return properties.getProperty(decodeString(stringTable[14], 1094, stringTable[65])) != null;
	}

	public void playRestartErrorSound() {
		properties.setProperty(decodeString(stringTable[826], 617, stringTable[65]), decodeString(stringTable[13], stringTable[13] | 0x35c, stringTable[4]));
	}

	public boolean isPlayRestartErrorSound() {
		return properties.getProperty(decodeString(stringTable[826], 617, stringTable[65])) != null;
	}

	public void playCarExitSound() {
		properties.setProperty(decodeString(stringTable[68], 330, stringTable[65]), decodeString(stringTable[13], stringTable[13] | 0x35c, stringTable[4]));
	}

	public boolean isPlayCarExitSound() {
		return properties.getProperty(decodeString(stringTable[68], 330, stringTable[65])) != null;
	}

	public void playStartSound() {
		properties.setProperty(decodeString(stringTable[62], 315, stringTable[65]), decodeString(stringTable[13], stringTable[13] | 0x35c, stringTable[4]));
	}

	public boolean isPlayStartSound() {
		return properties.getProperty(decodeString(stringTable[62], 315, stringTable[65])) != null;
	}

	public void playStopSound() {
		properties.setProperty(decodeString(stringTable[94], stringTable[94] | 0x4b1, stringTable[65]), decodeString(stringTable[13], stringTable[13] | 0x35c, stringTable[4]));
	}

	public boolean isPlayStopSound() {
		return properties.getProperty(decodeString(stringTable[94], stringTable[94] | 0x4b1, stringTable[65])) != null;
	}

	/**
	 * The start argument is the table entry stringTable[0], so this key moves whenever that entry
	 * changes, as well as when its own range does.
	 */
	public void playLockedSound() {
		properties.setProperty(decodeString(stringTable[366], stringTable[0], stringTable[65]), decodeString(stringTable[13], stringTable[13] | 0x35c, stringTable[4]));
	}

	public boolean isPlayLockedSound() {
		return properties.getProperty(decodeString(stringTable[366], stringTable[0], stringTable[65])) != null;
	}

	public void playRadarSound() {
		properties.setProperty(decodeString(stringTable[62], 994, stringTable[65]), decodeString(stringTable[13], stringTable[13] | 0x35c, stringTable[4]));
	}

	public boolean isPlayRadarSound() {
		return properties.getProperty(decodeString(stringTable[62], 994, stringTable[65])) != null;
	}

	public void playRadarContSound() {
		properties.setProperty(decodeString(stringTable[149], stringTable[149] | 0x4a0, stringTable[65]), decodeString(stringTable[13], stringTable[13] | 0x35c, stringTable[4]));
	}

	public boolean isPlayRadarContSound() {
		return properties.getProperty(decodeString(stringTable[149], stringTable[149] | 0x4a0, stringTable[65])) != null;
	}

	public void playSoundParkingSpot() {
		properties.setProperty(decodeString(stringTable[423], 1504, stringTable[65]), decodeString(stringTable[13], stringTable[13] | 0x35c, stringTable[4]));
	}

	public boolean isPlaySoundParkingSpot() {
		return properties.getProperty(decodeString(stringTable[423], 1504, stringTable[65])) != null;
	}

	/**
	 * keyMask & 0x3ef is evaluated on each call from the static keyMask, so it equals 0xE9, 233,
	 * while keyMask keeps its initial 0xF9. This setter and isPlaySoundParkingSpot2 stay paired
	 * only while keyMask is unchanged between their calls.
	 */
	public void playSoundParkingSpot2() {
		properties.setProperty(decodeString(stringTable[826], keyMask & 0x3ef, stringTable[65]), decodeString(stringTable[13], stringTable[13] | 0x35c, stringTable[4]));
	}

	public boolean isPlaySoundParkingSpot2() {
		return properties.getProperty(decodeString(stringTable[826], keyMask & 0x3ef, stringTable[65])) != null;
	}

	public void playStartDeepSleep() {
		properties.setProperty(decodeString(stringTable[149], 110, stringTable[65]), decodeString(stringTable[13], stringTable[13] | 0x35c, stringTable[4]));
	}

	public boolean isPlayStartDeepSleep() {
		return properties.getProperty(decodeString(stringTable[149], 110, stringTable[65])) != null;
	}

	public void playStopDeepSleep() {
		properties.setProperty(decodeString(stringTable[14], 655, stringTable[65]), decodeString(stringTable[13], stringTable[13] | 0x35c, stringTable[4]));
	}

	public boolean isPlayStopDeepSleep() {
		return properties.getProperty(decodeString(stringTable[14], 655, stringTable[65])) != null;
	}

	/**
	 * A boolean joined to the empty string becomes "true" or "false". getScrOnChecked returns that
	 * text, or null when the value was never set, not a parsed boolean.
	 */
	public void setScrOnChecked(boolean scrOnChecked) {
		properties.setProperty(decodeString(stringTable[86], 780, stringTable[508]), scrOnChecked + "");
	}

	public String getScrOnChecked() {
		return properties.getProperty(decodeString(stringTable[86], 780, stringTable[508]));
	}

	/**
	 * Stores both colors in one entry: color, a decoded separator, then endColor, each int in
	 * decimal with any minus sign kept. getStateColor returns the joined text, so callers must
	 * split it themselves. The separator uses the same decodeString arguments as
	 * setRestartCounterSeconds, so both entries share one format.
	 */
	public void setStateColor(int color, int endColor) {
		properties.setProperty(decodeString(stringTable[11], stringTable[11] | 0x196, stringTable[508]), color + decodeString(stringTable[4], stringTable[4] | 0x5c0, keyMask & 0x14e) + endColor);
	}

	public String getStateColor() {
		return properties.getProperty(decodeString(stringTable[11], stringTable[11] | 0x196, stringTable[508]));
	}

	public void setState(int state) {
		properties.setProperty(decodeString(stringTable[65], 1217, stringTable[508]), state + "");
	}

	/**
	 * Returns a parsed decoded default when no state is stored. Integer.parseInt throws
	 * NumberFormatException if the stored text, for instance text read by loadFromString, is not a
	 * decimal int.
	 */
	public int getState() {
		return Integer.parseInt(properties.getProperty(decodeString(stringTable[65], 1217, stringTable[508]), decodeString(stringTable[4], stringTable[4] | 0x5c0, 68)));
	}

	/**
	 * Stored as decimal text; a negative time keeps its minus sign, and Long.parseLong in
	 * getParkingTime reads it back unchanged.
	 */
	public void setParkingTime(long parkingTime) {
		properties.setProperty(decodeString(stringTable[191], 550, stringTable[73]), parkingTime + "");
	}

	/**
	 * Its default comes from the same decodeString arguments as getStallCnt's default, so both
	 * resolve to one interned string.
	 */
	public long getParkingTime() {
		return Long.parseLong(properties.getProperty(decodeString(stringTable[191], 550, stringTable[73]),
				decodeString(stringTable[315], 890, 71)));
	}

	public void setDriving(long driving) {
		properties.setProperty(decodeString(stringTable[18], 730, stringTable[810]), driving + "");
	}

	/**
	 * Falls back to the shared numeric default, which most getters here build from identical
	 * arguments. Long.parseLong fails with NumberFormatException on non-numeric stored text.
	 */
	public long getDriving() {
		return Long.parseLong(properties.getProperty(decodeString(stringTable[18], 730, stringTable[810]), decodeString(stringTable[4], stringTable[4] | 0x5c0, 68)));
	}

	public void setWalking(long walking) {
		properties.setProperty(decodeString(stringTable[18], 1232, stringTable[0]), walking + "");
	}

	public long getWalking() {
		return Long.parseLong(properties.getProperty(decodeString(stringTable[18], 1232, stringTable[0]), decodeString(stringTable[4], stringTable[4] | 0x5c0, 68)));
	}

	/**
	 * Stores the text unparsed, with no + "" conversion. A null count makes Properties throw
	 * NullPointerException, while setWalkingCnt takes a long and cannot receive null.
	 */
	public void setDrivingCnt(String drivingCnt) {
		properties.setProperty(decodeString(stringTable[11], stringTable[11] | 0x4e0, stringTable[810]), drivingCnt);
	}

	/**
	 * Returns the stored text without parsing, or the shared default, so a caller expecting a
	 * number must parse it and handle bad text itself.
	 */
	public String getDrivingCnt() {
		return properties.getProperty(decodeString(stringTable[11], stringTable[11] | 0x4e0, stringTable[810]), decodeString(stringTable[4], stringTable[4] | 0x5c0, 68));
	}

	public void setWalkingCnt(long walkingCnt) {
		properties.setProperty(decodeString(stringTable[11], 406, stringTable[0]), walkingCnt + "");
	}

	/**
	 * Unlike getDrivingCnt and getStallCnt, this getter parses, so non-numeric text under this key
	 * throws NumberFormatException.
	 */
	public long getWalkingCnt() {
		return Long.parseLong(properties.getProperty(decodeString(stringTable[11], 406, stringTable[0]), decodeString(stringTable[4], stringTable[4] | 0x5c0, 68)));
	}

	public void setStallCnt(String stallCnt) {
		properties.setProperty(decodeString(stringTable[65], stringTable[65] | 0x11a, stringTable[508]), stallCnt);
	}

	public String getStallCnt() {
		return properties.getProperty(decodeString(stringTable[65], stringTable[65] | 0x11a, stringTable[508]), decodeString(stringTable[315], 890, 71));
	}

	/**
	 * The parameter named getAccSampleRate is just the long to store. decodeKey is the negation of
	 * table entry 187, which many settings below also use, so that single entry shifts all of
	 * their keys together.
	 */
	public void setAccSampleRate(long getAccSampleRate) {
		properties.setProperty(decodeString(stringTable[94], 1160, -stringTable[187]), getAccSampleRate + "");
	}

	public long getAccSampleRate() {
		return Long.parseLong(properties.getProperty(decodeString(stringTable[94], 1160, -stringTable[187]), decodeString(stringTable[4], stringTable[4] | 0x5c0, 68)));
	}

	/**
	 * Stores batteryLevel as given, so null throws NullPointerException. getBatteryLevel has no
	 * default and returns null until a value is set.
	 */
	public void setBatteryLevel(String batteryLevel) {
		properties.setProperty(decodeString(stringTable[86], 514, stringTable[169]), batteryLevel);
	}

	public String getBatteryLevel() {
		return properties.getProperty(decodeString(stringTable[86], 514, stringTable[169]));
	}

	public void setAccuracyView(String accuracy) {
		properties.setProperty(decodeString(stringTable[86], 693, -stringTable[187]), accuracy);
	}
	
	public String getAccuracyView() {
		return properties.getProperty(decodeString(stringTable[86], 693, -stringTable[187]));
	}
	
	public void setLastLocationView(String location) {
		properties.setProperty(decodeString(stringTable[68], 708, stringTable[161]), location);
	}

	public String getLastLocationView() {
		return properties.getProperty(decodeString(stringTable[68], 708, stringTable[161]));
	}

	public void setCellIdView(String cell) {
		properties.setProperty(decodeString(stringTable[9], 682, stringTable[7]), cell);
	}
	
	public String getCellIdView() {
		return properties.getProperty(decodeString(stringTable[9], 682, stringTable[7]));
	}

	public void setChargerBt(String chargerBt) {
		properties.setProperty(decodeString(stringTable[9], stringTable[9] | 0x578, stringTable[149]), chargerBt);
	}
	
	public String getChargerBt() {
		return properties.getProperty(decodeString(stringTable[9], stringTable[9] | 0x578, stringTable[149]));
	}

	public void setListenerStatus(String listenerStatus) {
		properties.setProperty(decodeString(stringTable[62], stringTable[62] | 0x162, stringTable[161]), listenerStatus);
	}
	
	public String getListenerStatus() {
		return properties.getProperty(decodeString(stringTable[62], stringTable[62] | 0x162, stringTable[161]));
	}

	public void setAlgoStatus(String algoStatus) {
		properties.setProperty(decodeString(stringTable[11], 242, -stringTable[187]), algoStatus);
	}
	
	public String getAlgoStatus() {
		return properties.getProperty(decodeString(stringTable[11], 242, -stringTable[187]));
	}

	/**
	 * The int color is stored as decimal text. getAccuracyViewColor returns it unparsed, for
	 * example "-65536", so the caller converts it.
	 */
	public void setAccuracyViewColor(int color) {
		properties.setProperty(decodeString(stringTable[14], stringTable[14] | 0x2c4, -stringTable[187]), color + "");
	}
	
	public String getAccuracyViewColor() {
		return properties.getProperty(decodeString(stringTable[14], stringTable[14] | 0x2c4, -stringTable[187]));
	}

	public void setFixTime(String fixTime) {
		properties.setProperty(decodeString(stringTable[18], stringTable[18] | 0x538, stringTable[432]), fixTime);
	}

	public String getFixTime() {
		return properties.getProperty(decodeString(stringTable[18], stringTable[18] | 0x538, stringTable[432]));
	}

	public void setApproching(String str) {
		properties.setProperty(decodeString(stringTable[11], 1226, -stringTable[187]), str);
	}

	public String getApproching() {
		return properties.getProperty(decodeString(stringTable[11], 1226, -stringTable[187]));
	}

	/**
	 * The start is keyMask - 1, 248 with the initial keyMask, recomputed on each call. getGPSTime
	 * reads the same key only while keyMask is unchanged between the two calls.
	 */
	public void setGPSTime(String str) {
		properties.setProperty(decodeString(stringTable[18], keyMask - 1, stringTable[100]), str);
	}

	public void setCarDistance(String str) {
		properties.setProperty(decodeString(stringTable[191], 1170, stringTable[7]), str);
	}

	public String getGPSTime() {
		return properties.getProperty(decodeString(stringTable[18], keyMask - 1, stringTable[100]));
	}

	public String getCarDistance() {
		return properties.getProperty(decodeString(stringTable[191], 1170, stringTable[7]));
	}

	/**
	 * Writes three keys that share decodeKey stringTable[569] and differ in length and start. Each
	 * has its own getter. If orB is null, orA is already stored when Properties throws
	 * NullPointerException, and nothing undoes it.
	 */
	public void setOrientation(String orA, String orB, String orC) {
		properties.setProperty(decodeString(stringTable[149], 282, stringTable[569]), orA);
		properties.setProperty(decodeString(stringTable[68], 397, stringTable[569]), orB);
		properties.setProperty(decodeString(stringTable[366], 181, stringTable[569]), orC);
	}

	public String getOrientationAzimuth() {
		return properties.getProperty(decodeString(stringTable[149], 282, stringTable[569]));
	}

	public String getOrientationPitch() {
		return properties.getProperty(decodeString(stringTable[68], 397, stringTable[569]));
	}

	public String getOrientationRoll() {
		return properties.getProperty(decodeString(stringTable[366], 181, stringTable[569]));
	}

	/**
	 * Stores each double with Double.toString, whose output Double.parseDouble reads back to the
	 * identical value. The three getters therefore return exactly what was passed, and NaN and the
	 * infinities round-trip as their text forms.
	 */
	public void setGPSSensor(double loc, double loc2, double speed) {
		properties.setProperty(decodeString(stringTable[86], 354, stringTable[100]), loc + "");
		properties.setProperty(decodeString(stringTable[94], stringTable[94] | 0x3e2, stringTable[100]), loc2 + "");
		properties.setProperty(decodeString(stringTable[62], stringTable[62] | 0x5c0, stringTable[100]), speed + "");
	}

	/**
	 * Returns the stored latitude, or the parsed shared default when setGPSSensor has not run
	 * since the last clear.
	 */
	public double getGPSSensorLat() {
		return Double.parseDouble(properties.getProperty(decodeString(stringTable[86], 354, stringTable[100]), decodeString(stringTable[4], stringTable[4] | 0x5c0, 68)));
	}

	public double getGPSSensorLong() {
		return Double.parseDouble(properties.getProperty(decodeString(stringTable[94], stringTable[94] | 0x3e2, stringTable[100]), decodeString(stringTable[4], stringTable[4] | 0x5c0, 68)));
	}

	public double getGPSSensorSpeed() {
		return Double.parseDouble(properties.getProperty(decodeString(stringTable[62], stringTable[62] | 0x5c0, stringTable[100]), decodeString(stringTable[4], stringTable[4] | 0x5c0, 68)));
	}

	public void setRestartCounter(int restartCounter) {
		properties.setProperty(decodeString(stringTable[62], 428, stringTable[22]), restartCounter + "");
	}

	/**
	 * Its default uses the same length and start as the shared numeric default, but decodeKey 67
	 * instead of 68. Because decodeKey offsets every output byte equally, the two defaults differ
	 * by one in each byte.
	 */
	public int getRestartCounter() {
		return Integer.parseInt(properties.getProperty(decodeString(stringTable[62], 428, stringTable[22]), decodeString(stringTable[4], stringTable[4] | 0x5c0, 67)));
	}

	public void setCellInfo(String status) {
		properties.setProperty(decodeString(stringTable[5], 1372, stringTable[7]), status);
	}

	/**
	 * Never returns null. A stored value can never be null, and when the key is absent the decoded
	 * fallback comes back.
	 */
	public String getCellInfo() {
		return properties.getProperty(decodeString(stringTable[5], 1372, stringTable[7]), decodeString(stringTable[65], 1059, stringTable[7]));
	}

	/**
	 * Joins the two longs with the same separator as setStateColor. For 120 and 35 the entry is
	 * "120", the separator, then "35", and getRestartCounterSeconds returns that joined text.
	 */
	public void setRestartCounterSeconds(long gpsLastGoodPosSeconds, long gpsDist) {
		properties.setProperty(decodeString(stringTable[826], 1135, stringTable[22]), gpsLastGoodPosSeconds + decodeString(stringTable[4], stringTable[4] | 0x5c0, keyMask & 0x14e) + gpsDist);
	}

	public String getRestartCounterSeconds() {
		return properties.getProperty(decodeString(stringTable[826], 1135, stringTable[22]));
	}

	public void setTimeText(String timeText) {
		properties.setProperty(decodeString(stringTable[5], 870, stringTable[183]), timeText);
	}

	public void setBatteryStatText(String batteryStatText) {
		properties.setProperty(decodeString(stringTable[191], 806, stringTable[169]), batteryStatText);
	}

	public String getBatteryStatText() {
		return properties.getProperty(decodeString(stringTable[191], 806, stringTable[169]));
	}

	public String getTimeText() {
		return properties.getProperty(decodeString(stringTable[5], 870, stringTable[183]));
	}

	public void setVersionText(String versionText) {
		properties.setProperty(decodeString(stringTable[18], 1276, stringTable[614]), versionText);
	}

	public String getVersionText() {
		return properties.getProperty(decodeString(stringTable[18], 1276, stringTable[614]));
	}

	public void setDebugText(String msg) {
		properties.setProperty(decodeString(stringTable[75], 898, stringTable[810]), msg);
	}

	public String getDebugText() {
		return properties.getProperty(decodeString(stringTable[75], 898, stringTable[810]));
	}

	public double getParkingSpotLat() {
		// Double.valueOf returns a boxed Double that is unboxed to the result. It parses the same
		// way Double.parseDouble does and throws NumberFormatException on bad text.
		return Double.valueOf(properties.getProperty(decodeString(stringTable[62], 563, stringTable[73]), decodeString(stringTable[4], stringTable[4] | 0x5c0, 68)));
	}

	public void setParkingSpotLat(double lat) {
		properties.setProperty(decodeString(stringTable[62], 563, stringTable[73]), lat + "");
	}

	public double getParkingSpotLong() {
		return Double.valueOf(properties.getProperty(decodeString(stringTable[366], 1290, stringTable[73]), decodeString(stringTable[4], stringTable[4] | 0x5c0, 68)));
	}

	public void setParkingSpotLong(double lon) {
		properties.setProperty(decodeString(stringTable[366], 1290, stringTable[73]), lon + "");
	}

	public void setParkingAccuracy(int accuracy) {
		properties.setProperty(decodeString(stringTable[366], 1419, stringTable[73]), accuracy + "");
	}

	/**
	 * Integer.valueOf parses an int that is then widened to double, so a stored 25 reads back as
	 * 25.0, and text such as "25.5" throws NumberFormatException.
	 */
	public double getParkingAccuracy() {
		return Integer.valueOf(properties.getProperty(decodeString(stringTable[366], 1419, stringTable[73]), decodeString(stringTable[4], stringTable[4] | 0x5c0, 68)));
	}

	public void setAlgorithmState(int algoState) {
		properties.setProperty(decodeString(stringTable[75], stringTable[75] | 0x176, -stringTable[187]), algoState + "");
	}

	/**
	 * Like getParkingAccuracy, this parses an int and widens it to double. setAlgorithmState
	 * always writes int text, so its own values parse back.
	 */
	public double getAlgorithmState() {
		return Integer.valueOf(properties.getProperty(decodeString(stringTable[75], stringTable[75] | 0x176, -stringTable[187]), decodeString(stringTable[4], stringTable[4] | 0x5c0, 68)));
	}

	public void setDistanceFromParkingSpot(long distanceFromParkingSpot) {
		properties.setProperty(decodeString(stringTable[5], 374, stringTable[73]), distanceFromParkingSpot + "");
	}

	public long getDistanceFromParkingSpot() {
		return Long.valueOf(properties.getProperty(decodeString(stringTable[5], 374, stringTable[73]), decodeString(stringTable[4], stringTable[4] | 0x5c0, 68)));
	}

	/**
	 * Defaults to the empty string, not null or the numeric default, so a caller can test
	 * isEmpty() to see whether a destination was stored.
	 */
	public String getPredictedDestinationLat() {
		return properties.getProperty(decodeString(stringTable[1316], 677, stringTable[73]), "");
	}

	public void setPredictedDestinationLat(String lat) {
		properties.setProperty(decodeString(stringTable[1316], 677, stringTable[73]), lat);
	}

	public String getPredictedDestinationLong() {
		return properties.getProperty(decodeString(stringTable[779], 928, stringTable[73]), "");
	}

	public void setPredictedDestinationLong(String lon) {
		properties.setProperty(decodeString(stringTable[779], 928, stringTable[73]), lon);
	}

	/**
	 * Appending "" to a String turns a null argument into the text "null" instead of throwing, and
	 * getReportInterval then returns "null". The same holds for every later setter that appends ""
	 * to a String parameter.
	 */
	public void setReportInterval(String reportInterval) {
		properties.setProperty(decodeString(stringTable[62], 343, stringTable[22]), reportInterval + "");
	}

	public String getReportInterval() {
		return properties.getProperty(decodeString(stringTable[62], 343, stringTable[22]), decodeString(stringTable[4], stringTable[4] | 0x5c0, 68));
	}
	
	public void setChargerReportInterval(String reportInterval) {
		properties.setProperty(decodeString(stringTable[826], 846, stringTable[7]), reportInterval + "");
	}

	public String getChargerReportInterval() {
		return properties.getProperty(decodeString(stringTable[826], 846, stringTable[7]), decodeString(stringTable[4], stringTable[4] | 0x5c0, 68));
	}

	/**
	 * The start is the entry stringTable[161]. setLastLocationView and setListenerStatus use the
	 * same entry as decodeKey, so editing that entry moves all three keys at once.
	 */
	public void setReportPeriod(String reportPeriod) {
		properties.setProperty(decodeString(stringTable[86], stringTable[161], stringTable[22]), reportPeriod + "");
	}

	public String getReportPeriod() {
		return properties.getProperty(decodeString(stringTable[86], stringTable[161], stringTable[22]), decodeString(stringTable[4], stringTable[4] | 0x5c0, 68));
	}

	public void setReportSampleTime(String sampleTime) {
		properties.setProperty(decodeString(stringTable[68], 1472, stringTable[22]), sampleTime + "");
	}

	public String getReportSampleTime() {
		return properties.getProperty(decodeString(stringTable[68], 1472, stringTable[22]), decodeString(stringTable[4], stringTable[4] | 0x5c0, 68));
	}

	public void setReportMinInterval(String timePeriod) {
		properties.setProperty(decodeString(stringTable[14], stringTable[14] | 0x202, stringTable[22]), timePeriod + "");
	}

	public String getReportMinInterval() {
		return properties.getProperty(decodeString(stringTable[14], stringTable[14] | 0x202, stringTable[22]), decodeString(stringTable[4], stringTable[4] | 0x5c0, 68));
	}

	public void setApproachInterval(String approachInterval) {
		properties.setProperty(decodeString(stringTable[68], 1336, -stringTable[187]), approachInterval + "");
	}

	public String getApproachInterval() {
		return properties.getProperty(decodeString(stringTable[68], 1336, -stringTable[187]), decodeString(stringTable[4], stringTable[4] | 0x5c0, 68));
	}

	public void setApproachDistance(String approachDistance) {
		properties.setProperty(decodeString(stringTable[68], 1305, -stringTable[187]), approachDistance + "");
	}

	public String getApproachDistance() {
		return properties.getProperty(decodeString(stringTable[68], 1305, -stringTable[187]), decodeString(stringTable[4], stringTable[4] | 0x5c0, 68));
	}

	public void setApproachEnableDistance(String enableApproach) {
		properties.setProperty(decodeString(stringTable[81], stringTable[81] | 0x40a, -stringTable[187]), enableApproach + "");
	}

	public String getApproachEnableDistance() {
		return properties.getProperty(decodeString(stringTable[81], stringTable[81] | 0x40a, -stringTable[187]), decodeString(stringTable[4], stringTable[4] | 0x5c0, 68));
	}

	public void setApproachStartHour(String time) {
		properties.setProperty(decodeString(stringTable[14], stringTable[14] | 0x30c, -stringTable[187]), time + "");
	}

	public String getApproachStartHour() {
		return properties.getProperty(decodeString(stringTable[14], stringTable[14] | 0x30c, -stringTable[187]), decodeString(stringTable[4], stringTable[4] | 0x5c0, 68));
	}

	public void setApproachEndHour(String time) {
		properties.setProperty(decodeString(stringTable[366], 1184, -stringTable[187]), time + "");
	}

	public String getApproachEndHour() {
		return properties.getProperty(decodeString(stringTable[366], 1184, -stringTable[187]), decodeString(stringTable[4], stringTable[4] | 0x5c0, 68));
	}

	public void setMaybeParkWakeInterval(String timePeriod) {
		properties.setProperty(decodeString(stringTable[826], 491, stringTable[689]), timePeriod + "");
	}

	public String getMaybeParkWakeInterval() {
		return properties.getProperty(decodeString(stringTable[826], 491, stringTable[689]), decodeString(stringTable[4], stringTable[4] | 0x5c0, 68));
	}

	public void setDrivingWakeInterval(String timePeriod) {
		properties.setProperty(decodeString(stringTable[505], 1390, stringTable[810]), timePeriod + "");
	}

	public String getDrivingWakeInterval() {
		return properties.getProperty(decodeString(stringTable[505], 1390, stringTable[810]), decodeString(stringTable[4], stringTable[4] | 0x5c0, 68));
	}

	public void setParkWakeInterval(String timePeriod) {
		properties.setProperty(decodeString(stringTable[68], 973, stringTable[73]), timePeriod + "");
	}

	public String getParkWakeInterval() {
		return properties.getProperty(decodeString(stringTable[68], 973, stringTable[73]), decodeString(stringTable[4], stringTable[4] | 0x5c0, 68));
	}

	public void setStillWakeInterval(String timePeriod) {
		properties.setProperty(decodeString(stringTable[14], 1248, stringTable[508]), timePeriod + "");
	}

	public String getStillWakeInterval() {
		return properties.getProperty(decodeString(stringTable[14], 1248, stringTable[508]), decodeString(stringTable[4], stringTable[4] | 0x5c0, 68));
	}

	public void setMovingWakeInterval(String timePeriod) {
		properties.setProperty(decodeString(stringTable[149], 265, stringTable[689]), timePeriod + "");
	}

	public String getMovingWakeInterval() {
		return properties.getProperty(decodeString(stringTable[149], 265, stringTable[689]), decodeString(stringTable[4], stringTable[4] | 0x5c0, 68));
	}

	/**
	 * decodeKey here is -stringTable[273], an entry no other setting uses, unlike the
	 * -stringTable[187] shared by many approach settings.
	 */
	public void setEnableApproachReport(String enableApproachReport) {
		properties.setProperty(decodeString(stringTable[423], 769, -stringTable[273]), enableApproachReport + "");
	}

	public String getEnableApproachReport() {
		return properties.getProperty(decodeString(stringTable[423], 769, -stringTable[273]), decodeString(stringTable[4], stringTable[4] | 0x5c0, 68));
	}

	public void setNetworkLocationInterval(String timePeriod) {
		properties.setProperty(decodeString(stringTable[1316], stringTable[1316] | 0x269, stringTable[940]), timePeriod + "");
	}

	public String getNetworkLocationInterval() {
		return properties.getProperty(decodeString(stringTable[1316], stringTable[1316] | 0x269, stringTable[940]), decodeString(stringTable[4], stringTable[4] | 0x5c0, 68));
	}

	public void setNetworkLocationDistance(String Distance) {
		properties.setProperty(decodeString(stringTable[1316], 597, stringTable[940]), Distance + "");
	}

	public String getNetworkLocationDistance() {
		return properties.getProperty(decodeString(stringTable[1316], 597, stringTable[940]), decodeString(stringTable[4], stringTable[4] | 0x5c0, 68));
	}

	public void setIsAccUpdate(String isAccUpdate) {
		properties.setProperty(decodeString(stringTable[191], 471, stringTable[330]), isAccUpdate + "");
	}

	public String getIsAccUpdate() {
		return properties.getProperty(decodeString(stringTable[191], 471, stringTable[330]), decodeString(stringTable[4], stringTable[4] | 0x5c0, 68));
	}

	public void setIsbToothUpdate(String isBtUpdate) {
		properties.setProperty(decodeString(stringTable[62], 1270, stringTable[330]), isBtUpdate + "");
	}

	public String getIsbToothUpdate() {
		return properties.getProperty(decodeString(stringTable[62], 1270, stringTable[330]), decodeString(stringTable[4], stringTable[4] | 0x5c0, 68));
	}

	public void setGpsOnUpdate(String time) {
		properties.setProperty(decodeString(stringTable[191], stringTable[191] | 0x400, stringTable[100]), time + "");
	}

	public String getGpsOnUpdate() {
		return properties.getProperty(decodeString(stringTable[191], stringTable[191] | 0x400, stringTable[100]), decodeString(stringTable[4], stringTable[4] | 0x5c0, 68));
	}

	public void setTimeSinceInstallUpdate(String time) {
		properties.setProperty(decodeString(stringTable[81], 1115, stringTable[183]), time + "");
	}

	public String getTimeSinceInstallUpdate() {
		return properties.getProperty(decodeString(stringTable[81], 1115, stringTable[183]), decodeString(stringTable[4], stringTable[4] | 0x5c0, 68));
	}

	public void setNetOnUpdate(String time) {
		properties.setProperty(decodeString(stringTable[191], 540, stringTable[940]), time + "");
	}

	public String getNetOnUpdate() {
		return properties.getProperty(decodeString(stringTable[191], 540, stringTable[940]), decodeString(stringTable[4], stringTable[4] | 0x5c0, 68));
	}

	public void setParksUpdate(String n) {
		properties.setProperty(decodeString(stringTable[191], 1400, stringTable[73]), n + "");
	}

	public String getParksUpdate() {
		return properties.getProperty(decodeString(stringTable[191], 1400, stringTable[73]), decodeString(stringTable[4], stringTable[4] | 0x5c0, 68));
	}

	public void setWorkMode(String time) {
		properties.setProperty(decodeString(stringTable[5], 905, stringTable[0]), time + "");
	}

	public String getWorkMode() {
		return properties.getProperty(decodeString(stringTable[5], 905, stringTable[0]), decodeString(stringTable[4], stringTable[4] | 0x5c0, 68));
	}

	public void setTrafficInterval(String timePeriod) {
		properties.setProperty(decodeString(stringTable[366], 213, stringTable[183]), timePeriod + "");
	}

	public String getTrafficInterval() {
		return properties.getProperty(decodeString(stringTable[366], 213, stringTable[183]), decodeString(stringTable[4], stringTable[4] | 0x5c0, 68));
	}

	public void setPowerConsamptionsAverage(String n) {
		properties.setProperty(decodeString(stringTable[779], 167, stringTable[73]), n + "");
	}

	public String getPowerConsamptionsAverage() {
		return properties.getProperty(decodeString(stringTable[779], 167, stringTable[73]), decodeString(stringTable[4], stringTable[4] | 0x5c0, 68));
	}

	public void setPowerConsamptionsMin(String n) {
		properties.setProperty(decodeString(stringTable[423], 889, stringTable[73]), n + "");
	}

	public String getPowerConsamptionsMin() {
		return properties.getProperty(decodeString(stringTable[423], 889, stringTable[73]), decodeString(stringTable[4], stringTable[4] | 0x5c0, 68));
	}

	public void setPowerConsamptionsMax(String n) {
		properties.setProperty(decodeString(stringTable[423], stringTable[423] | 0x1ac, stringTable[73]), n + "");
	}

	public String getPowerConsamptionsMax() {
		return properties.getProperty(decodeString(stringTable[423], stringTable[423] | 0x1ac, stringTable[73]), decodeString(stringTable[4], stringTable[4] | 0x5c0, 68));
	}

	public void setTotalCpuTime(String n) {
		properties.setProperty(decodeString(stringTable[86], 958, stringTable[183]), n + "");
	}

	public String getTotalCpuTime() {
		return properties.getProperty(decodeString(stringTable[86], 958, stringTable[183]), decodeString(stringTable[4], stringTable[4] | 0x5c0, 68));
	}

	public void setTotalDataSent(String n) {
		properties.setProperty(decodeString(stringTable[94], 503, stringTable[183]), n + "");
	}

	public String getTotalDataSent() {
		return properties.getProperty(decodeString(stringTable[94], 503, stringTable[183]), decodeString(stringTable[4], stringTable[4] | 0x5c0, 68));
	}

	public void setTotalServerWake(String n) {
		properties.setProperty(decodeString(stringTable[366], 461, stringTable[183]), n + "");
	}

	public String getTotalServerWake() {
		return properties.getProperty(decodeString(stringTable[366], 461, stringTable[183]), decodeString(stringTable[4], stringTable[4] | 0x5c0, 68));
	}

	public void setTotalNetLocationUpdates(String n) {
		properties.setProperty(decodeString(stringTable[1316], 1457, stringTable[183]), n + "");
	}

	public String getTotalNetLocationUpdates() {
		return properties.getProperty(decodeString(stringTable[1316], 1457, stringTable[183]), decodeString(stringTable[4], stringTable[4] | 0x5c0, 68));
	}

	public void setTotalGpsTime(String n) {
		properties.setProperty(decodeString(stringTable[86], 93, stringTable[183]), n + "");
	}

	public String getTotalGpsTime() {
		return properties.getProperty(decodeString(stringTable[86], 93, stringTable[183]), decodeString(stringTable[4], stringTable[4] | 0x5c0, 68));
	}

	public void setAccelerometerInterval(String n) {
		properties.setProperty(decodeString(stringTable[826], 82, -stringTable[187]), n + "");
	}

	public String getAccelerometerInterval() {
		return properties.getProperty(decodeString(stringTable[826], 82, -stringTable[187]), decodeString(stringTable[4], stringTable[4] | 0x5c0, 68));
	}

	/**
	 * stringTable[4] serves as the start here. Elsewhere it is the length of the shared default,
	 * the separators and the record terminator, so that one entry shapes many strings.
	 */
	public void setWakingRate(String n) {
		properties.setProperty(decodeString(stringTable[11], stringTable[4], stringTable[0]), n + "");
	}

	public String getWakingRate() {
		return properties.getProperty(decodeString(stringTable[11], stringTable[4], stringTable[0]), decodeString(stringTable[4], stringTable[4] | 0x5c0, 68));
	}

	public void setDrivePosition(String drivePosition) {
		properties.setProperty(decodeString(stringTable[94], stringTable[94] | 0x233, stringTable[810]), drivePosition);
	}

	public String getDrivePosition() {
		return properties.getProperty(decodeString(stringTable[94], stringTable[94] | 0x233, stringTable[810]));
	}

	/**
	 * Server addresses are stored verbatim, without default or format check. Each getter returns
	 * null until its setter has run.
	 */
	public void setParkingServerAddr(String parksAddr) {
		properties.setProperty(decodeString(stringTable[14], 302, stringTable[73]), parksAddr);
	}

	public String getParkingServerAddr() {
		return properties.getProperty(decodeString(stringTable[14], 302, stringTable[73]));
	}

	public void setTestServerAddr(String serverAddr) {
		properties.setProperty(decodeString(stringTable[62], 1148, stringTable[183]), serverAddr);
	}

	public String getTestServerAddr() {
		return properties.getProperty(decodeString(stringTable[62], 1148, stringTable[183]));
	}

	public void setKeepAliveServerAddr(String serverAddr) {
		properties.setProperty(decodeString(stringTable[505], 199, stringTable[1015]), serverAddr);
	}

	public String getKeepAliveServerAddr() {
		return properties.getProperty(decodeString(stringTable[505], 199, stringTable[1015]));
	}

	public void setParkingLotsServerAddr(String parkingLotsServerAddr) {
		properties.setProperty(decodeString(stringTable[826], 750, stringTable[73]), parkingLotsServerAddr);
	}

	public String getParkingLotsServerAddr() {
		return properties.getProperty(decodeString(stringTable[826], 750, stringTable[73]));
	}

	public void setHyperLocalServerAddr(String hyperLocalServerAddr) {
		properties.setProperty(decodeString(stringTable[423], 1078, stringTable[1421]), hyperLocalServerAddr);
	}

	public String getHyperLocalServerAddr() {
		return properties.getProperty(decodeString(stringTable[423], 1078, stringTable[1421]));
	}

	public void setTrafficServerAddr(String trafficServerAddr) {
		properties.setProperty(decodeString(stringTable[14], stringTable[14] | 0x58b, stringTable[183]), trafficServerAddr);
	}

	public String getTrafficServerAddr() {
		return properties.getProperty(decodeString(stringTable[14], stringTable[14] | 0x58b, stringTable[183]));
	}

	public void setDisableOutOfCountry(String str) {
		properties.setProperty(decodeString(stringTable[505], 1024, stringTable[810]), str);
	}

	public String getDisableOutOfCountry() {
		return properties.getProperty(decodeString(stringTable[505], 1024, stringTable[810]));
	}

	/**
	 * stringTable[68] is both length and start, so changing that entry changes how many bytes are
	 * read and where they are read from.
	 */
	public void setHeavyRunningRate(String str) {
		properties.setProperty(decodeString(stringTable[68], stringTable[68], stringTable[1421]), str);
	}

	public String getHeavyRunningRate() {
		return properties.getProperty(decodeString(stringTable[68], stringTable[68], stringTable[1421]));
	}

	public String getCpuStatusString() {
		return properties.getProperty(decodeString(stringTable[366], 860, stringTable[7]));
	}

	public void setCpuStatusString(String cpuStatusString) {
		properties.setProperty(decodeString(stringTable[366], 860, stringTable[7]), cpuStatusString);
	}

	/**
	 * keyMask & 0x394 is 0x90, 144, with the initial keyMask, and it is recomputed on every call
	 * like the other keyMask-based starts.
	 */
	public void setApproachStatusString(String approachStatusString) {
		properties.setProperty(decodeString(stringTable[423], keyMask & 0x394, -stringTable[187]), approachStatusString);
	}

	public String getApproachStatusString() {
		return properties.getProperty(decodeString(stringTable[423], keyMask & 0x394, -stringTable[187]));
	}

	/**
	 * Both start and decodeKey are read from the table on each call, entries 1309 and 154, so this
	 * key depends on three separate places in stringTable.
	 */
	public void setUndergroundStatusString(String undergroundStatusString) {
		properties.setProperty(decodeString(stringTable[1316], stringTable[1309], stringTable[154]), undergroundStatusString);
	}

	public String getUndergroundStatusString() {
		return properties.getProperty(decodeString(stringTable[1316], stringTable[1309], stringTable[154]));
	}

	public void setBarometerStatusString(String barometerStatusString) {
		properties.setProperty(decodeString(stringTable[826], 826, stringTable[169]), barometerStatusString);
	}

	public String getBarometerStatusString() {
		return properties.getProperty(decodeString(stringTable[826], 826, stringTable[169]));
	}

	/**
	 * Empties the map. Every isPlay... method turns false, String getters return null or their
	 * defaults, and numeric getters parse their defaults.
	 */
	public void reset() {
		properties.clear();
	}

	/**
	 * Builds the text that loadFromString reads. StringBuffer is the synchronized builder, and an
	 * empty map gives the empty string.
	 */
	public String saveToString() {
		StringBuffer sb = new StringBuffer();
		// propertyNames would also list keys from a defaults table, but this map was built without
		// one. Its order follows the hash table, not insertion order, so record order in the
		// output is not the order in which values were set.
		Enumeration<?> e = properties.propertyNames();
		while (e.hasMoreElements()) {
			// Entries are only ever added through setProperty, so every key is a String and the
			// cast cannot fail.
			String currName = (String) e.nextElement();
			// Each record is key, decoded separator, value, then a decoded record terminator. A
			// value that contains the terminator splits into extra records, which loadFromString
			// joins back on.
			sb.append(currName).append(decodeString(stringTable[4], stringTable[4] | 0x58b, -stringTable[1200])).append(properties.getProperty(currName)).
				append(decodeString(stringTable[4], stringTable[4] | 0x5cd, 106));
		}
		return sb.toString();
	}

	/**
	 * Replaces the whole map with the records in input, so values set earlier that are absent from
	 * input are lost. Null input throws NullPointerException from the StringTokenizer constructor
	 * after the map was already cleared. An empty string leaves the map empty.
	 */
	public void loadFromString(String input) {
		properties.clear();
		// StringTokenizer treats each character of the decoded terminator as its own delimiter and
		// skips empty tokens. A run of delimiter characters therefore yields no empty records, and
		// the join below restores one terminator wherever a value's break was.
		StringTokenizer records = new StringTokenizer(input, decodeString(stringTable[4], stringTable[4] | 0x5cd, 106));
		String key = null;
		while (records.hasMoreTokens()) {
			String s = records.nextToken();
			// Only the first '=' splits a record. A value may hold further '=' and stays whole,
			// while a key holding '=' would be cut there and its rest moved into the value.
			int ind = s.indexOf('=');
			// A record with no '=' is the rest of the previous value, split off at a line break
			// that the value itself held; it is joined back on.
			if (ind < 0) {
				// key still names the last keyed record, so this text is appended to that value
				// with the terminator restored between them. If the very first record has no '=',
				// key is null and the Properties call throws NullPointerException.
				properties.setProperty(key, properties.getProperty(key) + decodeString(stringTable[4], stringTable[4] | 0x5cd, 106) + s);
				continue;
			}
			key = s.substring(0, ind);
			// Takes everything after the '=', and gives "" when the record ends there, so an empty
			// value survives a round trip.
			String value = s.substring(ind + 1, s.length());
			// A later record with an already-seen key overwrites the earlier value, since
			// setProperty replaces.
			properties.setProperty(key, value);
		}
	}

	/**
	 * Static, not final, and declared after stringTable. It is set during class initialization,
	 * before any instance method can reach decodeString, and no code here assigns it, so every use
	 * sees 0xF9. It feeds the keys of playSoundParkingSpot2, setGPSTime and
	 * setApproachStatusString and the separator of setStateColor and setRestartCounterSeconds.
	 */
	private static int keyMask = 0xF9;

	// Rebuilds an obfuscated string from the difference-encoded bytes of stringTable.
	private static String decodeString(int len, int start, int decodeKey) {
		// The first output byte is 116 - decodeKey. Each later byte subtracts one table entry and
		// 4 from the previous value, so raising decodeKey by one lowers every output byte by one,
		// modulo 256.
		int value = 116 - decodeKey;
		byte[] table = stringTable;
		// len counts table steps, not characters: the result has len + 1 characters, the first
		// from decodeKey alone. For len 2 the loop reads two entries and returns three characters.
		// A negative len gives an empty or negative-size array and throws.
		int count = len + 1;
		// Positions count back from 1523: start 1000 begins at index 523 and reads upward, so a
		// larger start means an earlier position. With len at least 1, a start above 1523 or a
		// range past the array's end throws ArrayIndexOutOfBoundsException.
		int index = 1523 - start;
		byte[] tempStr = new byte[count];
		int last = count - 1;
		int i;
		if (table == null) {
			i = 0;
			value = -index + value - 4;
			index++;
		} else {
			i = 0;
		}
		// Each byte is stored before the end test, so the byte at index last is written before
		// returning, and len 0 returns at once with only the decodeKey byte.
		while (true) {
			// The cast keeps the low 8 bits, so value may run far outside the byte range; for
			// example, 300 is stored as 44 and -1 as 255 read unsigned.
			tempStr[i] = (byte) value;
			if (i == last) {
				// new String(bytes, 0) sets every char's high byte to zero, so each char is its
				// byte read as unsigned, 0 to 255, whatever the platform charset. intern makes
				// keys built at different call sites from equal bytes the same String object.
				return new String(tempStr, 0).intern();
			}
			i++;
			// value is an int that is never masked and drifts with every step; only the cast when
			// storing limits what lands in the output.
			value = -table[index] + value - 4;
			index++;
		}
	}
}
