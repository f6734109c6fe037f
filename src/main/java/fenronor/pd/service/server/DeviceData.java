package fenronor.pd.service.server;

import android.os.Build;

/**
 * Device description helpers; the string pieces come from decodeString over the byte table, with
 * the Build fields appended.
 */
public class DeviceData {

	private String decodedValue;


    private static final byte encodedStrings[] = {19, -25, -24, 17, -44, -28, 2, -5, -13, 22, -40, -30, 8, -56, -1, -25, -8, -5, -6, 57};
    private static int seed = 188;
	
	public DeviceData() {
            decodedValue = decodeString(seed & 0xf, encodedStrings[14], encodedStrings[14] + 1).intern();
	}
	
	public static String getDeviceOS() {
        return decodeString(11, encodedStrings[12], encodedStrings[6]).intern() + Build.VERSION.RELEASE;
	}
	
	public static String DeviceType() {
        return Build.MANUFACTURER + decodeString(encodedStrings[14] + 1, encodedStrings[14], encodedStrings[14] & 9).intern() + Build.MODEL;
	}

    // Decodes an obfuscated string from the encoded byte table.
    private static String decodeString(int start, int end, int length) {
        // Buffer length is 10 - length, so length must stay below 10 or the array size is zero or
        // negative.
        int size = 10 - length;
        int value = start * 3 + 32;
        int index = end + 4;
        byte encoded[] = encodedStrings;
        byte buffer[] = new byte[size];
        int lastIndex = size - 1;
        int i = 0;
        if (encoded == null) {
            value = -index + value - 11;
        }

        // Each pass emits one byte, then derives the next from the table entry at the next index.
        // The index must stay inside encodedStrings.
        while (true) {
            buffer[i] = (byte) value;
            if (i == lastIndex) {
                // This String constructor puts 0 in each char's high byte, so every char falls
                // between 0 and 255.
                return new String(buffer, 0);
            }
            i++;
            index++;
            value = -encoded[index] + value - 11;
        }
    }
}
