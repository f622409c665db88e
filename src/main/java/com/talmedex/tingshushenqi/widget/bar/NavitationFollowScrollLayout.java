package com.talmedex.tingshushenqi.widget.bar;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.talmedex.tingshushenqi.utils.DisplayUtil;

/**
 * The book detail page's tab strip: a NavitationLayout set up in one call, with its indicator
 * width in px and the strip's padding in dp.
 */
public class NavitationFollowScrollLayout extends NavitationLayout {

    public NavitationFollowScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(Context context, String[] titles, ViewPager viewPager, int unselectColor,
                             int selectColor, int unselectSize, int selectSize, int tabPadding,
                             boolean equalWidth, int navLineColor, int paddingLeft, int paddingTop,
                             int paddingRight, int navLineWidthPx) {
        setPadding(DisplayUtil.dp2px(paddingLeft), DisplayUtil.dp2px(paddingTop), DisplayUtil.dp2px(paddingRight), 0);
        bindPager(context, titles, viewPager, unselectColor, selectColor, unselectSize, selectSize,
                tabPadding, equalWidth, navLineWidthPx);
        setColor(context, 2, navLineColor);
    }

    /**
     * which 1 colours the bottom divider (1dp high), 2 the indicator.
     */
    public void setColor(Context context, int which, int color) {
        if (which == 1) {
            setBgLine(context, 1, color);
        } else if (which == 2) {
            getNavLine().setBackgroundColor(ContextCompat.getColor(context, color));
        }
    }
}
