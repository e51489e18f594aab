// Stand-in for youth Banner (not served by any registry): only the members this app calls. It pages the
// images and plays them; it draws no indicator, so the style and gravity setters only return.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike youth Banner, which is a FrameLayout wrapping its own ViewPager, this stub is the
 * ViewPager itself, so getAdapter and getCurrentItem read it directly.
 */
public class Banner extends ViewPager {
    private ImageLoader imageLoader;
    private List<?> images = new ArrayList<Object>();
    private OnBannerListener bannerListener;

    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            int count = images.size();
            if (count > 1) {
                // This stub wraps from the last image to the first with a plain page change; the
                // library loops through extra padding pages instead.
                setCurrentItem((getCurrentItem() + 1) % count);
                postDelayed(this, 2000);
            }
        }
    };

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner setImageLoader(ImageLoader loader) {
        imageLoader = loader;
        return this;
    }

    public Banner setBannerStyle(int style) {
        return this;
    }

    public Banner setImages(List<?> list) {
        images = list == null ? new ArrayList<Object>() : list;
        return this;
    }

    public Banner setIndicatorGravity(int gravity) {
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        bannerListener = listener;
        return this;
    }

    public Banner start() {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                Context ctx = container.getContext();
                ImageView view = imageLoader.createImageView(ctx);
                imageLoader.displayImage(ctx, images.get(position), view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bannerListener != null) {
                            bannerListener.OnBannerClick(position);
                        }
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        startAutoPlay();
        return this;
    }

    /**
     * The library also pauses autoplay while the banner is touched; this stub only stops and
     * starts it on these calls.
     */
    public void startAutoPlay() {
        removeCallbacks(autoPlay);
        postDelayed(autoPlay, 2000);
    }

    public void stopAutoPlay() {
        removeCallbacks(autoPlay);
    }
}
