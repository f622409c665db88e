/*
 * Asks the user to allow playback today, always allow it, or cancel, in the CommonDialog style.
 * Each of the three rows calls the matching FlowChoiceListener method, if a listener is set, and
 * then dismisses the dialog. No choice is stored by this class; acting on it is left entirely to
 * the listener.
 */
package com.talmedex.tingshushenqi.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.ui.base.BaseDialog;

public class PlayerFlowDialog extends BaseDialog {

    @BindView(R.id.flow_allow_today)
    LinearLayout mAllowToday;
    @BindView(R.id.flow_always_allow)
    LinearLayout mAlwaysAllow;
    @BindView(R.id.flow_cancel)
    LinearLayout mCancelBtn;

    /**
     * Optional. When it is null, each row only dismisses the dialog.
     */
    private FlowChoiceListener listener;

    public PlayerFlowDialog(@NonNull Context context) {
        super(context, R.style.CommonDialog);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_player_flow;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The listener is called before dismiss, so its callback runs while the dialog is still
        // showing. All three rows follow this same order.
        mAllowToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAllowToday();
                }
                dismiss();
            }
        });
        mAlwaysAllow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAlwaysAllow();
                }
                dismiss();
            }
        });
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
            }
        });
    }

    /**
     * Replaces any earlier listener. It must be set before a tap for that tap to be reported.
     */
    public void setFlowListener(FlowChoiceListener listener) {
        this.listener = listener;
    }

    /**
     * Within this class, onCancel is called only from the cancel row's click.
     */
    public interface FlowChoiceListener {
        void onAllowToday();

        void onAlwaysAllow();

        void onCancel();
    }

}
