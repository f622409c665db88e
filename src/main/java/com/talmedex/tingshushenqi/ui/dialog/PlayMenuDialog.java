/*
 * Shows a bottom-anchored player menu with four share rows and five action rows. initData sizes
 * the window and fetches the UMShareAPI instance for the activity. initListeners builds one web
 * link with a title and description and wires every row. Share rows first check that the needed
 * client is installed and show a toast if it is not, then report the result through
 * ShareResultListener toasts. Action rows call the MenuListener when one is set and then close the
 * dialog.
 */
package com.talmedex.tingshushenqi.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.ui.base.BaseDialog;
import com.talmedex.tingshushenqi.utils.ToastHelper;

public class PlayMenuDialog extends BaseDialog{

    @BindView(R.id.menu_share_wechat_circle)
    LinearLayout mCircle;
    @BindView(R.id.menu_share_wechat)
    LinearLayout mWechat;
    @BindView(R.id.menu_share_qq)
    LinearLayout mQQ;
    @BindView(R.id.menu_share_qq_zone)
    LinearLayout mZone;
    @BindView(R.id.menu_download)
    LinearLayout mDownload;
    @BindView(R.id.menu_timing)
    LinearLayout mTiming;
    @BindView(R.id.menu_history)
    LinearLayout mHistory;
    @BindView(R.id.menu_bookdetail)
    LinearLayout mBookDetail;
    @BindView(R.id.menu_feedback)
    LinearLayout mFeedBack;
    @BindView(R.id.menu_close)
    RelativeLayout mCloseBtn;

    private UMShareAPI shareApi;
    /**
     * ShareAction is built from this activity, and UMShareAPI is fetched with it.
     */
    private Activity activity;
    /**
     * Optional. When it is null, the action rows only dismiss the dialog.
     */
    private MenuListener menuListener;

    public PlayMenuDialog(Activity activity) {
        super(activity, R.style.PlayDialogStyle);
        this.activity = activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_play_menu;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        this.configureWindow();
        // The click handlers read shareApi when tapped, so this must run before any share row is
        // used.
        this.shareApi = UMShareAPI.get(this.activity);
    }

    private void configureWindow() {
        Window window = this.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // One UMWeb holds the title and description and is shared by all four share rows.
        UMWeb web = new UMWeb("http://a.app.qq.com/o/simple.jsp?pkgname=com.talmedex.tingshushenqi");
        web.setTitle("听书有声免费小说");//标题
        web.setDescription("盗墓悬疑·宫斗·霸道总裁·村妹--精彩绝伦哟~");//描述
        mCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing to both WEIXIN and WEIXIN_CIRCLE depends on the WEIXIN client being
                // installed. Each share gets its own new ShareResultListener.
                if(!shareApi.isInstall(activity,SHARE_MEDIA.WEIXIN)){
                    ToastHelper.show("没有安装微信");
                }else{
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withMedia(web)
                            .setCallback(new ShareResultListener())
                            .share();
                }
            }
        });

        mWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!shareApi.isInstall(activity,SHARE_MEDIA.WEIXIN)){
                    ToastHelper.show("没有安装微信");
                }else{
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
                            .withMedia(web)
                            .setCallback(new ShareResultListener())
                            .share();
                }
            }
        });

        mQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!shareApi.isInstall(activity,SHARE_MEDIA.QQ)){
                    ToastHelper.show("没有安装QQ");
                }else{
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ)
                            .withMedia(web)
                            .setCallback(new ShareResultListener())
                            .share();
                }
            }
        });

        mZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // QZONE sharing uses the same QQ install check as the QQ row.
                if(!shareApi.isInstall(activity,SHARE_MEDIA.QQ)){
                    ToastHelper.show("没有安装QQ");
                }else{
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE)
                            .withMedia(web)
                            .setCallback(new ShareResultListener())
                            .share();
                }
            }
        });

        mDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each action row calls the listener only if one is set, but dismisses the dialog
                // every time.
                if(menuListener != null){
                    menuListener.onDownload();
                }
                dismiss();
            }
        });

        mTiming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(menuListener != null){
                    menuListener.onTiming();
                }
                dismiss();
            }
        });

        mHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(menuListener != null){
                    menuListener.onHistory();
                }
                dismiss();
            }
        });

        mBookDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(menuListener != null){
                    menuListener.onBookDetail();
                }
                dismiss();
            }
        });

        mFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(menuListener != null){
                    menuListener.onFeedback();
                }
                dismiss();
            }
        });

        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the menu without calling the listener.
                dismiss();
            }
        });
    }

    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }


    /**
     * 分享回调
     */
    class ShareResultListener implements UMShareListener{

        /**
         * Nothing is shown when sharing starts, and only the outcome produces a toast.
         */
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastHelper.show("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastHelper.show("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastHelper.show("分享取消");
        }
    }


    /**
     * Callbacks for the five action rows. Each one fires just before the dialog dismisses itself.
     */
    public interface MenuListener{
        void onDownload();
        void onTiming();
        void onHistory();
        void onBookDetail();
        void onFeedback();
    }
}
