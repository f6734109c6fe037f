/*
 * Computes a travel time between two coordinate pairs on a background thread and broadcasts it.
 * The run method starts a thread that passes the coordinates, as strings, to
 * ServerClient.getRouteFromYOURS and reads the travel time from the returned XML with XmlParser.
 * It then logs the inputs and result, and sends the time as an extra on a
 * MobilityService.FENRONOR_WALKING_TIME broadcast. Every text constant is rebuilt from a byte
 * table by decodeString.
 */
package fenronor.pd.service;

import fenronor.pd.service.util.ServerClient;
import fenronor.pd.service.util.XmlParser;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class YoursTask {

    /**
     * Returns at once; the result arrives only through the broadcast that the thread sends.
     */
    public void run(Context context, double startLatitude, double startLongitude, double endLatitude, double endLongitude) {
        new Thread(new Runnable() {

            // Byte table read by decodeString; several entries are also used directly as
            // decodeString arguments.
            private static final byte[] encodedStrings = new byte[] {8, 23, -106, -7, 5, 14, 9, 16, -1, 3, 22, 36, 3, 15, 16, 9,
                    21, -10, 25, 25, 10, 22, 2, 17, 16, 47, -7, -5, 69, 16, 31, -7, 31, 7, 38, -7, 10, 22, -70, 19, 49, -7, -5, 69,
                    -56, 2, 17, 16, 47, -21, 15, 63, -70, 19, 49, -21, 15, 63, -70, 25, 10, 22, 54, -4, 1, 10, 27, 20, 12};
            private static int stringKey = 9;

            @Override
            public void run() {
                // Stays 0 when no route comes back, so 0 is broadcast in that case.
                int travelTime = 0;
                String result = ServerClient.getRouteFromYOURS(Double.toString(startLatitude), Double.toString(startLongitude), Double.toString(endLatitude),
                        Double.toString(endLongitude), decodeString(51, 59, stringKey), 8000, decodeString(-encodedStrings[38], encodedStrings[64] - 1, encodedStrings[68]));
                if(result != null) {
                    XmlParser parser = new XmlParser(result);
                    travelTime = parser.getRouteTravelTime();
                }
                // The log message interleaves decoded text pieces with the four coordinates and
                // the travel time.
                Log.i(decodeString(encodedStrings[34] + 1, encodedStrings[9], encodedStrings[9] - 3),
                        decodeString(-encodedStrings[38], stringKey << 1, encodedStrings[0]) + startLatitude + decodeString(encodedStrings[64] - 1, (encodedStrings[64] - 1) | 40, encodedStrings[33]) + startLongitude +
                                decodeString(encodedStrings[64] - 1, (encodedStrings[64] - 1) | 34, stringKey) + endLatitude + decodeString(encodedStrings[64] - 1, (encodedStrings[64] - 1) | 48, stringKey) + endLongitude + decodeString(encodedStrings[64] - 1, encodedStrings[62],
                                encodedStrings[20]) + travelTime);
                Intent intent = new Intent(MobilityService.FENRONOR_WALKING_TIME);
                if(intent != null) {
                    // The travel time is stored under a key built by decodeString.
                    intent.putExtra(decodeString(84, encodedStrings[18], encodedStrings[18] >>> 2), travelTime);
                    context.sendBroadcast(intent);
                }
            }

            // Each character is derived from the previous one and the next byte of encodedStrings.
            private static String decodeString(int p, int f, int l) {
                // The first character is p plus 32; each later one is the previous value minus the
                // next table byte plus 14.
                int value = p + 32;
                // The length is 16 minus l, so with l equal to stringKey (9) the result has 7
                // characters; l must stay below 16.
                int length = 16 - l;
                byte[] source = encodedStrings;
                int index = f + 4;
                byte[] buf = new byte[length];
                int i = 0;
                if (source == null) {
                    index++;
                    value = -length + value + 14;
                }
                while (true) {
                    buf[i++] = (byte) value;
                    if (i == length) {
                        // This constructor uses 0 as the high byte, so each byte becomes one char
                        // from 0 to 255.
                        return new String(buf, 0).intern();
                    }
                    value = -source[index++] + value + 14;
                }
            }
        }).start();
    }
}
