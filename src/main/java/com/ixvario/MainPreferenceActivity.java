/*
 * Shows the preference screen loaded from the preferences XML and reacts to the
 * "parking_notification" switch. Each toggle saves the new boolean under the same key in the
 * private "PARKING_DATA" store, then starts the MobilityService component, with an action string
 * that depends on the new value.
 */
package com.ixvario;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class MainPreferenceActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);		
		// findPreference returns null when the XML has no preference with this key, so the
		// listener call below would then throw.
		Preference parking_notification = findPreference("parking_notification");
		parking_notification.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				if ("parking_notification".equals(preference.getKey())) {
					
					SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("PARKING_DATA", MODE_PRIVATE);
					
					// Boolean.TRUE.equals is false for null or non-Boolean values, so any such
					// value takes the disabling branch.
					if (Boolean.TRUE.equals(newValue)) {
						sharedPref.edit().putBoolean("parking_notification", true).commit();
						
						Intent serviceInt = new Intent();
						serviceInt.setAction("fenronor.pd.service.StopMobilityService");
						serviceInt.setClassName(getPackageName(), "fenronor.pd.service.MobilityService");
						startService(serviceInt);
						
					} else {
						sharedPref.edit().putBoolean("parking_notification", false).commit();

						Intent serviceIntent = new Intent();
						serviceIntent.setAction("fenronor.pd.service.MobilityService");
						serviceIntent.setClassName(getPackageName(), "fenronor.pd.service.MobilityService");
						startService(serviceIntent);
					}
				}
		
				// Returning true accepts the change, so the preference also keeps its own saved
				// value, separate from "PARKING_DATA".
				return true;
			};
			
		});
	}

}
