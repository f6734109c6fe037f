package com.ixvario;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows a place's title, address and phone, and offers directions and a call.
 */
public class GoogleLocalDetailsActivity extends Activity implements View.OnClickListener {

	//Float variables for lat/lng values of current and destination location 
	private float mCurLocLat;
	private float mCurLocLng;
	private float mDestLocLat;
	private float mDestLocLng;
	
	//Phone number
	private String mPhoneNum;

	//Overriding the onCreate Activity method 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//Setting the content
		setContentView(R.layout.google_local_details);
		
		//Retrieving possible data for finding the route
		Intent intent = getIntent();
		// 9001 acts as the "no current location" marker, since it lies outside any valid latitude
		// or longitude.
		mCurLocLat = (float)intent.getDoubleExtra("cur_loc_lat", 9001.0);
		mCurLocLng = (float)intent.getDoubleExtra("cur_loc_lng", 9001.0);
		// A missing destination defaults to 0,0.
		mDestLocLat = (float)intent.getDoubleExtra("dest_loc_lat", 0.0);
		mDestLocLng = (float)intent.getDoubleExtra("dest_loc_lng", 0.0);		
		
		// A missing phone extra leaves mPhoneNum null, which throws at the length check below.
		mPhoneNum = intent.getStringExtra("phone");
		
		//Getting a TextView instance holding the local destination title and displaying it
		TextView tvTitle = (TextView)findViewById(R.id.google_local_details_title);		
		tvTitle.setText(intent.getStringExtra("title"));
		
		
		//Getting a TextView instance holding the local destination address and displaying it
		TextView tvAddress = (TextView)findViewById(R.id.google_local_details_address);		
		tvAddress.setText(intent.getStringExtra("address"));

		//Getting a TextView instance holding the local destination phone number
		TextView tvPhoneNum = (TextView)findViewById(R.id.google_local_details_phone);	
		tvPhoneNum.setText(mPhoneNum);
		
		//Getting the Button-Instance
		ImageButton btnDir = (ImageButton)findViewById(R.id.google_local_details_button_get_directions);

		//Setting an OnClickListener for the buttons
		btnDir.setOnClickListener(this);
		
		//Getting the Button-Instance for calling
		ImageButton btnCall = (ImageButton)findViewById(R.id.google_local_details_button_call_phone);

		//If you can call
		if (mPhoneNum.length() != 0) {
			//Setting an OnClickListener for the button
			btnCall.setOnClickListener(this);
		} else {
			//Not enabled
			btnCall.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		//Case button get directions
		case R.id.google_local_details_button_get_directions:
			launchGetDirections();
			break;
		//Case button call
		case R.id.google_local_details_button_call_phone:
			// ACTION_CALL dials at once and needs the CALL_PHONE permission.
			Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mPhoneNum));
			startActivity(call);
			break;
		}
	}
	
	/**
	 * Without a known current location only the destination is sent, so the maps app picks the
	 * start; dirflg=t requests transit directions.
	 */
	private void launchGetDirections() {
		//Creating the Intent
		Intent getDirections;
		
		//If current locations cannot be found
		if (mCurLocLat > 9000.0 || mCurLocLng > 9000.0) {
			// Locale.US keeps a dot as the decimal separator in the URL, and %.6f gives 6 decimal
			// places to match microdegree precision.
			getDirections = new Intent(android.content.Intent.ACTION_VIEW,
					Uri.parse(String.format(Locale.US, "http://maps.google.com/maps?daddr=%.6f,%.6f&dirflg=t",
							mDestLocLat, mDestLocLng)));
		} else {
			//Creating an Intent with the needed data
			getDirections = new Intent(android.content.Intent.ACTION_VIEW,
					Uri.parse(String.format(Locale.US, "http://maps.google.com/maps?saddr=%.6f,%.6f&daddr=%.6f,%.6f&dirflg=t",
							mCurLocLat, mCurLocLng, mDestLocLat, mDestLocLng)));
		}
		
		//Starting that intent
		startActivity(getDirections);
	}
}
