/*
 * Binds a plain string into the single name view of an item_chapter_select row; it keeps no other
 * state, handles no clicks, and onAttach does nothing.
 */
package com.talmedex.tingshushenqi.ui.adapter2;

import android.widget.TextView;

import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.ui.adapter.BaseItemViewHolder;

public class ChapterSelectHolder extends BaseItemViewHolder<String> {

    private TextView nameText;

    @Override
    protected int getLayoutRes() {
        return R.layout.item_chapter_select;
    }

    @Override
    public void bindViews() {
        nameText = findView(R.id.pop_select_name);
    }

    @Override
    public void bindData(String s, int position) {
        nameText.setText(s);
    }

    @Override
    public void onAttach(int position) {

    }
}
