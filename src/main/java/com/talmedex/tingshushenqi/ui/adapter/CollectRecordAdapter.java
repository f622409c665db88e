/*
 * Displays CollectRecordBean items; createHolder ignores viewType and returns a new
 * CollectRecordHolder each time, so all rows share one holder type.
 */
package com.talmedex.tingshushenqi.ui.adapter;

import com.talmedex.tingshushenqi.model.bean.CollectRecordBean;
import com.talmedex.tingshushenqi.ui.adapter2.CollectRecordHolder;
import com.talmedex.tingshushenqi.ui.base.BaseRecyclerAdapter;

public class CollectRecordAdapter extends BaseRecyclerAdapter<CollectRecordBean> {
    @Override
    protected ItemViewHolder<CollectRecordBean> createHolder(int viewType) {
        return new CollectRecordHolder();
    }
}
