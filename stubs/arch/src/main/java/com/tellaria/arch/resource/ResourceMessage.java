// Stand-in for the maker's message entry (not served by any registry).
package com.tellaria.arch.resource;

public class ResourceMessage {

    private final String shortDescription;

    public ResourceMessage(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getShortDescription() {
        return shortDescription;
    }
}
