/*
 * Binds a recommended book into a player-screen card. It shows the cover with center crop only,
 * with no placeholder, error image or corner transform, and the title. No click handling is set
 * here.
 */
package com.talmedex.tingshushenqi.ui.adapter2;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.model.bean.BookBean;
import com.talmedex.tingshushenqi.ui.adapter.BaseItemViewHolder;

public class PlayerRecomHolder extends BaseItemViewHolder<BookBean> {

    private ImageView coverView;
    private TextView nameView;

    @Override
    public void bindViews() {
        coverView = findView(R.id.book_cover);
        nameView = findView(R.id.book_name);
    }

    @Override
    public void bindData(BookBean bean, int position) {
        Glide.with(getContext())
                .load(bean.getCover())
                .apply(new RequestOptions().centerCrop())
                .into(coverView);
        nameView.setText(bean.getTitle());
    }

    @Override
    public void onAttach(int position) {
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.item_player_recom;
    }
}
