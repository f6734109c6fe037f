/*
 * Turns a string into a Base64 form of its bytes XOR-ed with a fixed key, then runs the result
 * through a chain of regex replacements. Every pattern, replacement and log text is built at run
 * time by decodeString, which walks the shared byte table as running sums, so encodeString and
 * cleanURL both rely on that table staying unchanged.
 */
package fenronor.pd.common.util;

import android.util.Log;

public class EncodingUtil {

    /**
     * XOR is its own inverse, so applying 6 again restores a byte; for example 65 ^ 6 = 71 and 71
     * ^ 6 = 65.
     */
    private static final byte xorKey = 6;

    /**
     * Signed deltas read by decodeString; call sites index into it directly, so inserting or
     * removing an entry shifts every string built from it.
     */
    private static final byte[] encodedBytes = { 52, 23, -37, 21, 13, 20, 13, 16, 13, 17, 13, 4, 37, 51, -21, 2, 11, 4,
            -11, 6, -1, -78, 73, 5, -78, 69, 9, -11, 12, -11, 5, 5, -7, -71, 65, -65, 83, 1, -2, -9, 5, -7, -57, -14,
            80, -15, 17, -17, 12, -8, 15, -15, 13, 1, -83, 29, -29, 13, -2, 41, -11, 12, -11, 5, 5, -7, -18, 31, -11, 3,
            14, 17, 14, 15, 37, 51, -21, 2, 11, 4, -11, 6, -1, -78, 29, -29, 14, 14, -49 };

    private static int unusedSeed = 142;

    public static String encodeString(String str) {
        String ret = null;
        try {
            // getBytes uses the platform default charset, so non-ASCII input can yield different
            // bytes on different devices.
            byte[] strBytes = str.getBytes();
            // This local hides the static table only inside the try block, so the index
            // expressions in the catch block still read the table.
            byte[] encodedBytes = new byte[strBytes.length];
            int count = 0;
            for (byte b : strBytes) {
                encodedBytes[count++] = (byte) (b ^ xorKey);
            }
            String encodedString = Base64Coder.encodeToString(encodedBytes, false);
            ret = encodedString.trim();

        } catch (Exception e) {
            Log.e(
                    decodeString(55, 59, encodedBytes[16]),
                    new StringBuilder(decodeString(-encodedBytes[49], encodedBytes[1] - 1, 45)).append(str)
                            .append(decodeString(encodedBytes[25] + 1, encodedBytes[1] - 1, encodedBytes[28]))
                            .append(e).toString());

        }
        return cleanURL(ret);
    }

    public static String cleanURL(String url) {
        // Each replaceAll takes a regex and a replacement in which dollar signs and backslashes
        // are special; each pattern sees the output of the one before, so reordering the chain
        // changes the result.
        return url.replaceAll(decodeString(55, 22, encodedBytes[37] - 1),
                decodeString(encodedBytes[0] + 1, 27, encodedBytes[15]))
                .replaceAll(decodeString(55, 34, encodedBytes[37] - 1),
                        decodeString(encodedBytes[11], 27, encodedBytes[15]))
                .replaceAll(decodeString(55, encodedBytes[55] - 1, encodedBytes[37] - 1),
                        decodeString(encodedBytes[19], 27, encodedBytes[15]))
                .replaceAll(decodeString(encodedBytes[36] + 1, encodedBytes[36] + 1 - 2, encodedBytes[37]),
                        decodeString(encodedBytes[15], encodedBytes[15] | 25, encodedBytes[15]))
                .replaceAll(decodeString(55, encodedBytes[12], encodedBytes[37] - 1),
                        decodeString(encodedBytes[37] - 1, (encodedBytes[37] - 1) | 27, encodedBytes[15]))
                .replaceAll(decodeString(55, 48, encodedBytes[37] - 1),
                        decodeString(encodedBytes[36] - 1, 27, encodedBytes[15]))
                .replaceAll(decodeString(55, -encodedBytes[88], encodedBytes[37] - 1),
                        decodeString(encodedBytes[25] - 1, 27, encodedBytes[15]))
                .replaceAll(decodeString(55, encodedBytes[13], encodedBytes[37] - 1),
                        decodeString(encodedBytes[34] + 1, 27, encodedBytes[15]))
                .replaceAll(decodeString(encodedBytes[15], encodedBytes[15] - 2, encodedBytes[15] - 2),
                        decodeString(encodedBytes[34] + 1, 85, encodedBytes[37] - 1));
    }

    // Builds a string from running sums over the delta table, starting at the given offset
    private static String decodeString(int offset, int startValue, int lastIndex) {
        int outIndex;
        int tempDecode;
        int decodeLength;
        int decodeIndex, encodeIndex;
        // The first delta is read from offset + 4, only after the first character is written.
        encodeIndex = offset + 4;
        byte[] decodeBytes, encodeBytes;
        // The first character is startValue + 10; e.g. startValue 60 gives 70, and each later
        // character adds the next table entry to the previous value.
        decodeIndex = startValue + 10;
        // Output has lastIndex + 1 characters; a lastIndex below 0 throws before anything is
        // written.
        decodeLength = lastIndex + 1;
        encodeBytes = encodedBytes;
        decodeBytes = new byte[decodeLength];
        tempDecode = decodeLength - 1;
        if (encodeBytes == null) {
            outIndex = 0;
            decodeIndex = tempDecode + encodeIndex;
            encodeIndex++;
        } else {
            outIndex = 0;
        }
        while (true) {
            // The cast keeps only the low 8 bits, so sums wrap modulo 256, and the String
            // constructor with high byte 0 maps each byte to the char of its unsigned value.
            decodeBytes[outIndex] = (byte) decodeIndex;
            if (outIndex == tempDecode) {
                return new String(decodeBytes, 0);
            }
            outIndex++;
            decodeIndex += encodeBytes[encodeIndex];
            encodeIndex++;
        }
    }
}
