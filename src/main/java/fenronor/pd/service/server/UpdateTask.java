package fenronor.pd.service.server;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.util.EncodingUtil;
import fenronor.pd.service.util.ServerClient;

import android.util.Log;

import java.sql.Timestamp;

/**
 * One update request per run. result stays null until run has returned.
 */
public class UpdateTask implements Runnable{

    private static final byte encodedStrings[] = {7, -76, -119, 17, -85, -6, 4, 75, -72, -22, 12, -14, -85, -6, 4, 75, -72, -12, -9, 12, -16, -81, -8, 6, 8, 37, 5, -11, 62, -71, 11, -16, -7, 10, 3, -5, -17, 65, -64, 10, -12, 6, -9, -2, 51, -69, 5, -11, 46, -52, 12, -20, 14, -15, -9, 51, -48, 10, -9, -11, 5, 20, 9, -83, 14, -16, -4, 7, -9, -2, 46, -1, 11, -16, 50, -64, -12, 0, 1, -12, -9, 29, -24, -7, 5, 37, -64, -12, 0, 1, -12, -9, 27, -18, -16, 50, -85, -6, 4, 75, -16, 10, -84, -7, 13, -16, -10, 86, -86, -4, -1, 6, -8, 4, 68, -76, -13, 80};
    private static int seed = 195;
    private static final String LOG_TAG = "FenronorPD";
	
	private String deviceId;
	private String version;
	private String value;
	private String result;

	public UpdateTask(String deviceId, String version) {
		super();
		this.deviceId = deviceId;
		this.version = version;
	}
	
	public void setValue(String value) {
		this.value = value;
	}
	
	public String getResult() {
		return result;
	}

	@SuppressWarnings("deprecation")
    public void run() {
		String request = null;
		
		// Logging happens only when the logcat debug bit is set in MobilityService.mDebugMode.
		if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0)
			Log.i(decodeString(-encodedStrings[49], 40, encodedStrings[34]), 
                    getClass().getName() + decodeString(-encodedStrings[4], -encodedStrings[102], encodedStrings[26]));
		
		// Taken once, so the timestamp sent is the moment the request was built.
		Timestamp tsTemp = new Timestamp(System.currentTimeMillis());
		
		// Only the field part is passed through EncodingUtil and trimmed. The leading decoded
		// prefix is sent as is.
		request = decodeString(encodedStrings[26], 70, encodedStrings[92] - 1) + EncodingUtil.encodeString((
                decodeString(encodedStrings[77], encodedStrings[77] | 0x19, encodedStrings[77]) + deviceId + decodeString(encodedStrings[117] - 1, 33,  encodedStrings[6]) + version
                + decodeString(encodedStrings[117] - 1, encodedStrings[7], encodedStrings[78]) + value
                + decodeString(encodedStrings[117] - 1, encodedStrings[33], encodedStrings[23])
                + version + decodeString(encodedStrings[117] - 1, encodedStrings[61] + 1, encodedStrings[0])
                + tsTemp.toString()).trim());

		if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0)
			Log
					.i(decodeString(-encodedStrings[49], 40, encodedStrings[34]), 
                            getClass().getName() + decodeString(-encodedStrings[4], encodedStrings[77], -encodedStrings[93])
                            + request);
	
		// Spaces are replaced after encoding, so this also covers spaces from the unencoded
		// prefix. The timeout passed is 8000.
		result = ServerClient.getDataFromServerBoth(request.replace(' ', '_'), decodeString(-encodedStrings[49], 40, encodedStrings[34]), 8000);
		
		if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0)
			Log.i(decodeString(-encodedStrings[49], 40, encodedStrings[34]), 
                    getClass().getName() + decodeString(-encodedStrings[4], 92, encodedStrings[6]));
	}

    // Decodes an obfuscated string from the encoded byte table.
    private static String decodeString(int start, int end, int length) {
        // Output length is length + 5. Reading starts one past 95 - end, so end decides which
        // table slice is decoded.
        int skip = 95 - end;
        int size = length + 5;
        byte encoded[] = encodedStrings;
        int v = 117 - start;
        byte buffer[] = new byte[size];
        int lastIndex = size - 1;
        int i = 0;
        if (encoded == null) {
            v = -skip + v - 3;
        }
        while (true) {
            skip++;
            buffer[i] = (byte) v;
            if (i == lastIndex) {
                // Interned here, so callers get the pooled instance without interning again.
                return new String(buffer, 0).intern();
            }
            i++;
            v = -encoded[skip] + v - 3;
        }
    }
}
