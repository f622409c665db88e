/*
 * Every createHolder call builds a new HotMenuHolder and ignores viewType, so each BookCategory
 * item in this list uses that holder type.
 */
package com.talmedex.tingshushenqi.ui.adapter;

import com.talmedex.tingshushenqi.model.bean.BookCategory;
import com.talmedex.tingshushenqi.ui.adapter2.HotMenuHolder;
import com.talmedex.tingshushenqi.ui.base.BaseRecyclerAdapter;

public class HotMenuAdapter extends BaseRecyclerAdapter<BookCategory> {
    @Override
    protected ItemViewHolder<BookCategory> createHolder(int viewType) {
        return new HotMenuHolder();
    }
}
