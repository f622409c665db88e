/*
 * Shows a book cover on the player screen with one image ad area that can be shown or hidden. The
 * cover URL comes from the arguments set by newInstance and can be replaced with loadCover.
 * onPauseAd and onResumeAd flip adPaused. A resume that follows a pause requests a feed ad when
 * the online config allows it. The ad callbacks and the close button show or hide the ad layout by
 * sending messages to handler.
 */
package com.talmedex.tingshushenqi.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.ui.base.BaseFragment;
import com.talmedex.tingshushenqi.utils.OnlineConfig;
import com.talmedex.tingshushenqi.widget.CircleImageView;

import java.util.List;

import zsjh.advertising.system.model.AdInfo;
import zsjh.advertising.system.b.NativeAdListener;
import zsjh.advertising.system.manager.FeedAdManager;

public class PlayDiskFragment extends BaseFragment implements NativeAdListener {
    /**
     * Starts false, so onResumeAd does nothing until onPauseAd has run once. Repeated calls of the
     * same kind count only once.
     */
    private boolean adPaused = false;
    private String coverUrl;
    /**
     * Replaced by a new loader on each resume that requests ads. The click handler set in
     * onAdLoaded reads this field when tapped, so it uses the latest loader.
     */
    private FeedAdManager adLoader;
    private OnlineConfig adPolicy;
    @BindView(R.id.play_book_cover)
    CircleImageView mBookCover;
    @BindView(R.id.ad_layout)
    RelativeLayout mAdLayout;
    @BindView(R.id.ad_img)
    ImageView mAdImg;
    @BindView(R.id.ad_close_iv)
    ImageView mCloseBtn;

    public static PlayDiskFragment newInstance(String coverUrl) {
        Bundle args = new Bundle();
        args.putString("coverUrl", coverUrl);
        PlayDiskFragment fragment = new PlayDiskFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_play_disk;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        adPolicy = OnlineConfig.getInstance();
        // Reads the bundle that newInstance sets. A fragment created some other way would have no
        // arguments here.
        coverUrl = getArguments().getString("coverUrl");
        Glide.with(getActivity()).load(coverUrl).into(mBookCover);
    }

    @Override protected void initListener() {
        super.initListener();
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends message 1, which hides the ad area.
                handler.sendEmptyMessage(1);
            }
        });
    }

    public void loadCover(String url) {
        Glide.with(getActivity()).load(url).into(mBookCover);
    }

    public void onResumeAd() {
        if (adPaused) {
            adPaused = false;
            // When the text ad flag is on, a new loader requests ads with this fragment as
            // listener. When it is off, the ad area is hidden instead.
            if (adPolicy.isPlayerTextAdEnabled()) {
                adLoader = new FeedAdManager(getContext());
                adLoader.requestAds(this, 1);
            } else {
                handler.sendEmptyMessage(1);
            }
        }
    }

    public void onPauseAd() {
        if (!adPaused) {
            adPaused = true;
            // On pause, the ad area is hidden only when the dialog ad flag is on. Otherwise it
            // stays as it was.
            if (adPolicy.isPlayerDialogAdEnabled()) {
                handler.sendEmptyMessage(1);
            }
        }
    }

    // Message 1 hides the ad layout, message 2 shows it.
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                mAdLayout.setVisibility(View.GONE);
            }
            if (msg.what == 2) {
                mAdLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Shows the first ad's image in the ad area and wires the click. A tap uses the first ad's
     * position, so ads must not be empty, then hides the ad area.
     */
    @Override
    public void onAdLoaded(final List<AdInfo> ads) {
        Glide.with(getActivity()).load(ads.get(0).getImageUrl()).into(mAdImg);
        // Sends message 2 to make the ad area visible while the image load runs.
        handler.sendEmptyMessage(2);
        mAdImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adLoader.onItemClick(ads.get(0).getId(), view);
                mAdLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onAdFailed(String error) {
        // A failed request hides the ad area with message 1.
        handler.sendEmptyMessage(1);
    }
}
