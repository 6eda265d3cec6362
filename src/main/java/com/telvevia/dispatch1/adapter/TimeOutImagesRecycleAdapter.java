/*
 * Shows a job's stored images as a grid of rows, each with a decoded thumbnail and an overlay
 * marking upload status. Binding a row tags its ImageView with the image's Base64 string and
 * decodes that string off the main thread. Tapping an uploaded image opens a pager activity for
 * the job. Tapping any other image reloads the job's "F" images from the local database into the
 * shared list and redraws every row.
 */
package com.telvevia.dispatch1.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telvevia.dispatch1.ImagesViewPagerActivity;
import com.telvevia.dispatch1.R;
import com.telvevia.dispatch1.database.SuperVisorDataBase;
import com.telvevia.dispatch1.pojomodels.ImagesPojo;

import java.util.ArrayList;

public class TimeOutImagesRecycleAdapter extends RecyclerView.Adapter<TimeOutImagesRecycleAdapter.ViewHolderItem> {

    private Context context;
    /**
     * Only the reference is stored, so the Listener's clear-and-refill changes the same list
     * object the caller passed in.
     */
    private ArrayList<ImagesPojo> mTimeOutImages;
    private final LayoutInflater mLayoutInflator;


    public TimeOutImagesRecycleAdapter(Context context, ArrayList<ImagesPojo> mTimeOutImages) {
        this.context = context;
        this.mTimeOutImages = mTimeOutImages;
        mLayoutInflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ViewHolderItem onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself; passing parent
        // still lets the layout params resolve.
        View view = mLayoutInflator.inflate(R.layout.timein_images, parent, false);
        return new ViewHolderItem(view);
    }

    @Override
    public void onBindViewHolder(ViewHolderItem holder, int position) {

        ImagesPojo imagesPojo = mTimeOutImages.get(position);

        // Each bind starts a separate decode on the shared thread pool, so rows decode in
        // parallel. The bitmap is set on the ImageView captured here once the task finishes, if
        // the view is still tagged with this image.
        holder.mTimeInImage.setTag(imagesPojo.getImage());
        new CreateBitmap(imagesPojo.getImage(), holder.mTimeInImage).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // Only status 1 gets overlay_tick1; every other value, such as 0 or 2, gets overlay_tick2.
        if (imagesPojo.getUploadedImageStatus() == 1) {
            holder.mTimeInOverLap.setImageDrawable(context.getResources().getDrawable(R.mipmap.overlay_tick1));
        } else {
            holder.mTimeInOverLap.setImageDrawable(context.getResources().getDrawable(R.mipmap.overlay_tick2));
        }
        // The position is fixed when the row is bound, so it is the row's index at that moment,
        // not after any later reorder.
        holder.itemView.setOnClickListener(new Listener(imagesPojo, position));
    }

    @Override
    public int getItemCount() {
        return mTimeOutImages.size();
    }

    /**
     * Returns null for a null or empty string, for input Base64 rejects (the exception is caught
     * and printed), and when the bytes do not form a decodable image. A null result clears the
     * ImageView when it is set.
     */
    protected Bitmap getBitmapFromBase64String(String baseString) {
        Bitmap finalBitmap = null;
        if (!TextUtils.isEmpty(baseString)) {
            try {
                byte[] decodedString = Base64.decode(baseString, Base64.DEFAULT);
                finalBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return finalBitmap;
    }

    class Listener implements android.view.View.OnClickListener {
        ImagesPojo mImages;
        int position;

        public Listener(ImagesPojo mImages, int position) {
            this.mImages = mImages;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Uploaded images open the viewer; the "F" type extra matches the type used for the
            // reload below.
            if (mImages.getUploadedImageStatus() == 1) {
                Intent goToViewActivity = new Intent(context, ImagesViewPagerActivity.class);
                goToViewActivity.putExtra("image_job_id", mImages.getJobId());
                goToViewActivity.putExtra("type", "F");
                goToViewActivity.putExtra("position", position);
                context.startActivity(goToViewActivity);
            } else {
                // Not-yet-uploaded images trigger a fresh read of this job's rows, so changed
                // statuses show up.
                ArrayList<ImagesPojo> listRefresh = getImagsFromDataBase(mImages.getJobId(), "F");

                // Clearing and refilling in place keeps the adapter and its caller on one list;
                // notifyDataSetChanged then rebinds all rows, since positions may have shifted.
                mTimeOutImages.clear();
                mTimeOutImages.addAll(listRefresh);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Opens its own database connection, reads every matching row into a new ImagesPojo, then
     * closes the cursor and the database before returning; the list is empty when nothing matches.
     */
    public ArrayList<ImagesPojo> getImagsFromDataBase(int jobId, String mImagetype) {
        ArrayList<ImagesPojo> imagesPojosList = new ArrayList<>();
        SuperVisorDataBase dataBase = new SuperVisorDataBase(context);
        dataBase.openDatabase();

        // jobId is an int, so it is concatenated directly, while the type goes through
        // sqlEscapeString, which quotes it; for example F becomes 'F'.
        Cursor c = dataBase.getData("Select * from  images  where " + "images_jobId"
                + " = " + jobId + " and " + "images_type"
                + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(mImagetype))
        );

        int total = c.getCount();

        if (c != null && c.getCount() > 0) {


            if (c.moveToFirst()) {
                do {

                    int mjobId = c.getInt(c.getColumnIndex("images_jobId"));

                    int taskId = c.getInt(c.getColumnIndex("images_routeId"));


                    byte[] imageStream = c.getBlob(c.getColumnIndex("images_photo"));
                    // The stored blob is re-encoded as Base64 so it takes the same form that
                    // getBitmapFromBase64String decodes at bind time.
                    String partImage = Base64.encodeToString(imageStream, Base64.DEFAULT);

                    String mImageTime = c.getString(c.getColumnIndex("images_time"));

                    double mLat = c.getDouble(c.getColumnIndex("images_Lat"));
                    double mLong = c.getDouble(c.getColumnIndex("images_Long"));
                    String mImageType = c.getString(c.getColumnIndex("images_type"));
                    int mId = c.getInt(c.getColumnIndex("images_id"));
                    int mImageStatus = c.getInt(c.getColumnIndex("images_status"));


                    ImagesPojo imagesPojo = new ImagesPojo();
                    imagesPojo.setId(mId);
                    imagesPojo.setImage(partImage);
                    imagesPojo.setUploadedImageStatus(mImageStatus);
                    imagesPojo.setJobId(mjobId);
                    imagesPojo.setTaskId(taskId);
                    imagesPojo.setImageTime(mImageTime);
                    imagesPojo.setLat(mLat);
                    imagesPojo.setLong(mLong);
                    imagesPojo.setImageType(mImageType);
                    imagesPojosList.add(imagesPojo);
                } while (c.moveToNext());
            }
        }
        if (c != null) {
            c.close();
        }
        dataBase.closeDatabase();
        return imagesPojosList;
    }

    public class ViewHolderItem extends RecyclerView.ViewHolder {
        View itemView;
        ImageView mTimeInImage, mTimeInOverLap;

        public ViewHolderItem(View itemView) {
            super(itemView);
            this.itemView = itemView;
            mTimeInImage = itemView.findViewById(R.id.imageView_timeIn);
            mTimeInOverLap = itemView.findViewById(R.id.imageTimeIn_overLap);
        }
    }


    /**
     * onPostExecute runs on the main thread, and that is the only place the task touches the ImageView.
     */
    private class CreateBitmap extends AsyncTask<Void, Void, Bitmap> {

        private String image;
        private ImageView imageView;

        CreateBitmap(String image, ImageView imageView) {
            this.image = image;
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            return getBitmapFromBase64String(image);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // The check uses reference equality against the exact String set as the tag in
            // onBindViewHolder. If the holder was rebound meanwhile, the tag is a different object
            // and this older result is dropped.
            if (imageView.getTag() == image) {
                imageView.setImageBitmap(bitmap);
            }
            super.onPostExecute(bitmap);
        }
    }
}
