/*
 * Builds a new DownloadRecordHolder on every createHolder call, whatever the viewType, so each
 * DownloadRecordBean row is drawn by that one holder type.
 */
package com.talmedex.tingshushenqi.ui.adapter;

import com.talmedex.tingshushenqi.model.bean.DownloadRecordBean;
import com.talmedex.tingshushenqi.ui.adapter2.DownloadRecordHolder;
import com.talmedex.tingshushenqi.ui.base.BaseRecyclerAdapter;

public class DownloadRecordAdapter extends BaseRecyclerAdapter<DownloadRecordBean> {
    @Override
    protected ItemViewHolder<DownloadRecordBean> createHolder(int viewType) {
        return new DownloadRecordHolder();
    }
}
