/*
 * Binds the six views SearchActivity declares with @BindView to its fields from the layout, and
 * nulls them on unbind. The one-argument constructor searches the activity's decor view. Clearing
 * target makes a second unbind throw.
 */
package com.talmedex.tingshushenqi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmedex.tingshushenqi.R;

import me.gujun.android.taggroup.TagGroup;

public class SearchActivity_ViewBinding implements Unbinder {
    private SearchActivity target;

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target, View source) {
        this.target = target;

        // Both buttons are TextViews here, so the layout must give these ids TextView types or the
        // lookup throws, naming the field.
        target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.search_back_btn, "field 'mBackBtn'", TextView.class);
        target.mChangeBtn = Utils.findRequiredViewAsType(source, R.id.search_change_word, "field 'mChangeBtn'", TextView.class);
        target.mSearchET = Utils.findRequiredViewAsType(source, R.id.search_input_et, "field 'mSearchET'", EditText.class);
        target.mTagGroup = Utils.findRequiredViewAsType(source, R.id.search_tag_group, "field 'mTagGroup'", TagGroup.class);
        target.mDelRecordBtn = Utils.findRequiredViewAsType(source, R.id.search_del_record, "field 'mDelRecordBtn'", ImageView.class);
        target.mHistoryRv = Utils.findRequiredViewAsType(source, R.id.search_history, "field 'mHistoryRv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchActivity target = this.target;
        // A repeated unbind fails here instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBackBtn = null;
        target.mChangeBtn = null;
        target.mSearchET = null;
        target.mTagGroup = null;
        target.mDelRecordBtn = null;
        target.mHistoryRv = null;
    }
}
