package com.tellaria.insta.client.struts.bean;

import static com.tellaria.insta.client.struts.bean.Web.field;
import static com.tellaria.insta.server.Network.arrive;
import static com.tellaria.insta.server.Network.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tellaria.insta.message.client.dto.CMsgDTO;
import com.tellaria.insta.neft.client.struts.bean.InstaNEFTMessageBean;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** Each NEFT job run through the start as a user runs it, and what it leaves behind. */
public class NeftJobsTest {

    static final String TODAY = new SimpleDateFormat("yyyyMMdd").format(new Date());
    static final String TOMORROW = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() + 86400000L));
    static final String SHOWN_TODAY = new SimpleDateFormat("dd-MMM-yyyy").format(new Date());

    static String message(Web web) {
        return web.neft().getMessage();
    }

    static long inwardN02(int status, String... more) {
        List<String> fields = new ArrayList<String>(java.util.Arrays.asList("F3=I", "F7=BRAJ0000001", "F15=" + TODAY, "3380=" + TODAY, "4038=15000.00",
                "5756=HDFC0000123", "6021=55550001", "6091=Ravi Kumar", "5569=BRAJ0000001", "6061=000110000011", "6081=Asha Rao", "7002=Rent"));
        fields.addAll(java.util.Arrays.asList(more));
        return arrive("298", "N02", status, fields.toArray(new String[0]));
    }

    static void open(Web web, String subType, int status, long msgId, String viewJob) throws Exception {
        web.post("/neft/resetBean.do");
        web.post("/neft/getAllNEFTMessagesList.do", "msgDTO.msgType", "298", "msgDTO.msgSubType", subType, "msgDTO.status", "" + status);
        web.post("/neft/" + viewJob + ".do", "selectedID", "" + msgId);
    }

    /** Opens the new N06 form and saves it with the fields, the rest filled for a valid message. */
    static void saveN06(Web web, String... fields) throws Exception {
        web.post("/neft/resetBean.do");
        web.post("/neft/getNEFTOutwardFieldInfo.do", "msgDTO.msgType", "298", "msgDTO.msgSubType", "N06");
        String[] defaults = {"4038", "15000", "6021", "000110000021", "6091", "Sunil Rao", "5569", "HDFC0000123",
                "6061", "55550021", "6081", "Kiran Shah", "7002", "Rent for December"};
        web.post("/neft/validated/saveNEFTOutwardMessage.do", Web.fields(web.neft(), defaults, fields));
    }

    static long savedN06(Web web, String... fields) throws Exception {
        saveN06(web, fields);
        assertNull(message(web));
        return web.neft().getMsgDTO().msgId;
    }

    @Test
    public void neftCountsBranchesListsAndUtrSearch() throws Exception {
        Web web = Web.login("maker1");
        long id = inwardN02(1100);
        Map counts = (Map) web.post("/neft/getMessagesCount.do").getAttribute("result");
        assertTrue((Integer) ((Map) counts.get("N02")).get("NEFT Received") >= 1);
        web.post("/neft/getHostIfscs.do");
        assertEquals(3, web.neft().getHostBranchList().size());

        web.post("/neft/resetBean.do");
        web.post("/neft/viewNEFTInwardTransaction.do");
        assertEquals("Please select exactly one message.", message(web));
        open(web, "N02", 1100, id, "viewNEFTInwardTransaction");
        assertTrue(web.neft().getMessageDTOs().size() >= 1);
        String utr = web.neft().getMsgDTO().utrNo;
        web.post("/neft/getSpecificTxn.do", "utrNo", utr, "msgType", "298", "msgSubType", "N02");
        assertEquals(utr, ((CMsgDTO) web.neft().getMessageDTOs().get(0)).utrNo);
    }

    @Test
    public void newN06MessagesAreCheckedAndSavedWithTheirBatchFields() throws Exception {
        Web web = Web.login("maker1");
        web.post("/neft/getNEFTOutwardFieldInfo.do", "msgDTO.msgType", "298", "msgDTO.msgSubType", "N06");
        assertEquals("BRAJ0000001", field(web.neft().getMsgDTO(), "F6").msgFieldValue);
        web.post("/neft/set3380Field.do");
        assertEquals(TODAY, field(web.neft().getMsgDTO(), "3380").msgFieldValue);
        String shownTomorrow = new SimpleDateFormat("dd-MMM-yyyy").format(new SimpleDateFormat("yyyyMMdd").parse(TOMORROW));
        web.post("/neft/setDateFieldValue.do", "valueDate", shownTomorrow, "arg0", shownTomorrow);
        assertEquals(TOMORROW, field(web.neft().getMsgDTO(), "3380").msgFieldValue);

        saveN06(web, "4038", "10.123");
        assertEquals("Please provide Correct Amount in 4038 Field.", message(web));
        saveN06(web, "7002", "");
        assertEquals("Please provide value in 7002 Field and then proceed", message(web));
        saveN06(web, "3380", "20200101");
        assertEquals("Please enter the current date or future date", message(web));
        saveN06(web, "5569", "BRAJ0000001");
        assertEquals("The sender and receiver IFSC must differ.", message(web));
        saveN06(web, "5569", "HDFC0009999");
        assertEquals("The receiver IFSC is not a known IFSC.", message(web));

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

    static void authorise(Web web, int level, String job, int status, long msgId, String... params) throws Exception {
        open(web, "N06", status, msgId, "viewNEFTOutwardTransaction");
        String[] all = java.util.Arrays.copyOf(params, params.length + 6);
        System.arraycopy(new String[] {"userGrpLevel", "" + level, "grpMax", "3", "ifsc", "BRAJ0000001"}, 0, all, params.length, 6);
        web.post("/neft/" + job + ".do", all);
    }

    @Test
    public void outwardN06IsViewedModifiedAndAuthorised() throws Exception {
        Web maker = Web.login("maker1"), manager = Web.login("manager1"), checker = Web.login("checker1");
        long id = savedN06(maker);
        open(maker, "N06", 2100, id, "viewNEFTOutwardTransaction");
        assertEquals(id, maker.neft().getMsgDTO().msgId);
        open(maker, "N06", 2100, id, "getModifyNEFTOutwardTransaction");
        maker.post("/neft/validated/modifyNEFTOutwardTransaction.do", Web.fields(maker.neft(), "4038", "16000"));
        assertNull(message(maker));
        assertEquals("16000.00", stored(id).amt);

        authorise(maker, 1, "approveNEFTOutwardTransaction", 2100, id);
        assertEquals("The message cannot be approved by the user who entered or approved it.", message(maker));
        authorise(manager, 3, "approveNEFTOutwardTransaction", 2100, id);
        assertEquals(2110, stored(id).status);
        authorise(checker, 2, "approveNEFTTrAuthOutwardTransaction", 2110, id, "msgDTO.remarks", "Treasury");
        assertEquals(2120, stored(id).status);
        assertEquals("checker1", stored(id).passBy);

        long rejected = savedN06(maker), trRejected = savedN06(maker);
        authorise(checker, 2, "rejectNEFTOutwardTransaction", 2100, rejected);
        assertEquals(2190, stored(rejected).status);
        authorise(manager, 3, "approveNEFTOutwardTransaction", 2100, trRejected);
        authorise(checker, 2, "rejectNEFTTrAuthOutwardTransaction", 2110, trRejected);
        assertEquals(2190, stored(trRejected).status);
    }

    @Test
    public void outwardN06ErrorsAreCorrectedAndProceeded() throws Exception {
        long id = arrive("298", "N06", 2140, "F3=O", "F7=BRAJ0000001", "3380=" + TODAY, "4038=15000.00", "5756=BRAJ0000001",
                "6021=000110000021", "6091=Sunil Rao", "5569=HDFC0000123", "6061=5", "6081=", "7002=Rent", "errorRemarks=E1-6061,E2-6081");
        Web maker = Web.login("maker1");
        open(maker, "N06", 2140, id, "getModifyNEFTOutwardErrTransaction");
        assertTrue(field(maker.neft().getMsgDTO(), "6081").isEditable);
        assertTrue(!field(maker.neft().getMsgDTO(), "4038").isEditable);
        maker.post("/neft/modifyNEFTOutwardErrTransaction.do", Web.fields(maker.neft(), "6061", "55550021", "6081", "Kiran Shah"));
        assertNull(message(maker));
        assertEquals("Kiran Shah", maker.neft().getFieldMap().get("6081"));
        maker.post("/neft/proceedNEFTOutwardErrTransaction.do", "selectedID", "" + id);
        assertEquals(2100, stored(id).status);
        assertEquals(stored(id).utrNo, maker.neft().getUtrNo());
    }

    @Test
    public void inwardN02IsAcceptedApprovedRejectedAndReturned() throws Exception {
        Web maker = Web.login("maker1"), checker = Web.login("checker1");
        long approved = inwardN02(1100), rejected = inwardN02(1100), returned = inwardN02(1100), kept = inwardN02(1100);
        open(maker, "N02", 1100, approved, "viewNEFTInwardTransaction");
        maker.post("/neft/acceptNEFTInwardTransaction.do");
        assertEquals("maker1", stored(approved).entryBy);
        open(maker, "N02", 1110, approved, "viewNEFTInwardTransaction");
        maker.post("/neft/approveNEFTInwardTransaction.do");
        assertEquals("The message cannot be approved by the user who entered or approved it.", message(maker));
        open(checker, "N02", 1110, approved, "viewNEFTInwardTransaction");
        checker.post("/neft/approveNEFTInwardTransaction.do");
        assertEquals(1130, stored(approved).status);

        open(maker, "N02", 1100, rejected, "viewNEFTInwardTransaction");
        maker.post("/neft/acceptNEFTInwardTransaction.do");
        checker.post("/neft/loadReasonCodes.do");
        assertEquals(4, checker.neft().getReasonCodes().size());
        open(checker, "N02", 1110, rejected, "viewNEFTInwardTransaction");
        checker.post("/neft/rejectNEFTInwardTransaction.do");
        assertEquals("Please choose the reason for the rejection.", message(checker));
        checker.post("/neft/rejectNEFTInwardTransaction.do", "msgDTO.remarks", "R02");
        assertEquals(1190, stored(rejected).status);

        open(maker, "N02", 1100, returned, "viewNEFTInwardTransaction");
        maker.post("/neft/returnNEFTInwardMessages.do");
        open(checker, "N02", 1120, returned, "viewNEFTInwardTransaction");
        checker.post("/neft/approveNEFTReturnInwardTxn.do");
        assertEquals(1140, stored(returned).status);
        assertEquals("Returned as " + checker.neft().getMsgDTO().utrNo, stored(returned).remarks);

        open(maker, "N02", 1100, kept, "viewNEFTInwardTransaction");
        maker.post("/neft/returnNEFTInwardMessages.do");
        open(checker, "N02", 1120, kept, "viewNEFTInwardTransaction");
        checker.post("/neft/rejectNEFTReturnInwardTxn.do");
        assertEquals(1100, stored(kept).status);

        long completed = inwardN02(1150, "entryBy=maker1");
        open(maker, "N02", 1150, completed, "viewNEFTInwardTransaction");
        maker.post("/neft/returnNEFTCompletedCBSInwardMessage.do");
        assertEquals(1160, stored(completed).status);
    }

    @Test
    public void inwardN02ErrorsAreCorrectedAndProceeded() throws Exception {
        long id = inwardN02(1180, "6081=", "remarks=E1-6081");
        Web maker = Web.login("maker1");
        open(maker, "N02", 1180, id, "viewNEFTErrInwardTransaction");
        assertTrue(field(maker.neft().getMsgDTO(), "6081").isEditable);
        maker.post("/neft/modifyNEFTInwardErrTransaction.do", Web.fields(maker.neft(), "6081", "Asha Rao"));
        assertNull(message(maker));
        assertEquals("Asha Rao", field(stored(id), "6081").msgFieldValue);
        maker.post("/neft/proceedNEFTInwardErrMessage.do", "selectedID", "" + id);
        assertEquals(1100, stored(id).status);
    }

    @Test
    public void n06TemplatesAreCreatedFoundViewedModifiedAndDeleted() throws Exception {
        Web web = Web.login("maker1");
        web.post("/neft/resetBean.do");
        web.post("/neft/getNEFTOutwardFieldInfo.do", "msgDTO.msgType", "298", "msgDTO.msgSubType", "N06");
        web.post("/neft/createNEFTOutwardTemplateMessage.do", Web.fields(web.neft(), "4038", "100", "5569", "SBIN0001234",
                "6081", "Neft Payee " + TODAY, "7002", ""));
        assertNull(message(web));
        long id = web.neft().getMsgDTO().msgId;

        web.post("/neft/getSpecificTemplates.do", "filterByName", "6081", "filterValue", "neft payee " + TODAY + "%");
        assertEquals(1, web.neft().getMessageDTOs().size());
        web.post("/neft/resetBean.do");
        web.post("/neft/getAllNEFTTemplatesMessagesList.do", "msgDTO.msgType", "298", "msgDTO.msgSubType", "N06");
        assertTrue(web.neft().getMessageDTOs().size() >= 1);

        web.post("/neft/viewNEFTTemplateMessage.do", "selectedID", "" + id, "arg0", "modify");
        assertEquals("SBIN0001234", field(web.neft().getMsgDTO(), "5569").msgFieldValue);
        web.post("/neft/modifyNEFTOutwardTemplateMessage.do", Web.fields(web.neft(), "5569", "HDFC0000123", "7002", ""));
        web.post("/neft/viewNEFTTemplateMessage.do", "selectedID", "" + id, "arg0", "view");
        assertEquals("HDFC0000123", field(web.neft().getMsgDTO(), "5569").msgFieldValue);
        web.post("/neft/deleteNEFTOutwardTemplateMessage.do", "selectedID", "" + id);
        web.post("/neft/viewNEFTTemplateMessage.do", "selectedID", "" + id, "arg0", "view");
        assertEquals("There is no message " + id + ".", message(web));
    }

    @Test
    public void futureDatedN06IsListedAndCancelled() throws Exception {
        Web web = Web.login("maker1");
        long id = savedN06(web, "3380", TOMORROW);
        web.post("/neft/resetBean.do");
        web.post("/neft/getNEFTFutureDatedMessagesList.do", "status", "Not Cancelled", "msgSubType", "N06", "valueDate", "", "toDate", "");
        assertTrue(web.neft().getMessageDTOs().stream().anyMatch(m -> ((CMsgDTO) m).msgId == id));
        web.post("/neft/cancelNEFTFututrDatedOutwardMessages.do", "selectedID", "" + id);
        assertEquals(2050, stored(id).status);
    }

    static String onlineFile(String count) {
        String rest = "{A:INSTA12345O298N06}\r\n{4:\r\n:2020:BRAJN00000000001\r\n:1106:" + count + "\r\n:4063:300,00"
                + "\r\n:2020:BRAJN00000000002\r\n:4038:100,00\r\n:5756:BRAJ0000001\r\n:5569:HDFC0000123\r\n:6081:File Payee " + TODAY
                + "\r\n:2020:BRAJN00000000003\r\n:4038:200,00\r\n:5756:BRAJ0000001\r\n:5569:SBIN0001234\r\n:6081:File Payee " + TODAY + "\r\n-}";
        return String.format("%07d", rest.length()) + rest;
    }

    @Test
    public void n06FilesAreUploadedOnlineWithABackupAndOffline() throws Exception {
        Web web = Web.login("maker1");
        String name = "neft" + System.nanoTime() + ".txt";
        web.upload("/neft/doFileUpload.do", "file", name, onlineFile("3"), "isNEFTOffline", "0", "fileType", "N06");
        assertEquals("Some Data are Lost in the File", message(web));
        web.upload("/neft/doFileUpload.do", "file", name, onlineFile("2"), "isNEFTOffline", "0", "fileType", "N06");
        assertNull(message(web));
        assertTrue(new File("backup/neft/" + name).isFile());

        web.upload("/neft/doFileUpload.do", "file", "offline.txt", "{A:INSTA O298N06 offline\r\n:2020:X\r\n:4038:300,00\r\n"
                + ":5756:BRAJ0000001\r\n:5569:HDFC0000123\r\n:6081:File Payee " + TODAY + "\r\n}", "isNEFTOffline", "1");
        assertNull(message(web));
        web.post("/neft/resetBean.do");
        web.post("/neft/getAllNEFTMessagesList.do", "msgDTO.msgType", "298", "msgDTO.msgSubType", "N06", "msgDTO.status", "2100");
        assertEquals(3, web.neft().getMessageDTOs().stream().filter(m -> ("File Payee " + TODAY).equals(field((CMsgDTO) m, "6081").msgFieldValue)).count());
    }

    @Test
    public void gttumFilesAreWrittenForSettledMessagesAndTheirCharges() throws Exception {
        Web maker = Web.login("maker1");
        long id = inwardN02(1130, "4038=50000.00");
        InstaNEFTMessageBean neft;
        maker.post("/neft/getHostIfscs.do");
        maker.post("/neft/getGTTUMList.do", "arg0", "generate", "msgSubType", "N02", "valueDate", SHOWN_TODAY, "ifscId", "1");
        assertTrue(maker.neft().getMessageDTOs().stream().anyMatch(m -> ((CMsgDTO) m).msgId == id));
        maker.post("/neft/generateGTTUM.do", "selectedID", "" + id);
        assertNull(message(maker));
        File[] files = new File(Web.webFolder, "gttum").listFiles();
        assertTrue(files.length > 0);
        maker.post("/neft/updateStatusAfterGenerate.do", "selectedID", "" + id);
        maker.post("/neft/getGTTUMList.do", "arg0", "generate");
        assertTrue(maker.neft().getMessageDTOs().stream().noneMatch(m -> ((CMsgDTO) m).msgId == id));

        maker.post("/neft/getChargesExtractList.do", "msgSubType", "N02", "valueDate", SHOWN_TODAY, "toDate", SHOWN_TODAY, "tranType", "inward");
        neft = maker.neft();
        CMsgDTO charged = (CMsgDTO) neft.getChargesList().stream().filter(m -> ((CMsgDTO) m).msgId == id).findFirst().get();
        assertEquals("Charge 5.00", charged.remarks);
        maker.post("/neft/generateGttumForCharges.do", "selectedID", "" + id, "charge", "true");
        assertNull(message(maker));
        assertEquals(files.length + 1, new File(Web.webFolder, "gttum").listFiles().length);
        maker.post("/neft/updateStatusAfterChargeGenerate.do", "selectedID", "" + id);
        maker.post("/neft/getChargesExtractList.do");
        assertTrue(maker.neft().getChargesList().stream().noneMatch(m -> ((CMsgDTO) m).msgId == id));
    }

    @Test
    public void neftChartsAreWrittenAsJpegFiles() throws Exception {
        Web web = Web.login("maker1");
        inwardN02(1100);
        web.post("/neft/generateGraph.do", "msgSubType", "N02");
        assertTrue(new File(Web.webFolder, "temp/" + web.neft().getImgPath()).length() > 0);
        web.post("/neft/generateBarGraph.do");
        assertTrue(new File(Web.webFolder, "temp/" + web.neft().getImgPath()).length() > 0);
    }
}
