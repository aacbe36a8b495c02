// Stands in for the scheme's web service, …/RSBYService.svc/<method>: a small local server that
// answers every method the app calls, computing each answer from the request and scheme-data.json.
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Answers POST /RSBYService.svc/&lt;method&gt; on 127.0.0.1, whatever the Host header. "status" is "200"
 * on success; otherwise another status with "error_msg" ("No Records Found" for an empty list).
 * Paging: row_id is the page (from 1; from 0 for getComplaintList and getSocialFeeds), row_no the
 * page size. An empty filter, or "0", means all.
 */
public class SchemeWebService {

    private static final DateTimeFormatter APP_TIME = DateTimeFormatter.ofPattern("M/d/yyyy h:mm a", Locale.ENGLISH);
    private static final DateTimeFormatter FILTER_DAY = DateTimeFormatter.ofPattern("d-MMM-yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter CARD_TIME = DateTimeFormatter.ofPattern("d/M/yyyy H:mm", Locale.ENGLISH);
    private static final Map<String, String> CLAIM_TYPES = new HashMap<>();

    static {
        CLAIM_TYPES.put("p", "Pending");
        CLAIM_TYPES.put("a", "Approved");
        CLAIM_TYPES.put("r", "Rejected");
        CLAIM_TYPES.put("s", "Settled");
    }

    private final HttpServer server;
    private final JSONObject data;

    private SchemeWebService(HttpServer server, JSONObject data) {
        this.server = server;
        this.data = data;
    }

    /** Starts the server on port (0 = any free port) with the data file beside this class. */
    public static SchemeWebService start(int port) {
        try {
            JSONObject data = new JSONObject(read(SchemeWebService.class.getResourceAsStream("scheme-data.json")));
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            SchemeWebService service = new SchemeWebService(server, data);
            server.createContext("/RSBYService.svc/", service::handle);
            server.start();
            return service;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("The web-service stand-in did not start", e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8089).url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int code = 200;
        String body;
        try {
            JSONObject request;
            try {
                request = new JSONObject(read(exchange.getRequestBody()));
            } catch (JSONException e) {
                request = new JSONObject();
            }
            Object answer = "POST".equals(exchange.getRequestMethod())
                    ? answer(path.substring(path.lastIndexOf('/') + 1), request) : null;
            if (answer == null) {
                code = 404;
                body = "{\"error_msg\":\"Unknown method\"}";
            } else {
                body = answer.toString();
            }
        } catch (Exception e) {
            code = 500;
            body = "{\"error_msg\":" + JSONObject.quote(String.valueOf(e)) + "}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object answer(String method, JSONObject q) throws JSONException {
        switch (method) {
            case "getEmpaneledHospitals": return hospitals();
            case "getSchemes": return schemes();
            case "getSchemeStatusInfo": return card(s(q, "urn_no"), s(q, "scheme_id"));
            case "getComplaintStatus": return ticket(s(q, "complaint_id"));
            case "getRegistrationLink": return registrationLink(s(q, "Action"));
            case "getProcedures": return procedures();
            case "getPackages": return packages(q);
            case "getDoctors": return doctors(q);
            case "getAmbulance": return ambulances(q);
            case "getSocialFeeds": return feeds(q);
            case "getReports": return reports(q);
            case "getCountInfo": return countInfo(q);
            case "getComplaintList": return claimList(q);
            case "viewComplaints": return complaints(q);
            case "getLogin": return login(s(q, "user_name"), s(q, "password"));
            case "getHelpline": return list("getHelpline", rows(data, "helpline"));
            default: return null;
        }
    }

    private JSONArray hospitals() throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject h : rows(data, "hospitals")) {
            out.add(obj("hospital_addr", s(h, "addr"), "hospital_lng", s(h, "lng"), "hospital_lat", s(h, "lat"),
                    "hospital_name", s(h, "name"), "hospital_Dist", districtName(s(h, "district")),
                    "hospital_Dist_Code", s(h, "district"), "hospital_Code", s(h, "code")));
        }
        return list("getHospitals", out, "total_hospitals", String.valueOf(out.size()));
    }

    private JSONArray schemes() throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject scheme : rows(data, "schemes")) {
            out.add(obj("INT_SCHEME_ID", s(scheme, "id"), "VCH_SCHEME_NAME", s(scheme, "name")));
        }
        return list("scheme_list", out);
    }

    /** Card of urn under scheme: balance is the cover less the non-rejected claims; the last transaction is the latest admission. */
    private JSONObject card(String urn, String scheme) throws JSONException {
        JSONObject card = find("cards", "urn", urn);
        if (card == null || !s(card, "scheme").equals(scheme)) {
            return obj("status", "404", "error_msg", "No card found for this URN under the selected scheme");
        }
        long used = 0;
        JSONObject last = null;
        for (JSONObject claim : rows(data, "claims")) {
            if (!s(claim, "urn").equals(urn)) {
                continue;
            }
            if (!s(claim, "status").equals("Rejected")) {
                used += num(s(claim, s(claim, "approved").isEmpty() ? "amount" : "approved"), 0);
            }
            if (last == null || time(s(claim, "admit")).isAfter(time(s(last, "admit")))) {
                last = claim;
            }
        }
        return obj("status", "200", "HOHName", s(card, "hoh"), "beneficiary_name", s(card, "name"),
                "card_balance", String.valueOf(num(s(card, "cover"), 0) - used),
                "last_hospital_name", s(find("hospitals", "code", s(last, "hosp")), "name"),
                "last_hospital_trans_amnt", last == null ? "0" : s(last, "amount"),
                "last_hospital_trans_date", last == null ? "" : time(s(last, "admit")).format(CARD_TIME),
                "policy_expiry_date", s(card, "expiry"), "scheme_name", s(find("schemes", "id", scheme), "name"));
    }

    private JSONObject ticket(String id) throws JSONException {
        JSONObject c = find("complaints", "id", id);
        if (c == null) {
            return obj("status", "404", "error_msg", "Invalid ticket number");
        }
        JSONObject category = find("complaint_categories", "id", s(c, "category"));
        JSONObject scheme = find("schemes", "id", s(c, "scheme"));
        String district = districtName(s(c, "district"));
        return obj("status", "200", "ticketInfo", obj(
                "address", s(c, "village") + ", " + s(c, "block") + ", " + district, "block", s(c, "block"),
                "call_type", s(c, "call_type"), "calling_no", s(c, "phone"), "complaint_detail", s(c, "details"),
                "complaint_status", s(c, "status"), "complaint_type", s(category, "name"), "district", district,
                "escalation_matrix", s(category, "escalation"), "gender", s(c, "gender"), "gp", s(c, "gp"),
                "intimation_send_to", s(category, "sent_to"), "name", s(c, "name"), "phone_no", s(c, "phone"),
                "regd_by", s(c, "name"), "regd_date", s(c, "date"), "scheme", s(scheme, "name"),
                "subscheme", s(scheme, "subscheme"), "village", s(c, "village")));
    }

    private JSONObject registrationLink(String action) throws JSONException {
        JSONObject link = find("registration_links", "action", action);
        if (link == null) {
            return obj("status", "400", "error_msg", "Invalid Action");
        }
        return obj("status", "200", "getRegistrationLink",
                new JSONArray().put(obj("Statusflag", s(link, "flag"), "PageName", s(link, "page"))));
    }

    private JSONArray procedures() throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : rows(data, "procedures")) {
            out.add(obj("procedure_id", s(p, "id"), "procedure_name", s(p, "name")));
        }
        return list("getProcedures", out, "total_getProcedures", String.valueOf(out.size()));
    }

    private JSONArray packages(JSONObject q) throws JSONException {
        String procedure = s(q, "PackageCategory");
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject p : rows(data, "procedures")) {
            if (any(procedure) || procedure.equals(s(p, "id"))) {
                for (JSONObject k : rows(p, "packages")) {
                    all.add(obj("package_name", s(k, "name"), "package_cost", s(k, "cost"), "package_days", s(k, "days")));
                }
            }
        }
        return list("getPackages", page(all, q, 1, 10), "total_Packages", String.valueOf(all.size()));
    }

    private JSONArray doctors(JSONObject q) throws JSONException {
        String district = s(q, "Districtcode");
        String procedure = s(q, "PackageCategory");
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject d : rows(data, "doctors")) {
            JSONObject h = find("hospitals", "code", s(d, "hosp"));
            boolean treats = any(procedure);
            JSONArray procs = d.optJSONArray("procs");
            for (int i = 0; procs != null && i < procs.length(); i++) {
                treats |= procedure.equals(procs.optString(i));
            }
            if (treats && (any(district) || district.equals(s(h, "district")))) {
                all.add(obj("doctor_name", s(d, "name"), "doctor_Speciality", s(d, "spec"), "doctor_ContactNo", s(d, "phone"),
                        "hospital_name", s(h, "name"), "hospital_addr", s(h, "addr")));
            }
        }
        return list("getDoctors", page(all, q, 1, 10));
    }

    private JSONArray ambulances(JSONObject q) throws JSONException {
        String district = s(q, "Districtcode");
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject a : rows(data, "ambulances")) {
            JSONObject h = find("hospitals", "code", s(a, "hosp"));
            if (any(district) || district.equals(s(h, "district"))) {
                all.add(obj("hospital_name", s(h, "name"), "hospital_addr", s(h, "addr"),
                        "contact_name", s(a, "contact"), "contact_no", s(a, "phone")));
            }
        }
        return list("getAmbulance", page(all, q, 1, 10), "total_ambulace", String.valueOf(all.size()));
    }

    /** type "F" (dates "M/d/yyyy h:mm a") or "T" (dates "d-MMM-yyyy"); row_id "0" is the first page, row_no "0" the default size. */
    private JSONArray feeds(JSONObject q) throws JSONException {
        JSONObject feed = find("feeds", "type", s(q, "type"));
        if (feed == null) {
            return new JSONArray().put(obj("status", "400", "error_msg", "Invalid feed type", "getFeeds", new JSONArray()));
        }
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject f : rows(feed, "feeds")) {
            all.add(obj("feed_title", s(f, "title"), "feed_img", s(f, "img"), "feed_date_time", s(f, "date")));
        }
        return list("getFeeds", page(all, q, 0, 10), "ViewMore", s(feed, "view_more"));
    }

    private JSONObject reports(JSONObject q) throws JSONException {
        JSONObject mobile = data.optJSONObject("mobile_reports");
        String all = String.valueOf(claims(q, "T").size());
        return obj("status", "200",
                "reports_info", obj("claims_raised_count", all, "claims_Pending_count", String.valueOf(claims(q, "p").size()),
                        "claims_Approved_count", String.valueOf(claims(q, "A").size()),
                        "claims_Rejected_count", String.valueOf(claims(q, "R").size()),
                        "claims_settled_count", String.valueOf(claims(q, "S").size()), "transaction_count", all),
                "Mobilereports", obj("app_downloads", s(mobile, "app_downloads"), "card_bal_enquiry", s(mobile, "card_bal_enquiry"),
                        "complaint_regd", String.valueOf(complaintRows(q).size())));
    }

    /** Claims of count_Type per scheme, for the schemes that have any. */
    private JSONArray countInfo(JSONObject q) throws JSONException {
        List<JSONObject> claims = claims(q, s(q, "count_Type"));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject scheme : rows(data, "schemes")) {
            int n = 0;
            for (JSONObject claim : claims) {
                n += schemeOf(claim).equals(s(scheme, "id")) ? 1 : 0;
            }
            if (n > 0) {
                out.add(obj("schemenaid", s(scheme, "id"), "schemename", s(scheme, "name"), "count", String.valueOf(n)));
            }
        }
        return list("getCountInfo", out);
    }

    /** Claims of claimtype in scheme_id and Hospitalcode; for "T" the rows carry a Transactiondate. */
    private JSONArray claimList(JSONObject q) throws JSONException {
        String type = s(q, "claimtype");
        String scheme = s(q, "scheme_id");
        String hospital = s(q, "Hospitalcode");
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject c : claims(q, type)) {
            if ((any(scheme) || scheme.equals(schemeOf(c))) && (any(hospital) || hospital.equalsIgnoreCase(s(c, "hosp")))) {
                all.add(c);
            }
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : page(all, q, 0, 20)) {
            JSONObject card = find("cards", "urn", s(c, "urn"));
            JSONObject h = find("hospitals", "code", s(c, "hosp"));
            String status = s(c, "status");
            String procedure = "";
            String cost = "";
            for (JSONObject p : rows(data, "procedures")) {
                for (JSONObject k : rows(p, "packages")) {
                    if (s(k, "name").equals(s(c, "package"))) {
                        procedure = s(p, "name");
                        cost = s(k, "cost");
                    }
                }
            }
            out.add(obj("URN_No", s(c, "urn"), "memberName", s(card, "name"), "memberDist", districtName(s(h, "district")),
                    "hospitalName", s(h, "name"), "HOHNAME", s(card, "hoh"), "procedureName", procedure,
                    "actualAmnt", cost, "approvedAmnt", s(c, "approved"), "packageName", s(c, "package"),
                    "DateofAdmission", s(c, "admit"), "DateofDischarge", s(c, "discharge"), "claimAmount", s(c, "amount"),
                    "ApproveRejectdate", status.equals("Approved") || status.equals("Settled") ? s(c, "decided") : "",
                    "ICRejectdate", status.equals("Rejected") ? s(c, "decided") : "",
                    "ICSettledate", status.equals("Settled") ? s(c, "settled") : "",
                    "claimRaisedDateTime", s(c, "raised"), "Transactiondate", type.equalsIgnoreCase("T") ? s(c, "admit") : "",
                    "schemeName", s(find("schemes", "id", schemeOf(c)), "name"), "status", status));
        }
        return list("getComplaintList", out);
    }

    private JSONArray complaints(JSONObject q) throws JSONException {
        List<JSONObject> all = complaintRows(q);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : page(all, q, 1, 10)) {
            out.add(obj("complaint_id", s(c, "id"), "complaint_date", s(c, "date"),
                    "complaint_details", s(c, "details"), "complaint_status", s(c, "status")));
        }
        return list("getComplaints", out, "total_complaints", String.valueOf(all.size()));
    }

    private JSONObject login(String user, String password) throws JSONException {
        JSONObject officer = find("officers", "user_name", user);
        if (officer == null || !s(officer, "password").equals(password)) {
            return obj("status", "401", "error_msg", "Invalid user name or password");
        }
        return obj("status", "200", "user_id", s(officer, "user_id"), "user_name", s(officer, "user_name"),
                "login_type", s(officer, "login_type"));
    }

    /** Claims the officer (user_id) may see, of type p/A/R/S ("T" or "" = all), in Districtcode, raised within Fromdate..Todate. */
    private List<JSONObject> claims(JSONObject q, String type) {
        String scope = s(find("officers", "user_id", s(q, "user_id")), "district");
        String district = s(q, "Districtcode");
        String status = CLAIM_TYPES.get(type.toLowerCase(Locale.ROOT));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : rows(data, "claims")) {
            String at = s(find("hospitals", "code", s(c, "hosp")), "district");
            LocalDateTime raised = time(s(c, "raised"));
            if ((any(scope) || scope.equals(at)) && (any(district) || district.equals(at))
                    && (type.isEmpty() || type.equalsIgnoreCase("T") || s(c, "status").equals(status))
                    && inRange(raised == null ? null : raised.toLocalDate(), q)) {
                out.add(c);
            }
        }
        return out;
    }

    /** Complaints the officer may see, by Complaintcategory, scheme_id, Districtcode and date. */
    private List<JSONObject> complaintRows(JSONObject q) {
        String scope = s(find("officers", "user_id", s(q, "user_id")), "district");
        String category = s(q, "Complaintcategory");
        String scheme = s(q, "scheme_id");
        String district = s(q, "Districtcode");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : rows(data, "complaints")) {
            if ((any(scope) || scope.equals(s(c, "district"))) && (any(category) || category.equals(s(c, "category")))
                    && (any(scheme) || scheme.equals(s(c, "scheme"))) && (any(district) || district.equals(s(c, "district")))
                    && inRange(day(s(c, "date")), q)) {
                out.add(c);
            }
        }
        return out;
    }

    private String schemeOf(JSONObject claim) {
        return s(find("cards", "urn", s(claim, "urn")), "scheme");
    }

    private String districtName(String code) {
        return s(find("districts", "code", code), "name");
    }

    private JSONObject find(String table, String key, String value) {
        for (JSONObject row : rows(data, table)) {
            if (!value.isEmpty() && s(row, key).equalsIgnoreCase(value)) {
                return row;
            }
        }
        return null;
    }

    private static List<JSONObject> rows(JSONObject parent, String key) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray array = parent.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            out.add(array.optJSONObject(i));
        }
        return out;
    }

    /** Page row_id (counted from first) of row_no rows; row_no missing or below 1 takes size. */
    private static List<JSONObject> page(List<JSONObject> rows, JSONObject q, int first, int size) {
        long perPage = num(s(q, "row_no"), 0) > 0 ? num(s(q, "row_no"), 0) : size;
        long from = Math.max(0, num(s(q, "row_id"), first) - first) * perPage;
        return rows.subList((int) Math.min(from, rows.size()), (int) Math.min(from + perPage, rows.size()));
    }

    /** [{status "200", extras..., key: rows}], or with no rows status "404" and "No Records Found". */
    private static JSONArray list(String key, List<JSONObject> rows, Object... extras) throws JSONException {
        JSONObject answer = obj("status", rows.isEmpty() ? "404" : "200");
        for (int i = 0; i < extras.length && !rows.isEmpty(); i += 2) {
            answer.put((String) extras[i], extras[i + 1]);
        }
        if (rows.isEmpty()) {
            answer.put("error_msg", "No Records Found");
        }
        JSONArray array = new JSONArray();
        for (JSONObject row : rows) {
            array.put(row);
        }
        return new JSONArray().put(answer.put(key, array));
    }

    private static boolean inRange(LocalDate day, JSONObject q) {
        LocalDate from = day(s(q, "Fromdate"));
        LocalDate to = day(s(q, "Todate"));
        if (day == null) {
            return from == null && to == null;
        }
        return (from == null || !day.isBefore(from)) && (to == null || !day.isAfter(to));
    }

    private static LocalDate day(String text) {
        try {
            return LocalDate.parse(text, FILTER_DAY);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static LocalDateTime time(String text) {
        try {
            return LocalDateTime.parse(text, APP_TIME);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static boolean any(String filter) {
        return filter.isEmpty() || filter.equals("0");
    }

    private static long num(String text, long fallback) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String s(JSONObject o, String key) {
        return o == null || o.isNull(key) ? "" : o.optString(key).trim();
    }

    private static JSONObject obj(Object... pairs) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.put((String) pairs[i], pairs[i + 1]);
        }
        return o;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
