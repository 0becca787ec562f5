/*
 * Drives the Struts actions through Web, whose posts share one mock session, and checks the
 * session's form bean and the errors saved on each request.
 */
package com.tellaria.insta.client.struts.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The start: login, logout and running a bean's method through InstaAction. */
public class StartTest {

    @Test
    public void loginKeepsTheBranchAndTheUserAndLogoutEndsTheSession() throws Exception {
        Web web = Web.login("maker1");
        assertEquals(1L, web.session.getAttribute("ifscid"));
        assertEquals("BRAJ0000001", web.session.getAttribute("ifsccode"));
        assertEquals("maker1", web.rtgs().getLoggedInUserID());

        web.post("/logout.do");
        assertEquals(true, web.session.isInvalid());
    }

    @Test
    public void aFetchedListShowsItsFirstPageAndIsPagedByTheRequestsArgument() throws Exception {
        Web web = Web.login("maker1");
        // The form bean lives in the session, so each list starts from a reset.
        web.post("/rtgs/resetBean.do");
        // With one record per page, the first page gives prev -1, next 1 and last as the list's
        // final index, so the list needs two or more messages.
        web.post("/rtgs/getAllMessagesList.do", "msgDTO.msgType", "298", "msgDTO.msgSubType", "R41", "recPerPage", "1");
        assertTrue(web.rtgs().getMessageDTOs().size() >= 2);
        assertEquals(-1L, web.rtgs().getPrev());
        assertEquals(1L, web.rtgs().getNext());
        assertEquals(web.rtgs().getMessageDTOs().size() - 1, web.rtgs().getLast());

        web.post("/rtgs/setNavigationValues.do", "arg0", "1");
        assertEquals(1L, web.rtgs().getStart());
        // A reset and a new fetch bring the start back to 0 from the 1 set above.
        web.post("/rtgs/resetBean.do");
        web.post("/rtgs/getAllMessagesList.do", "msgDTO.msgType", "298", "msgDTO.msgSubType", "R41", "msgDTO.status", "1080");
        assertEquals(0L, web.rtgs().getStart());
    }

    @Test
    public void returnedErrorsAreSavedAndFailuresShowTheirText() throws Exception {
        Web web = Web.login("maker1");
        // Eight digits fail the length rule, and the text is read from the request the post
        // returns.
        assertEquals("Account Number should be 12 or 13 characters only.", Web.error(web.post("/rtgs/validateAccno.do", "arg0", "00011234")));

        // Posted with no selectedID, the action leaves its text on the session bean.
        web.post("/rtgs/viewInwardMessages.do");
        assertEquals("Please select the message or messages to act on.", web.rtgs().getMessage());
    }
}
