package com.ixvelio.azy.mvp.databind;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvelio.azy.mvp.view.BaseDelegate;

/**
 * A screen whose views live in a delegate of type T: onCreate makes the delegate, shows its root
 * layout, looks its widgets up and then calls bindEven, where the screen wires its logic.
 */
public abstract class DataBindActivity<T extends BaseDelegate> extends AppCompatActivity {

    protected T viewDelegate;
    protected DataBinder binder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            viewDelegate = getDelegateClass().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("create IDelegate error", e);
        }
        viewDelegate.create(getLayoutInflater(), null, savedInstanceState);
        setContentView(viewDelegate.getRootView());
        viewDelegate.initWidget();
        binder = getDataBinder();
        bindEven();
    }

    protected void bindEven() {
    }

    protected abstract Class<T> getDelegateClass();

    public abstract DataBinder getDataBinder();
}
