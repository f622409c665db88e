/*
 * Shows the user's profile area: the logged-in name and level, plus entries for login, feedback,
 * settings, logout and recommending the app. initData makes the status bar transparent, sizes the
 * spacer under it and fetches the UserManager singleton. initListener wires the clicks. onResume
 * and logout call refreshUserInfo, so the labels follow the current login state. Most taps are
 * throttled through ClickUtils and reported to Umeng analytics under the event "Mind" with a
 * "type" value. The recommend entry opens a Umeng share board.
 */
package com.talmedex.tingshushenqi.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.model.store.UserManager;
import com.talmedex.tingshushenqi.ui.activity.FeedbackActivity;
import com.talmedex.tingshushenqi.ui.activity.LoginActivity;
import com.talmedex.tingshushenqi.ui.activity.SettingActivity;
import com.talmedex.tingshushenqi.ui.base.BaseFragment;
import com.talmedex.tingshushenqi.utils.ClickUtils;
import com.talmedex.tingshushenqi.utils.StatusBarUtils;
import com.talmedex.tingshushenqi.utils.ToastHelper;

import java.util.HashMap;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.mine_system_bar)
    RelativeLayout mSystemBar;
    @BindView(R.id.user_login_ll)
    LinearLayout mUserLogin;
    @BindView(R.id.user_head_iv)
    ImageView mUserHeadIv;
    @BindView(R.id.user_name_tv)
    TextView mUserNameTv;
    @BindView(R.id.user_level_rl)
    RelativeLayout mUserLevelRl;
    @BindView(R.id.user_level_tv)
    TextView mUserLevelTv;
    @BindView(R.id.user_autograph_tv)
    TextView mUserAutographTv;
    @BindView(R.id.user_personal_center)
    LinearLayout mPersonalCenter;
    @BindView(R.id.user_recom_to_friend)
    RelativeLayout mRecomToFriend;
    @BindView(R.id.user_feedback)
    RelativeLayout mFeedback;
    @BindView(R.id.user_setting)
    RelativeLayout mSetting;
    @BindView(R.id.user_exit_login)
    RelativeLayout mExitLogin;

    /**
     * Set in initData. Every click handler and refreshUserInfo read it, so they rely on initData
     * having run first.
     */
    private UserManager userManager;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        StatusBarUtils.setTransparent(getActivity());
        // Gives the placeholder bar the status bar's height, so content drawn under the
        // transparent status bar starts below it.
        mSystemBar.getLayoutParams().height = getStatusBarHeight();
        userManager = UserManager.getInstance();
    }

    @Override protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
    }

    @Override protected void initListener() {
        super.initListener();
        mUserLogin.setOnClickListener(this);
        mFeedback.setOnClickListener(this);
        mSetting.setOnClickListener(this);
        mExitLogin.setOnClickListener(this);
        mPersonalCenter.setOnClickListener(this);
        // The recommend entry has its own listener instead of the shared onClick, and it is not
        // throttled by ClickUtils.
        mRecomToFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user gets a toast and the login screen instead of the share board.
                // No analytics event is sent on this path.
                if (!userManager.isLogin()) {
                    ToastHelper.show("请先登录");
                    LoginActivity.launch(getContext());
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "推荐给好友");
                    MobclickAgent.onEvent(getContext(), "Mind", map);

                    // Called when a platform on the board is picked. A null platform does nothing.
                    ShareBoardlistener shareBoardListener = new ShareBoardlistener() {
                        @Override
                        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                            if (share_media != null) {
                                UMWeb web = new UMWeb("http://a.app.qq.com/o/simple.jsp?pkgname=com.talmedex.tingshushenqi"); //资源链接
                                // The WeChat moments target gets only a title. Every other
                                // platform also gets a description. Both paths share the same link
                                // and a new ShareCallback.
                                if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                    web.setTitle("听书有声免费小说"); //标题
                                    new ShareAction(getActivity()).setPlatform(share_media).setCallback(new ShareCallback())
                                            .withMedia(web).share();
                                } else {
                                    web.setTitle("听书有声免费小说");
                                    web.setDescription("盗墓悬疑·宫斗·霸道总裁·村妹--精彩绝伦哟~");
                                    new ShareAction(getActivity()).setPlatform(share_media).setCallback(new ShareCallback())
                                            .withMedia(web).share();
                                }
                            }
                        }
                    };
                    // The board lists three platforms, WeChat, WeChat moments and QQ, and sends
                    // the pick to the listener above.
                    new ShareAction(getActivity())
                            .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ)
                            .setShareboardclickCallback(shareBoardListener)
                            .open();
                }
            }
        });
    }

    /**
     * Shared handler for the login, feedback, settings and logout entries, chosen by view id.
     * mPersonalCenter is registered too, but its id reaches default and does nothing.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_login_ll:
                // Login opens only when the tap is not a fast repeat and no one is logged in. The
                // event is logged only when the screen actually opens.
                if (!ClickUtils.isFastClick(1000) && !userManager.isLogin()) {
                    LoginActivity.launch(getContext());

                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "登录");
                    MobclickAgent.onEvent(getContext(), "Mind", map);
                }
                break;
            case R.id.user_feedback:
                if (!ClickUtils.isFastClick(1000)) {
                    FeedbackActivity.start(getActivity());

                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "帮助与反馈");
                    MobclickAgent.onEvent(getContext(), "Mind", map);
                }
                break;
            case R.id.user_setting:
                if (!ClickUtils.isFastClick(1000)) {
                    SettingActivity.start(getActivity());

                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "设置");
                    MobclickAgent.onEvent(getContext(), "Mind", map);
                }
                break;
            case R.id.user_exit_login:
                if (!ClickUtils.isFastClick(1000)) {
                    // Clears the stored login and refreshes at once. onResume is not called again
                    // while this screen stays in front, so without the refresh the old name would
                    // remain.
                    userManager.clearLoginInfo();
                    refreshUserInfo();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Refreshes on every return, for example after the login screen closes, so a new login shows
     * up.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo();
    }

    /**
     * Switches between two states. Logged in: name and level are shown, the signature line is
     * hidden and logout is visible. Logged out: the name view shows a login prompt, the signature
     * line shows, and level and logout are hidden. The personal center entry is gone in both
     * states.
     */
    public void refreshUserInfo() {
        if (userManager.isLogin()) {
            mUserNameTv.setText(userManager.getUserName());
            // Concatenating with a string makes the argument text, so setText takes the String
            // overload and shows the level itself.
            mUserLevelTv.setText(userManager.getUserLevel() + "");
            mUserAutographTv.setVisibility(View.GONE);
            mUserLevelRl.setVisibility(View.VISIBLE);
            mExitLogin.setVisibility(View.VISIBLE);
            mPersonalCenter.setVisibility(View.GONE);
        } else {
            mUserNameTv.setText("点击登录");
            mUserAutographTv.setVisibility(View.VISIBLE);
            mUserLevelRl.setVisibility(View.GONE);
            mExitLogin.setVisibility(View.GONE);
            mPersonalCenter.setVisibility(View.GONE);
        }
    }

    /**
     * Turns each share outcome into a toast for success, failure or cancel. onStart shows nothing.
     */
    class ShareCallback implements UMShareListener {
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
}
