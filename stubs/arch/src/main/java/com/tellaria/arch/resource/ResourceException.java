// Stand-in for the maker's framework exception (not served by any registry); unchecked.
package com.tellaria.arch.resource;

public class ResourceException extends RuntimeException {

    public ResourceException(String message) {
        super(message);
    }
}
