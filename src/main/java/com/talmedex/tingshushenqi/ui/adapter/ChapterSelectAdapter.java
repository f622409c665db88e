/*
 * Lists plain String items, making a new ChapterSelectHolder on every createHolder call and
 * ignoring viewType.
 */
package com.talmedex.tingshushenqi.ui.adapter;

import com.talmedex.tingshushenqi.ui.adapter2.ChapterSelectHolder;
import com.talmedex.tingshushenqi.ui.base.BaseRecyclerAdapter;

public class ChapterSelectAdapter extends BaseRecyclerAdapter<String> {
    @Override
    protected ItemViewHolder<String> createHolder(int viewType) {
        return new ChapterSelectHolder();
    }
}
