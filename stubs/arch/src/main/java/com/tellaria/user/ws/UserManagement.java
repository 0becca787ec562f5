// Stand-in for the maker's user-management web-service client API (not served by any registry).
package com.tellaria.user.ws;

import com.tellaria.user.ws.dto.WSUserDTO;

import java.util.List;

public interface UserManagement {

    List<WSUserDTO> getUsersByLocation(WSUserDTO criteria);

    int getLowerLevelUsers(String userId, String ifsc);
}
