/*
 * Stand-in for the app's backend (not available): an in-memory HTTP server for the endpoints the app calls, under
 * /sutent (and /). State is seeded from data.json and changed only by the calls. Uploads are kept in a temp dir and
 * served at http://127.0.0.1:<port>/sutent/files/... SMS cannot be sent: each code is printed as
 * "SMS to <phone>: <code>" and is readable through lastCode(phone).
 * Start alone (from /work/main, or with -Dbackend.data=<path of data.json>):
 *   javac -d /tmp/server-out -cp fastjson-1.2.83.jar stubs/server/stubserver/*.java
 *   java -cp /tmp/server-out:fastjson-1.2.83.jar stubserver.BackendServer 8080
 * and enter 127.0.0.1:8080/sutent in the app's IPActivity.
 * Seeded accounts, password abc12345 for all, login by phone or ID number:
 *   13800000001 110101197503120039 张明  enrolled (status 24), avatar, pharmacy, doctor, assistant, drug statistics
 *   13800000002 310101198006150028 李华  second review stage (status 3, process 8), no first drug date yet
 *   13800000003 440103196811200051 王强  refused (status 30), may appeal
 *   13800000004 440304197208080018 赵刚  enrolled, agent pickup open: 孙梅 active, 赵丽 approved, 赵伟 no agent yet
 *   13800000005 330106198501010028 陈静  end of phase 1 (status 25, teamPeriod 2)
 *   13800000006 320102199005200073 周勇  new, nothing done yet
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    private static final long DAY = 86400000L;
    private static final String[] INTS = {"id", "indicationType", "status", "processStatus", "isOffline", "teamPeriod",
            "isLocked", "isOpenAgent", "drugPeriod", "freezeDrugType", "isYLD", "isBad", "insuranceType", "insuranceStatus",
            "provinceId", "cityId", "insuranceProvinceId", "insuranceCityId", "applyType", "hospitalId", "doctorId"};
    private static final String[] STRS = {"name", "mobile", "idnumber", "enterCode", "focus", "focusTrans", "focusLevel",
            "operationDetail", "address"};
    private static final String[] LISTS = {"contacts", "incomes", "files", "agents", "messages", "log", "readAnnounces",
            "referrals", "appeals"};
    // processType -> material set and the lists that must all have files for /fileComplete (23: either list)
    private static final String[][] COMPLETE = {{"4", "default", "economics"}, {"5", "default", "medicine"},
            {"9", "666", "enter2"}, {"10", "10", "economics", "enter2"}, {"23", "222", "drug"}, {"23", "222", "offLine"},
            {"44", "44", "drug"}};
    private static final Map<String, String> FILE_LIST = new HashMap<>();

    static {
        String[] m = {"4", "economics", "5", "medicine", "9", "enter2", "10", "enter2", "23", "drug", "25", "agent", "44", "trans"};
        for (int k = 0; k < m.length; k += 2) FILE_LIST.put(m[k], m[k + 1]);
    }

    private final HttpServer http;
    private final File dir;
    private final JSONObject db;
    private final Map<Integer, JSONObject> patients = new LinkedHashMap<>(), doctors = new HashMap<>(),
            hospitalOf = new HashMap<>(), cities = new HashMap<>();
    private final Map<String, JSONObject> materialByType = new HashMap<>(), tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>(), queries = new HashMap<>();
    private final Random random = new SecureRandom();
    private int seq = 1000;
    private Map<String, String> prm;
    private Map<String, List<byte[]>> parts;
    private Map<String, String> partNames;

    private static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail(String msg) {
            super(msg);
        }
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("Backend stand-in at http://" + s.address());
    }

    private BackendServer(int port) throws IOException {
        db = JSON.parseObject(new String(read(new FileInputStream(dataFile())), "UTF-8"));
        dir = Files.createTempDirectory("backend-files").toFile();
        load();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** host:port/context as the app's IPActivity takes it. */
    public String address() {
        return "127.0.0.1:" + port() + "/sutent";
    }

    public void stop() {
        http.stop(0);
        delete(dir);
    }

    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** The query string of the last request to this path (null when it sent none). */
    public synchronized String query(String path) {
        return queries.get(path);
    }

    /** The live record of a patient found by phone or ID number (null if none); tests may read or change it. */
    public synchronized JSONObject patient(String user) {
        return byUser(user);
    }

    private static File dataFile() throws IOException {
        if (System.getProperty("backend.data") != null) return new File(System.getProperty("backend.data"));
        File f = new File("stubs/server/data.json");
        if (f.isFile()) return f;
        try {
            File loc = new File(BackendServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            if (new File(loc, "data.json").isFile()) return new File(loc, "data.json");
            for (File d = loc; d != null; d = d.getParentFile()) {
                if (new File(d, "stubs/server/data.json").isFile()) return new File(d, "stubs/server/data.json");
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        throw new FileNotFoundException("data.json");
    }

    private void load() throws IOException {
        long now = System.currentTimeMillis();
        for (Object o : arr("provinces")) {
            for (Object c : ((JSONObject) o).getJSONArray("cities")) {
                ((JSONObject) c).put("provinceId", ((JSONObject) o).getIntValue("id"));
                cities.put(((JSONObject) c).getIntValue("id"), (JSONObject) c);
            }
        }
        for (Object o : arr("hospitals")) {
            for (Object d : ((JSONObject) o).getJSONArray("doctors")) {
                int id = ((JSONObject) d).getIntValue("id");
                doctors.put(id, (JSONObject) d);
                hospitalOf.put(id, (JSONObject) o);
                png("static/doctor-" + id + ".png", id);
            }
        }
        for (Object o : arr("assistants")) png("static/assistant-" + ((JSONObject) o).getIntValue("id") + ".png", 50 + ((JSONObject) o).getIntValue("id"));
        JSONObject sets = db.getJSONObject("materials");
        for (String set : sets.keySet()) {
            for (Object list : sets.getJSONObject(set).values()) {
                for (Object m : (JSONArray) list) {
                    String type = ((JSONObject) m).getString("type");
                    materialByType.put(type, (JSONObject) m);
                    png("static/sample-" + type + ".png", type.hashCode());
                }
            }
        }
        for (Object o : arr("patients")) {
            JSONObject p = (JSONObject) o;
            times(p, now);
            init(p);
            if (p.getString("icon") != null) png(p.getString("icon"), p.getIntValue("id"));
            for (Object m : p.getJSONArray("messages")) ((JSONObject) m).put("id", ++seq);
            for (Object x : p.getJSONArray("files")) {
                JSONObject f = (JSONObject) x;
                f.put("id", ++seq);
                f.put("rel", "p" + p.getIntValue("id") + "/" + seq + ".png");
                f.put("fileName", "seed-" + seq + ".png");
                f.put("time", now);
                if (!f.containsKey("contactId")) f.put("contactId", "");
                png(f.getString("rel"), seq);
            }
            patients.put(p.getIntValue("id"), p);
        }
    }

    /** Seed times are given as "daysAgo" (becomes "time") or "<name>DaysAgo" (becomes "<name>"), in ms. */
    private static void times(Object o, long now) {
        if (o instanceof JSONArray) {
            for (Object x : (JSONArray) o) times(x, now);
        } else if (o instanceof JSONObject) {
            JSONObject j = (JSONObject) o;
            for (String k : new ArrayList<>(j.keySet())) {
                if (k.endsWith("aysAgo")) {
                    j.put(k.equals("daysAgo") ? "time" : k.substring(0, k.length() - 7), now - j.getLongValue(k) * DAY);
                    j.remove(k);
                } else {
                    times(j.get(k), now);
                }
            }
        }
    }

    private static void init(JSONObject p) {
        for (String k : LISTS) if (!p.containsKey(k)) p.put(k, new JSONArray());
    }

    private void serve(HttpExchange ex) throws IOException {
        JSONObject res;
        int code = 200;
        String path = ex.getRequestURI().getRawPath();
        if (path.startsWith("/sutent/")) path = path.substring(7);
        try {
            if (path.startsWith("/files/")) {
                File f = new File(dir, URLDecoder.decode(path.substring(7), "UTF-8"));
                if (f.isFile() && f.getCanonicalPath().startsWith(dir.getCanonicalPath())) {
                    String type = URLConnection.guessContentTypeFromName(f.getName());
                    ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
                    send(ex, 200, read(new FileInputStream(f)));
                    return;
                }
                res = fail("文件不存在");
                code = 404;
            } else {
                Map<String, String> p = new HashMap<>();
                Map<String, List<byte[]>> fp = new HashMap<>();
                Map<String, String> names = new HashMap<>();
                form(ex.getRequestURI().getRawQuery(), p);
                byte[] body = read(ex.getRequestBody());
                String ct = ex.getRequestHeaders().getFirst("Content-Type");
                if (ct != null && ct.startsWith("multipart/")) multipart(body, ct, p, fp, names);
                else form(new String(body, "UTF-8"), p);
                synchronized (this) {
                    queries.put(path, ex.getRequestURI().getRawQuery());
                    prm = p;
                    parts = fp;
                    partNames = names;
                    try {
                        res = route(path);
                    } catch (Fail e) {
                        res = fail(e.getMessage());
                    }
                }
                if (res == null) {
                    res = fail("没有这个接口");
                    code = 404;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            res = fail("服务器错误");
            code = 500;
        }
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        send(ex, code, JSON.toJSONString(res, SerializerFeature.DisableCircularReferenceDetect).getBytes("UTF-8"));
    }

    private JSONObject route(String path) throws IOException {
        JSONObject p;
        JSONArray out = new JSONArray();
        long now = System.currentTimeMillis();
        switch (path) {
            case "/idxAppWithInfo":
                p = byUser(s("username"));
                if (p == null || s("password") == null || !s("password").equalsIgnoreCase(p.getString("pwd"))) {
                    return fail("用户名或密码错误");
                }
                return ok(obj("id", p.getIntValue("id")));
            case "/getPhoneValidateCode":
            case "/getPhoneValidateCodeWithNoPhone": {
                boolean registered = path.equals("/getPhoneValidateCode");
                String phone = s("phone");
                check(phone != null && phone.matches("1\\d{10}"), "手机号格式不正确");
                check((byUser(phone) != null) == registered, registered ? "该手机号未注册" : "该手机号已注册");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                System.out.println("SMS to " + phone + ": " + code);
                return ok(obj("token", token(phone, code, registered ? "reg" : "new")));
            }
            case "/checkPhoneValidateCode":
                useToken(s("token"), "reg", s("phone"), s("code"));
                return ok(obj("token", token(s("phone"), "", "old")));
            case "/general/changePhone":
                p = byUser(s("oldPhone"));
                check(p != null, "原手机号未注册");
                check(byUser(s("phone")) == null, "该手机号已注册");
                useToken(s("token"), "new", s("phone"), s("code"));
                useToken(s("oldToken"), "old", s("oldPhone"), "");
                p.put("mobile", s("phone"));
                return ok(null);
            case "/changePwdByPhone":
                p = byUser(s("phone"));
                check(p != null, "该手机号未注册");
                check(!empty(s("pwd")), "请设置密码");
                useToken(s("token"), "reg", s("phone"), s("code"));
                p.put("pwd", s("pwd"));
                return ok(null);
            case "/patientRegist": {
                String idn = s("idnumber") == null ? "" : s("idnumber").toUpperCase();
                int ind = i("indicationType");
                JSONObject doc = doctors.get(i("doctorId"));
                check(ind >= 1 && ind <= 3, "请选择适应症");
                check(doc != null && hospitalOf.get(i("doctorId")).getIntValue("id") == i("hospitalId")
                        && doc.getJSONArray("indications").contains(ind), "请选择医院和医生");
                check(idn.matches("\\d{17}[\\dX]"), "身份证号不正确");
                check(byUser(idn) == null, "该身份证号已注册");
                check(!empty(s("name")) && !empty(s("pwd")), "请填写姓名和密码");
                check(byUser(s("mobile")) == null, "该手机号已注册");
                useToken(s("token"), "new", s("mobile"), s("phoneCode"));
                p = obj("id", ++seq, "name", s("name"), "mobile", s("mobile"), "idnumber", idn, "pwd", s("pwd"),
                        "indicationType", ind, "hospitalId", i("hospitalId"), "doctorId", i("doctorId"), "status", 0,
                        "process", 0, "teamPeriod", 1);
                for (Object a : arr("assistants")) {
                    if (!p.containsKey("assistantId") && ((JSONObject) a).getJSONArray("cities").contains(hospitalOf.get(i("doctorId")).getIntValue("cityId"))) {
                        p.put("assistantId", ((JSONObject) a).getIntValue("id"));
                    }
                }
                init(p);
                patients.put(p.getIntValue("id"), p);
                return ok(null);
            }
            case "/general/getAllProvinceCity": {
                int flag = i("flag");
                for (Object o : arr("provinces")) {
                    JSONArray cs = new JSONArray();
                    int insure = 0;
                    for (Object c : ((JSONObject) o).getJSONArray("cities")) {
                        JSONObject city = (JSONObject) c;
                        int id = city.getIntValue("id");
                        if (flag == 0 || flag == 1 && !hospitals(id, 0).isEmpty() || flag == 2 && !assistants(id).isEmpty()
                                || flag == 3 && !pharmacies(id).isEmpty() || flag == 4 && city.getIntValue("isinsure") == 1) {
                            cs.add(obj("id", id, "name", city.getString("name"), "isinsure", city.getIntValue("isinsure")));
                            insure |= city.getIntValue("isinsure");
                        }
                    }
                    if (!cs.isEmpty()) {
                        out.add(obj("id", ((JSONObject) o).getIntValue("id"), "name", ((JSONObject) o).getString("name"), "isinsure", insure, "cities", cs));
                    }
                }
                return ok(out);
            }
            case "/public/getCityAllHospAndDoctor":
                for (JSONObject[] h : hospitals(i("cityId"), i("indicationId"))) {
                    JSONArray ds = new JSONArray();
                    for (int k = 1; k < h.length; k++) ds.add(obj("id", h[k].getIntValue("id"), "name", h[k].getString("name")));
                    out.add(obj("id", h[0].getIntValue("id"), "name", h[0].getString("name"), "doctors", ds));
                }
                return ok(out);
            case "/getDocByHospital":
                for (JSONObject[] h : hospitals(i("cityId"), 0)) {
                    for (int k = 1; k < h.length; k++) {
                        out.add(obj("hosName", h[0].getString("name"), "address", h[0].getString("address"), "mobile", h[k].getString("mobile"),
                                "perName", String.join("、", h[k].getJSONArray("authorized").toJavaList(String.class)), "docName", h[k].getString("name")));
                    }
                }
                check(!out.isEmpty(), "该地区暂无医院/医生信息");
                return ok(out);
            case "/getTel":
                for (Object o : arr("dictionary")) if (((JSONObject) o).getString("type").equals(s("type"))) return ok(o);
                return fail("暂无热线信息");
            case "/getAssistantByCity":
                for (JSONObject a : assistants(i("cityId"))) out.add(assistantOut(a));
                check(!out.isEmpty(), "失败");
                return ok(out);
            case "/getPhamacyByCity":
                for (JSONObject ph : pharmacies(i("cityId"))) {
                    out.add(obj("name", ph.getString("name"), "phone", ph.getString("phone"), "pharmacistName", ph.getString("pharmacistName"),
                            "permitList", ph.getString("permitList"), "address", ph.getString("address")));
                }
                check(!out.isEmpty(), "失败");
                return ok(out);
            case "/getPatientDetial": {
                p = patients.get(i("id"));
                if (p == null) return fail("访问不通过，请重新登录");
                JSONObject d = obj("patient", patientOut(p));
                JSONObject ph = byId("pharmacies", p.getIntValue("pharmacyId"));
                if (ph != null) d.put("phamacy", obj("pharmacyName", ph.getString("name")));
                JSONObject doc = doctors.get(p.getIntValue("doctorId"));
                if (doc != null) d.put("doctor", obj("hospital", hospitalOf.get(doc.getIntValue("id")).getString("name"), "doctor", obj("name", doc.getString("name"))));
                JSONObject a = byId("assistants", p.getIntValue("assistantId"));
                if (a != null) d.put("assistant", obj("name", a.getString("name")));
                d.put("relationshipList", p.getJSONArray("contacts"));
                d.put("relationList", p.getJSONArray("incomes"));
                return ok(d);
            }
            case "/updatePatientRelation": {
                p = pat("id");
                JSONArray old = p.getJSONArray("contacts");
                for (int n = 1; n <= 3; n++) {
                    String name = s("contact" + n + "Name");
                    if (empty(name)) continue;
                    JSONObject c = null;
                    for (Object o : old) if (name.equals(((JSONObject) o).getString("contactName"))) c = (JSONObject) o;
                    if (c == null) c = obj("id", ++seq);
                    c.put("contactName", name);
                    c.put("contactPhone", s("contact" + n + "Phone"));
                    c.put("relationType", num(s("contact" + n + "Rela")));
                    out.add(c);
                }
                check(!out.isEmpty(), "失败");
                p.put("contacts", out);
                if (lng(s("birthday")) != 0) p.put("birthday", lng(s("birthday")));
                setCity(p, "cityId", "provinceId", num(s("cityId")));
                setCity(p, "insuranceCityId", "insuranceProvinceId", num(s("insuranceCity")));
                JSONObject at = applyType(num(s("applyType")));
                p.put("applyType", at == null ? 0 : num(s("applyType")));
                p.put("insuranceStatus", at == null ? 0 : at.getIntValue("insuranceStatus"));
                if (s("insuranceType") != null) p.put("insuranceType", num(s("insuranceType")));
                for (String k : new String[]{"address", "operationDetail", "focus", "focusTrans", "focusLevel"}) p.put(k, s(k));
                p.put("isYLD", num(s("isYLD")));
                p.put("isBad", num(s("isBad")));
                if (advance(p, 2)) log(p, 2, null);
                return ok(null);
            }
            case "/uploadPatientFile": {
                p = pat("patientId");
                List<byte[]> imgs = parts.get("image");
                String ft = s("fileType"), pt = s("processType"), cid = s("contactId") == null ? "" : s("contactId");
                check(imgs != null && materialByType.containsKey(ft) && FILE_LIST.containsKey(pt), "失败");
                if ("25".equals(pt)) agentUpload(p, cid, s("idNum"));
                for (Iterator<Object> it = p.getJSONArray("files").iterator(); it.hasNext(); ) {
                    JSONObject f = (JSONObject) it.next();
                    if (ft.equals(f.getString("fileType")) && pt.equals(f.getString("processType")) && cid.equals(f.getString("contactId"))) {
                        new File(dir, f.getString("rel")).delete();
                        it.remove();
                    }
                }
                for (int k = 0; k < imgs.size(); k++) {
                    String name = partNames.get("image" + k);
                    String rel = save("p" + p.getIntValue("id"), name, imgs.get(k));
                    p.getJSONArray("files").add(obj("id", seq, "fileType", ft, "processType", pt, "contactId", cid,
                            "reportDate", lng(s("reportDate")), "taskId", s("taskId"),
                            "idNum", s("idNum"), "fileName", name, "rel", rel, "time", now));
                }
                if (!empty(s("taskId"))) p.put("pathologyCode", s("taskId"));
                return ok(null);
            }
            case "/fileComplete": {
                p = pat("patientId");
                String t = s("type");
                boolean done = false;
                for (String[] r : COMPLETE) {
                    if (!r[0].equals(t)) continue;
                    boolean all = true;
                    for (int k = 2; k < r.length; k++) {
                        for (Object m : materials(r[1]).getJSONArray(r[k])) all &= hasFile(p, ((JSONObject) m).getString("type"), t);
                    }
                    done |= all;
                }
                check(done, "失败");
                int step = "44".equals(t) ? 43 : num(t), st = p.getIntValue("status");
                if ("4".equals(t)) advance(p, 4);
                if ("5".equals(t)) {
                    advance(p, 7);
                    if (st == 0 || st == 2) p.put("status", 1);
                }
                if ("9".equals(t)) advance(p, 9);
                if ("10".equals(t) && st == 25) p.put("status", 7); // phase 2 waits for the project office (入组待审)
                if ("23".equals(t) && st >= 9 && st < 30) p.put("status", 20);
                log(p, step, null);
                message(p, "材料提交成功", name("stepNames", step) + "已完成，请等待审核结果。", 0);
                return ok(null);
            }
            case "/saveAckStatus":
                p = pat("patientId");
                check(i("type") == 0 || i("type") == 1, "失败");
                if (i("type") == 0 || advance(p, 1)) log(p, i("type"), null);
                return ok(null);
            case "/getPatientlastAuditResult":
                return ok(obj("process", pat("patientId").getIntValue("process")));
            case "/getProcess":
                for (Object o : pat("patientId").getJSONArray("log")) {
                    JSONObject e = (JSONObject) o;
                    int t = e.getIntValue("type");
                    if (i("type") == 0 || i("type") == (t == 43 || t == 44 ? 44 : t >= 20 && t < 30 ? 222 : 111)) {
                        out.add(obj("type", t, "typeName", name("stepNames", t), "description", e.getString("description"), "lastUpdateTime", e.getLongValue("time")));
                    }
                }
                out.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("lastUpdateTime"), ((JSONObject) a).getLongValue("lastUpdateTime")));
                return ok(out);
            case "/getSystemFileList": {
                pat("patientId");
                String t = s("type") == null ? "default" : s("type");
                JSONObject set = materials(t), d = new JSONObject(true);
                check(set != null, "失败");
                for (String k : set.keySet()) d.put(k, items(set.getJSONArray(k)));
                return ok(d);
            }
            case "/getApplyTypeList":
                pat("patientId");
                for (Object o : arr("applyTypes")) {
                    Integer need = ((JSONObject) o).getInteger("insuranceStatus");
                    if (need == null || need == num(s("insuranceStatus"))) out.add(obj("type", ((JSONObject) o).getString("type"), "name", ((JSONObject) o).getString("name")));
                }
                return ok(obj("applyType", out));
            case "/addPatientEconomic": {
                p = pat("patientId");
                boolean self = "0".equals(s("type"));
                String cn = s("credentialNumber");
                double income;
                try {
                    income = Double.parseDouble(s("lastYearTotalIncome").trim());
                } catch (Exception e) {
                    throw new Fail("失败");
                }
                check(self || "1".equals(s("type")) && !empty(s("contactName")), "失败");
                JSONObject r = null;
                for (Object o : p.getJSONArray("incomes")) {
                    JSONObject x = (JSONObject) o;
                    if (self ? x.getIntValue("relationType") == 0 : x.getIntValue("relationType") != 0
                            && (cn != null ? cn.equalsIgnoreCase(x.getString("credentialNumber")) : s("contactName").equals(x.getString("contactName")))) {
                        r = x;
                    }
                }
                if (r == null) p.getJSONArray("incomes").add(r = obj("id", ++seq));
                r.put("relationType", self ? 0 : num(s("contactRela")));
                r.put("contactName", self ? p.getString("name") : s("contactName"));
                r.put("lastYearTotalIncome", income);
                r.put("workSituation", num(s("workSituation")));
                for (String k : new String[]{"contactPhone", "credentialNumber", "otherWork", "organization", "position"}) r.put(k, s(k));
                if (self && advance(p, 3)) log(p, 3, null);
                return ok(null);
            }
            case "/getFAQ":
                pat("patientId");
                return ok(arr("faq"));
            case "/getPhamacyByPatientId": {
                JSONObject ph = byId("pharmacies", pat("patientId").getIntValue("pharmacyId"));
                check(ph != null, "失败");
                return ok(obj("pharmacyName", ph.getString("name"), "address", ph.getString("address"), "pharmacistName", ph.getString("pharmacistName"),
                        "phone", ph.getString("phone"), "cityName", cities.get(ph.getIntValue("cityId")).getString("name")));
            }
            case "/getDoctorByPatientId": {
                JSONObject doc = doctors.get(pat("patientId").getIntValue("doctorId"));
                check(doc != null, "失败");
                JSONObject h = hospitalOf.get(doc.getIntValue("id"));
                for (Object n : doc.getJSONArray("authorized")) out.add(obj("name", n));
                return ok(obj("doctor", obj("name", doc.getString("name"), "department", doc.getString("department"), "address", h.getString("address"),
                        "note", doc.getString("note"), "hospitalid", h.getIntValue("id"), "provinceid", cities.get(h.getIntValue("cityId")).getIntValue("provinceId"),
                        "cityid", h.getIntValue("cityId")), "hospital", h.getString("name"), "icon", url("static/doctor-" + doc.getIntValue("id") + ".png"),
                        "authorizedDoctor", out));
            }
            case "/getAssistantByPatientId": {
                JSONObject a = byId("assistants", pat("patientId").getIntValue("assistantId"));
                check(a != null, "失败");
                out.add(assistantOut(a));
                return ok(out);
            }
            case "/uploadIcon": {
                p = pat("userId");
                check(parts.get("image") != null, "失败");
                if (p.getString("icon") != null) new File(dir, p.getString("icon")).delete();
                p.put("icon", save("p" + p.getIntValue("id"), partNames.get("image0"), parts.get("image").get(0)));
                return ok(null);
            }
            case "/transApply": {
                p = pat("patientId");
                JSONObject doc = doctors.get(i("docterId"));
                int st = p.getIntValue("status");
                check(doc != null && st >= 9 && st < 30 && !empty(s("reason")), "失败");
                p.getJSONArray("referrals").add(obj("id", ++seq, "doctorId", doc.getIntValue("id"), "indicationType", num(s("indicationType")),
                        "reason", s("reason"), "time", now, "state", "待审核"));
                log(p, 44, "转诊至" + hospitalOf.get(doc.getIntValue("id")).getString("name") + doc.getString("name") + "：" + s("reason"));
                return ok(null);
            }
            case "/getContactList":
                for (Object c : pat("patientId").getJSONArray("contacts")) out.add(obj("id", ((JSONObject) c).getIntValue("id"), "contactName", ((JSONObject) c).getString("contactName")));
                return ok(out);
            case "/getPatientAgentList":
                return ok(pat("patientId").getJSONArray("agents"));
            case "/setAgent": {
                p = pat("patientId");
                JSONObject a = agent(p, s("contctId"));
                check(a != null && ("1".equals(a.getString("agentState")) || "3".equals(a.getString("agentState"))), "失败");
                boolean on = "1".equals(s("status"));
                for (Object o : p.getJSONArray("agents")) if (on && "3".equals(((JSONObject) o).getString("agentState"))) ((JSONObject) o).put("agentState", "1");
                a.put("agentState", on ? "3" : "1");
                log(p, 25, (on ? "启用代领人" : "停用代领人") + a.getString("contactName"));
                return ok(null);
            }
            case "/getPatientFileByFileType":
                for (Object o : pat("patientId").getJSONArray("files")) {
                    JSONObject f = (JSONObject) o;
                    if (f.getString("fileType").equals(s("fileType"))) out.add(obj("path", url(f.getString("rel")), "reportDate", f.getLongValue("reportDate"), "taskId", f.getString("taskId")));
                }
                return ok(out);
            case "/getPatientFileList": {
                JSONObject d = new JSONObject(true);
                Map<String, JSONObject> byType = new HashMap<>();
                for (Object o : pat("patientId").getJSONArray("files")) {
                    JSONObject f = (JSONObject) o;
                    String list = FILE_LIST.get(f.getString("processType")), ft = f.getString("fileType");
                    if (!d.containsKey(list)) d.put(list, new JSONArray());
                    JSONObject item = byType.get(list + "/" + ft);
                    if (item == null) {
                        byType.put(list + "/" + ft, item = obj("fileName", materialByType.get(ft).getString("name"), "demo", url("static/sample-" + ft + ".png"), "fileList", new JSONArray()));
                        d.getJSONArray(list).add(item);
                    }
                    item.getJSONArray("fileList").add(obj("path", url(f.getString("rel")), "fileName", f.getString("fileName")));
                }
                return ok(d);
            }
            case "/stopApply":
                p = pat("patientId");
                check(p.getIntValue("status") != 31, "失败");
                p.put("status", 31);
                p.put("stopType", i("type"));
                log(p, 41, s("description"));
                return ok(null);
            case "/updatePatientInfo": {
                JSONObject in = JSON.parseObject(s("patient"));
                p = patients.get(in.getIntValue("id"));
                long date = in.getLongValue("drugDate");
                int h = in.getIntValue("hospitalId"), d = in.getIntValue("doctorId");
                check(p != null && (date != 0 || d != 0), "失败");
                check(d == 0 || doctors.containsKey(d) && hospitalOf.get(d).getIntValue("id") == h, "失败");
                if (date != 0) {
                    p.put("firstTakingDrugDate", date);
                    log(p, 6, null);
                }
                if (d != 0) {
                    p.put("hospitalId", h);
                    p.put("doctorId", d);
                    log(p, 11, hospitalOf.get(d).getString("name") + doctors.get(d).getString("name"));
                }
                return ok(null);
            }
            case "/getDrugStatistic": {
                JSONObject drug = pat("patientId").getJSONObject("drug");
                JSONArray ds = drug == null ? new JSONArray() : drug.getJSONArray("dispensings");
                if (ds.isEmpty()) return ok(null);
                int all = 0, dose = Math.max(1, drug.getIntValue("dailyDose"));
                for (Object o : ds) all += ((JSONObject) o).getIntValue("num");
                JSONObject last = ds.getJSONObject(ds.size() - 1);
                int cur = last.getIntValue("num"), rest = Math.max(0, cur - (int) ((now - last.getLongValue("time")) / DAY) * dose);
                return ok(obj("rest_num", rest, "all_total", all, "drugtimes", ds.size(), "rest_day", rest / dose, "cur_total", cur));
            }
            case "/general/commonUpload":
                check(parts.get("file") != null, "失败");
                return ok(url(save("common", partNames.get("file0"), parts.get("file").get(0))));
            case "/addAppeal":
                p = pat("patientId");
                check((p.getIntValue("status") == 30 || p.getIntValue("status") == 31) && !empty(s("reason")), "失败");
                p.getJSONArray("appeals").add(obj("id", ++seq, "reason", s("reason"), "filePath", s("filePath"), "fileId", s("fileId"), "time", now));
                p.put("process", 5);
                log(p, 45, s("reason"));
                return ok(null);
            case "/getUnReadAnnounce": {
                JSONArray read = pat("userId").getJSONArray("readAnnounces");
                for (Object o : arr("announcements")) {
                    JSONObject a = (JSONObject) o;
                    if (a.getIntValue("type") == i("type") && !read.contains(a.getIntValue("id"))) {
                        out.add(obj("id", a.getIntValue("id"), "title", a.getString("title"), "context", a.getString("context"), "level", a.getIntValue("level")));
                    }
                }
                return ok(out);
            }
            case "/hasReadAnnounce": {
                JSONArray read = pat("userId").getJSONArray("readAnnounces");
                boolean any = false;
                for (String id : String.valueOf(s("ids")).split(",")) {
                    if (byId("announcements", num(id)) == null) continue;
                    any = true;
                    if (!read.contains(num(id))) read.add(num(id));
                }
                check(any, "失败");
                return ok(null);
            }
            case "/saveClientId":
                pat("userId").put("clientId", s("clientId"));
                return ok(null);
            case "/getMessagePage": {
                p = patients.get(i("userId"));
                List<Object> ms = new ArrayList<Object>(p == null ? new JSONArray() : p.getJSONArray("messages"));
                ms.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("time"), ((JSONObject) a).getLongValue("time")));
                int size = Math.max(1, i("pageSize")), from = (Math.max(1, i("pageNum")) - 1) * size;
                for (int k = from; k < Math.min(ms.size(), from + size); k++) {
                    JSONObject m = (JSONObject) ms.get(k);
                    out.add(obj("id", m.getIntValue("id"), "title", m.getString("title"), "message", m.getString("message"),
                            "creationDate", m.getLongValue("time"), "transTo", m.getIntValue("transTo"), "isRead", m.getIntValue("isRead")));
                }
                return ok(obj("page", out));
            }
            case "/updateMessageReadStatus":
                for (Object m : pat("userId").getJSONArray("messages")) {
                    if (((JSONObject) m).getIntValue("id") == i("msgId")) {
                        ((JSONObject) m).put("isRead", i("readStatus"));
                        return ok(null);
                    }
                }
                return fail("失败");
            default:
                return null;
        }
    }

    private void agentUpload(JSONObject p, String cid, String idNum) {
        JSONObject c = null;
        for (Object o : p.getJSONArray("contacts")) if (cid.equals(((JSONObject) o).getString("id"))) c = (JSONObject) o;
        check(p.getIntValue("isOpenAgent") == 1 && c != null && idNum != null && idNum.matches("\\d{17}[\\dXx]"), "失败");
        JSONObject a = agent(p, cid);
        if (a == null) {
            check(p.getJSONArray("agents").size() < 3, "失败");
            p.getJSONArray("agents").add(a = obj("cid", cid));
            log(p, 25, "申请代领人" + c.getString("contactName"));
        }
        a.put("contactName", c.getString("contactName"));
        a.put("idNum", idNum.toUpperCase());
        if ("0".equals(a.getString("agentState"))) a.remove("agentState");
    }

    private JSONObject patientOut(JSONObject p) {
        JSONObject o = new JSONObject(true);
        for (String k : INTS) o.put(k, p.getIntValue(k));
        for (String k : STRS) o.put(k, p.getString(k) == null ? "" : p.getString(k));
        String idn = p.getString("idnumber");
        o.put("gender", (idn.charAt(16) - '0') % 2 == 1 ? "男" : "女");
        o.put("statusName", name("statusNames", p.getIntValue("status")));
        o.put("pathologyCode", p.getString("pathologyCode"));
        o.put("icon", p.getString("icon") == null ? "" : url(p.getString("icon")));
        o.put("firstTakingDrugDate", p.getLongValue("firstTakingDrugDate"));
        o.put("birthday", p.getLongValue("birthday"));
        JSONObject drug = p.getJSONObject("drug");
        o.put("drugTimes", drug == null ? 0 : drug.getJSONArray("dispensings").size());
        o.put("inTeamTime", p.containsKey("inTeamDate") ? (int) ((System.currentTimeMillis() - p.getLongValue("inTeamDate")) / DAY) : 0);
        JSONObject at = applyType(p.getIntValue("applyType"));
        if (at != null) o.put("applyCode", at.getString("name"));
        return o;
    }

    private JSONObject assistantOut(JSONObject a) {
        return obj("name", a.getString("name"), "mobile", a.getString("mobile"), "phone", a.getString("phone"), "workingtime", a.getString("workingtime"),
                "address", a.getString("address"), "icon", url("static/assistant-" + a.getIntValue("id") + ".png"));
    }

    /** Material templates with absolute sample URLs; demo has one entry per allowed image, the first is the sample. */
    private JSONArray items(JSONArray list) {
        JSONArray out = new JSONArray();
        for (Object o : list) {
            JSONObject m = (JSONObject) o;
            JSONArray demo = new JSONArray();
            for (int k = 0; k < num(m.getString("size")); k++) demo.add(obj("demo", k == 0 ? url("static/sample-" + m.getString("type") + ".png") : ""));
            out.add(obj("type", m.getString("type"), "name", m.getString("name"), "description", m.getString("description"), "size", m.getString("size"), "demo", demo));
        }
        return out;
    }

    /** Hospitals of a city as [hospital, doctors...], keeping only doctors for the indication (0 = all). */
    private List<JSONObject[]> hospitals(int cityId, int indication) {
        List<JSONObject[]> out = new ArrayList<>();
        for (Object o : arr("hospitals")) {
            if (((JSONObject) o).getIntValue("cityId") != cityId) continue;
            List<JSONObject> h = new ArrayList<>();
            h.add((JSONObject) o);
            for (Object d : ((JSONObject) o).getJSONArray("doctors")) {
                if (indication == 0 || ((JSONObject) d).getJSONArray("indications").contains(indication)) h.add((JSONObject) d);
            }
            if (h.size() > 1) out.add(h.toArray(new JSONObject[0]));
        }
        return out;
    }

    private List<JSONObject> assistants(int cityId) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : arr("assistants")) if (((JSONObject) o).getJSONArray("cities").contains(cityId)) out.add((JSONObject) o);
        return out;
    }

    private List<JSONObject> pharmacies(int cityId) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : arr("pharmacies")) if (((JSONObject) o).getIntValue("cityId") == cityId) out.add((JSONObject) o);
        return out;
    }

    private boolean hasFile(JSONObject p, String fileType, String processType) {
        for (Object o : p.getJSONArray("files")) {
            if (fileType.equals(((JSONObject) o).getString("fileType")) && processType.equals(((JSONObject) o).getString("processType"))) return true;
        }
        return false;
    }

    private JSONObject agent(JSONObject p, String cid) {
        for (Object o : p.getJSONArray("agents")) if (((JSONObject) o).getString("cid").equals(cid)) return (JSONObject) o;
        return null;
    }

    private JSONObject byUser(String user) {
        for (JSONObject p : patients.values()) {
            if (user != null && (user.equals(p.getString("mobile")) || user.equalsIgnoreCase(p.getString("idnumber")))) return p;
        }
        return null;
    }

    private JSONObject pat(String key) {
        JSONObject p = patients.get(i(key));
        check(p != null, "失败");
        return p;
    }

    private JSONObject byId(String array, int id) {
        for (Object o : arr(array)) if (((JSONObject) o).getIntValue("id") == id) return (JSONObject) o;
        return null;
    }

    private JSONObject applyType(int type) {
        for (Object o : arr("applyTypes")) if (num(((JSONObject) o).getString("type")) == type) return (JSONObject) o;
        return null;
    }

    private void setCity(JSONObject p, String cityKey, String provinceKey, int cityId) {
        JSONObject city = cities.get(cityId);
        p.put(cityKey, city == null ? 0 : cityId);
        p.put(provinceKey, city == null ? 0 : city.getIntValue("provinceId"));
    }

    private static boolean advance(JSONObject p, int process) {
        if (p.getIntValue("process") >= process) return false;
        p.put("process", process);
        return true;
    }

    private static void log(JSONObject p, int type, String description) {
        p.getJSONArray("log").add(obj("type", type, "description", description, "time", System.currentTimeMillis()));
    }

    private void message(JSONObject p, String title, String text, int transTo) {
        p.getJSONArray("messages").add(obj("id", ++seq, "title", title, "message", text, "time", System.currentTimeMillis(), "transTo", transTo, "isRead", 0));
    }

    private String token(String phone, String code, String kind) {
        String t = UUID.randomUUID().toString();
        tokens.put(t, obj("phone", phone, "code", code, "kind", kind, "expires", System.currentTimeMillis() + 600000));
        return t;
    }

    private void useToken(String token, String kind, String phone, String code) {
        JSONObject t = token == null ? null : tokens.get(token);
        check(t != null && kind.equals(t.getString("kind")) && t.getString("phone").equals(phone) && t.getString("code").equals(code)
                && t.getLongValue("expires") > System.currentTimeMillis(), "验证码错误或已过期");
        tokens.remove(token);
    }

    private String save(String folder, String fileName, byte[] data) throws IOException {
        Matcher m = Pattern.compile("(\\.[A-Za-z0-9]{1,5})$").matcher(fileName == null ? "" : fileName);
        String rel = folder + "/" + (++seq) + (m.find() ? m.group(1) : ".png");
        File f = new File(dir, rel);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), data);
        return rel;
    }

    private void png(String rel, int seed) throws IOException {
        BufferedImage img = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
        int c = (seed * 0x9E3779B1 >>> 8) & 0x7F7F7F | 0x303030;
        for (int y = 0; y < 90; y++) for (int x = 0; x < 120; x++) img.setRGB(x, y, (x / 15 + y / 15) % 2 == 0 ? c : 0xFFFFFF);
        File f = new File(dir, rel);
        f.getParentFile().mkdirs();
        ImageIO.write(img, "png", f);
    }

    private String url(String rel) {
        return "http://" + address() + "/files/" + rel;
    }

    private JSONArray arr(String key) {
        return db.getJSONArray(key);
    }

    private JSONObject materials(String set) {
        return db.getJSONObject("materials").getJSONObject(set);
    }

    private String name(String table, int key) {
        String n = db.getJSONObject(table).getString(String.valueOf(key));
        return n == null ? "" : n;
    }

    private String s(String key) {
        return prm.get(key);
    }

    private int i(String key) {
        return num(prm.get(key));
    }

    private static int num(String s) {
        return (int) lng(s);
    }

    private static long lng(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static void check(boolean ok, String msg) {
        if (!ok) throw new Fail(msg);
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int k = 0; k < kv.length; k += 2) o.put((String) kv[k], kv[k + 1]);
        return o;
    }

    private static JSONObject ok(Object data) {
        return obj("code", 200, "status", 1, "msg", "成功", "data", data);
    }

    private static JSONObject fail(String msg) {
        return obj("code", 500, "status", 0, "msg", msg);
    }

    private static void form(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int e = kv.indexOf('=');
            if (e > 0) p.put(URLDecoder.decode(kv.substring(0, e), "UTF-8"), URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
        }
    }

    /** Text parts go to p; file parts to fp by field name, their file names to names as field + index. */
    private static void multipart(byte[] body, String ct, Map<String, String> p, Map<String, List<byte[]>> fp, Map<String, String> names) throws IOException {
        String b = ct.substring(ct.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
        byte[] delim = ("--" + b).getBytes("ISO-8859-1");
        for (int pos = indexOf(body, delim, 0); pos >= 0; ) {
            int start = pos + delim.length + 2, next = indexOf(body, delim, start);
            if (next < 0) break;
            int h = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), start);
            String headers = new String(body, start, h - start, "UTF-8");
            byte[] data = Arrays.copyOfRange(body, h + 4, next - 2);
            String name = attr(headers, "name"), file = attr(headers, "filename");
            if (file == null) {
                p.put(name, new String(data, "UTF-8"));
            } else {
                if (!fp.containsKey(name)) fp.put(name, new ArrayList<byte[]>());
                names.put(name + fp.get(name).size(), file);
                fp.get(name).add(data);
            }
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] p, int from) {
        outer:
        for (int k = from; k <= a.length - p.length; k++) {
            for (int j = 0; j < p.length; j++) if (a[k + j] != p[j]) continue outer;
            return k;
        }
        return -1;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        in.close();
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, byte[] b) throws IOException {
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        f.delete();
    }
}
