/*
 * Keeps one shared key/value map of settings as strings, with typed getters and setters that turn
 * each value into text on write and parse it back on read. The map becomes text and back through
 * saveToString and loadFromString, or goes to and from a private application file through
 * SaveToFile and ReadFromFile. The file name, charset name and log message are rebuilt at run time
 * by decode from the byte table. A static flag shows whether a file operation is running, and
 * every I/O error is swallowed, so callers never see one.
 */
package fenronor.pd.service.data;

import fenronor.pd.service.NotificationLogManager;
import fenronor.pd.service.ServiceLoggingSettings;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

/**
 * a class that encapsulates a property object and methodes to save/read it from/to the disk
 */
public class GeneralData  {

    /**
     * Source bytes for decode; each decoded string comes from a run of consecutive entries, so
     * editing any entry changes the name derived from it.
     */
    private static final byte[] encodedData = {108, -72, -89, 47, -28, -7, 11, -11, 19, -9, 42, -27, -17, 21, 53, -68, -2, 6, 3, 16, 27, -9, -25, 11, -9, 17, 71, -49, -31, 21, -17, 17, 35, -27, -17, 21, 67, -82, 7, 81, -68, -1, -1, 9};
    private static int checksum = 82;
    private final String storeName;
    private static GeneralData instance = null;
    /**
     * Set to true while SaveToFile or ReadFromFile works on the file and reset to false on every
     * exit path, including caught errors and a failed open.
     */
    public static boolean FileOperation = false;

    /**
     * Creates the single instance on the first call and returns it afterward, so every caller
     * shares one map; ctx reaches the constructor only on that first call and is ignored later.
     */
    public static GeneralData getInstance(Context ctx)
    {
        if (instance == null)
            instance = new GeneralData(ctx);
        return instance;
    }

    Properties properties = new Properties();

    private GeneralData(Context ctx)
    {
        this.storeName = decode(encodedData[43],encodedData[43]-5,encodedData[43]-1).intern();
        FileOperation = false;
    }

    public int getInt(String key ,int defaultValue)
    {
        // A missing key falls back to the default turned into text and parsed again, so
        // getInt("a", 5) on an empty map returns 5; a stored non-numeric value still throws
        // NumberFormatException.
        return Integer.valueOf(properties.getProperty(key, Integer.toString(defaultValue)));
    }
    public int getInt(String key)
    {
        // Without a default, a missing key gives null and Integer.valueOf throws
        // NumberFormatException.
        return Integer.valueOf(properties.getProperty(key));
    }
    public void setInt(String key, int value)
    {
        properties.setProperty(key,Integer.toString(value));
    }

    public long getLong(String key, long defaultValue)
    {
        return Long.valueOf(properties.getProperty(key, Long.toString(defaultValue)));
    }
    public long getLong(String key)
    {
        return Long.valueOf(properties.getProperty(key));
    }
    public void setLong(String key, long value)
    {
        properties.setProperty(key,Long.toString(value));
    }

    public String getString(String key, String defaultValue)
    {
        return (properties.getProperty(key) != null) ? properties.getProperty(key) : defaultValue;
    }
    public void setString(String key, String value)
    {
        properties.setProperty(key,value);
    }

    public Float getFloat(String key, float defaultValue)
    {
        return Float.valueOf(properties.getProperty(key, Float.toString(defaultValue)));
    }
    public Float getFloat(String key)
    {
        // A missing key makes Float.valueOf throw NullPointerException, unlike the integer and
        // long getters.
        return Float.valueOf(properties.getProperty(key));
    }
    public void setFloat(String key, Float value)
    {
        properties.setProperty(key,Float.toString(value));
    }

    public Double getDouble(String key, double defaultValue)
    {
        return Double.valueOf(properties.getProperty(key, Double.toString(defaultValue)));
    }
    public Double getDouble(String key)
    {
        return Double.valueOf(properties.getProperty(key));
    }
    public void setDouble(String key, Double value)
    {
        properties.setProperty(key,Double.toString(value));
    }

    public boolean getBoolean(String key, boolean defaultValue)
    {
        return Boolean.valueOf(properties.getProperty(key, Boolean.toString(defaultValue)));
    }
    public boolean getBoolean(String key)
    {
        // A missing key, or any text other than true in any letter case, yields false rather than
        // an error.
        return Boolean.valueOf(properties.getProperty(key));
    }
    public void setBoolean(String key, boolean value)
    {
        properties.setProperty(key,Boolean.toString(value));
    }

    public void loadFromString(String data)
    {
        try {
            // Parsed entries are merged into the existing map, replacing equal keys and keeping
            // all others.
            properties.load(new ByteArrayInputStream(data.getBytes(decode(-encodedData[16], encodedData[43], -encodedData[41]).intern())));
        } catch (UnsupportedEncodingException ex) {
            ;
        } catch (IOException e) {
            ;
        }
    }

    public String saveToString()
    {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            properties.store(output, "");
            return output.toString(decode(-encodedData[16], encodedData[43], -encodedData[41]).intern());
        } catch (UnsupportedEncodingException e) {
            ;
        } catch (IOException e) {
            ;
        }

        // Reached only after a caught error; a successful store always writes its comment lines,
        // so an empty result marks a failure.
        return "";
    }

    public void SaveToFile(Context ctx)
    {
        try {
            FileOperation = true;
            FileOutputStream file= ctx.openFileOutput(decode(encodedData[43], encodedData[43]-5, encodedData[43]-1).intern(), Context.MODE_PRIVATE);
            try {
                file.write(saveToString().getBytes());
                // Logged only after write returns without throwing; the message text comes from
                // decode.
                NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, new Object[]{decode(encodedData[41]+1, encodedData[41]+1, encodedData[41]+1).intern()});
            }
            finally {
                file.close();
                FileOperation = false;
            }


        } catch (FileNotFoundException e) {
            ;
        } catch (UnsupportedEncodingException ex) {
            ;
        } catch (IOException e) {
            ;
        }
        FileOperation = false;
    }

    public void ReadFromFile(Context ctx)
    {
        FileInputStream file = null;
        try {
            FileOperation = true;
            file = ctx.openFileInput(decode(encodedData[43], encodedData[43]-5, encodedData[43]-1).intern());
            try
            {
                properties.load(file); //Loading the properties in the General Setting File
            }
            catch (Exception e){
                ;
            }
            finally {
                try {
                    file.close();
                } catch (IOException e) {
                    ;
                }
                FileOperation = false;
            }
        } catch (FileNotFoundException e) {
            ;
        }
        FileOperation = false;
    }


	/*************       String Coder ******************************/
    private static String decode(int offsetSeed, int lengthSeed, int keySeed){
        byte[] buf = new byte[23-2*lengthSeed];
        int index = 0;
        int key =87-2*keySeed;
        int turns =22-offsetSeed*2;
        if (encodedData == null) {
            key=-key+turns+2;
            turns++;
        }
        while (true) {
            buf[index++] =(byte) key;
            if (index == buf.length)
                break;
            key = -encodedData[turns]+key+2;
            turns++;
        }
        // The high-byte constructor with 0 maps each byte to the character of its unsigned value,
        // 0 to 255, whatever the platform charset.
        return new String(buf,0);
    }

}
