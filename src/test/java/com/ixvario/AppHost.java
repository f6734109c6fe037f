package com.ixvario;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * The host the app runs on, inside a Robolectric test: it plays a phone's part (the permissions,
 * an orientation sensor, starting the activities and services the app asks for, location fixes,
 * sensor readings, alarms and notification taps) and does a user's actions, printing what the
 * screen shows after each. The stand-in server (stubs/standin) answers the app's requests.
 */
public class AppHost {

	public static final String HELP

 = "actions: launch | close | click <view id or text> | item <n> | menu [item id] | type <text>\n"
			+ "  fix <lat> <lon> <accuracy m> [bearing] [speed m/s] | netfix <lat> <lon> <accuracy m>\n"
			+ "  drive <from lat> <from lon> <to lat> <to lon> <seconds> | walk <seconds> | stand <seconds> | compass <degrees> | maptap <lat> <lon>\n"
			+ "  pref <key> <value> | back | wait <seconds> | alarm | notification | boot | show | log | quit";

	private final Application app = RuntimeEnvironment.getApplication();
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private ServiceController<? extends Service> service;
	private String lastToast;
	private String lastOpened;

	/** Plays the host's part of a phone that just had the app installed. */
	public AppHost() throws Exception {
		StandInServer.ensureRunning();
		// The phone grants a pre-Marshmallow app's permissions on install.
		shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
				android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
		// A service the app starts in onCreate is up before the app goes on to bind it.
		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityPostCreated(Activity activity, android.os.Bundle state) {
				startServices();
			}
			public void onActivityCreated(Activity activity, android.os.Bundle state) {
			}
			public void onActivityStarted(Activity activity) {
			}
			public void onActivityResumed(Activity activity) {
			}
			public void onActivityPaused(Activity activity) {
			}
			public void onActivityStopped(Activity activity) {
			}
			public void onActivitySaveInstanceState(Activity activity, android.os.Bundle state) {
			}
			public void onActivityDestroyed(Activity activity) {
			}
		});
		// ... and has an orientation sensor and an accelerometer.
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
	}

	/** Does the user's action, then lets the app settle. */
	public void does(String line) throws Exception {
		act(line.split(" ", 2)[0], line.contains(" ") ? line.split(" ", 2)[1] : "");
		settle();
	}

	/** Does the user's action as does() does, and prints what the screen then shows. */
	public void user(String line) throws Exception {
		System.out.println("> " + line);
		try {
			does(line);
		} catch (RuntimeException e) {
			System.out.println("  (" + e + ")");
			settle();
		}
		show();
	}

	/** Asks the stand-in server, as the phone would, and returns its answer. */
	public static String server(String pathAndQuery) throws java.io.IOException {
		return new String(new java.net.URL("http://" + System.getProperty("ixvario.server.host") + "/" + pathAndQuery)
				.openStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
	}

	public void quit() {
		while (!stack.isEmpty()) {
			stack.remove(stack.size() - 1).pause().stop().destroy();
		}
	}

	/** The address of what the phone last opened outside the app (directions, a call). */
	public String lastOpened() {
		return lastOpened;
	}

	/** The app's running service, or null. */
	public Service service() {
		return service == null ? null : service.get();
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	public Dialog shownDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		Context owner = d == null ? null : d.getContext();
		while (owner instanceof android.content.ContextWrapper && !(owner instanceof Activity)) {
			owner = ((android.content.ContextWrapper) owner).getBaseContext();
		}
		return d != null && d.isShowing() && owner == top() ? d : null;
	}

	public void launch() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		startActivity(launcher);
	}

	@SuppressWarnings("unchecked")
	private void startActivity(Intent intent) {
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			for (ActivityController<? extends Activity> c : stack) {
				if (c.get().getClass() == cls && (intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0) {
					stack.remove(c);
					stack.add(c);
					c.newIntent(intent).resume();
					return;
				}
			}
			if (top() != null) {
				stack.get(stack.size() - 1).pause().stop();
			}
			stack.add(Robolectric.buildActivity(cls, intent).setup());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public void act(String action, String arg) throws Exception {
		Activity top = top();
		Dialog dialog = shownDialog();
		switch (action) {
		case "help":
			System.out.println(HELP);
			break;
		case "launch":
			launch();
			break;
		case "close":
			quit();
			break;
		case "click": {
			View root = dialog != null ? dialog.getWindow().getDecorView() : top.getWindow().getDecorView();
			View v = find(root, arg);
			if (v == null) {
				throw new IllegalArgumentException("nothing to click: " + arg);
			}
			// a tap lands on the innermost view that takes it
			while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
				v = (View) v.getParent();
			}
			v.performClick();
			break;
		}
		case "item": {
			ListView list = ((AlertDialog) dialog).getListView();
			int n = Integer.parseInt(arg);
			list.performItemClick(list.getAdapter().getView(n, null, list), n, n);
			break;
		}
		case "menu": {
			// the options menu as the phone builds it: created, prepared, then an item picked
			Menu menu = new PopupMenu(top, top.getWindow().getDecorView()).getMenu();
			top.onCreateOptionsMenu(menu);
			top.onPrepareOptionsMenu(menu);
			for (int i = 0; i < menu.size(); i++) {
				MenuItem item = menu.getItem(i);
				if (arg.isEmpty() && item.isVisible()) {
					System.out.println("  menu: " + name(item.getItemId()) + " \"" + item.getTitle() + "\"" + (item.isEnabled() ? "" : " (off)"));
				} else if (name(item.getItemId()).equals(arg)) {
					if (!item.isVisible() || !item.isEnabled()) {
						throw new IllegalArgumentException("the menu item is off: " + arg);
					}
					top.onOptionsItemSelected(item);
				}
			}
			break;
		}
		case "type":
			((EditText) findEditText(dialog.getWindow().getDecorView())).setText(arg);
			break;
		case "fix":
		case "netfix": {
			String[] a = arg.split(" ");
			Location l = new Location(action.equals("fix") ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER);
			l.setLatitude(Double.parseDouble(a[0]));
			l.setLongitude(Double.parseDouble(a[1]));
			l.setAccuracy(Float.parseFloat(a[2]));
			if (a.length > 3) {
				l.setBearing(Float.parseFloat(a[3]));
			}
			if (a.length > 4) {
				l.setSpeed(Float.parseFloat(a[4]));
			}
			l.setTime(System.currentTimeMillis());
			l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
			shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
			break;
		}
		case "drive": {
			// the phone in a car: each second a GPS fix, and each fourth a network fix, along the line
			String[] a = arg.split(" ");
			double lat0 = Double.parseDouble(a[0]), lon0 = Double.parseDouble(a[1]);
			double lat1 = Double.parseDouble(a[2]), lon1 = Double.parseDouble(a[3]);
			int seconds = Integer.parseInt(a[4]);
			float[] metres = new float[2];
			Location.distanceBetween(lat0, lon0, lat1, lon1, metres);
			for (int t = 1; t <= seconds; t++) {
				double lat = lat0 + (lat1 - lat0) * t / seconds, lon = lon0 + (lon1 - lon0) * t / seconds;
				act("fix", lat + " " + lon + " 10 " + metres[1] + " " + metres[0] / seconds);
				if (t % 4 == 0) {
					act("netfix", lat + " " + lon + " 40");
				}
				act("shake", "1");
			}
			break;
		}
		case "walk":
		case "stand":
		case "shake": {
			// accelerometer samples at 5 a second: a step every 4 of them when walking, the car's
			// small vibrations when driving
			SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
			double swing = action.equals("walk") ? 4 : action.equals("shake") ? 1 : 0;
			for (int i = 0; i < Integer.parseInt(arg) * 5; i++) {
				float z = (float) (9.8 + swing * Math.sin(i * Math.PI / 2));
				shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
						.setSensor(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { 0, 0, z }).build());
				ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
			}
			break;
		}
		case "compass": {
			SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
			shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(sm.getDefaultSensor(Sensor.TYPE_ORIENTATION)).setValues(new float[] { Float.parseFloat(arg), 0, 0 }).build());
			break;
		}
		case "maptap": {
			String[] a = arg.split(" ");
			tapMap(new GeoPoint((int) (Double.parseDouble(a[0]) * 1e6), (int) (Double.parseDouble(a[1]) * 1e6)));
			break;
		}
		case "pref": {
			String[] a = arg.split(" ", 2);
			Preference p = ((PreferenceActivity) top).findPreference(a[0]);
			Object value = p instanceof CheckBoxPreference ? (Object) Boolean.valueOf(a[1]) : a[1];
			if (p.getOnPreferenceChangeListener() == null || p.getOnPreferenceChangeListener().onPreferenceChange(p, value)) {
				if (p instanceof CheckBoxPreference) {
					((CheckBoxPreference) p).setChecked((Boolean) value);
				} else {
					((ListPreference) p).setValue(a[1]);
				}
			}
			break;
		}
		case "back":
			if (dialog != null) {
				dialog.cancel();
			} else {
				top.onBackPressed();
			}
			break;
		case "wait":
			ShadowLooper.idleMainLooper(Long.parseLong(arg), java.util.concurrent.TimeUnit.SECONDS);
			break;
		case "alarm": {
			AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
			ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
			ShadowLooper.idleMainLooper(Math.max(0, alarm.getTriggerAtMs() - System.currentTimeMillis()), java.util.concurrent.TimeUnit.MILLISECONDS);
			alarm.operation.send();
			break;
		}
		case "notification": {
			Notification latest = null;
			for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
				latest = latest == null || n.when >= latest.when ? n : latest;
			}
			latest.contentIntent.send();
			break;
		}
		case "boot":
			app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
			break;
		case "log":
			System.out.println("  stand-in log: " + server("log").split("\n").length + " entries");
			break;
		case "show":
			break;
		default:
			throw new IllegalArgumentException("unknown action; " + HELP);
		}
	}

	private View find(View v, String idOrText) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if ((v.getId() > 0 && idOrText.equals(name(v.getId())))
				|| (v instanceof TextView && idOrText.equalsIgnoreCase(((TextView) v).getText().toString()))) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), idOrText);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private View findEditText(View v) {
		if (v instanceof EditText) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = findEditText(((ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private void tapMap(GeoPoint p) {
		MapView map = top().findViewById(R.id.mapview);
		android.graphics.Point at = map.toPixels(p);
		long now = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
	}

	private String name(int id) {
		try {
			return app.getResources().getResourceEntryName(id);
		} catch (RuntimeException e) {
			return Integer.toString(id);
		}
	}

	/** Lets the app's background work finish, and does the host's part for what it asked. */
	public void settle() {
		for (int i = 0; i < 40; i++) {
			ShadowLooper.idleMainLooper();
			Intent next;
			while ((next = shadowOf(app).getNextStartedActivity()) != null) {
				if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
					startActivity(next);
				} else {
					System.out.println("  the phone opens: " + next.getAction() + " " + next.getData());
					lastOpened = next.getDataString();
				}
			}
			startServices();
			for (int j = stack.size() - 1; j >= 0; j--) {
				if (stack.get(j).get().isFinishing()) {
					ActivityController<? extends Activity> finished = stack.remove(j);
					finished.pause().stop().destroy();
					if (j == stack.size() && !stack.isEmpty()) {
						stack.get(stack.size() - 1).restart().resume();
					}
				}
			}
			if (service != null && shadowOf(service.get()).isStoppedBySelf()) {
				service.destroy();
				service = null;
				shadowOf(app).setComponentNameAndServiceForBindService(null, null);
			}
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	private void startServices() {
		Intent next;
		while ((next = shadowOf(app).getNextStartedService()) != null) {
			startService(next);
		}
	}

	@SuppressWarnings("unchecked")
	private void startService(Intent intent) {
		ComponentName component = intent.getComponent();
		if (component == null) {
			return;
		}
		try {
			Class<? extends Service> cls = (Class<? extends Service>) Class.forName(component.getClassName());
			if (service == null) {
				service = Robolectric.buildService(cls, intent);
				// binding the service hands over its binder, delivered once the service is created
				shadowOf(app).setComponentNameAndServiceForBindService(component, service.get().onBind(intent));
				service.create();
			}
			service.withIntent(intent).startCommand(0, 1);
		} catch (ClassNotFoundException e) {
			System.out.println("  (the phone has no such service to start)");
		}
	}

	public void show() {
		Activity top = top();
		String toast = ShadowToast.getTextOfLatestToast();
		if (toast != null && !toast.equals(lastToast)) {
			System.out.println("  toast: " + toast);
			lastToast = toast;
		}
		for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			System.out.println("  notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " - "
					+ n.extras.getCharSequence(Notification.EXTRA_TEXT));
		}
		if (top == null) {
			System.out.println("  (the app is closed)");
			return;
		}
		System.out.println("  screen: " + top.getClass().getSimpleName() + (service != null ? "   (service running)" : ""));
		if (top instanceof PreferenceActivity) {
			for (String key : new String[] { "parking_notification", "app_language", "metric_system", "show_notification_icon" }) {
				Preference p = ((PreferenceActivity) top).findPreference(key);
				System.out.println("  setting " + key + " = " + (p instanceof CheckBoxPreference ? ((CheckBoxPreference) p).isChecked() : ((ListPreference) p).getValue()));
			}
		} else {
			print(top.getWindow().getDecorView(), "  ");
		}
		Dialog dialog = shownDialog();
		if (dialog instanceof AlertDialog) {
			AlertDialog d = (AlertDialog) dialog;
			CharSequence message = shadowOf(d).getMessage();
			System.out.println("  dialog: " + shadowOf(d).getTitle() + (message == null ? ""
					: " | " + (message.length() > 150 ? message.subSequence(0, 150) + "..." : message).toString().replace("\n", " ")));
			for (int i = 0; d.getListView() != null && d.getListView().getAdapter() != null && i < d.getListView().getAdapter().getCount(); i++) {
				System.out.println("    item " + i + ": " + d.getListView().getAdapter().getItem(i));
			}
			for (int b : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL }) {
				if (d.getButton(b) != null && d.getButton(b).getVisibility() == View.VISIBLE) {
					System.out.println("    [" + d.getButton(b).getText() + "]");
				}
			}
		} else if (dialog != null) {
			System.out.println("  dialog: " + dialog.getClass().getSimpleName());
			print(dialog.getWindow().getDecorView(), "    ");
		}
	}

	private void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = v.getId() > 0 ? name(v.getId()) : "";
		if (v instanceof MapView) {
			MapView map = (MapView) v;
			System.out.println(indent + "map " + (map.isSatellite() ? "(satellite) " : "") + "centred at " + map.getMapCenter());
			for (Overlay o : map.getOverlays()) {
				if (o instanceof ItemizedOverlay) {
					ItemizedOverlay<?> io = (ItemizedOverlay<?>) o;
					for (int i = 0; i < io.size(); i++) {
						Drawable marker = io.getItem(i).getMarker(0);
						System.out.println(indent + "  " + o.getClass().getSimpleName() + " marker at " + io.getItem(i).getPoint()
								+ (marker != null ? " " + drawableName(marker) : "")
								+ (io.getItem(i).getTitle().isEmpty() ? "" : " \"" + io.getItem(i).getTitle() + "\""));
					}
				} else if (o instanceof MyLocationOverlay && ((MyLocationOverlay) o).getMyLocation() != null) {
					System.out.println(indent + "  my location at " + ((MyLocationOverlay) o).getMyLocation());
				}
			}
		} else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(indent + (id.isEmpty() ? "" : id + ": ") + ((TextView) v).getText().toString().replace("\n", " / ")
					+ (v.isEnabled() ? "" : " (off)"));
		} else if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
			System.out.println(indent + (id.isEmpty() ? "" : id + ": ") + "image " + drawableName(((ImageView) v).getDrawable())
					+ (v.isEnabled() ? "" : " (off)"));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), indent);
			}
		}
	}

	private String drawableName(Drawable d) {
		int res = shadowOf(d).getCreatedFromResId();
		return res > 0 ? name(res) : "?";
	}
}
