package fenronor.pd.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.ixvario.AppHost;
import com.ixvario.IxvaRio;

import fenronor.pd.common.UIData;
import fenronor.pd.service.data.GeneralData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The automatic car finder: the service's jobs, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MobilityServiceTest {

	private static final int PARK_NOTIFICATION_ID = 6547;
	private final Application app = RuntimeEnvironment.getApplication();
	private AppHost host;

	@Before
	public void freshPhone() throws Exception {
		// the service's kept state lives in a file, which a fresh phone doesn't have yet
		ReflectionHelpers.setStaticField(GeneralData.class, "instance", null);
		host = new AppHost();
	}

	private void openTheMap() throws Exception {
		host.does("launch");
		host.does("click Accept");
	}

	/** A drive that stops at 32.0741,34.7921, then a walk away from the car. */
	private void driveAndPark() throws Exception {
		host.does("drive 32.0500 34.7700 32.0740 34.7920 25");
		host.does("walk 20");
		host.does("stand 2");
		host.does("fix 32.0741 34.7921 8 0 0");
		host.does("stand 2");
	}

	private Intent lastBroadcast(String action) {
		Intent last = null;
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			last = action.equals(i.getAction()) ? i : last;
		}
		return last;
	}

	private boolean parkingNotificationShows() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(PARK_NOTIFICATION_ID) != null;
	}

	@Test
	public void aDriveThenAWalkEndInTheParkingEventTheNotificationAndTheSpotInIxvaRio() throws Exception {
		openTheMap();
		driveAndPark();
		Intent parking = lastBroadcast(MobilityService.FENRONOR_PARKING);
		assertEquals(32.0741, parking.getDoubleExtra("Lat", 0), 0.00001);
		assertEquals(34.7921, parking.getDoubleExtra("Long", 0), 0.00001);
		assertEquals(8f, parking.getFloatExtra("Accuracy", 0), 0.01);
		assertTrue(parkingNotificationShows());
		UIData received = ReflectionHelpers.getField(host.top(), "mIncomingMessage");
		assertEquals(32.0741, received.getParkingSpotLat(), 0.00001);
		assertEquals(34.7921, received.getParkingSpotLong(), 0.00001);
	}

	@Test
	public void theNotificationLeadsToTheCarAndDrivingAwayClearsIt() throws Exception {
		openTheMap();
		driveAndPark();
		host.does("close");
		host.does("fix 32.0750 34.7930 10 0 1");
		shadowOf(app).clearNextStartedActivities();
		host.does("notification");
		assertTrue(host.top() instanceof IxvaRio);
		assertEquals("http://maps.google.com/maps?saddr=32.075000,34.793000&daddr=32.074100,34.792100&dirflg=w", host.lastOpened());
		host.does("drive 32.0741 34.7921 32.0900 34.8100 25");
		assertNotNull(lastBroadcast(MobilityService.FENRONOR_DEPART));
		assertFalse(parkingNotificationShows());
	}

	@Test
	public void theSettingSwitchesTheFinderOffAndOn() throws Exception {
		openTheMap();
		assertNotNull(host.service());
		host.does("menu options_menu_settings");
		host.does("pref parking_notification true");
		assertNull(host.service());
		host.does("pref parking_notification false");
		assertNotNull(host.service());
	}

	@Test
	public void aBootStartsTheFinder() throws Exception {
		host.does("boot");
		assertNotNull(host.service());
	}

	@Test
	public void theSpotSurvivesARestartOfTheService() throws Exception {
		host.does("boot");
		driveAndPark();
		command("fenronor.pd.service.StopMobilityService");
		assertNull(host.service());
		host.does("boot");
		host.does("fix 32.0750 34.7930 10 0 1");
		command("fenronor.pd.service.NAVIGATE_TO_CAR");
		assertTrue(host.lastOpened(), host.lastOpened().startsWith("http://maps.google.com/maps?saddr=32.075000,34.793000&daddr=32.0741"));
	}

	/** Starts the service with the action, as the app's screens do. */
	private void command(String action) throws Exception {
		app.startService(new Intent(action).setClassName(app, MobilityService.class.getName()));
		host.does("show");
	}

	@Test
	public void withNoSpotKnownFindMyCarOpensNothing() throws Exception {
		openTheMap();
		host.does("fix 32.0750 34.7930 10 0 1");
		host.does("click button_findmycar");
		assertNull(host.lastOpened());
	}

	@Test
	public void theParkingNotificationShowsOnlyWhileTheFinderIsOn() throws Exception {
		Intent parking = new Intent(MobilityService.FENRONOR_PARKING).putExtra("Lat", 1.0).putExtra("Long", 2.0);
		app.getSharedPreferences("PARKING_DATA", Context.MODE_PRIVATE).edit().putBoolean("parking_notification", true).commit();
		app.sendBroadcast(parking);
		host.does("show");
		assertFalse(parkingNotificationShows());
		app.getSharedPreferences("PARKING_DATA", Context.MODE_PRIVATE).edit().putBoolean("parking_notification", false).commit();
		app.sendBroadcast(parking);
		host.does("show");
		assertTrue(parkingNotificationShows());
	}

	@Test
	public void messagesSentBeforeTheServiceIsReachedEachArriveOnceItIs() throws Exception {
		openTheMap();
		IxvaRio ixvaRio = (IxvaRio) host.top();
		ixvaRio.setServiceMessenger(null);
		ixvaRio.getMessageHandler().sendMessage("first");
		ixvaRio.getMessageHandler().sendMessage("second");
		final List<String> received = new ArrayList<String>();
		ixvaRio.setServiceMessenger(new Messenger(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				for (String key : msg.getData().keySet()) {
					received.add(msg.getData().getString(key));
				}
			}
		}));
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		Collections.sort(received);
		assertEquals("[first, second]", received.toString());
	}
}
