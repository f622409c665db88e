/*
 * Shows a BookBean as a row with rounded cover, title, short intro, follower count and author, in
 * the item_book_result layout. bindViews caches the five views once. bindData refills every one of
 * them on each bind, so a reused row keeps nothing from its earlier book, and onAttach does
 * nothing.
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

public class BookResultHolder extends BaseItemViewHolder<BookBean> {

    private ImageView coverView;
    private TextView nameView;
    private TextView contentView;
    private TextView followerView;
    private TextView authorView;

    @Override
    public void bindViews() {
        coverView = findView(R.id.book_cover);
        nameView = findView(R.id.book_name);
        contentView = findView(R.id.book_content);
        followerView = findView(R.id.book_follower);
        authorView = findView(R.id.book_author);
    }

    @Override
    public void bindData(BookBean object, int position) {
        Glide.with(getContext()).load(object.getCover())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_book_bg)
                        .error(R.drawable.ic_book_bg)
                        .centerCrop()
                        .transform(new CornerTransform(getContext(), 4))
                ).into(coverView);
        // A null author throws here. split never returns null, so only the length decides: "A,B"
        // gives 2 parts and the title gains the suffix, while "A" gives 1. "A," also gives 1,
        // because trailing empty parts are dropped.
        String[] multipeltters = object.getAuthor().split(",");//多主播剧的主播以逗号分隔
        if (multipeltters != null && multipeltters.length > 1)
            nameView.setText(object.getTitle() + "(多主播剧)");
        else
            nameView.setText(object.getTitle());
        contentView.setText(object.getShortIntro());
        // The follower value is shown as-is with 万 appended, with no scaling, so 12 shows as
        // "12万".
        followerView.setText(object.getLatelyFollower()+"万");
        // The raw author string is shown, commas included, so a multi-narrator book shows the
        // whole comma-joined list.
        authorView.setText(object.getAuthor());

    }

    @Override
    public void onAttach(int position) {

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.item_book_result;
    }
}
