package com.tellaria.insta.server;

import com.tellaria.insta.message.client.dto.CMsgDTO;

/** Test helper: what the application server holds of a message, read without changing it. */
public class Network {

    public static CMsgDTO stored(long msgId) {
        synchronized (Store.class) {
            for (CMsgDTO msg : Store.MESSAGES) if (msg.msgId == msgId) return Store.copy(msg);
        }
        return null;
    }
}
