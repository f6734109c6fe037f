package fenronor.pd.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

/**
 * Shows the terms dialog. Accepting broadcasts a shortcut intent, starts the service and closes
 * the activity. Declining only closes it.
 */
public class StartActivity extends Activity {

	private static int stringKey = 219;
	public static final String TERMS_OF_USE = "By clicking on \"Accept\" you confirm that: \n\n1.	You will recieve a FindMyCar icon on your homepage. pressing it will allow you to always find your parked car...";
	

	private static final byte[] encodedStrings = { 80, 125, 61, 126, -29, 6, -2, -9, -5, 14, 69, -33, -38, -11, 13, 0, -8, 8, -9, -6, -34, 0, -2, -11, -4, -33, 2, -9, 3, -5, 9, -55, 89, -67, -9, 3, 6, -8, 2, -5, 7, 71, -79, 1, 78, -2, -31, -34, 0, -2, -11, -4, 82, 2, -89, 10, -6, 85, -67, -12, 1, 8, -3, -9, 5, 77, -84, 12, 7, -19, 58, 26, 22, 0, -39, 3, 37, -80, -22, -6, 85, -87, 14, -3, 0, 76, -82, 13, 2, -6, 4, -17, 17, 69, -65, 65, -38, -35, -5, 10, 23, -44, 54, -30, -17, 82, -73, 6, -12, 1, 78, -79, 1, 78, -89, 10, -6, 3, 82, -72, -7, 2, 8, -11, 15, -6, 2, 55, 14, -80, -2, 13, -14, 0, 10, -5, 7, 71, -73, -11, 84, -87, 14, -3, 0, 76, -65, -11, 0, -3, -8, 87, -89, 10, -6, 85, -84, 5, 79, -65, -11, -11, 22, -24, 6, 83, -70, -3, -5, 10, 68, -89, 10, -6, 3, 82, -80, 15, -17, 7, 6, 1, 68, -67, 2, -17, 68, 0, 0};

	// encoded strings used by the accept button's click handler
	private static final byte[] acceptEncodedStrings = { 20, 80, -56, 126, 23, -3, 16, 18, 2, -47, 76, -2, -44, 79, -4, 23, 14, -3, 4, 12, -45, 41, 44, -3, 17, 13, 7, 21, 15, -28, 28, 23, 14, -3, 4, 12, 22, 8, -53, 61, 23, 0, 24, 7, 4, 5, -44, 72, -1, 30, 3, -1, 15, 7, 23, -58, 61, 12, 27, -1, 16, 9, -54, 37, 15, 15, 11, -9, 21, 10, 29, -2, -1, 17, 13, 12, -7, 28, 9, 23, 0, 24, 7, 4, 5, -44, 69, 15, 16, -5, 19, 16, -60, 61, 12, 27, -1, 16, 9, -54, 41, -2, 18, 15, 23, 0, 24, 7, 4, 5, -44, 69, 15, 16, -5, 19, 16, -60, 65, 29, 6, 8, -7, -41, 79, -1, 17, 13, 12, -7, 28, 9, -60, 37, 15, 16, -5, 19, 16, 23, 0, 24, 7, 4, 5, -44, 69, 15, 16, -5, 19, 16, -60, 65, 29, 6, 8, -7, -41, 79, -1, 17, 13, 12, -7, 28, 9, -60, 42, -3, 22, 2, 24, -7, 32, -12, 11, 20, 3, 27, 5, 6, 7, 4, 8, 29, -5, 23, 0, 24, 7, 4, 5, -44, 69, 15, 16, -5, 19, 16, -60, 65, 29, 6, 8, -7, -41, 79, -1, 17, 13, 12, -7, 28, 9, -60, 37, 4, 22, 9, 27, -3, -3, 24, 6, 16, 7, -5, 12, 13, 15, 0, 19, 22, -12, 8, 27, 45, 15, 0, -58, 55, 54, -79, 45, 40, 27, 23, -3, 16, 18, 2, -47, 76, -2, -44, 79, -4, 23, 14, -3, 4, 12, -45, 42, 29, 31, -3, 8, 4, 29, -5, -7, 37, -34, 40, 27 };

	private static int acceptStringKey = 177;

    public int getResourseIdByName(String packageName, String className, String name) {

		String fullName = packageName + decodeString(158, stringKey & 0x3f, (stringKey & 0x3f) & 0x76) + className + decodeString(158, stringKey & 0x3f, -encodedStrings[4]) + name;

    	Resources res = this.getApplicationContext().getResources();
    	// getIdentifier returns 0 when no resource matches, and that 0 is passed on unchanged to
    	// ShortcutIconResource.fromContext.
    	int id = res.getIdentifier(fullName, null, null);

    	return id;
    }  
  
  @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(decodeString(142, stringKey & 0x3f, encodedStrings[15]));
		alertDialog.setMessage(decodeString(encodedStrings[15], encodedStrings[15], encodedStrings[55]));
		// setButton is the positive button and setButton2 the negative one. Both callbacks end
		// with finish(), so the activity never stays open after a choice.
		alertDialog.setButton(decodeString(stringKey & 0x3bd, -encodedStrings[13], -encodedStrings[13]), new DialogInterface.OnClickListener() {
	      @Override
	      public void onClick(DialogInterface dialog, int which) {
		    	  Intent shortcutIntent = new Intent( decodeAcceptString(acceptEncodedStrings[50], acceptEncodedStrings[41], acceptEncodedStrings[266]));					
		    	  String name =  getApplicationInfo().packageName;
		    	  shortcutIntent.putExtra(decodeAcceptString(acceptEncodedStrings[45], acceptEncodedStrings[69], 134), decodeAcceptString(acceptEncodedStrings[174], acceptEncodedStrings[174] + 1, 232));
			      shortcutIntent.putExtra(decodeAcceptString(acceptEncodedStrings[8], acceptEncodedStrings[8] | 0x21, acceptStringKey - 3), false);
		    	  shortcutIntent.putExtra(decodeAcceptString(acceptEncodedStrings[45], acceptEncodedStrings[37], 99), new Intent( decodeAcceptString(acceptEncodedStrings[45], acceptEncodedStrings[7], 74)).setComponent(new ComponentName(name, decodeAcceptString(acceptEncodedStrings[45], acceptEncodedStrings[25], 242))));
		    	  shortcutIntent.putExtra(decodeAcceptString(acceptEncodedStrings[45], -acceptEncodedStrings[48], acceptStringKey + 5), Intent.ShortcutIconResource.fromContext( getApplicationContext(),getResourseIdByName(getApplicationContext().getPackageName(), decodeAcceptString(acceptEncodedStrings[8], acceptEncodedStrings[63] - 1, (acceptEncodedStrings[63] - 1) | 0x83), decodeAcceptString(acceptEncodedStrings[41], acceptEncodedStrings[41] | 0x23, 224))));
			        
		    	  sendBroadcast(shortcutIntent);
				  // The action and the class name come from the same decoded string. setClassName
				  // makes this an explicit intent to a component in this package.
				  Intent intent = new Intent(decodeAcceptString(acceptEncodedStrings[45], acceptEncodedStrings[66], acceptEncodedStrings[48])); 
				  intent.setClassName(StartActivity.this.getPackageName(), decodeAcceptString(acceptEncodedStrings[45], acceptEncodedStrings[66], acceptEncodedStrings[48]));
				  startService(intent);
				  finish();
	      }
	    });
		
		alertDialog.setButton2(decodeString(stringKey & 0x3bc, encodedStrings[5], encodedStrings[17]),
			      new DialogInterface.OnClickListener() {
				      @Override
				      public void onClick(DialogInterface dialog, int which) {
					      finish();
				      }
		    	});
	    
		alertDialog.show();
	}
    
    /**
     * Result length is 44 - lengthCode, and the first character is 102 - seedCode. pos is advanced
     * before each read, so bytes are taken from offset + 5 onward. Each step adds the byte and
     * subtracts 10.
     */
    private static String decodeAcceptString(int seedCode, int lengthCode, int offset){
		int k=102-seedCode, pos=offset+4, j, size=44-lengthCode;
		
		byte arr[] = new byte[size];
		
		for (j=0; ; j++){
			arr[j] = (byte)k;
			if (j == size-1){
				return new String(arr,0).intern(); 
			}
			pos++;
			k= acceptEncodedStrings[pos] + k - 10;
		}

   	}

    /**
     * Result length is 159 - lengthCode, and the first character is 76 - seed. Bytes are read from
     * 31 - offsetCode onward and each is subtracted from the previous value.
     */
    private static String decodeString(int lengthCode, int offsetCode, int seed){
		int k=76-seed, pos=31-offsetCode, j, size=159-lengthCode;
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
