// Stand-in for the maker's framework exception (not served by any registry); unchecked.
package com.tellaria.arch.server;

public class ServerException extends RuntimeException {

    public ServerException(String message) {
        super(message);
    }
}
