/*
 * Shows ChapterBean items through a new ChapterPlaylistHolder made on each createHolder call, with
 * viewType ignored, so all rows share one holder type.
 */
package com.talmedex.tingshushenqi.ui.adapter;

import com.talmedex.tingshushenqi.model.bean.ChapterBean;
import com.talmedex.tingshushenqi.ui.adapter2.ChapterPlaylistHolder;
import com.talmedex.tingshushenqi.ui.base.BaseRecyclerAdapter;

public class ChapterPlaylistAdapter extends BaseRecyclerAdapter<ChapterBean> {
    @Override
    protected ItemViewHolder<ChapterBean> createHolder(int viewType) {
        return new ChapterPlaylistHolder();
    }
}
