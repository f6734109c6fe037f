package fenronor.pd.service;

import static org.junit.Assert.*;

import fenronor.pd.service.data.PreferenceData;
import fenronor.pd.service.destination.DestinationHistogram;

import org.junit.Test;

import java.sql.Timestamp;

/** The service's kept data: its text form, its defaults and its parking histogram. */
public class ServiceDataTest {

	@Test
	public void aTextWithALineBreakSurvivesSavingAndLoading() {
		UIData serviceData = new UIData();
		serviceData.setDebugText("GPS on\nwaiting");
		UIData serviceLoaded = new UIData();
		serviceLoaded.loadFromString(serviceData.saveToString());
		assertEquals("GPS on\nwaiting", serviceLoaded.getDebugText());

		fenronor.pd.common.UIData appData = new fenronor.pd.common.UIData();
		appData.setDebugText("GPS on\nwaiting");
		fenronor.pd.common.UIData appLoaded = new fenronor.pd.common.UIData();
		appLoaded.loadFromString(appData.saveToString());
		assertEquals("GPS on\nwaiting", appLoaded.getDebugText());
	}

	@Test
	public void anUnsetMinimalDistanceFromTheCarReadsAsTheDefault() {
		PreferenceData data = new PreferenceData();
		assertEquals(data.getDataStateVarsLastKnownDistanceFromCar(), data.getDataStateVarsMinimalDistanceFromCar());
	}

	@Test
	public void aWeekDaySumOfOneHourCountsThatHourOnly() {
		int[] bins = new int[168];
		java.util.Arrays.fill(bins, 1);
		DestinationHistogram histogram = new DestinationHistogram(32.07, 34.79, bins, new Timestamp(0), "");
		assertEquals(5, histogram.histogramWeekDaySum(8, 8));
	}
}
