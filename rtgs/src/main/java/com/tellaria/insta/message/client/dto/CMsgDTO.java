/*
 * Carries a payment message between screens and server as a serializable holder with public
 * fields, which callers may set directly or through the accessors. The accessors return and store
 * references as given. Only getAccountNos and getAmounts replace a null list with a new empty one;
 * txnPhaseList and batchTimingsList stay null until set.
 */
package com.tellaria.insta.message.client.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One payment message as the screens and the application server exchange it: its header, its
 * fields (plain CMsgFieldDTO or CMsgCompoundFieldDTO entries), the workflow stamps and the list
 * criteria a request carries.
 */
public class CMsgDTO implements Serializable {

    public long msgId;
    public String utrNo;
    public String msgType;
    public String msgSubType;
    /**
     * Numeric status code. statusName holds its text and is set on its own, since nothing here
     * keeps the two in step.
     */
    public int status;
    public String statusName;
    public long ifscId;
    public String ifscCode;
    public String userId;
    public String entryBy;
    public String passBy;
    public String userRole;
    public int userLevel;
    public int grpMax;
    public int brMax;
    public String senderAddress;
    public String receiverAddress;
    /**
     * The amount is kept as text, so no parsing, arithmetic or rounding happens in this class.
     */
    public String amt;
    public String businessDate;
    public String valueDate;
    public String toDate;
    public String remarks;
    public String errorRemarks;
    public String filterByName;
    public String filterValue;
    /**
     * Untyped list whose entries may be CMsgFieldDTO or CMsgCompoundFieldDTO, which share no
     * common type, so a reader must check each entry's class before casting.
     */
    public List msgFieldList = new ArrayList();
    public List txnPhaseList;
    public List batchTimingsList;
    public List accountNos = new ArrayList();
    public List amounts = new ArrayList();

    public String getUtrNo() { return utrNo; }
    public void setUtrNo(String utrNo) { this.utrNo = utrNo; }
    public String getMsgType() { return msgType; }
    public void setMsgType(String msgType) { this.msgType = msgType; }
    public String getMsgSubType() { return msgSubType; }
    public void setMsgSubType(String msgSubType) { this.msgSubType = msgSubType; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public long getIfscId() { return ifscId; }
    public void setIfscId(long ifscId) { this.ifscId = ifscId; }
    public String getIfscCode() { return ifscCode; }
    public void setIfscCode(String ifscCode) { this.ifscCode = ifscCode; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getSenderAddress() { return senderAddress; }
    public String getReceiverAddress() { return receiverAddress; }
    public String getValueDate() { return valueDate; }
    public void setValueDate(String valueDate) { this.valueDate = valueDate; }
    public String getToDate() { return toDate; }
    public void setToDate(String toDate) { this.toDate = toDate; }
    public void setRemarks(String remarks) { this.remarks = remarks; }
    public List getMsgFieldList() { return msgFieldList; }
    /**
     * A null set through setAccountNos reads back as a fresh empty list, and that list stays in
     * the field so later adds persist.
     */
    public List getAccountNos() { if (accountNos == null) accountNos = new ArrayList(); return accountNos; }
    public void setAccountNos(List accountNos) { this.accountNos = accountNos; }
    /**
     * Same null-to-empty rule as getAccountNos.
     */
    public List getAmounts() { if (amounts == null) amounts = new ArrayList(); return amounts; }
    public void setAmounts(List amounts) { this.amounts = amounts; }
}
