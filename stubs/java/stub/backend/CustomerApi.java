/*
 * 后端替身（代替应用后端 api.agency-app.example）：客户统计、分组列表、档案、标签、需求、
 * 跟进记录和按日动态（接口 D）。统计都由存着的客户和访问记录算出。
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stub.backend.Store.Agent;

import static stub.backend.BackendServer.err;

final class CustomerApi {

    private CustomerApi() {
    }

    static void register(BackendServer s) {
        final Store st = s.store;

        s.on("/customer/statistics", true, r -> {
            Agent a = r.agent;
            long now = System.currentTimeMillis();
            List<JsonObject> groups = new ArrayList<>();
            for (String level : new String[]{"A", "B", "C", "-"}) {
                int n = 0;
                for (JsonObject c : a.customers) {
                    n += level.equals(J.s(c, "customerLevel")) ? 1 : 0;
                }
                groups.add(J.o("groupType", level, "groupName", Store.levelText(level) + "客户", "groupNum", n));
            }
            Set<String> reported = new LinkedHashSet<>();
            for (JsonObject rp : a.reports) {
                reported.add(J.s(rp, "customerName") + J.s(rp, "customerPhone"));
            }
            int visitors = 0;
            for (JsonObject c : a.customers) {
                visitors += Store.lastVisit(c) > 0 ? 1 : 0;
            }
            List<JsonObject> nums = new ArrayList<>();
            for (int type = 1; type <= 5; type++) {
                int total = 0, week = 0, month = 0;
                for (JsonObject c : a.customers) {
                    boolean in = type == 5 ? reported.contains(J.s(c, "customerName") + J.s(c, "customerPhone")) : inType(c, type);
                    if (in) {
                        total++;
                        long first = firstVisit(c);
                        week += first > now - 7 * Store.DAY ? 1 : 0;
                        month += first > now - 30 * Store.DAY ? 1 : 0;
                    }
                }
                nums.add(J.o("customerType", type, "totalNum", total, "rate", percent(total, visitors),
                        "weekIncrease", week, "monthIncrease", month));
            }
            List<JsonObject> periods = new ArrayList<>();
            for (int p = 1; p <= 2; p++) {
                long since = now - (p == 1 ? 7 : 30) * Store.DAY;
                int visits = 0, people = 0, again = 0, phone = 0;
                Map<String, Set<JsonObject>> channels = new LinkedHashMap<>();
                for (JsonObject c : a.customers) {
                    List<JsonObject> vs = Store.visitsSince(c, since);
                    if (vs.isEmpty()) {
                        continue;
                    }
                    visits += vs.size();
                    people++;
                    again += vs.size() >= 2 ? 1 : 0;
                    phone += Store.callable(c) ? 1 : 0;
                    for (JsonObject v : vs) {
                        channels.computeIfAbsent(J.s(v, "channel"), k -> new LinkedHashSet<>()).add(c);
                    }
                }
                List<JsonObject> ch = new ArrayList<>();
                for (Map.Entry<String, Set<JsonObject>> e : channels.entrySet()) {
                    ch.add(J.o("channelName", e.getKey(), "channelCustomerNum", e.getValue().size()));
                }
                periods.add(J.o("periodsType", p, "totalVisitCount", visits, "reVisitRate", percent(again, people),
                        "callableRate", percent(phone, people), "channel", ch));
            }
            return J.o("customerGroupData", groups, "customerNumData", nums, "periodsVisitData", periods);
        });

        s.on("/customer/customerGroupPage", true, r -> {
            String key = r.s("customerName");
            String level = r.s("customerlevel");
            int type = r.i("typeNum");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : st.byLastVisit(r.agent.customers)) {
                if (r.i("groupType") == 2 && !level.isEmpty() && !level.equals(J.s(c, "customerLevel"))) {
                    continue;
                }
                if (r.i("groupType") == 1 && type > 0 && !inType(c, type)) {
                    continue;
                }
                if (!key.isEmpty() && !J.s(c, "customerName").contains(key) && !J.s(c, "customerPhone").contains(key)) {
                    continue;
                }
                rows.add(st.customerRow(r.agent, c));
            }
            return J.page(rows, r.pageNum(), 12);
        });

        s.on("/customer/customerDetail", true, r -> {
            Agent a = r.agent;
            JsonObject c = st.customer(a, r.i("agentCustomerId"));
            JsonObject d = J.obj(c, "demand");
            List<JsonObject> visits = J.objs(J.a(c, "visits"));
            Set<Integer> houseIds = new LinkedHashSet<>(), estateIds = new LinkedHashSet<>(), recIds = new LinkedHashSet<>();
            for (JsonObject v : ContentApi.newest(visits)) {
                houseIds.addAll(J.ints(J.a(v, "houseIds")));
                estateIds.addAll(J.ints(J.a(v, "estateIds")));
                recIds.addAll(J.ints(J.a(v, "recommendIds")));
            }
            List<String> tags = new ArrayList<>();
            for (JsonObject t : J.objs(J.a(c, "tags"))) {
                tags.add(J.s(t, "tagName"));
            }
            int min = J.i(d, "areaMin"), max = J.i(d, "areaMax");
            long last = Store.lastVisit(c);
            JsonObject base = J.o("agentCustomerId", J.i(c, "agentCustomerId"), "customerName", J.s(c, "customerName"),
                    "customerPhone", J.s(c, "customerPhone"), "customerWechat", J.s(c, "customerWechat"),
                    "avatarPath", J.s(c, "avatarPath"), "lastVisitTime", last == 0 ? "暂无" : J.ago(last),
                    "description", J.s(c, "description"), "gender", J.i(c, "gender"), "isStar", J.b(c, "isStar"),
                    "isPotential", Store.potential(c), "isAgent", J.b(c, "isAgent"),
                    "customerLevel", Store.levelText(J.s(c, "customerLevel")), "tags", tags, "visitCount", visits.size(),
                    "viewHouseCount", houseIds.size(), "viewEstateCount", estateIds.size(),
                    "propertyType", String.join("/", J.strs(J.a(d, "propertyType"))), "budget", Store.budgetText(d),
                    "houseType", String.join("/", J.strs(J.a(d, "houseType"))),
                    "area", min == 0 && max == 0 ? "" : min + "-" + max + "㎡",
                    "pushable", Store.pushExpiryDays(c) > 0, "pushExpiryDays", Store.pushExpiryDays(c));
            List<JsonObject> houses = new ArrayList<>(), estates = new ArrayList<>(), recs = new ArrayList<>();
            for (int id : houseIds) {
                for (JsonObject h : a.houses) {
                    if (J.i(h, "agentHouseId") == id) {
                        houses.add(st.houseRow(h, false, a));
                    }
                }
            }
            for (int id : estateIds) {
                if (st.estates.containsKey(id)) {
                    estates.add(st.estateRow(a, st.estates.get(id), c));
                }
            }
            for (int id : recIds) {
                for (JsonObject rec : a.recommends) {
                    if (J.i(rec, "recommendId") == id) {
                        recs.add(recommendRow(rec));
                    }
                }
            }
            return J.o("baseInfo", base, "viewHouses", houses, "viewEstates", estates, "privateRecommends", recs);
        });

        s.on("/customer/editAgentCustomerBaseInfo", true, r -> {
            JsonObject c = st.customer(r.agent, r.i("agentCustomerId"));
            String name = r.required("customerName", "客户姓名不能为空");
            if (name.length() > 20) {
                throw err("客户姓名不能超过20个字");
            }
            String phone = r.s("customerPhone");
            if (!phone.isEmpty() && !J.isMobile(phone)) {
                throw err("手机号码格式不正确");
            }
            if (r.s("description").length() > 200) {
                throw err("备注不能超过200字");
            }
            int gender = r.i("gender");
            if (gender < 0 || gender > 2) {
                throw err("性别不正确");
            }
            if (r.has("customerLevel")) {
                if (!r.s("customerLevel").matches("[ABC-]")) {
                    throw err("客户等级不正确");
                }
                c.addProperty("customerLevel", r.s("customerLevel"));
            }
            c.addProperty("customerName", name);
            c.addProperty("customerPhone", phone);
            c.addProperty("customerWechat", r.s("customerWechat"));
            c.addProperty("description", r.s("description"));
            c.addProperty("gender", gender);
            c.addProperty("isStar", r.b("isStar"));
            return null;
        });

        s.on("/customer/getCustomerTagList", true, r -> {
            JsonObject c = st.customer(r.agent, r.i("agentCustomerId"));
            List<JsonObject> chosen = J.objs(J.a(c, "tags"));
            List<JsonObject> groups = new ArrayList<>();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject t : chosen) {
                if (J.i(t, "tagType") == 0) {
                    mine.add(J.o("tagName", J.s(t, "tagName"), "tagType", 0, "checked", true));
                }
            }
            groups.add(J.o("tagTypeId", 0, "tagTypeName", "我的标签", "tagList", mine));
            for (JsonObject g : J.objs(J.a(st.seed, "customerTags"))) {
                int type = J.i(g, "tagTypeId");
                List<JsonObject> list = new ArrayList<>();
                for (String name : J.strs(J.a(g, "tags"))) {
                    boolean on = false;
                    for (JsonObject t : chosen) {
                        on |= J.i(t, "tagType") == type && J.s(t, "tagName").equals(name);
                    }
                    list.add(J.o("tagName", name, "tagType", type, "checked", on));
                }
                groups.add(J.o("tagTypeId", type, "tagTypeName", J.s(g, "tagTypeName"), "tagList", list));
            }
            return groups;
        });

        s.on("/customer/editCustomerTag", true, r -> {
            JsonObject c = st.customer(r.agent, r.i("agentCustomerId"));
            JsonArray tags = new JsonArray();
            Set<String> seen = new LinkedHashSet<>();
            for (JsonObject t : J.objs(J.a(r.body, "tagList"))) {
                if (J.get(t, "checked") != null && !J.b(t, "checked")) {
                    continue;
                }
                int type = J.i(t, "tagType");
                String name = J.s(t, "tagName");
                if (name.isEmpty() || !seen.add(type + ":" + name)) {
                    continue;
                }
                if (type == 0) {
                    if (name.length() > 8) {
                        throw err("自定义标签不能超过8个字");
                    }
                } else if (!catalogue(st, type).contains(name)) {
                    throw err("标签不存在：" + name);
                }
                tags.add(J.o("tagName", name, "tagType", type));
            }
            if (tags.size() > 10) {
                throw err("最多选择10个标签");
            }
            c.add("tags", tags);
            return null;
        });

        s.on("/customer/getCutomerRequirement", true, r -> {
            JsonObject d = J.obj(st.customer(r.agent, r.i("agentCustomerId")), "demand");
            JsonObject demandTags = J.obj(st.seed, "demandTags");
            return J.o("budgetMin", J.i(d, "budgetMin"), "budgetMax", J.i(d, "budgetMax"), "areaMin", J.i(d, "areaMin"),
                    "areaMax", J.i(d, "areaMax"),
                    "propertyType", options(J.strs(J.a(demandTags, "propertyType")), J.strs(J.a(d, "propertyType"))),
                    "houseType", options(J.strs(J.a(demandTags, "houseType")), J.strs(J.a(d, "houseType"))));
        });

        s.on("/customer/editCutomerRequirement", true, r -> {
            JsonObject c = st.customer(r.agent, r.i("agentCustomerId"));
            int bMin = r.i("budgetMin"), bMax = r.i("budgetMax"), aMin = r.i("areaMin"), aMax = r.i("areaMax");
            if (bMin < 0 || bMax < 0 || (bMax > 0 && bMin > bMax)) {
                throw err("预算范围不正确");
            }
            if (aMin < 0 || aMax < 0 || (aMax > 0 && aMin > aMax)) {
                throw err("面积范围不正确");
            }
            JsonObject demandTags = J.obj(st.seed, "demandTags");
            c.add("demand", J.o("budgetMin", bMin, "budgetMax", bMax, "areaMin", aMin, "areaMax", aMax,
                    "propertyType", checked(r.body, "propertyType", J.strs(J.a(demandTags, "propertyType"))),
                    "houseType", checked(r.body, "houseType", J.strs(J.a(demandTags, "houseType")))));
            return null;
        });

        s.on("/customer/getCustomerActionByDate", true, r -> {
            Agent a = r.agent;
            JsonObject c = st.customer(a, r.i("agentCustomerId"));
            Set<String> days = new LinkedHashSet<>();
            List<JsonObject> all = new ArrayList<>(J.objs(J.a(c, "visits")));
            all.addAll(J.objs(J.a(c, "follows")));
            for (JsonObject x : ContentApi.newest(all)) {
                days.add(J.date(J.l(x, "time"), "yyyy-MM-dd"));
            }
            String day = r.has("date") ? r.s("date") : days.isEmpty() ? J.date(System.currentTimeMillis(), "yyyy-MM-dd") : days.iterator().next();
            List<JsonObject> dates = new ArrayList<>();
            String[] weeks = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
            for (String d : days) {
                java.util.Calendar cal = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("Asia/Shanghai"));
                try {
                    java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd");
                    f.setTimeZone(cal.getTimeZone());
                    cal.setTime(f.parse(d));
                } catch (java.text.ParseException ignored) {
                    // 日期都由本服务生成
                }
                dates.add(J.o("date", d, "weekNo", weeks[cal.get(java.util.Calendar.DAY_OF_WEEK) - 1], "checked", d.equals(day)));
            }
            int shares = 0;
            List<JsonObject> visits = new ArrayList<>();
            Map<String, Integer> channels = new LinkedHashMap<>();
            Set<Integer> houseIds = new LinkedHashSet<>(), recIds = new LinkedHashSet<>();
            for (JsonObject v : J.objs(J.a(c, "visits"))) {
                if (J.date(J.l(v, "time"), "yyyy-MM-dd").equals(day)) {
                    visits.add(v);
                    shares += J.b(v, "share") ? 1 : 0;
                    channels.merge(J.s(v, "channel"), 1, Integer::sum);
                    houseIds.addAll(J.ints(J.a(v, "houseIds")));
                    recIds.addAll(J.ints(J.a(v, "recommendIds")));
                }
            }
            List<JsonObject> ch = new ArrayList<>(), houses = new ArrayList<>(), recs = new ArrayList<>(), follows = new ArrayList<>();
            for (Map.Entry<String, Integer> e : channels.entrySet()) {
                ch.add(J.o("channelName", e.getKey(), "channelCustomerNum", e.getValue()));
            }
            for (JsonObject h : a.houses) {
                if (houseIds.contains(J.i(h, "agentHouseId"))) {
                    houses.add(st.houseRow(h, false, a));
                }
            }
            for (JsonObject rec : a.recommends) {
                if (recIds.contains(J.i(rec, "recommendId"))) {
                    recs.add(recommendRow(rec));
                }
            }
            for (JsonObject f : ContentApi.newest(J.objs(J.a(c, "follows")))) {
                if (J.date(J.l(f, "time"), "yyyy-MM-dd").equals(day)) {
                    follows.add(J.o("content", J.s(f, "content"), "time", J.date(J.l(f, "time"), "HH:mm")));
                }
            }
            return J.o("date", day, "customerViewHistory", J.o("visitTotalCount", visits.size(), "viewHouseCount", houseIds.size(),
                    "viewRecommendCount", recIds.size(), "shareShopCount", shares, "callable", Store.callable(c),
                    "channel", ch, "houseList", houses, "recommendViews", recs), "dateList", dates, "followInfo", follows);
        });

        s.on("/customer/editCustomerFollowInfo", true, r -> {
            JsonObject c = st.customer(r.agent, r.i("agentCustomerId"));
            String content = r.required("content", "请填写跟进内容");
            if (content.length() > 100) {
                throw err("跟进内容不能超过100字");
            }
            if (!c.has("follows")) {
                c.add("follows", new JsonArray());
            }
            J.a(c, "follows").add(J.o("time", System.currentTimeMillis(), "content", content));
            return null;
        });
    }

    /** 分组：1 微店访客，2 潜力访客，3 星标客户，4 可致电的 */
    static boolean inType(JsonObject c, int type) {
        switch (type) {
            case 1:
                return Store.lastVisit(c) > 0;
            case 2:
                return Store.potential(c);
            case 3:
                return J.b(c, "isStar");
            case 4:
                return Store.callable(c);
            default:
                return true;
        }
    }

    static long firstVisit(JsonObject c) {
        long t = Long.MAX_VALUE;
        for (JsonObject v : J.objs(J.a(c, "visits"))) {
            t = Math.min(t, J.l(v, "time"));
        }
        return t == Long.MAX_VALUE ? J.l(c, "createdAt") : t;
    }

    static String percent(int n, int total) {
        return (total == 0 ? 0 : Math.round(n * 100f / total)) + "%";
    }

    static List<String> catalogue(Store st, int type) {
        JsonObject g = J.find(J.objs(J.a(st.seed, "customerTags")), "tagTypeId", type);
        return g == null ? new ArrayList<>() : J.strs(J.a(g, "tags"));
    }

    static List<JsonObject> options(List<String> all, List<String> chosen) {
        List<JsonObject> l = new ArrayList<>();
        for (String name : all) {
            l.add(J.o("tagName", name, "tagType", 0, "checked", chosen.contains(name)));
        }
        return l;
    }

    static List<String> checked(JsonObject body, String key, List<String> allowed) {
        List<String> l = new ArrayList<>();
        for (JsonObject t : J.objs(J.a(body, key))) {
            if (J.b(t, "checked") && allowed.contains(J.s(t, "tagName")) && !l.contains(J.s(t, "tagName"))) {
                l.add(J.s(t, "tagName"));
            }
        }
        return l;
    }

    static JsonObject recommendRow(JsonObject rec) {
        return J.o("recommendId", J.i(rec, "recommendId"), "recommendTempId", J.i(rec, "recommendTemplateId"),
                "title", J.s(rec, "title"), "theme", J.s(rec, "theme"), "content", J.s(rec, "recommendDescription"),
                "dateStr", J.date(J.l(rec, "time"), "yyyy-MM-dd"), "backgroundThumbnailPath", J.s(rec, "background"),
                "active", !J.b(rec, "deleted"));
    }
}
