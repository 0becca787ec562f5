<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,org.apache.struts.Globals,org.apache.struts.action.*,
    com.tellaria.insta.client.struts.bean.*,com.tellaria.insta.neft.client.struts.bean.InstaNEFTMessageBean,
    com.tellaria.insta.message.client.dto.*" %>
<%!
    static String h(Object value) {
        return value == null ? "" : String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
    static String row(Object... cells) {
        StringBuilder row = new StringBuilder("<tr>");
        for (Object cell : cells) row.append("<td>").append(h(cell)).append("</td>");
        return row.append("</tr>").toString();
    }
%>
<%
    ActionMapping mapping = (ActionMapping) request.getAttribute(Globals.MAPPING_KEY);
    InstaMessageBean bean = mapping == null || mapping.getAttribute() == null ? null
            : (InstaMessageBean) session.getAttribute(mapping.getAttribute());
    ActionMessages errors = (ActionMessages) request.getAttribute(Globals.ERROR_KEY);
    org.apache.struts.util.MessageResources texts = (org.apache.struts.util.MessageResources) request.getAttribute(Globals.MESSAGES_KEY);
%>
<html><head><title>Insta</title></head><body>
<h1>Insta payment messages</h1>
<% if (bean != null && bean.getHasMessage()) { %><p id="message"><%= h(bean.getMessage()) %></p><% } %>
<% if (errors != null) { for (Iterator it = errors.get(); it.hasNext(); ) { ActionMessage error = (ActionMessage) it.next(); %>
  <p class="error"><%= h(texts.getMessage(error.getKey(), error.getValues())) %></p>
<% } } %>
<% if (request.getAttribute("result") != null) { %><p id="result">Result: <%= h(request.getAttribute("result")) %></p><% } %>
<% if (bean != null) {
    Map counts = bean instanceof InstaNEFTMessageBean ? bean.neftMessageCount : bean.messageCount;
    if (counts != null) { %><h2>Counts</h2><p><%= h(counts) %></p><% }
    if (bean.messageDTOs != null) { %>
<h2>Messages</h2><table border="1">
<%= row("msgId", "UTR", "type", "sub-type", "status", "amount", "sender", "receiver", "entryBy", "passBy", "remarks") %>
<% for (Object o : bean.messageDTOs) { CMsgDTO m = (CMsgDTO) o; %>
<%= row(m.msgId, m.utrNo, m.msgType, m.msgSubType, m.status + " " + h(m.statusName), m.amt, m.senderAddress, m.receiverAddress, m.entryBy, m.passBy, m.remarks) %>
<% } %></table>
<% } if (bean.msgDTO != null && bean.msgDTO.msgFieldList != null && !bean.msgDTO.msgFieldList.isEmpty()) { CMsgDTO m = bean.msgDTO; %>
<h2>Message <%= h(m.msgId) %> <%= h(m.utrNo) %> <%= h(m.msgType) %>/<%= h(m.msgSubType) %> status <%= h(m.status) %></h2>
<table border="1"><%= row("index", "number", "name", "value", "editable") %>
<% for (int i = 0; i < m.msgFieldList.size(); i++) { Object f = m.msgFieldList.get(i);
     if (f instanceof CMsgCompoundFieldDTO) { CMsgCompoundFieldDTO c = (CMsgCompoundFieldDTO) f; %>
<%= row(i, c.msgFieldNumber, c.msgFieldName, c.msgFieldValue, c.isEditable) %>
<%   for (int j = 0; j < c.msgFieldDTOList.size(); j++) { CMsgFieldDTO s = (CMsgFieldDTO) c.msgFieldDTOList.get(j); %>
<%= row(i + "." + j, s.msgFieldNumber, s.msgFieldName, s.msgFieldValue, s.isEditable) %>
<%   } } else { CMsgFieldDTO s = (CMsgFieldDTO) f; %>
<%= row(i, s.msgFieldNumber, s.msgFieldName, s.msgFieldValue, s.isEditable) %>
<% } } %></table>
<% } if (bean.getDomainList() != null && !bean.getDomainList().isEmpty()) { %><h2>Codes</h2><table border="1">
<% for (Object o : bean.getDomainList()) { DomainValuesDTO d = (DomainValuesDTO) o; %><%= row(d.code, d.description) %><% } %></table>
<% } if (bean.getAccountList() != null && !bean.getAccountList().isEmpty()) { %><h2>Accounts</h2><table border="1">
<% for (Object o : bean.getAccountList()) { CBSAccountBean a = (CBSAccountBean) o; if (a.getAccountNo() != null) { %><%= row(a.getAccountNo(), a.getAmount()) %><% } } %></table>
<% } if (bean.fieldMap != null) { %><h2>Changed fields</h2><p><%= h(bean.fieldMap) %></p>
<% } if (bean.getImgPath() != null) { %><h2>Chart</h2><p id="chart"><%= h(bean.getImgPath()) %></p>
<% } if (bean instanceof InstaNEFTMessageBean) { InstaNEFTMessageBean neft = (InstaNEFTMessageBean) bean;
     if (!neft.getReasonCodes().isEmpty()) { %><h2>Reason codes</h2><table border="1">
<% for (Object o : neft.getReasonCodes()) { com.tellaria.insta.dto.DisplayValueReportDTO r = (com.tellaria.insta.dto.DisplayValueReportDTO) o; %><%= row(r.value, r.display) %><% } %></table>
<%   } if (neft.hostBranchList != null) { %><h2>Branches</h2><table border="1">
<% for (HostIFSCMasterDTO b : neft.hostBranchList) { %><%= row(b.hostIFSCMasterVO.ifscId, b.hostIFSCMasterVO.ifscCode, b.hostIFSCMasterVO.branchCode) %><% } %></table>
<%   } if (neft.chargesList != null) { %><h2>Charges</h2><table border="1">
<% for (Object o : neft.chargesList) { CMsgDTO c = (CMsgDTO) o; %><%= row(c.msgId, c.utrNo, c.msgSubType, c.amt, c.remarks) %><% } %></table>
<%   }
   }
} %>
</body></html>
