/*
 * Wraps a single HostIFSCMasterVO in a serializable holder. The getter returns the field
 * unchanged, or null if it was never set.
 */
package com.tellaria.insta.message.client.dto;

import com.tellaria.insta.message.client.vo.HostIFSCMasterVO;

import java.io.Serializable;

/** One host branch of the bank. */
public class HostIFSCMasterDTO implements Serializable {

    public HostIFSCMasterVO hostIFSCMasterVO;

    public HostIFSCMasterVO getHostIFSCMasterVO() { return hostIFSCMasterVO; }
}
