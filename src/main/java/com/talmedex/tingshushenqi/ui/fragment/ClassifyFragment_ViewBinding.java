/*
 * Binds ClassifyFragment's six @BindView fields to views found in the given root view and clears
 * them on unbind. Each id here matches the id on the corresponding field annotation, and unbind is
 * allowed only once.
 */
package com.talmedex.tingshushenqi.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.widget.MyRefreshLayout;

public class ClassifyFragment_ViewBinding implements Unbinder {
    private ClassifyFragment target;

    @UiThread
    public ClassifyFragment_ViewBinding(ClassifyFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not of the requested class, such
        // as MyRefreshLayout for mRefresh. So the fragment never receives a null or mistyped view
        // from this constructor.
        target.mSystemBar=Utils.findRequiredViewAsType(source,R.id.classify_system_bar,"field \'mSystemBar\'",RelativeLayout.class);
        target.mSearchBar=Utils.findRequiredViewAsType(source,R.id.classify_search_bar,"field \'mSearchBar\'",LinearLayout.class);
        target.mHistoryBtn=Utils.findRequiredViewAsType(source,R.id.search_history_btn,"field \'mHistoryBtn\'",RelativeLayout.class);
        target.mDownloadBtn=Utils.findRequiredViewAsType(source,R.id.search_download_btn,"field \'mDownloadBtn\'",RelativeLayout.class);
        target.mRefresh=Utils.findRequiredViewAsType(source,R.id.classify_refresh_layout,"field \'mRefresh\'",MyRefreshLayout.class);
        target.mClassifyBookRv=Utils.findRequiredViewAsType(source,R.id.classify_rv,"field \'mClassifyBookRv\'",RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if(this.target==null){
            throw new IllegalStateException("Bindings already cleared.");
        }else{
            ClassifyFragment target=this.target;
            // Nulling target first makes any later unbind throw. Nulling the fields lets the
            // fragment drop its references to the released views.
            this.target=null;
            target.mSystemBar=null;
            target.mSearchBar=null;
            target.mHistoryBtn=null;
            target.mDownloadBtn=null;
            target.mRefresh=null;
            target.mClassifyBookRv=null;
        }
    }
}
