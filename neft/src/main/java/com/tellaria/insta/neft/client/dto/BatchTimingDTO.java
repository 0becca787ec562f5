package com.tellaria.insta.neft.client.dto;

import java.io.Serializable;

/** One NEFT settlement batch of the day, by its end time (HH:mm). */
public class BatchTimingDTO implements Serializable {

    public String batchName;
    public String endTime;

    public String getEndTime() { return endTime; }
}
