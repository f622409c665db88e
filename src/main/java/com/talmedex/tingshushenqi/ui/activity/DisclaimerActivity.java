/*
 * Shows a static disclaimer screen whose only behavior is a back button that closes it. The layout
 * comes from getLayoutId, and the button must be bound by id before initListeners attaches its
 * click handler.
 */
package com.talmedex.tingshushenqi.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.ui.base.BaseActivity;

public class DisclaimerActivity extends BaseActivity {


    @BindView(R.id.disclaimer_back_btn)
    ImageView mBackBtn;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity context, such as the application
     * context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, DisclaimerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_disclaimer;
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisclaimerActivity.this.finish();
            }
        });
    }


}
