/*
 * Struts form bean, extending InstaWorkFlowBean, that drives the RTGS message screens: listing,
 * viewing, editing, approving, rejecting and returning inward and outward messages, plus
 * templates, future-dated messages, account rows, file uploads and status charts. Most actions
 * read "ifscid" and "ifsccode" from the HTTP session and stamp them, with the logged-in user, onto
 * a CMsgDTO. They then build a request with createMessage, send it through handle, and replace
 * msgDTO, messageDTOs or the inherited messageCount with the response's info. Selection-based
 * actions need messageDTOs to still hold the list loaded by an earlier listing call, and
 * selectedID to hold the posted id. Outward saves run a fixed chain of checks and rewrites over
 * msgDTO's field tree before sending. Failures are rethrown as CrudException; methods that catch
 * SecurityException report it with an empty message.
 */
package com.tellaria.insta.client.struts.bean;

import com.tellaria.arch.dto.Message;
import com.tellaria.arch.resource.ResourceException;
import com.tellaria.arch.server.ServerException;
import com.tellaria.crud.CrudException;
import com.tellaria.insta.InstaDefaultConstants;
import com.tellaria.insta.client.chart.BarChart;
import com.tellaria.insta.client.chart.PieChart;
import com.tellaria.insta.client.env.InstaAppClientEnvironment;
import com.tellaria.insta.client.util.CacheSingletonUtil;
import com.tellaria.insta.message.client.dto.CMsgCompoundFieldDTO;
import com.tellaria.insta.message.client.dto.CMsgDTO;
import com.tellaria.insta.message.client.dto.CMsgFieldDTO;
import com.tellaria.insta.message.client.dto.DomainValuesDTO;
import com.tellaria.insta.message.client.dto.ImportDTO;
import com.tellaria.insta.message.client.dto.TransactionPhaseDTO;
import com.tellaria.insta.workflow.util.ConversionUtil;
import com.tellaria.insta.workflow.util.FormatAmount;
import com.tellaria.insta.workflow.util.InstaUtil;
import com.tellaria.insta.workflow.util.WorkflowUtil;
import com.tellaria.user.ws.UserManagement;
import com.tellaria.user.ws.impl.UserManagementImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Category;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

/**
 * Form bean for viewing and modifying RTGS messages and for paging through domain lookup values.
 * It holds the selected ids, the loaded message, the cached lists and the paging cursor between
 * requests.
 *
 * Form bean for Insta message screens. It carries the message being edited, a lookup code to write
 * into it, and the inputs of an OATR transfer. Fields are public and also have accessors; both
 * reach the same state.
 *
 * Struts form bean whose validate works on the message held in msgDTO. The errorMessage it fills
 * in is inherited.
 *
 * Struts bean that holds the message DTO being edited and checks it before submission: approval,
 * transaction phase time window, and the combined C7495/I7495 length. It also rewraps text area
 * values.
 *
 * Form bean for message lookup, inward posting and entry of CBS account rows. Session, request and
 * message dispatch come from the InstaWorkFlowBean helpers getSessionId, getRequest, createMessage
 * and handle.
 *
 * This form bean holds one working message in msgDTO and a list in messageDTOs. Most actions copy
 * the session IFSC id and code onto a DTO, send it through createMessage and handle, and replace
 * bean state with the response.
 *
 * Struts bean behind template search, future-dated message listing and cancellation, upload
 * validation and import, and status charts.
 */
@SuppressWarnings(value = { "serial", "unused", "unchecked" })
public class InstaMessageBean extends InstaWorkFlowBean {
      // Shared log4j Category for the class. Most actions log a failure at error level before
      // rethrowing it, and the field lookups log at info level.
      static Category logger = Category.getInstance(InstaMessageBean.class.getName());
      // Logical field roles. getFieldNo sends the role, together with the message type and
      // subtype, to the server and gets back the field number that carries it. The amount, sender
      // and receiver keys are resolved this way on every call, with no local caching.
      public static final String KEY_AMOUNT_FIELD     = "Amount";
      public static final String KEY_SENDER_ADDRESS   = "SenderAddress";
      public static final String KEY_RECEIVER_ADDRESS = "ReceiverAddress";
      public static final String KEY_CREDIT_ACCOUNT   = "CreditAccount";
      public static final String KEY_DEBIT_ACCOUNT    = "DebitAccount";
      // Resource key used for the ActionErrors built in this class. The readable text is passed as
      // the ActionError's value argument, so every error shares this one key.
      public static final String ERROR_MESSAGE_KEY    = "errors.message";

      // Marks the end of one message inside an uploaded batch. seggregateByMessage cuts each
      // declared message at its first occurrence and also counts any further occurrences found
      // before EOB.
      public static final String BLOCK_END_IDENTIFIER = "-}";
      // Trailer that must be all that is left of an online upload after its last batch. It is
      // compared ignoring case, with or without a trailing CR LF.
      public static final String EOF = "EOF";
      // Batch trailer. After the declared messages are read, seggregateByMessage scans up to this
      // marker and then skips the marker plus two more characters.
      public static final String EOB = "EOB";

      // Selection-based actions accept exactly one element and parse it with Integer.parseInt, so
      // a non-numeric id ends in NumberFormatException wrapped as CrudException.
      // postInwardMessages accepts several ids and parses each with Long.parseLong.
      public String[]       selectedID; //from JSP Page - Generated checkbox object.
      public String[]       selectedDesc; //from JSP Page - Generated checkbox object.
      // Working message shared by the action methods. Most of them use this field directly rather
      // than getMsgDTO, so a message must have been loaded or posted first. Many server responses
      // replace this reference outright, so a reference taken earlier can go stale.
      public CMsgDTO        msgDTO;
      // List of CMsgDTO from the last list call. Selection methods search it by msgId, and most
      // actions overwrite it with the refreshed list taken from info[0] of the response.
      public List           messageDTOs;
      // Lookup values for valueDomain. getDomainValuesList takes them from the shared domain cache
      // or fetches them from the server, and setNavigationDomainValues pages through them.
      public List           domainList;
      // Id of the lookup domain being browsed. It is the key of the shared domain cache, and
      // setFieldValue() and CheckFieldValues compare it with msgFieldValueDomain.id to find the
      // field that a chosen code belongs to.
      public long           valueDomain;
      // setAccDetails compares this with "InwardEntry" to decide whether the DTO's account and
      // amount lists are cleared after they are copied into the bean.
      public String         currentMode;
      // Screen mode. getDomainValuesList bypasses the cache for "refresh" and "search" and stores
      // results only outside "search". getModifyRTGSOutwardMessage leaves the value date editable
      // only for "OutwardError" or a null mode.
      public String         mode;
      // Code picked from the lookup. setFieldValue() writes it into the matching field and, when
      // codeDescription is non-blank, builds the display text "code-description" from the two.
      public String         codeValue;
      public String         codeDescription;
      public String         linkName;

      // Paging cursor shared by the message list and the domain list. start is the first index of
      // the page, prev is -1 on the first page, and next and last are both 0 when no later page
      // exists.
      public long           start           = 0;
      public long           prev            = 0;
      public long           next            = 0;
      public long           last            = 0;

      // Page size, read from the inherited env when the bean is constructed. The paging arithmetic
      // takes a remainder by it, so it must be positive.
      public long           recPerPage      = env.getRecordsPerPage();

      // Expected to be "CreditTransfer" or "DebitTransfer". getOATRRelatedInfo uses it to decide
      // which configured account is credited and which is debited.
      public String         transferType;
      public String         target;
      public String         creditAccNumber;
      public String         debitAccNumber;
      // Amount text for OATR entry. validateTxnAmount checks it, setOATRTxnAmount formats it into
      // the message, and resetBean sets it back to "0".
      public String         txnAmount;
      public String         receiverIFSC;
      public String         senderIFSC;
      // UTR filter for list calls. getAllMessagesList and getAllRTGSTemplatesMessagesList apply it
      // when non-null, getSpecificTxn requires it to be non-blank, and
      // proceedRTGSOutwardErrMessage overwrites it from the server response.
      public String         utrNo;
      // Type and subtype remembered by getAllMessagesList so that getSpecificTxn can repeat the
      // search. msgSubType also filters future-dated lists, titles the pie chart, and overrides
      // the subtype returned by getRTGSOutwardFieldInfo.
      public String         msgType;
      public String         msgSubType;

      public boolean templateMsg = false;

      // Rows of the multi-account view. The collection is wrapped by rows(...) both here and in
      // setAccountList, so a posted index beyond the current size grows it with blank
      // CBSAccountBean rows.
      private Collection accountList=rows(new ArrayList(1));

      // Single account number for the single-account view. In the multi-account view, a non-blank
      // value stops setCBSAccDetails from copying the rows and stops setAccDetails from resetting
      // them.
      private String accountNo;

      // Holds "singleView" or "multiView". In setCBSAccDetails, any value other than "multiView"
      // (ignoring case) takes the single-account path; a null value throws there.
      public String         accView         = "singleView";
      // When this equals 2, setAccDetails sets the DTO's account and amount lists to null after
      // copying them into the bean.
      private int           isView;
      // Value-date input. It is sent with toDate as the date filter for future-dated lists, and
      // setDateFieldValue writes it into field D4488.
      public String         valueDate;
      // Uploaded file. It is read by validateRtgsOfflineFile and getAttribute and cleared by
      // resetFileInfo.
      public FormFile       inputFile       = null;

      // Filter typed as "Cancelled" or "Not Cancelled". getFutureDatedMessagesList rewrites it in
      // place to the numeric status it sends.
      public String         status;
      // getStatusList rebuilds this on every call, so a value stored through setStatusList does
      // not survive the next read.
      public List           statusList;

      //searching
      public String         toDate;

      // Approver attributes that the outward approval methods copy onto msgDTO before sending.
      // userGrpLevel is also compared with the previous approver's level in
      // checkApprovalOfLowerLevelUsers.
      public String         userRole;
      public int            userGrpLevel;
      public int            grpMax;
      public int            brMax;
      // Branch code passed, together with the previous approver's id, to the user web service in
      // checkApprovalOfLowerLevelUsers.
      public String         ifsc;

      //Setup And Modify Variables
      public String              valueDomainSearchFieldName;
      public String              valueDomainSearchFieldValue;
      public String              valueDomainSearchQueryString;

      public String              hiddenValue;
      private String             domainValue;
      // Template search filter used by getSpecificTemplates. Both filterByName and filterValue
      // must be given, or both left blank, and '*' in the value becomes '%' before sending.
      public String              filterByName;
      public String              filterValue;

      // File name, without its directory, of the last chart image written under the web
      // application's temp folder.
      public String              imgPath;

      // generateGraph adds one per pie entry and never resets this, so repeated charts keep adding
      // to the same total.
      public int                 count           = 0;
      public String              tranType        = "";

      // Map returned as info[2] by modifyRTGSOutwardErrMessage.
      public Map<String,String>  fieldMap;

      // SimpleDateFormat-style pattern handed to InstaUtil.formatDate when a chart records its
      // print time in currentReportPrintTime.
      public String              currentReportPrintTimeFormat = "dd-MMM-yyyy HH:mmaa";
      public String              currentReportPrintTime;

      // Caller address that most server requests copy into Message.target.
      public String              clientIP;

      //Parameters for Off Line Txn
      public int                 isOffline;
      // getMsgSubTypeList rebuilds this on every call.
      public List<String>        msgSubTypeList;
      /**
     * @return the domainValue
     */
    public String getDomainValue() {
        return domainValue;
    }
    /**
     * @param domainValue the domainValue to set
     */
    public void setDomainValue(String domainValue) {
        this.domainValue = domainValue;
    }
    /**
     * @return the hiddenValue
     */
    public String getHiddenValue() {
        return hiddenValue;
    }
    /**
     * @param hiddenValue the hiddenValue to set
     */
    public void setHiddenValue(String hiddenValue) {
        this.hiddenValue = hiddenValue;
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
     * @return the valueDomainSearchQueryString
     */
    public String getValueDomainSearchQueryString() {
        return valueDomainSearchQueryString;
    }
    /**
     * @param valueDomainSearchQueryString the valueDomainSearchQueryString to set
     */
    public void setValueDomainSearchQueryString(String valueDomainSearchQueryString) {
        this.valueDomainSearchQueryString = valueDomainSearchQueryString;
    }
    /**
     * @return the valueDomainSearchFieldName
     */
    public String getValueDomainSearchFieldName() {
        return valueDomainSearchFieldName;
    }
    /**
     * @param valueDomainSearchFieldName the valueDomainSearchFieldName to set
     */
    public void setValueDomainSearchFieldName(String valueDomainSearchFieldName) {
        this.valueDomainSearchFieldName = valueDomainSearchFieldName;
    }
    /**
     * @return the valueDomainSearchFieldValue
     */
    public String getValueDomainSearchFieldValue() {
        return valueDomainSearchFieldValue;
    }
    /**
     * @param valueDomainSearchFieldValue the valueDomainSearchFieldValue to set
     */
    public void setValueDomainSearchFieldValue(String valueDomainSearchFieldValue) {
        this.valueDomainSearchFieldValue = valueDomainSearchFieldValue;
    }
    public String[] getSelectedID() {
        return selectedID;
    }
    public void setSelectedID(String[] selectedID) {
        this.selectedID = selectedID;
    }
    /**
     * @return the last
     */
    public long getLast() {
        return last;
    }



    /**
     * @param last the last to set
     */
    public void setLast(long last) {
        this.last = last;
    }



    /**
     * @return the next
     */
    public long getNext() {
        return next;
    }



    /**
     * @param next the next to set
     */
    public void setNext(long next) {
        this.next = next;
    }



    /**
     * @return the prev
     */
    public long getPrev() {
        return prev;
    }



    /**
     * @param prev the prev to set
     */
    public void setPrev(long prev) {
        this.prev = prev;
    }



    /**
     * @return the start
     */
    public long getStart() {
        return start;
    }



    /**
     * @param start the start to set
     */
    public void setStart(long start) {
        this.start = start;
    }



    /**
     * @return the recPerPage
     */
    public long getRecPerPage() {
        return recPerPage;
    }



    /**
     * @param recPerPage the recPerPage to set
     */
    public void setRecPerPage(long recPerPage) {
        this.recPerPage = recPerPage;
    }



    /**
     * @return the messageDTOs
     */
    public List getMessageDTOs() {
        // Replaces null with an empty list, so iteration through this getter never sees null.
        // Methods that read the field directly do not get this default.
        if (messageDTOs == null)
            messageDTOs = new ArrayList(0);

        return messageDTOs;
    }



    /**
     * @param messageDTOs the messageDTOs to set
     */
    public void setMessageDTOs(List messageDTOs) {
        this.messageDTOs = messageDTOs;
    }

    /**
     * @return the msgDTO
     */
    public CMsgDTO getMsgDTO() {
        // Creates an empty message on demand. The action methods read the field directly before
        // calling this, so the default helps only callers of the getter.
        if (msgDTO == null) {
            msgDTO = new CMsgDTO();
        }
        return msgDTO;
    }



    /**
     * @param msgDTO the msgDTO to set
     */
    public void setMsgDTO(CMsgDTO msgDTO) {
        this.msgDTO = msgDTO;
    }

    // Loads the message list matching the filter held in the given DTO. It stamps the session IFSC
    // id and code, and the bean's utrNo, onto that DTO, remembers its type and subtype in the
    // bean, and stores the List in the response as messageDTOs. The caller's DTO is changed in
    // place.
    public void getAllMessagesList(CMsgDTO msgDTO) throws CrudException {
        try {
            String sessionID = getSessionId();
            // The session attribute is unboxed into a long, so a missing "ifscid" raises
            // NullPointerException, which the catch below turns into CrudException. Every method
            // that reads this attribute follows the same pattern.
            long ifscId = (Long) getRequest().getSession().getAttribute("ifscid");
            String ifscCode = (String) getRequest().getSession().getAttribute("ifsccode");
            msgDTO.setIfscCode(ifscCode);
            msgDTO.setIfscId(ifscId);
            // A null utrNo leaves any UTR already in the DTO as it is. An empty string is still
            // set and sent.
            if(utrNo != null)
                msgDTO.setUtrNo(utrNo);
            setMsgType(msgDTO.getMsgType());
            setMsgSubType(msgDTO.getMsgSubType());
            // getSpecificTxn uses the same request codes, 100 and 1, to repeat this search for one
            // UTR.
            Message req = createMessage(sessionID, 100, 1, msgDTO);
            req.target = clientIP;
            Message res = handle(sessionID, true, req);
            //handle the response
            messageDTOs = (List)res.info;
        }
        catch (Throwable e) {
            logger.error("Exception while getting the Message List. " + e);
            throw new CrudException(e);
        }
    }

    /**
     * @Description - View the Message Details.
     * @Throws exception.
     */
    public void viewInwardMessages() throws CrudException {
        // Fetches the full details of the one selected inward message. It finds the selected id in
        // messageDTOs, makes that entry msgDTO, stamps the session IFSC, and replaces msgDTO with
        // the detailed DTO from the server. Anything other than exactly one selected id, or an id
        // not present in the list, ends in message key Insta_001.
        try {
            if(getSelectedID() != null && getSelectedID().length == 1) {
                //get the selected message id
                String[] selected = getSelectedID(); //selected id
                int msgId = Integer.parseInt(selected[0]);

                logger.info("Get the Message Details for the message id : " + msgId);
                Iterator iter = messageDTOs.iterator();
                while(iter.hasNext()) {
                    CMsgDTO dto = (CMsgDTO) iter.next();
                    if(dto.msgId == msgId)
                        setMsgDTO(dto);
                }
                // A miss leaves msgDTO as it was, so this comparison is what detects it. If msgDTO
                // is still null, the dereference throws NullPointerException, which also surfaces
                // as CrudException.
                if(msgDTO.msgId != msgId) throw new Exception("Insta_001");

                String sessionID = getSessionId();
                long ifscId = (Long) getRequest().getSession().getAttribute("ifscid");
                String ifscCode = (String) getRequest().getSession().getAttribute("ifsccode");
                msgDTO.setIfscCode(ifscCode);
                msgDTO.setIfscId(ifscId);
                //create request Message
                Message req = createMessage(sessionID, 100, 2, msgDTO);
                req.target = clientIP;
                Message res = handle(sessionID, true, req);
                //handle the response
                msgDTO = (CMsgDTO)res.info;

            }
            else {
                throw new Exception("Insta_001");
            }
        }
        catch (Throwable e) {
            logger.error("Exception while getting the Message Details : " + e);
            throw new CrudException(e);
        }
    }

    // Loads the selected inward message for error correction. After the detail fetch it reads
    // errorRemarks. Remarks containing "-F20" are refused with a message pointing to the Proceed
    // option. Otherwise the text after the last '-' names the single field to unlock through
    // setFieldValue(String), and multi-line text fields are then unwrapped.
    public void getModifyInwardErrMessage() throws CrudException {
        try {
            if(getSelectedID() != null && getSelectedID().length == 1) {
                //get the selected message id
                String[] selected = getSelectedID(); //selected id
                int msgId = Integer.parseInt(selected[0]);

                logger.info("Get the Message Details for the message id : " + msgId);
                Iterator iter = messageDTOs.iterator();
                while(iter.hasNext()) {
                    CMsgDTO dto = (CMsgDTO) iter.next();
                    if(dto.msgId == msgId)
                        setMsgDTO(dto);
                }
                if(msgDTO.msgId != msgId) throw new Exception("Insta_001");

                String sessionID = getSessionId();
                long ifscId = (Long) getRequest().getSession().getAttribute("ifscid");
                String ifscCode = (String) getRequest().getSession().getAttribute("ifsccode");
                msgDTO.setIfscCode(ifscCode);
                msgDTO.setIfscId(ifscId);
                //create request Message
                Message req = createMessage(sessionID, 100, 2, msgDTO);
                req.target = clientIP;
                Message res = handle(sessionID, true, req);
                //handle the response
                msgDTO = (CMsgDTO)res.info;
                //check if it is duplicate message and cannot be modify here - for UTR
                String fieldNo = "";
                if(msgDTO.errorRemarks != null && msgDTO.errorRemarks.length() > 0) {
                    // "-F20" anywhere in the remarks causes the refusal, even when other fields
                    // are mentioned as well.
                    if(msgDTO.errorRemarks.indexOf("-F20") != -1) {
                        throw new Exception("Duplicate UTR transactions are not allowed to modify here.Use Proceed Option to proceed this txn");
                    }
                    if(msgDTO.errorRemarks.indexOf("-") != -1) {
                        // lastIndexOf keeps only the final segment, so remarks "ERR-X-A4488"
                        // unlock "A4488". Remarks without any '-' leave every field's editable
                        // flag untouched.
                        fieldNo = msgDTO.errorRemarks.substring(msgDTO.errorRemarks.lastIndexOf("-") + 1,msgDTO.errorRemarks.length());
                        setFieldValue(fieldNo.trim());
                    }
                }
                // Removes CR LF pairs from editable multi-line text fields so that their values
                // are plain text. The outward save and modify paths insert the line delimiters
                // again with setTextAreaFieldValues.
                setTextAreaFieldValuesForView();

            }
            else {
                throw new Exception("Insta_001");
            }
        }
        catch (Throwable e) {
            logger.error("Exception while getting the Message Details : " + e);
            throw new CrudException(e);
        }
    }
    /**
     * @Description -To Accept the Inward Message in the Inward Queue
     * @Throws exception.
     */
    public void acceptInwardMessages() throws CrudException {
        // Accepts the inward message held in msgDTO. It stamps the logged-in user and session
        // IFSC, copies the account rows for type 298 subtype R42 when the configured bank name is
        // "BRAJ", and sends the message. The response is an Object[]: element 0 replaces
        // messageDTOs and element 1 replaces the inherited messageCount. msgDTO must already be
        // loaded, because a null value fails on setUserId.
        try {
            String sessionID = getSessionId();
            String userId = getLoggedInUserID();
            msgDTO.setUserId(userId);

            long ifscId = (Long) getRequest().getSession().getAttribute("ifscid");
            String ifscCode = (String) getRequest().getSession().getAttribute("ifsccode");
            msgDTO.setIfscCode(ifscCode);
            msgDTO.setIfscId(ifscId);

            //fetch C Account for Credit
            if(msgDTO.msgType.equalsIgnoreCase("298") && msgDTO.msgSubType.equalsIgnoreCase("R42")
                    && InstaDefaultConstants.BANKNAME.equalsIgnoreCase("BRAJ"))
                setCBSAccDetails(msgDTO);
            // getMsgDTO() returns the same object stamped above, because msgDTO is already
            // non-null at this point.
            Message req = createMessage(sessionID, 100, 4, getMsgDTO());
            req.target = clientIP;
            Message res = handle(sessionID, true, req);
            Object[] obj = (Object[]) res.info;
            messageDTOs = (List) obj[0];
            messageCount = (Map) obj[1];
        }
        catch (SecurityException se) {
            // The SecurityException becomes a CrudException with an empty message rather than a
            // wrapped cause, so the detail reaches only the log.
            logger.error("Session Expires : " + se);
            throw new CrudException("");
        }
        catch (Throwable e) {
            logger.error("Exception while Accepting the Inward Message : " + e);
            throw new CrudException(e);
        }
    }

    /**
     * @Description - To Return the Inward Message.
     * @Throws exception.
     */
    public void returnInwardMessages() throws CrudException {
        // Returns the inward message held in msgDTO. Stamping and response handling are the same
        // as in acceptInwardMessages, but there is no account step and no approver check.
        try {
            String sessionID = getSessionId();
            String userId = getLoggedInUserID();
            msgDTO.setUserId(userId);

            long ifscId = (Long) getRequest().getSession().getAttribute("ifscid");
            String ifscCode = (String) getRequest().getSession().getAttribute("ifsccode");
            msgDTO.setIfscCode(ifscCode);
            msgDTO.setIfscId(ifscId);

            Message req = createMessage(sessionID, 100, 5, getMsgDTO());
            req.target = clientIP;
            Message res = handle(sessionID, true, req);
            Object[] obj = (Object[]) res.info;
            messageDTOs = (List) obj[0];
            messageCount = (Map) obj[1];
        }
        catch (SecurityException se) {
            logger.error("Session Expires : " + se);
            throw new CrudException("");
        }
        catch (Throwable e) {
            logger.error("Exception while returning the Inward Messages : " + e);
            throw new CrudException(e);
        }
    }

    /**
     * @Description - To Approve the Inward Message in the Authorization Side.
     * @From -     Authorization Screen
     * @Throws exception.
     */
    public void approveInwardMessages() throws CrudException {
        // Authorization-side approval of an inward message. validateApprovingUser runs after the
        // user id is stamped: it refuses messages with no entryBy and refuses the user recorded in
        // entryBy.
        try {
            String sessionID = getSessionId();
            String userId = getLoggedInUserID();
            msgDTO.setUserId(userId);

            long ifscId = (Long) getRequest().getSession().getAttribute("ifscid");
            String ifscCode = (String) getRequest().getSession().getAttribute("ifsccode");
            msgDTO.setIfscCode(ifscCode);
            msgDTO.setIfscId(ifscId);

            validateApprovingUser(msgDTO);
            Message req = createMessage(sessionID, 100, 6, getMsgDTO());
            req.target = clientIP;
            Message res = handle(sessionID, true, req);
            Object[] obj = (Object[]) res.info;
            messageDTOs = (List) obj[0];
            messageCount = (Map) obj[1];
        }
        catch (SecurityException se) {
            logger.error("Session Expires : " + se);
            throw new CrudException("");
        }
        catch (Throwable e) {
            logger.error("Exception while Approving the Inward Message in Authorization : " + e);
            throw new CrudException(e);
        }
    }

    /**
     * @Description - To Reject the Inward Message in the Authorization Sid.
     * @From -     Auhtorization Screen
     * @Throws exception.
     */
    public void rejectInwardMessages() throws CrudException {
        // Authorization-side rejection. The same entryBy check as for approval applies before the
        // request is sent with codes 100 and 7.
        try {
            String sessionID = getSessionId();
            String userId = getLoggedInUserID();
            msgDTO.setUserId(userId);

            long ifscId = (Long) getRequest().getSession().getAttribute("ifscid");
            String ifscCode = (String) getRequest().getSession().getAttribute("ifsccode");
            msgDTO.setIfscCode(ifscCode);
            msgDTO.setIfscId(ifscId);

            validateApprovingUser(msgDTO);
            Message req = createMessage(sessionID, 100, 7, getMsgDTO());
            req.target = clientIP;
            Message res = handle(sessionID, true, req);
            Object[] obj = (Object[]) res.info;
            messageDTOs = (List) obj[0];
            messageCount = (Map) obj[1];
        }
        catch (SecurityException se) {
            logger.error("Session Expires : " + se);
            throw new CrudException("");
        }
        catch (Throwable e) {
            logger.error("Exception while reject the Inward Messages in Authorization : " + e);
            throw new CrudException(e);
        }
    }

    /**
     * @Description - To Approve the Return Inward Messages in the Authorization Screen.
     * @From -      Authorization Screen
     * @Throws exception.
     */
    public void approveReturnInwardMessages() throws CrudException {
        // Approves a returned inward message. The configured bank name chooses between two checks
        // that apply the same rule (entryBy must be set and must differ from the current user)
        // with different error texts. The response's third element is the UTR, stored on msgDTO.
        try {
            String sessionID = getSessionId();
            String userId = getLoggedInUserID();
            msgDTO.setUserId(userId);

            long ifscId = (Long) getRequest().getSession().getAttribute("ifscid");
            String ifscCode = (String) getRequest().getSession().getAttribute("ifsccode");
            msgDTO.setIfscCode(ifscCode);
            msgDTO.setIfscId(ifscId);

            if(InstaDefaultConstants.BANKNAME.equalsIgnoreCase("BRAJ"))
                validateApprovingUserForReturnAuthLink(msgDTO);
            else
                validateApprovingUser(msgDTO);
            Message req = createMessage(sessionID, 100, 8, getMsgDTO());
            req.target = clientIP;
            Message res = handle(sessionID, true, req);
            Object[] obj = (Object[]) res.info;
            messageDTOs = (List) obj[0];
            messageCount = (Map) obj[1];
            msgDTO.setUtrNo((String) obj[2]);
        }
        catch (SecurityException se) {
            logger.error("Session Expires : " + se);
            throw new CrudException("");
        }
        catch (Throwable e) {
            logger.error("Exception while Approve the Inward Message which are return : " + e);
            throw new CrudException(e);
        }
    }

    /**
     * @Description - To Reject the Return Inward Messages in the Authorization Screen.
     * @From -      Authorization Screen
     * @Throws exception.
     */
    public void rejectReturnInwardMessages() throws CrudException {
        // Rejects a returned inward message after the usual entryBy check, using codes 100 and 9,
        // and refreshes the list and counts.
        try {
            String sessionID = getSessionId();
            String userId = getLoggedInUserID();
            msgDTO.setUserId(userId);

            long ifscId = (Long) getRequest().getSession().getAttribute("ifscid");
            String ifscCode = (String) getRequest().getSession().getAttribute("ifsccode");
            msgDTO.setIfscCode(ifscCode);
            msgDTO.setIfscId(ifscId);

            validateApprovingUser(msgDTO);
            Message req = createMessage(sessionID, 100, 9, getMsgDTO());
            req.target = clientIP;
            Message res = handle(sessionID, true, req);
            Object[] obj = (Object[]) res.info;
            messageDTOs = (List) obj[0];
            messageCount = (Map) obj[1];
        }
        catch (SecurityException se) {
            logger.error("Session Expires : " + se);
            throw new CrudException("");
        }
        catch (Throwable e) {
            logger.error("Exception while reject the Inward Messages which are return : " + e);
            throw new CrudException(e);
        }
    }

    // Clears entry state between screens. The account list is replaced and then read once so that
    // getAccountList seeds it with one blank row. The filters become empty strings rather than
    // null, which getSpecificTemplates needs when no filter is given.
    public void resetBean() {
        selectedID = null;
        msgDTO = null;
        creditAccNumber = null;
        debitAccNumber = null;
        txnAmount = "0";
        utrNo = null;
        accView = "singleView";
        setAccountList(new ArrayList(0));
        getAccountList();
        setAccountNo("");
        filterByName = "";
        filterValue = "";
    }

    // Clears only the lookup-selection state. Paging, domainList and the shared cache are kept.
    public void resetDomainBean() {
        selectedID = null;
        valueDomain = 0;
        codeValue = null;
        selectedDesc = null;
    }

    /*
     * RTGS OUTWARD MESSAGES
     */

    public void viewRTGSOutwardMessages() throws CrudException {
        // Same selection and detail fetch as viewInwardMessages, applied to outward messages. It
        // neither locks fields nor unwraps text areas.
        try {
            if(getSelectedID() != null && getSelectedID().length == 1) {
                //get the selected message id
                String[] selected = getSelectedID(); //selected id
                int msgId = Integer.parseInt(selected[0]);

                logger.info("Get the Message Details for the message id : " + msgId);
                Iterator iter = messageDTOs.iterator();
                while(iter.hasNext()) {
                    CMsgDTO dto = (CMsgDTO) iter.next();
                    if(dto.msgId == msgId)
                        setMsgDTO(dto);
                }
                if(msgDTO.msgId != msgId) throw new Exception("Insta_001");

                String sessionID = getSessionId();
                long ifscId = (Long) getRequest().getSession().getAttribute("ifscid");
                String ifscCode = (String) getRequest().getSession().getAttribute("ifsccode");
                msgDTO.setIfscCode(ifscCode);
                msgDTO.setIfscId(ifscId);
                //create request Message
                Message req = createMessage(sessionID, 100, 2, msgDTO);
                req.target = clientIP;
                Message res = handle(sessionID, true, req);
                //handle the response
                msgDTO = (CMsgDTO)res.info;

            }
            else {
                throw new Exception("Insta_001");
            }
        }
        catch (Throwable e) {
            logger.error("Exception while getting the Message Details : " + e);
            throw new CrudException(e);
        }
    }

    // Approves an outward message, in a set order. The transaction-phase window is checked before
    // any server request. Next, the approver's level data is copied onto the DTO, the user who
    // entered the message is refused, and checkApprovalOfLowerLevelUsers demands remarks when
    // approval levels are skipped. Only then is the approval sent, with codes 101 and 1.
    public void approveRTGSOutwardMessages() throws CrudException {
        try {
            String sessionID = getSessionId();
            String userId = getLoggedInUserID();

            msgDTO.setUserId(userId);

            validateTransactionPhase(msgDTO);

            long ifscId = (Long) getRequest().getSession().getAttribute("ifscid");
            String ifscCode = (String) getRequest().getSession().getAttribute("ifsccode");
            msgDTO.setIfscCode(ifscCode);
            msgDTO.setIfscId(ifscId);
            // The server receives the approver's group level, role and both maxima together with
            // the message. Locally, only userGrpLevel is used, in the lower-level check.
            msgDTO.userLevel = userGrpLevel;
            msgDTO.userRole = userRole;
            msgDTO.grpMax = grpMax;
            msgDTO.brMax = brMax;


            validateApprovingUser(msgDTO);

            checkApprovalOfLowerLevelUsers(msgDTO);

            Message req = createMessage(sessionID, 101, 1, getMsgDTO());
            req.target = clientIP;
            Message res = handle(sessionID, true, req);
            Object[] obj = (Object[]) res.info;
            messageDTOs = (List) obj[0];
            messageCount = (Map) obj[1];
        }
        catch (SecurityException se) {
            logger.error("Session Expires : " + se);
            throw new CrudException("");
        }
        catch (Throwable e) {
            logger.error("Exception while Approving the Outward Message in Authorization : " + e);
            throw new CrudException(e);
        }
    }

    // Requires remarks when an approver skips levels. The server (codes 101 and 18) returns the
    // recorded previous approver. That id and ifsc go to the user web service's
    // getLowerLevelUsers, and its result is treated as the previous level. If userGrpLevel is not
    // exactly one higher than that level, blank remarks are refused; with no previous approver
    // nothing is checked. Example: a previous level of 2 lets level 3 approve without remarks,
    // while level 4 needs them.
    public void checkApprovalOfLowerLevelUsers(CMsgDTO msgDTO) {

        String endpoint = InstaDefaultConstants.WEBSERVICE_ENDPOINT;
        if(endpoint == null) {
            endpoint = env.getPropertyAsString("WebService_EndPoint");
        }
        // The web-service client is built before the try block, so a failure while creating it is
        // thrown directly, without the CrudException wrapping.
        UserManagement user = new UserManagementImpl(endpoint);

        try {
            String sessionID = getSessionId();
            Message req = createMessage(sessionID, 101, 18, msgDTO);
            req.target = clientIP;
            Message res = handle(sessionID, true, req);
            String passBy = (String) res.info;

            int authLevel;
            if(passBy != null && passBy.length() > 0) {
                authLevel = user.getLowerLevelUsers(passBy, ifsc);
                // skipping an approval level requires remarks
                if(userGrpLevel != (authLevel+1)) {
                    // Null, empty and whitespace-only remarks all count as missing.
                    if(msgDTO.remarks == null || msgDTO.remarks.trim().length() == 0 || msgDTO.remarks.equals(""))
                        throw new RuntimeException("Please Enter remarks for By passing Approval Level");
                }
            }
        }
        catch (Throwable e) {
            logger.error("Exception while checking approval of lower level users : " + e);
            // CrudException is thrown here although the method declares no throws clause, so it is
            // unchecked. Callers that catch Throwable wrap it in a further CrudException.
            throw new CrudException(e);
        }


    }

    // Rejects an outward message after the entryBy check only. No phase window or level check
    // applies to rejection.
    public void rejectRTGSOutwardMessages() throws CrudException {
        try {
            String sessionID = getSessionId();
            String userId = getLoggedInUserID();
            msgDTO.setUserId(userId);

            long ifscId = (Long) getRequest().getSession().getAttribute("ifscid");
            String ifscCode = (String) getRequest().getSession().getAttribute("ifsccode");
            msgDTO.setIfscCode(ifscCode);
            msgDTO.setIfscId(ifscId);

            validateApprovingUser(msgDTO);
            Message req = createMessage(sessionID, 101, 2, getMsgDTO());
            req.target = clientIP;
            Message res = handle(sessionID, true, req);
            Object[] obj = (Object[]) res.info;
            messageDTOs = (List) obj[0];
            messageCount = (Map) obj[1];
        }
        catch (SecurityException se) {
            logger.error("Session Expires : " + se);
            throw new CrudException("");
        }
        catch (Throwable e) {
            logger.error("Exception while reject the Outward Messages in Authorization : " + e);
            throw new CrudException(e);
        }
    }

    // Treasury-stage approval. It follows the same sequence as approveRTGSOutwardMessages, except
    // that validateTrApprovingUser compares the current user with passBy, the earlier approver,
    // instead of entryBy.
    public void approveRTGSOutwardTreasuryAuthMessages() throws CrudException {
        try {
            validateTransactionPhase(msgDTO);
            String sessionID = getSessionId();
            String userId = this.getLoggedInUserID();

            msgDTO.setUserId(userId);
            long    ifscId    = (Long)getRequest().getSession().getAttribute("ifscid");
            String  ifscCode  = (String)getRequest().getSession().getAttribute("ifsccode");
            msgDTO.setIfscCode(ifscCode);
            msgDTO.setIfscId(ifscId);

            msgDTO.userLevel = userGrpLevel;
            msgDTO.userRole  = userRole;
            msgDTO.grpMax    = grpMax;
            msgDTO.brMax     = brMax;

            validateTrApprovingUser(msgDTO);
            checkApprovalOfLowerLevelUsers(msgDTO);

            Message req = createMessage(sessionID, 101,
                                        3,  getMsgDTO());
            req.target = clientIP;

            Message res = handle(sessionID, true, req);

            Object[] obj  = (Object[])res.info;
            messageDTOs   = (List)obj[0];
            messageCount  = (Map)obj[1];

        }
        catch(SecurityException se) {
            logger.error("Session Expires : " + se);
            throw new CrudException("");
        }
        catch (Throwable e) {
            logger.error("Exception while Approving the Outward Message in Treasury Authorization : " + e);
            throw new CrudException(e);
        }
    }
    
    // Treasury-stage rejection. The current user must differ from passBy before codes 101 and 4
    // are sent.
    public void rejectRTGSOutwardTreasuryAuthMessages() throws CrudException {
        try {
            String sessionID = getSessionId();
            String userId = this.getLoggedInUserID();

            msgDTO.setUserId(userId);
            long    ifscId    = (Long)getRequest().getSession().getAttribute("ifscid");
            String  ifscCode  = (String)getRequest().getSession().getAttribute("ifsccode");
            msgDTO.setIfscCode(ifscCode);
            msgDTO.setIfscId(ifscId);

            validateTrApprovingUser(msgDTO);

            Message req = createMessage(sessionID, 101,
                                        4, getMsgDTO());
            req.target = clientIP;

            Message res = handle(sessionID, true, req);

            Object[]   obj  = (Object[])res.info;
            messageDTOs     = (List)obj[0];
            messageCount    = (Map)obj[1];
        }
        catch(SecurityException se) {
            logger.error("Session Expires : " + se);
            throw new CrudException("");
        }
        catch (Throwable e) {
            logger.error("Exception while reject the Outward Messages in Treasury Authorization : " + e);
            throw new CrudException(e);
        }
    }

    // Fetches the field layout for an outward message from the argument's type and subtype, stores
    // it as msgDTO, and then runs the phase check on the result. Outside the phase window, loading
    // the form therefore already fails. The argument is stamped with the user and IFSC but is not
    // the object kept.
    public void getAllFieldInfo(CMsgDTO cmsgDTO) throws CrudException {
        try {
            String sessionID = getSessionId();
            String userId = this.getLoggedInUserID();

            cmsgDTO.setUserId(userId);
            long    ifscId    = (Long)getRequest().getSession().getAttribute("ifscid");
            String  ifscCode  = (String)getRequest().getSession().getAttribute("ifsccode");
            cmsgDTO.setIfscCode(ifscCode);
            cmsgDTO.setIfscId(ifscId);
            
            Message req = createMessage(sessionID, 101,
                                        5, cmsgDTO);
            req.target = clientIP;
            
            Message res = handle(sessionID, true, req);
            
            msgDTO = (CMsgDTO) res.info;
            
            validateTransactionPhase(msgDTO);

        } catch (Throwable e) {
            logger.error("Exception while getting the Message List. " + e);
            throw new CrudException(e);
        }
    }

    // Saves a new outward message. Each step runs in a fixed order and may abort the save: phase
    // window; value date not earlier than the application date; mandatory values; server code
    // validation, which replaces msgDTO; user and IFSC stamping; address lookups; amount
    // formatting; same-address and same-bank checks; F15/F16 stamping; the 7495 length check; and
    // text wrapping. The response holds the counts first and the saved DTO second.
    public void saveOutwardMessage() throws CrudException {
        try {
            String sessionID = getSessionId();

            // The phase failure is wrapped in a new CrudException, which the outer catch wraps
            // again, so its message sits two causes deep.
            try {
                validateTransactionPhase(msgDTO);
            } catch (CrudException ce) {
                throw new CrudException(ce);
            }

            if (!validateDate()) {
                throw new Exception(
                        "Please provide Value date,greater than or Equal to Application Date");
            }

            if (checkMandatoryValuesProvided())
                throw new Exception("Please Fill All the Mandatory Fields");

            // checkCodeValidation swaps msgDTO for the server's copy, so it must run before the
            // edits below. Every later step works on the returned object.
            checkCodeValidation();

            String userId = this.getLoggedInUserID();

            msgDTO.setUserId(userId);
            long    ifscId    = (Long)getRequest().getSession().getAttribute("ifscid");
            String  ifscCode  = (String)getRequest().getSession().getAttribute("ifsccode");
            msgDTO.setIfscCode(ifscCode);
            msgDTO.setIfscId(ifscId);

            getReceiverAddress(msgDTO, false);
            getSenderAddress(msgDTO, false);

            formatAmount(msgDTO);

            // Both addresses were upper-cased by the lookups above, so equal sender and receiver
            // values raise Insta_009 regardless of how they were typed.
            if(msgDTO.senderAddress.equalsIgnoreCase(msgDTO.receiverAddress)) 
                throw new Exception("Insta_009");

            // The first four characters of each address are compared with the configured bank
            // name, and a transfer where both ends match it is refused. An address shorter than
            // four characters raises StringIndexOutOfBoundsException instead.
            if (msgDTO.senderAddress.substring(0, 4).equalsIgnoreCase(InstaDefaultConstants.BANKNAME) &&
                msgDTO.receiverAddress.substring(0, 4).equalsIgnoreCase(InstaDefaultConstants.BANKNAME)) 
                throw new Exception("Sender IFSC and Receiver IFSC Should not be of same Bank");

            setOriginatingDateTime(msgDTO);

            validate7495Fields();

            setTextAreaFieldValues();

            Message req = createMessage(sessionID, 101,
                    6, msgDTO);
            req.target = clientIP;
            Message res = handle(sessionID, true, req);

            // Unlike most actions, this response puts the counts at index 0 and the saved DTO at
            // index 1. messageDTOs is left unchanged.
            Object[] obj = (Object[]) res.info;
            messageCount = (Map) obj[0];
            msgDTO       = (CMsgDTO)obj[1];
        }
        catch(SecurityException se){
            logger.error("Session Expires : " + se);
            throw new CrudException("");
        }
        catch (Throwable e) {
            throw new CrudException(e);
        }
    }

    // Returns true when a required value is missing and false when everything needed is present,
    // so callers throw on true. A value counts as missing only when both msgFieldDefaultValue and
    // msgFieldValue are empty; if either is null, NullPointerException is raised and reported as
    // CrudException. A null field list returns false.
    public boolean checkMandatoryValuesProvided() {
        try {
            if (msgDTO.msgFieldList == null) {
                return false;
            }

            Iterator i = msgDTO.msgFieldList.iterator();

            Object obj;

            while (i.hasNext()) {
                obj = i.next();
                CMsgCompoundFieldDTO compoundDTO = null;
                CMsgFieldDTO fieldDTO = null;
                if (obj instanceof CMsgCompoundFieldDTO) {

                    compoundDTO = (CMsgCompoundFieldDTO) obj;
                    // With a selection, only the alternative whose number equals selectedField is
                    // checked, plus the compound itself when its own number is the selection.
                    // Other alternatives are ignored.
                    if (compoundDTO.selectedField != null
                            && compoundDTO.selectedField.length() > 0) {
                        if (compoundDTO.altFieldTypeList != null
                                && compoundDTO.altFieldTypeList.size() > 0) {
                            Iterator j = compoundDTO.altFieldTypeList.iterator();
                            Object object;
                            while (j.hasNext()) {
                                object = j.next();
                                if (object instanceof CMsgCompoundFieldDTO) {
                                    CMsgCompoundFieldDTO innerCompoundDTO = (CMsgCompoundFieldDTO) object;
                                    if (innerCompoundDTO.msgFieldNumber
                                            .equalsIgnoreCase(compoundDTO.selectedField)) {
                                        Iterator m = innerCompoundDTO.msgFieldDTOList
                                                .iterator();
                                        CMsgFieldDTO fieldDTO1 = null;
                                        while (m.hasNext()) {
                                            fieldDTO1 = (CMsgFieldDTO) m.next();

                                            // In this branch, an editable subfield of a mandatory
                                            // alternative is required whether or not the subfield
                                            // itself is flagged mandatory.
                                            if (innerCompoundDTO.isMandatory
                                                    && fieldDTO1.isEditable) {
                                                if (fieldDTO1.msgFieldDefaultValue
                                                        .length() == 0
                                                        && fieldDTO1.msgFieldValue
                                                                .length() == 0)
                                                    return true;
                                            }
                                        }
                                    }
                                } else {
                                    CMsgFieldDTO innerFieldDTO = (CMsgFieldDTO) object;
                                    if (innerFieldDTO.msgFieldNumber
                                            .equalsIgnoreCase(compoundDTO.selectedField)) {
                                        if (innerFieldDTO.isMandatory
                                                && innerFieldDTO.isEditable) {
                                            if (innerFieldDTO.msgFieldDefaultValue
                                                    .length() == 0
                                                    && innerFieldDTO.msgFieldValue
                                                            .length() == 0)
                                                return true;
                                        }
                                    }

                                }

                            }
                        }
                        if (compoundDTO.msgFieldNumber
                                .equalsIgnoreCase(compoundDTO.selectedField)) {
                            if (compoundDTO.msgFieldDTOList != null
                                    && compoundDTO.msgFieldDTOList.size() > 0) {
                                Iterator j = compoundDTO.msgFieldDTOList
                                        .iterator();
                                while (j.hasNext()) {
                                    fieldDTO = (CMsgFieldDTO) j.next();
                                    if (compoundDTO.isMandatory
                                            && fieldDTO.isEditable) {
                                        if (fieldDTO.msgFieldDefaultValue
                                                .length() == 0
                                                && fieldDTO.msgFieldValue
                                                        .length() == 0) {
                                            return true;
                                        }
                                    }

                                }
                            }
                        }
                    } else {
                        // Without a selection, a subfield is required only when the compound and
                        // the subfield are both mandatory and the subfield is editable.
                        if (compoundDTO.msgFieldDTOList != null
                                && compoundDTO.msgFieldDTOList.size() > 0) {
                            Iterator j = compoundDTO.msgFieldDTOList.iterator();
                            while (j.hasNext()) {
                                fieldDTO = (CMsgFieldDTO) j.next();
                                if (compoundDTO.isMandatory
                                        && fieldDTO.isEditable) {
                                    if (fieldDTO.isMandatory) {
                                        if (fieldDTO.msgFieldDefaultValue
                                                .length() == 0
                                                && fieldDTO.msgFieldValue
                                                        .length() == 0) {
                                            return true;
                                        }
                                    }
                                }

                            }
                        }
                    }
                } else {
                    // Entries that are not compounds are handled as plain fields, with the same
                    // selection rules as above.
                    fieldDTO = (CMsgFieldDTO) obj;
                    if (fieldDTO.selectedField != null
                            && fieldDTO.selectedField.length() > 0) {
                        if (fieldDTO.altFieldTypeList != null
                                && fieldDTO.altFieldTypeList.size() > 0) {
                            Iterator j = fieldDTO.altFieldTypeList.iterator();
                            Object object;
                            while (j.hasNext()) {
                                object = j.next();
                                if (object instanceof CMsgCompoundFieldDTO) {
                                    CMsgCompoundFieldDTO innerCompoundDTO = (CMsgCompoundFieldDTO) object;
                                    if (innerCompoundDTO.msgFieldNumber
                                            .equalsIgnoreCase(fieldDTO.selectedField)) {
                                        Iterator m = innerCompoundDTO.msgFieldDTOList
                                                .iterator();
                                        CMsgFieldDTO fieldDTO1 = null;
                                        while (m.hasNext()) {
                                            fieldDTO1 = (CMsgFieldDTO) m.next();

                                            if (innerCompoundDTO.isMandatory
                                                    && fieldDTO1.isEditable) {
                                                // For alternatives of a plain field, the subfield's
                                                // own mandatory flag is also required, unlike the
                                                // compound case above.
                                                if (fieldDTO1.isMandatory) {
                                                    if (fieldDTO1.msgFieldDefaultValue
                                                            .length() == 0
                                                            && fieldDTO1.msgFieldValue
                                                                    .length() == 0) {
                                                        return true;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    CMsgFieldDTO innerFieldDTO = (CMsgFieldDTO) object;
                                    if (innerFieldDTO.msgFieldNumber
                                            .equalsIgnoreCase(fieldDTO.selectedField)) {
                                        if (innerFieldDTO.isMandatory
                                                && innerFieldDTO.isEditable) {
                                            if (innerFieldDTO.msgFieldDefaultValue
                                                    .length() == 0
                                                    && innerFieldDTO.msgFieldValue
                                                            .length() == 0)
                                                return true;
                                        }
                                    }

                                }

                            }
                        }

                        if (fieldDTO.msgFieldNumber
                                .equalsIgnoreCase(fieldDTO.selectedField)) {
                            if (fieldDTO.isMandatory && fieldDTO.isEditable) {
                                if (fieldDTO.msgFieldDefaultValue.length() == 0
                                        && fieldDTO.msgFieldValue.length() == 0)
                                    return true;
                            }
                        }
                    } else {
                        // Without a selection, a plain field is required when it is both mandatory
                        // and editable.
                        if (fieldDTO.isMandatory && fieldDTO.isEditable) {
                            if (fieldDTO.msgFieldDefaultValue.length() == 0
                                    && fieldDTO.msgFieldValue.length() == 0)
                                return true;
                        }
                    }
                }

            }
            return false;
        } catch (Throwable e) {
            logger
                    .error("Exception while Checking for Mandatory fields "
                            + e);
            throw new CrudException(e);
        }
    }

    // Saves edits to an outward message with the same chain as saveOutwardMessage, minus the
    // phase-window and value-date rules. It sends codes 101 and 7 and refreshes the list and
    // counts from the response.
    public void modifyRTGSOutwardMessage() throws CrudException {
        try {
            String sessionID = getSessionId();

            if (checkMandatoryValuesProvided())
                throw new Exception("Please Fill All the Mandatory Fields");

            checkCodeValidation();

            String userId = this.getLoggedInUserID();

            msgDTO.setUserId(userId);
            long    ifscId    = (Long)getRequest().getSession().getAttribute("ifscid");
            String  ifscCode  = (String)getRequest().getSession().getAttribute("ifsccode");
            msgDTO.setIfscCode(ifscCode);
            msgDTO.setIfscId(ifscId);

            getReceiverAddress(msgDTO, false);
            getSenderAddress(msgDTO, false);

            formatAmount(msgDTO);

            if(msgDTO.senderAddress.equalsIgnoreCase(msgDTO.receiverAddress)) 
                throw new Exception("Insta_009");

            if (msgDTO.senderAddress.substring(0, 4).equalsIgnoreCase(InstaDefaultConstants.BANKNAME) &&
                msgDTO.receiverAddress.substring(0, 4).equalsIgnoreCase(InstaDefaultConstants.BANKNAME)) 
                throw new Exception("Sender IFSC and Receiver IFSC Should not be of same Bank");

            setOriginatingDateTime(msgDTO);

            validate7495Fields();

            setTextAreaFieldValues();

            Message req = createMessage(sessionID, 101,
                                        7, msgDTO);
            req.target = clientIP;
            Message res = handle(sessionID, true, req);

            Object[] obj = (Object[]) res.info;

            messageDTOs  = (List) obj[0];
            messageCount = (Map) obj[1];
        }
        catch(SecurityException se){
            logger.error("Session Expires : " + se);
            throw new CrudException("");
        }
        catch (Throwable e) {
            throw new CrudException(e);
        }
    }

    // Saves edits to an inward message. It stamps the user and IFSC and copies account rows for
    // type 298 subtype R42 when the bank name is "BRAJ". No mandatory, address or amount checks
    // run on this path.
    public void modifyRTGSInwardMessage() throws CrudException {
        try {
            String sessionID = getSessionId();

            String userId = this.getLoggedInUserID();

            msgDTO.setUserId(userId);
            long    ifscId    = (Long)getRequest().getSession().getAttribute("ifscid");
            String  ifscCode  = (String)getRequest().getSession().getAttribute("ifsccode");
            msgDTO.setIfscCode(ifscCode);
            msgDTO.setIfscId(ifscId);

            if (msgDTO.msgType.equalsIgnoreCase("298") &&
                msgDTO.msgSubType.equalsIgnoreCase("R42") &&
                InstaDefaultConstants.BANKNAME.equalsIgnoreCase("BRAJ")) {
                setCBSAccDetails(msgDTO);
            }

            Message req = createMessage(sessionID, 100,
                                        14, msgDTO);
            req.target = clientIP;
            Message res = handle(sessionID, true, req);

            Object[] obj = (Object[]) res.info;

            messageDTOs = (List) obj[0];
            messageCount = (Map) obj[1];
        }
        catch(SecurityException se){
            logger.error("Session Expires : " + se);
            throw new CrudException("");
        }
        catch (Throwable e) {
            throw new CrudException(e);
        }
    }

    // Normalizes the amount field in place. The field number comes from the server for the
    // "Amount" role. A comma is turned into a point, the value is rounded to two decimals, and the
    // result is copied into cmsgDTO.amt. Example: "1234,5" becomes "1234.50", and an empty value
    // becomes "0.00". Text that is not a number throws NumberFormatException. A missing field or
    // null value leaves everything, including amt, unchanged.
    protected void formatAmount(CMsgDTO cmsgDTO){
        logger.info("Method Start >> ");
        String amount = "";
        String fieldNo = getFieldNo(cmsgDTO, KEY_AMOUNT_FIELD);

        CMsgFieldDTO fieldDTO = WorkflowUtil.getField(cmsgDTO, fieldNo);

        if (fieldDTO == null) {
            return;
        }

        amount = fieldDTO.msgFieldValue;

        if (amount == null)
            return;

        // The point version is written back before parsing, so a failed parse still leaves it in
        // the field.
        fieldDTO.setMsgFieldValue(amount.replace(',', '.'));

        // Testing the original text for emptiness is equivalent here, because the replacement does
        // not change the length.
        if(amount.length() > 0)
            fieldDTO.msgFieldValue = formatBigDecimal(new BigDecimal(fieldDTO.msgFieldValue));
        else
            fieldDTO.msgFieldValue = "0.00";

        cmsgDTO.amt = fieldDTO.msgFieldValue;
    }


    // Validates and records the receiver address. The field value is upper-cased in place. For
    // templates, a blank value is accepted and recorded as "". Otherwise the server (codes 101 and
    // 11) returns a count in info[0], and a count of 0 raises Insta_005. A missing field returns
    // early, so receiverAddress keeps whatever value it had before.
    protected void getReceiverAddress(CMsgDTO cmsgDTO, boolean isTemplateTxn) throws Exception{
        String sessionID = getSessionId();
        logger.info("Method Start >> ");
        String fieldNo = getFieldNo(cmsgDTO, KEY_RECEIVER_ADDRESS);

        CMsgFieldDTO fieldDTO = WorkflowUtil.getField(cmsgDTO, fieldNo);
        if (fieldDTO == null) {
            return;
        }
        if (fieldDTO.msgFieldValue != null)
            fieldDTO.msgFieldValue = fieldDTO.msgFieldValue.toUpperCase();

        if (isTemplateTxn && (fieldDTO.msgFieldValue == null || fieldDTO.msgFieldValue.trim().length() == 0)) {
            cmsgDTO.receiverAddress = "";
            return;
        }

        Message req = createMessage(sessionID, 101,
                11, new Object[] { fieldDTO.msgFieldValue });

        Message res = handle(sessionID, true, req);
        Object[] obj = (Object[])res.info;
        if((Long)obj[0] == 0)
            throw new Exception("Insta_005");

        cmsgDTO.receiverAddress = fieldDTO.msgFieldValue;
    }

    // Sets F15 to the application date as yyyyMMdd and F16 to the current local time as HHmm. Only
    // top-level plain or compound entries are examined; nested subfields and alternatives are not
    // visited. The environment's application date is parsed as dd-MMM-yyyy with the default
    // locale's month names.
    protected void setOriginatingDateTime(CMsgDTO cmsgDTO)
            throws Exception {
        SimpleDateFormat appFormat = new SimpleDateFormat("dd-MMM-yyyy");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat timeFormat = new SimpleDateFormat("HHmm");
        Date appDate = appFormat.parse(((InstaAppClientEnvironment) env)
                .getAppDate());

        Iterator i = cmsgDTO.msgFieldList.iterator();

        while (i.hasNext()) {
            Object obj = i.next();
            if (obj instanceof CMsgCompoundFieldDTO) {
                CMsgCompoundFieldDTO compoundDTO = (CMsgCompoundFieldDTO) obj;
                if (compoundDTO.getMsgFieldNumber().equalsIgnoreCase("F15")) {
                    compoundDTO.setMsgFieldValue(dateFormat.format(appDate));
                } else if (compoundDTO.getMsgFieldNumber().equalsIgnoreCase(
                        "F16")) {
                    compoundDTO.setMsgFieldValue(timeFormat.format(new Date(System.currentTimeMillis())));
                }

            } else {
                CMsgFieldDTO compoundDTO = (CMsgFieldDTO) obj;
                if (compoundDTO.getMsgFieldNumber().equalsIgnoreCase("F15")) {
                    compoundDTO.setMsgFieldValue(dateFormat.format(appDate));
                } else if (compoundDTO.getMsgFieldNumber().equalsIgnoreCase(
                        "F16")) {
                    compoundDTO.setMsgFieldValue(timeFormat.format(new Date(System.currentTimeMillis())));
                }
            }
        }

    }


    // Same flow as getReceiverAddress for the sender address. An unknown sender raises Insta_004,
    // and a blank template value is recorded as "".
    protected void getSenderAddress(CMsgDTO cmsgDTO, boolean isTemplateTxn) throws Exception {
        logger.info("Method Start >> ");

        String sessionID = getSessionId();
        String fieldNo = getFieldNo(cmsgDTO, KEY_SENDER_ADDRESS);
        CMsgFieldDTO fieldDTO = WorkflowUtil.getField(cmsgDTO, fieldNo);
        if (fieldDTO == null) {
            return;
        }
        if (fieldDTO.msgFieldValue != null)
            fieldDTO.msgFieldValue = fieldDTO.msgFieldValue.toUpperCase();

        if (isTemplateTxn && (fieldDTO.msgFieldValue == null || fieldDTO.msgFieldValue.trim().length() == 0)) {
            cmsgDTO.senderAddress = "";
            return;
        }

        Message req = createMessage(sessionID, 101,
                11, new Object[] { fieldDTO.msgFieldValue });
        req.target = clientIP;
        Message res = handle(sessionID, true, req);
        Object[] obj = (Object[])res.info;
        if((Long)obj[0] == 0)
            throw new Exception("Insta_004");

        cmsgDTO.senderAddress = fieldDTO.msgFieldValue;
    }

    // Asks the server (codes 101 and 8) for the field number that carries a logical role such as
    // "Amount" in the DTO's type and subtype. Every call is a round trip, and the result goes
    // straight to WorkflowUtil.getField in the callers.
    protected String getFieldNo(CMsgDTO cmsgDTO, String fieldName) {
        logger.info("MsgDTO: " + msgDTO + "fieldName: " + fieldName);

        Object[] params = new Object[] { fieldName, cmsgDTO.msgType,
                cmsgDTO.msgSubType };

        String sessionID = getSessionId();
        Message req = createMessage(sessionID, 101,
                8, params);
        req.target = clientIP;
        Message res = handle(sessionID, true, req);
        String fieldNo = (String)res.info;

        logger.info("fieldNo: " + fieldNo);

        return fieldNo;
    }

    // Sets the list paging cursor over messageDTOs, which must not be null. Example with
    // recPerPage 10 and 25 records: start 0 gives prev -1, next 10 and last 20, while start 20
    // gives prev 10 and next and last 0 because no page follows. With 30 records, last is 20, the
    // first index of the final full page.
    public void setNavigationValues(long start) {
        long recSize = messageDTOs.size();
        this.start   = start;
        prev         = start >= recPerPage ? start-recPerPage : -1;
        if (recSize > start+recPerPage) {
           next = start+recPerPage;
           // last is the start of the final page: the remainder is stepped back when there is one,
           // otherwise a full page. A recPerPage of 0 makes the remainder throw
           // ArithmeticException.
           last = (recSize%recPerPage == 0) ? recSize -recPerPage : recSize -(recSize%recPerPage);
        }
        else {
           next = 0;
           last = 0;
        }
    }

    
 	// Same cursor arithmetic over domainList. A null list counts as empty, so next and last both
 	// become 0.
 	public void setNavigationDomainValues(long start) {

		long recSize = 0;
		if(domainList != null)
			recSize = domainList.size();

		this.start = start;
		this.prev = (start >= recPerPage) ? (start - recPerPage) : -1;

		if(recSize > (start + recPerPage)){
			this.next = start + recPerPage;
			this.last = (recSize % recPerPage) == 0 ? (recSize - recPerPage) : recSize - (recSize % recPerPage);
		}
		else{
			next = 0;
			last = 0;
		}
	}

    // Clears the selection, the working message and the paging cursor. Lists and filters stay as
    // they are.
    public void resetAll() {
    	selectedID = null;
    	msgDTO = null;
 		start = 0;
 		next = 0;
 		prev = 0;
 		last = 0;
    }

    // Loads the selected outward message for editing. It finds the entry in messageDTOs, stamps
    // the user and IFSC, and replaces msgDTO with the server's detailed copy. It then locks the
    // value date unless the mode is "OutwardError" and unwraps multi-line text fields for the
    // form.
    public void getModifyRTGSOutwardMessage() throws CrudException {
        try{           

             if(((getSelectedID() != null) && (getSelectedID().length == 1))) {

	            String[] selected = getSelectedID();
				int msgId = Integer.parseInt(selected[0]);
				logger.info("Get the Message Details for the message id : " + msgId);

				// The loop does not stop at the first hit, so if ids repeat, the last match wins.
				// An id that no listed message has ends in "Insta_001".
				for(Iterator iter = messageDTOs.iterator(); iter.hasNext();) {

					CMsgDTO dto = (CMsgDTO)iter.next();
					if(dto.msgId == msgId){
						setMsgDTO(dto); 
					}
				}                      
				if(msgDTO.msgId != msgId) throw new Exception("Insta_001");

	            String sessionID = getSessionId();

	            String userId = getLoggedInUserID();

                msgDTO.setUserId(userId);
                
                long ifscId = (Long)getRequest().getSession().getAttribute("ifscid");
                String ifscCode = (String)getRequest().getSession().getAttribute("ifsccode");
    			msgDTO.setIfscCode(ifscCode);
    			msgDTO.setIfscId(ifscId);

    		    Message originalReq = createMessage(sessionID, 100, 2, msgDTO);
    		    originalReq.target = clientIP;

    		    Message originalRes = handle(sessionID, true, originalReq);

    			msgDTO = (CMsgDTO)originalRes.info;

    			// A null mode also skips the lock, leaving D4488 editable.
    			if(getMode() != null && !(getMode().equalsIgnoreCase("OutwardError")))
    			SetDateFieldNotEditable();
    			
    			setTextAreaFieldValuesForView();
	        }
	        else {
	            throw new Exception("Insta_001");
	        }
        }catch (Throwable e) {
			   logger.error("Exception while getting the Message Details : " + e);
		       throw new CrudException(e);
		}
    }


    // Loads the selected outward error message and unlocks only the fields named in errorRemarks.
    // "-F20" is refused as a duplicate UTR. Comma-separated remarks are split, and each item's
    // text after its first '-' becomes a field number, so "E1-F15,E2-F16" unlocks F15 and F16.
    // Otherwise the text after the first '-' of the whole remark is used. Remarks with no '-'
    // change no flags.
    public void getModifyRTGSOutwardErrMessage() throws CrudException {
        try{           

             if(((getSelectedID() != null) && (getSelectedID().length == 1))) {

	            String[] selected = getSelectedID();
				int msgId = Integer.parseInt(selected[0]);
				logger.info("Get the Message Details for the message id : " + msgId);

				for(Iterator iter = messageDTOs.iterator(); iter.hasNext();) {

					CMsgDTO dto = (CMsgDTO)iter.next();
					if(dto.msgId == msgId){
						setMsgDTO(dto); 
					}
				}                      
				if(msgDTO.msgId != msgId) throw new Exception("Insta_001");

	            String sessionID = getSessionId();

	            String userId = getLoggedInUserID();

                msgDTO.setUserId(userId);
                
                long ifscId = (Long)getRequest().getSession().getAttribute("ifscid");
                String ifscCode = (String)getRequest().getSession().getAttribute("ifsccode");
    			msgDTO.setIfscCode(ifscCode);
    			msgDTO.setIfscId(ifscId);                

    		    Message originalReq = createMessage(sessionID, 100, 2, msgDTO);
    		    originalReq.target = clientIP;
    		    Message originalRes = handle(sessionID, true, originalReq);

    			msgDTO = (CMsgDTO)originalRes.info;
    			String fieldNo = "";

	        	if(msgDTO.errorRemarks != null && (msgDTO.errorRemarks.length() > 0)){
		        	if(msgDTO.errorRemarks.indexOf("-F20") != -1)
		        		throw new Exception("Duplicate UTR transactions are not allowed to modify here.Use Proceed Option to proceed this txn");
		        	
	        		List<String> errList = new ArrayList<String>();
	        		if(msgDTO.errorRemarks.indexOf(",") != -1){
		        		String[] errors = msgDTO.errorRemarks.split(",");
		        		for(int i =0; i<errors.length; i++){
		        			String err = errors[i];
		        			if(err.indexOf("-") != -1){
			        			err = err.substring((err.indexOf("-")+1), err.length());
			        			errList.add(err);
		        			}
		        		}
	        		}
	        		// An empty list means either there was no comma or no item contained '-'. The
	        		// single-field path then trims its result, whereas list items are used
	        		// untrimmed and matched case-sensitively by setFieldValue(List).
	        		if(errList.size() == 0){

			        	if(msgDTO.errorRemarks.indexOf("-") != -1){
			        		fieldNo = msgDTO.errorRemarks.substring((msgDTO.errorRemarks.indexOf("-") + 1), msgDTO.errorRemarks.length());
			        		setFieldValue(fieldNo.trim());
			        	}
	        		}
	        		else
	        			setFieldValue(errList);
	        	}
    			setTextAreaFieldValuesForView();
	        }
	        else {
	            throw new Exception("Insta_001");
	        }
        }catch (Throwable e) {
			   logger.error("Exception while getting the Message Details : " + e);
		       throw new CrudException(e);
		}
    }

	// Unlocks the one field whose number equals fieldNo, ignoring case, and locks all others at
	// every level: subfields of compounds, alternatives, and their subfields. A locked field with
	// a lookup domain gets its id set to 0, so it no longer matches a non-zero valueDomain in
	// setFieldValue() or CheckFieldValues. Fields with a null number are skipped. A top-level
	// compound's own flag is never changed.
	public void setFieldValue(String fieldNo) throws CrudException{

		try{
			if(msgDTO == null)
			return;
		
			for (Iterator i = msgDTO.msgFieldList.iterator(); i.hasNext();) {
				Object obj = i.next();
				
				if(obj instanceof CMsgCompoundFieldDTO) {
					
					CMsgCompoundFieldDTO compoundDTO = (CMsgCompoundFieldDTO)obj;
					
					if(compoundDTO.msgFieldDTOList != null && compoundDTO.msgFieldDTOList.size()>0) {
							for (Iterator j = compoundDTO.msgFieldDTOList.iterator(); j.hasNext();) {
								CMsgFieldDTO innerCompoundFieldDTO = (CMsgFieldDTO)j.next();
								
								if(innerCompoundFieldDTO.msgFieldNumber != null){
									if(innerCompoundFieldDTO.msgFieldNumber.equalsIgnoreCase(fieldNo))
									innerCompoundFieldDTO.isEditable = true;
									else{
										innerCompoundFieldDTO.isEditable = false;
										if(innerCompoundFieldDTO.msgFieldValueDomain != null)
											innerCompoundFieldDTO.msgFieldValueDomain.id = 0;
									}
								}					
							}
					}
					
					if(compoundDTO.altFieldTypeList != null && compoundDTO.altFieldTypeList.size() > 0) {
						
						for (Iterator k = compoundDTO.altFieldTypeList.iterator(); k.hasNext();) {
			        		
							Object object = k.next();
							
							if(object instanceof CMsgCompoundFieldDTO) {
								
								CMsgCompoundFieldDTO innerCompoundDTO = (CMsgCompoundFieldDTO)object;
								if(innerCompoundDTO.msgFieldNumber != null){
									if(innerCompoundDTO.msgFieldNumber.equalsIgnoreCase(fieldNo))
										innerCompoundDTO.isEditable = true;
									else{
										innerCompoundDTO.isEditable = false;
										if(innerCompoundDTO.msgFieldValueDomain != null)
											innerCompoundDTO.msgFieldValueDomain.id = 0;
									}
								}
								
								if(innerCompoundDTO.msgFieldDTOList != null && innerCompoundDTO.msgFieldDTOList.size() > 0) {
									for (Iterator m = innerCompoundDTO.msgFieldDTOList.iterator(); m.hasNext();) {
										CMsgFieldDTO innerCompoundField = (CMsgFieldDTO)m.next();
										if(innerCompoundField.msgFieldNumber != null){
											if(innerCompoundField.msgFieldNumber.equalsIgnoreCase(fieldNo))
											innerCompoundField.isEditable = true;
											else{
												innerCompoundField.isEditable = false;
												if(innerCompoundField.msgFieldValueDomain != null)
													innerCompoundField.msgFieldValueDomain.id = 0;
											}
										}					
									}
								}
							}
							else {

								CMsgFieldDTO innerField = (CMsgFieldDTO)object;
								if(innerField.msgFieldNumber != null){
									if(innerField.msgFieldNumber.equalsIgnoreCase(fieldNo))
										innerField.isEditable = true;
									else{
										innerField.isEditable = false;
										if(innerField.msgFieldValueDomain != null)
											innerField.msgFieldValueDomain.id = 0;
									}
								}
			            	}
			        	}
					}
				}
				else {
					CMsgFieldDTO fieldDTO = (CMsgFieldDTO)obj;
					if(fieldDTO.msgFieldNumber != null){
						if(fieldDTO.msgFieldNumber.equalsIgnoreCase(fieldNo))
						fieldDTO.isEditable = true;
						else{
							fieldDTO.isEditable = false;
							if(fieldDTO.msgFieldValueDomain != null)
								fieldDTO.msgFieldValueDomain.id = 0;
						}
					}
					if(fieldDTO.altFieldTypeList != null && fieldDTO.altFieldTypeList.size() > 0) {						

						for (Iterator j = fieldDTO.altFieldTypeList.iterator(); j.hasNext();) {
			        		Object object = j.next();
							if(object instanceof CMsgCompoundFieldDTO) {
								CMsgCompoundFieldDTO compoundDTO = (CMsgCompoundFieldDTO)object;
								if(compoundDTO.msgFieldNumber != null){
									if(compoundDTO.msgFieldNumber.equalsIgnoreCase(fieldNo))
										compoundDTO.isEditable = true;
									else{
										compoundDTO.isEditable = false;
										if(compoundDTO.msgFieldValueDomain != null)
											compoundDTO.msgFieldValueDomain.id = 0;
									}
								}
								if(compoundDTO.msgFieldDTOList != null && compoundDTO.msgFieldDTOList.size() > 0) {							
									for (Iterator k = compoundDTO.msgFieldDTOList.iterator(); k.hasNext();) {
										CMsgFieldDTO innerCompoundFieldDTO = (CMsgFieldDTO)k.next();
										
										if(innerCompoundFieldDTO.msgFieldNumber != null){
											if(innerCompoundFieldDTO.msgFieldNumber.equalsIgnoreCase(fieldNo))
											innerCompoundFieldDTO.isEditable = true;
											else{
												innerCompoundFieldDTO.isEditable = false;
												if(innerCompoundFieldDTO.msgFieldValueDomain != null)
													innerCompoundFieldDTO.msgFieldValueDomain.id = 0;
											}
										}
									}
								}
							}
							else{
								CMsgFieldDTO innerFieldDTO = (CMsgFieldDTO)object;
								if(innerFieldDTO.msgFieldNumber != null){
									if(innerFieldDTO.msgFieldNumber.equalsIgnoreCase(fieldNo))
									innerFieldDTO.isEditable = true;
									else{
										innerFieldDTO.isEditable = false;
										if(innerFieldDTO.msgFieldValueDomain != null)
											innerFieldDTO.msgFieldValueDomain.id = 0;
									}
								}
							}
						}
					}
				}
			}
		}catch(Throwable e){
			   logger.error("Exception while getting the Message Details : " + e);
		       throw new CrudException(e);
		}
	}


	// Same traversal as setFieldValue(String), but a field is unlocked when its number is an
	// element of fieldNos. The match uses equals, so it is case-sensitive and untrimmed.
	public void setFieldValue(List fieldNos) throws CrudException{

		try{
			if(msgDTO == null)
			return;
		
			for (Iterator i = msgDTO.msgFieldList.iterator(); i.hasNext();) {
				Object obj = i.next();
				
				if(obj instanceof CMsgCompoundFieldDTO) {
					
					CMsgCompoundFieldDTO compoundDTO = (CMsgCompoundFieldDTO)obj;
					
					if(compoundDTO.msgFieldDTOList != null && compoundDTO.msgFieldDTOList.size()>0) {
							for (Iterator j = compoundDTO.msgFieldDTOList.iterator(); j.hasNext();) {
								CMsgFieldDTO innerCompoundFieldDTO = (CMsgFieldDTO)j.next();
								
								if(innerCompoundFieldDTO.msgFieldNumber != null){
									if(fieldNos.contains(innerCompoundFieldDTO.msgFieldNumber))
									innerCompoundFieldDTO.isEditable = true;
									else{
										innerCompoundFieldDTO.isEditable = false;
										if(innerCompoundFieldDTO.msgFieldValueDomain != null)
											innerCompoundFieldDTO.msgFieldValueDomain.id = 0;
									}
								}					
							}
					}
					
					if(compoundDTO.altFieldTypeList != null && compoundDTO.altFieldTypeList.size() > 0) {
						
						for (Iterator k = compoundDTO.altFieldTypeList.iterator(); k.hasNext();) {
			        		
							Object object = k.next();
							
							if(object instanceof CMsgCompoundFieldDTO) {
								
								CMsgCompoundFieldDTO innerCompoundDTO = (CMsgCompoundFieldDTO)object;
								if(innerCompoundDTO.msgFieldNumber != null){
									if(fieldNos.contains(innerCompoundDTO.msgFieldNumber))
										innerCompoundDTO.isEditable = true;
									else{
										innerCompoundDTO.isEditable = false;
										if(innerCompoundDTO.msgFieldValueDomain != null)
											innerCompoundDTO.msgFieldValueDomain.id = 0;
									}
								}
								
								if(innerCompoundDTO.msgFieldDTOList != null && innerCompoundDTO.msgFieldDTOList.size() > 0) {
									for (Iterator m = innerCompoundDTO.msgFieldDTOList.iterator(); m.hasNext();) {
										CMsgFieldDTO innerCompoundField = (CMsgFieldDTO)m.next();
										if(innerCompoundField.msgFieldNumber != null){
											if(fieldNos.contains(innerCompoundField.msgFieldNumber))
											innerCompoundField.isEditable = true;
											else{
												innerCompoundField.isEditable = false;
												if(innerCompoundField.msgFieldValueDomain != null)
													innerCompoundField.msgFieldValueDomain.id = 0;
											}
										}					
									}
								}
							}
							else {

								CMsgFieldDTO innerField = (CMsgFieldDTO)object;
								if(innerField.msgFieldNumber != null){
									if(fieldNos.contains(innerField.msgFieldNumber))
										innerField.isEditable = true;
									else{
										innerField.isEditable = false;
										if(innerField.msgFieldValueDomain != null)
											innerField.msgFieldValueDomain.id = 0;
									}
								}
			            	}
			        	}
					}
				}
				else {
					CMsgFieldDTO fieldDTO = (CMsgFieldDTO)obj;
					if(fieldDTO.msgFieldNumber != null){
						if(fieldNos.contains(fieldDTO.msgFieldNumber))
						fieldDTO.isEditable = true;
						else{
							fieldDTO.isEditable = false;
							if(fieldDTO.msgFieldValueDomain != null)
								fieldDTO.msgFieldValueDomain.id = 0;
						}
					}
					if(fieldDTO.altFieldTypeList != null && fieldDTO.altFieldTypeList.size() > 0) {						

						for (Iterator j = fieldDTO.altFieldTypeList.iterator(); j.hasNext();) {
			        		Object object = j.next();
							if(object instanceof CMsgCompoundFieldDTO) {
								CMsgCompoundFieldDTO compoundDTO = (CMsgCompoundFieldDTO)object;
								if(compoundDTO.msgFieldNumber != null){
									if(fieldNos.contains(compoundDTO.msgFieldNumber))
										compoundDTO.isEditable = true;
									else{
										compoundDTO.isEditable = false;
										if(compoundDTO.msgFieldValueDomain != null)
											compoundDTO.msgFieldValueDomain.id = 0;
									}
								}
								if(compoundDTO.msgFieldDTOList != null && compoundDTO.msgFieldDTOList.size() > 0) {							
									for (Iterator k = compoundDTO.msgFieldDTOList.iterator(); k.hasNext();) {
										CMsgFieldDTO innerCompoundFieldDTO = (CMsgFieldDTO)k.next();
										
										if(innerCompoundFieldDTO.msgFieldNumber != null){
											if(fieldNos.contains(innerCompoundFieldDTO.msgFieldNumber))
											innerCompoundFieldDTO.isEditable = true;
											else{
												innerCompoundFieldDTO.isEditable = false;
												if(innerCompoundFieldDTO.msgFieldValueDomain != null)
													innerCompoundFieldDTO.msgFieldValueDomain.id = 0;
											}
										}
									}
								}
							}
							else{
								CMsgFieldDTO innerFieldDTO = (CMsgFieldDTO)object;
								if(innerFieldDTO.msgFieldNumber != null){
									if(fieldNos.contains(innerFieldDTO.msgFieldNumber))
									innerFieldDTO.isEditable = true;
									else{
										innerFieldDTO.isEditable = false;
										if(innerFieldDTO.msgFieldValueDomain != null)
											innerFieldDTO.msgFieldValueDomain.id = 0;
									}
								}
							}
						}
					}
				}
			}
		}catch(Throwable e){
			   logger.error("Exception while getting the Message Details : " + e);
		       throw new CrudException(e);
		}
	}
    // Detail fetch for editing an inward message. Unlike the outward version, it neither locks the
    // date nor unwraps text fields.
    public void getModifyRTGSInwardMessage() throws CrudException {
        try{           

             if(((getSelectedID() != null) && (getSelectedID().length == 1))) {

	            String[] selected = getSelectedID();
				int msgId = Integer.parseInt(selected[0]);
				logger.info("Get the Message Details for the message id : " + msgId);

				for(Iterator iter = messageDTOs.iterator(); iter.hasNext();) {

					CMsgDTO dto = (CMsgDTO)iter.next();
					if(dto.msgId == msgId){
						setMsgDTO(dto); 
					}
				}              
				if(msgDTO.msgId != msgId) throw new Exception("Insta_001");

	            String sessionID = getSessionId();

	            String userId = getLoggedInUserID();

                msgDTO.setUserId(userId);
                long ifscId = (Long)getRequest().getSession().getAttribute("ifscid");
                String ifscCode = (String)getRequest().getSession().getAttribute("ifsccode");
    			msgDTO.setIfscCode(ifscCode);
    			msgDTO.setIfscId(ifscId);

    		    Message originalReq = createMessage(sessionID, 100, 2, msgDTO);
    		    originalReq.target = clientIP;

    		    Message originalRes = handle(sessionID, true, originalReq);

    			msgDTO = (CMsgDTO)originalRes.info;
	        }
	        else {
	            throw new Exception("Insta_001");
	        }
        }catch (Throwable e) {
			   logger.error("Exception while getting the Message Details : " + e);
		       throw new CrudException(e);
		}
    }

    // Loads lookup values for valueDomain through the map held by CacheSingletonUtil. A cached
    // list is reused unless mode is "refresh" or "search". Otherwise the query is sent with each
    // ':' turned into '%', and outside "search" mode the result replaces the cache entry, so
    // filtered results never become the cached list. mode must not be null, because both paths
    // call equals on it.
    public void getDomainValuesList(String queryString) throws CrudException {

    	ConcurrentHashMap<Long, List<DomainValuesDTO>> domainMap = CacheSingletonUtil.getInstance().getDomainMap();

        try{

        	// fetch the lookup values if the domain value id is not cached or the mode is refresh or search
	        if (domainMap.containsKey(valueDomain) && !mode.equals("refresh") && !mode.equals("search")){

	        	if(domainMap.containsKey(valueDomain))
	        		domainList = domainMap.get(valueDomain);
	        }
	        else{
		        String sessionID = getSessionId();
		        String queryInput = queryString.replaceAll(":", "%");

		        Message originalReq = createMessage(sessionID, 101, 10, new Object[]{queryInput});
			    Message originalRes = handle(sessionID, true, originalReq);
	    		domainList = (List)originalRes.info;
	    		if(!mode.equals("search")){
	    			if(domainMap.containsKey(valueDomain))
				    	CacheSingletonUtil.getInstance().getDomainMap().remove(valueDomain);
	    			CacheSingletonUtil.getInstance().getDomainMap().put(valueDomain, domainList);
	    		}
	        }
        }catch (Throwable e) {
			   logger.error("Exception while getting the Message Details : " + e);
		       throw new CrudException(e);
		}
    }

	public void setDomainList(List domainList) {
		this.domainList = domainList;
	}
	
	public List getDomainList(){
		if(domainList == null)
			domainList = new ArrayList(0);
			
		return domainList;
	}

	public String getCurrentMode() {
		return currentMode;
	}

	public void setCurrentMode(String currentMode) {
		this.currentMode = currentMode;
	}




  // Writes the chosen lookup code into fields whose lookup domain id equals valueDomain.
  // msgFieldValue gets codeValue, and the display value becomes "code-description" only when the
  // description is non-blank; otherwise it keeps its earlier text. A top-level match ends the
  // search: break leaves the outer loop for a compound, and return ends the method for a plain
  // field. A match in a subfield or alternative ends only that inner list, so later top-level
  // fields can still receive the code.
  public void setFieldValue () throws CrudException
  {
    try
    {
      String codeValue = getCodeValue ();
      String codeDesc = getCodeDescription ();
      if (msgDTO != null)
      {
        Iterator i       = msgDTO.msgFieldList.iterator ();
        while(i.hasNext ())
        {
          Object obj           = i.next ();
          if(obj instanceof CMsgCompoundFieldDTO)
          {
            CMsgCompoundFieldDTO cMsgCompoundFieldDTO = (CMsgCompoundFieldDTO)obj;
            // A match here leaves the outer loop at once, so this compound's alternatives are not
            // visited.
            if(cMsgCompoundFieldDTO.msgFieldValueDomain != null && cMsgCompoundFieldDTO.msgFieldValueDomain.id == valueDomain)
            {
              cMsgCompoundFieldDTO.msgFieldValue = codeValue;

              if(codeDesc != null && codeDesc.trim ().length () > 0)
                cMsgCompoundFieldDTO.setMsgFieldDisplayValue (codeValue + "-" + codeDesc);

              break;
            }
            else
            {
              if(cMsgCompoundFieldDTO.msgFieldDTOList != null && cMsgCompoundFieldDTO.msgFieldDTOList.size () > 0)
              {
                Iterator j = cMsgCompoundFieldDTO.msgFieldDTOList.iterator ();
                while(j.hasNext ())
                {
                  CMsgFieldDTO cMsgFieldDTO           = (CMsgFieldDTO)j.next ();
                  if(cMsgFieldDTO.msgFieldValueDomain != null && cMsgFieldDTO.msgFieldValueDomain.id == valueDomain)
                  {
                    cMsgFieldDTO.msgFieldValue = codeValue;

                    if(codeDesc != null && codeDesc.trim ().length () > 0)

                      cMsgFieldDTO.setMsgFieldDisplayValue (codeValue + "-" + codeDesc);
                    break;
                  }
                }
              }
            }
            // Alternatives are scanned whether or not a subfield above matched.
            if(cMsgCompoundFieldDTO.altFieldTypeList != null && cMsgCompoundFieldDTO.altFieldTypeList.size () > 0)
            {
              Iterator j = cMsgCompoundFieldDTO.altFieldTypeList.iterator ();
              while(j.hasNext ())
              {
                Object altObj        = j.next ();
                if(altObj instanceof CMsgCompoundFieldDTO)
                {
                  CMsgCompoundFieldDTO altCompoundFieldDTO = (CMsgCompoundFieldDTO)altObj;
                  if(altCompoundFieldDTO.msgFieldValueDomain != null && altCompoundFieldDTO.msgFieldValueDomain.id == valueDomain)
                  {
                    altCompoundFieldDTO.msgFieldValue = codeValue;

                    if(codeDesc != null && codeDesc.trim ().length () > 0)
                      altCompoundFieldDTO.setMsgFieldDisplayValue (codeValue + "-" + codeDesc);

                    break;
                  }
                  else
                  {
                    if(altCompoundFieldDTO.msgFieldDTOList != null && altCompoundFieldDTO.msgFieldDTOList.size () > 0)
                    {
                      Iterator k = altCompoundFieldDTO.msgFieldDTOList.iterator ();
                      while(k.hasNext ())
                      {
                        CMsgFieldDTO altFieldDTO           = (CMsgFieldDTO)k.next ();
                        if(altFieldDTO.msgFieldValueDomain != null && altFieldDTO.msgFieldValueDomain.id == valueDomain)
                        {
                          altFieldDTO.msgFieldValue = codeValue;
                          if(codeDesc != null && codeDesc.trim ().length () > 0)
                            altFieldDTO.setMsgFieldDisplayValue (codeValue + "-" + codeDesc);

                          break;
                        }
                      }
                    }
                  }
                }
                else
                {
                  CMsgFieldDTO altFieldDTO            = (CMsgFieldDTO)altObj;
                  if(altFieldDTO.msgFieldValueDomain != null && altFieldDTO.msgFieldValueDomain.id == valueDomain)
                  {
                    altFieldDTO.msgFieldValue = codeValue;

                    if(codeDesc != null && codeDesc.trim ().length () > 0)
                      altFieldDTO.setMsgFieldDisplayValue (codeValue + "-" + codeDesc);

                    break;
                  }
                }
              }
            }
          }
          else
          {
            CMsgFieldDTO msgFieldDTO = (CMsgFieldDTO)obj;
            if(msgFieldDTO.msgFieldValueDomain != null && msgFieldDTO.msgFieldValueDomain.id == valueDomain)
            {
              msgFieldDTO.msgFieldValue = codeValue;
              if(codeDesc != null && codeDesc.trim ().length () > 0)
                msgFieldDTO.setMsgFieldDisplayValue (codeValue + "-" + codeDesc);

              // A top-level plain match ends the whole method, so its alternatives and every later
              // field are skipped.
              return;
            }
            else
            {
              if(msgFieldDTO.altFieldTypeList != null && msgFieldDTO.altFieldTypeList.size () > 0)
              {
                Iterator j = msgFieldDTO.altFieldTypeList.iterator ();
                while(j.hasNext ())
                {
                  Object altObj        = j.next ();
                  if(altObj instanceof CMsgCompoundFieldDTO)
                  {
                    CMsgCompoundFieldDTO altCompoundFieldDTO = (CMsgCompoundFieldDTO)altObj;
                    if(altCompoundFieldDTO.msgFieldValueDomain != null && altCompoundFieldDTO.msgFieldValueDomain.id == valueDomain)
                    {
                      altCompoundFieldDTO.msgFieldValue = codeValue;

                      if(codeDesc != null && codeDesc.trim ().length () > 0)
                        altCompoundFieldDTO.setMsgFieldDisplayValue (codeValue + "-" + codeDesc);

                      break;
                    }
                    else
                    {
                      if(altCompoundFieldDTO.msgFieldDTOList != null && altCompoundFieldDTO.msgFieldDTOList.size () > 0)
                      {
                        Iterator k = altCompoundFieldDTO.msgFieldDTOList.iterator ();
                        while(k.hasNext ())
                        {
                          CMsgFieldDTO altFieldDTO           = (CMsgFieldDTO)k.next ();
                          if(altFieldDTO.msgFieldValueDomain != null && altFieldDTO.msgFieldValueDomain.id == valueDomain)
                          {
                            altFieldDTO.msgFieldValue = codeValue;
                            if(codeDesc != null && codeDesc.trim ().length () > 0)
                              altFieldDTO.setMsgFieldDisplayValue (codeValue + "-" + codeDesc);

                            break;
                          }
                        }
                      }
                    }
                  }
                  else
                  {
                    CMsgFieldDTO altFieldDTO            = (CMsgFieldDTO)altObj;
                    if(altFieldDTO.msgFieldValueDomain != null && altFieldDTO.msgFieldValueDomain.id == valueDomain)
                    {
                      altFieldDTO.msgFieldValue = codeValue;
                      if(codeDesc != null && codeDesc.trim ().length () > 0)
                        altFieldDTO.setMsgFieldDisplayValue (codeValue + "-" + codeDesc);

                      break;
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    catch(Throwable e)
    {
      logger.error ("Exception while getting the Message Details : " + e);
      throw new CrudException (e);
    }
  }
  public long getValueDomain ()
  {
    return valueDomain;
  }

  public void setValueDomain (long valueDomain)
  {
    this.valueDomain = valueDomain;
  }

  public String getCodeValue ()
  {
    return codeValue;
  }

  public void setCodeValue (String codeValue)
  {
    this.codeValue = codeValue;
  }

  public String getLinkName ()
  {
    return linkName;
  }

  public void setLinkName (String linkName)
  {
    this.linkName = linkName;
  }

  // Ensures the approver is not the user who entered the message. entryBy must be set, a blank
  // userId on the DTO is filled from the login, and a case-insensitive match between the trimmed
  // entryBy and the user id raises Insta_002. The DTO is changed when its userId was blank.
  public void validateApprovingUser (CMsgDTO msgDTO) throws CrudException
  {
    if(msgDTO == null) throw new CrudException ("Message is Empty.");

    if(msgDTO.entryBy == null || msgDTO.entryBy.trim ().equalsIgnoreCase (""))

      throw new CrudException ("Message is not yet Accepted");
    if(msgDTO.getUserId () == null || msgDTO.getUserId ().trim ().equalsIgnoreCase (""))
    {
      String userID = getLoggedInUserID ();
      if(userID == null || userID.trim ().equalsIgnoreCase (""))
        throw new CrudException ("Unable to get Login UserID.");

      msgDTO.setUserId (userID);
    }
    // Only entryBy is trimmed here; the user id is compared as it is.
    if(msgDTO.entryBy.trim ().equalsIgnoreCase (msgDTO.getUserId ()))
      throw new CrudException ("Insta_002");
  }
  public String getTransferType ()
  {
    return transferType;
  }

  public void setTransferType (String transferType)
  {
    this.transferType = transferType;
  }

  public String getTarget ()
  {
    return target;
  }

  public void setTarget (String target)
  {
    this.target = target;
  }

  // Fills OATR defaults from configuration. "CreditTransfer" credits RBI_SETTLEMENT_ACC_NUMBER and
  // debits RBI_DAD_AC_NUMBER, and "DebitTransfer" does the reverse. Any other value keeps the
  // current account fields. The receiver and sender IFSC are set from constants in every case. A
  // null transferType throws NullPointerException, which is rethrown wrapped in an Exception.
  public void getOATRRelatedInfo () throws Exception
  {
    try
    {
      if(transferType.equals ("CreditTransfer"))
      {
        creditAccNumber   = InstaDefaultConstants.RBI_SETTLEMENT_ACC_NUMBER;
        debitAccNumber    = InstaDefaultConstants.RBI_DAD_AC_NUMBER;
      }
      else if(transferType.equals ("DebitTransfer"))
      {
        creditAccNumber   = InstaDefaultConstants.RBI_DAD_AC_NUMBER;
        debitAccNumber    = InstaDefaultConstants.RBI_SETTLEMENT_ACC_NUMBER;
      }
      receiverIFSC        = InstaDefaultConstants.RBI_OATR_RECEIVER_IFSC;
      senderIFSC          = InstaDefaultConstants.COIFSCCode;
    }
    catch(Exception e)
    {
      logger.error ("Exception while getting Settlement AccountNumber, DAD AccountNumber" +
                    " from properties file :"+e);
      throw new Exception (e);
    }
  }
  public String getCreditAccNumber ()
  {
    return creditAccNumber;
  }

  public void setCreditAccNumber (String creditAccNumber)
  {
    this.creditAccNumber = creditAccNumber;
  }

  public String getDebitAccNumber ()
  {
    return debitAccNumber;
  }

  public void setDebitAccNumber (String debitAccNumber)
  {
    this.debitAccNumber = debitAccNumber;
  }

  public String getTxnAmount ()
  {
    return txnAmount;
  }

  public void setTxnAmount (String txnAmount)
  {
    this.txnAmount = txnAmount;
  }

  // Checks the OATR amount text and throws CrudException at the first rule it breaks. The text
  // must not be null, empty or exactly "0.00". It may contain at most one point, at most 16
  // characters before the point (or in total when there is no point), and at most two decimals,
  // and its value must be above zero. Example: "12.345" fails on decimals, while "0.0" passes the
  // text rules but fails the zero rule. Non-numeric text such as "1a" throws NumberFormatException
  // from the first BigDecimal, outside the try below.
  public void validateTxnAmount ()
    throws CrudException
  {
    String amount = txnAmount;

    if(amount == null)
      throw new CrudException ("Please Enter valid Txn Amount.");

    if(amount.length () == 0)
      throw new CrudException ("Please Enter valid Txn Amount.");

    // Only the exact text "0.00" is caught here; "0" and "0.0" reach the value check further down.
    if(amount.equals ("0.00"))
      throw new CrudException ("Please Enter valid Txn Amount.");

    if(amount.indexOf ('.') != -1)
    {
      int    index       = amount.indexOf ('.');
      String amountValid = amount.substring (0, index);
      String afterIndex  = amount.substring (index + 1, amount.length ());
      // A second point after the first, as in "1.2.3", is refused.
      if(afterIndex.indexOf ('.') != -1)

        // Amount is not Valid.

        throw new CrudException ("Enter Valid Txn Amount" + "(16 digits and 2 decimal points)");
      if(amountValid.length () > 16)

        // Amount is not Valid.

        throw new CrudException ("Enter Valid Txn Amount" + "(16 digits and 2 decimal points)");

      if(afterIndex.length () >= 3)

        // Amount is not Valid.

        throw new CrudException ("Enter Valid Txn Amount" + "(16 digits and 2 decimal points)");
    }
    else
    {
      if(amount.length () > 16)

        // Amount is not Valid.

        throw new CrudException ("Enter Valid Txn Amount" + "(16 digits and 2 decimal points)");
    }
    BigDecimal val1 = new BigDecimal (txnAmount);
    // compareTo < 1 means less than or equal to zero, so zero also gets the negative-amount
    // message.
    if(val1.compareTo (BigDecimal.ZERO) < 1)
      // In the Case of Negative values.

      throw new CrudException ("You Cannot provide Negative Txn Amount." + "Please provide Txn Amount correctly.");
    try
    {
      amount = formatBigDecimal (new BigDecimal (txnAmount));
    }
    catch(Exception e)
    {
      throw new CrudException ("Please Enter valid Txn Amount.");
    }
  }
  public String getReceiverIFSC ()
  {
    return receiverIFSC;
  }

  public void setReceiverIFSC (String receiverIFSC)
  {
    this.receiverIFSC = receiverIFSC;
  }

  // Copies the OATR inputs into msgDTO. The receiver and sender IFSC go into the fields the server
  // maps to those roles, the formatted amount goes into the amount field, and the account numbers
  // go into field 6116. Each of the first three steps looks up its own field number, so this makes
  // three server calls.
  public void setMessageFields ()
  {
    // Setting Receiver Address in the Message.

    setReceiverAddress ();

    // Setting Sender Address in the Message.

    setSenderAddress ();

    // Setting OATR Txn Amount.

    setOATRTxnAmount ();

    // Setting Account Number for OATR Txns.

    setAccountNumber ();
  }
  protected void setReceiverAddress ()
  {
    String fieldNo = getFieldNo (msgDTO, KEY_RECEIVER_ADDRESS);
    CMsgFieldDTO cMsgFieldDTO = WorkflowUtil.getField (msgDTO, fieldNo);

    if(cMsgFieldDTO == null) return;

    cMsgFieldDTO.msgFieldValue = receiverIFSC;
  }
  protected void setSenderAddress ()
  {
    String fieldNo = getFieldNo (msgDTO, KEY_SENDER_ADDRESS);
    CMsgFieldDTO cMsgFieldDTO = WorkflowUtil.getField (msgDTO, fieldNo);

    if(cMsgFieldDTO == null) return;

    cMsgFieldDTO.msgFieldValue = senderIFSC;
  }
  // txnAmount is formatted to two decimals, so it should already have passed validateTxnAmount; a
  // null or non-numeric value throws here.
  protected void setOATRTxnAmount ()
  {
    String fieldNo = getFieldNo (msgDTO, KEY_AMOUNT_FIELD);
    CMsgFieldDTO cMsgFieldDTO = WorkflowUtil.getField (msgDTO, fieldNo);

    if(cMsgFieldDTO == null) return;

    String formattedAmount = formatBigDecimal (new BigDecimal (txnAmount));
    cMsgFieldDTO.msgFieldValue = formattedAmount;
  }
  // Writes the credit and debit account numbers into top-level fields numbered "6116", telling
  // them apart by the names "Credit Account" and "Debit Account". Every top-level entry is cast to
  // CMsgFieldDTO, so the list must contain no top-level compound fields.
  protected void setAccountNumber ()
  {
    Iterator i = msgDTO.msgFieldList.iterator ();
    while(i.hasNext ())
    {
      CMsgFieldDTO cMsgFieldDTO = (CMsgFieldDTO)i.next ();
      if(cMsgFieldDTO.msgFieldNumber.equals ("6116"))

      {
        if(cMsgFieldDTO.msgFieldName.equals ("Credit Account"))
          cMsgFieldDTO.msgFieldValue = creditAccNumber;

        else if(cMsgFieldDTO.msgFieldName.equals ("Debit Account"))
          cMsgFieldDTO.msgFieldValue = debitAccNumber;
      }
    }
  }
  public String getSenderIFSC ()
  {
    return senderIFSC;
  }

  public void setSenderIFSC (String senderIFSC)
  {
    this.senderIFSC = senderIFSC;
  }
  // Saves an OATR outward message. It runs the mandatory check, server code validation, address
  // lookups, amount formatting, a strictly positive amount check, F15/F16 stamping, the 7495 check
  // and text wrapping. Unlike saveOutwardMessage, it does not check the phase window, value date
  // or same-bank rule, and it does not stamp the session IFSC on the DTO. The response holds the
  // counts first and the saved DTO second.
  public void saveOATROutwardMessage () 
    throws CrudException
  {
    try
    {
      // Get session ID.
      String sessionID              = getSessionId ();

      // Validate Mandatory Values and Raise Error

      if(checkMandatoryValuesProvided ()) throw new Exception ("Please Fill All the Mandatory Fields");

      // To validate the Codes forcely...........

      checkCodeValidation ();

      String userId = getLoggedInUserID ();

      msgDTO.setUserId (userId);

      // Setting Receiver Address in the Message.

      getReceiverAddress (msgDTO, false);

      // Setting Sender Address in the Messgae.

      getSenderAddress (msgDTO, false);

      // Format Amount

      formatAmount (msgDTO);

      // amt was set by formatAmount. If no amount field was found, it keeps its previous value.
      BigDecimal val1 = new BigDecimal (msgDTO.amt);
      if(val1.compareTo (BigDecimal.ZERO) < 1)
        // In the Case of Negative values.

        throw new CrudException ("You Cannot provide Negative Txn Amount." + "Please provide Txn Amount correctly.");
      //Setting Origination Date and Time.

      setOriginatingDateTime (msgDTO);

      // Validating Fields in 7495 Message Type.....

      validate7495Fields ();

      // Set Text Area Field Values.

      setTextAreaFieldValues ();

      Message req                   =
        createMessage (sessionID,
                       101,
                       6,
                       msgDTO);
      Message res                   = handle (sessionID,
                                              true,
                                              req);
      Object  obj[]                 = (Object[])res.info;
      messageCount        = (Map)obj[0];
      msgDTO = (CMsgDTO)obj[1];
    }
    catch(SecurityException se)
    {
      logger.error ("Session Expires : " + se);
      throw new CrudException ("");
    }
    catch(Throwable e)
    {
      logger.error ("Exception while Inserting the Message " + e);
      throw new CrudException (e);
    }
  }
  // Sends msgDTO with codes 100 and 12 after the usual user and IFSC stamping, with no approver
  // check, and refreshes the list and counts.
  public void returnCBSCompletedInwardMessages () 
    throws CrudException
  {
    try
    {
      String sessionID              = getSessionId ();
      String userId = getLoggedInUserID ();
      msgDTO.setUserId (userId);
      long    ifscId        = (Long)getRequest ().getSession ().getAttribute ("ifscid");
      String  ifscCode      = (String)getRequest ().getSession ().getAttribute ("ifsccode");
      msgDTO.setIfscCode (ifscCode);
      msgDTO.setIfscId (ifscId);
      Message req                   =
        createMessage (sessionID,
                       100,
                       12,
                       getMsgDTO ());
      req.target          = clientIP;
      Message res                   = handle (sessionID, true, req);
      Object  obj[]                 = (Object[])res.info;
      messageDTOs = (List)obj[0];
      messageCount        = (Map)obj[1];
    }
    catch(SecurityException se)
    {
      logger.error ("Session Expires : " + se);
      throw new CrudException ("");
    }
    catch(Throwable e)
    {
      logger.error ("Exception while returning the Inward Messages : " + e);
      throw new CrudException (e);
    }
  }
  /**
   * Rounds to cents and puts a point before the last two digits, e.g. 12.5 gives 1250 and then
   * "12.50". The cents are padded to three digits first, so 0.5 gives "0.50" and 0.05 "0.05".
   */
  public String formatDouble (double value)
  {
    double valueHundred = roundDouble (value) * 100;
        // Rounding again absorbs binary error from the multiplication, which the cast to long
        // would otherwise truncate; a product just below 746 would give 745.
        String cost = String.format ("%03d", (long)roundDouble (valueHundred));
        if(cost.equals ("0"))
          cost = "0.00";
        else
          cost = cost.substring (0, cost.length () - 2) + "." +
                 cost.substring (cost.length () - 2);
    return cost;
  }
  // Formats with pattern "0.00" in the default locale: no grouping, exactly two decimals,
  // half-even rounding. Examples: 1234.5 gives "1234.50", 2.345 gives "2.34" and 2.355 gives
  // "2.36". In a locale whose decimal separator is a comma, the result contains a comma.
  public String formatBigDecimal (BigDecimal value)
  {
    DecimalFormat format = new DecimalFormat ("0.00");
    format.setMaximumFractionDigits (2);
    return format.format (value);
  }
  // Rounds to two decimals by applying Math.round to the value times 100 and dividing back.
  // Example: 1.236 becomes 123.6, rounds to 124 and comes back as 1.24.
  public double roundDouble (double value)
  {
    int decimalPlace = 2;
    double power_of_ten = 1;
    while (decimalPlace-- > 0) power_of_ten *= 10.0;
    return Math.round (value * power_of_ten) / power_of_ten;
  }
  // Finds a field by number, ignoring case, among top-level plain fields and the subfields of
  // top-level compounds. Alternatives and the compounds' own numbers are not searched. Returns
  // null when msgDTO or its list is missing or empty, or when nothing matches.
  public Object validateMsgFields (String fieldNo)
  {
    if(msgDTO == null || msgDTO.msgFieldList == null || msgDTO.msgFieldList.size () <= 0)
      return null;
    Iterator i = msgDTO.msgFieldList.iterator ();
    while(i.hasNext ())
    {
      Object obj = i.next ();
      if(obj instanceof CMsgCompoundFieldDTO)
      {
        CMsgCompoundFieldDTO cMsgCompoundFieldDTO = (CMsgCompoundFieldDTO)obj;
        if(cMsgCompoundFieldDTO.msgFieldDTOList != null && cMsgCompoundFieldDTO.msgFieldDTOList.size () > 0)
        {
          Iterator j = cMsgCompoundFieldDTO.msgFieldDTOList.iterator ();
          while(j.hasNext ())
          {
            CMsgFieldDTO cMsgFieldDTO           = (CMsgFieldDTO)j.next ();
            if(cMsgFieldDTO.msgFieldNumber.equalsIgnoreCase (fieldNo)) return cMsgFieldDTO;
          }
        }
      }
      else
      {
        CMsgFieldDTO msgFieldDTO = (CMsgFieldDTO)obj;
        if(msgFieldDTO.msgFieldNumber.equalsIgnoreCase (fieldNo)) return msgFieldDTO;
      }
    }
    return null;
  }

//  Validating Amount Field in the Message.

  public void validateAmount (CMsgDTO msgDTO)
  {
    // Applies the amount format rules to field "A4488" of the bean's msgDTO; the parameter is only
    // logged. A broken rule throws a RuntimeException carrying the Insta_007 text, which the
    // ResourceException handlers do not catch. Only a failed resource lookup is swallowed, and
    // checking then continues. The integer part may have at most the format length minus 3
    // characters, and there may be at most two decimals.
    Object amountField = validateMsgFields ("A4488");
    logger.info ("Msg Param : " + msgDTO);
    if(amountField != null)
    {
      CMsgFieldDTO dto = (CMsgFieldDTO)amountField;
      String amount = dto.msgFieldValue;
//      Validate for Null Value Later...........
      if(amount.length () > 0)
      {
        if(amount.indexOf ('.') != -1)
        {
          int    index       = amount.indexOf ('.');
          String amountValid = amount.substring (0, index);
          logger.info ("Amount Valid : " + amountValid);
          String afterIndex  = amount.substring (index + 1, amount.length ());
          if(afterIndex.indexOf ('.') != -1)

        // Amount is not Valid.

          {
            try
            {
              errorMessage      = getMessageFactory ().getMessage ("Insta_007").getShortDescription ();
              throw new RuntimeException (errorMessage);
            }
            catch(ResourceException e)
            {
              logger.error ("Exception While Validating Amount Field");
            }
          }
          // Example: a format length of 18 allows at most 15 characters before the point. The
          // branch without a point applies the same limit to the whole text.
          if(amount.substring (0, index).length () > dto.msgFieldFormatDTO.fieldFormatVO.length - 3)
        // Amount is not Valid.

          {
            try
            {
              errorMessage      = getMessageFactory ().getMessage ("Insta_007").getShortDescription ();
              throw new RuntimeException (errorMessage);
            }
            catch(ResourceException e)
            {
              logger.error ("Exception While Validating Amount Field");
            }
          }
          String deci           = amount.substring (amount.indexOf ('.') + 1, amount.length ());
          if(deci.length () >= 3)
        // Amount is not Valid.

          {
            try
            {
              errorMessage      = getMessageFactory ().getMessage ("Insta_007").getShortDescription ();
              throw new RuntimeException (errorMessage);
            }

            catch(ResourceException e)
            {
              logger.error ("Exception While Validating Amount Field");
            }
          }
        }
        else
        {
          if(amount.length () > dto.msgFieldFormatDTO.fieldFormatVO.length - 3)
        // Amount is not Valid.

          {
            try
            {
              errorMessage      = getMessageFactory ().getMessage ("Insta_007").getShortDescription ();
              throw new RuntimeException (errorMessage);
            }
            catch(ResourceException e)
            {
              logger.error ("Exception While Validating Amount Field");
            }
          }
        }
      }
    }
  }

    // Struts validation hook. It first checks the amount field "A4488", then the length and code
    // rules of each top-level field, and it returns as soon as one check fails, so later fields
    // are not examined. A message without an amount field goes straight to the field checks. Each
    // error message is stored in the inherited errorMessage before it is added.
    public ActionErrors validate(ActionMapping mapping,HttpServletRequest request) {
        ActionErrors  errors    = new ActionErrors();
	//R41 Minimum validation check 
	BigDecimal cprMinimumTxnAmount = new BigDecimal( InstaDefaultConstants.R41_OUTWARD_MINIMUM_AMOUNT );
		  
	BigDecimal convertedAmount = BigDecimal.ZERO;
	Object amountFieldObj = validateMsgFields("A4488");
	if(amountFieldObj != null){
	     	CMsgFieldDTO fieldDTO = (CMsgFieldDTO)amountFieldObj;	

		String amount = fieldDTO.msgFieldValue;
		
		// A null amount is reported once and ends the checks, as an empty one does.
		if(amount == null) {			
			try {
				errorMessage = getMessageFactory().getMessage("Insta_006", "amount").getShortDescription();
			} catch (ResourceException exc) {
				logger.error("Exception While Validating Amount Field");				
			}
			errors.add("amount",new ActionError(ERROR_MESSAGE_KEY,errorMessage));
			return errors;
		} else if(amount.length() == 0) {
			try {
				errorMessage = getMessageFactory().getMessage("Insta_006", "amount").getShortDescription();
			} catch (ResourceException exc) {
				logger.error("Exception While Validating Amount Field");				
			}	       
			errors.add("amount",new ActionError(ERROR_MESSAGE_KEY,errorMessage));
			return errors;
		} else {
			try {
			if(amount.indexOf('.') != -1) {
				int index = amount.indexOf('.');
				String amountValid = amount.substring(0, index);
				String afterIndex =  amount.substring(index + 1 ,amount.length());
				if(afterIndex.indexOf('.')!=-1) {
					try {
						errorMessage = getMessageFactory().getMessage("Insta_007").getShortDescription();
					} catch (ResourceException exc) {
						logger.error("Exception While Validating Amount Field");				
					}		
					errors.add("amount",new ActionError(ERROR_MESSAGE_KEY,errorMessage));
					return errors;
				}
                       		// For an amount with a point, only the integer part is compared with
                       		// the R41 minimum. For example, "99.99" against a minimum of 100
                       		// compares 99 and is refused. An empty integer part, as in ".5",
                       		// counts as 0.
                       		convertedAmount = BigDecimal.ZERO;
	                       	if(amountValid.length() >0) {
        	                       convertedAmount= new BigDecimal(amountValid);
                	       	}
				// For type 298 subtype R41, the configured minimum replaces the at-least-1 rule
				// below. For other messages, an amount with a point that is under 1, such as
				// "0.50", is refused with Insta_008.
				if(msgDTO.msgSubType.equalsIgnoreCase("R41") && msgDTO.msgType.equalsIgnoreCase("298") ) {
					if(convertedAmount.compareTo(cprMinimumTxnAmount )< 0 ) {
							//Send Error Message
						try {
							errorMessage= "You cannot Perform Transaction with Txn Amount Less Than Rs."+FormatAmount.formatINRAmount(cprMinimumTxnAmount);
						} catch (ResourceException exc) {
							logger.error("Exception While Validating Amount Field");				
                                        	}
						 // This error is registered under the minimum-amount constant as its
						 // property name rather than under "amount".
						 errors.add(InstaDefaultConstants.R41_OUTWARD_MINIMUM_AMOUNT, new ActionError(ERROR_MESSAGE_KEY,errorMessage));
						 return errors;
					} 
				}
				else if((new BigDecimal(amount)).compareTo(BigDecimal.ONE) < 0) {
					try {
						errorMessage = getMessageFactory().getMessage("Insta_008").getShortDescription();
					} catch (ResourceException exc) {
						logger.error("Exception While Validating Amount Field");				
					}		
					errors.add("amount",new ActionError(ERROR_MESSAGE_KEY,errorMessage));
					return errors;
                               	}
				// The integer part may hold at most the field's format length minus 3 characters.
				// For example, a format length of 15 allows 12 digits before the dot. The undotted
				// branch, the else of the enclosing dot check above, uses the same limit.
				if(amount.substring(0, index).length() > fieldDTO.msgFieldFormatDTO.fieldFormatVO.length-3) {
					try {
						errorMessage = getMessageFactory().getMessage("Insta_007").getShortDescription();
					} catch (ResourceException exc) {
						logger.error("Exception While Validating Amount Field");				
					}		
					errors.add("amount",new ActionError(ERROR_MESSAGE_KEY,errorMessage));
					return errors;
				} else {
					String deci = amount.substring(amount.indexOf('.')+1, amount.length());
					if(deci.length() >= 3) {
						try {
							errorMessage = getMessageFactory().getMessage("Insta_007").getShortDescription();
						} catch (ResourceException exc) {
							logger.error("Exception While Validating Amount Field");				
						}	
						errors.add("amount",new ActionError(ERROR_MESSAGE_KEY,errorMessage));
						return errors;
					}
				}
			} else {
				if(amount.length()>fieldDTO.msgFieldFormatDTO.fieldFormatVO.length-3) {
					try {
						errorMessage = getMessageFactory().getMessage("Insta_007").getShortDescription();
					} catch (ResourceException exc) {
						logger.error("Exception While Validating Amount Field");				
					}	
					errors.add("amount",new ActionError(ERROR_MESSAGE_KEY,errorMessage));
					return errors;
				} else {
					// Amounts without a point outside R41 need only be above zero, so "0" is
					// refused and "1" passes; amounts with a point must reach 1.
					convertedAmount = new BigDecimal(amount);
                               		if(msgDTO.msgSubType.equalsIgnoreCase("R41") && msgDTO.msgType.equalsIgnoreCase("298") ) {
						if(convertedAmount.compareTo(cprMinimumTxnAmount )< 0 ) {
							 //Send Error Message
							 try {
					      			errorMessage= "You cannot Perform Transaction with Txn Amount Less Than Rs."+FormatAmount.formatINRAmount(cprMinimumTxnAmount);
							} catch (ResourceException exc) {
								logger.error("Exception While Validating Amount Field");				
							}
							errors.add(InstaDefaultConstants.R41_OUTWARD_MINIMUM_AMOUNT, new ActionError(ERROR_MESSAGE_KEY,errorMessage));
							return errors;
						}
					} 
					else if(convertedAmount.compareTo(BigDecimal.ZERO) <=0){
						try {
							errorMessage = getMessageFactory().getMessage("Insta_008").getShortDescription();
						} catch (ResourceException exc) {
							logger.error("Exception While Validating Amount Field");				
						}	
						errors.add("amount",new ActionError(ERROR_MESSAGE_KEY,errorMessage));
						return errors;
					}
				}
			}
			} catch (NumberFormatException nfe) {
				// Text that is not a number, such as "12a4", gets the amount format message.
				try {
					errorMessage = getMessageFactory().getMessage("Insta_007").getShortDescription();
				} catch (ResourceException exc) {
					logger.error("Exception While Validating Amount Field");
				}
				errors.add("amount",new ActionError(ERROR_MESSAGE_KEY,errorMessage));
				return errors;
			}
		}
	}
	// Entries that are not compound fields are cast as plain fields in this loop's else branch.
	if(msgDTO.msgFieldList != null) {
		// Second phase: the entered text of each top-level field is checked against its format's
		// minLength, length and lineCount, and compounds are checked for a missing code. Only
		// editable fields with a non-empty value are measured.
		for(Iterator fieldNameItr=msgDTO.msgFieldList.iterator(); fieldNameItr.hasNext();) {
			Object fields = fieldNameItr.next();
			if(fields instanceof CMsgCompoundFieldDTO) {
				CMsgCompoundFieldDTO field = (CMsgCompoundFieldDTO)fields;
				String selectedField = ""; 
				// With a selection, the alternative whose number equals selectedField is checked,
				// together with the field itself when its own number is the selection. Other
				// alternatives are ignored.
				if (field.selectedField != null && field.selectedField.length()>0) {
					selectedField = field.selectedField;
					if(selectedField != null && selectedField.length() >0) {
						if(field.altFieldTypeList != null && field.altFieldTypeList.size() >0) {
               						for(Iterator altfieldItr=field.altFieldTypeList.iterator(); altfieldItr.hasNext();) {
								Object altfields = altfieldItr.next();
								if(altfields instanceof  CMsgCompoundFieldDTO) {
									CMsgCompoundFieldDTO altfield = (CMsgCompoundFieldDTO)altfields;	
									if(altfield.msgFieldNumber.equalsIgnoreCase(selectedField)) {
										boolean isCodeProvided = false;
										int codeFieldCount = 0;
										int nonCodeFieldCount = 0;
										for(Iterator compoundFieldItr=altfield.msgFieldDTOList.iterator(); compoundFieldItr.hasNext();) {
											CMsgFieldDTO subField = (CMsgFieldDTO) compoundFieldItr.next();
											// The alternative compound's own editable flag decides
											// whether any of its subfields are measured.
											if(altfield.isEditable) {
												if(subField.msgFieldValue != null && subField.msgFieldValue.length() > 0) {
													int length = subField.msgFieldFormatDTO.fieldFormatVO.length;
													int linecount = subField.msgFieldFormatDTO.fieldFormatVO.lineCount;
													int minLength = subField.msgFieldFormatDTO.fieldFormatVO.minLength;
													String displayType = subField.msgFieldFormatDTO.fieldFormatVO.displayType;
													if("TextField".equalsIgnoreCase(displayType)) {											
														// The bound is lineCount × length characters; for
														// example, lineCount 4 with length 37 allows 148.
														// The message, however, quotes length − 2 characters
														// per line. Other display types use the same bound,
														// with a message that names only length.
														if(subField.msgFieldValue.length() > (linecount * length) || subField.msgFieldValue.length()<minLength) {						
															try{
																errorMessage = altfield.msgFieldName+" ( "+altfield.msgFieldNumber+" ) "+" Should Have Minimum Of "+minLength+" Characters And maximum Length of "+ linecount+" Lines of "+(length-2)+" Characters." ;
															} catch (ResourceException exc) {
																logger.error("Exception While Validating All Fields");				
															}						
															// The error is filed under the offending value text
															// as its property name.
															errors.add(subField.msgFieldValue,new ActionError(ERROR_MESSAGE_KEY,errorMessage));
															return errors;
														}
					                                                                        } else {		
														if(subField.msgFieldValue.length() > (linecount * length) || subField.msgFieldValue.length()<minLength) {						
															try{
																errorMessage = altfield.msgFieldName+" ( "+altfield.msgFieldNumber+" ) "+" Should Have Minimum Of "+minLength+" Characters And maximum Length of "+ length+" Characters." ;
															} catch (ResourceException exc) {
																logger.error("Exception While Validating All Fields");				
															}						
															errors.add(subField.msgFieldValue,new ActionError(ERROR_MESSAGE_KEY,errorMessage));
															return errors;
														}		
													}
													// Filled subfields are counted as coded when their
													// lookup domain id is above 0, and as plain
													// otherwise.
													if(subField.msgFieldValueDomain != null
														&& subField.msgFieldValueDomain.id > 0){
														codeFieldCount++;
													} else {
														nonCodeFieldCount++;	
													}
				
												}					
											}
										}
										if(codeFieldCount > 0){
											isCodeProvided = true;
										}									
										// A code is demanded when at least one plain subfield is
										// filled, no coded subfield is filled, and not every
										// subfield is a filled plain one. Example: with three
										// subfields and only one plain value filled, "Please Fill
										// the Code" is reported; all three filled plain, or any
										// coded one filled, passes.
										if(nonCodeFieldCount != altfield.msgFieldDTOList.size()){
											if(!isCodeProvided && nonCodeFieldCount >0){
												try {
													errorMessage = "Please Fill the Code for the field : " + altfield.msgFieldNumber;
												}  catch (ResourceException exc) {
														logger.error("Exception While Validating All Fields");				
												}
												errors.add(altfield.msgFieldName,new ActionError(ERROR_MESSAGE_KEY,errorMessage));
												return errors;	
											}
										}
									}
								} else {
									CMsgFieldDTO altfield = (CMsgFieldDTO)altfields;
									if(altfield.msgFieldNumber.equalsIgnoreCase(selectedField)) {
										if(altfield.isEditable) {									
											if(altfield.msgFieldValue != null && altfield.msgFieldValue.length() > 0) {
												int length = altfield.msgFieldFormatDTO.fieldFormatVO.length;
												int linecount = altfield.msgFieldFormatDTO.fieldFormatVO.lineCount;
												int minLength = altfield.msgFieldFormatDTO.fieldFormatVO.minLength;
												String displayType = altfield.msgFieldFormatDTO.fieldFormatVO.displayType;
												if("TextField".equalsIgnoreCase(displayType)) {											
													if(altfield.msgFieldValue.length() > (linecount * length) || altfield.msgFieldValue.length()<minLength) {						
														try{
															errorMessage = altfield.msgFieldName+" ( "+altfield.msgFieldNumber+" ) "+" Should Have Minimum Of "+minLength+" Characters And maximum Length of "+ linecount+" Lines of "+(length-2)+" Characters." ;
														} catch (ResourceException exc) {
															logger.error("Exception While Validating All Fields");				
														}						
														errors.add(altfield.msgFieldValue,new ActionError(ERROR_MESSAGE_KEY,errorMessage));
														return errors;
													}
			                                                                        } else {							
													if(altfield.msgFieldValue.length() > (linecount * length) || altfield.msgFieldValue.length()<minLength) {						
														try{
															errorMessage = altfield.msgFieldName+" ( "+altfield.msgFieldNumber+" ) "+" Should Have Minimum Of "+minLength+" Characters And maximum Length of "+ length+" Characters." ;
														} catch (ResourceException exc) {
															logger.error("Exception While Validating All Fields");				
														}						
														errors.add(altfield.msgFieldValue,new ActionError(ERROR_MESSAGE_KEY,errorMessage));
														return errors;
													}								
												}							
											}
										}
									}
								}
							}
							// the selected field is the compound field itself
							if(field.msgFieldNumber.equalsIgnoreCase(selectedField)) {
								if(field.msgFieldDTOList != null && field.msgFieldDTOList.size() > 0) {
									boolean isCodeProvided = false;
									int codeFieldCount = 0;
									int nonCodeFieldCount = 0;
									for(Iterator compoundFieldItr=field.msgFieldDTOList.iterator(); compoundFieldItr.hasNext();) {
										CMsgFieldDTO compoundField = (CMsgFieldDTO) compoundFieldItr.next();
										if(field.isEditable) {
											if(compoundField.msgFieldValue != null && compoundField.msgFieldValue.length() > 0) {
												int length = compoundField.msgFieldFormatDTO.fieldFormatVO.length;
												int linecount = compoundField.msgFieldFormatDTO.fieldFormatVO.lineCount;
												int minLength = compoundField.msgFieldFormatDTO.fieldFormatVO.minLength;
												String displayType = compoundField.msgFieldFormatDTO.fieldFormatVO.displayType;
												if("TextField".equalsIgnoreCase(displayType)) {											
													// For the compound itself, the TextField bound is
													// lineCount × (length − 2), tighter than the bound
													// used for alternatives. For example, lineCount 4
													// with length 37 allows 140 characters.
													if(compoundField.msgFieldValue.length() > (linecount * (length -2)) || compoundField.msgFieldValue.length()<minLength) {						
														try{
															errorMessage = field.msgFieldName+" ( "+field.msgFieldNumber+" ) "+" Should Have Minimum Of "+minLength+" Characters And maximum Length of "+ linecount+" Lines of "+(length-2)+" Characters." ;
														} catch (ResourceException exc) {
															logger.error("Exception While Validating All Fields");				
														}						
														errors.add(compoundField.msgFieldValue,new ActionError(ERROR_MESSAGE_KEY,errorMessage));
														return errors;
													}
			                                                                } else {		
													if(compoundField.msgFieldValue.length() > (linecount * length) || compoundField.msgFieldValue.length()<minLength) {						
														try{
															errorMessage = field.msgFieldName+" ( "+field.msgFieldNumber+" ) "+" Should Have Minimum Of "+minLength+" Characters And maximum Length of "+ length+" Characters." ;
														} catch (ResourceException exc) {
															logger.error("Exception While Validating All Fields");				
														}						
														errors.add(compoundField.msgFieldValue,new ActionError(ERROR_MESSAGE_KEY,errorMessage));
														return errors;
													}		
												}
												if(compoundField.msgFieldValueDomain != null
													&& compoundField.msgFieldValueDomain.id > 0){
													codeFieldCount++;
												} else {
													nonCodeFieldCount++;	
												}
			
											}					
										}
									}
									if(codeFieldCount > 0){
										isCodeProvided = true;
									}									
									if(nonCodeFieldCount != field.msgFieldDTOList.size()){
										if(!isCodeProvided && nonCodeFieldCount >0){
											try {
												errorMessage = "Please Fill the Code for the field : " + field.msgFieldNumber;
											}  catch (ResourceException exc) {
													logger.error("Exception While Validating All Fields");				
											}
											errors.add(field.msgFieldName,new ActionError(ERROR_MESSAGE_KEY,errorMessage));
											return errors;	
										}
									}
								}
                                        		}
							
						}
					}
				} else {
						// Without a selection, an editable compound is checked subfield by
						// subfield when mandatory, and as an all-or-nothing group when optional.
						if(field.msgFieldDTOList != null && field.msgFieldDTOList.size() >0) {
							if(field.isEditable) {
								if(field.isMandatory) {
									for(Iterator compoundFieldItr=field.msgFieldDTOList.iterator(); compoundFieldItr.hasNext();) {
										CMsgFieldDTO compoundField = (CMsgFieldDTO) compoundFieldItr.next();
										errors = validateMandatoryCompoundFields(compoundField);
										if(!errors.isEmpty())
											return errors;
									}
								} else {
									errors = validateNonMandatoryCompoundFields(field);
									if(!errors.isEmpty())
										return errors;
								}
							}
                                       		}
					}
			} else {
				CMsgFieldDTO field = (CMsgFieldDTO)fields;
				String selectedField = ""; 
				if (field.selectedField != null && field.selectedField.length()>0) {
					selectedField = field.selectedField;
					if(selectedField != null && selectedField.length() >0) {
						if(field.altFieldTypeList != null && field.altFieldTypeList.size() >0) {
               						for(Iterator altfieldItr=field.altFieldTypeList.iterator(); altfieldItr.hasNext();) {
								Object altfields = altfieldItr.next();
								if(altfields instanceof  CMsgCompoundFieldDTO) {
									CMsgCompoundFieldDTO altfield = (CMsgCompoundFieldDTO)altfields;	
									if(altfield.msgFieldNumber.equalsIgnoreCase(selectedField)) {
										if(altfield.isEditable) {									
											if(altfield.isMandatory) {
												// Both branches call the optional-group check, so a
												// mandatory alternative compound of a plain field is
												// validated as a group.
												errors = validateNonMandatoryCompoundFields(altfield);
												if(!errors.isEmpty())
													return errors;
											} else {
												errors = validateNonMandatoryCompoundFields(altfield);
												if(!errors.isEmpty())
													return errors;
											}
										}
									}
								} else {
									CMsgFieldDTO altfield = (CMsgFieldDTO)altfields;
									if(altfield.msgFieldNumber.equalsIgnoreCase(selectedField)) {
										if(altfield.isEditable) {									
											if(altfield.msgFieldValue != null && altfield.msgFieldValue.length() > 0) {
												int length = altfield.msgFieldFormatDTO.fieldFormatVO.length;
												int linecount = altfield.msgFieldFormatDTO.fieldFormatVO.lineCount;
												int minLength = altfield.msgFieldFormatDTO.fieldFormatVO.minLength;
												String displayType = altfield.msgFieldFormatDTO.fieldFormatVO.displayType;
												if("TextField".equalsIgnoreCase(displayType)) {											
													if(altfield.msgFieldValue.length() > (linecount * length) || altfield.msgFieldValue.length()<minLength) {						
														try{
															errorMessage = altfield.msgFieldName+" ( "+altfield.msgFieldNumber+" ) "+" Should Have Minimum Of "+minLength+" Characters And maximum Length of "+ linecount+" Lines of "+(length-2)+" Characters." ;
														} catch (ResourceException exc) {
															logger.error("Exception While Validating All Fields");				
														}						
														errors.add(altfield.msgFieldValue,new ActionError(ERROR_MESSAGE_KEY,errorMessage));
														return errors;
													}
			                                                                        } else {							
													if(altfield.msgFieldValue.length() > (linecount * length) || altfield.msgFieldValue.length()<minLength) {						
														try{
															errorMessage = altfield.msgFieldName+" ( "+altfield.msgFieldNumber+" ) "+" Should Have Minimum Of "+minLength+" Characters And maximum Length of "+ length+" Characters." ;
														} catch (ResourceException exc) {
															logger.error("Exception While Validating All Fields");				
														}						
														errors.add(altfield.msgFieldValue,new ActionError(ERROR_MESSAGE_KEY,errorMessage));
														return errors;
													}								
												}							
											}
										}
									}
								}
							}
							// the selected field is the field itself
							if(field.msgFieldNumber.equalsIgnoreCase(selectedField)) {
								if(field.isEditable) {									
									if(field.msgFieldValue != null && field.msgFieldValue.length() > 0) {
										int length = field.msgFieldFormatDTO.fieldFormatVO.length;
										int linecount = field.msgFieldFormatDTO.fieldFormatVO.lineCount;
										int minLength = field.msgFieldFormatDTO.fieldFormatVO.minLength;
										String displayType = field.msgFieldFormatDTO.fieldFormatVO.displayType;
										if("TextField".equalsIgnoreCase(displayType)) {											
											if(field.msgFieldValue.length() > (linecount * length) || field.msgFieldValue.length()<minLength) {						
												try{
													errorMessage = field.msgFieldName+" ( "+field.msgFieldNumber+" ) "+" Should Have Minimum Of "+minLength+" Characters And maximum Length of "+ linecount+" Lines of "+(length-2)+" Characters." ;
												} catch (ResourceException exc) {
													logger.error("Exception While Validating All Fields");				
												}						
												errors.add(field.msgFieldValue,new ActionError(ERROR_MESSAGE_KEY,errorMessage));
												return errors;
											}
	                                                                } else {							
											if(field.msgFieldValue.length() > (linecount * length) || field.msgFieldValue.length()<minLength) {						
												try{
													errorMessage = field.msgFieldName+" ( "+field.msgFieldNumber+" ) "+" Should Have Minimum Of "+minLength+" Characters And maximum Length of "+ length+" Characters." ;
												} catch (ResourceException exc) {
													logger.error("Exception While Validating All Fields");				
												}						
												errors.add(field.msgFieldValue,new ActionError(ERROR_MESSAGE_KEY,errorMessage));
												return errors;
											}								
										}							
									}
								}
                                        		}
						}
					}
				} else {
						// Without a selection, an editable plain field with a value gets the same
						// length bounds.
						if(field.isEditable) {															
                                   			if(field.msgFieldValue != null && field.msgFieldValue.length() > 0) {
								int length = field.msgFieldFormatDTO.fieldFormatVO.length;
								int linecount = field.msgFieldFormatDTO.fieldFormatVO.lineCount;
								int minLength = field.msgFieldFormatDTO.fieldFormatVO.minLength;	
								String displayType = field.msgFieldFormatDTO.fieldFormatVO.displayType;
								if("TextField".equalsIgnoreCase(displayType)) {
 									if( field.msgFieldValue.length() > (linecount * length) || field.msgFieldValue.length()<minLength) {
										try{
											errorMessage = field.msgFieldName+" ( "+field.msgFieldNumber+" ) "+" Should Have Minimum Of "+minLength+" Characters And maximum Length of "+ linecount+" Lines of "+(length-2)+" Characters." ;
                                                                                } catch (ResourceException exc) {
                                                                                        logger.error("Exception While Validating All Fields");                          
                                                                                }
                                                                	        errors.add(field.msgFieldValue,new ActionError(ERROR_MESSAGE_KEY,errorMessage));
                                                                        	return errors;
                                                                	}
								}else {
									if( field.msgFieldValue.length() > (linecount * length) || field.msgFieldValue.length()<minLength) {
 										try{
             	                	        	        	errorMessage = field.msgFieldName+" ( "+field.msgFieldNumber+" ) "+" Should Have Minimum Of "+minLength+" Characters And maximum Length of "+ length+" Characters." ;
                                                                                } catch (ResourceException exc) {
                                                                                        logger.error("Exception While Validating All Fields");                          
                                                                                }
                                                                	        	errors.add(field.msgFieldValue,new ActionError(ERROR_MESSAGE_KEY,errorMessage));
                                                                        		return errors;
                                                                		}
								}							
							}
                                        	}
					}
			}
		}
	}
	return errors;
    }
     
    /**
     * @return Returns the mode.
     */
    public String getMode() {
        return mode;
    }
    /**
     * @param mode The mode to set.
     */
    public void setMode(String mode) {
        this.mode = mode;
    }
    
    // Treasury-stage version of validateApprovingUser. passBy, the earlier approver, must be set
    // and must differ (trimmed, ignoring case) from the current user. A blank DTO userId is filled
    // from the login first.
    public void validateTrApprovingUser(CMsgDTO msgDTO) throws CrudException {
        
        if(msgDTO == null)
            throw new CrudException("Message is Empty.");         
        
        if(msgDTO.passBy == null || msgDTO.passBy.trim().equalsIgnoreCase("") )
            throw new CrudException("Message is not yet Approved");            
        
        if(msgDTO.getUserId() == null || msgDTO.getUserId().trim().equalsIgnoreCase("") ) {
            String userId = getLoggedInUserID();
            
            if(userId == null || userId.trim().equalsIgnoreCase(""))
                throw new CrudException("Unable to get Login UserID.");
            else
                msgDTO.setUserId(userId);                
        }
        
        if( msgDTO.passBy.trim().equalsIgnoreCase(msgDTO.getUserId()) )
            throw new CrudException("Insta_002");
    }    
    
    // Sends msgDTO to the server with codes 101 and 12 and replaces msgDTO with the returned DTO.
    // Callers must read msgDTO again afterwards, because a local reference taken before this call
    // still points at the old object.
    public void checkCodeValidation() {
        
        Message req;
        Message res;
        CMsgDTO dto;
        
        try {
            String sessionID = this.getSessionId();
            req = this.createMessage( sessionID, 101
                                      , 12, msgDTO );
            res = this.handle( sessionID, true, req );
            dto = (CMsgDTO)res.info;
            this.setMsgDTO(dto);
            
        } catch ( SecurityException se ) {
            logger.error("Session Expires : " + se);
            throw new CrudException("");
        } catch (Throwable e) {
            throw new CrudException(e);
        }
    }    

    // This method is used to validate the Current Time against the Transaction Phase Start and End Time
    public void validateTransactionPhase(CMsgDTO msgDTO) throws CrudException {

        // Only the last entry of msgDTO.txnPhaseList supplies the start and end times, since the
        // loop overwrites them on each pass. The current time must be at or after the start and
        // strictly before the end: a time equal to the end is refused, one equal to the start is
        // accepted. If ConversionUtil.getTime returns null for either time, the "not defined"
        // message is raised. Every failure, including a null list, becomes a CrudException
        // carrying only the message text.
        String       transPhaseNameStr   = null;
        String       tphaseStartTimeStr  = null;
        String       tphaseEndTimeStr    = null;

        Timestamp    currentTimestamp    = null;
        Timestamp    tphaseStartTime     = null;
        Timestamp    tphaseEndTime       = null;

        int          startTimeComp       = 0;
        int          endTimeComp         = 0;
        
        try {
            // Type and subtype are joined only to name the phase in the error text, for example
            // "298R41".
            transPhaseNameStr = msgDTO.msgType + msgDTO.msgSubType ;
            currentTimestamp = new Timestamp(System.currentTimeMillis()) ;          
            
            List   txnPhaseList = msgDTO.txnPhaseList;
            Iterator  iter = txnPhaseList.iterator();
            
            while (iter.hasNext()) {
                
                TransactionPhaseDTO  txnPhaseDTO = (TransactionPhaseDTO) iter.next();                
                tphaseStartTimeStr  = txnPhaseDTO.getStartTime();
                tphaseEndTimeStr    = txnPhaseDTO.getEndTime();                
            }
            
            tphaseStartTime = ConversionUtil.getTime(tphaseStartTimeStr, true);
            tphaseEndTime   = ConversionUtil.getTime(tphaseEndTimeStr, true);                                    

            if( tphaseStartTime == null || tphaseEndTime == null)
                throw new CrudException("Transaction Phase Start Time and End Time are not defined " 
                        +  "Clearly. Please contact System Administrator");
            
            endTimeComp   = currentTimestamp.compareTo(tphaseEndTime);
            startTimeComp = currentTimestamp.compareTo(tphaseStartTime);

            if( endTimeComp >= 0 ) {
                
                logger.error("Current Time is Greater then Transaction Phase End Time. ");
                throw new CrudException("Server Current Time  Minutes > " + tphaseEndTimeStr
                                        + ", Which is " +"End Time of " + "[ " + transPhaseNameStr 
                                        + " ] Transaction Phase. "
                                        + "You cannot do Outward Transactions after Transaction Phase "  
                                        + "End Time.");                 
            }
            
            if( startTimeComp < 0 ) {
                
                logger.error("Current Time is Lesser then Transaction Phase Start Time. ");
                throw new CrudException("Server Current Time Minutes  < " + tphaseStartTimeStr
                                        + ", Which is " +"Start Time of " + "[ " + transPhaseNameStr 
                                        + " ] Transaction Phase."
                                        + "You cannot do Outward Transactions Before Transaction Phase "  
                                        + "Start Time.");                 
            }            
                        
        } catch (Exception e) {
            
            logger.error("Exception while validating Transaction Phase :" + e);
            throw new CrudException(e.getMessage());
        }
    }
    
    
    // Rewraps multi-line text values before saving. It walks the same field tree as the
    // validators: selected alternatives, the selected field itself, or all subfields when there is
    // no selection. For each editable, non-empty TextField whose length is at most lineCount ×
    // (length − start delimiter length), it calls organizeTextAreaField. Longer values and other
    // display types are left unchanged.
    public void setTextAreaFieldValues() {
    	
    	try {
	    	if(null != msgDTO.msgFieldList) {
		    	Iterator it	=	msgDTO.msgFieldList.iterator() ;
				while(it.hasNext() ) {
					int codeField		=	0 ;
					int otherField		=	0 ;
					//for Compound Fields
					Object obj	=	it.next();
					if( obj instanceof CMsgCompoundFieldDTO ) { 		
						CMsgCompoundFieldDTO compoundDTO	=	(CMsgCompoundFieldDTO)obj ;
						//selectedField can be null
						if(compoundDTO.selectedField != null && compoundDTO.selectedField.length() > 0) {
							if(compoundDTO.altFieldTypeList != null && compoundDTO.altFieldTypeList.size() > 0) {
								for(Iterator j = compoundDTO.altFieldTypeList.iterator(); j.hasNext();) {
									Object	object		=	j.next() ;
									if(object instanceof CMsgCompoundFieldDTO) {
										CMsgCompoundFieldDTO  innerCompoundDTO	=	(CMsgCompoundFieldDTO)object;
										if(innerCompoundDTO.msgFieldNumber.equalsIgnoreCase(compoundDTO.selectedField)) {
											for(Iterator m = innerCompoundDTO.msgFieldDTOList.iterator(); m.hasNext();) {
												CMsgFieldDTO	fieldDTO	=	(CMsgFieldDTO)m.next();
												if(innerCompoundDTO.isEditable && fieldDTO.msgFieldValue != null && 
														fieldDTO.msgFieldValue.length() > 0) {
													int len			=	fieldDTO.msgFieldFormatDTO.fieldFormatVO.length;
													int lineCount	=	fieldDTO.msgFieldFormatDTO.fieldFormatVO.lineCount;
													String		displayType = fieldDTO.msgFieldFormatDTO.fieldFormatVO.displayType;
													String 		startDelimiter = fieldDTO.startDelimiter;
													// The start delimiter's length is taken off each
													// line's capacity; for example, length 35 with a
													// one-character delimiter leaves 34 characters per
													// line. A null startDelimiter throws here.
													if("TextField".equalsIgnoreCase(displayType) && fieldDTO.msgFieldValue.length() <=
														(lineCount * (len-startDelimiter.length())) ){
														organizeTextAreaField(lineCount,fieldDTO, len);
													}
													if(fieldDTO.msgFieldValueDomain != null && fieldDTO.msgFieldValueDomain.id > 0) {
														codeField++ ;
													} else {
														otherField++ ;
													}	
												}
											}
										}
									} else {
										CMsgFieldDTO  innerFieldDTO	= (CMsgFieldDTO)object;
										if(innerFieldDTO.msgFieldNumber.equalsIgnoreCase(compoundDTO.selectedField)) {
											if(innerFieldDTO.isEditable && innerFieldDTO.msgFieldValue != null && 
													innerFieldDTO.msgFieldValue.length() > 0) {
												int len	=	innerFieldDTO.msgFieldFormatDTO.fieldFormatVO.length;
												int lineCount	=	innerFieldDTO.msgFieldFormatDTO.fieldFormatVO.lineCount;
												String		displayType = innerFieldDTO.msgFieldFormatDTO.fieldFormatVO.displayType;
												String 		startDelimiter = innerFieldDTO.startDelimiter;
												if("TextField".equalsIgnoreCase(displayType) && innerFieldDTO.msgFieldValue.length() <=
													(lineCount * (len-startDelimiter.length())) ){
													organizeTextAreaField(lineCount,innerFieldDTO, len);
												}
											}
										}
									}
								}
							}
							if(compoundDTO.msgFieldNumber.equalsIgnoreCase(compoundDTO.selectedField) &&
									compoundDTO.msgFieldDTOList != null && compoundDTO.msgFieldDTOList.size() > 0) {
								for(Iterator j = compoundDTO.msgFieldDTOList.iterator(); j.hasNext();) {
									CMsgFieldDTO	fieldDTO	=	(CMsgFieldDTO)j.next();
									if(compoundDTO.isEditable && fieldDTO.msgFieldValue != null && 
											fieldDTO.msgFieldValue.length() > 0) {
										int len			=	fieldDTO.msgFieldFormatDTO.fieldFormatVO.length;
										int lineCount	=	fieldDTO.msgFieldFormatDTO.fieldFormatVO.lineCount;
										String		displayType = fieldDTO.msgFieldFormatDTO.fieldFormatVO.displayType;
										String 		startDelimiter = fieldDTO.startDelimiter;
										if("TextField".equalsIgnoreCase(displayType) && fieldDTO.msgFieldValue.length() <=
											(lineCount * (len-startDelimiter.length())) ){
											organizeTextAreaField(lineCount,fieldDTO, len);
										}
										if(fieldDTO.msgFieldValueDomain != null && fieldDTO.msgFieldValueDomain.id > 0) {
											codeField++ ;
										} else {
											otherField++ ;
										}	
									}
								}
							}							
						} else {
							if(compoundDTO.msgFieldDTOList != null && compoundDTO.msgFieldDTOList.size() > 0) {
								for(Iterator j = compoundDTO.msgFieldDTOList.iterator(); j.hasNext();) {
									CMsgFieldDTO	fieldDTO	=	(CMsgFieldDTO)j.next();
									if(compoundDTO.isEditable && fieldDTO.msgFieldValue != null && 
											fieldDTO.msgFieldValue.length() > 0) {
										int len			=	fieldDTO.msgFieldFormatDTO.fieldFormatVO.length;
										int lineCount	=	fieldDTO.msgFieldFormatDTO.fieldFormatVO.lineCount;
										String		displayType = fieldDTO.msgFieldFormatDTO.fieldFormatVO.displayType;
										String 		startDelimiter = fieldDTO.startDelimiter;
										if("TextField".equalsIgnoreCase(displayType) && fieldDTO.msgFieldValue.length() <=
											(lineCount * (len-startDelimiter.length())) ){
											organizeTextAreaField(lineCount,fieldDTO, len);
										}
										if(fieldDTO.msgFieldValueDomain != null && fieldDTO.msgFieldValueDomain.id > 0) {
											codeField++ ;
										} else {
											otherField++ ;
										}	
									}
								}
							}
						}
					} else {
						//for Simple Fields
						CMsgFieldDTO compoundDTO = (CMsgFieldDTO)obj;
						if(compoundDTO.selectedField != null && compoundDTO.selectedField.length() > 0){
							if(compoundDTO.altFieldTypeList != null && compoundDTO.altFieldTypeList.size() > 0) {
								for(Iterator j = compoundDTO.altFieldTypeList.iterator(); j.hasNext();) {
									Object	object		=	j.next() ;
									if(object instanceof CMsgCompoundFieldDTO) {
										CMsgCompoundFieldDTO  innerCompoundDTO	=	(CMsgCompoundFieldDTO)object;
										if(innerCompoundDTO.msgFieldNumber.equalsIgnoreCase(compoundDTO.selectedField)) {
											for(Iterator m = innerCompoundDTO.msgFieldDTOList.iterator(); m.hasNext();) {
												CMsgFieldDTO	fieldDTO	=	(CMsgFieldDTO)m.next();
												if(innerCompoundDTO.isEditable && fieldDTO.msgFieldValue != null && 
														fieldDTO.msgFieldValue.length() > 0) {
													int len			=	fieldDTO.msgFieldFormatDTO.fieldFormatVO.length;
													int lineCount	=	fieldDTO.msgFieldFormatDTO.fieldFormatVO.lineCount;
													String		displayType = fieldDTO.msgFieldFormatDTO.fieldFormatVO.displayType;
													String 		startDelimiter = fieldDTO.startDelimiter;
													if("TextField".equalsIgnoreCase(displayType) && fieldDTO.msgFieldValue.length() <=
														(lineCount * (len-startDelimiter.length())) ){
														organizeTextAreaField(lineCount,fieldDTO, len);
													}
													if(fieldDTO.msgFieldValueDomain != null && fieldDTO.msgFieldValueDomain.id > 0) {
														codeField++ ;
													} else {
														otherField++ ;
													}	
												}
											}
										}
									} else {
										// other Simple Fields
										CMsgFieldDTO  innerFieldDTO	= (CMsgFieldDTO)object;
										if(innerFieldDTO.msgFieldNumber.equalsIgnoreCase(compoundDTO.selectedField)) {
											if(innerFieldDTO.isEditable && innerFieldDTO.msgFieldValue != null && 
													innerFieldDTO.msgFieldValue.length() > 0) {
												int len	=	innerFieldDTO.msgFieldFormatDTO.fieldFormatVO.length;
												int lineCount	=	innerFieldDTO.msgFieldFormatDTO.fieldFormatVO.lineCount;
												String		displayType = innerFieldDTO.msgFieldFormatDTO.fieldFormatVO.displayType;
												String 		startDelimiter = innerFieldDTO.startDelimiter;
												if("TextField".equalsIgnoreCase(displayType) && innerFieldDTO.msgFieldValue.length() <=
													(lineCount * (len-startDelimiter.length())) ){
													organizeTextAreaField(lineCount,innerFieldDTO, len);
												}
											}
										}
									}
								}
							}
							// for the Simple Field itself
							if(compoundDTO.msgFieldNumber.equalsIgnoreCase(compoundDTO.selectedField)) {
								if(compoundDTO.isEditable && compoundDTO.msgFieldValue != null && 
									compoundDTO.msgFieldValue.length() > 0) {
									int len			=	compoundDTO.msgFieldFormatDTO.fieldFormatVO.length;
									int lineCount	=	compoundDTO.msgFieldFormatDTO.fieldFormatVO.lineCount;
									String displayType = compoundDTO.msgFieldFormatDTO.fieldFormatVO.displayType;
									String 		startDelimiter = compoundDTO.startDelimiter;
									if("TextField".equalsIgnoreCase(displayType) && compoundDTO.msgFieldValue.length() <=
										(lineCount * (len-startDelimiter.length())) ){
										organizeTextAreaField(lineCount,compoundDTO, len);
									}
								}
							}							
						} else {
							if(compoundDTO.isEditable && compoundDTO.msgFieldValue != null && 
									compoundDTO.msgFieldValue.length() > 0) {
								int len			=	compoundDTO.msgFieldFormatDTO.fieldFormatVO.length;
								int lineCount	=	compoundDTO.msgFieldFormatDTO.fieldFormatVO.lineCount;
								String		displayType = compoundDTO.msgFieldFormatDTO.fieldFormatVO.displayType;
								String 		startDelimiter = compoundDTO.startDelimiter;
								if("TextField".equalsIgnoreCase(displayType) && compoundDTO.msgFieldValue.length() <=
									(lineCount * (len-startDelimiter.length())) ){
									organizeTextAreaField(lineCount,compoundDTO, len);
								}
							}
						}
					}
				}
	    	}
    	} catch (Exception e) {
    		logger.error("Exception while setting TextArea Fields :" + e);
            throw new CrudException(e.getMessage());
		}
    }
    
    // Splits a value into lines of (fieldLength − start delimiter length) characters joined by the
    // end delimiter, after removing existing CR LF pairs. Example: lineCount 3, fieldLength 10 and
    // start delimiter ":" give 9 characters per line, so a 21-character value becomes characters
    // 1–9, delimiter, 10–18, delimiter, 19–21. Single-line fields are left untouched. Failures are
    // rethrown as CrudException.
    private void organizeTextAreaField(int lineCount,CMsgFieldDTO fieldDTO, int fieldLength) {
    	try {
    		int maxLength = 0;
			int startIndex = 0;
			String organizedFieldValue	=	"" ;
			
			if(lineCount > 1) {
				removeNewLineCharacterinField(fieldDTO);
				// The end delimiter may be stored as the escaped text "\r\n"; trimNewLineString
				// turns it into a real CR LF pair.
				String endDelimiter = trimNewLineString(fieldDTO.endDelimiter);
				String startDelimiter = fieldDTO.startDelimiter;				
				
				if(fieldDTO.msgFieldValue.length() <= (lineCount * (fieldLength-startDelimiter.length())) ){
					maxLength		= fieldLength - startDelimiter.length();
					for(int i =1;i<=lineCount ;i++) {
						if(maxLength <= fieldDTO.msgFieldValue.length()) {
							// A first chunk made only of spaces counts as not yet started, so the
							// next chunk is appended without a delimiter in front.
							if(organizedFieldValue.trim().length() == 0) {
								organizedFieldValue = fieldDTO.msgFieldValue.substring(startIndex,maxLength);
							} else {
								organizedFieldValue += endDelimiter + fieldDTO.msgFieldValue.substring(startIndex,maxLength);
							}
							startIndex	=	maxLength ;
							maxLength	+=	(fieldLength - startDelimiter.length() );
						} else {
							if(startIndex < fieldDTO.msgFieldValue.length()) {
								if(organizedFieldValue.trim().length() == 0) {
									organizedFieldValue = fieldDTO.msgFieldValue.substring(startIndex,fieldDTO.msgFieldValue.length());
								} else {
									organizedFieldValue += endDelimiter + fieldDTO.msgFieldValue.substring(startIndex,fieldDTO.msgFieldValue.length());
								}
							}
							startIndex	=	maxLength ;
							maxLength	+=	(fieldLength - startDelimiter.length() );
						}
					}
				}
			}
			// The field is written back only when it was wrapped. If lineCount is 1 or less, or the
			// value is longer than lineCount * (fieldLength - startDelimiter length), it is kept.
			if (organizedFieldValue.length() > 0)
				fieldDTO.msgFieldValue = organizedFieldValue ;
    	} catch (Exception e) {
    		logger.error("Exception while organizing Text Area Field Values :" + e);
            throw new CrudException("Exception while organizing Text Area Field Values :" + e);
		}
    }
    
    // Enforces a combined limit on the C7495 and I7495 subfields. Their values are joined and,
    // after trimming, may not exceed the format length of the last I7495 subfield found. Example:
    // "AB" and "CDE" against length 4 give 5 characters and fail. With no I7495 subfield the limit
    // stays 0, so any non-blank C7495 text fails.
    public void validate7495Fields() throws CrudException {
    	try {
			// Values of every C7495 and I7495 subfield in all compound fields are concatenated.
			// Simple fields are not inspected. A null value adds nothing.
			String combinedCI7495FieldValue	=	"";
			int maxAllowableCharacters		=	0 ;			
			for(Iterator i = msgDTO.msgFieldList.iterator(); i.hasNext();) {
				Object	object	=	i.next();
				if(object instanceof CMsgCompoundFieldDTO) {
					CMsgCompoundFieldDTO compoundDTO = (CMsgCompoundFieldDTO)object;
					if(compoundDTO.msgFieldDTOList != null && compoundDTO.msgFieldDTOList.size() > 0) {
						for(Iterator j = compoundDTO.msgFieldDTOList.iterator(); j.hasNext();) {
							CMsgFieldDTO fieldDTO	=	(CMsgFieldDTO)j.next() ;
							if(fieldDTO.msgFieldNumber.equals("C7495") || fieldDTO.msgFieldNumber.equals("I7495")) {
								if(fieldDTO.msgFieldValue != null)
									combinedCI7495FieldValue += fieldDTO.msgFieldValue ;
								if(fieldDTO.msgFieldNumber.equals("I7495")) {
									maxAllowableCharacters	=	fieldDTO.msgFieldFormatDTO.fieldFormatVO.length ;
								}
							}
						}
					}
				}
			}
			if(combinedCI7495FieldValue.trim().length() > 0 
					&& combinedCI7495FieldValue.trim().length() > maxAllowableCharacters) {
				throw new CrudException("Combined Field Value of C7495 and I7495 exceeds " + 
						maxAllowableCharacters + " Characters." + "You are allowed to provide maximum of " +
						maxAllowableCharacters + "Characters only.");
			}
    	} catch (Exception e) {
    		logger.error("Exception while validating 7495 Fields :" + e);
            throw new CrudException(e.getMessage());
		}
    }
    
	// Removes every CR LF pair from the value, but only when the first pair is not at position 0;
	// a value that starts with CR LF is left entirely unchanged. Lone CR or LF characters are
	// kept.
	private void removeNewLineCharacterinField(CMsgFieldDTO fieldDTO) throws Exception {
		try {
			int index = fieldDTO.msgFieldValue.indexOf("\r\n");
			String formattedString =  "";

			if (index > 0) {
				String[] splittedFieldValue = fieldDTO.msgFieldValue.split("\r\n");
				for (int i = 0; i < splittedFieldValue.length; i++) {
					formattedString = formattedString + splittedFieldValue[i];
				}
				fieldDTO.setMsgFieldValue(formattedString);
			}
		} catch (Exception e) {
			logger.error("Exception while Removing new Line Characters in Text Field Field Value :" + e);
			throw new Exception(e.getMessage());
		}
	}


    // View counterpart of setTextAreaFieldValues. It walks the same field tree but only removes CR
    // LF pairs from editable, non-empty, multi-line TextFields, with no length limit and no
    // rewrapping.
    public void setTextAreaFieldValuesForView(){
        try{
            if(msgDTO.msgFieldList != null){
                Iterator i = msgDTO.msgFieldList.iterator();
                while(i.hasNext()){
                    Object obj = i.next();
                    if(obj instanceof CMsgCompoundFieldDTO){
                        CMsgCompoundFieldDTO compoundDTO = (CMsgCompoundFieldDTO) obj;
                        if(compoundDTO.selectedField != null && compoundDTO.selectedField.length() > 0){
                            if(compoundDTO.altFieldTypeList != null && compoundDTO.altFieldTypeList.size() > 0){
                                Iterator j = compoundDTO.altFieldTypeList.iterator();
                                while(j.hasNext()){
                                    Object object = j.next();
                                    if(object instanceof CMsgCompoundFieldDTO){
                                        CMsgCompoundFieldDTO innerCompoundDTO = (CMsgCompoundFieldDTO) object;
                                        if(innerCompoundDTO.msgFieldNumber.equalsIgnoreCase(compoundDTO.selectedField)){
                                            int codeField  = 0;
                                            int otherField = 0;
                                            Iterator m = innerCompoundDTO.msgFieldDTOList.iterator();
                                            while(m.hasNext()){
                                                CMsgFieldDTO fieldDTO = (CMsgFieldDTO)m.next();
                                                if(innerCompoundDTO.isEditable && fieldDTO.msgFieldValue != null && fieldDTO.msgFieldValue.length() > 0){
                                                    int lineCount               = fieldDTO.msgFieldFormatDTO.fieldFormatVO.lineCount;
                                                    String displayType          = fieldDTO.msgFieldFormatDTO.fieldFormatVO.displayType;
                                                    if("TextField".equalsIgnoreCase(displayType))
                                                        organizeTextAreaFieldForView(lineCount,fieldDTO);
                                                    if(fieldDTO.msgFieldValueDomain != null && fieldDTO.msgFieldValueDomain.id > 0)
                                                        codeField++;
                                                    else otherField++;
                                                }
                                            }
                                        }
                                    } else{
                                        CMsgFieldDTO innerFieldDTO = (CMsgFieldDTO) object;
                                        if(innerFieldDTO.msgFieldNumber.equalsIgnoreCase(compoundDTO.selectedField) && innerFieldDTO.isEditable && innerFieldDTO.msgFieldValue != null && innerFieldDTO.msgFieldValue.length()>0){
                                            int lineCount               = innerFieldDTO.msgFieldFormatDTO.fieldFormatVO.lineCount;
                                            String displayType          = innerFieldDTO.msgFieldFormatDTO.fieldFormatVO.displayType;
                                            if("TextField".equalsIgnoreCase(displayType))
                                                organizeTextAreaFieldForView(lineCount,innerFieldDTO);
                                        }
                                    }
                                }
                            }
                            if(compoundDTO.msgFieldNumber.equalsIgnoreCase(compoundDTO.selectedField) && compoundDTO.msgFieldDTOList != null && compoundDTO.msgFieldDTOList.size() > 0){
                                int codeField  = 0;
                                int otherField = 0;
                                Iterator j = compoundDTO.msgFieldDTOList.iterator();
                                while(j.hasNext()){
                                    CMsgFieldDTO fieldDTO = (CMsgFieldDTO)j.next();
                                    if(compoundDTO.isEditable && fieldDTO.msgFieldValue != null && fieldDTO.msgFieldValue.length() > 0){
                                        int lineCount = fieldDTO.msgFieldFormatDTO.fieldFormatVO.lineCount;
                                        String displayType = fieldDTO.msgFieldFormatDTO.fieldFormatVO.displayType;
                                        if("TextField".equalsIgnoreCase(displayType)) {
                                            organizeTextAreaFieldForView(lineCount,fieldDTO);
                                        }
                                        if(fieldDTO.msgFieldValueDomain != null && fieldDTO.msgFieldValueDomain.id > 0)
                                            codeField++;
                                        else otherField++;
                                    }
                                }
                            }
                        }else{
                            if(compoundDTO.msgFieldDTOList != null && compoundDTO.msgFieldDTOList.size() > 0){
                                int codeField  = 0;
                                int otherField = 0;
                                Iterator j = compoundDTO.msgFieldDTOList.iterator();
                                while(j.hasNext()){
                                    CMsgFieldDTO fieldDTO = (CMsgFieldDTO)j.next();
                                    if(compoundDTO.isEditable && fieldDTO.msgFieldValue != null && fieldDTO.msgFieldValue.length() > 0){
                                        int lineCount = fieldDTO.msgFieldFormatDTO.fieldFormatVO.lineCount;
                                        String displayType = fieldDTO.msgFieldFormatDTO.fieldFormatVO.displayType;
                                        if("TextField".equalsIgnoreCase(displayType))
                                            organizeTextAreaFieldForView(lineCount,fieldDTO);
                                        if(fieldDTO.msgFieldValueDomain != null && fieldDTO.msgFieldValueDomain.id > 0)
                                            codeField++;
                                        else otherField++;
                                    }
                                }
                            }
                        }
                    } else{
                        CMsgFieldDTO compoundDTO = (CMsgFieldDTO) obj;
                        if(compoundDTO.selectedField != null && compoundDTO.selectedField.length() > 0){
                            if(compoundDTO.altFieldTypeList != null && compoundDTO.altFieldTypeList.size() > 0){
                                Iterator j = compoundDTO.altFieldTypeList.iterator();
                                while(j.hasNext()){
                                    Object object = j.next();
                                    if(object instanceof CMsgCompoundFieldDTO){
                                        CMsgCompoundFieldDTO innerCompoundDTO = (CMsgCompoundFieldDTO) object;
                                        if(innerCompoundDTO.msgFieldNumber.equalsIgnoreCase(compoundDTO.selectedField)){
                                            int codeField  = 0;
                                            int otherField = 0;
                                            Iterator m = innerCompoundDTO.msgFieldDTOList.iterator();
                                            while(m.hasNext()){
                                                CMsgFieldDTO fieldDTO = (CMsgFieldDTO)m.next();
                                                if(innerCompoundDTO.isEditable && fieldDTO.msgFieldValue != null && fieldDTO.msgFieldValue.length() > 0){
                                                    int lineCount               = fieldDTO.msgFieldFormatDTO.fieldFormatVO.lineCount;
                                                    String displayType          = fieldDTO.msgFieldFormatDTO.fieldFormatVO.displayType;
                                                    if("TextField".equalsIgnoreCase(displayType))
                                                        organizeTextAreaFieldForView(lineCount,fieldDTO);
                                                    if(fieldDTO.msgFieldValueDomain != null && fieldDTO.msgFieldValueDomain.id > 0)
                                                        codeField++;
                                                    else otherField++;
                                                }
                                            }
                                        }
                                    } else{
                                        CMsgFieldDTO innerFieldDTO = (CMsgFieldDTO) object;
                                        if(innerFieldDTO.msgFieldNumber.equalsIgnoreCase(compoundDTO.selectedField) && innerFieldDTO.isEditable && innerFieldDTO.msgFieldValue != null && innerFieldDTO.msgFieldValue.length()>0){
                                            int lineCount               = innerFieldDTO.msgFieldFormatDTO.fieldFormatVO.lineCount;
                                            String displayType          = innerFieldDTO.msgFieldFormatDTO.fieldFormatVO.displayType;
                                            if("TextField".equalsIgnoreCase(displayType))
                                                organizeTextAreaFieldForView(lineCount,innerFieldDTO);
                                        }
                                    }
                                }
                            }
                            if(compoundDTO.msgFieldNumber.equalsIgnoreCase(compoundDTO.selectedField) && compoundDTO.isEditable && compoundDTO.msgFieldValue != null && compoundDTO.msgFieldValue.length() > 0){
                                int lineCount = compoundDTO.msgFieldFormatDTO.fieldFormatVO.lineCount;
                                String displayType = compoundDTO.msgFieldFormatDTO.fieldFormatVO.displayType;
                                if("TextField".equalsIgnoreCase(displayType)) {
                                    organizeTextAreaFieldForView(lineCount,compoundDTO);
                                }
                            }
                        }else{
                            if(compoundDTO.isEditable && compoundDTO.msgFieldValue != null && compoundDTO.msgFieldValue.length() > 0){
                                int lineCount = compoundDTO.msgFieldFormatDTO.fieldFormatVO.lineCount;
                                String displayType = compoundDTO.msgFieldFormatDTO.fieldFormatVO.displayType;
                                if("TextField".equalsIgnoreCase(displayType))
                                    organizeTextAreaFieldForView(lineCount,compoundDTO);
                            }
                        }
                    }
                }
            }
        }catch(Exception e){
            logger.error("Exception while setting TextArea Fields :"+e);
            throw new CrudException(e.getMessage());
        }
    }

    // Errors are logged and swallowed, so one bad field does not stop the rest of the message from
    // loading.
    private void organizeTextAreaFieldForView(int lineCount,CMsgFieldDTO fieldDTO){
        try {
            if (lineCount > 1) {
                removeNewLineCharacterinField(fieldDTO);
            }
        }catch(Exception e){
            logger.error("Exception while organizing Text Area Field Values :"+e);
        }
    }

    public String getCodeDescription() {
        return codeDescription;
    }

    public void setCodeDescription(String codeDescription) {
        this.codeDescription = codeDescription;
    }

    public String[] getSelectedDesc() {
        return selectedDesc;
    }

    public void setSelectedDesc(String[] selectedDesc) {
        this.selectedDesc = selectedDesc;
    }

    public String getUtrNo() {
        return utrNo;
    }

    public void setUtrNo(String utrNo) {
        this.utrNo = utrNo;
    }

    public String getMsgSubType() {
        return msgSubType;
    }

    public void setMsgSubType(String msgSubType) {
        this.msgSubType = msgSubType;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    // Repeats the list search for one UTR, using the type and subtype remembered by the last
    // getAllMessagesList call. A blank utrNo is refused before any request is sent.
    public void getSpecificTxn(CMsgDTO msgDTO) throws CrudException{
        try{ String sessionID = getSessionId();
            long ifscId = (Long)getRequest().getSession().getAttribute("ifscid");
            String ifscCode = (String)getRequest().getSession().getAttribute("ifsccode");
            msgDTO.setIfscCode(ifscCode);
            msgDTO.setIfscId(ifscId);
            if(utrNo == null || utrNo.trim().length() == 0)
                throw new CrudException("Please provide UTR No and click SUBMIT button.");
            msgDTO.setUtrNo(utrNo);
            msgDTO.setMsgType(msgType);
            msgDTO.setMsgSubType(msgSubType);
            Message req = createMessage(sessionID,100,1,msgDTO);
            req.target = clientIP;
            Message res = handle(sessionID,true,req);
            messageDTOs = (List) res.info;
        }catch(Throwable e) {
            logger.error("Exception while getting the Message List. " + e);
            throw new CrudException(e);
        }
    }

    // Converts a delimiter stored as escaped text into real characters: the four-character text
    // "\r\n" becomes CR LF, and "\n" becomes LF. Anything else, including null, is returned
    // unchanged.
    public String trimNewLineString(String str){
        if("\\r\\n".equalsIgnoreCase(str))
            return "\r\n";
        else if("\\n".equalsIgnoreCase(str))
            return "\n";
        return str;
    }

    // Posts several selected inward messages at once. Each entry of messageDTOs whose msgId
    // matches a selected id is collected once per matching id, so a repeated id adds the entry
    // twice, and ids with no entry are ignored. The list is sent with the session IFSC id and code
    // in one request, and the refreshed list and counts replace the bean's.
    public void postInwardMessages() throws CrudException {
        try{
            if(getSelectedID() != null && getSelectedID().length > 0){
                String[] selected = getSelectedID();
                String sessionID = getSessionId();
                List<CMsgDTO> postMsgDTO = new ArrayList<CMsgDTO>(0);
                Iterator iter = messageDTOs.iterator();
                while(iter.hasNext()){
                    CMsgDTO dto = (CMsgDTO) iter.next();
                    for(int i=0; i< selected.length; i++){
                        if(dto.msgId == Long.parseLong(selected[i]))
                            postMsgDTO.add(dto);
                    }
                }
                long ifscId = (Long)getRequest().getSession().getAttribute("ifscid");
                String ifscCode = (String)getRequest().getSession().getAttribute("ifsccode");
                Message req = createMessage(sessionID,100,13,new Object[]{postMsgDTO,ifscId,ifscCode});
                req.target = clientIP;
                Message res = handle(sessionID, true, req);
                Object[] obj = (Object[]) res.info;
                messageDTOs = (List) obj[0];
                messageCount = (Map) obj[1];
            }else
                throw new Exception("Insta_001");
        }catch(Throwable e){
            logger.error("Exception while getting the Message Details : " + e);
            throw new CrudException(e);
        }
    }

    // Guarantees at least one row, a blank CBSAccountBean, so the multi-account form always has a
    // line to fill.
    public Collection getAccountList() {
        if (accountList.isEmpty())
            accountList.add(new CBSAccountBean());
        return accountList;
    }

    public void setAccountList(Collection accountList) {
        this.accountList = rows(accountList);
    }

    /** The account rows, grown to each row the form posts (accountList[n]) as Struts fills it. */
    private static Collection rows(Collection accounts) {
        return new ArrayList(accounts) {
            // Example: a post for accountList[3] against a one-row list adds rows 1 to 3 and then
            // returns row 3.
            public Object get(int index) {
                while (size() <= index) add(new CBSAccountBean());
                return super.get(index);
            }
        };
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getAccView() {
        return accView;
    }

    public void setAccView(String accView) {
        this.accView = accView;
    }

    // Builds a new collection without the rows whose selectedObject is "selected", ignoring case.
    // accountList itself is not changed, so the caller must store the result. An empty list gives
    // an empty collection.
    public Collection deleteAccount() {
        Collection CBSAccountList = new ArrayList();
        if (!accountList.isEmpty()) {
            Iterator iter = accountList.iterator();
            while (iter.hasNext()) {
                CBSAccountBean CBSaccountBean = (CBSAccountBean) iter.next();
                String selected = CBSaccountBean.getSelectedObject();
                if (!("selected".equalsIgnoreCase(selected)))
                    CBSAccountList.add(CBSaccountBean);
            }
            return CBSAccountList;
        }
        return CBSAccountList;
    }

    // Validates one account number: the argument when it is non-blank, otherwise the bean's
    // accountNo. A blank number gives the entry error, a length outside 12 to 14 characters gives
    // the length error, and otherwise isValidAccNo decides. The argument must not be null.
    public ActionErrors validateAccno(String accNo) throws ResourceException {
        logger.info("validateAccno()");
        ActionErrors errors = new ActionErrors();
        String accId = "";
        if (accNo.trim().length() > 0)
            accId = accNo;
        else
            accId = accountNo;
        //Account No Validation
        if (accId == null || accId.trim().length() <= 0) {
            String msg = "Please enter the Account Number Using Account Details.";
            errors.add(ActionErrors.GLOBAL_ERROR,new ActionError(ERROR_MESSAGE_KEY,msg));
            logger.info(">>Account Number not entered");
        }else{
            // Lengths 12, 13 and 14 pass this check.
            if (accId.length()<12 || accId.length()>14) {
                String msg = "Account Number should be 12 or 13 characters only.";
                errors.add(ActionErrors.GLOBAL_ERROR,new ActionError(ERROR_MESSAGE_KEY,msg));
                logger.info(">>Account Number should be atleast 12 characters and can be 13 or 14 characters.");
            }else {
                if (!isValidAccNo(accId)) {
                    String msg = "Invalid Account Number.";
                    errors.add(ActionErrors.GLOBAL_ERROR,new ActionError(ERROR_MESSAGE_KEY,msg));
                    logger.info(">>Invalid Account No.");
                }
            }
        }
        return errors;
    }

    // Validates the multi-account rows and returns at the first blank account number, duplicate
    // account number, blank amount, refused amount or non-numeric amount. Format errors from
    // validateAccno are added once and do not stop the loop. When no amount error occurred, the
    // sum of the amounts must equal msgDTO.amt. Rows with a null account number or amount skip
    // those checks.
    public ActionErrors validateMultipleAcc() throws ResourceException {
        logger.info("validateMultipleAcc()");
        ActionErrors errors = new ActionErrors();
        boolean accNoErrors        = false;
        boolean accNoAlreadyExists = false;
        boolean amtNotEntered      = false;
        boolean accNoNotEntered    = false;
        boolean amtEqaul2Zero      = false;
        boolean amtNonNumeric      = false;
        boolean noErrors           = true;//for total amount validation.
        Set s = new HashSet(); // To Find Duplicate Account Numbers
        //Total Amount
        BigDecimal totAmt = BigDecimal.ZERO;
        if (accountList.size()>0) {
            Iterator iter = accountList.iterator();
            while (iter.hasNext()) {
                CBSAccountBean cbsAccountBean = (CBSAccountBean) iter.next();
                String accNo  = cbsAccountBean.getAccountNo();
                String amount = cbsAccountBean.getAmount();
                //Account No Validation
                if (accNo != null && accNo.trim().length() <= 0) {
                    if (!accNoNotEntered) {
                        String msg = "Please enter the Account Number Using Account Details.";
                        errors.add(ActionErrors.GLOBAL_ERROR,new ActionError(ERROR_MESSAGE_KEY,msg));
                        logger.info(">>Account Number not entered");
                        accNoNotEntered = true;
                        return errors;
                    }
                } else if (accNo != null && accNo.trim().length() > 0) {
                    ActionErrors accErrs = validateAccno(accNo);
                    if (accErrs.size()>0) {
                        if (!accNoErrors)
                            errors.add(accErrs);
                        accNoErrors = true;
                    }
                    // Duplicates Account Number Validation
                    if (!s.add(accNo)) {
                        // Set.add returns false for a number already seen. The comparison is
                        // exact, so numbers that differ only by spaces count as distinct.
                        if (!accNoAlreadyExists) {
                            String msg = "Account Number duplicated.";
                            errors.add(ActionErrors.GLOBAL_ERROR,new ActionError(ERROR_MESSAGE_KEY,msg));
                            logger.info(">>Please Check Account Numbers, Duplicates Exists.");
                            accNoAlreadyExists = true;
                            return errors;
                        }
                    }
                }
                //Amount Validation
                if (amount != null && amount.trim().length() <= 0) {
                    if (!amtNotEntered) {
                        String msg = "Please enter the Amount";
                        errors.add(ActionErrors.GLOBAL_ERROR,new ActionError(ERROR_MESSAGE_KEY,msg));
                        logger.info(">>Amount not entered");
                        amtNotEntered = true;
                        noErrors      = false;
                        return errors; // Exiting at first Error.
                    }
                } else if (amount != null && amount.trim().length() > 0) {
                    try {
                        BigDecimal enteredAmt = new BigDecimal(amount);
                        // An amount is summed when InstaUtil.CheckForLessThanEqualToZero returns
                        // true. Otherwise the greater-than-zero error ends validation.
                        if (InstaUtil.CheckForLessThanEqualToZero(enteredAmt) || amtEqaul2Zero) // checking for minus amount.
                            totAmt = totAmt.add(enteredAmt); 
                        else {
                            String msg = "Amount should be greater than zero.";
                            errors.add(ActionErrors.GLOBAL_ERROR,new ActionError(ERROR_MESSAGE_KEY,msg));
                            logger.info(">>Amount should be greater than 0");
                            amtEqaul2Zero = true;
                            noErrors = false;
                            return errors;
                        }
                    } catch (NumberFormatException e) {
                        if (!amtNonNumeric) {
                            String msg = "Amount should be numeric without special characters.";
                            errors.add(ActionErrors.GLOBAL_ERROR,
                                    new ActionError(ERROR_MESSAGE_KEY,msg));
                            logger.info(">> Amount  should be numeric without special characters");
                            amtNonNumeric = true;
                            noErrors = false;
                            return errors;
                        }
                    }
                }
            }
        }
        // Only amount errors clear noErrors, so the total check still runs when account format
        // errors were collected.
        if (noErrors)
            errors.add(chkTotAmt(totAmt));
        return errors;
    }

    // Checks the account number's first four characters. At the configured treasury or data-center
    // IFSC, the server decides through isCoreIFSC. Elsewhere they must equal the last four
    // characters of the session IFSC code, as chkSOLId does. Numbers of four characters or fewer
    // are invalid.
    protected boolean isValidAccNo(String accNo)  {
        boolean validAccNo = false;
        if(accNo!=null&& (accNo.trim().length()>0)) {
            if (accNo.trim().length() > 4){
                String ifscCode = accNo.substring(0, 4);//Getting IFSC Code
                try{
                    if (isTreasuryORDataCenter())
                        validAccNo = isCoreIFSC(ifscCode);
                    else
                        validAccNo = chkSOLId(ifscCode);
                }catch (CrudException e) {
                    throw new CrudException(e.getMessage());
                }
            }
        }
        return validAccNo;
    }

    // True when the session IFSC code equals, ignoring case, the configured treasury or
    // data-center code. False when the attribute is missing.
    protected boolean isTreasuryORDataCenter() throws CrudException {
        boolean isTreaOrDC = false;
        String ifscCode = (String)getRequest().getSession().getAttribute("ifsccode");
        if (ifscCode != null) {
            String branch = ifscCode;
            String treasury = InstaDefaultConstants.BRANCH_TREASURY;
            String dataCentre = InstaDefaultConstants.BRANCH_DATACENTER;
            if (branch.equalsIgnoreCase(treasury) || branch.equalsIgnoreCase(dataCentre))
                isTreaOrDC = true;
        }
        return isTreaOrDC;
    }

    // Asks the server, with codes 190 and 30, about the four-character code and returns its
    // Boolean answer unboxed.
    public boolean isCoreIFSC(String ifsc){
        logger.info("isCoreIFSC(ifsc)");
        try{
            String sessionID = getSessionId();
            Message req = createMessage(sessionID,190,30, new Object[]{ifsc});
            Message res = handle(sessionID,true, req);
            return (Boolean)res.info;
        }catch (CrudException e){
            throw new CrudException(e);
        }
    }

    // Compares the row total with the message amount by value. msgDTO.amt is reformatted to two
    // decimals and compared with compareTo, so "150.5" matches a total of 150.50. A null amt
    // raises NullPointerException.
    private ActionErrors chkTotAmt(BigDecimal totAmt) throws ResourceException {
        logger.info("chkTotAmt(totAmt)");
        ActionErrors errors = new ActionErrors();
        String amt = msgDTO.amt;
        DecimalFormat doubleStringFormat = new DecimalFormat("0.00");
        doubleStringFormat.setMinimumFractionDigits(2);
        String formattedAmt = doubleStringFormat.format(new BigDecimal(amt));
        BigDecimal decimal = new BigDecimal(formattedAmt);
        if (totAmt.compareTo(decimal) != 0) {
            String msg = "Entered Amount should be equal to the message amount.";
            errors.add(ActionErrors.GLOBAL_ERROR, new ActionError(ERROR_MESSAGE_KEY, msg));
        }
        return errors;
    }

    protected boolean chkSOLId(String solId) throws CrudException {
        boolean isSameSOLId = false;
        String ifscCode = (String) getRequest().getSession().getAttribute("ifsccode");
        if (ifscCode != null && ifscCode.length() > 0) {
            // the SOL id is the last four characters of the IFSC code
            ifscCode = ifscCode.substring(ifscCode.length() - 4, ifscCode.length());
            if (ifscCode.equalsIgnoreCase(solId))
                isSameSOLId = true;
        }
        return isSameSOLId;
    }
  
    // Saves a corrected outward error message: mandatory check, code validation, stamping, address
    // lookups, amount formatting, the same-address and same-bank checks, and then D4488 must equal
    // the current application date. It sends codes 101 and 13, and the response also carries
    // fieldMap at index 2. No 7495 or text-wrapping step runs here.
    public void modifyRTGSOutwardErrMessage() throws CrudException {
        try {
            String  sessionID = getSessionId();
            if (checkMandatoryValuesProvided())
                throw new Exception("Please Fill All the Mandatory Fields") ;
            checkCodeValidation();
            String userId = getLoggedInUserID();
            msgDTO.setUserId(userId);

            long    ifscId    = (Long) getRequest().getSession().getAttribute("ifscid");
            String  ifscCode  = (String) getRequest().getSession().getAttribute("ifsccode");
            msgDTO.setIfscCode(ifscCode);
            msgDTO.setIfscId(ifscId);

            getReceiverAddress(msgDTO, false);
            getSenderAddress(msgDTO, false);
            formatAmount(msgDTO) ;
            if(msgDTO.senderAddress.equalsIgnoreCase(msgDTO.receiverAddress ))
                throw new Exception("Insta_009") ;
            if(msgDTO.senderAddress.substring(0,4).equalsIgnoreCase(InstaDefaultConstants.BANKNAME) && msgDTO.receiverAddress.substring(0,4).equalsIgnoreCase(InstaDefaultConstants.BANKNAME) )
                throw new Exception("Sender IFSC and Receiver IFSC Should not be of same Bank") ;
            // validateValueDate demands exact equality with the application date, which is
            // stricter than the not-earlier rule of validateDate used by saveOutwardMessage.
            if (!validateValueDate())
                throw new Exception("Date Should be in YYYYMMDD Format and It should be the equal to Current RTGS Business Date");
            setOriginatingDateTime(msgDTO);
            Message req = createMessage (sessionID, 101, 13, msgDTO);
            Message res = handle        (sessionID, true, req);

            Object[] obj = (Object [])res.info;
            messageDTOs = (List)obj[0];
            messageCount= (Map) obj[1];
            fieldMap= (Map) obj[2];

        } catch (SecurityException se) {
            logger.error("Session Expires : "+se);
            throw new CrudException("");
        }
        catch (Throwable e) {
            throw new CrudException(e);
        }
    }

    // Inward version of the error-correction save. There is no code validation, but the same
    // address, bank and value-date rules apply, and it sends codes 101 and 17.
    public void modifyRTGSInwardErrMessage() throws CrudException {
        try {
            String  sessionID = getSessionId();
            if (checkMandatoryValuesProvided())
                throw new Exception("Please Fill All the Mandatory Fields") ;
            String  userId = getLoggedInUserID();
            msgDTO.setUserId(userId);

            long    ifscId    = (Long) getRequest().getSession().getAttribute("ifscid");
            String  ifscCode  = (String) getRequest().getSession().getAttribute("ifsccode");
            msgDTO.setIfscCode(ifscCode);
            msgDTO.setIfscId(ifscId);
            getReceiverAddress(msgDTO, false);
            getSenderAddress(msgDTO, false);
            formatAmount(msgDTO) ;
            if(msgDTO.senderAddress.equalsIgnoreCase(msgDTO.receiverAddress))
                    throw new Exception("Insta_009") ;
            if(msgDTO.senderAddress.substring(0,4).equalsIgnoreCase(InstaDefaultConstants.BANKNAME) && msgDTO.receiverAddress.substring(0,4).equalsIgnoreCase(InstaDefaultConstants.BANKNAME) )
                    throw new Exception("Sender IFSC and Receiver IFSC Should not be of same Bank") ;
            if (!validateValueDate())
                throw new Exception("Date Should be in YYYYMMDD Format and It should be the equal to Current RTGS Business Date");
            setOriginatingDateTime(msgDTO);
            Message req = createMessage (sessionID, 101, 17, msgDTO);
            Message res = handle        (sessionID, true, req);

            Object[] obj = (Object [])res.info;
            messageDTOs = (List)obj[0];
            messageCount= (Map) obj[1];

        } catch (SecurityException se) {
            logger.error("Session Expires : "+se);
            throw new CrudException("");
        }
        catch (Throwable e) {
            throw new CrudException(e);
        }
    }

    // Proceeds with the selected outward error message, using codes 101 and 14, without any field
    // checks. The response's third element becomes the bean's utrNo.
    public void proceedRTGSOutwardErrMessage() throws CrudException {
          try {
                if (getSelectedID()== null || getSelectedID().length != 1)
                    throw new Exception ("Insta_001");
                String[]   selected = getSelectedID();
                int msgId   = Integer.parseInt(selected[0]);
                logger.info("Get the Message Details for the message id : "+msgId);
                Iterator iter = messageDTOs.iterator();
                while(iter.hasNext()){
                    CMsgDTO dto = (CMsgDTO)iter.next();
                    if(dto.msgId == msgId)
                        setMsgDTO(dto);
                }
                // Same miss detection as in the other selection methods: an id missing from
                // messageDTOs leaves msgDTO unchanged and fails here.
                if(msgDTO.msgId != msgId) throw new Exception("Insta_001");

            String  sessionID = getSessionId();

            String userId = getLoggedInUserID();
            msgDTO.setUserId(userId);

            long    ifscId    = (Long) getRequest().getSession().getAttribute("ifscid");
            String  ifscCode  = (String) getRequest().getSession().getAttribute("ifsccode");
            msgDTO.setIfscCode(ifscCode);
            msgDTO.setIfscId(ifscId);
            Message req = createMessage (sessionID, 101, 14, msgDTO);
            Message res = handle        (sessionID, true, req);

            Object[] obj = (Object [])res.info;
            this.messageDTOs  = (List)obj[0];
            this.messageCount = (Map) obj[1];
            utrNo             = (String) obj[2];

        } catch (SecurityException se) {
            logger.error("Session Expires : "+se);
            throw new CrudException("");
        }
        catch (Throwable e) {
            throw new CrudException(e);
        }
    }


    // Copies account data from the bean into the DTO's account and amount lists, appending to what
    // they already hold. In multiView with no single accountNo, the non-blank account numbers and
    // amounts of the rows go into separate lists, which can differ in length when a row has only
    // one of them. Any other view adds accountNo and cmsgDTO.amt. The same DTO is returned.
    public CMsgDTO setCBSAccDetails(CMsgDTO cmsgDTO){
        // accView must not be null here.
        if(accView.equalsIgnoreCase("multiView")){
            // Collects the entries of accountList only when accountList has entries and no single accountNo is given
            if((accountList.size() > 0 )&& (accountNo == null || accountNo.trim().length() <= 0 ))
            {
                Iterator iter   = accountList.iterator();
                while(iter.hasNext()){
                    CBSAccountBean cbsAccountBean = (CBSAccountBean)iter.next();
                    if(cbsAccountBean.getAccountNo() != null ){
                        if(cbsAccountBean.getAccountNo().trim().length() > 0)
                          cmsgDTO.getAccountNos().add(cbsAccountBean.getAccountNo());
                    }

                    if(cbsAccountBean.getAmount() != null ){
                        if(cbsAccountBean.getAmount().trim().length() > 0)
                          cmsgDTO.getAmounts().add(cbsAccountBean.getAmount());
                    }
                }
            }
        }
        else
        {
            cmsgDTO.getAccountNos().add(accountNo);
            cmsgDTO.getAmounts().add(cmsgDTO.amt);
        }
        return cmsgDTO ;
    }

    // Reverse of setCBSAccDetails, for type 298 subtype R42 only. One account with one amount
    // selects singleView with that account; more select multiView, with rows paired by position.
    // Then, with isView 2 or mode "InwardEntry", the DTO's lists are set to null. Without account
    // data, a multiView whose rows all have empty account numbers is reset to one blank row. Any
    // non-multiView becomes singleView.
    public void setAccDetails () {
        if(msgDTO != null) {
        if(msgDTO.msgType.equalsIgnoreCase("298") && msgDTO.msgSubType.equalsIgnoreCase("R42")) {
            if(msgDTO.accountNos != null && msgDTO.accountNos.size() > 0  && msgDTO.amounts != null && msgDTO.amounts.size() > 0) {

                if(msgDTO.accountNos.size() == 1 && msgDTO.amounts.size() == 1) {
                    setAccView("singleView") ;
                    setAccountNo((String)msgDTO.accountNos.get(0));
                }
                else
                {
                        setAccView("multiView") ;
                        Collection accountDetails = new ArrayList(0);
                        Iterator i = msgDTO.accountNos.iterator();
                        Iterator j = msgDTO.amounts.iterator();


                        // Pairing stops at the shorter list, so an extra account or amount is
                        // dropped.
                        while(i.hasNext() && j.hasNext()){
                            CBSAccountBean  bean = new CBSAccountBean();
                            String accountNo = (String)i.next();
                            String amount    = (String)j.next();
                            bean.accountNo   = accountNo ;
                            bean.amount    = amount ;
                            accountDetails.add(bean);
                        }
                        this.setAccountList(accountDetails);
                    }
                // getCurrentMode() must not be null here unless isView is 2, which short-circuits
                // the check.
                if(this.getIsView()==2 || this.getCurrentMode().equalsIgnoreCase("InwardEntry")) {
                   msgDTO.setAccountNos(null);
                   msgDTO.setAmounts(null);
                }
            }
            else if(this.getAccView().equalsIgnoreCase("multiView") ) {
                if ((accountList != null) && (accountList.size() > 0) && (accountNo == null || accountNo.trim().length() <= 0))
                {
                    setAccView("multiView");
                    long count = 0 ;
                    Iterator i = accountList.iterator();
                    while(i.hasNext()) {
                        CBSAccountBean bean = (CBSAccountBean)i.next();
                        // Rows with a null account number are not counted, so such a row prevents
                        // the reset.
                        if(bean.accountNo != null && bean.accountNo.trim().length() == 0 )
                            count = count + 1 ;
                    }
                    if(count == accountList.size() ) {
                        this.setAccountList(new ArrayList(0));
                        getAccountList();
                    }
                }
            } else
                setAccView("singleView");
        }
      }
    }

    public int getIsView() {
        return isView;
    }

    public void setIsView(int isView) {
        this.isView = isView ;
    }

    // Sends msgDTO with codes 100 and 15 after validateApprovingUserForReturnAuthLink, then
    // refreshes the list and counts.
    public void completeReturnAuthInwardMessages() throws CrudException {
         try{
            String sessionID = getSessionId();

            // Validate to assert the logged in  User is differenet from user who Accepted/Returned
            String  userId = getLoggedInUserID();
            msgDTO.setUserId(userId);

            long    ifscId    = (Long) getRequest().getSession().getAttribute("ifscid");
            String  ifscCode  = (String) getRequest().getSession().getAttribute("ifsccode");
            msgDTO.setIfscCode(ifscCode);
            msgDTO.setIfscId(ifscId);

            validateApprovingUserForReturnAuthLink(msgDTO);

            Message req = createMessage(sessionID, 100, 15, getMsgDTO());
            req.target  = clientIP;
            Message res = handle(sessionID, true, req);

            Object[] obj      = (Object [])res.info;
            this.messageDTOs  = (List)obj[0];
            this.messageCount = (Map)obj[1];
        }
        catch (SecurityException se) {
            logger.error("Session Expires : "+se);
            throw new CrudException("");
        }
        catch (Throwable e){
            logger.error("Exception while Approving the Inward Message in Authorization : "+e);
            throw new CrudException(e);
        }
    }

    // Same flow for completing an unsuccessful inward message, using
    // validateApprovingUserForUnsuccessfulLink and codes 100 and 16.
    public void completeUnsuccessfulInwardMessages() throws CrudException {
        try{
            String sessionID = getSessionId();

            // Validate to assert the logged in  User is differenet from user who Accepted/Returned/completed
            String  userId = getLoggedInUserID();
            msgDTO.setUserId(userId);

            long    ifscId    = (Long) getRequest().getSession().getAttribute("ifscid");
            String  ifscCode  = (String) getRequest().getSession().getAttribute("ifsccode");
            msgDTO.setIfscCode(ifscCode);
            msgDTO.setIfscId(ifscId);

            validateApprovingUserForUnsuccessfulLink(msgDTO);

            Message req = createMessage(sessionID, 100, 16, getMsgDTO());
            req.target  = clientIP;
            Message res = handle(sessionID, true, req);

            Object[] obj = (Object [])res.info;
            this.messageDTOs  = (List)obj[0];
            this.messageCount = (Map)obj[1];
        }
        catch (SecurityException se) {
            logger.error("Session Expires : "+se);
            throw new CrudException("");
        }
        catch (Throwable e){
            logger.error("Exception while Approving the Inward Message in Authorization : "+e);
            throw new CrudException(e);
        }
    }

    // Same flow for returning an unsuccessful inward message, using codes 100 and 17.
    public void returnUnsuccessfulInwardMessages() throws CrudException {
        try{
            String sessionID = getSessionId();

            // Validate to assert the logged in  User is differenet from user who Accepted/Returned/completed
            String  userId = getLoggedInUserID();
            msgDTO.setUserId(userId);

            long    ifscId    = (Long) getRequest().getSession().getAttribute("ifscid");
            String  ifscCode  = (String) getRequest().getSession().getAttribute("ifsccode");
            msgDTO.setIfscCode(ifscCode);
            msgDTO.setIfscId(ifscId);

            validateApprovingUserForUnsuccessfulLink(msgDTO);

            Message req = createMessage(sessionID, 100, 17, getMsgDTO());
            req.target  = clientIP;
            Message res = handle(sessionID, true, req);

            Object[] obj = (Object [])res.info;
            this.messageDTOs  = (List)obj[0];
            this.messageCount = (Map)obj[1];
        }
        catch (SecurityException se) {
            logger.error("Session Expires : "+se);
            throw new CrudException("");
        }
        catch (Throwable e){
            logger.error("Exception while Approving the Inward Message in Authorization : "+e);
            throw new CrudException(e);
        }
    }

   // Length check for one subfield of a mandatory compound. An empty or null value passes, because
   // only entered text is measured. A value longer than lineCount × length or shorter than
   // minLength produces one error, filed under the value text. Example: lineCount 1, length 11 and
   // minLength 11 accept exactly 11 characters.
   public ActionErrors validateMandatoryCompoundFields(CMsgFieldDTO fieldDTO) {

        ActionErrors errors = new ActionErrors();
        try {
            if (fieldDTO.msgFieldValue != null && fieldDTO.msgFieldValue.length() > 0) {
                int len = fieldDTO.msgFieldFormatDTO.fieldFormatVO.length;
                int lineCount = fieldDTO.msgFieldFormatDTO.fieldFormatVO.lineCount;
                int minLen = fieldDTO.msgFieldFormatDTO.fieldFormatVO.minLength;
                String displayType = fieldDTO.msgFieldFormatDTO.fieldFormatVO.displayType;
                if ("TextField".equalsIgnoreCase(displayType)) {
                    //to add others field \r\n hence we are checking the filed length (2)
                    if (fieldDTO.msgFieldValue.length() > lineCount * len || fieldDTO.msgFieldValue.length() < minLen) {
                        try {
                            errorMessage = fieldDTO.msgFieldName + " ( " + fieldDTO.msgFieldNumber + " ) "
                                            + " Should Have Minimum Of " + minLen +" Characters And maximum Length of " + lineCount +" Lines of "+ (len - 2) + " Characters.";
                        } catch (ResourceException e) {
                            logger.error("Exception While Validating All Fields");
                        }
                        errors.add(fieldDTO.msgFieldValue, new ActionError(ERROR_MESSAGE_KEY, errorMessage)) ;
                    }
                } else {
                    if (fieldDTO.msgFieldValue.length() < minLen || fieldDTO.msgFieldValue.length() > lineCount * len) {
                        try {
                            errorMessage = fieldDTO.msgFieldName + " ( " + fieldDTO.msgFieldNumber + " ) "
                                    + " Should Have Minimum Of " + minLen +" Characters And maximum Length of " + len + " Characters.";
                        } catch (ResourceException e) {
                            logger.error("Exception While Validating All Fields");
                        }
                        errors.add(fieldDTO.msgFieldValue, new ActionError(ERROR_MESSAGE_KEY, errorMessage)) ;
                    }
                }
            }
        } catch (Exception e) {
            logger.error("Exception while Validating Mandatory Compound Field value :" + e);
            throw new CrudException("Exception while Validating Mandatory Compound Field value :" + e);
        }
        return errors;
    }

    // All-or-nothing check for an optional compound; whitespace-only values count as empty. If no
    // subfield is filled there is no presence error. If some but not all are filled, each empty
    // mandatory subfield gets "Please fill the data in Mandatory field". Length errors of filled
    // subfields are always added. Example: with three subfields, only the first filled and the
    // third mandatory, the third is reported.
    public ActionErrors validateNonMandatoryCompoundFields(CMsgCompoundFieldDTO compoundDTO) {
        ActionErrors errors = new ActionErrors();
        try {
            int totalNoOfcompoundFields = 0,totalNoOfDataFilledFields = 0;
            // Length errors of filled fields are kept apart, so that clearing the mandatory-field
            // errors below does not drop them.
            ActionErrors lengthErrors = new ActionErrors();
            CMsgFieldDTO fieldDTO;
            for (Iterator j = compoundDTO.msgFieldDTOList.iterator(); j.hasNext();) {
                fieldDTO = (CMsgFieldDTO) j.next();
                totalNoOfcompoundFields ++;
                if ((fieldDTO.msgFieldValue != null && fieldDTO.msgFieldValue.trim().length() != 0)) {
                    if (fieldDTO.msgFieldValue != null && fieldDTO.msgFieldValue.length() > 0) {
                        totalNoOfDataFilledFields ++;
                        int len = fieldDTO.msgFieldFormatDTO.fieldFormatVO.length;
                        int lineCount = fieldDTO.msgFieldFormatDTO.fieldFormatVO.lineCount;
                        int minLen = fieldDTO.msgFieldFormatDTO.fieldFormatVO.minLength;
                        String displayType = fieldDTO.msgFieldFormatDTO.fieldFormatVO.displayType;
                        if ("TextField".equalsIgnoreCase(displayType)) {
                            if (fieldDTO.msgFieldValue.length() > 0 && (fieldDTO.msgFieldValue.length() > lineCount * len || fieldDTO.msgFieldValue.length() < minLen)) {
                                try {
                                    errorMessage = fieldDTO.msgFieldName + " ( " + fieldDTO.msgFieldNumber + " ) " + "Should Have Minimum of " + minLen +"Characters And maximum Length of " + lineCount + " Lines of " + (len - 2) + " Characters.";
                                } catch (ResourceException e) {
                                    logger.error("Exception While Validating All Fields");
                                }
                                lengthErrors.add(fieldDTO.msgFieldValue, new ActionError(ERROR_MESSAGE_KEY, errorMessage)) ;
                            }
                        } else {
                            if (fieldDTO.msgFieldValue.length() < minLen || fieldDTO.msgFieldValue.length() > lineCount * len) {
                                try {
                                    errorMessage = fieldDTO.msgFieldName + " ( " + fieldDTO.msgFieldNumber + " ) " + "Should Have Minimum of " + minLen +"Characters And maximum Length of "+ len +" Characters.";
                                } catch (ResourceException e) {
                                    logger.error("Exception While Validating All Fields");
                                }
                                lengthErrors.add(fieldDTO.msgFieldValue, new ActionError(ERROR_MESSAGE_KEY, errorMessage)) ;
                            }
                        }
                    }
                } else {
                    //check if this field is mandatory field
                    if (fieldDTO.isMandatory) {
                        errorMessage = "Please fill the data in Mandatory field :" + fieldDTO.msgFieldNumber;
                        errors.add("", new ActionError(ERROR_MESSAGE_KEY, errorMessage));
                    }
                }

            }
            // An entirely empty compound is accepted even when it has mandatory subfields.
            if(totalNoOfDataFilledFields==0){
                errors.clear();
            }

            if(totalNoOfDataFilledFields>0&&totalNoOfDataFilledFields<totalNoOfcompoundFields){
                errors.clear();
                for (Iterator j = compoundDTO.msgFieldDTOList.iterator(); j.hasNext();) {
                fieldDTO = (CMsgFieldDTO) j.next();
                    if (!(fieldDTO.msgFieldValue != null && fieldDTO.msgFieldValue.trim().length() != 0) && fieldDTO.isMandatory){
                    //check if this field is empty whereas other fields are filled
                    //check if this field is mandatory field
                        errorMessage = "Please fill the data in Mandatory field :" + fieldDTO.msgFieldNumber;
                        errors.add("", new ActionError(ERROR_MESSAGE_KEY, errorMessage));
                    }
                }
            }
            errors.add(lengthErrors);
        } catch (Exception e) {
            logger.error("Exception while Validating Mandatory Compound Field value :" + e);
            throw new CrudException("Exception while Validating Mandatory Compound Field value :" + e);
        }
        return errors;
    }

    // Same rule as validateApprovingUser, with its own message for the same-user case: entryBy
    // must be set and must differ from the current user, trimmed and ignoring case.
    public void validateApprovingUserForUnsuccessfulLink(CMsgDTO msgDTO) throws CrudException {
        // If msg is empty throw exception
        if(msgDTO == null)
            throw new CrudException("Message is Empty.");

        // If the accepted By user is null throw exception
        if(msgDTO.entryBy == null || msgDTO.entryBy.trim().equalsIgnoreCase(""))
            throw new CrudException("Message is not yet Accepted");

        // If the userID is null take the logged in user
        if(msgDTO.getUserId() == null || msgDTO.getUserId().trim().equalsIgnoreCase("")) {
            String userId = getLoggedInUserID();
            if(userId == null || userId.trim().equalsIgnoreCase(""))
                throw new CrudException("Unable to get Login UserID.");

            msgDTO.setUserId(userId);
        }

        // If the accepted by is equal to userID throw exception
        if(msgDTO.entryBy.trim().equalsIgnoreCase(msgDTO.getUserId()))
            throw new CrudException("Same User cannot Complete/Return the Message.");
    }
    
    
    /**
     * This method will prevent same user approving message completion.
     * @param msgDTO
     * @throws CrudException
     */
    public void validateApprovingUserForReturnAuthLink (CMsgDTO msgDTO) throws CrudException {
        if(msgDTO == null)
        throw new CrudException("Message is Empty.");
          
        if(msgDTO.entryBy == null || msgDTO.entryBy.trim().equalsIgnoreCase(""))
        throw new CrudException("Message is not yet Accepted");
          
        if(msgDTO.getUserId() == null || msgDTO.getUserId().trim().equalsIgnoreCase(""))
        {
            String userId = getLoggedInUserID();
            if(userId == null || userId.trim().equalsIgnoreCase(""))
            throw new CrudException("Unable to get Login UserID.");
            msgDTO.setUserId(userId);
        }
          
        // Only this error text differs from validateApprovingUser.
        if(msgDTO.entryBy.trim().equalsIgnoreCase(msgDTO.getUserId()))  throw new CrudException("Same User cannot Approve/Complete the Message.");
          
    }
    
    /**
     * to un Editable Date Fields*/
    protected void SetDateFieldNotEditable() throws Exception {
          
        logger.info("Method Start >> ");
          // Looks up D4488 and only clears its editable flag; the value stays as it is.
          CMsgFieldDTO fieldDTO = WorkflowUtil.getField(msgDTO, "D4488");
          if(fieldDTO == null) return;
          
          fieldDTO.setIsEditable(false);
    }
      
    
    // True only when D4488 holds exactly eight characters equal to the application date
    // reformatted from dd-MMM-yyyy to yyyyMMdd; the comparison is on text. A missing field, null
    // value, other length or parse failure gives false.
    public boolean validateValueDate(){
        logger.info("Method Start >> ");
        CMsgFieldDTO fieldDTO = WorkflowUtil.getField(msgDTO, "D4488");
        if(fieldDTO == null) return false;
          if (fieldDTO.msgFieldValue == null) 
              return false;
          if (fieldDTO.msgFieldValue != null || fieldDTO.msgFieldValue.length() > 0) {
              if (fieldDTO.msgFieldValue.length() != 8) 
                  return false;
            
              try {
                  
                SimpleDateFormat appFormat    = new SimpleDateFormat("dd-MMM-yyyy");
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                  
                Date appDate = appFormat.parse(((InstaAppClientEnvironment) env).getAppDate());
                String applicationDate = dateFormat.format(appDate);
                if(applicationDate.equalsIgnoreCase(fieldDTO.msgFieldValue)) return true;
                else return false;
                  
              } catch (Exception e) {
                  return false;
              }
          }
          return false;
    }
    /**
     * To Check Value Date should not be earlier than the application Date.
     * Date format should be  YYYYMMDD 
     * @return True/False
     */
    public boolean validateDate() {
        logger.info("Method Start >> ");
        CMsgFieldDTO fieldDTO = WorkflowUtil.getField(msgDTO, "D4488");
        if(fieldDTO == null) return false;
          if (fieldDTO.msgFieldValue == null) 
              return false;
          if (fieldDTO.msgFieldValue != null || fieldDTO.msgFieldValue.length() > 0) {
              if (fieldDTO.msgFieldValue.length() != 8) 
                  return false;
            
              try {
                  
                SimpleDateFormat appFormat    = new SimpleDateFormat("dd-MMM-yyyy");
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                  
                Date appDate = appFormat.parse(((InstaAppClientEnvironment) env).getAppDate());
                // SimpleDateFormat is lenient by default, so an out-of-range month or day rolls
                // over into a later date rather than failing. Any parse error still returns false.
                Date fieldDate = dateFormat.parse(fieldDTO.msgFieldValue);
                  
                  
                // Both dates fall at midnight, so a value date equal to the application date
                // passes.
                if ( fieldDate.compareTo(appDate) < 0 ) return false;
                
                return true;
              } catch (Exception e) {
                  return false;
              }
          }
          return false;
    }
    /**
     * Proceed the Inward Error Messages
     */
    public void proceedRTGSInwardErrMessage() throws CrudException {
          
          try {
              
            // Same selection rules as the other selection methods: exactly one id, and it must be
            // present in messageDTOs. It sends codes 101 and 15 without field checks.
            if(getSelectedID() != null && getSelectedID().length == 1)
            {
                String msgId[] = getSelectedID();
                int messageId = Integer.parseInt(msgId[0]);
                logger.info("Get the Message Details for the message id : " + messageId);
                Iterator iter = messageDTOs.iterator();
                // This loop has no break, so if ids repeat, the last matching entry wins. An id
                // that no listed message has ends in "Insta_001".
                while(iter.hasNext()){
                    CMsgDTO dto = (CMsgDTO) iter.next();
                    if (dto.msgId == messageId){
                        setMsgDTO(dto);
                    }
                }
                if(msgDTO.msgId != messageId) throw new Exception("Insta_001");
                  
                String sessionID = getSessionId();
                String userId = getLoggedInUserID();
                msgDTO.setUserId(userId);
                
                long ifscId      = (Long)getRequest().getSession().getAttribute("ifscid");
                String ifscCode  = (String)getRequest().getSession().getAttribute("ifsccode");
                  
                msgDTO.setIfscCode(ifscCode);
                msgDTO.setIfscId(ifscId);
                
                Message req = createMessage(sessionID, 101, 15, msgDTO);
                Message res = handle(sessionID, true, req);
                Object[] obj = (Object[]) res.info;
                messageDTOs  = (List) obj[0];
                  
                messageCount = (Map) obj[1];
            }
            else throw new Exception("Insta_001");
            
          } catch (SecurityException se) {
              logger.error("Session Expires : " + se);
            throw new CrudException("");
          } catch (Throwable e) {
              logger.error("Exception while Proceeding RTGS Inward Error Message :" + e.getMessage());
              throw new CrudException(e);
          }
    }
	/**
	 * Set the date entered by the user and set it to the Tag 4488
	 * @throws Exception
	 */
	public void setDateFieldValue() throws Exception{
		
		boolean loopExit = true;
		
		// Writes the value date into the first D4488 subfield found inside a top-level compound; a
		// top-level plain D4488 is not touched. loopExit stops the outer loop after the first hit.
		// msgDTO.valueDate receives the raw input even when no field was found.
		List fieldList = msgDTO.getMsgFieldList();
		
		for(int i = 0; i < fieldList.size() && loopExit; i++) {
			Object object = fieldList.get(i);
			
			if(object instanceof CMsgCompoundFieldDTO) {
			
				List msgFieldDTOList = ((CMsgCompoundFieldDTO)fieldList.get(i)).getMsgFieldDTOList();
				for(int listInc=0; listInc < msgFieldDTOList.size(); listInc++) {
					   
				    CMsgFieldDTO tempFieldDTO = (CMsgFieldDTO) msgFieldDTOList.get(listInc);
				    
					if(tempFieldDTO.getMsgFieldNumber().equals("D4488")) {
						
						tempFieldDTO.setMsgFieldValue(InstaUtil.parseString(valueDate));
						loopExit = false;
						break;
						
					}
				}
			}
		}
		msgDTO.valueDate = valueDate;
	}
 
    // Lists templates for the session IFSC and the optional UTR filter, using codes 141 and 1,
    // which getSpecificTemplates also uses, and remembers the type.
    public void getAllRTGSTemplatesMessagesList(CMsgDTO msgDTO) throws CrudException{
          try{
            String sessionID   = getSessionId();
            long ifscId        = (Long)getRequest().getSession().getAttribute("ifscid");
            String ifscCode    = (String)getRequest().getSession().getAttribute("ifsccode");
            
            msgDTO.setIfscCode(ifscCode);
            msgDTO.setIfscId(ifscId);
            
            if(utrNo != null){
                msgDTO.setUtrNo(utrNo);
            }
            
            setMsgType(msgDTO.getMsgType());
            Message req = createMessage(sessionID, 141, 1, msgDTO);
            Message res = handle(sessionID, true, req);
            messageDTOs = (List) res.info;
          } catch (Throwable e) {
              logger.error("Exception while getting the RTGS transaction List : " + e);
              throw new CrudException(e);
          }
    }
    

    // Returns D4488 for display. It returns "" when the field is missing and null when the value
    // is blank; otherwise it reformats the yyyyMMdd value to dd-MM-yyyy and passes it through
    // InstaUtil.formatDateString. Parse failures become CrudException.
    public String getDate() {
          try {
              String  fieldValue      = null;
              CMsgFieldDTO fieldDTO   = WorkflowUtil.getField(msgDTO, "D4488");
              
              if(fieldDTO == null) return "";
              if(fieldDTO.msgFieldValue == null || fieldDTO.msgFieldValue.trim().length() <= 0) return fieldValue;
              
              fieldValue = fieldDTO.msgFieldValue;
              
              SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
              Date appDate = dateFormat.parse(fieldValue);
              SimpleDateFormat userDateFmt = new SimpleDateFormat("dd-MM-yyyy");
              fieldValue = userDateFmt.format(appDate);
                
              fieldValue = InstaUtil.formatDateString(fieldValue );
              return fieldValue ;
          }catch(Throwable th) {
              logger.error("Exception while getting value date Field :" + th);
            throw new CrudException(th.getMessage());
     }
}
    
    
     

    /**
     * @return the valueDate
     */
    public String getValueDate() {
        return valueDate;
    }

    /**
     * @param valueDate the valueDate to set
     */
    public void setValueDate(String valueDate) {
        this.valueDate = valueDate;
    }
      
    /**
     * Method for check whether user has access to modify compound field values.
     * This method will check domain id of compound field and zone domain id.
     * If any field is matched method will return True.
     * @param compValue - Field Tag value
     * @return boolean
     */
    public boolean CheckFieldValues(String compValue) throws CrudException {
       
        boolean result = false;
        try {
        	if(compValue == null)
                return result;
            
            if(compValue.length() == 0) return result;
              
            
            // Only the text after the first '-' is compared. Without '-', indexOf gives -1 and the
            // whole string is kept. Example: "X-A4488" checks "A4488".
            compValue = compValue.substring(compValue.indexOf("-")+1, compValue.length());
              
            if(msgDTO != null) {
           		
                // A field qualifies only when its lookup domain id equals valueDomain and its
                // number matches. The breaks in inner loops end only that list, but result stays
                // true and is returned at the end.
                Iterator i = msgDTO.msgFieldList.iterator();
                
                while(i.hasNext()) {
                   
                	
                	Object obj = i.next();
                	
                    if( obj instanceof CMsgCompoundFieldDTO){
                    	
                    	CMsgCompoundFieldDTO compoundDTO = (CMsgCompoundFieldDTO)obj;
                    	
                        // Check compound field domain.
                        if(compoundDTO.msgFieldValueDomain != null && (compoundDTO.msgFieldValueDomain.id == valueDomain)) {
                        	
                            if(compValue != null && compValue.equalsIgnoreCase(compoundDTO.msgFieldNumber)){
                                result = true; 
                                break;
                            }
                        }
                        
                        if(compoundDTO.msgFieldDTOList != null && compoundDTO.msgFieldDTOList.size() > 0) {
                        	
                            Iterator j = compoundDTO.msgFieldDTOList.iterator();
                            while(j.hasNext()) {
                            	
                                CMsgFieldDTO innerCompoundFieldDTO = (CMsgFieldDTO)j.next();
                                
                                // Check inner compound field domain.
                                if(innerCompoundFieldDTO.msgFieldValueDomain != null && (innerCompoundFieldDTO.msgFieldValueDomain.id == valueDomain)){
                                    if(compValue != null && compValue.equalsIgnoreCase(innerCompoundFieldDTO.msgFieldNumber)) {
                                        result = true;
                                        break;
                                        }
                                }
                            }
                        }

                        if(compoundDTO.altFieldTypeList != null && compoundDTO.altFieldTypeList.size() > 0) {
                        
                            Iterator k = compoundDTO.altFieldTypeList.iterator();
                            while(k.hasNext()) {
                               	
                                Object object = k.next();
                                
                                if(object instanceof CMsgCompoundFieldDTO) {
                                	
                                	CMsgCompoundFieldDTO innerCompoundDTO = (CMsgCompoundFieldDTO)object;
                                    
                                    // Check alt compound field domain.
                                    if(innerCompoundDTO.msgFieldValueDomain != null && (innerCompoundDTO.msgFieldValueDomain.id == valueDomain)){
                                       
                                        if(compValue != null && compValue.equalsIgnoreCase(innerCompoundDTO.msgFieldNumber)) {
                                            result = true;
                                            break;
                                            }
                                    }
                                    
                                    if(innerCompoundDTO.msgFieldDTOList != null && innerCompoundDTO.msgFieldDTOList.size() > 0) {
                                        
                                    	Iterator m = innerCompoundDTO.msgFieldDTOList.iterator();
                                        
                                        while(m.hasNext()) {
                                           
                                        	CMsgFieldDTO innerCompoundField = (CMsgFieldDTO)m.next();
                                            
                                            if(innerCompoundField.msgFieldValueDomain != null && (innerCompoundField.msgFieldValueDomain.id == valueDomain)) {
                                               
                                            	if(compValue != null && compValue.equalsIgnoreCase(innerCompoundField.msgFieldNumber)) {
                                                    result = true;
                                                    break;
                                                    }
                                                
                                            }
                                        }
                                    }
                                } else {
                               
                                	CMsgFieldDTO innerField = (CMsgFieldDTO)object;
                                    
                                     // Check alt inner field domain.
                                    if(innerField.msgFieldValueDomain != null && (innerField.msgFieldValueDomain.id == valueDomain)){
                                       
                                    	if(compValue != null && compValue.equalsIgnoreCase(innerField.msgFieldNumber)) {
                                            result = true;
                                            break;
                                        }
                                       
                                    }
                                    
                                }

                            }
                        }
                            
                    }else{
                        
                        CMsgFieldDTO fieldDTO = (CMsgFieldDTO)obj;
                        
                        // Check field domain.
                        if( fieldDTO.msgFieldValueDomain != null && (fieldDTO.msgFieldValueDomain.id == valueDomain) ){
                        	if((compValue != null && compValue.equalsIgnoreCase(fieldDTO.msgFieldNumber))) {
                        		result = true;
                        		break;
                        	}
                        }

                        if(fieldDTO.altFieldTypeList != null && fieldDTO.altFieldTypeList.size() > 0) {
                            
                        	Iterator j =  fieldDTO.altFieldTypeList.iterator();
                            
                            while(j.hasNext()) {
                            	
                                Object object = j.next();
                               
                                if(object instanceof CMsgCompoundFieldDTO) {
                                	CMsgCompoundFieldDTO compoundDTO = (CMsgCompoundFieldDTO) object;
                                    
                                    // Check alt compound field domain.
                                    if(compoundDTO.msgFieldValueDomain != null && (compoundDTO.msgFieldValueDomain.id == valueDomain)){
                                       
                                    	if(compValue != null && compValue.equalsIgnoreCase(compoundDTO.msgFieldNumber)) {
                                            result = true;
                                            break;
                                        }
                                    }

                                    if(compoundDTO.msgFieldDTOList != null && compoundDTO.msgFieldDTOList.size() > 0) {
                                        
                                    	Iterator k = compoundDTO.msgFieldDTOList.iterator();
                                        
                                        while(k.hasNext()) {
                                            
                                        	CMsgFieldDTO innerCompoundFieldDTO = (CMsgFieldDTO)k.next();
                                            
                                            // Check inner compound field domain.
                                            if(innerCompoundFieldDTO.msgFieldValueDomain != null && (innerCompoundFieldDTO.msgFieldValueDomain.id == valueDomain)){
                                            	if(compValue != null && compValue.equalsIgnoreCase(innerCompoundFieldDTO.msgFieldNumber)) {
                                                    result = true;
                                                    break;
                                                }
                                             }
                                        }
                                     }
                                 } else {
                                	CMsgFieldDTO innerFieldDTO = (CMsgFieldDTO)object;
                                    
                                    // Check alt inner field domain.
                                    if(innerFieldDTO.msgFieldValueDomain != null && (innerFieldDTO.msgFieldValueDomain.id == valueDomain)){
                                    	if(compValue != null && compValue.equalsIgnoreCase(innerFieldDTO.msgFieldNumber)) {
                                            result = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        
                    }// end else CMsgFieldDTO
                }
            }
            return result;
        }catch (Throwable e) {
            logger.error("Exception while getting the Message Details : " + e);
            throw new CrudException(e);
        }
    }

    // Fetches the outward field layout like getAllFieldInfo, but without the phase check. It then
    // overwrites the returned DTO's msgSubType with the bean's msgSubType.
    public void getRTGSOutwardFieldInfo(CMsgDTO cMsgDTO) throws CrudException {
          try{
            String sessionID    = getSessionId();
            
          String userId = getLoggedInUserID();
          cMsgDTO.setUserId(userId);
          long ifscId   = (Long)getRequest().getSession().getAttribute("ifscid");
          String ifscCode  = (String)getRequest().getSession().getAttribute("ifsccode");
          cMsgDTO.setIfscCode(ifscCode);
          cMsgDTO.setIfscId(ifscId);
          
            Message req = createMessage(sessionID, 101, 5, cMsgDTO);
            Message res = handle(sessionID, true, req);
            this.msgDTO = (CMsgDTO) res.info;
            msgDTO.msgSubType = msgSubType;
          } catch (Throwable e) {
              logger.error( "Exception while getting the RTGS Field Info. " + e.getMessage() );
              throw new CrudException( "Exception while getting the RTGS Field Info. " + e.getMessage(), e );
          }
    }

    /**
     * @return the msgSubTypeList
     */
    public List getMsgSubTypeList() {
        
        // Rebuilt on every call with the fixed choices "R41", "R42" and "Both".
        msgSubTypeList = new ArrayList<>(0);
        
        msgSubTypeList.add("R41");
        msgSubTypeList.add("R42");
    
        msgSubTypeList.add("Both");
        return msgSubTypeList;
    }

    /**
     * @param msgSubTypeList the msgSubTypeList to set
     */
    public void setMsgSubTypeList(List msgSubTypeList) {
        this.msgSubTypeList = msgSubTypeList;
    }
    
    // Saves a new outward template. It prepares the fields with the template rules, sends codes
    // 141 and 2, and stores the counts from index 0 and the saved DTO from index 1.
    public void createRTGSOutwardTemplateMessage() throws CrudException {
         try{
           String sessionID = getSessionId();
           
           prepareFieldsForTemplate();
            
             Message req = createMessage(sessionID, 141, 2, msgDTO);
             Message res = handle(sessionID, true, req);
             Object[] obj = (Object[]) res.info;
             
             messageCount = (Map) obj[0];
             msgDTO       = (CMsgDTO) obj[1];
         } catch (SecurityException se) {
             logger.error("Session Expires : " + se.getMessage());
             throw new CrudException("Session Expires : " + se.getMessage(), se);
         } catch (Throwable e) {
             logger.error("Exception while Saving RTGS Outward Template : " + e.getMessage());
             throw new CrudException("Exception while Saving RTGS Outward Template : " + e.getMessage(), e);
         }
   }
    
   // Template version of the save chain: server code validation, stamping, address lookups that
   // accept blank addresses, amount formatting and format rules through validateAmount, F15/F16
   // stamping, the 7495 check and wrapping. No mandatory, phase, value-date or same-bank checks
   // run here.
   public void prepareFieldsForTemplate() throws CrudException {
         try {
             checkCodeValidation();
             
             String userId = getLoggedInUserID();
             msgDTO.setUserId(userId);
             
             long ifscId = (Long)getRequest().getSession().getAttribute("ifscid");
             String ifscCode = (String)getRequest().getSession().getAttribute("ifsccode");
             
             msgDTO.setIfscCode(ifscCode);
             msgDTO.setIfscId(ifscId);
             getReceiverAddress(msgDTO, true);
             getSenderAddress(msgDTO, true);
             formatAmount(msgDTO);
             validateAmount(msgDTO);
             setOriginatingDateTime(msgDTO);
             validate7495Fields();
             
             setTextAreaFieldValues();
         } catch (Throwable e) {
             logger.error("Exception occurred while preparing the Field values : " + e.getMessage());
             throw new CrudException("Exception occurred while preparing the Field values : " + e.getMessage(), e);
         }
   }

    // Unlike the message view methods, this lookup stops at the first match. The server copy,
    // fetched with codes 141 and 3, replaces msgDTO.
    public void viewRTGSTemplateMessage() throws CrudException {
          try{
            if(getSelectedID() != null && getSelectedID().length == 1) {
                
                String msgId[] = getSelectedID();
                int messageId = Integer.parseInt(msgId[0]);

                logger.debug("Get the Template Details for the message id : " + messageId);
                
                Iterator iter = messageDTOs.iterator();
                while (iter.hasNext()){
                      CMsgDTO dto = (CMsgDTO)iter.next();
                      if (dto.msgId == messageId){
                          setMsgDTO(dto);
                          break;
                      }
                      
                }
                if(msgDTO.msgId != messageId) throw new Exception("Insta_001");
               String sessionID = getSessionId();

               long ifscId = (Long)getRequest().getSession().getAttribute("ifscid");
               String ifscCode = (String)getRequest().getSession().getAttribute("ifsccode");
               msgDTO.setIfscCode(ifscCode);
               msgDTO.setIfscId(ifscId);

        
               Message req = createMessage(sessionID, 141, 3, msgDTO);
               Message res = handle(sessionID, true, req);
               this.msgDTO = (CMsgDTO) res.info;
            } else throw new Exception("Insta_001");

          }catch (Throwable e) {
              logger.error("Exception while Viewing the RTGS Outward Template Details : " + e.getMessage());
              throw new CrudException("Exception while Viewing the RTGS Outward Template Details : " + e.getMessage(), e);
          }
    }

	// Deletes the selected template with codes 141 and 4 and refreshes the list and counts. No
	// IFSC stamping happens on this path.
	public void deleteRTGSOutwardTemplateMessage() throws CrudException {
          try {
            if(getSelectedID() != null && getSelectedID().length == 1) {
                String msgId[] = getSelectedID();
                int messageId = Integer.parseInt(msgId[0]);
                logger.debug("Get the Template Details for the message id : " + messageId);
                Iterator iter = messageDTOs.iterator();
                
                while (iter.hasNext()){
                      CMsgDTO dto = (CMsgDTO)iter.next();
                      if (dto.msgId == messageId){
                          setMsgDTO(dto);
                          break;
                      }
                }
                if(msgDTO.msgId != messageId) throw new Exception("Insta_001");
           String sessionID = getSessionId();
           
           Message req = createMessage(sessionID, 141, 4, msgDTO);
           Message res = handle(sessionID, true, req);
           Object[] obj = (Object[]) res.info;
           messageDTOs  = (List) obj[0];
           messageCount = (Map) obj[1];
            }
            else 
            throw new Exception("Insta_001");
        } catch (SecurityException se) {
            logger.error("Session Expires : " + se.getMessage());
            throw new CrudException("Session Expires : " + se.getMessage(), se);
        } catch (Throwable e) {
            throw new CrudException(e);
        }
    }
   
	// Saves template edits with the same preparation as createRTGSOutwardTemplateMessage, using
	// codes 141 and 5.
	public void modifyRTGSOutwardTemplateMessage() throws CrudException {
          try{
            String sessionID = getSessionId();
            
            prepareFieldsForTemplate();
            
           Message req = createMessage(sessionID, 141, 5, msgDTO);
           Message res = handle(sessionID, true, req);
           Object[] obj = (Object[]) res.info;
           messageDTOs  = (List) obj[0];
           messageCount = (Map) obj[1];
          } catch (SecurityException se) {
            logger.error("Session Expires : " + se.getMessage());
            throw new CrudException("Session Expires : " + se.getMessage(), se);
        } catch (Throwable e) {
            throw new CrudException(e);
        }
    }


	// Template search. A local DTO shadows the msgDTO field, so the working message is untouched.
	// Search By and Search Value must both be given or both be blank. '*' in the value becomes
	// '%', so "AB*" is sent as "AB%". filterValue must be non-null even without a filter, as
	// resetBean leaves it. The results replace messageDTOs.
	public void getSpecificTemplates() throws CrudException {
		CMsgDTO msgDTO = new CMsgDTO();
		try {
			String sessionID = getSessionId();
			long ifscId=(Long)getRequest().getSession().getAttribute("ifscid");
			String ifscCode=(String)getRequest().getSession().getAttribute("ifsccode");
			msgDTO.setIfscCode(ifscCode);
			msgDTO.setIfscId(ifscId);
			if(filterByName!=null && filterByName.trim().length()>0 && (filterValue==null ||filterValue.trim().length()==0)){
			throw new CrudException("Please provide Search Value and click  SUBMIT button.");
			} else if(filterValue!=null && filterValue.trim().length()>0 && (filterByName==null ||filterByName.trim().length()==0)){
				throw new CrudException("Please select Search By and click  SUBMIT button.");
			}
			// The converted pattern is written back to the bean field as well, so the form shows
			// '%' afterwards.
			filterValue=filterValue.replace("*", "%");
			msgDTO.filterByName = this.filterByName;
			msgDTO.filterValue = this.filterValue;
			Message req = createMessage(sessionID, 141, 1, msgDTO);
			Message res = handle(sessionID, true, req);
			messageDTOs = (List) res.info ;
		} catch (Throwable e) {
			logger.error("Exception while getting Specific Templates : "+ e.getMessage());
			throw new CrudException("Exception while getting Specific Templates : " + e.getMessage(), e);
		}
	}
	
	/**
	 * @return ActionErrors The ActionErrors object exposed to struts.
	 */
	 public ActionErrors validateRtgsOfflineFile() {
			// Upload validation. A missing or blank file name adds one error, and an unreadable
			// stream adds another. A null inputFile triggers both, because the stream access then
			// fails too. Reading the content here only shows that it can be read.
			ActionErrors errors = new ActionErrors();
			try {
				if(inputFile==null||inputFile.getFileName()==null||inputFile.getFileName().trim().length()==0){
					errorMessage="Please provide valid File Name";
					errors.add(ActionErrors.GLOBAL_ERROR,new ActionError(ERROR_MESSAGE_KEY, errorMessage));
				}
				try(InputStream stream = inputFile.getInputStream()){
					byte []dataContent =new byte[stream.available()];
					stream.read(dataContent);
				}catch(Exception e){
					errorMessage="Input File Not found or Not Valid";
					errors.add(ActionErrors.GLOBAL_ERROR,new ActionError(ERROR_MESSAGE_KEY, errorMessage));
				}
			} catch (ResourceException e) {
				logger.error("Exception while validating File details :"+ e);
			   throw new RuntimeException(e);
			}
			return errors;
	}
	
	 // Imports an uploaded file. getAttribute reads it, and an empty or unreadable file is
	 // refused. The bytes are turned into text one char per byte, and seggregateByMessage checks
	 // the structure for the chosen mode. The ImportDTO is then sent with codes 101 and 16, and
	 // online uploads (isOffline 0) are copied to the backup folder afterwards. Every failure
	 // becomes CrudException.
	 public void importOfflineMessageFile() {
		 
		try{
			String sessionID = getSessionId();
				ImportDTO importDTO = getAttribute();
				importDTO.setIsOffline(getIsOffline());
			 	logger.info("FileName : "+importDTO.fileName);
			 	StringBuffer msgs = new StringBuffer();
		
				if(importDTO.dataContent == null || importDTO.dataContent.length == 0){
					throw new Exception("File is Empty");
				}else{
				
					for(int i=0;i<importDTO.dataContent.length;i++){
						// Bytes are widened with sign extension, so values above 0x7F become chars
						// from U+FF80 upward rather than Latin-1 characters. The structural checks
						// look only at ASCII markers and digits.
						char aChar = (char) importDTO.dataContent[i];
						msgs.append(aChar);
					}
					
					try {
						seggregateByMessage(msgs.toString(),getIsOffline());
					} catch (Exception ee) {
						throw ee;
					}
					Message req = createMessage(sessionID, 101, 16, importDTO);
					
					Message res = handle(sessionID,true,req);
					logger.debug(""+res);
					
					if(getIsOffline()==0){
						String backupPath = InstaDefaultConstants.RTGS_FILEUPLOAD_BACKUP_DIR;
						writeToBackUpFilePath(backupPath,importDTO.fileName,importDTO.dataContent);
					}
				}
			
		} catch (Throwable e) {
			logger.error("Exception while Uploading the file. "+e);
			throw new CrudException(e);					
		}
	}
	
	 // Reads the upload into a new ImportDTO together with its file name. Only stream.available()
	 // bytes are read, in a single read. On any failure it returns a DTO with null content, which
	 // importOfflineMessageFile reports as "File is Empty".
	 public ImportDTO getAttribute(){
		try{
			ImportDTO dto = new ImportDTO();
			dto.fileName = inputFile.getFileName();
			try (InputStream stream = inputFile.getInputStream()) {
				dto.dataContent =new byte[stream.available()];
				stream.read(dto.dataContent);
			}
			return dto;
		}catch(Exception e){
		  ImportDTO dto = new ImportDTO();
		  dto.dataContent=null;
		  return dto;
		}
	 }
	
	// Lists future-dated messages for the session IFSC, status, subtype and the valueDate–toDate
	// range. The status field is rewritten in place: "Cancelled" becomes "2050" and "Not
	// Cancelled" becomes "2000". Any other text must already be a number; an empty status, as
	// after resetFutureDateInput, fails in parseInt.
	public void getFutureDatedMessagesList(CMsgDTO msgDTO) throws CrudException{
		
		try {
			String sessionID = getSessionId();
			long ifscId=(Long)getRequest().getSession().getAttribute("ifscid");
			String ifscCode=(String)getRequest().getSession().getAttribute("ifsccode");
			msgDTO.setIfscCode(ifscCode);
			msgDTO.setIfscId(ifscId);
			if(status.equalsIgnoreCase("Cancelled"))
			status="2050";
			else if(status.equalsIgnoreCase("Not Cancelled"))
			status="2000";
			
			msgDTO.setStatus(Integer.parseInt(status));
			msgDTO.setMsgSubType(msgSubType);
			msgDTO.setValueDate(valueDate);
			msgDTO.setToDate(toDate);
			
			Message req = createMessage(sessionID, 142, 1, msgDTO);
			Message res = handle(sessionID, true, req);
			messageDTOs = (List) res.info ;
			
		} catch (Throwable e) {
			logger.error("Exception while getting the Message List. "+ e);
			throw new CrudException(e);
		}
	}
	
	// Cancels the selected future-dated message with codes 142 and 2. The response is ignored and
	// messageDTOs is not refreshed here.
	public void cancelFututrDatedOutwardMessages() throws CrudException{
		
		try {
			
			if(getSelectedID()!=null&&getSelectedID().length==1){
				
				String[] selected=getSelectedID();
				int msgId=Integer.parseInt(selected[0]);
				
				// A selected id that no listed message has raises Insta_001 too.
				for(Iterator iter = messageDTOs.iterator(); iter.hasNext();){
					
					CMsgDTO dto = (CMsgDTO) iter.next();
					
					if(dto.msgId == msgId){
						setMsgDTO(dto);
					}
				}
				if(msgDTO.msgId != msgId) throw new Exception("Insta_001");
			
				String sessionID = getSessionId();
				long ifscId=(Long)getRequest().getSession().getAttribute("ifscid");
				String ifscCode=(String)getRequest().getSession().getAttribute("ifsccode");
				msgDTO.setIfscCode(ifscCode);
				msgDTO.setIfscId(ifscId);
				Message req = createMessage(sessionID, 142, 2, msgDTO);
				handle(sessionID, true, req);
			}else{ throw new Exception("Insta_001");}
			
		} catch (Throwable e) {
			logger.error("Exception while cancelling the future dated txn. "+ e);
			throw new CrudException(e);
		}
	}
	
	// Clears the future-dated search inputs to empty strings; getFutureDatedMessagesList needs a
	// status to be set again before its next call.
	public void resetFutureDateInput (){
		status = "";
		msgSubType = "";
		toDate = "";
		valueDate = "";
	}
	public void resetFileInfo (){
		inputFile = null;
		isOffline = 0;
	}
	public FormFile getInputFile() {
		return inputFile;
	}

	public void setInputFile(FormFile inputFile) {
		this.inputFile = inputFile;
	}
	
	public boolean isTemplateMsg() {
		return templateMsg;
	}

	public void setTemplateMsg(boolean templateMsg) {
		this.templateMsg = templateMsg;
	}

	public Map<String, String> getFieldMap() {
		return fieldMap;
	}

	public void setFieldMap(Map<String, String> fieldMap) {
		this.fieldMap = fieldMap;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
	
	public int getCount() {
		return count;
	}
	
	public void setCount(int count) {
		this.count = count;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	public List getStatusList(){
		statusList = new ArrayList(0);
		statusList.add("Cancelled");
		statusList.add("Not Cancelled");
		
		return statusList;
	}
	public void setStatusList(List statusList) {
		this.statusList = statusList;
	}
	
	public String getToDate() {
		return toDate;
	}

	public void setToDate(String toDate) {
		this.toDate = toDate;
	}

	// Draws a pie chart from status counts. Each entry's value must be an Integer; the key's text
	// labels the slice, and count grows by one per entry. The image goes into a temp folder under
	// the web application's real path, created if absent, under a name built from Math.random(),
	// and only the file name is kept in imgPath. The print time is stamped afterwards.
	public void generateGraph(Map countStatusMap,ServletContext context) {
		Map<String, Integer> pieChartData = new HashMap<String, Integer>(3);
		
		 Iterator it = countStatusMap.entrySet().iterator();
			
			while (it.hasNext()) {
			        Map.Entry pairs = (Map.Entry)it.next();
			        pieChartData.put(pairs.getKey().toString(), (Integer) pairs.getValue());
			        setCount(getCount()+1);
			        
			}
		String tmp = context.getRealPath(System.getProperty("file.separator"));
		tmp = tmp + System.getProperty("file.separator") + "temp" + System.getProperty("file.separator");
		 File f = new File(tmp);
		    if(!f.isDirectory()) {
		      f.mkdirs();
		    }
		    
		    // The random double is appended as text, producing a name like "rtgsgraphs42.17….jpg".
		    String fileName="rtgsgraphs"+ (Math.random()*100) +".jpg";
		    setImgPath(fileName);
		    tmp = tmp+fileName;
		    System.out.println("InsideBean"+tmp);
		    PieChart.getPieChart(msgSubType, pieChartData,tmp);
		    
		    try {
				setCurrentReportPrintTime(InstaUtil.formatDate(new Date(System.currentTimeMillis()), currentReportPrintTimeFormat));
			} catch (Exception e) {
				logger.error("Exception ocurred while getting the graph generated time : " + e.getMessage());
				throw new ServerException(e.getMessage());
			}
	}
	
	// Draws a bar chart from a map of subtype to a map of status to count. Entries for R41, R42,
	// R43, R44 and R10 are flattened into keys made of the subtype followed by the status text, so
	// {"R41": {"A": 5}} gives "R41A" = 5. Other subtypes are skipped. File naming and the print
	// time match generateGraph.
	public void generateBarGraph(Map countStatusMap,ServletContext context) {
		
		Map mainMap=new HashMap();
		Map<String, Integer> pieChartData = new HashMap<String, Integer>(3);
		
		 Iterator it = countStatusMap.entrySet().iterator();
			
			while (it.hasNext()) {
			        Map.Entry pairs = (Map.Entry)it.next();
			        
			        mainMap = (Map) pairs.getValue();
			        Iterator iterator = mainMap.entrySet().iterator();
			        while (iterator.hasNext()) {
			        Map.Entry mapValues = (Map.Entry)iterator.next();
			        
			        if(pairs.getKey().equals("R41")){
			        pieChartData.put("R41"+mapValues.getKey().toString(), (Integer) mapValues.getValue());
			        }
			        else if(pairs.getKey().equals("R42")){
			        pieChartData.put("R42"+mapValues.getKey().toString(), (Integer) mapValues.getValue());
			        }
			        else if(pairs.getKey().equals("R43")){
			        pieChartData.put("R43"+mapValues.getKey().toString(), (Integer) mapValues.getValue());	
			        }
			        else if(pairs.getKey().equals("R44")){
				    pieChartData.put("R44"+mapValues.getKey().toString(), (Integer) mapValues.getValue());	
				    }
			        else if(pairs.getKey().equals("R10")){
					    pieChartData.put("R10"+mapValues.getKey().toString(), (Integer) mapValues.getValue());	
					    }
			        }
			}
		String tmp = context.getRealPath(System.getProperty("file.separator"));
		tmp = tmp + System.getProperty("file.separator") + "temp" + System.getProperty("file.separator");
		 File f = new File(tmp);
		    if(!f.isDirectory()) {
		      f.mkdirs();
		    }
		    
		    String fileName="rtgsgraphs"+ (Math.random()*100) +".jpg";
		    setImgPath(fileName);
		    tmp = tmp+fileName;
		BarChart.displayBarChart(pieChartData, tmp);
		
		 try {
				setCurrentReportPrintTime(InstaUtil.formatDate(new Date(System.currentTimeMillis()), currentReportPrintTimeFormat));
			} catch (Exception e) {
				logger.error("Exception ocurred while getting the graph generated time : " + e.getMessage());
				throw new ServerException(e.getMessage());
			}
	}
	
	public String getTranType() {
		return tranType;
	}

	public void setTranType(String tranType) {
		this.tranType = tranType;
	}

public String getCurrentReportPrintTime() {
	return currentReportPrintTime;
}

public void setCurrentReportPrintTime(String currentReportPrintTime) {
	this.currentReportPrintTime = currentReportPrintTime;
}

// Checks the file, batch and message blocks of an upload against their declared counts and amounts.
public void seggregateByMessage(String content,int isOffline)throws Exception{
		
		try {
			// Error lines accumulate here, separated by "<br>", and are thrown together at the end
			// only if something was added.
			String exceptionString="Errors in file : ";
			
	        // Online uploads must contain the "SOF", "SOB" and "SOM" markers; offline uploads must
	        // not contain them.
	        if (isOffline==0 && chkMsgContent(content)) {
			
			StringBuffer msg = new StringBuffer(content);
			
			if (msg == null) {
				throw new Exception("Empty File Content");
			}
			// The first 33 characters form the file block. It is cut off, and the remaining text
			// must then show "298R41" or "298R42" at positions 10 to 15.
			String sFileBlock = msg.substring(0, 33);
			msg.delete(0, sFileBlock.length());
			
			if(checkMessageSubType(msg.toString()))
				throw new Exception("Please Upload R41/R42 Messages only");
			
			// Characters 7 and 8 of the file block give the number of batches to read.
			int fileBlockConst = Integer.parseInt(sFileBlock.substring(7, 9));
			
			// The declared file total is the 19 characters ending two before the end of the block,
			// with ',' turned into '.'; for example, a total written as 1000,50 is read as
			// 1000.50.
			String totalFileAmt = sFileBlock.substring(sFileBlock.length() - 21, sFileBlock.length() - 2).replace(",", ".");
			BigDecimal fileDec = new BigDecimal(totalFileAmt);
			int batchCount = 0;
			BigDecimal totalBatchAmount = BigDecimal.ZERO;
			
			for (int k = 0; k < fileBlockConst; k++) {
				
				// Each batch block is 37 characters. Its total sits in the same position relative
				// to the block's end, and characters 3 to 7 give the number of messages in the
				// batch.
				String sBatchBlock = msg.substring(0, 37);
				String totalBatchFileAmt = sBatchBlock.substring(sBatchBlock.length() - 21, sBatchBlock.length() - 2).replace(",", ".");
				
				BigDecimal batchDecimal = new BigDecimal(totalBatchFileAmt);
				
				totalBatchAmount = totalBatchAmount.add(batchDecimal);
				msg.delete(0, sBatchBlock.length());
				int sBatchBlockConst = Integer.parseInt(sBatchBlock.substring(3, 8));
				BigDecimal totalBatchMsgAmount = BigDecimal.ZERO;
				
				int msgCount = 0;
				
				for (int j = 0; j < sBatchBlockConst; j++) {
					
					// A message runs up to and including the first "-}". That text, plus two more
					// characters, is removed from the buffer.
					String tmpMsg = msg.substring(0, msg.indexOf(BLOCK_END_IDENTIFIER) + 2);
					msg.delete(0, tmpMsg.length() + 2);
					
					StringBuffer tempMsg = new StringBuffer(tmpMsg);
					// The amount is in the line starting at ":4488:": the text after "INR" up to
					// that line's CR LF, with ',' as the decimal separator. For example,
					// ":4488:…INR1500,25" adds 1500.25 to the batch sum.
					tmpMsg = tmpMsg.substring(0, tmpMsg.indexOf(":4488:"));
					
					tempMsg.delete(0, tmpMsg.length());
					
				    String field4488 = tempMsg.substring(0, tempMsg.indexOf("\r\n"));

					String msgAmount = field4488.substring(field4488.indexOf("INR") + 3, field4488.length()).replace(",", ".");
					
					BigDecimal msgDecimal = new BigDecimal(msgAmount);
					totalBatchMsgAmount = totalBatchMsgAmount.add(msgDecimal);
					
				    msgCount++;
					
				}
				String eob = msg.substring(0, msg.indexOf(EOB));
				// Messages beyond the header's count, still before "EOB", are counted too.
				for (int i = eob.indexOf(BLOCK_END_IDENTIFIER); i != -1; i = eob.indexOf(BLOCK_END_IDENTIFIER, i + 2)) msgCount++;
				// Removes the text before "EOB", the three-letter marker itself, and two more
				// characters.
				msg.delete(0, eob.length() + 5);
                batchCount++;
				// Reported through message keys Insta_011 (message count) and Insta_012 (batch
				// total against the sum of its messages).
				if(sBatchBlockConst != msgCount){
					exceptionString=exceptionString+"<br>"+getMessageFactory().getMessage("Insta_011", "amount").getShortDescription();
				}
				if(batchDecimal.compareTo(totalBatchMsgAmount) != 0){
					exceptionString=exceptionString+"<br>"+getMessageFactory().getMessage("Insta_012", "amount").getShortDescription();
				}
			}
			if(fileBlockConst != batchCount){
				exceptionString=exceptionString+"<br>"+getMessageFactory().getMessage("Insta_013", "amount").getShortDescription();
			}
			// Insta_014 is reported when the file total differs from the sum of the batch totals.
			// compareTo ignores scale, so 100.0 and 100.00 match.
			if(fileDec.compareTo(totalBatchAmount) != 0){
				exceptionString=exceptionString+"<br>"+getMessageFactory().getMessage("Insta_014", "amount").getShortDescription();
			}
						
			// Whatever is left must be exactly "EOF", optionally followed by CR LF.
			String eof = msg.substring(0, msg.length());
			if(!eof.equalsIgnoreCase(EOF)&&!eof.equalsIgnoreCase(EOF + "\r\n") ){
				exceptionString=exceptionString+"<br>"+"End of EOF is Missing";
			}
			if(exceptionString!=null&&!exceptionString.equalsIgnoreCase("Errors in file : ")){
				throw new Exception(exceptionString);
			}
			
	        }
			else if(isOffline==0&&(!chkMsgContent(content))){
				// Online content without the markers gives Insta_015. Offline content with them
				// gives Insta_016, and offline content without them must show "O298R41" or
				// "O298R42" at positions 9 to 15.
				throw new Exception("Insta_015");
			}
            
	        else if(isOffline==1&&chkMsgContent(content)){
				throw new Exception("Insta_016");
			}
	        else if(isOffline==1&&!chkMsgContent(content)){
	        	if(checkMessageSubType(content)){
		        	throw new Exception("Please Upload R41/R42 Messages only");
		        }
	        	
			}
			
	       
		} catch (Exception th) {
					throw th;
			}
			
		}

public int getIsOffline() {
	return isOffline;
}

public void setIsOffline(int isOffline) {
	this.isOffline = isOffline;
}

// True only when all three markers occur somewhere in the text, in any order.
protected boolean chkMsgContent(String msg){
	
	if (msg.indexOf("SOF") == -1 || msg.indexOf("SOB") == -1 || msg.indexOf("SOM") == -1)
		return false;
	return true;
}

// Writes the uploaded bytes into the backup folder, creating the folder if needed. The target's
// canonical path must lie under the folder's canonical path, so a name such as "../x" that
// resolves elsewhere is refused with "Invalid File Name". An existing file with the same name is
// overwritten.
protected void writeToBackUpFilePath(String des,String fileName,byte[] src) throws Exception{

	File bakUp = null;			
	try {
			bakUp = new File(des);			
			if(!bakUp.exists()){
				bakUp.mkdirs();
			}
			File target = new File(des+"/"+fileName);
			String basePath = bakUp.getCanonicalPath();
			if (!basePath.endsWith(File.separator)) {
				basePath = basePath + File.separator;
			}
			if (!target.getCanonicalPath().startsWith(basePath)) {
				throw new Exception("Invalid File Name : " + fileName);
			}
			OutputStream out=new FileOutputStream(target);   
			out.write(src);   
			out.close();
			logger.info("File "+bakUp.getName()+" written Successfully in Backup Folder");
	} catch (Exception e) {
		logger.error("Exception while Writing the File in "+bakUp.getName()+ "Backup Folder");
		throw e;
	}

}

// Returns true when the subtype is not allowed, so callers throw on true. Online text, after the
// file block, must show "298R41" or "298R42" at positions 10 to 15; offline text must show
// "O298R41" or "O298R42" at positions 9 to 15, ignoring case. Text shorter than 16 characters
// throws StringIndexOutOfBoundsException.
protected boolean checkMessageSubType(String msg){
	
	if(getIsOffline()==0){
		
		if(!"298R42".equalsIgnoreCase(msg.substring(10, 16))&&!"298R41".equalsIgnoreCase(msg.substring(10, 16))){
			return true;
		}
	
	}else{
		
		if(!"O298R42".equalsIgnoreCase(msg.substring(9, 16))&&!"O298R41".equalsIgnoreCase(msg.substring(9, 16))){
			return true;
		}
	
	}
	return false;
}
public String getClientIP() {
	return clientIP;
}

public void setClientIP(String clientIP) {
	this.clientIP = clientIP;
}


public String getUserRole() {
	return userRole;
}

public void setUserRole(String userRole) {
	this.userRole = userRole;
}

public int getUserGrpLevel() {
	return userGrpLevel;
}

public void setUserGrpLevel(int userGrpLevel) {
	this.userGrpLevel = userGrpLevel;
}

public int getBrMax() {
	return brMax;
}

public void setBrMax(int brMax) {
	this.brMax = brMax;
}


public int getGrpMax() {
	return grpMax;
}

public void setGrpMax(int grpMax) {
	this.grpMax = grpMax;
}



public String getIfsc() {
	return ifsc;
}

public void setIfsc(String ifsc) {
	this.ifsc = ifsc;
}
}
