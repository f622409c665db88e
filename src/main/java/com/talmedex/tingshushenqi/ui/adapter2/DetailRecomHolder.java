/*
 * Shows a recommendation's name in the single text view of an item_detail_recom row; nothing else
 * is bound, no click is handled, and onAttach does nothing.
 */
package com.talmedex.tingshushenqi.ui.adapter2;

import android.widget.TextView;

import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.model.bean.RecommendBean;
import com.talmedex.tingshushenqi.ui.adapter.BaseItemViewHolder;

public class DetailRecomHolder extends BaseItemViewHolder<RecommendBean> {

    private TextView recomName;

    @Override
    protected int getLayoutRes() {
        return R.layout.item_detail_recom;
    }

    @Override
    public void bindViews() {
        recomName = findView(R.id.bookdetail_recom_name);
    }

    @Override
    public void bindData(RecommendBean recom, int position) {
        recomName.setText(recom.getName());
    }

    @Override
    public void onAttach(int position) {

    }
}
