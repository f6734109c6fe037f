package fenronor.pd.service;

import fenronor.pd.common.IAlgorithmConst;
import fenronor.pd.common.IConnectivityConst;
import fenronor.pd.common.util.EncodingUtil;
import fenronor.pd.service.data.GeneralData;
import fenronor.pd.service.data.PreferenceData;
import fenronor.pd.service.util.DeviceUUID;
import fenronor.pd.service.util.ServerClient;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.fenronor.common.connectivity.FenronorServiceConnection;
import com.fenronor.common.connectivity.IConnectActivity;
import com.fenronor.common.connectivity.MessageHandler;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

/**
 * The app's background service: detects where the car was parked. Accelerometer samples feed
 * MobilityEstimation; once a second MainAlgorithm runs on the latest fixes and the estimation's
 * states. A new parking spot is broadcast as PARKING_EVENT, driving off from it as DEPART_EVENT,
 * and bound clients are sent the spot.
 */
public class MobilityService extends Service implements SensorEventListener {

	/** Debug flags; 0 means no debug output. */
	public static int mDebugMode = 0;
	public static final int DEBUG_LOGCAT_OUTPUT = 1;
	public static final int DEBUG_PARK_ALL_OVER = 2;

	public static int mExceptions = 0;
	public static String mExceptionStr = "";
	public static Context myContext;

	public static final String FENRONOR_WALKING_TIME = "fenronor.pd.service.intent.WALKING_TIME";
	public static final String FENRONOR_PARKING = "fenronor.pd.service.intent.PARKING_EVENT";
	public static final String FENRONOR_DEPART = "fenronor.pd.service.intent.DEPART_EVENT";
	static final String ACTION_STOP = "fenronor.pd.service.StopMobilityService";
	static final String ACTION_NAVIGATE_TO_CAR = "fenronor.pd.service.NAVIGATE_TO_CAR";

	/** MainAlgorithm counts one run a second. */
	static final int RUN_INTERVAL_MS = 1000;

	private static String mDeviceId;

	private final MobilityEstimation mEstimation = new MobilityEstimation();
	private final MainAlgorithm mAlgorithm = new MainAlgorithm();
	private final Handler mHandler = new Handler();
	private final List<Messenger> mClients = new ArrayList<Messenger>();
	private final Messenger mMessenger = new Messenger(new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case IConnectivityConst.MSG_REGISTER_CLIENT:
				mClients.add(msg.replyTo);
				sendStatus(msg.replyTo);
				break;
			case IConnectivityConst.MSG_UNREGISTER_CLIENT:
				mClients.remove(msg.replyTo);
				break;
			case IConnectivityConst.MSG_SET_VALUE:
				// the payload is read with the connectivity package's own handler; the answer is the status
				new ClientLink(msg.replyTo).getMessageHandler().handleMessage(msg);
				sendStatus(msg.replyTo);
				break;
			default:
				super.handleMessage(msg);
			}
		}
	});

	private LocationManager mLocationManager;
	private SensorManager mSensorManager;
	private Location mGpsFix;
	private boolean mGpsFixIsFresh;
	private Location mNetworkFix;
	private boolean mGpsOn;

	private final LocationListener mGpsListener = new LocationListener() {
		public void onLocationChanged(Location location) {
			mGpsFix = location;
			mGpsFixIsFresh = true;
		}
	};

	private final LocationListener mNetworkListener = new LocationListener() {
		public void onLocationChanged(Location location) {
			mNetworkFix = location;
		}
	};

	private final Runnable mRun = new Runnable() {
		public void run() {
			runAlgorithm();
			mHandler.postDelayed(this, RUN_INTERVAL_MS);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		myContext = this;
		mDeviceId = new DeviceUUID(this).getDeviceId();
		mEstimation.init();
		mAlgorithm.init();
		restoreState();
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (accelerometer != null) {
			mSensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
		}
		mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		requestUpdates(LocationManager.NETWORK_PROVIDER, mNetworkListener);
		mHandler.postDelayed(mRun, RUN_INTERVAL_MS);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = intent == null ? null : intent.getAction();
		if (ACTION_STOP.equals(action)) {
			stopSelf();
		} else if (ACTION_NAVIGATE_TO_CAR.equals(action)) {
			navigateToCar();
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		mHandler.removeCallbacks(mRun);
		mSensorManager.unregisterListener(this);
		mLocationManager.removeUpdates(mNetworkListener);
		mLocationManager.removeUpdates(mGpsListener);
		saveState();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mMessenger.getBinder();
	}

	private void requestUpdates(String provider, LocationListener listener) {
		try {
			mLocationManager.requestLocationUpdates(provider, 0, 0, listener);
		} catch (IllegalArgumentException e) {
			// this device has no such provider
		} catch (SecurityException e) {
			// no location permission
		}
	}

	public void onSensorChanged(SensorEvent event) {
		mEstimation.estimate(event.values[0], event.values[1], event.values[2]);
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/** One run of the algorithm on the latest fixes and estimations. */
	void runAlgorithm() {
		int stateBefore = mAlgorithm.getGlobalState();
		Location gps = mGpsFix;
		boolean networkOn = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		mAlgorithm.run(mEstimation.getWalkState() == 1, false, false, false, mEstimation.getDriveState(),
				mEstimation.getStepCount(), 0, 0,
				gps == null ? 0 : gps.getLatitude(), gps == null ? 0 : gps.getLongitude(), gps == null ? 0 : gps.getSpeed(),
				mGpsFixIsFresh ? 1 : 0, 0, gps == null ? 0 : gps.getAccuracy(), false, 0,
				mNetworkFix, networkOn, 0, 0, 0, false, 0, false, 0, 0, 0, 0, 0, "", 0, 0, 0, 0);
		mGpsFixIsFresh = false;
		mEstimation.decWalking();
		mEstimation.decDriving();
		mEstimation.decMovement();
		mEstimation.decMovement1();

		if (mAlgorithm.getGpsControlCommand() == 1 && !mGpsOn) {
			requestUpdates(LocationManager.GPS_PROVIDER, mGpsListener);
			mGpsOn = true;
		} else if (mAlgorithm.getGpsControlCommand() == 0 && mGpsOn) {
			mLocationManager.removeUpdates(mGpsListener);
			mGpsOn = false;
		}

		if (mAlgorithm.getNewParkingSpotAquired() == 1) {
			Intent parking = new Intent(FENRONOR_PARKING);
			parking.putExtra("Lat", mAlgorithm.getParkingSpotLat());
			parking.putExtra("Long", mAlgorithm.getParkingSpotLong());
			parking.putExtra("Accuracy", (float) mAlgorithm.getParkingAccuracy());
			parking.putExtra("Duration", mAlgorithm.getTimeInParking());
			sendBroadcast(parking);
			for (Messenger client : new ArrayList<Messenger>(mClients)) {
				sendStatus(client);
			}
		}
		int stateNow = mAlgorithm.getGlobalState();
		if (stateNow == IAlgorithmConst.DRIVING_STATE && stateBefore >= IAlgorithmConst.MAYBE_PARKED_STATE) {
			sendBroadcast(new Intent(FENRONOR_DEPART));
		}
		if (stateNow != stateBefore || mAlgorithm.getNewParkingSpotAquired() == 1) {
			saveState();
		}
	}

	private boolean isSpotKnown() {
		return mAlgorithm.getParkingStored() > 0;
	}

	/** Walking directions from the last known location to the parking spot, in a new task. */
	private void navigateToCar() {
		Location from = mGpsFix != null ? mGpsFix : mNetworkFix;
		if (from == null) {
			from = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}
		if (from == null) {
			from = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if (!isSpotKnown() || from == null) {
			return;
		}
		Intent directions = new Intent(Intent.ACTION_VIEW,
				Uri.parse(String.format(Locale.US, "http://maps.google.com/maps?saddr=%.6f,%.6f&daddr=%.6f,%.6f&dirflg=w",
						from.getLatitude(), from.getLongitude(), mAlgorithm.getParkingSpotLat(), mAlgorithm.getParkingSpotLong())));
		directions.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(directions);
	}

	/** Sends the client the parking spot and parking time as a payload message. */
	private void sendStatus(Messenger client) {
		UIData status = new UIData();
		if (isSpotKnown()) {
			status.setParkingSpotLat(mAlgorithm.getParkingSpotLat());
			status.setParkingSpotLong(mAlgorithm.getParkingSpotLong());
			status.setParkingTime(mAlgorithm.getParkingTime());
		}
		new ClientLink(client).getMessageHandler().sendMessage(status.saveToString());
	}

	private void saveState() {
		GeneralData data = GeneralData.getInstance(this);
		data.setInt(PreferenceData.DATA_STATE_VARS_ALGORITHM_STATE, mAlgorithm.getGlobalState());
		data.setInt(PreferenceData.DATA_STATE_VARS_LASTALGORITHM_STATE, mAlgorithm.getState());
		data.setDouble(PreferenceData.DATA_STATE_VARS_PARKING_SPOT_LAT, mAlgorithm.getParkingSpotLat());
		data.setDouble(PreferenceData.DATA_STATE_VARS_PARKING_SPOT_LONG, mAlgorithm.getParkingSpotLong());
		data.setInt(PreferenceData.DATA_STATE_VARS_PARKING_STORED, mAlgorithm.getParkingStored());
		data.setLong(PreferenceData.DATA_STATE_VARS_PARKING_TIME, mAlgorithm.getParkingTime());
		data.setInt(PreferenceData.DATA_STATE_VARS_MAX_DISTANCE_FROM_CAR, mAlgorithm.getMaxDistanceFromCar());
		data.setBoolean(PreferenceData.DATA_STATE_VARS_WALKING_WAS_DETECTED, mAlgorithm.getWalkingWasDetected());
		data.setInt(PreferenceData.DATA_STATE_VARS_LAST_KNOWN_DISTANCE_FROM_CAR, mAlgorithm.getLastKnownDistanceFromCar());
		data.SaveToFile(this);
	}

	private void restoreState() {
		GeneralData data = GeneralData.getInstance(this);
		data.ReadFromFile(this);
		// with nothing kept, the spot is -1000, the algorithm's mark for no spot
		mAlgorithm.set_state(data.getInt(PreferenceData.DATA_STATE_VARS_ALGORITHM_STATE, IAlgorithmConst.INITIAL_STATE),
				data.getInt(PreferenceData.DATA_STATE_VARS_LASTALGORITHM_STATE, IAlgorithmConst.INITIAL_STATE),
				data.getDouble(PreferenceData.DATA_STATE_VARS_PARKING_SPOT_LAT, -1000).floatValue(),
				data.getDouble(PreferenceData.DATA_STATE_VARS_PARKING_SPOT_LONG, -1000).floatValue(), 0, 0,
				data.getInt(PreferenceData.DATA_STATE_VARS_PARKING_STORED, 0),
				data.getLong(PreferenceData.DATA_STATE_VARS_PARKING_TIME, System.currentTimeMillis()),
				data.getInt(PreferenceData.DATA_STATE_VARS_MAX_DISTANCE_FROM_CAR, 0),
				data.getBoolean(PreferenceData.DATA_STATE_VARS_WALKING_WAS_DETECTED, false),
				data.getInt(PreferenceData.DATA_STATE_VARS_LAST_KNOWN_DISTANCE_FROM_CAR, -1), -1, 0, false, 0, 0, -1, 0, 0);
	}

	/** Plays a short tone of the given ToneGenerator number. */
	public static void playSound(int tone) {
		ToneGenerator generator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
		generator.startTone(tone, 200);
	}

	/** Sends the text to the log server on a background thread. */
	public static void SendLogToServer(final String type) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String parameters = "user=" + mDeviceId + "&version=" + "MobilityService" + "&type=" + type
						+ "&clientVer=" + "&clientTime=" + new Timestamp(System.currentTimeMillis()).toString();
				String query = "php/services/l_h_ed.php?params=" + EncodingUtil.encodeString(parameters.trim()).replace(' ', '_');
				ServerClient.getDataFromServer(ServerClient.HYPERLOCAL_SERVER_ADDR, query, "MobilityService", 8000);
			}
		}).start();
	}

	/**
	 * One bound client, seen from the connectivity package: its Messenger stands where an
	 * activity's service Messenger would, so MessageHandler sends to it and reads its payloads.
	 */
	private class ClientLink implements IConnectActivity {

		private final Messenger mClient;
		private MessageHandler mLinkHandler = new MessageHandler(this);

		ClientLink(Messenger client) {
			mClient = client;
		}

		public boolean isLogEnabled() {
			return (mDebugMode & DEBUG_LOGCAT_OUTPUT) > 0;
		}

		public String getTag() {
			return "MobilityService";
		}

		public void setIncomingMessage(Properties msg) {
		}

		public Messenger getActivityMessenger() {
			return mMessenger;
		}

		public void setActivityMessenger(Messenger messenger) {
		}

		public Messenger getServiceMessenger() {
			return mClient;
		}

		public void setServiceMessenger(Messenger messenger) {
		}

		public FenronorServiceConnection getConnection() {
			return null;
		}

		public void setConnection(FenronorServiceConnection connection) {
		}

		public MessageHandler getMessageHandler() {
			return mLinkHandler;
		}

		public void setMessageHandler(MessageHandler handler) {
			mLinkHandler = handler;
		}
	}
}
