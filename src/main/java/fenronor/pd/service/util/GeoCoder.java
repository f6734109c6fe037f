/*
 * Turns a point into a place string with Android's Geocoder, formatting the first address line and
 * the locality with a pattern rebuilt from the byte table.
 */
package fenronor.pd.service.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GeoCoder {

	private static final byte[] encodedBytes = { 25, 108, 38, -126, 75, -74, -15, 2, 75 };
	private static int decodeKey = 86;

	public static String getPlaceNameFor(Context _context, Point _point) {
		Geocoder geoCoder = new Geocoder(_context, Locale.getDefault());
		List<Address> addresses = null;
		String ret = null;

		int cntr = 0;
		// Retries up to 10 times only while lookups throw IOException. An invalid coordinate stops
		// the loop at once, and an empty or failed result leaves null.
		while ((addresses == null) && (cntr < 10)) {
			try {
				addresses = geoCoder.getFromLocation(_point.getLat(), _point.getLon(), 1);
				if (addresses != null && addresses.size() > 0) {
					// Line 0 is used whenever the address has one, that is getMaxAddressLineIndex
					// is 0 or above.
					ret = String
							.format(decodeGeoString(0, 0, 0).intern(), addresses.get(0).getMaxAddressLineIndex() >= 0 ? addresses.get(0).getAddressLine(0)
									: "", (addresses.get(0).getLocality() == null) ? "" : addresses.get(0).getLocality());
				}
			} catch (IOException e) {
				addresses = null;
			} catch (IllegalArgumentException e) {
				break;
			}
			++cntr;
		}

		return ret;
	}

	// decodes a string from the encoded byte table
	private static String decodeGeoString(int decXor1, int decXor2, int decXor3) {
		byte[] bytes = encodedBytes;
		// Reads the table from index 4 - 2 × decXor2, adding byte + 3 each step from a start of 3
		// × decXor3 + 37. All-zero arguments give 6 bytes.
		int i = 3 - decXor2 * 2;
		int c0 = decXor3 * 3 + 37;
		byte[] chars = new byte[decXor1 * 3 + 6];
		int j = chars.length - 1;
		int i0 = 0;

		if (bytes == null) {
			c0 = i + c0 + 3;
		}
		while (true) {
			chars[i0] = (byte) c0;
			if (i0 == j)
				return new String(chars, 0);
			++i0;
			++i;
			c0 = bytes[i] + c0 + 3;
		}
	}

}
