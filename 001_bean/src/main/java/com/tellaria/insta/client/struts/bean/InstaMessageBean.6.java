package com.tellaria.insta.client.struts.bean;

import com.tellaria.arch.dto.Message;
import com.tellaria.crud.CrudException;
import com.tellaria.insta.message.client.dto.CMsgCompoundFieldDTO;
import com.tellaria.insta.message.client.dto.CMsgDTO;
import com.tellaria.insta.message.client.dto.CMsgFieldDTO;
import com.tellaria.insta.message.client.dto.TransactionPhaseDTO;
import com.tellaria.insta.workflow.util.ConversionUtil;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Category;

/**
 * Struts bean that holds the message DTO being edited and checks it before submission: approval,
 * transaction phase time window, and the combined C7495/I7495 length. It also rewraps text area
 * values.
 */
public class InstaMessageBean extends InstaWorkFlowBean {
    
    static Category logger = Category.getInstance(InstaMessageBean.class.getName()) ;

    public CMsgDTO msgDTO ;
    public String mode;
     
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
    
    /**
     * Rejects a message whose approver (passBy) is the same user as the current user id. A null
     * DTO or blank passBy is rejected before that.
     */
    public void validateTrApprovingUser(CMsgDTO msgDTO) throws CrudException {
        
        if(msgDTO == null)
            throw new CrudException("Message is Empty.");         
        
        // Approval requires a non-blank passBy. If the DTO has no user id, the logged-in user's id
        // is written into the DTO as a side effect before the comparison.
        if(msgDTO.passBy == null || msgDTO.passBy.trim().equalsIgnoreCase("") )
            throw new CrudException("Message is not yet Approved");            
        
        if(msgDTO.getUserId() == null || msgDTO.getUserId().trim().equalsIgnoreCase("") ) {
            String userId = getLoggedInUserID();
            
            if(userId == null || userId.trim().equalsIgnoreCase(""))
                throw new CrudException("Unable to get Login UserID.");
            else
                msgDTO.setUserId(userId);                
        }
        
        // passBy is trimmed, but the user id is not, and the match ignores case. The caller
        // receives the key "Insta_002" rather than readable text.
        if( msgDTO.passBy.trim().equalsIgnoreCase(msgDTO.getUserId()) )
            throw new CrudException("Insta_002");
    }    
    
    public void checkCodeValidation() {
        
        Message req;
        Message res;
        CMsgDTO dto;
        
        try {
            String sessionID = this.getSessionId();
            // The response's info replaces msgDTO. Later calls on this bean therefore work on the
            // returned DTO, not on the one that was sent.
            req = this.createMessage( sessionID, 101
                                      , 12, msgDTO );
            res = this.handle( sessionID, true, req );
            dto = (CMsgDTO)res.info;
            this.setMsgDTO(dto);
            
        } catch ( SecurityException se ) {
            // A SecurityException is logged and turned into a CrudException with an empty message.
            // Any other Throwable is wrapped whole.
            logger.error("Session Expires : " + se);
            throw new CrudException("");
        } catch (Throwable e) {
            throw new CrudException(e);
        }
    }    

    // This method is used to validate the Current Time against the Transaction Phase Start and End Time
    public void validateTransactionPhase(CMsgDTO msgDTO) throws CrudException {

        String       transPhaseNameStr   = null;
        String       tphaseStartTimeStr  = null;
        String       tphaseEndTimeStr    = null;

        Timestamp    currentTimestamp    = null;
        Timestamp    tphaseStartTime     = null;
        Timestamp    tphaseEndTime       = null;

        int          startTimeComp       = 0;
        int          endTimeComp         = 0;
        
        try {
            transPhaseNameStr = msgDTO.msgType + msgDTO.msgSubType ;
            currentTimestamp = new Timestamp(System.currentTimeMillis()) ;          
            
            // Only the last entry of txnPhaseList supplies the start and end times, because each
            // pass overwrites the two strings. A null list throws here and leaves as a
            // CrudException that carries only the NullPointerException's message.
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
            
            // The end check runs before the start check, so the accepted window includes the start
            // time and excludes the end time. A current time equal to the end time is rejected,
            // and one equal to the start time is accepted.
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
            
            // The CrudExceptions thrown above are caught here too. They are rethrown as a new
            // CrudException that keeps only their message text.
            logger.error("Exception while validating Transaction Phase :" + e);
            throw new CrudException(e.getMessage());
        }
    }
    
    
    /**
     * Rewraps the values of editable TextField fields into lines. When selectedField is set, only
     * the alternative or subfield whose msgFieldNumber matches it is processed. Otherwise every
     * subfield of a compound field is processed. A null msgFieldList does nothing.
     */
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
										// The editable flag comes from the alternative compound
										// field, not from each subfield.
										if(innerCompoundDTO.msgFieldNumber.equalsIgnoreCase(compoundDTO.selectedField)) {
											for(Iterator m = innerCompoundDTO.msgFieldDTOList.iterator(); m.hasNext();) {
												CMsgFieldDTO	fieldDTO	=	(CMsgFieldDTO)m.next();
												if(innerCompoundDTO.isEditable && fieldDTO.msgFieldValue != null && 
														fieldDTO.msgFieldValue.length() > 0) {
													// A null format DTO, format VO or startDelimiter
													// throws. It is reported as a CrudException with
													// that exception's message.
													int len			=	fieldDTO.msgFieldFormatDTO.fieldFormatVO.length;
													int lineCount	=	fieldDTO.msgFieldFormatDTO.fieldFormatVO.lineCount;
													String		displayType = fieldDTO.msgFieldFormatDTO.fieldFormatVO.displayType;
													String 		startDelimiter = fieldDTO.startDelimiter;
													if("TextField".equalsIgnoreCase(displayType) && fieldDTO.msgFieldValue.length() >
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
							// The compound field's own subfields are processed only when its own
							// number equals selectedField, after any matching alternatives.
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
    
    /**
     * Only runs when the caller has a non-empty value. A failure is rethrown as a CrudException
     * whose message includes the original exception's text.
     */
    private void organizeTextAreaField(int lineCount,CMsgFieldDTO fieldDTO, int fieldLength) {
    	try {
    		int maxLength = 0;
			int startIndex = 0;
			String organizedFieldValue	=	"".trim() ;
			
			if(lineCount > 1) {
				// CRLF pairs are stripped first so that line breaks the user typed do not count
				// toward chunk lengths. The wrapping is then rebuilt only from endDelimiter.
				removeNewLineCharacterinField(fieldDTO);
				String endDelimiter = trimNewLineString(fieldDTO.endDelimiter);
				String startDelimiter = fieldDTO.startDelimiter;				
				
				// Each line holds fieldLength minus the start delimiter's length. For example,
				// with lineCount 4, fieldLength 35 and a one-character start delimiter, each line
				// holds 34 characters and the field holds 136.
				if(fieldDTO.msgFieldValue.length() <= (lineCount * (fieldLength-startDelimiter.length())) ){
					maxLength		= fieldLength - startDelimiter.length();
					// Example: an 80-character value with 34 per line yields chunks [0,34),
					// [34,68) and [68,80), joined by endDelimiter. On the fourth pass startIndex
					// is 102, so nothing more is added.
					for(int i =1;i<=lineCount ;i++) {
						if(maxLength <= fieldDTO.msgFieldValue.length()) {
							// A first chunk that is all whitespace counts as empty, so the next
							// chunk replaces it instead of being appended after endDelimiter.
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
			// The field is written back in every case. If lineCount is 1 or less, or the value is
			// longer than lineCount * (fieldLength - startDelimiter length), the field is set to
			// the empty string.
			fieldDTO.msgFieldValue = organizedFieldValue ;
    	} catch (Exception e) {
    		logger.error("Exception while organizing Text Area Field Values :" + e);
            throw new CrudException("Exception while organizing Text Area Field Values :" + e);
		}
    }
    
    public void validate7495Fields() throws CrudException {
    	try {
			// Values of every C7495 and I7495 subfield in all compound fields are concatenated.
			// Simple fields are not inspected. A null value adds the text "null" through string
			// concatenation.
			String combinedCI7495FieldValue	=	"".trim();
			int maxAllowableCharacters		=	0 ;			
			for(Iterator i = msgDTO.msgFieldList.iterator(); i.hasNext();) {
				Object	object	=	i.next();
				if(object instanceof CMsgCompoundFieldDTO) {
					CMsgCompoundFieldDTO compoundDTO = (CMsgCompoundFieldDTO)object;
					if(compoundDTO.msgFieldDTOList != null && compoundDTO.msgFieldDTOList.size() > 0) {
						for(Iterator j = compoundDTO.msgFieldDTOList.iterator(); j.hasNext();) {
							CMsgFieldDTO fieldDTO	=	(CMsgFieldDTO)j.next() ;
							if(fieldDTO.msgFieldNumber.equals("C7495") || fieldDTO.msgFieldNumber.equals("I7495")) {
								combinedCI7495FieldValue += fieldDTO.msgFieldValue ;
								if(fieldDTO.msgFieldNumber.equals("I7495")) {
									// The limit comes only from an I7495 subfield's format length.
									// If no I7495 is present it stays 0, and any non-blank
									// combined value fails.
									maxAllowableCharacters	=	fieldDTO.msgFieldFormatDTO.fieldFormatVO.length ;
								}
							}
						}
					}
				}
			}
			// Lengths are compared after trimming, so surrounding blanks do not count against the
			// limit, and an all-blank combination always passes.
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
    
	private void removeNewLineCharacterinField(CMsgFieldDTO fieldDTO) throws Exception {
		try {
			int index = fieldDTO.msgFieldValue.indexOf("\r\n");
			String formattedString =  "";

			// Removal runs only when the first CRLF is after position 0, so a value that begins
			// with CRLF is left unchanged. Lone CR or LF characters are kept, and a null value
			// throws.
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
}
