package fenronor.pd.service;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MobilityEstimationTest {

	private static MobilityEstimation feed(double swing, int samples) {
		MobilityEstimation estimation = new MobilityEstimation();
		estimation.init();
		for (int i = 0; i < samples; i++) {
			// gravity on z, plus a vertical swing of one step every four samples
			float z = (float) (9.8 + swing * Math.sin(i * Math.PI / 2));
			estimation.estimate(0f, 0f, z);
		}
		return estimation;
	}

	@Test
	public void stepsOfAWalkSetTheWalkingStateAndStillnessDoesNot() {
		assertEquals(1, feed(4.0, 75).getWalkState());
		assertEquals(0, feed(0.0, 75).getWalkState());
		// swings too small to count as steps
		assertEquals(0, feed(1.0, 75).getWalkState());
	}
}
