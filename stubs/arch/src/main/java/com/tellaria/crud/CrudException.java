// Stand-in for the maker's CRUD exception (not served by any registry); unchecked.
package com.tellaria.crud;

public class CrudException extends RuntimeException {

    public CrudException(String message) {
        super(message);
    }

    public CrudException(Throwable cause) {
        super(cause);
    }

    public CrudException(String message, Throwable cause) {
        super(message, cause);
    }
}
