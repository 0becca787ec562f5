// Stand-in for the maker's user-management web-service DTO (not served by any registry).
package com.tellaria.user.ws.dto;

import com.tellaria.user.ws.vo.WSUserValueObject;

public class WSUserDTO {

    private WSUserValueObject userVO;

    public WSUserValueObject getUserVO() {
        return userVO;
    }

    public void setUserVO(WSUserValueObject userVO) {
        this.userVO = userVO;
    }
}
