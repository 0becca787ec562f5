package com.tellaria.insta.client.si;

import com.tellaria.arch.service.acl.AccessControl;
import com.tellaria.user.ws.dto.WSUserDTO;

import java.util.Collection;

/** The logged-in user, whose id it gives. It holds the user alone, not the privileges passed in. */
public class AccessControlImpl implements AccessControl {

    private final WSUserDTO user;

    public AccessControlImpl(WSUserDTO user, Collection privileges) {
        this.user = user;
    }

    public String getUserId() {
        return user.getUserVO().getId();
    }
}
