/*
 * Binds a book in a horizontal ranked list. In the "畅销排行" category, adapter positions 0–2 get
 * top-1, top-2 and top-3 badges. In "好评必听" a recommendation icon is shown. Cover, title and minor
 * category follow.
 */
package com.talmedex.tingshushenqi.ui.adapter2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.model.bean.BookBean;
import com.talmedex.tingshushenqi.ui.adapter.BaseItemViewHolder;
import com.talmedex.tingshushenqi.widget.CornerTransform;

public class HotRankHolder extends BaseItemViewHolder<BookBean> {

    private ImageView coverView;
    private TextView nameView;
    private TextView sortView;
    private ImageView rankingIcon;
    private ImageView recomIcon;

    @Override
    public void bindViews() {
        coverView = findView(R.id.book_cover);
        nameView = findView(R.id.book_name);
        sortView = findView(R.id.book_sort);
        rankingIcon = findView(R.id.book_ranking);
        recomIcon = findView(R.id.book_recom);
    }

    @Override
    public void bindData(BookBean bean, int position) {

        // Both category checks call equals on getCategory(), so a null category throws.
        if (bean.getCategory().equals("畅销排行")) {
            // The badge follows the book's adapter position in the list, not any rank field on the
            // bean. Position 3 and later hide it.
            switch (position) {
                case 0:
                    rankingIcon.setBackgroundResource(R.drawable.hot_top_1);
                    rankingIcon.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    rankingIcon.setBackgroundResource(R.drawable.hot_top_2);
                    rankingIcon.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    rankingIcon.setBackgroundResource(R.drawable.hot_top_3);
                    rankingIcon.setVisibility(View.VISIBLE);
                    break;
                // Every branch sets visibility explicitly, so a badge shown on an earlier bind of
                // this view does not linger.
                default:
                    rankingIcon.setVisibility(View.GONE);
                    break;
            }

        } else {
            rankingIcon.setVisibility(View.GONE);
        }

        if (bean.getCategory().equals("好评必听")) {
            recomIcon.setVisibility(View.VISIBLE);
        } else {
            recomIcon.setVisibility(View.GONE);
        }

        Glide.with(getContext())
                .load(bean.getCover())
                .apply(new RequestOptions().placeholder(R.drawable.ic_book_bg)
                        .error(R.drawable.ic_book_bg).centerCrop()
                        .transform(new CornerTransform(getContext(), 4)))
                .into(coverView);
        nameView.setText(bean.getTitle());
        sortView.setText(bean.getMinorCate());
    }

    @Override
    public void onAttach(int position) {
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.item_hot_horizontal;
    }
}
