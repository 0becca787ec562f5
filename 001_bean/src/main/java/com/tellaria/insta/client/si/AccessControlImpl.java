package com.tellaria.insta.client.si;

import com.tellaria.arch.service.acl.AccessControl;
import com.tellaria.user.ws.dto.WSUserDTO;

import java.util.Collection;

/** The logged-in user and the privileges granted at login. */
public class AccessControlImpl implements AccessControl {

    private final WSUserDTO user;
    private final Collection privileges;

    public AccessControlImpl(WSUserDTO user, Collection privileges) {
        this.user = user;
        this.privileges = privileges;
    }

    public String getUserId() {
        return user.getUserVO().getId();
    }

    public Collection getPrivileges() {
        return privileges;
    }
}
