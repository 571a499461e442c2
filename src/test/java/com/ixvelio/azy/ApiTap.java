package com.ixvelio.azy;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixvelio.azy.net.Api;
import com.ixvelio.azy.net.NetHelper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Test helper: stands between the app and the backend replacement until closed. It keeps the last
 * body the app sent to each path, answers a path given to answer() with that reply instead of the
 * backend's, and holds the answers of a path given to hold() until release(), as a slow network
 * would.
 */
public final class ApiTap implements AutoCloseable {

    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final Map<String, String> sent = new ConcurrentHashMap<>();
    private final CountDownLatch gate = new CountDownLatch(1);
    private volatile String held;
    private final Field field;
    private final Object online;

    public ApiTap() {
        AppTestSupport.backend();
        try {
            field = NetHelper.class.getDeclaredField("api");
            field.setAccessible(true);
            online = field.get(NetHelper.getInstance());
            field.set(NetHelper.getInstance(), new Retrofit.Builder()
                    .baseUrl(App.getInstance().getString(R.string.base_url))
                    .client(new OkHttpClient.Builder().addInterceptor(this::intercept).build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(Api.class));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Answers the path with this reply (the whole JSON text) from now on. */
    public ApiTap answer(String path, String reply) {
        answers.put(path, reply);
        return this;
    }

    /** Holds the answers of the path until release(). */
    public ApiTap hold(String path) {
        held = path;
        return this;
    }

    public void release() {
        gate.countDown();
    }

    /** The last JSON body the app sent to the path, or null if it sent none. */
    public JsonObject sent(String path) {
        String body = sent.get(path);
        return body == null ? null : new Gson().fromJson(body, JsonObject.class);
    }

    private Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String path = request.url().encodedPath();
        if (request.body() != null) {
            Buffer body = new Buffer();
            request.body().writeTo(body);
            sent.put(path, body.readUtf8());
        }
        if (path.equals(held)) {
            try {
                gate.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
        String reply = answers.get(path);
        if (reply == null) {
            return chain.proceed(request);
        }
        return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.get("application/json"), reply)).build();
    }

    @Override
    public void close() throws ReflectiveOperationException {
        release();
        field.set(NetHelper.getInstance(), online);
    }
}
