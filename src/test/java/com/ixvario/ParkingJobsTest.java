package com.ixvario;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.GregorianCalendar;

/** The map screen's parking jobs, run as a user does them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ParkingJobsTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private AppHost host;

	@Before
	public void openTheMap() throws Exception {
		host = new AppHost();
		host.does("launch");
		host.does("click Accept");
	}

	/** Another user's parking, left minutesAgo minutes ago; returns its key. */
	private static String otherUserLeft(double lat, double lon, String subType, int minutesAgo) throws Exception {
		String json = AppHost.server("submitzUc5VsqE?&lat=" + (int) (lat * 1e6) + "&lon=" + (int) (lon * 1e6) + "&typ=PARKG&styp=" + subType
				+ "&note=&weight=1&guid=7&duration=30&submit_date=" + (System.currentTimeMillis() - minutesAgo * 60000L));
		return json.replaceAll(".*\"key\":(\\d+).*", "$1");
	}

	private IxvaRio ixvaRio() {
		return (IxvaRio) host.top();
	}

	private ItemizedOverlay<?> overlay(Class<?> cls, int nth) {
		int seen = 0;
		for (Overlay o : ((MapView) ixvaRio().findViewById(R.id.mapview)).getOverlays()) {
			if (cls.isInstance(o) && seen++ == nth) {
				return (ItemizedOverlay<?>) o;
			}
		}
		return null;
	}

	private OverlayItem itemAt(ItemizedOverlay<?> overlay, GeoPoint p) {
		for (int i = 0; overlay != null && i < overlay.size(); i++) {
			if (overlay.getItem(i).getPoint().equals(p)) {
				return overlay.getItem(i);
			}
		}
		return null;
	}

	private int parkButtonImage() {
		return shadowOf(((ImageView) ixvaRio().findViewById(R.id.button_start_parking)).getDrawable()).getCreatedFromResId();
	}

	private String text(int id) {
		return ((TextView) ixvaRio().findViewById(id)).getText().toString();
	}

	private Notification notification(int id) {
		for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			if (shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id) == n) {
				return n;
			}
		}
		return null;
	}

	private void park(String fix, int typeItem) throws Exception {
		host.does("fix " + fix);
		host.does("click button_start_parking");
		host.does("item " + typeItem);
	}

	/** Lets time pass while the app is closed: the parking started minutes earlier. */
	private void parkedMinutesAgo(int minutes) throws Exception {
		host.does("close");
		SharedPreferences state = app.getSharedPreferences("IxvaRioState", Context.MODE_PRIVATE);
		GregorianCalendar start = new GregorianCalendar();
		start.add(GregorianCalendar.MINUTE, -minutes);
		state.edit().putInt("pYear", start.get(GregorianCalendar.YEAR)).putInt("pMonth", start.get(GregorianCalendar.MONTH))
				.putInt("pDay", start.get(GregorianCalendar.DAY_OF_MONTH)).putInt("pHour", start.get(GregorianCalendar.HOUR_OF_DAY))
				.putInt("pMinute", start.get(GregorianCalendar.MINUTE)).commit();
		host.does("launch");
	}

	private boolean serverHasPointAt(double lat, double lon) throws Exception {
		return AppHost.server("receivevmZm5J6r?&mclat=" + (int) (lat * 1e6) + "&mclon=" + (int) (lon * 1e6) + "&mlats=20&mlons=20").contains("\"key\"");
	}

	@Test
	public void theMapShowsFreshFreePaidAndGaragePoints() throws Exception {
		otherUserLeft(40.0001, -3.0001, "FREE", 2);
		otherUserLeft(40.0002, -3.0002, "PAID", 15);
		otherUserLeft(40.0003, -3.0003, "PAID", 60);
		host.does("fix 40.0 -3.0 10");
		host.does("wait 7");
		// the free and paid overlays follow the garages' overlay
		OverlayItem free = itemAt(overlay(GenericItemizedOverlay.class, 1), new GeoPoint(40000100, -3000100));
		OverlayItem fresh = itemAt(overlay(GenericItemizedOverlay.class, 0), new GeoPoint(40000200, -3000200));
		OverlayItem old = itemAt(overlay(GenericItemizedOverlay.class, 0), new GeoPoint(40000300, -3000300));
		assertEquals(R.drawable.circle_p_marker_g5, shadowOf(free.getMarker(0)).getCreatedFromResId());
		assertEquals(R.drawable.circle_p_marker_y20, shadowOf(fresh.getMarker(0)).getCreatedFromResId());
		assertNull(old.getMarker(0));
		host.does("fix 32.0740 34.7920 10");
		host.does("menu options_menu_my_location");
		assertEquals("Central Tower Parking", itemAt(overlay(GoogleLocalItemizedOverlay.class, 0), new GeoPoint(32073099, 34792500)).getTitle());
	}

	@Test
	public void parkingWithAGoodFixShowsTheCarTheTimerTheDistanceAndTheCompass() throws Exception {
		park("41.0 -4.0 10", 0);
		assertEquals(R.drawable.flag_on_green, parkButtonImage());
		assertNotNull(itemAt(overlay(CarMarkerItemizedOverlay.class, 0), new GeoPoint(41000000, -4000000)));
		assertEquals(app.getString(R.string.status_bar_main_notification_text_firsttime),
				notification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		parkedMinutesAgo(5);
		host.does("wait 2");
		assertEquals("00:05", text(R.id.parking_timer));
		host.does("fix 41.0009 -4.0 10 180");
		// 0.0009 degrees of latitude: about 100 m
		assertTrue(text(R.id.distance_to_parking_location).matches("3[23]\\d ft"));
		host.does("compass 180");
		assertEquals(R.drawable.upper_arrow, shadowOf(((ImageView) ixvaRio().findViewById(R.id.upper_arrow)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void withAPoorFixTheTappedPointIsParked() throws Exception {
		host.does("fix 42.0 -5.0 80");
		host.does("click button_start_parking");
		assertEquals(app.getString(R.string.alert_dialog_not_enough_gps_accuracy), shadowOf((AlertDialog) host.shownDialog()).getMessage().toString());
		host.does("click OK");
		host.does("maptap 42.0005 -5.0005");
		host.does("item 1");
		assertEquals(R.drawable.flag_on_yellow, parkButtonImage());
		GeoPoint car = overlay(CarMarkerItemizedOverlay.class, 0).getItem(0).getPoint();
		assertEquals(42000500, car.getLatitudeE6(), 20);
		assertEquals(-5000500, car.getLongitudeE6(), 20);
	}

	@Test
	public void leavingALongGpsParkingSubmitsItShowsItAndUndoRestoresIt() throws Exception {
		park("43.0 -6.0 10", 0);
		parkedMinutesAgo(25);
		host.does("click button_start_parking");
		assertEquals(R.drawable.flag_off, parkButtonImage());
		assertTrue(serverHasPointAt(43.0, -6.0));
		assertNotNull(itemAt(overlay(GenericItemizedOverlay.class, 1), new GeoPoint(43000000, -6000000)));
		assertEquals(app.getString(R.string.tip_last_saved_location_text), text(R.id.view_tip_text));
		host.does("menu options_menu_load_last_saved_location");
		assertEquals(R.drawable.flag_on_green, parkButtonImage());
		assertNotNull(itemAt(overlay(CarMarkerItemizedOverlay.class, 0), new GeoPoint(43000000, -6000000)));
	}

	@Test
	public void shortPrivateOrTappedParkingsAreNotSubmitted() throws Exception {
		park("44.0 -7.0 10", 0);
		host.does("click button_start_parking");
		park("44.1 -7.1 10", 2);
		parkedMinutesAgo(25);
		host.does("click button_start_parking");
		host.does("fix 44.2 -7.2 80");
		host.does("click button_start_parking");
		host.does("click OK");
		host.does("maptap 44.2 -7.2");
		host.does("item 0");
		parkedMinutesAgo(25);
		host.does("click button_start_parking");
		assertFalse(serverHasPointAt(44.0, -7.0));
		assertFalse(serverHasPointAt(44.1, -7.1));
		assertFalse(serverHasPointAt(44.2, -7.2));
	}

	@Test
	public void parkingWhereOthersParkedMergesTheirPoints() throws Exception {
		String key = otherUserLeft(45.0003, -8.0003, "FREE", 60);
		host.does("fix 45.0 -8.0 10");
		host.does("wait 7");
		park("45.0 -8.0 10", 0);
		parkedMinutesAgo(25);
		host.does("click button_start_parking");
		String atSpot = AppHost.server("receivevmZm5J6r?&mclat=45000000&mclon=-8000000&mlats=2000&mlons=2000");
		assertFalse(atSpot.contains("\"key\":" + key + ","));
		assertTrue(atSpot.contains("\"weight\":2"));
	}

	@Test
	public void theNoteIsStoredAndShownAndCancelKeepsIt() throws Exception {
		park("46.0 -9.0 10", 0);
		host.does("menu options_menu_edit_note");
		host.does("type level 2, row B");
		host.does("click Save");
		assertEquals("level 2, row B", text(R.id.parking_note));
		host.does("menu options_menu_edit_note");
		host.does("type something else");
		host.does("click Cancel");
		assertEquals("level 2, row B", text(R.id.parking_note));
		// a new parking starts without the last one's note
		host.does("click button_start_parking");
		park("46.1 -9.1 10", 0);
		assertEquals("", text(R.id.parking_note));
	}

	@Test
	public void theReminderSetsTheAlarmWhichNotifiesAndCanBeCleared() throws Exception {
		park("47.0 -10.0 10", 0);
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		host.does("menu options_menu_set_reminder");
		host.does("item 0");
		assertEquals(System.currentTimeMillis() + 25 * 60000, shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs(), 5000);
		assertTrue(notification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString()
				.startsWith(app.getString(R.string.status_bar_main_notification_reminder_set_text)));
		host.does("alarm");
		assertEquals(app.getString(R.string.status_bar_alarm_notification_title), notification(999).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		host.does("menu options_menu_set_reminder");
		host.does("item 8");
		host.does("menu options_menu_clear_reminder");
		assertNull(shadowOf(alarms).peekNextScheduledAlarm());
		// the cleared reminder stays cleared when the app starts again
		host.does("close");
		host.does("launch");
		assertNull(shadowOf(alarms).peekNextScheduledAlarm());
	}

	@Test
	public void directionsLeadFromTheLastFixToTheCar() throws Exception {
		park("48.0 -11.0 10", 0);
		host.does("fix 48.001 -11.001 10");
		shadowOf(app).clearNextStartedActivities();
		ixvaRio().onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.options_menu_google_directions));
		Intent directions = shadowOf(app).getNextStartedActivity();
		assertEquals("http://maps.google.com/maps?saddr=48.001000,-11.001000&daddr=48.000000,-11.000000&dirflg=w", directions.getDataString());
	}

	@Test
	public void aTappedGarageShowsItsBalloonAndDetails() throws Exception {
		host.does("fix 32.0740 34.7920 10");
		host.does("maptap 32.0732 34.7925");
		host.does("click Central Tower Parking");
		assertTrue(host.top() instanceof GoogleLocalDetailsActivity);
		TextView phone = host.top().findViewById(R.id.google_local_details_phone);
		assertEquals("+1 555 0101", phone.getText().toString());
		assertEquals("12 Tower Rd", ((TextView) host.top().findViewById(R.id.google_local_details_address)).getText().toString());
		host.does("click google_local_details_button_get_directions");
		assertEquals("http://maps.google.com/maps?saddr=32.074001,34.792000&daddr=32.073097,34.792500&dirflg=t", host.lastOpened());
		host.top().findViewById(R.id.google_local_details_button_call_phone).performClick();
		assertEquals("tel:+1 555 0101", shadowOf(app).getNextStartedActivity().getDataString());
		host.does("back");
		host.does("maptap 32.0761 34.7930");
		host.does("click Square Parking");
		assertFalse(host.top().findViewById(R.id.google_local_details_button_call_phone).isEnabled());
	}

	@Test
	public void startExitAndFindMyCarReachTheLog() throws Exception {
		int before = AppHost.server("log").split("\n").length;
		host.does("click button_findmycar");
		host.does("close");
		assertEquals(before + 2, AppHost.server("log").split("\n").length);
	}
}
