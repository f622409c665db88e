/*
 * Returns a new BookReviewHolder from each createHolder call, ignoring viewType, so every
 * ReviewBean row is drawn by that one holder type.
 */
package com.talmedex.tingshushenqi.ui.adapter;

import com.talmedex.tingshushenqi.model.bean.ReviewBean;
import com.talmedex.tingshushenqi.ui.adapter2.BookReviewHolder;
import com.talmedex.tingshushenqi.ui.base.BaseRecyclerAdapter;

public class BookReviewAdapter extends BaseRecyclerAdapter<ReviewBean> {
    @Override
    protected ItemViewHolder<ReviewBean> createHolder(int viewType) {
        return new BookReviewHolder();
    }
}
