package com.ixvelio.azy.multitype;

import java.util.List;

/**
 * The app's name for multitype's adapter (me.drakeet.multitype 3.5.0).
 */
public class MultiTypeAdapter extends me.drakeet.multitype.MultiTypeAdapter {

    public MultiTypeAdapter() {
        super();
    }

    public MultiTypeAdapter(List<?> items) {
        super(items);
    }
}
