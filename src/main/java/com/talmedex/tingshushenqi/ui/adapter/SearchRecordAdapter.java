/*
 * Shows SearchRecordBean items; every createHolder call builds a fresh SearchRecordItemHolder and
 * ignores viewType, so all rows use that one holder type.
 */
package com.talmedex.tingshushenqi.ui.adapter;

import com.talmedex.tingshushenqi.model.bean.SearchRecordBean;
import com.talmedex.tingshushenqi.ui.adapter2.SearchRecordItemHolder;
import com.talmedex.tingshushenqi.ui.base.BaseRecyclerAdapter;

public class SearchRecordAdapter extends BaseRecyclerAdapter<SearchRecordBean> {
    @Override
    protected ItemViewHolder<SearchRecordBean> createHolder(int viewType) {
        return new SearchRecordItemHolder();
    }
}
