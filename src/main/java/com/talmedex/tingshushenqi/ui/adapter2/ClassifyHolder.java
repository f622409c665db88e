/*
 * Fills a category row with the category name, plus a cover drawable and a short tag line chosen
 * by exact match on that name. Any name outside the fixed set falls through to a generic icon and
 * the 其他 tag.
 */
package com.talmedex.tingshushenqi.ui.adapter2;

import android.widget.ImageView;
import android.widget.TextView;

import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.model.bean.BookCategory;
import com.talmedex.tingshushenqi.ui.adapter.BaseItemViewHolder;

public class ClassifyHolder extends BaseItemViewHolder<BookCategory> {
    
    private TextView nameText;
    private ImageView coverImage;
    private TextView introText;

    @Override
    protected int getLayoutRes() {
        return R.layout.item_classify_content;
    }

    @Override
    public void bindViews() {
        nameText = findView(R.id.classify_name);
        coverImage = findView(R.id.classify_cover);
        introText = findView(R.id.classify_intro);
    }

    @Override
    public void bindData(BookCategory category, int position) {
        // The name is set before the branch chain, so it shows even for categories that have no
        // dedicated icon.
        nameText.setText(category.getName());
        // Matching calls equals on the full name, so the name must be non-null. Any spelling or
        // spacing difference, such as a trailing space, lands in the final else branch. The cover
        // is set as the view's background, not as its image source.
        if(category.getName().equals("现代言情")){
            coverImage.setBackgroundResource(R.drawable.classify_modern_romance_ic);
            introText.setText("总裁 / 虐恋 / 复仇");
        } else if(category.getName().equals("恐怖灵异")){
            coverImage.setBackgroundResource(R.drawable.classify_horror_ic);
            introText.setText("东方玄幻 / 异界大陆");
        } else if(category.getName().equals("都市生活")){
            coverImage.setBackgroundResource(R.drawable.classify_urban_life_ic);
            introText.setText("生活 / 爱恨情仇");
        } else if(category.getName().equals("玄幻奇幻")){
            coverImage.setBackgroundResource(R.drawable.classify_fantasy_ic);
            introText.setText("东方玄幻 / 异界大陆");
        } else if(category.getName().equals("古代言情")){
            coverImage.setBackgroundResource(R.drawable.classify_ancient_romance);
            introText.setText("待嫁 / 重生 / 宫廷");
        } else if(category.getName().equals("历史幻想")){
            coverImage.setBackgroundResource(R.drawable.classify_istorical_fantasy_ic);
            introText.setText("架空历史 / 两宋元明");
        } else if(category.getName().equals("官场商战")){
            coverImage.setBackgroundResource(R.drawable.classify_business_war);
            introText.setText("正义 / 尔虞我诈 ");
        } else if(category.getName().equals("悬疑探险")){
            coverImage.setBackgroundResource(R.drawable.classify_suspense_adventure_ic);
            introText.setText("都市异闻 / 古墓探险");
        } else if(category.getName().equals("武侠仙侠")){
            coverImage.setBackgroundResource(R.drawable.classify_swordsman_ic);
            introText.setText("现代修身 / 奇幻修真");
        } else if(category.getName().equals("穿越架空")){
            coverImage.setBackgroundResource(R.drawable.classify_crossing_overhead_ic);
            introText.setText("冰山王爷 / 破镜重圆");
        } else if(category.getName().equals("刑侦推理")){
            coverImage.setBackgroundResource(R.drawable.classify_reasoning_ic);
            introText.setText("特案组 / 推理");
        } else{
            // Every name not listed above, including an empty one, gets this generic icon and tag.
            coverImage.setBackgroundResource(R.drawable.classify_normal_ic);
            introText.setText("其他");
        }
    }

    @Override
    public void onAttach(int position) {

    }
}
