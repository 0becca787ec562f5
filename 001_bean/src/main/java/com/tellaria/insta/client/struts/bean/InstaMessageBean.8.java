package com.tellaria.insta.client.struts.bean;

import com.tellaria.arch.dto.Message;
import com.tellaria.arch.resource.ResourceException;
import com.tellaria.crud.CrudException;
import com.tellaria.insta.InstaDefaultConstants;
import com.tellaria.insta.message.client.dto.CMsgCompoundFieldDTO;
import com.tellaria.insta.message.client.dto.CMsgDTO;
import com.tellaria.insta.message.client.dto.CMsgFieldDTO;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Category;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;

public class InstaMessageBean extends InstaWorkFlowBean {

    static         Category logger   = Category.getInstance(InstaMessageBean.class.getName());

    public         CMsgDTO          msgDTO;

    public         List             messageDTOs;

    public         String           utrNo;

    private        Collection accountList	= new ArrayList(1);

    private        String           accountNo;

   
    public         String           accView ="singleView";

    private        int              isView;

    public         int              count = 0;

    public         Map<String, String> fieldMap;

    public         String           clientIP;

    private ActionErrors chkTotAmt(BigDecimal totAmt) throws ResourceException {
        logger.info("chkTotAmt(totAmt)");
        ActionErrors errors = new ActionErrors();
        String amt = msgDTO.amt;
        DecimalFormat doubleStringFormat = new DecimalFormat("0.00");
        doubleStringFormat.setMinimumFractionDigits(2);
        String as = doubleStringFormat.format(new BigDecimal(amt));
        BigDecimal decimal = new BigDecimal(as);
        if (totAmt.compareTo(decimal) != 0) {
            String msg = "Entered Amount should be equal to the message amount.";
            errors.add("org.apache.struts.action.GLOBAL_ERROR", new ActionError("errors.message", msg));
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


    public CMsgDTO setCBSAccDetails(CMsgDTO cmsgDTO){
        if(accView.equalsIgnoreCase("multiView")){
            // Collects the entries of accountList only when accountList has entries and no single accountNo is given
            if((accountList.size() > 0 )&& (accountNo.trim().length() <= 0 ))
            {
                Iterator iter   = accountList.iterator();
                while(iter.hasNext()){
                    CBSAccountBean cbsAccountBean = null ;
                    cbsAccountBean = (CBSAccountBean)iter.next();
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
        return msgDTO ;
    }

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
                if(this.getIsView()==2 || this.getCurrentMode().equalsIgnoreCase("InwardEntry")) {
                   msgDTO.setAccountNos(null);
                   msgDTO.setAmounts(null);
                }
            }
            else if(this.getAccView().equalsIgnoreCase("multiView") ) {
                if ((accountList != null) && (accountList.size() > 0) && (accountNo.trim().length() <= 0))
                {
                    setAccView("multiView");
                    long count = 0 ;
                    Iterator i = accountList.iterator();
                    while(i.hasNext()) {
                        CBSAccountBean bean = (CBSAccountBean)i.next();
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
                        errors.add(fieldDTO.msgFieldValue, new ActionError("errors.message", errorMessage)) ;
                    }
                } else {
                    if (fieldDTO.msgFieldValue.length() < minLen || fieldDTO.msgFieldValue.length() > lineCount * len) {
                        try {
                            errorMessage = fieldDTO.msgFieldName + " ( " + fieldDTO.msgFieldNumber + " ) "
                                    + " Should Have Minimum Of " + minLen +" Characters And maximum Length of " + len + " Characters.";
                        } catch (ResourceException e) {
                            logger.error("Exception While Validating All Fields");
                        }
                        errors.add(fieldDTO.msgFieldValue, new ActionError("errors.message", errorMessage)) ;
                    }
                }
            }
        } catch (Exception e) {
            logger.error("Exception while Validating Mandatory Compound Field value :" + e);
            throw new CrudException("Exception while Validating Mandatory Compound Field value :" + e);
        }
        return errors;
    }

    public ActionErrors validateNonMandatoryCompoundFields(CMsgCompoundFieldDTO compoundDTO) {
        ActionErrors errors = new ActionErrors();
        try {
            int totalNoOfcompoundFields = 0,totalNoOfDataFilledFields = 0;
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
                                errors.add(fieldDTO.msgFieldValue, new ActionError("errors.message", errorMessage)) ;
                            }
                        } else {
                            if (fieldDTO.msgFieldValue.length() < minLen || fieldDTO.msgFieldValue.length() > lineCount * len) {
                                try {
                                    errorMessage = fieldDTO.msgFieldName + " ( " + fieldDTO.msgFieldNumber + " ) " + "Should Have Minimum of " + minLen +"Characters And maximum Length of "+ len +" Characters.";
                                } catch (ResourceException e) {
                                    logger.error("Exception While Validating All Fields");
                                }
                                errors.add(fieldDTO.msgFieldValue, new ActionError("errors.message", errorMessage)) ;
                            }
                        }
                    }
                } else {
                    //check if this field is mandatory field
                    if (fieldDTO.isMandatory) {
                        errorMessage = "Please fill the data in Mandatory field :" + fieldDTO.msgFieldNumber;
                        errors.add("", new ActionError("errors.message", errorMessage));
                    }
                }

            }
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
                        errors.add("", new ActionError("errors.message", errorMessage));
                    }
                }
            }
        } catch (Exception e) {
            logger.error("Exception while Validating Mandatory Compound Field value :" + e);
            throw new CrudException("Exception while Validating Mandatory Compound Field value :" + e);
        }
        return errors;
    }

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
}
