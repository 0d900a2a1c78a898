// Stand-in for the app's backend at http://service.example:8080/ (the real service is not here): a
// small working replacement on the JDK's HTTP server. Each endpoint of toolkit/Constants that the app
// calls does its work on the state in Store. Every reply carries code (0 ok), resCode ("0000" ok,
// "403" when the token is missing or unknown) and resDesc, and its payload under model, order or
// resultList. Start in-process with StubServer.start(port), or on its own with main (port 8080).
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class StubServer {
    /** The state this server works on. */
    public final Store store;
    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>(); // "login:"/"pay:" + mobile -> {code, sent millis}
    private final Random random = new Random();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private static final long CODE_LIFE = 10 * 60 * 1000;

    private interface Handler {
        Map<String, Object> handle(Req r) throws Exception;
    }

    private static class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, Store.Upload> files = new HashMap<>();
        String host, ip;

        String get(String k) {
            String v = p.get(k);
            return v == null || v.equals("null") ? "" : v.trim();
        }

        int num(String k, int def) {
            try {
                return Integer.parseInt(get(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    private static class Fail extends Exception {
        final String resCode;

        Fail(String resCode, String desc) {
            super(desc);
            this.resCode = resCode;
        }
    }

    private StubServer(int port, Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress(System.getProperty("stub.bind", "127.0.0.1"), port), 0);
        http.createContext("/", this::serve);
        routes();
    }

    /** Starts a server with the seed data on 127.0.0.1:port and answers it, running. */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port, Store.seeded());
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
        System.out.println("stand-in backend on http://127.0.0.1:" + port + "/ (Ctrl-C to stop)");
    }

    // ---------------------------------------------------------------- plumbing

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/") || path.startsWith("/img/") || path.startsWith("/page/")) {
                serveStatic(ex, path);
                return;
            }
            Handler h = routes.get(path.replaceFirst("^/+", ""));
            if (h == null) {
                send(ex, 404, "application/json", gson.toJson(reply("404", "no such endpoint: " + path)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = request(ex);
            Map<String, Object> out;
            synchronized (store) {
                try {
                    out = h.handle(r);
                } catch (Fail f) {
                    out = reply(f.resCode, f.getMessage());
                }
            }
            System.out.println("[server] " + ex.getRequestMethod() + " " + path + " " + r.p.keySet() + " -> " + out.get("resCode"));
            send(ex, 200, "application/json;charset=UTF-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json", gson.toJson(reply("500", String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private Req request(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.host = ex.getRequestHeaders().getFirst("Host");
        if (r.host == null) {
            r.host = "127.0.0.1:" + port();
        }
        r.ip = ex.getRemoteAddress().getAddress().getHostAddress();
        parseForm(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            parseMultipart(body, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"), r);
        } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), r.p);
        }
        return r;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i);
            String v = i < 0 ? "" : kv.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2; // past the boundary and its CRLF
            int next = indexOf(body, delim, start);
            if (next < 0 || start >= body.length) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2); // drop the CRLF before the boundary
            String name = head.replaceFirst("(?is).*\\bname=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) {
                Store.Upload u = new Store.Upload();
                u.name = head.replaceFirst("(?is).*filename=\"([^\"]*)\".*", "$1");
                u.contentType = head.matches("(?is).*content-type:\\s*([^\\r\\n]+).*")
                        ? head.replaceFirst("(?is).*content-type:\\s*([^\\r\\n]+).*", "$1").trim() : "application/octet-stream";
                u.data = data;
                r.files.put(name, u);
            } else {
                r.p.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private void serveStatic(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.indexOf('/', 1) + 1);
        synchronized (store) {
            InputStream img = path.startsWith("/img/")
                    ? StubServer.class.getClassLoader().getResourceAsStream("server/img/" + name) : null;
            if (img != null) { // the seeded pictures: a solid PNG each, under server/img/
                try (InputStream in = img) {
                    send(ex, 200, "image/png", readAll(in));
                }
                return;
            }
            if (path.startsWith("/files/") && store.files.containsKey(name)) {
                Store.Upload u = store.files.get(name);
                send(ex, 200, u.contentType, u.data);
                return;
            }
            String html = null;
            if (path.startsWith("/page/shop/") && store.merchant(name.substring(5)) != null) {
                Store.Merchant m = store.merchant(name.substring(5));
                html = "<h1>" + m.name + "</h1><p>" + m.address + "</p><p>营业时间: " + m.businessHours
                        + "</p><p>人均: ¥" + m.perCapita + "</p><p>立省 " + m.cashBackRate + "%</p>";
            } else if (path.startsWith("/page/headline/")) {
                for (Store.Headline h : store.headlines) {
                    if (h.id.equals(name.substring(9))) {
                        html = "<h1>" + h.title + "</h1><p>" + h.content + "</p>";
                    }
                }
            }
            if (html != null) {
                send(ex, 200, "text/html;charset=UTF-8", ("<html><head><meta charset=\"utf-8\"></head><body>" + html
                        + "</body></html>").getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    // ---------------------------------------------------------------- replies

    private static Map<String, Object> reply(String resCode, String desc) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", resCode.equals("0000") ? 0 : resCode.matches("\\d+") ? Integer.parseInt(resCode) : 1);
        m.put("resCode", resCode);
        m.put("resDesc", desc);
        return m;
    }

    private static Map<String, Object> ok(String desc) {
        return reply("0000", desc);
    }

    private static Map<String, Object> ok(String key, Object payload) {
        Map<String, Object> m = ok("成功");
        m.put(key, payload);
        return m;
    }

    private static <T> List<T> page(List<T> all, Req r) {
        int page = Math.max(1, r.num("page", 1));
        int size = Math.max(1, r.num("pageSize", 10));
        int from = (page - 1) * size;
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private Store.User auth(Req r) throws Fail {
        Store.User u = store.userByToken(r.get("token"));
        if (u == null) {
            throw new Fail("403", "登录已失效,请重新登录");
        }
        return u;
    }

    private static double money(Req r, String k, boolean required) throws Fail {
        String v = r.get(k);
        if (v.isEmpty() && !required) {
            return 0;
        }
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new Fail("1001", "请输入正确的金额");
        }
    }

    static double r2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String fmt2(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    // plain number: 10 rather than 10.0
    static String plain(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    private static String abs(Req r, String url) {
        return url == null || url.isEmpty() || url.startsWith("http") ? url : "http://" + r.host + url;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static List<Map<String, Object>> tags(Store.Merchant m) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (String t : m.tags) {
            l.add(map("name", t));
        }
        return l;
    }

    /** Metres between two points, or -1 when the user's position is unknown. */
    private static double metres(Store.Merchant m, Req r) {
        try {
            double lng = Double.parseDouble(r.get("xCoordinate")), lat = Double.parseDouble(r.get("yCoordinate"));
            double dLat = Math.toRadians(m.yCoordinate - lat), dLng = Math.toRadians(m.xCoordinate - lng);
            double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
                    * Math.cos(Math.toRadians(m.yCoordinate)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
            return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String distance(double metres) {
        if (metres < 0) {
            return "";
        }
        return metres < 1000 ? Math.round(metres) + "m" : String.format(Locale.US, "%.1fkm", metres / 1000);
    }

    private Map<String, Object> merchantJson(Store.Merchant m, Req r) {
        return map("id", m.id, "name", m.name, "face", abs(r, m.face), "distance", distance(metres(m, r)),
                "circleName", m.circleName, "perCapita", m.perCapita, "businessHours", m.businessHours,
                "address", m.address, "cashBackRate", m.cashBackRate, "tagList", tags(m),
                "xCoordinate", m.xCoordinate, "yCoordinate", m.yCoordinate, "phone", m.phone, "mobile", m.mobile,
                "type", m.type, "merchantStatus", m.status, "detailUrl", abs(r, "/page/shop/" + m.id));
    }

    private Map<String, Object> userJson(Store.User u, Req r) {
        int usable = 0;
        for (Store.Coupon c : store.coupons) {
            if (c.mobile.equals(u.mobile) && store.couponStatus(c) == 1) {
                usable++;
            }
        }
        return map("mobile", u.mobile, "name", u.name, "face", abs(r, u.face), "wallet", r2(u.wallet),
                "card", u.card, "holder", u.holder, "bank", u.bank, "payPassword", u.payPassword,
                "couponCount", String.valueOf(usable));
    }

    private Map<String, Object> orderJson(Store.Order o, Req r) {
        Store.Merchant m = store.merchant(o.merchantId);
        return map("id", o.id, "status", o.status, "merchantId", o.merchantId, "merchantName", m.name,
                "merchantStatus", m.status, "face", abs(r, m.face), "createTime", o.createTime, "payType", o.payType,
                "pay", r2(o.pay), "noDiscountAmount", r2(o.noDiscountAmount), "actualPay", r2(o.actualPay),
                "discountAmount", o.couponId.isEmpty() ? "" : fmt2(o.discountAmount),
                "reducedAmount", r2(o.reducedAmount), "cashBack", r2(o.cashBack), "couponId", o.couponId);
    }

    private Map<String, Object> couponJson(Store.Coupon c) {
        Store.Category cat = c.categoryType.isEmpty() ? null : store.category(c.categoryType);
        long days = 0;
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            days = Math.max(0, (f.parse(c.endTime).getTime() - f.parse(Store.today()).getTime()) / 86400000L);
        } catch (Exception ignored) {
        }
        return map("id", c.id, "faceValue", plain(c.faceValue), "fullValue", plain(c.fullValue), "type", c.type,
                "categoryName", cat == null ? "" : cat.name, "endTime", c.endTime, "validityTime", String.valueOf(days),
                "status", store.couponStatus(c));
    }

    private String userName(String mobile) {
        Store.User u = store.user(mobile);
        return u == null ? mobile : u.name;
    }

    private Store.Merchant merchantParam(Req r, String key) throws Fail {
        Store.Merchant m = store.merchant(r.get(key));
        if (m == null) {
            throw new Fail("2001", "店铺不存在");
        }
        return m;
    }

    private Store.City cityParam(Req r) throws Fail {
        Store.City c = store.city(r.num("cityId", -1));
        if (c == null) {
            throw new Fail("6001", "该城市暂未开通");
        }
        return c;
    }

    private Store.Order ownOrder(Req r, Store.User u, String key) throws Fail {
        Store.Order o = store.order(r.get(key));
        if (o == null || !o.mobile.equals(u.mobile)) {
            throw new Fail("5001", "订单不存在");
        }
        return o;
    }

    private void sendCode(String purpose, String mobile) throws Fail {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(purpose + mobile, new String[]{code, String.valueOf(System.currentTimeMillis())});
        SmsGateway.send(mobile, code);
    }

    private void checkCode(String purpose, String mobile, String code) throws Fail {
        String[] sent = codes.get(purpose + mobile);
        if (sent == null || !sent[0].equals(code) || System.currentTimeMillis() - Long.parseLong(sent[1]) > CODE_LIFE) {
            throw new Fail("1002", "验证码错误");
        }
        codes.remove(purpose + mobile);
    }

    // ---------------------------------------------------------------- endpoints

    private void routes() {
        // login and the user
        routes.put("api/sms/send", r -> {
            String mobile = r.get("mobile");
            if (!mobile.matches("1\\d{10}")) {
                throw new Fail("1001", "请填写正确手机号");
            }
            sendCode("login:", mobile);
            return ok("验证码已发送");
        });
        routes.put("api/user/login", r -> {
            String mobile = r.get("mobile");
            try {
                checkCode("login:", mobile, r.get("code"));
            } catch (Fail f) {
                throw new Fail(f.resCode, "请填写正确验证码"); // the login screen's own wording
            }
            String token = store.login(mobile);
            Map<String, Object> model = userJson(store.user(mobile), r);
            model.put("token", token);
            Map<String, Object> out = ok("登录成功");
            out.put("model", model);
            return out;
        });
        routes.put("api/user/logout", r -> {
            auth(r);
            store.tokens.remove(r.get("token"));
            return ok("退出成功");
        });
        routes.put("api/user/info", r -> ok("model", userJson(auth(r), r)));
        routes.put("api/user/update", r -> {
            Store.User u = auth(r);
            String desc = "修改成功";
            if (r.p.containsKey("name")) {
                if (r.get("name").isEmpty()) {
                    throw new Fail("1001", "名字不为空");
                }
                u.name = r.get("name");
            }
            if (r.p.containsKey("face")) {
                u.face = r.get("face");
            }
            if (r.p.containsKey("card")) {
                String card = r.get("card").replace(" ", "");
                if (!card.matches("\\d{12,19}") || r.get("holder").isEmpty() || r.get("bank").isEmpty()) {
                    throw new Fail("1001", "银行卡信息不完整");
                }
                u.card = card;
                u.holder = r.get("holder");
                u.bank = r.get("bank");
                desc = "绑定成功";
            }
            if (r.p.containsKey("payPassword")) {
                if (!r.get("payPassword").matches("[0-9a-fA-F]{32}")) {
                    throw new Fail("1001", "支付密码格式错误");
                }
                u.payPassword = r.get("payPassword").toLowerCase(Locale.ROOT);
                desc = "支付密码设置成功";
            }
            return ok(desc);
        });
        routes.put("api/user/passwordVerify", r -> {
            checkPayPassword(auth(r), r);
            return ok("验证成功");
        });
        routes.put("api/user/unbind", r -> {
            Store.User u = auth(r);
            if (u.card.isEmpty()) {
                throw new Fail("1001", "未绑定银行卡");
            }
            checkPayPassword(u, r);
            u.card = "";
            u.holder = "";
            u.bank = "";
            return ok("解绑成功");
        });
        routes.put("api/sms/pay/send", r -> {
            sendCode("pay:", auth(r).mobile);
            return ok("验证码已发送");
        });
        routes.put("api/user/codeVerify", r -> {
            checkCode("pay:", auth(r).mobile, r.get("code"));
            return ok("验证成功");
        });

        // wallet
        routes.put("api/user/withdraw/create", r -> {
            Store.User u = auth(r);
            double amount = money(r, "amount", true);
            if (u.card.isEmpty()) {
                throw new Fail("1001", "请先绑定银行卡");
            }
            if (amount < 100) {
                throw new Fail("1001", "提现金额不能小于100元");
            }
            if (amount > r2(u.wallet)) {
                throw new Fail("1001", "钱包余额不足");
            }
            u.wallet = r2(u.wallet - amount);
            Store.Withdrawal w = new Store.Withdrawal();
            w.id = store.nextId("W");
            w.mobile = u.mobile;
            w.card = u.card;
            w.amount = r2(amount);
            w.createTime = Store.now();
            store.withdrawals.add(w);
            return ok("提现申请已提交");
        });
        routes.put("api/user/withdraw/list", r -> {
            Store.User u = auth(r);
            List<Map<String, Object>> all = new ArrayList<>();
            for (Store.Withdrawal w : store.withdrawals) {
                if (w.mobile.equals(u.mobile)) {
                    all.add(0, map("id", w.id, "amount", fmt2(w.amount), "card", w.card, "createTime", w.createTime,
                            "status", w.status));
                }
            }
            return ok("resultList", page(all, r));
        });

        // coupons
        routes.put("api/user/coupon/distribute", r -> {
            Store.User u = auth(r);
            if (u.couponsGiven) {
                throw new Fail("9014", "您已领取过新人优惠券");
            }
            u.couponsGiven = true;
            List<Map<String, Object>> given = new ArrayList<>();
            for (Store.CouponTemplate t : store.newUserCoupons) {
                Store.Coupon c = new Store.Coupon();
                c.id = store.nextId("C");
                c.mobile = u.mobile;
                c.faceValue = t.faceValue;
                c.fullValue = t.fullValue;
                c.type = t.type;
                c.categoryType = t.categoryType == null ? "" : t.categoryType;
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.DAY_OF_MONTH, t.days);
                c.endTime = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
                store.coupons.add(c);
                given.add(couponJson(c));
            }
            Map<String, Object> out = ok("新人优惠券已发放");
            out.put("resultList", given);
            return out;
        });
        routes.put("api/user/coupon/list", r -> {
            Store.User u = auth(r);
            String status = r.get("status");
            Store.Merchant m = r.get("merchantId").isEmpty() ? null : merchantParam(r, "merchantId");
            List<Map<String, Object>> all = new ArrayList<>();
            for (Store.Coupon c : store.coupons) {
                int s = store.couponStatus(c);
                boolean wanted = status.equals("4") ? s == 2 || s == 3 : status.isEmpty() || String.valueOf(s).equals(status);
                if (c.mobile.equals(u.mobile) && wanted && (m == null || c.categoryType.isEmpty() || c.categoryType.equals(m.type))) {
                    all.add(couponJson(c));
                }
            }
            return ok("resultList", page(all, r));
        });

        // paying a shop and the orders
        routes.put("api/order/create", r -> {
            Store.User u = auth(r);
            Store.Merchant m = merchantParam(r, "merchantId");
            String type = r.get("type");
            if (!type.matches("[123]")) {
                throw new Fail("1001", "请选择支付方式");
            }
            double pay = money(r, "pay", true), noDiscount = money(r, "noDiscountAmount", false);
            if (pay < 0.01) {
                throw new Fail("1001", "消费金额大于0元");
            }
            if (noDiscount < 0 || noDiscount > pay) {
                throw new Fail("1001", "优惠金额不能大于消费总额");
            }
            if (m.status != 1) {
                throw new Fail("2002", "此店铺已下架");
            }
            Store.Coupon coupon = null;
            if (r.get("isUse").equals("1") && !r.get("couponId").isEmpty()) {
                coupon = store.coupon(r.get("couponId"));
                if (coupon == null || !coupon.mobile.equals(u.mobile) || store.couponStatus(coupon) != 1
                        || !(coupon.categoryType.isEmpty() || coupon.categoryType.equals(m.type))) {
                    throw new Fail("3001", "优惠券不可用");
                }
                if (pay - noDiscount < coupon.fullValue) {
                    throw new Fail("3002", "未满足使用条件");
                }
            }
            double discount = coupon == null ? 0 : coupon.faceValue;
            // the shop's rate comes off what is left after the not-discountable part and the coupon
            double reduced = Math.floor(Math.max(0, pay - noDiscount - discount) * m.cashBackRate + 1e-6) / 100.0;
            double actual = r2(pay - discount - reduced);
            if (type.equals("3")) {
                if (u.payPassword.isEmpty()) {
                    throw new Fail("1001", "请先设置支付密码");
                }
                if (actual > r2(u.wallet)) {
                    throw new Fail("1001", "钱包余额不足");
                }
            }
            Store.Order o = new Store.Order();
            o.id = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + store.nextId("");
            o.mobile = u.mobile;
            o.merchantId = m.id;
            o.payType = type;
            o.createTime = Store.now();
            o.pay = r2(pay);
            o.noDiscountAmount = r2(noDiscount);
            o.discountAmount = discount;
            o.reducedAmount = r2(reduced);
            o.cashBack = 0;
            o.actualPay = actual;
            if (coupon != null) {
                coupon.status = 2;
                o.couponId = coupon.id;
            }
            Map<String, Object> out;
            if (type.equals("3")) {
                // the wallet pays the bill less the coupon, and the shop's saving goes back into it
                u.wallet = r2(u.wallet - (pay - discount) + reduced);
                o.paid = true;
                o.status = 1;
                out = ok("支付成功");
            } else {
                o.status = 0; // unpaid until Ping++ says otherwise (Store.markPaid)
                o.chargeId = "ch_" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
                out = ok("订单已创建");
                out.put("model", charge(o, m, r));
            }
            store.orders.add(o);
            out.put("order", orderJson(o, r));
            return out;
        });
        routes.put("api/order/list", r -> {
            Store.User u = auth(r);
            int status = r.num("status", -9);
            List<Map<String, Object>> all = new ArrayList<>();
            for (Store.Order o : store.orders) {
                if (o.mobile.equals(u.mobile) && (status == -9 || o.status == status)) {
                    all.add(0, orderJson(o, r));
                }
            }
            return ok("resultList", page(all, r));
        });
        routes.put("api/order/cancel", r -> {
            Store.Order o = ownOrder(r, auth(r), "id");
            if (o.status != 0) {
                throw new Fail("5002", "该订单不能取消");
            }
            o.status = 9;
            Store.Coupon c = store.coupon(o.couponId);
            if (c != null) {
                c.status = 1;
            }
            return ok("订单已取消");
        });
        routes.put("api/order/complete", r -> {
            Store.Order o = ownOrder(r, auth(r), "id");
            if (o.status != 1) {
                throw new Fail("5002", "该订单不能完成");
            }
            o.status = 2;
            return ok("订单已完成");
        });

        // reviews
        routes.put("api/orderComment/create", r -> {
            Store.User u = auth(r);
            Store.Order o = ownOrder(r, u, "orderId");
            for (Store.Comment c : store.comments) {
                if (o.id.equals(c.orderId)) {
                    throw new Fail("D002", "您已评论过该订单");
                }
            }
            if (o.status != 1) {
                throw new Fail("5002", "该订单不能评价");
            }
            double score;
            try {
                score = Double.parseDouble(r.get("score"));
            } catch (NumberFormatException e) {
                score = 0;
            }
            if (score < 0.5 || score > 5) {
                throw new Fail("1001", "请给商铺评分");
            }
            if (r.get("content").isEmpty()) {
                throw new Fail("1001", "内容不为空");
            }
            Store.Comment c = new Store.Comment();
            c.id = store.nextId("R");
            c.orderId = o.id;
            c.merchantId = o.merchantId;
            c.mobile = u.mobile;
            c.score = score;
            c.content = r.get("content");
            c.createTime = Store.now();
            for (String pic : r.get("orderCommentPicS").split(",")) {
                if (!pic.trim().isEmpty()) {
                    c.pics.add(pic.trim());
                }
            }
            store.comments.add(c);
            o.status = 2; // reviewed: the order leaves 待评价 (1) and shows as 已完成
            return ok("评价成功");
        });
        routes.put("api/orderComment/list", r -> {
            Store.Merchant m = merchantParam(r, "merchantId");
            List<Map<String, Object>> all = new ArrayList<>();
            for (Store.Comment c : store.comments) {
                if (c.merchantId.equals(m.id)) {
                    Store.User who = store.user(c.mobile);
                    all.add(0, map("id", c.id, "userName", userName(c.mobile), "face", who == null ? "" : abs(r, who.face),
                            "content", c.content, "createTime", c.createTime, "score", c.score, "commentPicList", pics(c, r)));
                }
            }
            return ok("resultList", page(all, r));
        });
        routes.put("api/orderComment/myList", r -> {
            Store.User u = auth(r);
            List<Map<String, Object>> all = new ArrayList<>();
            for (Store.Comment c : store.comments) {
                if (c.mobile.equals(u.mobile)) {
                    Store.Merchant m = store.merchant(c.merchantId);
                    all.add(0, map("id", c.id, "orderId", c.orderId, "merchantId", m.id, "merchantStatus", m.status,
                            "merchantName", m.name, "face", abs(r, m.face), "perCapita", m.perCapita,
                            "businessHours", m.businessHours, "userName", u.name, "userFace", abs(r, u.face),
                            "content", c.content, "score", c.score, "createTime", c.createTime, "commentPicList", pics(c, r)));
                }
            }
            return ok("resultList", page(all, r));
        });

        // favourites
        routes.put("api/collect/success", r -> {
            Store.User u = auth(r);
            Store.Merchant m = merchantParam(r, "merchantId");
            List<String> favs = store.favouritesOf(u.mobile);
            favs.remove(m.id);
            favs.add(0, m.id);
            return ok("收藏成功");
        });
        routes.put("api/collect/cancel", r -> {
            Store.User u = auth(r);
            if (!store.favouritesOf(u.mobile).remove(r.get("merchantId"))) {
                throw new Fail("1001", "未收藏该店铺");
            }
            return ok("取消收藏成功");
        });
        routes.put("api/collect/list", r -> {
            Store.User u = auth(r);
            List<Map<String, Object>> all = new ArrayList<>();
            for (String id : store.favouritesOf(u.mobile)) {
                Store.Merchant m = store.merchant(id);
                all.add(map("merchantId", m.id, "merchantStatus", m.status, "merchantName", m.name, "face", abs(r, m.face),
                        "perCapita", m.perCapita, "address", m.address, "cashBackRate", m.cashBackRate, "tagList", tags(m)));
            }
            return ok("resultList", page(all, r));
        });

        // home, categories and shops
        routes.put("api/merchant/city/open", r -> {
            Store.City c = store.cityByName(r.get("city"));
            if (c == null) {
                throw new Fail("6001", "该城市暂未开通");
            }
            return ok("model", map("id", c.id, "name", c.name));
        });
        routes.put("api/merchant/indexBannerList", r -> {
            Store.City c = cityParam(r);
            List<Map<String, Object>> all = new ArrayList<>();
            for (Store.Banner b : store.banners) {
                if (b.type.equals("0") && b.cityId == c.id) {
                    all.add(map("pic", abs(r, b.pic), "vedioUrl", abs(r, b.vedioUrl), "merchantId", b.merchantId));
                }
            }
            return ok("resultList", all);
        });
        routes.put("api/merchant/bannerList", r -> {
            List<Map<String, Object>> all = new ArrayList<>();
            if (!r.get("id").isEmpty()) {
                Store.Merchant m = merchantParam(r, "id");
                for (Store.Picture p : m.pictures) {
                    all.add(map("pic", abs(r, p.pic), "vedioUrl", abs(r, p.vedioUrl), "merchantId", m.id));
                }
            } else {
                for (Store.Banner b : store.banners) {
                    if (b.type.equals(r.get("type")) && !b.type.equals("0")) {
                        all.add(map("pic", abs(r, b.pic), "vedioUrl", abs(r, b.vedioUrl), "merchantId", b.merchantId));
                    }
                }
            }
            return ok("resultList", all);
        });
        routes.put("api/manager/merchantType/type/list", r -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Store.Category c : store.categories) {
                all.add(map("id", c.id, "name", c.name, "type", c.type, "pic", abs(r, c.pic)));
            }
            return ok("resultList", all);
        });
        routes.put("api/merchant/list", r -> {
            Store.City city = store.cityByName(r.get("city"));
            String type = r.get("type");
            List<Store.Merchant> found = new ArrayList<>();
            for (Store.Merchant m : store.merchants) {
                boolean inCity = r.get("city").isEmpty() || city != null && m.cityId == city.id; // no city: every city
                if (inCity && m.status == 1 && (type.isEmpty() || type.equals("0") || type.equals(m.type))) {
                    found.add(m);
                }
            }
            found.sort(Comparator.comparingDouble(m -> metres(m, r)));
            List<Map<String, Object>> all = new ArrayList<>();
            for (Store.Merchant m : page(found, r)) {
                all.add(merchantJson(m, r));
            }
            return ok("resultList", all);
        });
        routes.put("api/merchant/businessList", r -> {
            cityParam(r);
            List<Map<String, Object>> all = new ArrayList<>();
            for (Store.Slot s : store.businessSlots) {
                all.add(map("id", s.id, "name", s.name, "pic", abs(r, s.pic), "type", s.type));
            }
            return ok("resultList", all);
        });
        routes.put("api/merchant/topList", r -> {
            Store.City c = cityParam(r);
            List<Map<String, Object>> all = new ArrayList<>();
            for (Store.Headline h : store.headlines) {
                if (h.cityId == c.id) {
                    all.add(map("id", h.id, "title", h.title, "url", abs(r, "/page/headline/" + h.id)));
                }
            }
            return ok("resultList", all);
        });
        routes.put("api/merchant/detail", r -> {
            Store.Merchant m = merchantParam(r, "id");
            Map<String, Object> model = merchantJson(m, r);
            Store.User u = store.userByToken(r.get("token"));
            model.put("isCollect", u != null && store.favouritesOf(u.mobile).contains(m.id) ? 1 : 0);
            return ok("model", model);
        });
        routes.put("api/merchantLog/videoClick", r -> {
            Store.Merchant m = merchantParam(r, "merchantId");
            Integer n = store.videoClicks.get(m.id);
            store.videoClicks.put(m.id, n == null ? 1 : n + 1);
            return ok("model", map("merchantId", m.id, "clicks", store.videoClicks.get(m.id)));
        });

        // settings
        routes.put("api/app/version", r -> {
            Store.AppVersion v = store.newestVersion(r.get("appType"), r.get("mobileType"));
            if (v == null) {
                throw new Fail("7001", "暂无版本信息");
            }
            return ok("model", map("code", v.code, "url", abs(r, v.url)));
        });
        routes.put("api/feedback/create", r -> {
            Store.User u = auth(r);
            if (r.get("content").isEmpty()) {
                throw new Fail("1001", "内容不为空");
            }
            Store.Feedback f = new Store.Feedback();
            f.mobile = u.mobile;
            f.content = r.get("content");
            f.createTime = Store.now();
            store.feedback.add(f);
            return ok("反馈成功");
        });
        routes.put("api/qiniu/uploadMedia", r -> {
            Store.Upload up = r.files.get("fileUpload");
            if (up == null || up.data.length == 0) {
                throw new Fail("1001", "请选择图片");
            }
            String ext = up.name.contains(".") ? up.name.substring(up.name.lastIndexOf('.')) : "";
            String name = store.nextId("f") + ext;
            store.files.put(name, up);
            Map<String, Object> out = ok("上传成功");
            out.put("picUrl", abs(r, "/files/" + name));
            return out;
        });
    }

    private void checkPayPassword(Store.User u, Req r) throws Fail {
        if (u.payPassword.isEmpty()) {
            throw new Fail("1001", "请先设置支付密码");
        }
        if (!u.payPassword.equalsIgnoreCase(r.get("payPassword"))) {
            throw new Fail("1001", "支付密码错误");
        }
    }

    private static List<Map<String, Object>> pics(Store.Comment c, Req r) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (String p : c.pics) {
            l.add(map("pic", abs(r, p)));
        }
        return l;
    }

    /** A Ping++-style charge for the unpaid order; its field names are Ping++'s own. */
    private Map<String, Object> charge(Store.Order o, Store.Merchant m, Req r) {
        long now = System.currentTimeMillis() / 1000;
        int cents = (int) Math.round(o.actualPay * 100);
        boolean wx = o.payType.equals("2");
        Map<String, Object> credential = map("object", "credential");
        // A real Ping++ charge carries credentials that come from WeChat Pay or Alipay through
        // Ping++. These are built locally instead: the WeChat sign is only the string hash of the
        // order id joined with the amount in cents, and the Alipay order string has no signature
        // at all. The real payment SDKs would therefore not accept either credential.
        if (wx) {
            credential.put("wx", map("appId", "wx_stand_in", "partnerId", "stand-in", "prepayId", "wx" + o.chargeId,
                    "nonceStr", Long.toHexString(random.nextLong() & Long.MAX_VALUE), "timeStamp", now,
                    "packageValue", "Sign=WXPay", "sign", Integer.toHexString((o.id + cents).hashCode())));
        } else {
            credential.put("alipay", map("orderInfo", "out_trade_no=\"" + o.id + "\"&subject=\"" + m.name
                    + "\"&total_fee=\"" + fmt2(o.actualPay) + "\""));
        }
        return map("id", o.chargeId, "object", "charge", "created", now, "livemode", false, "paid", false,
                "app", "app_yjq_stand_in", "channel", wx ? "wx" : "alipay", "order_no", o.id, "client_ip", r.ip,
                "amount", cents, "currency", "cny", "subject", m.name, "body", "到店消费 " + fmt2(o.pay) + "元",
                "time_expire", now + 3600, "credential", credential);
    }
}
