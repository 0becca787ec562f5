// Stand-in for the maker's application server (not served by any registry): the one in-memory
// store of messages and templates that every session shares, with the reference data read from
// the data files beside this class. No database.
package com.tellaria.insta.server;

import com.tellaria.crud.CrudException;
import com.tellaria.insta.InstaDefaultConstants;
import com.tellaria.insta.message.client.dto.CMsgCompoundFieldDTO;
import com.tellaria.insta.message.client.dto.CMsgDTO;
import com.tellaria.insta.message.client.dto.CMsgFieldDTO;
import com.tellaria.insta.message.client.dto.CMsgFieldFormatDTO;
import com.tellaria.insta.message.client.dto.CMsgValueDomainDTO;
import com.tellaria.insta.message.client.dto.DomainValuesDTO;
import com.tellaria.insta.message.client.dto.HostIFSCMasterDTO;
import com.tellaria.insta.message.client.dto.TransactionPhaseDTO;
import com.tellaria.insta.message.client.vo.FieldFormatVO;
import com.tellaria.insta.message.client.vo.HostIFSCMasterVO;
import com.tellaria.insta.neft.client.dto.BatchTimingDTO;
import com.tellaria.insta.workflow.util.WorkflowUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.regex.Pattern;

public class Store {

    /** A date of the day the store starts in a data file, such as {yyyyMMdd}; read before the data files. */
    static final Pattern TODAY = Pattern.compile("\\{([yMdD]+)\\}");

    static final List<String[]> FORMATS = rows("formats.txt");
    static final List<String[]> DOMAINS = rows("domains.txt");
    static final List<String[]> IFSCS = rows("ifsc.txt");
    static final List<String[]> PHASES = rows("phases.txt");
    static final List<String[]> BATCHES = rows("batches.txt");
    static final Map<Integer, String> STATUSES = new HashMap<Integer, String>();

    /** A ":<field number>:<value>" line of a message file. */
    static final Pattern FIELD = Pattern.compile(":([A-Z]?\\d{4}):([^\\r\\n]*)");

    /** Messages, inward and outward, of every channel; and templates. Both guarded by Store.class. */
    static final List<CMsgDTO> MESSAGES = new ArrayList<CMsgDTO>();
    static final List<CMsgDTO> TEMPLATES = new ArrayList<CMsgDTO>();
    private static long lastId;
    private static int lastUtr;

    static {
        for (String[] row : rows("statuses.txt")) STATUSES.put(Integer.valueOf(row[0]), row[1]);
        for (String[] row : rows("inward.txt")) {
            CMsgDTO msg = blank(row[0], row[1]);
            for (String pair : row[9].split(";")) {
                String[] field = pair.split("=", -1);
                setValue(msg, field[0], field[1]);
            }
            msg.utrNo = row[3];
            msg.ifscId = Long.parseLong(row[4]);
            msg.entryBy = row[5].isEmpty() ? null : row[5];
            msg.passBy = row[6].isEmpty() ? null : row[6];
            msg.remarks = row[7].isEmpty() ? null : row[7];
            msg.errorRemarks = row[8].isEmpty() ? null : row[8];
            add(MESSAGES, msg, Integer.parseInt(row[2]));
        }
    }

    static List<String[]> rows(String file) {
        List<String[]> rows = new ArrayList<String[]>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(Store.class.getResourceAsStream(file), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                line = TODAY.matcher(line).replaceAll(date -> today(date.group(1)));
                if (!line.startsWith("#") && !line.trim().isEmpty()) rows.add(line.split("\\|", -1));
            }
        } catch (Exception e) {
            throw new IllegalStateException("Data file " + file + " cannot be read", e);
        }
        return rows;
    }

    @SuppressWarnings("unchecked")
    static <T> T copy(T object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new ObjectOutputStream(bytes).writeObject(object);
            return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new message of the format, its fields empty, with the format's transaction phases and the NEFT batches. */
    static CMsgDTO blank(String type, String subType) {
        CMsgDTO msg = new CMsgDTO();
        msg.msgType = type;
        msg.msgSubType = subType;
        Map<String, CMsgCompoundFieldDTO> compounds = new HashMap<String, CMsgCompoundFieldDTO>();
        for (String[] row : FORMATS) {
            if (!row[0].equals(type) || !row[1].equals(subType)) continue;
            if ("Compound".equals(row[8])) {
                CMsgCompoundFieldDTO compound = new CMsgCompoundFieldDTO();
                compound.msgFieldNumber = row[2];
                compound.msgFieldName = row[3];
                compound.isMandatory = "Y".equals(row[9]);
                compound.isEditable = "Y".equals(row[10]);
                compounds.put(row[2], compound);
                if (row[11].isEmpty()) msg.msgFieldList.add(compound);
                else compounds.get(row[11]).altFieldTypeList.add(compound);
                continue;
            }
            CMsgFieldDTO field = new CMsgFieldDTO();
            field.msgFieldNumber = row[2];
            field.msgFieldName = row[3];
            field.msgFieldValueDomain = new CMsgValueDomainDTO();
            field.msgFieldValueDomain.id = Long.parseLong(row[4]);
            field.msgFieldFormatDTO = new CMsgFieldFormatDTO();
            FieldFormatVO format = field.msgFieldFormatDTO.fieldFormatVO = new FieldFormatVO();
            format.length = Integer.parseInt(row[5]);
            format.lineCount = Integer.parseInt(row[6]);
            format.minLength = Integer.parseInt(row[7]);
            format.displayType = row[8];
            field.isMandatory = "Y".equals(row[9]);
            field.isEditable = "Y".equals(row[10]);
            field.msgFieldDefaultValue = "";
            field.msgFieldValue = "";
            field.startDelimiter = ":";
            field.endDelimiter = "\\r\\n";
            if (row[11].isEmpty()) msg.msgFieldList.add(field);
            else compounds.get(row[11]).msgFieldDTOList.add(field);
        }
        if (msg.msgFieldList.isEmpty()) throw new CrudException("No message format " + type + "/" + subType);
        msg.txnPhaseList = new ArrayList();
        for (String[] row : PHASES) {
            if (!row[0].equals(type) || !row[1].equals(subType)) continue;
            TransactionPhaseDTO phase = new TransactionPhaseDTO();
            phase.startTime = row[2];
            phase.endTime = row[3];
            msg.txnPhaseList.add(phase);
        }
        msg.batchTimingsList = new ArrayList();
        for (String[] row : BATCHES) {
            BatchTimingDTO batch = new BatchTimingDTO();
            batch.batchName = row[0];
            batch.endTime = row[1];
            msg.batchTimingsList.add(batch);
        }
        return msg;
    }

    static String value(CMsgDTO msg, String fieldNo) {
        CMsgFieldDTO field = WorkflowUtil.getField(msg, fieldNo);
        return field == null ? null : field.msgFieldValue;
    }

    static void setValue(CMsgDTO msg, String fieldNo, String value) {
        CMsgFieldDTO field = WorkflowUtil.getField(msg, fieldNo);
        if (field != null) field.msgFieldValue = value;
    }

    /** The field number that has this lookup key (Amount, SenderAddress, ReceiverAddress) in the format. */
    static String fieldNo(String key, String type, String subType) {
        for (String[] row : FORMATS) {
            if (row[0].equals(type) && row[1].equals(subType) && row[12].equals(key)) return row[2];
        }
        return null;
    }

    static String today(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** Stores a copy with a new message id and the status; answers the copy kept. */
    static synchronized CMsgDTO add(List<CMsgDTO> into, CMsgDTO msg, int status) {
        CMsgDTO stored = copy(msg);
        stored.msgId = ++lastId;
        if (stored.amt == null) stored.amt = value(stored, fieldNo("Amount", stored.msgType, stored.msgSubType));
        if (stored.senderAddress == null) stored.senderAddress = value(stored, fieldNo("SenderAddress", stored.msgType, stored.msgSubType));
        if (stored.receiverAddress == null) stored.receiverAddress = value(stored, fieldNo("ReceiverAddress", stored.msgType, stored.msgSubType));
        setStatus(stored, status);
        into.add(stored);
        return stored;
    }

    /** A new UTR: bank code, channel letter, date and sequence; an NEFT one is 16 characters, dated yyDDD. */
    static synchronized String utr(String channel) {
        return String.format("%s%s%s%06d", InstaDefaultConstants.BANKNAME, channel, today("N".equals(channel) ? "yyDDD" : "yyyyMMdd"), ++lastUtr);
    }

    static void setStatus(CMsgDTO msg, int status) {
        msg.status = status;
        msg.statusName = STATUSES.get(status);
    }

    /** The stored message with the request's message id. */
    static CMsgDTO find(List<CMsgDTO> in, CMsgDTO request) {
        if (request != null) {
            for (CMsgDTO msg : in) if (msg.msgId == request.msgId) return msg;
        }
        throw new CrudException("There is no message " + (request == null ? "" : String.valueOf(request.msgId)) + ".");
    }

    /** The stored message, checked to be in one of the statuses the step starts from. */
    static CMsgDTO find(List<CMsgDTO> in, CMsgDTO request, String step, int... from) {
        CMsgDTO msg = find(in, request);
        for (int status : from) if (msg.status == status) return msg;
        throw new CrudException("Message " + msg.utrNo + " is " + msg.statusName + " and cannot be " + step + ".");
    }

    static synchronized List<CMsgDTO> select(List<CMsgDTO> in, Predicate<CMsgDTO> filter) {
        List<CMsgDTO> found = new ArrayList<CMsgDTO>();
        for (CMsgDTO msg : in) if (filter.test(msg)) found.add(copy(msg));
        return found;
    }

    /** Whether the message matches what the request's DTO asks for: IFSC, type, sub-type, status, UTR and a field pattern. */
    static boolean matches(CMsgDTO msg, CMsgDTO criteria) {
        return (criteria.ifscId == 0 || msg.ifscId == criteria.ifscId)
                && blankOr(criteria.msgType, msg.msgType) && blankOr(criteria.msgSubType, msg.msgSubType)
                && (criteria.status == 0 || msg.status == criteria.status) && blankOr(criteria.utrNo, msg.utrNo)
                && (criteria.filterByName == null || criteria.filterByName.isEmpty() || like(value(msg, criteria.filterByName), criteria.filterValue));
    }

    static boolean blankOr(String wanted, String actual) {
        return wanted == null || wanted.trim().isEmpty() || wanted.trim().equalsIgnoreCase(actual);
    }

    /** SQL LIKE with % as the only wildcard, ignoring case. */
    static boolean like(String value, String pattern) {
        if (value == null) return false;
        List<String> parts = new ArrayList<String>();
        for (String part : (pattern == null ? "%" : pattern).split("%", -1)) parts.add(Pattern.quote(part));
        return Pattern.compile(String.join(".*", parts), Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(value).matches();
    }

    /** Counts of the IFSC's messages of the channel: sub-type, then status name, then count. */
    static synchronized Map<String, Map<String, Integer>> counts(long ifscId, Predicate<CMsgDTO> channel) {
        Map<String, Map<String, Integer>> counts = new TreeMap<String, Map<String, Integer>>();
        for (CMsgDTO msg : MESSAGES) {
            if (msg.ifscId != ifscId || !channel.test(msg)) continue;
            counts.computeIfAbsent(msg.msgSubType, k -> new LinkedHashMap<String, Integer>()).merge(msg.statusName, 1, Integer::sum);
        }
        return counts;
    }

    /** How many IFSC master rows have this IFSC. */
    static Long ifscCount(String ifsc) {
        long count = 0;
        for (String[] row : IFSCS) if (row[0].equalsIgnoreCase(ifsc)) count++;
        return count;
    }

    static long ifscId(String ifsc) {
        for (String[] row : IFSCS) if (row[0].equalsIgnoreCase(ifsc)) return Long.parseLong(row[1]);
        return 0;
    }

    static List<HostIFSCMasterDTO> hostBranches() {
        List<HostIFSCMasterDTO> branches = new ArrayList<HostIFSCMasterDTO>();
        for (String[] row : IFSCS) {
            if (!"Y".equals(row[5])) continue;
            HostIFSCMasterDTO branch = new HostIFSCMasterDTO();
            branch.hostIFSCMasterVO = new HostIFSCMasterVO();
            branch.hostIFSCMasterVO.ifscCode = row[0];
            branch.hostIFSCMasterVO.ifscId = row[1];
            branch.hostIFSCMasterVO.branchCode = row[4];
            branches.add(branch);
        }
        return branches;
    }

    /** Codes of a value domain: query "<domain id>" or "<domain id>/<code pattern with %>". */
    static List<DomainValuesDTO> domain(String query) {
        String[] parts = query.split("/", 2);
        List<DomainValuesDTO> codes = new ArrayList<DomainValuesDTO>();
        for (String[] row : DOMAINS) {
            if (row[0].equals(parts[0].trim()) && (parts.length == 1 || like(row[1], parts[1]))) {
                DomainValuesDTO code = new DomainValuesDTO();
                code.code = row[1];
                code.description = row[2];
                codes.add(code);
            }
        }
        return codes;
    }

    /** Refuses a coded field whose value is not a code of its value domain. */
    static CMsgDTO checkCodes(CMsgDTO msg) {
        List<CMsgFieldDTO> fields = new ArrayList<CMsgFieldDTO>();
        for (Object entry : msg.msgFieldList) {
            if (entry instanceof CMsgCompoundFieldDTO) {
                // The sub-fields of a compound field and of each of its alternatives.
                fields.addAll(((CMsgCompoundFieldDTO) entry).msgFieldDTOList);
                for (Object alternative : ((CMsgCompoundFieldDTO) entry).altFieldTypeList) fields.addAll(((CMsgCompoundFieldDTO) alternative).msgFieldDTOList);
            }
            else fields.add((CMsgFieldDTO) entry);
        }
        for (CMsgFieldDTO field : fields) {
            if (field.msgFieldValueDomain == null || field.msgFieldValueDomain.id <= 0
                    || field.msgFieldValue == null || field.msgFieldValue.trim().isEmpty()) continue;
            boolean known = false;
            for (DomainValuesDTO code : domain(String.valueOf(field.msgFieldValueDomain.id))) {
                known |= code.code.equalsIgnoreCase(field.msgFieldValue.trim());
            }
            if (!known) {
                throw new CrudException("Code " + field.msgFieldValue + " is not valid for field " + field.msgFieldNumber + ".");
            }
        }
        return msg;
    }
}
