// Stand-in for the maker's application server (not served by any registry): what the RTGS and
// NEFT services share. Each request is answered from the one store, under its lock.
package com.tellaria.insta.server;

import static com.tellaria.insta.server.Store.*;

import com.tellaria.arch.dto.Message;
import com.tellaria.crud.CrudException;
import com.tellaria.insta.client.si.InstaSI;
import com.tellaria.insta.message.client.dto.CMsgDTO;
import com.tellaria.insta.message.client.dto.CMsgFieldDTO;
import com.tellaria.insta.workflow.util.WorkflowUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

abstract class Service implements InstaSI {

    static final String NONE = "", ENTRY = "entry", PASS = "pass";

    /** Which stored messages belong to this service's channel. */
    abstract Predicate<CMsgDTO> channel();

    abstract Object answer(String request, Object info, CMsgDTO dto, String user);

    public Message handle(Message request) {
        CMsgDTO dto = request.info instanceof CMsgDTO ? (CMsgDTO) request.info : null;
        String user = dto != null && dto.userId != null && !dto.userId.isEmpty() ? dto.userId : request.source;
        Object info;
        synchronized (Store.class) {
            info = answer(request.type + "/" + request.subtype, request.info, dto, user);
        }
        return new Message(request.type, request.subtype, request.target, request.source, info);
    }

    static CrudException unknown(String request) {
        return new CrudException("The application server does not answer request " + request + ".");
    }

    /** The messages of the message's queue (its IFSC, type and sub-type), the channel's counts, then the extras. */
    Object[] queue(CMsgDTO msg, Object... extra) {
        List<Object> reply = new ArrayList<Object>();
        reply.add(select(MESSAGES, x -> x.ifscId == msg.ifscId && x.msgType.equals(msg.msgType) && x.msgSubType.equals(msg.msgSubType)));
        reply.add(counts(msg.ifscId, channel()));
        reply.addAll(Arrays.asList(extra));
        return reply.toArray();
    }

    /** Moves the stored message from one of the statuses to another, stamping the user. */
    CMsgDTO move(CMsgDTO request, String step, int to, String stamp, String user, int... from) {
        CMsgDTO msg = find(MESSAGES, request, step, from);
        setStatus(msg, to);
        if (ENTRY.equals(stamp)) msg.entryBy = user;
        if (PASS.equals(stamp)) msg.passBy = user;
        if (request.remarks != null && !request.remarks.trim().isEmpty()) msg.remarks = request.remarks;
        return msg;
    }

    Object[] step(CMsgDTO request, String step, int to, String stamp, String user, int... from) {
        return queue(move(request, step, to, stamp, user, from));
    }

    /** Approves at the user's level: the message stays for the next level until the group's highest level approves it. */
    Object[] approve(CMsgDTO request, String user, int from, int authorised) {
        return step(request, "approved", request.userLevel >= request.grpMax ? authorised : from, PASS, user, from);
    }

    /** Approves the return of an inward message, keeping the maker's reason; answers the queue and the return's new UTR. */
    Object[] approveReturn(CMsgDTO request, String user, String channelLetter, int to, int from) {
        return queue(move(request, "returned", to, PASS, user, from), utr(channelLetter));
    }

    /** Corrects a message in error; answers the queue and the fields the correction changed. */
    Object[] modifyError(CMsgDTO request, int status) {
        CMsgDTO msg = find(MESSAGES, request, "modified", status);
        Map<String, String> changed = new HashMap<String, String>();
        for (String[] row : FORMATS) {
            if (!row[0].equals(msg.msgType) || !row[1].equals(msg.msgSubType) || "Compound".equals(row[8])) continue;
            CMsgFieldDTO now = WorkflowUtil.getField(request, row[2]);
            if (now != null && now.msgFieldValue != null && !now.msgFieldValue.equals(value(msg, row[2]))) changed.put(row[2], now.msgFieldValue);
        }
        return queue(modify(msg, request), changed);
    }

    /** Sends an outward message in error on as entered, under a new UTR; answers the queue and the UTR. */
    Object[] proceed(CMsgDTO request, String user, String channelLetter, int to, int from) {
        CMsgDTO msg = move(request, "proceeded", to, ENTRY, user, from);
        msg.utrNo = utr(channelLetter);
        setValue(msg, "2020", msg.utrNo);
        msg.errorRemarks = null;
        return queue(msg, msg.utrNo);
    }

    /** Takes the request's fields, addresses and amount into the stored message. */
    static CMsgDTO modify(CMsgDTO msg, CMsgDTO request) {
        msg.msgFieldList = copy(request.msgFieldList);
        msg.senderAddress = request.senderAddress;
        msg.receiverAddress = request.receiverAddress;
        if (request.amt != null) msg.amt = request.amt;
        return msg;
    }

    /** Stores the message as entered by the user, with a new UTR; answers [counts, stored copy]. */
    Object[] save(CMsgDTO request, String channelLetter, String utrField, int status, String user) {
        CMsgDTO msg = copy(request);
        msg.utrNo = utr(channelLetter);
        setValue(msg, utrField, msg.utrNo);
        msg.entryBy = user;
        msg.passBy = null;
        if (msg.ifscId == 0) msg.ifscId = ifscId(msg.senderAddress);
        CMsgDTO stored = add(MESSAGES, msg, status);
        return new Object[] {counts(stored.ifscId, channel()), copy(stored)};
    }

    /** The field's value date as yyyyMMdd, from a yyyyMMdd or dd-MMM-yyyy text; null when there is none. */
    static String day(String date) {
        if (date == null || date.trim().isEmpty()) return null;
        try {
            return date.trim().matches("\\d{8}") ? date.trim()
                    : new java.text.SimpleDateFormat("yyyyMMdd").format(new java.text.SimpleDateFormat("dd-MMM-yyyy").parse(date.trim()));
        } catch (java.text.ParseException e) {
            throw new CrudException("Date " + date + " is not a date like " + today("dd-MMM-yyyy") + ".");
        }
    }

    /** The channel's future-dated outward messages of the criteria's IFSC, status, sub-type and value-date range. */
    List<CMsgDTO> futureDated(CMsgDTO criteria, String valueDateField) {
        String today = today("yyyyMMdd"), from = day(criteria.valueDate), to = day(criteria.toDate);
        return select(MESSAGES, x -> channel().test(x) && x.ifscId == criteria.ifscId && x.status == criteria.status
                && ("Both".equalsIgnoreCase(criteria.msgSubType) || blankOr(criteria.msgSubType, x.msgSubType))
                && value(x, valueDateField) != null && value(x, valueDateField).compareTo(today) > 0
                && (from == null || value(x, valueDateField).compareTo(from) >= 0)
                && (to == null || value(x, valueDateField).compareTo(to) <= 0));
    }

    /** Cancels a future-dated outward message. */
    void cancel(CMsgDTO request, String valueDateField, int from, int to, String user) {
        CMsgDTO msg = find(MESSAGES, request, "cancelled", from);
        if (value(msg, valueDateField).compareTo(today("yyyyMMdd")) <= 0) {
            throw new CrudException("Message " + msg.utrNo + " is not future dated and cannot be cancelled.");
        }
        setStatus(msg, to);
        msg.passBy = user;
    }

    /** Templates: 1 list, 2 create, 3 view, 4 delete, 5 modify. */
    Object template(int subtype, CMsgDTO dto, Predicate<CMsgDTO> kind) {
        switch (subtype) {
            case 1: return select(TEMPLATES, x -> kind.test(x) && matches(x, dto));
            case 2: {
                CMsgDTO stored = add(TEMPLATES, dto, 0);
                return new Object[] {counts(stored.ifscId, channel()), copy(stored)};
            }
            case 3: return copy(find(TEMPLATES, dto));
            case 4: {
                CMsgDTO gone = find(TEMPLATES, dto);
                TEMPLATES.remove(gone);
                return new Object[] {select(TEMPLATES, x -> x.ifscId == gone.ifscId && kind.test(x)), counts(gone.ifscId, channel())};
            }
            case 5: {
                CMsgDTO msg = modify(find(TEMPLATES, dto), dto);
                return new Object[] {select(TEMPLATES, x -> x.ifscId == msg.ifscId && kind.test(x)), counts(msg.ifscId, channel())};
            }
            default: throw unknown("template " + subtype);
        }
    }
}
