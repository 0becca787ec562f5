package com.tellaria.insta.message.client.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One plain field of a message: its number and name in the message format, its value, its
 * format and value domain, and whether the screen may edit it.
 */
public class CMsgFieldDTO implements Serializable {

    public String msgFieldNumber;
    public String msgFieldName;
    public String msgFieldValue;
    public String msgFieldDisplayValue;
    public String msgFieldDefaultValue;
    public boolean isEditable;
    public boolean isMandatory;
    public String selectedField;
    public List altFieldTypeList = new ArrayList();
    public String startDelimiter;
    public String endDelimiter;
    public CMsgFieldFormatDTO msgFieldFormatDTO;
    public CMsgValueDomainDTO msgFieldValueDomain;

    public String getMsgFieldNumber() { return msgFieldNumber; }
    public String getMsgFieldName() { return msgFieldName; }
    public String getMsgFieldValue() { return msgFieldValue; }
    public void setMsgFieldValue(String msgFieldValue) { this.msgFieldValue = msgFieldValue; }
    public void setMsgFieldDisplayValue(String msgFieldDisplayValue) { this.msgFieldDisplayValue = msgFieldDisplayValue; }
    public boolean getIsEditable() { return isEditable; }
    public void setIsEditable(boolean isEditable) { this.isEditable = isEditable; }
    public String getSelectedField() { return selectedField; }
    public void setSelectedField(String selectedField) { this.selectedField = selectedField; }
}
