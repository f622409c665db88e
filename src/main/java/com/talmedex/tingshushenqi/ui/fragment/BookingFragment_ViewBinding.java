/*
 * Connects the booking screen's views to BookingFragment fields and later releases them. The
 * constructor looks up eight views by id in the given root view and casts each to its field's
 * type. unbind clears the same eight fields, and it may run only once per binding object.
 */
package com.talmedex.tingshushenqi.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmedex.tingshushenqi.R;

public class BookingFragment_ViewBinding implements Unbinder {
    private BookingFragment target;

    @UiThread
    public BookingFragment_ViewBinding(BookingFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType throws when the id is missing from source or the view has another
        // type, and it names the field from the description string. A layout that no longer
        // matches these fields therefore fails at bind time, not on first use.
        target.mSystemBar=Utils.findRequiredViewAsType(source,R.id.booking_system_bar,"field \'mSystemBar\'",RelativeLayout.class);
        target.mDownloadBtn=Utils.findRequiredViewAsType(source,R.id.booking_download_btn,"field \'mDownloadBtn\'",LinearLayout.class);
        target.mHistoryBtn=Utils.findRequiredViewAsType(source,R.id.booking_history_btn,"field \'mHistoryBtn\'",LinearLayout.class);
        target.mSearchBtn=Utils.findRequiredViewAsType(source,R.id.booking_search_btn,"field \'mSearchBtn\'",LinearLayout.class);
        target.mMessageBtn=Utils.findRequiredViewAsType(source,R.id.booking_message_btn,"field \'mMessageBtn\'",LinearLayout.class);
        target.mCollectRv=Utils.findRequiredViewAsType(source,R.id.collect_rv,"field \'mCollectRv\'",RecyclerView.class);
        target.mAddRecord=Utils.findRequiredViewAsType(source,R.id.collect_nodata_ll,"field \'mAddRecord\'",LinearLayout.class);
        target.mAddBtn=Utils.findRequiredViewAsType(source,R.id.collect_to_add,"field \'mAddBtn\'",ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call finds target already null and throws. This works because this.target is
        // cleared before the fields, so the check cannot pass twice.
        if(this.target==null){
            throw new IllegalStateException("Bindings already cleared.");
        }else{
            BookingFragment target=this.target;
            this.target=null;
            target.mSystemBar=null;
            target.mDownloadBtn=null;
            target.mHistoryBtn=null;
            target.mSearchBtn=null;
            target.mMessageBtn=null;
            target.mCollectRv=null;
            target.mAddRecord=null;
            target.mAddBtn=null;
        }
    }
}
