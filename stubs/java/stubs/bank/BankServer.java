/*
 * BankServer: a stand-in for the bank's server (the "ipay" back end the Android banking client
 * talks to), for local runs and tests. Everything lives in memory and is rebuilt from the same
 * seed on every start; there are no canned replies: every reply is computed from the request and
 * the server's state (sessions, users, pending registrations, SMS codes, accounts, bindings,
 * branch directory, transactions), answering the requests that the app's code sends with the keys it reads.
 *
 * Plain JDK 17 only (com.sun.net.httpserver). Binds 127.0.0.1. Run it with
 *   java stubs.bank.BankServer [port]        (default port 8088)
 * or start it in-process with BankServer.start(0).
 */
package stubs.bank;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

/**
 * In-memory stand-in for the bank's server.
 *
 * <p>Seed data (rebuilt identically on every start; dates are relative to the start day):
 * <ul>
 * <li>User 13800000001, password 123456, name 王小明, userState "3" (full menu), motto "天道酬勤",
 *     bound to own-bank account 6222000000000001 (王小明, balance 52680.35). 16 transactions:
 *     14 inside the default query range (today-30 .. today; 6 receipts, 8 payments; IATM and
 *     IMobileTransfer mixed; 3 with counterpart 13900000002) and 2 older ones (45 and 60 days).</li>
 * <li>User 13800000002, password 123456, name 李小红, userState "0" (nothing bound).</li>
 * <li>User 13800000003, password 123456, name 赵小刚, userState "1" (reduced menu), bound to
 *     own-bank account 6222000000000003 (赵小刚, balance 1888.00), 3 transactions.</li>
 * <li>Unbound own-bank accounts (bank "示例银行") for binding tests:
 *     6222000000000002 李小红 3200.00, 6222000000000010 张三 10000.00,
 *     6222000000000011 李四 2500.50, 6222000000000012 王五 0.00.</li>
 * <li>Counterparts (not users): 13900000002 陈大文, 13900000003 周小燕, 13900000004 吴建国,
 *     13900000005 郑丽.</li>
 * <li>Other banks (IAcctCardPre, and BankList of ITransBankQryPre): 01102 中国工商银行,
 *     01103 中国农业银行, 01104 中国银行, 01105 中国建设银行, 01301 交通银行.</li>
 * <li>Provinces/cities: 1000 北京市 {1000 北京市}; 2900 上海市 {2900 上海市};
 *     3310 浙江省 {3310 杭州市, 3320 宁波市, 3330 温州市};
 *     5800 广东省 {5810 广州市, 5840 深圳市, 5880 佛山市}.</li>
 * <li>Branch directory: 54 branches; 7 for bank 01102 in 北京市 (province 1000, city 1000),
 *     3 for each other bank in 北京市 (named "<bank>北京市<district>支行"), and one
 *     "<bank><city>分行营业部" per bank in every other city. UnionDeptId = bank code + city code
 *     + 3-digit sequence, e.g. 011021000001.</li>
 * <li>Version "1.0", id 1, description "当前已是最新版本"; APK = 4096 zero bytes.</li>
 * </ul>
 *
 * <p>Passwords arrive as "&lt;random&gt;:&lt;UPPERCASE HEX of the ASCII plaintext&gt;" and are
 * decoded before being checked or stored. SMS codes are printed to stdout and available through
 * {@link #lastSmsCode(String)}.
 */
public final class BankServer {

    // ---------------------------------------------------------------- return codes

    static final String OK = "00000000";
    static final String INVALID_USER = "role.invalid_user";
    static final String E_PARAM = "ipay.param_error";
    static final String E_TOKEN = "ipay.token_error";
    static final String E_USER = "ipay.user_not_found";
    static final String E_PASSWORD = "ipay.password_error";
    static final String E_REGISTERED = "ipay.user_exists";
    static final String E_VERIFY = "ipay.verify_code_error";
    static final String E_ACCOUNT = "ipay.account_error";
    static final String E_NOT_FOUND = "ipay.record_not_found";
    static final String E_UNKNOWN = "ipay.unknown_transaction";

    static final String OWN_BANK_NAME = "示例银行";
    static final int PAGE_SIZE = 5;
    static final int DEFAULT_RANGE_DAYS = 30;

    private static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String APK_PATH_1 = "/aspapp/download/PAYPA.apk";
    private static final String APK_PATH_2 = "/ApkUpdateService/ApkUpdateAndroid.apk";
    private static final char[] ALNUM =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".toCharArray();
    /** Token alphabet without look-alikes (0/O, 1/I/L), since the user types what is shown. */
    private static final char[] TOKEN_CHARS = "ABCDEFGHJKMNPQRSTUVWXYZ23456789".toCharArray();

    // ---------------------------------------------------------------- model

    private static final class Session {
        final String id;
        String vTokenName;   // last token from GenTokenImg, one use
        String tokenName;    // last token from GenToken (not checked anywhere)
        String userId;       // logged-in user, or null
        Session(String id) { this.id = id; }
    }

    private static final class User {
        final String userId;
        String userName;
        String idType;
        String idNo;
        String password;     // decoded plaintext
        String message;
        String userState;
        String lastLoginTime;
        String motto;
        boolean paymentClosed;
        Binding binding;
        final List<Txn> txns = new ArrayList<>();
        User(String userId) { this.userId = userId; }
    }

    private static final class Binding {
        String acNo, acName, bankName, bankType, unitNo, bankBranchNo;
    }

    private static final class OwnAccount {
        final String acNo, acName;
        String availBal;
        String boundTo;      // userId or null
        OwnAccount(String acNo, String acName, String availBal) {
            this.acNo = acNo; this.acName = acName; this.availBal = availBal;
        }
    }

    private static final class Pending {
        String userId, userName, idType, idNo;
    }

    private static final class Branch {
        final String payeeAddr, unionDeptId, payeeBankId, provinceCode, cityCode;
        Branch(String payeeAddr, String unionDeptId, String payeeBankId, String provinceCode, String cityCode) {
            this.payeeAddr = payeeAddr; this.unionDeptId = unionDeptId; this.payeeBankId = payeeBankId;
            this.provinceCode = provinceCode; this.cityCode = cityCode;
        }
    }

    private static final class Txn {
        String jnlNo;
        String transCode;        // "IATM" or "IMobileTransfer"
        LocalDateTime time;
        String direction;        // "0" receipt, "1" payment (from the owner's point of view)
        String counterMobile;
        String payerMobile, payerName, payerAcNo;
        String payeeMobile, payeeName, payeeAcNo;
        String amount, fee;
        int state;               // TrsStatus (IATM, 0..2) or JnlState (0..8)
    }

    /** A failed request: code and message go into the reply. */
    private static final class Fail extends Exception {
        private static final long serialVersionUID = 1L;
        final String code;
        Fail(String code, String message) { super(message, null, false, false); this.code = code; }
    }

    // ---------------------------------------------------------------- state

    private final HttpServer http;
    private final ExecutorService pool;
    private final SecureRandom secureRandom = new SecureRandom();
    private final Random smsRandom = new Random();
    private volatile boolean verbose;

    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Pending> pending = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, OwnAccount> ownAccounts = new LinkedHashMap<>();
    private final List<String[]> banks = new ArrayList<>();        // {code, name}
    private final List<String[]> provinces = new ArrayList<>();    // {code, name}
    private final Map<String, List<String[]>> cities = new LinkedHashMap<>();
    private final List<Branch> branches = new ArrayList<>();
    private long jnlSeq = 8800000000L;

    private byte[] apk = new byte[4096];
    private String versionName = "1.0";
    private int versionId = 1;
    private String versionDescription = "当前已是最新版本";

    private BankServer(int port) throws IOException {
        seed(LocalDate.now());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "bank-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    // ---------------------------------------------------------------- public API

    /** Starts a server on 127.0.0.1:port (0 = a free port). */
    public static BankServer start(int port) {
        try {
            return new BankServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start BankServer on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/ipay/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/ipay/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try {
            pool.awaitTermination(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Replaces the APK bytes served at both download paths. */
    public synchronized void setApk(byte[] bytes) {
        apk = bytes == null ? new byte[0] : bytes.clone();
    }

    /** Sets what getVersion.do reports. */
    public synchronized void setVersion(String versionName, int versionId, String description) {
        this.versionName = versionName == null ? "" : versionName;
        this.versionId = versionId;
        this.versionDescription = description == null ? "" : description;
    }

    /** The last SMS code made by SendMessage.do for this mobile, or null. */
    public synchronized String lastSmsCode(String userId) {
        return smsCodes.get(userId);
    }

    /** The user's userState, or null if there is no such user. */
    public synchronized String userState(String userId) {
        User u = users.get(userId);
        return u == null ? null : u.userState;
    }

    /** The AcNo bound to the user, or null if none (or no such user). */
    public synchronized String boundAcNo(String userId) {
        User u = users.get(userId);
        return u == null || u.binding == null ? null : u.binding.acNo;
    }

    /** The UnitNo (branch) and BankBranchNo (bank) of the user's binding as "UnitNo|BankBranchNo", or null. */
    public synchronized String boundBranch(String userId) {
        User u = users.get(userId);
        return u == null || u.binding == null ? null : u.binding.unitNo + "|" + u.binding.bankBranchNo;
    }

    /** Whether the user closed payment (IAcctCardInforQry Tflag "0"). */
    public synchronized boolean isPaymentClosed(String userId) {
        User u = users.get(userId);
        return u != null && u.paymentClosed;
    }

    /** Sets the state (TrsStatus or JnlState) of all the user's transactions, e.g. one the app has no text for. */
    public synchronized void setTxnStates(String userId, int state) {
        for (Txn t : users.get(userId).txns) {
            t.state = state;
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0].trim()) : 8088;
        BankServer server = start(port);
        server.verbose = true;
        System.out.println("BankServer listening at " + server.baseUrl());
        System.out.println("APK downloads: http://127.0.0.1:" + server.port() + APK_PATH_1
                + " and http://127.0.0.1:" + server.port() + APK_PATH_2);
        System.out.println(server.describeSeed());
        System.out.flush();
    }

    // ---------------------------------------------------------------- seed

    private void seed(LocalDate today) {
        String[][] bankRows = {
                {"01102", "中国工商银行"}, {"01103", "中国农业银行"}, {"01104", "中国银行"},
                {"01105", "中国建设银行"}, {"01301", "交通银行"}};
        Collections.addAll(banks, bankRows);
        provinces.add(new String[] {"1000", "北京市"});
        provinces.add(new String[] {"2900", "上海市"});
        provinces.add(new String[] {"3310", "浙江省"});
        provinces.add(new String[] {"5800", "广东省"});
        cities.put("1000", List.<String[]>of(new String[] {"1000", "北京市"}));
        cities.put("2900", List.<String[]>of(new String[] {"2900", "上海市"}));
        cities.put("3310", List.of(new String[] {"3310", "杭州市"}, new String[] {"3320", "宁波市"},
                new String[] {"3330", "温州市"}));
        cities.put("5800", List.of(new String[] {"5810", "广州市"}, new String[] {"5840", "深圳市"},
                new String[] {"5880", "佛山市"}));

        String[] districts = {"中关村", "海淀", "朝阳", "西单", "东城", "丰台", "望京"};
        for (String[] bank : banks) {
            for (String[] prov : provinces) {
                for (String[] city : cities.get(prov[0])) {
                    int n = "1000".equals(city[0]) ? ("01102".equals(bank[0]) ? 7 : 3) : 1;
                    for (int i = 0; i < n; i++) {
                        String name = "1000".equals(city[0])
                                ? bank[1] + city[1] + districts[i] + "支行"
                                : bank[1] + city[1] + "分行营业部";
                        String id = bank[0] + city[0] + String.format("%03d", i + 1);
                        branches.add(new Branch(name, id, bank[0], prov[0], city[0]));
                    }
                }
            }
        }

        addOwn("6222000000000001", "王小明", "52680.35");
        addOwn("6222000000000002", "李小红", "3200.00");
        addOwn("6222000000000003", "赵小刚", "1888.00");
        addOwn("6222000000000010", "张三", "10000.00");
        addOwn("6222000000000011", "李四", "2500.50");
        addOwn("6222000000000012", "王五", "0.00");

        String lastLogin = today.minusDays(1).atTime(9, 30).format(DATE_TIME);
        User u1 = addUser("13800000001", "王小明", "110101198001010011", "3", "天道酬勤", lastLogin);
        addUser("13800000002", "李小红", "110101198502020022", "0", "欢迎使用手机银行", lastLogin);
        User u3 = addUser("13800000003", "赵小刚", "110101199003030033", "1", "知足常乐", lastLogin);
        bindOwn(u1, ownAccounts.get("6222000000000001"));
        bindOwn(u3, ownAccounts.get("6222000000000003"));

        String[][] cps = {
                {"13900000002", "陈大文", "6222000000000102"},
                {"13900000003", "周小燕", "6217000000000203"},
                {"13900000004", "吴建国", "6228000000000304"},
                {"13900000005", "郑丽", "6222000000000405"}};
        // {days before today, TransCode, direction, counterpart, amount, fee, state}
        Object[][] t1 = {
                {0, "IMobileTransfer", "1", 0, "200.00", "2.00", 0},
                {1, "IATM", "0", 1, "500.00", "0.00", 1},
                {3, "IMobileTransfer", "0", 2, "1200.50", "0.00", 0},
                {5, "IATM", "1", 0, "300.00", "5.00", 0},
                {7, "IMobileTransfer", "1", 3, "88.80", "2.00", 6},
                {9, "IMobileTransfer", "0", 1, "66.00", "0.00", 0},
                {11, "IATM", "1", 2, "1000.00", "5.00", 1},
                {13, "IMobileTransfer", "1", 1, "150.00", "2.00", 8},
                {15, "IATM", "0", 3, "400.00", "0.00", 2},
                {17, "IMobileTransfer", "0", 0, "2500.00", "0.00", 0},
                {20, "IMobileTransfer", "1", 2, "35.50", "2.00", 0},
                {23, "IATM", "1", 3, "600.00", "5.00", 1},
                {26, "IMobileTransfer", "0", 3, "999.99", "0.00", 0},
                {28, "IMobileTransfer", "1", 1, "420.00", "2.00", 7},
                {45, "IMobileTransfer", "1", 0, "77.00", "2.00", 0},
                {60, "IATM", "0", 2, "100.00", "0.00", 1}};
        Object[][] t3 = {
                {2, "IMobileTransfer", "1", 1, "50.00", "2.00", 0},
                {6, "IATM", "0", 0, "200.00", "0.00", 1},
                {10, "IMobileTransfer", "0", 2, "10.00", "0.00", 0}};
        seedTxns(u1, t1, cps, today);
        seedTxns(u3, t3, cps, today);
    }

    private void addOwn(String acNo, String acName, String bal) {
        ownAccounts.put(acNo, new OwnAccount(acNo, acName, bal));
    }

    private User addUser(String id, String name, String idNo, String state, String motto, String lastLogin) {
        User u = new User(id);
        u.userName = name;
        u.idType = "10";
        u.idNo = idNo;
        u.password = "123456";
        u.message = motto;
        u.userState = state;
        u.motto = motto;
        u.lastLoginTime = lastLogin;
        users.put(id, u);
        return u;
    }

    private void seedTxns(User u, Object[][] rows, String[][] cps, LocalDate today) {
        for (int i = 0; i < rows.length; i++) {
            Object[] r = rows[i];
            String[] cp = cps[(Integer) r[3]];
            Txn t = new Txn();
            t.jnlNo = String.valueOf(++jnlSeq);
            t.transCode = (String) r[1];
            t.time = today.minusDays((Integer) r[0]).atTime(9 + i % 9, (i * 17) % 60, (i * 31) % 60);
            t.direction = (String) r[2];
            t.counterMobile = cp[0];
            String ownAcNo = u.binding == null ? "" : u.binding.acNo;
            if ("1".equals(t.direction)) {
                t.payerMobile = u.userId; t.payerName = u.userName; t.payerAcNo = ownAcNo;
                t.payeeMobile = cp[0]; t.payeeName = cp[1]; t.payeeAcNo = cp[2];
            } else {
                t.payerMobile = cp[0]; t.payerName = cp[1]; t.payerAcNo = cp[2];
                t.payeeMobile = u.userId; t.payeeName = u.userName; t.payeeAcNo = ownAcNo;
            }
            if ("IATM".equals(t.transCode)) {
                t.payeeAcNo = "";
            }
            t.amount = (String) r[4];
            t.fee = (String) r[5];
            t.state = (Integer) r[6];
            u.txns.add(t);
        }
    }

    private String describeSeed() {
        StringBuilder sb = new StringBuilder("Seeded users (password 123456 for all):\n");
        for (User u : users.values()) {
            sb.append("  ").append(u.userId).append("  ").append(u.userName)
                    .append("  userState=").append(u.userState)
                    .append("  bound=").append(u.binding == null ? "-" : u.binding.acNo + " " + u.binding.acName)
                    .append("  transactions=").append(u.txns.size()).append('\n');
        }
        sb.append("Own-bank accounts (").append(OWN_BANK_NAME).append("):\n");
        for (OwnAccount a : ownAccounts.values()) {
            sb.append("  ").append(a.acNo).append("  ").append(a.acName).append("  ").append(a.availBal)
                    .append(a.boundTo == null ? "  (unbound)" : "  (bound to " + a.boundTo + ")").append('\n');
        }
        sb.append("Counterparts: 13900000002 陈大文, 13900000003 周小燕, 13900000004 吴建国, 13900000005 郑丽\n");
        sb.append("Banks: 01102 中国工商银行, 01103 中国农业银行, 01104 中国银行, 01105 中国建设银行, 01301 交通银行\n");
        sb.append("Branch directory: ").append(branches.size()).append(" branches; default query range ")
                .append(defaultBegin()).append("..").append(defaultEnd()).append('\n');
        sb.append("Passwords are sent as <random>:<HEX of ASCII>, e.g. 1:313233343536 for 123456");
        return sb.toString();
    }

    // ---------------------------------------------------------------- HTTP

    /** One more plain Set-Cookie header on every reply, as a test sets it (none by default). */
    public volatile String extraCookie;

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (APK_PATH_1.equals(path) || APK_PATH_2.equals(path)) {
                serveApk(ex);
                return;
            }
            if (path.startsWith("/ipay/")) {
                byte[] body;
                try (InputStream in = ex.getRequestBody()) {
                    body = in.readAllBytes();
                }
                String name = path.substring("/ipay/".length());
                Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
                String cookieHeader = ex.getRequestHeaders().getFirst("Cookie");
                String[] setCookie = new String[1];
                String json;
                synchronized (this) {
                    Session s = sessionFor(cookieHeader, setCookie);
                    Map<String, Object> reply = dispatch(name, form, s);
                    json = toJson(reply);
                    if (verbose) {
                        System.out.println(ex.getRequestMethod() + " " + path + " " + form.keySet()
                                + " -> " + reply.get("ReturnCode"));
                    }
                }
                if (setCookie[0] != null) {
                    ex.getResponseHeaders().add("Set-Cookie", setCookie[0]);
                }
                if (extraCookie != null) {
                    ex.getResponseHeaders().add("Set-Cookie", extraCookie);
                }
                byte[] out = json.getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
                ex.sendResponseHeaders(200, out.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(out);
                }
                return;
            }
            byte[] out = "Not Found".getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/plain;charset=UTF-8");
            ex.sendResponseHeaders(404, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            byte[] out = ("{\"ReturnCode\":\"ipay.internal_error\",\"ReturnMessage\":\"系统错误\"}")
                    .getBytes(StandardCharsets.UTF_8);
            try {
                ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
                ex.sendResponseHeaders(200, out.length);
                ex.getResponseBody().write(out);
            } catch (IOException | RuntimeException ignored) {
                // headers may already be sent
            }
        } finally {
            ex.close();
        }
    }

    private void serveApk(HttpExchange ex) throws IOException {
        byte[] bytes;
        synchronized (this) {
            bytes = apk;
        }
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        if ("HEAD".equalsIgnoreCase(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            ex.sendResponseHeaders(200, -1);
            return;
        }
        // sendResponseHeaders(200, 0) would mean chunked, so an empty APK is sent with length -1
        ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    /** Parses k=v&k2=v2& (URL-encoded UTF-8). The first occurrence of a key wins. */
    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        if (body == null) {
            return form;
        }
        for (String part : body.split("&")) {
            if (part.isEmpty()) {
                continue;
            }
            int eq = part.indexOf('=');
            String k = decode(eq < 0 ? part : part.substring(0, eq));
            String v = eq < 0 ? "" : decode(part.substring(eq + 1));
            form.putIfAbsent(k, v);
        }
        return form;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private Session sessionFor(String cookieHeader, String[] setCookie) {
        if (cookieHeader != null) {
            for (String c : cookieHeader.split(";")) {
                int eq = c.indexOf('=');
                if (eq > 0 && "SID".equals(c.substring(0, eq).trim())) {
                    Session s = sessions.get(c.substring(eq + 1).trim());
                    if (s != null) {
                        return s;
                    }
                }
            }
        }
        String id = randomString(ALNUM, 32, secureRandom);
        Session s = new Session(id);
        sessions.put(id, s);
        setCookie[0] = "SID=" + id + "; Path=/";
        return s;
    }

    private static String randomString(char[] alphabet, int len, Random rnd) {
        char[] c = new char[len];
        for (int i = 0; i < len; i++) {
            c[i] = alphabet[rnd.nextInt(alphabet.length)];
        }
        return new String(c);
    }

    // ---------------------------------------------------------------- dispatch

    private Map<String, Object> dispatch(String name, Map<String, String> f, Session s) {
        try {
            if (!name.endsWith(".do")) {
                throw new Fail(E_UNKNOWN, "交易不存在：" + name);
            }
            String op = name.substring(0, name.length() - 3);
            switch (op) {
                case "getVersion": return getVersion();
                case "GenTokenImg": return genTokenImg(s);
                case "GenToken": return genToken(s);
                case "login": return login(f, s);
                case "OnlineRegisterConfirm": return registerConfirm(f);
                case "SendMessage": return sendMessage(f);
                case "OnlineRegister": return register(f);
                case "reglogin": return regLogin(f, s);
                case "IAcctCardInforQry": return acctCardInforQry(f, loggedIn(s));
                case "IAcctCardPre": return acctCardPre(loggedIn(s));
                case "ITransBankQryPre": return transBankQryPre(f, loggedIn(s));
                case "ITransBankQry": return transBankQry(f, loggedIn(s));
                case "IActQryPre": return actQryPre(loggedIn(s));
                case "IActTrsQryPre": return actTrsQryPre(loggedIn(s));
                case "IActTrsQryList": return actTrsQryList(f, loggedIn(s));
                case "IUpdatePassword": return updatePassword(f, loggedIn(s));
                default: throw new Fail(E_UNKNOWN, "交易不存在：" + name);
            }
        } catch (Fail e) {
            Map<String, Object> r = reply(e.code, e.getMessage());
            if ("GenTokenImg.do".equals(name)) {
                r.put("vTokenName", ""); // the app reads it before the code
            }
            return r;
        }
    }

    private static Map<String, Object> reply(String code, String message) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("ReturnCode", code);
        r.put("ReturnMessage", message);
        return r;
    }

    private static Map<String, Object> ok() {
        return reply(OK, "交易成功");
    }

    private User loggedIn(Session s) throws Fail {
        User u = s.userId == null ? null : users.get(s.userId);
        if (u == null) {
            s.userId = null;
            throw new Fail(INVALID_USER, "用户未登录或会话已超时，请重新登录");
        }
        return u;
    }

    private static String p(Map<String, String> f, String key) {
        String v = f.get(key);
        return v == null ? "" : v.trim();
    }

    // ---------------------------------------------------------------- start-up and login

    private Map<String, Object> getVersion() {
        Map<String, Object> r = ok();
        r.put("VersionName", versionName);
        r.put("VersionId", String.valueOf(versionId));
        r.put("VersionDescription", versionDescription);
        return r;
    }

    private Map<String, Object> genTokenImg(Session s) {
        s.vTokenName = randomString(TOKEN_CHARS, 4, secureRandom);
        Map<String, Object> r = ok();
        r.put("vTokenName", s.vTokenName);
        return r;
    }

    private Map<String, Object> genToken(Session s) {
        s.tokenName = randomString(ALNUM, 8, secureRandom);
        Map<String, Object> r = ok();
        r.put("_tokenName", s.tokenName);
        return r;
    }

    private Map<String, Object> login(Map<String, String> f, Session s) throws Fail {
        String expected = s.vTokenName;
        s.vTokenName = null;   // one use, whatever the outcome
        s.userId = null;       // the session reflects the latest login attempt
        String userId = p(f, "UserId");
        String token = p(f, "_vTokenName");
        if (userId.isEmpty()) {
            throw new Fail(E_PARAM, "请输入手机号码");
        }
        if (token.isEmpty()) {
            throw new Fail(E_TOKEN, "请输入附加码");
        }
        if (expected == null || !expected.equalsIgnoreCase(token)) {
            throw new Fail(E_TOKEN, "附加码输入错误或已失效，请重新输入");
        }
        return loginSuccess(checkedUser(userId, p(f, "Password")), s);
    }

    /** The registered user whose password the ciphertext carries. */
    private User checkedUser(String userId, String ciphertext) throws Fail {
        User u = users.get(userId);
        if (u == null) {
            throw new Fail(E_USER, "该手机号尚未注册");
        }
        String pw = decodePassword(ciphertext);
        if (pw == null || !pw.equals(u.password)) {
            throw new Fail(E_PASSWORD, "登录密码错误");
        }
        return u;
    }

    private Map<String, Object> loginSuccess(User u, Session s) {
        s.userId = u.userId;
        Map<String, Object> r = ok();
        r.put("UserId", u.userId);
        r.put("UserName", u.userName);
        r.put("userState", u.userState);
        r.put("lastLoginTime", u.lastLoginTime);   // the previous login
        r.put("motto", u.motto);
        u.lastLoginTime = LocalDateTime.now().format(DATE_TIME);
        return r;
    }

    /** "&lt;random&gt;:&lt;HEX&gt;" -> plaintext, or null if it is not in that form. */
    static String decodePassword(String cipher) {
        if (cipher == null || cipher.isEmpty()) {
            return null;
        }
        String hex = cipher.substring(cipher.lastIndexOf(':') + 1).trim();
        if (hex.isEmpty() || hex.length() % 2 != 0) {
            return null;
        }
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                return null;
            }
            b[i] = (byte) (hi * 16 + lo);
        }
        return new String(b, StandardCharsets.US_ASCII);
    }

    private static boolean isMobile(String s) {
        return s.matches("1\\d{10}");
    }

    private static boolean isSixDigits(String s) {
        return s != null && s.matches("\\d{6}");
    }

    // ---------------------------------------------------------------- registration

    private Map<String, Object> registerConfirm(Map<String, String> f) throws Fail {
        String userId = p(f, "UserId");
        String userName = p(f, "UserName");
        String idType = p(f, "IdType");
        String idNo = p(f, "IdNo");
        if (!isMobile(userId)) {
            throw new Fail(E_PARAM, "请输入正确的11位手机号码");
        }
        if (userName.isEmpty()) {
            throw new Fail(E_PARAM, "请输入真实姓名");
        }
        if (idNo.length() != 15 && idNo.length() != 18) {
            throw new Fail(E_PARAM, "证件号码长度应为15位或18位");
        }
        if (users.containsKey(userId)) {
            throw new Fail(E_REGISTERED, "该手机号已注册");
        }
        Pending pd = new Pending();
        pd.userId = userId;
        pd.userName = userName;
        pd.idType = idType.isEmpty() ? "10" : idType;
        pd.idNo = idNo;
        pending.put(userId, pd);
        Map<String, Object> r = ok();
        r.put("UserId", userId);
        r.put("UserName", userName);
        return r;
    }

    private Map<String, Object> sendMessage(Map<String, String> f) throws Fail {
        String userId = p(f, "UserId");
        if (!isMobile(userId)) {
            throw new Fail(E_PARAM, "请输入正确的11位手机号码");
        }
        String code = String.format("%06d", smsRandom.nextInt(1_000_000));
        smsCodes.put(userId, code);
        System.out.println("SMS code for " + userId + ": " + code);
        System.out.flush();
        Map<String, Object> r = ok();
        r.put("VerifyCode", code);
        return r;
    }

    private Map<String, Object> register(Map<String, String> f) throws Fail {
        String userId = p(f, "UserId");
        Pending pd = pending.get(userId);
        if (users.containsKey(userId)) {
            throw new Fail(E_REGISTERED, "该手机号已注册");
        }
        if (pd == null) {
            throw new Fail(E_PARAM, "请先完成注册第一步（身份信息确认）");
        }
        String code = smsCodes.get(userId);
        String verify = p(f, "VerifyCode");
        if (code == null) {
            throw new Fail(E_VERIFY, "请先获取短信验证码");
        }
        if (!code.equals(verify)) {
            throw new Fail(E_VERIFY, "短信验证码输入错误");
        }
        String pw = decodePassword(p(f, "PassWord"));
        String confirm = decodePassword(p(f, "ConfirmPassWord"));
        if (!isSixDigits(pw)) {
            throw new Fail(E_PARAM, "登录密码应为6位数字");
        }
        if (!pw.equals(confirm)) {
            throw new Fail(E_PARAM, "两次输入的密码不一致");
        }
        User u = new User(userId);
        u.userName = pd.userName;
        u.idType = pd.idType;
        u.idNo = pd.idNo;
        u.password = pw;
        u.message = p(f, "Message");
        u.motto = u.message.isEmpty() ? "欢迎使用手机银行" : u.message;
        u.userState = "0";
        u.lastLoginTime = LocalDateTime.now().format(DATE_TIME);
        users.put(userId, u);
        pending.remove(userId);
        smsCodes.remove(userId);
        Map<String, Object> r = ok();
        r.put("UserId", userId);
        r.put("UserName", u.userName);
        return r;
    }

    private Map<String, Object> regLogin(Map<String, String> f, Session s) throws Fail {
        s.userId = null;
        return loginSuccess(checkedUser(p(f, "UserId"), p(f, "Password")), s);
    }

    // ---------------------------------------------------------------- binding and bank lookup

    private Map<String, Object> acctCardInforQry(Map<String, String> f, User u) throws Fail {
        String tflag = p(f, "Tflag");
        if ("3".equals(tflag)) {
            Map<String, Object> r = ok();
            Binding b = u.binding;
            if (b == null) {
                r.put("success", "0");
            } else {
                r.put("success", "1");
                r.put("AcName", b.acName);
                r.put("AcNo", b.acNo);
                r.put("BankName", b.bankName);
                r.put("BankType", b.bankType);
            }
            return r;
        }
        if ("0".equals(tflag)) {
            u.paymentClosed = true;
            Map<String, Object> r = ok();
            r.put("UserId", u.userId);
            return r;
        }
        // Binding: no Tflag (register flow), "2" (new) or "1" (change); anything else is bound too.
        String bankType = p(f, "BankType");
        String acNo = p(f, "AcNo");
        String acName = p(f, "AcName");
        Binding b = new Binding();
        if ("0".equals(bankType)) {
            if (acNo.isEmpty()) {
                throw new Fail(E_PARAM, "请输入账号");
            }
            if (acName.isEmpty()) {
                throw new Fail(E_PARAM, "请输入户名");
            }
            OwnAccount a = ownAccounts.get(acNo);
            if (a == null) {
                throw new Fail(E_ACCOUNT, "账号不存在，请确认是否为本行账号");
            }
            if (!a.acName.equals(acName)) {
                throw new Fail(E_ACCOUNT, "账号与户名不符");
            }
            if (a.boundTo != null && !a.boundTo.equals(u.userId)) {
                throw new Fail(E_ACCOUNT, "该账号已被其他用户绑定");
            }
            releaseOwn(u);
            a.boundTo = u.userId;
            b.bankName = OWN_BANK_NAME;
            b.unitNo = "";
            b.bankBranchNo = "";
        } else if ("1".equals(bankType)) {
            if (acNo.isEmpty()) {
                throw new Fail(E_PARAM, "请输入账号");
            }
            if (acName.isEmpty()) {
                throw new Fail(E_PARAM, "请输入户名");
            }
            String branchNo = p(f, "BankBranchNo");
            if (branchNo.isEmpty()) {
                throw new Fail(E_PARAM, "请选择开户银行");
            }
            int slash = branchNo.indexOf('/');
            String bankName = slash >= 0 ? branchNo.substring(slash + 1).trim() : bankNameOf(branchNo);
            if (bankName.isEmpty()) {
                throw new Fail(E_PARAM, "请选择开户银行");
            }
            releaseOwn(u);
            b.bankName = bankName;
            b.unitNo = p(f, "UnitNo");
            b.bankBranchNo = branchNo;
        } else {
            throw new Fail(E_PARAM, "账户类型错误");
        }
        b.acNo = acNo;
        b.acName = acName;
        b.bankType = bankType;
        u.binding = b;
        u.paymentClosed = false;
        if ("0".equals(u.userState)) {
            u.userState = "3";
        }
        Map<String, Object> r = ok();
        r.put("AcNo", b.acNo);
        r.put("AcName", b.acName);
        r.put("BankName", b.bankName);
        r.put("BankType", b.bankType);
        r.put("UnitNo", b.unitNo);
        r.put("userState", u.userState);
        return r;
    }

    private String bankNameOf(String code) {
        for (String[] b : banks) {
            if (b[0].equals(code)) {
                return b[1];
            }
        }
        return code;
    }

    private void releaseOwn(User u) {
        for (OwnAccount a : ownAccounts.values()) {
            if (u.userId.equals(a.boundTo)) {
                a.boundTo = null;
            }
        }
    }

    private void bindOwn(User u, OwnAccount a) {
        a.boundTo = u.userId;
        Binding b = new Binding();
        b.acNo = a.acNo;
        b.acName = a.acName;
        b.bankName = OWN_BANK_NAME;
        b.bankType = "0";
        b.unitNo = "";
        b.bankBranchNo = "";
        u.binding = b;
    }

    private Map<String, Object> acctCardPre(User u) {
        List<Object> list = new ArrayList<>();
        for (String[] b : banks) {
            list.add(obj("BankNo", b[0], "BankName", b[1]));
        }
        Map<String, Object> r = ok();
        r.put("BankBranchNoList", list);
        return r;
    }

    private Map<String, Object> transBankQryPre(Map<String, String> f, User u) {
        Map<String, Object> r = ok();
        if (f.containsKey("ProvinceCode")) {
            String prov = p(f, "ProvinceCode");
            r.put("ProvinceCode", prov);
            r.put("CityList", nameValues(cities.getOrDefault(prov, List.of())));
            return r;
        }
        r.put("PovinceList", nameValues(provinces));
        r.put("BankList", nameValues(banks));
        return r;
    }

    private static List<Object> nameValues(List<String[]> rows) {
        List<Object> list = new ArrayList<>();
        for (String[] row : rows) {
            list.add(obj("Name", row[1], "Value", row[0]));
        }
        return list;
    }

    private Map<String, Object> transBankQry(Map<String, String> f, User u) {
        String bank = p(f, "PayeeBankId");
        String prov = p(f, "ProvinceCode");
        String city = p(f, "CityCode");
        String keyword = p(f, "PayeeAddr");
        List<Branch> hits = new ArrayList<>();
        for (Branch b : branches) {
            if ((bank.isEmpty() || bank.equals(b.payeeBankId))
                    && (prov.isEmpty() || prov.equals(b.provinceCode))
                    && (city.isEmpty() || city.equals(b.cityCode))
                    && (keyword.isEmpty() || b.payeeAddr.contains(keyword))) {
                hits.add(b);
            }
        }
        Map<String, Object> r = page(hits, p(f, "currentIndex"), b -> obj("PayeeAddr", b.payeeAddr,
                "UnionDeptId", b.unionDeptId, "PayeeBankId", b.payeeBankId, "ProvinceCode", b.provinceCode,
                "CityCode", b.cityCode));
        r.put("PayeeAddr", keyword);
        r.put("PayeeBankId", bank);
        r.put("ProvinceCode", prov);
        r.put("CityCode", city);
        return r;
    }

    /** A success reply with one page of rows from currentIndex on, and the paging counters. */
    private static <T> Map<String, Object> page(List<T> hits, String currentIndex, Function<T, Object> row) {
        int total = hits.size();
        int idx = pageStart(currentIndex, total);
        List<Object> list = new ArrayList<>();
        for (int i = idx; i < Math.min(total, idx + PAGE_SIZE); i++) {
            list.add(row.apply(hits.get(i)));
        }
        Map<String, Object> r = ok();
        r.put("List", list);
        r.put("pageSize", PAGE_SIZE);
        r.put("recordNumber", total);
        r.put("currentIndex", idx);
        return r;
    }

    /** A 0-based record offset: "" or bad -> 0, negative -> 0, past the end -> the last page. */
    private static int pageStart(String currentIndex, int total) {
        int idx;
        try {
            idx = currentIndex.isEmpty() ? 0 : Integer.parseInt(currentIndex);
        } catch (NumberFormatException e) {
            idx = 0;
        }
        if (idx < 0) {
            idx = 0;
        }
        if (idx >= total) {
            idx = total == 0 ? 0 : ((total - 1) / PAGE_SIZE) * PAGE_SIZE;
        }
        return idx;
    }

    // ---------------------------------------------------------------- queries

    private Map<String, Object> actQryPre(User u) {
        List<Object> list = new ArrayList<>();
        Binding b = u.binding;
        if (b != null) {
            OwnAccount a = "0".equals(b.bankType) ? ownAccounts.get(b.acNo) : null;
            list.add(obj("AcNo", b.acNo, "AvailBal", a == null ? "0.00" : a.availBal,
                    "AcName", b.acName, "BankName", b.bankName));
        }
        Map<String, Object> r = ok();
        r.put("List", list);
        return r;
    }

    private String defaultBegin() {
        return LocalDate.now().minusDays(DEFAULT_RANGE_DAYS).format(YMD);
    }

    private String defaultEnd() {
        return LocalDate.now().format(YMD);
    }

    private Map<String, Object> actTrsQryPre(User u) {
        Map<String, Object> r = ok();
        r.put("BeginDate", defaultBegin());
        r.put("EndDate", defaultEnd());
        return r;
    }

    private static LocalDate parseYmd(String s, String what) throws Fail {
        try {
            if (!s.matches("\\d{8}")) {
                throw new DateTimeParseException(s, s, 0);
            }
            return LocalDate.parse(s, YMD);
        } catch (DateTimeParseException e) {
            throw new Fail(E_PARAM, what + "格式错误，应为yyyyMMdd");
        }
    }

    private Map<String, Object> actTrsQryList(Map<String, String> f, User u) throws Fail {
        String jnlNo = p(f, "JnlNo");
        if (!jnlNo.isEmpty()) {
            for (Txn t : u.txns) {
                if (t.jnlNo.equals(jnlNo)) {
                    return detail(t);
                }
            }
            throw new Fail(E_NOT_FOUND, "交易记录不存在");
        }
        String begin = p(f, "BeginDate");
        String end = p(f, "EndDate");
        if (begin.isEmpty()) {
            begin = defaultBegin();
        }
        if (end.isEmpty()) {
            end = defaultEnd();
        }
        LocalDate from = parseYmd(begin, "起始日期");
        LocalDate to = parseYmd(end, "终止日期");
        if (from.isAfter(to)) {
            throw new Fail(E_PARAM, "起始日期不能晚于终止日期");
        }
        String mobile = p(f, "MobilePhoneId");
        String mobileKey = mobile.startsWith("+86") ? mobile.substring(3).trim() : mobile;
        String queryType = p(f, "QueryType");
        List<Txn> hits = new ArrayList<>();
        for (Txn t : u.txns) {
            LocalDate d = t.time.toLocalDate();
            if (!d.isBefore(from) && !d.isAfter(to)
                    && (queryType.isEmpty() || queryType.equals(t.direction))
                    && (mobileKey.isEmpty() || mobileKey.equals(t.counterMobile))) {
                hits.add(t);
            }
        }
        hits.sort(Comparator.comparing((Txn t) -> t.time).reversed().thenComparing(t -> t.jnlNo));
        Map<String, Object> r = page(hits, p(f, "currentIndex"), t -> obj("JnlNo", t.jnlNo, "TransCode",
                t.transCode, "Amount", t.amount, "PayeeMobile", t.counterMobile, "TransDate", t.time.format(YMD)));
        r.put("BeginDate", begin);
        r.put("EndDate", end);
        r.put("MobilePhoneId", mobile);
        r.put("QueryType", queryType);
        return r;
    }

    private Map<String, Object> detail(Txn t) {
        Map<String, Object> r = ok();
        r.put("JnlNo", t.jnlNo);
        r.put("TransCode", t.transCode);
        if ("IATM".equals(t.transCode)) {
            r.put("TrsStatus", String.valueOf(t.state));
            r.put("TransTime", t.time.format(DATE_TIME));
            r.put("UserId", t.payerMobile);
            r.put("PayerName", t.payerName);
            r.put("MobilePhone", t.payeeMobile);
            r.put("PayeeName", t.payeeName);
        } else {
            r.put("JnlState", String.valueOf(t.state));
            r.put("TransDate", t.time.format(DATE_TIME));
            r.put("PayerMobile", t.payerMobile);
            r.put("AcName", t.payerName);
            r.put("AcNo", t.payerAcNo);
            r.put("PayeeMobile", t.payeeMobile);
            r.put("PayeeAcName", t.payeeName);
            r.put("PayeeAcNo", t.payeeAcNo);
        }
        r.put("Amount", t.amount);
        r.put("Fee", t.fee);
        r.put("QueryType", t.direction);
        return r;
    }

    private Map<String, Object> updatePassword(Map<String, String> f, User u) throws Fail {
        String old = decodePassword(p(f, "Password"));
        String neu = decodePassword(p(f, "NewPassword"));
        String confirm = decodePassword(p(f, "ConfirmPassword"));
        if (old == null || !old.equals(u.password)) {
            throw new Fail(E_PASSWORD, "密码输入错误。");
        }
        if (neu == null || !neu.equals(confirm)) {
            throw new Fail(E_PARAM, "两次输入的新密码不一致");
        }
        if (!isSixDigits(neu)) {
            throw new Fail(E_PARAM, "新密码应为6位数字");
        }
        u.password = neu;
        return ok();
    }

    // ---------------------------------------------------------------- JSON writer

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static String toJson(Object v) {
        StringBuilder sb = new StringBuilder();
        writeJson(sb, v);
        return sb.toString();
    }

    private static void writeJson(StringBuilder sb, Object v) {
        if (v == null) {
            sb.append("null");
        } else if (v instanceof String) {
            writeString(sb, (String) v);
        } else if (v instanceof Number || v instanceof Boolean) {
            sb.append(v);
        } else if (v instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (!first) {
                    sb.append(',');
                }
                first = false;
                writeString(sb, String.valueOf(e.getKey()));
                sb.append(':');
                writeJson(sb, e.getValue());
            }
            sb.append('}');
        } else if (v instanceof List) {
            sb.append('[');
            boolean first = true;
            for (Object o : (List<?>) v) {
                if (!first) {
                    sb.append(',');
                }
                first = false;
                writeJson(sb, o);
            }
            sb.append(']');
        } else {
            writeString(sb, v.toString());
        }
    }

    private static void writeString(StringBuilder sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                case '\b': sb.append("\\b"); break;
                case '\f': sb.append("\\f"); break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') {
                        sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        sb.append('"');
    }
}
