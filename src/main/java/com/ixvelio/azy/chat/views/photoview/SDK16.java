package com.ixvelio.azy.chat.views.photoview;

import android.annotation.TargetApi;
import android.view.View;

/**
 * 替换条件编译带来的方法
 *
 */
@TargetApi(16)
public class SDK16 {
    
    /**
     * Posts the task to run on the next animation frame.
     *
     * @param view the view
     * @param task the task
     */
    public static void postOnAnimation(View view, Runnable task) {
        // View.postOnAnimation exists only from API 16, which is why the class targets 16.
        view.postOnAnimation(task);
    }
    
    
}
