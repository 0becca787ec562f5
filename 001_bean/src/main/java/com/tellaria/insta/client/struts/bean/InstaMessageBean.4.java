package com.tellaria.insta.client.struts.bean;

import com.tellaria.arch.dto.Message;
import com.tellaria.arch.resource.ResourceException;
import com.tellaria.crud.CrudException;
import com.tellaria.insta.InstaDefaultConstants;
import com.tellaria.insta.message.client.dto.CMsgCompoundFieldDTO;
import com.tellaria.insta.message.client.dto.CMsgDTO;
import com.tellaria.insta.message.client.dto.CMsgFieldDTO;
import com.tellaria.insta.workflow.util.WorkflowUtil;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Category;

/**
 * Form bean for Insta message screens. It carries the message being edited, a lookup code to write
 * into it, and the inputs of an OATR transfer. Fields are public and also have accessors; both
 * reach the same state.
 */
public class InstaMessageBean extends InstaWorkFlowBean
{
  static Category     logger                = Category.getInstance (InstaMessageBean.class.getName ());

  /**
   * Replaced by the server's copy after saveOATROutwardMessage.
   */
  public CMsgDTO      msgDTO                = null;
  public List         messageDTOs;

  /**
   * Value domain id that setFieldValue matches against each field's msgFieldValueDomain.id.
   */
  public long         valueDomain;
  public String       codeValue;
  public String       linkName;
  public String       transferType;
  public String       target;
  public String       creditAccNumber;
  public String       debitAccNumber;
  public String       txnAmount;
  public String       receiverIFSC;
  public String       senderIFSC;

  /**
   * Sent as the request target by returnCBSCompletedInwardMessages.
   */
  public String       clientIP;




  /**
   * Writes codeValue into the fields of msgDTO whose value domain id equals valueDomain. It
   * searches top-level fields, the children of compound fields and alternative field types. A
   * match on a top-level field ends the whole scan. A match inside a child or alternative list
   * ends only that list, and the scan moves on to the next top-level field, so several fields can
   * receive the value. Does nothing when msgDTO is null. Any failure, including a list entry that
   * is neither kind of field DTO, is logged and rethrown as CrudException.
   */
  public void setFieldValue () throws CrudException
  {
    try
    {
      String codeValue = getCodeValue ();
      String codeDesc = getCodeDescription ();
      if (msgDTO != null)
      {
        Iterator i       = msgDTO.msgFieldList.iterator ();
        while(i.hasNext ())
        {
          Object obj           = i.next ();
          if(obj instanceof CMsgCompoundFieldDTO)
          {
            CMsgCompoundFieldDTO cMsgCompoundFieldDTO = (CMsgCompoundFieldDTO)obj;
            if(cMsgCompoundFieldDTO.msgFieldValueDomain != null && cMsgCompoundFieldDTO.msgFieldValueDomain.id == valueDomain)
            {
              cMsgCompoundFieldDTO.msgFieldValue = codeValue;

              // The display value becomes "code-description", e.g. "A1-Urgent" from "A1" and
              // "Urgent". With a null or blank description the display value is left as it was.
              if(codeDesc != null && codeDesc.trim ().length () > 0)
                cMsgCompoundFieldDTO.setMsgFieldDisplayValue (codeValue + "-" + codeDesc);

              // This break leaves the outer scan, so the alternative types of a matching compound
              // field are not visited.
              break;
            }
            else
            {
              if(cMsgCompoundFieldDTO.msgFieldDTOList != null && cMsgCompoundFieldDTO.msgFieldDTOList.size () > 0)
              {
                Iterator j = cMsgCompoundFieldDTO.msgFieldDTOList.iterator ();
                while(j.hasNext ())
                {
                  CMsgFieldDTO cMsgFieldDTO           = (CMsgFieldDTO)j.next ();
                  if(cMsgFieldDTO.msgFieldValueDomain != null && cMsgFieldDTO.msgFieldValueDomain.id == valueDomain)
                  {
                    cMsgFieldDTO.msgFieldValue = codeValue;

                    if(codeDesc != null && codeDesc.trim ().length () > 0)

                      cMsgFieldDTO.setMsgFieldDisplayValue (codeValue + "-" + codeDesc);
                    break;
                  }
                }
              }
            }
            // Alternatives are checked whether or not a child above matched, so one compound field
            // can update both a child and an alternative.
            if(cMsgCompoundFieldDTO.altFieldTypeList != null && cMsgCompoundFieldDTO.altFieldTypeList.size () > 0)
            {
              Iterator j = cMsgCompoundFieldDTO.altFieldTypeList.iterator ();
              while(j.hasNext ())
              {
                Object altObj        = j.next ();
                if(altObj instanceof CMsgCompoundFieldDTO)
                {
                  CMsgCompoundFieldDTO altCompoundFieldDTO = (CMsgCompoundFieldDTO)altObj;
                  if(altCompoundFieldDTO.msgFieldValueDomain != null && altCompoundFieldDTO.msgFieldValueDomain.id == valueDomain)
                  {
                    altCompoundFieldDTO.msgFieldValue = codeValue;

                    if(codeDesc != null && codeDesc.trim ().length () > 0)
                      altCompoundFieldDTO.setMsgFieldDisplayValue (codeValue + "-" + codeDesc);

                    break;
                  }
                  else
                  {
                    if(altCompoundFieldDTO.msgFieldDTOList != null && altCompoundFieldDTO.msgFieldDTOList.size () > 0)
                    {
                      Iterator k = altCompoundFieldDTO.msgFieldDTOList.iterator ();
                      while(k.hasNext ())
                      {
                        CMsgFieldDTO altFieldDTO           = (CMsgFieldDTO)k.next ();
                        if(altFieldDTO.msgFieldValueDomain != null && altFieldDTO.msgFieldValueDomain.id == valueDomain)
                        {
                          altFieldDTO.msgFieldValue = codeValue;
                          if(codeDesc != null && codeDesc.trim ().length () > 0)
                            altFieldDTO.setMsgFieldDisplayValue (codeValue + "-" + codeDesc);

                          break;
                        }
                      }
                    }
                  }
                }
                else
                {
                  CMsgFieldDTO altFieldDTO            = (CMsgFieldDTO)altObj;
                  if(altFieldDTO.msgFieldValueDomain != null && altFieldDTO.msgFieldValueDomain.id == valueDomain)
                  {
                    altFieldDTO.msgFieldValue = codeValue;

                    if(codeDesc != null && codeDesc.trim ().length () > 0)
                      altFieldDTO.setMsgFieldDisplayValue (codeValue + "-" + codeDesc);

                    break;
                  }
                }
              }
            }
          }
          else
          {
            CMsgFieldDTO msgFieldDTO = (CMsgFieldDTO)obj;
            if(msgFieldDTO.msgFieldValueDomain != null && msgFieldDTO.msgFieldValueDomain.id == valueDomain)
            {
              msgFieldDTO.msgFieldValue = codeValue;
              if(codeDesc != null && codeDesc.trim ().length () > 0)
                msgFieldDTO.setMsgFieldDisplayValue (codeValue + "-" + codeDesc);

              // Returning here also skips the remaining top-level fields, like the break for
              // compound fields.
              return;
            }
            else
            {
              if(msgFieldDTO.altFieldTypeList != null && msgFieldDTO.altFieldTypeList.size () > 0)
              {
                Iterator j = msgFieldDTO.altFieldTypeList.iterator ();
                while(j.hasNext ())
                {
                  Object altObj        = j.next ();
                  if(altObj instanceof CMsgCompoundFieldDTO)
                  {
                    CMsgCompoundFieldDTO altCompoundFieldDTO = (CMsgCompoundFieldDTO)altObj;
                    if(altCompoundFieldDTO.msgFieldValueDomain != null && altCompoundFieldDTO.msgFieldValueDomain.id == valueDomain)
                    {
                      altCompoundFieldDTO.msgFieldValue = codeValue;

                      if(codeDesc != null && codeDesc.trim ().length () > 0)
                        altCompoundFieldDTO.setMsgFieldDisplayValue (codeValue + "-" + codeDesc);

                      break;
                    }
                    else
                    {
                      if(altCompoundFieldDTO.msgFieldDTOList != null && altCompoundFieldDTO.msgFieldDTOList.size () > 0)
                      {
                        Iterator k = altCompoundFieldDTO.msgFieldDTOList.iterator ();
                        while(k.hasNext ())
                        {
                          CMsgFieldDTO altFieldDTO           = (CMsgFieldDTO)k.next ();
                          if(altFieldDTO.msgFieldValueDomain != null && altFieldDTO.msgFieldValueDomain.id == valueDomain)
                          {
                            altFieldDTO.msgFieldValue = codeValue;
                            if(codeDesc != null && codeDesc.trim ().length () > 0)
                              altFieldDTO.setMsgFieldDisplayValue (codeValue + "-" + codeDesc);

                            break;
                          }
                        }
                      }
                    }
                  }
                  else
                  {
                    CMsgFieldDTO altFieldDTO            = (CMsgFieldDTO)altObj;
                    if(altFieldDTO.msgFieldValueDomain != null && altFieldDTO.msgFieldValueDomain.id == valueDomain)
                    {
                      altFieldDTO.msgFieldValue = codeValue;
                      if(codeDesc != null && codeDesc.trim ().length () > 0)
                        altFieldDTO.setMsgFieldDisplayValue (codeValue + "-" + codeDesc);

                      break;
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    catch(Throwable e)
    {
      logger.error ("Exception while getting the Message Details : " + e);
      throw new CrudException (e);
    }
  }
  public long getValueDomain ()
  {
    return valueDomain;
  }

  public void setValueDomain (long valueDomain)
  {
    this.valueDomain = valueDomain;
  }

  public String getCodeValue ()
  {
    return codeValue;
  }

  public void setCodeValue (String codeValue)
  {
    this.codeValue = codeValue;
  }

  public String getLinkName ()
  {
    return linkName;
  }

  public void setLinkName (String linkName)
  {
    this.linkName = linkName;
  }

  /**
   * Rejects approval by the user who entered the message. Fails when msgDTO is null or entryBy is
   * blank. A blank user id on the message is filled from the login and written back into msgDTO,
   * so the caller's object changes.
   */
  public void validateApprovingUser (CMsgDTO msgDTO) throws CrudException
  {
    if(msgDTO == null) throw new CrudException ("Message is Empty.");

    if(msgDTO.entryBy == null || msgDTO.entryBy.trim ().equalsIgnoreCase (""))

      throw new CrudException ("Message is not yet Accepted");
    if(msgDTO.getUserId () == null || msgDTO.getUserId ().trim ().equalsIgnoreCase (""))
    {
      String userID = getLoggedInUserID ();
      if(userID == null || userID.trim ().equalsIgnoreCase (""))
        throw new CrudException ("Unable to get Login UserID.");

      msgDTO.setUserId (userID);
    }
    // Case is ignored and entryBy is trimmed, but the user id is compared as it stands.
    if(msgDTO.entryBy.trim ().equalsIgnoreCase (msgDTO.getUserId ()))
      throw new CrudException ("Insta_002");
  }
  public String getTransferType ()
  {
    return transferType;
  }

  public void setTransferType (String transferType)
  {
    this.transferType = transferType;
  }

  public String getTarget ()
  {
    return target;
  }

  public void setTarget (String target)
  {
    this.target = target;
  }

  /**
   * Sets the account pair and IFSC codes from InstaDefaultConstants. "CreditTransfer" credits the
   * settlement account and debits the DAD account; "DebitTransfer" reverses them. Any other type
   * leaves both account numbers as they were, while the IFSC codes are always set. A null
   * transferType fails with NullPointerException, rethrown wrapped in Exception.
   */
  public void getOATRRelatedInfo () throws Exception
  {
    try
    {
      if(transferType.equals ("CreditTransfer"))
      {
        creditAccNumber   = InstaDefaultConstants.RBI_SETTLEMENT_ACC_NUMBER;
        debitAccNumber    = InstaDefaultConstants.RBI_DAD_AC_NUMBER;
      }
      else if(transferType.equals ("DebitTransfer"))
      {
        creditAccNumber   = InstaDefaultConstants.RBI_DAD_AC_NUMBER;
        debitAccNumber    = InstaDefaultConstants.RBI_SETTLEMENT_ACC_NUMBER;
      }
      receiverIFSC        = InstaDefaultConstants.RBI_OATR_RECEIVER_IFSC;
      senderIFSC          = InstaDefaultConstants.COIFSCCode;
    }
    catch(Exception e)
    {
      logger.error ("Exception while getting Settlement AccountNumber, DAD AccountNumber" +
                    " from properties file :"+e);
      throw new Exception (e);
    }
  }
  public String getCreditAccNumber ()
  {
    return creditAccNumber;
  }

  public void setCreditAccNumber (String creditAccNumber)
  {
    this.creditAccNumber = creditAccNumber;
  }

  public String getDebitAccNumber ()
  {
    return debitAccNumber;
  }

  public void setDebitAccNumber (String debitAccNumber)
  {
    this.debitAccNumber = debitAccNumber;
  }

  public String getTxnAmount ()
  {
    return txnAmount;
  }

  public void setTxnAmount (String txnAmount)
  {
    this.txnAmount = txnAmount;
  }

  /**
   * Accepts txnAmount with at most 16 characters before the point, at most 2 after it, and a value
   * above zero. "1500" and "1500.5" pass; "1.234", "1.2.3" and "0.00" are rejected.
   */
  public void validateTxnAmount ()
    throws CrudException
  {
    String amount = null;
    amount = txnAmount;

    if(amount == null)
      throw new CrudException ("Please Enter valid Txn Amount.");

    if(amount.length () == 0)
      throw new CrudException ("Please Enter valid Txn Amount.");

    // Only this exact text is caught here; other spellings of zero are left to the comparison
    // below.
    if(amount.equals ("0.00"))
      throw new CrudException ("Please Enter valid Txn Amount.");

    if(amount.indexOf ('.') != -1)
    {
      int    index       = amount.indexOf ('.');
      String amountValid = amount.substring (0, index);
      String afterIndex  = amount.substring (index + 1, amount.length ());
      if(afterIndex.indexOf ('.') != -1)

        // Amount is not Valid.

        throw new CrudException ("Enter Valid Txn Amount" + "(16 digits and 2 decimal points)");
      // The limit counts characters, so a sign takes one of the 16.
      if(amountValid.length () > 16)

        // Amount is not Valid.

        throw new CrudException ("Enter Valid Txn Amount" + "(16 digits and 2 decimal points)");

      String deci           = afterIndex;
      if(deci.length () >= 3)

        // Amount is not Valid.

        throw new CrudException ("Enter Valid Txn Amount" + "(16 digits and 2 decimal points)");
    }
    else
    {
      if(amount.length () > 16)

        // Amount is not Valid.

        throw new CrudException ("Enter Valid Txn Amount" + "(16 digits and 2 decimal points)");
    }
    // Text that passes the length checks but is not a number, such as "12a", fails here with
    // NumberFormatException rather than CrudException.
    BigDecimal val1 = new BigDecimal (txnAmount);
    // compareTo returns -1, 0 or 1, so "< 1" rejects zero as well as negatives, e.g. "0" or "0.0",
    // which pass the exact "0.00" check above.
    if(val1.compareTo (BigDecimal.ZERO) < 1)
      // In the Case of Negative values.

      throw new CrudException ("You Cannot provide Negative Txn Amount." + "Please provide Txn Amount correctly.");
    try
    {
      amount = formatBigDecimal (new BigDecimal (txnAmount));
    }
    catch(Exception e)
    {
      throw new CrudException ("Please Enter valid Txn Amount.");
    }
  }
  public String getReceiverIFSC ()
  {
    return receiverIFSC;
  }

  public void setReceiverIFSC (String receiverIFSC)
  {
    this.receiverIFSC = receiverIFSC;
  }

  /**
   * Copies bean values into msgDTO. setOATRTxnAmount needs a parseable txnAmount and
   * setAccountNumber needs the numbers from getOATRRelatedInfo, so run validateTxnAmount and
   * getOATRRelatedInfo first. Each step leaves the message untouched when its field is absent.
   */
  public void setMessageFields ()
  {
    // Setting Receiver Address in the Message.

    setReceiverAddress ();

    // Setting Sender Address in the Message.

    setSenderAddress ();

    // Setting OATR Txn Amount.

    setOATRTxnAmount ();

    // Setting Account Number for OATR Txns.

    setAccountNumber ();
  }
  protected void setReceiverAddress ()
  {
    String fieldNo = getFieldNo (msgDTO, "ReceiverAddress");
    CMsgFieldDTO cMsgFieldDTO = WorkflowUtil.getField (msgDTO, fieldNo);

    if(cMsgFieldDTO == null) return;

    cMsgFieldDTO.msgFieldValue = receiverIFSC;
  }
  protected void setSenderAddress ()
  {
    String fieldNo = getFieldNo (msgDTO, "SenderAddress");
    CMsgFieldDTO cMsgFieldDTO = WorkflowUtil.getField (msgDTO, fieldNo);

    if(cMsgFieldDTO == null) return;

    cMsgFieldDTO.msgFieldValue = senderIFSC;
  }
  protected void setOATRTxnAmount ()
  {
    String fieldNo = getFieldNo (msgDTO, "Amount");
    CMsgFieldDTO cMsgFieldDTO = WorkflowUtil.getField (msgDTO, fieldNo);

    if(cMsgFieldDTO == null) return;

    // Always two decimals, e.g. "1500" becomes "1500.00" and "12.5" becomes "12.50".
    String formattedAmount = formatBigDecimal (new BigDecimal (txnAmount));
    cMsgFieldDTO.msgFieldValue = String.valueOf (formattedAmount);
  }
  protected void setAccountNumber ()
  {
    // Every top-level entry is cast to CMsgFieldDTO, so a compound field at the top level fails
    // with ClassCastException. Field 6116 appears twice, told apart by its name.
    Iterator i = msgDTO.msgFieldList.iterator ();
    while(i.hasNext ())
    {
      CMsgFieldDTO cMsgFieldDTO = (CMsgFieldDTO)i.next ();
      if(cMsgFieldDTO.msgFieldNumber.equals ("6116"))

      {
        if(cMsgFieldDTO.msgFieldName.equals ("Credit Account"))
          cMsgFieldDTO.msgFieldValue = creditAccNumber;

        else if(cMsgFieldDTO.msgFieldName.equals ("Debit Account"))
          cMsgFieldDTO.msgFieldValue = debitAccNumber;
      }
    }
  }
  public String getSenderIFSC ()
  {
    return senderIFSC;
  }

  public void setSenderIFSC (String senderIFSC)
  {
    this.senderIFSC = senderIFSC;
  }
  /**
   * Validates, fills and sends an outward OATR message, then replaces msgDTO with the copy the
   * server returns. Every failure, including the CrudException raised inside, is logged and
   * rethrown wrapped in a new CrudException.
   */
  public void saveOATROutwardMessage () 
    throws CrudException
  {
    try
    {
      // Get session ID.
      String sessionID              = getSessionId ();

      // Validate Mandatory Values and Raise Error

      if(checkMandatoryValuesProvided ()) throw new Exception ("Please Fill All the Mandatory Fields");

      // To validate the Codes forcely...........

      checkCodeValidation ();

      String userId = getLoggedInUserID ();

      msgDTO.setUserId (userId);

      // Setting Receiver Address in the Message.

      getReceiverAddress (msgDTO, false);

      // Setting Sender Address in the Messgae.

      getSenderAddress (msgDTO, false);

      // Format Amount

      formatAmount (msgDTO);

      // msgDTO.amt is read only after formatAmount, and the same zero-or-negative rule as
      // validateTxnAmount applies.
      BigDecimal val1 = new BigDecimal (msgDTO.amt);
      if(val1.compareTo (BigDecimal.ZERO) < 1)
        // In the Case of Negative values.

        throw new CrudException ("You Cannot provide Negative Txn Amount." + "Please provide Txn Amount correctly.");
      //Setting Origination Date and Time.

      setOriginatingDateTime (msgDTO);

      // Validating Fields in 7495 Message Type.....

      validate7495Fields ();

      // Set Text Area Field Values.

      setTextAreaFieldValues ();

      Message req                   =
        createMessage (sessionID,
                       101,
                       6,
                       msgDTO);
      Message res                   = handle (sessionID,
                                              true,
                                              req);
      // The reply holds the message counts at index 0 and the saved message at index 1.
      Object  obj[]                 = (Object[])res.info;
      messageCount        = (Map)obj[0];
      msgDTO = (CMsgDTO)obj[1];
    }
    catch(SecurityException se)
    {
      // Session expiry surfaces as a CrudException with an empty message.
      logger.error ("Session Expires : " + se);
      throw new CrudException ("");
    }
    catch(Throwable e)
    {
      logger.error ("Exception while Inserting the Message " + e);
      throw new CrudException (e);
    }
  }
  /**
   * Fetches returned inward messages for the IFSC stored in the session, with the client IP as the
   * request target.
   */
  public void returnCBSCompletedInwardMessages () 
    throws CrudException
  {
    try
    {
      String sessionID              = getSessionId ();
      String userId = getLoggedInUserID ();
      msgDTO.setUserId (userId);
      // The "ifscid" attribute is unboxed from Long, so a missing attribute fails with
      // NullPointerException and is rethrown as CrudException.
      long    ifscId        = (Long)getRequest ().getSession ().getAttribute ("ifscid");
      String  ifscCode      = (String)getRequest ().getSession ().getAttribute ("ifsccode");
      msgDTO.setIfscCode (ifscCode);
      msgDTO.setIfscId (ifscId);
      Message req                   =
        createMessage (sessionID,
                       100,
                       12,
                       getMsgDTO ());
      // Set after createMessage so this is the target that is sent.
      req.target          = clientIP;
      Message res                   = handle (sessionID, true, req);
      // Order differs from saveOATROutwardMessage: the message list is at index 0 and the counts
      // at index 1.
      Object  obj[]                 = (Object[])res.info;
      messageDTOs = (List)obj[0];
      messageCount        = (Map)obj[1];
    }
    catch(SecurityException se)
    {
      logger.error ("Session Expires : " + se);
      throw new CrudException ("");
    }
    catch(Throwable e)
    {
      logger.error ("Exception while returning the Inward Messages : " + e);
      throw new CrudException (e);
    }
  }
  /**
   * Rounds to cents and puts a point before the last two digits, e.g. 12.5 gives 1250 and then
   * "12.50". Cents with fewer than three digits get no leading zero: 0.5 gives ".50", and a single
   * digit, as from 0.05, makes substring throw StringIndexOutOfBoundsException.
   */
  public String formatDouble (double value)
  {
    double valueHundred = roundDouble (value) * 100;
        // Rounding again absorbs binary error from the multiplication, which longValue would
        // otherwise truncate; a product just below 746 would give 745.
        Double temp = new Double (roundDouble (valueHundred));
        String cost = String.valueOf (temp.longValue ());
        if(cost.equals ("0"))
          cost = "0.00";
        else
          cost = cost.substring (0, cost.length () - 2) + "." +
                 cost.substring (cost.length () - 2);
    return cost;
  }
  /**
   * Always two fraction digits and no grouping, with HALF_EVEN rounding and the default locale's
   * decimal separator. 12.5 gives "12.50", 2.345 gives "2.34" and 2.355 gives "2.36".
   */
  public String formatBigDecimal (BigDecimal value)
  {
    DecimalFormat format = new DecimalFormat ("0.00");
    format.setMaximumFractionDigits (2);
    String amt = format.format (value);
    return amt;
  }
  /**
   * Scales by 100, rounds half up and scales back, e.g. 2.456 becomes 245.6, then 246, then 2.46.
   */
  public double roundDouble (double value)
  {
    int decimalPlace = 2;
    double power_of_ten = 1;
    while (decimalPlace-- > 0) power_of_ten *= 10.0;
    return Math.round (value * power_of_ten) / power_of_ten;
  }
  /**
   * Returns the first field whose number equals fieldNo, ignoring case. Only top-level plain
   * fields and the children of compound fields are checked; compound fields themselves and
   * alternative types never match. Returns null for a missing or empty list or when nothing
   * matches.
   */
  public Object validateMsgFields (String fieldNo)
  {
    if(msgDTO == null || msgDTO.msgFieldList == null || msgDTO.msgFieldList.size () <= 0)
      return null;
    Iterator i = msgDTO.msgFieldList.iterator ();
    while(i.hasNext ())
    {
      Object obj = i.next ();
      if(obj instanceof CMsgCompoundFieldDTO)
      {
        CMsgCompoundFieldDTO cMsgCompoundFieldDTO = (CMsgCompoundFieldDTO)obj;
        if(cMsgCompoundFieldDTO.msgFieldDTOList != null && cMsgCompoundFieldDTO.msgFieldDTOList.size () > 0)
        {
          Iterator j = cMsgCompoundFieldDTO.msgFieldDTOList.iterator ();
          while(j.hasNext ())
          {
            CMsgFieldDTO cMsgFieldDTO           = (CMsgFieldDTO)j.next ();
            if(cMsgFieldDTO.msgFieldNumber.equalsIgnoreCase (fieldNo)) return cMsgFieldDTO;
          }
        }
      }
      else
      {
        CMsgFieldDTO msgFieldDTO = (CMsgFieldDTO)obj;
        if(msgFieldDTO.msgFieldNumber.equalsIgnoreCase (fieldNo)) return msgFieldDTO;
      }
    }
    return null;
  }

//  Validating Amount Field in the Message.

  public void validateAmount (CMsgDTO msgDTO)
  {
    // The lookup reads the bean's msgDTO; the parameter is used only in the log line below.
    Object amountField = validateMsgFields ("A4488");
    logger.info ("Msg Param : " + msgDTO);
    if(amountField != null)
    {
      CMsgFieldDTO dto = (CMsgFieldDTO)amountField;
      String amount = dto.msgFieldValue;
//      Validate for Null Value Later...........
      if(amount.length () > 0)
      {
        if(amount.indexOf ('.') != -1)
        {
          int    index       = amount.indexOf ('.');
          String amountValid = amount.substring (0, index);
          logger.info ("Amount Valid : " + amountValid);
          String afterIndex  = amount.substring (index + 1, amount.length ());
          if(afterIndex.indexOf ('.') != -1)

        // Amount is not Valid.

          {
            try
            {
              errorMessage      = getMessageFactory ().getMessage ("Insta_007").getShortDescription ();
              // Only ResourceException is caught, so this RuntimeException leaves the method. If
              // the message text cannot be loaded, the failure is only logged and the amount
              // passes this check.
              throw new RuntimeException (errorMessage);
            }
            catch(ResourceException e)
            {
              logger.error ("Exception While Validating Amount Field");
            }
          }
          // The integer part may use the field's format length less 3, leaving room for the point
          // and two decimals; a length of 18 allows 15 digits.
          if(amount.substring (0, index).length () > dto.msgFieldFormatDTO.fieldFormatVO.length - 3)
        // Amount is not Valid.

          {
            try
            {
              errorMessage      = getMessageFactory ().getMessage ("Insta_007").getShortDescription ();
              throw new RuntimeException (errorMessage);
            }
            catch(ResourceException e)
            {
              logger.error ("Exception While Validating Amount Field");
            }
          }
          String deci           = amount.substring (amount.indexOf ('.') + 1, amount.length ());
          if(deci.length () >= 3)
        // Amount is not Valid.

          {
            try
            {
              errorMessage      = getMessageFactory ().getMessage ("Insta_007").getShortDescription ();
              throw new RuntimeException (errorMessage);
            }

            catch(ResourceException e)
            {
              logger.error ("Exception While Validating Amount Field");
            }
          }
        }
        else
        {
          if(amount.length () > dto.msgFieldFormatDTO.fieldFormatVO.length - 3)
        // Amount is not Valid.

          {
            try
            {
              errorMessage      = getMessageFactory ().getMessage ("Insta_007").getShortDescription ();
              throw new RuntimeException (errorMessage);
            }
            catch(ResourceException e)
            {
              logger.error ("Exception While Validating Amount Field");
            }
          }
        }
      }
    }
  }
}
