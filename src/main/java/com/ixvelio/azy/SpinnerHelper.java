package com.ixvelio.azy;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import java.util.List;

import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.picker.SinglePicker;

/**
 * Opens a single-choice picker over a list of names, with the name the text view shows checked.
 * The pick goes to the listener with its index and name; the listener writes the text view.
 */
public class SpinnerHelper {

    public void initAndClick2(Context context, List<String> list, TextView textView, OnItemPickListener<String> listener) {
        SinglePicker<String> picker = new SinglePicker<>((Activity) context, list);
        picker.setSelectedIndex(list.indexOf(textView.getText().toString()));
        picker.setOnItemPickListener(listener);
        picker.show();
    }
}
