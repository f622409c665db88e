/*
 * Fills one row of a ranking list. bindViews looks up six views in item_ranking_list, and bindData
 * then fills them for each book: a 1-based rank number coloured by position, a rounded cover
 * image, the title, a short intro, the follower count with 万 appended, and the minor category.
 */
package com.talmedex.tingshushenqi.ui.adapter2;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.model.bean.BookBean;
import com.talmedex.tingshushenqi.ui.adapter.BaseItemViewHolder;
import com.talmedex.tingshushenqi.widget.CornerTransform;

/**
 * Describe :排行榜书籍条目
 */
public class RankingBookItemHolder extends BaseItemViewHolder<BookBean> {

    private TextView rankText;
    private ImageView coverImage;
    private TextView nameText;
    private TextView contentText;
    private TextView playNumText;
    private TextView minorText;

    @Override
    protected int getLayoutRes() {
        return R.layout.item_ranking_list;
    }

    @Override
    public void bindViews() {
        rankText = findView(R.id.book_num);
        coverImage= findView(R.id.book_cover);
        nameText= findView(R.id.book_name);
        contentText= findView(R.id.book_content);
        playNumText= findView(R.id.book_play_num);
        minorText=findView(R.id.book_minor);
    }

    @Override
    public void bindData(BookBean element, int position) {
        //设置Rank
        int rank=position+1;
        // The first three positions each get their own colour and every later position shares one.
        // Every branch sets a colour, so no row keeps the colour from an earlier bind.
        if (position==0){
            rankText.setTextColor(Color.parseColor("#FA481B"));
        }else if (position==1){
            rankText.setTextColor(Color.parseColor("#FFA000"));
        }else if (position==2){
            rankText.setTextColor(Color.parseColor("#62C946"));
        }else {
            rankText.setTextColor(Color.parseColor("#B4B4B4"));
        }
        rankText.setText(""+rank);
        //设置封面
        Glide.with(getContext())
                .load(element.getCover())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_book_bg)
                        .error(R.drawable.ic_book_bg)
                        .centerCrop()
                .transform(new CornerTransform(getContext(),4)))
                .into(coverImage);
        nameText.setText(element.getTitle());
        contentText.setText(element.getShortIntro());
        // The follower value is shown with 万 appended, e.g. "12" becomes "12万".
        playNumText.setText(element.getLatelyFollower()+"万");
        minorText.setText(element.getMinorCate());
    }

    @Override
    public void onAttach(int position) {

    }
}
