// Stand-in for the maker's message entry (not served by any registry).
package com.tellaria.arch.resource;

public class ResourceMessage {

    private final String key;
    private final String shortDescription;

    public ResourceMessage(String key, String shortDescription) {
        this.key = key;
        this.shortDescription = shortDescription;
    }

    public String getKey() {
        return key;
    }

    public String getShortDescription() {
        return shortDescription;
    }
}
