package fenronor.pd.common;

import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Wrapper to operate the Options screen data structure
 */
public class OptionsData {

	/** properties list which contains all options */
	private Properties properties = new Properties();

	/** 
	 * GPS checked flag
	 * 
	 * @return the gpsChecked
	 */
	public boolean isGPSChecked() {
		// The getter and the setter must build the key from exactly the same decrypt arguments, or
		// a stored value is never read back. The second argument is the default returned when the
		// key is absent, and Boolean.valueOf yields true only for "true", ignoring case, so any
		// other stored text reads as false.
		return Boolean.valueOf(properties.getProperty(decrypt(encodedStrings[151], encodedStrings[151], 156), decrypt(encodedStrings[66], -encodedStrings[220], -encodedStrings[220] | 0xa3))).booleanValue();
	}

	/**
	 * check or uncheck GPS checkbox
	 * 
	 * @param gpsChecked
	 *            true / false
	 */
	public void setGPSChecked(boolean gpsChecked) {
		properties.setProperty(decrypt(encodedStrings[151], encodedStrings[151], 156), Boolean.toString(gpsChecked));
	}

	/** 
	 * Scr On checked flag 
	 * 
	 * @return the screenChecked 
	 */
	public boolean isScrOnChecked() {
		return Boolean.valueOf(properties.getProperty(decrypt(encodedStrings[151], -encodedStrings[27], 225), decrypt(encodedStrings[66], -encodedStrings[220], -encodedStrings[220] | 0xa3))).booleanValue();
	}

	/**
	 * check or uncheck Scr ON checkbox
	 * 
	 * @param screenChecked
	 *            true / false
	 */
	public void setScrOnChecked(boolean screenChecked) {
		properties.setProperty(decrypt(encodedStrings[151], -encodedStrings[27], 225), Boolean.toString(screenChecked));
	}

	/** 
	 * APPAR checked flag
	 * 
	 * @return the appChecked
	 */
	public boolean isApprChecked() {
		return Boolean.valueOf(properties.getProperty(decrypt(encodedStrings[151], encodedStrings[151] + 1, 101), decrypt(encodedStrings[66], -encodedStrings[220], -encodedStrings[220] | 0xa3))).booleanValue();
	}

	/**
	 * check or uncheck APPAR checkbox
	 * 
	 * @param appChecked
	 *            true / false
	 */
	public void setApprChecked(boolean appChecked) {
		properties.setProperty(decrypt(encodedStrings[151], encodedStrings[151] + 1, 101), Boolean.toString(appChecked));
	}

	/** 
	 * APPAR2 checked flag
	 * 
	 * @return the app2Checked
	 */
	public boolean isAppr2Checked() {
		return Boolean.valueOf(properties.getProperty(decrypt(encodedStrings[151], -encodedStrings[27], encodedStrings[25]), decrypt(encodedStrings[66], -encodedStrings[220], -encodedStrings[220] | 0xa3))).booleanValue();
	}

	/**
	 * check or uncheck App2 checkbox
	 * 
	 * @param app2Checked
	 *            true / false
	 */
	public void setAppr2Checked(boolean app2Checked) {
		properties.setProperty(decrypt(encodedStrings[151], -encodedStrings[27], encodedStrings[25]), Boolean.toString(app2Checked));
	}

	/** 
	 * STATE checked flag
	 * 
	 * @return the stateChecked
	 */
	public boolean isStateChecked() {
		return Boolean.valueOf(properties.getProperty(decrypt(encodedStrings[151], -encodedStrings[27], -encodedStrings[27] | 0x82), decrypt(encodedStrings[66], -encodedStrings[220], -encodedStrings[220] | 0xa3))).booleanValue();
	}

	/**
	 * check or uncheck STATE checkbox
	 * 
	 * @param appChecked
	 *            true / false
	 */
	public void setStateChecked(boolean appChecked) {
		properties.setProperty(decrypt(encodedStrings[151], -encodedStrings[27], -encodedStrings[27] | 0x82), Boolean.toString(appChecked));
	}

	/** 
	 * ERR checked flag
	 * 
	 * @return the errChecked
	 */
	public boolean isErrChecked() {
		return Boolean.valueOf(properties.getProperty(decrypt(encodedStrings[151], encodedStrings[151], 202), decrypt(encodedStrings[66], -encodedStrings[220], -encodedStrings[220] | 0xa3))).booleanValue();
	}

	/**
	 * check or uncheck ERR checkbox
	 * 
	 * @param errChecked
	 *            true / false
	 */
	public void setErrChecked(boolean errChecked) {
		properties.setProperty(decrypt(encodedStrings[151], encodedStrings[151], 202), Boolean.toString(errChecked));
	}

	/** 
	 * WALK checked flag
	 * 
	 * @return the walkChecked
	 */
	public boolean isWalkChecked() {
		return Boolean.valueOf(properties.getProperty(decrypt(encodedStrings[151], encodedStrings[151] + 1, 131), decrypt(encodedStrings[66], -encodedStrings[220], -encodedStrings[220] | 0xa3))).booleanValue();
	}

	/**
	 * check or uncheck WALK checkbox
	 * 
	 * @param walkChecked
	 *            true / false
	 */
	public void setWalkChecked(boolean walkChecked) {
		properties.setProperty(decrypt(encodedStrings[151], encodedStrings[151] + 1, 131), Boolean.toString(walkChecked));
	}

	/** 
	 * MOVE checked flag
	 * 
	 * @return the moveChecked
	 */
	public boolean isMoveChecked() {
		return Boolean.valueOf(properties.getProperty(decrypt(encodedStrings[151], encodedStrings[151] + 1, encodedStrings[111]), decrypt(encodedStrings[66], -encodedStrings[220], -encodedStrings[220] | 0xa3))).booleanValue();
	}

	/**
	 * check or uncheck MOVE checkbox
	 * 
	 * @param moveChecked
	 *            true / false
	 */
	public void setMoveChecked(boolean moveChecked) {
		properties.setProperty(decrypt(encodedStrings[151], encodedStrings[151] + 1, encodedStrings[111]), Boolean.toString(moveChecked));
	}

	/** 
	 * Show no gps notification on boot checked flag
	 * 
	 * @return the showNoGpsNotificationOnBoot
	 */
	public boolean isShowNoGpsNotificationOnBoot() {
		return Boolean.valueOf(properties.getProperty(decrypt(encodedStrings[151], encodedStrings[3] -1 , 174), decrypt(encodedStrings[66], -encodedStrings[220], -encodedStrings[220] | 0xa3))).booleanValue();
	}

	/**
	 * Set Show no gps notification on boot checked flag 
	 * @param showNoGpsNotificationOnBoot
	 */
	public void setShowNoGpsNotificationOnBoot(boolean showNoGpsNotificationOnBoot) {
		properties.setProperty(decrypt(encodedStrings[151], encodedStrings[3] -1 , 174), Boolean.toString(showNoGpsNotificationOnBoot));
	}

	/** 
	 * Show Parking Notification checked flag
	 * 
	 * @return the showParkingNotification
	 */
	public boolean isShowParkingNotification() {
		return Boolean.valueOf(properties.getProperty(decrypt(encodedStrings[151], encodedStrings[18], encodedStrings[18] >>> 1), decrypt(encodedStrings[66], -encodedStrings[220], -encodedStrings[220] | 0xa3))).booleanValue();
	}

	/**
	 * Set Show Parking Notification checked flag 
	 * @param showParkingNotification
	 */
	public void setShowParkingNotification(boolean showParkingNotification) {
		properties.setProperty(decrypt(encodedStrings[151], encodedStrings[18], encodedStrings[18] >>> 1), Boolean.toString(showParkingNotification));
	}

	/** 
	 * Show out of parking notification checked flag
	 * 
	 * @return the showOutOfParkingNotification
	 */
	public boolean isShowOutOfParkingNotification() {
		return Boolean.valueOf(properties.getProperty(decrypt(encodedStrings[151], encodedStrings[3], -encodedStrings[128]), decrypt(encodedStrings[66], -encodedStrings[220], -encodedStrings[220] | 0xa3))).booleanValue();
	}

	/**
	 * Set Show out of parking notification checked flag 
	 * @param showOutOfParkingNotification
	 */
	public void setShowOutOfParkingNotification(boolean showOutOfParkingNotification) {
		properties.setProperty(decrypt(encodedStrings[151], encodedStrings[3], -encodedStrings[128]), Boolean.toString(showOutOfParkingNotification));
	}

	/** 
	 * Speed cam alerts notification is over flag
	 * 
	 * @return the speedCamAlertOver 
	 */
	public boolean isSpeedCamAlertOver() {
		return Boolean.valueOf(properties.getProperty(decrypt(encodedStrings[151], -encodedStrings[4], 113), decrypt(encodedStrings[66], -encodedStrings[220], -encodedStrings[220] | 0xa3))).booleanValue();
	}

	/**
	 * Set the Speed cam alerts notification is over flag 
	 * @param speedCamAlertOver
	 */
	public void setSpeedCamAlertOver(boolean speedCamAlertOver) {
		properties.setProperty(decrypt(encodedStrings[151], -encodedStrings[4], 113), Boolean.toString(speedCamAlertOver));
	}

	/** 
	 * Speed cam notification flag
	 * 
	 * @return the speedCamNotification 
	 */
	public boolean isSpeedCamNotification() {
		// Unlike the other flags, this default is decoded from different arguments, so its absent
		// value can differ from theirs.
		return Boolean.valueOf(properties.getProperty(decrypt(encodedStrings[151], -encodedStrings[130], flags & 0x1d4), decrypt(encodedStrings[178] -1, encodedStrings[32], encodedStrings[127]))).booleanValue();
	}

	/**
	 * Set the Speed cam notification flag 
	 * @param speedCamNotification
	 */
	public void setSpeedCamNotification(boolean speedCamNotification) {
		properties.setProperty(decrypt(encodedStrings[151], -encodedStrings[130], flags & 0x1d4), Boolean.toString(speedCamNotification));
	}

	/** 
	 * Client version 
	 * 
	 * @return the clientVersion 
	 */
	public String getClientVersion() {
		// The client version is returned as stored, with a decoded default when no version has
		// been set.
		return properties.getProperty(decrypt(encodedStrings[29], encodedStrings[29] -5, 213), decrypt(encodedStrings[208], encodedStrings[32], encodedStrings[32] |0xa8));
	}

	/**
	 * Set the client version
	 * @param clientVersion
	 */
	public void setClientVersion(String clientVersion) {
		// Properties.setProperty throws NullPointerException for a null clientVersion.
		properties.setProperty(decrypt(encodedStrings[29], encodedStrings[29] -5, 213), clientVersion);
	}

	/**
	 * Save Options data to string
	 * 
	 * @return the string contains the options data
	 */
	public String saveToString() {
		final StringBuffer buffer = new StringBuffer();
		String val;
		// The entry order follows the Properties enumeration, which is not fixed, so two saves of
		// equal data can produce different strings.
		for (final Enumeration<?> e = properties.propertyNames(); e.hasMoreElements();) {
			val = (String) e.nextElement();
			// The trailing separator must stay the same as the delimiter used in loadFromString. A
			// key or value that contains that delimiter splits into extra tokens on load.
			buffer.append(val).append(decrypt(-encodedStrings[6], encodedStrings[178] -1, encodedStrings[178] -1 |0xe1)).append(properties.getProperty(val)).append(decrypt(flags & 0x1ef, encodedStrings[178] -1, encodedStrings[111]));
		}
		return buffer.toString();
	}

	/**
	 * Load from the string
	 * 
	 * @param string
	 *            the string with options data
	 */
	public void loadFromString(String string) {
		// Loading replaces all current options rather than adding to them.
		properties.clear();
		// StringTokenizer skips empty tokens, so repeated or trailing delimiters add no entries,
		// and an empty string leaves the options empty.
		StringTokenizer st = new StringTokenizer(string, decrypt(flags & 0x1ef, encodedStrings[178] -1, encodedStrings[111]));
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			// Only the first '=' splits key from value, so a value may contain '=' but a key may
			// not. A token with no '=' gives -1 here and makes substring throw
			// StringIndexOutOfBoundsException.
			int pos = token.indexOf('=');
			String key = token.substring(0, pos);
			String val = token.substring(pos + 1, token.length());
			properties.setProperty(key, val);
		}
	}

	/**
	 * Merges the given options data into this one. Overrides the existing values.
	 * 
	 * @param data
	 *            the options data to merge
	 */
	public void merge(OptionsData data) {
		String key;
		// Entries only present in this object are kept; keys present in both take the value from
		// data.
		for (final Enumeration<?> e = data.properties.propertyNames(); e.hasMoreElements();) {
			key = (String) e.nextElement();
			final String val = data.properties.getProperty(key);
			// Skipping nulls keeps setProperty from throwing on a name that has no string value.
			if (val != null) {
				properties.setProperty(key, val);
			}
		}
	}
	
	private static final byte[] encodedStrings = {52, 27, -29, 29, -18, 42, -55, -8, -10, 56, -25, -45, -5, -6, -16, -2, -7, -18,
			24, -29, -15, -16, 31, -25, -25, -1, -6, -13, -1, 17, -41, -13, 3, -5, -11, -2, -6, -27, 3, -14, -7, -6,
			-11, 8, -18, 30, -42, -15, 9, 26, -45, -5, -6, -16, -2, -7, -18, 24, -29, -15, -16, 32, -46, -7, 29, -31,
			14, -25, -25, -1, -6, -13, -1, 17, -41, -13, 3, -5, -11, -2, -6, -27, 3, -14, -7, -18, 24, -37, 3, -8, -7,
			25, -38, -20, 23, -41, -13, 3, -5, -11, -2, -6, -27, 3, -14, -7, -18, 42, -55, -8, -10, 39, -45, -5, -6,
			-16, -2, -7, -18, 24, -37, 3, -8, -7, 25, -38, -20, 36, -51, -1, -21, -10, 29, -47, 9, -21, -18, 20, -18,
			-19, -7, 32, -45, -5, -6, -16, -2, -7, -18, 24, -41, 11, -27, 7, 26, -45, -5, -6, -16, -2, -7, -18, 36, -17,
			-11, 8, -45, -5, -6, -16, -2, -7, -3, -19, -15, 6, -41, -7, 1, -18, 24, -29, -15, -16, 33, -41, 32, -49,
			-11, 29, -41, -13, 3, -5, -11, -2, -6, -27, 3, -14, -7, 23, -39, 36, -53, -8, -13, -18, 38, -53, -8, 39,
			-45, -5, -6, -16, -2, -7, -17, -5, -4, -17, -14, 22, -23, -21, -9, 2, -14, -7, -18, 24, -24, -23, 27, -39,
			35, -45, -5, -6, -16, -2, -7};
	/**
	 * This is read inside key expressions such as flags & 0x1d4, so any change to it also changes
	 * the keys those getters and setters use.
	 */
	private static int flags = 122;

	/**
	 * Decodes a string of arrayIndex + 1 characters from encodedStrings,
	 * reading the deltas that follow position index + 4.
	 */
	private static String decrypt( int variant, int arrayIndex, int index ) {
		int shift = index+4;
		byte[] data = encodedStrings;
		// The first character is 116 minus variant; each later one is the previous character minus
		// data[shift] minus 8, with shift starting at index + 5. A call that reads past the end of
		// encodedStrings throws ArrayIndexOutOfBoundsException.
		int target = 116 - variant;
		// The result has arrayIndex + 1 characters. A length of 0 throws at the first store into
		// b, and a negative length throws NegativeArraySizeException.
		int length = arrayIndex+1;
		byte[] b = new byte[length];
		int j;
		if( data == null ) {
			j = 0;
			target = -length + shift - 8;
		} else {
			j = 0;
		}
		while( true ) {
			shift++;
			b[j] = (byte) target;
			if( ++j == length ) {
				// The deprecated String(byte[], int) constructor with a high byte of 0 maps each
				// byte to one char in the range 0 to 255, so every decoded key is plain
				// single-byte text.
				return new String( b, 0 );
			}
			target = -data[shift] + target - 8;
		}
	}
}
