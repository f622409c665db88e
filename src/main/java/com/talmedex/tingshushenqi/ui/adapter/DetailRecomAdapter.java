/*
 * Every createHolder call yields a fresh DetailRecomHolder, whatever the viewType, so all
 * RecommendBean items are drawn by that one holder type.
 */
package com.talmedex.tingshushenqi.ui.adapter;

import com.talmedex.tingshushenqi.model.bean.RecommendBean;
import com.talmedex.tingshushenqi.ui.adapter2.DetailRecomHolder;
import com.talmedex.tingshushenqi.ui.base.BaseRecyclerAdapter;

public class DetailRecomAdapter extends BaseRecyclerAdapter<RecommendBean> {
    @Override
    protected ItemViewHolder<RecommendBean> createHolder(int viewType) {
        return new DetailRecomHolder();
    }
}
