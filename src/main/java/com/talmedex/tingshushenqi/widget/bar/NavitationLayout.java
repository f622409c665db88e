/*
 * Holds three children in a FrameLayout: a row of title TextViews, a full-width bottom divider,
 * and a 2dp indicator at the bottom. bindPager fills the row and hooks the pager. Page scrolls
 * slide the indicator between title centres, and page selection restyles the titles. A layout
 * listener on the row places the indicator once titles have their positions, which they lack when
 * bindPager runs.
 */
package com.talmedex.tingshushenqi.widget.bar;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmedex.tingshushenqi.utils.DisplayUtil;

/**
 * Tab strip for a ViewPager: one title per page (tap to open it), the current title in the
 * selected colour and size, and an indicator line under it that follows the pager's scroll.
 * Titles share the width equally or wrap their text with tabPadding on each side. Colours are
 * resource ids, sizes sp, lengths dp unless named px.
 */
public class NavitationLayout extends FrameLayout {
    private final LinearLayout titleRow;
    private final View bgLine;
    private final View navLine;
    private TextView[] titleViews = new TextView[0];
    private ViewPager viewPager;
    private int unselectColor;
    private int selectColor;
    private int unselectSize;
    private int selectSize;

    public NavitationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleRow = new LinearLayout(context);
        addView(titleRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        bgLine = new View(context);
        // A height of 0 hides the divider until setBgLine gives it one.
        addView(bgLine, new LayoutParams(LayoutParams.MATCH_PARENT, 0, Gravity.BOTTOM));
        navLine = new View(context);
        addView(navLine, new LayoutParams(0, DisplayUtil.dp2px(2), Gravity.BOTTOM));
        // Runs after each layout of the row, including the first one after bindPager, when the
        // title positions become known. Offset 0 puts the indicator under the current title.
        titleRow.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            if (viewPager != null) {
                moveNavLine(viewPager.getCurrentItem(), 0);
            }
        });
    }

    public void setViewPager(Context context, String[] titles, ViewPager viewPager, int unselectColor,
                             int selectColor, int unselectSize, int selectSize, int tabPadding,
                             int navLineWidth, boolean equalWidth) {
        // This entry takes the indicator width in dp and converts it. The subclass passes a px
        // width straight through.
        bindPager(context, titles, viewPager, unselectColor, selectColor, unselectSize, selectSize,
                tabPadding, equalWidth, DisplayUtil.dp2px(navLineWidth));
    }

    /**
     * The indicator: its height, colour and distance from the bottom.
     */
    public void setNavLine(Context context, int height, int color, int bottomMargin) {
        LayoutParams params = (LayoutParams) navLine.getLayoutParams();
        params.height = DisplayUtil.dp2px(height);
        params.bottomMargin = DisplayUtil.dp2px(bottomMargin);
        navLine.setLayoutParams(params);
        navLine.setBackgroundColor(ContextCompat.getColor(context, color));
    }

    /**
     * The divider along the whole bottom edge.
     */
    public void setBgLine(Context context, int height, int color) {
        // The params are changed in place, so requestLayout is needed for the new height to apply.
        bgLine.getLayoutParams().height = DisplayUtil.dp2px(height);
        bgLine.setBackgroundColor(ContextCompat.getColor(context, color));
        bgLine.requestLayout();
    }

    View getNavLine() {
        return navLine;
    }

    void bindPager(Context context, String[] titles, ViewPager viewPager, int unselectColor, int selectColor,
                   int unselectSize, int selectSize, int tabPadding, boolean equalWidth, int navLineWidthPx) {
        this.unselectColor = ContextCompat.getColor(context, unselectColor);
        this.selectColor = ContextCompat.getColor(context, selectColor);
        this.unselectSize = unselectSize;
        this.selectSize = selectSize;
        this.viewPager = viewPager;
        navLine.getLayoutParams().width = navLineWidthPx;
        titleRow.setGravity(Gravity.CENTER);
        titleRow.removeAllViews();
        titleViews = new TextView[titles.length];
        for (int i = 0; i < titles.length; i++) {
            TextView title = new TextView(context);
            title.setText(titles[i]);
            title.setGravity(Gravity.CENTER);
            // With equal width, width 0 and weight 1 split the row evenly and padding is dropped.
            // Otherwise each title wraps its text plus tabPadding dp on each side.
            int padding = equalWidth ? 0 : DisplayUtil.dp2px(tabPadding);
            title.setPadding(padding, 0, padding, 0);
            final int page = i;
            title.setOnClickListener(v -> viewPager.setCurrentItem(page));
            titleRow.addView(title, new LinearLayout.LayoutParams(equalWidth ? 0 : LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT, equalWidth ? 1 : 0));
            titleViews[i] = title;
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                moveNavLine(position, offset);
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Styles the titles for the pager's current page right away, since onPageSelected fires
        // only on later changes.
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < titleViews.length; i++) {
            titleViews[i].setTextColor(i == position ? selectColor : unselectColor);
            titleViews[i].setTextSize(i == position ? selectSize : unselectSize);
        }
    }

    private void moveNavLine(int position, float offset) {
        if (position >= titleViews.length) {
            return;
        }
        float center = centerOf(position);
        if (position + 1 < titleViews.length) {
            // Interpolates from this title's centre toward the next by the scroll offset. For
            // example, centres 60 and 180 with offset 0.25 give 60 + 120 * 0.25 = 90. On the last
            // title there is no next one, so the indicator stays at its centre.
            center += (centerOf(position + 1) - center) * offset;
        }
        // Subtracting half the indicator width centres it on that point; a 40px indicator at
        // centre 90 sits at x = 70.
        navLine.setTranslationX(center - navLine.getLayoutParams().width / 2f);
    }

    private float centerOf(int position) {
        TextView title = titleViews[position];
        // Position is relative to the row. The row and the indicator both start at this layout's
        // left padding, so no offset is added.
        return title.getLeft() + title.getWidth() / 2f;
    }
}
