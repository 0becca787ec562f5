// Stand-in for the maker's framework form bean (not served by any registry): only what the beans call.
package com.tellaria.arch.client.struts.bean;

import com.tellaria.arch.client.jsp.env.JSPClientEnvironment;
import com.tellaria.arch.resource.MessageFactory;
import com.tellaria.arch.server.StatefulServer;

import org.apache.struts.action.ActionForm;

public abstract class DefaultFormBean extends ActionForm {

    protected JSPClientEnvironment env;

    protected String errorMessage;

    /** The environment is set while the bean is constructed, so field initialisers of subclasses may read it. */
    protected DefaultFormBean() {
        env = getJSPClientEnvironment();
    }

    protected abstract JSPClientEnvironment getJSPClientEnvironment();

    /** The server kept for this session id; null when there is none and create is false. */
    protected StatefulServer getStatefulServer(Object sessionId, boolean create) {
        return StatefulServer.getStatefulServer(sessionId, create);
    }

    /** Message texts named by the environment's "MessageResources" property. */
    protected MessageFactory getMessageFactory() {
        return MessageFactory.getInstance(env.getPropertyAsString("MessageResources"));
    }
}
