/*
 * Serves as the base Struts form bean for the "insta" service: it keeps the page's feedback
 * message state and sends requests to the service for the current HTTP session. createMessage
 * builds a Message and stamps it with the logged-in user id, or the caller's source if there is
 * none, plus the session's "entityName". handle and getSI find the stateful server for a session
 * id, then the service server named by getServiceName, and pass the message to it.
 * setAccessControl must run before getLoggedInUserID can return a user, and cleanup tears down the
 * server state for a session.
 */
package com.tellaria.insta.client.struts.bean;

import com.tellaria.arch.client.jsp.env.JSPClientEnvironment;
import com.tellaria.arch.client.struts.bean.DefaultFormBean;
import com.tellaria.arch.context.RequestContext;
import com.tellaria.arch.dto.Message;
import com.tellaria.arch.resource.ResourceException;
import com.tellaria.arch.server.ServerException;
import com.tellaria.arch.server.StatefulServer;
import com.tellaria.arch.service.acl.AccessControl;
import com.tellaria.insta.client.env.InstaAppClientEnvironment;
import com.tellaria.insta.client.si.AccessControlImpl;
import com.tellaria.insta.client.si.InstaSI;
import com.tellaria.user.ws.dto.WSUserDTO;

import java.util.Collection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionMapping;

public class InstaBean extends DefaultFormBean {

    /**
     * Together with messageType and hasMessage, this holds the feedback shown on the page;
     * resetMessages clears all three together.
     */
    protected String message;
    protected short messageType;
    protected boolean hasMessage;
    protected AccessControl accessControl;
    protected long[] ids;

    protected JSPClientEnvironment getJSPClientEnvironment() throws ResourceException {
        return InstaAppClientEnvironment.getSingletonEnvironment();
    }

    public boolean getHasMessage() {
        return hasMessage;
    }

    public void setHasMessage(boolean hasMessage) {
        this.hasMessage = hasMessage;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public short getMessageType() {
        return messageType;
    }

    public void setMessageType(short messageType) {
        this.messageType = messageType;
    }

    public long[] getIds() {
        return ids;
    }

    public void setIds(long[] ids) {
        this.ids = ids;
    }

    /**
     * createMessage reads this session attribute and copies it onto each outgoing message.
     */
    public String getEntityName() {
        HttpServletRequest request = (HttpServletRequest)RequestContext.getPageContext();
        HttpSession session = request.getSession();
        return (String)session.getAttribute("entityName");
    }

    /**
     * Any exception while reaching the request or session, such as a missing page context, is
     * replaced by a ServerException with the text "Invalid Session".
     */
    public String getSessionId() throws ServerException {
        try {
            HttpServletRequest request = (HttpServletRequest)RequestContext.getPageContext();
            HttpSession session = request.getSession();
            return session.getId();
        }
        catch (Exception e) {
            throw new ServerException("Invalid Session");
        }
    }

    /**
     * Never creates a server. It returns null both when the session has no server yet and when the
     * session id cannot be read.
     */
    protected String getLoggedInUserID() {
        try {
            StatefulServer server = getStatefulServer(getSessionId(), false);
            if (server == null) return null;
            return server.getAccessControl().getUserId();
        }
        catch(ServerException ex) {
            return null;
        }
    }

    public HttpServletRequest getRequest() {
        return (HttpServletRequest)RequestContext.getPageContext();
    }

    protected String getServiceName() {return "insta";}

    /**
     * The source also serves as the target.
     */
    protected Message createMessage(String src, int type, int subtype, Object info) {
        return createMessage(src, src, type, subtype, info);
    }

    /**
     * The logged-in user id wins over src when it is non-empty. For example, user "u1" with src
     * "s9" gives source "u1", and no user gives "s9". The entityName property is added only when
     * the session value is non-empty.
     */
    protected Message createMessage(String src, String target, int type, int subtype, Object info) {
        String entityName = getEntityName();
        String userID = getLoggedInUserID();
        String source = "";
        if (userID != null && userID.length() > 0) {
            source = userID;
        }
        else {
            source = src;
        }
        Message msg = new Message(type, subtype, source, target, info);
        if (entityName != null && entityName.length() > 0) {
            msg.addProperty("entityName", entityName);
        }
        return msg;
    }

    /**
     * Create defaults to true, so the first request in a session builds its server and service.
     */
    protected Message handle(Object sessionID, Message msg) {
        return handle(sessionID, true, msg);
    }

    /**
     * The same create flag goes to both the stateful server lookup and the service lookup. Without
     * create, a session that has no server or service yet gets null.
     */
    protected Message handle(Object sessionID, boolean create, Message msg) {
        InstaSI si = getSI(sessionID, create);
        return si == null ? null : si.handle(msg);
    }

    /**
     * Subclasses that override getServiceName send their messages to a different service on the
     * same stateful server.
     */
    protected InstaSI getSI(Object id, boolean create) {
        StatefulServer server = getStatefulServer(id, create);
        return server == null ? null : (InstaSI)server.getServiceServer(getServiceName(), create);
    }

    /**
     * This public overload never creates, so it returns null for a session that has not been set
     * up yet.
     */
    public InstaSI getSI(Object id) {
        return getSI(id, false);
    }

    /**
     * The session is invalidated only after the server state is cleaned up. If no server exists,
     * the session is left valid.
     */
    protected void cleanup() throws ServerException {
        HttpServletRequest request = (HttpServletRequest)RequestContext.getPageContext();
        HttpSession session = request.getSession();
        Object id = session.getId();
        StatefulServer server = getStatefulServer(id, false);
        if (server == null) return;
        server.cleanup(id);
        session.invalidate();
    }

    /**
     * Unlike the no-argument form, this leaves the HTTP session untouched.
     */
    protected void cleanup(Object id) throws ServerException {
        StatefulServer server = getStatefulServer(id, false);
        if (server == null) return;
        server.cleanup(id);
    }

    public void reset() {
        resetMessages();
    }

    public void resetMessages() {
        hasMessage = false;
        message = null;
        messageType = (short)0;
        // errorMessage is an inherited field and is cleared here as well.
        errorMessage = null;
    }

    /**
     * Struts calls this before it fills the bean from a request, so old messages never carry over
     * to the next page.
     */
    @Override
    public void reset(ActionMapping mapping, HttpServletRequest request) {
        super.reset(mapping, request);
        resetMessages();
    }

    /**
     * It calls with create set to true so the access control can attach even on the session's
     * first call. The same object is also kept on the bean.
     */
    protected void setAccessControl(Object id, WSUserDTO user, Collection privileges) throws ServerException {
        this.accessControl = new AccessControlImpl(user, privileges);
        StatefulServer server = getStatefulServer(id, true);
        server.setAccessControl(this.accessControl);
    }

    /**
     * The parent environment's application date takes precedence when there is one. Both casts
     * require an InstaAppClientEnvironment.
     */
    public String getBusinessDate() {
        if(env.getParentEnvironment() != null) {
            return ((InstaAppClientEnvironment)env.getParentEnvironment()).getAppDate();
        }
        return ((InstaAppClientEnvironment)env).getAppDate();
    }
}
