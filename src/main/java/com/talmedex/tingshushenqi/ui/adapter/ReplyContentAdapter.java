/*
 * Returns a new ReplyContentHolder from every createHolder call, ignoring viewType;
 * BookReviewHolder uses this adapter for the replies nested under a review.
 */
package com.talmedex.tingshushenqi.ui.adapter;

import com.talmedex.tingshushenqi.model.bean.ReplyBean;
import com.talmedex.tingshushenqi.ui.adapter2.ReplyContentHolder;
import com.talmedex.tingshushenqi.ui.base.BaseRecyclerAdapter;

public class ReplyContentAdapter extends BaseRecyclerAdapter<ReplyBean> {
    @Override
    protected ItemViewHolder<ReplyBean> createHolder(int viewType) {
        return new ReplyContentHolder();
    }
}
