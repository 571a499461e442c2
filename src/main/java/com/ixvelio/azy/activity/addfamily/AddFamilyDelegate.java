/*
 * Looks up the add-family form's widgets from activity_family_add once initWidget runs;
 * AddFamilyActivity reads these package-private fields directly, so they are null before then.
 */
package com.ixvelio.azy.activity.addfamily;

import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixvelio.azy.R;
import com.ixvelio.azy.mvp.view.BaseDelegate;
import com.google.android.material.textfield.TextInputEditText;

public class AddFamilyDelegate extends BaseDelegate {
    TextView dataPicker;
    /**
     * Picks one of the user's existing family entries, whose tuser_relatives_id AddFamilyActivity
     * stores.
     */
    TextView relSpinner;
    TextView workSpinner;
    TextInputEditText nameInput;
    TextInputEditText idInput;
    TextInputEditText phoneInput;
    RadioGroup radioGroup;
    Button btnAdd;
    /**
     * Picks a relation type, whose relatives_id the activity stores.
     */
    TextView familySpinner;
    @Override
    public void initWidget() {
        super.initWidget();
               dataPicker=get(R.id.family_data_picker);
        relSpinner=get(R.id.family_relative_spinner);
        workSpinner=get(R.id.family_work_spinner);
        nameInput=get(R.id.family_name_input);
        idInput=get(R.id.family_id_input);
        phoneInput=get(R.id.family_phone_input);
         radioGroup=get(R.id.radioGroup);
        btnAdd=get(R.id.family_button);
        familySpinner=get(R.id.family_user_spinner);
    }
    @Override
    public int getRootLayoutId() {
        return R.layout.activity_family_add;
    }
}
