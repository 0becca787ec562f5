package com.tellaria.insta.client.struts.bean;

import static com.tellaria.insta.client.struts.bean.Web.field;
import static com.tellaria.insta.server.Network.arrive;
import static com.tellaria.insta.server.Network.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tellaria.insta.message.client.dto.CMsgDTO;
import com.tellaria.insta.message.client.dto.CMsgFieldDTO;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/** Each RTGS job run through the start as a user runs it, and what it leaves behind. */
public class RtgsJobsTest {

    static final String TODAY = new SimpleDateFormat("yyyyMMdd").format(new Date());

    static long inwardR41(int status, String... more) {
        String[] fields = {"D4488=" + TODAY, "A4488=250000.00", "5756=HDFC0000123", "6516=BRAJ0000001",
                "A5500=1234567890", "N5500=Ravi Kumar", "A5561=000110000001", "N5561=Asha Rao"};
        String[] all = java.util.Arrays.copyOf(fields, fields.length + more.length);
        System.arraycopy(more, 0, all, fields.length, more.length);
        return arrive("298", "R41", status, all);
    }

    /** Lists the queue of the sub-type and status, then opens the message with the view job. */
    static void open(Web web, String subType, int status, long msgId, String viewJob) throws Exception {
        web.post("/rtgs/resetBean.do");
        web.post("/rtgs/getAllMessagesList.do", "msgDTO.msgType", "298", "msgDTO.msgSubType", subType, "msgDTO.status", "" + status);
        web.post("/rtgs/" + viewJob + ".do", "selectedID", "" + msgId);
    }

    static String message(Web web) {
        return web.rtgs().getMessage();
    }

    @Test
    public void dashboardCountsUsersAndBranches() throws Exception {
        Web web = Web.login("maker1");
        inwardR41(1000);
        Map counts = (Map) web.post("/rtgs/getMessagesCount.do").getAttribute("result");
        assertTrue((Integer) ((Map) counts.get("R41")).get("Received") >= 1);

        assertTrue(((List) web.post("/rtgs/getUserIdByLocation.do").getAttribute("result")).contains("0001-checker1"));

        List branches = (List) web.post("/rtgs/getBranchList.do", "arg0", "RTGS").getAttribute("result");
        assertEquals(3, branches.size());
    }

    @Test
    public void domainValuesAreLookedUpPagedAndWrittenIntoTheMessage() throws Exception {
        Web web = Web.login("maker1");
        web.post("/rtgs/getAllFieldInfo.do", "msgDTO.msgType", "298", "msgDTO.msgSubType", "R41");
        web.post("/rtgs/getDomainValuesList.do", "valueDomain", "10", "mode", "refresh", "arg0", "10");
        assertEquals(4, web.rtgs().getDomainList().size());
        web.post("/rtgs/getDomainValuesList.do", "mode", "search", "arg0", "10/U:");
        assertEquals(1, web.rtgs().getDomainList().size());

        web.post("/rtgs/setNavigationDomainValues.do", "arg0", "0");
        assertEquals(-1L, web.rtgs().getPrev());

        web.post("/rtgs/setFieldValue.do", "codeValue", "URGNT", "codeDescription", "Urgent payment");
        assertEquals("URGNT", field(web.rtgs().getMsgDTO(), "C7495").msgFieldValue);
        assertEquals(Boolean.TRUE, web.post("/rtgs/CheckFieldValues.do", "arg0", "URGNT-C7495").getAttribute("result"));
    }

    @Test
    public void listsArePagedAndFoundByUtr() throws Exception {
        Web web = Web.login("maker1");
        for (int i = 0; i < 12; i++) inwardR41(1000);
        web.post("/rtgs/resetBean.do");
        web.post("/rtgs/getAllMessagesList.do", "msgDTO.msgType", "298", "msgDTO.msgSubType", "R41", "msgDTO.status", "1000");
        List list = web.rtgs().getMessageDTOs();
        assertTrue(list.size() >= 12);
        for (Object msg : list) assertEquals(1000, ((CMsgDTO) msg).status);
        web.post("/rtgs/setNavigationValues.do", "arg0", "0");
        assertEquals(10L, web.rtgs().getNext());

        web.post("/rtgs/getSpecificTxn.do", "utrNo", "");
        assertEquals("Please provide UTR No and click SUBMIT button.", message(web));
        String utr = ((CMsgDTO) list.get(0)).utrNo;
        web.post("/rtgs/getSpecificTxn.do", "utrNo", utr, "msgType", "298", "msgSubType", "R41");
        assertEquals(1, web.rtgs().getMessageDTOs().size());
        assertEquals(utr, ((CMsgDTO) web.rtgs().getMessageDTOs().get(0)).utrNo);
    }

    @Test
    public void inwardMessagesAreViewedAcceptedAndApprovedByAnotherUser() throws Exception {
        long id = inwardR41(1000);
        Web maker = Web.login("maker1");
        maker.post("/rtgs/viewInwardMessages.do");
        assertEquals("Please select exactly one message.", message(maker));
        open(maker, "R41", 1000, id, "viewInwardMessages");
        assertEquals(id, maker.rtgs().getMsgDTO().msgId);
        assertEquals("250000.00", field(maker.rtgs().getMsgDTO(), "A4488").msgFieldValue);

        maker.post("/rtgs/acceptInwardMessages.do");
        assertEquals(1010, stored(id).status);
        assertEquals("maker1", stored(id).entryBy);

        open(maker, "R41", 1010, id, "viewInwardMessages");
        maker.post("/rtgs/approveInwardMessages.do");
        assertEquals("The message cannot be approved by the user who entered or approved it.", message(maker));

        Web checker = Web.login("checker1");
        open(checker, "R41", 1010, id, "viewInwardMessages");
        checker.post("/rtgs/approveInwardMessages.do");
        assertNull(message(checker));
        assertEquals(1030, stored(id).status);
        assertEquals("checker1", stored(id).passBy);

        open(maker, "R41", 1030, id, "viewInwardMessages");
        maker.post("/rtgs/acceptInwardMessages.do");
        assertEquals("Message " + stored(id).utrNo + " is Approved and cannot be accepted.", message(maker));
    }

    @Test
    public void inwardMessagesAreReturnedOrRejected() throws Exception {
        long returned = inwardR41(1000), rejected = inwardR41(1000), kept = inwardR41(1000);
        Web maker = Web.login("maker1"), checker = Web.login("checker1");
        open(maker, "R41", 1000, returned, "viewInwardMessages");
        maker.post("/rtgs/returnInwardMessages.do", "msgDTO.remarks", "Account closed");
        assertEquals(1020, stored(returned).status);

        open(checker, "R41", 1020, returned, "viewInwardMessages");
        checker.post("/rtgs/approveReturnInwardMessages.do");
        assertEquals(1040, stored(returned).status);
        assertEquals("Returned as " + checker.rtgs().getMsgDTO().utrNo, stored(returned).remarks);

        open(maker, "R41", 1000, kept, "viewInwardMessages");
        maker.post("/rtgs/returnInwardMessages.do");
        open(checker, "R41", 1020, kept, "viewInwardMessages");
        checker.post("/rtgs/rejectReturnInwardMessages.do");
        assertEquals(1000, stored(kept).status);

        open(maker, "R41", 1000, rejected, "viewInwardMessages");
        maker.post("/rtgs/acceptInwardMessages.do");
        open(checker, "R41", 1010, rejected, "viewInwardMessages");
        checker.post("/rtgs/rejectInwardMessages.do");
        assertEquals(1000, stored(rejected).status);
    }

    @Test
    public void inwardMessagesArePostedAndCoreBankingOutcomesHandled() throws Exception {
        long first = inwardR41(1030, "entryBy=maker1"), second = inwardR41(1030, "entryBy=maker1");
        Web checker = Web.login("checker1");
        checker.post("/rtgs/resetBean.do");
        checker.post("/rtgs/getAllMessagesList.do", "msgDTO.msgType", "298", "msgDTO.msgSubType", "R41", "msgDTO.status", "1030");
        checker.post("/rtgs/postInwardMessages.do", "selectedID", "" + first, "selectedID", "" + second);
        assertEquals(1050, stored(first).status);
        assertEquals(1050, stored(second).status);

        Web maker = Web.login("maker1");
        open(maker, "R41", 1050, first, "viewInwardMessages");
        maker.post("/rtgs/returnCBSCompletedInwardMessages.do");
        assertEquals(1060, stored(first).status);
        open(maker, "R41", 1060, first, "viewInwardMessages");
        maker.post("/rtgs/completeReturnAuthInwardMessages.do");
        assertEquals("Same User cannot Approve/Complete the Message.", message(maker));
        open(checker, "R41", 1060, first, "viewInwardMessages");
        checker.post("/rtgs/completeReturnAuthInwardMessages.do");
        assertEquals(1040, stored(first).status);

        long failed = inwardR41(1070, "entryBy=maker1"), failedAgain = inwardR41(1070, "entryBy=maker1");
        open(checker, "R41", 1070, failed, "viewInwardMessages");
        checker.post("/rtgs/completeUnsuccessfulInwardMessages.do");
        assertEquals(1050, stored(failed).status);
        open(checker, "R41", 1070, failedAgain, "viewInwardMessages");
        checker.post("/rtgs/returnUnsuccessfulInwardMessages.do");
        assertEquals(1040, stored(failedAgain).status);
    }

    @Test
    public void inwardR42IsModifiedWithCoreBankingAccounts() throws Exception {
        long id = arrive("298", "R42", 1000, "D4488=" + TODAY, "A4488=500000.00", "5756=HDFC0000123", "6516=BRAJ0000001");
        Web maker = Web.login("maker1");
        open(maker, "R42", 1000, id, "getModifyRTGSInwardMessage");
        maker.post("/rtgs/setAccDetails.do", "accountNo", "000112345678");
        assertEquals("Invalid Account Number.", Web.error(maker.post("/rtgs/validateAccno.do", "arg0", "000212345678")));
        assertNull(Web.error(maker.post("/rtgs/validateAccno.do", "arg0", "000112345678")));
        maker.post("/rtgs/modifyRTGSInwardMessage.do", "accountNo", "000112345678", "msgDTO.amt", "500000.00");
        assertEquals(java.util.Arrays.asList("000112345678"), stored(id).accountNos);

        maker.rtgs().setAccountList(new java.util.ArrayList());
        maker.post("/rtgs/getAccountList.do");
        assertEquals("Entered Amount should be equal to the message amount.", Web.error(maker.post("/rtgs/validateMultipleAcc.do",
                "accountList[0].accountNo", "000112345678", "accountList[0].amount", "100")));
        assertEquals(java.util.Collections.emptyList(),
                maker.post("/rtgs/deleteAccount.do", "accountList[0].selectedObject", "selected").getAttribute("result"));
    }

    @Test
    public void inwardErrorsAreCorrectedAndProceeded() throws Exception {
        long id = inwardR41(1080, "N5561=", "errorRemarks=E1-N5561");
        Web maker = Web.login("maker1");
        open(maker, "R41", 1080, id, "getModifyInwardErrMessage");
        assertTrue(field(maker.rtgs().getMsgDTO(), "N5561").isEditable);
        assertTrue(!field(maker.rtgs().getMsgDTO(), "A5561").isEditable);
        maker.post("/rtgs/modifyRTGSInwardErrMessage.do", Web.fields(maker.rtgs(), "N5561", "Asha Rao"));
        assertNull(message(maker));
        assertEquals("Asha Rao", field(stored(id), "N5561").msgFieldValue);
        maker.post("/rtgs/proceedRTGSInwardErrMessage.do", "selectedID", "" + id);
        assertEquals(1000, stored(id).status);
    }

    static final String TOMORROW = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() + 86400000L));
    static final String LONG_TEXT = "Payment for invoice 4711 of the fifteenth of the month, with the freight and the insurance";

    /** Opens the new R41 form and posts it to be saved with the fields, the rest filled for a valid message. */
    static MockHttpServletRequest saveR41(Web web, String... fields) throws Exception {
        web.post("/rtgs/resetBean.do");
        web.post("/rtgs/getAllFieldInfo.do", "msgDTO.msgType", "298", "msgDTO.msgSubType", "R41");
        String[] defaults = {"D4488", TODAY, "A4488", "250000", "6516", "HDFC0000123", "A5500", "000110000001", "N5500", "Sunil Rao",
                "A5561", "99887766", "N5561", "Asha Rao", "6346", LONG_TEXT};
        return web.post("/rtgs/validated/saveOutwardMessage.do", Web.fields(web.rtgs(), defaults, fields));
    }

    @Test
    public void theNewOutwardFormCarriesTheValueDate() throws Exception {
        Web web = Web.login("maker1");
        web.post("/rtgs/getRTGSOutwardFieldInfo.do", "msgDTO.msgType", "298", "msgDTO.msgSubType", "R41", "msgSubType", "R41");
        assertEquals("BRAJ0000001", field(web.rtgs().getMsgDTO(), "5756").msgFieldValue);
        String shown = new SimpleDateFormat("dd-MMM-yyyy").format(new SimpleDateFormat("yyyyMMdd").parse(TOMORROW));
        web.post("/rtgs/setDateFieldValue.do", "valueDate", shown);
        assertEquals(TOMORROW, field(web.rtgs().getMsgDTO(), "D4488").msgFieldValue);
        assertEquals(shown, web.post("/rtgs/getDate.do").getAttribute("result"));
    }

    @Test
    public void outwardMessagesAreValidatedAndSaved() throws Exception {
        Web web = Web.login("maker1");
        MockHttpServletRequest page = saveR41(web, "A4488", "1000");
        assertEquals("You cannot Perform Transaction with Txn Amount Less Than Rs.2,00,000.00", Web.error(page));
        assertEquals(0, web.rtgs().getMsgDTO().msgId);
        assertEquals("Name ( N5561 )  Should Have Minimum Of 1 Characters And maximum Length of 35 Characters.",
                Web.error(saveR41(web, "N5561", LONG_TEXT)));

        saveR41(web, "6516", "HDFC0009999");
        assertEquals("The receiver IFSC is not a known IFSC.", message(web));
        saveR41(web, "6516", "BRAJ0000002");
        assertEquals("Sender IFSC and Receiver IFSC Should not be of same Bank", message(web));
        saveR41(web, "D4488", "20200101");
        assertEquals("Please provide Value date,greater than or Equal to Application Date", message(web));
        saveR41(web, "C7495", "XYZ");
        assertEquals("Code XYZ is not valid for field C7495.", message(web));
        saveR41(web, "A5561", "");
        assertEquals("Please Fill All the Mandatory Fields", message(web));

        saveR41(web, "C7495", "URGNT", "I7495", "Same day");
        assertNull(message(web));
        CMsgDTO saved = stored(web.rtgs().getMsgDTO().msgId);
        assertEquals(2000, saved.status);
        assertEquals("maker1", saved.entryBy);
        assertEquals("250000.00", saved.amt);
        assertEquals(saved.utrNo, field(saved, "2020").msgFieldValue);
        assertEquals(LONG_TEXT.substring(0, 34) + "\r\n" + LONG_TEXT.substring(34, 68) + "\r\n" + LONG_TEXT.substring(68),
                field(saved, "6346").msgFieldValue);
    }

    static long savedR41(Web maker, String... fields) throws Exception {
        saveR41(maker, fields);
        assertNull(message(maker));
        return maker.rtgs().getMsgDTO().msgId;
    }

    static void authorise(Web web, int level, String job, int status, long msgId, String... params) throws Exception {
        open(web, "R41", status, msgId, "viewRTGSOutwardMessages");
        String[] all = java.util.Arrays.copyOf(params, params.length + 6);
        System.arraycopy(new String[] {"userGrpLevel", "" + level, "grpMax", "3", "ifsc", "BRAJ0000001"}, 0, all, params.length, 6);
        web.post("/rtgs/" + job + ".do", all);
    }

    @Test
    public void outwardMessagesAreModifiedAndAuthorisedLevelByLevel() throws Exception {
        Web maker = Web.login("maker1"), clerk = Web.login("clerk1"), manager = Web.login("manager1"), checker = Web.login("checker1");
        long id = savedR41(maker);
        open(maker, "R41", 2000, id, "getModifyRTGSOutwardMessage");
        maker.post("/rtgs/validated/modifyRTGSOutwardMessage.do", Web.fields(maker.rtgs(), "A4488", "275000.5"));
        assertEquals("275000.50", stored(id).amt);

        authorise(maker, 1, "approveRTGSOutwardMessages", 2000, id);
        assertEquals("The message cannot be approved by the user who entered or approved it.", message(maker));
        authorise(clerk, 1, "approveRTGSOutwardMessages", 2000, id);
        assertEquals(2000, stored(id).status);
        assertEquals("clerk1", stored(id).passBy);
        authorise(manager, 3, "approveRTGSOutwardMessages", 2000, id);
        assertEquals("Please Enter remarks for By passing Approval Level", message(manager));
        authorise(manager, 3, "approveRTGSOutwardMessages", 2000, id, "msgDTO.remarks", "Branch manager on leave");
        assertEquals(2010, stored(id).status);

        authorise(manager, 3, "approveRTGSOutwardTreasuryAuthMessages", 2010, id);
        assertEquals("The message cannot be approved by the user who entered or approved it.", message(manager));
        authorise(checker, 2, "rejectRTGSOutwardTreasuryAuthMessages", 2010, id);
        assertEquals(2090, stored(id).status);

        long approved = savedR41(maker), rejected = savedR41(maker);
        authorise(manager, 3, "approveRTGSOutwardMessages", 2000, approved);
        authorise(checker, 2, "approveRTGSOutwardTreasuryAuthMessages", 2010, approved, "msgDTO.remarks", "Treasury");
        assertEquals(2020, stored(approved).status);
        assertEquals("checker1", stored(approved).passBy);
        authorise(checker, 2, "rejectRTGSOutwardMessages", 2000, rejected);
        assertEquals(2090, stored(rejected).status);
    }

    @Test
    public void outwardErrorsAreCorrectedAndProceeded() throws Exception {
        long id = arrive("298", "R41", 2040, "D4488=" + TODAY, "A4488=260000.00", "5756=BRAJ0000001", "6516=HDFC0000123",
                "A5500=000110000009", "N5500=Sunil Rao", "A5561=12", "N5561=", "errorRemarks=E1-A5561,E2-N5561");
        Web maker = Web.login("maker1");
        open(maker, "R41", 2040, id, "getModifyRTGSOutwardErrMessage");
        assertTrue(field(maker.rtgs().getMsgDTO(), "N5561").isEditable);
        assertTrue(!field(maker.rtgs().getMsgDTO(), "A4488").isEditable);
        maker.post("/rtgs/modifyRTGSOutwardErrMessage.do", Web.fields(maker.rtgs(), "A5561", "99887766", "N5561", "Asha Rao"));
        assertNull(message(maker));
        assertEquals("Asha Rao", maker.rtgs().getFieldMap().get("N5561"));
        assertEquals("99887766", field(stored(id), "A5561").msgFieldValue);

        maker.post("/rtgs/proceedRTGSOutwardErrMessage.do", "selectedID", "" + id);
        assertEquals(2000, stored(id).status);
        assertEquals(stored(id).utrNo, maker.rtgs().getUtrNo());
    }

    @Test
    public void ownAccountTransfersAreSavedWithTheSettlementAccounts() throws Exception {
        Web web = Web.login("maker1");
        web.post("/rtgs/resetBean.do");
        web.post("/rtgs/getAllFieldInfo.do", "msgDTO.msgType", "298", "msgDTO.msgSubType", "R42");
        web.post("/rtgs/validateTxnAmount.do", "txnAmount", "1500");
        web.post("/rtgs/getOATRRelatedInfo.do", "transferType", "CreditTransfer");
        web.post("/rtgs/setMessageFields.do");
        web.post("/rtgs/saveOATROutwardMessage.do");
        assertNull(message(web));
        CMsgDTO saved = stored(web.rtgs().getMsgDTO().msgId);
        assertEquals("1500.00", saved.amt);
        assertEquals("RBIS0RTGS01", saved.receiverAddress);
        assertEquals("BRAJ0000001", saved.senderAddress);
        assertEquals(java.util.Arrays.asList("000000000000001", "000000000000002"),
                java.util.Arrays.asList(((CMsgFieldDTO) saved.msgFieldList.get(7)).msgFieldValue, ((CMsgFieldDTO) saved.msgFieldList.get(8)).msgFieldValue));
    }

    @Test
    public void templatesAreCreatedFoundViewedModifiedAndDeleted() throws Exception {
        Web web = Web.login("maker1");
        web.post("/rtgs/resetBean.do");
        web.post("/rtgs/getAllFieldInfo.do", "msgDTO.msgType", "298", "msgDTO.msgSubType", "R41");
        web.post("/rtgs/createRTGSOutwardTemplateMessage.do", Web.fields(web.rtgs(), "6516", "SBIN0001234", "A4488", "",
                "N5561", "Template Payee " + TODAY));
        assertNull(message(web));
        long id = web.rtgs().getMsgDTO().msgId;

        web.post("/rtgs/getSpecificTemplates.do", "filterByName", "N5561", "filterValue", "");
        assertEquals("Please provide Search Value and click  SUBMIT button.", message(web));
        web.post("/rtgs/getSpecificTemplates.do", "filterByName", "N5561", "filterValue", "template payee " + TODAY + "*");
        assertEquals(1, web.rtgs().getMessageDTOs().size());
        web.post("/rtgs/resetBean.do");
        web.post("/rtgs/getAllRTGSTemplatesMessagesList.do", "msgDTO.msgType", "298", "msgDTO.msgSubType", "R41");
        assertTrue(web.rtgs().getMessageDTOs().size() >= 1);

        web.post("/rtgs/viewRTGSTemplateMessage.do", "selectedID", "" + id);
        assertEquals("SBIN0001234", field(web.rtgs().getMsgDTO(), "6516").msgFieldValue);
        web.post("/rtgs/modifyRTGSOutwardTemplateMessage.do", Web.fields(web.rtgs(), "6516", "HDFC0000123"));
        web.post("/rtgs/viewRTGSTemplateMessage.do", "selectedID", "" + id);
        assertEquals("HDFC0000123", field(web.rtgs().getMsgDTO(), "6516").msgFieldValue);

        web.post("/rtgs/deleteRTGSOutwardTemplateMessage.do", "selectedID", "" + id);
        web.post("/rtgs/viewRTGSTemplateMessage.do", "selectedID", "" + id);
        assertEquals("There is no message " + id + ".", message(web));
    }

    @Test
    public void futureDatedMessagesAreListedAndCancelled() throws Exception {
        Web web = Web.login("maker1");
        long id = savedR41(web, "D4488", TOMORROW);
        web.post("/rtgs/resetBean.do");
        web.post("/rtgs/getFutureDatedMessagesList.do", "status", "Not Cancelled", "msgSubType", "R41", "valueDate", "", "toDate", "");
        assertTrue(web.rtgs().getMessageDTOs().stream().anyMatch(m -> ((CMsgDTO) m).msgId == id));
        web.post("/rtgs/cancelFututrDatedOutwardMessages.do", "selectedID", "" + id);
        assertEquals(2050, stored(id).status);
        web.post("/rtgs/getFutureDatedMessagesList.do", "status", "Cancelled");
        assertTrue(web.rtgs().getMessageDTOs().stream().anyMatch(m -> ((CMsgDTO) m).msgId == id));
    }

    @Test
    public void messageFilesAreUploadedAndOnlineFilesBackedUp() throws Exception {
        Web web = Web.login("maker1");
        assertEquals("Please provide valid File Name", Web.error(web.post("/rtgs/validateRtgsOfflineFile.do")));

        String name = "rtgs" + System.nanoTime() + ".txt";
        String file = "SOF000001000" + "0000000000500000,00" + "\r\n" + "SOB0000200298R41" + "0000000000500000,00" + "\r\n"
                + "{SOM:2020:X\r\n:4488:INR200000,00\r\n:5756:BRAJ0000001\r\n:6516:HDFC0000123\r\n:N5561:Upload Payee One\r\n-}\r\n"
                + "{SOM:2020:Y\r\n:4488:INR300000,00\r\n:5756:BRAJ0000001\r\n:6516:SBIN0001234\r\n:N5561:Upload Payee Two\r\n-}\r\n"
                + "EOB\r\nEOF";
        assertNull(Web.error(web.upload("/rtgs/validateRtgsOfflineFile.do", "inputFile", name, file)));
        web.upload("/rtgs/importOfflineMessageFile.do", "inputFile", name, file, "isOffline", "0");
        assertNull(message(web));
        assertTrue(new java.io.File("backup/rtgs/" + name).isFile());
        web.post("/rtgs/resetBean.do");
        web.post("/rtgs/getAllMessagesList.do", "msgDTO.msgType", "298", "msgDTO.msgSubType", "R41", "msgDTO.status", "2000");
        CMsgDTO uploaded = (CMsgDTO) web.rtgs().getMessageDTOs().stream()
                .filter(m -> "Upload Payee Two".equals(field((CMsgDTO) m, "N5561").msgFieldValue)).findFirst().get();
        assertEquals("300000.00", uploaded.amt);
        assertEquals("maker1", uploaded.entryBy);

        web.upload("/rtgs/importOfflineMessageFile.do", "inputFile", name, file.replace("INR300000,00", "INR300001,00"), "isOffline", "0");
        assertEquals("Errors in file : <br>The total amount of a batch does not match its header.", message(web));
    }

    @Test
    public void chartsOfTheCountsAreWrittenAsJpegFiles() throws Exception {
        Web web = Web.login("maker1");
        inwardR41(1000);
        web.post("/rtgs/generateGraph.do", "msgSubType", "R41");
        assertTrue(new java.io.File(Web.webFolder, "temp/" + web.rtgs().getImgPath()).length() > 0);
        web.post("/rtgs/generateBarGraph.do");
        assertTrue(new java.io.File(Web.webFolder, "temp/" + web.rtgs().getImgPath()).length() > 0);
        assertTrue(web.rtgs().getCurrentReportPrintTime().length() > 0);
    }
}
