/*
 * Drives the RTGS screens end to end through the Web test client. Each test logs in users, posts
 * actions in a user's order, and checks the bean's message, an error returned with the request
 * (Web.error), or the stored message from Network.stored. saveR41 and savedR41 build a valid R41
 * form with overridable fields. Authorisation runs over logins at different levels, and a user who
 * entered or approved a message is refused at the next step. Inward tests act on messages with
 * fixed ids present at start, and some UTRs there are built from today's date.
 */
package com.tellaria.insta.client.struts.bean;

import static com.tellaria.insta.client.struts.bean.Web.field;
import static com.tellaria.insta.server.Network.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tellaria.insta.message.client.dto.CMsgCompoundFieldDTO;
import com.tellaria.insta.message.client.dto.CMsgDTO;
import com.tellaria.insta.message.client.dto.CMsgFieldDTO;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * Each RTGS job run through the start as a user runs it, and what it leaves behind. The inward
 * messages are those that arrive at start (the server's inward.txt), by message id in file order.
 */
public class RtgsJobsTest {

    /**
     * Also builds the UTR searched in listsAreFoundByUtr, so that search relies on the start
     * messages carrying today's date.
     */
    static final String TODAY = new SimpleDateFormat("yyyyMMdd").format(new Date());

    /**
     * Null means the last RTGS action raised no message.
     */
    static String message(Web web) {
        return web.rtgs().getMessage();
    }

    @Test
    public void dashboardCountsUsersAndBranches() throws Exception {
        Web web = Web.login("maker1");
        Map counts = (Map) web.post("/rtgs/getMessagesCount.do").getAttribute("result");
        // The counts map is keyed by subtype, then by status label.
        assertTrue((Integer) ((Map) counts.get("R41")).get("Received") >= 1);

        // Users come as branch-dash-user strings; checker1 is listed under branch 0001, and the
        // entry 0001-0001A must not appear.
        List users = (List) web.post("/rtgs/getUserIdByLocation.do").getAttribute("result");
        assertTrue(users.contains("0001-checker1"));
        assertTrue(!users.contains("0001-0001A"));

        List branches = (List) web.post("/rtgs/getBranchList.do", "arg0", "RTGS").getAttribute("result");
        assertEquals(3, branches.size());
    }

    @Test
    public void domainValuesAreLookedUpPagedAndWrittenIntoTheMessage() throws Exception {
        Web web = Web.login("maker1");
        // The field info must be loaded first so domain lookups and setFieldValue have a message
        // to work on.
        web.post("/rtgs/getAllFieldInfo.do", "msgDTO.msgType", "298", "msgDTO.msgSubType", "R41");
        // Refreshing domain 10 gives 4 values, and the search "10/U:" narrows them to 1.
        web.post("/rtgs/getDomainValuesList.do", "valueDomain", "10", "mode", "refresh", "arg0", "10");
        assertEquals(4, web.rtgs().getDomainList().size());
        web.post("/rtgs/getDomainValuesList.do", "mode", "search", "arg0", "10/U:");
        assertEquals(1, web.rtgs().getDomainList().size());

        // Asking for page 0 gives a previous page of -1, as there is none before it.
        web.post("/rtgs/setNavigationDomainValues.do", "arg0", "0");
        assertEquals(-1L, web.rtgs().getPrev());

        // The chosen code goes into C7495. CheckFieldValues takes "value-field" and answers TRUE
        // for a known pair.
        web.post("/rtgs/setFieldValue.do", "codeValue", "URGNT", "codeDescription", "Urgent payment");
        assertEquals("URGNT", field(web.rtgs().getMsgDTO(), "C7495").msgFieldValue);
        assertEquals(Boolean.TRUE, web.post("/rtgs/CheckFieldValues.do", "arg0", "URGNT-C7495").getAttribute("result"));
    }

    @Test
    public void listsAreFoundByUtr() throws Exception {
        Web web = Web.login("maker1");
        // An empty UTR gets the prompt instead of a search.
        web.post("/rtgs/getSpecificTxn.do", "utrNo", "");
        assertEquals("Please provide UTR No and click SUBMIT button.", message(web));
        String utr = "SBINR5" + TODAY + "00000002";
        web.post("/rtgs/getSpecificTxn.do", "utrNo", utr, "msgType", "298", "msgSubType", "R41");
        assertEquals(1, web.rtgs().getMessageDTOs().size());
        assertEquals(2, ((CMsgDTO) web.rtgs().getMessageDTOs().get(0)).msgId);
    }

    @Test
    public void inwardMessagesAreViewedAcceptedAndApprovedByAnotherUser() throws Exception {
        Web maker = Web.login("maker1");
        // Message 1 is viewed with its amount in A4488 at two decimals. Accepting it sets 1010 and
        // records maker1 as entryBy.
        maker.open("R41", 1, "viewInwardMessages");
        assertEquals(1, maker.rtgs().getMsgDTO().msgId);
        assertEquals("250000.00", field(maker.rtgs().getMsgDTO(), "A4488").msgFieldValue);

        maker.post("/rtgs/acceptInwardMessages.do");
        assertEquals(1010, stored(1).status);
        assertEquals("maker1", stored(1).entryBy);

        maker.open("R41", 1, "viewInwardMessages");
        // Without a selectedID the post acts on the message the user's bean holds, so each user
        // opens it first.
        maker.post("/rtgs/approveInwardMessages.do");
        assertEquals("The message cannot be approved by the user who entered or approved it.", message(maker));

        Web checker = Web.login("checker1", 2);
        checker.open("R41", 1, "viewInwardMessages");
        checker.post("/rtgs/approveInwardMessages.do");
        assertNull(message(checker));
        assertEquals(1030, stored(1).status);
        assertEquals("checker1", stored(1).passBy);

        // Once approved at 1030, a second accept is refused with the UTR in the text.
        maker.open("R41", 1, "viewInwardMessages");
        maker.post("/rtgs/acceptInwardMessages.do");
        assertEquals("Message " + stored(1).utrNo + " is Approved and cannot be accepted.", message(maker));
    }

    @Test
    public void inwardMessagesAreReturnedOrRejected() throws Exception {
        long returned = 2, kept = 13, rejected = 14;
        Web maker = Web.login("maker1"), checker = Web.login("checker1", 2);
        maker.open("R41", returned, "viewInwardMessages");
        // A return with remarks sets 1020. The checker's approval then sets 1040, keeps the
        // remarks, and leaves the bean with a UTR made of the checked prefix and today's date.
        maker.post("/rtgs/returnInwardMessages.do", "msgDTO.remarks", "Account closed");
        assertEquals(1020, stored(returned).status);

        checker.open("R41", returned, "viewInwardMessages");
        checker.post("/rtgs/approveReturnInwardMessages.do");
        assertEquals(1040, stored(returned).status);
        assertEquals("Account closed", stored(returned).remarks);
        assertTrue(checker.rtgs().getMsgDTO().utrNo.startsWith("BRAJR" + TODAY));

        // A return without remarks that the checker rejects goes back to 1000. An accepted message
        // the checker rejects ends at 1000 too.
        maker.open("R41", kept, "viewInwardMessages");
        maker.post("/rtgs/returnInwardMessages.do");
        checker.open("R41", kept, "viewInwardMessages");
        checker.post("/rtgs/rejectReturnInwardMessages.do");
        assertEquals(1000, stored(kept).status);

        maker.open("R41", rejected, "viewInwardMessages");
        maker.post("/rtgs/acceptInwardMessages.do");
        checker.open("R41", rejected, "viewInwardMessages");
        checker.post("/rtgs/rejectInwardMessages.do");
        assertEquals(1000, stored(rejected).status);
    }

    @Test
    public void inwardMessagesArePostedAndCoreBankingOutcomesHandled() throws Exception {
        long first = 15, second = 16;
        Web maker = Web.login("maker1"), checker = Web.login("checker1", 2);
        // Both messages must be accepted and approved by different users before posting.
        for (long id : new long[] {first, second}) {
            maker.open("R41", id, "viewInwardMessages");
            maker.post("/rtgs/acceptInwardMessages.do");
            checker.open("R41", id, "viewInwardMessages");
            checker.post("/rtgs/approveInwardMessages.do");
        }
        // selectedID is repeated to post both messages in one request, and both become 1050.
        checker.post("/rtgs/postInwardMessages.do", "selectedID", "" + first, "selectedID", "" + second);
        assertEquals(1050, stored(first).status);
        assertEquals(1050, stored(second).status);

        maker.open("R41", first, "viewInwardMessages");
        // A core banking return sets 1060. Completing it needs another user than the one who
        // returned it, and then sets 1040.
        maker.post("/rtgs/returnCBSCompletedInwardMessages.do");
        assertEquals(1060, stored(first).status);
        maker.open("R41", first, "viewInwardMessages");
        maker.post("/rtgs/completeReturnAuthInwardMessages.do");
        assertEquals("Same User cannot Approve/Complete the Message.", message(maker));
        checker.open("R41", first, "viewInwardMessages");
        checker.post("/rtgs/completeReturnAuthInwardMessages.do");
        assertEquals(1040, stored(first).status);

        // Messages 4 and 9 arrive unsuccessful in core banking, accepted by maker1.
        maker.open("R41", 4, "viewInwardMessages");
        // maker1 accepted these messages, so the complete is refused for maker1 and taken from
        // checker1. Message 4 is then 1050, and the return of 9 gives 1040.
        maker.post("/rtgs/completeUnsuccessfulInwardMessages.do");
        assertEquals("Same User cannot Complete/Return the Message.", message(maker));
        checker.open("R41", 4, "viewInwardMessages");
        checker.post("/rtgs/completeUnsuccessfulInwardMessages.do");
        assertEquals(1050, stored(4).status);
        checker.open("R41", 9, "viewInwardMessages");
        checker.post("/rtgs/returnUnsuccessfulInwardMessages.do");
        assertEquals(1040, stored(9).status);
    }

    @Test
    public void inwardR42IsModifiedWithCoreBankingAccounts() throws Exception {
        Web maker = Web.login("maker1");
        maker.open("R42", 3, "getModifyRTGSInwardMessage");
        // setAccDetails in InwardEntry mode sets up the account form. validateAccno refuses the
        // 0002 account and takes the 0001 one, and the modify stores that single account as the
        // message's account list.
        maker.post("/rtgs/setAccDetails.do", "accountNo", "000112345678", "currentMode", "InwardEntry");
        assertEquals("Invalid Account Number.", Web.error(maker.post("/rtgs/validateAccno.do", "arg0", "000212345678")));
        assertNull(Web.error(maker.post("/rtgs/validateAccno.do", "arg0", "000112345678")));
        maker.post("/rtgs/modifyRTGSInwardMessage.do", "accountNo", "000112345678");
        assertEquals(Arrays.asList("000112345678"), stored(3).accountNos);

        // A second modify takes the stored single account into the form again.
        maker.open("R42", 3, "getModifyRTGSInwardMessage");
        // With no accountNo posted, setAccDetails loads the account stored by the last modify into
        // the form.
        maker.post("/rtgs/setAccDetails.do", "currentMode", "InwardEntry");
        assertEquals("000112345678", maker.rtgs().getAccountNo());
        maker.post("/rtgs/modifyRTGSInwardMessage.do");
        assertNull(message(maker));
        assertEquals(Arrays.asList("000112345678"), stored(3).accountNos);

        // Several rows: checked against the message amount, one deleted, the rest saved.
        maker.open("R42", 3, "getModifyRTGSInwardMessage");
        maker.post("/rtgs/setAccDetails.do", "currentMode", "InwardEntry");
        // accView multiView switches to rows with the single account blank. The row amounts are
        // checked against the message amount: row 0 at 100 fails and at 300000.00 passes.
        // Web.concat appends that last pair.
        String[] rows = {"accView", "multiView", "accountNo", "", "accountList[0].accountNo", "000112345678",
                "accountList[1].accountNo", "000112345679", "accountList[1].amount", "200000.00"};
        assertEquals("Entered Amount should be equal to the message amount.", Web.error(maker.post("/rtgs/validateMultipleAcc.do",
                Web.concat(rows, "accountList[0].amount", "100"))));
        assertNull(Web.error(maker.post("/rtgs/validateMultipleAcc.do", Web.concat(rows, "accountList[0].amount", "300000.00"))));
        // Ticking row 1 and deleting it leaves one row, and only that row's account is saved.
        maker.post("/rtgs/deleteAccount.do", "accountList[1].selectedObject", "selected");
        assertEquals(1, maker.rtgs().getAccountList().size());
        maker.post("/rtgs/modifyRTGSInwardMessage.do");
        assertEquals(Arrays.asList("000112345678"), stored(3).accountNos);

        // A form never reset has no single account number: the rows alone are taken.
        Web fresh = Web.login("maker1");
        // A new session that opens the message straight from the list, without resetBean or
        // setAccDetails, still saves the posted rows.
        fresh.post("/rtgs/getAllMessagesList.do", "msgDTO.msgType", "298", "msgDTO.msgSubType", "R42");
        fresh.post("/rtgs/getModifyRTGSInwardMessage.do", "selectedID", "3");
        fresh.post("/rtgs/modifyRTGSInwardMessage.do", "accView", "multiView", "accountList[0].accountNo", "000112345670",
                "accountList[0].amount", "300000.00");
        assertNull(message(fresh));
        assertTrue(stored(3).accountNos.contains("000112345670"));
    }

    @Test
    public void inwardErrorsAreCorrectedAndProceeded() throws Exception {
        Web maker = Web.login("maker1");
        // Message 5 is an inward error; N5561 can be corrected but A5561 cannot. The correction is
        // stored at once, and proceeding sets 1000.
        maker.open("R41", 5, "getModifyInwardErrMessage");
        assertTrue(field(maker.rtgs().getMsgDTO(), "N5561").isEditable);
        assertTrue(!field(maker.rtgs().getMsgDTO(), "A5561").isEditable);
        maker.post("/rtgs/modifyRTGSInwardErrMessage.do", Web.fields(maker.rtgs(), "N5561", "Asha Rao"));
        assertNull(message(maker));
        assertEquals("Asha Rao", field(stored(5), "N5561").msgFieldValue);
        maker.post("/rtgs/proceedRTGSInwardErrMessage.do", "selectedID", "5");
        assertEquals(1000, stored(5).status);
    }

    /**
     * 24 hours ahead of now, formatted as yyyyMMdd.
     */
    static final String TOMORROW = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() + 86400000L));
    /**
     * 90 characters long: longer than the 35 allowed in N5561, and wrapped into 34-character lines
     * in 6346.
     */
    static final String LONG_TEXT = "Payment for invoice 4711 of the fifteenth of the month, with the freight and the insurance";
    /**
     * Lines of 34, 34 and 22 characters joined by CRLF, the form 6346 is stored in.
     */
    static final String WRAPPED = LONG_TEXT.substring(0, 34) + "\r\n" + LONG_TEXT.substring(34, 68) + "\r\n" + LONG_TEXT.substring(68);

    /** Opens the new R41 form and posts it to be saved with the fields, the rest filled for a valid message. */
    static MockHttpServletRequest saveR41(Web web, String... fields) throws Exception {
        web.post("/rtgs/resetBean.do");
        web.post("/rtgs/getAllFieldInfo.do", "msgDTO.msgType", "298", "msgDTO.msgSubType", "R41");
        // Pairs of field code and value; overrides by the same code replace them, and an empty
        // value clears a field.
        String[] defaults = {"D4488", TODAY, "A4488", "250000", "6516", "HDFC0000123", "A5500", "000110000001", "N5500", "Sunil Rao",
                "A5561", "99887766", "N5561", "Asha Rao", "6346", LONG_TEXT};
        return web.post("/rtgs/validated/saveOutwardMessage.do", Web.fields(web.rtgs(), defaults, fields));
    }

    @Test
    public void theNewOutwardFormCarriesTheValueDate() throws Exception {
        Web web = Web.login("maker1");
        // The new form prefills 5756 with the sender IFSC.
        web.post("/rtgs/getRTGSOutwardFieldInfo.do", "msgDTO.msgType", "298", "msgDTO.msgSubType", "R41", "msgSubType", "R41");
        assertEquals("BRAJ0000001", field(web.rtgs().getMsgDTO(), "5756").msgFieldValue);
        String shown = new SimpleDateFormat("dd-MMM-yyyy").format(new SimpleDateFormat("yyyyMMdd").parse(TOMORROW));
        // setDateFieldValue turns the shown dd-MMM-yyyy date into yyyyMMdd in D4488, and getDate
        // gives it back in the shown form.
        web.post("/rtgs/setDateFieldValue.do", "valueDate", shown);
        assertEquals(TOMORROW, field(web.rtgs().getMsgDTO(), "D4488").msgFieldValue);
        assertEquals(shown, web.post("/rtgs/getDate.do").getAttribute("result"));
    }

    @Test
    public void outwardMessagesAreValidatedAndSaved() throws Exception {
        Web web = Web.login("maker1");
        // These four fail field validation and come back as request errors. msgId stays 0 because
        // nothing was saved.
        assertEquals("Name ( N5561 )  Should Have Minimum Of 1 Characters And maximum Length of 35 Characters.",
                Web.error(saveR41(web, "N5561", LONG_TEXT)));
        assertEquals(0, web.rtgs().getMsgDTO().msgId);
        // Setting 7495 to N7495 without a K7495 code asks for the code. The later saves show an
        // unknown code in K7495 refused and URGNT accepted.
        assertEquals("Please Fill the Code for the field : N7495", Web.error(saveR41(web, "7495", "N7495", "L7495", LONG_TEXT)));
        assertEquals("Please enter the amount as digits with at most two decimals.", Web.error(saveR41(web, "A4488", "12a4")));
        assertEquals("Code ( C7495 ) Should Have Minimum of 1Characters And maximum Length of 8 Characters.",
                Web.error(saveR41(web, "C7495", "URGENTXYZ")));

        // These pass field checks but are refused by the server's own rules, reported in the
        // bean's message.
        saveR41(web, "6516", "HDFC0009999");
        assertEquals("The receiver IFSC is not a known IFSC.", message(web));
        saveR41(web, "6516", "BRAJ0000002");
        assertEquals("Sender IFSC and Receiver IFSC Should not be of same Bank", message(web));
        saveR41(web, "D4488", "20200101");
        assertEquals("Please provide Value date,greater than or Equal to Application Date", message(web));
        saveR41(web, "C7495", "XYZ");
        assertEquals("Code XYZ is not valid for field C7495.", message(web));
        saveR41(web, "7495", "N7495", "K7495", "XYZ", "L7495", LONG_TEXT);
        assertEquals("Code XYZ is not valid for field K7495.", message(web));
        saveR41(web, "A5561", "");
        assertEquals("Please Fill All the Mandatory Fields", message(web));

        // The saved message has status 2000, entryBy maker1, the amount with two decimals, and a
        // UTR equal to field 2020.
        saveR41(web, "7495", "N7495", "K7495", "URGNT", "L7495", LONG_TEXT);
        assertNull(message(web));
        CMsgDTO saved = stored(web.rtgs().getMsgDTO().msgId);
        assertEquals(2000, saved.status);
        assertEquals("maker1", saved.entryBy);
        assertEquals("250000.00", saved.amt);
        assertEquals(saved.utrNo, field(saved, "2020").msgFieldValue);
        assertEquals(WRAPPED, field(saved, "6346").msgFieldValue);
        // The narrative is also kept inside the compound field at index 9, as the second field of
        // its first alternative; the index follows the form's field order.
        CMsgCompoundFieldDTO narrative = (CMsgCompoundFieldDTO) ((CMsgCompoundFieldDTO) saved.msgFieldList.get(9)).altFieldTypeList.get(0);
        assertEquals(WRAPPED, ((CMsgFieldDTO) narrative.msgFieldDTOList.get(1)).msgFieldValue);

        // A narrative too long to wrap into its lines, yet within the field's length, is kept as entered.
        String unwrapped = LONG_TEXT + LONG_TEXT.substring(0, 138 - LONG_TEXT.length());
        saveR41(web, "7495", "N7495", "K7495", "URGNT", "L7495", unwrapped);
        narrative = (CMsgCompoundFieldDTO) ((CMsgCompoundFieldDTO) stored(web.rtgs().getMsgDTO().msgId).msgFieldList.get(9)).altFieldTypeList.get(0);
        assertEquals(unwrapped, ((CMsgFieldDTO) narrative.msgFieldDTOList.get(1)).msgFieldValue);
        // formatDouble keeps two decimals, so 0.05 stays "0.05".
        assertEquals("0.05", web.post("/rtgs/formatDouble.do", "arg0", "0.05").getAttribute("result"));
    }

    /**
     * Fails the calling test if the save raised a message, and returns the new id.
     */
    static long savedR41(Web maker, String... fields) throws Exception {
        saveR41(maker, fields);
        assertNull(message(maker));
        return maker.rtgs().getMsgDTO().msgId;
    }

    @Test
    public void outwardMessagesAreModifiedAndAuthorisedLevelByLevel() throws Exception {
        // clerk1 logs in at the default level, like maker1.
        Web maker = Web.login("maker1"), clerk = Web.login("clerk1"), manager = Web.login("manager1", 3), checker = Web.login("checker1", 2);
        long id = savedR41(maker);
        maker.open("R41", id, "getModifyRTGSOutwardMessage");
        // The modified amount 275000.5 is stored as 275000.50.
        maker.post("/rtgs/validated/modifyRTGSOutwardMessage.do", Web.fields(maker.rtgs(), "A4488", "275000.5"));
        assertEquals("275000.50", stored(id).amt);

        maker.authorise("approveRTGSOutwardMessages", "R41", id);
        assertEquals("The message cannot be approved by the user who entered or approved it.", message(maker));
        // clerk1's approval records passBy but leaves the status at 2000. manager1 must give
        // remarks to bypass that level, and with them the status becomes 2010.
        clerk.authorise("approveRTGSOutwardMessages", "R41", id);
        assertEquals(2000, stored(id).status);
        assertEquals("clerk1", stored(id).passBy);
        manager.authorise("approveRTGSOutwardMessages", "R41", id);
        assertEquals("Please Enter remarks for By passing Approval Level", message(manager));
        manager.authorise("approveRTGSOutwardMessages", "R41", id, "msgDTO.remarks", "Branch manager on leave");
        assertEquals(2010, stored(id).status);

        // manager1 approved at the first level, so the treasury step refuses him. checker1's
        // treasury rejection sets 2090.
        manager.authorise("approveRTGSOutwardTreasuryAuthMessages", "R41", id);
        assertEquals("The message cannot be approved by the user who entered or approved it.", message(manager));
        checker.authorise("rejectRTGSOutwardTreasuryAuthMessages", "R41", id);
        assertEquals(2090, stored(id).status);

        // Approval at both levels gives 2020 with passBy checker1, and a first-level rejection
        // gives 2090.
        long approved = savedR41(maker), rejected = savedR41(maker);
        manager.authorise("approveRTGSOutwardMessages", "R41", approved);
        checker.authorise("approveRTGSOutwardTreasuryAuthMessages", "R41", approved, "msgDTO.remarks", "Treasury");
        assertEquals(2020, stored(approved).status);
        assertEquals("checker1", stored(approved).passBy);
        checker.authorise("rejectRTGSOutwardMessages", "R41", rejected);
        assertEquals(2090, stored(rejected).status);
    }

    @Test
    public void outwardErrorsAreCorrectedAndProceeded() throws Exception {
        Web maker = Web.login("maker1");
        // Message 6 is an outward error; N5561 is editable but A4488 is not.
        maker.open("R41", 6, "getModifyRTGSOutwardErrMessage");
        assertTrue(field(maker.rtgs().getMsgDTO(), "N5561").isEditable);
        assertTrue(!field(maker.rtgs().getMsgDTO(), "A4488").isEditable);
        // The corrected name is checked in the bean's field map and the corrected A5561 in the
        // stored message. Proceeding then sets 2000 and shows the stored UTR.
        maker.post("/rtgs/modifyRTGSOutwardErrMessage.do", Web.fields(maker.rtgs(), "A5561", "99887766", "N5561", "Asha Rao"));
        assertNull(message(maker));
        assertEquals("Asha Rao", maker.rtgs().getFieldMap().get("N5561"));
        assertEquals("99887766", field(stored(6), "A5561").msgFieldValue);

        maker.post("/rtgs/proceedRTGSOutwardErrMessage.do", "selectedID", "6");
        assertEquals(2000, stored(6).status);
        assertEquals(stored(6).utrNo, maker.rtgs().getUtrNo());
    }

    @Test
    public void ownAccountTransfersAreSavedWithTheSettlementAccounts() throws Exception {
        Web web = Web.login("maker1");
        web.post("/rtgs/resetBean.do");
        web.post("/rtgs/getAllFieldInfo.do", "msgDTO.msgType", "298", "msgDTO.msgSubType", "R42");
        // The save posts no fields, so it takes what these three posts left in the bean: the
        // amount, the transfer details for a credit transfer, and the message fields built from
        // them.
        web.post("/rtgs/validateTxnAmount.do", "txnAmount", "1500");
        web.post("/rtgs/getOATRRelatedInfo.do", "transferType", "CreditTransfer");
        web.post("/rtgs/setMessageFields.do");
        web.post("/rtgs/saveOATROutwardMessage.do");
        assertNull(message(web));
        CMsgDTO saved = stored(web.rtgs().getMsgDTO().msgId);
        assertEquals("1500.00", saved.amt);
        assertEquals("RBIS0RTGS01", saved.receiverAddress);
        assertEquals("BRAJ0000001", saved.senderAddress);
        // The two settlement accounts are stored in the fields at index 7 and 8.
        assertEquals(Arrays.asList("000000000000001", "000000000000002"),
                Arrays.asList(((CMsgFieldDTO) saved.msgFieldList.get(7)).msgFieldValue, ((CMsgFieldDTO) saved.msgFieldList.get(8)).msgFieldValue));
    }

    @Test
    public void templatesAreCreatedFoundViewedModifiedAndDeleted() throws Exception {
        Web web = Web.login("maker1");
        web.post("/rtgs/resetBean.do");
        web.post("/rtgs/getAllFieldInfo.do", "msgDTO.msgType", "298", "msgDTO.msgSubType", "R41");
        // A template may leave the amount empty. TODAY in the payee name keeps this day's search
        // to one match.
        web.post("/rtgs/createRTGSOutwardTemplateMessage.do", Web.fields(web.rtgs(), "6516", "SBIN0001234", "A4488", "",
                "N5561", "Template Payee " + TODAY));
        assertNull(message(web));
        long id = web.rtgs().getMsgDTO().msgId;

        // An empty search value gets the prompt. The lower-case value with a trailing * finds the
        // one template.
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

        web.post("/rtgs/resetBean.do");
        web.post("/rtgs/getAllFieldInfo.do", "msgDTO.msgType", "298", "msgDTO.msgSubType", "R41");
        // An amount with a decimal comma, 1500,50, is stored as 1500.50.
        web.post("/rtgs/createRTGSOutwardTemplateMessage.do", Web.fields(web.rtgs(), "6516", "SBIN0001234", "A4488", "1500,50"));
        assertNull(message(web));
        assertEquals("1500.50", web.rtgs().getMsgDTO().amt);
    }

    @Test
    public void futureDatedMessagesAreListedAndCancelled() throws Exception {
        Web web = Web.login("maker1");
        // Two future-dated messages: id is cancelled below, and other must stay uncancelled.
        long id = savedR41(web, "D4488", TOMORROW), other = savedR41(web, "D4488", TOMORROW);
        // An id that the form's list does not hold cancels nothing, not the message the form held before.
        web.post("/rtgs/getFutureDatedMessagesList.do", "status", "Cancelled", "msgSubType", "R41", "valueDate", "", "toDate", "");
        web.post("/rtgs/cancelFututrDatedOutwardMessages.do", "selectedID", "" + id);
        assertEquals("Please select the message or messages to act on.", message(web));
        assertEquals(2000, stored(other).status);
        web.post("/rtgs/resetBean.do");
        // Once id is in the Not Cancelled list, cancelling it sets 2050.
        web.post("/rtgs/getFutureDatedMessagesList.do", "status", "Not Cancelled", "msgSubType", "R41", "valueDate", "", "toDate", "");
        assertTrue(web.rtgs().getMessageDTOs().stream().anyMatch(m -> ((CMsgDTO) m).msgId == id));
        web.post("/rtgs/cancelFututrDatedOutwardMessages.do", "selectedID", "" + id);
        assertEquals(2050, stored(id).status);
        // Nothing ticked: the selection of the request before is not taken.
        web.post("/rtgs/cancelFututrDatedOutwardMessages.do");
        assertEquals("Please select the message or messages to act on.", message(web));

        // These list posts send only the status, and the two messages must each be in their own
        // list.
        web.post("/rtgs/getFutureDatedMessagesList.do", "status", "Cancelled");
        assertTrue(web.rtgs().getMessageDTOs().stream().anyMatch(m -> ((CMsgDTO) m).msgId == id));
        web.post("/rtgs/getFutureDatedMessagesList.do", "status", "Not Cancelled");
        assertTrue(web.rtgs().getMessageDTOs().stream().anyMatch(m -> ((CMsgDTO) m).msgId == other));
    }

    @Test
    public void messageFilesAreUploadedAndOnlineFilesBackedUp() throws Exception {
        Web web = Web.login("maker1");
        // Validating with no file posted gives the file-name error.
        assertEquals("Please provide valid File Name", Web.error(web.post("/rtgs/validateRtgsOfflineFile.do")));

        String name = "rtgs" + System.nanoTime() + ".txt";
        // A file header and a batch header for 298 R41, two messages in blocks that end with -},
        // then EOB and EOF. Amounts have an INR prefix and a decimal comma.
        String file = "SOF000001000" + "0000000000500000,00" + "\r\n" + "SOB0000200298R41" + "0000000000500000,00" + "\r\n"
                + "{SOM:2020:X\r\n:4488:INR200000,00\r\n:5756:BRAJ0000001\r\n:6516:HDFC0000123\r\n:N5561:Upload Payee One\r\n-}\r\n"
                + "{SOM:2020:Y\r\n:4488:INR300000,00\r\n:5756:BRAJ0000001\r\n:6516:SBIN0001234\r\n:N5561:Upload Payee Two\r\n-}\r\n"
                + "EOB\r\nEOF";
        assertNull(Web.error(web.upload("/rtgs/validateRtgsOfflineFile.do", "inputFile", name, file)));
        // isOffline "0" imports the file as online, and a backup copy must appear under
        // backup/rtgs relative to the working folder.
        web.upload("/rtgs/importOfflineMessageFile.do", "inputFile", name, file, "isOffline", "0");
        assertNull(message(web));
        assertTrue(new java.io.File("backup/rtgs/" + name).isFile());
        web.post("/rtgs/resetBean.do");
        web.post("/rtgs/getAllMessagesList.do", "msgDTO.msgType", "298", "msgDTO.msgSubType", "R41", "msgDTO.status", "2000");
        // The second message's 300000,00 is stored as 300000.00, with the uploading user as
        // entryBy.
        CMsgDTO uploaded = (CMsgDTO) web.rtgs().getMessageDTOs().stream()
                .filter(m -> "Upload Payee Two".equals(field((CMsgDTO) m, "N5561").msgFieldValue)).findFirst().get();
        assertEquals("300000.00", uploaded.amt);
        assertEquals("maker1", uploaded.entryBy);
    }

    @Test
    public void chartsOfTheCountsAreWrittenUnderTheWebApplicationsTempFolder() throws Exception {
        Web web = Web.login("maker1");
        // Each chart goes under the temp folder of the web application at the bean's image path.
        // The bar chart also sets the report print time.
        web.post("/rtgs/generateGraph.do", "msgSubType", "R41");
        assertTrue(new java.io.File(Web.webFolder, "temp/" + web.rtgs().getImgPath()).length() > 0);
        web.post("/rtgs/generateBarGraph.do");
        assertTrue(new java.io.File(Web.webFolder, "temp/" + web.rtgs().getImgPath()).length() > 0);
        assertTrue(web.rtgs().getCurrentReportPrintTime().length() > 0);
    }
}
