package fenronor.pd.service.util;

import android.content.Context;
import android.provider.Settings;

/**
 * The Class DeviceUUID.
 */
public class DeviceUUID {

    private static final byte[] encodedData = {
            (byte) 0x05, (byte) 0xB2, (byte) 0x89, (byte) 0x28, (byte) 0xFE, (byte) 0xFE, (byte) 0xFE, (byte) 0xFE,
            (byte) 0xFE, (byte) 0xFE, (byte) 0xFE, (byte) 0xFE, (byte) 0xFE, (byte) 0xFE, (byte) 0xFE, (byte) 0xFE,
            (byte) 0xFE, (byte) 0xFE, (byte) 0xFE, (byte) 0x0B, (byte) 0xF4, (byte) 0x0C, (byte) 0xFB, (byte) 0xF8,
            (byte) 0xF9, (byte) 0xF9, (byte) 0x08, (byte) 0xF9
    };

    private static int seed = 178;

    private String deviceId = null;

    public DeviceUUID(Context context) {
        getDeviceIdAndroid(context);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void getDeviceIdAndroid(Context context) {
        // The value is a fixed prefix followed by the secure setting read from the content
        // resolver. If that setting is absent, concatenation inserts the text "null" after the
        // prefix.
        deviceId = decode(1, 0, 1).intern() + Settings.Secure.getString(context.getContentResolver(), decode(0, 1, 0).intern());
    }

    /**
     * Returns 10 + 6 * offsetConstant characters. The first is 48 + 49 * chunkSizeMultiplier. Each
     * later one adds the next table byte plus 2 to the running value, cut to 8 bits.
     */
    private static String decode(int offsetConstant, int chunkSizeMultiplier, int addValueMultiplier) {
        byte[] data = encodedData;
        int position = 4 + 15 - (addValueMultiplier * 15);
        byte[] decodedStringBytes = new byte[10 + (offsetConstant * 6)];
        int lastIndex = decodedStringBytes.length - 1;
        int i = 0;
        int addData = 48 + (chunkSizeMultiplier * 49);
        // encodedData is final and non-null, so this branch never runs.
        if (data == null) {
            addData = lastIndex + position + 2;
            position++;
        }
        while (true) {
            decodedStringBytes[i] = (byte) addData;
            if (i == lastIndex) {
                break;
            }
            i++;
            addData = data[position] + addData + 2;
            position++;
        }
        // This deprecated constructor uses each byte as the low 8 bits of a char, with a high byte
        // of 0.
        return new String(decodedStringBytes, 0);
    }
}
