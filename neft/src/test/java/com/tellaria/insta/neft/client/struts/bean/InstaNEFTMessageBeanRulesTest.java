/*
 * Tests two NEFT bean rules without an application server: the field 4038 amount check and the
 * uploaded-file check. setUp puts a branch id and code in a mock session and makes that request
 * current before each new bean is built. assertAmountRefused builds a one-field message and
 * compares the CrudException text. onlineFile builds an upload that can break its length, count or
 * sum, and assertFileRefused compares the refusal text.
 */
package com.tellaria.insta.neft.client.struts.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.tellaria.arch.context.RequestContext;
import com.tellaria.crud.CrudException;
import com.tellaria.insta.message.client.dto.CMsgDTO;
import com.tellaria.insta.message.client.dto.CMsgFieldDTO;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.apache.struts.upload.FormFile;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/** The rules of the NEFT jobs that run without the application server. */
public class InstaNEFTMessageBeanRulesTest {

    InstaNEFTMessageBean bean;

    @Before
    public void setUp() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        // The id is stored as a Long, the type that the RTGS bean's (Long) casts on "ifscid"
        // expect.
        request.getSession().setAttribute("ifscid", 1L);
        request.getSession().setAttribute("ifsccode", "BRAJ0000001");
        RequestContext.setPageContext(request);
        bean = new InstaNEFTMessageBean();
    }

    /**
     * A null text means the amount must pass. Otherwise the CrudException message must equal the
     * text. Any other exception escapes and fails the test.
     */
    void assertAmountRefused(String amount, String text) {
        CMsgDTO msg = new CMsgDTO();
        CMsgFieldDTO field = new CMsgFieldDTO();
        field.msgFieldNumber = "4038";
        field.msgFieldValue = amount;
        msg.msgFieldList.add(field);
        try {
            bean.validateAmount(msg, false);
            // fail throws an AssertionError, which the CrudException catch below does not swallow.
            if (text != null) fail(amount + " accepted");
        } catch (CrudException e) {
            assertEquals(text, e.getMessage());
        }
    }

    @Test
    public void validateAmountChecksField4038() {
        assertAmountRefused("100.50", null);
        assertAmountRefused(" ", "Please provide Amount in 4038 Field and then proceed");
        assertAmountRefused("10.123", "Please provide Correct Amount in 4038 Field.");
        assertAmountRefused("1.2.3", "Please provide Correct Amount in 4038 Field.");
        // Seventeen digits before the point are refused.
        assertAmountRefused("12345678901234567.00", "Please provide Correct Amount in 4038 Field.");
        assertAmountRefused("0", "Please provide Amount greater than Rs(0) in 4038 Field.");
        assertAmountRefused("12a", "Please provide Correct Amount Format in 4038 Field.");
    }

    /**
     * A minimal FormFile over a fixed string, always named n06.txt; its setters do nothing.
     */
    static FormFile file(final String content) {
        return new FormFile() {
            public String getContentType() { return "text/plain"; }
            public void setContentType(String contentType) { }
            public int getFileSize() { return content.length(); }
            public void setFileSize(int fileSize) { }
            public String getFileName() { return "n06.txt"; }
            public void setFileName(String fileName) { }
            public byte[] getFileData() { return content.getBytes(); }
            public InputStream getInputStream() { return new ByteArrayInputStream(getFileData()); }
            public void destroy() { }
        };
    }

    /**
     * The count goes into field 1106 and batchAmount into 4063, followed by two messages of 100,00
     * and 200,00. The leading seven digits claim the length of the rest plus lost, so with a rest
     * of 150 characters and lost 3 the prefix is 0000153.
     */
    static String onlineFile(String count, String batchAmount, int lost) {
        String rest = "{A:INSTA12345O298N06}\r\n{4:\r\n:2020:BRAJN26351000001\r\n:1106:" + count + "\r\n:4063:" + batchAmount
                + "\r\n:2020:BRAJN26351000002\r\n:4038:100,00\r\n:2020:BRAJN26351000003\r\n:4038:200,00\r\n-}";
        return String.format("%07d", rest.length() + lost) + rest;
    }

    /**
     * Every Exception is caught here, but fail's AssertionError is an Error and still escapes.
     */
    void assertFileRefused(String content, String text) {
        bean.file = file(content);
        try {
            bean.validateFile();
            fail("file accepted");
        } catch (Exception e) {
            assertEquals(text, e.getMessage());
        }
    }

    @Test
    public void validateFileChecksSizeCountAndSumOfOnlineFiles() throws Exception {
        // Two messages that add up to 300,00 match the declared count and sum, so this file must
        // be accepted.
        bean.file = file(onlineFile("2", "300,00", 0));
        Object[] parts = bean.validateFile();
        assertEquals("{A:INSTA12345O298N06}", parts[0]);
        assertEquals("BRAJN26351000001", parts[2]);
        assertEquals(bean.getBusinessDate(), parts[4]);

        // Each line breaks one rule: three claimed characters that are absent, a count of 3 for
        // two messages, or a sum of 350,00 for 300,00. All three expect the same text.
        assertFileRefused(onlineFile("2", "300,00", 3), "Some Data are Lost in the File");
        assertFileRefused(onlineFile("3", "300,00", 0), "Some Data are Lost in the File");
        assertFileRefused(onlineFile("2", "350,00", 0), "Some Data are Lost in the File");
        assertFileRefused("{A:INSTA O298N06 offline}", "File Uploaded in Online Format, Cannot be processed");
        // With offline mode on, the same well-formed online file is now refused.
        bean.isNEFTOffline = 1;
        assertFileRefused(onlineFile("2", "300,00", 0), "File Uploaded in Offline Format, Cannot be processed");
        assertFileRefused("{A:INSTA O298N02 offline}", "Please Upload N06 Messages only");
    }
}
