/*
 * Holds an HttpClient field and a handler that shows the view's error state for code 2. No code in
 * this class posts a message or sends a request.
 */
package com.talmedex.tingshushenqi.presenter;

import android.os.Handler;
import android.os.Message;

import com.talmedex.tingshushenqi.presenter.contract.BulkPurchaseContract;
import com.talmedex.tingshushenqi.ui.base.BasePresenter;
import com.talmedex.tingshushenqi.utils.HttpClient;

public class MessagePresenter extends BasePresenter<BulkPurchaseContract.View>
        implements BulkPurchaseContract.Presenter {

    private HttpClient client;
    /**
     * Bound to the Looper of the thread that creates the presenter, and ignores messages while
     * view is null.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (view != null) {
                if (msg.what == 2) {
                    view.showError();
                }
            }
        }
    };
}
