package com.tellaria.insta.client.struts.bean;

import com.tellaria.insta.message.client.dto.CMsgCompoundFieldDTO;
import com.tellaria.insta.message.client.dto.CMsgFieldDTO;
import com.tellaria.insta.neft.client.struts.bean.InstaNEFTMessageBean;

import java.io.File;
import java.nio.file.Files;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.ActionServlet;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

/**
 * One user's browser session against the program as web.xml and struts-config.xml join it: the
 * Struts ActionServlet, the form beans in session scope and InstaAction. Files the jobs write
 * under the web application's folder go to a temporary folder, whose real path, as under Jetty,
 * has no trailing separator.
 */
public class Web {

    static MockServletContext context;
    static ActionServlet servlet;
    static File webFolder;

    final MockHttpSession session;

    public Web() throws Exception {
        synchronized (Web.class) {
            if (servlet == null) {
                webFolder = Files.createTempDirectory("insta-web").toFile();
                context = new MockServletContext("file:src/main/webapp", new FileSystemResourceLoader()) {
                    public String getRealPath(String path) {
                        return new File(webFolder, path).toPath().toString();
                    }
                };
                MockServletConfig config = new MockServletConfig(context, "action");
                config.addInitParameter("config", "/WEB-INF/struts-config.xml");
                servlet = new ActionServlet();
                servlet.init(config);
            }
        }
        session = new MockHttpSession(context);
    }

    /** Logs in as the user at the branch with IFSC id 1, BRAJ0000001, at approval level 1 of 3. */
    public static Web login(String userId) throws Exception {
        return login(userId, 1);
    }

    /** Logs in once as the user at the approval level (users.txt) of the branch's three. */
    public static Web login(String userId, int level) throws Exception {
        Web web = new Web();
        web.post("/login.do", "userId", userId, "ifscid", "1", "ifsccode", "BRAJ0000001", "entityName", "BRAJ",
                "userGrpLevel", "" + level, "userRole", "maker", "grpMax", "3", "brMax", "3", "ifsc", "BRAJ0000001");
        return web;
    }

    /** The channel of a sub-type's jobs: rtgs for R4x, neft for N0x. */
    static String channel(String subType) {
        return subType.startsWith("R") ? "rtgs" : "neft";
    }

    /** Lists the messages of the sub-type from a fresh form, then opens the message with the view job. */
    public void open(String subType, long msgId, String viewJob) throws Exception {
        String channel = channel(subType);
        post("/" + channel + "/resetBean.do");
        post("/" + channel + ("rtgs".equals(channel) ? "/getAllMessagesList.do" : "/getAllNEFTMessagesList.do"),
                "msgDTO.msgType", "298", "msgDTO.msgSubType", subType);
        post("/" + channel + "/" + viewJob + ".do", "selectedID", "" + msgId);
    }

    /** Opens the outward message and runs the authorisation job on it. */
    public void authorise(String job, String subType, long msgId, String... params) throws Exception {
        open(subType, msgId, "rtgs".equals(channel(subType)) ? "viewRTGSOutwardMessages" : "viewNEFTOutwardTransaction");
        post("/" + channel(subType) + "/" + job + ".do", params);
    }

    private MockHttpServletRequest request(String path) {
        MockHttpServletRequest request = new MockHttpServletRequest(context, "POST", "/insta" + path);
        request.setContextPath("/insta");
        request.setServletPath(path);
        request.setSession(session);
        return request;
    }

    /** Posts the name-value pairs to the path and answers the request, holding what the page shows. */
    public MockHttpServletRequest post(String path, String... params) throws Exception {
        MockHttpServletRequest request = request(path);
        for (int i = 0; i < params.length; i += 2) request.addParameter(params[i], params[i + 1]);
        servlet.service(request, new MockHttpServletResponse());
        return request;
    }

    /** Posts a form with a file, as a browser uploads it, and the name-value pairs. */
    public MockHttpServletRequest upload(String path, String fileParam, String fileName, String content, String... params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            body.append("--BOUNDARY\r\nContent-Disposition: form-data; name=\"").append(params[i]).append("\"\r\n\r\n").append(params[i + 1]).append("\r\n");
        }
        body.append("--BOUNDARY\r\nContent-Disposition: form-data; name=\"").append(fileParam).append("\"; filename=\"").append(fileName)
                .append("\"\r\nContent-Type: text/plain\r\n\r\n").append(content).append("\r\n--BOUNDARY--\r\n");
        MockHttpServletRequest request = request(path);
        request.setContentType("multipart/form-data; boundary=BOUNDARY");
        request.setContent(body.toString().getBytes("ISO-8859-1"));
        servlet.service(request, new MockHttpServletResponse());
        return request;
    }

    public InstaMessageBean rtgs() {
        return (InstaMessageBean) session.getAttribute("instaMessageBean");
    }

    public InstaNEFTMessageBean neft() {
        return (InstaNEFTMessageBean) session.getAttribute("instaNEFTMessageBean");
    }

    public static CMsgFieldDTO field(com.tellaria.insta.message.client.dto.CMsgDTO msg, String number) {
        return com.tellaria.insta.workflow.util.WorkflowUtil.getField(msg, number);
    }

    public static String[] concat(String[] params, String... more) {
        String[] all = java.util.Arrays.copyOf(params, params.length + more.length);
        System.arraycopy(more, 0, all, params.length, more.length);
        return all;
    }

    /** Request parameters that set the fields of the bean's current message: the defaults, each replaced where the fields give it. */
    public static String[] fields(InstaMessageBean bean, String[] defaults, String... fields) {
        java.util.Map<String, String> values = new java.util.LinkedHashMap<String, String>();
        for (int i = 0; i < defaults.length; i += 2) values.put(defaults[i], defaults[i + 1]);
        for (int i = 0; i < fields.length; i += 2) values.put(fields[i], fields[i + 1]);
        java.util.List<String> pairs = new java.util.ArrayList<String>();
        for (java.util.Map.Entry<String, String> e : values.entrySet()) { pairs.add(e.getKey()); pairs.add(e.getValue()); }
        return fields(bean, pairs.toArray(new String[0]));
    }

    /**
     * Request parameters that set the fields, given as number-value pairs, of the bean's current
     * message; a compound field's own number sets its selected alternative.
     */
    public static String[] fields(InstaMessageBean bean, String... numberValues) {
        java.util.List<String> params = new java.util.ArrayList<String>();
        java.util.List fields = bean.getMsgDTO().msgFieldList;
        for (int k = 0; k < numberValues.length; k += 2) {
            String param = null;
            for (int i = 0; i < fields.size() && param == null; i++) {
                Object field = fields.get(i);
                if (field instanceof CMsgCompoundFieldDTO) {
                    CMsgCompoundFieldDTO compound = (CMsgCompoundFieldDTO) field;
                    String prefix = "msgDTO.msgFieldList[" + i + "]";
                    if (compound.msgFieldNumber.equals(numberValues[k])) param = prefix + ".selectedField";
                    param = param != null ? param : child(compound.msgFieldDTOList, prefix, numberValues[k]);
                    for (int a = 0; a < compound.altFieldTypeList.size() && param == null; a++) {
                        param = child(((CMsgCompoundFieldDTO) compound.altFieldTypeList.get(a)).msgFieldDTOList,
                                prefix + ".altFieldTypeList[" + a + "]", numberValues[k]);
                    }
                } else if (((CMsgFieldDTO) field).msgFieldNumber.equals(numberValues[k])) {
                    param = "msgDTO.msgFieldList[" + i + "].msgFieldValue";
                }
            }
            if (param == null) throw new IllegalArgumentException("No field " + numberValues[k]);
            params.add(param);
            params.add(numberValues[k + 1]);
        }
        return params.toArray(new String[0]);
    }

    private static String child(java.util.List children, String prefix, String number) {
        for (int j = 0; j < children.size(); j++) {
            if (((CMsgFieldDTO) children.get(j)).msgFieldNumber.equals(number)) return prefix + ".msgFieldDTOList[" + j + "].msgFieldValue";
        }
        return null;
    }

    /** The first error text saved on the request, or null. */
    public static String error(MockHttpServletRequest request) {
        ActionMessages errors = (ActionMessages) request.getAttribute(Globals.ERROR_KEY);
        if (errors == null || errors.isEmpty()) return null;
        return (String) ((ActionMessage) errors.get().next()).getValues()[0];
    }
}
