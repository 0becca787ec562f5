// Stand-in for the maker's request context (not served by any registry): the current request per thread.
package com.tellaria.arch.context;

public class RequestContext {

    private static final ThreadLocal<Object> CURRENT = new ThreadLocal<Object>();

    /** The current HTTP request, despite the name. */
    public static Object getPageContext() {
        return CURRENT.get();
    }

    public static void setPageContext(Object request) {
        CURRENT.set(request);
    }
}
