// Stand-in for the push service SDK (cn.jpush.android.api), which no registry serves: only the
// members the app calls. It keeps whether push is on for this process; nothing is delivered.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static boolean pushStopped;

    public static void resumePush(Context context) {
        pushStopped = false;
    }

    public static void stopPush(Context context) {
        pushStopped = true;
    }

    public static boolean isPushStopped(Context context) {
        return pushStopped;
    }
}
