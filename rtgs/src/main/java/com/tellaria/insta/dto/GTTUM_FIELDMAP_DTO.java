package com.tellaria.insta.dto;

import java.io.Serializable;

/**
 * One column of a GTTUM file line: which message field fills it ("direct") or is computed from
 * ("formula"), its width and justification, and the value taken from the message.
 */
public class GTTUM_FIELDMAP_DTO implements Serializable {

    private String mappingType;
    private String sourceField;
    private int fieldLength;
    private String justification;
    private String defaultValue;

    public String getMappingType() { return mappingType; }
    public void setMappingType(String mappingType) { this.mappingType = mappingType; }
    public String getSourceField() { return sourceField; }
    public void setSourceField(String sourceField) { this.sourceField = sourceField; }
    public int getFieldLength() { return fieldLength; }
    public void setFieldLength(int fieldLength) { this.fieldLength = fieldLength; }
    public String getJustification() { return justification; }
    public void setJustification(String justification) { this.justification = justification; }
    public String getDefaultValue() { return defaultValue; }
    public void setDefaultValue(String defaultValue) { this.defaultValue = defaultValue; }
}
