// Stand-in for the app's backend data (the real service at service.example is not here): the state of
// the stand-in server, in memory, seeded from server/seed.json on the classpath. Tests read and change
// it through the public fields and methods; lock on the Store while doing so (the server does).
package server;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {

    public static class City {
        public int id;
        public String name;
    }

    public static class Category {
        public String id, name, type, pic;
    }

    public static class Picture {
        public String pic, vedioUrl;
    }

    public static class Merchant {
        public String id, name, face, address, circleName, phone, mobile, perCapita, businessHours, type;
        public int cityId;
        public int status = 1;                 // 1 open, 0 taken down
        public double cashBackRate;            // percent
        public double xCoordinate, yCoordinate; // longitude, latitude
        public List<String> tags = new ArrayList<>();
        public List<Picture> pictures = new ArrayList<>();
    }

    public static class Banner {
        public String pic, merchantId, vedioUrl;
        public int cityId;
        public String type;                    // "0" home page, else a category type
    }

    public static class Headline {
        public String id, title, content;
        public int cityId;
    }

    public static class Slot {
        public String id, name, pic, type;     // type 1 网红推荐, 2 返现排行榜
    }

    public static class AppVersion {
        public String appType, mobileType, code, url;
    }

    public static class CouponTemplate {
        public double faceValue, fullValue;
        public String type, categoryType;      // categoryType "" = any shop
        public int days;
    }

    public static class User {
        public String mobile, name, face = "", card = "", holder = "", bank = "", payPassword = "";
        public double wallet;
        public boolean couponsGiven;
    }

    public static class Coupon {
        public String id, mobile, type, categoryType = "", endTime; // endTime yyyy-MM-dd
        public double faceValue, fullValue;
        public int status = 1;                 // 1 usable, 2 used, 3 expired
    }

    public static class Order {
        public String id, mobile, merchantId, couponId = "", payType, createTime, chargeId;
        public double pay, noDiscountAmount, discountAmount, reducedAmount, cashBack, actualPay;
        public int status;                     // 0 unpaid, 1 paid (to review), 2 done, 9 cancelled
        public boolean paid;
    }

    public static class Comment {
        public String id, orderId, merchantId, mobile, content, createTime;
        public double score;
        public List<String> pics = new ArrayList<>();
    }

    public static class Withdrawal {
        public String id, mobile, card, createTime;
        public double amount;
        public int status = 1;                 // 1 in review, 2 done, 3 refused
    }

    public static class Feedback {
        public String mobile, content, createTime;
    }

    public static class Upload {
        public String name, contentType;
        public byte[] data;
    }

    // seeded
    public List<City> cities = new ArrayList<>();
    public List<Category> categories = new ArrayList<>();
    public List<Merchant> merchants = new ArrayList<>();
    public List<Banner> banners = new ArrayList<>();
    public List<Headline> headlines = new ArrayList<>();
    public List<Slot> businessSlots = new ArrayList<>();
    public List<AppVersion> versions = new ArrayList<>();
    public List<CouponTemplate> newUserCoupons = new ArrayList<>();
    public Map<String, User> users = new LinkedHashMap<>();        // by mobile
    public List<Coupon> coupons = new ArrayList<>();
    public List<Comment> comments = new ArrayList<>();
    public Map<String, List<String>> favourites = new HashMap<>(); // mobile -> merchant ids, newest first
    // made while running
    public Map<String, String> tokens = new HashMap<>();           // token -> mobile
    public List<Order> orders = new ArrayList<>();
    public List<Withdrawal> withdrawals = new ArrayList<>();
    public List<Feedback> feedback = new ArrayList<>();
    public Map<String, Upload> files = new HashMap<>();            // by file name, served at /files/<name>
    public Map<String, Integer> videoClicks = new HashMap<>();     // merchant id -> clicks

    private int seq = 1;

    private static class Seed {
        List<City> cities;
        List<Category> categories;
        List<Merchant> merchants;
        List<Banner> banners;
        List<Headline> headlines;
        List<Slot> businessSlots;
        List<AppVersion> versions;
        List<CouponTemplate> newUserCoupons;
        List<User> users;
        List<Coupon> coupons;
        List<Comment> comments;
        Map<String, List<String>> favourites;
    }

    /** A store holding the seed data of server/seed.json. */
    public static Store seeded() {
        try (Reader in = new InputStreamReader(Store.class.getClassLoader().getResourceAsStream("server/seed.json"),
                StandardCharsets.UTF_8)) {
            Seed s = new Gson().fromJson(in, Seed.class);
            Store st = new Store();
            st.cities = s.cities;
            st.categories = s.categories;
            st.merchants = s.merchants;
            st.banners = s.banners;
            st.headlines = s.headlines;
            st.businessSlots = s.businessSlots;
            st.versions = s.versions;
            st.newUserCoupons = s.newUserCoupons;
            for (User u : s.users) {
                st.users.put(u.mobile, u);
            }
            st.coupons = s.coupons;
            st.comments = s.comments;
            st.favourites = s.favourites;
            return st;
        } catch (Exception e) {
            throw new IllegalStateException("cannot read server/seed.json", e);
        }
    }

    public synchronized String nextId(String prefix) {
        return prefix + (seq++);
    }

    public User user(String mobile) {
        return users.get(mobile);
    }

    /** The user a token belongs to, or null when the token is missing or unknown. */
    public User userByToken(String token) {
        String mobile = token == null ? null : tokens.get(token);
        return mobile == null ? null : users.get(mobile);
    }

    /** Creates the user on first use and answers a new token for it (what api/user/login does after the code check). */
    public synchronized String login(String mobile) {
        User u = users.get(mobile);
        if (u == null) {
            u = new User();
            u.mobile = mobile;
            u.name = "用户" + mobile.substring(mobile.length() - 4);
            users.put(mobile, u);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, mobile);
        return token;
    }

    public Merchant merchant(String id) {
        for (Merchant m : merchants) {
            if (m.id.equals(id)) {
                return m;
            }
        }
        return null;
    }

    public Category category(String type) {
        for (Category c : categories) {
            if (c.type.equals(type)) {
                return c;
            }
        }
        return null;
    }

    public City city(int id) {
        for (City c : cities) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    /** The city of that name; "北京" finds "北京市". */
    public City cityByName(String name) {
        if (name == null) {
            return null;
        }
        String n = name.trim().replaceAll("市$", "");
        for (City c : cities) {
            if (c.name.replaceAll("市$", "").equals(n)) {
                return c;
            }
        }
        return null;
    }

    public Order order(String id) {
        for (Order o : orders) {
            if (o.id.equals(id)) {
                return o;
            }
        }
        return null;
    }

    public Coupon coupon(String id) {
        for (Coupon c : coupons) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    public List<String> favouritesOf(String mobile) {
        List<String> l = favourites.get(mobile);
        if (l == null) {
            l = new ArrayList<>();
            favourites.put(mobile, l);
        }
        return l;
    }

    /** The coupon's state today: a usable coupon past its end date counts as expired (3). */
    public int couponStatus(Coupon c) {
        return c.status == 1 && c.endTime.compareTo(today()) < 0 ? 3 : c.status;
    }

    /** The newest version published for that app and phone type, or null. */
    public AppVersion newestVersion(String appType, String mobileType) {
        AppVersion best = null;
        for (AppVersion v : versions) {
            if (v.appType.equals(appType) && v.mobileType.equals(mobileType)
                    && (best == null || compareVersions(v.code, best.code) > 0)) {
                best = v;
            }
        }
        return best;
    }

    /** Publishes a new app version (appType 1, mobileType 1) with its download link. */
    public synchronized void publishVersion(String code, String url) {
        AppVersion v = new AppVersion();
        v.appType = "1";
        v.mobileType = "1";
        v.code = code;
        v.url = url;
        versions.add(v);
    }

    /**
     * Stand-in for Ping++'s "charge succeeded" notice, which nothing here sends: marks a WeChat/Alipay
     * order paid, so it moves from unpaid (0) to be reviewed (1).
     */
    public synchronized void markPaid(String orderId) {
        Order o = order(orderId);
        if (o != null && o.status == 0) {
            o.paid = true;
            o.status = 1;
        }
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
