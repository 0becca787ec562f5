/*
 * Specialises the message bean for the "neft" service, using the "neft" module's client
 * environment when one exists.
 */
package com.tellaria.insta.neft.client.struts.bean;

import com.tellaria.arch.client.jsp.env.JSPClientEnvironment;
import com.tellaria.insta.client.struts.bean.InstaMessageBean;

public class InstaNEFTBean extends InstaMessageBean {

    public JSPClientEnvironment getJSPClientEnvironment() {

        JSPClientEnvironment env = (JSPClientEnvironment)super.getJSPClientEnvironment().getModule("neft");

        // Falls back to the parent's own environment when getModule returns null for "neft".
        return (env != null) ? env : super.getJSPClientEnvironment();
    }

    protected String getServiceName() {

        return "neft";
    }
}
