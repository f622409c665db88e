/*
 * Lets the user pick one of nine fixed problem reasons and returns it to the caller as an activity
 * result. Each reason row uses this activity as its click listener. onClick maps the row's id to a
 * Chinese reason string, and finishWithResult puts it in the "msg" extra with RESULT_OK before
 * finishing. The back button finishes without setting a result, which Android reports as
 * RESULT_CANCELED with no data.
 */
package com.talmedex.tingshushenqi.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.ui.base.BaseActivity;

public class ErrorChoiceActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ec_back_btn)
    ImageView mBackBtn;
    @BindView(R.id.ec_error_1_btn)
    RelativeLayout mError1Btn;
    @BindView(R.id.ec_error_2_btn)
    RelativeLayout mError2Btn;
    @BindView(R.id.ec_error_3_btn)
    RelativeLayout mError3Btn;
    @BindView(R.id.ec_error_4_btn)
    RelativeLayout mError4Btn;
    @BindView(R.id.ec_error_5_btn)
    RelativeLayout mError5Btn;
    @BindView(R.id.ec_error_6_btn)
    RelativeLayout mError6Btn;
    @BindView(R.id.ec_error_7_btn)
    RelativeLayout mError7Btn;
    @BindView(R.id.ec_error_8_btn)
    RelativeLayout mError8Btn;
    @BindView(R.id.ec_error_9_btn)
    RelativeLayout mError9Btn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_error_choice;
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ErrorChoiceActivity.this.finish();
            }
        });

        // Routing all nine rows through one listener keeps the id-to-message mapping in a single
        // switch.
        mError1Btn.setOnClickListener(this);
        mError2Btn.setOnClickListener(this);
        mError3Btn.setOnClickListener(this);
        mError4Btn.setOnClickListener(this);
        mError5Btn.setOnClickListener(this);
        mError6Btn.setOnClickListener(this);
        mError7Btn.setOnClickListener(this);
        mError8Btn.setOnClickListener(this);
        mError9Btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids outside the nine cases fall through without finishing. For example, ec_error_3_btn
        // returns 缺失章节 ("missing chapters"), and ec_error_9_btn returns the catch-all 其它问题 ("other
        // problem").
        switch (v.getId()) {
            case R.id.ec_error_1_btn:
                finishWithResult("更新太慢，等的花都谢了");
                break;
            case R.id.ec_error_2_btn:
                finishWithResult("声音质量欠佳，听不清楚");
                break;
            case R.id.ec_error_3_btn:
                finishWithResult("缺失章节");
                break;
            case R.id.ec_error_4_btn:
                finishWithResult("跳跃播放");
                break;
            case R.id.ec_error_5_btn:
                finishWithResult("重复播放");
                break;
            case R.id.ec_error_6_btn:
                finishWithResult("完全不能播放，点击没有反应");
                break;
            case R.id.ec_error_7_btn:
                finishWithResult("完全不能下载或不能完整下载");
                break;
            case R.id.ec_error_8_btn:
                finishWithResult("包含广告或垃圾信息");
                break;
            case R.id.ec_error_9_btn:
                finishWithResult("其它问题");
                break;
        }
    }

    /**
     * The result matters only when the activity was started for a result; the caller reads the
     * chosen text from the "msg" extra.
     */
    private void finishWithResult(String msg) {
        Intent intent = new Intent();
        intent.putExtra("msg", msg);
        // setResult must come before finish so the result is delivered as the activity closes.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
