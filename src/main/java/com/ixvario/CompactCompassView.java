/*
 * Lights one of nine compass indicator images, plus a left, right or upper arrow, to show where
 * the car lies relative to the device heading. update turns the bearing to the car and the compass
 * bearing into a relative angle and maps it to an index from 0 to 8. It redraws only when that
 * index differs from the last one. clear resets every image and forgets the index, so the next
 * update redraws in full. The constructor looks up all views by id on the given IxvaRio and loads
 * the drawables once.
 */
package com.ixvario;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.ArrayList;

public class CompactCompassView {
    public static final int MIN_INDEX = 0;
    public static final int MAX_INDEX = 8;
    /**
     * (8 - 0 + 1) / 2 is 4 by integer division: the middle of the nine slots and the
     * straight-ahead band.
     */
    public static final int CENTER_INDEX = (MAX_INDEX - MIN_INDEX + 1) / 2;

    /**
     * Filled in order from compass_image_0 to compass_image_8, so a list position equals a bearing
     * index.
     */
    private ArrayList<ImageView> mImageViews = new ArrayList<ImageView>();
    private ImageView mLeftArrowPlace;
    private ImageView mRightArrowPlace;
    private ImageView mUpperArrowPlace;
    
    /**
     * The drawables are loaded once and compared by reference with getDrawable, which lets the
     * code skip setImageDrawable when an image already shows.
     */
    private Drawable mIndicatorInactive;
    private Drawable mIndicatorInactiveCenter;
    private Drawable mIndicatorActive;
    private Drawable mIndicatorLeftArrow;
    private Drawable mIndicatorRightArrow;
    private Drawable mIndicatorEmptyArrow;
    private Drawable mIndicatorEmptyUpperArrow;
    private Drawable mIndicatorUpperArrow;

    /**
     * -1 means nothing has been drawn yet. Because update clamps every index to 0..8, the first
     * call after construction or clear always redraws.
     */
    private int mLastBearingIndex = -1;
    
    public CompactCompassView(IxvaRio pd){
        mImageViews.add((ImageView)pd.findViewById(R.id.compass_image_0));
        mImageViews.add((ImageView)pd.findViewById(R.id.compass_image_1));
        mImageViews.add((ImageView)pd.findViewById(R.id.compass_image_2));
        mImageViews.add((ImageView)pd.findViewById(R.id.compass_image_3));
        mImageViews.add((ImageView)pd.findViewById(R.id.compass_image_4));
        mImageViews.add((ImageView)pd.findViewById(R.id.compass_image_5));
        mImageViews.add((ImageView)pd.findViewById(R.id.compass_image_6));
        mImageViews.add((ImageView)pd.findViewById(R.id.compass_image_7));
        mImageViews.add((ImageView)pd.findViewById(R.id.compass_image_8));
        
        mLeftArrowPlace = (ImageView)pd.findViewById(R.id.left_arrow);
        mRightArrowPlace = (ImageView)pd.findViewById(R.id.right_arrow);
        mUpperArrowPlace = (ImageView)pd.findViewById(R.id.upper_arrow);
        
        mIndicatorInactive = pd.getResources().getDrawable(R.drawable.compass_off);
        mIndicatorInactiveCenter = pd.getResources().getDrawable(R.drawable.compass_off_center);
        mIndicatorActive = pd.getResources().getDrawable(R.drawable.compass_on);
        mIndicatorLeftArrow = pd.getResources().getDrawable(R.drawable.left_arrow_compass);
        mIndicatorRightArrow = pd.getResources().getDrawable(R.drawable.right_arrow_compass);
        mIndicatorEmptyArrow = pd.getResources().getDrawable(R.drawable.empty_arrow_compass);
        mIndicatorEmptyUpperArrow = pd.getResources().getDrawable(R.drawable.upper_arrow_off);
        mIndicatorUpperArrow = pd.getResources().getDrawable(R.drawable.upper_arrow);
    }

    public void setUp() {

    }
    
    public void update(int bearingToCar, int compassBearing) {
        int currentIndex = calcCurrentBearingIndexToCar(bearingToCar, compassBearing);
        // Only a guard: every result of calcCurrentBearingIndexToCar already lies between 0 and 8.
        if (currentIndex < MIN_INDEX) {
            currentIndex = MIN_INDEX;
        }
        if (currentIndex > MAX_INDEX) {
            currentIndex = MAX_INDEX;
        }

        // An unchanged index returns without touching any view, so repeated sensor readings in the
        // same band cost nothing.
        if (currentIndex != mLastBearingIndex) {
            mLastBearingIndex = currentIndex;
            // Both side arrows are emptied first, so at most one of them shows afterwards.
            clearArrows();
            for (int i = MIN_INDEX; i <= MAX_INDEX; i++) {
                if (i == currentIndex) {
                    mImageViews.get(i).setImageDrawable(mIndicatorActive);
                    // Index 4 covers relative angles above -18 and up to 18 degrees. The upper
                    // arrow lights instead of a side arrow.
                    if (currentIndex == CENTER_INDEX)  {
                        mUpperArrowPlace.setImageDrawable(mIndicatorUpperArrow);
                        clearArrows();
                    } else {
                        mUpperArrowPlace.setImageDrawable(mIndicatorEmptyUpperArrow);
                        // A lower index means a negative relative angle. For example, car at 300
                        // and heading 0 gives -60, which is index 1, so the left arrow shows.
                        if (currentIndex < CENTER_INDEX) {
                            mLeftArrowPlace.setImageDrawable(mIndicatorLeftArrow);
                        }else {
                            mRightArrowPlace.setImageDrawable(mIndicatorRightArrow);
                        }
                    }
                }else if (i == CENTER_INDEX) {
                	// The unselected centre slot keeps its own inactive image, so the middle stays
                	// marked.
                	if (mImageViews.get(i).getDrawable() != mIndicatorInactiveCenter) {
                		mImageViews.get(i).setImageDrawable(mIndicatorInactiveCenter);
                	}
                }else {
                	if(mImageViews.get(i).getDrawable()!=mIndicatorInactive){
                		mImageViews.get(i).setImageDrawable(mIndicatorInactive);
                	}
                }
            }
        }
    }

    private void clearArrows() {
    	if(mLeftArrowPlace.getDrawable() != mIndicatorEmptyArrow) {
    		mLeftArrowPlace.setImageDrawable(mIndicatorEmptyArrow);
    	}
    	if(mRightArrowPlace.getDrawable() != mIndicatorEmptyArrow) {
    		mRightArrowPlace.setImageDrawable(mIndicatorEmptyArrow);
    	}
    }
    
    /**
     * Subtracts the heading from the bearing to the car, first adding 360 when that bearing is
     * negative. It then folds the result into -180..180 and picks one of nine bands whose edges
     * are 18, 36, 54 and 72 degrees on each side. For example, bearing -30 and heading 20 give 360
     * - 30 - 20 = 310, which folds to -50 and yields index 2.
     */
    private int calcCurrentBearingIndexToCar(int bearingToCar, int compassBearing) {
        int currentBearing;
        if (bearingToCar < 0) {
            currentBearing = 360 + bearingToCar - compassBearing;
        }else {
            currentBearing = bearingToCar - compassBearing;
        }
        if (currentBearing > 180) {
            currentBearing = (360 - currentBearing) * -1;
        }
        if (currentBearing < -180) {
            currentBearing = 360 + currentBearing;
        }
        
        final int POSITIVE_CENTER_LIMIT = 18;
        final int POSITIVE_SIDE_LIMIT = 36;
        final int POSITIVE_OUTER_LIMIT = 54;
        final int POSITIVE_BEYOND_LIMIT = 72;
        
        final int NEGATIVE_CENTER_LIMIT = (-1) * POSITIVE_CENTER_LIMIT;
        final int NEGATIVE_SIDE_LIMIT = (-1) * POSITIVE_SIDE_LIMIT;
        final int NEGATIVE_OUTER_LIMIT = (-1) * POSITIVE_OUTER_LIMIT;
        final int NEGATIVE_BEYOND_LIMIT = (-1) * POSITIVE_BEYOND_LIMIT;
        
        int currentIndex = -1; 
        // An exact negative edge such as -18 falls in the outer band (index 3), while +18 stays in
        // index 4. -72 is the exception and belongs to index 1.
        if (currentBearing < NEGATIVE_BEYOND_LIMIT) {
        	currentIndex = 0;
        }else if (currentBearing >= NEGATIVE_BEYOND_LIMIT && currentBearing <= NEGATIVE_OUTER_LIMIT) {
        	currentIndex = 1;
        }else if (currentBearing > NEGATIVE_OUTER_LIMIT && currentBearing <= NEGATIVE_SIDE_LIMIT) {
        	currentIndex = 2;
        }else if (currentBearing > NEGATIVE_SIDE_LIMIT && currentBearing <= NEGATIVE_CENTER_LIMIT) {
        	currentIndex = 3;
        }else if (currentBearing > NEGATIVE_CENTER_LIMIT && currentBearing <= POSITIVE_CENTER_LIMIT) {
        	currentIndex = 4;
        }else if (currentBearing > POSITIVE_CENTER_LIMIT && currentBearing <= POSITIVE_SIDE_LIMIT) {
        	currentIndex = 5;
        }else if (currentBearing > POSITIVE_SIDE_LIMIT && currentBearing <= POSITIVE_OUTER_LIMIT) {
        	currentIndex = 6;
        }else if (currentBearing > POSITIVE_OUTER_LIMIT && currentBearing <= POSITIVE_BEYOND_LIMIT) {
        	currentIndex = 7;
        }else if (currentBearing > POSITIVE_BEYOND_LIMIT) {
        	currentIndex = 8;
        }else {
        	//Fallback; the ranges above already cover every value
            currentIndex = (currentBearing + 90) / 22;
        }

        return currentIndex;
    }

    /**
     * Sets every slot, including the centre one, to the plain inactive image and empties all three
     * arrows. Resetting mLastBearingIndex to -1 forces the next update to redraw even if its index
     * repeats.
     */
    public void clear() {
    	clearArrows();
    	mUpperArrowPlace.setImageDrawable(mIndicatorEmptyUpperArrow);
        for (int i = MIN_INDEX; i <= MAX_INDEX; i++) {
        	if(mImageViews.get(i).getDrawable() != mIndicatorInactive){
        		mImageViews.get(i).setImageDrawable(mIndicatorInactive);
        	}
        }
        mLastBearingIndex = -1;
    }

    /**
     * Returns -1 before the first update and after clear; otherwise a value from 0 to 8.
     */
    public int getLastBearingIndex() {
        return mLastBearingIndex;
    }
}
