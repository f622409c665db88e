/*
 * Pages are built as the ViewPager asks for them. instantiateItem makes an ImageView, loads the
 * banner image into it with Glide, adds it to the container and returns the view itself as the
 * page key. isViewFromObject matches that key by identity, and destroyItem removes it. The
 * listener is read at tap time, so a listener set after pages exist still receives their taps.
 */
package com.talmedex.tingshushenqi.widget.banner.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talmedex.tingshushenqi.model.bean.BannerItem;
import com.talmedex.tingshushenqi.widget.banner.BannerLayout;

import java.util.List;

/**
 * One page per banner showing its image; a tap on a page goes to the OnBannerClickListener.
 */
public class BannerAdapter extends PagerAdapter {
    private final Context context;
    /**
     * Kept as the caller's list, not a copy. getCount and instantiateItem read it directly.
     */
    private final List<BannerItem> items;
    private BannerLayout.OnBannerClickListener listener;

    public BannerAdapter(Context context, List<BannerItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnBannerClickListener(BannerLayout.OnBannerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BannerItem item = items.get(position);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(item.getImg()).into(image);
        image.setOnClickListener(v -> {
            if (listener != null) {
                listener.onBannerClick(item);
            }
        });
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
