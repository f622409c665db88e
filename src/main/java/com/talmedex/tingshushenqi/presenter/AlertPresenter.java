/*
 * Binds an alert view to a Handler on the looper of the thread that creates the presenter; when
 * that handler gets message 2 and a view is attached, it calls showError, and the class has no
 * other behaviour.
 */
package com.talmedex.tingshushenqi.presenter;

import android.os.Handler;
import android.os.Message;

import com.talmedex.tingshushenqi.presenter.contract.AlertContract;
import com.talmedex.tingshushenqi.ui.base.BasePresenter;
import com.talmedex.tingshushenqi.utils.HttpClient;

public class AlertPresenter extends BasePresenter<AlertContract.AlertView>implements AlertContract.AlertPresenter{

    private HttpClient httpClient;



    //Handler 机制实现数据的更新
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (view!=null){
                if (msg.what==2){
                    view.showError();
                }

            }
        }
    };

}
