package fenronor.pd.service.util;

import fenronor.pd.service.MobilityService;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide singleton that holds the device id and version and installs a crash handler which
 * keeps stack traces for upload on the next start.
 */
public class FenronorUtil {
    private static final byte encodedStrings[] = {87, 77, -85, 4, 4, -25, -2, -2, -16, 1, -2, 3, -20, -7, -27, 11, -23, 37, -21, -2, 0, -16, -26, 23, -19, -5, 7, -25, 10, -19, -43, 43, -29, -6, 3, -4, -19, -2, -9};
    private static int seed = 225;
	private static FenronorUtil instance;
	private static DeviceUUID deviceUuid;

	private Context context;
	private String deviceId;
	private String version;
    private static final String LOG_TAG = "FenronorUtil";

    /**
     * The UUID helper is stored in a static field, so building a second instance would replace it
     * for every caller.
     */
    private FenronorUtil(Context context, String version) {
		this.context = context;
		deviceUuid = new DeviceUUID(context);
		this.deviceId = deviceUuid.getDeviceId();
		this.version = version;
        // The previous handler must be read before the new one is installed. Otherwise
        // crashHandler would chain to itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
	}

    private Thread.UncaughtExceptionHandler defaultHandler;
    
    /**
     * Runs on the crashing thread just before the process dies, so the trace has to be written to
     * disk before control goes on.
     */
    private Thread.UncaughtExceptionHandler crashHandler = new Thread.UncaughtExceptionHandler() {
        private static final byte encodedStrings[] = {18, 60, -37, 86, 4, -25, -2, -2, -16, 1, -2, 3, -20, -7, -27, 11, -23, 7, -25, 10, -19, -43, 43, -29, -6, 3, -4, -19, -2, -9};
        private static int seed = 52;
        
        @Override
        public void uncaughtException(Thread thread, Throwable e) { 
            SharedPreferences preferences = null;
            
            preferences = context.getSharedPreferences(decodeString(encodedStrings[9] - 1, -encodedStrings[9], -encodedStrings[9] + 1).intern(), Context.MODE_PRIVATE);            
            
            SharedPreferences.Editor preferencesEditor = preferences.edit();
            preferencesEditor.putString(decodeString(encodedStrings[9], encodedStrings[15] + 1, encodedStrings[9] - 1).intern(), FenronorUtil.getStackTrace(e));
            // commit writes synchronously. An asynchronous apply could be lost when the process
            // ends right after.
            preferencesEditor.commit();

            Log.wtf(decodeString(encodedStrings[9], encodedStrings[15] + 1, encodedStrings[9] - 1).intern(), FenronorUtil.getStackTrace(e));
            // Now let the default Android-registered crash handler
            // handle the exception - the app will die in the usual way.
            defaultHandler.uncaughtException(thread, e);
        }

        // Decodes an obfuscated string from this handler's encoded byte table.
        private static String decodeString(int start, int end, int length) {
            byte encoded[] = encodedStrings;
            // Output length is length * 2 + 14.
            int size = length * 2 + 14;
            int index = end + 4;
            int value = start * 29 + 70;
            byte buffer[] = new byte[size];
            int lastIndex = size - 1;
            int i = 0;
            if (encoded == null) {
                value = index + value + 8;
            }
            while (true) {
                index++;
                buffer[i] = (byte) value;
                if (i == lastIndex) {
                    return new String(buffer, 0);
                }
                i++;
                value = encoded[index] + value + 8;
            }
        }
    };

    /**
     * Only the first call builds the instance. Later calls return it and ignore their context and
     * version.
     */
    public static FenronorUtil create(Context context, String version) {
		if (instance == null) {
			instance = new FenronorUtil(context, version);
			// Runs once per process start and uploads any trace that a crash in an earlier run
			// saved.
			instance.sendPendingReports();
		}
		return instance;
	}

    private void sendPendingReports() {
        SharedPreferences preferences = null;
        String savedText = "";
                        
        preferences = context.getSharedPreferences(decodeString(-encodedStrings[25], encodedStrings[20], encodedStrings[20] | 0x16).intern(), Context.MODE_PRIVATE);  
        // An empty default means no saved trace. The length check below then skips the upload.
        savedText = preferences.getString(decodeString(34, encodedStrings[20], encodedStrings[20]).intern(), "");
        
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        // The saved trace is removed before the upload starts, so an upload that fails is not
        // retried.
        preferencesEditor.remove(decodeString(34, encodedStrings[20], encodedStrings[20]).intern());
        preferencesEditor.commit();
        
        if (savedText.length() > 0) {
            // UploadTask runs in the background, so this start-up call does not wait on the
            // network.
            new UploadTask().execute(new String[] {savedText});
            Log.i(decodeString(encodedStrings[20], encodedStrings[3], -encodedStrings[38]).intern(), savedText);
        }
    }

    private String getAppInfo() {
        String packageName = null;
        String versionName = "";
        
        packageName = context.getPackageName();
        
        PackageManager packageManager = context.getPackageManager();
        // If the package lookup fails, versionName stays empty and the package name is still
        // returned.
        if (packageManager != null) {
            PackageInfo packageInfo = null;
            
            try {
                packageInfo = packageManager.getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            
            if (packageInfo != null)
                versionName = packageInfo.versionName;
        }
        
        return packageName + decodeString(30, 13, encodedStrings[23] - 1).intern() + versionName;
    }

    /**
     * Throws NullPointerException if create has not run yet. getVersion below has the same
     * precondition.
     */
    public static String getDeviceId() {
		return instance.deviceId;
	}

	public static String getVersion() {
        return instance.version;
    }
    
    /**
     * Every link of the cause chain is printed in turn, outermost first, into one string.
     */
    public static String getStackTrace(final Throwable throwable) {
        final StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw);

        Throwable cause = throwable;
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        final String stacktraceAsString = sw.toString();
        pw.close();
        return stacktraceAsString;
    }

    // Decodes an obfuscated string from the encoded byte table.
    private static String decodeString(int start, int firstIndex, int length) {
        int startPos = start + 65;
        int end = 25 - length;
        // Output length is 14 - firstIndex. Table reads begin one past 25 - length.
        int skip = 14 - firstIndex;
        byte buffer[] = new byte[skip];
        int index2 = 0;
        byte encoded[] = encodedStrings;
        int index = 0;
        if(encoded == null) {
            startPos = startPos + end + 8;
            index = 0;
        } 

        while(true) {
            end++;
            buffer[index] = ((byte) (startPos));
            index2 = index + 1;
            if (index2 == skip)
                break;
            startPos = startPos + ((int) encoded[end]) + 8;
            index = index2;       
        }
        
        return new String(buffer, 0);
    }
    
    /**
     * Inner class, so it reads deviceId, version and context from the enclosing singleton.
     */
    private class UploadTask extends AsyncTask<Object, Void, Void> {
        private static final byte encodedStrings[] = {117, 4, 88, 67, 1, 13, -14, 40, 4, 16, -14, -2, 9, -7, 0, -48, 16, -19, 10, 21, -20, -12, 0, -4, -3, -48, 16, -19, 10, 45, 25, -46, 12, -7, -9, 7, 17, -32, 10, -4, 7, -9, 64, -69, 13, -14, -5, 12, 5, -3, -15, 67, -53, -16, 16, -19, 10, 8, -20, 12, -12, 0, -4, -3, 69, -67, 7, -9, -16, 16, -19, 10, -14, 9, -15, 2, 5, 4, 7, -8, 0, 8, 2, -20, 14, 14, -3, -9, 9, -7, 1};
        private static int seed = 3;

        @Override
        protected Void doInBackground(Object... params) {
            // The first parameter must be the saved trace as a String. Any other type fails the
            // cast.
            String errorLog = (String) params[0];
            String url = ServerClient.TEST_SERVER_ADDR + decodeString(36, encodedStrings[14], encodedStrings[14] | 0x2f);
            Map<String, String> content = new HashMap<String, String>();
            // Stamps the time of upload, not the time of the crash.
            Timestamp ts = new Timestamp(System.currentTimeMillis());
            
            content.put(decodeString(encodedStrings[42], encodedStrings[30] - 1, 34), errorLog);
            content.put(decodeString(encodedStrings[14], encodedStrings[14] | 0x17, 52), deviceId);  
            content.put(decodeString(encodedStrings[48], encodedStrings[19] + 1, -encodedStrings[52]), version);
            content.put(decodeString(78, encodedStrings[30], seed | 0x20), ts.toString());
            content.put(decodeString(81, encodedStrings[19] + 1, seed | 0x2c), context.getPackageName());
            content.put(decodeString(74, encodedStrings[30] - 1, seed | 0x2c), android.os.Build.MODEL);
            content.put(decodeString(encodedStrings[64] - 1, encodedStrings[19] + 1, -encodedStrings[37]),android.os.Build.VERSION.RELEASE);
            
            if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0)
                Log
                        .i(decodeString(seed | 0x18, -encodedStrings[17], encodedStrings[14]), 
                                decodeString(encodedStrings[19], encodedStrings[19] + 1, encodedStrings[75]) + errorLog);
            
            
            // Posts the map as fields to TEST_SERVER_ADDR plus the decoded path, with a timeout of
            // 30000.
            ServerClient.sendDataToServer(url, content, decodeString(seed | 8, encodedStrings[36] + 1, encodedStrings[75]), 30000); 

            return null;
        }
            
        // Decodes an obfuscated string from this task's encoded byte table.
        private static String decodeString(int start, int end, int count) {
            byte encoded[] = encodedStrings;
            int first = start + 4;
            // Output length is 29 - end. Table reads begin at start + 4.
            int size = 29 - end;
            int val = count + 65;
            byte buffer[] = new byte[size];
            int lastIndex = size - 1;
            int index = first;
            int bufferPtr = -1;
            if( encoded == null ) {
                index++;
                val = -first + lastIndex - 1;
            } 

            while( true ) {
                bufferPtr++;
                buffer[bufferPtr] = ( (byte) ( val) );
                if( bufferPtr == lastIndex ) {
                    return new String( buffer, 0 ).intern();
                }

                val = -encoded[index++] + val - 1;
            }
        }
    }
}
