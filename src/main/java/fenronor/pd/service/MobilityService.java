package fenronor.pd.service;

import fenronor.pd.common.util.EncodingUtil;
import fenronor.pd.service.util.DeviceUUID;
import fenronor.pd.service.util.ServerClient;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.IBinder;

import java.sql.Timestamp;

/**
 * The app's background service: detects where the car was parked.
 */
public class MobilityService extends Service {

	/** Debug flags; 0 means no debug output. */
	public static int mDebugMode = 0;
	public static final int DEBUG_LOGCAT_OUTPUT = 1;
	public static final int DEBUG_PARK_ALL_OVER = 2;

	public static int mExceptions = 0;
	public static String mExceptionStr = "";
	public static Context myContext;

	public static final String FENRONOR_WALKING_TIME = "fenronor.pd.service.intent.WALKING_TIME";

	private static String mDeviceId;

	@Override
	public void onCreate() {
		super.onCreate();
		myContext = this;
		mDeviceId = new DeviceUUID(this).getDeviceId();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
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
}
