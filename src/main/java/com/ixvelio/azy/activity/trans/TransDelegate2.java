/*
 * Supplies the courier step's layout and looks up its label, buttons, company field and tracking
 * input by id in initWidget.
 */
package com.ixvelio.azy.activity.trans;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvelio.azy.R;
import com.ixvelio.azy.mvp.view.BaseDelegate;

public class TransDelegate2 extends BaseDelegate {
    TextView textCode;
    Button before;
    Button submit;
    /**
     * Plain TextView; TransActivity2 opens a picker on its click and writes the chosen name back
     * into it.
     */
    TextView spinner;
    EditText editText;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_trans2;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        textCode = get(R.id.text_scan_code);
        before = get(R.id.btn_before);
        submit = get(R.id.btn_submit);
        spinner = get(R.id.trans_company_spinner);
        editText = get(R.id.trans_company_edit);

    }


}
