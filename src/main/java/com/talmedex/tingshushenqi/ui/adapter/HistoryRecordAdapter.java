/*
 * Returns a fresh HistoryRecordHolder from each createHolder call with viewType ignored, so every
 * HistoryRecordBean item is drawn by that one holder type.
 */
package com.talmedex.tingshushenqi.ui.adapter;

import com.talmedex.tingshushenqi.model.bean.HistoryRecordBean;
import com.talmedex.tingshushenqi.ui.adapter2.HistoryRecordHolder;
import com.talmedex.tingshushenqi.ui.base.BaseRecyclerAdapter;

public class HistoryRecordAdapter extends BaseRecyclerAdapter<HistoryRecordBean> {
    @Override
    protected ItemViewHolder<HistoryRecordBean> createHolder(int viewType) {
        return new HistoryRecordHolder();
    }
}
