/*
 * Shows terms of use on the first launch and then opens the main IxvaRio activity. onCreate reads
 * a first-run flag from the default shared preferences. While the flag is true, a dialog offers
 * Accept, which stores false, starts IxvaRio and finishes, or Decline, which keeps true and
 * finishes, so the dialog comes back on the next launch. Once the flag is false, later launches go
 * straight to IxvaRio.
 */
package com.ixvario;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

public class StartActivity extends Activity {
	/**
	 * Preference key for the first-run flag; a missing value counts as a first run.
	 */
	public static final String PREF_BOOL_FIRST_RUN = "PrefBoolFirstRun";
	public Intent ixvaRioIntent;
	private SharedPreferences mPreferences;
	
	/**
	 * Shown unchanged as the dialog message.
	 */
	static final public String TERMS_OF_USE = "By clicking on \"Accept\" you confirm that: \n\n" + 
		"1.\tYou have read and agreed to Our terms of use further detailed at www.vendor.example (\"Terms of Use\"), privacy policy further detailed at www.vendor.example (\"Privacy Policy\"), and copyright policy further detailed at www. vendor.example (\"Copyright Policy\"). " +
		"The use of this application - IxvaRio (\"Application\")- is subject to Your agreement to the terms of the aforementioned Terms of Use, Privacy Policy, and Copyright Policy (collectively, the \"Agreements\")," +
		" and indicates Your consent to such terms. This summary does not replace any of the Agreements, and is intended for Your convenience only.\n\n" +
		"2.\tYour use of the Application is at Your sole risk. Location and other data may not be accurate. \n\n" +
		"3.\tYou agree to use the Application solely in accordance with any applicable law, including all laws and regulations governing transportation. \n\n" +
		"4.\tWe have neither control over nor responsibility for the online connection required to use the Application in any way nor control over or responsibility for any disruption, failure or breakdown of such online connection. \n\n" +
		"5.\tThe Application is distributed without any warranty, and only in the hope it will be useful. For more details see the Terms of Use. \n\n" +
		"6.\tYou hereby confirm that You own all exclusive rights to any data and/or information and/or content which you provide to Us through the Application (collectively, the \"Content\"), and may license such rights to Us. " +
		"You keep all title and rights to the Content, but You grant Us a worldwide, free, non-exclusive, irrevocable, transferrable and perpetual license to use, copy, distribute, create derivate works of, " +
		"publicly display, publicly perform, sub-license and exploit in any other manner the Content. Subject to the aforementioned, We and Our licensors keep all title and rights to the Application's database, which You may use for non-commercial and private purposes only. \n\n" +
		"7.\tNeither We nor any of Our shareholders, directors, employees, advisors, service providers (including anyone on behalf of any of them) shall be liable to You and/or to any third party for any reason whatsoever," +
		" as a result of usage of the Application. You hereby irrevocably release all of the above from any liability of any kind, for any consequences arising out of any use of the Application, " +
		"including without limitation for any loss of profit, damage to reputation, fee, expense, and any kind of damage (whether direct or indirect and/or financial or non-financial).\n"; 
	
    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The default is true, so a fresh install or cleared app data shows the dialog.
        boolean firstRun = mPreferences.getBoolean(PREF_BOOL_FIRST_RUN, true);
        
        if (firstRun) {
        	AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        	alertDialog.setTitle("Terms of use");
        	alertDialog.setMessage(TERMS_OF_USE);
        	alertDialog.setButton("Accept", new DialogInterface.OnClickListener() {
        	        public void onClick(DialogInterface dialog, int which) {
        	        	// commit writes synchronously before IxvaRio starts, so the flag is
        	        	// already stored when the next activity runs.
        	        	mPreferences.edit().putBoolean(PREF_BOOL_FIRST_RUN, false).commit();

        	        	ixvaRioIntent = new Intent(StartActivity.this, IxvaRio.class);
        				// REORDER_TO_FRONT brings an existing IxvaRio instance forward instead
        				// of stacking a second one.
        				ixvaRioIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        				startActivity(ixvaRioIntent);
        				// Finishing means Back from IxvaRio does not return to this activity.
        				finish();
        	        }
        	});
        	alertDialog.setButton2("Decline", new DialogInterface.OnClickListener() {
        	        public void onClick(DialogInterface dialog, int which) {
        	        	// Writing true again keeps the dialog for the next start, and the app
        	        	// closes without opening IxvaRio.
        	        	mPreferences.edit().putBoolean(PREF_BOOL_FIRST_RUN, true).commit();
        	        	finish();
        	        }
        	});
        	// show returns at once, so onCreate ends here and the listeners do the rest when a
        	// button is pressed.
        	alertDialog.show();

        } else {
			// Same launch as the Accept path, but with no dialog.
			ixvaRioIntent = new Intent(StartActivity.this, IxvaRio.class);
			ixvaRioIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(ixvaRioIntent);
			finish();    	
        }
    }
}
