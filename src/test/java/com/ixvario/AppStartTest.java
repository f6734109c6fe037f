package com.ixvario;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

/** The jobs of the app's start: the terms gate, the map screen, its dialogs and its settings. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private AppHost host;

	@Before
	public void launch() throws Exception {
		host = new AppHost();
		host.does("launch");
	}

	@After
	public void restoreLocale() {
		Locale.setDefault(Locale.US);
	}

	private IxvaRio acceptTerms() throws Exception {
		host.does("click Accept");
		return (IxvaRio) host.top();
	}

	private MapView map() {
		return host.top().findViewById(R.id.mapview);
	}

	@Test
	public void acceptOpensTheMapAndALaterRunGoesStraightThere() throws Exception {
		assertEquals("Terms of use", shadowOf((AlertDialog) host.shownDialog()).getTitle().toString());
		assertNotNull(acceptTerms());
		host.does("close");
		host.does("launch");
		assertTrue(host.top() instanceof IxvaRio);
		assertNull(host.shownDialog());
	}

	@Test
	public void declineClosesTheAppAndAsksAgainNextTime() throws Exception {
		host.does("click Decline");
		assertNull(host.top());
		host.does("launch");
		assertTrue(host.top() instanceof StartActivity);
		assertNotNull(host.shownDialog());
	}

	@Test
	public void theMapScreenOpensWithItsButtonsAndDashboard() throws Exception {
		IxvaRio ixvaRio = acceptTerms();
		assertEquals(R.drawable.flag_off, shadowOf(((android.widget.ImageView) ixvaRio.findViewById(R.id.button_start_parking)).getDrawable()).getCreatedFromResId());
		assertEquals(app.getString(R.string.parking_distance_init), ((TextView) ixvaRio.findViewById(R.id.distance_to_parking_location)).getText().toString());
		assertEquals(app.getString(R.string.parking_timer_init), ((TextView) ixvaRio.findViewById(R.id.parking_timer)).getText().toString());
		assertEquals(View.VISIBLE, ixvaRio.findViewById(R.id.view_tip).getVisibility());
		assertEquals(app.getString(R.string.parking_hint), ((TextView) ixvaRio.findViewById(R.id.view_tip_text)).getText().toString());
		// the garages, the free and paid points, the tap detector and my location
		assertEquals(5, map().getOverlays().size());
	}

	@Test
	public void theLegendAndPublishBusinessDialogsOpenAndClose() throws Exception {
		acceptTerms();
		host.does("click Legend");
		assertTrue(host.shownDialog() instanceof LegendDialog);
		host.does("click Close");
		host.does("menu options_menu_publish_business");
		assertTrue(host.shownDialog() instanceof PublishBusinessDialog);
		host.does("click Close");
		assertNull(host.shownDialog());
	}

	@Test
	public void thePrivacyPolicyShows() throws Exception {
		acceptTerms();
		host.does("menu options_menu_privacy_policy");
		assertEquals(app.getString(R.string.privacy_policy), shadowOf((AlertDialog) host.shownDialog()).getMessage().toString());
	}

	@Test
	public void whatsNewShowsOnceAfterAVersionChange() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("last_run_version", 99).commit();
		acceptTerms();
		assertEquals(app.getString(R.string.dialog_whats_new_title), shadowOf((AlertDialog) host.shownDialog()).getTitle().toString());
		host.does("click OK");
		host.does("close");
		host.does("launch");
		assertNull(host.shownDialog());
	}

	@Test
	public void satelliteModeTogglesAndIsKept() throws Exception {
		acceptTerms();
		host.does("menu options_menu_satellite_map_mode");
		assertTrue(map().isSatellite());
		host.does("close");
		host.does("launch");
		assertTrue(map().isSatellite());
		host.does("menu options_menu_satellite_map_mode");
		assertFalse(map().isSatellite());
	}

	@Test
	public void myLocationCentresTheMapOnTheFix() throws Exception {
		acceptTerms();
		host.does("fix 32.0740 34.7920 10");
		assertEquals(new GeoPoint(32074000, 34792000), map().getMapCenter());
		host.does("fix 32.0900 34.8000 10");
		host.does("menu options_menu_my_location");
		assertEquals(new GeoPoint(32090000, 34800000), map().getMapCenter());
	}

	@Test
	public void settingsAreStoredAndLanguageAndUnitsTakeEffectOnTheNextStart() throws Exception {
		acceptTerms();
		host.does("menu options_menu_settings");
		assertTrue(host.top() instanceof MainPreferenceActivity);
		host.does("pref app_language uk");
		host.does("pref metric_system US");
		host.does("pref show_notification_icon false");
		assertEquals("US", PreferenceManager.getDefaultSharedPreferences(app).getString("metric_system", ""));
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("show_notification_icon", true));
		host.does("close");
		host.does("launch");
		assertEquals("uk", app.getResources().getConfiguration().locale.getLanguage());
		// parked, a fix 100 m away reads in feet
		host.does("fix 32.0740 34.7920 10");
		host.does("click button_start_parking");
		host.does("item 0");
		host.does("fix 32.0749 34.7920 10");
		assertTrue(((TextView) host.top().findViewById(R.id.distance_to_parking_location)).getText().toString().endsWith(" ft"));
	}
}
