/*
 * Countdown for the get-code button: it disables the button and shows the seconds left, then
 * restores the label when time runs out.
 */
package com.mellevex.app.view;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮倒计时：倒计时期间不可点击并显示剩余秒数，结束后恢复原文字
 */
public class CountdownTimerOfBtn extends CountDownTimer {
    private final TextView textView;
    private final CharSequence text;

    public CountdownTimerOfBtn(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        // The original label is captured at construction, so any text set on the button during the
        // countdown is lost on finish.
        this.text = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        // Rounds up to whole seconds: 59001 ms left shows 60s and 1 ms left shows 1s, so the label
        // never reads 0s before onFinish.
        textView.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        textView.setEnabled(true);
        textView.setText(text);
    }
}
