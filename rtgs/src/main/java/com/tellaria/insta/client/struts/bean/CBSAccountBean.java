package com.tellaria.insta.client.struts.bean;

import java.io.Serializable;

/** One core-banking account row of an R42 inward message: account number, amount and its selection mark. */
public class CBSAccountBean implements Serializable {

    String accountNo;
    String amount;
    String selectedObject;

    public String getAccountNo() { return accountNo; }
    public void setAccountNo(String accountNo) { this.accountNo = accountNo; }
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    /** "selected" marks the row for deletion. */
    public String getSelectedObject() { return selectedObject; }
    public void setSelectedObject(String selectedObject) { this.selectedObject = selectedObject; }
}
