/*
 * Supplies the scan screen's layout and, once initWidget runs, looks up its scan button, code
 * label and next button by id for TransActivity to wire up.
 */
package com.ixvelio.azy.activity.trans;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixvelio.azy.R;
import com.ixvelio.azy.mvp.view.BaseDelegate;

public class TransDelegate extends BaseDelegate {
    ImageButton imageButton;
    TextView textCode;
    Button next;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_trans;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        imageButton = get(R.id.imageButton);
        textCode = get(R.id.text_scan_code);
        next = get(R.id.btn_next);
    }
}
