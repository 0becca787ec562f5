package com.tellaria.insta.message.client.vo;

import java.io.Serializable;

/** A host branch: its IFSC id (as text), IFSC code and core-banking branch code. */
public class HostIFSCMasterVO implements Serializable {

    public String ifscId;
    public String ifscCode;
    public String branchCode;

    public String getIfscId() { return ifscId; }
    public String getIfscCode() { return ifscCode; }
    public String getBranchCode() { return branchCode; }
}
