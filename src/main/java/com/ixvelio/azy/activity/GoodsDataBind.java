/*
 * Binder for the goods screen whose viewBindModel does nothing, so GoodsType data never updates
 * views.
 */
package com.ixvelio.azy.activity;

import com.ixvelio.azy.bean.GoodsType;
import com.ixvelio.azy.mvp.databind.DataBinder;

public class GoodsDataBind implements DataBinder<GoodsDelegate, GoodsType> {
    @Override
    public void viewBindModel(GoodsDelegate viewDelegate, GoodsType goodsType) {
    }
}
