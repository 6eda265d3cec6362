/*
 * Shows one job's pictures as swipeable, zoomable pages, loaded through getImagsFromDataBase with
 * the job id and type from the starting intent. Each page is a PhotoView whose bitmap is decoded
 * from a base64 string on an AsyncTask. Meanwhile asynckTaskHM records, by page position, whether
 * that decode is pending (false) or done (true). The pager starts at the intent's position extra,
 * and a label shows the image count.
 */
package com.telvevia.dispatch1;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvevia.dispatch1.pojomodels.ImagesPojo;

import java.util.ArrayList;
import java.util.HashMap;

import uk.co.senab.photoview.PhotoView;

public class ImagesViewPagerActivity extends BaseActivity{
    private ViewPager pager;
    private CustomPagerAdapter adapter;

    int width, height, index;
    HorizontalScrollView horizontalScrollView = null;
    private View previousClickedView = null;
    private TextView mImageCountTV;
    private ArrayList<ImagesPojo> mImagesList;
    private int position;
    int jobId;
    /**
     * Keyed by page position. instantiateItem writes false and onPostExecute writes true, and both
     * run on the main thread.
     */
    HashMap<Integer,Boolean> asynckTaskHM;

    private LinearLayout scrollerLinearLayout;
    String type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_view_pager);
        asynckTaskHM=new HashMap<>();
        mImageCountTV= findViewById(R.id.count);
        mImagesList =new ArrayList<>();
        jobId=getIntent().getIntExtra("image_job_id",0);
        type=getIntent().getStringExtra("type");
        // Job id and position default to 0 when their extras are absent.
        position =getIntent().getIntExtra("position",0);
        mImagesList =getImagsFromDataBase(jobId,type);
        // For example, three images give "Picture (3)".
        mImageCountTV.setText("Picture (" +mImagesList.size()+")");

        pager = findViewById(R.id.pager);
        horizontalScrollView = findViewById(R.id.horizontal_scroll_view);
        scrollerLinearLayout = findViewById(R.id.scrollerLinearLayout);

        adapter = new CustomPagerAdapter(this);
        pager.setAdapter(adapter);
        // The start page is set only when no position is marked pending in asynckTaskHM.
        if(!asynckTaskHM.containsValue(false))
            pager.setCurrentItem(position);

    }
    class CustomPagerAdapter extends PagerAdapter {

        Context mContext;
        LayoutInflater mLayoutInflater;

        public CustomPagerAdapter(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mImagesList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object that instantiateItem returns is the view itself, which lets
            // destroyItem remove it directly.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final ImagesPojo imagesPojo=mImagesList.get(position);
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The page is marked pending before its decode starts, so it is never marked done
            // before its bitmap is set.
            asynckTaskHM.put(position,false);
            new CreateBitmap(imagesPojo.getImage(),photoView,position).execute();
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The scroll of the thumbnail strip to x = 300 is posted to the main looper rather
            // than run at once, so it happens after instantiateItem returns.
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollView.scrollTo(300, 0);
                }
            }, 0);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
    /**
     * Returns null for a null or empty string, or when decoding throws, since bad base64 makes
     * Base64.decode throw IllegalArgumentException. BitmapFactory.decodeByteArray also gives null
     * when the bytes are not a readable image.
     */
    protected Bitmap getBitmapFromBase64String(String baseString){
        Bitmap bitmap=null;
        if(!TextUtils.isEmpty(baseString)){
            try {
                byte[] decodedBytes = Base64.decode(
                        baseString,
                        Base64.DEFAULT
                );
                bitmap= BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);

            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
        return bitmap;
    }
    private class CreateBitmap extends AsyncTask<Void, Void, Bitmap> {
        private String image;
        private  ImageView imageView;
        private int position ;
        CreateBitmap(String image, ImageView imageView, int position) {
            this.image = image;
            this.imageView = imageView;
            this.position =position;
        }
        /**
         * With this constructor, position stays 0, so completion marks position 0 as done.
         */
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
            // Runs on the main thread. A null bitmap leaves the page blank.
            imageView.setImageBitmap(bitmap);
            asynckTaskHM.put(position,true);
            super.onPostExecute(bitmap);
        }

    }
}
