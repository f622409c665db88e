/*
 * Offers a bottom sheet with four share targets: WeChat Moments, WeChat friends, QQ friends and QQ
 * Zone. initData pins the window to the bottom and gets the Umeng UMShareAPI for the activity.
 * initListeners builds one web-link share payload with a title and description. It then gives each
 * row a handler that first checks the needed app is installed, showing a toast if not, and
 * otherwise starts a ShareAction. A fresh ShareResultListener reports success, failure or
 * cancellation of that share as a toast.
 */
package com.talmedex.tingshushenqi.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.ui.base.BaseDialog;
import com.talmedex.tingshushenqi.utils.ToastHelper;

public class ShareDialog extends BaseDialog {

    @BindView(R.id.share_wechat_circle)
    LinearLayout mShareCircle;
    @BindView(R.id.share_wechat)
    LinearLayout mShareWechat;
    @BindView(R.id.share_qq)
    LinearLayout mShareQQ;
    @BindView(R.id.share_qq_zone)
    LinearLayout mShareZone;

    /**
     * Kept because UMShareAPI.get, isInstall and the ShareAction constructor here are all given
     * this Activity. That is also why the constructor takes an Activity rather than any Context.
     */
    private Activity activity;
    /**
     * Null until initData runs. Every click handler calls isInstall on it.
     */
    private UMShareAPI shareApi;

    public ShareDialog(Activity activity) {
        super(activity, R.style.PlayDialogStyle);
        this.activity = activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_share;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setupWindow();
        //分享的实例对象
        shareApi = UMShareAPI.get(activity);
    }

    /**
     * Same window setup as PlaySpeedDialog: full screen width, height fitted to content, anchored
     * at the bottom. setAttributes applies the edited params.
     */
    private void setupWindow() {
        // 指定 dialog 的样式
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        //宽度，高度，Dialog 将位于屏幕底部
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        //分享的内容
        UMWeb share = new UMWeb("http://a.app.qq.com/o/simple.jsp?pkgname=com.talmedex.tingshushenqi");
        share.setTitle("听书有声免费小说");
        share.setDescription("盗墓悬疑·宫斗·霸道总裁·村妹--精彩绝伦哟~");

        //朋友圈
        mShareCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //需要安装微信才能分享
                if (!shareApi.isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                    ToastHelper.show("没有安装微信");
                } else {
                    // share() only starts the share; the outcome arrives later through the
                    // ShareResultListener passed to setCallback.
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withMedia(share)
                            .setCallback(new ShareResultListener())
                            .share();
                }
            }
        });

        //微信好友
        mShareWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //需要安装微信才能分享
                if (!shareApi.isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                    ToastHelper.show("没有安装微信");
                } else {
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
                            .withMedia(share)
                            .setCallback(new ShareResultListener())
                            .share();
                }
            }
        });

        //QQ好友
        mShareQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //需要安装QQ才能分享
                if (!shareApi.isInstall(activity, SHARE_MEDIA.QQ)) {
                    ToastHelper.show("没有安装QQ");
                } else {
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ)
                            .withMedia(share)
                            .setCallback(new ShareResultListener())
                            .share();
                }
            }
        });

        //QQ空间
        mShareZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // QQ Zone is gated on the QQ app being installed, the same check as the QQ friends
                // row.
                if (!shareApi.isInstall(activity, SHARE_MEDIA.QQ)) {
                    ToastHelper.show("没有安装QQ");
                } else {
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE)
                            .withMedia(share)
                            .setCallback(new ShareResultListener())
                            .share();
                }
            }
        });
    }

    //分享结果回调
    class ShareResultListener implements UMShareListener {

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastHelper.show("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // String.valueOf turns a null exception message into the text "null" before it is
            // logged.
            Log.e("分享失败", String.valueOf(t.getMessage()));
            ToastHelper.show("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastHelper.show("分享取消");
        }
    }
}
