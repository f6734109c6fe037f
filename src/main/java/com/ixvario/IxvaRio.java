/*
 * Map screen of a parking helper: the user marks where the car is parked, sees nearby parking
 * points fetched for the visible map area, and while parked sees distance, bearing and elapsed
 * time back to the car. StatePd holds the parked or unparked state, and each transition method
 * swaps map overlays, listeners and Handler loops to match it. Parking runs in order:
 * startParkingStage1Accuracy, then the choose-type dialog or a manual map tap, then
 * startParkingStage2 and goParkedState; unparking may submit the spot to the server. onPause stops
 * every loop and listener, and onResume restarts the ones the current state needs. The activity
 * also starts and binds a background mobility service and logs lifecycle events to a server under
 * a device-derived id.
 */
package com.ixvario;

import fenronor.pd.common.UIData;
import fenronor.pd.common.util.EncodingUtil;
import fenronor.pd.service.util.ServerClient;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.fenronor.common.connectivity.FenronorServiceConnection;
import com.fenronor.common.connectivity.CommunicationUtils;
import com.fenronor.common.connectivity.IConnectActivity;
import com.fenronor.common.connectivity.MessageHandler;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import java.sql.Timestamp;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.RejectedExecutionException;

/**
 * The activity is its own location, sensor and click listener, so removeUpdates(this) and
 * unregisterListener(this) drop every registration it made with those managers in one call.
 */
public class IxvaRio extends MapActivity
								implements View.OnClickListener, LocationListener, SensorEventListener, IConnectActivity {

	private static final String TAG = "IxvaRio activity";
	public static int LOGLEVEL = 0;
	/**
	 * DEBUG is computed once when the class initializes, so changing LOGLEVEL at run time does not
	 * turn logging on or off.
	 */
	public static boolean DEBUG = IxvaRio.LOGLEVEL > 0;
	
	/**
	 * Period of the self-reposting mUpdateGeoPointsTask loop that refetches points while unparked.
	 */
	public static final int GEO_POINTS_UPDATE_INTERVAL_MS = 6000;
	public static final int MOVE_MAP_TO_GPS_LOCATION_INTERVAL_MS = 3000;
	/**
	 * startParkingStage1Accuracy takes the GPS path only when the last fix accuracy is strictly
	 * below this, so a 30.0 m fix already counts as too coarse.
	 */
	public static final int MIN_REQUIRED_ACCURACY_M = 30;
	/**
	 * goUnparkedState submits a spot only when it was held at least this many minutes; 19 minutes
	 * is not submitted, 20 is.
	 */
	public static final int MIN_PARKING_DURATION_TO_SUBMIT_MINUTES = 20;
	
	public static final int STARTED = 0;
	public static final int STOPPED = 1;
	private int mStatus;
	
	/**
	 * The state file backs StatePd; the data file holds the satellite flag, tip and parking
	 * counters, and is handed to ServerGae.
	 */
	static final String NAME_PREFS_STATE = "IxvaRioState";
	static final String NAME_PREFS_DATA = "IxvaRioData";
	static final String NAME_PREFS_UA516 = "ParkDroidPrefsUA516";
	private static final String NAME_P_SATELLITE_MAP_MODE = "satellite_map";
	
	private SharedPreferences mSharedPreferencesData;
	
	/**
	 * Bundle keys under which mParkingLocation is saved as E6 integer coordinates across activity
	 * recreation.
	 */
	static final String NAME_SI_PARKING_LOC_LAT = "pd_parking_loc_lat";
	static final String NAME_SI_PARKING_LOC_LON = "pd_parking_loc_lon";

	private SensorManager mSensorManager;
	private LocationManager mLocationManager;
	/**
	 * Created during field initialization on the thread that builds the activity, so every
	 * Runnable posted here runs on the UI thread and may touch views.
	 */
	private Handler mHandler = new Handler();
	
	private ImageButton mParkButton;
	private ImageButton mFindMyCarButton;
	private FixedMyLocationOverlay mMyLocationOverlay;
	private CarMarkerItemizedOverlay mCarMarkerOverlay;
	private OverlayManager mOverlayManager;
	private GoogleLocalItemizedOverlay mGoogleLocalItemizedOverlay;
	public MapView mMapView;
	protected ServerGae mServer;
	public ServerGoogleLocalSearch mServerGl;
	private MapController mMapController;
	
	/**
	 * Candidate parking spot between stage 1 and stage 2, set from the GPS fix or a map tap and
	 * cleared when the user chooses to wait.
	 */
	private GeoPoint mParkingLocation;
	/**
	 * Kept from the last GPS fix that carried a bearing and read by onSensorChanged for the
	 * compass.
	 */
	private float mLastKnownBearingToParkingLocation;
	public Location mLastKnownGPSLocation;
	
	private TextView mTvDistanceToParkingLocation;
	private TextView mTvParkingTimer;
	private TextView mTvParkingNote;
	public CompactCompassView mCompactCompassView;
	
	public StatePd mState;
	
	private int mDisplayOrientation;
	private boolean mSatelliteMapMode;
	/**
	 * Set by the accuracy dialog's OK button and consumed by the next map tap in
	 * MapViewTapDetectorOverlay.
	 */
	private boolean mIsInManualLocationMode = false;
	/**
	 * Stored into StatePd at parking; goUnparkedState submits a spot only if this was true.
	 */
	private boolean mIsLocationViaGps;
	private MapViewTapDetectorOverlay mTapDetectorOverlay = new MapViewTapDetectorOverlay();
	
	private NotificationManager mNotificationManager;
	private static final int NOTIFICATION_PARKING_ON_ID = 1;
	/**
	 * Non-null only between setUpAlarmForReminder and clearAlarmForReminder on this instance;
	 * clearAlarmForReminder does nothing while it is null.
	 */
	public PendingIntent mPendingIntentForAlarm;
	
	private MetricSystem metricSystem;
	private TelephonyManager mTelephonyManager;
	
	private static final int DIALOG_NOT_ENOUGH_GPS_ACCURACY = 1;
	private static final int DIALOG_CHOOSE_PARKING_TYPE = 2;
	private static final int DIALOG_EDIT_NOTE = 4;
	private static final int DIALOG_SET_REMINDER = 5;
	private static final int DIALOG_PRIVACY_POLICY = 6;
	private static final int DIALOG_WHATS_NEW = 7;
	private static final int DIALOG_LEGEND = 8;
	private static final int DIALOG_PUBLISH_BUSINESS = 9;
	
	private static final String NAME_P_NUMBER_OF_LSL_TIP_SHOWED = "pd_lsl_tip_showed";
	/**
	 * The tip shows while the stored count is at most 3, so counts 0, 1, 2 and 3 each show it:
	 * four showings in total before it stops.
	 */
	private static final int MAX_NUM_LSL_TIP_ALLOWED = 3;
	private static final String NAME_P_TOTAL_PARKINGS_DONE = "pd_total_parkings_done";
	
	/**
	 * Filled by setIncomingMessage from properties delivered through the bound service connection.
	 */
	private UIData		mIncomingMessage		= new UIData();

	/**
	 * These stay null until doBindService runs; a null mConnection is what doBindService and
	 * doUnbindService read as not bound.
	 */
	private MessageHandler mMessageHandler = null;
	private FenronorServiceConnection	mConnection				= null;
	private Messenger	mServiceMessenger		= null;
	private Messenger	mActivityMessenger		= null;
	
	/**
	 * Application context stored statically in onCreate; onClick and the background service task
	 * use it for preferences and toasts.
	 */
	public static Context mContext;
	
	/**
	 * Each run fetches points and schedules itself again, so once posted it loops every 6 seconds
	 * until removeCallbacks removes it.
	 */
	private Runnable mUpdateGeoPointsTask = new Runnable() {
		public void run() {
			updateGeoPoints();
			mHandler.postDelayed(this, GEO_POINTS_UPDATE_INTERVAL_MS);
		}
	};
	
	/**
	 * Retries every 3 seconds only while no location is known; after a fix it acts once and stops.
	 * While parked it only recenters the map, without fetching points.
	 */
	private Runnable mMoveMapToGpsLocationTask = new Runnable() {
		public void run() {
			if (mMyLocationOverlay.getMyLocation() != null) {
				if (mState.isParked()) {
					moveMapAndUpdateGeoPoints(false,false);
				} else {
					moveMapAndUpdateGeoPoints(true,false);
				}
			} else {
				mHandler.postDelayed(this,MOVE_MAP_TO_GPS_LOCATION_INTERVAL_MS);
			}
		}
	};
	
	/**
	 * Refreshes the elapsed-time text and reposts every minute while parked; once unparked it
	 * shows the initial text and does not repost, ending the loop.
	 */
	private Runnable mUpdateParkingTimerTask = new Runnable() {
		public void run() {
			if (mState.isParked()) {
				String formattedTimer = Tool.buildTimeElapsedString(mState.getParkingStartTime());
				mTvParkingTimer.setText(formattedTimer);
				mHandler.postDelayed(this,PARKING_TIMER_UPDATE_INTERVAL_MS);
			} else {
				mTvParkingTimer.setText(R.string.parking_timer_init);
			}
		}
	};
	
	/**
	 * Built once in onCreate, before onStart queues the first LogToServer, and sent as the user
	 * field of every log request.
	 */
	private String devId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
				
		if (DEBUG)
			Log.d(TAG, "onCreate enter");
		
		// The locale must be applied before super.onCreate and setContentView so the layout and
		// strings inflate in the chosen language.
		setLanguage();
		
		super.onCreate(savedInstanceState);
		
		mContext = this.getApplicationContext();
				
		// The display rotation is read once here; onSensorChanged compares it with
		// Surface.ROTATION_90, so a rotation change is only seen after the activity is recreated.
		mDisplayOrientation = ((WindowManager)getSystemService(WINDOW_SERVICE))
				.getDefaultDisplay().getOrientation();

		setContentView(R.layout.main);
		
		mMapView = (MapView) findViewById(R.id.mapview);

		mSharedPreferencesData = this.getSharedPreferences(NAME_PREFS_DATA, MODE_PRIVATE);
		// Restores the satellite toggle persisted by onOptionsItemSelected; defaults to the street
		// map.
		mSatelliteMapMode = mSharedPreferencesData.getBoolean(NAME_P_SATELLITE_MAP_MODE, false);
		mMapView.setSatellite(mSatelliteMapMode);
		mMapView.setTraffic(true);

		mMapView.setBuiltInZoomControls(true);
		mMapController = mMapView.getController();
		mMapController.setZoom(17);
		mOverlayManager = new OverlayManager(getResources().getDrawable(R.drawable.parking_marker_green),
											 getResources().getDrawable(R.drawable.parking_marker_yellow));
		mCarMarkerOverlay = new CarMarkerItemizedOverlay(getResources().getDrawable(R.drawable.icon_orig));
		
		// The callback handed to the server invalidates the map view, so points the server adds
		// are redrawn when it runs the callback.
		mServer = new ServerGae(mOverlayManager,
								mSharedPreferencesData,
						    	new Runnable() {
							    	public void run() {
							    		mMapView.invalidate();
							    	}
							    });

        mMyLocationOverlay = new FixedMyLocationOverlay(this, mMapView);
        // The overlay's own compass is off because direction is shown in CompactCompassView
        // instead.
        mMyLocationOverlay.disableCompass();
        // The first-fix callback is hopped onto the UI thread because it animates the map
        // controller and starts a point fetch.
        mMyLocationOverlay.runOnFirstFix(new Runnable() {
			public void run() {
				IxvaRio.this.runOnUiThread(new Runnable() {
					public void run() {
						if (DEBUG)
							Log.d(TAG, "runOnFirstFix enter");
						moveMapAndUpdateGeoPoints(true,false);
						if (DEBUG)
							Log.d(TAG, "runOnFirstFix exit");
					}
				});
			}
		});

        // Gray-marker overlay that ServerGoogleLocalSearch fills from its own searches alongside
        // the ServerGae points.
        mGoogleLocalItemizedOverlay = new GoogleLocalItemizedOverlay(getResources().getDrawable(R.drawable.parking_marker_gray),mMapView,mMyLocationOverlay);
        mServerGl = new ServerGoogleLocalSearch(mGoogleLocalItemizedOverlay);
        
        findViewById(R.id.button_show_legend).setOnClickListener(this);
        
        mParkButton = (ImageButton) findViewById(R.id.button_start_parking);
        mParkButton.setImageResource(R.drawable.flag_off);
		mParkButton.setOnClickListener(this);
        
        mFindMyCarButton = (ImageButton) findViewById(R.id.button_findmycar);
        mFindMyCarButton.setImageResource(R.drawable.findmycar);
        mFindMyCarButton.setOnClickListener(this);
		
		mTelephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		
		mLocationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
				
		mSensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
		
		mTvDistanceToParkingLocation = (TextView)findViewById(R.id.distance_to_parking_location);
		mTvParkingTimer = (TextView)findViewById(R.id.parking_timer);
		mTvParkingNote = (TextView)findViewById(R.id.parking_note);
		mCompactCompassView = new CompactCompassView(this);
		
		mNotificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
			
		// StatePd must exist before loadParkedState, which reads it to choose overlays, button
		// image and dashboard; all overlays above must already be built.
		mState = new StatePd(getSharedPreferences(NAME_PREFS_STATE, MODE_PRIVATE));
		loadParkedState();
		showGpsDisabledWarning();
		showWhatsNewDialog();
		// Resolved once per creation; later distance texts use this value even if the preference
		// changes while the activity lives.
		metricSystem = determineMetricSystem();
		
		if (DEBUG)
			Log.d(TAG, "onCreate exit");
		
        devId = loggerDeviceId();
		boolean automaticFindMyCar = mContext
		.getSharedPreferences("PARKING_DATA", MODE_PRIVATE).getBoolean("parking_notification", false);
		
		// When the parking_notification preference is false, the service is started and then the
		// background task keeps retrying the start and binds; when it is true, onCreate neither
		// starts nor binds it.
		if(!automaticFindMyCar ){
		Intent i = new Intent(
	               "fenronor.pd.service.MobilityService");
	       i.setClassName(getPackageName(),  
	                "fenronor.pd.service.MobilityService");
	                this.startService(i);
	                new ServiceRunAndBind().execute();
		}


	}
	
	@Override
	protected void onStart () {
		super.onStart();
		
		new LogToServer().execute("IxvaRio application started");
		
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			// getBoolean returns false when the key is absent, so ordinary launches skip the
			// service request.
			boolean parking = extras.getBoolean("FindMyCar");
			if (parking){
				Intent i = new Intent(
		               "fenronor.pd.service.NAVIGATE_TO_CAR");
		       i.setClassName(getPackageName(),  
		                "fenronor.pd.service.MobilityService");
				
					this.startService(i);
					// The extra is removed and the extras replaced so a later onStart of the same
					// intent does not send the navigate request again.
					extras.putBoolean("FindMyCar", false);
					this.getIntent().removeExtra("FindMyCar");
					this.getIntent().replaceExtras((Bundle) null);
			}
		}		
	}
	@Override
	protected void onStop () {
		super.onStop();
	}
	/**
	 * The app_language preference defaults to "system". When it is "system" and the network
	 * country is "ua", "uk" is used; for example with a default language of "en" the resources are
	 * reconfigured to "uk". Nothing changes when the language already matches.
	 */
	private void setLanguage() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String languageToLoad  = prefs.getString("app_language", "system");
		
		if (((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso().equals("ua") &&
				languageToLoad.equals("system")) {
			languageToLoad = "uk";
		}
		if (!languageToLoad.equals("system")) {
			String defLanguage = Locale.getDefault().getLanguage();
			if (!defLanguage.equals(languageToLoad)) {
				Resources res = getResources();
				DisplayMetrics dm = res.getDisplayMetrics();
				Configuration conf = res.getConfiguration();
				Locale locale  = new Locale(languageToLoad);
				Locale.setDefault(locale);
				conf.locale = locale;
				res.updateConfiguration(conf, dm);
			}
		}		
	}
	
	/**
	 * A stored value is parsed with MetricSystem.valueOf, so it must equal an enum constant name.
	 * With none stored, a default locale in the US or GB gives US and any other country gives INTL
	 * (de_DE gives INTL); the choice is saved so later calls read it back.
	 */
	private MetricSystem determineMetricSystem() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String prefMetricSystem = prefs.getString("metric_system","");
		MetricSystem determinedMetricSystem;
		
		if (!prefMetricSystem.equals("")) {
			determinedMetricSystem = MetricSystem.valueOf(prefMetricSystem);
		} else {
				SharedPreferences.Editor editor =
						PreferenceManager.getDefaultSharedPreferences(this).edit();
				
				String defCountry = Locale.getDefault().getCountry();
				if (defCountry.equals(Locale.US.getCountry()) ||
						defCountry.equals(Locale.UK.getCountry())) {
					determinedMetricSystem = MetricSystem.US;
				} else {
					determinedMetricSystem = MetricSystem.INTL;
				}
				editor.putString("metric_system",determinedMetricSystem.toString());
				editor.commit();
			}
		return determinedMetricSystem;
	}
	
	private void showGpsDisabledWarning() {
		if (!mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			Toast.makeText(IxvaRio.this, R.string.toast_GPS_disabled_warning,Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * A stored 0 means no earlier run was recorded, so only the version is saved and no dialog
	 * shows. For example a stored 12 with current 13 shows the dialog and stores 13. If the
	 * package lookup fails, versionCode stays 0.
	 */
	private void showWhatsNewDialog() {
		int lastRunVersionCode = PreferenceManager.getDefaultSharedPreferences(this)
				.getInt("last_run_version", 0);
		
		int versionCode = 0;
		
		try {
			versionCode = this.getPackageManager().getPackageInfo("com.ixvario", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (versionCode != lastRunVersionCode) {
			if (lastRunVersionCode != 0) {
				showDialog(DIALOG_WHATS_NEW);
			}
			SharedPreferences.Editor editor =
					PreferenceManager.getDefaultSharedPreferences(this).edit();
			editor.putInt("last_run_version",versionCode);
			editor.commit();
		}
	}
	
	@Override
	protected void onDestroy() {

		// The log task is queued before unbinding; doUnbindService returns quietly if no binding
		// exists.
		new LogToServer().execute("IxvaRio application exit");
		doUnbindService();
	
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		if (DEBUG)
			Log.d(TAG, "onResume enter");
		super.onResume();
		mMyLocationOverlay.enableMyLocation();
		
		if (mState.isParked()) {
			registerLocationUpdates();
			registerCompassUpdates();
			scheduleParkingTimerUpdate();
		} else {
			scheduleGeoPointsUpdates();
			mOverlayManager.refreshFreshnessMarkers();
		}
		
		if (DEBUG)
			Log.d(TAG, "onResume exit");
	}

	@Override
	public void onPause() {
		hideTipView();
		unregisterLocationUpdates();
		unregisterCompassUpdates();
		unscheduleGeoPointsUpdates();
		mHandler.removeCallbacks(mUpdateParkingTimerTask);
		mHandler.removeCallbacks(mMoveMapToGpsLocationTask);
		mMyLocationOverlay.disableMyLocation();

		super.onPause();
	}	
		
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	private void registerCompassUpdates() {
		if (mSensorManager != null) {
			// Uses the first orientation sensor; on a device without one, no compass updates
			// arrive and the compass view is never updated.
			List<Sensor> sensors = mSensorManager.getSensorList(Sensor.TYPE_ORIENTATION);

			if (sensors.size() > 0) {
				mSensorManager.registerListener(this,sensors.get(0),SensorManager.SENSOR_DELAY_NORMAL);
			}
		}
	}
	
	private void unregisterCompassUpdates() {
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(this);
		}
	}
	
	private void registerLocationUpdates() {
		// Fixes at most every 10 seconds or 10 meters of movement, delivered on the main looper so
		// onLocationChanged can update views.
		mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
												10*1000, 10, this, this.getMainLooper());
	}
	
	private void unregisterLocationUpdates() {
		mLocationManager.removeUpdates(this);
	}
	
	private void scheduleParkingTimerUpdate () {
		// Removing first keeps repeated calls from running two timer loops; the first tick comes
		// after 1 second, later ones every minute.
		mHandler.removeCallbacks(mUpdateParkingTimerTask);
		mHandler.postDelayed(mUpdateParkingTimerTask,1000);
	}
	
	private void unscheduleParkingTimerUpdate () {
		mHandler.removeCallbacks(mUpdateParkingTimerTask);
	}
	
	private void scheduleGeoPointsUpdates () {
		// Same guard against a double loop; the first fetch follows after 1.5 seconds, then every
		// 6 seconds.
		unscheduleGeoPointsUpdates();
		mHandler.postDelayed(mUpdateGeoPointsTask,1500);
	}
	
	private void unscheduleGeoPointsUpdates () {
		mHandler.removeCallbacks(mUpdateGeoPointsTask);
	}
	
	/**
	 * Rebuilds overlays for the saved state at creation time without registering listeners, which
	 * onResume does. The location overlay is added last in both branches so it draws on top. FREE
	 * or PRIVATE spots get the green flag, every other subtype yellow.
	 */
	private void loadParkedState() {
		if (mState.isParked()) {
			if ((mState.getParkingGeoPointPd().getSubType() == GeoSubType.FREE) ||
				(mState.getParkingGeoPointPd().getSubType() == GeoSubType.PRIVATE)) {
				mParkButton.setImageResource(R.drawable.flag_on_green);
			} else {
				mParkButton.setImageResource(R.drawable.flag_on_yellow);
			}
			unscheduleGeoPointsUpdates();
			// the parking timer is scheduled in onResume
			mCarMarkerOverlay.setLocation(mState.getParkingLocation());
			mMapView.getOverlays().add(mCarMarkerOverlay);
			setUpStatusBarMainNotification();
			// Re-arms the saved reminder only when one is set, since this instance holds no alarm
			// PendingIntent yet.
			setUpAlarmForReminder();
			loadDashboardParked();
		} else {
			mParkButton.setImageResource(R.drawable.flag_off);
			mMapView.getOverlays().add(mTapDetectorOverlay);
			mMapView.getOverlays().add(mGoogleLocalItemizedOverlay);
			mOverlayManager.registerWithMapView(mMapView);
			clearAlarmForReminder();
			clearAllStatusBarNotification();
			loadDashboardUnparked();
			// First-time users, identified by a zero server user guid, see the parking hint.
			if (isFirstTimeUser())
				showTipView(R.string.parking_hint);
		}
		mMapView.getOverlays().add(mMyLocationOverlay);
	}
	
	private void goParkedState() {
		// Live transition from unparked to parked: it stops point polling, starts GPS, compass and
		// timer, and removes the tap and search overlays so taps cannot pick a new spot.
		GeoSubType subType = mState.getParkingGeoPointPd().getSubType();
		if ((subType == GeoSubType.FREE) ||
			(subType == GeoSubType.PRIVATE)) {
			mParkButton.setImageResource(R.drawable.flag_on_green);
		} else {
			mParkButton.setImageResource(R.drawable.flag_on_yellow);
		}
		unscheduleGeoPointsUpdates();
		registerLocationUpdates();
		registerCompassUpdates();
		scheduleParkingTimerUpdate();
		mMapView.getOverlays().remove(mTapDetectorOverlay);
		mMapView.getOverlays().remove(mGoogleLocalItemizedOverlay);
		mOverlayManager.unregisterWithMapView();
		mCarMarkerOverlay.setLocation(mState.getParkingLocation());
		mMapView.getOverlays().add(mCarMarkerOverlay);
		reRegisterOnTopMyLocationOverlay();
		setUpStatusBarMainNotification();
		goDashboardParked();
		hideTipView();
	}
	
	/**
	 * undoSetUnparkedState restores the previous parking; only if that yields a parked state is
	 * the screen switched. goParkedState does not arm alarms, so a saved reminder is re-armed
	 * afterwards.
	 */
	private void goParkedStateViaUndo() {
		mState.undoSetUnparkedState();
		if (mState.isParked()) {
			goParkedState();
			if (mState.isReminderSet()) {
				setUpAlarmForReminder();
			}
		}
		hideTipView();
	}
	
	private void goUnparkedState() {
		mParkButton.setImageResource(R.drawable.flag_off);
		runOnStopParking();
		// All four must hold to submit: parked, held at least 20 minutes, not PRIVATE, and located
		// by GPS. For example 25 minutes at a PAID spot fixed by GPS is submitted with duration
		// 25; a manually tapped spot never is.
		if ( (mState.isParked()) &&
			 (mState.getMinutesSinceStartParking() >= MIN_PARKING_DURATION_TO_SUBMIT_MINUTES) &&
			 (mState.getParkingGeoPointPd().getSubType() != GeoSubType.PRIVATE) &&
			 (mState.isViaGps()) ) {
			if (isFirstTimeUser())
				Toast.makeText(this, R.string.thank_you_for_sharing, Toast.LENGTH_LONG).show();
				
			mState.getParkingGeoPointPd().setParkingDurationMinutes(mState.getMinutesSinceStartParking());
			// The submission reads mState, so it has to happen before setUnparkedState below
			// clears the parking.
			mServer.submitGeoPoint(mState.getParkingGeoPointPd(),mState.getKeysToRemoveOnServer());
		}
		unregisterLocationUpdates();
		unregisterCompassUpdates();
		scheduleGeoPointsUpdates();
		unscheduleParkingTimerUpdate();
		mMapView.getOverlays().remove(mCarMarkerOverlay);
		mMapView.getOverlays().add(mTapDetectorOverlay);
		mMapView.getOverlays().add(mGoogleLocalItemizedOverlay);
		mOverlayManager.registerWithMapView(mMapView);
		reRegisterOnTopMyLocationOverlay();
		mState.setUnparkedState();
		// Runs after setUnparkedState, so the alarm clearing inside it does not repost the parked
		// notification before cancelAll.
		clearAllStatusBarNotification();
		goDashboardUnparked();
		// The counter grows on every unpark, whether or not a spot was submitted above.
		incrementTotalNumberOfSubmittedParkingsCounter();
		// Shown only when StatePd still allows undo, pointing the user to the restore option.
		showLastSavedLocationTip();
	}
	
	private void showTipView(int resId) {
		((TextView)findViewById(R.id.view_tip_text)).setText(getString(resId));
		findViewById(R.id.view_tip).setVisibility(View.VISIBLE);
	}
	
	private void hideTipView() {
		findViewById(R.id.view_tip).setVisibility(View.GONE);
	}
	
	private void showLastSavedLocationTip() {
		// Read, shown and incremented together, so the limit check always uses the count of
		// earlier showings.
		if (mState.isUndoAllowed()) {
			int counterShowedTipLastSavedLocation = mSharedPreferencesData.getInt(NAME_P_NUMBER_OF_LSL_TIP_SHOWED, 0);
			if (counterShowedTipLastSavedLocation <= MAX_NUM_LSL_TIP_ALLOWED) {
				showTipView(R.string.tip_last_saved_location_text);
				counterShowedTipLastSavedLocation++;
				mSharedPreferencesData.edit().
					putInt(NAME_P_NUMBER_OF_LSL_TIP_SHOWED, counterShowedTipLastSavedLocation).commit();
			}
		}
	}
	private void incrementTotalNumberOfSubmittedParkingsCounter() {
		int totalParkingsSubmitted = mSharedPreferencesData.getInt(NAME_P_TOTAL_PARKINGS_DONE,0);
		totalParkingsSubmitted++;
		mSharedPreferencesData.edit().
			putInt(NAME_P_TOTAL_PARKINGS_DONE, totalParkingsSubmitted).
			commit();
	}
	
	private void reRegisterOnTopMyLocationOverlay() {
		// re-add so the location overlay is drawn above the others
		mMapView.getOverlays().remove(mMyLocationOverlay);
		mMapView.getOverlays().add(mMyLocationOverlay);
	}
	
	/**
	 * One minute between timer text refreshes; the timer text therefore changes at most once per
	 * minute.
	 */
	public static final int PARKING_TIMER_UPDATE_INTERVAL_MS = 60000;
	
	public void reloadParkingNote() {
		mTvParkingNote.setText(mState.getNote());
	}
	
	private void loadDashboardParked() {
		reloadParkingNote();
		mCompactCompassView.setUp();
	}
	
	private void loadDashboardUnparked() {
		mCompactCompassView.clear();
	}
	
	private void goDashboardParked() {
		reloadParkingNote();
		mCompactCompassView.setUp();
	}
	
	private void goDashboardUnparked() {
		// Unlike loadDashboardUnparked, the live transition also resets the distance text left
		// over from parking.
		mTvDistanceToParkingLocation.setText(R.string.parking_distance_init);
		mCompactCompassView.clear();
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		int lat = savedInstanceState.getInt(NAME_SI_PARKING_LOC_LAT);
		int lon = savedInstanceState.getInt(NAME_SI_PARKING_LOC_LON);
		// getInt returns 0 for a missing key, so 0 is taken as absent and a coordinate exactly 0
		// in either axis is not restored.
		if ((lat != 0) && (lon != 0)) {
			mParkingLocation = new GeoPoint(lat,lon);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only a pending candidate is saved, so a rotation between stage 1 and stage 2 keeps the
		// chosen spot.
		if (mParkingLocation != null) {
			outState.putInt(NAME_SI_PARKING_LOC_LAT,mParkingLocation.getLatitudeE6());
			outState.putInt(NAME_SI_PARKING_LOC_LON,mParkingLocation.getLongitudeE6());
		}
	}
	
	protected void startParkingStage2(GeoSubType geoSubType,
										int parkingServiceId) {
		// Does nothing when no candidate exists, for example after the user chose to wait in the
		// accuracy dialog.
		if (mParkingLocation != null) {
			String tip = "";
			Integer weight = 1;
			String keysToRemove = "";
			// Private spots are not merged. For others, existing points at the same place are
			// merged: their notes become the tip, their weight is added to 1, and their keys are
			// kept for removal when the spot is submitted.
			if (geoSubType != GeoSubType.PRIVATE) {
				List<OverlayItemPd> oiListToRemove = 
					mOverlayManager.getOverlaysInThePlace(new GeoPointPd(0L,mParkingLocation,"",GeoType.PARKG,geoSubType,1,0));
				if (oiListToRemove != null) {
					Tuple t = Tool.getCompiledNoteAndWeight(oiListToRemove);
					tip = (String)t.getObject1();
					// If the compiled weight of the items found is 3, the new point starts with
					// weight 4.
					weight += (Integer)t.getObject2();
					keysToRemove = Tool.buildKeyListString(oiListToRemove);
				}
			}
			GeoPointPd gp = new GeoPointPd(0L,
										   mParkingLocation,
										   tip,
										   GeoType.PARKG,
										   geoSubType,
										   weight,
										   0);
			mState.setParkedState(gp,parkingServiceId,keysToRemove,mIsLocationViaGps);												
			goParkedState();
		}
	}
	
	private void updateGeoPoints() {
		
		// The spans stay 0 until the map view is laid out, so early calls fetch nothing.
		if ((mMapView.getLatitudeSpan()!=0) &&
			(mMapView.getLongitudeSpan()!=0)) {
			MapArea mapArea = new MapArea(this.mMapView);
			try {
				mServer.updateGeoPoints(mapArea);
				mServerGl.updateGeoPoints(mapArea);
			} catch (RejectedExecutionException e) {}
		}
	}

	/**
	 * With no known location nothing happens. If forced or the location is off screen, the map
	 * animates there and, if requested, fetches only after the animation so the new area is used.
	 * Otherwise it just fetches when requested.
	 */
	private void moveMapAndUpdateGeoPoints(boolean shouldUpdateGeoPoints, boolean forceMoveMap) {
		if (DEBUG)
			Log.v(TAG, "moveMapAndUpdateGeoPoints enter");
		GeoPoint p = mMyLocationOverlay.getMyLocation();
		if (p != null) {
			if ( (forceMoveMap) || (!new MapArea(this.mMapView).contains(p)) ) {
				if (shouldUpdateGeoPoints) {
					mMapController.animateTo(p, new Runnable() {
						public void run() {
							updateGeoPoints();
						}
					});
				} else {
					mMapController.animateTo(p);
				}	
			} else {
				if (shouldUpdateGeoPoints) {
					updateGeoPoints();
				}
			}
		}
		if (DEBUG)
			Log.v(TAG, "moveMapAndUpdateGeoPoints exit");
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_start_parking:
			// The park button toggles: unparked starts stage 1, parked ends the parking.
			if (!mState.isParked()) {
				startParkingStage1Accuracy();
			} else {
				goUnparkedState();
			}
			break;
		case R.id.button_findmycar:
			new LogToServer().execute("IxvaRio FindMyCar clicked ");		

			boolean automaticFindMyCar = mContext
			.getSharedPreferences("PARKING_DATA", MODE_PRIVATE).getBoolean("parking_notification", false);
			// When the parking_notification preference is true, a dialog offers to open settings;
			// otherwise a navigate request is sent to the mobility service.
			if (automaticFindMyCar){
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						view.getContext());

				alertDialogBuilder.setTitle("Automatic Car Finder");
	 
					alertDialogBuilder
						.setMessage("Automatic Car Finder is Disabled. To enable this feature click OK")
						.setCancelable(false)
						.setPositiveButton("OK",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
									Intent startIntent = new Intent(IxvaRio.this, MainPreferenceActivity.class) ; 
								startIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); 
								startActivity( startIntent) ;
							}
						  })
						.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								dialog.cancel();
							}
						});

				AlertDialog alertDialog = alertDialogBuilder.create();
 
						alertDialog.show();
			}
			else{
				Intent i = new Intent(
		               "fenronor.pd.service.NAVIGATE_TO_CAR");
		       i.setClassName(getPackageName(),  
		                "fenronor.pd.service.MobilityService");
		                
					this.startService(i);
			}
			
			break;
		case R.id.button_show_legend:
			showDialog(DIALOG_LEGEND);
			break;
		}
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.options_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The reset item is always hidden. My-location needs a fix; note, directions and reminder
		// need a parked state; clear-reminder also needs a set reminder; the restore item appears
		// only when unparked with undo allowed; the satellite title shows the current mode.
		menu.findItem(R.id.options_menu_reset_skipped_dialogs).setVisible(false);
		if (mMyLocationOverlay.getMyLocation() != null) {
			menu.findItem(R.id.options_menu_my_location).setEnabled(true);
		} else {
			menu.findItem(R.id.options_menu_my_location).setEnabled(false);
		}
		if (mState.isParked()) {
			menu.findItem(R.id.options_menu_load_last_saved_location).setVisible(false);
			menu.findItem(R.id.options_menu_edit_note).setEnabled(true);
			menu.findItem(R.id.options_menu_google_directions).setEnabled(true);
			menu.findItem(R.id.options_menu_set_reminder).setEnabled(true);
			if (mState.isReminderSet()) {
				menu.findItem(R.id.options_menu_clear_reminder).setEnabled(true);
			} else {
				menu.findItem(R.id.options_menu_clear_reminder).setEnabled(false);
			}
		} else {
			menu.findItem(R.id.options_menu_edit_note).setEnabled(false);
			menu.findItem(R.id.options_menu_google_directions).setEnabled(false);
			menu.findItem(R.id.options_menu_set_reminder).setEnabled(false);
			menu.findItem(R.id.options_menu_clear_reminder).setEnabled(false);
			if (mState.isUndoAllowed()){
				menu.findItem(R.id.options_menu_load_last_saved_location).setVisible(true);
			} else {
				menu.findItem(R.id.options_menu_load_last_saved_location).setVisible(false);
			}
		}
		if (mSatelliteMapMode) {
			menu.findItem(R.id.options_menu_satellite_map_mode).setTitle(R.string.options_satellite_map_mode_on);
		} else {
			menu.findItem(R.id.options_menu_satellite_map_mode).setTitle(R.string.options_satellite_map_mode_off);
		}
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
			case R.id.options_menu_my_location:
				// Forces the move even when the location is already on screen, then fetches points
				// for the area.
				moveMapAndUpdateGeoPoints(true,true);
				break;
			case R.id.options_menu_set_reminder:
				showDialog(DIALOG_SET_REMINDER);
				break;
			case R.id.options_menu_edit_note:
				showDialog(DIALOG_EDIT_NOTE);
				break;
			case R.id.options_menu_clear_reminder:
				// The date is cleared first so clearAlarmForReminder's notification refresh shows
				// the no-reminder version.
				mState.setDateReminder(null);
				clearAlarmForReminder();
				break;
			case R.id.options_menu_google_directions:
				launchGoogleDirections();
				break;
			case R.id.options_menu_load_last_saved_location:
				goParkedStateViaUndo();
				break;
			case R.id.options_menu_publish_business:
				showDialog(DIALOG_PUBLISH_BUSINESS);
				break;
			case R.id.options_menu_satellite_map_mode:
				// The new mode is applied and saved at once, so onCreate restores it next time.
				mSatelliteMapMode = !mSatelliteMapMode;
				mMapView.setSatellite(mSatelliteMapMode);	
				mSharedPreferencesData.edit()
					.putBoolean(NAME_P_SATELLITE_MAP_MODE, mSatelliteMapMode)
					.commit();
				break;
			case R.id.options_menu_settings:
				startActivity(new Intent(this,MainPreferenceActivity.class));
				break;
			case R.id.options_menu_privacy_policy:
				showDialog(DIALOG_PRIVACY_POLICY);
				break;
		}
		return false;
	}
	
	private void launchGoogleDirections() {
		// Needs both a parking and a last fix; Locale.US keeps a dot decimal separator, and six
		// decimals turn 50.4501 into 50.450100.
		if (mState.isParked()) {
			Location curLoc = mMyLocationOverlay.getLastFix();
			if (curLoc != null) {
				Intent intent = new Intent(Intent.ACTION_VIEW, 
				Uri.parse(String.format(Locale.US,"http://maps.google.com/maps?saddr=%.6f,%.6f&daddr=%.6f,%.6f&dirflg=w",
									curLoc.getLatitude(),
									curLoc.getLongitude(),
									mState.getParkingGeoPointPd().getLocation().getLatitude(),
									mState.getParkingGeoPointPd().getLocation().getLongitude())));
				startActivity(intent);
			}
		}
	}
	
	private void startParkingStage1Accuracy() {
		mParkingLocation = mMyLocationOverlay.getMyLocation();
		if (mParkingLocation != null) {
			// The fix counts as GPS only when its accuracy is below 30 m and the location overlay
			// is enabled; 12 m opens the type dialog, 45 m opens the accuracy dialog.
			if (!(mMyLocationOverlay.getLastFix().getAccuracy() >= MIN_REQUIRED_ACCURACY_M) &&
				(mMyLocationOverlay.isMyLocationEnabled())) {
				mIsLocationViaGps = true;
				showDialog(DIALOG_CHOOSE_PARKING_TYPE); // start stage 2 
			} else {
				mIsLocationViaGps = false;
				showDialog(DIALOG_NOT_ENOUGH_GPS_ACCURACY);	
			}
		} else {
			mIsLocationViaGps = false;
			showDialog(DIALOG_NOT_ENOUGH_GPS_ACCURACY);
		}
	}


	/**
	 * Activity-managed dialogs are built once per id and reused by later showDialog calls, so each
	 * dialog here keeps the listeners and objects captured at first creation.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog result;
		switch (id) {
		case DIALOG_NOT_ENOUGH_GPS_ACCURACY:
			result = new AlertDialog.Builder(this)
			.setMessage(R.string.alert_dialog_not_enough_gps_accuracy)
			.setPositiveButton(R.string.alert_dialog_ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// let the user pick the parking location on the map
							mIsInManualLocationMode = true;
							dialog.dismiss();
						}
					})
			.setNegativeButton(R.string.alert_dialog_wait,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// Clearing the candidate makes any later stage 2 call a no-op until a
							// new spot is chosen.
							mParkingLocation = null;
							dialog.cancel();
						}
					})
		.create();
		break;
		case DIALOG_CHOOSE_PARKING_TYPE:
			result = new AlertDialog.Builder(IxvaRio.this)
		    .setTitle(R.string.alert_dialog_choose_parking_type_title)
		    .setItems(R.array.alert_dialog_choose_parking_type_items, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) {
		        	// Item order in the string array must match these indexes: 0 FREE, 1 PAID, 2
		        	// PRIVATE; any other index parks nothing.
		        	switch (which) {
		        		case 0:
		        			startParkingStage2(GeoSubType.FREE,0);
		        			break;
		        		case 1:
		        			startParkingStage2(GeoSubType.PAID,0);
		        			break;
		        		case 2:
		        			startParkingStage2(GeoSubType.PRIVATE,0);
		        			break;
		        		default:
		        	}
		        	dialog.dismiss();
		        }
		    })
		    .create();
			break;
		case DIALOG_EDIT_NOTE: 
			result = new EditNoteDialog(this,mState);	
			break;
		case DIALOG_SET_REMINDER:
			result = new AlertDialog.Builder(IxvaRio.this)
		    .setTitle(R.string.alert_dialog_set_reminder_title)
		    .setItems(R.array.alert_dialog_reminder_intervals, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) {
		        	GregorianCalendar c = new GregorianCalendar();
		        	// The reminder time is now plus the interval for the chosen entry; if that
		        	// entry maps to 1,800,000 ms, the alarm fires 30 minutes from now.
		        	c.setTimeInMillis(System.currentTimeMillis() + Tool.getMillisFromReminderListIndex(which));
		        	mState.setDateReminder(c);
		        	setUpAlarmForReminder();
		        	dialog.dismiss();
		        }
		    })
		    .create();
			break;
		
		case DIALOG_PRIVACY_POLICY:
			result = new AlertDialog.Builder(this)
		    .setTitle(R.string.privacy_policy_title)
		    .setMessage(R.string.privacy_policy)
		    .setPositiveButton(R.string.privacy_policy_button_title, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int whichButton) {
		            dialog.dismiss();
		        }
		    })
		    .create();
			break;
		case DIALOG_WHATS_NEW:
			result = new AlertDialog.Builder(this)
		    .setTitle(R.string.dialog_whats_new_title)
		    .setMessage(R.string.dialog_whats_new_text)
		    .setPositiveButton(R.string.dialog_whats_new_button_title, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int whichButton) {
		            dialog.dismiss();
		        }
		    })
		    .create();
			break;
		case DIALOG_LEGEND:
			result = new LegendDialog(this);
			break;
		case DIALOG_PUBLISH_BUSINESS:
			result = new PublishBusinessDialog(this);
			break;
		default:
			result = null;
		}
		return result;
	}
	
	/**
	 * Consumes one tap only in manual mode and then leaves the mode, so exactly one point is
	 * taken; other taps return false and pass on to other overlays.
	 */
	class MapViewTapDetectorOverlay extends Overlay {
		public boolean onTap(GeoPoint p, MapView mapView) {
			boolean handled = false;
			if (mIsInManualLocationMode) {
				mParkingLocation = p;
				showDialog(DIALOG_CHOOSE_PARKING_TYPE);
				mIsInManualLocationMode = false;
				handled = true;
			}
			return handled;
		}
	}

	@Override
	protected boolean isRouteDisplayed() {
		// MapActivity requires this; no route is drawn here.
		return false;
	}

	public void onLocationChanged(Location location) {
		// Only parked state uses fixes; the last fix is kept so onSensorChanged can rotate the
		// compass.
		if (mState.isParked()) {
			Location parkingLocation = mState.getParkingGeoPointPd().getLocation();
			// distanceTo gives meters as a float, and the cast truncates, so 152.9 m shows as 152.
			int distance = (int)location.distanceTo(parkingLocation);
			mTvDistanceToParkingLocation.
				setText(Tool.buildLocalDistance(distance,this, metricSystem));
			
			// Fixes without a bearing keep the previous bearing to the car.
			if (location.hasBearing()) {
				mLastKnownBearingToParkingLocation = location.bearingTo(parkingLocation);
			}
			mLastKnownGPSLocation = location;
		}
	}
	
	public void onProviderDisabled(String provider) {
	}
	public void onProviderEnabled(String provider) {
	}
	
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
	
	public void onSensorChanged(SensorEvent sensorEvent) {
		// The compass updates only when parked and a GPS fix with a bearing is known; the first
		// sensor value is the device heading.
		if ((mState.isParked()) &&
			(mSensorManager != null) &&
			(mLastKnownGPSLocation != null) &&
			(mLastKnownGPSLocation.hasBearing())) {
			int compass = (int)sensorEvent.values[0];
			
			if (mDisplayOrientation == Surface.ROTATION_90) {
				compass = compass + 90;
				// The orientation sensor reports azimuth 0..359; in display rotation 90 it is
				// turned 90 degrees. Example: 300 + 90 = 390, and 390 % 360 = 30.
				if (compass>359) {
					compass = compass%360;
				}
			}
			// The bearing to the car is truncated to whole degrees before it goes to the view with
			// the corrected heading.
			mCompactCompassView.update((int)mLastKnownBearingToParkingLocation,compass);
		}
	}
	
	private void setUpStatusBarMainNotification() {
		boolean showNotificationIconPref =
			PreferenceManager.getDefaultSharedPreferences(this).getBoolean("show_notification_icon",true);
		
		// Shown only while parked and when show_notification_icon is on, its default. Reusing id 1
		// makes each call replace the previous notification.
		if ((mState.isParked()) && (showNotificationIconPref)) {
			PendingIntent contentIntent =
				PendingIntent.getActivity(this, 0, new Intent(this,IxvaRio.class), 0);
			Notification notification;
			String contentText;
			// With a reminder set, the icon changes and the text shows the reminder time only,
			// without the date.
			if (mState.isReminderSet()) {
				notification = new Notification(R.drawable.ic_notification_w_rem, "", mState.getDateParkedInMillis());
				String formattedDate = DateUtils.formatDateTime(this,mState.getDateReminder().getTime().getTime(),DateUtils.FORMAT_SHOW_TIME);
				contentText = getString(R.string.status_bar_main_notification_reminder_set_text) + " " + formattedDate;
			} else {
				notification = new Notification(R.drawable.ic_notification, "", mState.getDateParkedInMillis());
				if (!isFirstTimeUser())
					contentText = getString(R.string.status_bar_main_notification_text);
				else
					contentText = getString(R.string.status_bar_main_notification_text_firsttime);
			}
			notification = Tool.setLatestEventInfo(notification, this, getString(R.string.app_name), contentText, contentIntent);
			
			// Ongoing and no-clear, so the user cannot swipe it away; only cancelAll in
			// clearAllStatusBarNotification removes it.
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			notification.flags |= Notification.FLAG_NO_CLEAR;
			
			mNotificationManager.notify(NOTIFICATION_PARKING_ON_ID, notification);
		}
	}
	
	private void clearAllStatusBarNotification() {
		clearAlarmForReminder();
		// The alarm is cancelled first; cancelAll then removes any notification that step
		// reposted.
		mNotificationManager.cancelAll();
	}
	
	private void setUpAlarmForReminder () {
		// Requires both a reminder and a parking. The same receiver intent and request code give
		// the same PendingIntent, so setting again replaces the earlier alarm. RTC_WAKEUP wakes
		// the device at the wall-clock time. The notification is refreshed to show the reminder.
		if ((mState.isReminderSet()) && (mState.isParked())) {
			AlarmManager mgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
			Intent i = new Intent(this, AlarmBroadcastReceiver.class);
			mPendingIntentForAlarm = PendingIntent.getBroadcast(this, 0, i, 0);
			mgr.set(AlarmManager.RTC_WAKEUP, mState.getDateReminder().getTimeInMillis(), mPendingIntentForAlarm);
			setUpStatusBarMainNotification();
		}
	}
	
	private void clearAlarmForReminder() {
		// Only an alarm armed through this instance's field is cancelled; while parked, the
		// notification is rebuilt without the reminder text.
		if (mPendingIntentForAlarm != null) {
			AlarmManager mgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
			mgr.cancel(mPendingIntentForAlarm);
			if (mState.isParked()) {
				setUpStatusBarMainNotification();
			}
			mPendingIntentForAlarm = null;
		}
	}
	
	private boolean isFirstTimeUser() {
		// A user counts as first-time while the server's user guid is 0.
		return (mServer.getUserGuid() == 0);
	}
	
	public void doBindService() {
		if (isLogEnabled()) {
			Log.i(getTag(), getClass().getName() + " doBindService enterr");
		}
		// A non-null connection ends the call, and it is set before binding, so a failed bind
		// still blocks later attempts.
		if (getConnection() != null) {
			// service already binded
			if (isLogEnabled()) {
				Log.i(getTag(), getClass().getName() + " doBindService - service already binded, exiting");
			}
		}
		else {
			setConnection(new FenronorServiceConnection(this));
			try {
				// Flags 0 bind without auto-creating the service, so the binding only attaches to
				// a running one; this is why ServiceRunAndBind starts it first. The handler and
				// messenger exist only when bindService returns true.
				if (bindService(
						new Intent("fenronor.pd.service.MobilityService").setClassName(getPackageName(), "fenronor.pd.service.MobilityService"),
						getConnection(), 0)) {
					// initialize message handler
					setMessageHandler(new MessageHandler(this));
					// initialize messenger
					setActivityMessenger(new Messenger(getMessageHandler()));
				} else {
					if (isLogEnabled()) {
						Log.e(getTag(), getClass().getName() + " doBindService - problems while binding to service");
					}
				}
			} catch (Exception e) {
				if (isLogEnabled()) {
					Log.e(getTag(), getClass().getName() + " doBindService - problems while binding to service", e);
					
				}
				Toast t = Toast.makeText(mContext, getResources().getString(R.string.service_not_bind), Toast.LENGTH_LONG);
				t.show();
			}
			
			if (isLogEnabled()) {
				Log.i(getTag(), getClass().getName() + " doBindService exit");
			}
		}
	}
	
	public void doUnbindService()
	{
		if (isLogEnabled()) {
			Log.i(getTag(), getClass().getName() + " doUnbindService enter");
		}
		if (getConnection() == null) {
			// service already unbinded
			if (isLogEnabled()) {
				Log.i(getTag(), getClass().getName() + " doUnbindService - service not binded, exiting");
			}
		}
		else {
			// The message handler is unregistered before unbinding, and the connection is nulled
			// afterwards so a second call exits early.
			getMessageHandler().unregistrate();
			unbindService(mConnection);
			setConnection(null);
			
			if (isLogEnabled()) {
				Log.i(getTag(), getClass().getName() + " doUnbindService exit");
			}
		}
	}
	
	/**
	 * Public accessors through which objects built with this activity, such as the service
	 * connection and message handler, read logging settings and the binding fields.
	 */
	public boolean isLogEnabled() {
		return DEBUG;
	}
	
	public String getTag() {
		return TAG;
	}

	public void setConnection(FenronorServiceConnection connection) {
		mConnection = connection;
	}

	public FenronorServiceConnection getConnection() {
		return mConnection;
	}
	
	public void setMessageHandler(MessageHandler handler) {
		mMessageHandler = handler;
	}

	public MessageHandler getMessageHandler() {
		return mMessageHandler;
	}
	public void setServiceMessenger(Messenger messenger) {
		mServiceMessenger = messenger;
	}

	public Messenger getServiceMessenger() {
		return mServiceMessenger;
	}
	
	public void setActivityMessenger(Messenger messenger) {
		mActivityMessenger = messenger;
	}

	public Messenger getActivityMessenger() {
		return mActivityMessenger;
		
	}	
	
	public void setIncomingMessage(Properties data) {
			// The properties are converted to a string with CommunicationUtils and loaded into
			// mIncomingMessage in that form.
			mIncomingMessage.loadFromString(CommunicationUtils.saveToString(data));
	}
	
	private void runOnStopParking() {
	}
	
    /**
     * Returns the installed versionName, or an empty string if the package lookup fails.
     */
    private String getVersion(){
            String version="";
            PackageManager manager=getApplication().getPackageManager();
            PackageInfo info = null;
			try {
				info = manager.getPackageInfo(getPackageName(),0);
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
				
			}
            if (info!=null)
                    version=info.versionName;
                    
            return version;
        }
		
    /**
     * String concatenation turns a null id into "null", so the hash is always computable. The UUID
     * takes the Android id hash as its high 64 bits and the device id and SIM serial hashes as its
     * low bits, so the same inputs give the same id on every run.
     */
    private String loggerDeviceId() {
        TelephonyManager tm = null;

        if (getSystemService(Context.TELEPHONY_SERVICE) != null) {
          tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        }

        String tmDevice = "", tmSerial = "", androidId = "";
        if (tm != null) {
          tmDevice = "" +  tm.getDeviceId();
          tmSerial = "" +  tm.getSimSerialNumber();
        } else {
        }

        androidId = "" + 
          android.provider.Settings.Secure.getString(getContentResolver(),
                                                     android.provider.Settings.Secure.ANDROID_ID);

        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
        return deviceUuid.toString();
      }
    /**
     * Sends one log event per execute off the UI thread; params[0] is the event text and
     * clientVersion is always empty.
     */
    public class LogToServer extends AsyncTask<Object, Integer, Void> {
    	@Override
        protected Void doInBackground(Object ...params) {
            		    		
    		logToServer((String) params[0],"");
            return null;
        }
    	private  void logToServer(String type, String clientVersion){
    		
    		 
    		// Timestamp.toString gives a date, a space and the time, which is why spaces left
    		// after encoding are turned into underscores below.
    		Timestamp now  = new Timestamp(System.currentTimeMillis()); 

             String query = "php/services/l_h_ed.php?params=";
             
             // The version field is the fixed app name followed directly by versionName, so "1.2"
             // yields "IxvaRio1.2".
             String parameters =  "user=" + devId + "&version=" + "IxvaRio" + getVersion() + 
            		 "&type=" + type + "&clientVer=" + clientVersion + "&clientTime=" + now.toString();
             
             String encodedParameters = EncodingUtil.encodeString(parameters.trim());
     		query += encodedParameters.replace(' ', '_');
     		ServerClient.getDataFromServer(ServerClient.HYPERLOCAL_SERVER_ADDR, query, TAG, 8000);
    	}
    }
    
	/**
	 * Starts the mobility service in the background, retrying until it runs,
	 * then binds to it.
	 */
	private class ServiceRunAndBind extends AsyncTask<Void, Integer, Void> {
		/**
		 * {@inheritDoc}
		 */
		@Override
		protected Void doInBackground(Void... params) {
			
			waitForService();

			return null;
		}
		
		/**
		 * Runs on the background thread and retries every 5 seconds for as long as startService
		 * returns null, so binding waits until the service is found.
		 */
		void waitForService() {

			try {
			
				Intent serviceIntent = new Intent();
				serviceIntent.setAction("fenronor.pd.service.MobilityService");
	            serviceIntent.setClassName(getPackageName(),  
	                    					"fenronor.pd.service.MobilityService");
			
				ComponentName service = startService(serviceIntent);
				while (service == null) {
					SystemClock.sleep(5000);
					service = startService(serviceIntent);
				}
				
			}
			catch (Exception e) {
				if (isLogEnabled()) {
					Log.e(getTag(), getClass().getName() + " onCreate exception while staring service", e);
				}
				Toast t = Toast.makeText(mContext, getResources().getString(R.string.start_service_fail), Toast.LENGTH_LONG);
				t.show();
			}
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		protected void onPostExecute(Void result) {
			// onPostExecute runs on the UI thread once waitForService has returned, so binding
			// happens only after the start attempts have ended.
			IxvaRio.this.doBindService();
			
            mIncomingMessage.getParkingSpotLat();
            mIncomingMessage.getParkingSpotLong();
            mIncomingMessage.getParkingTime();
            
		}
	}    
	
}
