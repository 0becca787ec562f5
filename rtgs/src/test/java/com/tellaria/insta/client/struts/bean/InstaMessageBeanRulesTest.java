/*
 * Runs InstaMessageBean's rules directly: each test gets a new bean over a branch request, builds
 * its message with message(), and compares the text of the first reported error or thrown
 * exception. The cases cover amounts, field lengths, accounts, upload files, paging, line
 * wrapping, field unlocking and the branch's users.
 */
package com.tellaria.insta.client.struts.bean;

import static com.tellaria.insta.client.struts.bean.Beans.compound;
import static com.tellaria.insta.client.struts.bean.Beans.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tellaria.crud.CrudException;
import com.tellaria.insta.message.client.dto.CMsgCompoundFieldDTO;
import com.tellaria.insta.message.client.dto.CMsgDTO;
import com.tellaria.insta.message.client.dto.CMsgFieldDTO;
import com.tellaria.insta.message.client.dto.CMsgValueDomainDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.junit.Before;
import org.junit.Test;

/** The rules of the RTGS jobs that run without the application server. */
public class InstaMessageBeanRulesTest {

    InstaMessageBean bean;

    /**
     * The branch request is installed first, then a new bean is made, so no message or list state
     * carries over between tests.
     */
    @Before
    public void setUp() {
        Beans.branchRequest("BRAJ0000001");
        bean = new InstaMessageBean();
    }

    /**
     * Always puts compound 4488 first, with date D4488 (exactly 8 characters) and amount A4488 (1
     * to 18), then the extra fields; the message becomes bean.msgDTO and is returned so a test can
     * set amt.
     */
    CMsgDTO message(String subType, String amount, CMsgFieldDTO... more) {
        CMsgDTO msg = new CMsgDTO();
        msg.msgType = "298";
        msg.msgSubType = subType;
        msg.msgFieldList.add(compound("4488", field("D4488", "20261217", 8, 1, 8, "TextField"),
                field("A4488", amount, 18, 1, 1, "TextField")));
        msg.msgFieldList.addAll(Arrays.asList(more));
        bean.msgDTO = msg;
        return msg;
    }

    /**
     * Reads the first replacement value of the first error, where these rules put their whole
     * text; null when there are no errors.
     */
    static String firstError(ActionErrors errors) {
        Iterator it = errors.get();
        return it.hasNext() ? (String) ((ActionError) it.next()).getValues()[0] : null;
    }

    @Test
    public void validateAppliesTheAmountRules() {
        message("R41", "1000");
        ActionErrors errors = bean.validate(null, null);
        assertEquals("You cannot Perform Transaction with Txn Amount Less Than Rs.2,00,000.00", firstError(errors));
        // The minimum error is also filed under the property "200000", not only reported as text.
        assertTrue(errors.get("200000").hasNext());

        // Three decimals are refused with a format message even though the amount is above the
        // minimum.
        message("R41", "250000.123");
        assertEquals("Please enter the amount as digits with at most two decimals.", firstError(bean.validate(null, null)));

        // For R42 the test expects no two-lakh minimum, only the one-rupee floor.
        message("R42", "0.50");
        assertEquals("The amount must be at least one rupee.", firstError(bean.validate(null, null)));

        message("R42", "");
        assertEquals("Please enter the amount.", firstError(bean.validate(null, null)));
        // A missing amount is reported once, and the compound that holds it does not drop the error.
        message("R42", null);
        ActionErrors missing = bean.validate(null, null);
        assertEquals(1, missing.size());
        assertEquals("Please enter the amount.", firstError(missing));

        message("R41", "250000.50");
        assertTrue(bean.validate(null, null).isEmpty());
    }

    @Test
    public void validateChecksFieldLengths() {
        // For a one-line TextField, a value shorter than minLength 2 gives a text naming lines and
        // characters.
        message("R41", "250000", field("5561", "X", 10, 1, 2, "TextField"));
        assertEquals("Field 5561 ( 5561 )  Should Have Minimum Of 2 Characters And maximum Length of 1 Lines of 8 Characters.",
                firstError(bean.validate(null, null)));

        // For a TextArea, 11 characters over a length of 5 give a text naming only the character
        // length.
        message("R41", "250000", field("7495", "ABCDEFGHIJK", 5, 2, 1, "TextArea"));
        assertEquals("Field 7495 ( 7495 )  Should Have Minimum Of 1 Characters And maximum Length of 5 Characters.",
                firstError(bean.validate(null, null)));
    }

    /**
     * fail throws AssertionError, which this catch of CrudException lets through, so an accepted
     * amount fails the test.
     */
    void assertTxnAmountRefused(String amount, String text) {
        bean.txnAmount = amount;
        try {
            bean.validateTxnAmount();
            fail(amount + " accepted");
        } catch (CrudException e) {
            assertEquals(text, e.getMessage());
        }
    }

    @Test
    public void validateTxnAmountAcceptsOnlyPositiveAmountsWithTwoDecimals() {
        bean.txnAmount = "1500.50";
        bean.validateTxnAmount();
        // Three decimals, two points and 17 integer digits all get the format message, zero gets
        // the negative-amount message, and an empty string the enter message.
        assertTxnAmountRefused("1.234", "Enter Valid Txn Amount(16 digits and 2 decimal points)");
        assertTxnAmountRefused("1.2.3", "Enter Valid Txn Amount(16 digits and 2 decimal points)");
        assertTxnAmountRefused("12345678901234567", "Enter Valid Txn Amount(16 digits and 2 decimal points)");
        assertTxnAmountRefused("0", "You Cannot provide Negative Txn Amount.Please provide Txn Amount correctly.");
        assertTxnAmountRefused("", "Please Enter valid Txn Amount.");
    }

    @Test
    public void validateAccnoChecksLengthAndTheBranchPrefix() {
        // The test expects a 12-character number starting 0001 to pass and one starting 0002 to be
        // refused.
        assertTrue(bean.validateAccno("000112345678").isEmpty());
        assertEquals("Account Number should be 12 or 13 characters only.", firstError(bean.validateAccno("00011234")));
        assertEquals("Invalid Account Number.", firstError(bean.validateAccno("000212345678")));
        // With the bean's account number cleared, a blank argument asks for the number through
        // account details.
        bean.setAccountNo("");
        assertEquals("Please enter the Account Number Using Account Details.", firstError(bean.validateAccno(" ")));
    }

    CBSAccountBean row(String accountNo, String amount) {
        CBSAccountBean row = new CBSAccountBean();
        row.accountNo = accountNo;
        row.amount = amount;
        return row;
    }

    @Test
    public void validateMultipleAccChecksRowsAndTheirTotal() {
        // Rows 100 and 200.00 sum to the message amount 300.00, so amounts are compared by value
        // whatever their written scale.
        message("R42", "300.00").amt = "300.00";
        bean.setAccountList(new ArrayList(Arrays.asList(row("000112345678", "100"), row("000112345679", "200.00"))));
        assertTrue(bean.validateMultipleAcc().isEmpty());

        // 100 + 150 = 250 does not equal the message amount 300.
        bean.setAccountList(new ArrayList(Arrays.asList(row("000112345678", "100"), row("000112345679", "150"))));
        assertEquals("Entered Amount should be equal to the message amount.", firstError(bean.validateMultipleAcc()));

        bean.setAccountList(new ArrayList(Arrays.asList(row("000112345678", "100"), row("000112345678", "200"))));
        assertEquals("Account Number duplicated.", firstError(bean.validateMultipleAcc()));

        bean.setAccountList(new ArrayList(Arrays.asList(row("000112345678", "-300"))));
        assertEquals("Amount should be greater than zero.", firstError(bean.validateMultipleAcc()));

        bean.setAccountList(new ArrayList(Arrays.asList(row("000112345678", "1,000"))));
        assertEquals("Amount should be numeric without special characters.", firstError(bean.validateMultipleAcc()));
    }

    /**
     * Builds an online file: an SOF header with the file amount, an SOB header with the message
     * count in five digits (two amounts give SOB00002), R41 and the batch amount, one block per
     * amount, then EOB and EOF.
     */
    static String onlineFile(String fileAmount, String batchAmount, String... amounts) {
        StringBuilder file = new StringBuilder("SOF000001000" + fileAmount + "\r\n");
        file.append("SOB" + String.format("%05d", amounts.length) + "00298R41" + batchAmount + "\r\n");
        for (String amount : amounts) {
            file.append("{SOM:2020:UTR\r\n:4488:INR" + amount + "\r\n-}\r\n");
        }
        return file.append("EOB\r\nEOF").toString();
    }

    /**
     * AssertionError from fail is not an Exception, so this catch does not swallow it.
     */
    void assertFileRefused(String content, int isOffline, String text) {
        try {
            bean.seggregateByMessage(content, isOffline);
            fail("file accepted");
        } catch (Exception e) {
            assertEquals(text, e.getMessage());
        }
    }

    @Test
    public void seggregateByMessageChecksBlockCountsAmountsAndMarkers() throws Exception {
        // 100,00 + 200,00 = 300,00 matches both headers, so the online file is accepted.
        bean.seggregateByMessage(onlineFile("0000000000000300,00", "0000000000000300,00", "100,00", "200,00"), 0);
        // 250,00 makes the batch total 350,00 against a header of 300,00.
        assertFileRefused(onlineFile("0000000000000300,00", "0000000000000300,00", "100,00", "250,00"), 0,
                "Errors in file : <br>The total amount of a batch does not match its header.");
        assertFileRefused(onlineFile("0000000000000400,00", "0000000000000300,00", "100,00", "200,00"), 0,
                "Errors in file : <br>The total amount of the file does not match its header.");
        // Without SOF and SOB headers an online upload is refused with the key Insta_015.
        assertFileRefused("{298R41 message}", 0, "Insta_015");
        // In offline mode a structured online file gives Insta_016, and only R41 and R42 messages
        // are allowed.
        bean.setIsOffline(1);
        assertFileRefused(onlineFile("0000000000000300,00", "0000000000000300,00", "100,00"), 1, "Insta_016");
        assertFileRefused("{A:INSTA O298R44 message}", 1, "Please Upload R41/R42 Messages only");
    }

    @Test
    public void setNavigationValuesPagesTheList() {
        // Twenty-five empty entries; the expected values imply ten records a page, with -1 for no
        // previous page.
        bean.messageDTOs = new ArrayList(Arrays.asList(new Object[25]));
        bean.setNavigationValues(0);
        assertEquals(Arrays.asList(-1L, 10L, 20L), Arrays.asList(bean.prev, bean.next, bean.last));
        bean.setNavigationValues(20);
        assertEquals(Arrays.asList(10L, 0L, 0L), Arrays.asList(bean.prev, bean.next, bean.last));
    }

    @Test
    public void setTextAreaFieldValuesWrapsLongTextsIntoLines() {
        // 46 characters in fields of length 21 and 4 lines are expected broken after every 20
        // characters with CR LF: 20, 20 and 6.
        String text = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789abcdefghij";
        CMsgFieldDTO plain = field("7495", text, 21, 4, 1, "TextField");
        CMsgFieldDTO oneLine = field("7002", "One line", 21, 1, 1, "TextField");
        CMsgFieldDTO inAlternative = field("6021", text, 21, 4, 1, "TextField");
        CMsgCompoundFieldDTO chosen = compound("A6021", inAlternative);
        // The alternative named by selectedField, A6021, is found in altFieldTypeList, and its
        // child is wrapped as well.
        CMsgCompoundFieldDTO withAlternatives = compound("6021");
        withAlternatives.selectedField = "A6021";
        withAlternatives.altFieldTypeList.add(chosen);
        CMsgDTO msg = message("R41", "250000", plain, oneLine);
        msg.msgFieldList.add(withAlternatives);

        bean.setTextAreaFieldValues();

        String wrapped = "ABCDEFGHIJKLMNOPQRST\r\nUVWXYZ0123456789abcd\r\nefghij";
        assertEquals(wrapped, plain.msgFieldValue);
        assertEquals(wrapped, inAlternative.msgFieldValue);
        assertEquals("One line", oneLine.msgFieldValue);
    }

    @Test
    public void setFieldValueUnlocksOnlyTheErrorFields() {
        CMsgFieldDTO coded = field("5551", "X", 10, 1, 1, "TextField");
        coded.msgFieldValueDomain = new CMsgValueDomainDTO();
        coded.msgFieldValueDomain.id = 7;
        CMsgFieldDTO other = field("6021", "Y", 10, 1, 1, "TextField");
        CMsgDTO msg = message("R41", "250000", coded, other);
        // The A4488 amount field, second child of compound 4488 as built by message().
        CMsgFieldDTO amount = (CMsgFieldDTO) ((CMsgCompoundFieldDTO) msg.msgFieldList.get(0)).msgFieldDTOList.get(1);

        // Given one number, here in lower case, the matching amount field is unlocked and the
        // other fields are locked.
        bean.setFieldValue("a4488");
        assertTrue(amount.isEditable);
        assertFalse(coded.isEditable);
        assertEquals(0, coded.msgFieldValueDomain.id);

        // Given a list, the expected result unlocks 6021 and leaves the amount field locked.
        bean.setFieldValue(Arrays.asList("6021", "a4488"));
        assertTrue(other.isEditable);
        assertFalse(amount.isEditable);
    }

    @Test
    public void getUserIdByLocationListsTheBranchUsersButItsDefaultUser() throws Exception {
        // The expected ids are the branch location's users, all prefixed 0001, without the
        // branch's default user.
        List users = bean.getUserIdByLocation();
        assertEquals(Arrays.asList("0001-maker1", "0001-checker1", "0001-manager1", "0001-clerk1"), users);
    }
}
