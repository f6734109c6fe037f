package fenronor.pd.service.util;

import static org.junit.Assert.*;

import android.location.Address;
import android.location.Geocoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import com.ixvario.AppHost;

import standin.StandInServer;

/** The service's server client, distance, geocoder and route reply helpers. */
@RunWith(RobolectricTestRunner.class)
public class ServiceUtilTest {

	private static final String STAND_IN = "http://" + System.getProperty("ixvario.server.host") + "/";

	/** A phone's geocoder that knows one address with a single line. */
	@Implements(Geocoder.class)
	public static class OneLineGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(Locale.US);
			address.setAddressLine(0, "12 Tower Rd");
			address.setLocality("Tel Aviv");
			return Collections.singletonList(address);
		}
	}

	@Test
	public void repliesAreReadWholeAsUtf8Text() throws Exception {
		StandInServer.ensureRunning();
		AppHost.server("submitzUc5VsqE?&lat=50000000&lon=10000000&typ=PARKG&styp=FREE&note=caf%C3%A9&weight=1&guid=7&duration=30&submit_date=0");
		String area = "receivevmZm5J6r?&mclat=50000000&mclon=10000000&mlats=20&mlons=20";
		assertTrue(ServerClient.getDataFromServerSingle(STAND_IN, area, null, 0).contains("\"note\":\"café\""));
		String viaAndroidClient = ServerClient.getDataFromServerSingleAndroid(STAND_IN, area, null, 0);
		assertNotNull("error " + ServerClient.mExceptionCode, viaAndroidClient);
		assertTrue(viaAndroidClient.contains("\"note\":\"café\""));
	}

	@Test
	public void aPostWithoutParametersIsSent() {
		ServerClient.sendDataToServer(STAND_IN, null, "test", 2000);
	}

	@Test
	public void aPointIsNoDistanceFromItself() {
		Point carPark = new Point(32.0741, 34.7921);
		assertEquals(0, GeneralUtil.getAbsDistance(carPark, carPark), 0);
	}

	@Test
	@Config(shadows = OneLineGeocoder.class)
	public void aPlaceNameHoldsAnAddressOfOneLine() {
		assertTrue(GeoCoder.getPlaceNameFor(RuntimeEnvironment.getApplication(), new Point(32.0741, 34.7921)).contains("12 Tower Rd"));
	}

	@Test
	public void aRouteReplyWithoutATravelTimeGivesZero() {
		assertEquals(0, new XmlParser("<error>no route</error>").getRouteTravelTime());
	}
}
