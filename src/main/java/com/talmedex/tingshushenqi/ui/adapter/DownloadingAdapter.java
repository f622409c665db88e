/*
 * Shows DownloadTask items; each createHolder call returns a new DownloadingHolder and ignores
 * viewType, so all rows use one holder type.
 */
package com.talmedex.tingshushenqi.ui.adapter;

import com.talmedex.tingshushenqi.model.bean.DownloadTask;
import com.talmedex.tingshushenqi.ui.adapter2.DownloadingHolder;
import com.talmedex.tingshushenqi.ui.base.BaseRecyclerAdapter;

public class DownloadingAdapter extends BaseRecyclerAdapter<DownloadTask> {
    @Override
    protected ItemViewHolder<DownloadTask> createHolder(int viewType) {
        return new DownloadingHolder();
    }
}
