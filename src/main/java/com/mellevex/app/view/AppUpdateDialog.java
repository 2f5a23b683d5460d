/*
 * Update dialog that shows the new version name and notes, then opens the download URL with an
 * ACTION_VIEW intent.
 */
package com.mellevex.app.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.mellevex.app.R;
import com.mellevex.app.bean.AppVersion;

/**
 * 版本更新弹窗：强制更新时不能取消
 */
public class AppUpdateDialog extends Dialog {

    public AppUpdateDialog(Context context) {
        super(context);
        // The content view is set here, so setData's findViewById lookups need this constructor to
        // have run first.
        setContentView(R.layout.dialog_app_update);
    }

    public void setData(AppVersion version) {
        // Update type 2 is forced: the cancel button is hidden, and back presses and outside taps
        // cannot dismiss the dialog.
        boolean forced = version.getUpdateType() == 2;
        ((TextView) findViewById(R.id.tv_update_version)).setText("发现新版本 V" + version.getVersionName());
        ((TextView) findViewById(R.id.tv_update_content)).setText(version.getContent());
        View cancel = findViewById(R.id.tv_update_cancel);
        cancel.setVisibility(forced ? View.GONE : View.VISIBLE);
        cancel.setOnClickListener(v -> dismiss());
        setCancelable(!forced);
        // NEW_TASK lets the start work from a context that is not an Activity. The dialog stays
        // open after the tap, so a forced update keeps blocking.
        findViewById(R.id.tv_update_sure).setOnClickListener(v -> getContext().startActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse(version.getDownloadUrl())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
    }
}
