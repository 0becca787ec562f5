// Stand-in for the maker's user-management web-service client. User directories are not rebuilt:
// it answers from the data file users.txt beside it (id,location,group level a line) and calls no
// endpoint; the endpoint setting only names where the real service would be.
package com.tellaria.user.ws.impl;

import com.tellaria.user.ws.UserManagement;
import com.tellaria.user.ws.dto.WSUserDTO;
import com.tellaria.user.ws.vo.WSUserValueObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class UserManagementImpl implements UserManagement {

    private final String endpoint;

    public UserManagementImpl(String endpoint) {
        this.endpoint = endpoint;
    }

    private List<WSUserValueObject> users() {
        List<WSUserValueObject> users = new ArrayList<WSUserValueObject>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                UserManagementImpl.class.getResourceAsStream("users.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] cols = line.split(",");
                if (line.startsWith("#") || cols.length < 3) continue;
                WSUserValueObject user = new WSUserValueObject();
                user.setId(cols[0].trim());
                user.setLocation(cols[1].trim());
                user.setGroupLevel(Integer.parseInt(cols[2].trim()));
                users.add(user);
            }
        } catch (Exception e) {
            throw new IllegalStateException("User directory " + endpoint + " cannot be read", e);
        }
        return users;
    }

    /** The users whose location equals the criteria's location. */
    public List<WSUserDTO> getUsersByLocation(WSUserDTO criteria) {
        List<WSUserDTO> found = new ArrayList<WSUserDTO>();
        for (WSUserValueObject user : users()) {
            if (user.getLocation().equals(criteria.getUserVO().getLocation())) {
                WSUserDTO dto = new WSUserDTO();
                dto.setUserVO(user);
                found.add(dto);
            }
        }
        return found;
    }

    /** The group level of the given user; 0 for an unknown user. */
    public int getLowerLevelUsers(String userId, String ifsc) {
        for (WSUserValueObject user : users()) {
            if (user.getId().equalsIgnoreCase(userId)) return user.getGroupLevel();
        }
        return 0;
    }
}
