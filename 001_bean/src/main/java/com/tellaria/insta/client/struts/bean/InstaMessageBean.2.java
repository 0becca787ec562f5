package com.tellaria.insta.client.struts.bean;

import com.tellaria.arch.dto.Message;
import com.tellaria.crud.CrudException;
import com.tellaria.insta.InstaDefaultConstants;
import com.tellaria.insta.client.env.InstaAppClientEnvironment;
import com.tellaria.insta.message.client.dto.CMsgCompoundFieldDTO;
import com.tellaria.insta.message.client.dto.CMsgDTO;
import com.tellaria.insta.message.client.dto.CMsgFieldDTO;
import com.tellaria.insta.workflow.util.WorkflowUtil;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Category;

public class InstaMessageBean extends InstaWorkFlowBean {
    static Category logger = Category.getInstance(InstaMessageBean.class
            .getName());
    public CMsgDTO              msgDTO;

    public List                 messageDTOs;

    public long                 start     = 0;
    public long                 prev      = 0;
    public long                 next      = 0;
    public long                 last      = 0;

    public long recPerPage = env.getRecordsPerPage();

    public String userRole;
    public int     userGrpLevel;

    public int     grpMax;

    public int     brMax;

    public String clientIP;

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

    public void saveOutwardMessage() throws CrudException {
        try {
            String sessionID = getSessionId();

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
                    6, msgDTO);
            req.target = clientIP;
            Message res = handle(sessionID, true, req);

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

    protected void formatAmount(CMsgDTO cmsgDTO){
        logger.info("Method Start >> ");
        String amount = "";
        String fieldNo = getFieldNo(cmsgDTO, "Amount");

        CMsgFieldDTO fieldDTO = WorkflowUtil.getField(cmsgDTO, fieldNo);

        if (fieldDTO == null) {
            return;
        }

        amount = fieldDTO.msgFieldValue;

        if (amount == null)
            return;

        fieldDTO.setMsgFieldValue(amount.replace(',', '.'));

        if(amount.length() > 0)
            fieldDTO.msgFieldValue = formatBigDecimal(new BigDecimal(amount));
        else
            fieldDTO.msgFieldValue = "0.00";

        cmsgDTO.amt = fieldDTO.msgFieldValue;
    }


    protected void getReceiverAddress(CMsgDTO cmsgDTO, boolean isTemplateTxn) throws Exception{
        String sessionID = getSessionId();
        logger.info("Method Start >> ");
        String fieldNo = getFieldNo(cmsgDTO, "ReceiverAddress");

        CMsgFieldDTO fieldDTO = WorkflowUtil.getField(cmsgDTO, fieldNo);
        if (fieldDTO == null) {
            return;
        }
        fieldDTO.msgFieldValue = fieldDTO.msgFieldValue.toUpperCase();

        if (isTemplateTxn && (fieldDTO.msgFieldValue == null || fieldDTO.msgFieldValue.trim().length() == 0)) {
            cmsgDTO.receiverAddress = "";
            return;
        }

        Message req = createMessage(sessionID, 101,
                11, new Object[] { fieldDTO.msgFieldValue });

        Message res = handle(sessionID, true, req);
        Object[] obj = (Object[])res.info;
        if(((Long)obj[0]).longValue()==0)
            throw new Exception("Insta_005");

        cmsgDTO.receiverAddress = fieldDTO.msgFieldValue;
    }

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


    protected void getSenderAddress(CMsgDTO cmsgDTO, boolean isTemplateTxn) throws Exception {
        logger.info("Method Start >> ");

        String sessionID = getSessionId();
        String fieldNo = getFieldNo(cmsgDTO, "SenderAddress");
        CMsgFieldDTO fieldDTO = WorkflowUtil.getField(cmsgDTO, fieldNo);
        if (fieldDTO == null) {
            return;
        }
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
        if(((Long)obj[0]).longValue() == 0)
            throw new Exception("Insta_004");

        cmsgDTO.senderAddress = fieldDTO.msgFieldValue;
    }

    protected String getFieldNo(CMsgDTO cmsgDTO, String fieldName) {
        logger.info("MsgDTO: " + msgDTO + "fieldName: " + fieldName);

        String fieldNo = null;
        Object obj = null;

        Object[] params = new Object[] { fieldName, cmsgDTO.msgType,
                cmsgDTO.msgSubType };

        String sessionID = getSessionId();
        Message req = createMessage(sessionID, 101,
                8, params);
        req.target = clientIP;
        Message res = handle(sessionID, true, req);
        obj = res.info;

        fieldNo = (String)obj;

        logger.info("fieldNo: " + fieldNo);

        return fieldNo;
    }

    public void setNavigationValues(long start) {
        long recSize = messageDTOs.size();
        this.start   = start;
        prev         = start >= recPerPage ? start-recPerPage : -1;
        if (recSize > start+recPerPage) {
           next = start+recPerPage;
           last = (recSize%recPerPage == 0) ? recSize -recPerPage : recSize -(recSize%recPerPage);
        }
        else {
           next = 0;
           last = 0;
        }
    }
}
