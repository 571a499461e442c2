package com.ixvelio.azy;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import com.ixvelio.azy.fragment.chat.ChatFragment;
import com.ixvelio.azy.fragment.home.HomeFragment;
import com.ixvelio.azy.fragment.setting.SettingFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helpers: the backend replacement, started once per JVM, and a wait that runs the main
 * looper until the app's network answers have arrived.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    public static BackendServer backend() {
        return BackendServer.startDefault();
    }

    /**
     * Starts the launcher as the app's start does. The tabs' fragments are process-wide
     * singletons; each test gets new ones, as a new process would.
     */
    public static ActivityController<MainActivity> launchMain() {
        backend();
        HomeFragment.fragment = null;
        ChatFragment.fragment = null;
        SettingFragment.fragment = null;
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the shown TextViews under the view, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
