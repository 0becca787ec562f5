// Stand-in for the maker's application server (not served by any registry): the RTGS service
// "insta". One handler a request; most of them move a message from one status to another.
package com.tellaria.insta.server;

import static com.tellaria.insta.server.Store.*;

import com.tellaria.crud.CrudException;
import com.tellaria.insta.message.client.dto.CMsgDTO;
import com.tellaria.insta.message.client.dto.ImportDTO;

import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InstaService extends Service {

    static final Predicate<CMsgDTO> RTGS = x -> x.msgSubType.startsWith("R");

    Predicate<CMsgDTO> channel() {
        return RTGS;
    }

    Object answer(String request, Object info, CMsgDTO dto, String user) {
        switch (request) {
            case "100/1": return select(MESSAGES, x -> RTGS.test(x) && matches(x, dto));
            case "100/2": return copy(find(MESSAGES, dto));
            case "100/3": return counts((Long) ((Object[]) info)[0], RTGS);
            case "100/4": return queue(accounts(move(dto, "accepted", 1010, ENTRY, user, 1000), dto));
            case "100/5": return step(dto, "returned", 1020, ENTRY, user, 1000, 1010);
            case "100/6": return step(dto, "approved", 1030, PASS, user, 1010);
            case "100/7": return step(dto, "rejected", 1000, PASS, user, 1010);
            case "100/8": return approveReturn(dto, user, "R", 1040, 1020);
            case "100/9": return step(dto, "rejected", 1000, PASS, user, 1020);
            case "100/12": return step(dto, "returned", 1060, ENTRY, user, 1050);
            case "100/13": {
                Object[] post = (Object[]) info;
                List<CMsgDTO> selected = (List<CMsgDTO>) post[0];
                for (CMsgDTO msg : selected) move(msg, "posted", 1050, PASS, user, 1030);
                long ifscId = (Long) post[1];
                return new Object[] {select(MESSAGES, x -> RTGS.test(x) && x.ifscId == ifscId), counts(ifscId, RTGS)};
            }
            case "100/14": return queue(accounts(modify(find(MESSAGES, dto, "modified", 1000, 1010), dto), dto));
            case "100/15": return step(dto, "returned", 1040, PASS, user, 1060);
            case "100/16": return step(dto, "completed", 1050, PASS, user, 1070);
            case "100/17": return step(dto, "returned", 1040, PASS, user, 1070);
            case "101/1": return approve(dto, user, 2000, 2010);
            case "101/2": return step(dto, "rejected", 2090, PASS, user, 2000);
            case "101/3": return step(dto, "approved", 2020, PASS, user, 2010);
            case "101/4": return step(dto, "rejected", 2090, PASS, user, 2010);
            case "101/5": {
                CMsgDTO msg = blank(dto.msgType, dto.msgSubType);
                msg.ifscId = dto.ifscId;
                msg.ifscCode = dto.ifscCode;
                setValue(msg, fieldNo("SenderAddress", msg.msgType, msg.msgSubType), dto.ifscCode);
                setValue(msg, "D4488", today("yyyyMMdd"));
                return msg;
            }
            case "101/6": return save(dto, "R", "2020", 2000, user);
            case "101/7": return queue(modify(move(dto, "modified", 2000, ENTRY, user, 2000), dto));
            case "101/8": {
                Object[] key = (Object[]) info;
                return fieldNo((String) key[0], (String) key[1], (String) key[2]);
            }
            case "101/10": return domain((String) ((Object[]) info)[0]);
            case "101/11": return new Object[] {ifscCount((String) ((Object[]) info)[0])};
            case "101/12": return checkCodes(dto);
            case "101/13": return modifyError(dto, 2040);
            case "101/14": return proceed(dto, user, "R", 2000, 2040);
            case "101/15": return step(dto, "proceeded", 1000, NONE, user, 1080);
            case "101/16": return upload((ImportDTO) info, user);
            case "101/17": return queue(modify(find(MESSAGES, dto, "modified", 1080), dto));
            case "101/18": return find(MESSAGES, dto).passBy;
            case "141/1": case "141/2": case "141/3": case "141/4": case "141/5":
                return template(Integer.parseInt(request.substring(4)), dto, RTGS);
            case "142/1": return futureDated(dto, "D4488");
            case "142/2": cancel(dto, "D4488", 2000, 2050, user); return null;
            case "190/30": {
                String branch = (String) ((Object[]) info)[0];
                for (String[] row : IFSCS) if (row[4].equalsIgnoreCase(branch) && "Y".equals(row[3])) return Boolean.TRUE;
                return Boolean.FALSE;
            }
            case "190/31": case "100505/2": return hostBranches();
            default: throw unknown(request);
        }
    }

    /** The core-banking accounts the request credits, kept with the stored inward message. */
    static CMsgDTO accounts(CMsgDTO msg, CMsgDTO request) {
        msg.accountNos = copy(request.accountNos);
        msg.amounts = copy(request.amounts);
        return msg;
    }

    static final Pattern BLOCK = Pattern.compile("\\{(.*?)-\\}", Pattern.DOTALL);
    static final Pattern SUB_TYPE = Pattern.compile("298(R4[12])");

    /** Stores each message of an uploaded file as an entered outward message; answers how many. */
    Integer upload(ImportDTO file, String user) {
        String content = new String(file.dataContent, java.nio.charset.StandardCharsets.ISO_8859_1);
        int stored = 0;
        for (Matcher block = BLOCK.matcher(content); block.find(); stored++) {
            String subType = null;
            for (Matcher type = SUB_TYPE.matcher(content.substring(0, block.end())); type.find(); ) subType = type.group(1);
            if (subType == null) throw new CrudException("Message " + (stored + 1) + " of " + file.fileName + " has no R41/R42 type.");
            CMsgDTO msg = blank("298", subType);
            for (Matcher field = FIELD.matcher(block.group(1)); field.find(); ) {
                String number = field.group(1), value = field.group(2).trim();
                if ("4488".equals(number)) {
                    setValue(msg, "D4488", value.matches("\\d{8}.*") ? value.substring(0, 8) : today("yyyyMMdd"));
                    setValue(msg, "A4488", value.substring(value.indexOf("INR") + 3).replace(',', '.'));
                } else {
                    setValue(msg, number, value);
                }
            }
            msg.senderAddress = value(msg, "5756");
            msg.receiverAddress = value(msg, "6516");
            msg.amt = value(msg, "A4488");
            msg.ifscId = ifscId(msg.senderAddress);
            save(msg, "R", "2020", 2000, user);
        }
        return stored;
    }
}
