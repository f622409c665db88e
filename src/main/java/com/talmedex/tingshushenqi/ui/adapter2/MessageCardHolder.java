/*
 * Binds a notice card: time text as returned by the bean, a center-cropped cover with no
 * placeholder, book name, intro, and follower count with the 万 suffix. No click handling is set
 * here.
 */
package com.talmedex.tingshushenqi.ui.adapter2;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.model.bean.NoticeBean;
import com.talmedex.tingshushenqi.ui.adapter.BaseItemViewHolder;

public class MessageCardHolder extends BaseItemViewHolder<NoticeBean> {

    private TextView timeView;
    private ImageView coverView;
    private TextView nameView;
    private TextView introView;
    private TextView followerView;

    @Override
    public void bindViews() {
        timeView = findView(R.id.message_time);
        coverView = findView(R.id.message_book_cover);
        nameView = findView(R.id.message_book_name);
        introView = findView(R.id.message_book_intro);
        followerView = findView(R.id.message_book_follower);
    }

    @Override
    public void bindData(NoticeBean bean, int position) {
        timeView.setText(bean.getTime());
        Glide.with(getContext())
                .load(bean.getCoverUrl())
                .apply(new RequestOptions().centerCrop())
                .into(coverView);
        nameView.setText(bean.getBookName());
        introView.setText(bean.getIntro());
        followerView.setText(bean.getFollowerCount() + "万");
    }

    @Override
    public void onAttach(int position) {
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.item_message_card;
    }
}
