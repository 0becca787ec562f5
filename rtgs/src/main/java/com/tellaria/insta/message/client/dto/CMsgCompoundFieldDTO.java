package com.tellaria.insta.message.client.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A field made of sub-fields (msgFieldDTOList, each a CMsgFieldDTO). It is not a CMsgFieldDTO:
 * the screens test for it first and treat every other entry as a plain field.
 */
public class CMsgCompoundFieldDTO implements Serializable {

    public String msgFieldNumber;
    public String msgFieldName;
    public String msgFieldValue;
    public String msgFieldDisplayValue;
    public boolean isEditable;
    public boolean isMandatory;
    public String selectedField;
    public List altFieldTypeList = new ArrayList();
    public List msgFieldDTOList = new ArrayList();
    public CMsgValueDomainDTO msgFieldValueDomain;

    public String getMsgFieldNumber() { return msgFieldNumber; }
    public String getMsgFieldName() { return msgFieldName; }
    public String getMsgFieldValue() { return msgFieldValue; }
    public void setMsgFieldValue(String msgFieldValue) { this.msgFieldValue = msgFieldValue; }
    public void setMsgFieldDisplayValue(String msgFieldDisplayValue) { this.msgFieldDisplayValue = msgFieldDisplayValue; }
    public boolean getIsEditable() { return isEditable; }
    public String getSelectedField() { return selectedField; }
    public void setSelectedField(String selectedField) { this.selectedField = selectedField; }
    public List getAltFieldTypeList() { return altFieldTypeList; }
    public List getMsgFieldDTOList() { return msgFieldDTOList; }
}
