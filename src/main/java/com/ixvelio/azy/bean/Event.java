/*
 * Small payload types grouped in one class; most are empty and carry meaning only through their
 * type, while GoodsMoreEvent holds an int key, DelItem a position and SpinnerEvent a map.
 */
package com.ixvelio.azy.bean;

import java.util.HashMap;
import java.util.Map;

public class Event {

    public static class JumpEvent {

    }

    public static class Finish {

    }

    public static class GoodsMoreEvent {
        public GoodsMoreEvent(int key) {
            this.key = key;
        }

        public int key;
    }

    public static class SpinnerEvent {
        /**
         * Starts empty on each new SpinnerEvent and is public, so callers fill it directly.
         */
        public Map<Integer, NetAllBean.RelList> map = new HashMap<>();

    }

    public static class ResumeFamily {

    }

    public static class  WXJump{

    }

    public static class CartJump{

    }

    public static class DelItem {
        public DelItem(int pos) {
            position = pos;
        }

        public int position;
    }

    public static class Exit {

    }

    public static class FinishTrans {

    }

    public static class ExitShopping {

    }
}
