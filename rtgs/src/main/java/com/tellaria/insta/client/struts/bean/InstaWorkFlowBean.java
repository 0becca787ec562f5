/*
 * Extends the insta form bean with workflow queries for the branch tied to the session's "ifscid"
 * and "ifsccode" attributes. Message counts and branch lists come from the insta service through
 * createMessage and handle, and each reply's info is cast to a Map or a List. User id lists
 * instead come from a user-management web service queried by location. Where a user list is built,
 * each entry has the form "location-id", and the no-argument form removes the branch's default
 * user.
 */
package com.tellaria.insta.client.struts.bean;

import com.tellaria.arch.context.RequestContext;
import com.tellaria.arch.dto.Message;
import com.tellaria.crud.CrudException;
import com.tellaria.insta.InstaDefaultConstants;
import com.tellaria.user.ws.UserManagement;
import com.tellaria.user.ws.dto.WSUserDTO;
import com.tellaria.user.ws.impl.UserManagementImpl;
import com.tellaria.user.ws.vo.WSUserValueObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Category;

public class InstaWorkFlowBean extends InstaBean {
    
    private static Category logger = Category.getInstance(InstaWorkFlowBean.class.getName());    
    
    /**
     * The Map is cached from the most recent getMessagesCount call. The setter can also replace
     * it.
     */
    public Map messageCount;

    public Map neftMessageCount;

    public Map getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(Map messageCount) {
        this.messageCount = messageCount;
    }
    
    protected String getServiceName() {return "insta";}

    /**
     * Sends type 100, subtype 3 with [ifscId, ifscCode], creating the service if needed, and
     * stores the reply's Map in messageCount. A missing "ifscid" fails on unboxing, and a null
     * reply fails on res.info. Either failure, like any Throwable, comes back wrapped in a
     * CrudException.
     */
    public Map getMessagesCount() throws CrudException{
        try {
            String sessionID = getSessionId();            
            long ifscId = (Long)getRequest().getSession().getAttribute("ifscid");
            String ifscCode = (String)getRequest().getSession().getAttribute("ifsccode");            
            Message req = createMessage(sessionID, 100, 3, new Object[]{ifscId,ifscCode});            
            Message res = handle(sessionID, true, req); 
            this.messageCount = (Map)res.info;
        } catch (Throwable e) {
            logger.error("Exception while getting the count of all the Messages : " +e);
            throw new CrudException(e);
        }
        return this.messageCount;
    }

    public Map getNeftMessageCount() {
        return neftMessageCount;
    }

    public void setNeftMessageCount(Map neftMessageCount) {
        this.neftMessageCount = neftMessageCount;
    }
    
    /**
     * Location id is the last four characters of the session IFSC. When there is no IFSC, null is
     * sent to the lookup. An IFSC shorter than four characters throws, and only the message is
     * rethrown. Entries are "location-id". The branch's default user, whose id is the location id
     * plus "A", is dropped, ignoring case. For example, IFSC ending "0123" drops "0123-0123a".
     */
    public List getUserIdByLocation() throws Exception {
        try {
            List userIds = new ArrayList(1);
            String defaultUser = "";
            HttpServletRequest request = (HttpServletRequest)RequestContext.getPageContext();
            String ifsc = (String)request.getSession().getAttribute("ifsccode");
            String locationId = null;
            if (ifsc != null) {
                locationId = ifsc.substring(ifsc.length() - 4, ifsc.length()); 
            }        
            List<WSUserDTO> users = getUsersByLocation(locationId);
            // As in the branch overload, a null user list gives an empty one.
            for (WSUserDTO wsUserDTO : users != null ? users : new ArrayList<WSUserDTO>()) {
                if(wsUserDTO != null && wsUserDTO.getUserVO() != null) {
                    userIds.add(wsUserDTO.getUserVO().getLocation()+"-"+wsUserDTO.getUserVO().getId());
                }                          
            }
            // When there is no IFSC, defaultUser stays "" and nothing is dropped, because every
            // entry contains "-".
            List usrNames = new ArrayList(5);
            for (int i = 0 ;i < userIds.size(); i++) {
                String usrId = (String)userIds.get(i);
                String branchCode = locationId;
                if (branchCode != null) {
                    defaultUser = branchCode + "-" + branchCode + "A";
                }            
                if(!defaultUser.equalsIgnoreCase(usrId)) usrNames.add(usrId);                        
            }
            return usrNames;
        } catch (Exception e) {
            logger.error("Exception while getting user by location", e);
            throw new Exception(e.getMessage());         
        }
    }
    
    /**
     * Unlike the no-argument form, this keeps every "location-id" entry, including the default
     * user. A null list from the service gives an empty list, and the original exception is only
     * logged before its message is rethrown.
     */
    protected List getUserIdByLocation(String branchId) throws Exception {
        try {
            List userIds = new ArrayList(1);       
            List<WSUserDTO> users = getUsersByLocation(branchId);
            if(users != null) {
                for (WSUserDTO wsUserDTO : users) {
                    if(wsUserDTO != null && wsUserDTO.getUserVO() != null) {
                        userIds.add(wsUserDTO.getUserVO().getLocation()+"-"+wsUserDTO.getUserVO().getId());
                    }                          
                }
                return userIds;
            }
            return userIds;
        } catch (Exception e) {
            logger.error("Exception while getting user by Location", e);
            throw new Exception(e.getMessage());         
        }
    }
    
    /**
     * The endpoint constant comes first, and the "WebService_EndPoint" property is the fallback. A
     * new client is built on each call, and the query sets only the location.
     */
    private List<WSUserDTO> getUsersByLocation(String location) throws Exception {        
        String endpoint = InstaDefaultConstants.WEBSERVICE_ENDPOINT;
        if (endpoint == null) {
            endpoint = env.getPropertyAsString("WebService_EndPoint");
        }               
        UserManagement user = new UserManagementImpl(endpoint);                
        WSUserDTO userDTO = new WSUserDTO();
        WSUserValueObject vo = new WSUserValueObject();
        vo.setLocation(location);
        userDTO.setUserVO(vo);
        List<WSUserDTO> wsUserDTOList = user.getUsersByLocation(userDTO);        
        return wsUserDTOList;
    }
    
    /**
     * Returns 1 when the session IFSC matches the central-office code ignoring case, otherwise 0.
     * A null IFSC gives 0.
     */
    protected int isCentralOffice(HttpServletRequest request) {
        String ifscCode = (String)request.getSession().getAttribute("ifsccode");
        int isCOUser = ifscCode != null && ifscCode.equalsIgnoreCase(InstaDefaultConstants.COIFSCCode)? 1: 0;
        return isCOUser;
    }
    
    /**
     * "RTGS", ignoring case, sends type 190 and subtype 31. Any other channel, null included,
     * sends 100505 and subtype 2. A null reply fails on res.info and is rethrown with only its
     * message.
     */
    public List getBranchList(String channel) throws Exception {
        try {
            String sessionID = getSessionId();
            Message req = null;
            if("RTGS".equalsIgnoreCase(channel)) {
                req = createMessage(sessionID, 190, 31, null);
            } else {
                req = createMessage(sessionID, 100505, 2, null);
            }
            Message res = handle(sessionID, req);
            List hostBranchList = (List)res.info;
            return hostBranchList;
        } catch (Exception e) {
            logger.error("Exception while getting the Branch", e);
            throw new Exception(e.getMessage());
        }
    }
}
