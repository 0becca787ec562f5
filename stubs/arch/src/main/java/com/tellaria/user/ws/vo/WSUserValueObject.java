// Stand-in for the maker's user-management web-service value object (not served by any registry).
package com.tellaria.user.ws.vo;

public class WSUserValueObject {

    private String id;
    private String location;
    private int groupLevel;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getGroupLevel() {
        return groupLevel;
    }

    public void setGroupLevel(int groupLevel) {
        this.groupLevel = groupLevel;
    }
}
