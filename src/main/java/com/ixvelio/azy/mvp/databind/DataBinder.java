package com.ixvelio.azy.mvp.databind;

import com.ixvelio.azy.mvp.model.IModel;
import com.ixvelio.azy.mvp.view.BaseDelegate;

/**
 * Puts one model's data into a delegate's views.
 */
public interface DataBinder<T extends BaseDelegate, D extends IModel> {

    void viewBindModel(T viewDelegate, D data);
}
