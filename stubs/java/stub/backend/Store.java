/*
 * 后端替身（代替应用后端 api.agency-app.example）：内存中的全部数据，启动时读入种子文件，
 * 以及各接口共用的数据视图（房源行、客户行、楼盘行、动态等）。
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Store {

    static final long HOUR = 3600_000L;
    static final long DAY = 24 * HOUR;

    /**
     * 经纪人
     */
    static final class Agent {
        int id;
        String cellphone = "", realName = "", avatar = "", wechatQr = "";
        int gender, inviterId;
        long createdAt, visitorsSeenAt;
        int membershipType;
        boolean plus;
        String expiredTime = "";
        boolean certified;
        String idcardNum = "";
        JsonObject certifying;
        String cardStatus = "", cardImage = "", cardCompany = "", cardStore = "";
        int companyId, departmentId;
        String bindStatus = "";
        int visitorCursor;
        final Set<Integer> majorEstates = new LinkedHashSet<>();
        final List<JsonObject> customers = new ArrayList<>();
        final List<JsonObject> houses = new ArrayList<>();
        final List<JsonObject> recommends = new ArrayList<>();
        final List<JsonObject> reports = new ArrayList<>();
        final List<JsonObject> phoneBook = new ArrayList<>();
    }

    final String base;
    final long t0 = System.currentTimeMillis();
    final JsonObject seed;
    final JsonObject version;
    final SecureRandom random = new SecureRandom();

    final Map<Integer, Agent> agents = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    /** 微信用户 openid → 经纪人 */
    final Map<String, Integer> wxAgents = new HashMap<>();
    /** 短信验证码：手机号#类型 → {code, expires} */
    final Map<String, JsonObject> sms = new HashMap<>();
    final Map<String, String> lastSms = new HashMap<>();
    /** 邀请短信：手机号 → 邀请人 */
    final Map<String, Integer> pendingInvites = new HashMap<>();
    /** 互动：类别:id → (经纪人 → 类型) */
    final Map<String, LinkedHashMap<Integer, Integer>> interactions = new HashMap<>();
    final Map<Integer, Integer> posterUse = new HashMap<>();
    final List<JsonObject> shareLogs = new ArrayList<>();
    final List<JsonObject> suggests = new ArrayList<>();
    final List<JsonObject> cooperations = new ArrayList<>();
    /** 上传文件：路径 → {类型, 内容} */
    final Map<String, Object[]> files = new HashMap<>();

    final Map<Integer, JsonObject> estates = new LinkedHashMap<>();
    final Map<Integer, JsonObject> communities = new LinkedHashMap<>();
    final Map<Integer, JsonObject> areas = new HashMap<>();
    final Map<Integer, JsonObject> repoHouses = new LinkedHashMap<>();
    final Map<Integer, JsonObject> repoAgents = new LinkedHashMap<>();
    final Map<Integer, JsonObject> posters = new LinkedHashMap<>();
    final Map<Integer, JsonObject> templates = new LinkedHashMap<>();
    final Map<Integer, JsonObject> articles = new LinkedHashMap<>();
    final Map<Integer, String> houseTagNames = new HashMap<>();
    int nextId = 100001;

    Store(String base, Path seedFile) throws IOException {
        this.base = base;
        JsonElement root = new JsonParser().parse(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8));
        seed = absolutize(root).getAsJsonObject();
        version = J.obj(seed, "version");
        for (String k : new String[]{"estates", "estateTrends", "operationTrends", "hotRecommends", "articles", "posters",
                "recommendTemplates", "repoHouses"}) {
            for (JsonObject o : J.objs(J.a(seed, k))) {
                o.addProperty("time", t0 - hoursAgo(o));
            }
        }
        for (JsonObject e : J.objs(J.a(seed, "estates"))) {
            estates.put(J.i(e, "estateId"), e);
        }
        int cityCode = J.i(J.obj(seed, "city"), "companyCode");
        for (JsonObject d : J.objs(J.a(seed, "areaTree"))) {
            d.addProperty("companyCode", cityCode);
            areas.put(J.i(d, "id"), d);
            for (JsonObject c : J.objs(J.a(d, "child"))) {
                c.addProperty("companyCode", cityCode);
                c.addProperty("parentId", J.i(d, "id"));
                areas.put(J.i(c, "id"), c);
            }
        }
        for (JsonObject c : J.objs(J.a(seed, "communities"))) {
            c.addProperty("companyCode", cityCode);
            communities.put(J.i(c, "communityId"), c);
        }
        for (JsonObject a : J.objs(J.a(seed, "repoAgents"))) {
            repoAgents.put(J.i(a, "id"), a);
        }
        for (JsonObject h : J.objs(J.a(seed, "repoHouses"))) {
            int id = J.i(h, "id");
            defaults(h, "roomType", "平层", "cookRoomQuantity", "1", "propertyType", 1, "propertyRightType", 1,
                    "propertyRightLimit", 70, "visitHouseInfo", 1, "status", 1, "companyCode", cityCode,
                    "buildingNumber", "1", "unitNumber", "1", "houseNumber", "");
            if (!h.has("images")) {
                String[] tags = {"客厅", "卧室", "厨房"};
                JsonArray images = new JsonArray();
                for (int n = 1; n <= 3; n++) {
                    images.add(J.o("id", id * 10 + n, "imagePath", base + "/img/repo-" + id + "-" + n + ".png",
                            "isMajor", n == 1, "tag", tags[n - 1]));
                }
                h.add("images", images);
            }
            repoHouses.put(id, h);
        }
        for (JsonObject p : J.objs(J.a(seed, "posters"))) {
            posters.put(J.i(p, "posterId"), p);
        }
        for (JsonObject t : J.objs(J.a(seed, "recommendTemplates"))) {
            templates.put(J.i(t, "recommendTemplateId"), t);
        }
        for (JsonObject a : J.objs(J.a(seed, "articles"))) {
            articles.put(J.i(a, "articleId"), a);
        }
        JsonObject tags = J.obj(seed, "houseTags");
        for (String k : new String[]{"locationTags", "communityTags", "otherTags"}) {
            for (JsonObject t : J.objs(J.a(tags, k))) {
                houseTagNames.put(J.i(t, "houseTagId"), J.s(t, "houseTagName"));
            }
        }
    }

    /** 把种子里以 /img/、/h5/、/apk/ 开头的路径补全为本服务地址 */
    private JsonElement absolutize(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                en.setValue(absolutize(en.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, absolutize(a.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("/img/") || s.startsWith("/h5/") || s.startsWith("/apk/")) {
                return new JsonPrimitive(base + s);
            }
        }
        return e;
    }

    private static void defaults(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            if (!o.has((String) kv[i])) {
                o.add((String) kv[i], J.t(kv[i + 1]));
            }
        }
    }

    static long hoursAgo(JsonObject o) {
        return Math.round((J.d(o, "hoursAgo") + J.d(o, "daysAgo") * 24) * HOUR);
    }

    int newId() {
        return nextId++;
    }

    String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    String img(String name) {
        return base + "/img/" + name + ".png";
    }

    // ---------------------------------------------------------------- 经纪人

    /**
     * 新经纪人：附带种子里的客户、访问记录和报备记录，使客户页面有数据
     */
    Agent createAgent(String cellphone) {
        Agent a = new Agent();
        a.id = newId();
        a.cellphone = cellphone == null ? "" : cellphone;
        a.createdAt = System.currentTimeMillis();
        a.visitorsSeenAt = a.createdAt - 12 * HOUR;
        Integer inviter = cellphone == null ? null : pendingInvites.remove(cellphone);
        if (inviter != null && agents.containsKey(inviter)) {
            a.inviterId = inviter;
        }
        List<JsonObject> seeded = new ArrayList<>();
        for (JsonObject sc : J.objs(J.a(seed, "customers"))) {
            JsonObject c = sc.deepCopy();
            c.remove("visits");
            c.remove("follows");
            c.addProperty("agentCustomerId", newId());
            c.addProperty("createdAt", a.createdAt);
            JsonArray visits = new JsonArray();
            for (JsonObject v : J.objs(J.a(sc, "visits"))) {
                JsonObject nv = v.deepCopy();
                nv.addProperty("time", a.createdAt - hoursAgo(v));
                nv.remove("hoursAgo");
                visits.add(nv);
            }
            c.add("visits", visits);
            JsonArray follows = new JsonArray();
            for (JsonObject f : J.objs(J.a(sc, "follows"))) {
                follows.add(J.o("time", a.createdAt - hoursAgo(f), "content", J.s(f, "content")));
            }
            c.add("follows", follows);
            a.customers.add(c);
            seeded.add(c);
        }
        for (JsonObject sr : J.objs(J.a(seed, "reports"))) {
            JsonObject c = seeded.get(J.i(sr, "customer"));
            JsonObject r = sr.deepCopy();
            r.addProperty("id", newId());
            r.addProperty("customerName", J.s(c, "customerName"));
            r.addProperty("customerPhone", J.s(c, "customerPhone"));
            r.addProperty("customerGender", J.s(c, "gender"));
            r.addProperty("time", a.createdAt - hoursAgo(sr));
            if (J.has(sr, "visitHoursAgo")) {
                r.addProperty("visitTime", a.createdAt - Math.round(J.d(sr, "visitHoursAgo") * HOUR));
            }
            if (J.has(sr, "dealHoursAgo")) {
                r.addProperty("dealTime", a.createdAt - Math.round(J.d(sr, "dealHoursAgo") * HOUR));
            }
            a.reports.add(r);
        }
        agents.put(a.id, a);
        return a;
    }

    Agent agentByPhone(String cellphone) {
        for (Agent a : agents.values()) {
            if (a.cellphone.equals(cellphone)) {
                return a;
            }
        }
        return null;
    }

    String agentName(Agent a) {
        return !a.realName.isEmpty() ? a.realName : !a.cellphone.isEmpty() ? J.maskPhone(a.cellphone) : "经纪人" + a.id;
    }

    String avatar(Agent a) {
        return a.avatar.isEmpty() ? img("avatar-agent-" + a.id) : a.avatar;
    }

    JsonObject company(int id) {
        return J.find(J.objs(J.a(seed, "companies")), "companyId", id);
    }

    JsonObject department(JsonObject company, int id) {
        return J.find(J.objs(J.a(company, "departments")), "departmentId", id);
    }

    List<Agent> invitees(Agent a) {
        List<Agent> l = new ArrayList<>();
        for (Agent x : agents.values()) {
            if (x.inviterId == a.id) {
                l.add(0, x);
            }
        }
        return l;
    }

    /**
     * 积分：按种子里的积分规则，由已完成的任务算出
     */
    int integral(Agent a) {
        JsonObject r = J.obj(seed, "integralRules");
        int p = J.i(r, "register") + J.i(r, "invite") * invitees(a).size();
        if (a.inviterId > 0) {
            p += J.i(r, "invite");
        }
        if (a.certified) {
            p += J.i(r, "certify");
        }
        if ("1".equals(a.cardStatus)) {
            p += J.i(r, "card");
        }
        if ("1".equals(a.bindStatus)) {
            p += J.i(r, "company");
        }
        if (!a.houses.isEmpty()) {
            p += J.i(r, "house");
        }
        if (!liveRecommends(a).isEmpty()) {
            p += J.i(r, "recommend");
        }
        return p;
    }

    JsonObject agentInfo(Agent a, String token) {
        JsonObject company = company(a.companyId);
        JsonObject dept = company == null ? null : department(company, a.departmentId);
        String companyName = company != null ? J.s(company, "companyName") : a.cardCompany;
        String store = dept != null ? J.s(dept, "name") : a.cardStore;
        return J.o("agentName", agentName(a), "avatarImagePath", avatar(a), "wechatBarcodeImagePath", a.wechatQr,
                "expiredTime", a.expiredTime, "phone", a.cellphone, "storeName", store, "companyName", companyName,
                "departmentName", dept == null ? "" : J.s(dept, "name"), "businessCardStatus", a.cardStatus,
                "companyBindStatus", a.bindStatus, "integral", integral(a), "increaseMonth", 0, "consumePoint", 0,
                "certification", a.certified, "plus", a.plus, "businessCardImage", a.cardImage, "idcardNum", a.idcardNum,
                "integralHtmlPath", base + "/h5/integral?userId=" + a.id + "&token=" + token);
    }

    // ---------------------------------------------------------------- 客户

    JsonObject customer(Agent a, int id) {
        JsonObject c = J.find(a.customers, "agentCustomerId", id);
        if (c == null) {
            throw BackendServer.err("客户不存在");
        }
        return c;
    }

    static long lastVisit(JsonObject c) {
        long t = 0;
        for (JsonObject v : J.objs(J.a(c, "visits"))) {
            t = Math.max(t, J.l(v, "time"));
        }
        return t;
    }

    static List<JsonObject> visitsSince(JsonObject c, long since) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject v : J.objs(J.a(c, "visits"))) {
            if (J.l(v, "time") >= since) {
                l.add(v);
            }
        }
        return l;
    }

    /** 潜力客户：30天内访问3次及以上 */
    static boolean potential(JsonObject c) {
        return visitsSince(c, System.currentTimeMillis() - 30 * DAY).size() >= 3;
    }

    /** 微信服务通知：最近一次访问后7天内可推送一次 */
    static int pushExpiryDays(JsonObject c) {
        long last = lastVisit(c);
        return last == 0 ? 0 : (int) Math.max(0, 7 - (System.currentTimeMillis() - last) / DAY);
    }

    static boolean callable(JsonObject c) {
        return !J.s(c, "customerPhone").isEmpty();
    }

    static boolean visited(JsonObject v, String key, int id) {
        return J.ints(J.a(v, key)).contains(id);
    }

    static String levelText(String level) {
        return "A".equals(level) || "B".equals(level) || "C".equals(level) ? level + "类" : "未分类";
    }

    static String budgetText(JsonObject demand) {
        int min = J.i(demand, "budgetMin"), max = J.i(demand, "budgetMax");
        return min == 0 && max == 0 ? "" : min + "-" + max + "万";
    }

    JsonObject customerRow(Agent a, JsonObject c) {
        List<JsonObject> visits = J.objs(J.a(c, "visits"));
        long last = lastVisit(c);
        String channel = "";
        boolean interacted = false;
        for (JsonObject v : visits) {
            if (J.l(v, "time") == last) {
                channel = J.s(v, "channel");
            }
            interacted |= J.b(v, "interact");
        }
        String level = J.s(c, "customerLevel");
        return J.o("agentCustomerId", J.i(c, "agentCustomerId"), "customerName", J.s(c, "customerName"),
                "customerPhone", J.s(c, "customerPhone"), "avatarPath", J.s(c, "avatarPath"),
                "visitTime", last == 0 ? "" : J.ago(last),
                "isNewVisit", last > a.visitorsSeenAt, "customerLevel", "-".equals(level) || level.isEmpty() ? "" : levelText(level),
                "isStar", J.b(c, "isStar"), "isPotential", potential(c), "isAgent", J.b(c, "isAgent"),
                "pushable", pushExpiryDays(c) > 0, "requirement", budgetText(J.obj(c, "demand")),
                "visitInfo", visits.isEmpty() ? "" : " · 通过" + channel + "访问" + visits.size() + "次",
                "isInteraction", interacted);
    }

    List<JsonObject> byLastVisit(List<JsonObject> customers) {
        List<JsonObject> l = new ArrayList<>(customers);
        l.sort(Comparator.comparingLong((JsonObject c) -> lastVisit(c)).reversed());
        return l;
    }

    /**
     * 看过某楼盘/房源的客户（key 为访问记录里的 "estateIds" 或 "houseIds"），按最近访问排序
     */
    List<JsonObject> visitors(Agent a, String key, int id) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : byLastVisit(a.customers)) {
            for (JsonObject v : J.objs(J.a(c, "visits"))) {
                if (visited(v, key, id)) {
                    l.add(c);
                    break;
                }
            }
        }
        return l;
    }

    // ---------------------------------------------------------------- 楼盘

    JsonObject estate(int id) {
        JsonObject e = estates.get(id);
        if (e == null) {
            throw BackendServer.err("楼盘不存在");
        }
        return e;
    }

    boolean companyMajor(Agent a, JsonObject e) {
        return "1".equals(a.bindStatus) && J.ints(J.a(e, "companyMajorIds")).contains(a.companyId);
    }

    JsonObject houseType(JsonObject ht) {
        JsonObject o = ht.deepCopy();
        int id = J.i(ht, "id");
        o.add("houseTypeImagePaths", J.t(java.util.Collections.singletonList(img("housetype-" + id))));
        o.add("modelRoomImagePaths", J.t(java.util.Arrays.asList(img("modelroom-" + id + "-1"), img("modelroom-" + id + "-2"))));
        return o;
    }

    JsonObject estateRow(Agent a, JsonObject e, JsonObject customer) {
        int id = J.i(e, "estateId");
        int views = 0;
        long last = 0;
        for (JsonObject c : customer != null ? java.util.Collections.singletonList(customer) : a.customers) {
            for (JsonObject v : J.objs(J.a(c, "visits"))) {
                if (visited(v, "estateIds", id)) {
                    views++;
                    last = Math.max(last, J.l(v, "time"));
                }
            }
        }
        JsonArray types = new JsonArray();
        for (JsonObject ht : J.objs(J.a(e, "houseTypes"))) {
            types.add(houseType(ht));
        }
        return J.o("estateId", id, "estateName", J.s(e, "estateName"), "estateLogo", J.s(e, "logo"),
                "imagePath", J.s(e, "logo"), "title", J.s(e, "title"), "des", J.s(e, "des"), "address", J.s(e, "address"),
                "averagePrice", J.s(e, "averagePrice"), "agentMajor", a.majorEstates.contains(id),
                "companyMajor", companyMajor(a, e), "reason", "", "houseTypes", types, "viewCount", views,
                "lastVisitDate", last == 0 ? "" : J.date(last, "yyyy-MM-dd"), "isActive", true);
    }

    // ---------------------------------------------------------------- 动态与互动

    /**
     * 动态（类别 "1" 运营动态，"2" 楼盘动态），带当前经纪人的互动状态
     */
    JsonObject trend(Agent a, JsonObject t, String category) {
        JsonObject o = J.o("trendsId", J.i(t, "trendsId"), "content", J.s(t, "content"), "dateStr", J.ago(J.l(t, "time")),
                "category", J.i(t, "category"), "files", J.a(t, "files"), "linkType", J.i(t, "linkType"),
                "linkTitle", J.s(t, "linkTitle"), "linkUrl", J.s(t, "linkUrl"), "linkBizId", J.i(t, "linkBizId"));
        if ("2".equals(category)) {
            JsonObject e = estate(J.i(t, "estateId"));
            o.addProperty("name", J.s(e, "estateName"));
            o.addProperty("avatarPath", J.s(e, "logo"));
            o.addProperty("des", "项目动态");
            o.addProperty("estateManagerPhone", J.s(e, "managerPhone"));
        } else {
            o.addProperty("name", J.s(t, "name"));
            o.addProperty("avatarPath", J.s(t, "avatarPath"));
            o.addProperty("des", J.s(t, "des"));
            o.addProperty("estateManagerPhone", "");
        }
        addInteract(a, o, category + ":" + J.i(t, "trendsId"));
        return o;
    }

    void addInteract(Agent a, JsonObject o, String key) {
        LinkedHashMap<Integer, Integer> m = interactions.getOrDefault(key, new LinkedHashMap<>());
        Integer mine = m.get(a.id);
        o.add("interact", mine == null ? null : new JsonPrimitive(String.valueOf(mine)));
        o.addProperty("likeNum", m.size());
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : m.entrySet()) {
            Agent x = agents.get(e.getKey());
            list.add(0, J.o("avatarPath", x == null ? img("avatar-agent-" + e.getKey()) : avatar(x), "type", e.getValue()));
        }
        o.add("interactionList", J.t(list));
    }

    // ---------------------------------------------------------------- 海报与帮选

    JsonObject poster(JsonObject p) {
        int id = J.i(p, "posterId");
        int type = J.i(p, "type");
        return J.o("posterId", id, "name", J.s(p, "name"), "desc", J.s(p, "desc"), "thumbnailPath", J.s(p, "image"),
                "filePath", type == 1 ? base + "/h5/poster/house" : J.s(p, "image"),
                "usedCount", J.i(p, "usedCount") + posterUse.getOrDefault(id, 0),
                "membershipType", J.i(p, "membershipType"), "type", type);
    }

    List<JsonObject> liveRecommends(Agent a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject r : a.recommends) {
            if (!J.b(r, "deleted")) {
                l.add(0, r);
            }
        }
        return l;
    }

    JsonObject recommend(Agent a, int id) {
        for (JsonObject r : a.recommends) {
            if (J.i(r, "recommendId") == id && !J.b(r, "deleted")) {
                return r;
            }
        }
        throw BackendServer.err("帮选不存在或已删除");
    }

    /** 模板：使用人数 = 种子基数 + 平台上用它做的帮选数；头像 = 用过它的经纪人 */
    JsonObject templateRow(JsonObject t) {
        int id = J.i(t, "recommendTemplateId");
        int used = 0;
        List<String> avatars = new ArrayList<>();
        for (Agent a : agents.values()) {
            boolean mine = false;
            for (JsonObject r : a.recommends) {
                if (J.i(r, "recommendTemplateId") == id) {
                    used++;
                    mine = true;
                }
            }
            if (mine && avatars.size() < 3) {
                avatars.add(avatar(a));
            }
        }
        int count = J.i(t, "usedCount") + used;
        return J.o("recommendTemplateId", id, "recommendId", id, "title", J.s(t, "title"), "theme", J.s(t, "theme"),
                "des", J.s(t, "des"), "content", J.s(t, "des"), "thumbnailPath", J.s(t, "background"),
                "usedCount", count, "usedNum", count, "avatarList", avatars, "membershipType", J.i(t, "membershipType"));
    }

    // ---------------------------------------------------------------- 房源与小区

    JsonObject community(int id) {
        JsonObject c = communities.get(id);
        if (c == null) {
            throw BackendServer.err("小区不存在");
        }
        return c;
    }

    String dict(String group, int id) {
        return J.s(J.obj(J.obj(seed, "houseDict"), group), String.valueOf(id));
    }

    JsonObject communityView(JsonObject c) {
        JsonObject o = c.deepCopy();
        List<String> names = new ArrayList<>();
        for (int t : J.ints(J.a(c, "propertyTypes"))) {
            names.add(dict("propertyType", t));
        }
        o.addProperty("propertyTypeName", String.join("/", names));
        o.addProperty("propertyType", String.join("/", names));
        JsonObject area = areas.get(J.i(c, "estateAreaId"));
        o.addProperty("areaName", area == null ? "" : J.s(area, "name"));
        for (String k : new String[]{"avgPrice", "totalArea", "totalResidentCount", "buildingTime"}) {
            o.addProperty(k, J.i(c, k));
        }
        return o;
    }

    static String houseTypeStr(JsonObject h) {
        if ("开间".equals(J.s(h, "roomType"))) {
            return "开间";
        }
        return J.i(h, "bedRoomQuantity") + "室" + J.i(h, "livingRoomQuantity") + "厅" + J.i(h, "restRoomQuantity") + "卫";
    }

    String majorImage(JsonObject h) {
        List<JsonObject> images = J.objs(J.a(h, "images"));
        for (JsonObject i : images) {
            if (J.b(i, "isMajor")) {
                return J.s(i, "imagePath");
            }
        }
        return images.isEmpty() ? img("house-none") : J.s(images.get(0), "imagePath");
    }

    /**
     * 房源列表行（HouseBean）；id 为经纪人房源 id，或房源库里的 id（repo 为真时）
     */
    JsonObject houseRow(JsonObject h, boolean repo, Agent a) {
        JsonObject c = communities.get(J.i(h, "communityId"));
        double area = J.d(h, "buildingArea"), price = J.d(h, "totalPrice");
        List<String> tags = new ArrayList<>();
        for (int t : J.ints(J.a(h, "tags"))) {
            if (houseTagNames.containsKey(t)) {
                tags.add(houseTagNames.get(t));
            }
        }
        boolean imported = repo ? imported(a, J.i(h, "id")) : J.b(h, "hasImport");
        return J.o("id", repo ? J.i(h, "id") : J.i(h, "agentHouseId"), "title", J.s(h, "title"), "imagePath", majorImage(h),
                "price", J.num(price), "averagePrice", area > 0 ? String.valueOf(Math.round(price * 10000 / area)) : "",
                "area", J.num(area), "houseTypeStr", houseTypeStr(h), "communityId", J.i(h, "communityId"),
                "communityName", c == null ? "" : J.s(c, "communityName"), "tagList", tags,
                "status", J.i(h, "status"), "major", J.b(h, "major"), "hasImport", imported, "active", true,
                "dateStr", J.date(J.l(h, "time"), "yyyy-MM-dd"));
    }

    JsonObject houseDetail(JsonObject h, boolean repo, Agent a) {
        JsonObject o = houseRow(h, repo, a);
        JsonObject c = communities.get(J.i(h, "communityId"));
        JsonObject tagCat = J.obj(seed, "houseTags");
        Set<Integer> communityTagIds = new LinkedHashSet<>();
        for (JsonObject t : J.objs(J.a(tagCat, "communityTags"))) {
            communityTagIds.add(J.i(t, "houseTagId"));
        }
        List<String> houseTags = new ArrayList<>(), communityTags = new ArrayList<>();
        for (int t : J.ints(J.a(h, "tags"))) {
            if (houseTagNames.containsKey(t)) {
                (communityTagIds.contains(t) ? communityTags : houseTags).add(houseTagNames.get(t));
            }
        }
        o.addProperty("address", c == null ? "" : J.s(c, "address"));
        o.addProperty("buildingArea", J.i(h, "buildingArea"));
        o.addProperty("description", J.s(h, "description"));
        o.addProperty("orientation", J.s(h, "orientation"));
        o.addProperty("floor", J.i(h, "floorNumber") + "/" + J.i(h, "totalFloorNumber") + "层");
        o.addProperty("totalFloor", J.i(h, "totalFloorNumber"));
        o.addProperty("propertyType", dict("propertyType", J.i(h, "propertyType")));
        o.addProperty("propertyRightLimit", dict("propertyRightLimit", J.i(h, "propertyRightLimit")));
        o.addProperty("propertyRightType", dict("propertyRightType", J.i(h, "propertyRightType")));
        o.addProperty("buildingTime", c == null ? 0 : J.i(c, "buildingTime"));
        o.addProperty("decoration", dict("decoration", J.i(h, "decoration")));
        o.addProperty("ageLimit", dict("ageLimit", J.i(h, "ageLimit")));
        o.addProperty("hasOnly", J.b(h, "hasOnly"));
        o.addProperty("elevator", J.s(h, "elevatorInfo"));
        o.addProperty("degree", J.s(h, "degreeInfo"));
        o.addProperty("visitHouse", dict("visitHouseInfo", J.i(h, "visitHouseInfo")));
        o.addProperty("source", repo || J.b(h, "hasImport") ? 1 : 0);
        o.add("houseTags", J.t(houseTags));
        o.add("communityTags", J.t(communityTags));
        o.add("images", J.a(h, "images"));
        return o;
    }

    JsonObject house(Agent a, int id) {
        JsonObject h = J.find(a.houses, "agentHouseId", id);
        if (h == null) {
            throw BackendServer.err("房源不存在");
        }
        return h;
    }

    JsonObject repoHouse(int id) {
        JsonObject h = repoHouses.get(id);
        if (h == null) {
            throw BackendServer.err("房源不存在");
        }
        return h;
    }

    boolean imported(Agent a, int repoId) {
        return J.find(a.houses, "repoId", repoId) != null;
    }

    /** 两点间距离（米） */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000, p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.asin(Math.sqrt(h));
    }

    double distanceTo(JsonObject community, double lat, double lng) {
        return distance(lat, lng, J.d(community, "latitude"), J.d(community, "longitude"));
    }
}
