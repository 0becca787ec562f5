package com.tellaria.insta.message.client.dto;

import java.io.Serializable;

/** An uploaded message file: its name, content and whether it is an offline (1) or online (0) file. */
public class ImportDTO implements Serializable {

    public String fileName;
    public byte[] dataContent;
    public int isOffline;

    public int getIsOffline() { return isOffline; }
    public void setIsOffline(int isOffline) { this.isOffline = isOffline; }
}
