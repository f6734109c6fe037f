package fenronor.pd.common.util;

import java.util.Base64;

/**
 * Base64 encoding for the EncodingUtil classes, handed on to the JDK's encoder.
 */
public class Base64Coder {

	/**
	 * @param lineBreaks true breaks the output into lines of 76 characters, false gives one line
	 */
	public static String encodeToString(byte[] data, boolean lineBreaks) {
		return (lineBreaks ? Base64.getMimeEncoder() : Base64.getEncoder()).encodeToString(data);
	}
}
