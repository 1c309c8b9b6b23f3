// Stand-in for the app's own backend server (the real one can't be had here): a small HTTP server on
// the JDK's com.sun.net.httpserver, on a free loopback port. It routes on c and a (app.php?c=..&a=..,
// any host), reads parameters from the query and the form body and the user from the token
// (parameter, "token" or "X-Token" header; none or unknown = code 401), keeps users, tokens, SMS codes,
// sign-ins, tasks, collects, footprints and bindings in memory, and answers {"code","msg","data"}.
// Banners, DIY pages, menus, goods and configs come from the data files in stubs/server/resources/backend.
// Start: BackendServer.start() in a test, or the main method (prints the URL to set as app.host).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Answers the app's HTTP calls from in-memory state. handle merges query and body parameters into
 * one map, where a body key overwrites the same query key, then picks the token. Under the
 * instance lock it logs the call and passes it to route. route serves config and content data
 * itself and hands the rest to userRoute, resolving the user first unless the route is on its open
 * list. A returned Reply is sent as is, any other value is wrapped with code 0, and a thrown Fail
 * becomes its code with HTTP 200. The server field must stay above the data-file fields, because
 * load calls url() for the port.
 */
public class BackendServer {
    public static final String DEFAULT_PHONE = "13800000000";
    public static final String DEFAULT_PWD = "123456";
    private static final int PAGE = 10;

    private final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    private final JsonObject config = load("config.json").getAsJsonObject();
    private final JsonObject banners = load("banners.json").getAsJsonObject();
    private final JsonObject diy = load("diy.json").getAsJsonObject();
    private final JsonArray goods = load("goods.json").getAsJsonArray();
    private final SecureRandom random = new SecureRandom();

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> verifiedSms = new HashMap<>();
    private final List<String> calls = new ArrayList<>();
    private int nextUid = 1;
    private String carrierPhone = DEFAULT_PHONE;
    private final List<String> registerReports = new ArrayList<>();

    static class User {
        String uid, phone, pwd, nickname, authCode, referrer, tbUid, tbRid, openid, alipay = "";
        String groupId = "1";
        boolean pdd, adWatched, redPacket, bonus;
        int point, exp;
        double balance;
        final LinkedHashSet<String> collects = new LinkedHashSet<>();
        final List<String> footprints = new ArrayList<>();
        final Map<LocalDate, Integer> signs = new HashMap<>();
        final Map<String, Integer> tasks = new HashMap<>();
        final LinkedHashSet<String> closedActivities = new LinkedHashSet<>();
        final List<String[]> records = new ArrayList<>();
        LocalDate taskDay;
    }

    static class Req {
        final Map<String, String> p = new HashMap<>();
        String token;

        String get(String key) {
            String v = p.get(key);
            return v == null ? "" : v;
        }
    }

    /** An answer other than the plain envelope. */
    static class Reply {
        final int status;
        final JsonObject json;

        Reply(int status, JsonObject json) {
            this.status = status;
            this.json = json;
        }
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private BackendServer() throws IOException {
        server.createContext("/", this::handle);
        addUser(DEFAULT_PHONE, DEFAULT_PWD, null);
    }

    public static BackendServer start() throws IOException {
        BackendServer backend = new BackendServer();
        backend.server.start();
        return backend;
    }

    /** The value for the app's host setting (system property app.host). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The number the carrier reports for one-key login tokens (the SIM in the phone). */
    public synchronized void setCarrierPhone(String phone) {
        carrierPhone = phone;
    }

    /** A fresh session token of the user with this phone, as a login would give. */
    public synchronized String sessionOf(String phone) {
        return newToken(findPhone(phone));
    }

    /** The flags of the register reports the app sent, in order. */
    public synchronized List<String> registerReports() {
        return new ArrayList<>(registerReports);
    }

    /** The SMS code the phone received, as the user would read it. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The goods the default user viewed, latest first (what the footprint calls left). */
    public synchronized List<String> footprints() {
        return new ArrayList<>(users.get("1").footprints);
    }

    /** The calls received so far, each "c/a {params} token=header X-Token=header", as the server's access log. */
    public synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    /** Changes an entry of config.json or banners.json for this run, as an operator edits the server's data. */
    public synchronized void set(String file, String key, String json) {
        ("banners.json".equals(file) ? banners : config).add(key, JsonParser.parseString(json));
    }

    public static void main(String[] args) throws Exception {
        BackendServer backend = start();
        System.out.println("backend stand-in: -Dapp.host=" + backend.url());
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        if (ex.getRequestURI().getPath().startsWith("/Public/")) {
            image(ex);
            return;
        }
        Req req = new Req();
        parse(ex.getRequestURI().getRawQuery(), req.p);
        try (InputStream in = ex.getRequestBody()) {
            parse(new String(in.readAllBytes(), StandardCharsets.UTF_8), req.p);
        }
        req.token = req.p.get("token");
        if (req.token == null || req.token.isEmpty()) req.token = ex.getRequestHeaders().getFirst("token");
        if (req.token == null || req.token.isEmpty()) req.token = ex.getRequestHeaders().getFirst("X-Token");
        String route = req.p.containsKey("c") ? req.get("c") + "/" + req.get("a") : ex.getRequestURI().getPath();
        int status = 200;
        JsonObject out;
        synchronized (this) {
            calls.add(route + " " + new java.util.TreeMap<>(req.p) + " token=" + ex.getRequestHeaders().getFirst("token")
                    + " X-Token=" + ex.getRequestHeaders().getFirst("X-Token"));
            try {
                Object data = route(route, req);
                if (data instanceof Reply) {
                    status = ((Reply) data).status;
                    out = ((Reply) data).json;
                } else {
                    out = envelope(0, "ok", data);
                }
            } catch (Fail f) {
                out = envelope(f.code, f.getMessage(), "");
            }
        }
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Uploaded images (banners, guides, icons): a plain 60x40 grey PNG for any of them. */
    private static void image(HttpExchange ex) throws IOException {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(60, 40, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 60; x++) for (int y = 0; y < 40; y++) img.setRGB(x, y, 0x9e9e9e);
        javax.imageio.ImageIO.write(img, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        try (OutputStream os = ex.getResponseBody()) {
            png.writeTo(os);
        }
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static JsonObject envelope(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data instanceof JsonElement ? (JsonElement) data : new Gson().toJsonTree(data));
        return o;
    }

    /** A data file with each {host} made this server's address, so its URLs come whole, as the app's server answers them. */
    private JsonElement load(String name) throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("/backend/" + name);
        if (in == null) throw new IllegalStateException("missing data file backend/" + name);
        return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{host}", url()));
    }

    // ------------------------------------------------------------------ routes

    private Object route(String route, Req r) {
        if (route.startsWith("/fastbuy/")) return fastBuy(route);
        if (route.startsWith("/sales_list/")) return salesList(route);
        switch (route) {
            // configs
            case "Index/getServiceVersionInfo": return config.get("version");
            case "Ad/getAdPosInit": return config.get("adPosInit");
            case "Config/getAccountConfig": return config.get("account");
            case "Config/getLoginConfig": return config.get("login");
            case "Config/getArticleConfig": return config.get("article");
            case "Config/getUserAgent": return config.get("userAgent");
            case "Config/getMiniProgramInfo": return config.get("miniProgram");
            case "Index/getNoviceGuide": return config.get("noviceGuide");
            case "User/getRebateExplain": return config.get("rebateExplain");
            case "StoreReview/isCheck": return "";
            // banners, menus, DIY pages
            case "Banner/getBannerList": return list(bannerList(r.get("cat_id")));
            case "Banner/getBanners": return bannerList(r.get("cat_id"));
            case "Marketing/getBkList": return list(banners.getAsJsonArray("marketing"));
            case "Bk/getBkList": return list(bannerList("grid" + r.get("cat_id")));
            case "Diy/getModuleTopList": return obj("moduleList", moduleTop(r.get("is_top")));
            case "Diy/getHomeTopType": return moduleTop(r.get("is_top"));
            case "Diy/getHomeKingKongArea": return config.get("kingKong");
            case "Diy/getDiyData": return diyPage(r.get("page")).toString();
            case "Diy/getDiyFaceConfig": return diyPage(r.get("page"));
            case "TaobaoCat/getTopCatList": return list(categories());
            case "Article/getArticleList": return list(articles(r.get("cat_id")));
            case "Article/getArticleInfo": return articleInfo(r.get("article_id"));
            // goods
            case "Haodanku/getGoodsList": return haodanReply(r);
            case "Diy/recommendForYou": return haodanPage(r.get("min_id"), r.get("cid"));
            case "Diy/limitTimeSecKill": return obj("data", secKill(r.get("hour_type")));
            case "Tbk/getHotGoodsList": return list(hotGoods(r.get("per")));
            case "Diy/goodThingRecommend": return list(goodThings());
            case "Tbk/getGoodsDetail": return taobaoDetail(goodsById(r.get("num_iid")));
            case "Vip/getGoodsDetail": // a goods the VIP store does not have: an empty list
                try { return list(one(vipDetail(goodsById(r.get("goods_id"))))); } catch (Fail f) { return list(new JsonArray()); }
            case "Sn/getGoodsDetail_new": return obj("goods_details", snDetail(goodsById(r.get("goods_id"))));
            case "Pdd/getGoodsDetail": return pddDetail(goodsById(r.get("goods_id")));
            case "Jd/goodsQuery": return jdGoods(r.get("skuIds"));
            case "Goods/turnLink": return turnLink(r);
            case "Tbk/search": return list(search(r.get("keyword"), r.get("page")));
            case "Goods/turnLinkByContent": return turnLinkByContent(r.get("content"));
            // account
            case "UserAccount/login": return login(r.get("account"), r.get("pwd"));
            case "UserAccount/register": return register(r);
            case "UserAccount/phoneRegister": return phoneRegister(r);
            case "UserAccount/checkPhoneIsRegister": return findPhone(r.get("phone")) != null;
            case "UserAccount/checkRegisterMobPhone": return mobPhone(r.get("opToken"));
            case "UserAccount/loginMobPhone2": return loginMobPhone(r.get("phone"));
            case "UserAccount/checkThirdIsBind": return thirdBind(r.get("wx_info"));
            case "UserAccount/registerReport": registerReports.add(r.get("flag")); return "";
            case "Sms/sendCode": return sendSms(r.get("phone"), r.get("type"));
            case "Sms/verifyCode": return verifySms(r.get("phone"), r.get("code"));
            case "User/bobao": case "UserGroup/getGroupList": case "UserSign/getSignMsg": case "Activity/getTaoGiftGold":
            case "Activity/meiTuanTakeOut": case "Activity/eLeMeTakeOut": case "Activity/rouletteActivityIdChange": return userRoute(route, r, null);
            default: return userRoute(route, r, user(r));
        }
    }

    private Object userRoute(String route, Req r, User u) {
        switch (route) {
            case "User/getUserMsg": return userMsg(u);
            case "User/getUserInfo": return obj("user_msg", userMsg(u).getAsJsonObject("user_msg"));
            case "User/loginout": tokens.remove(r.token); return "";
            case "User/expMsg": return expMsg(u);
            case "User/bobao": return bobao();
            case "UserBalanceRecord/statistics2": return statistics(u);
            case "UserGroup/getGroupList": return list(config.getAsJsonArray("groups"));
            case "UserBalanceRecord/receiveBonus": return receiveBonus(u);
            case "UserBalanceRecord/getOtherIncomeRecord": return incomeRecords(u, r.get("type"), r.get("p"));
            case "User/updateBindPhone": return updatePhone(u, r);
            // bindings
            case "User/whetherBindingTaobao": return obj("is_binding", u.tbUid != null ? "Y" : "N");
            case "User/whetherBindingAuthCode": return obj("is_binding", u.referrer != null ? "Y" : "N");
            case "User/bindingTaobao": case "User/bindTaoBao": return bindTaobao(u, r.get("tb_uid"));
            case "User/bindingTbRid": u.tbRid = need(r.get("tb_rid"), "缺少渠道ID"); return "";
            case "User/unbindTaobao": case "User/unbindTaoBao": u.tbUid = null; return true;
            case "User/unbindTbRid": u.tbRid = null; return "";
            case "User/isBindTaoBao": return u.tbUid != null;
            case "User/isBindPinDuoDuo": return u.pdd;
            case "Pdd/getAuthLink": return url() + "app.php?c=Pdd&a=authorize&token=" + tokenOf(u);
            case "Pdd/authorize": u.pdd = true; return "授权成功";
            case "User/bindWechat": return bindWechat(u, r.get("wx_info"));
            case "User/unbindWechat": u.openid = null; return obj("msg", "解绑成功").toString();
            // sign-in and tasks
            case "UserSign/getContinuousDay": return obj("continuous_day", String.valueOf(continuousDays(u)));
            case "UserSign/getSignMsg": return config.get("sign");
            case "UserSign/isSignToday": return obj("sign_num", u.signs.getOrDefault(LocalDate.now(), 0));
            case "UserSign/singin": return signIn(u);
            case "UserSign/twoSignInLookAdLog": u.adWatched = true; return "";
            case "IntegralTask/getList": return tasks(u);
            case "IntegralTask/log": return taskLog(u, r.get("module"));
            // collects and footprints
            case "VipCollect/is_collect": return obj("is_collect", u.collects.contains(r.get("goods_id")) ? "Y" : "N");
            case "VipCollect/collect": return collect(u, r.get("goods_id"), true);
            case "VipCollect/cancelCollect": return collect(u, r.get("goods_id"), false);
            case "UserFootprint/addFootprint": return footprint(u, r.get("goods_id"));
            // activities
            case "Activity/getActivityPop": return activityPop(u);
            case "Activity/closeReport": u.closedActivities.add(need(r.get("activity_id"), "缺少活动ID")); return "";
            case "Activity/getTaoGiftGold": return config.get("taoGiftGold");
            case "Activity/drawNewPeopleRedPacket": return newPeopleRedPacket(u);
            case "Activity/telBillRecharge": return telBill(u);
            case "Activity/meiTuanTakeOut": return config.get("meiTuan");
            case "Activity/eLeMeTakeOut": return config.get("eLeMe");
            case "Activity/rouletteActivityIdChange": return roulette(r.get("position"));
            default: return new Reply(404, envelope(404, "未知接口: " + route, ""));
        }
    }

    // ------------------------------------------------------------------ users

    private User addUser(String phone, String pwd, String referrer) {
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        u.phone = phone;
        u.pwd = pwd;
        u.nickname = "用户" + phone.substring(phone.length() - 4);
        u.authCode = String.format(Locale.ROOT, "ZX%04d", Integer.parseInt(u.uid));
        u.referrer = referrer;
        users.put(u.uid, u);
        return u;
    }

    private User findPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    private User user(Req r) {
        User u = tokens.get(r.token);
        if (r.token == null || r.token.isEmpty()) throw new Fail(401, "请先登录");
        if (u == null) throw new Fail(401, "登录已过期，请重新登录");
        return u;
    }

    private String tokenOf(User u) {
        for (Map.Entry<String, User> e : tokens.entrySet()) if (e.getValue() == u) return e.getKey();
        return "";
    }

    private String newToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        return token;
    }

    /** Login replies carry uid, token and group_id at the top level. */
    private Reply loginReply(User u, String msg) {
        JsonObject o = envelope(0, msg, "");
        o.addProperty("uid", u.uid);
        o.addProperty("token", newToken(u));
        o.addProperty("group_id", u.groupId);
        return new Reply(200, o);
    }

    private Reply login(String account, String pwd) {
        User u = findPhone(account);
        if (u == null) throw new Fail(1, "账号不存在");
        if (!u.pwd.equals(pwd)) throw new Fail(1, "密码错误");
        return loginReply(u, "登录成功");
    }

    /** One-key login: the carrier's number behind the tokens logs in when registered, else code 105 with it. */
    private Reply mobPhone(String opToken) {
        need(opToken, "缺少运营商令牌");
        User u = findPhone(carrierPhone);
        return u != null ? loginReply(u, "登录成功") : new Reply(200, envelope(105, "未注册", obj("phone", carrierPhone)));
    }

    private Object loginMobPhone(String phone) {
        User u = findPhone(need(phone, "缺少手机号"));
        return loginReply(u != null ? u : addUser(phone, "", null), "登录成功");
    }

    private String referrer(String inviteCode, String referrerPhone) {
        if (!inviteCode.isEmpty()) {
            for (User u : users.values()) if (u.authCode.equalsIgnoreCase(inviteCode)) return u.uid;
            throw new Fail(1, "邀请码不存在");
        }
        if (!referrerPhone.isEmpty()) {
            User u = findPhone(referrerPhone);
            if (u == null) throw new Fail(1, "推荐人不存在");
            return u.uid;
        }
        if ("1".equals(config.getAsJsonObject("login").get("invite_code").getAsString())) throw new Fail(1, "请输入邀请码");
        return null;
    }

    private Object register(Req r) {
        String phone = need(r.get("phone"), "请输入手机号");
        if (findPhone(phone) != null) throw new Fail(1, "该手机号已注册");
        String sent = smsCodes.get(phone);
        if (sent != null && !sent.equals(r.get("code"))) throw new Fail(1, "验证码错误");
        need(r.get("code"), "请输入验证码");
        if (need(r.get("pwd1"), "请输入密码").length() < 6) throw new Fail(1, "密码至少6位");
        if (!r.get("pwd1").equals(r.get("pwd2"))) throw new Fail(1, "两次密码不一致");
        addUser(phone, r.get("pwd1"), referrer(r.get("auth_code"), r.get("referrer_phone")));
        smsCodes.remove(phone);
        return "注册成功";
    }

    private Object phoneRegister(Req r) {
        String phone = need(r.get("phone"), "请输入手机号");
        if (findPhone(phone) != null) throw new Fail(1, "该手机号已注册");
        if (need(r.get("pwd"), "请输入密码").length() < 6) throw new Fail(1, "密码至少6位");
        String verifyId = r.get("verify_sms_id");
        if (!verifyId.isEmpty() && !phone.equals(verifiedSms.remove(verifyId))) throw new Fail(1, "验证码已失效");
        User u = addUser(phone, r.get("pwd"), referrer(r.get("auth_code"), ""));
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        o.addProperty("token", newToken(u));
        o.addProperty("group_id", u.groupId);
        o.addProperty("msg", "注册成功");
        return o;
    }

    private Object sendSms(String phone, String type) {
        if (!phone.matches("1\\d{10}")) throw new Fail(1, "手机号格式不正确");
        if ("register".equals(type) && findPhone(phone) != null) throw new Fail(1, "该手机号已注册");
        smsCodes.put(phone, String.format(Locale.ROOT, "%04d", random.nextInt(10000)));
        return "";
    }

    private Object verifySms(String phone, String code) {
        String sent = smsCodes.get(phone);
        if (sent == null || !sent.equals(code)) throw new Fail(1, "验证码错误");
        smsCodes.remove(phone);
        String id = String.valueOf(100000 + random.nextInt(900000));
        verifiedSms.put(id, phone);
        return id;
    }

    private Object updatePhone(User u, Req r) {
        if (!u.phone.equals(r.get("old_phone"))) throw new Fail(1, "原手机号不正确");
        String phone = need(r.get("phone"), "请输入新手机号");
        if (findPhone(phone) != null) throw new Fail(1, "该手机号已注册");
        if (!r.get("old_code").equals(smsCodes.get(u.phone)) || !r.get("code").equals(smsCodes.get(phone))) throw new Fail(1, "验证码错误");
        smsCodes.remove(u.phone);
        smsCodes.remove(phone);
        u.phone = phone;
        return new Reply(200, envelope(0, "修改成功", ""));
    }

    private Object thirdBind(String wxInfo) {
        String openid = openid(wxInfo);
        for (User u : users.values()) {
            if (openid.equals(u.openid)) {
                JsonObject o = new JsonObject();
                o.addProperty("uid", u.uid);
                o.addProperty("token", newToken(u));
                o.addProperty("group_id", u.groupId);
                return o.toString();
            }
        }
        return "";
    }

    private Object bindWechat(User u, String wxInfo) {
        String openid = openid(wxInfo);
        for (User other : users.values()) if (other != u && openid.equals(other.openid)) throw new Fail(1, "该微信已绑定其他账号");
        u.openid = openid;
        return "绑定成功";
    }

    private static String openid(String wxInfo) {
        JsonElement openid = wxInfo.isEmpty() ? null : JsonParser.parseString(wxInfo).getAsJsonObject().get("openid");
        if (openid == null || openid.isJsonNull() || openid.getAsString().isEmpty()) throw new Fail(1, "微信授权失败");
        return openid.getAsString();
    }

    private Object bindTaobao(User u, String tbUid) {
        u.tbUid = need(tbUid, "缺少淘宝用户ID");
        return true;
    }

    /** The Taobao user id bound to the phone's account, as the server holds it (null when none). */
    public synchronized String taobaoUid(String phone) {
        return findPhone(phone).tbUid;
    }

    /** Sets the Alipay account the user bound for withdrawals. */
    public synchronized void bindAlipay(String phone, String account) {
        findPhone(phone).alipay = account;
    }

    private JsonObject userMsg(User u) {
        JsonObject detail = new JsonObject();
        detail.addProperty("user_id", u.uid);
        detail.addProperty("avatar", url() + "Public/avatar/default.png");
        detail.addProperty("nickname", u.nickname);
        JsonObject group = group(u.exp);
        JsonObject m = new JsonObject();
        m.addProperty("uid", u.uid);
        m.addProperty("group_id", group.get("id").getAsString());
        m.addProperty("group_name", group.get("title").getAsString());
        m.addProperty("group_icon", "/Public/group/" + group.get("id").getAsString() + ".png");
        m.addProperty("is_forever", "N");
        m.addProperty("phone", u.phone);
        m.addProperty("auth_code", u.authCode);
        m.addProperty("alipay_account", u.alipay);
        m.addProperty("balance", money(u.balance));
        m.addProperty("balance_user", money(u.balance));
        m.addProperty("balance_service", "0.00");
        m.addProperty("balance_plantform", "0.00");
        m.addProperty("is_complete_info", "N");
        m.addProperty("is_share_vip", "0");
        JsonObject o = new JsonObject();
        o.add("user_detail", detail);
        o.add("user_msg", m);
        return o;
    }

    private JsonObject group(int exp) {
        JsonObject current = null;
        for (JsonElement g : config.getAsJsonArray("groups")) {
            if (g.getAsJsonObject().get("exp").getAsInt() <= exp) current = g.getAsJsonObject();
        }
        return current;
    }

    private Object expMsg(User u) {
        int next = u.exp;
        for (JsonElement g : config.getAsJsonArray("groups")) {
            int e = g.getAsJsonObject().get("exp").getAsInt();
            if (e > u.exp) {
                next = e;
                break;
            }
        }
        JsonObject o = obj("user_exp", String.valueOf(u.exp));
        o.addProperty("upgrade_exp", String.valueOf(next));
        return o;
    }

    private Object statistics(User u) {
        double today = 0, month = 0, lastMonth = 0, all = 0;
        YearMonth now = YearMonth.now();
        for (String[] rec : u.records) {
            LocalDate day = LocalDate.parse(rec[2]);
            double m = Double.parseDouble(rec[1]);
            all += m;
            if (day.equals(LocalDate.now())) today += m;
            if (YearMonth.from(day).equals(now)) month += m;
            if (YearMonth.from(day).equals(now.minusMonths(1))) lastMonth += m;
        }
        JsonObject o = obj("exp", String.valueOf(u.exp));
        o.addProperty("balance", money(u.balance));
        o.addProperty("amount", money(all));
        o.addProperty("amount_last", money(lastMonth));
        o.addProperty("amount_current", money(month));
        o.addProperty("amount_today", money(today));
        o.addProperty("point", String.valueOf(u.point));
        return o;
    }

    private Object bobao() {
        JsonArray list = new JsonArray();
        for (User u : users.values()) {
            JsonObject item = obj("account", u.phone.substring(0, 3) + "****" + u.phone.substring(7));
            item.addProperty("money", money(u.balance));
            list.add(item);
        }
        JsonObject o = list(list);
        o.add("formatText", config.get("noticeFormat"));
        return o;
    }

    private void earn(User u, String title, double money) {
        earn(u, title, money, "income");
    }

    /** type: "profit" for estimated commission, "income" for other income (red packets, bonuses). */
    private void earn(User u, String title, double money, String type) {
        u.balance += money;
        u.records.add(0, new String[]{title, money(money), LocalDate.now().toString(), type});
    }

    /** Credits the phone's account with an income record of the type, dated today. */
    public synchronized void earn(String phone, String type, String title, double money) {
        earn(findPhone(phone), title, money, type);
    }

    private Object receiveBonus(User u) {
        JsonObject o;
        if (u.bonus) {
            o = envelope(1, "红包已领取过", "");
            o.addProperty("money", "0");
        } else {
            u.bonus = true;
            earn(u, "春节红包", 1.88);
            o = envelope(0, "领取成功", "");
            o.addProperty("money", "1.88");
        }
        return new Reply(200, o);
    }

    private Object newPeopleRedPacket(User u) {
        if (u.redPacket) throw new Fail(1, "新人红包已领取");
        u.redPacket = true;
        String money = config.get("newPeopleRedPacket").getAsString();
        earn(u, "新人红包", Double.parseDouble(money));
        return obj("money", money);
    }

    /** Records of the type grouped by month, PAGE records a page (p from 1). */
    private Object incomeRecords(User u, String type, String p) {
        int page = p.isEmpty() ? 1 : Integer.parseInt(p);
        List<String[]> records = new ArrayList<>();
        for (String[] rec : u.records) if (rec[3].equals(type)) records.add(rec);
        List<String[]> slice = records.subList(Math.min((page - 1) * PAGE, records.size()), Math.min(page * PAGE, records.size()));
        Map<String, JsonArray> months = new LinkedHashMap<>();
        for (String[] rec : slice) {
            JsonObject item = obj("title", rec[0]);
            item.addProperty("money", rec[1]);
            item.addProperty("create_time", rec[2]);
            months.computeIfAbsent(rec[2].substring(0, 7), k -> new JsonArray()).add(item);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonArray> e : months.entrySet()) {
            JsonObject month = obj("header", e.getKey());
            month.add("list", e.getValue());
            list.add(month);
        }
        return list(list);
    }

    private Object telBill(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("isBind", !u.phone.isEmpty());
        o.addProperty("mobileUrl", url() + config.getAsJsonObject("telBill").get("mobileUrl").getAsString().substring(1));
        return o;
    }

    private Object roulette(String position) {
        JsonElement id = config.getAsJsonObject("roulette").get(position);
        if (id == null) throw new Fail(1, "活动不存在");
        return id.getAsString();
    }

    private Object activityPop(User u) {
        JsonObject pop = config.getAsJsonObject("activityPop").deepCopy();
        JsonArray open = new JsonArray();
        for (JsonElement e : pop.getAsJsonArray("list")) {
            String extend = e.getAsJsonObject().get("extend").getAsString();
            if (!u.closedActivities.contains(extend.substring(extend.indexOf('=') + 1))) open.add(e);
        }
        pop.add("list", open);
        if (open.size() == 0) pop.addProperty("isPopup", 0);
        return pop;
    }

    // ------------------------------------------------------------------ sign-in, tasks, collects

    private int continuousDays(User u) {
        LocalDate day = LocalDate.now();
        if (!u.signs.containsKey(day)) day = day.minusDays(1);
        int n = 0;
        while (u.signs.containsKey(day)) {
            n++;
            day = day.minusDays(1);
        }
        return n == 0 ? 0 : (n - 1) % 7 + 1;
    }

    private Object signIn(User u) {
        LocalDate today = LocalDate.now();
        int num = u.signs.getOrDefault(today, 0);
        if (num >= 2) throw new Fail(1, "今天已签到");
        if (num == 1 && !u.adWatched) throw new Fail(1, "观看视频后可再签到一次");
        u.signs.put(today, num + 1);
        if (num == 1) u.adWatched = false;
        JsonObject sign = config.getAsJsonObject("sign");
        int points = "1".equals(sign.get("sign_award_model").getAsString())
                ? sign.get("sign_award_fixed_num").getAsInt()
                : sign.getAsJsonArray("continuous_point").get(continuousDays(u) - 1).getAsInt();
        u.point += points;
        u.exp += points;
        return new Reply(200, envelope(0, "签到成功，获得" + points + "积分", ""));
    }

    private Map<String, Integer> tasksToday(User u) {
        if (!LocalDate.now().equals(u.taskDay)) {
            u.taskDay = LocalDate.now();
            u.tasks.clear();
        }
        return u.tasks;
    }

    private Object tasks(User u) {
        JsonArray list = new JsonArray();
        for (JsonElement e : config.getAsJsonArray("tasks")) {
            JsonObject task = e.getAsJsonObject().deepCopy();
            String type = task.get("type").getAsString();
            int done = "sign".equals(type) ? u.signs.getOrDefault(LocalDate.now(), 0) : tasksToday(u).getOrDefault(type, 0);
            int max = task.get("limit_max").getAsInt();
            task.addProperty("task_state", done >= max ? 1 : done > 0 ? 2 : 0);
            task.add("config", config.get("taskConfig"));
            list.add(task);
        }
        return list;
    }

    private Object taskLog(User u, String module) {
        for (JsonElement e : config.getAsJsonArray("tasks")) {
            JsonObject task = e.getAsJsonObject();
            if (!task.get("type").getAsString().equals(module)) continue;
            int done = tasksToday(u).getOrDefault(module, 0);
            if (done >= task.get("limit_max").getAsInt()) throw new Fail(1, "今日任务已完成");
            u.tasks.put(module, done + 1);
            u.point += task.get("reward_value").getAsInt();
            return "";
        }
        throw new Fail(1, "任务不存在");
    }

    private Object collect(User u, String goodsId, boolean add) {
        need(goodsId, "缺少商品ID");
        if (add && !u.collects.add(goodsId)) throw new Fail(1, "已收藏");
        if (!add && !u.collects.remove(goodsId)) throw new Fail(1, "未收藏该商品");
        return add ? "收藏成功" : "已取消收藏";
    }

    private Object footprint(User u, String goodsId) {
        u.footprints.remove(need(goodsId, "缺少商品ID"));
        u.footprints.add(0, goodsId);
        return "";
    }

    // ------------------------------------------------------------------ content

    private JsonArray bannerList(String key) {
        JsonArray list = banners.getAsJsonArray(key);
        return list == null ? new JsonArray() : list;
    }

    private JsonArray moduleTop(String isTop) {
        JsonArray list = new JsonArray();
        for (JsonElement e : config.getAsJsonArray("moduleTop")) {
            if (isTop.isEmpty() || isTop.equalsIgnoreCase(e.getAsJsonObject().get("is_top").getAsString())) list.add(e);
        }
        return list;
    }

    private JsonElement diyPage(String page) {
        JsonElement p = diy.get("1".equals(page) || page.isEmpty() ? "Home" : page);
        if (p == null) throw new Fail(1, "页面不存在");
        return p;
    }

    private JsonArray categories() {
        JsonArray list = new JsonArray();
        int sort = 0;
        for (JsonElement e : config.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.add("taobao_cat_id", c.get("id"));
            c.add("tb_cat_id", c.get("id"));
            c.addProperty("icon", url() + "Public/cat/" + c.get("id").getAsString() + ".png");
            c.addProperty("sort", String.valueOf(sort++));
            c.addProperty("is_show", "y");
            c.addProperty("pid", "0");
            list.add(c);
        }
        return list;
    }

    private JsonArray articles(String catId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : config.getAsJsonArray("articles")) {
            if (e.getAsJsonObject().get("cat_id").getAsString().equals(catId)) list.add(e);
        }
        return list;
    }

    private Object articleInfo(String id) {
        for (JsonElement e : config.getAsJsonArray("articles")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return obj("article_msg", e);
        }
        throw new Fail(1, "文章不存在");
    }

    // ------------------------------------------------------------------ goods

    private JsonObject goodsById(String id) {
        for (JsonElement e : goods) if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        throw new Fail(1, "商品不存在");
    }

    private static String s(JsonObject g, String key) {
        return g.get(key).getAsString();
    }

    private static String tkmoney(JsonObject g) {
        return money(Double.parseDouble(s(g, "end_price")) * Double.parseDouble(s(g, "rate")) / 100);
    }

    private static JsonObject haodan(JsonObject g) {
        JsonObject o = obj("itemid", s(g, "id"));
        o.addProperty("itemtitle", s(g, "title"));
        o.addProperty("itemshorttitle", s(g, "short_title"));
        o.addProperty("itempic", s(g, "pic"));
        o.addProperty("itemprice", s(g, "price"));
        o.addProperty("itemendprice", s(g, "end_price"));
        o.addProperty("itemsale", s(g, "sale"));
        o.addProperty("couponmoney", s(g, "coupon"));
        o.addProperty("tkrates", s(g, "rate"));
        o.addProperty("tkmoney", tkmoney(g));
        o.addProperty("shoptype", s(g, "shop_type"));
        o.addProperty("shopname", s(g, "shop"));
        return o;
    }

    /** Goods of a category ("0" or empty = all) from min_id (the 1-based position), PAGE at a time. */
    private JsonObject haodanPage(String minId, String cid) {
        int from = minId.isEmpty() ? 1 : Integer.parseInt(minId);
        JsonArray data = new JsonArray();
        int pos = 0, next = from;
        for (JsonElement e : goods) {
            JsonObject g = e.getAsJsonObject();
            if (!cid.isEmpty() && !"0".equals(cid) && !s(g, "cat").equals(cid)) continue;
            pos++;
            if (pos < from || data.size() >= PAGE) continue;
            data.add(haodan(g));
            next = pos + 1;
        }
        JsonObject o = obj("code", "1");
        o.addProperty("msg", data.size() == 0 ? "没有更多数据了" : "");
        o.addProperty("min_id", String.valueOf(next));
        o.add("data", data);
        return o;
    }

    private Reply haodanReply(Req r) {
        JsonObject o = haodanPage(r.get("min_id"), r.get("cid"));
        o.addProperty("code", 1);
        return new Reply(200, o);
    }

    private static String pathParam(String path, String key) {
        String[] parts = path.split("/");
        for (int i = 0; i + 1 < parts.length; i++) if (parts[i].equals(key)) return parts[i + 1];
        return "";
    }

    /** Haodanku's sales ranking .../sale_type/{1..3}/min_id/{n}: here the sale type picks the goods category. */
    private Reply salesList(String path) {
        JsonObject o = haodanPage(pathParam(path, "min_id"), pathParam(path, "sale_type"));
        o.addProperty("code", 1);
        return new Reply(200, o);
    }

    /** hour_type 5..11: every seventh goods item, starting at the hour's offset. */
    private JsonArray secKill(String hourType) {
        int offset = (hourType.isEmpty() ? 5 : Integer.parseInt(hourType)) - 5;
        JsonArray list = new JsonArray();
        for (int i = offset; i < goods.size() && list.size() < 6; i += 7) list.add(haodan(goods.get(i).getAsJsonObject()));
        return list;
    }

    private List<JsonObject> bySales() {
        List<JsonObject> sorted = new ArrayList<>();
        for (JsonElement e : goods) sorted.add(e.getAsJsonObject());
        sorted.sort((a, b) -> Integer.parseInt(s(b, "sale")) - Integer.parseInt(s(a, "sale")));
        return sorted;
    }

    private JsonArray hotGoods(String per) {
        JsonArray list = new JsonArray();
        for (JsonObject g : bySales()) {
            if (list.size() >= (per.isEmpty() ? 20 : Integer.parseInt(per))) break;
            JsonObject o = obj("goods_id", s(g, "id"));
            o.addProperty("pict_url", s(g, "pic"));
            o.addProperty("goods_name", s(g, "title"));
            o.addProperty("zk_final_price", s(g, "price"));
            o.addProperty("coupon_amount", s(g, "coupon"));
            o.addProperty("commission_rate", s(g, "rate"));
            o.addProperty("description", s(g, "short_title"));
            o.addProperty("user_type", s(g, "shop_type"));
            list.add(o);
        }
        return list;
    }

    private JsonArray goodThings() {
        JsonArray list = new JsonArray();
        for (JsonObject g : bySales()) {
            if (list.size() >= 3) break;
            JsonObject o = obj("goodsId", s(g, "id"));
            o.addProperty("goodsName", s(g, "title"));
            o.addProperty("description", s(g, "short_title"));
            o.addProperty("pictUrl", s(g, "pic"));
            o.addProperty("userType", s(g, "shop_type"));
            o.addProperty("zkFinalPrice", s(g, "price"));
            o.addProperty("couponAmount", s(g, "coupon"));
            o.addProperty("commissionRate", s(g, "rate"));
            list.add(o);
        }
        return list;
    }

    private JsonObject taobaoDetail(JsonObject g) {
        JsonObject o = obj("num_iid", s(g, "id"));
        o.addProperty("title", s(g, "title"));
        o.addProperty("pict_url", s(g, "pic"));
        o.add("small_images", obj("small_images", one(new com.google.gson.JsonPrimitive(s(g, "pic")))));
        o.addProperty("user_type", "B".equals(s(g, "shop_type")) ? "1" : "0");
        o.addProperty("nick", s(g, "shop"));
        o.addProperty("provcity", "杭州");
        o.addProperty("volume", s(g, "sale"));
        o.addProperty("zk_final_price", s(g, "price"));
        o.addProperty("coupon_amount", "0".equals(s(g, "coupon")) ? "false" : s(g, "coupon"));
        o.addProperty("coupon_remain_count", "100");
        o.addProperty("coupon_start_time", LocalDate.now().toString());
        o.addProperty("coupon_end_time", LocalDate.now().plusDays(7).toString());
        o.addProperty("coupon_click_url", url() + "app.php?c=Goods&a=coupon&goods_id=" + s(g, "id"));
        o.addProperty("coupon_click_url_r", url() + "app.php?c=Goods&a=coupon&goods_id=" + s(g, "id"));
        o.addProperty("commission", tkmoney(g));
        o.addProperty("commission_vip", tkmoney(g));
        o.addProperty("content_url", url() + "app.php?c=Goods&a=content&goods_id=" + s(g, "id"));
        return o;
    }

    private JsonObject vipDetail(JsonObject g) {
        JsonObject o = obj("goodsId", s(g, "id"));
        o.addProperty("goodsName", s(g, "title"));
        o.addProperty("goodsThumbUrl", s(g, "pic"));
        o.addProperty("marketPrice", s(g, "price"));
        o.addProperty("vipPrice", s(g, "end_price"));
        o.addProperty("discount", String.format(Locale.ROOT, "%.1f", 10 * Double.parseDouble(s(g, "end_price")) / Double.parseDouble(s(g, "price"))));
        o.addProperty("commission", tkmoney(g));
        o.addProperty("brandId", "1");
        o.add("storeInfo", obj("storeName", s(g, "shop")));
        o.addProperty("commission_vip", tkmoney(g));
        o.add("goodsCarouselPictures", one(new com.google.gson.JsonPrimitive(s(g, "pic"))));
        o.add("goodsDetailPictures", one(new com.google.gson.JsonPrimitive(s(g, "pic"))));
        o.addProperty("share_url", url() + "app.php?c=Goods&a=share&goods_id=" + s(g, "id"));
        o.addProperty("zg_url", url() + "app.php?c=Goods&a=buy&goods_id=" + s(g, "id"));
        return o;
    }

    private JsonObject snDetail(JsonObject g) {
        JsonObject info = obj("commodityCode", s(g, "id"));
        info.addProperty("commodityName", s(g, "title"));
        info.addProperty("commodityPrice", s(g, "end_price"));
        info.addProperty("snPrice", s(g, "price"));
        info.addProperty("monthSales", s(g, "sale"));
        info.addProperty("supplierCode", "1");
        info.addProperty("supplierName", s(g, "shop"));
        info.add("pictureUrl", one(obj("picUrl", s(g, "pic"))));
        JsonObject o = obj("commission", tkmoney(g));
        o.addProperty("commission_vip", tkmoney(g));
        o.addProperty("url_link", url() + "app.php?c=Goods&a=buy&goods_id=" + s(g, "id"));
        o.add("images", one(obj("img", s(g, "pic"))));
        o.add("commodityInfo", info);
        return o;
    }

    private JsonObject pddDetail(JsonObject g) {
        JsonObject d = obj("goods_id", s(g, "id"));
        d.addProperty("goods_name", s(g, "title"));
        String pic = s(g, "pic");
        d.addProperty("goods_image_url", pic);
        d.add("goods_gallery_urls", one(new com.google.gson.JsonPrimitive(pic)));
        d.addProperty("commission", Double.parseDouble(tkmoney(g)));
        d.addProperty("min_group_price", (int) Math.round(Double.parseDouble(s(g, "price")) * 100));
        d.addProperty("coupon_discount", Integer.parseInt(s(g, "coupon")) * 100);
        JsonObject o = new JsonObject();
        o.add("goods_details", d);
        o.addProperty("commission_vip", Double.parseDouble(tkmoney(g)));
        return o;
    }

    private JsonArray jdGoods(String skuIds) {
        JsonArray list = new JsonArray();
        for (String id : skuIds.split(",")) {
            if (id.isEmpty()) continue;
            JsonObject g = goodsById(id.trim());
            JsonObject o = obj("skuId", s(g, "id"));
            o.addProperty("skuName", s(g, "title"));
            o.addProperty("price", s(g, "price"));
            o.addProperty("imageUrl", s(g, "pic"));
            list.add(o);
        }
        return list;
    }

    private Object turnLink(Req r) {
        String id = goodsById(r.get("goods_id")).get("id").getAsString();
        String link = url() + "app.php?c=Goods&a=buy&goods_id=" + id + "&pid=" + r.get("pid");
        JsonObject o = obj("type", r.get("store_type"));
        switch (r.get("store_type")) {
            case "0": case "1": o.addProperty("sclick_url", link); o.addProperty("tbk_pwd", "￥" + id + "￥"); break;
            case "2": o.addProperty("short_url", link); break;
            case "3": o.addProperty("mobile_short_url", link); break;
            case "4": o.addProperty("url", link); break;
            default: throw new Fail(1, "不支持的商城类型");
        }
        return o;
    }

    /** Haodanku's hourly flash sale (path /fastbuy/apikey/../hour_type/N/min_id/..): code 1 and the hour's goods. */
    private Reply fastBuy(String path) {
        List<String> parts = java.util.Arrays.asList(path.split("/"));
        JsonObject o = obj("code", 1);
        o.addProperty("msg", "");
        o.add("data", secKill(parts.get(parts.indexOf("hour_type") + 1)));
        return new Reply(200, o);
    }

    /** Goods whose title holds the keyword, PAGE a page (page from 1), as Taobao search items. */
    private JsonArray search(String keyword, String page) {
        int from = (page.isEmpty() ? 0 : Integer.parseInt(page) - 1) * PAGE, pos = 0;
        JsonArray list = new JsonArray();
        for (JsonElement e : goods) {
            JsonObject g = e.getAsJsonObject();
            if (!s(g, "title").contains(keyword) || pos++ < from || list.size() >= PAGE) continue;
            JsonObject o = obj("num_iid", s(g, "id"));
            o.addProperty("title", s(g, "title"));
            o.addProperty("pict_url", s(g, "pic"));
            o.addProperty("shop_name", s(g, "shop"));
            o.addProperty("user_type", s(g, "shop_type"));
            o.addProperty("zk_final_price", s(g, "price"));
            o.addProperty("coupon_amount", s(g, "coupon"));
            o.addProperty("commission", tkmoney(g));
            o.addProperty("commission_rate", s(g, "rate") + "00");
            o.addProperty("volume", s(g, "sale"));
            list.add(o);
        }
        return list;
    }

    /** The goods whose id the pasted link or code holds, with its buy link and a text to share. */
    private JsonObject turnLinkByContent(String content) {
        for (JsonElement e : goods) {
            JsonObject g = e.getAsJsonObject();
            if (!content.contains(s(g, "id"))) continue;
            String link = url() + "app.php?c=Goods&a=buy&goods_id=" + s(g, "id");
            JsonObject o = obj("title", s(g, "title"));
            o.addProperty("pict_url", s(g, "pic"));
            o.addProperty("user_type", s(g, "shop_type"));
            o.addProperty("zk_final_price", s(g, "price"));
            o.addProperty("coupon_amount", s(g, "coupon"));
            o.addProperty("url", link);
            o.addProperty("content", s(g, "title") + "\n" + link);
            return o;
        }
        throw new Fail(1, "未识别到商品");
    }

    // ------------------------------------------------------------------ helpers

    private static String need(String value, String msg) {
        if (value == null || value.isEmpty()) throw new Fail(1, msg);
        return value;
    }

    private static String money(double m) {
        return String.format(Locale.ROOT, "%.2f", m);
    }

    private static JsonObject obj(String key, Object value) {
        JsonObject o = new JsonObject();
        o.add(key, value instanceof JsonElement ? (JsonElement) value : new Gson().toJsonTree(value));
        return o;
    }

    private static JsonObject list(JsonArray list) {
        return obj("list", list);
    }

    private static JsonArray one(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }
}
