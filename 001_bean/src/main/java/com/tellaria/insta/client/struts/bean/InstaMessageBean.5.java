package com.tellaria.insta.client.struts.bean;

import com.tellaria.arch.resource.ResourceException;
import com.tellaria.insta.InstaDefaultConstants;
import com.tellaria.insta.message.client.dto.CMsgCompoundFieldDTO;
import com.tellaria.insta.message.client.dto.CMsgDTO;
import com.tellaria.insta.message.client.dto.CMsgFieldDTO;
import com.tellaria.insta.workflow.util.FormatAmount;
import java.math.BigDecimal;
import java.util.Iterator;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Category;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * Struts form bean whose validate works on the message held in msgDTO. The errorMessage it fills
 * in is inherited.
 */
public class InstaMessageBean extends InstaWorkFlowBean {
    static Category logger = Category.getInstance(InstaMessageBean.class.getName());
    public CMsgDTO                             msgDTO;

    /**
     * Checks the amount field first, then every message field in list order. Each check returns on
     * its first failure, so a returned collection usually carries a single error. An empty
     * collection means every check passed.
     */
    public ActionErrors validate(ActionMapping mapping,HttpServletRequest request) {
        ActionErrors  errors    = new ActionErrors();
	//R41 Minimum validation check 
	BigDecimal cprMinimumTxnAmount = new BigDecimal( InstaDefaultConstants.R41_OUTWARD_MINIMUM_AMOUNT );
		  
	BigDecimal convertedAmount = BigDecimal.ZERO;
	// A null result skips all amount checks, and the code goes straight to the field loop.
	Object amountFieldObj = validateMsgFields("A4488");
	if(amountFieldObj != null){
	     	CMsgFieldDTO fieldDTO = (CMsgFieldDTO)amountFieldObj;	

		String amount = fieldDTO.msgFieldValue;
		
		// A null amount adds the error without returning, so the field loop still runs afterwards.
		if(amount == null) {			
			try {
				// A ResourceException is only logged, and the error then carries whatever
				// errorMessage already held.
				errorMessage = getMessageFactory().getMessage("Insta_006", "amount").getShortDescription();
				errors.add("amount",new ActionError("errors.message",errorMessage));
			} catch (ResourceException exc) {
				logger.error("Exception While Validating Amount Field");				
			}
			errors.add("amount",new ActionError("errors.message",errorMessage));
		} else if(amount.length() == 0) {
			try {
				errorMessage = getMessageFactory().getMessage("Insta_006", "amount").getShortDescription();
			} catch (ResourceException exc) {
				logger.error("Exception While Validating Amount Field");				
			}	       
			errors.add("amount",new ActionError("errors.message",errorMessage));
			return errors;
		} else {
			// A dotted amount is split at the first dot. For example, "1234.50" gives "1234"
			// before the dot and "50" after it. A second dot anywhere after the first is rejected
			// with Insta_007.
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
					errors.add("amount",new ActionError("errors.message",errorMessage));
					return errors;
				}
                       		convertedAmount = BigDecimal.ZERO;
	                       	if(amountValid.length() >0) {
        	                       convertedAmount= new BigDecimal(amountValid);
                	       	}
				// For subtype R41 of message type 298, only the integer part is compared with the
				// minimum, so "1999.99" is checked as 1999. An empty integer part such as ".50" is
				// checked as zero.
				if(msgDTO.msgSubType.equalsIgnoreCase("R41") && msgDTO.msgType.equalsIgnoreCase("298") ) {
					if(convertedAmount.compareTo(cprMinimumTxnAmount )< 0 ) {
							//Send Error Message
						try {
							// The message text is built directly, and a ResourceException can come
							// from formatting the minimum amount.
							errorMessage= "You cannot Perform Transaction with Txn Amount Less Than Rs."+FormatAmount.formatINRAmount(cprMinimumTxnAmount);
						} catch (ResourceException exc) {
							logger.error("Exception While Validating Amount Field");				
                                        	}
						 // This error is keyed by the minimum-amount constant instead of "amount".
						 errors.add(InstaDefaultConstants.R41_OUTWARD_MINIMUM_AMOUNT, new ActionError("errors.message",errorMessage));
						 return errors;
					} 
				}
				else if((new BigDecimal(amount)).compareTo(BigDecimal.ONE) < 0) {
					try {
						errorMessage = getMessageFactory().getMessage("Insta_008").getShortDescription();
					} catch (ResourceException exc) {
						logger.error("Exception While Validating Amount Field");				
					}		
					errors.add("amount",new ActionError("errors.message",errorMessage));
					return errors;
                               	}
				// The integer part may hold at most the field's format length minus 3 characters.
				// For example, a format length of 15 allows 12 digits before the dot. The undotted
				// branch at 111 uses the same limit.
				if(amount.substring(0, index).length() > fieldDTO.msgFieldFormatDTO.fieldFormatVO.length-3) {
					try {
						errorMessage = getMessageFactory().getMessage("Insta_007").getShortDescription();
					} catch (ResourceException exc) {
						logger.error("Exception While Validating Amount Field");				
					}		
					errors.add("amount",new ActionError("errors.message",errorMessage));
					return errors;
				} else {
					String deci = amount.substring(amount.indexOf('.')+1, amount.length());
					// The fraction may have at most two digits, so "10.125" is rejected. A
					// trailing dot, as in "10.", leaves an empty fraction and passes.
					if(deci.length() >= 3) {
						try {
							errorMessage = getMessageFactory().getMessage("Insta_007").getShortDescription();
						} catch (ResourceException exc) {
							logger.error("Exception While Validating Amount Field");				
						}	
						errors.add("amount",new ActionError("errors.message",errorMessage));
						return errors;
					}
				}
			} else {
				// An undotted amount longer than the format length minus 3 is rejected before it
				// is parsed.
				if(amount.length()>fieldDTO.msgFieldFormatDTO.fieldFormatVO.length-3) {
					try {
						errorMessage = getMessageFactory().getMessage("Insta_007").getShortDescription();
					} catch (ResourceException exc) {
						logger.error("Exception While Validating Amount Field");				
					}	
					errors.add("amount",new ActionError("errors.message",errorMessage));
					return errors;
				} else {
					convertedAmount = new BigDecimal(amount);
                               		// The same minimum applies here as in the dotted case, for R41
                               		// of type 298.
                               		if(msgDTO.msgSubType.equalsIgnoreCase("R41") && msgDTO.msgType.equalsIgnoreCase("298") ) {
						if(convertedAmount.compareTo(cprMinimumTxnAmount )< 0 ) {
							 //Send Error Message
							 try {
					      			errorMessage= "You cannot Perform Transaction with Txn Amount Less Than Rs."+FormatAmount.formatINRAmount(cprMinimumTxnAmount);
							} catch (ResourceException exc) {
								logger.error("Exception While Validating Amount Field");				
							}
							errors.add(InstaDefaultConstants.R41_OUTWARD_MINIMUM_AMOUNT, new ActionError("errors.message",errorMessage));
							return errors;
						}
					} 
					else if(convertedAmount.compareTo(BigDecimal.ZERO) <=0){
						try {
							errorMessage = getMessageFactory().getMessage("Insta_008").getShortDescription();
						} catch (ResourceException exc) {
							logger.error("Exception While Validating Amount Field");				
						}	
						errors.add("amount",new ActionError("errors.message",errorMessage));
						return errors;
					}
				}
			}
		}
	}
	// Entries that are not compound fields are cast as plain fields at 336.
	if(msgDTO.msgFieldList != null) {
		for(Iterator fieldNameItr=msgDTO.msgFieldList.iterator(); fieldNameItr.hasNext();) {
			Object fields = (Object) fieldNameItr.next();
			if(fields instanceof CMsgCompoundFieldDTO) {
				CMsgCompoundFieldDTO field = (CMsgCompoundFieldDTO)fields;
				// When a selection is set, only the alternative whose number matches it, ignoring
				// case, is checked. The field's own subfields are checked only when the selection
				// names the field itself.
				String selectedField = ""; 
				if (field.selectedField != null && field.selectedField.length()>0) {
					selectedField = (String)field.selectedField;
					if(selectedField != null && selectedField.length() >0) {
						if(field.altFieldTypeList != null && field.altFieldTypeList.size() >0) {
               						for(Iterator altfieldItr=field.altFieldTypeList.iterator(); altfieldItr.hasNext();) {
								Object altfields = (Object) altfieldItr.next();
								if(altfields instanceof  CMsgCompoundFieldDTO) {
									CMsgCompoundFieldDTO altfield = (CMsgCompoundFieldDTO)altfields;	
									if(altfield.msgFieldNumber.equalsIgnoreCase(selectedField)) {
										boolean isCodeProvided = false;
										int codeFieldCount = 0;
										int nonCodeFieldCount = 0;
										for(Iterator compoundFieldItr=altfield.msgFieldDTOList.iterator(); compoundFieldItr.hasNext();) {
											CMsgFieldDTO SCompoundField = (CMsgFieldDTO) compoundFieldItr.next();
											if(((CMsgCompoundFieldDTO)altfield).isEditable) {
												if(SCompoundField.msgFieldValue != null && SCompoundField.msgFieldValue.length() > 0) {
													int length = SCompoundField.msgFieldFormatDTO.fieldFormatVO.length;
													int linecount = SCompoundField.msgFieldFormatDTO.fieldFormatVO.lineCount;
													int minLength = SCompoundField.msgFieldFormatDTO.fieldFormatVO.minLength;
													String displayType = SCompoundField.msgFieldFormatDTO.fieldFormatVO.displayType;
													if("TextField".equalsIgnoreCase(displayType)) {											
														// The length bounds are minLength up to lineCount
														// times length. For example, 4 lines of 35 allow 140
														// characters. Empty values never reach this check,
														// so minLength does not apply to a blank field.
														if(SCompoundField.msgFieldValue.length() > (linecount * length) || SCompoundField.msgFieldValue.length()<minLength) {						
															try{
																errorMessage = ((CMsgCompoundFieldDTO)altfield).msgFieldName+" ( "+((CMsgCompoundFieldDTO)altfield).msgFieldNumber+" ) "+" Should Have Minimum Of "+minLength+" Characters And maximum Length of "+ linecount+" Lines of "+(length-2)+" Characters." ;
															} catch (ResourceException exc) {
																logger.error("Exception While Validating All Fields");				
															}						
															// The error key is the rejected value itself, not
															// the field name.
															errors.add(SCompoundField.msgFieldValue,new ActionError("errors.message",errorMessage));
															return errors;
														}
					                                                                        } else {		
														if(SCompoundField.msgFieldValue.length() > (linecount * length) || SCompoundField.msgFieldValue.length()<minLength) {						
															try{
																errorMessage = ((CMsgCompoundFieldDTO)altfield).msgFieldName+" ( "+((CMsgCompoundFieldDTO)altfield).msgFieldNumber+" ) "+" Should Have Minimum Of "+minLength+" Characters And maximum Length of "+ length+" Characters." ;
															} catch (ResourceException exc) {
																logger.error("Exception While Validating All Fields");				
															}						
															errors.add(SCompoundField.msgFieldValue,new ActionError("errors.message",errorMessage));
															return errors;
														}		
													}
													// Only editable, non-empty subfields are counted. A
													// subfield counts as coded when its value domain id
													// is above zero.
													if(SCompoundField.msgFieldValueDomain != null
														&& SCompoundField.msgFieldValueDomain.id > 0){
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
										// The code rule applies only when not every subfield was
										// counted as filled without a code. For example, with
										// three subfields, one filled without a code and none
										// coded gives an error. Three filled without a code pass.
										if(nonCodeFieldCount != altfield.msgFieldDTOList.size()){
											if(!isCodeProvided && nonCodeFieldCount >0){
												try {
													errorMessage = "Please Fill the Code for the field : " + ((CMsgCompoundFieldDTO)altfield).msgFieldNumber;
												}  catch (ResourceException exc) {
														logger.error("Exception While Validating All Fields");				
												}
												errors.add(((CMsgCompoundFieldDTO)altfield).msgFieldName,new ActionError("errors.message",errorMessage));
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
														errors.add(altfield.msgFieldValue,new ActionError("errors.message",errorMessage));
														return errors;
													}
			                                                                        } else {							
													if(altfield.msgFieldValue.length() > (linecount * length) || altfield.msgFieldValue.length()<minLength) {						
														try{
															errorMessage = altfield.msgFieldName+" ( "+altfield.msgFieldNumber+" ) "+" Should Have Minimum Of "+minLength+" Characters And maximum Length of "+ length+" Characters." ;
														} catch (ResourceException exc) {
															logger.error("Exception While Validating All Fields");				
														}						
														errors.add(altfield.msgFieldValue,new ActionError("errors.message",errorMessage));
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
													// The compound's own TextField subfields have a
													// maximum of lineCount times (length - 2). For
													// example, 4 lines of 35 give 132 characters, which
													// is tighter than the alternative branches.
													if(compoundField.msgFieldValue.length() > (linecount * (length -2)) || compoundField.msgFieldValue.length()<minLength) {						
														try{
															errorMessage = field.msgFieldName+" ( "+field.msgFieldNumber+" ) "+" Should Have Minimum Of "+minLength+" Characters And maximum Length of "+ linecount+" Lines of "+(length-2)+" Characters." ;
														} catch (ResourceException exc) {
															logger.error("Exception While Validating All Fields");				
														}						
														errors.add(compoundField.msgFieldValue,new ActionError("errors.message",errorMessage));
														return errors;
													}
			                                                                } else {		
													if(compoundField.msgFieldValue.length() > (linecount * length) || compoundField.msgFieldValue.length()<minLength) {						
														try{
															errorMessage = field.msgFieldName+" ( "+field.msgFieldNumber+" ) "+" Should Have Minimum Of "+minLength+" Characters And maximum Length of "+ length+" Characters." ;
														} catch (ResourceException exc) {
															logger.error("Exception While Validating All Fields");				
														}						
														errors.add(compoundField.msgFieldValue,new ActionError("errors.message",errorMessage));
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
											errors.add(field.msgFieldName,new ActionError("errors.message",errorMessage));
											return errors;	
										}
									}
								}
                                        		}
							
						}
					} else {
						if(field.msgFieldDTOList != null && field.msgFieldDTOList.size() >0) {
							if(field.isEditable) {
								// Mandatory compounds check each subfield in turn, while optional
								// ones check the whole compound at once.
								if(field.isMandatory) {
									for(Iterator compoundFieldItr=field.msgFieldDTOList.iterator(); compoundFieldItr.hasNext();) {
										CMsgFieldDTO compoundField = (CMsgFieldDTO) compoundFieldItr.next();
										// Assigning the result replaces the collection. Every
										// earlier check has already returned on an error, so
										// nothing gathered earlier is dropped.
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
				}
			} else {
				CMsgFieldDTO field = (CMsgFieldDTO)fields;
				String selectedField = ""; 
				if (field.selectedField != null && field.selectedField.length()>0) {
					selectedField = (String)field.selectedField;
					if(selectedField != null && selectedField.length() >0) {
						if(field.altFieldTypeList != null && field.altFieldTypeList.size() >0) {
               						for(Iterator altfieldItr=field.altFieldTypeList.iterator(); altfieldItr.hasNext();) {
								Object altfields = (Object) altfieldItr.next();
								if(altfields instanceof  CMsgCompoundFieldDTO) {
									CMsgCompoundFieldDTO altfield = (CMsgCompoundFieldDTO)altfields;	
									if(altfield.msgFieldNumber.equalsIgnoreCase(selectedField)) {
										if(altfield.isEditable) {									
											if(altfield.isMandatory) {
												// Both mandatory and optional alternatives of a
												// plain field use the non-mandatory compound check.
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
														errors.add(altfield.msgFieldValue,new ActionError("errors.message",errorMessage));
														return errors;
													}
			                                                                        } else {							
													if(altfield.msgFieldValue.length() > (linecount * length) || altfield.msgFieldValue.length()<minLength) {						
														try{
															errorMessage = altfield.msgFieldName+" ( "+altfield.msgFieldNumber+" ) "+" Should Have Minimum Of "+minLength+" Characters And maximum Length of "+ length+" Characters." ;
														} catch (ResourceException exc) {
															logger.error("Exception While Validating All Fields");				
														}						
														errors.add(altfield.msgFieldValue,new ActionError("errors.message",errorMessage));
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
												errors.add(field.msgFieldValue,new ActionError("errors.message",errorMessage));
												return errors;
											}
	                                                                } else {							
											if(field.msgFieldValue.length() > (linecount * length) || field.msgFieldValue.length()<minLength) {						
												try{
													errorMessage = field.msgFieldName+" ( "+field.msgFieldNumber+" ) "+" Should Have Minimum Of "+minLength+" Characters And maximum Length of "+ length+" Characters." ;
												} catch (ResourceException exc) {
													logger.error("Exception While Validating All Fields");				
												}						
												errors.add(field.msgFieldValue,new ActionError("errors.message",errorMessage));
												return errors;
											}								
										}							
									}
								}
                                        		}
						}
					} else {
						// A plain field with no selection is length-checked only when it is
						// editable and its value is non-empty.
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
                                                                	        errors.add(field.msgFieldValue,new ActionError("errors.message",errorMessage));
                                                                        	return errors;
                                                                	}
								}else {
									if( field.msgFieldValue.length() > (linecount * length) || field.msgFieldValue.length()<minLength) {
 										try{
             	                	        	        	errorMessage = field.msgFieldName+" ( "+field.msgFieldNumber+" ) "+" Should Have Minimum Of "+minLength+" Characters And maximum Length of "+ length+" Characters." ;
                                                                                } catch (ResourceException exc) {
                                                                                        logger.error("Exception While Validating All Fields");                          
                                                                                }
                                                                	        	errors.add(field.msgFieldValue,new ActionError("errors.message",errorMessage));
                                                                        		return errors;
                                                                		}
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


}
