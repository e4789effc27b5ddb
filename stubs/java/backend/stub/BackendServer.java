/*
 * Stands in for the app's backend server, which can't be had. A small HTTP server on loopback
 * (JDK com.sun.net.httpserver + Gson) that answers every endpoint the app's Retrofit interfaces
 * declare. Its state lives in memory, seeded from /backend-data.json on the class path, and each
 * answer is computed from the request and from what earlier requests changed: opened red packets,
 * claimed rewards, withdrawals, uploads, profile edits, follows and likes. Amounts in rmb are fen.
 * A request whose header `token` is non-empty counts as the seeded account, logged in.
 */
package backend.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {
    private static final Gson GSON = new Gson();
    /** Returned by route for a path no interface declares (answered 404). */
    private static final Object NOT_FOUND = new Object();
    private static final String[] OFFER_LISTS = {"items", "items2"};

    /** Thrown by a handler to answer with an HTTP error status and a message body. */
    private static final class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final HttpServer server;

    private final JsonObject config;
    private final JsonObject account;
    private final JsonObject withdrawConfig;
    private final JsonObject rewards;
    private final JsonElement faqs;
    private final Map<String, JsonObject> packets = new LinkedHashMap<>();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** Videos by vid; each has id, vid, uid (owner) and title. */
    private final Map<String, JsonObject> videos = new LinkedHashMap<>();
    /** Newest first, as the app lists them. */
    private final List<JsonObject> messages = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>();
    /** Follow edges as "from>to". */
    private final Set<String> follows = new HashSet<>();
    /** Vids the account has liked, and once-only reward actions already given. */
    private final Set<String> likes = new HashSet<>();
    private final Set<String> claimed = new HashSet<>();
    /** Aliyun device token stored per login token. */
    private final Map<String, String> deviceTokens = new HashMap<>();
    private final List<Map<String, Object>> reports = new ArrayList<>();
    /** ID-card upload url per side type. */
    private final Map<String, String> idcardUploads = new HashMap<>();
    private String avatarUpload;
    private int seq;

    private BackendServer(int port) throws IOException {
        JsonObject data;
        try (Reader in = new InputStreamReader(BackendServer.class.getResourceAsStream("/backend-data.json"), StandardCharsets.UTF_8)) {
            data = GSON.fromJson(in, JsonObject.class);
        }
        config = data.getAsJsonObject("config");
        account = data.getAsJsonObject("account");
        withdrawConfig = data.getAsJsonObject("withdraw");
        rewards = data.getAsJsonObject("rewards");
        faqs = data.get("faqs");
        for (JsonElement e : data.getAsJsonArray("redpackets")) {
            e.getAsJsonObject().addProperty("state", 0);
            packets.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            users.put(str(e.getAsJsonObject(), "uid"), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("videos")) {
            videos.put(str(e.getAsJsonObject(), "vid"), e.getAsJsonObject());
            seq++;
        }
        for (JsonElement e : data.getAsJsonArray("messages")) {
            messages.add(e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("follows")) {
            follows.add(e.getAsString());
        }
        ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    /** Binds 127.0.0.1 on the given port (0 = a free port) and starts answering. */
    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not start on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** A copy of every report record received so far, oldest first. */
    public synchronized List<Map<String, Object>> reports() {
        return new ArrayList<>(reports);
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object result;
        String call = ex.getRequestMethod() + " " + ex.getRequestURI().getPath();
        try {
            String token = ex.getRequestHeaders().getFirst("token");
            String body = readAll(ex.getRequestBody());
            synchronized (this) {
                result = route(call, query(ex.getRequestURI().getRawQuery()), token == null ? "" : token, body);
            }
            if (result == NOT_FOUND) {
                throw new HttpError(404, "no endpoint " + call);
            }
        } catch (HttpError e) {
            status = e.status;
            result = obj("message", e.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            result = obj("message", String.valueOf(e));
        }
        byte[] out = result == null ? new byte[0] : GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Dispatches on "METHOD path"; a null result is an empty 200 answer (a Call<Void>). */
    private Object route(String call, Map<String, String> q, String token, String body) {
        switch (call) {
            case "GET /mychat/configs/public":
                JsonObject c = config.deepCopy();
                c.addProperty("uid", token.isEmpty() ? "0" : str(account, "uid"));
                return c;
            case "GET /mychat/configs/ipv4/public": return null;
            case "GET /mychat/chats/redpacket":
                JsonObject p = packets.get(q.get("id"));
                if (p == null && q.getOrDefault("id", "").startsWith("auto:")) {
                    // the main screen asks for a new packet by time: made from the "auto" template
                    p = packets.get("auto").deepCopy();
                    p.addProperty("id", q.get("id"));
                    packets.put(q.get("id"), p);
                }
                return p != null ? p : obj("id", q.get("id"), "state", 2, "title", "红包", "message", "红包不存在或已过期");
            case "GET /mychat/chats/redpacket/open": return openRedpacket(q.get("id"), q.get("rewardToken"), num(q.get("type")), token);
            case "GET /mychat/chats/reward": return reward(q.get("action"), token);
            case "GET /mychat/users/messages": return messages;
            case "POST /mychat/users/aliyunceng":
                deviceTokens.put(token, str(GSON.fromJson(body, JsonObject.class), "deviceToken"));
                System.out.println("[backend] aliyunceng device token for '" + token + "': " + deviceTokens.get(token));
                return null;
            case "POST /mychat/reports/batch": return reports(body);
            case "GET /golds/account":
                requireLogin(token);
                return obj("golds", num(account, "golds"), "rmb", num(account, "rmb"), "note", str(account, "note"));
            case "GET /golds/orders":
                requireLogin(token);
                return page(orders(""), num(q.get("start")), num(q.get("size")));
            case "GET /golds/orders-v2": return ordersV2(q, token);
            case "GET /golds/withdraw/config": return withdrawConfig();
            case "POST /golds/withdraw/orders-v3": return withdraw(num(q.get("rmb")), q.get("privilege"), token);
            case "GET /faqs/": return faqs;
            case "GET /mychat/timer/info/public": return timerInfo(num(q.get("scene")));
            case "GET /upload/upload-path": return uploadPath("uploads", q.get("extName"), token);
            case "GET /upload/upload-path-v2":
                List<JsonObject> paths = new ArrayList<>();
                for (String ext : q.getOrDefault("extNameList", "").split(",")) {
                    if (!ext.trim().isEmpty()) {
                        paths.add(uploadPath("uploads/" + num(q.get("type")), ext.trim(), token));
                    }
                }
                return paths;
            case "GET /editprofile/upload-path":
                JsonObject avatarPath = uploadPath("avatars", q.get("extName"), token);
                avatarUpload = str(avatarPath, "url");
                return avatarPath;
            case "GET /editprofile/upload-idcard":
                JsonObject idcardPath = uploadPath("idcards/" + q.get("type"), q.get("extName"), token);
                idcardUploads.put(q.get("type"), str(idcardPath, "url"));
                return idcardPath;
            case "POST /upload/create": return createVideo(GSON.fromJson(body, JsonObject.class), token);
            case "POST /upload/deletePost": return deletePost(q.get("pid"), token);
            case "GET /editprofile/info": return profile(token);
            case "POST /editprofile/desc": return editText("desc", q.get("desc"), token);
            case "POST /editprofile/author": return editText("nickname", q.get("author"), token);
            case "POST /editprofile/avatar":
            case "POST /editprofile/idcard":
            case "POST /editprofile/commitidcard":
            case "POST /editprofile/checkwithdraw": return editAccount(call.substring("POST /editprofile/".length()), q.get("type"), token);
            case "POST /follows/follow": return follow(q.get("touid"), true, token);
            case "POST /follows/unfollow": return follow(q.get("touid"), false, token);
            case "POST /likes/like": return like(q.get("vid"), true, token);
            case "POST /likes/unlike": return like(q.get("vid"), false, token);
            case "GET /follows/info": return userProfile(q.get("touid"), token);
            case "GET /follows/list": return userList(q.get("touid"), num(q.get("offset")), num(q.get("limit")), num(q.get("kind")), token);
            default: return NOT_FOUND;
        }
    }

    // ---- red packets, rewards, reports ----

    /**
     * Opens a packet once. Without a login (unless nologin) or, for a requireAd packet opened with
     * type 0, without a reward token, it answers state 10 so the app brings the controls back. The
     * first real open answers state 0 with the amount and credits it to the account; later opens
     * answer the packet's new state 1 with a message.
     */
    private JsonObject openRedpacket(String id, String rewardToken, int type, String token) {
        JsonObject p = packets.get(id);
        if (p == null) {
            return obj("state", 2, "message", "红包不存在或已过期");
        }
        int style = num(p, "style");
        if (num(p, "state") != 0) {
            return obj("state", num(p, "state"), "style", style, "message", str(p, "message"), "more", str(p, "more"));
        }
        if (token.isEmpty() && !bool(p, "nologin")) {
            return obj("state", 10, "style", style, "title", "请先登录", "desc", "登录后才能打开这个红包");
        }
        if (bool(p, "requireAd") && type == 0 && (rewardToken == null || rewardToken.isEmpty())) {
            return obj("state", 10, "style", style, "title", "需要观看视频", "desc", "看完视频才能打开这个红包");
        }
        String yuan = yuan(num(p, "amount"));
        p.addProperty("state", 1);
        p.addProperty("message", "你已领取过这个红包（" + yuan + "元）");
        account.addProperty("rmb", num(account, "rmb") + num(p, "amount"));
        addOrder("领取" + str(p, "title"), num(p, "amount"), "redpacket", "+" + yuan + "元");
        addMessage("你领取了" + str(p, "title") + " <b>" + yuan + "</b>元");
        return obj("state", 0, "style", style, "title", str(p, "title"), "desc", "<b>" + yuan + "</b>元",
                "message", "恭喜获得" + yuan + "元，已存入余额", "more", "余额 " + yuan(num(account, "rmb")) + "元");
    }

    /**
     * Gives the reward seeded for the action: its golds go to the account and the desc template is
     * filled with the amount and the new total. An unknown action, a missing login or a second
     * claim of a once-only action answers a non-zero error with a message.
     */
    private JsonObject reward(String action, String token) {
        JsonObject r = action == null ? null : rewards.getAsJsonObject(action);
        if (r == null) {
            return obj("error", 1, "message", "未知的奖励：" + action);
        } else if (token.isEmpty()) {
            return obj("error", 2, "message", "请先登录再领取奖励");
        } else if (bool(r, "once") && !claimed.add(action)) {
            return obj("error", 3, "message", "这个奖励已经领取过了");
        }
        int golds = num(r, "golds");
        account.addProperty("golds", num(account, "golds") + golds);
        addOrder(str(r, "title"), golds, action, "+" + golds + "金币");
        addMessage(str(r, "title") + "：获得" + golds + "金币");
        JsonObject res = r.deepCopy();
        res.addProperty("error", 0);
        res.addProperty("desc", String.format(Locale.ROOT, str(r, "desc"), golds, num(account, "golds")));
        return res;
    }

    /** Keeps every record of the batch and logs the batch. */
    private Object reports(String body) {
        List<Map<String, Object>> batch = GSON.fromJson(body, new TypeToken<List<Map<String, Object>>>() { }.getType());
        reports.addAll(batch);
        System.out.println("[backend] report batch of " + batch.size() + " (" + reports.size() + " kept)");
        for (Map<String, Object> r : batch) {
            System.out.println("[backend]   " + r.get("source") + " " + r.get("action") + " " + r.get("stage") + " " + r.get("extra"));
        }
        return null;
    }

    // ---- golds ----

    /** Orders whose action is the type (all when it is empty), each with ttl seconds since it was made. */
    private List<JsonObject> orders(String type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : orders) {
            if (type == null || type.isEmpty() || type.equals(str(o, "action"))) {
                JsonObject copy = o.deepCopy();
                copy.addProperty("ttl", (System.currentTimeMillis() - copy.remove("time").getAsLong()) / 1000);
                list.add(copy);
            }
        }
        return list;
    }

    private static <T> List<T> page(List<T> all, int start, int size) {
        int from = Math.max(0, Math.min(start, all.size()));
        return new ArrayList<>(all.subList(from, Math.max(from, Math.min(all.size(), from + size))));
    }

    private JsonObject ordersV2(Map<String, String> q, String token) {
        requireLogin(token);
        int withdrawn = 0;
        for (JsonObject o : orders) {
            withdrawn -= "withdraw".equals(str(o, "action")) ? num(o, "amount") : 0;
        }
        boolean checked = bool(account, "idcard_checked");
        return obj("orders", page(orders(q.get("type")), num(q.get("start")), num(q.get("size"))),
                "name", str(users.get(str(account, "uid")), "nickname"), "balance", yuan(num(account, "rmb")),
                "note", str(account, "note"), "total", yuan(withdrawn), "mobile", str(account, "mobile"),
                "realNameAuthDesc", checked ? "已实名认证" : "未实名认证", "realNameAuthGrant", checked ? "" : "去认证",
                "requireIdcard", bool(config, "need_idcard") && !checked,
                "idcardNotice", "提现前请上传身份证", "idcardNoticeButton", "上传身份证");
    }

    /** The seeded offers, each enabled when the balance covers it, with the current balance and golds. */
    private JsonObject withdrawConfig() {
        JsonObject res = withdrawConfig.deepCopy();
        for (String list : OFFER_LISTS) {
            for (JsonElement e : res.getAsJsonArray(list)) {
                e.getAsJsonObject().addProperty("enable", num(e.getAsJsonObject(), "rmb") <= num(account, "rmb"));
            }
        }
        res.addProperty("rmb", yuan(num(account, "rmb")));
        res.addProperty("golds", String.valueOf(num(account, "golds")));
        return res;
    }

    /** Takes an offered amount from the balance and adds a withdraw order; refuses more than the balance. */
    private JsonObject withdraw(int rmb, String privilege, String token) {
        if (token.isEmpty()) {
            return obj("success", false, "requireLogin", true, "message", "请先登录");
        }
        boolean offered = false;
        for (String list : OFFER_LISTS) {
            for (JsonElement e : withdrawConfig.getAsJsonArray(list)) {
                offered |= num(e.getAsJsonObject(), "rmb") == rmb;
            }
        }
        int balance = num(account, "rmb");
        if (!offered) {
            return obj("success", false, "message", "没有" + yuan(rmb) + "元的提现档位");
        } else if (rmb > balance) {
            return obj("success", false, "message", "余额不足，当前余额" + yuan(balance) + "元");
        }
        account.addProperty("rmb", balance - rmb);
        addOrder("提现" + (privilege == null || privilege.isEmpty() ? "" : "（" + privilege + "）"), -rmb, "withdraw", "-" + yuan(rmb) + "元");
        addMessage("提现<b>" + yuan(rmb) + "</b>元申请已提交");
        return obj("success", true, "message", "提现" + yuan(rmb) + "元申请已提交，余额" + yuan(balance - rmb) + "元");
    }

    /**
     * Entry points follow the scene bits (1 sign, 4 tasks, 8 wallet, 16 stocks, 32 savings, 128 vip);
     * the level and progress follow the account's golds, 1000 golds a level.
     */
    private JsonObject timerInfo(int scene) {
        int golds = num(account, "golds");
        return obj("tag", String.valueOf(scene), "avatar", str(users.get(str(account, "uid")), "avatar"),
                "balance", yuan(num(account, "rmb")), "level", golds / 1000 + 1, "levelPass", golds % 1000,
                "levelRequire", 1000, "xp", golds, "progress", golds % 1000 / 10, "desc", "再得" + (1000 - golds % 1000) + "金币升级",
                "showSign", (scene & 1) != 0, "signAction", "getreward", "signParam0", "sign",
                "signHot", !claimed.contains("sign"), "signTitle", claimed.contains("sign") ? "已签到" : "签到",
                "showTasks", (scene & 4) != 0, "taskAction", "getreward", "taskParam0", "task", "taskHot", !claimed.contains("task"),
                "showWithdraw", (scene & 8) != 0, "wdAction", "withdraw", "wdTip", yuan(num(account, "rmb")) + "元可提现",
                "showCat", (scene & 16) != 0, "savingHot", (scene & 32) != 0, "vipShow", (scene & 128) != 0,
                "unlockAll", (scene & 61) == 61);
    }

    // ---- uploads, videos, profile ----

    /** An upload target on this server named from a counter and the ext name, with its content type. */
    private JsonObject uploadPath(String dir, String ext, String token) {
        requireLogin(token);
        String e = ext == null ? "" : ext.replace(".", "").toLowerCase(Locale.ROOT);
        String type = e.equals("mp4") ? "video/mp4" : e.equals("png") ? "image/png"
                : e.equals("jpg") || e.equals("jpeg") ? "image/jpeg" : "application/octet-stream";
        return obj("url", baseUrl() + dir + "/" + str(account, "uid") + "-" + (++seq) + "." + e, "contentType", type);
    }

    /** Registers the account's video; its vid is the md5 when given. */
    private JsonObject createVideo(JsonObject req, String token) {
        requireLogin(token);
        String id = String.valueOf(++seq);
        String vid = str(req, "md5").isEmpty() ? "v" + id : str(req, "md5");
        JsonObject v = obj("id", id, "vid", vid, "uid", str(account, "uid"), "title", str(req, "title"), "filename", str(req, "filename"));
        videos.put(vid, v);
        return v;
    }

    /** Removes the account's own post by id (or vid). */
    private Object deletePost(String pid, String token) {
        requireLogin(token);
        if (!videos.values().removeIf(v -> (str(v, "id").equals(pid) || str(v, "vid").equals(pid)) && str(v, "uid").equals(str(account, "uid")))) {
            throw new HttpError(404, "没有这个作品：" + pid);
        }
        return null;
    }

    private JsonObject profile(String token) {
        requireLogin(token);
        JsonObject me = users.get(str(account, "uid"));
        JsonObject res = account.deepCopy();
        res.remove("golds");
        res.remove("rmb");
        res.remove("note");
        boolean checked = bool(account, "idcard_checked");
        for (Map.Entry<String, JsonElement> e : obj("author", str(me, "nickname"), "avatar", str(me, "avatar"), "desc", str(me, "desc"),
                "realNameAuthDesc", checked ? "已实名认证" : "未实名认证", "realNameAuthGrant", checked ? "" : "去认证").entrySet()) {
            res.add(e.getKey(), e.getValue());
        }
        return res;
    }

    /** Stores the account's desc or nickname and answers the stored value (code 1 and no change when empty). */
    private JsonObject editText(String field, String value, String token) {
        requireLogin(token);
        JsonObject me = users.get(str(account, "uid"));
        boolean ok = value != null && !value.trim().isEmpty();
        if (ok) {
            me.addProperty(field, value.trim());
        }
        return obj("author", str(me, field), "code", ok ? 0 : 1);
    }

    /**
     * The EditAvatarRes calls, code 0 on success: avatar makes the last avatar upload the avatar;
     * idcard answers the side uploaded for the type; commitidcard marks the calling account checked
     * (no token: code 1); checkwithdraw passes when no ID card is needed or the account is checked.
     */
    private JsonObject editAccount(String what, String type, String token) {
        if ("commitidcard".equals(what)) {
            if (!token.isEmpty()) {
                account.addProperty("idcard_checked", true);
            }
            return obj("avatar", "", "code", token.isEmpty() ? 1 : 0);
        }
        requireLogin(token);
        JsonObject me = users.get(str(account, "uid"));
        switch (what) {
            case "avatar":
                if (avatarUpload == null) {
                    return obj("avatar", str(me, "avatar"), "code", 1);
                }
                me.addProperty("avatar", avatarUpload);
                avatarUpload = null;
                return obj("avatar", str(me, "avatar"), "code", 0);
            case "idcard":
                return obj("avatar", String.valueOf(idcardUploads.getOrDefault(type, "")), "code", idcardUploads.containsKey(type) ? 0 : 1);
            default:
                return obj("avatar", "", "code", !bool(config, "need_idcard") || bool(account, "idcard_checked") ? 0 : 1);
        }
    }

    // ---- follows, likes, users ----

    private Object follow(String touid, boolean on, String token) {
        requireLogin(token);
        user(touid);
        String edge = str(account, "uid") + ">" + touid;
        if (on) {
            follows.add(edge);
        } else {
            follows.remove(edge);
        }
        return null;
    }

    /** A like by the account adds a star to the video's owner, once; unlike takes it back. */
    private Object like(String vid, boolean on, String token) {
        requireLogin(token);
        JsonObject v = videos.get(vid);
        if (v == null) {
            throw new HttpError(404, "没有这个视频：" + vid);
        }
        if (on ? likes.add(vid) : likes.remove(vid)) {
            JsonObject owner = user(str(v, "uid"));
            owner.addProperty("stars", num(owner, "stars") + (on ? 1 : -1));
        }
        return null;
    }

    /** Counts of videos, stars, follows and followers; state 1 when the account follows the user. */
    private JsonObject userProfile(String touid, String token) {
        JsonObject u = user(touid);
        return obj("video", String.valueOf(videos.values().stream().filter(v -> touid.equals(str(v, "uid"))).count()),
                "stars", String.valueOf(num(u, "stars")),
                "follow", String.valueOf(follows.stream().filter(f -> f.startsWith(touid + ">")).count()),
                "follower", String.valueOf(followers(touid)), "desc", str(u, "desc"), "avatar", str(u, "avatar"),
                "nickname", str(u, "nickname"), "state", followedByMe(touid, token));
    }

    /** kind 0: whom touid follows; kind 1: touid's followers; other kinds: every user. Paged by offset and limit. */
    private List<JsonObject> userList(String touid, int offset, int limit, int kind, String token) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject u : users.values()) {
            String uid = str(u, "uid");
            if (kind == 0 && !follows.contains(touid + ">" + uid) || kind == 1 && !follows.contains(uid + ">" + touid)) {
                continue;
            }
            all.add(obj("uid", uid, "avatar", str(u, "avatar"), "author", str(u, "nickname"), "stars", String.valueOf(num(u, "stars")),
                    "followers", String.valueOf(followers(uid)), "follow", followedByMe(uid, token)));
        }
        return page(all, offset, limit);
    }

    private long followers(String uid) {
        return follows.stream().filter(f -> f.endsWith(">" + uid)).count();
    }

    private int followedByMe(String uid, String token) {
        return !token.isEmpty() && follows.contains(str(account, "uid") + ">" + uid) ? 1 : 0;
    }

    private JsonObject user(String uid) {
        JsonObject u = users.get(uid);
        if (u == null) {
            throw new HttpError(404, "没有这个用户：" + uid);
        }
        return u;
    }

    // ---- helpers ----

    private void addOrder(String desc, int amount, String action, String amountText) {
        orders.add(0, obj("createdTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()),
                "time", System.currentTimeMillis(), "desc", desc, "amount", amount, "status", 0, "action", action,
                "amountText", amountText, "button", ""));
    }

    private void addMessage(String text) {
        messages.add(0, obj("message", text));
    }

    private static void requireLogin(String token) {
        if (token.isEmpty()) {
            throw new HttpError(401, "请先登录");
        }
    }

    /** A JSON object from alternating keys and values. */
    private static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.add((String) keysAndValues[i], GSON.toJsonTree(keysAndValues[i + 1]));
        }
        return o;
    }

    private static String yuan(int fen) {
        return String.format(Locale.ROOT, "%.2f", fen / 100.0);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static boolean bool(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    /** A query number; absent or malformed reads as 0. */
    private static int num(String text) {
        try {
            return text == null ? 0 : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            q.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
