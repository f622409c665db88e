/*
 * Each createHolder call returns a fresh PlayChapterHolder whatever the viewType, so every
 * ChapterBean row here is drawn by that one holder type.
 */
package com.talmedex.tingshushenqi.ui.adapter;

import com.talmedex.tingshushenqi.model.bean.ChapterBean;
import com.talmedex.tingshushenqi.ui.adapter2.PlayChapterHolder;
import com.talmedex.tingshushenqi.ui.base.BaseRecyclerAdapter;

public class PlayChapterAdapter extends BaseRecyclerAdapter<ChapterBean> {
    @Override
    protected ItemViewHolder<ChapterBean> createHolder(int viewType) {
        return new PlayChapterHolder();
    }
}
