// Stand-in for the maker's application server (not served by any registry): the NEFT service
// "neft", on the same store as the RTGS service. One handler a request.
package com.tellaria.insta.server;

import static com.tellaria.insta.server.Store.*;

import com.tellaria.crud.CrudException;
import com.tellaria.insta.InstaDefaultConstants;
import com.tellaria.insta.dto.DisplayValueReportDTO;
import com.tellaria.insta.dto.GTTUM_FIELDMAP_DTO;
import com.tellaria.insta.message.client.dto.CMsgDTO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NeftService extends Service {

    static final Predicate<CMsgDTO> NEFT = x -> x.msgSubType.startsWith("N");
    static final List<String[]> REASONS = rows("reasons.txt");
    static final List<String[]> GTTUM = rows("gttum.txt");
    static final List<String[]> CHARGES = rows("charges.txt");

    /** Messages whose GTTUM line, and whose charges' GTTUM line, has been generated. */
    static final Set<Long> GENERATED = new HashSet<Long>(), CHARGED = new HashSet<Long>();

    Predicate<CMsgDTO> channel() {
        return NEFT;
    }

    Object answer(String request, Object info, CMsgDTO dto, String user) {
        switch (request) {
            case "500/1": {
                CMsgDTO msg = blank(dto.msgType, dto.msgSubType);
                msg.ifscId = dto.ifscId;
                msg.ifscCode = dto.ifscCode;
                setValue(msg, "F3", "O");
                setValue(msg, "5756", dto.ifscCode);
                setValue(msg, "3380", today("yyyyMMdd"));
                return msg;
            }
            case "500/2": return save(dto, "N", "2020", 2100, user);
            case "500/3": return copy(find(MESSAGES, dto));
            case "500/6": return select(MESSAGES, x -> NEFT.test(x) && matches(x, dto));
            case "500/7": return counts((Long) ((Object[]) info)[0], NEFT);
            case "500/8": return queue(modify(move(dto, "modified", 2100, ENTRY, user, 2100), dto));
            case "500/9": return approve(dto, user, 2100, 2110);
            case "500/10": return step(dto, "rejected", 2190, PASS, user, 2100);
            case "500/11": return step(dto, "approved", 2120, PASS, user, 2110);
            case "500/12": return step(dto, "rejected", 2190, PASS, user, 2110);
            case "500/13": return modifyError(dto, 2140);
            case "500/14": return step(dto, "accepted", 1110, ENTRY, user, 1100);
            case "500/15": return step(dto, "returned", 1120, ENTRY, user, 1100, 1110);
            case "500/16": return step(dto, "approved", 1130, PASS, user, 1110);
            case "500/17": {
                if (dto.remarks == null || reason(dto.remarks) == null) throw new CrudException("Please choose the reason for the rejection.");
                return step(dto, "rejected", 1190, PASS, user, 1110);
            }
            case "500/18": return approveReturn(dto, user, "N", 1140, 1120);
            case "500/19": return step(dto, "rejected", 1100, PASS, user, 1120);
            case "500/20": return step(dto, "returned", 1160, ENTRY, user, 1150);
            case "500/21": return upload((Object[]) info, user);
            case "500/22": return queue(modify(find(MESSAGES, dto, "modified", 1180), dto));
            case "500/23": return proceed(dto, user, "N", 2100, 2140);
            case "500/24": {
                CMsgDTO msg = move(dto, "proceeded", 1100, NONE, user, 1180);
                msg.remarks = null;
                return queue(msg);
            }
            case "500/25": return find(MESSAGES, dto).passBy;
            case "500/26": {
                Map.Entry<String, Object[]> page = ((Map<String, Object[]>) info).entrySet().iterator().next();
                Object[] c = page.getValue();
                boolean generate = "generate".equals(page.getKey());
                String subType = (String) c[0], from = day((String) c[1]), to = generate ? from : day((String) c[2]);
                long ifscId = (Long) (generate ? c[2] : c[3]);
                return select(MESSAGES, x -> x.msgSubType.equals(subType) && x.ifscId == ifscId && x.status == settled(subType)
                        && GENERATED.contains(x.msgId) != generate && within(value(x, "3380"), from, to));
            }
            case "500/27": return gttum((String[]) ((Object[]) info)[0], false);
            case "500/28": GENERATED.addAll(ids((String[]) info)); return null;
            case "500/29": {
                Object[] c = (Object[]) info;
                String subType = (String) c[0], from = day((String) c[1]), to = day((String) c[2]);
                long ifscId = (Long) c[3];
                List<CMsgDTO> charged = select(MESSAGES, x -> x.msgSubType.equals(subType) && x.ifscId == ifscId
                        && x.status == settled(subType) && !CHARGED.contains(x.msgId) && within(value(x, "3380"), from, to));
                for (CMsgDTO msg : charged) msg.remarks = "Charge " + charge(msg.amt);
                return charged;
            }
            case "500/30": return gttum((String[]) ((Object[]) info)[0], true);
            case "500/31": CHARGED.addAll(ids((String[]) info)); return null;
            case "502/1": return futureDated(dto, "3380");
            case "502/2": cancel(dto, "3380", 2100, 2050, user); return null;
            case "100502/1": return template(1, dto, NEFT);
            case "100502/2": return template(3, (CMsgDTO) ((Object[]) info)[0], NEFT);
            case "100502/3": return template(2, dto, NEFT);
            case "100502/4": return template(5, dto, NEFT);
            case "100502/5": return template(4, dto, NEFT);
            case "100502/6": case "101/12": return checkCodes(dto);
            case "101/10": return domain((String) ((Object[]) info)[0]);
            case "101/11": return new Object[] {ifscCount((String) ((Object[]) info)[0])};
            case "101/13": {
                List<DisplayValueReportDTO> codes = new ArrayList<DisplayValueReportDTO>();
                for (String[] row : REASONS) {
                    DisplayValueReportDTO code = new DisplayValueReportDTO();
                    code.value = row[0];
                    code.display = row[1];
                    codes.add(code);
                }
                return codes;
            }
            case "100505/2": return hostBranches();
            default: throw unknown(request);
        }
    }

    static String reason(String code) {
        for (String[] row : REASONS) if (row[0].equalsIgnoreCase(code.trim())) return row[1];
        return null;
    }

    /** The status in which a message of the sub-type is settled and goes to core banking: inward approved, outward sent. */
    static int settled(String subType) {
        return "N02".equals(subType) ? 1130 : 2120;
    }

    static boolean within(String day, String from, String to) {
        return day != null && (from == null || day.compareTo(from) >= 0) && (to == null || day.compareTo(to) <= 0);
    }

    static List<Long> ids(String[] selected) {
        List<Long> ids = new ArrayList<Long>();
        for (String id : selected) ids.add(Long.valueOf(id));
        return ids;
    }

    static String charge(String amount) {
        for (String[] row : CHARGES) {
            if (new BigDecimal(amount).compareTo(new BigDecimal(row[0])) <= 0) return row[1];
        }
        throw new CrudException("No charge for amount " + amount + ".");
    }

    /** For each selected message, its GTTUM line's columns filled from the message (the charge as the amount for charges). */
    static HashMap<String, List<GTTUM_FIELDMAP_DTO>> gttum(String[] selected, boolean charges) {
        HashMap<String, List<GTTUM_FIELDMAP_DTO>> lines = new HashMap<String, List<GTTUM_FIELDMAP_DTO>>();
        for (Long id : ids(selected)) {
            CMsgDTO request = new CMsgDTO();
            request.msgId = id;
            CMsgDTO msg = find(MESSAGES, request);
            List<GTTUM_FIELDMAP_DTO> columns = new ArrayList<GTTUM_FIELDMAP_DTO>();
            for (String[] row : GTTUM) {
                if (!row[0].equals(msg.msgSubType)) continue;
                GTTUM_FIELDMAP_DTO column = new GTTUM_FIELDMAP_DTO();
                column.setMappingType(row[1]);
                column.setSourceField(row[2]);
                column.setFieldLength(Integer.parseInt(row[3]));
                column.setJustification(row[4]);
                column.setDefaultValue(charges && "4038".equals(row[2]) ? charge(msg.amt) : value(msg, row[2]));
                columns.add(column);
            }
            if (columns.isEmpty()) throw new CrudException("There is no GTTUM layout for " + msg.msgSubType + ".");
            lines.put(String.valueOf(id), columns);
        }
        return lines;
    }

    /**
     * Stores each N06 message of an uploaded file as an entered outward message: an online file's
     * body holds the batch fields, then each message from its own 2020 field; an offline file holds
     * one block in braces a message. Answers the file's content, for its backup copy.
     */
    String upload(Object[] file, String user) {
        Object[] parts = (Object[]) file[0];
        boolean online = Integer.valueOf(0).equals(file[1]);
        String content = online ? parts[0] + "\r\n" + parts[1] : (String) parts[0];
        List<String> messages = new ArrayList<String>();
        if (online) {
            String[] pieces = ((String) parts[1]).split("(?=:2020:)");
            messages.addAll(Arrays.asList(pieces).subList(Math.min(2, pieces.length), pieces.length));
        } else {
            for (Matcher block = Pattern.compile("\\{(.*?)\\}", Pattern.DOTALL).matcher(content); block.find(); ) {
                if (block.group(1).contains(":2020:")) messages.add(block.group(1));
            }
        }
        for (String text : messages) {
            CMsgDTO msg = blank("298", "N06");
            // The header fields a saved message carries, unless the file gives them.
            setValue(msg, "F3", "O");
            setValue(msg, "F6", InstaDefaultConstants.NEFT_REGISTERED_IFSC);
            setValue(msg, "F7", InstaDefaultConstants.NEFT_SERVICE_CENTRE);
            setValue(msg, "F15", today("yyyyMMdd"));
            setValue(msg, "F16", today("HHmm"));
            setValue(msg, "3380", today("yyyyMMdd"));
            for (Matcher field = FIELD.matcher(text); field.find(); ) setValue(msg, field.group(1), field.group(2).trim().replace(',', '.'));
            msg.ifscId = ifscId(value(msg, "5756"));
            save(msg, "N", "2020", 2100, user);
        }
        return content;
    }
}
