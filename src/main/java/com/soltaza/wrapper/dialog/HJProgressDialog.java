/*
 * Dialog with the default theme. Its constructor runs initViews, which creates a vertical
 * LinearLayout on the dialog's context.
 */
package com.soltaza.wrapper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;

public class HJProgressDialog extends Dialog {

    public HJProgressDialog(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LinearLayout containView = new LinearLayout(getContext());
        containView.setOrientation(LinearLayout.VERTICAL);

    }
}
