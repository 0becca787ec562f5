// Stand-in for the maker's client environment (not served by any registry): settings, modules and parent.
package com.tellaria.arch.client.jsp.env;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class JSPClientEnvironment {

    private final Properties properties;
    private final JSPClientEnvironment parent;
    private final Map<String, JSPClientEnvironment> modules = new HashMap<String, JSPClientEnvironment>();

    public JSPClientEnvironment(Properties properties, JSPClientEnvironment parent) {
        this.properties = properties;
        this.parent = parent;
    }

    public void registerModule(String name, JSPClientEnvironment module) {
        modules.put(name, module);
    }

    /** The module registered under this name, or null. */
    public Object getModule(String name) {
        return modules.get(name);
    }

    public JSPClientEnvironment getParentEnvironment() {
        return parent;
    }

    /** A property of this environment, else of its parent; null when neither has it. */
    public String getPropertyAsString(String key) {
        String value = properties.getProperty(key);
        return (value == null && parent != null) ? parent.getPropertyAsString(key) : value;
    }

    public long getRecordsPerPage() {
        return Long.parseLong(getPropertyAsString("RecordsPerPage"));
    }
}
