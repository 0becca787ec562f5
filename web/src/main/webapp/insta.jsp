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
    static String branches(List list) {
        StringBuilder table = new StringBuilder("<h2>Branches</h2><table border=\"1\">").append(row("id", "IFSC", "branch code"));
        for (Object o : list) {
            HostIFSCMasterDTO b = (HostIFSCMasterDTO) o;
            table.append(row(b.hostIFSCMasterVO.ifscId, b.hostIFSCMasterVO.ifscCode, b.hostIFSCMasterVO.branchCode));
        }
        return table.append("</table>").toString();
    }
    /** A row for each plain field of the list, indexed under its compound field's index. */
    static String children(String index, List fields) {
        StringBuilder rows = new StringBuilder();
        for (int j = 0; j < fields.size(); j++) {
            CMsgFieldDTO s = (CMsgFieldDTO) fields.get(j);
            rows.append(row(index + "." + j, s.msgFieldNumber, s.msgFieldName, s.msgFieldValue, s.isEditable));
        }
        return rows.toString();
    }
    /** The rows of the current page: from the bean's start, recPerPage of them. */
    static List page(InstaMessageBean bean, List list) {
        int from = (int) Math.min(Math.max(bean.start, 0), list.size());
        return list.subList(from, (int) Math.min(from + bean.recPerPage, list.size()));
    }
%>
<%
    ActionMapping mapping = (ActionMapping) request.getAttribute(Globals.MAPPING_KEY);
    InstaMessageBean bean = mapping == null || mapping.getAttribute() == null ? null
            : (InstaMessageBean) session.getAttribute(mapping.getAttribute());
    ActionMessages errors = (ActionMessages) request.getAttribute(Globals.ERROR_KEY);
    org.apache.struts.util.MessageResources texts = (org.apache.struts.util.MessageResources) request.getAttribute(Globals.MESSAGES_KEY);
    Object result = request.getAttribute("result");
%>
<html><head><title>Insta</title></head><body>
<h1>Insta payment messages</h1>
<% if (bean != null && bean.getHasMessage()) { %><p id="message"><%= h(bean.getMessage()) %></p><% } %>
<% if (errors != null) { for (Iterator it = errors.get(); it.hasNext(); ) { ActionMessage error = (ActionMessage) it.next(); %>
  <p class="error"><%= h(texts.getMessage(error.getKey(), error.getValues())) %></p>
<% } } %>
<% if (result instanceof List && !((List) result).isEmpty() && ((List) result).get(0) instanceof HostIFSCMasterDTO) { %><%= branches((List) result) %>
<% } else if (result != null) { %><p id="result">Result: <%= h(result) %></p><% } %>
<% if (bean != null) {
    if (bean.messageCount != null) { %><h2>Counts</h2><p id="counts"><%= h(bean.messageCount) %></p><% }
    if (bean.neftMessageCount != null) { %><h2>NEFT dashboard counts</h2><p id="neftCounts"><%= h(bean.neftMessageCount) %></p><% }
    if ((bean.messageDTOs != null && !bean.messageDTOs.isEmpty()) || (bean.getDomainList() != null && !bean.getDomainList().isEmpty())) { %>
<p id="paging">start <%= bean.start %>, prev <%= bean.prev %>, next <%= bean.next %>, last <%= bean.last %></p>
<% } if (bean.messageDTOs != null) { %>
<h2>Messages</h2><table border="1">
<%= row("msgId", "UTR", "type", "sub-type", "status", "amount", "sender", "receiver", "entryBy", "passBy", "remarks") %>
<% for (Object o : page(bean, bean.messageDTOs)) { CMsgDTO m = (CMsgDTO) o; %>
<%= row(m.msgId, m.utrNo, m.msgType, m.msgSubType, m.status + " " + h(m.statusName), m.amt, m.senderAddress, m.receiverAddress, m.entryBy, m.passBy, m.remarks) %>
<% } %></table>
<% } if (bean.msgDTO != null && bean.msgDTO.msgFieldList != null && !bean.msgDTO.msgFieldList.isEmpty()) { CMsgDTO m = bean.msgDTO; %>
<h2>Message <%= h(m.msgId) %> <%= h(m.utrNo) %> <%= h(m.msgType) %>/<%= h(m.msgSubType) %> status <%= h(m.status) %></h2>
<% if (m.remarks != null) { %><p id="remarks">Remarks: <%= h(m.remarks) %></p><% } %>
<% if (m.errorRemarks != null) { %><p id="errorRemarks">Error remarks: <%= h(m.errorRemarks) %></p><% } %>
<table border="1"><%= row("index", "number", "name", "value", "editable") %>
<% for (int i = 0; i < m.msgFieldList.size(); i++) { Object f = m.msgFieldList.get(i);
     if (f instanceof CMsgCompoundFieldDTO) { CMsgCompoundFieldDTO c = (CMsgCompoundFieldDTO) f; %>
<%= row(i, c.msgFieldNumber, c.msgFieldName, c.msgFieldValue, c.isEditable) %>
<%= children("" + i, c.msgFieldDTOList) %>
<%   for (int a = 0; a < c.altFieldTypeList.size(); a++) { CMsgCompoundFieldDTO alt = (CMsgCompoundFieldDTO) c.altFieldTypeList.get(a); %>
<%= row(i + ".alt" + a, alt.msgFieldNumber, "Alternative: " + alt.msgFieldName, alt.msgFieldNumber.equals(c.selectedField) ? "selected" : "", alt.isEditable) %>
<%= children(i + ".alt" + a, alt.msgFieldDTOList) %>
<%   } } else { CMsgFieldDTO s = (CMsgFieldDTO) f; %>
<%= row(i, s.msgFieldNumber, s.msgFieldName, s.msgFieldValue, s.isEditable) %>
<% } } %></table>
<% } if (bean.getDomainList() != null && !bean.getDomainList().isEmpty()) { %><h2>Codes</h2><table border="1">
<% for (Object o : page(bean, bean.getDomainList())) { DomainValuesDTO d = (DomainValuesDTO) o; %><%= row(d.code, d.description) %><% } %></table>
<% } if (bean.getAccountNo() != null && bean.getAccountNo().length() > 0) { %><p id="account"><%= h(bean.getAccView()) %> account <%= h(bean.getAccountNo()) %></p>
<% } List accounts = new ArrayList();
   for (Object o : bean.getAccountList()) if (((CBSAccountBean) o).getAccountNo() != null) accounts.add(o);
   if (!accounts.isEmpty()) { %><h2>Accounts</h2><table border="1"><%= row("account", "amount") %>
<% for (Object o : accounts) { CBSAccountBean a = (CBSAccountBean) o; %><%= row(a.getAccountNo(), a.getAmount()) %><% } %></table>
<% } if (bean.getFieldMap() != null) { %><h2>Changed fields</h2><p id="fieldMap"><%= h(bean.getFieldMap()) %></p>
<% } if (bean.getImgPath() != null) { %><h2>Chart</h2><p id="chart"><img src="<%= request.getContextPath() %>/temp/<%= h(bean.getImgPath()) %>" alt="<%= h(bean.getImgPath()) %>"></p>
<% } if (bean instanceof InstaNEFTMessageBean) { InstaNEFTMessageBean neft = (InstaNEFTMessageBean) bean;
     if (!neft.getReasonCodes().isEmpty()) { %><h2>Reason codes</h2><table border="1">
<% for (Object o : neft.getReasonCodes()) { com.tellaria.insta.dto.DisplayValueReportDTO r = (com.tellaria.insta.dto.DisplayValueReportDTO) o; %><%= row(r.value, r.display) %><% } %></table>
<%   } if (neft.hostBranchList != null) { %><%= branches(neft.hostBranchList) %>
<%   } if (neft.chargesList != null) { %><h2>Charges</h2><table border="1">
<% for (Object o : neft.chargesList) { CMsgDTO c = (CMsgDTO) o; %><%= row(c.msgId, c.utrNo, c.msgSubType, c.amt, c.remarks) %><% } %></table>
<%   }
   }
} %>
</body></html>
