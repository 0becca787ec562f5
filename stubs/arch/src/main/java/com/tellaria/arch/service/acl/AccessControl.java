// Stand-in for the maker's access-control type (not served by any registry).
package com.tellaria.arch.service.acl;

public interface AccessControl {

    String getUserId();
}
