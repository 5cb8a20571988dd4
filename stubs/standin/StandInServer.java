/*
 * Stand-in for the app's backend and the outside web APIs it calls, none of which can be had here:
 * api.m.fuwqx.cn (accounts, balances, withdrawals, orders, feedback, sharing, coupons, popups, cloud items, products),
 * api.shop.example (products by ids, super search), api.m.stats.example (statistics), the weibo and sina short-link
 * APIs (and the t.cn links they hand out), hws.m.taobao.com item pictures, and any other image (a PNG of one colour).
 * Hosts ending in openinstall.io go to OpenInstallStandIn.
 * The app keeps its URLs: start() sets the JVM's http.proxyHost / http.proxyPort (and an empty http.nonProxyHosts), so
 * every http:// request arrives here with an absolute URI and is answered by its host and path. It speaks the app's
 * encoding (SAPI.SRequestParam): "k=v" (v url-encoded) joined by "&", xor with "mryh", "&ck=" + md5 hex of the parameters.
 * Accounts, orders and the rest live in memory; the products are read from stubs/standin/products.json, relative to
 * the project root (the working directory of mvn and of main).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StandInServer implements HttpHandler {
    private static final String KEY_WORD = "mryh";
    private static final String SHARE_APP_URL = "http://app.m.shop.example/reg.php";
    /** The colours of the pictures: each picture's path picks one, so that neighbouring products tell apart. */
    private static final int[] PICTURE_COLORS = {0xFFCDD2, 0xF8BBD0, 0xE1BEE7, 0xC5CAE9, 0xBBDEFB, 0xB2EBF2, 0xC8E6C9,
            0xF0F4C3, 0xFFE0B2, 0xD7CCC8};
    /** Endpoints whose request body (and, but for g_supersearch, answer) is xor-encoded. */
    private static final Set<String> BYTES = new HashSet<>(Arrays.asList("svrtime", "checkuser", "changepwd", "autologin",
            "login", "register", "smscode", "userinfo", "r_aliaccount", "bindali", "withdraw", "r_withdraw", "r_orders",
            "feedback", "share", "bindcode", "recharge", "nq_log", "g_supersearch"));
    private static final int[] ORDER_STATES = {2, 3, 1, 4, 4, 5}, ORDER_AGE_DAYS = {0, 2, 5, 12, 20, 35};

    private static HttpServer server;
    private static final List<JSONObject> products = new ArrayList<>();
    private static final Map<String, Account> accounts = new HashMap<>();
    private static final Map<String, String[]> smsCodes = new HashMap<>(); // mobile -> code, checkcode, codetime
    private static final Map<String, String> shortLinks = new HashMap<>();
    private static final Map<String, Integer> rechargeCodes = new HashMap<>(); // unused code -> yuan
    private static final Map<String, Integer> stats = new HashMap<>();
    private static final List<JSONObject> feedbacks = new ArrayList<>(), shares = new ArrayList<>();
    private static final Random random = new Random();

    static class Account {
        String username, password, token, own, inviter = "", aliAccount = "", aliNick = "";
        long tokenTime, credits; // credits: recharged cents
        final List<JSONObject> orders = new ArrayList<>(), withdrawals = new ArrayList<>();
    }

    static class Params extends HashMap<String, String> {
        String s(String key) {
            String v = get(key);
            return v == null ? "" : v;
        }

        int i(String key, int def) {
            return s(key).isEmpty() ? def : Integer.parseInt(s(key));
        }
    }

    /** A refused request: answered as {error, msg, errormsg}. */
    static class Refused extends RuntimeException {
        final int error;

        Refused(int error, String msg) {
            super(msg, null, false, false);
            this.error = error;
        }
    }

    /** Starts the server on a free port of 127.0.0.1 (once), points the JVM's http proxy at it and returns the port. */
    public static synchronized int start() {
        try {
            if (server == null) {
                loadProducts();
                for (int yuan : new int[]{10, 50, 100}) {
                    rechargeCodes.put("MR" + md5("recharge" + yuan).substring(0, 8).toUpperCase(), yuan);
                }
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                server.createContext("/", new StandInServer());
                server.start();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        int port = server.getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("http.nonProxyHosts", "");
        return port;
    }

    /** The SMS code last "sent" to a mobile (what its owner reads on the phone), or null. */
    public static synchronized String smsCode(String mobile) {
        String[] sms = smsCodes.get(mobile);
        return sms == null ? null : sms[0];
    }

    /** What the server now holds (for a check from outside): an account by its user name, or "feedbacks", "shares", "stats". */
    public static synchronized String holds(String name) {
        Account a = accounts.get(name);
        try {
            return a != null ? new JSONObject().put("own", a.own).put("password", a.password).put("token", a.token).put("inviter", a.inviter)
                    .put("aliaccount", a.aliAccount).put("alinick", a.aliNick).put("withdrawals", new JSONArray(a.withdrawals)).put("real_money", yuan(realMoney(a))).toString()
                    : name.equals("stats") ? new JSONObject(stats).toString() : new JSONArray(name.equals("shares") ? shares : feedbacks).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        int port = start();
        System.out.println("StandInServer on 127.0.0.1:" + port + ", recharge codes " + rechargeCodes);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost()
                : String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d*$", "");
        if (host.endsWith("openinstall.io")) {
            new OpenInstallStandIn().handle(ex);
            return;
        }
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            Params query = parse(uri.getRawQuery());
            synchronized (StandInServer.class) {
                switch (host) {
                    case "api.m.fuwqx.cn":
                    case "api.shop.example":
                    case "api.m.stats.example":
                        out = api(uri.getPath().replaceFirst(".*/", "").replace(".php", ""), query, body);
                        break;
                    case "api.weibo.com":
                    case "api.t.sina.com.cn":
                        // Only url_long is read here. Weibo's short-link API also requires an app
                        // key or access token, which is not checked.
                        String longUrl = query.s("url_long");
                        JSONArray urls = new JSONArray().put(new JSONObject()
                                .put("url_short", shortLink(longUrl)).put("url_long", longUrl).put("type", 0));
                        out = (host.equals("api.weibo.com") ? new JSONObject().put("urls", urls) : urls).toString().getBytes(UTF_8);
                        break;
                    case "hws.m.taobao.com":
                        out = itemPictures(query.s("data")).toString().getBytes(UTF_8);
                        break;
                    case "t.cn":
                        String target = shortLinks.get(uri.getPath().substring(1));
                        out = null;
                        if (target != null) {
                            ex.getResponseHeaders().set("Location", target);
                            status = 302;
                            out = new byte[0];
                        }
                        break;
                    default:
                        // Any other host and path get a one-colour PNG, even a path ending in
                        // .jpg. A real image host sends the stored picture instead.
                        out = picture(uri.getPath());
                        type = "image/png";
                }
            }
            if (out == null) {
                status = 404;
                out = new byte[0];
            }
        } catch (Exception e) {
            status = 500;
            type = "text/plain; charset=utf-8";
            out = String.valueOf(e).getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /** The app's backend: decodes the request as its transport has it, answers, encodes the answer the same way. */
    private static byte[] api(String name, Params query, byte[] body) throws Exception {
        boolean bytes = BYTES.contains(name);
        String text = new String(bytes ? xor(body) : body, UTF_8);
        int ck = bytes ? text.lastIndexOf("&ck=") : -1;
        String stringParam = ck < 0 ? text : text.substring(0, ck);
        Params p = bytes ? parse(stringParam) : body.length > 0 ? parse(text) : query;
        Object answer;
        try {
            if (ck >= 0 && !md5(stringParam).equals(text.substring(ck + 4))) {
                throw new Refused(21, "校验失败");
            }
            answer = call(name, p);
        } catch (Refused r) {
            answer = new JSONObject().put("error", r.error).put("msg", r.getMessage()).put("errormsg", r.getMessage());
        }
        if (answer == null) {
            return null;
        }
        if (ck >= 0 && answer instanceof JSONObject) {
            ((JSONObject) answer).put("ck", md5(stringParam));
        }
        byte[] out = answer.toString().getBytes(UTF_8);
        return bytes && !name.equals("g_supersearch") ? xor(out) : out;
    }

    private static Object call(String name, Params p) throws Exception {
        long now = System.currentTimeMillis() / 1000;
        if (!p.s("svrtime").isEmpty() && Math.abs(now - Long.parseLong(p.s("svrtime"))) > 300) {
            throw new Refused(16, "服务器时间已过期");
        }
        Account a = accounts.get(p.s("username"));
        switch (name) {
            case "svrtime":
                return ok().put("svrtime", now);
            case "checkuser":
                return ok().put("exist", a == null ? 0 : 1);
            case "smscode":
                String mobile = p.s("mobile");
                if (!mobile.matches("1\\d{10}")) {
                    throw new Refused(2, "手机号错误");
                }
                String[] sms = {String.format("%06d", random.nextInt(1000000)), md5(mobile + random.nextLong()).substring(0, 16), String.valueOf(now)};
                smsCodes.put(mobile, sms);
                System.out.println("StandInServer: SMS code " + sms[0] + " to " + mobile);
                return ok().put("checkcode", sms[1]).put("codetime", now);
            case "register":
                if (a != null) {
                    throw new Refused(5, "该手机号已注册");
                }
                checkSms(p, p.s("username"), now);
                if (p.s("password").isEmpty()) {
                    throw new Refused(15, "缺少参数");
                }
                if (!p.s("code").isEmpty() && owner(p.s("code")) == null) {
                    throw new Refused(13, "邀请码不存在");
                }
                a = new Account();
                a.username = p.s("username");
                a.password = p.s("password");
                a.own = md5(a.username).substring(0, 6).toUpperCase();
                a.inviter = p.s("code");
                makeOrders(a, now);
                accounts.put(a.username, a);
                return ok().put("activetype", 0).put("activedesc", "注册成功，欢迎加入" + team(a));
            case "login":
                if (a == null) {
                    throw new Refused(1, "用户不存在");
                }
                if (!a.password.equals(p.s("password"))) {
                    throw new Refused(3, "密码错误");
                }
                a.token = md5(a.username + random.nextLong());
                a.tokenTime = now;
                return signedIn(a);
            case "autologin":
                if (p.s("username").isEmpty() || p.s("tkss").isEmpty()) {
                    return new JSONObject().put("error", 7).put("username", p.s("username"));
                }
                if (a == null || a.token == null || !a.token.equals(p.s("tkss"))) {
                    throw new Refused(20, "自动登录错误");
                }
                if (now - a.tokenTime > 30 * 86400) {
                    throw new Refused(19, "自动登录超时");
                }
                Account inviter = owner(p.s("deepcode"));
                if (a.inviter.isEmpty() && inviter != null && inviter != a) {
                    a.inviter = inviter.own;
                }
                a.tokenTime = now;
                return signedIn(a);
            case "changepwd":
                known(a);
                checkSms(p, a.username, now);
                if (p.s("newpassword").isEmpty()) {
                    throw new Refused(15, "缺少参数");
                }
                a.password = p.s("newpassword");
                a.token = null;
                return ok();
            case "recharge":
                known(a);
                Integer yuan = rechargeCodes.remove(p.s("usercode"));
                if (yuan == null) {
                    throw new Refused(17, "激活码不存在");
                }
                a.credits += yuan * 100L;
                return balances(a, ok());
            case "userinfo":
                return balances(known(a), ok());
            case "r_aliaccount":
                known(a);
                return ok().put("aliaccount", a.aliAccount).put("alinick", a.aliNick);
            case "bindali":
                known(a);
                String account = URLDecoder.decode(p.s("account"), UTF_8);
                if (account.isEmpty()) {
                    throw new Refused(15, "缺少参数");
                }
                a.aliAccount = account;
                a.aliNick = URLDecoder.decode(p.s("nick"), UTF_8);
                return ok();
            case "withdraw":
                return withdraw(known(a), p.s("money"), p.s("reason"), now);
            case "r_withdraw":
                return a == null ? new JSONArray() : page(a.withdrawals, p.i("start", 0), p.i("limit", 20));
            case "r_orders":
                List<JSONObject> orders = new ArrayList<>();
                int type = p.i("type", 0);
                for (JSONObject o : known(a).orders) {
                    int state = o.getInt("nqorderstate");
                    if (type == 0 || type == 1 && state <= 3 || type == 2 && state == 4 || type == 3 && state == 5) {
                        orders.add(o);
                    }
                }
                return ok().put("data", page(orders, p.i("start", 0), p.i("limit", 20)));
            case "feedback":
                if (p.s("feedback").trim().isEmpty()) {
                    throw new Refused(15, "缺少参数");
                }
                feedbacks.add(new JSONObject().put("username", p.s("username")).put("contact", p.s("contact"))
                        .put("feedback", p.s("feedback")).put("time", now));
                return ok().put("id", feedbacks.size());
            case "share":
                if (p.s("pdtid").isEmpty()) {
                    throw new Refused(15, "缺少参数");
                }
                shares.add(new JSONObject(p));
                return ok().put("url_short", shortLink("http://app.m.shop.example/share.php?id=" + shares.size() + "&code=" + p.s("code")));
            case "bindcode":
                known(a);
                inviter = owner(p.s("code"));
                if (inviter == null) {
                    throw new Refused(13, "邀请码不存在");
                }
                if (inviter == a) {
                    throw new Refused(18, "不能绑定自己的邀请码");
                }
                a.inviter = inviter.own;
                return ok().put("msg", "邀请码已更新，欢迎加入" + team(a));
            case "coupon":
                JSONObject product = byId(p.s("item_id"));
                if (product == null) {
                    throw new Refused(14, "商品不存在");
                }
                String click = product.getString("cpnaddr") + "&pid=mm_" + (a == null ? "0" : code(a))
                        + ("1".equals(p.s("refresh")) ? "&t=" + now : "");
                long income = cents(product.getString("cmsincome"));
                return ok().put("coupon_click_url", click).put("model", model(a))
                        .put("rebate_money", yuan(income / 2)).put("agent_income", product.get("agent_income"));
            case "shorturl":
                if (p.s("url").isEmpty()) {
                    throw new Refused(15, "缺少参数");
                }
                return ok().put("url_short", shortLink(p.s("url")));
            case "nq_log":
                JSONObject totals = ok();
                for (String key : new String[]{"active", "s_click", "nq_click", "dt", "share"}) {
                    stats.merge(key, p.i(key, 0), Integer::sum);
                    totals.put(key, stats.get(key));
                }
                return totals;
            case "t_goods":
                return goods(p);
            case "t_ginfos":
                JSONArray found = new JSONArray();
                for (String id : p.s("ids").split(",")) {
                    if (byId(id) != null) {
                        found.put(byId(id));
                    }
                }
                return found;
            case "g_supersearch":
                return superSearch(p);
            case "t_cloud":
                JSONArray items = new JSONArray();
                List<JSONObject> byCoupon = new ArrayList<>(products);
                byCoupon.sort(order("cpnprice"));
                for (JSONObject o : byCoupon.subList(0, 3)) {
                    items.put(cloudItem(1, o));
                }
                for (JSONObject o : todayPicks()) {
                    items.put(cloudItem(2, o));
                }
                return ok().put("items", items);
            case "t_popup":
                JSONObject pick = todayPicks().get(0);
                JSONObject popup = new JSONObject().put("id", "today" + LocalDate.now()).put("type", "3").put("open", "1")
                        .put("pertime", "24").put("countpertime", "1").put("totalcount", "7")
                        .put("title", "今日必抢").put("img", pick.get("pdtpic")).put("bgpic", pick.get("pdtpic")).put("url", pick.get("pdtaddr"));
                for (String key : new String[]{"pdtid", "pdttitle", "pdtprice", "pdtbuy"}) {
                    popup.put(key, pick.get(key));
                }
                String act = "http://app.m.shop.example/act.php?pdtid=" + pick.get("pdtid") + "&code=" + p.s("code");
                JSONObject activity = new JSONObject().put("id", "act" + LocalDate.now()).put("type", "1").put("open", "1")
                        .put("pertime", "24").put("countpertime", "1").put("totalcount", "7").put("title", "今日必抢 邀好友一起领券")
                        .put("img", pick.get("pdtpic")).put("url", act).put("actiontxt", "领券购物更省钱").put("shareimg", pick.get("pdtpic"))
                        .put("shareurl", act);
                return ok().put("data", new JSONArray().put(popup).put(activity));
            case "t_template":
                return ok().put("data", new JSONObject().put("model", model(a)));
            case "r_applyinfo":
                return ok().put("info", a == null ? "登录后可申请提现" : "可提现余额" + yuan(realMoney(a)) + "元，已申请提现"
                        + a.withdrawals.size() + "笔，提现申请预计7日内到账");
            case "getshareinfo":
                JSONArray imgs = new JSONArray();
                for (JSONObject o : todayPicks().subList(0, 3)) {
                    imgs.put(new JSONObject().put("img", o.get("pdtpic")).put("type", imgs.length() + 1));
                }
                return ok().put("imgs", imgs).put("message", "我在用每日优惠领券购物，邀请码" + (a == null ? p.s("code") : code(a)) + "，注册即领大额优惠券");
            case "t_gact":
                return ok().put("url", "http://app.m.shop.example/act.php?pdtid=" + todayPicks().get(0).get("pdtid") + "&code=" + p.s("code"));
            default:
                return null;
        }
    }

    // ---- accounts ----

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("error", 0);
    }

    private static Account known(Account a) {
        if (a == null) {
            throw new Refused(1, "用户不存在");
        }
        return a;
    }

    /** The SMS code typed by the user (usercode) must be the one sent with that checkcode and codetime, within 10 minutes. */
    private static void checkSms(Params p, String mobile, long now) {
        String[] sms = smsCodes.get(mobile);
        if (sms == null || !sms[0].equals(p.s("usercode")) || !sms[1].equals(p.s("checkcode")) || !sms[2].equals(p.s("codetime"))) {
            throw new Refused(9, "验证码错误");
        }
        smsCodes.remove(mobile);
        if (now - Long.parseLong(sms[2]) > 600) {
            throw new Refused(10, "验证码已过期");
        }
    }

    /** The account whose own invite code this is, or null. */
    private static Account owner(String code) {
        for (Account a : accounts.values()) {
            if (a.own.equals(code)) {
                return a;
            }
        }
        return null;
    }

    /** The code the user shares and is counted under: the inviter's, else the user's own. */
    private static String code(Account a) {
        return a.inviter.isEmpty() ? a.own : a.inviter;
    }

    private static String team(Account a) {
        String leader = a.inviter.isEmpty() ? a.username : owner(a.inviter).username;
        return leader.replaceFirst("^(\\d{3})\\d{4}", "$1****") + "的团队";
    }

    private static String model(Account a) {
        return a != null && memberCount(a) > 0 ? "1" : "0";
    }

    private static int memberCount(Account a) {
        int n = 0;
        for (Account b : accounts.values()) {
            n += b.inviter.equals(a.own) ? 1 : 0;
        }
        return n;
    }

    private static JSONObject signedIn(Account a) throws JSONException {
        return balances(a, ok()).put("username", a.username).put("tkss", a.token).put("code", code(a))
                .put("share_app_url", SHARE_APP_URL)
                .put("share_text", "领券购物更省钱，加入" + team(a) + "一起每日优惠吧~\n邀请码：#APP邀请码#\n立即注册：#APP分享链接#")
                .put("userinfo", balances(a, new JSONObject()));
    }

    private static JSONObject balances(Account a, JSONObject o) throws JSONException {
        long day = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        long month = LocalDate.now().withDayOfMonth(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        int agent = memberCount(a) > 0 ? 1 : 0;
        o.put("teamname", team(a)).put("userkey", md5(a.username).substring(8, 24))
                .put("real_money", yuan(realMoney(a))).put("total_real_money", yuan(rebates(a, 0, 4) + a.credits))
                .put("frozen_real_money", yuan(rebates(a, 0, 2, 3))).put("today_income", yuan(rebates(a, day, 2, 3, 4)))
                .put("tm_income", yuan(rebates(a, month, 2, 3, 4))).put("member_count", String.valueOf(memberCount(a)))
                .put("state", String.valueOf(agent)).put("is_agent", agent).put("is_agent_app", agent).put("is_open_fx", 1);
        return partnerInfo(a, agent, o);
    }

    /**
     * The partner program's flags, from the account's state: a partner (合伙人, agent) has invited members, a member
     * (裂变) joined a team through an invite code and has none, a VIP recharged an activation code. A team (partner or
     * member) shows its leader's WeChat and QQ; the rebates end (order_status 2) once a withdrawal has emptied the balance.
     */
    private static JSONObject partnerInfo(Account a, int agent, JSONObject o) throws JSONException {
        int member = a.inviter.isEmpty() ? 0 : 1, vip = a.credits > 0 ? 1 : 0, team = agent | member;
        Account leader = owner(code(a)); // the inviter, else the account itself
        return o.put("agent_flag", agent).put("is_partner", agent).put("commission_flag", agent).put("nadou_level", agent)
                .put("apply_flag", 1 - agent).put("version_flag", 1 - agent).put("liebian_flag", member & (1 - agent))
                .put("rebate_level", member).put("is_vip", vip).put("vip_level", vip).put("income_switch", vip)
                .put("income_flag", agent | vip).put("agent_id", code(a)).put("agent_id_fail_flag", leader == null ? 1 : 0)
                .put("team_info", team).put("weixin", "mryh_" + a.own.toLowerCase())
                .put("team_weixin", team == 1 ? "mryh_" + leader.own.toLowerCase() : "").put("qq", team == 1 ? leader.username : "")
                .put("order_status", !a.withdrawals.isEmpty() && realMoney(a) == 0 ? "2" : "1");
    }

    /** Settled rebates and recharges, less what was withdrawn. */
    private static long realMoney(Account a) throws JSONException {
        long money = rebates(a, 0, 4) + a.credits;
        for (JSONObject w : a.withdrawals) {
            money -= cents(w.getString("real_money"));
        }
        return money;
    }

    private static long rebates(Account a, long since, int... states) throws JSONException {
        long sum = 0;
        for (JSONObject o : a.orders) {
            if (o.getLong("crtstamp") >= since && Arrays.stream(states).anyMatch(s -> s == o.optInt("nqorderstate"))) {
                sum += cents(o.getString("real_nqmoney"));
            }
        }
        return sum;
    }

    /** A few orders of products the user bought through the app, in every state (1 跟单中 … 5 已失效). */
    private static void makeOrders(Account a, long now) throws JSONException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        int h = Math.abs(a.username.hashCode());
        for (int i = 0; i < ORDER_STATES.length; i++) {
            JSONObject product = products.get((h + i * 7) % products.size());
            long time = now - ORDER_AGE_DAYS[i] * 86400L, pay = cents(product.getString("pdtbuy"));
            a.orders.add(new JSONObject().put("tradeid", String.valueOf(time * 1000000 + h % 1000000)).put("crtstamp", time)
                    .put("crttime", format.format(new Date(time * 1000))).put("pdttitle", product.get("pdttitle"))
                    .put("payprice", yuan(pay)).put("nqorderstate", String.valueOf(ORDER_STATES[i]))
                    .put("nqstate", ORDER_STATES[i] == 4 ? "1" : "0").put("multgoods", i == 1 ? "1" : "0")
                    .put("real_nqmoney", ORDER_STATES[i] == 1 ? "" : yuan(ORDER_STATES[i] == 5 ? 0 : cents(product.getString("cmsincome")) / 2)));
        }
    }

    private static JSONObject withdraw(Account a, String money, String reason, long now) throws JSONException {
        long amount;
        try {
            amount = new BigDecimal(money).movePointRight(2).longValueExact();
        } catch (ArithmeticException | NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            throw new Refused(12, "提现金额错误");
        }
        if (a.aliAccount.isEmpty()) {
            throw new Refused(8, "您还未绑定支付宝账号");
        }
        if (amount > realMoney(a)) {
            throw new Refused(11, "可提现余额不足");
        }
        a.withdrawals.add(0, new JSONObject().put("apply_time", String.valueOf(now)).put("real_money", yuan(amount))
                .put("states", "0").put("reason", reason).put("aliaccount", a.aliAccount));
        return ok().put("real_money", yuan(realMoney(a)));
    }

    // ---- products ----

    /** Reads the product data file and completes each product with the fields computed from it. */
    private static void loadProducts() throws IOException, JSONException {
        JSONArray all = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/standin/products.json")), UTF_8));
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = all.getJSONObject(i);
            String id = o.getString("pdtid"), tmall = o.getString("pdttmall");
            long buy = cents(o.getString("pdtprice")) - cents(o.getString("cpnprice"));
            long income = buy * o.getInt("cmsrate") / 100;
            int sold = o.getInt("pdtsell"), coupons = (sold / 10000 + 1) * 10000;
            double score = o.getDouble("pdtscore");
            String pic = "http://img.alicdn.com/imgextra/i1/" + id + "/main.jpg";
            o.put("pdtbuy", yuan(buy)).put("cmsincome", yuan(income)).put("agent_income", yuan(income * 8 / 10))
                    .put("pdtaddr", ("1".equals(tmall) ? "https://detail.tmall.com/item.htm?id=" : "https://item.taobao.com/item.htm?id=") + id)
                    .put("pdtpic", pic).put("pdtpicmlt", new JSONArray().put(pic).put(pic.replace("main", "2")).put(pic.replace("main", "3")))
                    .put("pdtmian", "1").put("cpnamount", o.getString("cpnprice")).put("cpnleft", String.valueOf(coupons - sold))
                    .put("cpnstart", LocalDate.now().toString()).put("cpnend", LocalDate.now().plusDays(7).toString())
                    .put("cpnaddr", "https://uland.taobao.com/coupon/edetail?itemId=" + id).put("xorid", md5(id).substring(0, 12))
                    .put("shopjiyoujia", o.optString("shopjiyoujia", "0")).put("shopquanqiugou", o.optString("shopquanqiugou", "0"))
                    .put("shoptmall", tmall).put("shopgoldenseller", score >= 4.8 && !"1".equals(tmall) ? "1" : "0")
                    .put("shopicon", "http://img.alicdn.com/shop/" + md5(o.getString("shopname")).substring(0, 8) + ".png")
                    .put("shoprankicon", "http://img.alicdn.com/rank/" + (score >= 4.8 ? "crown" : "diamond") + ".png");
            String[] aspects = {"description", "attitude", "express"};
            for (int k = 0; k < aspects.length; k++) { // shop scores, and how they compare with the 4.7 of the trade
                double s = score - k * 0.05;
                o.put("shopscore" + aspects[k], String.format(Locale.ROOT, "%.2f", s)).put("shopcompare" + aspects[k], String.format(Locale.ROOT, "%.2f", (s - 4.7) * 100 / 4.7));
            }
            products.add(o);
        }
    }

    /** The kinds (q) the app's pages ask for; 1 (categories), 2 (search) and 13 (home) take every product. */
    private static boolean inKind(JSONObject o, int kind) throws JSONException {
        switch (kind) {
            case 6: // 品牌馆
                return "1".equals(o.getString("pdttmall"));
            case 7: // 聚划算: a coupon of 30 % or more
                return o.getDouble("cpnprice") >= 0.3 * o.getDouble("pdtprice");
            case 8: // 9.9包邮
                return o.getDouble("pdtbuy") <= 9.9 && "1".equals(o.getString("pdtmian"));
            case 11: // 极有家
                return "1".equals(o.getString("shopjiyoujia"));
            case 12: // 全球购
                return "1".equals(o.getString("shopquanqiugou"));
            case 14: // 优选好货
                return o.getDouble("pdtscore") >= 4.8;
            default:
                return true;
        }
    }

    /** Whether all (or any) of the keyword's terms are in the product's title, description or shop name. */
    private static boolean matches(JSONObject o, String keyword, boolean all) throws JSONException {
        String text = o.getString("pdttitle") + o.getString("pdtdesc") + o.getString("shopname");
        for (String term : keyword.trim().split("\\s+")) {
            if (text.contains(term) != all) {
                return !all;
            }
        }
        return all;
    }

    private static Comparator<JSONObject> order(String sortKey) {
        switch (sortKey) {
            case "cpnprice":
            case "pdtsell":
            case "pdtscore":
                return Comparator.comparingDouble(o -> -o.optDouble(sortKey));
            case "pdtbuy":
                return Comparator.comparingDouble(o -> o.optDouble(sortKey));
            default:
                return Comparator.comparingInt(o -> o.optInt("id"));
        }
    }

    private static JSONArray goods(Params p) throws JSONException {
        int kind = p.i("q", 1);
        String channel = p.s("sort");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : products) {
            if (inKind(o, kind) && (channel.isEmpty() || channel.equals("all") || channel.equals(o.getString("pdtcate")))
                    && (kind != 2 || matches(o, p.s("keywords"), true))) {
                list.add(o);
            }
        }
        list.sort(order(p.s("order")));
        return page(list, p.i("start", 0), p.i("limit", 20));
    }

    /**
     * Taobao's super search as ProductApi asks it: any term, coupon and commission filters, sort type, page. It is the
     * wider search the app appends to its own (t_goods, every term), so it leaves out what that one finds.
     */
    private static JSONObject superSearch(Params p) throws Exception {
        String keyword = URLDecoder.decode(p.s("q"), UTF_8).trim();
        int perPage = p.i("perPageSize", 20), sortType = p.i("sortType", 0);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : products) {
            if (matches(o, keyword, false) && !matches(o, keyword, true) && o.getInt("cmsrate") >= p.i("startTkRate", 0)
                    && (!"1".equals(p.s("dpyhq")) || o.getInt("cpnprice") > 0)) {
                list.add(o);
            }
        }
        list.sort(order(sortType == 9 ? "pdtsell" : sortType == 4 ? "pdtbuy" : sortType == 5 ? "cpnprice" : "default"));
        JSONArray pageList = new JSONArray();
        for (int i = (p.i("toPage", 1) - 1) * perPage; i < list.size() && pageList.length() < perPage; i++) {
            JSONObject o = list.get(i);
            String title = o.getString("pdttitle");
            for (String term : keyword.split("\\s+")) {
                title = term.isEmpty() ? title : title.replace(term, "<span class=H>" + term + "</span>");
            }
            pageList.put(new JSONObject().put("auctionId", Long.parseLong(o.getString("pdtid"))).put("title", title)
                    .put("auctionUrl", o.get("pdtaddr")).put("pictUrl", o.get("pdtpic")).put("zkPrice", o.getDouble("pdtprice"))
                    .put("biz30day", o.getInt("pdtsell")).put("userType", o.getInt("pdttmall")).put("couponAmount", o.getInt("cpnprice"))
                    .put("couponTotalCount", o.getInt("cpnleft") + o.getInt("pdtsell")).put("couponLeftCount", o.getInt("cpnleft")));
        }
        return new JSONObject().put("data", new JSONObject().put("pageList", pageList)
                .put("paginator", new JSONObject().put("items", list.size()).put("page", p.i("toPage", 1))));
    }

    /** Six products a day, in turn. */
    private static List<JSONObject> todayPicks() {
        List<JSONObject> picks = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            picks.add(products.get((LocalDate.now().getDayOfYear() * 6 + i) % products.size()));
        }
        return picks;
    }

    /** A cloud item (type 1 banner, 2 today's pick) that opens the product's details (actiontype 2, actionurl = pdtid). */
    private static JSONObject cloudItem(int type, JSONObject o) throws JSONException {
        JSONObject item = new JSONObject().put("type", type).put("actiontype", 2).put("img", o.get("pdtpic"))
                .put("actionurl", o.get("pdtid")).put("title", o.get("pdttitle")).put("shareimg", o.get("pdtpic"))
                .put("actiontxt", "领券立减" + o.get("cpnprice") + "元").put("shareurl", o.get("pdtaddr")).put("islogin", false)
                .put("platform", "1".equals(o.getString("pdttmall")) ? "tmall" : "taobao");
        for (String key : new String[]{"pdtid", "pdttitle", "pdtpic", "cpnprice", "pdtprice", "pdtbuy"}) {
            item.put(key, o.get(key));
        }
        return item;
    }

    /** A product picture (or shop icon, or detail picture): 400x400 pixels of the colour its path picks, as PNG. */
    private static byte[] picture(String path) throws IOException {
        BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
        Arrays.fill(((DataBufferInt) image.getRaster().getDataBuffer()).getData(),
                PICTURE_COLORS[Math.floorMod(path.hashCode(), PICTURE_COLORS.length)]);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** mtop.wdetail.getItemDescx: the detail pictures of a product. */
    private static JSONObject itemPictures(String data) throws JSONException {
        Matcher m = Pattern.compile("item_num_id\\W*(\\d+)").matcher(data);
        JSONObject o = m.find() ? byId(m.group(1)) : null;
        JSONArray images = new JSONArray();
        for (int k = 1; o != null && k <= 3 + o.getInt("pdtsell") % 3; k++) {
            images.put("//img.alicdn.com/imgextra/i2/" + o.getString("pdtid") + "/desc_" + k + ".jpg");
        }
        return new JSONObject().put("api", "mtop.wdetail.getItemDescx").put("v", "4.1")
                .put("ret", new JSONArray().put(o == null ? "FAIL_BIZ_ITEM_NOT_FOUND::宝贝不存在" : "SUCCESS::调用成功"))
                .put("data", new JSONObject().put("images", images));
    }

    private static JSONObject byId(String pdtid) throws JSONException {
        for (JSONObject o : products) {
            if (o.getString("pdtid").equals(pdtid)) {
                return o;
            }
        }
        return null;
    }

    // ---- helpers ----

    /** A t.cn link computed from the long one (base 36 of its md5), which t.cn then redirects. */
    private static String shortLink(String longUrl) {
        String code = new BigInteger(md5(longUrl), 16).toString(36).substring(0, 7);
        shortLinks.put(code, longUrl);
        return "http://t.cn/" + code;
    }

    private static JSONArray page(List<JSONObject> list, int start, int limit) {
        return new JSONArray(list.subList(Math.min(start, list.size()), Math.min(start + limit, list.size())));
    }

    private static long cents(String yuan) {
        return yuan.isEmpty() ? 0 : new BigDecimal(yuan).movePointRight(2).longValue();
    }

    private static String yuan(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    /** "k=v" entries (url-encoded) joined by "&", split at the first "="; "null" (an unset value formatted by the app) is empty. */
    private static Params parse(String s) {
        Params p = new Params();
        for (String entry : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
            int eq = entry.indexOf('=');
            if (eq > 0) {
                String value = URLDecoder.decode(entry.substring(eq + 1), UTF_8);
                p.put(URLDecoder.decode(entry.substring(0, eq), UTF_8), "null".equals(value) ? "" : value);
            }
        }
        return p;
    }

    /** CryptoUtils.xorEncrypt with the app's KEY_WORD, in place; the same call decodes. */
    private static byte[] xor(byte[] b) {
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) (b[i] ^ KEY_WORD.charAt(i % KEY_WORD.length()) ^ (i % 256));
        }
        return b;
    }

    private static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
