package com.tellaria.insta.dto;

import java.io.Serializable;

/** A code with its display text, such as a reject reason code. */
public class DisplayValueReportDTO implements Serializable {

    public String value;
    public String display;
}
