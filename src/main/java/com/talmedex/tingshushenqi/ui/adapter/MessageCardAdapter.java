/*
 * Displays NoticeBean items, creating a new MessageCardHolder on every createHolder call and
 * ignoring viewType, so all rows share one holder type.
 */
package com.talmedex.tingshushenqi.ui.adapter;

import com.talmedex.tingshushenqi.model.bean.NoticeBean;
import com.talmedex.tingshushenqi.ui.adapter2.MessageCardHolder;
import com.talmedex.tingshushenqi.ui.base.BaseRecyclerAdapter;

public class MessageCardAdapter extends BaseRecyclerAdapter<NoticeBean> {
    @Override
    protected ItemViewHolder<NoticeBean> createHolder(int viewType) {
        return new MessageCardHolder();
    }
}
