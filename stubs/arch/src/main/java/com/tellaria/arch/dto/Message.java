// Stand-in for the maker's request/response envelope (not served by any registry).
package com.tellaria.arch.dto;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Message implements Serializable {

    public int type;
    public int subtype;
    public String source;
    public String target;
    public Object info;
    public Map<String, String> properties = new HashMap<String, String>();

    public Message(int type, int subtype, String source, String target, Object info) {
        this.type = type;
        this.subtype = subtype;
        this.source = source;
        this.target = target;
        this.info = info;
    }

    public void addProperty(String name, String value) {
        properties.put(name, value);
    }

    public String toString() {
        return "Message[" + type + "/" + subtype + " from " + source + " to " + target + "]";
    }
}
