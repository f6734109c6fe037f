package fenronor.pd.service;

import android.os.Environment;

import fenronor.pd.service.ServiceLoggingSettings.LogType;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NotificationLogManager {
	public static String getStateFromNum(int num){
		// An index outside strings gives a fixed text followed by the number, so 7 ends in "7".
		return num>=0 && num< strings.length  ? strings[num] : decodeString(94, encodedStrings[148], encodedStrings[323]) +  Integer.toString(num);
	}
	
	private List<ServiceLoggingSettings> settings;
	
	private boolean generalNotificationsEnabled = false;
	private boolean algorithmStateChangeEnabled = false;
	private boolean wifiStateChangeEnabled = false;
	
	private boolean enabled = false;
	private String fileName;
	private String subDirectory;
	private File logFile;
	private File logDir;
	private float level= 1; // the level of verbosity
	private final String label = decodeString(265, -encodedStrings[152], encodedStrings[196]);

	private static NotificationLogManager instance = null;
	
	/**
	 * This array must stay declared above strings and label, because their initializers call
	 * decodeString. Declared below them, it would still be null when the class initializes.
	 */
	private static final byte[] encodedStrings = { 22, -2, -110, 50, -21, -11, 5, -8, -3, 9, -11, 12, -5, -18, 12, -1, 19, -19, 15, -26, 28, -5, 7, -13, 7, 2, 25, -66, -1, -5, 84, -69, -9, -1, -6, 14, -1, 72, -80, 15, -17, 17, -12, 8, -15, 15, -13, -1, -5, 5, -11, 11, 8, -11, -19, 12, -1, 19, -19, 15, -2, -6, 7, -6, 15, 1, 12, -38, -35, -3, 7, 43, 14, 12, -24, 23, -3, -26, 15, 15, -17, 7, 6, 1, -27, 12, -1, 19, -19, 15, -33, -24, -15, 12, -7, 11, 42, 14, -25, 3, -3, -1, -8, 9, 78, -83, -1, 19, -19, 15, 43, 26, 3, -14, 9, -13, 13, -5, 7, -24, 12, -1, 19, -19, 15, -32, -29, -5, 9, 43, 14, 15, -17, 7, 6, 1, -27, 12, -1, 19, -19, 15, 0, 0, 0, 74, -30, 0, 30, -53, 0, 68, -40, 0, 14, -51, 0, 51, -57, 0, 9, 4, -17, -13, 28, 2, -17, -13, 12, -1, 19, -19, 15, 5, -17, -13, 25, -12, 3, 2, -18, 28, 2, -17, -13, 12, -1, 19, -19, 15, -35, 8, 0, -2, -5, 7, 71, -73, -10, 83, -68, -5, -10, 18, -1, -10, 7, 1, 54, 14, -44, -3, 8, -24, 29, -19, 12, -3, 8, -27, 17, -7, 8, 19, 26, -18, 4, -6, 6, -3, -35, 8, 0, -2, -5, 7, 71, -73, -10, 83, -69, -9, 13, -1, -10, 7, 1, 54, 14, -44, -3, 8, -24, 29, -19, 12, -3, 8, -27, 17, -7, 8, 19, 26, -18, 4, -6, 6, -3, 4, -6, 6, -3, -7, 9, 0, 32, 7, 3, -3, -1, -8, 9, 78, -83, -1, 19, -19, 15, -35, 8, 71, -67, -15, 13, 4, -19, 15, 1, 54, 14, -44, -3, 8, -24, 9, 17, -13, -1, 10, -6, 1, -17, 17, -7, 8, 19, 26, -18, 4, -6, 6, -3, 36, 3 };
	
	private static int stringKey = 85;
	
	private static String[] strings = {
		decodeString(-encodedStrings[210], encodedStrings[276],encodedStrings[276]| 0x10), 
		decodeString(109, encodedStrings[276], -encodedStrings[149]), 
		decodeString(-encodedStrings[31], -encodedStrings[84], -encodedStrings[210]), 
		decodeString(stringKey | 0x2a, -encodedStrings[90], -encodedStrings[90] | 0x08), 
		decodeString(169, -encodedStrings[84], encodedStrings[157]),
		decodeString(156, encodedStrings[276]-1, encodedStrings[71]) };

	
	private NotificationLogManager(){
	}
	
	/**
	 * This is not synchronized, so two threads calling at once on first use can each create an
	 * instance.
	 */
	public static NotificationLogManager getInstance(){
		if (instance==null){
			instance = new NotificationLogManager();
		}
		return instance;
	}

    /**
     * initialize with general parameters needed in order to write to phone.
     * @param fileName - the name of the file to use
     * @param logSubDirectory - the subdirectory to log to, relative to the external storage directory.
     */
	public void init(String fileName, String logSubDirectory){
		synchronized (lock){
			this.fileName= fileName;
			this.subDirectory= logSubDirectory;
			
			File externalPath = Environment.getExternalStorageDirectory();
			// The sub directory is joined without a separator, so it must start with one. For
			// example, "/logs" gives the storage path followed by /logs.
			logDir = new File(externalPath.getAbsolutePath() + subDirectory);
			logFile = new File(logDir, fileName);
		}
	}
	
	public String getFileName(){
		return this.fileName;
	}
	
	/**
	 * Update the settings 
	 * @param settings the settings
	 */
	public void setSettings(List<ServiceLoggingSettings> settings){
		synchronized (lock){
			this.settings = settings;
		}
	}
	
	/**
	 * Set the state of general notifications
	 * @param state indicates whether this notification should be logged
	 */
	public void setGeneralNotificationsState(boolean state){
		synchronized (lock) {
			this.generalNotificationsEnabled = state;
		}
		
	}
	
	/**
	 * Set the state of algorithm state change notification  
	 * @param state indicates whether this notification should be logged
	 */
	public void setAlgorithmStateChange(boolean state){
		synchronized (lock) {
			this.algorithmStateChangeEnabled = state;
		}
	}
	
	/**
	 * Set the state of wifi state change notifications
	 * @param state indicates whether this notification should be logged
	 */
	public void setWifiStateChange(boolean state){
		synchronized (lock) {
			this.wifiStateChangeEnabled = state;
		}
	}
	
	
	/**
	 * Enable or disable logging; a change of state is logged internally
	 * @param enabled indicates whether logging is enabled
	 */
	public void setEnabled(boolean enabled){
		synchronized (lock){
			if (enabled && !this.enabled){
				// Both messages use LogType.Internal, which passes the enabled check in log. The
				// switch-off message is therefore written while this.enabled is still true, and
				// that is why the assignment comes last.
				log(LogType.Internal, decodeString(226, encodedStrings[6], encodedStrings[6] | 0x28));
			}
			else if (!enabled && this.enabled){
				log(LogType.Internal, decodeString(186, encodedStrings[161], encodedStrings[161] | 0x29));
			}
			
			this.enabled = enabled;
		}
	}
	
	public void setLevel(float f){
		synchronized (lock) {
			this.level = f;
		}
	}
	
	/**
	 * Create the new log file
	 * @param isForce indicates whether an existing file should be deleted and recreated
	 */
	public boolean addNewFile(boolean isForce){
		boolean success=false;
		
		synchronized (lock){
			String state = Environment.getExternalStorageState();
			
			if ( decodeString(56, -encodedStrings[67], encodedStrings[11]).equals(state)) {
			    // An existing file is reused and counts as success. init must have run first, or
			    // logFile is null. The result of mkdirs is not checked, so a failure only shows up
			    // in createNewFile.
			    if (!logFile.exists() || isForce){
			    	if (isForce){
			    		logFile.delete();
			    	}
			    	if (!logDir.exists()){
			    		logDir.mkdirs();
			    	}
			    	try{
			    		logFile.createNewFile();
			    	}catch (IOException e){
				    	return false;
			    	}
			    	
			    }
			    success = true;
			}
		}
		return success;
	}
	

	// append to file
	public boolean append(String logAsString){
		String state = Environment.getExternalStorageState();
		boolean success =  false;
		String prefix = "";
		
		synchronized (lock){
		
			if ( decodeString(56, -encodedStrings[67], encodedStrings[11]).equals(state)) {
				
				if (!logFile.exists()){
					try{
						// The lock is a reentrant monitor, so this nested call from inside the
						// lock cannot deadlock. The prefix marks an entry that starts a freshly
						// created file.
						addNewFile(true);
					}
					catch (Exception e){
						return success;
					}
					prefix = decodeString(285, encodedStrings[43], encodedStrings[43] | 0x25);
				}	
			    
	    		FileOutputStream os;
	    		try {
					os = new FileOutputStream(logFile,true);	
	    		}
	    		catch (FileNotFoundException e) {
	    			
	    			return success;
				}
	    		
	    		String toWrite = prefix + logAsString + decodeString(108, encodedStrings[71], 108);

	    		boolean written = true;
	    		try{
					os.write(toWrite.getBytes());
				}catch (IOException e){
		    		written =  false;
				}
	    		
	    		
	    		// A failed close also makes append return false, even when the write succeeded.
	    		try {
					os.close();
			    	success =  written;
				} catch (IOException e) {

				}

			}
		}
		
		return success;
		
	}
	
	   /**
	    * The lock is static, so every instance and every caller share one monitor.
	    */
	   private final static Object lock = new Object();
	


	/**
	 * Write a log entry of the given type. 
	 */
	public boolean log(LogType logType,  Object... objects) {
		SimpleDateFormat sdf = new SimpleDateFormat(decodeString(138, encodedStrings[111], encodedStrings[142]));
		String strDate = sdf.format(new Date());
		
		final int indexOfInfo = logType == LogType.SERVER_NOTIFICATIONS ? 3:1; 

		//extract the caller's stack frame
		StackTraceElement[] ste = new Exception().getStackTrace();
		StackTraceElement caller = ste[indexOfInfo];
		
		synchronized (lock) {
			// A call with no objects writes nothing, even for Internal entries.
			if (objects.length==0){
				return false;
			}
			
			if (!enabled && logType !=LogType.Internal ) {
				return false;
			}
			else if ((logType == LogType.NOTIFICATIONS || logType == LogType.SERVER_NOTIFICATIONS) && settings == null) {
				return false;
			}
			
			else if (logType == LogType.GENERAL && !generalNotificationsEnabled) {
				return false;
			}
			
			else if (logType == LogType.ALGORITHM_STATE_CHANGE && !algorithmStateChangeEnabled) {
				return false;
			}
			
			else if (logType == LogType.WIFI_STATE_CHANGE && !wifiStateChangeEnabled) {
				return false;
			}

			if (logType == LogType.NOTIFICATIONS || logType == LogType.SERVER_NOTIFICATIONS) {
				int i=0; 
				boolean isFound = false;
				// NOTIFICATIONS and SERVER_NOTIFICATIONS are written only when the settings list
				// holds an entry of the same LogType.
				for (i=0; i<settings.size(); i++){
					if (settings.get(i).getLogType()==logType){
						isFound=true;
						break;
					}
				}

				if (!isFound){
					return false;
				}

				// get the class name, without package
				String className = objects[0].toString();
				int idx;
				if (logType == LogType.NOTIFICATIONS && (idx = className.lastIndexOf('.'))!=-1){
					className = className.substring(idx+1);
				}
			} 
			else if ((logType == LogType.ALGORITHM_STATE_CHANGE)){
				if (objects.length<4){
					append(strDate + decodeString(encodedStrings[142], encodedStrings[142], encodedStrings[142] | 0x4d));
					return false;
				}
				// Objects 1 and 3 must be integer text, or parseInt throws NumberFormatException.
				// They are replaced in the caller's array by their strings entry.
				objects[1] = lookupString(Integer.parseInt(objects[1].toString()));
				objects[3] = lookupString(Integer.parseInt(objects[3].toString()));
			}
			
			
			String methodArg = strDate + decodeString(-encodedStrings[210], -encodedStrings[210], encodedStrings[104]-1) + logType + (objects.length>0 ? decodeString(-encodedStrings[210], -encodedStrings[210] , encodedStrings[104]-1) + objects[0] : "");

			// Above level 1 every object is written, each followed by the separator. A null gets a
			// fixed text with no separator, and the final character is dropped to remove the
			// trailing separator. At level 1 or below only objects[0] is written.
			if (level > 1){
				String mildPart = methodArg + decodeString(-encodedStrings[210], -encodedStrings[210], encodedStrings[104]-1)  ;
				
				for (int i=1; i<objects.length;i++){
					mildPart += (objects[i]==null ? decodeString(269, -encodedStrings[152],encodedStrings[71]) : objects[i].toString() + decodeString(-encodedStrings[210], -encodedStrings[210], encodedStrings[104]-1));
				}
				methodArg = mildPart.substring(0, mildPart.length()-1);
			}
	
			String generalPart = decodeString(62, encodedStrings[323]+1, encodedStrings[104]-1) + caller.getFileName() + decodeString(stringKey+1, encodedStrings[323], encodedStrings[104]-1) + caller.getMethodName() + decodeString(121, -encodedStrings[67], encodedStrings[104]-1) + caller.getLineNumber();
			
			return append(methodArg + generalPart);
			
		}
		
	}
	
	private String lookupString(int idx){
		return idx>=0 && idx < strings.length ? strings[idx] : decodeString(273, encodedStrings[276], encodedStrings[161]);
	}
	
	/**
	 * Rebuilds a string from encodedStrings. The result has 45 - lengthCode characters. The first
	 * is 121 - seed, and each later one is the previous value minus the table byte, reading from
	 * index offset + 4 upward. Each value is truncated to a byte, and String(byte[], 0) maps it to
	 * the char (b & 0xff). A size of 0 fails on arr[0] and a negative size throws. Results are
	 * interned, so repeated decodes share one instance.
	 */
	private static String decodeString(int offset, int lengthCode, int seed){
		int k=121-seed, pos=offset+4, j, size=45-lengthCode;
		byte arr[] = new byte[size];
		
		for (j=0; ; j++,pos++){
			arr[j] = (byte)k;
			if (j == size-1){
				return new String(arr,0).intern(); 
			}
			k= k - encodedStrings[pos];
		}
	}

}
