/*
 * Builds bottom-sheet dialogs from two layouts: a plain confirmation sheet and a phone-number
 * sheet shared by three entry points that differ only in title and tip text. The confirm sheet
 * dismisses before running its Runnable. The phone sheet stays open until the trimmed input passes
 * PhoneUtils.isMobile, and only then dismisses and hands that number to OnSureBack.
 */
package com.mellevex.app.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mellevex.app.R;
import com.raldevan.base.app.utils.PhoneUtils;
import com.raldevan.base.app.utils.ToastUtil;

/**
 * 底部弹窗：确认框，以及留手机号的询价、联系卖家、免费咨询弹窗
 */
public class MyBottomSheetDialog {

    /**
     * Receives the number only after it has passed PhoneUtils.isMobile, already trimmed.
     */
    public interface OnSureBack {
        void onSure(String telephone);
    }

    /**
     * 确认框，点确定后执行 onSure
     */
    public BottomSheetDialog show(Activity activity, String message, Runnable onSure) {
        // The returned dialog lets the caller dismiss it from outside, for example when the screen
        // closes.
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_confirm, null);
        ((TextView) view.findViewById(R.id.dialog_message)).setText(message);
        view.findViewById(R.id.dialog_cancel).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.dialog_sure).setOnClickListener(v -> {
            // Dismissed first, so the sheet is already gone when onSure runs, even if onSure opens
            // another dialog.
            dialog.dismiss();
            onSure.run();
        });
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

    public void getPriceDialog(Activity activity, String title, OnSureBack back) {
        // The title serves both as the heading and as the end of the tip; a title of 获取报价 yields
        // the tip 留下手机号，专利顾问将为您获取报价.
        phoneDialog(activity, title, "留下手机号，专利顾问将为您" + title, back);
    }

    public void contactSellerDialog(Activity activity, OnSureBack back) {
        phoneDialog(activity, "联系卖家", "留下手机号，卖家将尽快与您联系", back);
    }

    /**
     * type：0 商标，1 专利
     */
    public void consultingDialog(Activity activity, int type, OnSureBack back) {
        // Only 0 selects 商标; any other value, not just 1, gives 专利.
        phoneDialog(activity, "免费咨询", "留下手机号，" + (type == 0 ? "商标" : "专利") + "顾问将免费为您解答", back);
    }

    private void phoneDialog(Activity activity, String title, String tip, OnSureBack back) {
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_phone, null);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(title);
        ((TextView) view.findViewById(R.id.dialog_message)).setText(tip);
        EditText phoneEt = view.findViewById(R.id.dialog_phone);
        view.findViewById(R.id.dialog_cancel).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.dialog_sure).setOnClickListener(v -> {
            // Trimmed so that leading or trailing spaces do not fail the 11-digit pattern.
            String phone = phoneEt.getText().toString().trim();
            // On invalid input the toast shows and the sheet stays open, so the user can correct
            // the number.
            if (!PhoneUtils.isMobile(phone)) {
                ToastUtil.toastShort("请输入正确的手机号");
                return;
            }
            dialog.dismiss();
            back.onSure(phone);
        });
        dialog.setContentView(view);
        dialog.show();
    }
}
