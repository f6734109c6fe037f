package fenronor.pd.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class StartOnBoot extends BroadcastReceiver 
{
	private static final byte[] encodedStrings = { 106, 115, 110, 51, -7, 19, 0, -2, 14, 63, -60, 18, 60, -63, 20, -7, 2, 19, 12, 4, 61, -25, -28, 19, -1, 3, 9, -5, 1, 44, -12, -7, 2, 19, 12, 4, 8, 3, 22, -39, 6, 1, 32, -12, -7, 2, 19, 12, 4, 24, -27, 11, 5, 6, 17, 7, 20, -7, 2, 19, 12, 4, -20, 18, 5, 25, -13, 21 };

	private static int stringKey = 83;

	/**
	 * Starts the service unless the stored flag is true. The default is false, so the service
	 * starts whenever the flag was never written.
	 */
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		final SharedPreferences settings = context.getSharedPreferences(decodeString(encodedStrings[26], encodedStrings[3] + 1, encodedStrings[42] + 1), Context.MODE_PRIVATE);
		if (!settings.getBoolean(decodeString(encodedStrings[51], 38, encodedStrings[55]), false))
		{
		  Intent i = new Intent();
		  i.setAction(decodeString(29, encodedStrings[6], encodedStrings[5]));
		  i.setClassName(context.getPackageName(), MobilityService.class.getName());
		  i.putExtra(decodeString(encodedStrings[6], encodedStrings[6] | 0x23, encodedStrings[3] - 1), decodeString(encodedStrings[6], encodedStrings[42], encodedStrings[6]));
		  context.startService(i);
		}
	}

	/**
	 * Result length is lengthCode + 4. Bytes are read from offset + 4 onward, and each step
	 * subtracts the byte and adds 6.
	 */
	private static String decodeString(int lengthCode, int offset, int seed){
      int k=116 - seed, pos=offset+4, j, size=lengthCode+4;
      byte arr[] = new byte[size];
		
      for (j=0; ; j++, pos++){
    	  arr[j] = (byte)k;
    	  if (j+1 == size){
    		  return new String(arr,0).intern(); 
    	  }
    	  k= k - encodedStrings[pos] + 6;
      }

	}

}
