package fenronor.pd.service;

import static org.junit.Assert.*;

import fenronor.pd.common.IAlgorithmConst;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The detection rules the service rests on, run a second at a time as the service runs them. */
@RunWith(RobolectricTestRunner.class)
public class MainAlgorithmTest {

	private final MainAlgorithm algorithm = new MainAlgorithm();
	private double lat = 32.05;

	@Before
	public void start() {
		algorithm.init();
		algorithm.set_state(IAlgorithmConst.INITIAL_STATE, IAlgorithmConst.INITIAL_STATE, -1000, -1000, 0, 0, 0, System.currentTimeMillis(), 0, false, -1, -1, 0, false, 0, 0, -1, 0, 0);
	}

	/** One second: a GPS fix (none when accuracy is 0), the walking state, the network off. */
	private void second(boolean walking, double speed, float accuracy) {
		lat += speed / 111120.0;
		algorithm.run(walking, false, false, false, 0, 0, 0, 0, lat, 34.77, speed, accuracy > 0 ? 1 : 0, 0, accuracy,
				false, 0, null, false, 0, 0, 0, false, 0, false, 0, 0, 0, 0, 0, "", 0, 0, 0, 0);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	@Test
	public void drivingTakesSixFastFixesTheLastOfThemAccurate() {
		for (int i = 0; i < 5; i++) {
			second(false, 15, 10);
		}
		assertEquals(IAlgorithmConst.INITIAL_STATE, algorithm.getGlobalState());
		second(false, 15, 60);
		assertEquals(IAlgorithmConst.INITIAL_STATE, algorithm.getGlobalState());
		second(false, 15, 10);
		assertEquals(IAlgorithmConst.DRIVING_STATE, algorithm.getGlobalState());
	}

	@Test
	public void theSpotIsTakenOnlyAfterAWalkAndAveragedOverFiveSlowFixes() {
		for (int i = 0; i < 8; i++) {
			second(false, 15, 10);
		}
		second(false, 0, 10);
		assertEquals("a stop alone is no parking", IAlgorithmConst.DRIVING_STATE, algorithm.getGlobalState());
		second(true, 0, 0);
		second(false, 0, 0);
		assertEquals(IAlgorithmConst.MAYBE_PARKED_STATE, algorithm.getGlobalState());
		second(false, 1, 8);
		assertEquals(1, algorithm.getNewParkingSpotAquired());
		double first = algorithm.getParkingSpotLat();
		for (int i = 0; i < 6; i++) {
			second(false, 1, 8);
			assertEquals(0, algorithm.getNewParkingSpotAquired());
		}
		assertEquals(5, algorithm.getParkingStored());
		// five fixes a metre apart average two metres past the first
		assertEquals(first + 2 / 111120.0, algorithm.getParkingSpotLat(), 1e-7);
	}
}
