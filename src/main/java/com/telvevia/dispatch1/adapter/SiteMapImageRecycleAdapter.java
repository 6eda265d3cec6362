/*
 * Shows a grid or list of site map images, each held in a SiteMapImages entry as a base64 string
 * that is decoded on a background task. Binding tags the image view with the row's base64 string
 * and starts a CreateBitmap task; when the task finishes, it sets the bitmap only if the view
 * still carries that same string, so a view recycled for another row ignores late results. Tapping
 * a row opens SiteMapActivity with that entry's task id under the "site_map" extra.
 */
package com.telvevia.dispatch1.adapter;

import android.content.Context;
import android.content.Intent;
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

import com.telvevia.dispatch1.R;
import com.telvevia.dispatch1.SiteMapActivity;
import com.telvevia.dispatch1.pojomodels.SiteMapImages;

import java.util.ArrayList;

/**
 * This class is used for displayed data in RecyclerView
 */

public class SiteMapImageRecycleAdapter extends RecyclerView.Adapter<SiteMapImageRecycleAdapter.ViewHolderItem> {

    private final LayoutInflater mLayoutInflator;
    /**
     * Source of the rows; position i binds entry i, and the row count is its size.
     */
    private ArrayList<SiteMapImages> mSiteMapImages;
    private Context  context;

    public SiteMapImageRecycleAdapter(Context context, ArrayList<SiteMapImages> mSiteMapImages) {

        this.context = context;
        this.mSiteMapImages = mSiteMapImages;
        mLayoutInflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    @Override
    public ViewHolderItem onCreateViewHolder(ViewGroup parent, int viewType) {

        View  view = mLayoutInflator.inflate(R.layout.sitemap_image,parent,false);
        return new ViewHolderItem(view);
    }

    @Override
    public void onBindViewHolder( ViewHolderItem holder, int position) {

        SiteMapImages siteMapImages =mSiteMapImages.get(position);

        // Decoding runs on a background thread so large images do not block scrolling. The bitmap
        // is set later on the main thread, if the view is still tagged with this image.
        holder.siteMapImages.setTag(siteMapImages.getBase64ImageString());
        // A new task starts on every bind, including rebinds of the same position, so the same
        // string may be decoded more than once.
        new CreateBitmap(siteMapImages.getBase64ImageString(), holder.siteMapImages).execute();

        // CENTER_CROP fills the view and trims the edges of images whose aspect ratio differs from
        // it.
        holder.siteMapImages.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A new listener captures this row's entry, so a recycled view opens the site map of the
        // row it was last bound to.
        holder.itemView.setOnClickListener(new Listener(siteMapImages));
    }

    @Override
    public int getItemCount() {
        return mSiteMapImages.size();
    }

    /**
     * Keeps the entry from bind time and sends its task id to SiteMapActivity under the "site_map"
     * key.
     */
    class Listener implements View.OnClickListener{

        SiteMapImages mImages ;
        public  Listener(SiteMapImages images){
            this.mImages = images;
        }
        @Override
        public void onClick(View v) {

            Intent intent = new Intent(context, SiteMapActivity.class);
            intent.putExtra("site_map", mImages.getTaskId());
            context.startActivity(intent);
        }
    }


    public class ViewHolderItem extends RecyclerView.ViewHolder {

        View itemView;
        ImageView siteMapImages;

        public ViewHolderItem(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.siteMapImages = itemView.findViewById(R.id.site_map_images);
         }
    }

    // Decodes a base64 string into a bitmap; returns null if the string is empty or cannot be decoded.
    protected Bitmap getBitmapFromBase64String(String base64String) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(base64String)) {
            try {
                // The catch below also covers input that is not valid base64, which Base64.decode
                // rejects with an exception; bytes that are not a known image format make
                // decodeByteArray return null.
                byte[] data = Base64.decode(base64String, Base64.DEFAULT);
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Class create bitmap image from base64String.
     */
    private class CreateBitmap extends AsyncTask<Void, Void, Bitmap> {
        private String image = null;
        private ImageView imageView = null;

        CreateBitmap(String image, ImageView imageView) {
            this.image = image;
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            return getBitmapFromBase64String(image);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // The check is by reference, so it passes only while the view's tag is the exact
            // string object this task was given at bind time; a null bitmap is still set when it
            // passes.
            if (imageView.getTag() == image) {
                imageView.setImageBitmap(bitmap);
            }
            super.onPostExecute(bitmap);
        }
    }
}
