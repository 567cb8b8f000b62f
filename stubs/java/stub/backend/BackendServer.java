/*
 * 后端替身：代替应用后端 https://api.agency-app.example/client/api/v1/...（也代替短信网关、支付宝认证页、
 * 图片/H5 服务器）。JDK 自带的 HttpServer 监听 127.0.0.1，数据全在内存，运营内容来自种子文件
 * （系统属性 agency.seed，默认 stubs/seed.json）。应用通过系统属性 agency.api.host 指向这里。
 */
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    static final String API = "/client/api/v1";

    /** 接口处理：返回 data（null 表示无 data） */
    interface Handler {
        Object run(Req r) throws Exception;
    }

    /** 业务错误：code 非 0，带中文提示 */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static ApiError err(String msg) {
        return new ApiError(1, msg);
    }

    /** 一次请求：请求体、登录的经纪人、上传的文件 */
    static final class Req {
        final JsonObject body;
        final Store.Agent agent;
        final String token;
        Multipart.Part file;

        Req(JsonObject body, Store.Agent agent, String token) {
            this.body = body;
            this.agent = agent;
            this.token = token;
        }

        String s(String k) {
            return J.s(body, k);
        }

        int i(String k) {
            return J.i(body, k);
        }

        boolean b(String k) {
            return J.b(body, k);
        }

        boolean has(String k) {
            return J.has(body, k);
        }

        int pageNum() {
            return Math.max(1, i("pageNum"));
        }

        String required(String k, String msg) {
            if (!has(k)) {
                throw err(msg);
            }
            return s(k);
        }

        /** 取手机号，格式不对时报错 */
        String mobile(String k) {
            String phone = s(k);
            if (!J.isMobile(phone)) {
                throw err("手机号码格式不正确");
            }
            return phone;
        }
    }

    private final Map<String, Object[]> mRoutes = new HashMap<>();
    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    final Store store;
    final Pages pages;

    private BackendServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String seed = System.getProperty("agency.seed", "stubs/seed.json");
        store = new Store("http://127.0.0.1:" + mServer.getAddress().getPort(), Paths.get(seed));
        pages = new Pages(store);
        AgentApi.register(this);
        ContentApi.register(this);
        CustomerApi.register(this);
        HouseApi.register(this);
        mExecutor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", this::exchange);
    }

    /**
     * 启动服务，port 为 0 时取一个空闲端口
     */
    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer(port);
        s.mServer.start();
        System.out.println("[backend] 后端替身已启动 " + s.baseUrl());
        return s;
    }

    public String baseUrl() {
        return store.base;
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
    }

    // ---------------------------------------------------------------- 测试用的方法（不经 HTTP）

    /** 最近发给该手机号的短信验证码（替身也代替短信网关） */
    public String lastSmsCode(String cellphone) {
        synchronized (store) {
            return store.lastSms.get(cellphone);
        }
    }

    /** 经纪人在服务端的手机号与姓名：{cellphone, realName} */
    public String[] agentPhoneAndName(String userId) {
        synchronized (store) {
            Store.Agent a = agent(userId);
            return new String[]{a.cellphone, a.realName};
        }
    }

    /** 经纪人当前有效的登录会话数 */
    public int sessionCount(String userId) {
        synchronized (store) {
            return java.util.Collections.frequency(store.tokens.values(), Integer.valueOf(userId));
        }
    }

    /** 让经纪人的全部 token 失效（如在别处被踢下线），之后的请求答 401 */
    public void dropSessions(String userId) {
        synchronized (store) {
            store.tokens.values().removeIf(id -> id.equals(Integer.valueOf(userId)));
        }
    }

    /** 验证码 5 分钟后过期；测试用它让该手机号已发的验证码提前过期 */
    public void expireSmsCodes(String cellphone) {
        synchronized (store) {
            for (Map.Entry<String, JsonObject> e : store.sms.entrySet()) {
                if (e.getKey().startsWith(cellphone + "#")) {
                    e.getValue().addProperty("expires", 0L);
                }
            }
        }
    }

    /** 经纪人的主推楼盘 */
    public java.util.Set<Integer> majorEstates(String userId) {
        synchronized (store) {
            return new java.util.HashSet<>(agent(userId).majorEstates);
        }
    }

    /** 海报被使用（/poster/finish）的次数 */
    public int posterUses(int posterId) {
        synchronized (store) {
            return store.posterUse.getOrDefault(posterId, 0);
        }
    }

    /** PLUS 会员需付费开通，接口不提供；只有测试可以这样设置 */
    public void makePlus(String userId) {
        synchronized (store) {
            Store.Agent a = agent(userId);
            a.plus = true;
            a.membershipType = 1;
            a.expiredTime = J.date(System.currentTimeMillis() + 365 * Store.DAY, "yyyy-MM-dd");
        }
    }

    /** 改最新版本记录：旧版本得到的 status，2 可选更新，3 强制更新 */
    public void setVersion(String versionName, int status, String msg, String downloadUrl) {
        synchronized (store) {
            store.version.addProperty("versionName", versionName);
            store.version.addProperty("status", status);
            store.version.addProperty("msg", msg);
            store.version.addProperty("downloadUrl", downloadUrl.startsWith("/") ? store.base + downloadUrl : downloadUrl);
        }
    }

    /** 运营审核名片认证 */
    public void reviewBusinessCard(String userId, boolean passed) {
        synchronized (store) {
            agent(userId).cardStatus = passed ? "1" : "2";
        }
    }

    /** 经纪公司审核加入申请 */
    public void reviewCompanyBinding(String userId, boolean passed) {
        synchronized (store) {
            agent(userId).bindStatus = passed ? "1" : "2";
        }
    }

    /**
     * 客户在小程序里的一次访问（小程序不在本项目中）；estateId/houseId/recommendId 为 0 表示没有
     */
    public void recordVisit(String userId, int agentCustomerId, String channel, int estateId, int houseId, int recommendId) {
        synchronized (store) {
            Store.Agent a = agent(userId);
            JsonObject v = J.o("time", System.currentTimeMillis(), "channel", channel);
            if (estateId > 0) {
                v.add("estateIds", J.t(java.util.Collections.singletonList(estateId)));
            }
            if (houseId > 0) {
                v.add("houseIds", J.t(java.util.Collections.singletonList(houseId)));
            }
            if (recommendId > 0) {
                v.add("recommendIds", J.t(java.util.Collections.singletonList(recommendId)));
            }
            J.a(store.customer(a, agentCustomerId), "visits").add(v);
        }
    }

    /** 经纪人微店里的房源（副本，按加入顺序） */
    public List<JsonObject> shopHouses(String userId) {
        synchronized (store) {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject h : agent(userId).houses) {
                l.add(h.deepCopy());
            }
            return l;
        }
    }

    /** 经纪人资料（同 /agent/getAgentDetailInfo 的 data） */
    public JsonObject agentInfo(String userId) {
        synchronized (store) {
            return store.agentInfo(agent(userId), "");
        }
    }

    /** 经纪人待完成的实名认证页（代替支付宝认证页），没有时为 null */
    public String certifyPage(String userId) {
        synchronized (store) {
            JsonObject c = agent(userId).certifying;
            return c == null ? null : store.base + "/h5/certify?bizNo=" + J.s(c, "bizNo");
        }
    }

    /** 收到的意见反馈与合作申请 */
    public List<JsonObject> suggestsAndCooperations() {
        synchronized (store) {
            List<JsonObject> l = new ArrayList<>(store.suggests);
            l.addAll(store.cooperations);
            return l;
        }
    }

    /** 经纪人未删除的帮选（副本，按创建顺序） */
    public List<JsonObject> recommends(String userId) {
        synchronized (store) {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject rec : store.liveRecommends(agent(userId))) {
                l.add(rec.deepCopy());
            }
            return l;
        }
    }

    /** 经纪人的客户 id（agentCustomerId，按加入顺序），供 recordVisit 使用 */
    public List<Integer> customerIds(String userId) {
        synchronized (store) {
            List<Integer> l = new ArrayList<>();
            for (JsonObject c : agent(userId).customers) {
                l.add(J.i(c, "agentCustomerId"));
            }
            return l;
        }
    }

    /** 该经纪人对一条动态或热传播的互动（0 赞，1 合作，2 惊讶），没有为 null；category 同 /home/interact */
    public Integer interaction(String userId, String category, int id) {
        synchronized (store) {
            LinkedHashMap<Integer, Integer> m = store.interactions.get(category + ":" + id);
            return m == null ? null : m.get(agent(userId).id);
        }
    }

    /** 该经纪人的分享记录，按先后，如 "trend:1"、"article:3" */
    public List<String> shares(String userId) {
        synchronized (store) {
            List<String> l = new ArrayList<>();
            for (JsonObject o : store.shareLogs) {
                if (J.i(o, "userId") == agent(userId).id) {
                    l.add(J.s(o, "kind") + ":" + J.i(o, "id"));
                }
            }
            return l;
        }
    }

    /** 按名称找小区（副本，测试读取用），没有时为 null */
    public JsonObject community(String name) {
        synchronized (store) {
            for (JsonObject c : store.communities.values()) {
                if (J.s(c, "communityName").equals(name)) {
                    return c.deepCopy();
                }
            }
            return null;
        }
    }

    /**
     * 一位新访客第一次从小程序进店（小程序不在本项目中），成为经纪人的客户；返回 agentCustomerId
     */
    public int addVisitor(String userId, String customerName, String channel) {
        synchronized (store) {
            Store.Agent a = agent(userId);
            int id = store.newId();
            long now = System.currentTimeMillis();
            a.customers.add(J.o("agentCustomerId", id, "customerName", customerName, "customerLevel", "-", "createdAt", now,
                    "demand", new JsonObject(), "visits", java.util.Collections.singletonList(J.o("time", now, "channel", channel))));
            return id;
        }
    }

    /** 经纪人名下某客户（按姓名）存着的资料，找不到为 null */
    public JsonObject customer(String userId, String customerName) {
        synchronized (store) {
            for (JsonObject c : agent(userId).customers) {
                if (J.s(c, "customerName").equals(customerName)) {
                    return c.deepCopy();
                }
            }
            return null;
        }
    }

    private Store.Agent agent(String userId) {
        Store.Agent a = store.agents.get(Integer.valueOf(userId));
        if (a == null) {
            throw new IllegalArgumentException("no agent " + userId);
        }
        return a;
    }

    // ---------------------------------------------------------------- 路由

    void on(String path, boolean auth, Handler h) {
        mRoutes.put(path, new Object[]{auth, h});
    }

    private void exchange(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith(API + "/")) {
                api(ex, path.substring(API.length()));
            } else {
                Object[] r;
                synchronized (store) {
                    r = pages.serve(path, query(ex.getRequestURI().getRawQuery()));
                }
                if (r == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "404 未找到".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, (String) r[0], (byte[]) r[1]);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path) throws IOException {
        JsonObject reply;
        byte[] raw = read(ex.getRequestBody());
        Object[] route = mRoutes.get(path);
        if (route == null) {
            reply = J.o("code", 404, "errorMessage", "接口不存在");
        } else {
            try {
                Multipart.Part file = null;
                JsonObject body;
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("multipart/form-data")) {
                    Multipart m = new Multipart(raw, type);
                    body = J.t(m.fields).getAsJsonObject();
                    file = m.files.get("file");
                } else {
                    String text = new String(raw, StandardCharsets.UTF_8).trim();
                    JsonElement e = text.isEmpty() ? new JsonObject() : new JsonParser().parse(text);
                    if (!e.isJsonObject()) {
                        throw err("请求格式错误");
                    }
                    body = e.getAsJsonObject();
                }
                synchronized (store) {
                    Store.Agent agent = null;
                    String token = J.s(body, "token");
                    if ((Boolean) route[0]) {
                        Integer id = store.tokens.get(token);
                        if (id == null || (J.has(body, "userId") && !J.s(body, "userId").equals(String.valueOf(id)))) {
                            throw new ApiError(401, "登录已失效，请重新登录");
                        }
                        agent = store.agents.get(id);
                    }
                    Req req = new Req(body, agent, token);
                    req.file = file;
                    Object data = ((Handler) route[1]).run(req);
                    reply = J.o("code", 0, "errorMessage", "", "data", data);
                }
            } catch (ApiError e) {
                reply = J.o("code", e.code, "errorMessage", e.getMessage());
            } catch (com.google.gson.JsonParseException | IllegalStateException e) {
                reply = J.o("code", 400, "errorMessage", "请求格式错误");
            } catch (Exception e) {
                e.printStackTrace();
                reply = J.o("code", 500, "errorMessage", "服务器开小差了，请稍后再试");
            }
        }
        System.out.println("[backend] " + path + " -> " + J.i(reply, "code"));
        send(ex, 200, "application/json; charset=utf-8", J.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    q.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                }
            }
        }
        return q;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
