/*
 * Turns a Properties set into one flat string and back. saveToString writes each key, a decoded
 * separator, the value and a decoded terminator. loadFromString splits on that same terminator,
 * then cuts each piece at its first '='.
 */
package com.fenronor.common.connectivity;

import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

public class CommunicationUtils {
	
	private final static byte[] encodedStrings = {20,48,39,75};
	
	private static int decodeKey = 112;
	
	// Decodes a string from the encoded byte table
	private static String decodeString(int nStart, int paramValue, int nBytes)
	{
		// Builds 1 - paramValue*3 characters. The first comes from nStart alone, and each later
		// one adds the next table byte, read from index 4 - nBytes*2, to the previous value. Every
		// call here passes paramValue 0, so one character results and the table is not read.
		int counter = 0x4 - nBytes * 2;
		int localValue = 0x1 - paramValue * 3;
		int value = nStart * 0x33 + 0xA;
		int nBytesCount = 0;
		
		byte[] buf = encodedStrings;
		byte[] byteCopy = new byte[localValue];
		
		if (buf == null) {
			value = counter + value;
			counter = counter + 1;
		}
		while (true) {
			byteCopy[nBytesCount] = (byte)value;
			if (nBytesCount == localValue - 1)
				break;
			nBytesCount++;
			value = buf[counter] + value;
			++counter;
		}
		return new String(byteCopy, 0);		
	}	
			
	public static String saveToString(Properties properties) {
		StringBuffer result = new StringBuffer();
		Enumeration<?> keys = properties.propertyNames();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			result.append(key);
			result.append(decodeString(1, 0, 0));
			result.append(properties.getProperty(key));
			result.append(decodeString(0, 0, 0));
		}
		return result.toString();
	}
	
	public static Properties loadFromString(String string) {
		Properties properties = new Properties();
		StringTokenizer stringTokenizer = new StringTokenizer(string, decodeString(0, 0, 0));
		while (stringTokenizer.hasMoreTokens()) {
			String keyValueTuple = stringTokenizer.nextToken();
			// A token without '=' gives -1 here, and substring(0, -1) then throws
			// StringIndexOutOfBoundsException. A repeated key keeps its last value.
			int separator = keyValueTuple.indexOf('=');
			String key = keyValueTuple.substring(0, separator);
			String value = keyValueTuple.substring(separator + 1, keyValueTuple.length());
			properties.setProperty(key, value);
		}
		return properties;
	}
}
