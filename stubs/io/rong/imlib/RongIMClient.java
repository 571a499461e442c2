// Stand-in for the IM cloud SDK (io.rong.*), which no package registry serves: a small working
// in-memory IM client. Connecting asks the app's backend who owns the token; messages and
// conversations are kept in this process, per connected user, as the real client keeps its store.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The IM client. Call it on the main thread; every callback arrives on the main thread.
 */
public class RongIMClient {

    private static final String TAG = "RongIMClient";
    private static final RongIMClient INSTANCE = new RongIMClient();
    private static String naviServer;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Per user id: the messages of each conversation (key "TYPE:targetId"), oldest first.
     */
    private final Map<String, Map<String, List<Message>>> store = new HashMap<>();
    private String currentUserId;

    public enum ErrorCode {
        /** No user is connected. */
        NOT_CONNECTED,
        /** The server could not be reached or gave no answer. */
        NET_UNAVAILABLE,
        /** The server knows no user with that token. */
        TOKEN_INCORRECT
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    /**
     * The server the client connects through (POST {naviServer}/im/connect). The stand-in sends
     * no files, so fileServer is not used.
     */
    public static void setServerInfo(String naviServer, String fileServer) {
        RongIMClient.naviServer = naviServer;
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /**
     * Asks the server for the user owning the token, off the main thread. On success that user is
     * the connected one and the callback gets the user id; otherwise no user is connected.
     */
    public static RongIMClient connect(final String token, final ResultCallback<String> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ConnectReply reply = askServer(token);
                INSTANCE.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        INSTANCE.currentUserId = null;
                        if (reply == null) {
                            callback.onError(ErrorCode.NET_UNAVAILABLE);
                        } else if (reply.code == 200) {
                            INSTANCE.currentUserId = reply.userId;
                            callback.onSuccess(reply.userId);
                        } else {
                            callback.onError(ErrorCode.TOKEN_INCORRECT);
                        }
                    }
                });
            }
        }).start();
        return INSTANCE;
    }

    /**
     * The server's answer: code 200 and the user id, or another code for an unknown token. Null
     * when the server could not be reached or did not answer in JSON.
     */
    private static ConnectReply askServer(String token) {
        try {
            URL url = new URL(naviServer.replaceAll("/+$", "") + "/im/connect");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            JsonObject body = new JsonObject();
            body.addProperty("token", token);
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getResponseCode() < 400
                    ? connection.getInputStream() : connection.getErrorStream();
            if (in == null) {
                return null;
            }
            Reader reader = new InputStreamReader(in, "UTF-8");
            ConnectReply reply = new Gson().fromJson(reader, ConnectReply.class);
            reader.close();
            connection.disconnect();
            return reply;
        } catch (IOException | JsonParseException e) {
            Log.e(TAG, "connect: ", e);
            return null;
        }
    }

    /**
     * The connected user's conversations of the given types, newest latest message first. Empty
     * when no user is connected.
     */
    public void getConversationList(ResultCallback<List<Conversation>> callback,
                                    Conversation.ConversationType... types) {
        List<Conversation> list = new ArrayList<>();
        Map<String, List<Message>> conversations = store.get(currentUserId);
        if (conversations != null) {
            for (List<Message> messages : conversations.values()) {
                Message latest = messages.get(messages.size() - 1);
                if (Arrays.asList(types).contains(latest.getConversationType())) {
                    list.add(new Conversation(latest.getConversationType(), latest.getTargetId(),
                            latest.getContent(), latest.getSentTime()));
                }
            }
        }
        Collections.sort(list, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                return Long.compare(b.getSentTime(), a.getSentTime());
            }
        });
        deliver(callback, list);
    }

    /**
     * The messages of one conversation of the connected user, oldest first. Empty when there are
     * none or no user is connected.
     */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId,
                                   ResultCallback<List<Message>> callback) {
        List<Message> history = new ArrayList<>();
        Map<String, List<Message>> conversations = store.get(currentUserId);
        if (conversations != null && conversations.containsKey(key(type, targetId))) {
            history.addAll(conversations.get(key(type, targetId)));
        }
        deliver(callback, history);
    }

    /**
     * Sends content from the connected user to targetId: it is added to the sender's conversation
     * with targetId and to the recipient's conversation with the sender, which then list it as
     * their latest message. The callback gets the sender's stored message.
     */
    public void sendMessage(Conversation.ConversationType type, String targetId,
                            MessageContent content, ResultCallback<Message> callback) {
        if (currentUserId == null) {
            deliverError(callback, ErrorCode.NOT_CONNECTED);
            return;
        }
        long now = System.currentTimeMillis();
        Message message = new Message(type, targetId, currentUserId, content, now);
        append(currentUserId, message);
        if (!targetId.equals(currentUserId)) {
            append(targetId, new Message(type, currentUserId, currentUserId, content, now));
        }
        deliver(callback, message);
    }

    /**
     * Leaves no user connected: until the next connect, lists are empty and sending fails.
     */
    public void disconnect() {
        currentUserId = null;
    }

    /** Adds message to the owner's conversation with the message's target, oldest first. */
    private void append(String owner, Message message) {
        Map<String, List<Message>> conversations = store.get(owner);
        if (conversations == null) {
            conversations = new LinkedHashMap<>();
            store.put(owner, conversations);
        }
        String key = key(message.getConversationType(), message.getTargetId());
        List<Message> messages = conversations.get(key);
        if (messages == null) {
            messages = new ArrayList<>();
            conversations.put(key, messages);
        }
        messages.add(message);
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.name() + ":" + targetId;
    }

    private <T> void deliver(final ResultCallback<T> callback, final T result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    private void deliverError(final ResultCallback<?> callback, final ErrorCode errorCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(errorCode);
            }
        });
    }

    private static class ConnectReply {
        int code;
        String userId;
    }
}
