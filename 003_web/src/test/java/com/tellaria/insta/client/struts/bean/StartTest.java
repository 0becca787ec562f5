package com.tellaria.insta.client.struts.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/** The start: login, logout and running a bean's method through InstaAction. */
public class StartTest {

    @Test
    public void loginKeepsTheBranchAndTheUserAndLogoutEndsTheSession() throws Exception {
        Web web = Web.login("maker1");
        assertEquals(1L, web.session.getAttribute("ifscid"));
        assertEquals("BRAJ0000001", web.session.getAttribute("ifsccode"));
        assertEquals("maker", web.rtgs().getUserRole());
        assertEquals("maker1", web.rtgs().getLoggedInUserID());

        web.post("/logout.do");
        assertEquals(true, web.session.isInvalid());
    }

    @Test
    public void requestArgumentsReachStringAndLongParameters() throws Exception {
        Web web = Web.login("maker1");
        web.post("/rtgs/setMode.do", "arg0", "view");
        assertEquals("view", web.rtgs().getMode());

        web.rtgs().setMessageDTOs(new ArrayList(Arrays.asList(new Object[25])));
        web.post("/rtgs/setNavigationValues.do", "arg0", "10");
        assertEquals(10L, web.rtgs().getStart());
    }

    @Test
    public void returnedErrorsAreSavedAndFailuresShowTheirText() throws Exception {
        Web web = Web.login("maker1");
        MockHttpServletRequest page = web.post("/rtgs/validateAccno.do", "arg0", "00011234");
        assertEquals("Account Number should be 12 or 13 characters only.", Web.error(page));

        web.post("/rtgs/viewInwardMessages.do");
        assertEquals("Please select exactly one message.", web.rtgs().getMessage());

        web.post("/rtgs/validateTxnAmount.do", "txnAmount", "1500");
        assertNull(web.rtgs().getMessage());
    }
}
