/*
 * Binds a book into a horizontal card. It shows the cover with a placeholder and error image,
 * center crop and 4-unit rounded corners, plus the title and listener count with a fixed suffix.
 * No click handling is set here.
 */
package com.talmedex.tingshushenqi.ui.adapter2;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.model.bean.BookBean;
import com.talmedex.tingshushenqi.ui.adapter.BaseItemViewHolder;
import com.talmedex.tingshushenqi.widget.CornerTransform;

public class HotExtraHolder extends BaseItemViewHolder<BookBean> {

    private ImageView coverView;
    private TextView nameView;
    private TextView introView;

    @Override
    public void bindViews() {
        coverView = findView(R.id.book_cover);
        nameView = findView(R.id.book_name);
        introView = findView(R.id.book_intro);
    }

    @Override
    public void bindData(BookBean bean, int position) {
        Glide.with(getContext())
                .load(bean.getCover())
                .apply(new RequestOptions().placeholder(R.drawable.ic_book_bg)
                        .error(R.drawable.ic_book_bg).centerCrop()
                        .transform(new CornerTransform(getContext(), 4)))
                .into(coverView);
        nameView.setText(bean.getTitle());
        // A follower count of 35 shows as "35万人在听".
        introView.setText(bean.getLatelyFollower() + "万人在听");
    }

    @Override
    public void onAttach(int position) {
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.item_hot_extra_horizontal;
    }
}
