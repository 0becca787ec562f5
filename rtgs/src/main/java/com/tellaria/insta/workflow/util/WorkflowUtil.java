package com.tellaria.insta.workflow.util;

import com.tellaria.insta.message.client.dto.CMsgCompoundFieldDTO;
import com.tellaria.insta.message.client.dto.CMsgDTO;
import com.tellaria.insta.message.client.dto.CMsgFieldDTO;

/** Field lookup in a message. */
public class WorkflowUtil {

    /** The plain field with this number, at the top level or inside a compound field; null when absent. */
    public static CMsgFieldDTO getField(CMsgDTO msg, String fieldNo) {
        if (msg == null || msg.msgFieldList == null) return null;
        for (Object entry : msg.msgFieldList) {
            if (entry instanceof CMsgCompoundFieldDTO) {
                for (Object child : ((CMsgCompoundFieldDTO) entry).msgFieldDTOList) {
                    if (fieldNo.equals(((CMsgFieldDTO) child).msgFieldNumber)) return (CMsgFieldDTO) child;
                }
            } else if (fieldNo.equals(((CMsgFieldDTO) entry).msgFieldNumber)) {
                return (CMsgFieldDTO) entry;
            }
        }
        return null;
    }
}
