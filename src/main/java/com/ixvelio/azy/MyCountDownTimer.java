package com.ixvelio.azy;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Count-down of a "get code" button: while it runs the button is disabled and shows the seconds
 * left; at the end it gets its own text back and is enabled again.
 */
public class MyCountDownTimer extends CountDownTimer {

    private final TextView textView;
    private final CharSequence text;

    public MyCountDownTimer(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.text = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        textView.setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        textView.setText(text);
        textView.setEnabled(true);
    }
}
