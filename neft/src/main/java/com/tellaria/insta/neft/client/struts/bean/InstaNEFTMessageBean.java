/*
 * Backs the NEFT message screens. It takes form input, checks and completes a CMsgDTO, and sends
 * it to the server through createMessage and handle. The reply is stored back into inherited state
 * such as msgDTO, messageDTOs and messageCount. Most actions follow one sequence: take the single
 * selected id, find that message in messageDTOs, stamp it with the user and the session's ifscid
 * and ifsccode, send one request, and replace the list and counts with the reply. Outward saves
 * and edits run a fixed chain of checks on raw input before the setters derive fields, so rejected
 * values never reach the derived fields. Other parts upload message files, draw status charts
 * under the web application's temp folder, and build fixed-width GTTUM text files from
 * server-supplied field maps.
 */
package com.tellaria.insta.neft.client.struts.bean;

import com.tellaria.arch.context.RequestContext;
import com.tellaria.arch.dto.Message;
import com.tellaria.arch.server.ServerException;
import com.tellaria.arch.util.ConversionUtils;
import com.tellaria.crud.CrudException;
import com.tellaria.insta.InstaDefaultConstants;
import com.tellaria.insta.client.chart.BarChart;
import com.tellaria.insta.client.chart.PieChart;
import com.tellaria.insta.client.env.InstaAppClientEnvironment;
import com.tellaria.insta.dto.DisplayValueReportDTO;
import com.tellaria.insta.dto.GTTUM_FIELDMAP_DTO;
import com.tellaria.insta.message.client.dto.CMsgCompoundFieldDTO;
import com.tellaria.insta.message.client.dto.CMsgDTO;
import com.tellaria.insta.message.client.dto.CMsgFieldDTO;
import com.tellaria.insta.message.client.dto.HostIFSCMasterDTO;
import com.tellaria.insta.message.client.vo.HostIFSCMasterVO;
import com.tellaria.insta.neft.client.dto.BatchTimingDTO;
import com.tellaria.insta.neft.util.InstaNEFTWorkflowUtil;
import com.tellaria.insta.workflow.util.ConversionUtil;
import com.tellaria.insta.workflow.util.InstaUtil;
import com.tellaria.insta.workflow.util.WorkflowUtil;
import com.tellaria.user.ws.UserManagement;
import com.tellaria.user.ws.impl.UserManagementImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.apache.struts.upload.FormFile;

/**
 * Unchecked warnings are suppressed because every server reply arrives as an Object in res.info
 * and is cast to raw or generic lists and maps throughout the class.
 */
@SuppressWarnings("unchecked")
public class InstaNEFTMessageBean extends InstaNEFTBean {
    /**
     * Named logger shared by all instances; most failures below are logged here before being
     * wrapped and rethrown, though a few modify and proceed paths wrap without logging.
     */
    static Logger                  neftMsgLogger    = Logger.getLogger("neftLogger");

    /**
     * Lower bound for amounts: validateAmount rejects any non-template amount less than or equal
     * to it. It is built once, when the class loads, from the configured constant, and it is
     * public and non-final, so changing it affects every bean at once.
     */
    public static BigDecimal       minTxnAmt        = new BigDecimal(InstaDefaultConstants.NEFT_MIN_TXN_AMT);

    /**
     * Flag exposed to the page through its accessors; resetBean puts it back to false, and
     * loadReasonCodes() fills reasonCodes whatever its value.
     */
    boolean                        loadReasonCodes;
    /**
     * Rejection reasons fetched by loadReasonCodes; getReasonCodes swaps a null for an empty list,
     * so a page can iterate it before any load has run.
     */
    List<DisplayValueReportDTO> reasonCodes;

    String                         rejectReasonCode;

    /**
     * Search-by name and value for getSpecificTemplates, which demands both or neither; resetBean
     * sets both to empty strings so they count as not given.
     */
    public String filterByName;
    public String filterValue;

    /**
     * Uploaded file; validateFile reads its bytes and doFileUpload reuses its name for the online
     * backup copy.
     */
    public FormFile        file;

    /**
     * Passed through unchanged as the fourth slot of an online upload result.
     */
    public String fileType;
    
    public String hiddenModeValue;

    /**
     * userRole, userGrpLevel, grpMax and brMax are copied onto msgDTO by the two outward approval
     * actions; userGrpLevel is also compared with the level returned by the user web service in
     * checkApprovalOfLowerLevelUsers.
     */
    public String userRole;

    public int    userGrpLevel;
    public int    grpMax;
    public int    brMax;
    /**
     * 0 selects the online upload layout and 1 the offline one. validateFile and
     * checkMessageSubType branch on exactly these two values, and any other value makes
     * validateFile return an array whose slots are all null.
     */
    public int    isNEFTOffline;

    /**
     * IFSC handed to the user web service together with the pass-by value; the message actions use
     * the session attribute ifsccode instead.
     */
    public String ifsc;
    
    /**
     * Set as the target of most message requests; the count, host IFSC, charges, GTTUM and
     * template delete requests go out without it.
     */
    public String clientIP;
    
    /**
     * Reply of getChargesExtractList, kept as a raw list because its element type comes from the
     * server.
     */
    public List chargesList;
    
    /**
     * When true, prepareFileContent swaps the debit and credit letters it writes for field F3 rows
     * and for the summary line.
     */
    boolean isCharge = false;
    
    /**
     * Loaded by getHostIfscs and searched by getBranchCode; it has to be loaded before a GTTUM
     * file is built, because getBranchCode calls size() on it.
     */
    public List<HostIFSCMasterDTO> hostBranchList; 
    
    /**
     * IFSC id chosen on the extract screens and sent in the charges and GTTUM list requests; it is
     * separate from the session attribute ifscid that the message actions read.
     */
    private long ifscId;
    
    /**
     * Third item of the reply to modifyNEFTOutwardErrTransaction, exposed to the page through
     * getFieldMap.
     */
    public Map<String, String> fieldMap;
    
    /**
     * Filter for getNEFTFutureDatedMessagesList, which overwrites a label with its number, so
     * after one search this holds 2050 or 2100 instead of the label.
     */
    public  String status;
    /**
     * Rebuilt by getStatusList on every read, so a list given to setStatusList is never what the
     * page sees.
     */
    public  List statusList;
    /**
     * Second date sent next to valueDate in the future-dated search, the charges extract and the
     * non-generate GTTUM list.
     */
    public  String toDate;
    /**
     * Subtype filter; sent with searches and extracts, and read by prepareFileContent to choose
     * the layout of the summary line.
     */
    public  String msgSubType;
    /**
     * Filled by loadMsgSubType, but getMsgSubTypeList replaces it with a list holding only N06 on
     * every read.
     */
    public List<String> msgSubTypeList;
    
    /**
     * File name only, without folder, of the chart image last drawn by generateGraph or
     * generateBarGraph.
     */
    public String imgPath;
    
    public String getClientIP() {
        return clientIP;
    }

    public void setClientIP(String clientIP) {
        this.clientIP = clientIP;
    }

    public int getIsNEFTOffline() {
        return isNEFTOffline;
    }

    public void setIsNEFTOffline(int isNEFTOffline) {
        this.isNEFTOffline = isNEFTOffline;
    } 
    /**
     * Incremented once per status entry by generateGraph; nothing shown here resets it, so it
     * keeps growing across calls on the same bean.
     */
    public  int count = 0; 
    /**
     * Starts empty rather than null, so loadMsgSubType can call equalsIgnoreCase on it without a
     * null check.
     */
    public String tranType = "";
    
    /**
     * Pattern handed to InstaUtil.formatDate whenever a chart is drawn; the formatted result lands
     * in currentReportPrintTime.
     */
    public String currentReportPrintTimeFormat = "dd-MMM-yyyy HH:mmaa";

    public String currentReportPrintTime;
    
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
	
	public String getCurrentReportPrintTime() {
        return currentReportPrintTime;
    }

    public void setCurrentReportPrintTime(String currentReportPrintTime) {
        this.currentReportPrintTime = currentReportPrintTime;
    }

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

    public String getTranType() {
        return tranType;
    }

    public void setTranType(String tranType) {
        this.tranType = tranType;
    }

    public FormFile getFile() {
        return file;
    }

    public String getHiddenModeValue() {
        return hiddenModeValue;
    }

    public void setHiddenModeValue(String hiddenModeValue) {
        this.hiddenModeValue = hiddenModeValue;
    }

    public void setFile(FormFile file) {
        this.file = file;
    }

    /**
     * @return the filterByName
     */
    public String getFilterByName() {
        return filterByName;
    }

    /**
     * @param filterByName the filterByName to set
     */
    public void setFilterByName(String filterByName) {
        this.filterByName = filterByName;
    }

    /**
     * @return the filterValue
     */
    public String getFilterValue() {
        return filterValue;
    }

    /**
     * @param filterValue the filterValue to set
     */
    public void setFilterValue(String filterValue) {
        this.filterValue = filterValue;
    }

    /**
     * Clears the selection, current message and search input between screens. txnAmount returns to
     * the text 0 rather than null, and the two filters become empty strings so
     * getSpecificTemplates treats them as not given.
     */
    public void resetBean() {
        selectedID = null;
        msgDTO = null;
        txnAmount = "0";
        utrNo = null;
        loadReasonCodes = false;
        filterByName = "";
        filterValue = "";
    }   
    
    /**
     * Loads the host branch list that getBranchCode searches when a GTTUM summary line is built.
     * The reply info is cast straight to a list, and the catch only rethrows, so errors reach the
     * caller unchanged.
     */
    public void getHostIfscs(HttpServletRequest request) throws Exception {
        try {
            String sessionID = getSessionId();
            // This lookup carries no parameter and no target, unlike the message actions.
            Message req = createMessage(sessionID, 100505, 2, null);
            Message res = handle(sessionID, true, req);
            hostBranchList = (List)res.info;
        } catch (Exception e) {
            throw e;
        }       
    }
    
    /**
     * Requests the charges extract and stores the reply in chargesList. The five request slots
     * are, in order, subtype, value date, to date, the chosen ifscId and the transaction type.
     * Failures are logged and then rethrown as they are.
     */
    public void getChargesExtractList () throws Exception {
        try {
            String sessionID = getSessionId();                       
            
            Object[] obj = new Object[5];
            obj[0] = msgSubType;
            obj[1] = valueDate;
            obj[2] = toDate;
            obj[3] = ifscId;
            obj[4] = tranType;
        	
            Message req = createMessage(sessionID, 500, 29, obj);
            Message res = handle(sessionID, true, req);
            // A reply that is not a List throws ClassCastException here, which is logged and
            // rethrown by the catch.
            chargesList = (List)res.info;
        } catch (Exception e) {
        	neftMsgLogger.error("Exception while getting charges extract list", e);
            throw e;
        }
    }
    
    /**
     * Asks the server for the field rows of the selected charge entries and writes them out with
     * constructFile. constructFile turns every failure into false, so the only sign of a write
     * problem is the generic exception thrown here. On success the method returns true; it never
     * returns false.
     */
    public boolean generateGttumForCharges () throws Exception {
        try {
            String sessionID = getSessionId();
            
            Object[] obj = new Object[4];
            // Slot order matters: selected ids, the literal NEFT, the subtype and the transaction
            // type. The transaction type is what sets this array apart from the three-slot array
            // of generateGTTUM.
            obj[0] = selectedID;
            obj[1] = "NEFT";
            obj[2] = getMsgSubType();
            obj[3] = getTranType();
        	
            Message req = createMessage(sessionID, 500, 30, obj);
            Message res = handle(sessionID, true, req);
            // The reply must be a HashMap whose values are lists of GTTUM field rows, the shape
            // prepareFileContent walks when it writes one line per entry.
            Map resultMap = (HashMap)res.info;
            if(!constructFile(resultMap)) {
            	throw new Exception("Fails to create GTTUM file");
            }
        } catch (Exception e) {
        	neftMsgLogger.error("Exception while generating gttum for charges", e);
            throw e;
        } 
        return true;
    }
    
    /**
     * Fills msgSubTypeList from tranType, compared ignoring case: inward gives [N02] and outward
     * gives [N06, N07]. Any other value leaves the previous list in place, and a null tranType
     * throws NullPointerException.
     */
    public void loadMsgSubType() {
    	if (tranType.equalsIgnoreCase("inward")) {
    		msgSubTypeList = new ArrayList<String> (0);
    		msgSubTypeList.add("N02");
    	} else if (tranType.equalsIgnoreCase("outward")) {
    		msgSubTypeList = new ArrayList<String> (0);
    		msgSubTypeList.add("N06");
    		msgSubTypeList.add("N07");
    	}
    }
    
    /**
     * Loads the blank outward form. It stamps the user and the session IFSC on the given DTO,
     * fetches the field layout, forces F6 and then checks batch timing. validateBatchTiming has to
     * run after the fetch, because it reads the batch list from the msgDTO that the reply has just
     * set. Every failure, including a missing session attribute, comes back as one CrudException
     * that keeps the original message and cause.
     */
    public void getNEFTOutwardFieldInfo (CMsgDTO cMsgDTO) throws CrudException {
        try {
            String sessionID = getSessionId();
            String userId = getLoggedInUserID();
            cMsgDTO.setUserId(userId);
            // Unboxing the session Long throws NullPointerException when ifscid is absent; the
            // Throwable catch below wraps it like any other failure.
            long ifscId = (Long)getRequest().getSession().getAttribute("ifscid");
            String ifscCode = (String)getRequest().getSession().getAttribute("ifsccode");
            cMsgDTO.setIfscCode(ifscCode);
            cMsgDTO.setIfscId(ifscId);
            
            Message req = createMessage(sessionID, 500, 1, cMsgDTO);
            req.target = clientIP;
            Message res = handle(sessionID, true, req);
            msgDTO = (CMsgDTO)res.info;
            setF6FieldValue(msgDTO);
            validateBatchTiming();

        } catch (Throwable e) {
            neftMsgLogger.error("Exception while getting the Message List. " + e.getMessage());
            throw new CrudException("Exception while getting the Message List. " + e.getMessage(), e);
        }
    }


    /**
     * Accepts field 3380 only when it is exactly eight characters, parses as yyyyMMdd, and falls
     * on or after the application date, which the parent environment supplies as dd-MMM-yyyy. A
     * missing field, a null or empty value, the wrong length and any parse failure all give false.
     * Example: a value equal to the application date gives compareTo 0 and passes, while the day
     * before gives -1 and fails.
     */
    public boolean validationForBackValueDate(){
        CMsgFieldDTO fieldDTO = WorkflowUtil.getField(msgDTO, "3380");
        if (fieldDTO == null)
            return false;
        if(fieldDTO.msgFieldValue == null)
            return false;
        if (fieldDTO.msgFieldValue != null && fieldDTO.msgFieldValue.length() > 0){
            if (fieldDTO.msgFieldValue.length() != 8){
                return false;       
            }
            try{
                SimpleDateFormat appFormat = new SimpleDateFormat("dd-MMM-yyyy");
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                Date appDate =  appFormat.parse(((InstaAppClientEnvironment)env.getParentEnvironment()).getAppDate());
                Date fieldDate =  dateFormat.parse(fieldDTO.msgFieldValue);
                
                if(fieldDate.compareTo(appDate)>=0){
                    return true;
                }else{
                    return false;
                }
            }catch(Exception e){
                return false;
            }           
        }else{
            return  false;
        }
    }
    
    
    
    /**
     * This Method is used for Saving the Message for NEFT Outward Transactions method.
     * 
     * @throws CrudException
     */
    public void saveNEFTOutwardMessage () throws CrudException {
        // The checks run on the raw input before postSetN06Fields derives anything. A blank or
        // malformed amount is therefore rejected before formatAmount appends .00 to it and
        // setSumOfAmount copies it into 4063.
        try {
            String sessionID = getSessionId();
            try {
                // A timing failure is logged and rewrapped here, and the outer Throwable catch
                // wraps it again, so the caller gets a CrudException nested inside another.
                validateBatchTiming();
            } catch (CrudException ce) {
                neftMsgLogger.error("Exception while Validating Batch Timings :" + ce);
                throw new CrudException(ce);
            }
            
            // Back-dated value dates stop the save. The error-repair path uses isValidDate
            // instead, which demands a value equal to the application date.
            if(!validationForBackValueDate()){
                throw new Exception ("Please enter the current date or future date");    
            }

            validateAmount(msgDTO, false);
            setF7FieldValue(msgDTO);
            // A true result from the inherited check aborts the save with the mandatory-fields
            // message.
            if (checkMandatoryValuesProvided()) {
                throw new Exception("Please Fill All the Mandatory Fields");
            }
            checkCodeValidation();
            String userId = getLoggedInUserID();
            msgDTO.setUserId(userId);
            long ifscId = (Long)getRequest().getSession().getAttribute("ifscid");
            String ifscCode = (String)getRequest().getSession().getAttribute("ifsccode");
            msgDTO.setIfscCode(ifscCode);
            msgDTO.setIfscId(ifscId);
            // Has to run before the comparison below, because it is what fills senderAddress and
            // receiverAddress from fields 5756 and 5569. When either field is absent, that address
            // keeps whatever value the DTO already held.
            postSetN06Fields(msgDTO, false);
            
            // Sender and receiver may not be the same address, compared ignoring case.
            if (msgDTO.senderAddress.equalsIgnoreCase(msgDTO.receiverAddress)) {
                throw new Exception("Insta_009");
            }
            validate7495Fields();
            validate7002Field(msgDTO, false);
            setTextAreaFieldValues();
            // The reply is a two-item array: the updated counts first, then the saved message,
            // which replaces msgDTO.
            Message req = createMessage(sessionID, 500, 2, msgDTO);
            req.target = clientIP;
            Message res = handle(sessionID, true, req);
            Object[] obj = (Object[])res.info;
            messageCount = (Map<String, Integer>)obj[0];
            msgDTO = (CMsgDTO)obj[1];
        } catch (SecurityException se) {
            neftMsgLogger.error("Session Expires : " + se);
            throw new CrudException("");
        } catch (Throwable e) {
            neftMsgLogger.error("Exception while Saving NEFT Outward Transaction:" + e.getMessage());
            throw new CrudException(e);
        }
    }
    
    /**
     * Writes the registered IFSC constant into the first field numbered F6, ignoring case, and
     * stops there. Every entry is cast to CMsgFieldDTO, so any other entry type throws
     * ClassCastException, and a null field number throws NullPointerException before a match is
     * found.
     */
    protected void setF6FieldValue (CMsgDTO cmsgDTO) throws Exception {
        Iterator i = cmsgDTO.msgFieldList.iterator();
        while (i.hasNext()) {
            Object obj = i.next();
            CMsgFieldDTO compoundDTO = (CMsgFieldDTO)obj;
            if (compoundDTO.getMsgFieldNumber().equalsIgnoreCase("F6")) {
                compoundDTO.setMsgFieldValue(InstaDefaultConstants.NEFT_REGISTERED_IFSC);
                break;
            }
        }
    }
    
    /**
     * Same walk as setF6FieldValue, writing the service centre constant into the first F7. The
     * save, modify and template paths call it before their mandatory check, so F7 already holds
     * the constant when that check runs.
     */
    protected void setF7FieldValue (CMsgDTO cmsgDTO) throws Exception {
        Iterator i = cmsgDTO.msgFieldList.iterator();
        while (i.hasNext()) {
            Object obj = i.next();
            CMsgFieldDTO compoundDTO = (CMsgFieldDTO)obj;
            if (compoundDTO.getMsgFieldNumber().equalsIgnoreCase("F7")) {
                compoundDTO.setMsgFieldValue(InstaDefaultConstants.NEFT_SERVICE_CENTRE);
                break;
            }
        }
    }

    /**
     * Upper-cases field 5756 in place, then asks the server whether the value is known. A first
     * reply item of 0 fails with Insta_004, and senderAddress is set only on success. In template
     * mode a null or whitespace value sets senderAddress to an empty string and skips the lookup;
     * outside template mode even a blank value is sent to the lookup. A missing field returns with
     * senderAddress untouched.
     */
    protected void getSenderAddress(CMsgDTO cmsgDTO, boolean isTemplateTxn) throws Exception {
        String sessionID = getSessionId();
        CMsgFieldDTO fieldDTO = WorkflowUtil.getField(cmsgDTO, "5756");
        if (fieldDTO == null) {
            return;
        }
        if (fieldDTO.msgFieldValue != null)
            fieldDTO.msgFieldValue = fieldDTO.msgFieldValue.toUpperCase();
        if(isTemplateTxn == true && (fieldDTO.msgFieldValue == null || fieldDTO.msgFieldValue.trim().length() == 0)){
        	cmsgDTO.senderAddress = "";
        	return;
        }
        
        Message req = createMessage(sessionID, 101, 11, new Object[] {fieldDTO.msgFieldValue});
        req.target = clientIP;
        Message res = handle(sessionID, true, req);
        Object[] obj = (Object[])res.info;
        // The first reply item is cast to Long and unboxed, so any other type throws
        // ClassCastException and a null throws NullPointerException.
        if ((Long)obj[0] == 0) {
            throw new Exception("Insta_004");
        }
        cmsgDTO.senderAddress = fieldDTO.msgFieldValue;
    }
    
    /**
     * Mirror of getSenderAddress for field 5569 and receiverAddress; a value the server does not
     * know fails with Insta_005.
     */
    protected void getReceiverAddress(CMsgDTO cmsgDTO, boolean isTemplateTxn) throws Exception {
        String sessionID = getSessionId();
        CMsgFieldDTO fieldDTO = WorkflowUtil.getField(cmsgDTO, "5569");
        if (fieldDTO == null) {
            return;
        }
        if (fieldDTO.msgFieldValue != null)
            fieldDTO.msgFieldValue = fieldDTO.msgFieldValue.toUpperCase();
        if(isTemplateTxn == true && (fieldDTO.msgFieldValue == null || fieldDTO.msgFieldValue.trim().length() == 0)){
        	cmsgDTO.receiverAddress = "";
        	return;
        }
        Message req = createMessage(sessionID, 101, 11, new Object[] {fieldDTO.msgFieldValue});
        req.target = clientIP;
        Message res = handle(sessionID, true, req);
        Object[] obj = (Object[])res.info;
        if ((Long)obj[0] == 0) {
            throw new Exception("Insta_005");
        }
        cmsgDTO.receiverAddress = fieldDTO.msgFieldValue;
    }
    
    /**
     * Appends .00 to field 4038 when it has no decimal point, then copies the value into amt. For
     * example, 1500 becomes 1500.00 while 1500.5 stays as it is. A missing field returns early; a
     * present field needs a non-null value, which validateAmount has already made sure of on the
     * save and template paths.
     */
    protected void formatAmount(CMsgDTO cmsgDTO) {
        CMsgFieldDTO fieldDTO = WorkflowUtil.getField(cmsgDTO, "4038");
        if (fieldDTO == null) {
            return;
        }
        if (fieldDTO.msgFieldValue.indexOf(".") == -1) {
            fieldDTO.setMsgFieldValue(fieldDTO.msgFieldValue + ".00");
        }
        cmsgDTO.amt = fieldDTO.msgFieldValue;
    }
    
    /**
     * Derives the N06 fields in a fixed order: the receiver and sender lookups, amount format,
     * origin date and time, loop count, batch sum and batch time. setSumOfAmount has to follow
     * formatAmount so that 4063 receives the formatted amount. A failed address lookup stops the
     * chain before any later field changes.
     */
    protected void postSetN06Fields(CMsgDTO msgDTO, boolean isTemplateTxn) throws Exception{
        getReceiverAddress(msgDTO, isTemplateTxn);
        getSenderAddress(msgDTO, isTemplateTxn);
        formatAmount(msgDTO);
        setOriginatingDateTime(msgDTO);
        setNoOfLoopsField(msgDTO);
        setSumOfAmount(msgDTO);
        setBatchTime(msgDTO);
    }
    
    /**
     * Sets field 1106 to 1 for a single message; validateBody reads the same field in uploaded
     * files as the message count.
     */
    protected void setNoOfLoopsField(CMsgDTO cmsgDTO){
        CMsgFieldDTO fieldDTO = WorkflowUtil.getField(cmsgDTO, "1106");
        if (fieldDTO == null) {
            return;
        }
        fieldDTO.setMsgFieldValue("1");
    }
    
    /**
     * Copies 4038 into 4063, so the batch sum equals the single message amount, for example
     * 1500.00 in both. Nothing happens if either field is missing.
     */
    protected void setSumOfAmount(CMsgDTO cmsgDTO){
        CMsgFieldDTO fieldDTO = WorkflowUtil.getField(cmsgDTO, "4063");
        if (fieldDTO == null) {
            return;
        }
        CMsgFieldDTO amountFieldDTO = WorkflowUtil.getField(cmsgDTO, "4038");
        if (amountFieldDTO == null) {
            return;
        }
        fieldDTO.setMsgFieldValue(amountFieldDTO.msgFieldValue);
    }
    
    /**
     * Picks the batch that field 3535 names. It moves the current time forward by the configured
     * cutoff in minutes, takes the first listed batch whose end is still later, and writes that
     * end time with its colons removed. Example: with a cutoff of 15, a clock of 17:50 and batches
     * ending 18:00 and 18:30, the shifted time 18:05 skips 18:00, and 3535 becomes 1830. Any
     * failure, including the cutoff refusal, is logged and rethrown as a CrudException carrying
     * only the message.
     */
    protected void setBatchTime(CMsgDTO cmsgDTO){
        try{
            CMsgFieldDTO fieldDTO = WorkflowUtil.getField(cmsgDTO, "3535");
            if (fieldDTO == null) {
                return;
            }
            
            String validationEnabled  = InstaDefaultConstants.NEFT_CUTOFFTIME_VALIDATION_ENABLED;
            long cutOffTime  =  Long.parseLong(InstaDefaultConstants.NEFT_OUTWARD_ENTRY_CUTOFF_TIME);
            // cutOffTime is in minutes; multiplying by 60 and by 1000 turns it into milliseconds
            // before it is added to the clock.
            Timestamp currentTimestamp = new Timestamp (System.currentTimeMillis() + (cutOffTime * 60 * 1000));
            Timestamp batchTimingEndTime = null;
            String   batchTimingEndTimeStr = null;

            // Reads the batch list from the bean's msgDTO field, not from the cmsgDTO argument;
            // every caller shown passes that same object. List order decides which batch wins when
            // several end later than the shifted time.
            List batchTimingsList  = msgDTO.batchTimingsList;
            BatchTimingDTO batchTimingDTO;
            Iterator iter = batchTimingsList.iterator();
            while (iter.hasNext()) {
                batchTimingDTO = (BatchTimingDTO)iter.next();
                batchTimingEndTimeStr  = batchTimingDTO.getEndTime();
                batchTimingEndTime=  ConversionUtil.getTime(batchTimingEndTimeStr, true);
                if (currentTimestamp.compareTo(batchTimingEndTime) < 0 ){
                    fieldDTO.setMsgFieldValue(batchTimingEndTimeStr.replace(":", ""));
                    break;
                }
            }
            
            // With the flag at 1, a blank 3535 means no batch is left today and the post is
            // refused. With any other flag value, the else branch fills in the latest batch
            // instead.
            if(validationEnabled.equalsIgnoreCase("1")){
                if (fieldDTO.getMsgFieldValue() == null || fieldDTO.getMsgFieldValue().trim().length() == 0){
                        throw new CrudException("You cannot post a outward transaction(N06) after Outward Cutoff time has reached");
                }       
            }else{
                String endTimeStr = null;
                Timestamp endTime = null;
                Timestamp lastBatchTime = null;
                
                // No batch left for today: fall back to the latest batch end time
                if (fieldDTO.getMsgFieldValue() == null || fieldDTO.getMsgFieldValue().trim().length() == 0){
                    Iterator iterate= batchTimingsList.iterator();
                    BatchTimingDTO batchTimeDTO;
                    while(iterate.hasNext()){
                        batchTimeDTO = (BatchTimingDTO)iterate.next();
                        endTimeStr = batchTimeDTO.getEndTime();
                        endTime=  ConversionUtil.getTime(endTimeStr, true);
                        // Keeps the greatest end time seen, with the first entry as the seed; for
                        // example, end times 12:00, 18:30 and 15:00 leave 18:30.
                        if (lastBatchTime == null){
                            lastBatchTime = endTime;
                        }else{
                            if (endTime.compareTo(lastBatchTime) > 0 ){
                                lastBatchTime = endTime;
                            }   
                        }
                    }
                    endTimeStr = ConversionUtils.formatTime(lastBatchTime, true);
                    fieldDTO.setMsgFieldValue(endTimeStr.replace(":", ""));
                }               
            }
            
        }catch(Exception e){
            neftMsgLogger.error("Exception while Setting Batch Time(3535) :" + e);
            throw new CrudException(e.getMessage());
        }    
    }
    
    /**
     * This Method is used to Validate the Batch Timings for NEFT Outward Transactions. This will be used by the different
     * actions for the NEFT Outward Transactions.
     * 
     * @param msgDTO
     * @throws CrudException
     */
    public void validateBatchTiming (CMsgDTO msgDTO) throws CrudException {
        // This overload does not apply the cutoff shift. It takes the end time of the last entry
        // in list order, not the latest one, and fails once the current time has reached it. If
        // getTime yields null, the timing is reported as not clearly defined. Every exception,
        // including the two thrown here, is rewrapped, so the caller's message starts with the
        // prefix Exception while validating Batch Timing.
        try {
           
            String  batchTimingEndTimeStr = null;
            String  lastBatchTimingEndTimeStr = null;
            int  endTimeComp =0;
            Timestamp lastBatchTimingEndTime =null;
            Timestamp currentTimestamp = new Timestamp (System.currentTimeMillis());
            List batchTimingsList  = msgDTO.batchTimingsList;
            BatchTimingDTO batchTimingDTO;
            Iterator iter = batchTimingsList.iterator();
            while (iter.hasNext()) {
                batchTimingDTO = (BatchTimingDTO)iter.next();
                batchTimingEndTimeStr  = batchTimingDTO.getEndTime();
                lastBatchTimingEndTimeStr = batchTimingEndTimeStr;
            }
            lastBatchTimingEndTime=  ConversionUtil.getTime(lastBatchTimingEndTimeStr, true);
            
            if (lastBatchTimingEndTime == null){
                throw new CrudException("Batch Timing is not defined clearly. Please contact System Administrator");
            }
            endTimeComp = currentTimestamp.compareTo(lastBatchTimingEndTime);
            if (endTimeComp >= 0) {               
                neftMsgLogger.error ("Current Server Time is Greater than Last Batch End Time. ");
                throw new CrudException("Current Server Time is Greater than " + lastBatchTimingEndTimeStr + ", Which is "
                                        + "End Time of Last Batch. You cannot do Outward Transactions after Last Batch "
                                        + "End Time.");
            }
        } catch (Exception e) {
            neftMsgLogger.error("Exception while validating Batch Timing :" + e);
            throw new CrudException("Exception while validating Batch Timing :" + e.getMessage());
        }
    }
    
    /**
     * Writes the application date as yyyyMMdd into every F15 and the current clock as HHmm into
     * every F16, for both compound and plain entries. The walk does not stop at the first match.
     * For example, 2:05 in the afternoon gives 1405. The application date is parsed from
     * dd-MMM-yyyy, so a bad environment date throws ParseException out of postSetN06Fields.
     */
    protected void setOriginatingDateTime(CMsgDTO cmsgDTO) throws Exception{
        SimpleDateFormat appFormat = new SimpleDateFormat("dd-MMM-yyyy");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat timeFormat = new SimpleDateFormat("HHmm");
        Date appDate =  appFormat.parse(((InstaAppClientEnvironment)env.getParentEnvironment()).getAppDate());
        Iterator i = cmsgDTO.msgFieldList.iterator();
        while (i.hasNext()){
            Object obj = i.next();
            if (obj instanceof CMsgCompoundFieldDTO){
                CMsgCompoundFieldDTO compoundDTO = (CMsgCompoundFieldDTO)obj;       
                if (compoundDTO.getMsgFieldNumber().equalsIgnoreCase("F15")){
                    compoundDTO.setMsgFieldValue(dateFormat.format(appDate));   
                }else if (compoundDTO.getMsgFieldNumber().equalsIgnoreCase("F16")){
                    compoundDTO.setMsgFieldValue(timeFormat.format(new Date(System.currentTimeMillis())));
                }
            }else{
                CMsgFieldDTO compoundDTO = (CMsgFieldDTO)obj;       
                if (compoundDTO.getMsgFieldNumber().equalsIgnoreCase("F15")){
                    compoundDTO.setMsgFieldValue(dateFormat.format(appDate));   
                }else if (compoundDTO.getMsgFieldNumber().equalsIgnoreCase("F16")){
                    compoundDTO.setMsgFieldValue(timeFormat.format(new Date(System.currentTimeMillis())));
                }
            }
        }
    }
    
    /**
     * This Method is used for getting the NEFT Outward Transaction Details.
     * 
     * @throws CrudException
     */
    public void viewNEFTOutwardTransaction () throws CrudException {
        try {
            // Exactly one selected id is accepted; none or several fail with Insta_001. The id is
            // parsed as an int and looked up in messageDTOs, and a non-numeric id throws
            // NumberFormatException, which is wrapped below.
            if ((getSelectedID() != null) && (getSelectedID().length == 1)) {
                String[] selected = getSelectedID();
                int msgId = Integer.parseInt(selected[0]);
                neftMsgLogger.debug("Get the Message Details for the message id : " + msgId);
                Iterator iter = messageDTOs.iterator();
                while (iter.hasNext()) {
                    CMsgDTO dto = (CMsgDTO)iter.next();
                    if (dto.msgId == msgId) {
                        setMsgDTO(dto);
                        break;
                    }
                }
                // Catches the no-match case, because msgDTO is replaced only on a match and
                // otherwise still holds the previous message. A null msgDTO here throws
                // NullPointerException, which is wrapped like the rest.
                if (msgDTO.msgId != msgId) throw new Exception("Insta_001");
                String sessionID = getSessionId();                
                long ifscId = (Long)getRequest().getSession().getAttribute("ifscid");
                String ifscCode = (String)getRequest().getSession().getAttribute("ifsccode");
                msgDTO.setIfscCode(ifscCode);
                msgDTO.setIfscId(ifscId);
                
                Message req = createMessage(sessionID, 500, 3, msgDTO);
                req.target = clientIP;
                Message res = handle(sessionID, true, req);
                // The server's detailed copy replaces the list entry as the current message.
                msgDTO = (CMsgDTO)res.info;
            } else {
                throw new Exception("Insta_001");
            }
        } catch (Throwable e) {
            neftMsgLogger.error("Exception while Viewing the NEFT Outward Transaction Details : " + e);
            throw new CrudException(e);
        }
    }
    
    /**
     * Same lookup and fetch as viewNEFTOutwardTransaction, but it stamps the user before the fetch
     * and then lets setTextAreaFieldValuesForView prepare the fetched message for editing.
     */
    public void getModifyNEFTOutwardTransaction () throws CrudException {
        try {
            if ((getSelectedID() != null) && (getSelectedID().length == 1)) {
                String[] selected = getSelectedID();
                int msgId = Integer.parseInt(selected[0]);
                neftMsgLogger.debug("Get the Message Details for the message id : " + msgId);
                Iterator iter = messageDTOs.iterator();
                while (iter.hasNext()) {
                    CMsgDTO dto = (CMsgDTO)iter.next();
                    if (dto.msgId == msgId) {
                        setMsgDTO(dto);
                        break;
                    }
                }
                if (msgDTO.msgId != msgId) throw new Exception("Insta_001");
                String sessionID = getSessionId();
                String userId = getLoggedInUserID();
                msgDTO.setUserId(userId);
                long ifscId = (Long)getRequest().getSession().getAttribute("ifscid");
                String ifscCode = (String)getRequest().getSession().getAttribute("ifsccode");
                msgDTO.setIfscCode(ifscCode);
                msgDTO.setIfscId(ifscId);
                
                Message originalReq = createMessage(sessionID, 500, 3, msgDTO);
                originalReq.target = clientIP;
                Message originalRes = handle(sessionID, true, originalReq);
                msgDTO = (CMsgDTO)originalRes.info;
                setTextAreaFieldValuesForView();
            } else {
                throw new Exception("Insta_001");
            }
        } catch (Throwable e) {
            neftMsgLogger.error("Exception while getting the NEFT Outward Message Details for Modification : " + e);
            throw new CrudException(e);
        }
    }
    
    /**
     * Loads an errored outward message for repair and unlocks only the fields named in its
     * errorRemarks. Remarks mentioning -2020 are refused, and the user is pointed to the proceed
     * option. Empty or null remarks leave editability exactly as the server sent it.
     */
    public void getModifyNEFTOutwardErrTransaction () throws CrudException {
        try {
            if ((getSelectedID() != null) && (getSelectedID().length == 1)) {
                String[] selected = getSelectedID();
                int msgId = Integer.parseInt(selected[0]);
                neftMsgLogger.debug("Get the Message Details for the message id : " + msgId);
                Iterator iter = messageDTOs.iterator();
                while (iter.hasNext()) {
                    CMsgDTO dto = (CMsgDTO)iter.next();
                    if (dto.msgId == msgId) {
                        setMsgDTO(dto);
                        break;
                    }
                }
                if (msgDTO.msgId != msgId) throw new Exception("Insta_001");
                String sessionID = getSessionId();
                String userId = getLoggedInUserID();
                msgDTO.setUserId(userId);
                long ifscId = (Long)getRequest().getSession().getAttribute("ifscid");
                String ifscCode = (String)getRequest().getSession().getAttribute("ifsccode");
                msgDTO.setIfscCode(ifscCode);
                msgDTO.setIfscId(ifscId);
                
                Message originalReq = createMessage(sessionID, 500, 3, msgDTO);
                originalReq.target = clientIP;
                Message originalRes = handle(sessionID, true, originalReq);
                msgDTO = (CMsgDTO)originalRes.info;
                String fieldNo = "";
                if (msgDTO.errorRemarks != null && msgDTO.errorRemarks.length() > 0) {
                    
                    if(msgDTO.errorRemarks.indexOf("-2020")!=-1){
                        throw new Exception ("Duplicate UTR transactions are not allowed to modify here.Use Proceed Option to proceed this txn");
                    }
                    List errList = new ArrayList();
                    // With commas, each part contributes the text after its first dash, so
                    // E1-5561,E2-4038 unlocks 5561 and 4038. Parts without a dash are skipped, and
                    // entries are not trimmed, so a space after a dash stays in the number that
                    // setFieldValue(List) compares exactly.
                    if(msgDTO.errorRemarks.indexOf(",") != -1){
                        String[] errors = msgDTO.errorRemarks.split(","); 
                        for (int i = 0, errorSize = errors.length; i < errorSize; i++) {
                            String err = errors[i];
                            if(err.indexOf("-") != -1){
                                err = err.substring(err.indexOf("-")+1, err.length());
                                errList.add(err);
                            }
                        }
                    }
                    // When no comma-separated part produced a number, the whole remark is read as
                    // a single entry: the text after its last dash, trimmed, so ERR-5561 unlocks
                    // 5561.
                    if(errList.size() == 0){
                        if(msgDTO.errorRemarks.indexOf("-") != -1){
                            fieldNo = msgDTO.errorRemarks.substring(msgDTO.errorRemarks.lastIndexOf("-")+1, msgDTO.errorRemarks.length());
                            setFieldValue(fieldNo.trim());
                        }
                    }else{
                        setFieldValue(errList);
                    }
                }
                setTextAreaFieldValuesForView();
            } else {
                throw new Exception("Insta_001");
            }
        } catch (Throwable e) {
            neftMsgLogger.error("Exception while getting the NEFT Outward Message Details for Modification : " + e);
            throw new CrudException(e);
        }
    }
    
    /**
     * Lists messages for the session IFSC, narrowed by the bean's utrNo when one is set. It also
     * records the DTO's type and subtype on the bean, and getSpecificTxn later sends those bean
     * values, so this call sets the filter that getSpecificTxn uses.
     */
    public void getAllNEFTMessagesList (CMsgDTO msgDTO) throws CrudException {
        try {
            String sessionID = getSessionId();
            long ifscId = (Long)getRequest().getSession().getAttribute("ifscid");
            String ifscCode = (String)getRequest().getSession().getAttribute("ifsccode");
            msgDTO.setIfscCode(ifscCode);
            msgDTO.setIfscId(ifscId);
            
            if (utrNo != null)
                msgDTO.setUtrNo(utrNo);
            setMsgType(msgDTO.getMsgType());
            setMsgSubType(msgDTO.getMsgSubType());
            
            Message req = createMessage(sessionID, 500, 6, msgDTO);
            req.target = clientIP;
            Message res = handle(sessionID, true, req);
            messageDTOs = (List)res.info;
        } catch (Throwable e) {
            neftMsgLogger.error("Exception while getting the NEFT transaction List : " + e);
            throw new CrudException(e);
        }
    }

    /**
     * Fetches the per-status counts for the session IFSC; the result is stored in the inherited
     * neftMessageCount and also returned. No target is set on this request.
     */
    public Map getMessagesCount () throws CrudException {
        try {
            String sessionID = getSessionId();
            long ifscId = (Long)getRequest().getSession().getAttribute("ifscid");
            String ifscCode = (String)getRequest().getSession().getAttribute("ifsccode");
            Message req = createMessage(sessionID, 500, 7, new Object[] {ifscId, ifscCode});
            Message res = handle(sessionID, true, req);
            neftMessageCount = (Map)res.info;
        } catch (Throwable e) {
            neftMsgLogger.error("Exception while getting the count of all the Messages : " + e);
            throw new CrudException(e);
        }
        return neftMessageCount;
    }
    
    /**
     * Makes editable only the fields whose number equals fieldNo, ignoring case, and locks every
     * other numbered field. The walk covers top-level fields, their sub-fields and their
     * alternative types, down to the sub-fields of compound alternatives. Each locked field that
     * has a value domain gets its domain id reset to 0; fields with a null number are left alone.
     * A top-level compound field is not matched itself, only its inner and alternative fields. A
     * null msgDTO makes the call do nothing.
     */
    public void setFieldValue (String fieldNo) throws CrudException {
        try {
            if (msgDTO != null) {
                Iterator i = msgDTO.msgFieldList.iterator();
                while (i.hasNext()) {
                    Object obj = i.next();
                    if (obj instanceof CMsgCompoundFieldDTO) {
                        CMsgCompoundFieldDTO compoundDTO = (CMsgCompoundFieldDTO)obj;
                        if (compoundDTO.msgFieldDTOList != null && compoundDTO.msgFieldDTOList.size() > 0) {
                            Iterator j = compoundDTO.msgFieldDTOList.iterator();
                            while (j.hasNext()) {
                                CMsgFieldDTO innerCompoundFieldDTO = (CMsgFieldDTO)j.next();
                                if (innerCompoundFieldDTO.msgFieldNumber != null) {
                                    if (innerCompoundFieldDTO.msgFieldNumber.equalsIgnoreCase(fieldNo)) {
                                        innerCompoundFieldDTO.isEditable = true;
                                    } else {
                                        innerCompoundFieldDTO.isEditable = false;
                                        if (innerCompoundFieldDTO.msgFieldValueDomain != null) {
                                            innerCompoundFieldDTO.msgFieldValueDomain.id = 0;
                                        }
                                    }
                                }
                            }
                        }
                        // Alternatives of a compound field may be compound, matched themselves and
                        // then through their sub-fields, or plain, matched directly.
                        if (compoundDTO.altFieldTypeList != null && compoundDTO.altFieldTypeList.size() > 0) {
                            Iterator k = compoundDTO.altFieldTypeList.iterator();
                            while (k.hasNext()) {
                                Object object = k.next();
                                if (object instanceof CMsgCompoundFieldDTO) {
                                    CMsgCompoundFieldDTO innerCompoundDTO = (CMsgCompoundFieldDTO)object;
                                    if (innerCompoundDTO.msgFieldNumber != null) {
                                        if (innerCompoundDTO.msgFieldNumber.equalsIgnoreCase(fieldNo)) {
                                            innerCompoundDTO.isEditable = true;
                                        } else {
                                            innerCompoundDTO.isEditable = false;
                                            if (innerCompoundDTO.msgFieldValueDomain != null) {
                                                innerCompoundDTO.msgFieldValueDomain.id = 0;
                                            }
                                        }
                                    }
                                    if (innerCompoundDTO.msgFieldDTOList != null && innerCompoundDTO.msgFieldDTOList.size() > 0) {
                                        Iterator m = innerCompoundDTO.msgFieldDTOList.iterator();
                                        while (m.hasNext()) {
                                            CMsgFieldDTO innerCompoundField = (CMsgFieldDTO)m.next();
                                            if (innerCompoundField.msgFieldNumber != null) {
                                                if (innerCompoundField.msgFieldNumber.equalsIgnoreCase(fieldNo)) {
                                                    innerCompoundField.isEditable = true;
                                                } else {
                                                    innerCompoundField.isEditable = false;
                                                    if (innerCompoundField.msgFieldValueDomain != null) {
                                                        innerCompoundField.msgFieldValueDomain.id = 0;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    CMsgFieldDTO innerField = (CMsgFieldDTO)object;
                                    if (innerField.msgFieldNumber != null) {
                                        if (innerField.msgFieldNumber.equalsIgnoreCase(fieldNo)) {
                                            innerField.isEditable = true;
                                        } else {
                                            innerField.isEditable = false;
                                            if (innerField.msgFieldValueDomain != null) {
                                                innerField.msgFieldValueDomain.id = 0;
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    } else {
                        // A plain top-level field is matched itself, then through its
                        // alternatives, following the same rules as the compound branch above.
                        CMsgFieldDTO fieldDTO = (CMsgFieldDTO)obj;
                        if (fieldDTO.msgFieldNumber != null) {
                            if (fieldDTO.msgFieldNumber.equalsIgnoreCase(fieldNo)) {
                                fieldDTO.isEditable = true;
                            } else {
                                fieldDTO.isEditable = false;
                                if (fieldDTO.msgFieldValueDomain != null) {
                                    fieldDTO.msgFieldValueDomain.id = 0;
                                }
                            }
                        }
                        if (fieldDTO.altFieldTypeList != null && fieldDTO.altFieldTypeList.size() > 0) {
                            Iterator j = fieldDTO.altFieldTypeList.iterator();
                            while (j.hasNext()) {
                                Object object = j.next();
                                if (object instanceof CMsgCompoundFieldDTO) {
                                    CMsgCompoundFieldDTO compoundDTO = (CMsgCompoundFieldDTO)object;
                                    if (compoundDTO.msgFieldNumber != null) {
                                        if (compoundDTO.msgFieldNumber.equalsIgnoreCase(fieldNo)) {
                                            compoundDTO.isEditable = true;
                                        } else {
                                            compoundDTO.isEditable = false;
                                            if (compoundDTO.msgFieldValueDomain != null) {
                                                compoundDTO.msgFieldValueDomain.id = 0;
                                            }
                                        }
                                    }
                                    if (compoundDTO.msgFieldDTOList != null && compoundDTO.msgFieldDTOList.size() > 0) {
                                        Iterator k = compoundDTO.msgFieldDTOList.iterator();
                                        while (k.hasNext()) {
                                            CMsgFieldDTO innerCompoundFieldDTO = (CMsgFieldDTO)k.next();
                                            if (innerCompoundFieldDTO.msgFieldNumber != null) {
                                                if (innerCompoundFieldDTO.msgFieldNumber.equalsIgnoreCase(fieldNo)) {
                                                    innerCompoundFieldDTO.isEditable = true;
                                                } else {
                                                    innerCompoundFieldDTO.isEditable = false;
                                                    if (innerCompoundFieldDTO.msgFieldValueDomain != null) {
                                                        innerCompoundFieldDTO.msgFieldValueDomain.id = 0;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    CMsgFieldDTO innerFieldDTO = (CMsgFieldDTO)object;
                                    if (innerFieldDTO.msgFieldNumber != null) {
                                        if (innerFieldDTO.msgFieldNumber.equalsIgnoreCase(fieldNo)) {
                                            innerFieldDTO.isEditable = true;
                                        } else {
                                            innerFieldDTO.isEditable = false;
                                            if (innerFieldDTO.msgFieldValueDomain != null) {
                                                innerFieldDTO.msgFieldValueDomain.id = 0;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            neftMsgLogger.error("Exception while getting the Message Details : " + e);
            throw new CrudException(e);
        }
    }
    
    /**
     * This Method is used for getting the Specific NEFT Transactions for the User provided UTR No.
     * 
     * @throws CrudException
     */
    public void getSpecificTxn (CMsgDTO msgDTO) throws CrudException {
        // Looks up messages by the UTR number the user typed and stops with a prompt when it is
        // null or blank. The type and subtype sent come from the bean, as last set by
        // getAllNEFTMessagesList or the form, not from the given DTO. The reply replaces
        // messageDTOs.
        try {
            String sessionID = getSessionId();
            long ifscId = (Long)getRequest().getSession().getAttribute("ifscid");
            String ifscCode = (String)getRequest().getSession().getAttribute("ifsccode");
            msgDTO.setIfscCode(ifscCode);
            msgDTO.setIfscId(ifscId);
            if (utrNo == null || utrNo.trim().length() == 0) {
                throw new CrudException("Please provide Transaction Reference Number and click SUBMIT button.");
            }
            msgDTO.setUtrNo(utrNo);
            msgDTO.setMsgType(msgType);
            msgDTO.setMsgSubType(msgSubType);
            
            Message req = createMessage(sessionID, 500, 6, msgDTO);
            req.target = clientIP;
            Message res = handle(sessionID, true, req);
            messageDTOs = (List)res.info;
        } catch (Throwable e) {
            neftMsgLogger.error("Exception while getting Specific Txn :" + e);
            throw new CrudException(e);
        }
    }
    
    /**
     * Re-validates and re-derives an edited outward message in the same order as
     * saveNEFTOutwardMessage, but without the batch timing check or the back value date check. The
     * reply is a two-item array of the refreshed list and the counts. Failures other than an
     * expired session are wrapped without being logged.
     */
    public void modifyNEFTOutwardTransaction () throws CrudException {
        try {
            String sessionID = getSessionId();
            validateAmount(msgDTO, false);
            setF7FieldValue(msgDTO);
            if (checkMandatoryValuesProvided()) {
                throw new Exception("Please Fill All the Mandatory Fields");
            }
            checkCodeValidation();
            String userId = getLoggedInUserID();
            msgDTO.setUserId(userId);
            long ifscId = (Long)getRequest().getSession().getAttribute("ifscid");
            String ifscCode = (String)getRequest().getSession().getAttribute("ifsccode");
            msgDTO.setIfscCode(ifscCode);
            msgDTO.setIfscId(ifscId);
            postSetN06Fields(msgDTO, false);
            if (msgDTO.senderAddress.equalsIgnoreCase(msgDTO.receiverAddress)) {
                throw new Exception("Insta_009");
            }
            validate7495Fields();
            validate7002Field(msgDTO, false);
            setTextAreaFieldValues();
            
            
            Message req = createMessage(sessionID, 500, 8, msgDTO);
            req.target = clientIP;
            Message res = handle(sessionID, true, req);
            Object[] obj = (Object[])res.info;
            messageDTOs = (List)obj[0];
            messageCount = (Map)obj[1];
        } catch (SecurityException se) {
            neftMsgLogger.error("Session Expires : " + se);
            throw new CrudException("");
        } catch (Throwable e) {
            throw new CrudException(e);
        }
    }
    
    /**
     * Approves the current outward message. Batch timing is checked first, then the approver data
     * is copied and validated, and only after validateApprovingUser and
     * checkApprovalOfLowerLevelUsers both pass is the request sent. The reply refreshes the list
     * and counts.
     */
    public void approveNEFTOutwardTransaction () throws CrudException {
        try {
            String sessionID = getSessionId();
            validateBatchTiming();
            String userId = getLoggedInUserID();
            msgDTO.setUserId(userId);
            long ifscId = (Long)getRequest().getSession().getAttribute("ifscid");
            String ifscCode = (String)getRequest().getSession().getAttribute("ifsccode");
            msgDTO.setIfscCode(ifscCode);
            msgDTO.setIfscId(ifscId);
            
            // The level, role and both maxima go onto msgDTO before the checks run, because the
            // checks receive the message rather than reading these bean fields.
            msgDTO.userLevel = userGrpLevel;
            msgDTO.userRole = userRole;
            msgDTO.grpMax = grpMax;
            msgDTO.brMax = brMax;
            
            validateApprovingUser(msgDTO);
            checkApprovalOfLowerLevelUsers(msgDTO);
            
            Message req = createMessage(sessionID, 500, 9, getMsgDTO());
            req.target = clientIP;
            Message res = handle(sessionID, true, req);
            Object[] obj = (Object[])res.info;
            messageDTOs = (List)obj[0];
            messageCount = (Map)obj[1];
        } catch (SecurityException se) {
            neftMsgLogger.error("Session Expires : " + se);
            throw new CrudException("");
        } catch (Throwable e) {
            neftMsgLogger.error("Exception while Approving the NEFT Outward Message in For Authorization : " + e);
            throw new CrudException(e);
        }
    }
    
    /**
     * Demands remarks when an approver skips a level. The server returns a pass-by value; when it
     * is non-empty, the user web service maps it and ifsc to authLevel, and the current
     * userGrpLevel must be exactly authLevel plus one unless remarks are given. Example: authLevel
     * 2 with userGrpLevel 3 needs no remarks, while userGrpLevel 4 with blank remarks fails. A
     * null or empty pass-by skips the check.
     */
    public void checkApprovalOfLowerLevelUsers (CMsgDTO msgDTO) {
        // The endpoint falls back to the WebService_EndPoint property when the constant is null.
        // The client is built outside the try, so a failure in its constructor escapes without
        // being wrapped in CrudException.
        String endpoint = InstaDefaultConstants.WEBSERVICE_ENDPOINT;
        if (endpoint == null) {
            endpoint = env.getPropertyAsString("WebService_EndPoint");
        }
        UserManagement user = new UserManagementImpl(endpoint);
        try {
            String sessionID = getSessionId();
            int authLevel;
            Message req = createMessage(sessionID, 500, 25, msgDTO);
            req.target = clientIP;
            Message res = handle(sessionID, true, req);
            String passBy = (String)res.info;
            if(passBy != null && passBy.length()>0){
                authLevel = user.getLowerLevelUsers(passBy, ifsc);
            
                // Skipping an approval level requires remarks
                if ((userGrpLevel != authLevel + 1) &&
                        (msgDTO.remarks == null || msgDTO.remarks.trim().length() == 0 || msgDTO.remarks.equals(""))) {
                    // This RuntimeException is caught just below, logged, and wrapped in a
                    // CrudException, which is the type callers see.
                    throw new RuntimeException("Please Enter remarks for By passing Approval Level");
                }
            }
        } catch (Throwable e) {
            neftMsgLogger.error("Exception while checking approval of lower level users : " + e);
            throw new CrudException(e);
        }
    }
    
    /**
     * Rejects the current outward message after validateApprovingUser. Unlike approval, it skips
     * the batch timing check, the copying of level data and the lower-level check.
     */
    public void rejectNEFTOutwardTransaction () throws CrudException {
        try {
            String sessionID = getSessionId();
            String userId = getLoggedInUserID();
            msgDTO.setUserId(userId);
            long ifscId = (Long)getRequest().getSession().getAttribute("ifscid");
            String ifscCode = (String)getRequest().getSession().getAttribute("ifsccode");
            msgDTO.setIfscCode(ifscCode);
            msgDTO.setIfscId(ifscId);
            validateApprovingUser(msgDTO);

            Message req = createMessage(sessionID, 500, 10, getMsgDTO());
            req.target = clientIP;
            Message res = handle(sessionID, true, req);
            Object[] obj = (Object[])res.info;
            messageDTOs = (List)obj[0];
            messageCount = (Map)obj[1];
        } catch (SecurityException se) {
            neftMsgLogger.error("Session Expires : " + se);
            throw new CrudException("");
        } catch (Throwable e) {
            neftMsgLogger.error("Exception while reject the NEFT Outward Message in For Authorization : " + e);
            throw new CrudException(e);
        }
    }

    /**
     * Treasury-level approval. It follows the same steps as approveNEFTOutwardTransaction, but
     * checks the approver through validateTrApprovingUser and sends a different request code pair.
     */
    public void approveNEFTTrAuthOutwardTransaction () throws CrudException {
        try {
            String sessionID = getSessionId();
            validateBatchTiming();
            String userId = getLoggedInUserID();
            msgDTO.setUserId(userId);
            long ifscId = (Long)getRequest().getSession().getAttribute("ifscid");
            String ifscCode = (String)getRequest().getSession().getAttribute("ifsccode");
            msgDTO.setIfscCode(ifscCode);
            msgDTO.setIfscId(ifscId);
            
            msgDTO.userLevel = userGrpLevel;
            msgDTO.userRole = userRole;
            msgDTO.grpMax = grpMax;
            msgDTO.brMax = brMax;
            validateTrApprovingUser(msgDTO);
            checkApprovalOfLowerLevelUsers(msgDTO);
            
            Message req = createMessage(sessionID, 500, 11, getMsgDTO());
            req.target = clientIP;
            Message res = handle(sessionID, true, req);
            Object[] obj = (Object[])res.info;
            messageDTOs = (List)obj[0];
            messageCount = (Map)obj[1];
        } catch (SecurityException se) {
            neftMsgLogger.error("Session Expires : " + se);
            throw new CrudException("");
        } catch (Throwable e) {
            neftMsgLogger.error("Exception while Approving the NEFT Outward Message in Treasury Authorization : " + e);
            throw new CrudException(e);
        }
    }

    /**
     * Treasury-level rejection: the approver is checked by validateTrApprovingUser, and the
     * message is then sent the same way as in rejectNEFTOutwardTransaction, with its own request
     * code.
     */
    public void rejectNEFTTrAuthOutwardTransaction () throws CrudException {
        try {
            String sessionID = getSessionId();
            String userId = getLoggedInUserID();
            msgDTO.setUserId(userId);
            long ifscId = (Long)getRequest().getSession().getAttribute("ifscid");
            String ifscCode = (String)getRequest().getSession().getAttribute("ifsccode");
            msgDTO.setIfscCode(ifscCode);
            msgDTO.setIfscId(ifscId);
            validateTrApprovingUser(msgDTO);
            
            Message req = createMessage(sessionID, 500, 12, getMsgDTO());
            req.target = clientIP;
            Message res = handle(sessionID, true, req);
            Object[] obj = (Object[])res.info;
            messageDTOs = (List)obj[0];
            messageCount = (Map)obj[1];
        } catch (SecurityException se) {
            neftMsgLogger.error("Session Expires : " + se);
            throw new CrudException("");
        } catch (Throwable e) {
            neftMsgLogger.error("Exception while Rejecting the NEFT Outward Message in Treasury Authorization : " + e);
            throw new CrudException(e);
        }
    }
    
    /**
     * Saves a repaired outward error message. Unlike the normal save, it skips the amount and
     * batch timing checks, and it requires field 3380 to equal the application date exactly. The
     * reply is a three-item array of list, counts and field map.
     */
    public void modifyNEFTOutwardErrTransaction () throws CrudException {
        try {
            String sessionID = getSessionId();
            setF7FieldValue(msgDTO);
            if (checkMandatoryValuesProvided()) {
                throw new Exception("Please Fill All the Mandatory Fields");
            }
            checkCodeValidation();
            if (!isValidDate()) {
                throw new Exception("Date Should be in YYYYMMDD Format and It should be the equal to Current RTGS Business Date");
            }
            String userId = getLoggedInUserID();
            msgDTO.setUserId(userId);
            long ifscId = (Long)getRequest().getSession().getAttribute("ifscid");
            String ifscCode = (String)getRequest().getSession().getAttribute("ifsccode");
            msgDTO.setIfscCode(ifscCode);
            msgDTO.setIfscId(ifscId);
            postSetN06Fields(msgDTO, false);
            if (msgDTO.senderAddress.equalsIgnoreCase(msgDTO.receiverAddress)) {
                throw new Exception("Insta_009");
            }
            validate7495Fields();
            validate7002Field(msgDTO, false);
            setTextAreaFieldValues();
            
            Message req = createMessage(sessionID, 500, 13, msgDTO);
            req.target = clientIP;
            Message res = handle(sessionID, true, req);
            Object[] obj = (Object[])res.info;
            messageDTOs = (List)obj[0];
            messageCount = (Map)obj[1];
            // Only this repair path returns a third item; it is stored in fieldMap for the page.
            fieldMap = (Map)obj[2];
        } catch (SecurityException se) {
            neftMsgLogger.error("Session Expires : " + se);
            throw new CrudException("");
        } catch (Throwable e) {
            throw new CrudException(e);
        }
    }

    /**
     * True only when field 3380 is eight characters long and equals the application date
     * reformatted as yyyyMMdd. A missing field, a null value, any other length, or an environment
     * date that cannot be parsed gives false.
     */
    public boolean isValidDate () {
        neftMsgLogger.info("Method Start >> ");
        CMsgFieldDTO fieldDTO = WorkflowUtil.getField(msgDTO, "3380");
        if (fieldDTO == null)
            return false;
        if(fieldDTO.msgFieldValue == null)
            return false;
        if (fieldDTO.msgFieldValue != null && fieldDTO.msgFieldValue.length() > 0){
            if (fieldDTO.msgFieldValue.length() != 8){
                return false;       
            }
            try{
                SimpleDateFormat appFormat = new SimpleDateFormat("dd-MMM-yyyy");
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                Date appDate =  appFormat.parse(((InstaAppClientEnvironment)env.getParentEnvironment()).getAppDate());
                String applicationDate = dateFormat.format(appDate);                
                
                if(applicationDate.equalsIgnoreCase(fieldDTO.msgFieldValue)){
                    return true;
                }else{
                    return false;
                }
            }catch(Exception e){
                return false;
            }           
        }else{
            return  false;
        }
    }   

    /**
     * Same selection and fetch sequence as viewNEFTOutwardTransaction, applied to inward messages.
     */
    public void viewNEFTInwardTransaction () throws CrudException {
        try {
            if ((getSelectedID() != null) && (getSelectedID().length == 1)) {
                String[] selected = getSelectedID();
                int msgId = Integer.parseInt(selected[0]);
                neftMsgLogger.debug("Get the Message Details for the message id : " + msgId);
                Iterator iter = messageDTOs.iterator();
                while (iter.hasNext()) {
                    CMsgDTO dto = (CMsgDTO)iter.next();
                    if (dto.msgId == msgId) {
                        setMsgDTO(dto);
                        break;
                    }
                }
                if (msgDTO.msgId != msgId) throw new Exception("Insta_001");
                String sessionID = getSessionId();                
                long ifscId = (Long)getRequest().getSession().getAttribute("ifscid");
                String ifscCode = (String)getRequest().getSession().getAttribute("ifsccode");
                msgDTO.setIfscCode(ifscCode);
                msgDTO.setIfscId(ifscId);
                
                Message req = createMessage(sessionID, 500, 3, msgDTO);
                req.target = clientIP;
                Message res = handle(sessionID, true, req);
                msgDTO = (CMsgDTO)res.info;
            } else {
                throw new Exception("Insta_001");
            }
        } catch (Throwable e) {
            neftMsgLogger.error("Exception while getting the Message Details : " + e);
            throw new CrudException(e);
        }
    }
    
    /**
     * Loads an errored inward message and unlocks the fields named in its remarks. The parsing
     * matches the outward repair loader, but it reads remarks, not errorRemarks, and without
     * commas it takes the text after the first dash rather than the last. X-5561 unlocks 5561
     * either way. Remarks mentioning -2020 are refused.
     */
    public void viewNEFTErrInwardTransaction () throws CrudException {
        try {
            if ((getSelectedID() != null) && (getSelectedID().length == 1)) {
                String[] selected = getSelectedID();
                int msgId = Integer.parseInt(selected[0]);

                neftMsgLogger.debug("Get the Message Details for the message id : " + msgId);

                Iterator iter = messageDTOs.iterator();
                while (iter.hasNext()) {
                    CMsgDTO dto = (CMsgDTO)iter.next();
                    if (dto.msgId == msgId) {
                        setMsgDTO(dto);
                        break;
                    }
                }
                if (msgDTO.msgId != msgId) throw new Exception("Insta_001");

                String sessionID = getSessionId();
                long ifscId = (Long)getRequest().getSession().getAttribute("ifscid");
                String ifscCode = (String)getRequest().getSession().getAttribute("ifsccode");
                msgDTO.setIfscCode(ifscCode);
                msgDTO.setIfscId(ifscId);

                Message req = createMessage(sessionID, 500, 3, msgDTO);
                req.target = clientIP;
                Message res = handle(sessionID, true, req);
                msgDTO = (CMsgDTO)res.info;
                String fieldNo = "";
                if (msgDTO.remarks != null && msgDTO.remarks.length() > 0) {

                    if(msgDTO.remarks.indexOf("-2020")!=-1){
                        throw new Exception ("Duplicate UTR transactions are not allowed to modify here.Use Proceed Option to proceed this txn");
                    }
                    List errList = new ArrayList();
                    if(msgDTO.remarks.indexOf(",") != -1){
                        String[] errors = msgDTO.remarks.split(",");
                        for (int i = 0, errorSize = errors.length; i < errorSize; i++) {
                            String err = errors[i];
                            if(err.indexOf("-") != -1){
                                err = err.substring(err.indexOf("-")+1, err.length());
                                errList.add(err);
                            }
                        }
                    }
                    if(errList.size() == 0){
                        if(msgDTO.remarks.indexOf("-") != -1){
                            fieldNo = msgDTO.remarks.substring(msgDTO.remarks.indexOf("-")+1, msgDTO.remarks.length());
                            setFieldValue(fieldNo.trim());
                        }
                    }else{
                        setFieldValue(errList);
                    }
                }
            } else {
                throw new Exception("Insta_001");
            }
        } catch (Throwable e) {
            neftMsgLogger.error("Exception while getting the Message Details : " + e);
            throw new CrudException(e);
        }
    }
    
    /**
     * Saves a repaired inward error message. It uses the outward derivation chain but skips the
     * amount, code, value date and batch timing checks. The reply refreshes the list and counts.
     */
    public void modifyNEFTInwardErrTransaction () throws CrudException {
        try {

            String sessionID = getSessionId();
            setF7FieldValue(msgDTO);
            if (checkMandatoryValuesProvided()) {
                throw new Exception("Please Fill All the Mandatory Fields");
            }
            String userId = getLoggedInUserID();
            msgDTO.setUserId(userId);
            long ifscId = (Long)getRequest().getSession().getAttribute("ifscid");
            String ifscCode = (String)getRequest().getSession().getAttribute("ifsccode");
            msgDTO.setIfscCode(ifscCode);
            msgDTO.setIfscId(ifscId);
            postSetN06Fields(msgDTO, false);
            if (msgDTO.senderAddress.equalsIgnoreCase(msgDTO.receiverAddress)) {
                throw new Exception("Insta_009");
            }
            validate7495Fields();
            validate7002Field(msgDTO, false);
            setTextAreaFieldValues();
            Message req = createMessage(sessionID, 500, 22, msgDTO);
            req.target = clientIP;
            Message res = handle(sessionID, true, req);
            Object[] obj = (Object[])res.info;
            messageDTOs = (List)obj[0];
            messageCount = (Map)obj[1];
        } catch (SecurityException se) {
            neftMsgLogger.error("Session Expires : " + se);
            throw new CrudException("");
        } catch (Throwable e) {
            throw new CrudException(e);
        }
    }
    
    /**
     * This Method is used to Validate the Batch Timings for NEFT Outward Transactions. This will be used by the different
     * actions for the NEFT Outward Transactions.
     * 
     * @throws CrudException
     */
    public void validateBatchTiming () throws CrudException {
        // Applies the cutoff only when the configured flag is 1: the current time plus the cutoff
        // minutes must fall before at least one batch end time, checked in list order. With any
        // other flag value, the method returns without checking anything. Example: with a cutoff
        // of 15 and a last batch ending 18:00, every post from 17:45 on is refused, because the
        // shifted time is no longer strictly earlier. Failures are rethrown as a CrudException
        // carrying only the message.
        try {
            Timestamp currentTimestamp;
            boolean isValidBatch = false;
            String validationEnabled  = InstaDefaultConstants.NEFT_CUTOFFTIME_VALIDATION_ENABLED;
            if(validationEnabled.equalsIgnoreCase("1")){
                long cutOffTime  =  Long.parseLong(InstaDefaultConstants.NEFT_OUTWARD_ENTRY_CUTOFF_TIME);
                currentTimestamp = new Timestamp (System.currentTimeMillis() + (cutOffTime * 60 * 1000));
                Timestamp batchTimingEndTime = null;
                String   batchTimingEndTimeStr = null;
                
                List batchTimingsList  = msgDTO.batchTimingsList;
                BatchTimingDTO batchTimingDTO;
                Iterator iter = batchTimingsList.iterator();
                while (iter.hasNext()) {
                    batchTimingDTO = (BatchTimingDTO)iter.next();
                    batchTimingEndTimeStr  = batchTimingDTO.getEndTime();
                    batchTimingEndTime=  ConversionUtil.getTime(batchTimingEndTimeStr, true);
                    if (currentTimestamp.compareTo(batchTimingEndTime) < 0 ){
                        isValidBatch = true;
                        break;
                    }
                }
                if (!isValidBatch){
                    throw new CrudException("You cannot post a outward transaction(N06) after Outward Cutoff time has reached");
                }
            
            }
            
        } catch (Throwable te) {
            neftMsgLogger.error("Exception while validating Batch Timings before saving a transaction :" + te.getMessage());
            throw new CrudException(te.getMessage());
        }
    }

    /**
     * Method used to get the Value Date (3380) as String.
     * 
     * @return the formatted value date
     */
    public String getDate () {
        // Turns field 3380 from yyyyMMdd into dd-MM-yyyy, then passes it through
        // InstaUtil.formatDateString. A missing field gives an empty string, but a present field
        // with a blank value gives null. A date that cannot be parsed becomes a CrudException.
        try{
            String fieldValue = null;
            CMsgFieldDTO fieldDTO = WorkflowUtil.getField(msgDTO, "3380");
            if (fieldDTO == null)
                return "";

            if (fieldDTO.msgFieldValue != null && fieldDTO.msgFieldValue.trim().length() > 0) {
                fieldValue = fieldDTO.msgFieldValue;
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                Date appDate = dateFormat.parse(fieldValue);
                SimpleDateFormat userDateFmt = new SimpleDateFormat("dd-MM-yyyy");
                fieldValue = userDateFmt.format(appDate);
                fieldValue = InstaUtil.formatDateString(fieldValue);
                
            }
            return fieldValue;
        }catch(Throwable th){
            neftMsgLogger.error("Exception while getting value date Field :" + th);
            throw new CrudException(th.getMessage());
        }
    }
    
    /**
     * This Method is used to Validate the Amount(4038) Field and its Format.
     * 
     * @param cMsgDTO
     * @param isTemplateTxn
     */
    public void validateAmount (CMsgDTO cMsgDTO, boolean isTemplateTxn) {
        // Checks field 4038 in this order: non-blank, at most one dot, at most 16 characters
        // before the dot, no more fraction digits than AMT_DECIMAL_DIGITS, parseable by
        // BigDecimal, and, outside template mode, above minTxnAmt. Example with 2 configured
        // digits: 12.345 fails on digits, 1,000 fails as a format error, and an amount equal to
        // minTxnAmt fails the minimum. A missing field passes. Every error ends up as a
        // CrudException with the message only.
        try {
            CMsgFieldDTO fieldDTO = WorkflowUtil.getField(cMsgDTO, "4038");
                if (fieldDTO == null) {
                    return;
                }
                // Outside template mode any blank value fails. In template mode only null or the
                // exact empty string is refused, so a whitespace-only value goes on to the parse
                // below.
                if (fieldDTO.msgFieldValue == null || fieldDTO.msgFieldValue.trim().length() <= 0) {
                    if(isTemplateTxn == false){
                        throw new CrudException("Please provide Amount in 4038 Field and then proceed");
                    }else{
                        if(fieldDTO.msgFieldValue == null || fieldDTO.msgFieldValue.equalsIgnoreCase("")){
                            throw new CrudException("Please provide Correct Amount Format in 4038 Field.");
                        }
                    }
                } else {
                    try {
                        
                      if (fieldDTO.msgFieldValue.indexOf(".") >= 0) {
                            int firstIndex = fieldDTO.msgFieldValue.indexOf(".");
                            int lastIndex = fieldDTO.msgFieldValue.lastIndexOf(".");
                            // A first dot and a last dot at different positions mean the value
                            // holds at least two dots.
                            if (firstIndex >= 0 && lastIndex >= 0 && firstIndex != lastIndex)
                                throw new CrudException("Please provide Correct Amount in 4038 Field.");

                            int noOfDigits = Integer.parseInt(InstaDefaultConstants.AMT_DECIMAL_DIGITS);
                            // Counts the characters after the dot, so 100.5 gives 1; the part
                            // before the dot may hold at most 16 characters.
                            int exponentialCharsLength = fieldDTO.msgFieldValue.substring(firstIndex + 1,
                                                                                          fieldDTO.msgFieldValue.length())
                                                                               .length();
                            int decimalCharslength = fieldDTO.msgFieldValue.substring(0, firstIndex).length();
                            if(decimalCharslength > 16)
                                throw new CrudException("Please provide Correct Amount in 4038 Field.");
                            else if (firstIndex >= 0 && lastIndex >= 0 && exponentialCharsLength > noOfDigits) {
                                throw new CrudException("Please provide Correct Amount in 4038 Field.");
                            }
                        }
                        BigDecimal bg = new BigDecimal(fieldDTO.msgFieldValue);
                        neftMsgLogger.debug("Big Decimal value of Field Value :" + bg);
                        // A compareTo result of 0 or -1 means equal or below, so the amount has to
                        // be strictly greater than the minimum.
                        if ((bg.compareTo(minTxnAmt) == 0 || bg.compareTo(minTxnAmt) == -1)&& isTemplateTxn == false) {
                            throw new CrudException("Please provide Amount greater than Rs(" + minTxnAmt + ") in 4038 Field.");
                        }
                    } catch (NumberFormatException e) {
                            throw new CrudException("Please provide Correct Amount Format in 4038 Field.");
                    }
                }

        } catch (Throwable th) {
            neftMsgLogger.error("Exception while validating Amount Field :" + th);
            throw new CrudException(th.getMessage());
        }
    }

    /**
     * Outside template mode, refuses a field 7002 whose value is present but blank. A missing
     * field or a null value passes, as does anything in template mode.
     */
    public void validate7002Field (CMsgDTO cMsgDTO, boolean isTemplateTxn) {
        try {
            CMsgFieldDTO fieldDTO = WorkflowUtil.getField(cMsgDTO, "7002");
                if (fieldDTO == null) {
                    return;
                }
                if (fieldDTO.msgFieldValue != null && fieldDTO.msgFieldValue.trim().length() <= 0 && isTemplateTxn == false) {
                    throw new CrudException("Please provide value in 7002 Field and then proceed");
                }
        } catch (Throwable th) {
            neftMsgLogger.error("Exception while validating 7002 Field :" + th);
            throw new CrudException(th.getMessage());
        }
    }

    
    /**
     * This Method is used for Accepting the NEFT Inward Transaction.
     * 
     * @throws CrudException
     */
    public void acceptNEFTInwardTransaction () throws CrudException {
        // Accepts the current inward message. The only work done here is stamping the user and
        // session IFSC; the reply refreshes the list and counts.
        try {
            String sessionID = getSessionId();
            String userId = getLoggedInUserID();
            msgDTO.setUserId(userId);
            long ifscId = (Long)getRequest().getSession().getAttribute("ifscid");
            String ifscCode = (String)getRequest().getSession().getAttribute("ifsccode");
            msgDTO.setIfscCode(ifscCode);
            msgDTO.setIfscId(ifscId);
            
            Message req = createMessage(sessionID, 500, 14, getMsgDTO());
            req.target = clientIP;
            Message res = handle(sessionID, true, req);
            Object[] obj = (Object[])res.info;
            messageDTOs = (List)obj[0];
            messageCount = (Map)obj[1];
        } catch (SecurityException se) {
            neftMsgLogger.error("Session Expires : " + se);
            throw new CrudException("");
        } catch (Throwable e) {
            neftMsgLogger.error("Exception while Accepting the NEFT Inward Message : " + e);
            throw new CrudException(e);
        }
    }
    
    /**
     * Returns the current inward message; it is sent like acceptNEFTInwardTransaction, with its
     * own request code and no checks on this side.
     */
    public void returnNEFTInwardMessages () throws CrudException {
        try {
            String sessionID = getSessionId();
            String userId = getLoggedInUserID();
            msgDTO.setUserId(userId);
            long ifscId = (Long)getRequest().getSession().getAttribute("ifscid");
            String ifscCode = (String)getRequest().getSession().getAttribute("ifsccode");
            msgDTO.setIfscCode(ifscCode);
            msgDTO.setIfscId(ifscId);
            
            Message req = createMessage(sessionID, 500, 15, getMsgDTO());
            req.target = clientIP;
            Message res = handle(sessionID, true, req);
            Object[] obj = (Object[])res.info;
            messageDTOs = (List)obj[0];
            messageCount = (Map)obj[1];
        } catch (SecurityException se) {
            neftMsgLogger.error("Session Expires : " + se);
            throw new CrudException("");
        } catch (Throwable e) {
            neftMsgLogger.error("Exception while returning the NEFT Inward Messages : " + e);
            throw new CrudException(e);
        }
    }
    
    /**
     * Approves an inward message after validateApprovingUser. No batch timing or level checks
     * apply on this path.
     */
    public void approveNEFTInwardTransaction () throws CrudException {
        try {
            String sessionID = getSessionId();
            String userId = getLoggedInUserID();
            msgDTO.setUserId(userId);
            long ifscId = (Long)getRequest().getSession().getAttribute("ifscid");
            String ifscCode = (String)getRequest().getSession().getAttribute("ifsccode");
            msgDTO.setIfscCode(ifscCode);
            msgDTO.setIfscId(ifscId);
            
            validateApprovingUser(msgDTO);

            Message req = createMessage(sessionID, 500, 16, getMsgDTO());
            req.target = clientIP;
            Message res = handle(sessionID, true, req);
            Object[] obj = (Object[])res.info;
            messageDTOs = (List)obj[0];
            messageCount = (Map)obj[1];
        } catch (SecurityException se) {
            neftMsgLogger.error("Session Expires : " + se);
            throw new CrudException("");
        } catch (Throwable e) {
            neftMsgLogger.error("Exception while Approving the Inward Message in Authorization : " + e);
            throw new CrudException(e);
        }
    }
    
    /**
     * Rejects an inward message after the same approver check used for inward approval.
     */
    public void rejectNEFTInwardTransaction () throws CrudException {
        try {
            String sessionID = getSessionId();
            String userId = getLoggedInUserID();
            msgDTO.setUserId(userId);
            long ifscId = (Long)getRequest().getSession().getAttribute("ifscid");
            String ifscCode = (String)getRequest().getSession().getAttribute("ifsccode");
            msgDTO.setIfscCode(ifscCode);
            msgDTO.setIfscId(ifscId);
            
            validateApprovingUser(msgDTO);

            Message req = createMessage(sessionID, 500, 17, getMsgDTO());
            req.target = clientIP;
            Message res = handle(sessionID, true, req);
            Object[] obj = (Object[])res.info;
            messageDTOs = (List)obj[0];
            messageCount = (Map)obj[1];
        } catch (SecurityException se) {
            neftMsgLogger.error("Session Expires : " + se);
            throw new CrudException("");
        } catch (Throwable e) {
            neftMsgLogger.error("Exception while reject the Inward Messages in Authorization : " + e);
            throw new CrudException(e);
        }
    }
    
    
    // NEFT Return Inward Messages Code Starts
    
    public void approveNEFTReturnInwardTxn () throws CrudException {
        // Approves a returned inward message after the approver check. The reply's third item is a
        // UTR number, which is copied onto msgDTO.
        try {
            String sessionID = getSessionId();
            String userId = getLoggedInUserID();
            msgDTO.setUserId(userId);
            long ifscId = (Long)getRequest().getSession().getAttribute("ifscid");
            String ifscCode = (String)getRequest().getSession().getAttribute("ifsccode");
            msgDTO.setIfscCode(ifscCode);
            msgDTO.setIfscId(ifscId);
            
            validateApprovingUser(msgDTO);

            Message req = createMessage(sessionID, 500, 18, getMsgDTO());
            req.target = clientIP;
            Message res = handle(sessionID, true, req);
            Object[] obj = (Object[])res.info;
            messageDTOs = (List)obj[0];
            messageCount = (Map)obj[1];
            msgDTO.setUtrNo((String)obj[2]);
        } catch (SecurityException se) {
            neftMsgLogger.error("Session Expires : " + se);
            throw new CrudException("");
        } catch (Throwable e) {
            neftMsgLogger.error("Exception while Approve the Inward Message which are return : " + e);
            throw new CrudException(e);
        }
    }
    
    /**
     * Rejects a returned inward message after the approver check, refreshing the list and counts
     * from the reply.
     */
    public void rejectNEFTReturnInwardTxn () throws CrudException {
        try {
            String sessionID = getSessionId();
            String userId = getLoggedInUserID();
            msgDTO.setUserId(userId);
            long ifscId = (Long)getRequest().getSession().getAttribute("ifscid");
            String ifscCode = (String)getRequest().getSession().getAttribute("ifsccode");
            msgDTO.setIfscCode(ifscCode);
            msgDTO.setIfscId(ifscId);
            
            validateApprovingUser(msgDTO);

            Message req = createMessage(sessionID, 500, 19, getMsgDTO());
            req.target = clientIP;
            Message res = handle(sessionID, true, req);
            Object[] obj = (Object[])res.info;
            messageDTOs = (List)obj[0];
            messageCount = (Map)obj[1];
        } catch (SecurityException se) {
            neftMsgLogger.error("Session Expires : " + se);
            throw new CrudException("");
        } catch (Throwable e) {
            neftMsgLogger.error("Exception while reject the Inward Messages which are return : " + e);
            throw new CrudException(e);
        }
    }

    /**
     * Sends the current inward message with its own request code and no approver check on this
     * side; the reply refreshes the list and counts.
     */
    public void returnNEFTCompletedCBSInwardMessage () throws CrudException {
        try {
            String sessionID = getSessionId();
            String userId = getLoggedInUserID();
            msgDTO.setUserId(userId);
            long ifscId = (Long)getRequest().getSession().getAttribute("ifscid");
            String ifscCode = (String)getRequest().getSession().getAttribute("ifsccode");
            msgDTO.setIfscCode(ifscCode);
            msgDTO.setIfscId(ifscId);
            
            Message req = createMessage(sessionID, 500, 20, getMsgDTO());
            req.target = clientIP;
            Message res = handle(sessionID, true, req);
            Object[] obj = (Object[])res.info;
            messageDTOs = (List)obj[0];
            messageCount = (Map)obj[1];
        } catch (SecurityException se) {
            neftMsgLogger.error("Session Expires : " + se);
            throw new CrudException("");
        } catch (Throwable e) {
            neftMsgLogger.error("Exception while returning the Inward Messages : " + e);
            throw new CrudException(e);
        }
    }
    
    
    //  NEFT Return Inward Messages Code Ends

    public void setDateFieldValue (String futureDate) throws Exception {
        // The argument is only logged. The value written comes from the inherited valueDate: it is
        // converted by InstaUtil.parseString into the first CMsgFieldDTO numbered 3380, while
        // msgDTO.valueDate receives it unconverted.
        neftMsgLogger.debug(futureDate);
        
        List fieldList = msgDTO.getMsgFieldList();
        for (int i = 0; i < fieldList.size(); i++) {
            Object object = fieldList.get(i);
            if (object instanceof CMsgFieldDTO) {
                CMsgFieldDTO tempFieldDTO = (CMsgFieldDTO)object;
                if ((tempFieldDTO.getMsgFieldNumber()).equals("3380")) {
                    tempFieldDTO.setMsgFieldValue(InstaUtil.parseString(valueDate));
                    break;
                }
            }
        }
        msgDTO.valueDate = valueDate;
    }
    
    public boolean isLoadReasonCodes () {
        return loadReasonCodes;
    }
    public void setLoadReasonCodes (boolean loadReasonCodes) {
        this.loadReasonCodes = loadReasonCodes;
    }
    
    /**
     * Fetches the rejection codes under the lookup key N07rejectioncode and stores them in
     * reasonCodes. Failures keep their cause inside the CrudException.
     */
    public void loadReasonCodes () throws CrudException {
        try {
            String sessionID = getSessionId();
            String n07ReasonCode = "N07rejectioncode";
            Message req = createMessage(sessionID, 101, 13, n07ReasonCode);
            req.target = clientIP;
            Message res = handle(sessionID, true, req);
            reasonCodes = (List<DisplayValueReportDTO>)res.info;
        } catch (Throwable e) {
            neftMsgLogger.error("Exception while getting the Reason Codes : " + e);
            throw new CrudException("Exception while getting the Reason Codes : " + e.getMessage(), e);
        }
    }
    
    public void setReasonCodes (List<DisplayValueReportDTO> reasonCodes) {
        this.reasonCodes = reasonCodes;
    }
    
    /**
     * Never returns null: a missing list is replaced by an empty one, which is also kept in the
     * field.
     */
    public List getReasonCodes () {
        if (reasonCodes == null) {
            reasonCodes = new ArrayList<DisplayValueReportDTO>();
        }
        return reasonCodes;
    }
    
    public String getRejectReasonCode () {
        return rejectReasonCode;
    }
    
    public void setRejectReasonCode (String rejectReasonCode) {
        this.rejectReasonCode = rejectReasonCode;
    }
    
    // Template Txns Code starts
    
    /**
     * This Method is used for getting all the NEFT Templates that has been created by the Users.
     * 
     * @param msgDTO
     * @throws CrudException
     */
     public void getAllNEFTTemplatesMessagesList (CMsgDTO msgDTO) throws CrudException {
         // Lists saved templates for the session IFSC, with the same utrNo, type and subtype
         // handling as getAllNEFTMessagesList but through the template request codes.
         try {
             String sessionID = getSessionId();
             long ifscId = (Long)getRequest().getSession().getAttribute("ifscid");
             String ifscCode = (String)getRequest().getSession().getAttribute("ifsccode");
             msgDTO.setIfscCode(ifscCode);
             msgDTO.setIfscId(ifscId);
             
             if (utrNo != null)
                 msgDTO.setUtrNo(utrNo);
             setMsgType(msgDTO.getMsgType());
             setMsgSubType(msgDTO.getMsgSubType());
             
             Message req = createMessage(sessionID, 100502, 1, msgDTO);
             req.target = clientIP;
             Message res = handle(sessionID, true, req);
             messageDTOs = (List)res.info;
         } catch (Throwable e) {
             neftMsgLogger.error("Exception while getting the NEFT transaction List : " + e);
             throw new CrudException(e);
         }
     }
    
    /**
     * This Method is used for getting the Particular Message Details for Viewing/Modifying the Template.
     * 
     * @param mode
     * @throws CrudException
     */
    public void viewNEFTTemplateMessage (String mode) throws CrudException {
        // Same single-selection lookup as the message views. The request carries a two-item array
        // of the DTO and the mode string, and the reply replaces msgDTO.
        try {
            if ((getSelectedID() != null) && (getSelectedID().length == 1)) {
                String[] selected = getSelectedID();
                int msgId = Integer.parseInt(selected[0]);
                neftMsgLogger.debug("Get the Template Details for the message id : " + msgId);
                Iterator iter = messageDTOs.iterator();
                while (iter.hasNext()) {
                    CMsgDTO dto = (CMsgDTO)iter.next();
                    if (dto.msgId == msgId) {
                        setMsgDTO(dto);
                        break;
                    }
                }
                if (msgDTO.msgId != msgId) throw new Exception("Insta_001");
                String sessionID = getSessionId();                
                long ifscId = (Long)getRequest().getSession().getAttribute("ifscid");
                String ifscCode = (String)getRequest().getSession().getAttribute("ifsccode");
                msgDTO.setIfscCode(ifscCode);
                msgDTO.setIfscId(ifscId);
                
                Object[] objArray = new Object[2];
                objArray[0] = msgDTO;
                objArray[1] = mode;
                
                Message req = createMessage(sessionID, 100502, 2, objArray);
                req.target = clientIP;
                Message res = handle(sessionID, true, req);
                msgDTO = (CMsgDTO)res.info;
            } else {
                throw new Exception("Insta_001");
            }
        } catch (Throwable e) {
            neftMsgLogger.error("Exception while Viewing the NEFT Outward Template Details : " + e.getMessage());
            throw new CrudException("Exception while Viewing the NEFT Outward Template Details : " + e.getMessage(), e);
        }
    }
    
    /**
     * Saves a new template after prepareFieldsForTemplate. As with the message save, the reply is
     * the counts followed by the saved DTO, which replaces msgDTO. Errors keep their cause inside
     * the CrudException.
     */
    public void createNEFTOutwardTemplateMessage () throws CrudException {
        try {
            String sessionID = getSessionId();
            
            prepareFieldsForTemplate();
            
            Message req = createMessage(sessionID, 100502, 3, msgDTO);
            req.target = clientIP;
            Message res = handle(sessionID, true, req);
            Object[] obj = (Object[])res.info;
            messageCount = (Map<String, Integer>)obj[0];
            msgDTO = (CMsgDTO)obj[1];
            } catch (SecurityException se) {
                neftMsgLogger.error("Session Expires : " + se.getMessage());
                throw new CrudException("Session Expires : " + se.getMessage(), se);
            } catch (Throwable e) {
                neftMsgLogger.error("Exception while Saving NEFT Outward Template : " + e.getMessage());
                throw new CrudException("Exception while Saving NEFT Outward Template : " + e.getMessage(), e);
        }
    }
    
    /**
     * Saves changes to a template after the same preparation; the reply refreshes the template
     * list and the counts.
     */
    public void modifyNEFTOutwardTemplateMessage () throws CrudException {
        try {
            String sessionID = getSessionId();
            
            prepareFieldsForTemplate();
            
            Message req = createMessage(sessionID, 100502, 4, msgDTO);
            req.target = clientIP;
            Message res = handle(sessionID, true, req);
            Object[] obj = (Object[])res.info;
            messageDTOs = (List)obj[0];
            messageCount = (Map)obj[1];
            
        } catch (SecurityException se) {
            neftMsgLogger.error("Session Expires : " + se.getMessage());
            throw new CrudException("Session Expires : " + se.getMessage(), se);
        } catch (Throwable e) {
            throw new CrudException(e);
        }
    }
    
    
    /**
     * Template version of the save checks. validateAmount and validate7002Field run in template
     * mode, codes are checked by the server, and the addresses may be blank. There is no
     * mandatory, value date or timing check, but postSetN06Fields still derives the amounts and
     * the batch time, so setBatchTime's cutoff rule applies to templates too.
     */
    public void prepareFieldsForTemplate() throws CrudException{
        try{
            validateAmount(msgDTO, true);
            setF7FieldValue(msgDTO);
            // Replaces msgDTO with the server's checked copy, so every step after this one works
            // on that copy.
            checkCodeValidationForTemplateTxn();
            String userId = getLoggedInUserID();
            msgDTO.setUserId(userId);
            long ifscId = (Long)getRequest().getSession().getAttribute("ifscid");
            String ifscCode = (String)getRequest().getSession().getAttribute("ifsccode");
            msgDTO.setIfscCode(ifscCode);
            msgDTO.setIfscId(ifscId);
            postSetN06Fields(msgDTO, true);
            // Blank addresses are allowed here, so equality only fails when both addresses are
            // filled in and match, ignoring case.
            if (msgDTO.senderAddress.equalsIgnoreCase(msgDTO.receiverAddress) && msgDTO.senderAddress.trim().length() > 0 && msgDTO.receiverAddress.trim().length() > 0) {
                throw new Exception("Insta_009");
            }
            validate7495Fields();
            validate7002Field(msgDTO, true);
            setTextAreaFieldValues();
        }catch(Throwable e){
            neftMsgLogger.error("Exception occurred while preparing the Field values : " + e.getMessage());
            throw new CrudException("Exception occurred while preparing the Field values : " + e.getMessage(), e);
        }
        
    }
    
    /**
     * This Method is used for getting the Specific Templates that has been created by the Users.
     * 
     * @throws CrudException
     */
    public void getSpecificTemplates () throws CrudException {
        // Builds a fresh DTO for the template search instead of touching msgDTO. The filter name
        // and value must be given together; both blank passes the check and is sent as it is.
        CMsgDTO msgDTO = new CMsgDTO();
        try {
            String sessionID = getSessionId();
            long ifscId = (Long)getRequest().getSession().getAttribute("ifscid");
            String ifscCode = (String)getRequest().getSession().getAttribute("ifsccode");
            msgDTO.setIfscCode(ifscCode);
            msgDTO.setIfscId(ifscId);
            if (filterByName != null && filterByName.trim().length() > 0 &&
                                                    (filterValue == null || filterValue.trim().length() == 0)) {
                throw new CrudException("Please provide Search Value and click  SUBMIT button.");
            }else if (filterValue != null && filterValue.trim().length() > 0 &&
                                              (filterByName == null || filterByName.trim().length() == 0)) {
                throw new CrudException("Please select Search By and click  SUBMIT button.");
            }
            msgDTO.filterByName = filterByName;
            msgDTO.filterValue = filterValue;            
            
            Message req = createMessage(sessionID, 100502, 1, msgDTO);
            req.target = clientIP;
            Message res = handle(sessionID, true, req);
            messageDTOs = (List)res.info;
        } catch (Throwable e) {
            neftMsgLogger.error("Exception while getting Specific Templates : " + e.getMessage());
            throw new CrudException("Exception while getting Specific Templates : " + e.getMessage(), e);
        }
    }
    
    /**
     * Sends msgDTO for server-side code checks and adopts the reply as the new msgDTO. An expired
     * session becomes a CrudException with an empty message.
     */
    public void checkCodeValidationForTemplateTxn() {
        
        try {
            String sessionID = getSessionId();
            Message req = createMessage(sessionID, 100502, 6, msgDTO);
            req.target = clientIP;
            Message res = handle(sessionID, true, req);
            CMsgDTO dto = (CMsgDTO)res.info;
            setMsgDTO(dto);
        } catch (SecurityException se) {
            neftMsgLogger.error("Session Expires : " + se);
            throw new CrudException("");
        } catch (Throwable e) {
            throw new CrudException(e);
        }
    }
    
    /**
     * This Method is used to Delete Template Message.
     * 
     * @throws CrudException
     */
    public void deleteNEFTOutwardTemplateMessage () throws CrudException {
        
        // Deletes the single selected template after the usual lookup in messageDTOs. The request
        // carries no target, and the reply refreshes the list and counts.
        try {
            
            if ((getSelectedID() != null) && (getSelectedID().length == 1)) {
                String[] selected = getSelectedID();
                int msgId = Integer.parseInt(selected[0]);
                neftMsgLogger.debug("Get the Template Details for the message id : " + msgId);
                Iterator iter = messageDTOs.iterator();
                while (iter.hasNext()) {
                    CMsgDTO dto = (CMsgDTO)iter.next();
                    if (dto.msgId == msgId) {
                        setMsgDTO(dto);
                        break;
                    }
                }
                if (msgDTO.msgId != msgId) throw new Exception("Insta_001");
                String sessionID = getSessionId();
                Message req = createMessage(sessionID, 100502, 5, msgDTO);
                Message res = handle(sessionID, true, req);
                Object[] obj = (Object[])res.info;
                messageDTOs = (List)obj[0];
                messageCount = (Map)obj[1];
            } else {
                throw new Exception("Insta_001");
            }
        } catch (SecurityException se) {
            neftMsgLogger.error("Session Expires : " + se.getMessage());
            throw new CrudException("Session Expires : " + se.getMessage(), se);
        } catch (Throwable e) {
            throw new CrudException(e);
        }
    }
    
    // Template Txns Code ends 

    public void set3380Field () {
        // Fills field 3380 with the business date in the form
        // InstaNEFTWorkflowUtil.convertDateFormat gives, and puts the raw business date into both
        // businessDate and valueDate on msgDTO. A missing field changes nothing.
        try {
            CMsgFieldDTO fieldDTO = WorkflowUtil.getField(msgDTO, "3380");
            if (fieldDTO == null) {
                return;
            }
            String busDate = getBusinessDate();
            fieldDTO.setMsgFieldValue(InstaNEFTWorkflowUtil.convertDateFormat(busDate));
            msgDTO.businessDate = busDate;
            msgDTO.valueDate = busDate;
        } catch (Exception e) {
            neftMsgLogger.error("Exception while Setting Business Date(3380) :" + e);
            throw new CrudException(e.getMessage());
        }
    }
    /**
     * Uploads the messages in the selected file; in online mode the returned content is written to the backup directory.
     * 
     * @throws Exception
     */
    public void doFileUpload () throws Exception {
        // validateFile runs before any request is built, so a rejected file never reaches the
        // server. The request carries the split parts and the offline flag.
        try {

            Object[] result = validateFile();

            String sessionID = getSessionId();
            Message req = createMessage(sessionID, 500, 21, new Object[] {
                    result, getIsNEFTOffline() });
            req.target = clientIP;
            req = handle(sessionID, true, req);
            // Only online uploads, with flag 0, write a backup: the reply text is stored under the
            // uploaded file's name in the configured backup folder, encoded with the platform
            // default charset.
            if (getIsNEFTOffline() == 0) {
                String msgContent = (String)req.info;
                String fileName = file.getFileName();
                String backupPath = InstaDefaultConstants.NEFT_FILEUPLOAD_BACKUP_DIR;
                writeToBackUpFilePath(backupPath, fileName, msgContent.getBytes());
            }
        } catch (Exception e) {
            throw e;
        }
    }
    
    /**
     * Checks the uploaded file against the online/offline format and splits it into its parts.
     * @return the parts of the file to be uploaded
     * @throws Exception
     */
    protected Object[] validateFile () throws Exception {
        // Online files, with flag 0, must not start with a brace; offline files, with flag 1,
        // must. A mismatch is refused. An online result holds header, body, a 16-character UTR,
        // fileType and the business date. An offline result holds the whole text and the business
        // date, and its last three slots stay null.
        Object[] result = new Object[5];
        String bodyContent = "";
        String headerContent = "";
        String fileContent = "";
        int size = 0;
        // Empty data is refused first, which also keeps chkMsgContent from calling substring on an
        // empty string.
        if (file.getFileData() == null || (file.getFileData() != null && file.getFileData().length == 0)) {
            throw new Exception("File is Empty");
        }
        // Bytes are decoded with the platform default charset.
        fileContent = new String(file.getFileData());

        if (chkMsgContent(fileContent) && getIsNEFTOffline() == 0) {
            if (checkMessageSubType(fileContent)) {
                throw new Exception("Please Upload N06 Messages only");
            }
            // The first seven characters are a length. For example, a file starting 0000125 must
            // have exactly 125 characters after them, or it is refused as having lost data; a
            // non-numeric prefix throws NumberFormatException.
            int fileSize = Integer.parseInt(fileContent.substring(0, 7));
            size = fileContent.substring(7, fileContent.length()).length();
            if (fileSize != size) {
                throw new Exception("Some Data are Lost in the File");
            }
            fileContent = fileContent.substring(7, fileContent.length());
            // Splits on the closing brace: the header is the text up to the first brace with the
            // brace added back, and the body is the next chunk, trimmed, with a brace added back.
            // Text after the second brace is not kept.
            StringTokenizer st = new StringTokenizer(fileContent, "}");
            if (st.hasMoreElements()) {
                headerContent = st.nextToken();
                headerContent = headerContent.concat("}");
                bodyContent = st.nextToken().trim();
                bodyContent = bodyContent.concat("}");
            }
            if (!validateBody(bodyContent)) {
                throw new Exception("Some Data are Lost in the File");
            }
            result[0] = headerContent; // Head Contents
            result[1] = bodyContent; // Body contents
            // Takes the 16 characters right after the first :2020: tag in the body as the UTR
            // number.
            result[2] = bodyContent.substring(bodyContent.indexOf(":2020:") + 6, bodyContent.indexOf(":2020:") + 22);
            // UTR NO
            result[3] = fileType;
            result[4] = getBusinessDate();
        } else if (!chkMsgContent(fileContent) && getIsNEFTOffline() == 0) {
            throw new Exception("File Uploaded in Online Format, Cannot be processed");
        } else if (chkMsgContent(fileContent) && getIsNEFTOffline() == 1) {
            throw new Exception("File Uploaded in Offline Format, Cannot be processed");
        } else if (!chkMsgContent(fileContent) && getIsNEFTOffline() == 1) {
            if (checkMessageSubType(fileContent)) {
                throw new Exception("Please Upload N06 Messages only");
            }
            result[0] = fileContent;
            result[1] = getBusinessDate();
        }
        return result;
    }
    /**
     * Moves an errored outward message onward without editing it. The lookup loop has no break, so
     * the last entry with that id wins. The reply's third item replaces the bean's utrNo.
     */
    public void proceedNEFTOutwardErrTransaction() throws CrudException {
        try {
            if ((getSelectedID() != null) && (getSelectedID().length == 1)) {
                String[] selected = getSelectedID();
                int msgId = Integer.parseInt(selected[0]);
                neftMsgLogger.info("Get the Message Details for the message id : " + msgId);
                Iterator iter = messageDTOs.iterator();
                while (iter.hasNext()) {
                    CMsgDTO dto = (CMsgDTO)iter.next();
                    if (dto.msgId == msgId) {
                        setMsgDTO(dto);
                    }
                }
                if (msgDTO.msgId != msgId) throw new Exception("Insta_001");
                String sessionID = getSessionId();
                String userId = getLoggedInUserID();
                msgDTO.setUserId(userId);
                long ifscId = (Long)getRequest().getSession().getAttribute("ifscid");
                String ifscCode = (String)getRequest().getSession().getAttribute("ifsccode");
                msgDTO.setIfscCode(ifscCode);
                msgDTO.setIfscId(ifscId);
                
                Message req = createMessage(sessionID, 500, 23, msgDTO);
                req.target = clientIP;
                Message res = handle(sessionID, true, req);
                Object[] obj = (Object[])res.info;
                messageDTOs = (List)obj[0];
                messageCount = (Map)obj[1];
                utrNo = (String)obj[2];
               
            } else {
                throw new Exception("Insta_001");
            }
        } catch (SecurityException se) {
            neftMsgLogger.error("Session Expires : " + se);
            throw new CrudException("");
        } catch (Throwable e) {
            throw new CrudException(e);
        }
    }

    /**
     * Checks that the message count in 1106 and the batch amount in 4063 match the messages in the body.
     * 
     * @param bodyContent
     * @return - true else false
     */
    protected boolean validateBody (String bodyContent) {
        
        // Counts the :2020: tags and treats tokenCount minus one as the number of messages. The
        // count in 1106 must equal that number, and the 4063 amount must equal the sum of the
        // first tokenCount minus one 4038 amounts, all at two decimal places. Example: four tags,
        // a 1106 of 3, and a 4063 of 450,00 with amounts of 100,00, 150,00 and 200,00 passes.
        int tokenCount = 0;
        int totalMessagesinFile = 0;
        String tempString = bodyContent;
        
        tokenCount = 0;
        while (tempString.contains(":2020:")) {
            tempString = tempString.substring(tempString.indexOf(":2020:") + 6, tempString.length());
            tokenCount++;
        }
        // With a single :1106: tag, reads up to five characters after it and cuts at the next
        // colon. For example, 3 followed by CR, LF and the start of :4063: becomes 3 after
        // trimming, so the count can run to at most five characters.
        String temp = bodyContent.substring(bodyContent.indexOf(":1106:") + 6, bodyContent.lastIndexOf(":1106:") + 11);
        if (temp.contains(":")) {
            temp = temp.substring(0, temp.indexOf(":"));
            totalMessagesinFile = Integer.parseInt(temp.trim());
            
        } else {
            totalMessagesinFile = Integer.parseInt(temp);
         
        }

        StringBuffer tempMsg = new StringBuffer(bodyContent);
        // Drops everything before the first :4063:, so the later searches for :4038: start from
        // the batch amount onward.
        tempMsg = tempMsg.delete(0, tempMsg.indexOf(":4063:"));
        // The amount runs to the first CR LF after the tag, and commas become dots, so 450,00
        // reads as 450.00. setScale(2) throws ArithmeticException if more than two decimal places
        // would need rounding.
        String wholeBatchAmount = tempMsg.substring(tempMsg.indexOf(":4063:") + 6, tempMsg.indexOf("\r\n")).replace(",",
                                                                                                                     ".");

        BigDecimal batchDecimal = new BigDecimal(wholeBatchAmount).setScale(2);
        String messageAmount;
        BigDecimal messageDecimal;
        BigDecimal totalMessageAmount = BigDecimal.ZERO;
        // Each pass cuts the text up to the next :4038:, reads its amount up to the line end, then
        // deletes that tag and amount so the next pass lands on the following one.
        for (int i = 0; i < tokenCount - 1; i++) {
            tempMsg = tempMsg.delete(0, tempMsg.indexOf(":4038:"));
            messageAmount = tempMsg.substring(tempMsg.indexOf(":4038:") + 6, tempMsg.indexOf("\r\n")).replace(",", ".");
            tempMsg = tempMsg.delete(tempMsg.indexOf(":4038:"), tempMsg.indexOf("\r\n"));
          
            messageDecimal = new BigDecimal(messageAmount).setScale(2);
            totalMessageAmount = totalMessageAmount.add(messageDecimal);
            
        }
        if (totalMessagesinFile == tokenCount - 1 && batchDecimal.compareTo(totalMessageAmount) == 0) return true;
        return false;
    }

    /**
     * Inward counterpart of proceedNEFTOutwardErrTransaction. The reply refreshes the list and
     * counts, but no UTR is read back.
     */
    public void proceedNEFTInwardErrMessage () throws CrudException {       
        try {
            if ((getSelectedID() != null) && (getSelectedID().length == 1)) {
                String[] selected = getSelectedID();
                int msgId = Integer.parseInt(selected[0]);
                neftMsgLogger.info("Get the Message Details for the message id : " + msgId);
                Iterator iter = messageDTOs.iterator();
                while (iter.hasNext()) {
                    CMsgDTO dto = (CMsgDTO)iter.next();
                    if (dto.msgId == msgId) {
                        setMsgDTO(dto);
                    }
                }
                if (msgDTO.msgId != msgId) throw new Exception("Insta_001");
                String sessionID = getSessionId();
                String userId = getLoggedInUserID();
                msgDTO.setUserId(userId);
                long ifscId = (Long)getRequest().getSession().getAttribute("ifscid");
                String ifscCode = (String)getRequest().getSession().getAttribute("ifsccode");
                msgDTO.setIfscCode(ifscCode);
                msgDTO.setIfscId(ifscId);
                
                Message req = createMessage(sessionID, 500, 24, msgDTO);
                req.target = clientIP;
                Message res = handle(sessionID, true, req);
                Object[] obj = (Object[])res.info;
                messageDTOs = (List)obj[0];
                messageCount = (Map)obj[1];

            } else {
                throw new Exception("Insta_001");
            }
        } catch (SecurityException se) {
            neftMsgLogger.error("Session Expires : " + se);
            throw new CrudException("");
        } catch (Throwable e) {
            neftMsgLogger.error("Exception while Proceeding NEFT Inward Error Message :" + e.getMessage());
            throw new CrudException(e);
        }
    }
    public String getFileType () {
        return fileType;
    }

    public void setFileType (String fileType) {
        this.fileType = fileType;
    }

    /**
     * List version of setFieldValue(String). It does the same walk, but a field stays editable
     * when the list contains its number. contains uses equals, so unlike the single-number version
     * the match is exact and case-sensitive.
     */
    public void setFieldValue (List fieldNos) throws CrudException {
        try {
            if (msgDTO != null) {
                Iterator i = msgDTO.msgFieldList.iterator();
                while (i.hasNext()) {
                    Object obj = i.next();
                    if (obj instanceof CMsgCompoundFieldDTO) {
                        CMsgCompoundFieldDTO compoundDTO = (CMsgCompoundFieldDTO)obj;
                        if (compoundDTO.msgFieldDTOList != null && compoundDTO.msgFieldDTOList.size() > 0) {
                            Iterator j = compoundDTO.msgFieldDTOList.iterator();
                            while (j.hasNext()) {
                                CMsgFieldDTO innerCompoundFieldDTO = (CMsgFieldDTO)j.next();
                                if (innerCompoundFieldDTO.msgFieldNumber != null) {
                                    if (fieldNos.contains(innerCompoundFieldDTO.msgFieldNumber)) {
                                        innerCompoundFieldDTO.isEditable = true;
                                    } else {
                                        innerCompoundFieldDTO.isEditable = false;
                                        if (innerCompoundFieldDTO.msgFieldValueDomain != null) {
                                            innerCompoundFieldDTO.msgFieldValueDomain.id = 0;
                                        }
                                    }
                                }
                            }
                        }
                        if (compoundDTO.altFieldTypeList != null && compoundDTO.altFieldTypeList.size() > 0) {
                            Iterator k = compoundDTO.altFieldTypeList.iterator();
                            while (k.hasNext()) {
                                Object object = k.next();
                                if (object instanceof CMsgCompoundFieldDTO) {
                                    CMsgCompoundFieldDTO innerCompoundDTO = (CMsgCompoundFieldDTO)object;
                                    if (innerCompoundDTO.msgFieldNumber != null) {
                                        if (fieldNos.contains(innerCompoundDTO.msgFieldNumber)) {
                                            innerCompoundDTO.isEditable = true;
                                        } else {
                                            innerCompoundDTO.isEditable = false;
                                            if (innerCompoundDTO.msgFieldValueDomain != null) {
                                                innerCompoundDTO.msgFieldValueDomain.id = 0;
                                            }
                                        }
                                    }
                                    if (innerCompoundDTO.msgFieldDTOList != null && innerCompoundDTO.msgFieldDTOList.size() > 0) {
                                        Iterator m = innerCompoundDTO.msgFieldDTOList.iterator();
                                        while (m.hasNext()) {
                                            CMsgFieldDTO innerCompoundField = (CMsgFieldDTO)m.next();
                                            if (innerCompoundField.msgFieldNumber != null) {
                                                if (fieldNos.contains(innerCompoundField.msgFieldNumber)) {
                                                    innerCompoundField.isEditable = true;
                                                } else {
                                                    innerCompoundField.isEditable = false;
                                                    if (innerCompoundField.msgFieldValueDomain != null) {
                                                        innerCompoundField.msgFieldValueDomain.id = 0;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    CMsgFieldDTO innerField = (CMsgFieldDTO)object;
                                    if (innerField.msgFieldNumber != null) {
                                        if (fieldNos.contains(innerField.msgFieldNumber)) {
                                            innerField.isEditable = true;
                                        } else {
                                            innerField.isEditable = false;
                                            if (innerField.msgFieldValueDomain != null) {
                                                innerField.msgFieldValueDomain.id = 0;
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    } else {
                        CMsgFieldDTO fieldDTO = (CMsgFieldDTO)obj;
                        if (fieldDTO.msgFieldNumber != null) {
                            if (fieldNos.contains(fieldDTO.msgFieldNumber)) {
                                fieldDTO.isEditable = true;
                            } else {
                                fieldDTO.isEditable = false;
                                if (fieldDTO.msgFieldValueDomain != null) {
                                    fieldDTO.msgFieldValueDomain.id = 0;
                                }
                            }
                        }
                        if (fieldDTO.altFieldTypeList != null && fieldDTO.altFieldTypeList.size() > 0) {
                            Iterator j = fieldDTO.altFieldTypeList.iterator();
                            while (j.hasNext()) {
                                Object object = j.next();
                                if (object instanceof CMsgCompoundFieldDTO) {
                                    CMsgCompoundFieldDTO compoundDTO = (CMsgCompoundFieldDTO)object;
                                    if (compoundDTO.msgFieldNumber != null) {
                                        if (fieldNos.contains(compoundDTO.msgFieldNumber)) {
                                            compoundDTO.isEditable = true;
                                        } else {
                                            compoundDTO.isEditable = false;
                                            if (compoundDTO.msgFieldValueDomain != null) {
                                                compoundDTO.msgFieldValueDomain.id = 0;
                                            }
                                        }
                                    }
                                    if (compoundDTO.msgFieldDTOList != null && compoundDTO.msgFieldDTOList.size() > 0) {
                                        Iterator k = compoundDTO.msgFieldDTOList.iterator();
                                        while (k.hasNext()) {
                                            CMsgFieldDTO innerCompoundFieldDTO = (CMsgFieldDTO)k.next();
                                            if (innerCompoundFieldDTO.msgFieldNumber != null) {
                                                if (fieldNos.contains(innerCompoundFieldDTO.msgFieldNumber)) {
                                                    innerCompoundFieldDTO.isEditable = true;
                                                } else {
                                                    innerCompoundFieldDTO.isEditable = false;
                                                    if (innerCompoundFieldDTO.msgFieldValueDomain != null) {
                                                        innerCompoundFieldDTO.msgFieldValueDomain.id = 0;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    CMsgFieldDTO innerFieldDTO = (CMsgFieldDTO)object;
                                    if (innerFieldDTO.msgFieldNumber != null) {
                                        if (fieldNos.contains(innerFieldDTO.msgFieldNumber)) {
                                            innerFieldDTO.isEditable = true;
                                        } else {
                                            innerFieldDTO.isEditable = false;
                                            if (innerFieldDTO.msgFieldValueDomain != null) {
                                                innerFieldDTO.msgFieldValueDomain.id = 0;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            neftMsgLogger.error("Exception while getting the Message Details : " + e);
            throw new CrudException(e);
        }
    }
    
//  FUTURE DATED MESSAGE CODE STARTS
    
    public void getNEFTFutureDatedMessagesList (CMsgDTO msgDTO) throws CrudException {
        // Turns the status label into a number before parsing: Cancelled becomes 2050 and Not
        // Cancelled becomes 2100. Any other text must already be a number, or parseInt fails and
        // the search is wrapped in a CrudException. The conversion overwrites the status field
        // itself. Subtype, value date and to date are sent unchanged.
        try {
            String sessionID = getSessionId();
            long ifscId = (Long)getRequest().getSession().getAttribute("ifscid");
            String ifscCode = (String)getRequest().getSession().getAttribute("ifsccode");
            msgDTO.setIfscCode(ifscCode);
            msgDTO.setIfscId(ifscId);
            if (status.equalsIgnoreCase("Cancelled")){
                status = "2050";                
            }else if (status.equalsIgnoreCase("Not Cancelled")){
                status = "2100";         
            }
            msgDTO.setStatus(Integer.parseInt(status));
            msgDTO.setMsgSubType(msgSubType);
            msgDTO.setValueDate(valueDate);
            msgDTO.setToDate(toDate);
            
            Message req = createMessage(sessionID, 502, 1, msgDTO);
            req.target = clientIP;
            Message res = handle(sessionID, true, req);
            messageDTOs = (List)res.info;
        } catch (Throwable e) {
            neftMsgLogger.error("Exception while getting the Message List. " + e);
            throw new CrudException(e);
        }
    }
    
    public void cancelNEFTFututrDatedOutwardMessages () throws CrudException {
        // Cancels the single selected future-dated message. The lookup keeps the last matching
        // entry, and the server's reply is not read, so messageDTOs still holds the old list
        // afterwards.
        try {
            if ((getSelectedID() != null) && (getSelectedID().length == 1)) {
                String[] selected = getSelectedID();
                int msgId = Integer.parseInt(selected[0]);
                Iterator iter = messageDTOs.iterator();
                while (iter.hasNext()) {
                    CMsgDTO dto = (CMsgDTO)iter.next();
                    if (dto.msgId == msgId) {
                        setMsgDTO(dto);
                    }
                }
                if (msgDTO.msgId != msgId) throw new Exception("Insta_001");
                String sessionID = getSessionId();
                long ifscId = (Long)getRequest().getSession().getAttribute("ifscid");
                String ifscCode = (String)getRequest().getSession().getAttribute("ifsccode");
                msgDTO.setIfscCode(ifscCode);
                msgDTO.setIfscId(ifscId);
                
                Message req = createMessage(sessionID, 502, 2, msgDTO);
                req.target = clientIP;
                handle(sessionID, true, req);
            } else {
                 throw new Exception("Insta_001");
            }
        } catch (Throwable e) {
            neftMsgLogger.error("Exception while cancelling the future dated txn. " + e);
            throw new CrudException(e);
        }
    }
    
    // FUTURE DATED MESSAGE CODE ENDS

    public void generateGraph (Map countStatusMap, ServletContext context) {
        // Copies each status count into the chart data and bumps count once per entry. The image
        // goes into a temp folder under the web application's real root, created when missing,
        // with a random name such as rtgsgraphs followed by a decimal number and .jpg; that name
        // is also stored in imgPath. The print time is then stamped, and a failure there becomes a
        // ServerException.
        Map<String, Integer> pieChartData = new HashMap<String, Integer>(3);
        Iterator it = countStatusMap.entrySet().iterator();
        while (it.hasNext()) {
          Map.Entry pairs = (Map.Entry) it.next();
          // Values have to be Integer; any other type stops the chart with ClassCastException.
          pieChartData.put(pairs.getKey().toString(), (Integer)pairs.getValue());

          setCount(getCount()+1);
        }
        
        String tmp = context.getRealPath(System.getProperty("file.separator"));
        tmp = tmp + System.getProperty("file.separator") + "temp" + System.getProperty("file.separator");
        File f = new File(tmp);
        if (!f.isDirectory()) {
            f.mkdirs();
        }
        String fileName = "rtgsgraphs" + Math.random()*100 + ".jpg";
        setImgPath(fileName);
        tmp = tmp + fileName;
        System.out.println("InsideBean" + tmp);
        
        PieChart.getPieChart(msgSubType, pieChartData, tmp);

        try {
            setCurrentReportPrintTime(InstaUtil.formatDate(new Date(System.currentTimeMillis()),
                    currentReportPrintTimeFormat));
        } catch (Exception e) {
            neftMsgLogger.error("Exception ocurred while getting the graph generated time : " + e.getMessage());
            throw new ServerException(e.getMessage());          
        }
      }
    
    public void generateBarGraph (Map countStatusMap, ServletContext context) {
        // Flattens a map from subtype to status counts into one chart map whose keys join the two,
        // so N06 with an inner key Pending gives N06Pending. Only the outer keys N02, N04, N06 and
        // N07 are kept, and every outer value must be a Map. The image is written the same way as
        // in generateGraph, but count is left unchanged.
        Map map = new HashMap();
        Map<String, Integer> pieChartData = new HashMap<String, Integer>(3);
        Iterator it = countStatusMap.entrySet().iterator();
        while (it.hasNext()) {
            
            Map.Entry pairs = (Map.Entry) it.next();
            map = (Map) pairs.getValue();
            Iterator iterator = map.entrySet().iterator();
            while(iterator.hasNext()){
                Map.Entry mapValues = (Map.Entry) iterator.next();
                if (pairs.getKey().equals("N02")){
                  pieChartData.put("N02" + mapValues.getKey().toString(), (Integer)mapValues.getValue());
                }else if (pairs.getKey().equals("N04")){
                  pieChartData.put("N04" + mapValues.getKey().toString(), (Integer)mapValues.getValue());
                }else if(pairs.getKey().equals("N06")){
                  pieChartData.put("N06" + mapValues.getKey().toString(), (Integer)mapValues.getValue());
                }else if(pairs.getKey().equals("N07")){
                    pieChartData.put("N07" + mapValues.getKey().toString(), (Integer)mapValues.getValue());
                }
            }
        }
        
        String tmp = context.getRealPath(System.getProperty("file.separator"));
        tmp = tmp + System.getProperty("file.separator") + "temp" + System.getProperty("file.separator");
        File f = new File(tmp);
        if (!f.isDirectory()) {
            f.mkdirs();
        }
        String fileName = "rtgsgraphs" + Math.random()*100 + ".jpg";
        setImgPath(fileName);
        tmp = tmp + fileName;
        BarChart.displayBarChart(pieChartData, tmp);    
        try {
            setCurrentReportPrintTime(InstaUtil.formatDate(new Date(System.currentTimeMillis()),
                    currentReportPrintTimeFormat));
        } catch (Exception e) {
            neftMsgLogger.error("Exception ocurred while getting the graph generated time : " + e.getMessage());
            throw new ServerException(e.getMessage());          
        }
    }
    
    /**
     * Clears the future-dated search input, including the inherited valueDate, to empty strings
     * rather than null, so a search run right after a reset fails at parseInt on the empty status.
     */
    public void resetNEFTFutureDateInput () {
        status = "";
        msgSubType = "";
        toDate = "";
        valueDate = "";
    }

    public Map<String, String> getFieldMap () {
        return fieldMap;
    }

    public void setFieldMap (Map<String, String> fieldMap) {
        this.fieldMap = fieldMap;
    }
    
    
    public String getStatus () {
        return status;
    }

    
    public void setStatus (String status) {      
      this.status = status;
    }

    /**
     * Always returns a new two-entry list, Cancelled then Not Cancelled, whose labels
     * getNEFTFutureDatedMessagesList maps to numbers.
     */
    public List getStatusList () {
        statusList = new ArrayList(0);
        statusList.add("Cancelled");
        statusList.add("Not Cancelled");

        return statusList;
    }

    public void  setStatusList (List statusList) {
        this.statusList = statusList;
    }

    public String  getToDate () {
        return toDate;
    }

    public void setToDate (String toDate) {
        this.toDate = toDate;
    }

    public String getMsgSubType () {
        return msgSubType;
    }

    public void setMsgSubType (String msgSubType) {
        this.msgSubType = msgSubType;
    }
    
    /**
     * Rebuilds the list with N06 alone on every read, replacing whatever loadMsgSubType or
     * setMsgSubTypeList stored.
     */
    public List getMsgSubTypeList () {
        msgSubTypeList = new ArrayList(0);
        msgSubTypeList.add("N06");
        
        return msgSubTypeList;
    }

    public void setMsgSubTypeList (List msgSubTypeList) {
        this.msgSubTypeList = msgSubTypeList;
    }
    /**
     * True when the text does not start with an opening brace, which validateFile treats as the
     * online layout; the text must not be empty.
     */
    protected boolean chkMsgContent (String msg) {
        if (!msg.substring(0, 1).equals("{")) return true;
        return false;
    }

    /**
     * True when the seven characters that must read O298N06, ignoring case, say anything else.
     * Online files are checked at offsets 20 to 26, which include the seven-digit length prefix;
     * offline files are checked at 9 to 15. A file shorter than those offsets throws
     * StringIndexOutOfBoundsException.
     */
    protected boolean checkMessageSubType (String msg) {
        if (getIsNEFTOffline() == 0) {
            if (!"O298N06".equalsIgnoreCase(msg.substring(20, 27))) {
                return true;
            }
        } else {
            if (!"O298N06".equalsIgnoreCase(msg.substring(9, 16))) {
                return true;
            }
        }
        return false;
    }


    public int getBrMax () {
        return brMax;
    }

    public void setBrMax (int brMax) {
        this.brMax = brMax;
    }

    public int getGrpMax () {
        return grpMax;
    }

    public void setGrpMax (int grpMax) {
        this.grpMax = grpMax;
    }

    /**
     * @return the userGrpLevel
     */
    public int getUserGrpLevel () {
        return userGrpLevel;
    }

    /**
     * @param userGrpLevel the userGrpLevel to set
     */
    public void setUserGrpLevel (int userGrpLevel) {
        this.userGrpLevel = userGrpLevel;
    }

    /**
     * @return the userRole
     */
    public String getUserRole () {
        return userRole;
    }

    /**
     * @param userRole the userRole to set
     */
    public void setUserRole (String userRole) {
        this.userRole = userRole;
    }

    /**
     * @return the ifsc
     */
    public String getIfsc () {
        return ifsc;
    }

    /**
     * @param ifsc the ifsc to set
     */
    public void setIfsc (String ifsc) {
        this.ifsc = ifsc;
    }
    
    /**
     * Lists messages for a GTTUM screen and replaces messageDTOs with the reply. On the generate
     * page the array holds subtype, value date and ifscId, with the fourth slot null; on any other
     * page it holds subtype, value date, to date and ifscId. The page name is the key of the
     * request map.
     */
    public void getGTTUMList(String page) throws Exception {
        try {
            String sessionID = getSessionId();                       
            
            Object[] obj = new Object[4];
            if("generate".equalsIgnoreCase(page)) {
                obj[0] = msgSubType;
                obj[1] = valueDate;
                obj[2] = ifscId;
            } else {
                obj[0] = msgSubType;
                obj[1] = valueDate;
                obj[2] = toDate;
                obj[3] = ifscId;
            }
        	Map paramMap = new HashMap();
        	paramMap.put(page, obj);
        	
            Message req = createMessage(sessionID, 500, 26, paramMap);
            Message res = handle(sessionID, true, req);
            setMessageDTOs((List)res.info);
        } catch (Exception e) {
            throw e;
        }
    }
    
    /**
     * Asks the server for the field rows of the selected messages and writes them with
     * constructFile. A failed write becomes the generic exception; otherwise the method returns
     * true.
     */
    public boolean generateGTTUM () throws Exception {
        try {
            String sessionID = getSessionId();
            
            // Three slots only; unlike the charge version, no transaction type is sent.
            Object[] obj = new Object[3];
            obj[0] = selectedID;
            obj[1] = "NEFT";
            obj[2] = getMsgSubType();
        	
            Message req = createMessage(sessionID, 500, 27, obj);
            Message res = handle(sessionID, true, req);
            Map resultMap = (HashMap)res.info;
            if(!constructFile(resultMap)) {
            	throw new Exception("Fails to create GTTUM file");
            }
        } catch (Exception e) {
            throw e;
        } 
        return true;
    }
    
    /**
     * Sends the selected ids with its own request code and ignores the reply. generateGTTUM does
     * not call it, so the caller decides when it runs.
     */
    public void updateStatusAfterGenerate() throws Exception {
        try {
            String sessionID = getSessionId();
        	
            Message req = createMessage(sessionID, 500, 28, selectedID);
            handle(sessionID, true, req);
        } catch (Exception e) {
            throw e;
        }
    }
    
    /**
     * Writes prepareFileContent's text to a new file in the gttum folder under the web
     * application's real root, creating the folder when missing. The name is random: gttum
     * followed by a decimal number and .txt. Every exception, including a failure while building
     * the content, makes it return false, and try-with-resources closes the stream even then.
     */
    private boolean constructFile(Map resultMap) throws Exception { 
        try {
    		// The servlet context, and therefore the output folder, comes from the current request
    		// held by RequestContext, not from a parameter.
    		HttpServletRequest request = (HttpServletRequest) RequestContext.getPageContext();        	
        	ServletContext context = request.getSession().getServletContext();
        	String path = context.getRealPath(System.getProperty("file.separator"));
        	path = path + System.getProperty("file.separator") + "gttum" + System.getProperty("file.separator");
	        File f = new File(path);
	        if (!f.isDirectory()) {
	            f.mkdirs();
	        }
	        String fileName = "gttum" + Math.random() * 100 + ".txt";
	        path = path + fileName;
	        f = new File(path);
	        try (FileOutputStream fos = new FileOutputStream(f)) {
	            String fileContent = prepareFileContent(resultMap);
	            // getBytes uses the platform default charset.
	            fos.write(fileContent.getBytes());
	        }
	        return true;
        } catch (Exception e) {
	    	return false;
        }
    }
    
    /**
     * Renders one line per map entry: each row in the entry's list is padded to its width by
     * fillValue, and the line ends in CR LF. While rendering, it records the widths and alignment
     * of a few source fields, rewrites some values and totals the amounts. A final summary line is
     * then built from those results.
     */
    private String prepareFileContent(Map resultMap) throws Exception {
    	StringBuffer sb = new StringBuffer(1024);
    	Map.Entry<String, List> entry = null;
    	String key = "";
    	List<GTTUM_FIELDMAP_DTO> list = new ArrayList<GTTUM_FIELDMAP_DTO>();
    	GTTUM_FIELDMAP_DTO dto = new GTTUM_FIELDMAP_DTO();
    	String tempString = "";
        BigDecimal totalAmount = BigDecimal.ZERO;
        BigDecimal tempAmount = BigDecimal.ZERO;
        String fieldF15Value = "";
        String fieldA4488Length = "";
        String fieldA4488align = "";
        String fieldF7value = "";
        String fieldF7Length = "";
        String fieldF7Align = "";
        String fieldF7OneLength = "";
        String fieldF7OneAlign = "";
        StringBuffer lastLine = new StringBuffer(1024);
        String fieldLengthA55661 = "";
        String fieldalignA55661 = "";
        String crDbt = "";
    	// The entry count is padded to two digits: 5 becomes 05, while 123 keeps all three digits.
    	String count = String.valueOf(resultMap.size());
    	if(count.length() == 1) {
    		count = "0" + count;
    	}
    	
    	Iterator it = resultMap.entrySet().iterator();
    	while (it.hasNext ()) {
			entry = (Map.Entry)it.next();
			key = entry.getKey ();
			list = (List)resultMap.get (key);
			Iterator itr = list.iterator();
			while(itr.hasNext()) {
				dto = (GTTUM_FIELDMAP_DTO)itr.next();
				// For direct rows, the code remembers the A5561 layout for an R41 summary,
				// shortens 16-wide 6061 or 6021 values, notes the 4038 layout for the total, and
				// adds any A4488 or 4038 amount to the total.
				if("direct".equalsIgnoreCase(dto.getMappingType())) {
					if("A5561".equalsIgnoreCase(dto.getSourceField())) {
						fieldLengthA55661 = String.valueOf(dto.getFieldLength ());
						fieldalignA55661 = dto.getJustification();
					}
					if(("6061".equalsIgnoreCase(dto.getSourceField()) && dto.getFieldLength() == 16) ||
							("6021".equalsIgnoreCase(dto.getSourceField()) && dto.getFieldLength() == 16)) {
						// Keeps the last four characters and appends the R42 credit account
						// constant, so a value ending 1234 becomes 1234 followed by that constant.
						// The value needs at least four characters, and this row's width and
						// alignment become the summary's 16-wide layout.
						dto.setDefaultValue(dto.getDefaultValue().substring(dto.getDefaultValue().length() - 4,
						                                                    dto.getDefaultValue().length()) + InstaDefaultConstants.CR_ACC_NO_R42);
						fieldF7Length = String.valueOf(dto.getFieldLength());
						fieldF7Align = dto.getJustification();
					}
					if("4038".equalsIgnoreCase(dto.getSourceField())) {
						fieldA4488align = dto.getJustification();
						fieldA4488Length = String.valueOf(dto.getFieldLength ());
					}
					// Matched with indexOf, so any source field containing A4488 or 4038 is
					// summed, and its default value has to parse as a BigDecimal.
					if(dto.getSourceField().indexOf("A4488") != -1 || dto.getSourceField().indexOf("4038") != -1) {
						tempAmount = new BigDecimal((dto.getDefaultValue()));
						totalAmount = totalAmount.add(tempAmount);
					}
					sb.append(fillValue(dto));
				} else if ("formula".equalsIgnoreCase(dto.getMappingType())) {
					// For formula rows, 8-wide F7 or 5756 values keep their last four characters,
					// and their layout is reused for the branch code on the summary line.
					if("F7".equalsIgnoreCase(dto.getSourceField()) && dto.getFieldLength() == 8 ||
							"5756".equalsIgnoreCase(dto.getSourceField()) && dto.getFieldLength() == 8) {
						dto.setDefaultValue (dto.getDefaultValue ().substring (dto.getDefaultValue ().length () - 4, 
																			   dto.getDefaultValue ().length ()));
						fieldF7OneLength = String.valueOf(dto.getFieldLength ());
						fieldF7OneAlign = dto.getJustification();
					}
					if("F3".equalsIgnoreCase(dto.getSourceField())) {
					    if (!isCharge) {
					        tempString = ((dto.getDefaultValue ()).equalsIgnoreCase("I")?"C":"D");
					        crDbt = ((dto.getDefaultValue ()).equalsIgnoreCase("I")?"D":"C");
					    } else {
					        tempString = ((dto.getDefaultValue ()).equalsIgnoreCase("I")?"D":"C");
					        crDbt = ((dto.getDefaultValue ()).equalsIgnoreCase("I")?"C":"D");
					    }
						dto.setDefaultValue (tempString);
					}
					// F15 is reformatted by ConversionUtil.formatDateForGttum before padding.
					if("F15".equalsIgnoreCase(dto.getSourceField())) {
						fieldF15Value = ConversionUtil.formatDateForGttum(dto.getDefaultValue());
						dto.setDefaultValue(fieldF15Value);
					}
					sb.append(fillValue(dto));
				} else if ("BLANK".equalsIgnoreCase(dto.getSourceField())) {
					dto.setDefaultValue(" ");
					sb.append(fillValue(dto));
				} else if ("INR".equalsIgnoreCase(dto.getSourceField())) {
					dto.setDefaultValue("INR");
					sb.append(fillValue(dto));
				} else {
					sb.append(fillValue(dto));
				}
			}
			sb.append("\r\n");
    	}
    	// Branch code of the chosen ifscId from hostBranchList; an id with no match gives an empty
    	// string.
    	fieldF7value = getBranchCode(String.valueOf(ifscId));
    	// R41 pads the branch code plus the account constant with the A5561 layout; R42, N02, N06
    	// and N07 use the 16-wide layout; any other subtype leaves this column out. These layout
    	// strings start empty, so getFieldValue's parseInt needs a matching row to have set them.
    	if(msgSubType.equalsIgnoreCase("R41")) {
    		lastLine.append(getFieldValue(fieldF7value + InstaDefaultConstants.GTTUM_RTGS_CR_DT_ACCNO, fieldalignA55661, fieldLengthA55661));
    	} else if(msgSubType.equalsIgnoreCase("R42") || msgSubType.equalsIgnoreCase("N02") || msgSubType.equalsIgnoreCase("N06") ||
    			msgSubType.equalsIgnoreCase("N07")) {
    		lastLine.append(getFieldValue(fieldF7value + InstaDefaultConstants.GTTUM_RTGS_CR_DT_ACCNO, fieldF7Align, fieldF7Length));
    	}
    	lastLine.append("INR");
    	lastLine.append(getFieldValue(fieldF7value, fieldF7OneAlign, fieldF7OneLength));
    	// crDbt holds the letter from the last F3 row seen, or an empty string when there was
    	// none.
    	lastLine.append(crDbt);
    	lastLine.append(getFieldValue(String.valueOf(totalAmount), fieldA4488align, fieldA4488Length));
    	lastLine.append("NEFT ");
    	// The application date comes from the parent environment and is shown through
    	// ConversionUtil.displayDateFormat both after NEFT and at the end of the line.
    	String appDate = ((InstaAppClientEnvironment)env.getParentEnvironment()).getAppDate();
    	lastLine.append(ConversionUtil.displayDateFormat(appDate) + " ");
    	long date = System.currentTimeMillis();
    	Timestamp t1 = new Timestamp(date);
    	// Hour and minute of the local clock, each padded to two digits, so 9:05 gives 0905.
    	String hour = String.valueOf(t1.getHours());
    	if(hour.length() == 1) {
    		hour = "0" + hour;
    	}
    	String min = String.valueOf(t1.getMinutes());
    	if(min.length() == 1) {
    		min = "0" + min;
    	}
    	lastLine.append(hour + min + " ");
    	lastLine.append(count + "TRN");
    	String defaultVal = " ";
    	// A single space padded to 99 characters fills the gap before the closing date.
    	lastLine.append(getFieldValue(defaultVal, "left", "99"));
    	lastLine.append(ConversionUtil.displayDateFormat(appDate));
    	sb.append(lastLine.toString());
    	sb.append("\r\n");
    	return sb.toString ();
    }
    
    /**
     * Charge version of updateStatusAfterGenerate, with its own request code; the reply is
     * ignored.
     */
    public void updateStatusAfterChargeGenerate() throws Exception {
        try {
            String sessionID = getSessionId();
        	
            Message req = createMessage(sessionID, 500, 31, selectedID);
            handle(sessionID, true, req);
        } catch (Exception e) {
            throw e;
        }
    }
    
    /**
     * Linear search of hostBranchList using String.equals against each entry's getIfscId(), so ids
     * match only when that value is an equal String. With no break, the last match wins, and no
     * match gives an empty string. The list must already have been loaded by getHostIfscs.
     */
    public String getBranchCode(String ifscId) {
    	List<HostIFSCMasterDTO> hostBranches = hostBranchList;
        int size = hostBranches.size();
        HostIFSCMasterDTO dto;
        String brCode = "";
        for(int i = 0; i < size; i++) {
            dto = hostBranches.get(i);
            HostIFSCMasterVO data = dto.getHostIFSCMasterVO();
            if(ifscId.equals(data.getIfscId())) {
               brCode = data.getBranchCode();
            }
        }
        return brCode;
    }
    
    /**
     * Pads str to length characters: left alignment pads on the right, and any other or null
     * alignment pads on the left. length is text and must parse as an int. Padding never
     * truncates, so a longer value keeps its full length and pushes later columns along.
     */
    public String getFieldValue(String str, String align, String length) {
        String value = "";
        if("left".equalsIgnoreCase(align)) {
            value = padRight(str, Integer.parseInt(length));
        } else {
            value = padLeft(str, Integer.parseInt(length));
        }
        return value;
    }
    
    /**
     * Pads the row's default value to its width using the same left-or-other rule. A 6091 row
     * first gets NEFT and a space put in front, which changes the value stored in the DTO itself.
     */
    private String fillValue(GTTUM_FIELDMAP_DTO dto) {
        StringBuffer sb = new StringBuffer(1024);
        if(dto.getSourceField().equalsIgnoreCase("6091"))
        {
                dto.setDefaultValue("NEFT " + dto.getDefaultValue());
        }
        if ("left".equalsIgnoreCase(dto.getJustification())) {
                sb.append(padRight(dto.getDefaultValue (), dto.getFieldLength ()));
        } else {
                sb.append(padLeft(dto.getDefaultValue(), dto.getFieldLength ()));
        }
        return sb.toString();
    }
    
    /**
     * Left-justifies s in a field at least n characters wide: AB with 5 gives AB followed by three
     * spaces, and a null s prints as the text null.
     */
    public String padRight(String s, int n) {
        return String.format("%1$-" + n + "s", s);  
    }

    /**
     * Right-justifies s in a field at least n characters wide, so 42 with 5 gives three spaces
     * then 42.
     */
    public String padLeft(String s, int n) {
        return String.format("%1$" + n + "s", s);  
    }

    /**
     * @return the hostBranchList
     */
    public List<HostIFSCMasterDTO> getHostBranchList() {
        return hostBranchList;
    }

    /**
     * @param hostBranchList the hostBranchList to set
     */
    public void setHostBranchList(List<HostIFSCMasterDTO> hostBranchList) {
        this.hostBranchList = hostBranchList;
    }

    /**
     * @return the ifscId
     */
    public long getIfscId() {
        return ifscId;
    }

    /**
     * @param ifscId the ifscId to set
     */
    public void setIfscId(long ifscId) {
        this.ifscId = ifscId;
    }

    /**
     * @return the chargesList
     */
    public List getChargesList() {
        return chargesList;
    }

    /**
     * @param chargesList the chargesList to set
     */
    public void setChargesList(List chargesList) {
        this.chargesList = chargesList;
    }

    /**
     * @return the isCharge
     */
    public boolean isCharge() {
        return isCharge;
    }

    /**
     * @param isCharge the isCharge to set
     */
    public void setCharge(boolean isCharge) {
        this.isCharge = isCharge;
    }    
}
