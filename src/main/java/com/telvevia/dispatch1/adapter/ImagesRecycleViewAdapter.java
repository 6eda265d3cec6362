/*
 * Shows ImagesPojo items as pictures with a tick over each selected one. Binding sets the tick
 * from the item's selected flag and tags the image view with the item; the picture itself is
 * applied later on the UI thread by an AsyncTask that first checks the tag still matches. Tapping
 * a picture flips its selected flag, reports the change to the hosting CameraActivity and rebinds
 * every row.
 */
package com.telvevia.dispatch1.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telvevia.dispatch1.CameraActivity;
import com.telvevia.dispatch1.R;
import com.telvevia.dispatch1.pojomodels.ImagesPojo;

import java.util.ArrayList;

public class ImagesRecycleViewAdapter extends RecyclerView.Adapter<ImagesRecycleViewAdapter.ViewHolder> {

    Context context;
    ArrayList<ImagesPojo> mBitmapImages;

    LayoutInflater mLayoutInflater;

    public ImagesRecycleViewAdapter(Context activity, ArrayList<ImagesPojo> bitmapImages) {
        context = activity;
        mBitmapImages = bitmapImages;
        mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Swaps in a new list without notifying; the caller has to notify the adapter so the item
     * count and rows are reread.
     */
    public void setImages(ArrayList<ImagesPojo> bitmapImages) {
        mBitmapImages = bitmapImages;
    }
    /**
     * Removes every item with the given id, not just the first; i-- makes the loop recheck the
     * index a removal shifted into. Example: ids 4, 4, 7 and id 4: index 0 is removed twice,
     * leaving only 7. No notify call is made here.
     */
    public void deleteImage(int id){
        for(int i=0;i<mBitmapImages.size();i++){
            if (mBitmapImages.get(i).getId()==id){
                mBitmapImages.remove(i);
                i--;
            }
        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=mLayoutInflater.inflate(R.layout.images,parent,false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The bitmap is set later on the UI thread. The task reads the list at the position
        // captured here, and sets its image only while the holder is still tagged with that item.
        new SetBitmapImage(holder,position).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // The tag is set here on the UI thread, before onPostExecute can run, since that also runs
        // on the UI thread; it marks which item this holder now shows.
        ImagesPojo imagesPojo=mBitmapImages.get(position);
        holder.imageView.setTag(imagesPojo);
        // Both branches set the tick, since a recycled holder may still show the tick of its
        // previous item.
        if (imagesPojo.isSelected()) {
            holder.tick.setVisibility(View.VISIBLE);
        } else {
            holder.tick.setVisibility(View.GONE);
        }

       holder.imageView.setOnClickListener(new Listnr(holder.imageView, holder.tick, imagesPojo));

        Log.d("Check","Images");
    }

    @Override
    public int getItemCount() {
        return mBitmapImages.size();
    }

    public class Listnr implements View.OnClickListener {

        ImageView itemView;
        ImageView tick;
        ImagesPojo bitmap;

        public Listnr(ImageView imageView, ImageView tick, ImagesPojo bitmap) {
            itemView = imageView;
            this.tick = tick;
            this.bitmap = bitmap;
        }

        @Override
        public void onClick(View v) {

            // context must be a CameraActivity, or the casts in either branch throw.
            if (bitmap.isSelected()) {
                bitmap.setSelected(false);
                tick.setVisibility(View.GONE);
                ((CameraActivity) context).removeImages(bitmap);
            } else {
                bitmap.setSelected(true);
                tick.setVisibility(View.VISIBLE);

                tick.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ((CameraActivity) context).AddImages(bitmap);

            }

            // Rebinds all rows, which also starts a new image task for each row bound.
            notifyDataSetChanged();

        }
    }

    public class SetBitmapImage extends AsyncTask<String,Void,ImagesPojo>{
       int position;
        ViewHolder viewHolder;
        public SetBitmapImage(ViewHolder viewHolder, int position) {
            this.viewHolder=viewHolder;
            this.position=position;
        }

        @Override
        protected ImagesPojo doInBackground(String... params) {

            // Only reads the list entry at the position captured at bind time; the Bitmap is taken
            // from it later on the UI thread.
            return mBitmapImages.get(position);
        }

        @Override
        protected void onPostExecute(ImagesPojo bitmap) {
            // Comparing by identity with the tag drops the result when the holder has been rebound
            // to another item meanwhile, so a late task does not put a wrong picture into a
            // recycled row.
            if (bitmap!=null && viewHolder.imageView.getTag() == bitmap) {
                viewHolder.imageView.setImageBitmap(bitmap.getByteArrayImages());
                viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            super.onPostExecute(bitmap);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView,tick;
        View itemView;
        public ViewHolder(View view) {
            super(view);
            this.itemView=view;
            imageView=view.findViewById(R.id.imageView);
            tick=view.findViewById(R.id.imageTick);
        }
    }

    /**
     * Returns null for null or empty input, and when Base64 decoding throws or the bytes do not
     * form an image BitmapFactory can decode.
     */
    protected Bitmap getBitmapFromBase64String(String stringImage) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(stringImage)) {
            try {
                byte[] decodedBytes = Base64.decode(stringImage, Base64.DEFAULT);
                bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0,
                        decodedBytes.length);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }
}
