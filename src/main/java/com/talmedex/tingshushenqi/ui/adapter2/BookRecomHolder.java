/*
 * Shows a BookBean as a rounded cover image and its title, using the item_bookdetail_recom layout.
 * bindViews caches the two views once, after createView has inflated the layout. bindData refills
 * both on every bind, and onAttach does nothing.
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

public class BookRecomHolder extends BaseItemViewHolder<BookBean> {

    private ImageView coverView;
    private TextView nameView;

    @Override
    public void bindViews() {
        coverView = findView(R.id.book_cover);
        nameView = findView(R.id.book_name);
    }

    @Override
    public void bindData(BookBean object, int position) {
        // The cover is center-cropped and then passed through CornerTransform with the value 4.
        // ic_book_bg shows while the image loads and again if loading fails.
        Glide.with(getContext()).load(object.getCover())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_book_bg)
                        .error(R.drawable.ic_book_bg)
                        .centerCrop()
                        .transform(new CornerTransform(getContext(), 4))
                ).into(coverView);
        nameView.setText(object.getTitle());
    }

    @Override
    public void onAttach(int position) {

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.item_bookdetail_recom;
    }
}
