/*
 * Drives the NEFT screens end to end through the Web test client. Each test logs in one or more
 * users, posts form actions in the order a user would, and then checks the bean's message or list
 * and the stored message fetched by id with Network.stored. saveN06 and savedN06 build and save a
 * valid N06 form, onlineFile builds a length-prefixed upload file, and gttumWritten finds the one
 * file a GTTUM job writes by comparing folder listings. Authorisation checks depend on users
 * logged in at different levels, and on the rule that the user who entered or approved a message
 * cannot approve it again.
 */
package com.tellaria.insta.client.struts.bean;

import static com.tellaria.insta.client.struts.bean.Web.field;
import static com.tellaria.insta.server.Network.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tellaria.insta.message.client.dto.CMsgDTO;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Each NEFT job run through the start as a user runs it, and what it leaves behind. The inward
 * messages are those that arrive at start (the server's inward.txt), by message id in file order.
 */
public class NeftJobsTest {

    /**
     * Fixed once at class load, so a run that crosses midnight compares stored dates against the
     * day the class was loaded.
     */
    static final String TODAY = new SimpleDateFormat("yyyyMMdd").format(new Date());
    /**
     * Adds 86,400,000 ms (24 hours) to the current time and formats it the same way as TODAY.
     */
    static final String TOMORROW = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() + 86400000L));
    /**
     * dd-MMM-yyyy is the form the list and GTTUM screens take for valueDate, unlike the yyyyMMdd
     * stored in message fields.
     */
    static final String SHOWN_TODAY = new SimpleDateFormat("dd-MMM-yyyy").format(new Date());

    /**
     * A null message is what the tests treat as "the last action raised nothing".
     */
    static String message(Web web) {
        return web.neft().getMessage();
    }

    /** Opens the new N06 form and saves it with the fields, the rest filled for a valid message. */
    static void saveN06(Web web, String... fields) throws Exception {
        // Resetting first keeps fields from an earlier save in the same session out of the new
        // form; the field info post then loads the blank 298/N06 form.
        web.post("/neft/resetBean.do");
        web.post("/neft/getNEFTOutwardFieldInfo.do", "msgDTO.msgType", "298", "msgDTO.msgSubType", "N06");
        // Pairs of field code and value. Callers pass overrides by the same codes, such as "7002",
        // "" to empty that field, so one rule can fail at a time.
        String[] defaults = {"4038", "15000", "6021", "000110000021", "6091", "Sunil Rao", "5569", "HDFC0000123",
                "6061", "55550021", "6081", "Kiran Shah", "7002", "Rent for December"};
        web.post("/neft/validated/saveNEFTOutwardMessage.do", Web.fields(web.neft(), defaults, fields));
    }

    /**
     * Fails the calling test at once if the save raised a message, and returns the id the bean now
     * holds for the saved message.
     */
    static long savedN06(Web web, String... fields) throws Exception {
        saveN06(web, fields);
        assertNull(message(web));
        return web.neft().getMsgDTO().msgId;
    }

    @Test
    public void neftCountsBranchesCodesListsAndUtrSearch() throws Exception {
        Web web = Web.login("maker1");
        // The counts come back as a request attribute: a map by subtype, each holding counts by
        // status label.
        Map counts = (Map) web.post("/neft/getMessagesCount.do").getAttribute("result");
        assertTrue((Integer) ((Map) counts.get("N02")).get("NEFT Received") >= 1);
        web.post("/neft/getHostIfscs.do");
        assertEquals(3, web.neft().getHostBranchList().size());

        // The UTR read from message 8 is searched again, and the search must return message 8
        // first.
        web.open("N02", 8, "viewNEFTInwardTransaction");
        assertTrue(web.neft().getMessageDTOs().size() >= 1);
        String utr = web.neft().getMsgDTO().utrNo;
        web.post("/neft/getSpecificTxn.do", "utrNo", utr, "msgType", "298", "msgSubType", "N02");
        assertEquals(8, ((CMsgDTO) web.neft().getMessageDTOs().get(0)).msgId);
    }

    @Test
    public void newN06MessagesAreCheckedAndSavedWithTheirBatchFields() throws Exception {
        Web web = Web.login("maker1");
        // Loading the form prefills F6 with the IFSC that later shows in F7 of the saved message.
        web.post("/neft/getNEFTOutwardFieldInfo.do", "msgDTO.msgType", "298", "msgDTO.msgSubType", "N06");
        assertEquals("BRAJ0000001", field(web.neft().getMsgDTO(), "F6").msgFieldValue);
        // set3380Field writes today in yyyyMMdd. setDateFieldValue takes a date in the shown
        // dd-MMM-yyyy form and stores it back in 3380 as yyyyMMdd.
        web.post("/neft/set3380Field.do");
        assertEquals(TODAY, field(web.neft().getMsgDTO(), "3380").msgFieldValue);
        String shownTomorrow = new SimpleDateFormat("dd-MMM-yyyy").format(new SimpleDateFormat("yyyyMMdd").parse(TOMORROW));
        web.post("/neft/setDateFieldValue.do", "valueDate", shownTomorrow, "arg0", shownTomorrow);
        assertEquals(TOMORROW, field(web.neft().getMsgDTO(), "3380").msgFieldValue);

        // Each save below breaks one rule with every other field valid: an empty 7002, a past date
        // in 3380, a receiver IFSC equal to the sender's, and a receiver IFSC the server does not
        // know.
        saveN06(web, "7002", "");
        assertEquals("Please provide value in 7002 Field and then proceed", message(web));
        saveN06(web, "3380", "20200101");
        assertEquals("Please enter the current date or future date", message(web));
        saveN06(web, "5569", "BRAJ0000001");
        assertEquals("The sender and receiver IFSC must differ.", message(web));
        saveN06(web, "5569", "HDFC0009999");
        assertEquals("The receiver IFSC is not a known IFSC.", message(web));

        // The amount posted as 15000 is stored with two decimals. The saved message also carries
        // the header fields of the upload file in onlineFile, where 1106 is 2 for two messages and
        // 4063 is 300,00 for 100,00 plus 200,00; a single saved message has 1106 "1" and 4063
        // equal to its own amount.
        long id = savedN06(web);
        CMsgDTO saved = stored(id);
        assertEquals(2100, saved.status);
        assertEquals("15000.00", saved.amt);
        assertEquals("1", field(saved, "1106").msgFieldValue);
        assertEquals("15000.00", field(saved, "4063").msgFieldValue);
        assertEquals(4, field(saved, "3535").msgFieldValue.length());
        assertEquals(saved.utrNo, field(saved, "2020").msgFieldValue);
        assertEquals("BRAJ0000001", field(saved, "F7").msgFieldValue);
    }

    @Test
    public void outwardN06IsViewedModifiedAndAuthorisedAtTheLevelsOfOneLogin() throws Exception {
        // The number after the user is the login level, and maker1 logs in with the default.
        Web maker = Web.login("maker1"), manager = Web.login("manager1", 3), checker = Web.login("checker1", 2);
        long id = savedN06(maker);
        maker.open("N06", id, "viewNEFTOutwardTransaction");
        assertEquals(id, maker.neft().getMsgDTO().msgId);
        maker.open("N06", id, "getModifyNEFTOutwardTransaction");
        maker.post("/neft/validated/modifyNEFTOutwardTransaction.do", Web.fields(maker.neft(), "4038", "16000"));
        assertNull(message(maker));
        assertEquals("16000.00", stored(id).amt);

        // First level: maker1 is refused, and checker1 at level 2 leaves the status at 2100. Only
        // manager1 moves it to 2110. The treasury step then refuses manager1, who approved, and
        // takes checker1 with remarks to 2120 with passBy checker1.
        maker.authorise("approveNEFTOutwardTransaction", "N06", id);
        assertEquals("The message cannot be approved by the user who entered or approved it.", message(maker));
        checker.authorise("approveNEFTOutwardTransaction", "N06", id);
        assertEquals(2100, stored(id).status);
        manager.authorise("approveNEFTOutwardTransaction", "N06", id);
        assertNull(message(manager));
        assertEquals(2110, stored(id).status);
        manager.authorise("approveNEFTTrAuthOutwardTransaction", "N06", id);
        assertEquals("The message cannot be approved by the user who entered or approved it.", message(manager));
        checker.authorise("approveNEFTTrAuthOutwardTransaction", "N06", id, "msgDTO.remarks", "Treasury");
        assertEquals(2120, stored(id).status);
        assertEquals("checker1", stored(id).passBy);

        // A first-level rejection and a treasury rejection both end at 2190.
        long rejected = savedN06(maker), trRejected = savedN06(maker);
        checker.authorise("rejectNEFTOutwardTransaction", "N06", rejected);
        assertEquals(2190, stored(rejected).status);
        manager.authorise("approveNEFTOutwardTransaction", "N06", trRejected);
        checker.authorise("rejectNEFTTrAuthOutwardTransaction", "N06", trRejected);
        assertEquals(2190, stored(trRejected).status);
    }

    @Test
    public void outwardN06ErrorsAreCorrectedAndProceeded() throws Exception {
        Web maker = Web.login("maker1");
        // Message 10 is an outward error message at start; only some fields are editable, here
        // 6081 but not 4038.
        maker.open("N06", 10, "getModifyNEFTOutwardErrTransaction");
        assertTrue(field(maker.neft().getMsgDTO(), "6081").isEditable);
        assertTrue(!field(maker.neft().getMsgDTO(), "4038").isEditable);
        maker.post("/neft/modifyNEFTOutwardErrTransaction.do", Web.fields(maker.neft(), "6061", "55550021", "6081", "Kiran Shah"));
        assertNull(message(maker));
        // The corrected value is checked in the bean's field map. Proceeding then moves the
        // message to 2100, and the bean shows its UTR.
        assertEquals("Kiran Shah", maker.neft().getFieldMap().get("6081"));
        maker.post("/neft/proceedNEFTOutwardErrTransaction.do", "selectedID", "10");
        assertEquals(2100, stored(10).status);
        assertEquals(stored(10).utrNo, maker.neft().getUtrNo());
    }

    @Test
    public void inwardN02IsAcceptedApprovedRejectedAndReturned() throws Exception {
        Web maker = Web.login("maker1"), checker = Web.login("checker1", 2);
        // Ids of inward messages present at start, one per path.
        long approved = 7, rejected = 19, returned = 18, kept = 8;
        // Each user opens the message before acting because the accept, approve, reject and return
        // posts carry no id and act on the message that user's bean holds.
        maker.open("N02", approved, "viewNEFTInwardTransaction");
        maker.post("/neft/acceptNEFTInwardTransaction.do");
        assertEquals("maker1", stored(approved).entryBy);
        maker.open("N02", approved, "viewNEFTInwardTransaction");
        maker.post("/neft/approveNEFTInwardTransaction.do");
        assertEquals("The message cannot be approved by the user who entered or approved it.", message(maker));
        checker.open("N02", approved, "viewNEFTInwardTransaction");
        checker.post("/neft/approveNEFTInwardTransaction.do");
        assertEquals(1130, stored(approved).status);

        maker.open("N02", rejected, "viewNEFTInwardTransaction");
        maker.post("/neft/acceptNEFTInwardTransaction.do");
        // Rejecting needs one of the reason codes in remarks; without it the checker gets the
        // prompt, and with R02 the status becomes 1190.
        checker.post("/neft/loadReasonCodes.do");
        assertEquals(4, checker.neft().getReasonCodes().size());
        checker.open("N02", rejected, "viewNEFTInwardTransaction");
        checker.post("/neft/rejectNEFTInwardTransaction.do");
        assertEquals("Please choose the reason for the rejection.", message(checker));
        checker.post("/neft/rejectNEFTInwardTransaction.do", "msgDTO.remarks", "R02");
        assertEquals(1190, stored(rejected).status);

        // A return with remarks, once approved by the checker, ends at 1140 and keeps the remarks
        // as entered.
        maker.open("N02", returned, "viewNEFTInwardTransaction");
        maker.post("/neft/returnNEFTInwardMessages.do", "msgDTO.remarks", "Account closed");
        checker.open("N02", returned, "viewNEFTInwardTransaction");
        checker.post("/neft/approveNEFTReturnInwardTxn.do");
        assertEquals(1140, stored(returned).status);
        assertEquals("Account closed", stored(returned).remarks);

        // A return the checker rejects goes back to 1100.
        maker.open("N02", kept, "viewNEFTInwardTransaction");
        maker.post("/neft/returnNEFTInwardMessages.do");
        checker.open("N02", kept, "viewNEFTInwardTransaction");
        checker.post("/neft/rejectNEFTReturnInwardTxn.do");
        assertEquals(1100, stored(kept).status);

        // Message 12 arrives completed in core banking.
        checker.open("N02", 12, "viewNEFTInwardTransaction");
        checker.post("/neft/returnNEFTCompletedCBSInwardMessage.do");
        assertEquals(1160, stored(12).status);
    }

    @Test
    public void inwardN02ErrorsAreCorrectedAndProceeded() throws Exception {
        Web maker = Web.login("maker1");
        // Unlike the outward error case, the corrected inward field is checked in the stored
        // message. Proceeding sets status 1100.
        maker.open("N02", 11, "viewNEFTErrInwardTransaction");
        assertTrue(field(maker.neft().getMsgDTO(), "6081").isEditable);
        maker.post("/neft/modifyNEFTInwardErrTransaction.do", Web.fields(maker.neft(), "6081", "Asha Rao"));
        assertNull(message(maker));
        assertEquals("Asha Rao", field(stored(11), "6081").msgFieldValue);
        maker.post("/neft/proceedNEFTInwardErrMessage.do", "selectedID", "11");
        assertEquals(1100, stored(11).status);
    }

    @Test
    public void n06TemplatesAreCreatedFoundViewedModifiedAndDeleted() throws Exception {
        Web web = Web.login("maker1");
        web.post("/neft/resetBean.do");
        web.post("/neft/getNEFTOutwardFieldInfo.do", "msgDTO.msgType", "298", "msgDTO.msgSubType", "N06");
        // A template may leave 7002 empty. TODAY in the payee name keeps this day's search to one
        // match.
        web.post("/neft/createNEFTOutwardTemplateMessage.do", Web.fields(web.neft(), "4038", "100", "5569", "SBIN0001234",
                "6081", "Neft Payee " + TODAY, "7002", ""));
        assertNull(message(web));
        long id = web.neft().getMsgDTO().msgId;

        // The search value is lower case with a trailing %, and it still finds the one template
        // saved with capitals.
        web.post("/neft/getSpecificTemplates.do", "filterByName", "6081", "filterValue", "neft payee " + TODAY + "%");
        assertEquals(1, web.neft().getMessageDTOs().size());
        web.post("/neft/resetBean.do");
        web.post("/neft/getAllNEFTTemplatesMessagesList.do", "msgDTO.msgType", "298", "msgDTO.msgSubType", "N06");
        assertTrue(web.neft().getMessageDTOs().size() >= 1);

        // arg0 picks the mode the template is opened in, modify here and view below.
        web.post("/neft/viewNEFTTemplateMessage.do", "selectedID", "" + id, "arg0", "modify");
        assertEquals("SBIN0001234", field(web.neft().getMsgDTO(), "5569").msgFieldValue);
        web.post("/neft/modifyNEFTOutwardTemplateMessage.do", Web.fields(web.neft(), "5569", "HDFC0000123", "7002", ""));
        web.post("/neft/viewNEFTTemplateMessage.do", "selectedID", "" + id, "arg0", "view");
        assertEquals("HDFC0000123", field(web.neft().getMsgDTO(), "5569").msgFieldValue);
        // After the delete, viewing the id gives the "no message" text with the id in it.
        web.post("/neft/deleteNEFTOutwardTemplateMessage.do", "selectedID", "" + id);
        web.post("/neft/viewNEFTTemplateMessage.do", "selectedID", "" + id, "arg0", "view");
        assertEquals("There is no message " + id + ".", message(web));
    }

    @Test
    public void futureDatedN06IsListedAndCancelled() throws Exception {
        Web web = Web.login("maker1");
        // Saved with 3380 set to tomorrow, so the message shows in the future-dated list as not
        // cancelled; cancelling it sets 2050.
        long id = savedN06(web, "3380", TOMORROW);
        web.post("/neft/resetBean.do");
        web.post("/neft/getNEFTFutureDatedMessagesList.do", "status", "Not Cancelled", "msgSubType", "N06", "valueDate", "", "toDate", "");
        assertTrue(web.neft().getMessageDTOs().stream().anyMatch(m -> ((CMsgDTO) m).msgId == id));
        web.post("/neft/cancelNEFTFututrDatedOutwardMessages.do", "selectedID", "" + id);
        assertEquals(2050, stored(id).status);
    }

    static String onlineFile(String payee) {
        // The header and block 4 hold the batch fields 2020, 1106 with 2 messages and 4063 with
        // their total 300,00. Two messages with amounts 100,00 and 200,00 follow, with CRLF line
        // ends and comma decimals. The same payee is in 6081 of both so the test can pick them out
        // of the list.
        String rest = "{A:INSTA12345O298N06}\r\n{4:\r\n:2020:BRAJN00000000001\r\n:1106:2\r\n:4063:300,00"
                + "\r\n:2020:BRAJN00000000002\r\n:4038:100,00\r\n:5756:BRAJ0000001\r\n:6021:000110000031\r\n:6091:Sunil Rao"
                + "\r\n:5569:HDFC0000123\r\n:6061:55550031\r\n:6081:" + payee
                + "\r\n:2020:BRAJN00000000003\r\n:4038:200,00\r\n:5756:BRAJ0000001\r\n:6021:000110000032\r\n:6091:Sunil Rao"
                + "\r\n:5569:SBIN0001234\r\n:6061:66660032\r\n:6081:" + payee + "\r\n-}";
        // Prefixes the length of the text, zero-padded to 7 digits: a 412-character text gives
        // "0000412". It must come after the payee is appended because the payee's length changes
        // the count.
        return String.format("%07d", rest.length()) + rest;
    }

    /** Runs a GTTUM job and gives the lines of the one file it wrote, the file new in the folder. */
    static List<String> gttumWritten(Web web, String path, String... params) throws Exception {
        File folder = new File(Web.webFolder, "gttum");
        // A missing folder counts as empty, so the first job run still finds exactly one new file.
        List<File> before = folder.isDirectory() ? Arrays.asList(folder.listFiles()) : Arrays.asList();
        web.post(path, params);
        assertNull(message(web));
        List<File> written = new ArrayList<File>(Arrays.asList(folder.listFiles()));
        // Removing the earlier listing leaves only files the job wrote, matched by path.
        written.removeAll(before);
        assertEquals(1, written.size());
        return Files.readAllLines(written.get(0).toPath());
    }

    @Test
    public void n06FilesAreUploadedAndTheirMessagesGoToGttumFiles() throws Exception {
        Web web = Web.login("maker1");
        // nanoTime makes the file name and payee unique, so files and messages from earlier runs
        // do not match.
        String name = "neft" + System.nanoTime() + ".txt", payee = "File Payee " + System.nanoTime();
        // isNEFTOffline "0" takes the online file, and a backup copy must appear under backup/neft
        // relative to the working folder.
        web.upload("/neft/doFileUpload.do", "file", name, onlineFile(payee), "isNEFTOffline", "0", "fileType", "N06");
        assertNull(message(web));
        assertTrue(new File("backup/neft/" + name).isFile());
        // The offline upload adds one more message with the same payee. The status 2100 list then
        // holds the two online messages and this one, three in all.
        web.upload("/neft/doFileUpload.do", "file", "offline.txt", "{A:INSTA O298N06 offline\r\n:2020:X\r\n:4038:300,00\r\n"
                + ":5756:BRAJ0000001\r\n:5569:HDFC0000123\r\n:6081:" + payee + "\r\n}", "isNEFTOffline", "1");
        assertNull(message(web));
        web.post("/neft/resetBean.do");
        web.post("/neft/getAllNEFTMessagesList.do", "msgDTO.msgType", "298", "msgDTO.msgSubType", "N06", "msgDTO.status", "2100");
        List uploaded = Arrays.asList(web.neft().getMessageDTOs().stream().filter(m -> payee.equals(field((CMsgDTO) m, "6081").msgFieldValue)).toArray());
        assertEquals(3, uploaded.size());

        long id = ((CMsgDTO) uploaded.get(0)).msgId;
        // Only a message approved at both levels is taken into the GTTUM list that follows.
        Web.login("manager1", 3).authorise("approveNEFTOutwardTransaction", "N06", id);
        Web.login("checker1", 2).authorise("approveNEFTTrAuthOutwardTransaction", "N06", id, "msgDTO.remarks", "Treasury");
        web.post("/neft/getHostIfscs.do");
        web.post("/neft/getGTTUMList.do", "arg0", "generate", "msgSubType", "N06", "valueDate", SHOWN_TODAY, "ifscId", "1");
        // The written file's first line must be 111 characters long.
        assertEquals(111, gttumWritten(web, "/neft/generateGTTUM.do", "selectedID", "" + id).get(0).length());
    }

    @Test
    public void gttumFilesAreWrittenForSettledMessagesAndTheirCharges() throws Exception {
        Web maker = Web.login("maker1");
        long id = 17;
        // Message 17 is accepted by maker1 and approved by checker1, which puts it in today's N02
        // GTTUM list.
        maker.open("N02", id, "viewNEFTInwardTransaction");
        maker.post("/neft/acceptNEFTInwardTransaction.do");
        Web checker = Web.login("checker1", 2);
        checker.open("N02", id, "viewNEFTInwardTransaction");
        checker.post("/neft/approveNEFTInwardTransaction.do");

        maker.post("/neft/getHostIfscs.do");
        maker.post("/neft/getGTTUMList.do", "arg0", "generate", "msgSubType", "N02", "valueDate", SHOWN_TODAY, "ifscId", "1");
        assertTrue(maker.neft().getMessageDTOs().stream().anyMatch(m -> ((CMsgDTO) m).msgId == id));
        assertEquals(111, gttumWritten(maker, "/neft/generateGTTUM.do", "selectedID", "" + id).get(0).length());
        // After the status update the message must no longer be offered for generation.
        maker.post("/neft/updateStatusAfterGenerate.do", "selectedID", "" + id);
        maker.post("/neft/getGTTUMList.do", "arg0", "generate");
        assertTrue(maker.neft().getMessageDTOs().stream().noneMatch(m -> ((CMsgDTO) m).msgId == id));

        // The charge extract lists the settled message with a fixed remark of "Charge 5.00". The
        // charge file it writes carries the message's UTR on its first line, and after
        // updateStatusAfterChargeGenerate it leaves the list.
        maker.post("/neft/getChargesExtractList.do", "msgSubType", "N02", "valueDate", SHOWN_TODAY, "toDate", SHOWN_TODAY, "tranType", "inward");
        CMsgDTO charged = (CMsgDTO) maker.neft().getChargesList().stream().filter(m -> ((CMsgDTO) m).msgId == id).findFirst().get();
        assertEquals("Charge 5.00", charged.remarks);
        List<String> charges = gttumWritten(maker, "/neft/generateGttumForCharges.do", "selectedID", "" + id, "charge", "true");
        assertTrue(charges.get(0).contains(stored(id).utrNo));
        maker.post("/neft/updateStatusAfterChargeGenerate.do", "selectedID", "" + id);
        maker.post("/neft/getChargesExtractList.do");
        assertTrue(maker.neft().getChargesList().stream().noneMatch(m -> ((CMsgDTO) m).msgId == id));
    }

    @Test
    public void neftChartsAreWrittenUnderTheWebApplicationsTempFolder() throws Exception {
        Web web = Web.login("maker1");
        // Each chart goes under the temp folder of the web application, at the image path the bean
        // holds after the post.
        web.post("/neft/generateGraph.do", "msgSubType", "N02");
        assertTrue(new File(Web.webFolder, "temp/" + web.neft().getImgPath()).length() > 0);
        web.post("/neft/generateBarGraph.do");
        assertTrue(new File(Web.webFolder, "temp/" + web.neft().getImgPath()).length() > 0);
    }
}
