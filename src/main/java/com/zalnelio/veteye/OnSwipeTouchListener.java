/*
 * Turns raw touch events into horizontal swipe callbacks. ACTION_DOWN records the start point, and
 * ACTION_UP compares the horizontal travel with DELTA, then calls onSwipeLeft or onSwipeRight.
 * Both do nothing here and return false, so subclasses override them to act.
 */
package com.zalnelio.veteye;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class OnSwipeTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {


    /**
     * Starts as NaN, so an ACTION_UP with no earlier ACTION_DOWN gives a NaN difference; every
     * comparison with NaN is false, so no swipe fires.
     */
    float historicX = Float.NaN, historicY = Float.NaN;
    /**
     * DELTA is in event coordinates: a down at x=300 and an up at x=220 give -80, which is below
     * -50, so it counts as a left swipe.
     */
    static final int DELTA = 50;


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                historicX = event.getX();
                historicY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (event.getX() - historicX < -DELTA) {
                    onSwipeLeft();
                    return true;
                } else if (event.getX() - historicX > DELTA) {
                    onSwipeRight();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    public boolean onSwipeLeft() {
        return false;
    }

    public boolean onSwipeRight() {
        return false;
    }
}
