/*
 * The single Struts action behind every screen. execute makes the request current, then, depending
 * on the mapping path, logs in, cleans up on logout, or reflectively calls the form bean method
 * named by the mapping's parameter. That method's arguments come from the request and the bean,
 * and its result becomes saved errors, the account rows or a request attribute. Every failure is
 * caught and turned into message text on the bean, and the "page" forward is shown either way.
 */
package com.tellaria.insta.client.struts.bean;

import com.tellaria.arch.context.RequestContext;
import com.tellaria.insta.message.client.dto.CMsgDTO;
import com.tellaria.user.ws.dto.WSUserDTO;
import com.tellaria.user.ws.vo.WSUserValueObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.ConvertUtils;
import org.apache.log4j.Category;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.config.FormBeanConfig;
import org.apache.struts.util.MessageResources;
import org.apache.struts.util.RequestUtils;


/**
 * The one Struts action of the screens. It makes the request current, then logs in, logs out, or
 * runs the form bean's public method that the mapping's parameter names, and shows the page.
 */
public class InstaAction extends Action {

    static Category logger = Category.getInstance(InstaAction.class.getName());

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        RequestContext.setPageContext(request);
        // The cast requires every mapped form to be an InstaMessageBean or a subclass.
        InstaMessageBean bean = (InstaMessageBean) form;
        try {
            if ("/login".equals(mapping.getPath())) {
                login(mapping, bean, request);
            } else if ("/logout".equals(mapping.getPath())) {
                bean.cleanup();
            } else {
                // An unticked box sends nothing: a request without selectedID runs with none.
                if (request.getParameterValues("selectedID") == null) bean.setSelectedID(null);
                // The reference is kept so that a job which assigns a new messageDTOs list can be
                // detected below by identity.
                List messages = bean.getMessageDTOs();
                Object result = run(bean, mapping.getParameter(), request);
                // A job that leaves a new list, or looks up values, shows the list's first page.
                if (bean.getMessageDTOs() != messages) bean.setNavigationValues(0);
                if ("getDomainValuesList".equals(mapping.getParameter())) bean.setNavigationDomainValues(0);
                if ("deleteAccount".equals(mapping.getParameter())) {
                    // deleteAccount answers the rows to keep, which its caller stores.
                    bean.setAccountList((Collection) result);
                } else if (result instanceof ActionErrors) {
                    saveErrors(request, (ActionErrors) result);
                } else if (result != null) {
                    request.setAttribute("result", result);
                }
            }
        } catch (Throwable e) {
            logger.error("Exception while running " + mapping.getPath() + " : " + e);
            bean.setMessage(text(request, innermostMessage(e)));
            bean.setHasMessage(true);
        }
        return mapping.findForward("page");
    }

    /** Puts the branch and the user in the session; the login fields fill every form of the session, the NEFT one too. */
    private void login(ActionMapping mapping, InstaMessageBean bean, HttpServletRequest request) throws Exception {
        HttpSession session = request.getSession();
        // Long.valueOf throws NumberFormatException on a missing or non-numeric ifscid, which
        // execute catches.
        session.setAttribute("ifscid", Long.valueOf(request.getParameter("ifscid")));
        session.setAttribute("ifsccode", request.getParameter("ifsccode"));
        session.setAttribute("entityName", request.getParameter("entityName"));
        WSUserValueObject userVO = new WSUserValueObject();
        userVO.setId(request.getParameter("userId"));
        WSUserDTO user = new WSUserDTO();
        user.setUserVO(userVO);
        bean.setAccessControl(session.getId(), user, new ArrayList());
        // Every other form bean of the module is taken from the session, or created there, and
        // then filled from this login request. The current mapping's form is skipped because
        // Struts has already populated it.
        for (FormBeanConfig config : mapping.getModuleConfig().findFormBeanConfigs()) {
            if (config.getName().equals(mapping.getName())) continue;
            ActionForm form = (ActionForm) session.getAttribute(config.getName());
            if (form == null) session.setAttribute(config.getName(), form = RequestUtils.createActionForm(config, servlet));
            RequestUtils.populate(form, request);
        }
    }

    /** Runs the bean's public method of that name whose plain parameters the request's arg0, arg1, ... fill. */
    private Object run(InstaMessageBean bean, String name, HttpServletRequest request) throws Throwable {
        // Counting stops at the first missing index, so arg0 and arg1 without arg2 give 2, and a
        // gap hides any later args.
        int args = 0;
        while (request.getParameter("arg" + args) != null) args++;
        // getMethods also returns inherited public methods, in no specified order. The first
        // overload whose arguments fit is the one invoked.
        for (Method method : bean.getClass().getMethods()) {
            if (!method.getName().equals(name)) continue;
            Object[] values = arguments(bean, method, request, args);
            if (values == null) continue;
            try {
                return method.invoke(bean, values);
            } catch (java.lang.reflect.InvocationTargetException e) {
                // Unwrapping lets the job's own exception reach execute, so its message is what
                // the user sees.
                throw e.getCause();
            }
        }
        throw new NoSuchMethodException("No job " + name + " with " + args + " arguments");
    }

    /**
     * Returns null when the method cannot be fed: an unsupported parameter type, or a different
     * number of plain parameters than request args. Plain parameters take the arg values in order.
     */
    private Object[] arguments(InstaMessageBean bean, Method method, HttpServletRequest request, int args) {
        Class[] types = method.getParameterTypes();
        Object[] values = new Object[types.length];
        int arg = 0;
        for (int i = 0; i < types.length; i++) {
            if (types[i] == CMsgDTO.class) {
                values[i] = bean.getMsgDTO();
            } else if (types[i] == HttpServletRequest.class) {
                values[i] = request;
            } else if (types[i] == ServletContext.class) {
                values[i] = request.getSession().getServletContext();
            } else if (types[i] == Map.class) {
                Map counts = bean.getMessagesCount();
                // generateGraph receives only the counts for the bean's current sub-type, while
                // any other Map parameter gets the whole counts map.
                values[i] = "generateGraph".equals(method.getName()) ? counts.get(bean.getMsgSubType()) : counts;
            } else if (types[i] == String.class || types[i].isPrimitive()) {
                if (arg >= args) return null;
                values[i] = ConvertUtils.convert(request.getParameter("arg" + arg++), types[i]);
            } else {
                return null;
            }
        }
        // A method needing fewer plain values than the request sent is rejected, so the counts
        // must match exactly.
        return arg == args ? values : null;
    }

    private static String innermostMessage(Throwable e) {
        // Starting from toString gives text even when no throwable in the chain has a message.
        // Each deeper message overrides the previous one, so an Exception("Insta_001") wrapped as
        // a cause yields "Insta_001".
        String message = e.toString();
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t.getMessage() != null) message = t.getMessage();
        }
        return message;
    }

    /** The text of an Insta_0xx key, else the message itself. */
    private String text(HttpServletRequest request, String message) {
        MessageResources resources = getResources(request);
        // Only text starting with Insta_ is looked up, and only when resources exist. A null
        // lookup falls back to the raw message.
        String text = message.startsWith("Insta_") && resources != null ? resources.getMessage(message) : null;
        return text != null ? text : message;
    }
}
