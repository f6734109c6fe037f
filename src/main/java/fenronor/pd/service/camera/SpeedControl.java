/*
 * Turns position checks against a camera database into driver alerts: a toast image with a
 * fade-in, and a sound clip, each throttled. checkAlert gets an Alert from CamerasDataBase and
 * skips repeats for the same camera within a minute. It then shows the image, plays the sound and
 * reports position and heading through MobilityService.SendLogToServer. Resource types and names,
 * log text and a system service name are built at run time from ENCODED_BYTES by decodeString,
 * then resolved through MobilityService.getResourseIdByName. The media player and its playing flag
 * are static, so every instance shares one clip at a time.
 */
package fenronor.pd.service.camera;

import fenronor.pd.service.MobilityService;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

public class SpeedControl {
	private static final byte[] ENCODED_BYTES = {41, -52, 104, 115, -11, 1, 4, -1, -5, 25, 2, -6, 5, 4, 4, 3, 17, -3, 18, -12, 3,
			-38, 1, 5, 77, -63, 1, 5, 52, -36, -1, -12, 27, 4, -1, -5, 25, 2, -6, 5, 4, 4, 3, 17, -3, 18, -12, 3, -38,
			1, 5, 77, -63, 1, 5, 52, -37, 0, 2, 2, 21, -8, 23, 19, -12, 27, -17, 6, 15, -2, 18, 0, 9, 22, 40, 4, -44, 4,
			-1, -5, 25, 2, -6, 5, 4, 4, 3, 17, -3, 18, -12, 3, -38, 1, 5, 77, -63, 1, 5, 52, -41, 4, 5, 0, 8, 6, 9, 10,
			4, -1, -5, 25, 2, -6, 5, 4, 4, 3, 17, -3, 18, -12, 3, -38, 1, 5, 77, -63, 1, 5, 52, -41, 5, 4, 50, -8, 11,
			13, -3, -18, -7, 4, 35, 17, -3, 18, -12, 23, 61, 2, -6, 5, 4, -34, 34, -6, 5, 4, -28, 49, 4, 11, 3, 2, 2,
			-71, 78, 10, 11, -6, -3, 24, -10, 4, -51, -7, 75, 8, 8, -2, -64, 78, 15, -78, 4, -1, -5, 25, 2, -6, 5, 4, 4,
			3, 17, -3, 18, -12, 3, -38, 1, 5, 77, -63, 1, 5, 52, -33, -4, 34, -6, 5, 4, -28, 35, 17, -46, -21, 49, 26,
			24, -50, 4, -1, -5, 25, 2, -6, 5, 4, 4, 3, 17, -3, 18, -12, 3, -38, 1, 5, 77, -63, 1, 5, 52, -34, -3, 2, -6,
			5, 4, 0, 9, 3, 17, -3, 18, -12, 3, 7, 12, 2, 1, 8, -8, -2, 21, -12, 24, 0, 8, 4, -1, -5, 25, 2, -6, 5, 4, 4,
			3, 17, -3, 18, -12, 3, -38, 1, 5, 77, -63, 1, 5, 52, -35, -2};
	
	/**
	 * ORed into several decodeString arguments. With value 1 it sets bit 0 of each, for example 1
	 * | 0x34 = 0x35.
	 */
	private static int sSalt = 1;

	public final static int NO_ALERTS = 0;
	/**
	 * Separate bits that can be combined, for example AUDIO_ALERT_FLAG | VIBRATION_ALERT_FLAG = 1
	 * | 4 = 5.
	 */
	public final static int AUDIO_ALERT_FLAG = 1 << 0;
	public final static int TTS_ALERT_FLAG = 1 << 1;
	public final static int VIBRATION_ALERT_FLAG = 1 << 2;
	public final static int VISUAL_ALERT_FLAG = 1 << 3;

	/**
	 * Holds the combined flag mask, which this class only stores and returns through getAlerts and
	 * setAlerts.
	 */
	private int mAlerts = NO_ALERTS;

	private Context mContext = null;

	private CamerasDataBase mDataBase = null;

	/**
	 * Time of the last toast, in elapsedRealtime milliseconds, used to keep toasts at least 4 s
	 * apart.
	 */
	private long mLastToastTime = 0;
	private int mLastAlertId = -1; // id of the last camera alerted for
	private long mLastAlertTime = 0; // last time alert was shown
	
	/**
	 * sIsPlaying, not the null check, decides whether a new clip may start, because the reference
	 * stays set after release.
	 */
	private static MediaPlayer sMediaPlayer = null;
	private static boolean sIsPlaying = false;
	/**
	 * Default suffix for the sound resource name, built from the table when each instance is
	 * created. setCameraName replaces it.
	 */
	private String mCameraName = decodeString(ENCODED_BYTES[68] - 1, sSalt | 0xd4, ENCODED_BYTES[15]);

	public SpeedControl(Context context, String dbFilePath) {
		mContext = context;
		// Each instance opens its own CamerasDataBase on the given path. update and
		// checkIfCameraNear just forward to it.
		mDataBase = new CamerasDataBase(mContext, dbFilePath);
		if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0) {
			Log.i(decodeString(sSalt | 0x34, sSalt | 0x88, ENCODED_BYTES[260]), decodeString(ENCODED_BYTES[142], sSalt | 0x74, -ENCODED_BYTES[158]) + dbFilePath);
		}
	}

	public void setCameraName(String name) {
		mCameraName = name; 
	}
	
	public void update() {
		mDataBase.update();
	}

	public int getAlerts() {
		return mAlerts;
	}

	public void setAlerts(int alerts) {
		mAlerts = alerts;
	}

	public boolean checkIfCameraNear(double lat, double lng, double speed) {
		return mDataBase.checkCamerasDistance(lat, lng, speed);
	}

	// Returns whether the camera alert condition was met
	public boolean checkAlert(Context context, double lat, double lng, int heading, int speedLimit, boolean doAlert) {
		CamerasDataBase.Alert alert = mDataBase.checkCamerasForAlert(lat, lng, heading, speedLimit, doAlert);
		// Forgets the last camera once 60 000 ms have passed since the last alert. For example, an
		// alert at 10 000 ms followed by a check at 70 001 ms resets mLastAlertId, so the same
		// camera can alert again.
		if ((mLastAlertTime + 60 * 1000L) < SystemClock.elapsedRealtime()) {
			mLastAlertId = -1;
		}
		// Alerts only when the limit is exceeded at a camera other than the last one alerted. The
		// return value still reports every exceeded check, shown or not.
		if (alert.exceeded && (alert.cameraIndex != mLastAlertId)) {
			showVisualAlert(context, 200, alert.speedLimit);
			audioAlert(context);
			mLastAlertId = alert.cameraIndex;
			mLastAlertTime = SystemClock.elapsedRealtime();
			// Sends longitude, latitude and heading in that order, joined by separators from the
			// table.
			MobilityService.SendLogToServer(decodeString(ENCODED_BYTES[142], ENCODED_BYTES[148] + 1, ENCODED_BYTES[136]) + lng + decodeString(sSalt | 0x3a, 198, ENCODED_BYTES[10]) + lat
					+ decodeString(sSalt | 0x3a, (sSalt | 0x3a) | 0x40, ENCODED_BYTES[6]) + heading);

		}
		return alert.exceeded;
	}

	private void showVisualAlert(Context context, int duration, double speed) {
		// Allows at most one toast per 4 s. With mLastToastTime at 10 000, a call at 13 999 is
		// skipped and one at 14 000 shows.
		if ((mLastToastTime + 4 * 1000L) <= SystemClock.elapsedRealtime()) {
			mLastToastTime = SystemClock.elapsedRealtime();
			Toast toast = new Toast(context);
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			ImageView mImageView = new ImageView(context);
			// Chooses the image by an exact match on the limit, and only for 50 to 110 in steps of
			// 10. Any other value, such as 75 or 0, gets the fallback image in the last branch.
			if (speed == 50) {
				mImageView.setImageResource(MobilityService.getResourseIdByName(context.getApplicationContext().getPackageName(),
						decodeString(ENCODED_BYTES[18], 208, ENCODED_BYTES[12]), decodeString(ENCODED_BYTES[67], ENCODED_BYTES[67] | 0xe8, ENCODED_BYTES[62])));
			} else if (speed == 60) {
				mImageView.setImageResource(MobilityService.getResourseIdByName(context.getApplicationContext().getPackageName(),
						decodeString(ENCODED_BYTES[18], 208, ENCODED_BYTES[12]), decodeString(ENCODED_BYTES[67], sSalt | 0x108, ENCODED_BYTES[62])));
			} else if (speed == 70) {
				mImageView.setImageResource(MobilityService.getResourseIdByName(context.getApplicationContext().getPackageName(),
						decodeString(ENCODED_BYTES[18], 208, ENCODED_BYTES[12]), decodeString(ENCODED_BYTES[67], ENCODED_BYTES[57], ENCODED_BYTES[62])));
			} else if (speed == 80) {
				mImageView.setImageResource(MobilityService.getResourseIdByName(context.getApplicationContext().getPackageName(),
						decodeString(ENCODED_BYTES[18], 208, ENCODED_BYTES[12]), decodeString(ENCODED_BYTES[67], ENCODED_BYTES[159], ENCODED_BYTES[62])));
			} else if (speed == 90) {
				mImageView.setImageResource(MobilityService.getResourseIdByName(context.getApplicationContext().getPackageName(),
						decodeString(ENCODED_BYTES[18], 208, ENCODED_BYTES[12]), decodeString(ENCODED_BYTES[67], ENCODED_BYTES[67] | 0x51, ENCODED_BYTES[62])));
			} else if (speed == 100) {
				mImageView.setImageResource(MobilityService.getResourseIdByName(context.getApplicationContext().getPackageName(),
						decodeString(ENCODED_BYTES[18], 208, ENCODED_BYTES[12]), decodeString(ENCODED_BYTES[67], 194, ENCODED_BYTES[171])));
			} else if (speed == 110) {
				mImageView.setImageResource(MobilityService.getResourseIdByName(context.getApplicationContext().getPackageName(),
						decodeString(ENCODED_BYTES[18], 208, ENCODED_BYTES[12]), decodeString(ENCODED_BYTES[67], sSalt | 0xa2, ENCODED_BYTES[171])));
			} else {
				mImageView.setImageResource(MobilityService.getResourseIdByName(context.getApplicationContext().getPackageName(),
						decodeString(ENCODED_BYTES[18], 208, ENCODED_BYTES[12]), decodeString(ENCODED_BYTES[15], ENCODED_BYTES[171], ENCODED_BYTES[68])));
			}
			// The fade-in animation is resolved by name the same way and attached to the image
			// before the toast, set to LENGTH_LONG, shows the layout.
			Animation myFadeInAnimation = AnimationUtils.loadAnimation(context, MobilityService.getResourseIdByName(context.getApplicationContext().getPackageName(),
					decodeString(ENCODED_BYTES[60], sSalt | 0xc8, sSalt), decodeString(ENCODED_BYTES[16] - 1, 168, ENCODED_BYTES[15])));
			mImageView.setAnimation(myFadeInAnimation);
			layout.addView(mImageView);
			toast.setView(layout);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.show();
		}
	}

	public void audioAlert(Context context) {
		// Starts a clip only when no player exists or the previous clip has finished or been
		// stopped, so calls made while a clip plays are ignored.
		if ((sMediaPlayer == null) || (sIsPlaying == false)) {
			try {
				// The resource name is a table prefix plus mCameraName. If MediaPlayer.create
				// returns null, nothing plays and sIsPlaying stays false. Any exception is
				// swallowed, so an alert never throws.
				sMediaPlayer = MediaPlayer.create(context, MobilityService.getResourseIdByName(context.getApplicationContext().getPackageName(),
										decodeString(ENCODED_BYTES[6], 240, ENCODED_BYTES[57]),
										decodeString(ENCODED_BYTES[15], ENCODED_BYTES[15] | 0x108, ENCODED_BYTES[57]) + mCameraName));
				if (sMediaPlayer != null) {
					sMediaPlayer.setScreenOnWhilePlaying(true);
					sIsPlaying = true;
					// On completion the flag is cleared and the player released. sMediaPlayer
					// keeps pointing at the released player until the next audioAlert replaces it.
					sMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							sIsPlaying = false;
							sMediaPlayer.release();
						}
					});
					sMediaPlayer.start();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Works like audioAlert(Context), but the resource suffix is the given name instead of
	 * mCameraName. The field is left unchanged.
	 */
	public void audioAlert(Context context, String cameraName) {
		if ((sMediaPlayer == null) || (sIsPlaying == false)) {
			try {
				sMediaPlayer = MediaPlayer.create(context, MobilityService.getResourseIdByName(context.getApplicationContext().getPackageName(),
										decodeString(ENCODED_BYTES[6], 240, ENCODED_BYTES[57]),
										decodeString(ENCODED_BYTES[15], ENCODED_BYTES[15] | 0x108, ENCODED_BYTES[57]) + cameraName));
				if (sMediaPlayer != null) {
					sMediaPlayer.setScreenOnWhilePlaying(true);
					sIsPlaying = true;
					sMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							sIsPlaying = false;
							sMediaPlayer.release();
						}
					});
					sMediaPlayer.start();
				}
			} catch (Exception e) {
			}

		}
	}

	public void audioAlertStop(Context context) {
		if (sMediaPlayer != null) {
			// Releases only a clip that is playing. Clearing sIsPlaying lets the next audioAlert
			// create a new player.
			if (sIsPlaying == true) {
				sIsPlaying = false;
				sMediaPlayer.release();
			}
		}
	}

	@SuppressWarnings("unused")
	private void vibrateDevice(Context context, long durationMillis) {
		// Gets the system service whose name is built from the table and casts it to Vibrator.
		Vibrator v = (Vibrator) context.getSystemService(decodeString(ENCODED_BYTES[57], ENCODED_BYTES[259], ENCODED_BYTES[12]));
		v.vibrate(durationMillis);
	}

	private void doNothing() {
	}

	// Decodes a string from the encoded byte table
	private static String decodeString(int charBase, int indexBase, int lengthBase) {
		// The parameter order differs from SpeedCamera.decodeString. Here the start value is 118 -
		// charBase, the table start is 271 - indexBase and the length is lengthBase + 3. Each next
		// byte is the previous value plus ENCODED_BYTES[id] minus 5, for example 100 and an entry
		// of 7 give 102.
		final byte[] bytes = ENCODED_BYTES;
		int id = 271 - indexBase;
		int seed = 118 - charBase;
		int len = lengthBase + 3;
		byte[] arr = new byte[len];
		int idx = len - 1;
		int index = -1;
		if (bytes == null) {
			seed = idx + seed - 5;
			id++;
		}
		while (true) {
			arr[++index] = ((byte) seed);
			if (index == idx) {
				break;
			}
			seed = bytes[id] + seed - 5;
			id++;
		}
		// Maps each byte to a char from 0 to 255 and interns the result.
		return new String(arr, 0).intern();
	}
}
