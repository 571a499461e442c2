/*
 * Holds the login screen's views, looked up once in initWidget from activity_login; LoginActivity
 * reads and writes them directly through the public fields.
 */
package com.ixvelio.azy.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvelio.azy.R;
import com.ixvelio.azy.mvp.view.BaseDelegate;

/**
 * View lookup for activity_login. The name field and the code row are shown only when
 * registering.
 */
public class LoginDelegate extends BaseDelegate {

    public EditText name;
    public EditText phone;
    public EditText password;
    public EditText code;
    /**
     * Visibility is switched on this container, not on the code field alone.
     */
    public View codeLayout;
    public Button getCode;
    public Button submit;
    public TextView switchMode;
    public Button wechat;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initWidget() {
        // The fields stay null until this runs, so the activity may use them only after
        // initWidget.
        super.initWidget();
        name = get(R.id.login_name);
        phone = get(R.id.login_phone);
        password = get(R.id.login_password);
        code = get(R.id.login_code);
        codeLayout = get(R.id.login_code_layout);
        getCode = get(R.id.login_get_code);
        submit = get(R.id.login_submit);
        switchMode = get(R.id.login_switch);
        wechat = get(R.id.login_wechat);
    }
}
