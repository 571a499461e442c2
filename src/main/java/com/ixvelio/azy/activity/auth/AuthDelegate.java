/*
 * Holds the certification screen's widgets, looked up by id in activity_auth when initWidget runs,
 * for AuthActivity to read.
 */
package com.ixvelio.azy.activity.auth;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvelio.azy.R;
import com.ixvelio.azy.mvp.view.BaseDelegate;

public class AuthDelegate extends BaseDelegate {
    RecyclerView picRecycler;
    RecyclerView cerRecycler;
    TextView spinnerAgency;
    TextView spinnerOffice;
    TextView spinnerLevel;
    Button submit;
    AppCompatMultiAutoCompleteTextView questionText;
@Override
public void initWidget() {
    // The base setup runs first, and each field stays null until its lookup here.
    super.initWidget();
    picRecycler=get(R.id.pic_recycler);
    cerRecycler=get(R.id.cer_recycler);
    spinnerAgency=get(R.id.auth_agency);
    spinnerOffice=get(R.id.auth_room);
    spinnerLevel=get(R.id.auth_level);
    submit=get(R.id.button_submit);
    questionText=get(R.id.questionCompleteText);
    // editText is declared after this method; its text is the name AuthActivity sends as
    // user_name.
    editText=get(R.id.auth_agency_name);
}

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_auth;
    }

    EditText editText;
}
