/*
 * Runs a camera screen that takes photos for one job, stamps each with job details, shows them in
 * a thumbnail strip and saves them to the local images table when the user finishes. A tap on the
 * photo view starts autofocus, and its callback takes the JPEG. An ImageTask then scales the
 * frame, rotates it by the angle last set by the orientation listener, draws the text and appends
 * it to the list the adapter shows. The caller's intent extras decide the result code, whether
 * back is allowed and whether the network service starts.
 */
package com.telvevia.dispatch1;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.telvevia.dispatch1.adapter.ImagesRecycleViewAdapter;
import com.telvevia.dispatch1.backgroundservice.NetworkService;
import com.telvevia.dispatch1.database.SuperVisorDataBase;
import com.telvevia.dispatch1.pojomodels.ImagesPojo;
import com.telvevia.dispatch1.pojomodels.Jobs;
import com.telvevia.dispatch1.widgit.Preview;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CameraActivity  extends BaseActivity implements View.OnClickListener {

    /**
     * Thumbnails the user has selected, filled through AddImages and emptied through removeImages;
     * Removed deletes these by id from the adapter.
     */
    ArrayList<ImagesPojo> ImagesData;
    private FrameLayout mFrame;

    private ImageView mPhotoImageView;
    private Button mRemoveButton, mFinishButton;
    private ImageView mFlashImage;

    private double longitude;
    private double latitude;
    private String mCurrentDateTime;

    private RecyclerView mImagesRecycleView;
    /**
     * Every capture of this session in order, shared by ImageTask, the adapter and the save on
     * finish.
     */
    private ArrayList<ImagesPojo> mImagesList;
    private ImagesRecycleViewAdapter mImagesRecycleViewAdapter;
    private SuperVisorDataBase dataBase;
    private Jobs mJobs;
    private String mJobaddress;
    private String mImagetype;
    private float scale;
    private String mImagesCheck;
    private int mCaseId;
    private int mJobId;
    private int mRouteId;
    private String mAddCommentsPic;
    private Resources resource;

    private List<Object> mFocusArea;
    private boolean mFocusAreaSupported;
    private boolean mFocusDefault;
    private boolean mInitialized;
    private int mPreviewHeight;
    private int mPreviewWidth;
    private FocusUI mUI;

    // State Constant Variable
    private final int STATE_IDLE = 0;
    private final int STATE_FOCUSING = 1;
    private final int STATE_FOCUSING_SNAP_ON_FINISH = 2;
    private final int STATE_SUCCESS = 3;
    private final int STATE_FAIL = 4;

    private int mState = STATE_IDLE;
    private Camera mCamera;

    /**
     * Starts at -1, which matches none of the four orientation constants, so the first sensor
     * reading always counts as a change and sets degree.
     */
    private int mOrientation = -1;
    private OrientationEventListener mOrientationEventListener;
    private Preview mPreview;

    private final int ORIENTATION_PORTRAIT_NORMAL = 1;
    private final int ORIENTATION_PORTRAIT_INVERTED = 2;
    private final int ORIENTATION_LANDSCAPE_NORMAL = 3;
    private final int ORIENTATION_LANDSCAPE_INVERTED = 4;
    /**
     * Clockwise rotation in degrees applied to each capture in compressImage; it stays 0 until the
     * first orientation reading.
     */
    private int degree;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        // Called from onCreate on the main thread, runOnUiThread runs each block at once, so the
        // views are bound and the camera opened before flashOnButton below uses both.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                inits();
            }
        });
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                prepareCamera();
            }
        });
        // Because flashmode starts false, this first toggle turns the flash on; it does nothing if
        // no camera opened.
        flashOnButton();
        resource = getResources();
        dataBase = new SuperVisorDataBase(this);

        scale = getResources().getDisplayMetrics().density;
        // Missing int extras default to 0 and missing string extras are null; the tags read here
        // decide later behaviour in onClick, onBackPressed and ImageTask.
        mJobId = getIntent().getIntExtra("job_id", 0);
        mRouteId = getIntent().getIntExtra("route_id", 0);
        mImagetype = getIntent().getStringExtra("image_type");
        mImagesCheck = getIntent().getStringExtra("image_check_type");
        mAddCommentsPic = getIntent().getStringExtra("activity");
        mCaseId = getIntent().getIntExtra("case_id", 0);
        mJobs = (Jobs) getIntent().getSerializableExtra("jobs_data_edit");
        // The intent must carry a Jobs object under jobs_data_edit, since its address is read here
        // and its ids are read again at capture and save time.
        mJobaddress = mJobs.getAddress();

    }

    /**
     * The flash icon, finish button and photo view go to onClick, and the remove button goes to
     * Removed. The adapter gets the same list object as mImagesList, so later appends show after
     * notifyDataSetChanged.
     */
    void inits() {
        mPhotoImageView = findViewById(R.id.imageView_foto);
        mFlashImage = findViewById(R.id.flash);
        mFlashImage.setOnClickListener(this);
        mImagesRecycleView = findViewById(R.id.recycleView_images);
        mRemoveButton = findViewById(R.id.ButtonRemovedUpload);
        mRemoveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Removed();
            }
        });
        mFinishButton = findViewById(R.id.ButtonFinishUpload);
        mFinishButton.setOnClickListener(this);
        mPhotoImageView.setOnClickListener(this);
        ImagesData = new ArrayList<ImagesPojo>();
        mImagesList = new ArrayList<>();
        mImagesRecycleViewAdapter = new ImagesRecycleViewAdapter(this, mImagesList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mImagesRecycleView.setLayoutManager(layoutManager);
        mImagesRecycleView.setAdapter(mImagesRecycleViewAdapter);
    }

    private void takeFocusedPicture() {
        // The picture is taken in the autofocus callback, so a capture happens only after the
        // focus attempt ends.
        mCamera.autoFocus(mAutoFocusCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private void prepareCamera() {
        // Adds the preview view to the frame, opens the default camera only if none is held yet
        // and starts its preview, then hands the camera to the preview widget.
        mPreview = new Preview(this, (SurfaceView) findViewById(R.id.CameraFragment));
        mFrame = findViewById(R.id.preview);
        mFrame.addView(mPreview);
        mPreview.setKeepScreenOn(true);
        if (mCamera == null) {
            mCamera = Camera.open();
            if (mCamera != null) {
                mCamera.startPreview();
                // On a camera error the handle is released and the default camera is reopened into
                // the same field.
                mCamera.setErrorCallback(new android.hardware.Camera.ErrorCallback() {
                    @Override
                    public void onError(int error, Camera mcamera) {
                        mCamera.release();
                        mCamera = Camera.open();
                        Log.d("Camera died", "error camera");
                    }
                });
            }
        }
        if (mCamera != null) {
            mPreview.setCamera(mCamera);
        }


        if (mOrientationEventListener == null) {
            // Buckets the sensor angle into four 90-degree bands centred on 0, 90, 180 and 270.
            // For example, a reading of 300 falls in the 225 to 314 band and becomes landscape
            // normal. A reading of -1 is below 45 and so counts as portrait normal.
            mOrientationEventListener = new OrientationEventListener(CameraActivity.this, SensorManager.SENSOR_DELAY_NORMAL) {

                @Override
                public void onOrientationChanged(int orientation) {
                    int lastOrientation = mOrientation;

                    if (orientation >= 315 || orientation < 45) {
                        if (mOrientation != ORIENTATION_PORTRAIT_NORMAL) {
                            mOrientation = ORIENTATION_PORTRAIT_NORMAL;
                        }
                    } else if (orientation < 315 && orientation >= 225) {
                        if (mOrientation != ORIENTATION_LANDSCAPE_NORMAL) {
                            mOrientation = ORIENTATION_LANDSCAPE_NORMAL;
                        }
                    } else if (orientation < 225 && orientation >= 135) {
                        if (mOrientation != ORIENTATION_PORTRAIT_INVERTED) {
                            mOrientation = ORIENTATION_PORTRAIT_INVERTED;
                        }
                    } else { // orientation < 135 && orientation >= 45
                        if (mOrientation != ORIENTATION_LANDSCAPE_INVERTED) {
                            mOrientation = ORIENTATION_LANDSCAPE_INVERTED;
                        }
                    }
                    // Rotation is recomputed only when the bucket changes, not on every sensor
                    // tick.
                    if (lastOrientation != mOrientation) {
                        changeRotation(mOrientation, lastOrientation);
                    }
                }
            };
        }

        // On devices without a usable sensor the listener stays disabled and degree keeps its
        // starting value of 0.
        if (mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable();
        }
    }


    /**
     * Sets degree from the new bucket; a value outside the four constants leaves degree unchanged.
     */
    private void changeRotation(int orientation, int lastOrientation) {
        switch (orientation) {
            case ORIENTATION_PORTRAIT_NORMAL:
                Log.v("CameraActivity", "Orientation = 90");
                degree = 90;
                break;
            case ORIENTATION_PORTRAIT_INVERTED:
                Log.v("CameraActivity", "Orientation = 270");
                degree = 270;
                break;
            case ORIENTATION_LANDSCAPE_NORMAL:
                Log.v("CameraActivity", "Orientation = 0");
                degree = 0;
                break;
            case ORIENTATION_LANDSCAPE_INVERTED:
                Log.v("CameraActivity", "Orientation = 180");
                degree = 180;
                break;
        }
    }


    /**
     * Receives the JPEG bytes after the shot and hands them to a new ImageTask, so decoding and
     * drawing run off the main thread.
     */
    public Camera.PictureCallback jpegCallBack = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            new ImageTask(data, camera).execute();
        }
    };


    /**
     * Passed to takePicture; its body is empty, so the shutter moment triggers nothing here.
     */
    Camera.ShutterCallback mShutterCallback = new Camera.ShutterCallback() {
        @Override
        public void onShutter() {
        }
    };

    Camera.AutoFocusCallback mAutoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {

            // The picture is taken whether focus succeeded or not. If takePicture throws, the
            // exception is caught here and no ImageTask runs, so the controls disabled in onClick
            // stay disabled.
            try {
                camera.takePicture(mShutterCallback, null, jpegCallBack);

            } catch (Exception e) {
            }
        }
    };


    /**
     * Turns one JPEG frame into a stamped, resized bitmap in the background, then refreshes the
     * strip and restarts the preview on the main thread.
     */
    public class ImageTask extends AsyncTask<String, Integer, Bitmap> {
        Camera camera;
        byte[] data;

        public ImageTask(byte[] data, Camera camera) {
            this.data = data;
            this.camera = camera;
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decoding with this options object also fills outWidth and outHeight, which
            // compressImage reads as the source size.
            options.inScaled = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            Bitmap newImage = compressImage(bitmap, options);
            Paint textPaint = new Paint();
            textPaint.setColor(Color.GREEN);
            textPaint.setTextSize(16);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            // The capture time is kept in the field, so the save on finish writes the time of the
            // latest capture for every row.
            mCurrentDateTime = getCurrentTime();
            String type = null;
            String mJobNumber = "" + mJobs.getJobInternalid();
            String mStringJobNumber = "[Job: " + mJobNumber + "]";
            // Type S matches in either case; F, V and C match only in upper case.
            if (mImagetype.equalsIgnoreCase("S")) {
                type = "Before Photo";
            } else if (mImagetype.equals("F")) {
                type = "After Photo";
            } else if (mImagetype.equals("V")) {
                type = "Supervisor Photo";
            }else if (mImagetype.equals("C")){
                type = "Case Photo";
            }

            if (mJobaddress == null) {
                mJobaddress = "";
            }
            // Four lines are drawn right-aligned 10 pixels from the right edge, with baselines 30
            // pixels apart starting at y 30; on a 600-pixel-wide image their right ends sit at x
            // 590.
            int widthOfImage = newImage.getWidth();
            widthOfImage = widthOfImage - 10;
            Canvas canvas = new Canvas(newImage);
            // degree only ever holds 0, 90, 180 or 270, so one of these branches always runs.
            if (degree == 90 || degree == 270) {
                canvas.drawText(mStringJobNumber, widthOfImage, 30, textPaint);//top right
                canvas.drawText(type, widthOfImage, 60, textPaint);//top right
                canvas.drawText(mCurrentDateTime, widthOfImage, 90, textPaint);//top right
                canvas.drawText(mJobaddress, widthOfImage, 120, textPaint);//top right
            } else if (degree == 0 || degree == 180) {
                canvas.drawText(mStringJobNumber, widthOfImage, 30, textPaint);//top right
                canvas.drawText(type, widthOfImage, 60, textPaint);//top right
                canvas.drawText(mCurrentDateTime, widthOfImage, 90, textPaint);//top right
                canvas.drawText(mJobaddress, widthOfImage, 120, textPaint);//top right
            }
            ImagesPojo imagesPojo = new ImagesPojo();
            imagesPojo.setByteArrayImages(newImage);
            // Ids come from a running counter that is unique within this activity, and Removed
            // uses them to delete a thumbnail.
            imagesPojo.setId(countImages++);
            mImagesList.add(imagesPojo);
            Log.d("DataBaseClose", "DataBaseClose");
            return newImage;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the main thread after doInBackground. It re-enables the controls disabled in
            // onClick and restarts the preview, which the camera stops after takePicture.
            mImagesRecycleViewAdapter.setImages(mImagesList);
            mImagesRecycleViewAdapter.notifyDataSetChanged();
            mPhotoImageView.setClickable(true);
            mFinishButton.setClickable(true);
            camera.startPreview();

            super.onPostExecute(bitmap);
        }
    }


    public interface Listener {
        void autoFocus();

        void cancelAutoFocus();

        public void onSigleTapUp();
    }


    public interface FocusUI {
        public boolean hasFaces();

        public void clearFocus();

        public void setFocusPosition(int x, int y);

        public void onFocusStarted();

        public void onFocusSucceeded(boolean timeout);

        public void onFocusFailed(boolean timeout);

        public void pauseFaceDetection();

        public void resumeFaceDetection();
    }


    /**
     * Scales a decoded frame to fit within 600 by 800 while keeping its aspect ratio, then rotates
     * it by degree. The source size comes from options.outWidth and outHeight, so options must
     * come from the decode of bmp. For example, a 1600 by 1200 frame has a ratio of 1.33, above
     * 0.75, so the width is capped: the factor 600/1600 = 0.375 gives 600 by 450, and at degree 90
     * the result is 450 by 600.
     */
    private Bitmap compressImage(Bitmap bmp, BitmapFactory.Options options) {

        Bitmap scaledBitmap = null;

        options.inJustDecodeBounds = true;

        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;
        float maxHeight = 800.0f;
        float maxWidth = 600.0f;
        float imgRatio = (float) actualWidth / actualHeight;
        float maxRatio = maxWidth / maxHeight;
        // A frame already within both limits keeps its size. A frame wider than 3:4 is capped by
        // width, a taller one by height, and one at exactly 3:4 takes both limits.
        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            if (imgRatio < maxRatio) {
                imgRatio = maxHeight / actualHeight;
                actualWidth = (int) (imgRatio * actualWidth);
                actualHeight = (int) maxHeight;
            } else if (imgRatio > maxRatio) {
                imgRatio = maxWidth / actualWidth;
                actualHeight = (int) (imgRatio * actualHeight);
                actualWidth = (int) maxWidth;
            } else {
                actualHeight = (int) maxHeight;
                actualWidth = (int) maxWidth;

            }
        }

        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);

        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];

        try {
            // If this allocation throws OutOfMemoryError, the error is only logged and
            // scaledBitmap stays null.
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }
        // Scaling about the target centre while the source is drawn centred on it maps source
        // edges onto target edges: for 1600 by 1200 into 600 by 450, the left edge drawn at x -500
        // lands at 300 + (-800 × 0.375) = 0.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);
        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));
        try {
            Matrix matrix = new Matrix();
            // A rotation of 90 or 270 swaps width and height; if this step fails, the error is
            // logged and the unrotated bitmap is returned.
            matrix.postRotate(degree);
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return scaledBitmap;
    }


    /**
     * Takes the smaller of the rounded height and width ratios, then raises it until the
     * subsampled pixel count is at most twice the requested area. For example, a 1600 by 1200
     * source with a 600 by 450 request gives ratios 3 and 3, and 1,920,000 / 9 = 213,333 is
     * already under 540,000, so 3 is returned. A source within the request starts at 1.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            if (heightRatio < widthRatio) {
                inSampleSize = heightRatio;
            } else {
                inSampleSize = widthRatio;
            }
        }
        final float totalPixels = width * height;
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }
        return inSampleSize;
    }

    /**
     * Whether the flash is on; it flips only after setParameters succeeds.
     */
    private boolean flashmode = false;
    private int countImages = 0;

    /**
     * Toggles the flash mode and swaps the icon to match, so mFlashImage must already be bound. An
     * error from the camera parameters is logged and leaves flashmode and the icon unchanged.
     */
    private void flashOnButton() {
        if (mCamera != null) {
            try {
                Camera.Parameters param = mCamera.getParameters();
                param.setFlashMode(!flashmode ? Camera.Parameters.FLASH_MODE_ON : Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(param);
                flashmode = !flashmode;
                if (flashmode) {
                    mFlashImage.setBackgroundDrawable(ContextCompat.getDrawable(this, R.mipmap.flash));
                } else {
                    mFlashImage.setBackgroundDrawable(ContextCompat.getDrawable(this, R.mipmap.flash_off));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Releases the camera so it can be opened again, and stops the orientation updates.
     */
    @Override
    protected void onDestroy() {
        // mPreview is created in prepareCamera before the camera is opened, so it is set whenever
        // mCamera is.
        if (mCamera != null) {
            mCamera.release();
            mPreview.removeAllViews();
        }
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
        super.onDestroy();
    }


    private void addImagesTorecycleview() {
    }


    /**
     * Opens a new database helper, inserts one image row built by getImagesContentValues, then
     * closes the helper.
     */
    private void saveImagesInDataBase(int imageJobId, int imageRouteId, byte[] byteArray, String imageTime, double imageLat, double imageLongti, String imageType, String imageCheck, int mCaseId) {
        SuperVisorDataBase driverDataBase = new SuperVisorDataBase(this);
        driverDataBase.openDatabase();
        ContentValues values = getImagesContentValues(imageJobId, imageRouteId, byteArray, imageTime, imageLat, imageLongti, imageType, imageCheck, mCaseId);
        driverDataBase.insertData(values, " images ");
        driverDataBase.closeDatabase();
    }

    @NonNull
    private ContentValues getImagesContentValues(int imageJobId, int imageRouteId, byte[] byteArray, String imageTime, double imageLat, double imageLongti, String imageType, String imageCheck, int mCaseId) {
        ContentValues values = new ContentValues();
        if (imageCheck.equalsIgnoreCase("jobsdata")) {
            values.put("images_jobId", imageJobId);
            values.put("images_routeId", imageRouteId);
            values.put("images_photo", byteArray);
            values.put("images_time", imageTime);
            values.put("images_Lat", imageLat);
            values.put("images_Long", imageLongti);
            values.put("images_status", 0);
            values.put("images_type", imageType);
            values.put("images_check_type", imageCheck);
        } else {
            values.put("images_jobId", imageJobId);
            values.put("images_routeId", imageRouteId);
            values.put("images_photo", byteArray);
            values.put("images_time", imageTime);
            values.put("images_Lat", imageLat);
            values.put("images_Long", imageLongti);
            values.put("images_status", 0);
            values.put("images_type", imageType);
            values.put("images_check_type", imageCheck);
            values.put("images_case_Id", mCaseId);
        }
        return values;
    }


    boolean isAutofocusfinish = false;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.flash:
                flashOnButton();
                break;
            case R.id.imageView_foto:
                try {
                    takeFocusedPicture();
                } catch (Exception e) {
                    // Do nothing
                }
                // Both controls stay disabled until ImageTask's onPostExecute re-enables them, so
                // a second capture cannot start while one is in progress.
                mFinishButton.setClickable(false);
                mPhotoImageView.setClickable(false);
                break;

            case R.id.ButtonFinishUpload:
                // Finishing needs between 1 and 15 captures; otherwise a toast is shown and the
                // activity stays open.
                if (mImagesList != null && mImagesList.size() > 0) {
                    if (mImagesList.size() <= 15) {
                        saveJobImagesInDataBase();
                        if (mAddCommentsPic.equalsIgnoreCase("NOTE")) {
                            // Result code 3 is set only for the NOTE caller; other callers get the
                            // default result.
                            setResult(3);
                        }
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "Can't upload more than 15 images", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "There is no image", Toast.LENGTH_SHORT).show();
                }

                // This check runs after the size checks whatever their outcome, so for these two
                // callers the network service starts with IsAdd false even when nothing was saved.
                if (mAddCommentsPic.equalsIgnoreCase("addcommentactivity") || mAddCommentsPic.equalsIgnoreCase("EDITFRAGMENT")) {
                    Intent intent = new Intent(this, NetworkService.class);
                    intent.putExtra("IsAdd", false);
                    startService(intent);
                }
                break;
        }
    }


    /**
     * Appends without checking for duplicates, so an image added twice is listed twice.
     */
    public void AddImages(ImagesPojo pojoImages) {
        ImagesData.add(pojoImages);
        Log.d("Size", ImagesData.size() + "");

    }


    /**
     * ArrayList.remove drops the first element equal to pojoImages and does nothing if none
     * matches.
     */
    public void removeImages(ImagesPojo pojoImages) {
        ImagesData.remove(pojoImages);
        Log.d("Size", ImagesData.size() + "");
    }


    /**
     * Deletes each selected image from the adapter by its id, then refreshes the strip once; with
     * no selection only a toast is shown.
     */
    public void Removed() {
        if (ImagesData != null && ImagesData.size() > 0) {
            for (ImagesPojo selectedImage : ImagesData) {
                mImagesRecycleViewAdapter.deleteImage(selectedImage.getId());
            }
            mImagesRecycleViewAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(getApplicationContext(), "No image is selected", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onBackPressed() {
        // Back leaves the screen only for the addcommentactivity and NOTE callers; from any other
        // caller the user must finish with images.
        if (mAddCommentsPic.equalsIgnoreCase("addcommentactivity")) {
            super.onBackPressed();
        } else if (mAddCommentsPic.equalsIgnoreCase("NOTE")) {
            super.onBackPressed();
        } else {
            Toast.makeText(getApplicationContext(), "Please upload images", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Encodes every capture as JPEG at quality 80 and inserts all rows in one insertData call
     * between a single open and close. Job and route ids come from mJobs, and every row shares the
     * current location and the time of the latest capture.
     */
    private void saveJobImagesInDataBase() {
        if (mImagesList != null && mImagesList.size() > 0) {
            List<ContentValues> imagesValues = new ArrayList<>();
            for (ImagesPojo pojo : mImagesList) {
                Bitmap bitmap = pojo.getByteArrayImages();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                byte[] byteArray = baos.toByteArray();
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                imagesValues.add(getImagesContentValues(mJobs.getId(), mJobs.getRouteListId(), byteArray, mCurrentDateTime, mLocationFinder.getLatitude(), mLocationFinder.getLongitude(), mImagetype, mImagesCheck, mCaseId));
            }
            if (imagesValues.size() > 0) {
                SuperVisorDataBase driverDataBase = new SuperVisorDataBase(this);
                driverDataBase.openDatabase();
                driverDataBase.insertData(imagesValues, " images ");
                driverDataBase.closeDatabase();
            }
        }
    }

}
