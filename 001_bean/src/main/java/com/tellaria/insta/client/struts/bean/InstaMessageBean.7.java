package com.tellaria.insta.client.struts.bean;

import com.tellaria.arch.dto.Message;
import com.tellaria.arch.resource.ResourceException;
import com.tellaria.crud.CrudException;
import com.tellaria.insta.InstaDefaultConstants;
import com.tellaria.insta.message.client.dto.CMsgCompoundFieldDTO;
import com.tellaria.insta.message.client.dto.CMsgDTO;
import com.tellaria.insta.message.client.dto.CMsgFieldDTO;
import com.tellaria.insta.workflow.util.InstaUtil;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Category;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;

/**
 * Form bean for message lookup, inward posting and entry of CBS account rows. Session, request and
 * message dispatch come from the InstaWorkFlowBean helpers getSessionId, getRequest, createMessage
 * and handle.
 */
public class InstaMessageBean extends InstaWorkFlowBean {

    static Category logger = Category.getInstance(InstaMessageBean.class.getName());

    public   String[]      selectedDesc     ;
    public   CMsgDTO       msgDTO           ;
    public   List          messageDTOs      ;

    public String codeDescription;

    public String utrNo     ;
    public String msgType   ;
    public String msgSubType;
    private Collection accountList = new ArrayList(1);
    private String     accountNo;
    public  String     accView     = "singleView";
    public  String     clientIP    ;


    /**
     * Walks every field of msgDTO. Editable fields with a non-empty value and display type
     * "TextField" go to organizeTextAreaFieldForView. If msgFieldList is null, nothing happens.
     * Any exception, including one from a missing format DTO, is logged and rethrown as a
     * CrudException carrying only the message text.
     */
    public void setTextAreaFieldValuesForView(){
        try{
            if(msgDTO.msgFieldList != null){
                Iterator i = msgDTO.msgFieldList.iterator();
                while(i.hasNext()){
                    Object obj = i.next();
                    if(obj instanceof CMsgCompoundFieldDTO){
                        CMsgCompoundFieldDTO compoundDTO = (CMsgCompoundFieldDTO) obj;
                        // When selectedField is set, only the alternative whose field number
                        // matches it (case-insensitive) is handled. The field's own sub-fields are
                        // handled only if its own number is the selected one.
                        if(compoundDTO.selectedField != null && compoundDTO.selectedField.length() > 0){
                            if(compoundDTO.altFieldTypeList != null && compoundDTO.altFieldTypeList.size() > 0){
                                Iterator j = compoundDTO.altFieldTypeList.iterator();
                                while(j.hasNext()){
                                    Object object = j.next();
                                    // A compound alternative takes editability from the
                                    // alternative itself. A plain alternative must be editable on
                                    // its own.
                                    if(object instanceof CMsgCompoundFieldDTO){
                                        CMsgCompoundFieldDTO innerCompoundDTO = (CMsgCompoundFieldDTO) object;
                                        if(innerCompoundDTO.msgFieldNumber.equalsIgnoreCase(compoundDTO.selectedField)){
                                            int codeField  = 0;
                                            int otherField = 0;
                                            Iterator m = innerCompoundDTO.msgFieldDTOList.iterator();
                                            while(m.hasNext()){
                                                CMsgFieldDTO fieldDTO = (CMsgFieldDTO)m.next();
                                                // Editability comes from the enclosing compound, not
                                                // from each sub-field.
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
                            // Without this match, an unselected compound keeps its sub-field
                            // values unchanged.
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
                            // With no selection, every sub-field of the compound is considered.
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
                        // A plain field follows the same selection rules, but its own
                        // msgFieldValue is the value handled.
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

    /**
     * Only multi-line fields (lineCount above 1) have line breaks removed. Single-line values are
     * left as they are. Errors are logged and not rethrown, so one bad field does not stop the
     * caller's loop.
     */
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

    /**
     * Loads the messages for the UTR number, type and sub-type into messageDTOs. IFSC id and code
     * come from the session attributes "ifscid" and "ifsccode". A missing "ifscid" fails when it
     * is unboxed. Both values are set on msgDTO before the UTR check, so they stay set even when
     * that check throws.
     */
    public void getSpecificTxn(CMsgDTO msgDTO) throws CrudException{
        try{ String sessionID = getSessionId();
            long ifscId = ((Long)getRequest().getSession().getAttribute("ifscid")).longValue();
            String ifscCode = (String)getRequest().getSession().getAttribute("ifsccode");
            msgDTO.setIfscCode(ifscCode);
            msgDTO.setIfscId(ifscId);
            // Throwable is caught below, so this prompt reaches the caller wrapped in another
            // CrudException.
            if(utrNo == null || utrNo.trim().length() == 0)
                throw new CrudException("Please provide UTR No and click SUBMIT button.");
            msgDTO.setUtrNo(utrNo);
            msgDTO.setMsgType(msgType);
            msgDTO.setMsgSubType(msgSubType);
            Message req = createMessage(sessionID,100,1,msgDTO);
            // Routes the request to the address held in clientIP.
            req.target = clientIP;
            Message res = handle(sessionID,true,req);
            messageDTOs = (List) res.info;
        }catch(Throwable e) {
            logger.error("Exception while getting the Message List. " + e);
            throw new CrudException(e);
        }
    }

    /**
     * Turns the typed escape text "\\r\\n" or "\\n" (a backslash followed by letters) into real
     * line breaks. Any other input, null included, is returned unchanged.
     */
    public String trimNewLineString(String str){
        if("\\r\\n".equalsIgnoreCase(str))
            return "\r\n";
        else if("\\n".equalsIgnoreCase(str))
            return "\n";
        return str;
    }

    /**
     * Posts the messages whose msgId matches a selected id. Afterwards messageDTOs and
     * messageCount are replaced from the reply. An empty selection throws "Insta_001". A
     * non-numeric id throws NumberFormatException. Both reach the caller as CrudException.
     */
    public void postInwardMessages() throws CrudException {
        try{
            if(getSelectedID() != null && getSelectedID().length > 0){
                String[] selected = getSelectedID();
                String sessionID = getSessionId();
                List<CMsgDTO> postMsgDTO = new ArrayList<CMsgDTO>(0);
                // Selection is matched only against messageDTOs as loaded earlier, so ids missing
                // from it are dropped. The posted list keeps messageDTOs order, not selection
                // order. A message is added once per matching id, so a repeated id adds it twice.
                Iterator iter = messageDTOs.iterator();
                while(iter.hasNext()){
                    CMsgDTO dto = (CMsgDTO) iter.next();
                    for(int i=0; i< selected.length; i++){
                        if(dto.msgId ==  new Long(selected[i]).longValue())
                            postMsgDTO.add(dto);
                    }
                }
                long ifscId = ((Long)getRequest().getSession().getAttribute("ifscid")).longValue();
                String ifscCode = (String)getRequest().getSession().getAttribute("ifsccode");
                Message req = createMessage(sessionID,100,13,new Object[]{postMsgDTO,ifscId,ifscCode});
                req.target = clientIP;
                Message res = handle(sessionID, true, req);
                // The reply's info must be an Object[] holding the new message list first and the
                // count map second.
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

    /**
     * Never returns an empty collection: an empty list gets one blank CBSAccountBean, so the form
     * always has a row to bind. This changes the held collection itself.
     */
    public Collection getAccountList() {
        if (accountList.isEmpty())
            accountList.add(new CBSAccountBean());
        return accountList;
    }

    public void setAccountList(Collection accountList) {
        this.accountList = accountList;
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

    /**
     * Returns a new list without the beans whose selectedObject is "selected" (case-insensitive).
     * accountList is not changed, so the caller must store the result. An empty list gives an
     * empty result.
     */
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

    /**
     * Checks accNo when it has non-blank text, otherwise accountNo. A null accNo fails at trim.
     * Returns at most one error: missing number, length outside 12 to 14 characters, or a rejected
     * prefix.
     */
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
            errors.add(ActionErrors.GLOBAL_ERROR,new ActionError("errors.message",msg));
            logger.info(">>Account Number not entered");
        }else{
            // Length counts the untrimmed text. For example, "123456789012" has 12 characters and
            // goes on to the prefix check, while "12345678901" is rejected here.
            if (accId.length()<12 || accId.length()>14) {
                String msg = "Account Number should be 12 or 13 characters only.";
                errors.add(ActionErrors.GLOBAL_ERROR,new ActionError("errors.message",msg));
                logger.info(">>Account Number should be atleast 12 characters and can be 13 or 14 characters.");
            }else {
                if (!isValidAccNo(accId)) {
                    String msg = "Invalid Account Number.";
                    errors.add(ActionErrors.GLOBAL_ERROR,new ActionError("errors.message",msg));
                    logger.info(">>Invalid Account No.");
                }
            }
        }
        return errors;
    }

    /**
     * Validates each account row. It returns at once on the first blank account number, duplicate
     * number, blank amount, rejected amount or non-numeric amount. Format errors from
     * validateAccno are recorded once and do not stop the loop. A null account number or null
     * amount skips that check for the row.
     */
    public ActionErrors validateMultipleAcc() throws ResourceException {
        logger.info("validateMultipleAcc()");
        ActionErrors errors = new ActionErrors();
        boolean accNoErrors        = false;
        boolean accNoAlreadyExists = false;
        boolean amtNotEntered      = false;
        boolean accNoNotEntered    = false;
        boolean amtEqaul2Zero      = false;
        boolean amtNonNumeric      = false;
        // Cleared only just before an early return. So whenever the loop finishes, the total check
        // runs, even after account-format errors.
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
                        errors.add(ActionErrors.GLOBAL_ERROR,new ActionError("errors.message",msg));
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
                        if (!accNoAlreadyExists) {
                            String msg = "Account Number duplicated.";
                            errors.add(ActionErrors.GLOBAL_ERROR,new ActionError("errors.message",msg));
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
                        errors.add(ActionErrors.GLOBAL_ERROR,new ActionError("errors.message",msg));
                        logger.info(">>Amount not entered");
                        amtNotEntered = true;
                        noErrors      = false;
                        return errors; // Exiting at first Error.
                    }
                } else if (amount != null && amount.trim().length() > 0) {
                    try {
                        // The amount is parsed untrimmed. "1000.50" parses, but " 100" and "1,000"
                        // throw NumberFormatException and get the non-numeric message.
                        BigDecimal enteredAmt = new BigDecimal(amount);
                        // Amounts for which this check returns true are added to the running
                        // total. Any other amount ends validation with the greater-than-zero
                        // message.
                        if (InstaUtil.CheckForLessThanEqualToZero(enteredAmt) || amtEqaul2Zero) // checking for minus amount.
                            totAmt = totAmt.add(enteredAmt); 
                        else {
                            String msg = "Amount should be greater than zero.";
                            errors.add(ActionErrors.GLOBAL_ERROR,new ActionError("errors.message",msg));
                            logger.info(">>Amount should be greater than 0");
                            amtEqaul2Zero = true;
                            noErrors = false;
                            return errors;
                        }
                    } catch (NumberFormatException e) {
                        if (!amtNonNumeric) {
                            String msg = "Amount should be numeric without special characters.";
                            errors.add(ActionErrors.GLOBAL_ERROR,
                                    new ActionError("errors.message",msg));
                            logger.info(">> Amount  should be numeric without special characters");
                            amtNonNumeric = true;
                            noErrors = false;
                            return errors;
                        }
                    }
                }
            }
        }
        if (noErrors)
            errors.add(chkTotAmt(totAmt));
        return errors;
    }

    /**
     * The first four characters of the untrimmed number are checked. Treasury and data-centre
     * sessions use isCoreIFSC; all others use chkSOLId. A null number, or one with four or fewer
     * characters after trimming, is invalid. A CrudException is rethrown with only its message.
     */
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

    /**
     * True only when the session "ifsccode" equals BRANCH_TREASURY or BRANCH_DATACENTER, ignoring
     * case. False when the session has no code.
     */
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

    /**
     * Asks the server whether ifsc is a core IFSC. The reply's info must be a Boolean, or the cast
     * fails.
     */
    public boolean isCoreIFSC(String ifsc){
        logger.info("isCoreIFSC(ifsc)");
        try{
            String sessionID = getSessionId();
            Message req = createMessage(sessionID,190,30, new Object[]{ifsc});
            Message res = handle(sessionID,true, req);
            boolean isCoreIFSC = ((Boolean)res.info).booleanValue();
            return isCoreIFSC;
        }catch (CrudException e){
            throw new CrudException(e);
        }
    }
}
