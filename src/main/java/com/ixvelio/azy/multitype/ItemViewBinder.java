package com.ixvelio.azy.multitype;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The app's name for multitype's row binder (me.drakeet.multitype 3.5.0).
 */
public abstract class ItemViewBinder<T, VH extends RecyclerView.ViewHolder>
        extends me.drakeet.multitype.ItemViewBinder<T, VH> {
}
