package com.tellaria.insta.client.struts.bean;

import com.tellaria.arch.dto.Message;
import com.tellaria.crud.CrudException;
import com.tellaria.insta.client.util.CacheSingletonUtil;
import com.tellaria.insta.message.client.dto.CMsgCompoundFieldDTO;
import com.tellaria.insta.message.client.dto.CMsgDTO;
import com.tellaria.insta.message.client.dto.CMsgFieldDTO;
import com.tellaria.insta.message.client.dto.DomainValuesDTO;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Category;

/**
 * Form bean for viewing and modifying RTGS messages and for paging through domain lookup values.
 * It holds the selected ids, the loaded message, the cached lists and the paging cursor between
 * requests.
 */
public class InstaMessageBean extends InstaWorkFlowBean {

	static Category logger = Category.getInstance(InstaMessageBean.class.getName());

    public String[] selectedID;
    public CMsgDTO msgDTO;
    public List messageDTOs;
    public List domainList;
    public long valueDomain;
    public String currentMode;
    public String mode;
    public long start = 0;
    public long prev = 0;
    public long next = 0;
    public long last = 0;
    public long recPerPage = env.getRecordsPerPage();
    public String clientIP;

    
 	/**
 	 * Sets the paging cursor for domainList from a zero-based start offset. recPerPage must be
 	 * positive, or the modulo below throws once a next page exists. Example with 25 records and 10
 	 * per page at start 0: prev = -1, next = 10, last = 20.
 	 */
 	public void setNavigationDomainValues(long start) {

		long recSize = 0;
		if(domainList != null)
			recSize = domainList.size();

		this.start = start;
		// A value of -1 means there is no previous page, i.e. start lies on the first page.
		this.prev = (start >= recPerPage) ? (start - recPerPage) : -1;

		// When exactly start + recPerPage records exist, the current page is the final one, so
		// next and last fall to 0.
		if(recSize > (start + recPerPage)){
			this.next = start + recPerPage;
			// With 30 records and 10 per page, last is 20 (30 - 10) rather than 30, so the final
			// page is never empty.
			this.last = (recSize % recPerPage) == 0 ? (recSize - recPerPage) : recSize - (recSize % recPerPage);
		}
		else{
			next = 0;
			last = 0;
		}
	}

    /**
     * Clears only the selection, the loaded message and the paging cursor. The lists, the modes
     * and recPerPage keep their values.
     */
    public void resetAll() {
    	selectedID = null;
    	msgDTO = null;
 		start = 0;
 		next = 0;
 		prev = 0;
 		last = 0;
    }

    /**
     * Loads the one selected outward message for editing. Anything other than exactly one
     * selection fails with "Insta_001". Every error, including a non-numeric id or a missing
     * session attribute, is logged and rethrown as CrudException.
     */
    public void getModifyRTGSOutwardMessage() throws CrudException {
        try{           

             if(((getSelectedID() != null) && (getSelectedID().length == 1))) {

	            String[] selected = getSelectedID();
				int msgId = Integer.parseInt(selected[0]);
				logger.info("Get the Message Details for the message id : " + msgId);

				// The loop does not stop at the first hit, so if ids repeat, the last match wins.
				// If nothing matches, msgDTO keeps whatever it held before.
				for(Iterator iter = messageDTOs.iterator(); iter.hasNext();) {

					CMsgDTO dto = (CMsgDTO)iter.next();
					if(dto.msgId == msgId){
						setMsgDTO(dto); 
					}
				}                      

	            String sessionID = getSessionId();

	            String userId = getLoggedInUserID();

                msgDTO.setUserId(userId);
                
                // Unboxing the session value throws NullPointerException when "ifscid" is absent.
                long ifscId = (Long)getRequest().getSession().getAttribute("ifscid");
                String ifscCode = (String)getRequest().getSession().getAttribute("ifsccode");
    			msgDTO.setIfscCode(ifscCode);
    			msgDTO.setIfscId(ifscId);

    		    Message originalReq = createMessage(sessionID, 100, 2, (CMsgDTO)msgDTO);
    		    originalReq.target = clientIP;

    		    Message originalRes = handle(sessionID, true, originalReq);

    			// The DTO returned by the handler replaces the one found in messageDTOs.
    			// Everything after this line works on the returned copy.
    			msgDTO = (CMsgDTO)originalRes.info;

    			// Dates stay editable only in "OutwardError" mode. A null mode also leaves them
    			// untouched.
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


    /**
     * Like getModifyRTGSOutwardMessage, but it also unlocks only the fields named in errorRemarks.
     */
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

	            String sessionID = getSessionId();

	            String userId = getLoggedInUserID();

                msgDTO.setUserId(userId);
                
                long ifscId = (Long)getRequest().getSession().getAttribute("ifscid");
                String ifscCode = (String)getRequest().getSession().getAttribute("ifsccode");
    			msgDTO.setIfscCode(ifscCode);
    			msgDTO.setIfscId(ifscId);                

    		    Message originalReq = createMessage(sessionID, 100, 2, (CMsgDTO)msgDTO);
    		    
    		    Message originalRes = handle(sessionID, true, originalReq);

    			msgDTO = (CMsgDTO)originalRes.info;
    			String fieldNo = "";

	        	if(msgDTO.errorRemarks != null && (msgDTO.errorRemarks.length() > 0)){
		        	// "-F20" anywhere in the remarks stops the edit with an exception, which is
		        	// then wrapped as CrudException.
		        	if(msgDTO.errorRemarks.indexOf("-F20") != -1)
		        		throw new Exception("Duplicate UTR transactions are not allowed to modify here.Use Proceed Option to proceed this txn");
		        	
	        		List<String> errList = new ArrayList<String>();
	        		// A list is built only when there are several comma-separated remarks. Each
	        		// entry keeps the text after its first '-', so "E1-32A,E2-50" gives ["32A",
	        		// "50"]. Entries without '-' are dropped, and these values are not trimmed.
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
	        		// A single remark such as "E1-32A" unlocks field "32A", trimmed. The same path
	        		// is used when no comma-separated entry contained '-'.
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

	/**
	 * Makes only the fields numbered fieldNo editable, matching case-insensitively. It walks
	 * top-level fields, their compound members and their alternate types, two levels deep. Every
	 * other numbered field is locked and its value domain id reset to 0. Fields with a null number
	 * are left as they are. A null msgDTO is a no-op. Any list element that is not compound must
	 * be a CMsgFieldDTO, or the cast fails and is wrapped as CrudException.
	 */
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


	/**
	 * Same walk as setFieldValue(String), but matching uses List.contains, so it is case-sensitive
	 * and exact. Entries with stray spaces will not match.
	 */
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
    /**
     * Loads the selected inward message. The selection and error rules are the same as for the
     * outward variant, but no fields are locked or unlocked here.
     */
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

	            String sessionID = getSessionId();

	            String userId = getLoggedInUserID();

                msgDTO.setUserId(userId);
                long ifscId = (Long)getRequest().getSession().getAttribute("ifscid");
                String ifscCode = (String)getRequest().getSession().getAttribute("ifsccode");
    			msgDTO.setIfscCode(ifscCode);
    			msgDTO.setIfscId(ifscId);

    		    Message originalReq = createMessage(sessionID, 100, 2, (CMsgDTO)msgDTO);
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

    /**
     * Fills domainList for valueDomain, either from the cache shared through CacheSingletonUtil or
     * by querying. mode must be non-null whenever the value is not cached. It is fetched before
     * the try block, so a failure there is not wrapped.
     */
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
		        // Every ':' becomes '%', so "ab:" is sent as "ab%".
		        String queryInput = queryString.replaceAll(":", "%");

		        Message originalReq = createMessage(sessionID, 101, 10, new Object[]{queryInput});
			    Message originalRes = handle(sessionID, true, originalReq);
	    		domainList = (List)originalRes.info;
	    		// Search results are not cached, so a filtered list never replaces the full list
	    		// kept for the domain. A refresh overwrites the shared entry for every user. A
	    		// null result cannot be stored in a ConcurrentHashMap and fails here.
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
	
	/**
	 * Never returns null. An empty list is created and kept so pages can iterate without checks.
	 */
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

}
