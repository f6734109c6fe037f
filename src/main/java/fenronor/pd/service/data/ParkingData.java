/*
 * Stores parking state in a key/value map of strings: a few values about the current parking and,
 * for each numbered parking place, its position, start time and hour, total count and three
 * histogram arrays. setParkingData flattens a ParkingDB.ParkingPlaceData into keys that carry the
 * place index and, for arrays, a slot number; getParkingData reads the same keys back into an
 * object the caller supplies. Keys, defaults, the path and the charset name are rebuilt by decode
 * from the byte table, so a getter and its setter only meet when they pass identical decode
 * arguments. SaveToFile writes the map to a file on external storage and ReadFromFile merges it
 * back, swallowing every I/O error.
 */
package fenronor.pd.service.data;

import fenronor.pd.service.ParkingDB;

import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.Properties;

/**
 * A class that save the parking places data on disk
 * (as a Properties file on the external storage)
 */
public class ParkingData {

    static final String DIR_PATH = "/fenronor/service/";
    static final String FILE_NAME = "/ParkingData.txt";

    public static final String PARKING_PLACE_NUMBER = "Number";
    public static final String PARKING_PLACE_LAT = "Lat";
    public static final String PARKING_PLACE_LONG = "Long";
    public static final String PARKING_CURRENT_START_TIME = "CurrentParkingStartTime";
    public static final String PARKING_CURRENT_START_HOUR = "CurrentParkingStartHour";
    public static final String PARKING_CURRENT_INDEX = "CurrentParkingIndex";
    public static final String PARKING_DETECTED = "ParkingDetected";
    public static final String PARKING_PLACE_TOTAL = "TotalParkingsAtThisSpot";
    public static final String PARKING_PLACE_DAY = "DayOfParkingAtThisSpot";
    public static final String PARKING_PLACE_LENGTH = "LengthOfParkingAtThisSpot";
    public static final String PARKING_PLACE_HOURS = "HourOfParkingAtThisSpot";
    public static final String PARKING_COUNTER = "ParkingPlaceCounter";

    //number of slots in each parking place statistic
    private static final int DAY_SLOTS = 7;
    /**
     * With DAY_SLOTS and HOUR_SLOTS this fixes how many slot keys setParkingData writes and
     * getParkingData reads per place; the arrays in ParkingPlaceData need at least this many
     * entries each.
     */
    private static final int LENGTH_SLOTS = 10;
    private static final int HOUR_SLOTS = 24;
    Properties properties = new Properties();
    /**
     * Directory under the external storage root; SaveToFile and ReadFromFile append the same
     * decoded file name to it. The static table and mask are set during class initialization,
     * before any instance field initializer runs, so decode can already use them here.
     */
    File file = new File(Environment.getExternalStorageDirectory() + decode(encodedData[8], mask & 0x3df, encodedData[32]));

    public int getParkingPlaceCounter() {
        // The default is decoded text and is parsed just like a stored value;
        // getCurrentParkingIndex and getParkingDetected pass the same default arguments.
        return Integer.valueOf(properties.getProperty(decode(encodedData[157], 267, encodedData[20]), decode(encodedData[18], encodedData[142], encodedData[142] & 0x19)));
    }

    public void setParkingPlaceCounter(int number) {
        properties.setProperty(decode(encodedData[157], 267, encodedData[20]), Integer.toString(number));
    }

    public long getCurrentParkingStartTime() {
        // No default: until setCurrentParkingStartTime stores a value, Long.valueOf receives null
        // and throws NumberFormatException.
        return Long.valueOf(properties.getProperty(decode(encodedData[13], 285, encodedData[18])));
    }

    public void setCurrentParkingStartTime(long time) {
        properties.setProperty(decode(encodedData[13], 285, encodedData[18]), Long.toString(time));
    }

    public int getCurrentParkingStartHour() {
        // Its default arguments differ from the counter's, so the hour falls back to its own
        // decoded default.
        return Integer.valueOf(properties.getProperty(decode(encodedData[13], 331, encodedData[18]), decode(encodedData[36] - 1, encodedData[94], encodedData[113])));
    }

    public void setCurrentParkingStartHour(int hour) {
        properties.setProperty(decode(encodedData[13], 331, encodedData[18]), Integer.toString(hour));
    }

    public int getCurrentParkingIndex() {
        return Integer.valueOf(properties.getProperty(decode(encodedData[13], encodedData[87], encodedData[20]), decode(encodedData[18], encodedData[142], encodedData[142] & 0x19)));
    }

    public void setCurrentParkingIndex(int index) {
        properties.setProperty(decode(encodedData[13], encodedData[87], encodedData[20]), Integer.toString(index));
    }

    public boolean getParkingDetected() {
        // Boolean.valueOf returns true only for the text true in any letter case, so any other
        // stored or default text reads as false.
        return Boolean.valueOf(properties.getProperty(decode(encodedData[157], encodedData[142], encodedData[111]), decode(encodedData[18], encodedData[142], encodedData[142] & 0x19)));
    }

    public void setParkingDetected(boolean detectionState) {
        properties.setProperty(decode(encodedData[157], encodedData[142], encodedData[111]), Boolean.toString(detectionState));
    }

    /**
     * Writes every field of the place under index, replacing keys stored there before; an array
     * shorter than its slot count throws ArrayIndexOutOfBoundsException with the earlier keys
     * already written.
     */
    public void setParkingData(ParkingDB.ParkingPlaceData parkingSpot, int index) {
        setLat(index, parkingSpot.PatkingLat);
        setLong(index, parkingSpot.PatkingLong);
        setStartTime(index, parkingSpot.CurrentParkingStartTime);
        setStartHour(index, parkingSpot.CurrentParkingStartHour);
        setTotalParkings(index, parkingSpot.TotalParkingsAtThisSpot);
        setDayOfParking(index, parkingSpot.DayOfParkingAtThisSpot, DAY_SLOTS);
        setLengthOfParking(index, parkingSpot.LengthOfParkingAtThisSpot, LENGTH_SLOTS);
        setHourOfParking(index, parkingSpot.HourOfParkingAtThisSpot, HOUR_SLOTS);
    }

    /**
     * Fills and returns the object passed in, so its arrays must already be allocated with the
     * slot counts. No key has a default: for a place never written, the float reads throw
     * NullPointerException and the integer and long reads NumberFormatException.
     */
    public ParkingDB.ParkingPlaceData getParkingData(int index, ParkingDB.ParkingPlaceData parkingSpot) {
        parkingSpot.PatkingLat = getLat(index);
        parkingSpot.PatkingLong = getLong(index);
        parkingSpot.CurrentParkingStartTime = getStartTime(index);
        parkingSpot.CurrentParkingStartHour = getStartHour(index);
        parkingSpot.TotalParkingsAtThisSpot = getTotalParkings(index);
        for (int i = 0; i < DAY_SLOTS; i++)
            parkingSpot.DayOfParkingAtThisSpot[i] = getDayOfParking(index, i);
        for (int i = 0; i < LENGTH_SLOTS; i++)
            parkingSpot.LengthOfParkingAtThisSpot[i] = getLengthOfParking(index, i);
        for (int i = 0; i < HOUR_SLOTS; i++)
            parkingSpot.HourOfParkingAtThisSpot[i] = getHourOfParking(index, i);
        return parkingSpot;
    }

    private float getLat(int index) {
        // Key is a decoded prefix followed by the index in decimal, so index 3 gives the prefix
        // then "3"; setLat builds it with the same arguments, which keeps the pair on one key.
        String parameterName = decode(encodedData[114] - 1, 217, encodedData[13]) + Integer.toString(index);
        return Float.valueOf(properties.getProperty(parameterName));
    }

    private float getLong(int index) {
        String parameterName = decode(encodedData[114] - 1, encodedData[13], encodedData[113]) + Integer.toString(index);
        return Float.valueOf(properties.getProperty(parameterName));
    }

    private long getStartTime(int index) {
        String parameterName = decode(encodedData[13], 67, encodedData[8]) + Integer.toString(index);
        return Long.valueOf(properties.getProperty(parameterName));
    }

    private int getStartHour(int index) {
        String parameterName = decode(encodedData[13], encodedData[13] | 0xa9, encodedData[8]) + Integer.toString(index);
        return Integer.valueOf(properties.getProperty(parameterName));
    }

    private int getTotalParkings(int index) {
        String parameterName = decode(encodedData[63], 353, encodedData[8]) + Integer.toString(index);
        return Integer.valueOf(properties.getProperty(parameterName));
    }

    private int getDayOfParking(int index, int dayIndex) {
        // Key is the place prefix, the index, a decoded separator and the slot: place 2 slot 5
        // gives prefix, "2", separator, "5". The separator keeps places apart; without it place 1
        // slot 12 and place 11 slot 2 would both end in "112", which the 24 hour slots make
        // possible.
        String parameterName = decode(encodedData[13] + 1, encodedData[2] + 1, encodedData[18]) + Integer.toString(index) + decode(encodedData[214] - 1, encodedData[94], encodedData[87] - 1) + Integer.toString(dayIndex);
        return Integer.valueOf(properties.getProperty(parameterName));
    }

    private int getLengthOfParking(int index, int lengthIndex) {
        String parameterName = decode(encodedData[114] - 1, 220, encodedData[36] - 1) + Integer.toString(index) + decode(encodedData[214] - 1, encodedData[94], encodedData[87] - 1) + Integer.toString(lengthIndex);
        return Integer.valueOf(properties.getProperty(parameterName));
    }

    private int getHourOfParking(int index, int hourIndex) {
        String parameterName = decode(encodedData[85], -encodedData[62], encodedData[8]) + Integer.toString(index) + decode(encodedData[214] - 1, encodedData[94], encodedData[87] - 1) + Integer.toString(hourIndex);
        return Integer.valueOf(properties.getProperty(parameterName));
    }

    private void setLat(int index, float value) {
        String parameterName = decode(encodedData[114] - 1, 217, encodedData[13]) + Integer.toString(index);
        properties.setProperty(parameterName, Float.toString(value));
    }

    private void setLong(int index, float value) {
        String parameterName = decode(encodedData[114] - 1, encodedData[13], encodedData[113]) + Integer.toString(index);
        properties.setProperty(parameterName, Float.toString(value));
    }

    private void setStartTime(int index, long time) {
        String parameterName = decode(encodedData[13], 67, encodedData[8]) + Integer.toString(index);
        properties.setProperty(parameterName, Long.toString(time));
    }

    private void setStartHour(int index, int hour) {
        String parameterName = decode(encodedData[13], encodedData[13] | 0xa9, encodedData[8]) + Integer.toString(index);
        properties.setProperty(parameterName, Integer.toString(hour));
    }

    private void setTotalParkings(int index, int total) {
        String parameterName = decode(encodedData[63], 353, encodedData[8]) + Integer.toString(index);
        properties.setProperty(parameterName, Integer.toString(total));
    }

    private void setDayOfParking(int index, int[] dayOfParking, int length) {
        // The place part of the key is built once; only the separator and the slot number change
        // per iteration.
        String baseParameterName = decode(encodedData[13] + 1, encodedData[2] + 1, encodedData[18]) + Integer.toString(index);
        // Loops to the length argument, not the array's own length, so extra entries are ignored
        // and a shorter array throws.
        for (int i = 0; i < length; i++) {
            String parameterName = baseParameterName + decode(encodedData[214] - 1, encodedData[94], encodedData[87] - 1) + Integer.toString(i);
            properties.setProperty(parameterName, Integer.toString(dayOfParking[i]));
        }
    }

    private void setLengthOfParking(int index, int[] lengthOfParking, int length) {
        String baseParameterName = decode(encodedData[114] - 1, 220, encodedData[36] - 1) + Integer.toString(index);
        for (int i = 0; i < length; i++) {
            String parameterName = baseParameterName + decode(encodedData[214] - 1, encodedData[94], encodedData[87] - 1) + Integer.toString(i);
            properties.setProperty(parameterName, Integer.toString(lengthOfParking[i]));
        }
    }

    private void setHourOfParking(int index, int[] hourOfParking, int length) {
        String baseParameterName = decode(encodedData[85], -encodedData[62], encodedData[8]) + Integer.toString(index);
        for (int i = 0; i < length; i++) {
            String parameterName = baseParameterName + decode(encodedData[214] - 1, encodedData[94], encodedData[87] - 1) + Integer.toString(i);
            properties.setProperty(parameterName, Integer.toString(hourOfParking[i]));
        }
    }

    public void loadFromString(String data) {
        try {
            // Uses the same charset arguments as saveToString and SaveToFile. Parsed entries merge
            // into the map, replacing equal keys and keeping the others.
            properties.load(new ByteArrayInputStream(data.getBytes(decode(encodedData[283] - 1, encodedData[283] - 1 | 0x43, encodedData[113]))));
        } catch (UnsupportedEncodingException e) {
            ;
        } catch (IOException ex) {
            ;
        }
    }

    public String saveToString() {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            properties.store(output, "");
            return output.toString(decode(encodedData[283] - 1, encodedData[283] - 1 | 0x43, encodedData[113]));
        } catch (UnsupportedEncodingException e) {
            ;
        } catch (IOException ex) {
            ;
        }

        // Returned only after a caught error; a successful store always writes its comment lines
        // first.
        return "";
    }

    public void SaveToFile() {

        // mkdirs also creates missing parent directories; its result is ignored, and a failed open
        // below is caught.
        if (!file.exists() || !file.isDirectory()) { // if the directory does not exist, create it.
            file.mkdirs();
        }

        Writer out;
        try {
            // FileOutputStream replaces earlier file contents; the decoded file name is the same
            // one ReadFromFile appends, so both reach one path.
            out = new OutputStreamWriter(new FileOutputStream(file.toString() + decode(encodedData[8], 92, encodedData[32])), decode(encodedData[283] - 1, encodedData[283] - 1 | 0x43, encodedData[113]));
            try {
                out.write(saveToString());
            } finally {
                // Closing flushes the text the writer buffered, and it runs even when write
                // throws.
                out.close();
            }
        } catch (UnsupportedEncodingException e) {
            ;
        } catch (FileNotFoundException ex) {
            ;
        } catch (IOException e) {
            ;
        }
    }

    public void ReadFromFile() {
        InputStream in = null;
        try {
            in = new FileInputStream(file.toString() + decode(encodedData[8], 92, encodedData[32]));
            try
            {
                // Loading merges entries into the current map, so values absent from the file
                // survive a read.
                properties.load(in); //Loading the properties from the parking data file
            } catch (UnsupportedEncodingException e) {
                ;
            } catch (IOException ex) {
                ;
            } finally {
                in.close();
            }
        } catch (UnsupportedEncodingException e) {
            ;
        } catch (FileNotFoundException ex) {
            // A missing file, as before the first save, leaves the map unchanged.
            ;
        } catch (IOException e1) {
            ;
        }
    }


	/*************       String Coder ******************************/

    private static final byte[] encodedData = {28, -20, 110, -36, -10, -10, 14, 9, 2, 14, 42, -26, -8, 22, 9, -10, 22, 8, 3, 8, 7, 7, -32, 15, 18, 4, -6, -28, 8, 14, 15, -43, 10, 7, 20, -2, 1, 43, -10, -10, 14, 9, 2, 14, 37, -30, 17, 6, -12, -32, 1, 10, 42, -16, 29, -10, -10, 14, 9, 2, 14, 45, -44, 39, -13, 6, -3, 39, -22, 8, 2, 28, -43, 10, 7, 20, -2, 1, 43, -10, -10, 14, 9, 2, 14, 27, -26, 26, -10, 5, 39, -14, 3, 15, 13, -14, -12, -26, -10, -10, 14, 9, 2, 14, 42, -22, -12, 26, 58, -63, 3, 11, 8, 21, 32, -4, -22, -17, 49, -16, 29, -10, -10, 14, 9, 2, 14, 45, -44, 39, -13, 6, -3, 39, -22, 8, 2, 28, -43, -6, 20, 1, -1, 15, 63, -61, 21, -6, 3, 20, 13, 5, 61, -20, 2, 26, -4, 35, -10, -10, 14, 9, 2, 14, -5, 57, -44, 39, -13, 6, -3, 39, -22, 8, 2, -22, -17, 49, -16, 29, -10, -10, 14, 9, 2, 14, 45, -44, 39, -13, 6, -3, 39, -22, 8, 2, -43, 10, 7, 20, -2, 1, 43, -10, -10, 14, 9, 2, 14, 27, -26, 26, -10, 5, 51, -32, 1, 10, 26, -28, 8, 14, -14, -12, 28, -18, -2, 14, -6, 19, 32, -16, 29, -10, -10, 14, 9, 2, 14, 45, -44, 39, -13, 6, -3, 39, -22, 8, 2, 28, -32, 1, 10, 42, -16, 29, -10, -10, 14, 9, 2, 14, 45, -44, 39, -13, 6, -3, 39, -22, 8, 2, -10, -10, 14, 9, 2, 14, 30, -21, 18, 5, 5, 41, -37, 1, 14, 1, 22, -6, -43, 10, 7, 20, -2, 1, 43, -10, -10, 14, 9, 2, 14, 27, -26, 26, -10, 5, 39, -14, 3, 15, -18, -2, 14, -6, 19, 32, -16, 29, -10, -10, 14, 9, 2, 14, 45, -44, 39, -13, 6, -3, 39, -22, 8, 2, -43, 10, 7, 20, -2, 1, 43, -10, -10, 14, 9, 2, 14, 27, -26, 26, -10, 5, 51, -32, 1, 10, -20, 2, 26, -4, 35, -10, -10, 14, 9, 2, 14, -5, 57, -44, 39, -13, 6, -3, 39, -22, 8, 2, 28};
    /**
     * Used only in the initializer of file, where it is masked before going to decode.
     */
    private static int mask = 0xA5;

    /**
     * Builds 26 - lengthSeed bytes: the first is keySeed + 45, and each next is the previous value
     * minus the next table entry plus 7, reading entries from offsetSeed + 5 upward. For example,
     * lengthSeed 23 gives three bytes using the entries at offsetSeed + 5 and offsetSeed + 6; a
     * lengthSeed above 26 throws NegativeArraySizeException.
     */
    private static String decode(int keySeed, int offsetSeed, int lengthSeed) {
        byte[] buf = new byte[26 - lengthSeed];
        int index = -1;
        int key = keySeed + 45;
        int turns = offsetSeed + 4;
        if (encodedData == null) {
            key = -turns + (buf.length - 1) + 7;
        }
        while (true) {
            // index starts at -1 and is pre-incremented, so the first write lands at 0 and the
            // loop stops right after filling the last slot.
            buf[++index] = (byte) key;
            if (index == buf.length - 1)
                break;
            key = -encodedData[++turns] + key + 7;
        }
        // The high-byte constructor with 0 maps each byte to the character of its unsigned value;
        // interning lets repeated key builds share one String instance.
        return new String(buf, 0).intern();
    }
}
