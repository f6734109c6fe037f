package fenronor.pd.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Location alerts: an enter alert fires on arriving in its circle, an exit alert on leaving it. */
@RunWith(RobolectricTestRunner.class)
public class LocationAlertTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private static Location fix(double lat, double lon) {
		Location l = new Location("gps");
		l.setLatitude(lat);
		l.setLongitude(lon);
		l.setAccuracy(10);
		l.setTime(System.currentTimeMillis());
		return l;
	}

	/** Runs the alerts on a fix; returns the number of broadcasts that run sent. */
	private int broadcastsOn(LocationAlert alerts, Location l) {
		int before = shadowOf(app).getBroadcastIntents().size();
		alerts.run(0, false, false, false, true, false, l, 0);
		return shadowOf(app).getBroadcastIntents().size() - before;
	}

	@Test
	public void anEnterAlertFiresOnArrivingAndNotOnLeaving() {
		LocationAlert alerts = new LocationAlert(app);
		alerts.removeAll();
		alerts.newAlert(32.0741, 34.7921, 200, 0, 1, true, false, false);
		assertEquals(0, broadcastsOn(alerts, fix(32.0900, 34.8100)));
		assertEquals(1, broadcastsOn(alerts, fix(32.0742, 34.7921)));
		assertEquals(0, broadcastsOn(alerts, fix(32.0900, 34.8100)));
	}

	@Test
	public void anExitAlertFiresOnLeavingAndNotOnArriving() {
		LocationAlert alerts = new LocationAlert(app);
		alerts.removeAll();
		alerts.newAlert(32.0741, 34.7921, 200, 0, 2, false, true, false);
		assertEquals(0, broadcastsOn(alerts, fix(32.0742, 34.7921)));
		assertEquals(1, broadcastsOn(alerts, fix(32.0900, 34.8100)));
		assertEquals(0, broadcastsOn(alerts, fix(32.0742, 34.7921)));
	}
}
