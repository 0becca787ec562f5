package com.tellaria.insta.message.client.dto;

import java.io.Serializable;

/** The window (HH:mm to HH:mm) in which outward messages of a type and sub-type may be entered. */
public class TransactionPhaseDTO implements Serializable {

    public String startTime;
    public String endTime;

    public String getStartTime() { return startTime; }
    public String getEndTime() { return endTime; }
}
