package fenronor.pd.service.util;

import android.util.Log;

import fenronor.pd.common.util.Base64Coder;

/**
 * The Class EncodingUtil.
 */
public class EncodingUtil {

    /** The Constant encodedData. */
    private static final byte[] encodedData = {
            (byte)0x14, (byte)0x2D, (byte)0xB8, (byte)0x00, (byte)0x25, (byte)0x33, (byte)0xEB, (byte)0x02, (byte)0x0B, (byte)0x04, (byte)0xF5, (byte)0x06, (byte)0xFF, (byte)0xB2, (byte)0x49, (byte)0x05,
            (byte)0xB2, (byte)0x45, (byte)0x09, (byte)0xF5, (byte)0x0C, (byte)0xF5, (byte)0x05, (byte)0x05, (byte)0xF9, (byte)0xB9, (byte)0x41, (byte)0xBF, (byte)0x53, (byte)0x01, (byte)0xFE, (byte)0xF7,
            (byte)0x05, (byte)0xF9, (byte)0xC7, (byte)0xF2, (byte)0x50, (byte)0xF1, (byte)0x11, (byte)0xEF, (byte)0x0C, (byte)0xF8, (byte)0x0F, (byte)0xF1, (byte)0x0D, (byte)0x01, (byte)0xAD, (byte)0x1D,
            (byte)0xE3, (byte)0x0D, (byte)0xFE, (byte)0x0D, (byte)0x04, (byte)0x0D, (byte)0x10, (byte)0x0D, (byte)0x11, (byte)0x0D, (byte)0x14, (byte)0x0E, (byte)0x0E, (byte)0x0E, (byte)0x0F, (byte)0x0E,
            (byte)0x11, (byte)0x25, (byte)0x33, (byte)0xEB, (byte)0x02, (byte)0x0B, (byte)0x04, (byte)0xF5, (byte)0x06, (byte)0xFF, (byte)0xB2, (byte)0x1D, (byte)0xE3, (byte)0x29, (byte)0xF5, (byte)0x0C,
            (byte)0xF5, (byte)0x05, (byte)0x05, (byte)0xF9, (byte)0xEE, (byte)0x1F, (byte)0xF5, (byte)0x03, (byte)0xCF
    };

    /** The xor key. */
    private static final byte xorKey = 0x06;

    /** The seed. */
    private static int seed = 75;

    /**
     * Fast field encoding.
     * Obfuscation field encoding.
     *
     * @param data the data to encode
     * @return the encoded data as string
     */
    public static String encodeString(String data) {
        String result = null;
        try {
            // getBytes uses the platform default charset, so the output can differ between devices
            // with different defaults.
            byte[] dataBytes = data.getBytes();
            byte[] xordBytes = new byte[dataBytes.length];

            int jj = 0;
            for (byte b: dataBytes) {
                // XOR with 0x06 is its own inverse, so XORing the decoded Base64 bytes again
                // restores the input bytes.
                xordBytes[jj++] = (byte) (b ^ xorKey);
            }

            String encodedWrap = Base64Coder.encodeToString(xordBytes, false);
            // trim drops any leading or trailing whitespace around the Base64 text.
            result = encodedWrap.trim();
        } catch (Exception e) {
            // The log tag and the message fragments around data and the exception are built at
            // runtime by decode from the table.
            Log.e(decode(encodedData[8], encodedData[8] | 0x30, encodedData[8]), decode(encodedData[1], encodedData[1] >>> 1, 1+encodedData[28]) + data +
                    decode(encodedData[20], 22, 23) + e);
        }
        return cleanURL(result);
    }

    /**
     * Applies a fixed series of regex replacements to the given string.
     *
     * @param url the url
     * @return the string
     */
    public static String cleanURL(String url) {
        // The replaceAll calls run in sequence, each on the output of the one before. A later
        // pattern can match text inserted by an earlier replacement, so their order matters.
        // Patterns are regular expressions and replacements follow Matcher replacement syntax.
        return url.replaceAll(decode(encodedData[3], (encodedData[3] | 0x16), 1+encodedData[28]), decode(encodedData[7], (encodedData[7] | 0x19), 39))
                .replaceAll(decode(encodedData[3], (encodedData[3] | 0x22), 1+encodedData[28]), decode(encodedData[7], (encodedData[7] | 0x19), 33))
                .replaceAll(decode(encodedData[3], (encodedData[3] | 0x1c), 1+encodedData[28]), decode(encodedData[7], (encodedData[7] | 0x19), encodedData[4]))
                .replaceAll(decode(encodedData[29], encodedData[28]-1, encodedData[3]), decode(encodedData[7], (encodedData[7] | 0x19), 35))
                .replaceAll(decode(encodedData[3], encodedData[4], 1+encodedData[28]), decode(encodedData[7], (encodedData[7] | 0x19), encodedData[85]))
                .replaceAll(decode(encodedData[3], (encodedData[3] | 0x30), 39), decode(encodedData[7], (encodedData[7] | 0x19), encodedData[47]))
                .replaceAll(decode(encodedData[3], -encodedData[88], 39), decode(encodedData[7], (encodedData[7] | 0x19), (encodedData[7] | 0x19)))
                .replaceAll(decode(encodedData[3], encodedData[5], 39), decode(encodedData[7], (encodedData[7] | 0x19), (encodedData[7] | 0x19)-2))
                .replaceAll(decode(encodedData[3], encodedData[3], (encodedData[3] | 0x54)), decode(encodedData[3], (encodedData[3] | 0x55), 39));
    }

    /**
     * Decode helper function.
     *
     * @param lenFactor the len factor
     * @param isShift the is shift
     * @param startFrom the start from
     * @return the decoded string from the byte array
     */
    private static String decode(int lenFactor, int isShift, int startFrom) {
        byte[] data = encodedData;
        int start  = 88 - startFrom;
        int lastIndex = lenFactor;
        byte[] buffer = new byte[lenFactor + 1];
        int j = 0;
        int i = 10 + isShift;
        // encodedData is final and non-null, so this branch never runs.
        if (data == null) {
            i = lastIndex + start;
            ++start;
        }
        while (true) {
            buffer[j] = (byte) i;
            if (j == lastIndex) {
                break;
            }
            ++j;
            i += data[start];
            ++start;
        }

        // intern makes repeated decodes of the same arguments return one shared String instance.
        return new String(buffer, 0).intern();
    }
}
