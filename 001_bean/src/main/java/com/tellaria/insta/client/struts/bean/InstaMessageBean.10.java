package com.tellaria.insta.client.struts.bean;

import com.tellaria.arch.dto.Message;
import com.tellaria.arch.resource.ResourceException;
import com.tellaria.arch.server.ServerException;
import com.tellaria.crud.CrudException;
import com.tellaria.insta.InstaDefaultConstants;
import com.tellaria.insta.client.chart.BarChart;
import com.tellaria.insta.client.chart.PieChart;
import com.tellaria.insta.message.client.dto.CMsgDTO;
import com.tellaria.insta.message.client.dto.ImportDTO;
import com.tellaria.insta.workflow.util.InstaUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;

import org.apache.log4j.Category;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.upload.FormFile;

/**
 * Struts bean behind template search, future-dated message listing and cancellation, upload
 * validation and import, and status charts.
 */
@SuppressWarnings(value = { "serial", "unused", "unchecked" })
public class InstaMessageBean extends InstaWorkFlowBean {

	static Category            logger            = Category.getInstance(InstaMessageBean.class.getName());

	public CMsgDTO            msgDTO;

	public List               messageDTOs;

	public List               statusList;

	public int                count             = 0;
	public String             imgPath;
	public String             status;
	public Map<String,String> fieldMap;
	public String msgSubType;
	public String toDate;
	public String valueDate;
	public String ifsc;
	public String filterByName;
	public String filterValue;
	public boolean templateMsg = false;
	public String userRole;
	public int userGrpLevel;
	public int grpMax;
	public int brMax;
	
	public FormFile inputFile=null;
	
	public String tranType="";
	
	public String currentReportPrintTime;
	public String currentReportPrintTimeFormat    = "dd-MMM-yyyy HH:mmaa";
	
	public int isOffline;
	
	public String clientIP;


	public void getSpecificTemplates() throws CrudException {
		CMsgDTO msgDTO = new CMsgDTO();
		try {
			String sessionID = getSessionId();
			// The session must hold "ifscid" as a Long. If it is absent, unboxing throws and the
			// caller sees a CrudException.
			long ifscId=(Long)getRequest().getSession().getAttribute("ifscid");
			String ifscCode=(String)getRequest().getSession().getAttribute("ifsccode");
			msgDTO.setIfscCode(ifscCode);
			msgDTO.setIfscId(ifscId);
			// A search-by choice without a value, or a value without a choice, is rejected before
			// any request is sent.
			if(filterByName!=null && filterByName.trim().length()>=0 && (filterValue==null ||filterValue.trim().length()==0)){
			throw new CrudException("Please provide Search Value and click  SUBMIT button.");
			} else if(filterValue!=null && filterValue.trim().length()>=0 && (filterByName==null ||filterByName.trim().length()==0)){
				throw new CrudException("Please select Search By and click  SUBMIT button.");
			}
			// Asterisks entered by the user are sent as %.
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
			ActionErrors errors = new ActionErrors();
			try {
				// With no file, both errors below may be added, because the read is still
				// attempted.
				if(inputFile==null||inputFile.getFileName()==null||inputFile.getFileName().trim().length()==0){
					errorMessage="Please provide valid File Name";
					errors.add("org.apache.struts.action.GLOBAL_ERROR",new ActionError("errors.message", errorMessage));
				}
				try{
					InputStream stream = inputFile.getInputStream();
					byte []dataContent =new byte[stream.available()];
					stream.read(dataContent);
				}catch(Exception e){
					errorMessage="Input File Not found or Not Valid";
					errors.add("org.apache.struts.action.GLOBAL_ERROR",new ActionError("errors.message", errorMessage));
				}
			} catch (ResourceException e) {
				logger.error("Exception while validating File details :"+ e);
			   throw new RuntimeException(e);
			}
			return errors;
	}
	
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
				
					// Each byte becomes one char, so the offsets in seggregateByMessage count
					// bytes.
					for(int i=0;i<importDTO.dataContent.length;i++){
						char aChar = (char) importDTO.dataContent[i];
						msgs.append(aChar);
					}
					
					try {
						seggregateByMessage(msgs.toString(),getIsOffline());
					} catch (Exception ee) {
						throw ee;
					}
					// Sent only after seggregateByMessage returned, because any validation problem
					// throws first.
					Message req = createMessage(sessionID, 101, 16, importDTO);
					
					Message res = handle(sessionID,true,req);
					logger.debug(""+res);
					
					// The backup copy is kept only for online files, after the server has handled
					// them.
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
	
	 // On any read failure this returns a DTO with null content, which the import reports as "File
	 // is Empty".
	 public ImportDTO getAttribute(){
		try{
			ImportDTO dto = new ImportDTO();
			dto.fileName = inputFile.getFileName();
			InputStream stream = inputFile.getInputStream();
			dto.dataContent =new byte[stream.available()];
			stream.read(dto.dataContent);
			return dto;
		}catch(Exception e){
		  ImportDTO dto = new ImportDTO();
		  dto.dataContent=null;
		  return dto;
		}
	 }
	
	public void getFutureDatedMessagesList(CMsgDTO msgDTO) throws CrudException{
		
		try {
			String sessionID = getSessionId();
			long ifscId=(Long)getRequest().getSession().getAttribute("ifscid");
			String ifscCode=(String)getRequest().getSession().getAttribute("ifsccode");
			msgDTO.setIfscCode(ifscCode);
			msgDTO.setIfscId(ifscId);
			// The two list labels are mapped to codes. Any other status must already be numeric,
			// or parseInt throws.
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
	
	public void cancelFututrDatedOutwardMessages() throws CrudException{
		
		try {
			
			// Exactly one row must be selected. Anything else raises Insta_001.
			if(getSelectedID()!=null&&getSelectedID().length==1){
				
				String[] selected=getSelectedID();
				int msgId=Integer.parseInt(selected[0]);
				
				// If no listed message has the selected id, msgDTO keeps whatever it held before.
				for(Iterator iter = messageDTOs.iterator(); iter.hasNext();){
					
					CMsgDTO dto = (CMsgDTO) iter.next();
					
					if(dto.msgId == msgId){
						setMsgDTO(dto);
					}
				}
			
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
	
	// The list is rebuilt on every call, so a value passed to setStatusList is replaced here.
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

	public void generateGraph(Map countStatusMap,ServletContext context) {
		Map<String, Integer> pieChartData = new HashMap<String, Integer>(3);
		
		 Iterator it = countStatusMap.entrySet().iterator();
			
			while (it.hasNext()) {
			        Map.Entry pairs = (Map.Entry)it.next();
			        pieChartData.put(pairs.getKey().toString(), (Integer) pairs.getValue());
			        // count is never reset here, so it grows across repeated calls.
			        setCount(getCount()+1);
			        
			}
		String tmp = context.getRealPath(System.getProperty("file.separator"));
		tmp = tmp + "temp" + System.getProperty("file.separator");
		 File f = new File(tmp);
		    if(!f.isDirectory()) {
		      f.mkdirs();
		    }
		    
		    // The random number keeps charts from different requests from sharing a file. imgPath
		    // holds the name relative to the temp folder.
		    String fileName="\\rtgsgraphs"+ (Math.random()*100) +".jpg";
		    setImgPath(fileName);
		    tmp = tmp+fileName;
		    System.out.println("InsideBean"+tmp);
		    f = new File(tmp);
		    PieChart.getPieChart(msgSubType, pieChartData,tmp);
		    
		    try {
				setCurrentReportPrintTime(InstaUtil.formatDate(new Date(System.currentTimeMillis()), currentReportPrintTimeFormat));
			} catch (Exception e) {
				logger.error("Exception ocurred while getting the graph generated time : " + e.getMessage());
				throw new ServerException(e.getMessage());
			}
	}
	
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
			        
			        // Only the R41-R44 and R10 groups are charted. The group key is prefixed so
			        // equal inner keys from different groups stay apart, for example "R41" + "A"
			        // gives "R41A".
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
		tmp = tmp + "temp" + System.getProperty("file.separator");
		 File f = new File(tmp);
		    if(!f.isDirectory()) {
		      f.mkdirs();
		    }
		    
		    String fileName="\\rtgsgraphs"+ (Math.random()*100) +".jpg";
		    setImgPath(fileName);
		    tmp = tmp+fileName;
		    f = new File(tmp);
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
			// This prefix also marks "no errors". The file is rejected only if something was
			// appended to it, with entries joined by <br>.
			String exceptionString="Errors in file : ";
			
	        // An online upload (isOffline 0) must contain the SOF, SOB and SOM markers. An offline
	        // upload must not. The mismatch codes are Insta_015 and Insta_016.
	        if (isOffline==0 && chkMsgContent(content)) {
			
			StringBuffer msg = new StringBuffer(content);
			
			if (msg == null) {
				throw new Exception("Empty File Content");
			}
			String sFileBlock = msg.substring(0, 33);
			msg.delete(0, sFileBlock.length());
			
			// This runs on the text after the file block, so the online sub-type offsets fall
			// inside the first batch block.
			if(checkMessageSubType(msg.toString()))
				throw new Exception("Please Upload R41/R42 Messages only");
			
			// Two digits at offsets 7-8 of the file block give the number of batches. The loop
			// trusts this count, so a file with fewer batches fails on a substring call.
			int fileBlockConst = Integer.parseInt(sFileBlock.substring(7, 9));
			
			// The amount is the 19 characters that end 2 before the end of the block. For the
			// 33-character file block this is substring(12, 31).
			String totalFileAmt = sFileBlock.substring(sFileBlock.length() - 21, sFileBlock.length() - 2).replace(",", ".");
			BigDecimal fileDec = new BigDecimal(totalFileAmt);
			int batchCount = 0;
			BigDecimal totalBatchAmount = BigDecimal.ZERO;
			
			for (int k = 0; k < fileBlockConst; k++) {
				
				String sBatchBlock = msg.substring(0, 37);
				// The same rule on the 37-character batch block gives substring(16, 35).
				String totalBatchFileAmt = sBatchBlock.substring(sBatchBlock.length() - 21, sBatchBlock.length() - 2).replace(",", ".");
				
				BigDecimal batchDecimal = new BigDecimal(totalBatchFileAmt);
				
				totalBatchAmount = totalBatchAmount.add(batchDecimal);
				msg.delete(0, sBatchBlock.length());
				// Five digits at offsets 3-7 of the batch block give the number of messages in the
				// batch.
				int sBatchBlockConst = Integer.parseInt(sBatchBlock.substring(3, 8));
				BigDecimal totalBatchMsgAmount = BigDecimal.ZERO;
				
				int msgCount = 0;
				
				for (int j = 0; j < sBatchBlockConst; j++) {
					
					String tmpMsg = msg.substring(0, msg.indexOf("-}") + 2);
					// Removes the block through "-}" plus the two characters after it, so the next
					// message starts at offset 0.
					msg.delete(0, tmpMsg.length() + 2);
					
					StringBuffer tempMsg = new StringBuffer(tmpMsg);
					// tmpMsg is cut to the text before ":4488:". Deleting that many characters
					// from tempMsg leaves it starting at ":4488:".
					tmpMsg = tmpMsg.substring(0, tmpMsg.indexOf(":4488:"));
					
					tempMsg.delete(0, tmpMsg.length());
					
				    String field4488 = tempMsg.substring(0, tempMsg.indexOf("\r\n"));

					// The amount is everything after "INR" up to the line break, with the comma
					// turned into a decimal point: ":4488:INR1000,50" gives 1000.50.
					String msgAmount = field4488.substring(field4488.indexOf("INR") + 3, field4488.length()).replace(",", ".");
					
					BigDecimal msgDecimal = new BigDecimal(msgAmount);
					totalBatchMsgAmount = totalBatchMsgAmount.add(msgDecimal);
					
				    msgCount++;
					
				}
				String eob = msg.substring(0, msg.indexOf("EOB"));
				// Drops the text before "EOB", "EOB" itself and the two characters after it.
				msg.delete(0, eob.length() + 5);
                batchCount++;
				if(sBatchBlockConst != msgCount){
					exceptionString=exceptionString+"<br>"+getMessageFactory().getMessage("Insta_011", "amount").getShortDescription();
				}
				// compareTo ignores scale, so a declared 100.0 matches a summed 100.00.
				if(batchDecimal.compareTo(totalBatchMsgAmount) != 0){
					exceptionString=exceptionString+"<br>"+getMessageFactory().getMessage("Insta_012", "amount").getShortDescription();
				}
			}
			if(fileBlockConst != batchCount){
				exceptionString=exceptionString+"<br>"+getMessageFactory().getMessage("Insta_013", "amount").getShortDescription();
			}
			if(fileDec.compareTo(totalBatchAmount) != 0){
				exceptionString=exceptionString+"<br>"+getMessageFactory().getMessage("Insta_014", "amount").getShortDescription();
			}
						
			// Whatever is left after the last batch must be exactly "EOF", or "EOF" followed by
			// CRLF.
			String eof = msg.substring(0, msg.length());
			if(!eof.equalsIgnoreCase("EOF")&&!eof.equalsIgnoreCase("EOF\r\n") ){
				exceptionString=exceptionString+"<br>"+"End of EOF is Missing";
			}
			if(exceptionString!=null&&!exceptionString.equalsIgnoreCase("Errors in file : ")){
				Exception e = new Exception(exceptionString);
				throw e;
			}
			
	        }
			else if(isOffline==0&&(!chkMsgContent(content))){
				Exception e =new Exception("Insta_015");
				throw e;
			}
            
	        else if(isOffline==1&&chkMsgContent(content)){
				Exception e =new Exception("Insta_016");
				throw e;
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

// True only when all three markers appear somewhere in the text. Their order is not checked.
protected boolean chkMsgContent(String msg){
	
	if (msg.indexOf("SOF") == -1 || msg.indexOf("SOB") == -1 || msg.indexOf("SOM") == -1)
		return false;
	return true;
}

protected void writeToBackUpFilePath(String des,String fileName,byte[] src) throws Exception{

	File bakUp = null;			
	try {
			bakUp = new File(des);			
			if(!bakUp.exists()){
				bakUp.mkdirs();
			}
			File target = new File(des+"/"+fileName);
			String basePath = bakUp.getCanonicalPath();
			// The trailing separator stops a sibling folder with the same prefix from passing the
			// check below.
			if (!basePath.endsWith(File.separator)) {
				basePath = basePath + File.separator;
			}
			// Resolves "..", so a file name that climbs out of the backup folder is refused before
			// anything is written.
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

// Returns true when the sub-type is not R41 or R42, so true means reject. Online text is read at
// offsets 10-15 and offline text at 9-15. Text shorter than 16 characters throws.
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
