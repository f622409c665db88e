/*
 * Treats the TabLayout's first child as the strip holding the tab views and sets the left and
 * right margins of every tab, converting the dp values to px.
 */
package com.talmedex.tingshushenqi.widget;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talmedex.tingshushenqi.utils.DisplayUtil;

/**
 * Narrows a TabLayout's indicator by giving each tab side margins.
 */
public class TabLayoutUtils {

    public static void setIndicator(TabLayout tabs, int leftDp, int rightDp) {
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
            params.leftMargin = DisplayUtil.dp2px(leftDp);
            params.rightMargin = DisplayUtil.dp2px(rightDp);
            // Setting the params back requests a new layout so the margins take effect.
            tab.setLayoutParams(params);
        }
    }
}
