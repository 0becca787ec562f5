package com.tellaria.insta.message.client.vo;

import java.io.Serializable;

/** Length (line width), line count, minimum length and display type ("TextField" or a text area) of a field. */
public class FieldFormatVO implements Serializable {

    public int length;
    public int lineCount;
    public int minLength;
    public String displayType;
}
