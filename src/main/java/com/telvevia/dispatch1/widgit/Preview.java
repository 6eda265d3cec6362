/*
 * Starts a camera preview on a SurfaceView that it does not own, as soon as both a camera and a
 * live surface exist, whichever of the two comes first. Surface callbacks drive the rest: on
 * creation the preview starts, on a size change it stops, picks a size, turns to portrait and
 * starts again, and on destruction it stops. The size chosen has the aspect ratio nearest the
 * surface's, and within 0.05 of that ratio the nearest height wins. The Preview is a ViewGroup
 * that stretches every child it holds over its whole area.
 */
package com.telvevia.dispatch1.widgit;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.util.List;

/**
 * Shows the camera preview on the given SurfaceView. The preview is (re)started on the surface
 * once the surface exists, in portrait orientation, with the supported preview size that best
 * matches the surface's shape.
 */
public class Preview extends ViewGroup implements SurfaceHolder.Callback {
    private static final String TAG = "Preview";
    private SurfaceHolder mHolder;
    private Camera mCamera;
    /**
     * Starts false and follows surfaceCreated and surfaceDestroyed, so setCamera can tell whether
     * a surface exists to draw on yet.
     */
    private boolean isSurfaceCreated = false;

    public Preview(Context context, SurfaceView surfaceView) {
        super(context);
        mHolder = surfaceView.getHolder();
        // The callbacks go to this object even though the surface belongs to another view.
        mHolder.addCallback(this);
    }

    public void setCamera(Camera camera) {
        // If the surface does not exist yet, surfaceCreated starts the preview later, as mCamera
        // is then set.
        mCamera = camera;
        if (isSurfaceCreated) {
            startPreview();
        }
    }

    private void startPreview() {
        try {
            // An IOException is only logged, and the preview is left not started.
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (IOException e) {
            Log.e(TAG, "setPreviewDisplay failed", e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        isSurfaceCreated = true;
        if (mCamera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // With no camera yet there is nothing to resize; the preview starts later through
        // setCamera.
        if (mCamera == null) {
            return;
        }
        // The size can only change while the preview is stopped.
        mCamera.stopPreview();
        Camera.Parameters parameters = mCamera.getParameters();
        // The picture is turned by 90 degrees for portrait, so the camera's width runs along the
        // surface's height.
        Camera.Size size = getOptimalPreviewSize(parameters.getSupportedPreviewSizes(), height, width);
        // With no size found the camera keeps its current preview size.
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
            mCamera.setParameters(parameters);
        }
        // Turns the shown picture 90 degrees to portrait; the camera's own size settings are
        // untouched.
        mCamera.setDisplayOrientation(90);
        startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared first, so a setCamera call after this point does not start a preview on a
        // surface that is gone.
        isSurfaceCreated = false;
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    /**
     * The size whose aspect ratio is nearest to width:height, the nearest in height among those.
     */
    private Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int width, int height) {
        // Example: a 1080 by 1920 portrait surface arrives as width 1920 and height 1080, giving a
        // target of 1.778. Among 640x480 (1.333), 1280x720 and 1920x1080 (both 1.778), 640x480 is
        // taken first, 1280x720 beats it by more than 0.05 in ratio, and 1920x1080 ties in ratio
        // but its height is off by 0 instead of 360, so it wins.
        double targetRatio = (double) width / height;
        Camera.Size optimalSize = null;
        // Starting at the maximum means the first size always passes the first test; an empty list
        // returns null.
        double minRatioDiff = Double.MAX_VALUE;
        int minHeightDiff = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double ratioDiff = Math.abs((double) size.width / size.height - targetRatio);
            int heightDiff = Math.abs(size.height - height);
            // A size counts as better when its ratio is clearly better, by more than 0.05, or when
            // its ratio is within 0.05 of the best so far and its height is closer.
            if (ratioDiff < minRatioDiff - 0.05
                    || (Math.abs(ratioDiff - minRatioDiff) <= 0.05 && heightDiff < minHeightDiff)) {
                optimalSize = size;
                minRatioDiff = ratioDiff;
                minHeightDiff = heightDiff;
            }
        }
        return optimalSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize returns the parent's size under an exact spec, the suggested minimum capped
        // by the limit under an at-most spec, and the suggested minimum when the size is
        // unspecified.
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child is laid out over the whole area of this view; children are not measured
            // here.
            child.layout(0, 0, r - l, b - t);
        }
    }
}
