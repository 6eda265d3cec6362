/*
 * Part of the stand-in for the maps of Google Play services (not served to this build): the view a
 * GoogleMap draws on, in place of the real map's view. There are no tiles and no map picture, only
 * a plain background, one ImageView per marker (its tag is the Marker) and the info window.
 *
 * Projection: linear in latitude and longitude, with the same scale on both axes, centred on the
 * camera target. A bounds update fits its box into the view, padding pixels in from the edges; a
 * zoom uses the real map's scale (256 dp for 360 degrees of longitude at zoom 0).
 *
 * A marker's icon stands with its bottom centre on the marker's point. The info window (the view
 * from the adapter's getInfoWindow, else from getInfoContents inside a white bubble whose padding
 * and tail add 20 dp below it) stands with its bottom on the top centre of the icon. Touches on the
 * info window go nowhere inside it: as with the real map, only customControl.MapWrapperLayout hands
 * them on to the window's view.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.LinkedHashMap;
import java.util.Map;

public class MapLayer extends FrameLayout {
    private static final int BACKGROUND_COLOR = 0xFFE3E8EC;
    private static final int DEFAULT_MARKER_COLOR = 0xFFE53935;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final float mDensity;
    private final int mTouchSlop;
    /**
     * In the order they were added, which is also their drawing order.
     */
    private final LinkedHashMap<Marker, ImageView> mMarkerViews = new LinkedHashMap<>();
    private final InfoWindowFrame mInfoWindowFrame;
    private Marker mInfoWindowMarker;
    private GoogleMap.InfoWindowAdapter mInfoWindowAdapter;
    private GoogleMap.OnMapLoadedCallback mMapLoadedCallback;
    private boolean mLoaded;

    private LatLng mTarget = new LatLng(0, 0);
    private float mZoom = 2;
    /**
     * Set by a bounds update and fitted to the view's current size; null after any other update.
     */
    private LatLngBounds mBounds;
    private int mBoundsPadding;

    private float mDownX;
    private float mDownY;

    public MapLayer(Context context) {
        super(context);
        mDensity = context.getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setBackgroundColor(BACKGROUND_COLOR);
        mInfoWindowFrame = new InfoWindowFrame(context, mDensity);
        mInfoWindowFrame.setVisibility(GONE);
        addView(mInfoWindowFrame, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        ImageView view = new ImageView(getContext());
        if (options.getIcon() != null) {
            view.setImageDrawable(options.getIcon().getDrawable(getContext()));
        } else {
            view.setImageDrawable(makeDefaultMarker());
        }
        view.setTag(marker);
        mMarkerViews.put(marker, view);
        // Below the info window, above the markers added before.
        addView(view, indexOfChild(mInfoWindowFrame), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return marker;
    }

    /**
     * An oval, where the real map's default marker is a pin.
     */
    private Drawable makeDefaultMarker() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(DEFAULT_MARKER_COLOR);
        drawable.setSize(Math.round(26 * mDensity), Math.round(39 * mDensity));
        return drawable;
    }

    /**
     * Public for Marker.remove, as are showInfoWindow and isInfoWindowShown for Marker.
     */
    public void removeMarker(Marker marker) {
        ImageView view = mMarkerViews.remove(marker);
        if (view == null) {
            return;
        }
        removeView(view);
        if (marker == mInfoWindowMarker) {
            hideInfoWindow();
        }
    }

    void clear() {
        for (ImageView view : mMarkerViews.values()) {
            removeView(view);
        }
        mMarkerViews.clear();
        hideInfoWindow();
    }

    void setInfoWindowAdapter(GoogleMap.InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    public void showInfoWindow(Marker marker) {
        if (!mMarkerViews.containsKey(marker)) {
            return;
        }
        View window = null;
        boolean inBubble = false;
        if (mInfoWindowAdapter != null) {
            window = mInfoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                window = mInfoWindowAdapter.getInfoContents(marker);
                inBubble = true;
            }
        }
        // No adapter view: the real default window shows title and snippet, which no marker has.
        if (window == null) {
            hideInfoWindow();
            return;
        }
        // The adapter may hand back the view already shown; it then stays where it is.
        if (window.getParent() != mInfoWindowFrame) {
            if (window.getParent() != null) {
                ((ViewGroup) window.getParent()).removeView(window);
            }
            mInfoWindowFrame.removeAllViews();
            mInfoWindowFrame.addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        mInfoWindowFrame.setBubble(inBubble);
        mInfoWindowFrame.setVisibility(VISIBLE);
        mInfoWindowMarker = marker;
        requestLayout();
    }

    private void hideInfoWindow() {
        mInfoWindowMarker = null;
        mInfoWindowFrame.removeAllViews();
        mInfoWindowFrame.setVisibility(GONE);
    }

    public boolean isInfoWindowShown(Marker marker) {
        return marker == mInfoWindowMarker;
    }

    void setOnMapLoadedCallback(GoogleMap.OnMapLoadedCallback callback) {
        mMapLoadedCallback = callback;
        if (mLoaded) {
            deliverMapLoaded();
        }
    }

    private void deliverMapLoaded() {
        final GoogleMap.OnMapLoadedCallback callback = mMapLoadedCallback;
        mMapLoadedCallback = null;
        if (callback == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapLoaded();
            }
        });
    }

    void moveCamera(CameraUpdate update) {
        if (update.mBounds != null) {
            mBounds = update.mBounds;
            mBoundsPadding = update.mPadding;
            mTarget = new LatLng((mBounds.southwest.latitude + mBounds.northeast.latitude) / 2,
                    (mBounds.southwest.longitude + mBounds.northeast.longitude) / 2);
        } else {
            // Later updates keep the scale the fitted bounds gave.
            if (mBounds != null && getWidth() > 0 && getHeight() > 0) {
                mZoom = (float) (Math.log(360 / (256 * mDensity * degreesPerPixel())) / Math.log(2));
            }
            mBounds = null;
            if (update.mTarget != null) {
                mTarget = update.mTarget;
            }
            if (update.mZoom != null) {
                // The zoom is not clamped, where the real map keeps it between its minimum and
                // maximum levels.
                mZoom = update.mZoom;
            }
        }
        requestLayout();
    }

    private double degreesPerPixel() {
        if (mBounds != null) {
            double latitudeSpan = mBounds.northeast.latitude - mBounds.southwest.latitude;
            double longitudeSpan = mBounds.northeast.longitude - mBounds.southwest.longitude;
            int width = Math.max(1, getWidth() - 2 * mBoundsPadding);
            int height = Math.max(1, getHeight() - 2 * mBoundsPadding);
            double fitted = Math.max(longitudeSpan / width, latitudeSpan / height);
            // A box around one point keeps the current zoom.
            if (fitted > 0) {
                return fitted;
            }
        }
        return 360 / (256 * mDensity * Math.pow(2, mZoom));
    }

    Point toScreenLocation(LatLng location) {
        double degreesPerPixel = degreesPerPixel();
        int x = (int) Math.round(getWidth() / 2.0 + (location.longitude - mTarget.longitude) / degreesPerPixel);
        int y = (int) Math.round(getHeight() / 2.0 - (location.latitude - mTarget.latitude) / degreesPerPixel);
        return new Point(x, y);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (Map.Entry<Marker, ImageView> entry : mMarkerViews.entrySet()) {
            Point point = toScreenLocation(entry.getKey().getPosition());
            ImageView view = entry.getValue();
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();
            view.layout(point.x - width / 2, point.y - height, point.x - width / 2 + width, point.y);
        }
        if (mInfoWindowMarker != null) {
            Point point = toScreenLocation(mInfoWindowMarker.getPosition());
            int anchorY = point.y - mMarkerViews.get(mInfoWindowMarker).getMeasuredHeight();
            int width = mInfoWindowFrame.getMeasuredWidth();
            int height = mInfoWindowFrame.getMeasuredHeight();
            mInfoWindowFrame.layout(point.x - width / 2, anchorY - height, point.x - width / 2 + width, anchorY);
        }
        if (!mLoaded && getWidth() > 0 && getHeight() > 0) {
            mLoaded = true;
            deliverMapLoaded();
        }
    }

    /**
     * A tap on a marker's icon shows its info window; a tap elsewhere on the map hides it. The map
     * does not pan.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - mDownX) <= mTouchSlop && Math.abs(event.getY() - mDownY) <= mTouchSlop) {
                    tapAt(event.getX(), event.getY());
                }
                break;
        }
        return true;
    }

    private void tapAt(float x, float y) {
        Marker tapped = null;
        // The last hit is the one drawn on top.
        for (Map.Entry<Marker, ImageView> entry : mMarkerViews.entrySet()) {
            ImageView view = entry.getValue();
            if (x >= view.getLeft() && x < view.getRight() && y >= view.getTop() && y < view.getBottom()) {
                tapped = entry.getKey();
            }
        }
        if (tapped != null) {
            // The camera stays put; the real map's default marker click also moves the camera to
            // the marker.
            showInfoWindow(tapped);
        } else {
            hideInfoWindow();
        }
    }

    /**
     * Holds the info window's view; keeps every touch from it (see the top of the file).
     */
    private static class InfoWindowFrame extends FrameLayout {
        private static final int BUBBLE_COLOR = Color.WHITE;
        private static final int EDGE_COLOR = 0xFFB0B0B0;
        private final int mPadding;
        private final int mTail;
        private final Drawable mBubble;
        private final Paint mFill = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mEdge = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();
        private boolean mInBubble;

        InfoWindowFrame(Context context, float density) {
            super(context);
            mPadding = Math.round(8 * density);
            mTail = Math.round(12 * density);
            GradientDrawable bubble = new GradientDrawable();
            bubble.setColor(BUBBLE_COLOR);
            bubble.setCornerRadius(4 * density);
            bubble.setStroke(Math.max(1, Math.round(density)), EDGE_COLOR);
            mBubble = new InsetDrawable(bubble, 0, 0, 0, mTail);
            mFill.setColor(BUBBLE_COLOR);
            mEdge.setColor(EDGE_COLOR);
            mEdge.setStyle(Paint.Style.STROKE);
            mEdge.setStrokeWidth(Math.max(1, Math.round(density)));
            setWillNotDraw(false);
        }

        void setBubble(boolean inBubble) {
            mInBubble = inBubble;
            if (inBubble) {
                setBackground(mBubble);
                setPadding(mPadding, mPadding, mPadding, mPadding + mTail);
            } else {
                setBackground(null);
                setPadding(0, 0, 0, 0);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (!mInBubble) {
                return;
            }
            float middle = getWidth() / 2f;
            float tailTop = getHeight() - mTail - mEdge.getStrokeWidth();
            mPath.reset();
            mPath.moveTo(middle - mTail, tailTop);
            mPath.lineTo(middle, getHeight());
            mPath.lineTo(middle + mTail, tailTop);
            mPath.close();
            canvas.drawPath(mPath, mFill);
            canvas.drawLine(middle - mTail, tailTop, middle, getHeight(), mEdge);
            canvas.drawLine(middle, getHeight(), middle + mTail, tailTop, mEdge);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            return true;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return true;
        }
    }
}
