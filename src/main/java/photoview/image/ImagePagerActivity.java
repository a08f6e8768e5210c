/*
 * Full-screen pager over a list of image URLs from the launching intent: each page is an ImageView
 * loaded through xUtils' image binder, and tapping any page finishes the activity. A page listener
 * and a direct call after setCurrentItem keep the position/count text in step with the page shown.
 */
package photoview.image;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatro.yidiandingcan.R;

import org.xutils.image.ImageOptions;
import org.xutils.x;

import java.util.ArrayList;

/**
 * Full-screen pages of images: the "image_urls" extra, opened at "image_index". A tap on an image
 * closes the screen.
 */
public class ImagePagerActivity extends Activity {

    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS = "image_urls";

    private ViewPager mPager;
    private TextView mIndicator;
    private ArrayList<String> mUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        mPager = (ViewPager) findViewById(R.id.image_pager);
        mIndicator = (TextView) findViewById(R.id.image_pager_indicator);

        mUrls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        // A missing extra becomes an empty list so getCount and showIndicator never read null; the
        // pager is then empty.
        if (mUrls == null) {
            mUrls = new ArrayList<>();
        }
        // The index defaults to 0, and ViewPager's setCurrentItem keeps an out-of-range index
        // within its pages.
        int index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);

        // One options object serves every page: fit-centre scaling, with the same placeholder
        // image while loading and on failure.
        final ImageOptions options = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setLoadingDrawableId(R.mipmap.morentu4).setFailureDrawableId(R.mipmap.morentu4).build();
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mUrls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's object is its ImageView, so identity matches the value returned by
                // instantiateItem.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImagePagerActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // The image arrives asynchronously; until then, or if it fails, the placeholder
                // from options shows.
                x.image().bind(imageView, mUrls.get(position), options);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages the pager drops beyond its offscreen limit are taken out of the container,
                // so only a few ImageViews exist at once.
                container.removeView((View) object);
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        mPager.setCurrentItem(index);
        // The indicator is set directly from the pager's actual current item, so it is right for
        // the start page whether or not the listener fired, and after any clamping of the index.
        showIndicator(mPager.getCurrentItem());
    }

    private void showIndicator(int position) {
        // Positions are zero-based, so the third of five images shows 3/5; an empty list shows no
        // text.
        mIndicator.setText(mUrls.isEmpty() ? "" : (position + 1) + "/" + mUrls.size());
    }
}
