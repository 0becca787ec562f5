package com.tellaria.insta.message.client.dto;

import java.io.Serializable;

/** The value domain of a coded field; id 0 means the field takes no code. */
public class CMsgValueDomainDTO implements Serializable {

    public long id;

    public long getId() { return id; }
}
