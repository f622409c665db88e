/*
 * Binds one hot-page menu entry. The ranking icon appears only when the name is exactly "排行榜".
 * Entries of type 1 or 2 hide the text and show only the change icon, with a different drawable
 * for each type. Any other type shows the text and hides the icon.
 */
package com.talmedex.tingshushenqi.ui.adapter2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.model.bean.BookCategory;
import com.talmedex.tingshushenqi.ui.adapter.BaseItemViewHolder;

public class HotMenuHolder extends BaseItemViewHolder<BookCategory> {

    ImageView rankingIcon;
    TextView menuText;
    ImageView changeIcon;

    @Override
    public void bindViews() {
        rankingIcon = findView(R.id.hot_menu_ranking_ic);
        menuText = findView(R.id.hot_menu_tv);
        changeIcon = findView(R.id.hot_menu_change_ic);
    }

    @Override
    public void bindData(BookCategory category, int position) {
        // equals is called on getName(), so a category with a null name throws here.
        if (category.getName().equals("排行榜")) {
            rankingIcon.setVisibility(View.VISIBLE);
        } else {
            rankingIcon.setVisibility(View.GONE);
        }

        // The text is set even for icon-only types and is then hidden below.
        menuText.setText(category.getName());
        // type 1 shows the expand icon, type 2 the collapse icon
        if (category.getType() == 1) {
            menuText.setVisibility(View.GONE);
            changeIcon.setVisibility(View.VISIBLE);
            changeIcon.setBackgroundResource(R.drawable.hotpage_show_menu);
        } else if (category.getType() == 2) {
            menuText.setVisibility(View.GONE);
            changeIcon.setVisibility(View.VISIBLE);
            changeIcon.setBackgroundResource(R.drawable.hotpage_hide_menu);
        } else {
            menuText.setVisibility(View.VISIBLE);
            changeIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(int position) {
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.item_hotpage_menu;
    }
}
