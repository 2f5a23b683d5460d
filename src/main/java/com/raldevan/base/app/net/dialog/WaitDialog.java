/*
 * Builds, without showing it, a plain Dialog with a spinner above a text line, which reads 加载中...
 * when msg is null or empty.
 */
package com.raldevan.base.app.net.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 网络请求时的等待框
 */
public class WaitDialog {

    public static Dialog createLoadingDialog(Context context, String msg) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(context));
        TextView tv = new TextView(context);
        tv.setText(TextUtils.isEmpty(msg) ? "加载中..." : msg);
        layout.addView(tv);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(layout);
        dialog.setCancelable(true);
        // The back key closes the dialog, but taps outside it do not.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
