package com.ixvelio.azy.multitype;

import java.util.Collection;

/**
 * The app's name for multitype's item list (me.drakeet.multitype 3.5.0).
 */
public class Items extends me.drakeet.multitype.Items {

    public Items() {
        super();
    }

    public Items(Collection<?> c) {
        super(c);
    }
}
