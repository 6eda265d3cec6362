/*
 * Click handling for a view drawn inside a map info window. onTouch turns touches inside the
 * view's bounds into a pressed state, and a lift inside them schedules confirmClickRunnable on the
 * main thread. startPress and endPress keep the pressed field and the view's pressed look in step
 * and redraw the window. setMarker must be given the window's marker, both for the redraw and for
 * onClickConfirmed to receive it.
 */
package com.telvevia.dispatch1.customControl;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.Marker;

/**
 * Touch listener for a view inside a marker's info window (touches reach it through
 * MapWrapperLayout). A press shows the view pressed; releasing it inside the view calls
 * onClickConfirmed with the marker set last, shortly after, once the pressed look is undone.
 */
public abstract class OnInfoWindowElemTouchListener implements View.OnTouchListener {
    private final View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Marker marker;
    private boolean pressed = false;

    public OnInfoWindowElemTouchListener(View view) {
        this.view = view;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    @Override
    public boolean onTouch(View vv, MotionEvent event) {
        // Bounds are checked against the size of the view passed to the constructor, in that
        // view's own coordinates, which is how MapWrapperLayout delivers them.
        if (0 <= event.getX() && event.getX() <= view.getWidth()
                && 0 <= event.getY() && event.getY() <= view.getHeight()) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startPress();
                    break;
                case MotionEvent.ACTION_UP:
                    // The click is confirmed after a short delay, so the pressed look can be seen.
                    handler.postDelayed(confirmClickRunnable, 150);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    endPress();
                    break;
            }
            // Returning true keeps the rest of the gesture coming to this listener.
            return true;
        } else {
            // A finger that leaves the view cancels the press.
            endPress();
            return false;
        }
    }

    private void startPress() {
        if (!pressed) {
            pressed = true;
            // A new press drops any click still waiting from an earlier lift.
            handler.removeCallbacks(confirmClickRunnable);
            view.setPressed(true);
            // The map draws the window as a picture, so it is drawn again to show the change.
            if (marker != null) {
                marker.showInfoWindow();
            }
        }
    }

    /**
     * Returns true only when a press was actually ended, so each press yields at most one click.
     * If the finger left the view before the delayed run, no click is made.
     */
    private boolean endPress() {
        if (pressed) {
            pressed = false;
            handler.removeCallbacks(confirmClickRunnable);
            view.setPressed(false);
            if (marker != null) {
                marker.showInfoWindow();
            }
            return true;
        }
        return false;
    }

    private final Runnable confirmClickRunnable = new Runnable() {
        @Override
        public void run() {
            if (endPress()) {
                onClickConfirmed(view, marker);
            }
        }
    };

    /**
     * Called when a press is released inside the view.
     */
    protected abstract void onClickConfirmed(View v, Marker marker);
}
