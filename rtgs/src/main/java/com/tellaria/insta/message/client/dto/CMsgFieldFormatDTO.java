package com.tellaria.insta.message.client.dto;

import com.tellaria.insta.message.client.vo.FieldFormatVO;

import java.io.Serializable;

/** The format of a field in its message format. */
public class CMsgFieldFormatDTO implements Serializable {

    public FieldFormatVO fieldFormatVO;
}
