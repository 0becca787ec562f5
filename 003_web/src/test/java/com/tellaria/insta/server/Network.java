package com.tellaria.insta.server;

import com.tellaria.insta.message.client.dto.CMsgDTO;

/** Test helper: a message arriving from the network at the branch with IFSC id 1, as the server's data files bring them at start. */
public class Network {

    /** Stores a message of the sub-type in the status, with field number=value pairs (or DTO field=value, such as entryBy); answers its message id. */
    public static long arrive(String type, String subType, int status, String... fields) {
        synchronized (Store.class) {
            CMsgDTO msg = Store.blank(type, subType);
            for (String pair : fields) {
                String[] field = pair.split("=", -1);
                try {
                    CMsgDTO.class.getField(field[0]).set(msg, field[1]);
                } catch (ReflectiveOperationException notADtoField) {
                    Store.setValue(msg, field[0], field[1]);
                }
            }
            msg.ifscId = 1;
            msg.utrNo = Store.utr("T");
            Store.setValue(msg, "2020", msg.utrNo);
            return Store.add(Store.MESSAGES, msg, status).msgId;
        }
    }

    public static CMsgDTO stored(long msgId) {
        synchronized (Store.class) {
            for (CMsgDTO msg : Store.MESSAGES) if (msg.msgId == msgId) return Store.copy(msg);
        }
        return null;
    }
}
