package com.ixvelio.azy.chat;

import com.ixvelio.azy.bean.NetAllBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Chat partners' names and portraits by user id. MessageListActivity fills it from getChatIndo
 * when a conversation with an unknown partner is opened; the Messages tab reads it.
 */
public class InfoHelper {

    private static InfoHelper instance;
    public Map<String, NetAllBean.ChatInfo> chatInfos = new HashMap<>();

    public static synchronized InfoHelper getInstance() {
        if (instance == null) {
            instance = new InfoHelper();
        }
        return instance;
    }
}
