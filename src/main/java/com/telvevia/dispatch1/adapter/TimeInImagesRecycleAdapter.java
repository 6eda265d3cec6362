/*
 * Shows a job's stored type S images as thumbnails in a RecyclerView, each with an overlay that
 * depends on whether its uploaded status is 1. Binding tags the image view and starts a
 * CreateBitmap task on the shared thread pool. The task decodes the Base64 string and sets the
 * bitmap only if the tag still points to that string. A tap on an uploaded image opens
 * ImagesViewPagerActivity for the job with type S and the row's position. A tap on any other image
 * re-reads the job's type S rows from the images table and refreshes the whole list in place.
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

public class TimeInImagesRecycleAdapter extends RecyclerView.Adapter<TimeInImagesRecycleAdapter.ViewHolderItem> {

    /**
     * Stored by reference; a reload clears and refills this object, so the caller's list holds the
     * reloaded rows afterwards.
     */
    private ArrayList<ImagesPojo> mTimeInImages;
    private Context context;
    private final LayoutInflater mLayoutInflator;

    public TimeInImagesRecycleAdapter(Context context, ArrayList<ImagesPojo> mTimeInImages) {
        this.context = context;
        this.mTimeInImages = mTimeInImages;

        mLayoutInflator  = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public ViewHolderItem onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflator.inflate(R.layout.timein_images, parent, false);
        return new ViewHolderItem(view);
    }

    @Override
    public void onBindViewHolder(ViewHolderItem holder, int position) {
        ImagesPojo imagesPojo = mTimeInImages.get(position);
        // Base64 decoding runs on the shared thread pool, so binding does not wait for it. Several
        // rows can decode at once, so the view is tagged with the image it now shows and a task
        // for an earlier one leaves it alone.
        holder.mTimeInImage.setTag(imagesPojo.getImage());
        // The same String object is both the tag and the task's field, so onPostExecute's identity
        // comparison matches only while this binding stands.
        new CreateBitmap(imagesPojo.getImage(), holder.mTimeInImage).executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
        // Status 1 selects overlay_tick1, and every other value overlay_tick2.
        if(imagesPojo.getUploadedImageStatus() == 1){
            holder.mTimeInOverLap.setImageDrawable(context.getResources().getDrawable(R.mipmap.overlay_tick1));
        }else {
            holder.mTimeInOverLap.setImageDrawable(context.getResources().getDrawable(R.mipmap.overlay_tick2));
        }
        // The bind-time position goes into the intent as its position extra.
        holder.itemView.setOnClickListener(new Listener( imagesPojo, position));
    }

    @Override
    public int getItemCount() {
        return mTimeInImages.size();
    }


    /**
     * Keeps the image and position from the bind that created it, and is replaced on each rebind.
     */
    class Listener implements View.OnClickListener{
        ImagesPojo mImages;
        int position;
        public Listener( ImagesPojo mImages, int position) {
            this.mImages = mImages;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Only images with status 1 open the pager, while others trigger a reload from the
            // database.
            if(mImages.getUploadedImageStatus() == 1){
                Intent intent = new Intent(context, ImagesViewPagerActivity.class);
                intent.putExtra("image_job_id", mImages.getJobId());
                intent.putExtra("type", "S");
                intent.putExtra("position", position);
                context.startActivity(intent);

            }else {
                // The database is read on the click's thread, then the list contents are replaced
                // and every row is rebound by notifyDataSetChanged.
                ArrayList<ImagesPojo> listRefresh = getImagsFromDataBase(mImages.getJobId(), "S");
                mTimeInImages.clear();
                mTimeInImages.addAll(listRefresh);
                notifyDataSetChanged();
            }
        }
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
     * Yields null for a null or empty string, for invalid Base64 (the exception is caught and
     * printed), and for bytes that BitmapFactory cannot decode.
     */
    protected Bitmap getBitmapFromBase64String(String baseString){
        Bitmap bitmap = null;
        if(!TextUtils.isEmpty(baseString)){
            try {
                 byte[] decodedBytes = Base64.decode(baseString, Base64.DEFAULT);
                 bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Pairs one Base64 string with its target view. Decoding runs in doInBackground on an executor
     * thread, and the result is applied in onPostExecute on the main thread.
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
            // A null bitmap clears the image view. A view bound to another image since is left alone.
            if (imageView.getTag() == image) {
                imageView.setImageBitmap(bitmap);
            }
            super.onPostExecute(bitmap);
        }
    }

    /** Loads the stored images of the given job and image type. */
    public ArrayList<ImagesPojo> getImagsFromDataBase(int jobId, String mImagetype){
        // Returned empty when the query finds no rows.
        ArrayList<ImagesPojo> imagesPojosList = new ArrayList<>();
        SuperVisorDataBase dataBase = new SuperVisorDataBase(context);
        dataBase.openDatabase();
        // jobId is an int and goes into the SQL unquoted, while the type passes through
        // sqlEscapeString, so S becomes 'S'.
        Cursor cursor =dataBase.getData("Select * from  images  where images_jobId = "+ jobId + " and "+
                "images_type = "+ DatabaseUtils.sqlEscapeString(String.valueOf(mImagetype)));
        cursor.getCount();
        if(cursor != null && cursor.getCount() >0){
            if (cursor.moveToFirst()){
                do {
                    int imagejobId = cursor.getInt(cursor.getColumnIndex("images_jobId"));
                    int imageroutId = cursor.getInt(cursor.getColumnIndex("images_routeId"));
                    // The blob is re-encoded with DEFAULT flags, which adds line breaks that
                    // Base64.decode with DEFAULT accepts when the bitmap is built.
                    String image = Base64.encodeToString(cursor.getBlob(cursor.getColumnIndex("images_photo")), Base64.DEFAULT);
                    String timeStamp = cursor.getString(cursor.getColumnIndex("images_time"));
                    double lat = cursor.getDouble(cursor.getColumnIndex("images_Lat"));
                    double log = cursor.getDouble(cursor.getColumnIndex("images_Long"));
                    String type = cursor.getString(cursor.getColumnIndex("images_type"));
                    int id = cursor.getInt(cursor.getColumnIndex("images_id"));
                    int imageStatus = cursor.getInt(cursor.getColumnIndex("images_status"));
                    ImagesPojo imagesPojo = new ImagesPojo();
                    imagesPojo.setId(id);
                    imagesPojo.setImage(image);
                    imagesPojo.setUploadedImageStatus(imageStatus);
                    imagesPojo.setJobId(imagejobId);
                    // The images_routeId column becomes the task id.
                    imagesPojo.setTaskId(imageroutId);
                    imagesPojo.setImageTime(timeStamp);
                    imagesPojo.setLat(lat);
                    imagesPojo.setLong(log);
                    imagesPojo.setImageType(type);
                    imagesPojosList.add(imagesPojo);
                }while (cursor.moveToNext());
            }
        }
        // The cursor is closed before the database, and each call uses its own connection.
        if (cursor != null) {
            cursor.close();
        }
        dataBase.closeDatabase();
        return imagesPojosList;
    }

}
