package com.ixvario;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * An overlay whose tapped item shows a balloon with its title and snippet above it on the map;
 * tapping the balloon calls onBalloonTap, and tapping elsewhere hides it.
 */
public class BalloonItemizedOverlay extends ItemizedOverlay<OverlayItem> {

	protected List<OverlayItem> mItems = new ArrayList<OverlayItem>();
	private final MapView mBalloonMapView;
	private final int mMarkerHeight;
	private View mBalloonView;

	public BalloonItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		super(boundCenterBottom(defaultMarker));
		mBalloonMapView = mapView;
		mMarkerHeight = defaultMarker.getBounds().height();
		populate();
	}

	/** Adds the items without checking for duplicates. */
	public synchronized void addOverlaysWOCheck(List<OverlayItem> itemsToAdd) {
		mItems.addAll(itemsToAdd);
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return mItems.get(i);
	}

	@Override
	public int size() {
		return mItems.size();
	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		boolean handled = super.onTap(p, mapView);
		if (!handled) {
			hideBalloon();
		}
		return handled;
	}

	@Override
	protected boolean onTap(final int index) {
		hideBalloon();
		OverlayItem item = getItem(index);
		View balloon = LayoutInflater.from(mBalloonMapView.getContext())
				.inflate(R.layout.balloon_overlay, mBalloonMapView, false);
		((TextView) balloon.findViewById(R.id.balloon_item_title)).setText(item.getTitle());
		((TextView) balloon.findViewById(R.id.balloon_item_snippet)).setText(item.getSnippet());
		balloon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBalloonTap(index);
			}
		});
		balloon.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		Point at = mBalloonMapView.toPixels(item.getPoint());
		balloon.setX(at.x - balloon.getMeasuredWidth() / 2);
		balloon.setY(at.y - mMarkerHeight - balloon.getMeasuredHeight());
		mBalloonMapView.addView(balloon);
		mBalloonView = balloon;
		return true;
	}

	private void hideBalloon() {
		if (mBalloonView != null) {
			mBalloonMapView.removeView(mBalloonView);
			mBalloonView = null;
		}
	}

	/** Called when the balloon of the item at index is tapped. */
	protected boolean onBalloonTap(int index) {
		return false;
	}
}
