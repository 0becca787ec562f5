package com.tellaria.insta.client.si;

import com.tellaria.arch.dto.Message;

/** The application server's service for one channel ("insta" for RTGS, "neft"): answers a request message. */
public interface InstaSI {

    Message handle(Message request);
}
