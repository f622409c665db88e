/*
 * Fills one row of saved searches: bindViews finds the single text view, bindData puts the
 * record's search text in it, and onAttach does nothing.
 */
package com.talmedex.tingshushenqi.ui.adapter2;

import android.widget.TextView;

import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.model.bean.SearchRecordBean;
import com.talmedex.tingshushenqi.ui.adapter.BaseItemViewHolder;

/**
 * Describe :搜索记录条目
 */
public class SearchRecordItemHolder extends BaseItemViewHolder<SearchRecordBean> {

    private TextView nameText;

    @Override
    protected int getLayoutRes() {
        return R.layout.item_search_record;
    }

    @Override
    public void bindViews() {
        nameText= findView(R.id.search_name);
    }

    @Override
    public void bindData(SearchRecordBean element, int position) {
        nameText.setText(element.getSearchContent());
    }

    @Override
    public void onAttach(int position) {

    }
}
