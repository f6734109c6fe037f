/*
 * Holds typed values as text in one java.util.Properties: timestamps, durations, counters,
 * coordinates, distances, power readings and flags. It turns the whole set into a single string
 * and back. Each get/set pair works out its property key at call time by passing fixed numbers,
 * seed and entries of encodedBytes to decode, which builds a string from a run of differences in
 * that table. Most getters also decode a default for an absent key. Setters write the value's
 * toString form and getters parse it with the matching wrapper's valueOf, so a pair round-trips
 * only while both sides pass identical decode arguments.
 */
package fenronor.pd.service.data;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

/**
 * Each instance has its own properties map, while seed, the byte table and decode are static and
 * shared by all instances.
 */
public class PreferenceData {

	public static final String ACC_WORK_IN_STANDBY = "accWorkInStandby";
	
	public static final String CAR_BLUETOOTH_PRESENT = "carBlueToothPresents";
	
	public static final String DATA_ELLAPSED_TIME = "dataEllapsedTime";
	
	public static final String DATA_LAST_ACTIVITY_TIME = "dataLastActivityTime";
	
	public static final String DATA_STATE_VARS_ALGORITHM_STATE = "dataStateVarsAlgorithmState";
	
	public static final String DATA_STATE_VARS_APPROACHING_REPORTED_CTR = "dataStateVarsApproachingReportedCtr";
	
	public static final String DATA_STATE_VARS_BEFORE_DRV_TIME_OUT = "dataStateVarsBeforeFDrvTomeOut";
	
	public static final String DATA_STATE_VARS_LASTALGORITHM_STATE = "dataStateVarsLastAlgorithmState";
	
	public static final String DATA_STATE_VARS_LAST_KNOWN_DISTANCE_FROM_CAR = "dataStateVarsLastKnownDistanceFromCar";
	
	public static final String DATA_STATE_VARS_MAX_DISTANCE_FROM_CAR = "dataStateVarsMaxDistanceFromCar";
	
	public static final String DATA_STATE_VARS_MINIMAL_DISTANCE_FROM_CAR = "dataStateVarsMinimalDistanceFromCar";
	
	public static final String DATA_STATE_VARS_PARKING_SPOT_LAT = "dataStateVarsParkingSpotLat";
	
	public static final String DATA_STATE_VARS_PARKING_SPOT_LONG = "dataStateVarsParkingSpotLong";
	
	public static final String DATA_STATE_VARS_PARKING_STORED = "dataStateVarsParkingStored";
	
	public static final String DATA_STATE_VARS_PARKING_TIME = "dataStateVarsParkingTime";
	
	public static final String DATA_STATE_VARS_TIME_SINCE_MAYBE_PARKED = "dataStateVarsTimeSinceMaybeParked";
	
	public static final String DATA_STATE_VARS_WALKING_WAS_DETECTED = "dataStateVarsWalkingWasDetected";
	
	public static final String DATA_STATE_VARS_TOTAL_GPS_TIME = "dataStateVarsTotalGpsTime";
	
	public static final String DATA_STATE_VARS_TOTAL_ON_TIME = "dataStateVarsTotalOnTime";
	
	public static final String POWER_CONSAMPTIONS_AVERAGE = "powerConsamptionsAverage";
	
	public static final String POWER_CONSAMPTIONS_MAX = "powerConsamptionsMax";
	
	public static final String POWER_CONSAMPTIONS_MIN = "powerConsamptionsMin";

	// Mixed into the arguments of decode()
	private static int seed = 2;

	long lastTimestamp = 0;
	long startTime = 0;
	long elapsedTotal = 0;

	/**
	 * The one backing store for every accessor and for loadFromString and saveToString.
	 * Properties.load adds entries to what is already here without clearing it, so loading into a
	 * used instance merges the two sets.
	 */
	Properties  properties = new Properties();

	public long getDataLastActivityTime() {
		// No default is passed to getProperty here. If this key was never set or loaded,
		// getProperty gives null and Long.valueOf throws NumberFormatException, so a setter or
		// load must come first. The key arguments mix in seed, so any change to seed's value
		// changes the keys and strands data saved earlier.
		return Long.valueOf(properties.getProperty(decode(seed | 0x35, encodedBytes[35], encodedBytes[6])));
	}

	public void setDataLastActivityTime(long dataLastActivityTime) {
		// Stores the decimal text from Long.toString under the same decoded key the getter reads;
		// the three decode arguments must stay identical in both methods.
		properties.setProperty(decode(seed | 0x35, encodedBytes[35], encodedBytes[6]), Long.toString(dataLastActivityTime));
	}

	public long getDataEllapsedTime() {
		// Like the last activity time, this key has no default, so reading it before it is set
		// throws NumberFormatException.
		return Long.valueOf(properties.getProperty(decode(seed | 0x35, 221, encodedBytes[11])));
	}

	public void setDataEllapsedTime(long dataEllapsedTime) {
		properties.setProperty(decode(seed | 0x35, 221, encodedBytes[11]), Long.toString(dataEllapsedTime));
	}



	//StateVars

	public int getDataStateVarsAlgorithmState() {
		byte b = encodedBytes[18];
		// The second getProperty argument is a decoded default returned when the key is absent; b
		// is a byte, so b | 0x5e is computed on its sign-extended int value. Stored text that
		// Integer.valueOf cannot parse throws NumberFormatException.
		return Integer.valueOf(properties.getProperty(decode(seed | 0x35, 405, encodedBytes[95]), decode(b, b | 0x5e, -encodedBytes[55])));
	}

	public void setDataStateVarsAlgorithmState(int dataStateVarsAlgorithmState) {
		properties.setProperty(decode(seed | 0x35, 405, encodedBytes[95]), Integer.toString(dataStateVarsAlgorithmState));
	}
	public int getDataStateVarsLastAlgorithmState() {
		byte b = encodedBytes[18];
		return Integer.valueOf(properties.getProperty(decode(seed | 0x35, 513, encodedBytes[327]), decode(b, b | 0x5e, -encodedBytes[55])));
	}

	public void setDataStateVarsLastAlgorithmState(int dataStateVarsLastAlgorithmState) {
		properties.setProperty(decode(seed | 0x35, 513, encodedBytes[327]), Integer.toString(dataStateVarsLastAlgorithmState));
	}

	public double getDataStateVarsParkingSpotLat() {
		byte b = encodedBytes[18];
		// Double.toString in the setter and Double.valueOf here give back the exact same double,
		// NaN and the infinities included.
		return Double.valueOf(properties.getProperty(decode(seed | 0x35, seed | 0xc1, encodedBytes[95]), decode(b, b | 0x5e, -encodedBytes[55])));
	}

	public void setDataStateVarsParkingSpotLat(double dataStateVarsParkingSpotLat) {
		properties.setProperty(decode(seed | 0x35, seed | 0xc1, encodedBytes[95]), Double.toString(dataStateVarsParkingSpotLat));
	}

	public double getDataStateVarsParkingSpotLong() {
		byte b = encodedBytes[18];
		return Double.valueOf(properties.getProperty(decode(seed | 0x35, seed | 0x1e4, encodedBytes[111]), decode(b, b | 0x5e, -encodedBytes[55])));
	}

	public void setDataStateVarsParkingSpotLong(double dataStateVarsParkingSpotLong) {
		properties.setProperty(decode(seed | 0x35, seed | 0x1e4, encodedBytes[111]), Double.toString(dataStateVarsParkingSpotLong));
	}

	public long getDataStateVarsTotalOnTime() {
		byte b = encodedBytes[18];
		return Long.valueOf(properties.getProperty(decode(seed | 0x35, seed | 0x45, encodedBytes[324]), decode(b, b | 0x5e, -encodedBytes[55])));
	}

	public void setDataStateVarsTotalOnTime(long dataStateVarsTotalOnTime) {
		properties.setProperty(decode(seed | 0x35, seed | 0x45, encodedBytes[324]), Long.toString(dataStateVarsTotalOnTime));
	}

	public long getDataStateVarsTotalGpsTime() {
		byte b = encodedBytes[18];
		return Long.valueOf(properties.getProperty(decode(seed | 0x35, 289, encodedBytes[68]), decode(b, b | 0x5e, -encodedBytes[55])));
	}

	public void setDataStateVarsTotalGpsTime(long dataStateVarsTotalGpsTime) {
		properties.setProperty(decode(seed | 0x35, 289, encodedBytes[68]), Long.toString(dataStateVarsTotalGpsTime));
	}

	public long getDataStateVarsParkingTime() {
		byte b = encodedBytes[18];
		return Long.valueOf(properties.getProperty(decode(seed | 0x35, 117, encodedBytes[324]), decode(b, b | 0x5e, -encodedBytes[55])));
	}

	public void setDataStateVarsParkingTime(long dataStateVarsParkingTime) {
		properties.setProperty(decode(seed | 0x35, 117, encodedBytes[324]), Long.toString(dataStateVarsParkingTime));
	}

	public int getDataStateVarsParkingStored() {
		byte b = encodedBytes[18];
		// The value is kept as an int, not a boolean, so any integer round-trips.
		return Integer.valueOf(properties.getProperty(decode(seed | 0x35, 592, encodedBytes[244]), decode(b, b | 0x5e, -encodedBytes[55])));
	}

	public void setDataStateVarsParkingStored(int dataStateVarsParkingStored) {
		properties.setProperty(decode(seed | 0x35, 592, encodedBytes[244]), Integer.toString(dataStateVarsParkingStored));
	}

	public int getDataStateVarsMaxDistanceFromCar() {
		byte b = encodedBytes[18];
		return Integer.valueOf(properties.getProperty(decode(seed | 0x35, 328, encodedBytes[327]), decode(b, b | 0x5e, -encodedBytes[55])));
	}

	public void setDataStateVarsMaxDistanceFromCar(int dataStateVarsMaxDistanceFromCar) {
		properties.setProperty(decode(seed | 0x35, 328, encodedBytes[327]), Integer.toString(dataStateVarsMaxDistanceFromCar));
	}

	public long getDataStateVarsTimeSinceMaybeParked() {
		byte b = encodedBytes[18];
		return Long.valueOf(properties.getProperty(decode(seed | 0x35, seed | 0x1c4, encodedBytes[376]), decode(b, b | 0x5e, -encodedBytes[55])));
	}

	public void setDataStateVarsTimeSinceMaybeParked(
			long dataStateVarsTimeSinceMaybeParked) {
		properties.setProperty(decode(seed | 0x35, seed | 0x1c4, encodedBytes[376]), Long.toString(dataStateVarsTimeSinceMaybeParked));
	}

	public boolean getDataStateVarsWalkingWasDetected() {
		int first = seed | 0x35;
		// Boolean.valueOf yields true only for the text "true" in any letter case, and false for
		// anything else, and it never throws. A stored value that is not such text therefore reads
		// as false. The offset is derived from first, so it shifts together with seed.
		return Boolean.valueOf(properties.getProperty(decode(first, first | 0x140, encodedBytes[327]), decode(57, 113, -encodedBytes[55])));
	}

	public void setDataStateVarsWalkingWasDetected(boolean dataStateVarsWalkingWasDetected) {
		int first = seed | 0x35;
		properties.setProperty(decode(first, first | 0x140, encodedBytes[327]), Boolean.toString(dataStateVarsWalkingWasDetected));

	}

	public int getDataStateVarsBeforeFDrvTomeOut() {
		// Uses a different default from the getters built on encodedBytes[18] | 0x5e. The
		// approaching counter and the three service getters share this one.
		return Integer.valueOf(properties.getProperty(decode(seed | 0x35, 241, encodedBytes[93]), decode(encodedBytes[4], encodedBytes[15], encodedBytes[18])));
	}

	public void setDataStateVarsBeforeFDrvTomeOut(
			int dataStateVarsBeforeFDrvTomeOut) {
		properties.setProperty(decode(seed | 0x35, 241, encodedBytes[93]), Integer.toString(dataStateVarsBeforeFDrvTomeOut));
	}

	public int getDataStateVarsApproachingReportedCtr() {
		// The offset here comes from the table entry encodedBytes[15], the same entry used as the
		// default's offset argument.
		return Integer.valueOf(properties.getProperty(decode(seed | 0x35, encodedBytes[15], encodedBytes[109]), decode(encodedBytes[4], encodedBytes[15], encodedBytes[18])));
	}

	public void setDataStateVarsApproachingReportedCtr(
			int dataStateVarsApproachingReportedCtr) {
		properties.setProperty(decode(seed | 0x35, encodedBytes[15], encodedBytes[109]), Integer.toString(dataStateVarsApproachingReportedCtr));
	}

	public int getDataStateVarsLastKnownDistanceFromCar() {
		byte b = encodedBytes[18];
		// decode returns length + 1 characters, so passing encodedBytes[53] - 1 gives a key
		// exactly encodedBytes[53] characters long.
		return Integer.valueOf(properties.getProperty(decode(seed | 0x35, 140, encodedBytes[53] - 1), decode(b, b | 0x5e, -encodedBytes[55])));
	}

	public void setDataStateVarsLastKnownDistanceFromCar(
			int dataStateVarsLastKnownDistanceFromCar) {
		properties.setProperty(decode(seed | 0x35, 140, encodedBytes[53] - 1), Integer.toString(dataStateVarsLastKnownDistanceFromCar));
	}

	public int getDataStateVarsMinimalDistanceFromCar() {
		// A missing key falls back to the same default as the last known distance.
		byte b = encodedBytes[18];
		return Integer.valueOf(properties.getProperty(decode(seed | 0x35, seed | 0x22c, encodedBytes[109]), decode(b, b | 0x5e, -encodedBytes[55])));
	}

	public void setDataStateVarsMinimalDistanceFromCar(
			int dataStateVarsMinimalDistanceFromCar) {
		properties.setProperty(decode(seed | 0x35, seed | 0x22c, encodedBytes[109]), Integer.toString(dataStateVarsMinimalDistanceFromCar));
	}


	//Power consumption

	public float getPowerConsamptionsMin() {
		byte b = encodedBytes[18];
		// The power getters share a third default, built from b | 0xec. Float.toString and
		// Float.valueOf round-trip the float exactly.
		return Float.valueOf(properties.getProperty(decode(seed | 0x41, seed | 0x10c, encodedBytes[6]), decode(b, b | 0xec, encodedBytes[30])));
	}

	public void setPowerConsamptionsMin(float powerConsamptionsMin) {
		properties.setProperty(decode(seed | 0x41, seed | 0x10c, encodedBytes[6]), Float.toString(powerConsamptionsMin));
	}

	public float getPowerConsamptionsMax() {
		byte b = encodedBytes[18];
		return Float.valueOf(properties.getProperty(decode(seed | 0x41, 176, encodedBytes[6]), decode(b, b | 0xec, encodedBytes[30])));
	}

	public void setPowerConsamptionsMax(float powerConsamptionsMax) {
		properties.setProperty(decode(seed | 0x41, 176, encodedBytes[6]), Float.toString(powerConsamptionsMax));
	}

	public int getAccWorkInStandby() {
		byte b = encodedBytes[18];
		// Here the first decode argument is a table entry rather than a seed mask, but seed still
		// enters through the offset.
		return Integer.valueOf(properties.getProperty(decode(encodedBytes[348], seed | 0x60, encodedBytes[11]), decode(b, b | 0xec, encodedBytes[30])));
	}

	public void setAccWorkInStandby(int accWorkInStandby) {
		properties.setProperty(decode(encodedBytes[348], seed | 0x60, encodedBytes[11]), Integer.toString(accWorkInStandby));
	}

	public int getCarBlueToothPresents() {
		byte b = encodedBytes[18];
		// While seed is 2, seed | 0x34 is 54 and seed | 0x35 is 55. The first character of this
		// key differs from the ones built on 0x35 even where the other arguments match.
		return Integer.valueOf(properties.getProperty(decode(seed | 0x34, encodedBytes[348], encodedBytes[6]), decode(b, b | 0xec, encodedBytes[30])));
	}

	public void setCarBlueToothPresents(int carBlueToothPresents) {
		properties.setProperty(decode(seed | 0x34, encodedBytes[348], encodedBytes[6]), Integer.toString(carBlueToothPresents));
	}

	public float getPowerConsamptionsAverage() {
		byte b = encodedBytes[18];
		return Float.valueOf(properties.getProperty(decode(seed | 0x41, seed | 0x1ad, encodedBytes[324]), decode(b, b | 0xec, encodedBytes[30])));
	}

	public void setPowerConsamptionsAverage(float average) {
		properties.setProperty(decode(seed | 0x41, seed | 0x1ad, encodedBytes[324]), Float.toString(average));
	}


	//Service

	public long getServiceTotalTime() {
		// The service getters use seed | 0x44 as the first argument, which moves their first
		// character away from the state and power keys.
		return Long.valueOf(properties.getProperty(
				decode(seed | 0x44, seed | 0x21d, encodedBytes[11]), 
				decode(encodedBytes[4], encodedBytes[15], encodedBytes[18])));
	}

	public void setServiceTotalTime(long serviceTotalTime) {
		properties.setProperty(decode(seed | 0x44, seed | 0x21d, encodedBytes[11]), 
				Long.toString(serviceTotalTime));
	}

	public long getServiceCurrentTime() {
		int first = seed | 0x44;
		// As in the walking flag, the offset is first | 0x120, so it follows seed through first.
		return Long.valueOf(properties.getProperty(
				decode(first, first | 0x120, encodedBytes[63]), 
				decode(encodedBytes[4], encodedBytes[15], encodedBytes[18])));
	}

	public void setServiceCurrentTime(long serviceCurrentTime) {
		int first = seed | 0x44;
		properties.setProperty(
				decode(first, first | 0x120, encodedBytes[63]), 
				Long.toString(serviceCurrentTime));
	}

	public long getServiceNumOfRuns() {
		return Long.valueOf(properties.getProperty(
				decode(seed | 0x44, 313, encodedBytes[11]), 
				decode(encodedBytes[4], encodedBytes[15], encodedBytes[18])));
	}

	public void setServiceNumOfRuns(long serviceNumOfRuns) {
		properties.setProperty(
				decode(seed | 0x44, 313, encodedBytes[11]), 
				Long.toString(serviceNumOfRuns));
	}

	/**
	 * Turns str into bytes with a decoded charset name and loads them into properties;
	 * Properties.load(InputStream) reads those bytes as ISO 8859-1. A null str throws
	 * NullPointerException.
	 */
	public void loadFromString(String str){
		try {
			byte b = encodedBytes[223];
			// A malformed backslash-u escape in the input makes load throw
			// IllegalArgumentException. That is not one of the two caught types, so it reaches the
			// caller. The caught exceptions are ignored, leaving properties with whatever was
			// loaded before the failure.
			properties.load(new ByteArrayInputStream(str.getBytes(decode(b, b | 0xc5, -encodedBytes[55]))));

		} catch (UnsupportedEncodingException e) {

		}catch (IOException e) {

		}
	}
	public String saveToString(){
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			// store writes a line for the empty comment and a timestamp comment before the
			// entries, in hash order rather than set order. The same data can therefore give
			// different strings on different calls.
			properties.store(out, "");
			byte b = encodedBytes[223];
			// The bytes are turned back into text with the same decoded charset name that
			// loadFromString uses, so a saved string can be loaded again.
			return out.toString(decode(b, b | 0xc5, -encodedBytes[55]));
		} catch (UnsupportedEncodingException e) {

		} catch (IOException e) {

		}

		// Reached only when one of the caught exceptions occurs. A successful store always writes
		// its comment lines, so an empty result means the save failed.
		return "";
	}
	
	// Builds a string from the encoded byte table, starting at the given offset
	private static String decode(int first, int offset, int length) {
		byte[] table = PreferenceData.encodedBytes;
		// The first character code is first + 45, so first alone sets it, independent of the
		// table.
		int value = first + 45;
		// The result always holds length + 1 characters. A length of -1 makes the write into
		// chars[0] go out of bounds, and anything lower makes the array allocation throw.
		int size = length + 1;
		// index is incremented before each read, so the table is read from offset + 5 through
		// offset + 4 + length, and that last position must lie inside encodedBytes.
		int index = offset + 4;
		byte[] chars = new byte[size];
		int pos;
		if (table == null) {
			value = size + -value;
			pos = 0;
		} else
			pos = 0;
		while (true) {
			int next = pos + 1;
			// The cast keeps only the low 8 bits, so the running value may go outside a byte's
			// range and wrap without error.
			chars[pos] = (byte) value;
			// Once all size slots are written, the String(byte[], int) constructor with high byte
			// 0 maps each byte to a char from 0 to 255. intern makes repeated calls with the same
			// arguments return one shared instance.
			if (next == size)
				return new String(chars, 0).intern();
			index++;
			// Each next character is the previous code minus the next table entry. For length 2
			// the result is first + 45, then that minus table[offset + 5], then that minus
			// table[offset + 6].
			value += -table[index];
			pos = next;
		}
	}

	/**
	 * Read by decode and, by index, by the accessors for their arguments. Each entry is a
	 * difference from the previous character, so changing one entry alters that character and
	 * every later character of any string whose range covers it. Inserting or removing an entry
	 * shifts every offset after it.
	 */
	private static final byte[] encodedBytes = {83, 38, -105, -115, 3, -19, 19, 14, -33, 19, -19, 15, 15, -11, -17, -1, 50, -47,
			0, -2, 3, 14, -2, -5, -1, -5, 7, 21, -19, -11, 1, -3, -2, 15, 1, 33, -49, 2, 3, -19, 19, 21, -21, -18, -1,
			51, -34, -17, 11, -13, 13, -11, -5, 37, -21, -4, 8, 2, -17, 48, -42, -9, 16, 17, -27, 0, -5, 12, 24, -34,
			13, -14, 14, -9, -6, 1, 3, -19, 19, 14, -33, 19, -19, 15, 15, -11, -17, -1, 31, -27, -5, 19, -11, 29, -31,
			26, -21, -4, 8, -4, 1, 0, 0, -2, 0, 12, -24, -3, 7, 34, -37, 27, -33, 19, -13, 10, 2, -23, 5, -11, -7, 14,
			3, -19, 19, 14, -33, 19, -19, 15, 15, -11, -17, -1, 35, -17, -17, 7, 2, -5, 7, 19, -21, -4, 8, 3, -19, 19,
			14, -33, 19, -19, 15, 15, -11, -17, -1, 39, -21, -18, -1, 41, -35, -1, -8, 9, 42, -37, -10, -1, 19, -13, 11,
			-2, 31, -44, 3, 2, 42, -30, -17, 1, -8, 18, -13, 47, -44, 1, -5, 18, -12, -3, -4, 11, -6, 1, -5, 38, -20,
			-23, 3, -19, 19, 14, -33, 19, -19, 15, 15, -11, -17, -1, 35, -17, -17, 7, 2, -5, 7, 20, -29, 1, -5, 40, -21,
			-19, 3, -19, 19, 28, -39, 0, 11, -15, -3, 14, 1, 16, -21, -4, 8, -4, 1, 14, 25, -11, 3, -19, 19, 14, -33,
			19, -19, 15, 15, -11, -17, -1, 49, -35, -1, -9, -3, 13, 31, 2, -46, -4, 34, -27, 2, 8, 22, -38, 1, 1, -8,
			18, -13, 47, -44, 1, -5, 18, -12, -3, -4, 11, -6, 1, -5, 38, -28, -5, 3, -19, 19, 14, -33, 19, -19, 15, 15,
			-11, -17, -1, 31, -27, -5, 19, -11, 37, -41, -3, 31, -21, -4, 8, 14, -13, -4, 13, 6, -2, 23, -39, 8, 30,
			-23, 20, -35, 7, -5, 3, -19, 19, 14, -33, 19, -19, 15, 15, -11, -17, -1, 38, -20, -23, 52, -37, -10, -1, 19,
			-13, 11, -2, 31, -44, 3, 2, 42, -30, -17, 14, -13, -4, 13, 6, -2, 34, -50, 3, 0, 13, -9, -6, 32, -21, -4, 8,
			3, -19, 19, 14, -33, 19, -19, 15, 15, -11, -17, -1, 28, -10, -11, 1, 2, -5, 7, 16, -10, -18, 47, -33, -15,
			15, 2, -17, 15, 1, 3, -19, 19, 14, -33, 19, -19, 15, 15, -11, -17, -1, 50, -43, 5, -8, -3, 9, -11, 12, -5,
			26, -33, 19, -19, 15, 1, -8, 18, -13, 47, -44, 1, -5, 18, -12, -3, -4, 11, -6, 1, -5, 50, -53, 17, -13, 17,
			-6, 2, 3, -19, 19, 14, -33, 19, -19, 15, 15, -11, -17, -1, 31, -21, -4, 8, 18, -22, -5, 11, -2, 24, -20,
			-24, 23, -3, 21, -17, -17, 7, 6, 1, 3, -19, 19, 14, -33, 19, -19, 15, 15, -11, -17, -1, 35, -17, -17, 7, 2,
			-5, 7, 20, -29, 1, -5, 40, -35, 1, 7, 3, -19, 19, 14, -33, 19, -19, 15, 15, -11, -17, -1, 39, -21, -18, -1,
			51, -43, 5, -8, -3, 9, -11, 12, -5, 26, -33, 19, -19, 15, 14, -13, -4, 13, 6, -2, 17, -27, -5, 19, -11, 24,
			-21, -4, 8, 3, -19, 19, 14, -33, 19, -19, 15, 15, -11, -17, -1, 38, -28, -5, 5, -4, 12, -11, 40, -37, -10,
			-1, 19, -13, 11, -2, 31, -44, 3, 2, 42, -30, -17, 3, -19, 19, 14, -33, 19, -19, 15, 15, -11, -17, -1, 35,
			-17, -17, 7, 2, -5, 7, 20, -33, 5, -3, 13, 1};
	
}
