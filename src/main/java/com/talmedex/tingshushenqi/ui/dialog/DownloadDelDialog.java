/*
 * A two-button confirmation dialog that reports the user's choice through an optional
 * `ActionListener` and then closes itself. Clicks are wired in `initViews`, and the listener can
 * be set at any time before a button is pressed.
 */
package com.talmedex.tingshushenqi.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.ui.base.BaseDialog;

public class DownloadDelDialog extends BaseDialog {

    @BindView(R.id.flow_cancel)
    LinearLayout mCancelBtn;
    @BindView(R.id.flow_continue)
    LinearLayout mContinueBtn;

    public DownloadDelDialog(@NonNull Context context) {
        super(context, R.style.DelDialog);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_download_del;
    }

    /**
     * The button handlers are attached after the superclass `initViews`, which the bound fields
     * must already be filled by.
     */
    @Override
    protected void initViews() {
        super.initViews();
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, either button just closes the dialog.
                if (listener != null) {
                    listener.onCancel();
                }
                // The dialog is dismissed after the callback returns, so the listener runs while
                // the dialog is still showing.
                dismiss();
            }
        });
        mContinueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });
    }

    ////////////////////////////////////////////////////////////
    // Action Listener
    public interface ActionListener {
        void onConfirm();
        void onCancel();
    }

    /**
     * Holds at most one listener. Calling `setListener` again replaces it, and passing null turns
     * the callbacks off.
     */
    private ActionListener listener;

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }
}
