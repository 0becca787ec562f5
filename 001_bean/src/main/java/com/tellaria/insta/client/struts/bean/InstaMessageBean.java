package com.tellaria.insta.client.struts.bean;

import com.tellaria.arch.dto.Message;
import com.tellaria.crud.CrudException;
import com.tellaria.insta.InstaDefaultConstants;
import com.tellaria.insta.message.client.dto.CMsgDTO;
import com.tellaria.user.ws.UserManagement;
import com.tellaria.user.ws.impl.UserManagementImpl;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Category;
import org.apache.struts.upload.FormFile;

public class InstaMessageBean extends InstaWorkFlowBean {
      static Category logger = Category.getInstance(InstaMessageBean.class.getName());
      public static final String KEY_AMOUNT_FIELD     = "Amount";
      public static final String KEY_SENDER_ADDRESS   = "SenderAddress";
      public static final String KEY_RECEIVER_ADDRESS = "ReceiverAddress";
      public static final String KEY_CREDIT_ACCOUNT   = "CreditAccount";
      public static final String KEY_DEBIT_ACCOUNT    = "DebitAccount";
      public static final String ERROR_MESSAGE_KEY    = "errors.message";

      public static final String BLOCK_END_IDENTIFIER = "-}";
      public static final String EOF = "EOF";
      public static final String EOB = "EOB";

      public String[]       selectedID; //from JSP Page - Generated checkbox object.
      public String[]       selectedDesc; //from JSP Page - Generated checkbox object.
      public CMsgDTO        msgDTO;
      public List           messageDTOs;
      public List           domainList;
      public long           valueDomain;
      public String         currentMode;
      public String         mode;
      public String         codeValue;
      public String         codeDescription;
      public String         linkName;

      public long           start           = 0;
      public long           prev            = 0;
      public long           next            = 0;
      public long           last            = 0;

      public long           recPerPage      = env.getRecordsPerPage();

      public String         transferType;
      public String         target;
      public String         creditAccNumber;
      public String         debitAccNumber;
      public String         txnAmount;
      public String         receiverIFSC;
      public String         senderIFSC;
      public String         utrNo;
      public String         msgType;
      public String         msgSubType;

      public boolean templateMsg = false;

      private Collection accountList=new ArrayList(1);

      private String accountNo;

      public String         accView         = "singleView";
      private int           isView;
      public String         valueDate;
      public FormFile       inputFile       = null;

      public String         status;
      public List           statusList;

      //searching
      public String         toDate;

      public String         userRole;
      public int            userGrpLevel;
      public int            grpMax;
      public int            brMax;
      public String         ifsc;

      //Setup And Modify Variables
      public String              valueDomainSearchFieldName;
      public String              valueDomainSearchFieldValue;
      public String              valueDomainSearchQueryString;

      public String              hiddenValue;
      private String             domainValue;
      public String              filterByName;
      public String              filterValue;

      public String              imgPath;

      public int                 count           = 0;
      public String              tranType        = "";

      public Map<String,String>  fieldMap;

      public String              currentReportPrintTimeFormat = "dd-MMM-yyyy HH:mmaa";
      public String              currentReportPrintTime;

      public String              clientIP;

      //Parameters for Off Line Txn
      public int                 isOffline;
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

    public void getAllMessagesList(CMsgDTO msgDTO) throws CrudException {
        try {
            String sessionID = getSessionId();
            long ifscId = (Long) getRequest().getSession().getAttribute("ifscid");
            String ifscCode = (String) getRequest().getSession().getAttribute("ifsccode");
            msgDTO.setIfscCode(ifscCode);
            msgDTO.setIfscId(ifscId);
            if(utrNo != null)
                msgDTO.setUtrNo(utrNo);
            setMsgType(msgDTO.getMsgType());
            setMsgSubType(msgDTO.getMsgSubType());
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
                    if(msgDTO.errorRemarks.indexOf("-F20") != -1) {
                        throw new Exception("Duplicate UTR transactions are not allowed to modify here.Use Proceed Option to proceed this txn");
                    }
                    if(msgDTO.errorRemarks.indexOf("-") != -1) {
                        fieldNo = msgDTO.errorRemarks.substring(msgDTO.errorRemarks.lastIndexOf("-") + 1,msgDTO.errorRemarks.length());
                        setFieldValue(fieldNo.trim());
                    }
                }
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
            Message req = createMessage(sessionID, 100, 4, getMsgDTO());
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
            logger.error("Exception while Accepting the Inward Message : " + e);
            throw new CrudException(e);
        }
    }

    /**
     * @Description - To Return the Inward Message.
     * @Throws exception.
     */
    public void returnInwardMessages() throws CrudException {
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

    public void checkApprovalOfLowerLevelUsers(CMsgDTO msgDTO) {

        String endpoint = InstaDefaultConstants.WEBSERVICE_ENDPOINT;
        if(endpoint == null) {
            endpoint = env.getPropertyAsString("WebService_EndPoint");
        }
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
                    if(msgDTO.remarks == null || msgDTO.remarks.trim().length() == 0 || msgDTO.remarks.equals(""))
                        throw new RuntimeException("Please Enter remarks for By passing Approval Level");
                }
            }
        }
        catch (Throwable e) {
            logger.error("Exception while checking approval of lower level users : " + e);
            throw new CrudException(e);
        }


    }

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
}
