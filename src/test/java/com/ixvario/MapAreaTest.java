package com.ixvario;

import static org.junit.Assert.*;

import org.junit.Test;

/** The rules of the area the map asks the servers for, and of the area cache. */
public class MapAreaTest {

	@Test
	public void wideAreasAreClampedAroundTheirCentreAndSmallOnesEnlarged() {
		MapArea wide = new MapArea(10000000, 20000000, 2000000, 3000000);
		assertEquals(MapArea.MAX_LATITUDE_SPAN_E6, wide.getSpanLatE6());
		assertEquals(MapArea.MAX_LONGITUDE_SPAN_E6, wide.getSpanLonE6());
		assertEquals(10250000, wide.getLatE6NE());
		assertEquals(19625000, wide.getLonE6SW());
		MapArea small = new MapArea(10000000, 20000000, 100, 100);
		small.maximizeSpanIfSmall();
		assertEquals(20000, small.getSpanLatE6());
		assertEquals(20015000, small.getLonE6NE());
	}

	@Test
	public void aCachedAreaCoversTheAreasInsideItUntilItExpires() {
		MapAreaCache cache = new MapAreaCache();
		MapArea fetched = new MapArea(10000000, 20000000, 40000, 60000);
		fetched.setMinutesTillExpired(1);
		cache.add(fetched);
		assertTrue(cache.isCached(new MapArea(10010000, 20010000, 20000, 30000)));
		assertFalse(cache.isCached(new MapArea(10015000, 20010000, 20000, 30000)));
		fetched.setMinutesTillExpired(-1);
		assertFalse(cache.isCached(new MapArea(10010000, 20010000, 20000, 30000)));
	}
}
