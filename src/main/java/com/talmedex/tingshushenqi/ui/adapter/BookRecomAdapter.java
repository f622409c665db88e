/*
 * Gives BaseRecyclerAdapter a new BookRecomHolder for each item view it asks for, whatever the
 * viewType, to show BookBean items.
 */
package com.talmedex.tingshushenqi.ui.adapter;

import com.talmedex.tingshushenqi.model.bean.BookBean;
import com.talmedex.tingshushenqi.ui.adapter2.BookRecomHolder;
import com.talmedex.tingshushenqi.ui.base.BaseRecyclerAdapter;

public class BookRecomAdapter extends BaseRecyclerAdapter<BookBean> {


    @Override
    protected ItemViewHolder<BookBean> createHolder(int viewType) {
        return new BookRecomHolder();
    }
}
