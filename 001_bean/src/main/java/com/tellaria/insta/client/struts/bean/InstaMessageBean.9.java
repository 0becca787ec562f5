package com.tellaria.insta.client.struts.bean;

import com.tellaria.arch.dto.Message;
import com.tellaria.crud.CrudException;
import com.tellaria.insta.client.env.InstaAppClientEnvironment;
import com.tellaria.insta.message.client.dto.CMsgCompoundFieldDTO;
import com.tellaria.insta.message.client.dto.CMsgDTO;
import com.tellaria.insta.message.client.dto.CMsgFieldDTO;
import com.tellaria.insta.workflow.util.InstaUtil;
import com.tellaria.insta.workflow.util.WorkflowUtil;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Category;

/**
 * This form bean holds one working message in msgDTO and a list in messageDTOs. Most actions copy
 * the session IFSC id and code onto a DTO, send it through createMessage and handle, and replace
 * bean state with the response.
 */
public class InstaMessageBean extends InstaWorkFlowBean {
    
    static Category logger = Category.getInstance(InstaMessageBean.class.getName());
    
    public CMsgDTO          msgDTO;
    public List             messageDTOs;
    public long             valueDomain;
    public String           utrNo;

    public String  msgSubType;
    public String  valueDate;
    public List<String> msgSubTypeList;
    
    
    /**
     * This method will prevent same user approving message completion.
     * @param msgDTO
     * @throws CrudException
     */
    public void validateApprovingUserForReturnAuthLink (CMsgDTO msgDTO) throws CrudException {
        // Rules are checked in order: the message must exist, it must have an entryBy, and a user
        // id must be available before the two are compared.
        if(msgDTO == null)
        throw new CrudException("Message is Empty.");
          
        if(msgDTO.entryBy == null || msgDTO.entryBy.trim().equalsIgnoreCase(""))
        throw new CrudException("Message is not yet Accepted");
          
        if(msgDTO.getUserId() == null || msgDTO.getUserId().trim().equalsIgnoreCase(""))
        {
            // When the DTO has no user id, the logged-in user is written into the DTO passed in,
            // so the caller sees this change.
            String userId = getLoggedInUserID();
            if(userId == null || userId.trim().equalsIgnoreCase(""))
            throw new CrudException("Unable to get Login UserID.");
            msgDTO.setUserId(userId);
        }
          
        // The check ignores case. Entry by one user and approval by the same user is rejected even
        // when the stored names differ only in case.
        if(msgDTO.entryBy.trim().equalsIgnoreCase(msgDTO.getUserId()))  throw new CrudException("Same User cannot Approve/Complete the Message.");
          
    }
    
    /**
     * to un Editable Date Fields*/
    protected void SetDateFieldNotEditable() throws Exception {
          
        logger.info("Method Start >> ");
          // With no "D4488" field there is nothing to lock, so the method returns quietly.
          CMsgFieldDTO fieldDTO = WorkflowUtil.getField(msgDTO, "D4488");
          if(fieldDTO == null) return;
          
          fieldDTO.setIsEditable(false);
    }
      
    
    /**
     * Returns true only when field "D4488" holds exactly the application date in yyyyMMdd form. A
     * missing field, a null value or a wrong length gives false.
     */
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
                  
                // The formatters are created per call because SimpleDateFormat is not thread-safe.
                // The month name in "dd-MMM-yyyy" is parsed in the default locale.
                SimpleDateFormat appFormat    = new SimpleDateFormat("dd-MMM-yyyy");
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                  
                Date appDate = appFormat.parse(((InstaAppClientEnvironment) env).getAppDate());
                String applicationDate = dateFormat.format(appDate);
                // The field is compared as text against the application date reformatted to
                // yyyyMMdd, so only an exact same-day value returns true.
                if(applicationDate.equalsIgnoreCase(fieldDTO.msgFieldValue)) return true;
                else return false;
                  
              } catch (Exception e) {
                  // Any failure here returns false instead of raising an error. This includes a
                  // parse error, a null application date, and env not being an
                  // InstaAppClientEnvironment.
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
              // Eight characters matches the yyyyMMdd shape. This length check is the only shape
              // check before parsing, because SimpleDateFormat is lenient by default and rolls
              // out-of-range parts over instead of failing.
              if (fieldDTO.msgFieldValue.length() != 8) 
                  return false;
            
              try {
                  
                SimpleDateFormat appFormat    = new SimpleDateFormat("dd-MMM-yyyy");
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                  
                Date appDate = appFormat.parse(((InstaAppClientEnvironment) env).getAppDate());
                Date fieldDate = dateFormat.parse(fieldDTO.msgFieldValue);
                  
                  
                // Both dates are parsed without a time of day, so a value date equal to the
                // application date compares as 0 and passes. Only an earlier date fails.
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
              
            if(getSelectedID() != null && getSelectedID().length == 1)
            {
                String msgId[] = getSelectedID();
                int messageId = Integer.parseInt(msgId[0]);
                logger.info(new StringBuilder("Get the Message Details for the message id : ").append(messageId).toString());
                Iterator iter = messageDTOs.iterator();
                // This loop has no break, so if ids repeat, the last matching entry wins. If
                // nothing matches, msgDTO keeps whatever it held before.
                while(iter.hasNext()){
                    CMsgDTO dto = (CMsgDTO) iter.next();
                    if (dto.msgId == messageId){
                        setMsgDTO(dto);
                    }
                }
                  
                String sessionID = getSessionId();
                String userId = getLoggedInUserID();
                msgDTO.setUserId(userId);
                
                // The cast unboxes a Long, so a missing "ifscid" session attribute throws
                // NullPointerException. The catch below then wraps it in a CrudException.
                long ifscId      = (Long)getRequest().getSession().getAttribute("ifscid");
                String ifscCode  = (String)getRequest().getSession().getAttribute("ifsccode");
                  
                msgDTO.setIfscCode(ifscCode);
                msgDTO.setIfscId(ifscId);
                
                Message req = createMessage(sessionID, 101, 15, msgDTO);
                Message res = handle(sessionID, true, req);
                // This response is an Object[] with the message list at index 0 and the count map
                // at index 1.
                Object[] obj = (Object[]) res.info;
                messageDTOs  = (List) obj[0];
                  
                messageCount = (Map) obj[1];
            }
            else throw new Exception("Insta_001");
            
          } catch (SecurityException se) {
              logger.error(new StringBuilder("Session Expires : ").append(se).toString());
            throw new CrudException("");
          } catch (Throwable e) {
              logger.error(new StringBuilder("Exception while Proceeding RTGS Inward Error Message :").append(e.getMessage()).toString());
              throw new CrudException(e);
          }
    }
	/**
	 * Set the date entered by the user and set it to the Tag 4488
	 * @throws Exception
	 */
	public void setDateFieldValue() throws Exception{
		
		boolean loopExit = true;
		
		// Only children of compound fields are searched, so a top-level plain field named "D4488"
		// is never set. The break ends the inner loop, and loopExit stops the outer one after the
		// first match.
		List msgFieldListt = msgDTO.getMsgFieldList();
		
		for(int i = 0; i < msgFieldListt.size() && loopExit; i++) {
			Object object = msgFieldListt.get(i);
			
			if(object instanceof CMsgCompoundFieldDTO) {
			
				List msgFieldDTOList = ((CMsgCompoundFieldDTO)msgFieldListt.get(i)).getMsgFieldDTOList();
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
		// The DTO's valueDate is set even when no "D4488" field was found.
		msgDTO.valueDate = valueDate;
	}
 
    /**
     * This works on the DTO passed in, not on the bean's msgDTO. The result list replaces
     * messageDTOs.
     */
    public void getAllRTGSTemplatesMessagesList(CMsgDTO msgDTO) throws CrudException{
          try{
            String sessionID   = getSessionId();
            long ifscId        = (Long)getRequest().getSession().getAttribute("ifscid");
            String ifscCode    = (String)getRequest().getSession().getAttribute("ifsccode");
            
            msgDTO.setIfscCode(ifscCode);
            msgDTO.setIfscId(ifscId);
            
            // A null utrNo leaves the DTO's existing UTR number unchanged.
            if(utrNo != null){
                msgDTO.setUtrNo(utrNo);
            }
            
            setMsgType(msgDTO.getMsgType());
            Message req = createMessage(sessionID, 141, 1, msgDTO);
            Message res = handle(sessionID, true, req);
            messageDTOs = (List) res.info;
          } catch (Throwable e) {
              logger.error(new StringBuilder("Exception while getting the RTGS transaction List : ").append(e).toString());
              throw new CrudException(e);
          }
    }
    

    public String getDate() {
          try {
              String  fieldValue      = null;
              CMsgFieldDTO fieldDTO   = WorkflowUtil.getField(msgDTO, "D4488");
              
              if(fieldDTO == null) return "";
              // The two empty cases return different values: a missing field gives "", but a blank
              // value gives null. Callers can tell them apart.
              if(fieldDTO.msgFieldValue == null || fieldDTO.msgFieldValue.trim().length() <= 0) return fieldValue;
              
              fieldValue = fieldDTO.msgFieldValue;
              
              // The stored value must be yyyyMMdd. It is shown as dd-MM-yyyy before
              // InstaUtil.formatDateString runs, and a parse failure becomes a CrudException that
              // carries only the message.
              SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
              Date appDate = dateFormat.parse(fieldValue);
              SimpleDateFormat userDateFmt = new SimpleDateFormat("dd-MM-yyyy");
              fieldValue = userDateFmt.format(appDate);
                
              fieldValue = InstaUtil.formatDateString(fieldValue );
              return fieldValue ;
          }catch(Throwable th) {
              logger.error(new StringBuilder("Exception while getting value date Field :").append(th).toString());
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
              
            
            // Only the text after the first "-" is compared, so "A-B12" becomes "B12". A value
            // with no "-" gives indexOf -1, the start becomes 0, and the whole string is kept.
            compValue = compValue.substring(compValue.indexOf("-")+1, compValue.length());
              
            if(msgDTO != null) {
           		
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
                        	
                            // A break here leaves only this inner loop, so the outer scan goes on.
                            // That does not change the answer, because result only ever moves from
                            // false to true.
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
            logger.error(new StringBuilder("Exception while getting the Message Details : ").append(e).toString());
            throw new CrudException(e);
        }
    }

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
            // The response replaces the bean's msgDTO, so the sub type chosen on the bean has to
            // be copied onto the new object again.
            msgDTO.msgSubType = msgSubType;
          } catch (Throwable e) {
              logger.error( new StringBuilder("Exception while getting the RTGS Field Info. ").append(e.getMessage()).toString() );
              throw new CrudException( new StringBuilder("Exception while getting the RTGS Field Info. ").append(e.getMessage()).toString(), e );
          }
    }

    /**
     * @return the msgSubTypeList
     */
    public List getMsgSubTypeList() {
        
        // The list is rebuilt on every call, so a list passed to setMsgSubTypeList is replaced the
        // next time it is read.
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
    
    public void createRTGSOutwardTemplateMessage() throws CrudException {
         try{
           String sessionID = getSessionId();
           
           // Field preparation and validation run before the request is built, so any failure
           // stops the save before anything is sent.
           prepareFieldsForTemplate();
            
             Message req = createMessage(sessionID, 141, 2, msgDTO);
             Message res = handle(sessionID, true, req);
             // Here the order is reversed from the other handlers: the count map is at index 0 and
             // the saved message at index 1.
             Object[] obj = (Object[]) res.info;
             
             messageCount = (Map) obj[0];
             msgDTO       = (CMsgDTO) obj[1];
         } catch (SecurityException se) {
             logger.error(new StringBuilder("Session Expires : ").append(se.getMessage()).toString());
             throw new CrudException(new StringBuilder("Session Expires : ").append(se.getMessage()).toString(), se);
         } catch (Throwable e) {
             logger.error(new StringBuilder("Exception while Saving RTGS Outward Template : ").append(e.getMessage()).toString());
             throw new CrudException(new StringBuilder("Exception while Saving RTGS Outward Template : ").append(e.getMessage()).toString(), e);
         }
   }
    
   public void prepareFieldsForTemplate() throws CrudException {
         try {
             // checkCodeValidation runs first, so a failure there skips every later step.
             // validateAmount sees the amount after formatAmount has rewritten it.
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
             logger.error(new StringBuilder("Exception occurred while preparing the Field values : ").append(e.getMessage()).toString());
             throw new CrudException(new StringBuilder("Exception occurred while preparing the Field values : ").append(e.getMessage()).toString(), e);
         }
   }

    public void viewRTGSTemplateMessage() throws CrudException {
          try{
            // Exactly one selected id is required. Anything else ends in "Insta_001", wrapped in a
            // CrudException.
            if(getSelectedID() != null && getSelectedID().length == 1) {
                
                String msgId[] = getSelectedID();
                int messageId = Integer.parseInt(msgId[0]);

                logger.debug(new StringBuilder("Get the Template Details for the message id : ").append(messageId).toString());
                
                Iterator iter = messageDTOs.iterator();
                while (iter.hasNext()){
                      CMsgDTO dto = (CMsgDTO)iter.next();
                      // The loop stops at the first matching id. The response then replaces the
                      // whole msgDTO.
                      if (dto.msgId == messageId){
                          setMsgDTO(dto);
                          break;
                      }
                      
                }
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
              logger.error(new StringBuilder("Exception while Viewing the RTGS Outward Template Details : ").append(e.getMessage()).toString());
              throw new CrudException(new StringBuilder("Exception while Viewing the RTGS Outward Template Details : ").append(e.getMessage()).toString(), e);
          }
    }

	public void deleteRTGSOutwardTemplateMessage() throws CrudException {
          try {
            if(getSelectedID() != null && getSelectedID().length == 1) {
                String msgId[] = getSelectedID();
                int messageId = Integer.parseInt(msgId[0]);
                logger.debug(new StringBuilder("Get the Template Details for the message id : ").append(messageId).toString());
                Iterator iter = messageDTOs.iterator();
                
                while (iter.hasNext()){
                      CMsgDTO dto = (CMsgDTO)iter.next();
                      if (dto.msgId == messageId){
                          setMsgDTO(dto);
                          break;
                      }
                }
           String sessionID = getSessionId();
           
           // Unlike view and proceed, this request is sent without copying the session IFSC id and
           // code onto the DTO.
           Message req = createMessage(sessionID, 141, 4, msgDTO);
           Message res = handle(sessionID, true, req);
           Object[] obj = (Object[]) res.info;
           // After a delete, the refreshed list and counts replace the bean's current state.
           messageDTOs  = (List) obj[0];
           messageCount = (Map) obj[1];
            }
            else 
            throw new Exception("Insta_001");
        } catch (SecurityException se) {
            logger.error(new StringBuilder("Session Expires : ").append(se.getMessage()).toString());
            throw new CrudException(new StringBuilder("Session Expires : ").append(se.getMessage()).toString(), se);
        } catch (Throwable e) {
            // Errors other than session expiry are wrapped here without being logged.
            throw new CrudException(e);
        }
    }
   
	public void modifyRTGSOutwardTemplateMessage() throws CrudException {
          try{
            String sessionID = getSessionId();
            
            // Modify goes through the same preparation as create, but the response carries the
            // list and counts rather than a single message.
            prepareFieldsForTemplate();
            
           Message req = createMessage(sessionID, 141, 5, msgDTO);
           Message res = handle(sessionID, true, req);
           Object[] obj = (Object[]) res.info;
           messageDTOs  = (List) obj[0];
           messageCount = (Map) obj[1];
          } catch (SecurityException se) {
            logger.error(new StringBuilder("Session Expires : ").append(se.getMessage()).toString());
            throw new CrudException(new StringBuilder("Session Expires : ").append(se.getMessage()).toString(), se);
        } catch (Throwable e) {
            throw new CrudException(e);
        }
    }
   
}
