package com.ixvario;

import android.content.Context;

import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;

/**
 * IxvaRio's location overlay.
 */
public class FixedMyLocationOverlay extends MyLocationOverlay {

	public FixedMyLocationOverlay(Context context, MapView mapView) {
		super(context, mapView);
	}
}
