package com.ixvelio.azy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import backend.BackendServer;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixvelio.azy.bean.DataCenter;
import com.ixvelio.azy.bean.WechatUserInfoModel;
import com.ixvelio.azy.fragment.chat.ChatFragment;
import com.ixvelio.azy.fragment.home.HomeFragment;
import com.ixvelio.azy.fragment.setting.SettingFragment;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Test helpers: the backend replacement, started once per JVM, and a wait that runs the main
 * looper until the app's network answers have arrived.
 */
public final class AppTestSupport {

    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 1000) * 100000);

    private AppTestSupport() {
    }

    /** Posts a JSON body to the backend replacement, as a client other than the app would. */
    public static JsonObject post(String path, Object body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(backend().baseUrl() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of a page or file at this URL of the backend replacement, as a browser gets it. */
    public static String fetch(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A new phone number nobody has registered in this run. */
    public static String newPhone() {
        return String.format("138%08d", PHONES.incrementAndGet());
    }

    /**
     * Registers a new user on the backend (SMS code read from the gateway stand-in), named name,
     * with password 123456, and returns its reply (tuser_id, tuser_name, header_img).
     */
    public static JsonObject register(String phone, String name) {
        JsonObject reg = new JsonObject();
        reg.addProperty("user_name", name);
        reg.addProperty("user_tel", phone);
        reg.addProperty("passwd", "123456");
        reg.addProperty("var_code", smsCode(phone));
        return post("/api/Apiyun/reg_user", reg).getAsJsonObject("info");
    }

    /**
     * Registers a new user and stores it as the signed-in user, as SettingFragment does after a
     * login. Returns its tuser_id.
     */
    public static int signIn() {
        JsonObject info = register(newPhone(), "测试用户");
        WechatUserInfoModel user = new WechatUserInfoModel();
        user.tuser_id = info.get("tuser_id").getAsInt();
        user.setNickname(info.get("tuser_name").getAsString());
        DataCenter.getInstance().setWxUserModel(user);
        return user.tuser_id;
    }

    /** Stores a seed account (1: the demo user; 1001: a doctor) as the signed-in user. */
    public static void signInAs(int tuserId, String name) {
        WechatUserInfoModel user = new WechatUserInfoModel();
        user.tuser_id = tuserId;
        user.setNickname(name);
        DataCenter.getInstance().setWxUserModel(user);
    }

    /**
     * Orders goods for the user as the app's cart does: goods_cart_up for a typed person
     * (verified by SMS code), then app_order_up paying later. Returns the unpaid order's number.
     */
    public static String placeOrder(int userId, int goodsId, String person) {
        String cartNo = newCart(userId, goodsId, person);
        JsonObject order = new JsonObject();
        order.addProperty("tuser_id", userId);
        order.addProperty("cart_no", cartNo);
        order.addProperty("pay_type", 2);
        post("/api/Apiyun/app_order_up", order);
        return cartNo;
    }

    /**
     * A new cart of the goods for a typed person, made as the purchase form makes it
     * (goods_cart_up, verified by SMS code). Returns its number.
     */
    public static String newCart(int userId, int goodsId, String person) {
        String phone = newPhone();
        JsonObject cart = new JsonObject();
        cart.addProperty("tuser_id", userId);
        cart.addProperty("goods_id", goodsId);
        cart.addProperty("user_name", person);
        cart.addProperty("paper_sex", "1");
        cart.addProperty("birthday", "1980-05-01");
        cart.addProperty("user_tel", phone);
        cart.addProperty("varcode", smsCode(phone));
        return post("/api/Apiyun/goods_cart_up", cart).getAsJsonObject("info").get("cart_no").getAsString();
    }

    /** Asks the backend for an SMS code for the phone and returns it, read from the gateway stand-in. */
    public static String smsCode(String phone) {
        JsonObject code = new JsonObject();
        code.addProperty("user_tel", phone);
        post("/api/Apiyun/mobile_var_code", code);
        return backend().lastSmsCode(phone);
    }

    public static BackendServer backend() {
        return BackendServer.startDefault();
    }

    /**
     * Leaves no user signed in, as at the first start of the app. DataCenter and SPManager are
     * process-wide, so each test says which user it starts with.
     */
    public static void signOut() {
        DataCenter.getInstance().outLogin();
        DataCenter.getInstance().getWxUserModel();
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

    /** Whether the IM helper has logged message (any message, for null). */
    public static boolean imLogged(String message) {
        return ShadowLog.getLogsForTag("RongImHelper").stream()
                .anyMatch(log -> message == null || log.msg.equals(message));
    }

    /**
     * Lets the IM connect end that the app's start began for the user an earlier test left
     * stored. Call it before signing another user in.
     */
    public static void awaitStartConnect() {
        if (DataCenter.getInstance().isLogin()) {
            waitFor(() -> imLogged(null));
        }
    }

    /** The app's start with the stored user id, which connects the IM client for that user. */
    public static void restartFor(int id) {
        ShadowLog.reset();
        RuntimeEnvironment.getApplication().onCreate();
        waitFor(() -> imLogged("connect: " + id));
    }

    /** Sends content to target from the signed-in user, as an earlier session would have. */
    public static void sent(String target, MessageContent content) {
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, target, content,
                new RongIMClient.ResultCallback<Message>() {
                    @Override
                    public void onSuccess(Message message) {
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        throw new AssertionError(errorCode);
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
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

    /** Taps the Me tab of the bottom bar. */
    public static void openMeTab(MainActivity activity) {
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_setting);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The photo picker's answer for count new image files, as PictureSelector returns it (the
     * gallery is empty under Robolectric, so a test gives the host's answer).
     */
    public static Intent pickedPhotos(int count) {
        List<LocalMedia> media = new ArrayList<>();
        try {
            for (int i = 0; i < count; i++) {
                File file = File.createTempFile("photo", ".png");
                Files.write(file.toPath(), ("image " + i).getBytes(StandardCharsets.UTF_8));
                LocalMedia m = new LocalMedia();
                m.setPath(file.getPath());
                m.setMimeType("image/png");
                media.add(m);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return PictureSelector.putIntentResult(media);
    }

    /**
     * Taps a picker field once its list has arrived and picks choice in the list it opens.
     * Returns the list's labels.
     */
    public static List<String> pick(Activity activity, int fieldId, String choice) {
        View field = activity.findViewById(fieldId);
        waitFor(field::hasOnClickListeners);
        field.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<String> labels = new ArrayList<>();
        for (CharSequence label : Arrays.asList(shadowOf(dialog).getItems())) {
            labels.add(label.toString());
        }
        shadowOf(dialog).clickOnItem(labels.indexOf(choice));
        shadowOf(Looper.getMainLooper()).idle();
        return labels;
    }

    /** Pulls the list down as a person would: the layout's refresh listener runs. */
    public static void pullToRefresh(SwipeRefreshLayout refresh) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
