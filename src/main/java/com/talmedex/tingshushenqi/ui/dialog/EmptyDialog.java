/*
 * Dialog in the PlayDialogStyle style that names no layout of its own and adds no views or
 * behaviour.
 */
package com.talmedex.tingshushenqi.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;

import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.ui.base.BaseDialog;

public class EmptyDialog extends BaseDialog {

    public EmptyDialog(@NonNull Context context) {
        super(context, R.style.PlayDialogStyle);
    }

    @Override
    protected int getLayoutId() {
        // 0 is not a valid Android resource id, so no layout resource is named here.
        return 0;
    }
}
