/*
 * Fragment base that splits a screen into a BaseDelegate view holder and the fragment as
 * presenter. The delegate is built reflectively in onCreate, inflated into the container in
 * onCreateView, and has its widgets looked up in onViewCreated. After that, getDataBinder is
 * stored and bindEvent runs, so subclasses may touch delegate widgets only from bindEvent onward.
 */
package com.ixvelio.azy.mvp.databind;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixvelio.azy.mvp.view.BaseDelegate;

/**
 * The fragment form of DataBindActivity: the delegate's root layout is the fragment's view, and
 * bindEvent runs once its widgets are looked up.
 */
public abstract class DataBindFragment<T extends BaseDelegate> extends Fragment {

    protected T viewDelegate;
    protected DataBinder binder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // newInstance needs a public no-argument constructor on the delegate class; any
            // reflective failure becomes a RuntimeException that stops the fragment.
            viewDelegate = getDelegateClass().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("create IDelegate error", e);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        viewDelegate.create(inflater, container, savedInstanceState);
        return viewDelegate.getRootView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewDelegate.initWidget();
        binder = getDataBinder();
        bindEvent();
    }

    protected void bindEvent() {
    }

    protected abstract Class<T> getDelegateClass();

    public abstract DataBinder getDataBinder();
}
