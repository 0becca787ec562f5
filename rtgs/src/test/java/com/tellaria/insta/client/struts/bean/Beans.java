/*
 * Builds test fixtures: a mock request whose session holds "ifscid" 1 and the given "ifsccode",
 * installed as the thread's current request, and message fields with their format filled in.
 */
package com.tellaria.insta.client.struts.bean;

import com.tellaria.arch.context.RequestContext;
import com.tellaria.insta.message.client.dto.CMsgCompoundFieldDTO;
import com.tellaria.insta.message.client.dto.CMsgFieldDTO;
import com.tellaria.insta.message.client.dto.CMsgFieldFormatDTO;
import com.tellaria.insta.message.client.vo.FieldFormatVO;

import org.springframework.mock.web.MockHttpServletRequest;

/** Test helpers: a request in the RequestContext whose session is a branch's, and message fields. */
public class Beans {

    /**
     * RequestContext keeps the request per thread, so only code on this thread sees it; a later
     * call replaces it.
     */
    public static MockHttpServletRequest branchRequest(String ifscCode) {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.getSession().setAttribute("ifscid", 1L);
        request.getSession().setAttribute("ifsccode", ifscCode);
        RequestContext.setPageContext(request);
        return request;
    }

    /**
     * The name is "Field " plus the number, which validation texts echo; the end delimiter is the
     * four characters backslash, r, backslash, n rather than CR LF.
     */
    public static CMsgFieldDTO field(String number, String value, int length, int lineCount, int minLength, String displayType) {
        CMsgFieldDTO field = new CMsgFieldDTO();
        field.msgFieldNumber = number;
        field.msgFieldName = "Field " + number;
        field.msgFieldValue = value;
        field.isEditable = true;
        field.startDelimiter = ":";
        field.endDelimiter = "\\r\\n";
        field.msgFieldFormatDTO = new CMsgFieldFormatDTO();
        field.msgFieldFormatDTO.fieldFormatVO = new FieldFormatVO();
        field.msgFieldFormatDTO.fieldFormatVO.length = length;
        field.msgFieldFormatDTO.fieldFormatVO.lineCount = lineCount;
        field.msgFieldFormatDTO.fieldFormatVO.minLength = minLength;
        field.msgFieldFormatDTO.fieldFormatVO.displayType = displayType;
        return field;
    }

    /**
     * Children are appended in the given order; addAll is called even with no children, so a new
     * compound must already hold a list.
     */
    public static CMsgCompoundFieldDTO compound(String number, CMsgFieldDTO... children) {
        CMsgCompoundFieldDTO compound = new CMsgCompoundFieldDTO();
        compound.msgFieldNumber = number;
        compound.msgFieldName = "Field " + number;
        compound.isEditable = true;
        compound.msgFieldDTOList.addAll(java.util.Arrays.asList(children));
        return compound;
    }
}
