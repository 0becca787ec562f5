package com.tellaria.insta.message.client.dto;

import java.io.Serializable;

/** One code of a value domain with its description. */
public class DomainValuesDTO implements Serializable {

    public String code;
    public String description;
}
