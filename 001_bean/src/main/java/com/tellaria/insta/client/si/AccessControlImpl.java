package com.tellaria.insta.client.si;

import com.tellaria.arch.service.acl.AccessControl;
import com.tellaria.user.ws.dto.WSUserDTO;

import java.util.Collection;

/** The logged-in user. The privileges granted at login are not kept: nothing reads them. */
public class AccessControlImpl implements AccessControl {

    private final WSUserDTO user;

    public AccessControlImpl(WSUserDTO user, Collection privileges) {
        this.user = user;
    }

    public String getUserId() {
        return user.getUserVO().getId();
    }
}
