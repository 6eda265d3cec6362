/*
 * Shows a job's site map pictures as a swipeable pager above a horizontal strip of thumbnails.
 * onCreate reads the job id from the site_map extra, loads the images with getSitemapImages,
 * builds the strip and attaches CustomPagerAdapter. Both the strip and the pager decode each
 * picture from its Base64 string with getBitmapFromBase64String. Thumbnails are added in list
 * order, so tapping one moves the pager to the same index.
 */
package com.telvevia.dispatch1;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvevia.dispatch1.pojomodels.SiteMapImages;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class SiteMapActivity extends BaseActivity
{
   int index;
   private ArrayList<SiteMapImages> mImagesList;
   private TextView mImageCountTV;
   private ViewPager pager;
   private CustomPagerAdapter adapter;
   HorizontalScrollView horizontalScrollView = null;
   int width;
   int height;
   private View previousClickedView = null;
   private LinearLayout scrollerLinearLayout;
   int jobId;  
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_view_pager);
        mImageCountTV = findViewById(R.id.count);
        mImagesList = new ArrayList<>();
        // If the extra is missing, the job id is 0.
        jobId = getIntent().getIntExtra("site_map", 0);
        mImagesList = getSitemapImages(jobId);
        // The label shows the list size; three images give "Picture (3)".
        mImageCountTV.setText("Picture (" + mImagesList.size() + ")");

        pager = findViewById(R.id.pager);
        horizontalScrollView = findViewById(R.id.horizontal_scroll_view);

        //crete layout to add image
        scrollerLinearLayout = findViewById(R.id.scrollerLinearLayout);
       addImageViews();
        //create adapter
        adapter = new CustomPagerAdapter(this);

        pager.setAdapter(adapter);

    }

    /**
     * Clears the strip first so that rebuilding it never duplicates thumbnails, then adds one
     * thumbnail per image at that image's list index.
     */
    public void addImageViews(){
        scrollerLinearLayout.removeAllViews();
        //dynamically adding image
        for(int i=0;i<mImagesList.size();i++) {
            SiteMapImages imagesPojo = mImagesList.get(i);
            ImageView imageView = new ImageView(this);
            // image width and height
            final float scale = getResources().getDisplayMetrics().density;
            // Converts 70 dp to pixels, rounding to the nearest whole number: at density 2.0 this
            // gives (int)(140.5), which is 140.
            int pixels = (int) (70 * scale + 0.5f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pixels, pixels);
            params.leftMargin = 10;
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // add imageView to scroll view
            Bitmap bitmapFromBase64String = getBitmapFromBase64String(imagesPojo.getBase64ImageString());
            imageView.setImageBitmap(bitmapFromBase64String);
            scrollerLinearLayout.addView(imageView, i);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The child index is looked up when the thumbnail is tapped, not captured when
                    // it is built. It matches the pager position as long as the strip holds only
                    // these thumbnails, in order.
                    int indexOfChild = scrollerLinearLayout.indexOfChild(v);
                    if (previousClickedView != null) {
                        // Setting background resource 0 clears whatever background the previously
                        // tapped thumbnail had.
                        previousClickedView.setBackgroundResource(0);
                    }
                    previousClickedView = v;
                    pager.setCurrentItem(indexOfChild);
                }
            });
      for(int k=i;k<index;k++) {
          imageView.getViewTreeObserver().addOnPreDrawListener(
                  new ViewTreeObserver.OnPreDrawListener() {
                      @Override
                      public boolean onPreDraw() {
                          return true;
                      }
                  });
      }
        }
        // The scroll is posted with a delay so that it runs after the strip has laid out its
        // children.
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                horizontalScrollView.scrollTo(height*2, 0);
            }
        }, 250);

    }

    class CustomPagerAdapter extends PagerAdapter
    {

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
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page decodes its bitmap again rather than reusing the thumbnail, and the
            // PhotoView lets the user zoom the picture.
            SiteMapImages imagesPojo = mImagesList.get(position);
            Bitmap bitmapFromBase64String = getBitmapFromBase64String(imagesPojo.getBase64ImageString());
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            photoView.setImageBitmap(bitmapFromBase64String);
            container.addView(photoView,ViewPager.LayoutParams.MATCH_PARENT,ViewPager.LayoutParams.MATCH_PARENT);
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollView.scrollTo(300 , 0);
                }
            }, 0);
            // The returned view is the page key, so isViewFromObject compares by identity and
            // destroyItem removes that same view.
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Returns null for an empty string or when decoding throws. decodeByteArray also returns null
     * for bytes that are not an image, and the image view then shows nothing.
     */
    protected Bitmap getBitmapFromBase64String(String baseString) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(baseString))
        {
            try
            {
                byte[] decodedBytes = Base64.decode(baseString, Base64.DEFAULT);
                bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        return bitmap;
    }
}
