/*
 * 后端替身（代替应用后端 api.agency-app.example）：新房楼盘与报备、首页信息流与互动、海报、帮选
 * （接口 C、E、F、G）。
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import stub.backend.BackendServer.Req;
import stub.backend.Store.Agent;

import static stub.backend.BackendServer.err;

final class ContentApi {

    private ContentApi() {
    }

    static void register(BackendServer s) {
        final Store st = s.store;

        // ------------------------------------------------------------ C. 楼盘
        s.on("/agent/estate/page", true, r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject e : newest(new ArrayList<>(st.estates.values()))) {
                rows.add(st.estateRow(r.agent, e, null));
            }
            rows.sort(Comparator.comparingInt((JsonObject o) -> (J.b(o, "agentMajor") ? 0 : 1) + (J.b(o, "companyMajor") ? 0 : 1)));
            return J.page(rows, r.pageNum(), 12);
        });

        s.on("/agent/estate/getEstateBaseInfo", true, r -> {
            Agent a = r.agent;
            JsonObject e = st.estate(r.i("id"));
            int id = J.i(e, "estateId");
            List<JsonObject> visitors = st.visitors(a, "estateIds", id);
            List<String> avatars = new ArrayList<>();
            for (JsonObject c : visitors) {
                avatars.add(J.s(c, "avatarPath"));
            }
            int reports = 0;
            for (JsonObject rp : a.reports) {
                reports += J.i(rp, "estateId") == id ? 1 : 0;
            }
            List<JsonObject> posters = new ArrayList<>();
            for (JsonObject p : newest(new ArrayList<>(st.posters.values()))) {
                if (J.i(p, "estateId") == id) {
                    posters.add(st.poster(p));
                }
            }
            List<JsonObject> trends = new ArrayList<>();
            for (JsonObject t : newest(J.objs(J.a(st.seed, "estateTrends")))) {
                if (J.i(t, "estateId") == id) {
                    trends.add(st.trend(a, t, "2"));
                }
            }
            return J.o("estateId", id, "estateName", J.s(e, "estateName"), "title", J.s(e, "title"),
                    "estateDescription", J.s(e, "estateDescription"), "logoPath", J.s(e, "logo"), "address", J.s(e, "address"),
                    "averagePrice", J.s(e, "averagePrice"), "managerPhone", J.s(e, "managerPhone"), "requestCount", reports,
                    "visitorCount", visitors.size(), "visitorList", avatars, "requestRule", J.s(e, "requestRule"),
                    "commissions", J.a(e, "commissions"), "posterList", posters, "esateTrends", trends,
                    "companyMajor", st.companyMajor(a, e), "agentMajor", a.majorEstates.contains(id));
        });

        s.on("/agent/estate/getEstateRules", true, r -> {
            JsonObject e = st.estate(r.i("id"));
            return J.o("estateName", J.s(e, "estateName"), "managerName", J.s(e, "managerName"), "managerPhone", J.s(e, "managerPhone"),
                    "visitRule", J.s(e, "visitRule"), "applyRule", J.s(e, "applyRule"), "clearingRule", J.s(e, "clearingRule"),
                    "salesGuide", J.s(e, "salesGuide"), "commissions", J.a(e, "commissions"));
        });

        s.on("/agent/estate/getEstatePosterPage", true, r -> {
            int id = J.i(st.estate(r.i("estateId")), "estateId");
            int type = r.i("type");
            List<JsonObject> own = new ArrayList<>(), general = new ArrayList<>();
            for (JsonObject p : newest(new ArrayList<>(st.posters.values()))) {
                if (J.i(p, "type") == type) {
                    if (J.i(p, "estateId") == id) {
                        own.add(st.poster(p));
                    } else if (J.i(p, "estateId") == 0 && general.size() < 4) {
                        general.add(st.poster(p));
                    }
                }
            }
            return J.o("posterPage", J.page(own, r.pageNum(), 12), "recommendPosterList", general);
        });

        s.on("/agent/estate/visitPage", true, r -> {
            int estateId = r.i("estateId");
            int type = r.has("type") ? r.i("type") : 1;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject rp : newest(new ArrayList<>(r.agent.reports))) {
                if ((estateId > 0 && J.i(rp, "estateId") != estateId) || (type == 2 && !rp.has("visitTime"))
                        || (type == 3 && !rp.has("dealTime"))) {
                    continue;
                }
                String name = J.s(rp, "customerName");
                rows.add(J.o("id", J.i(rp, "id"), "customerName", name, "customerSurname", name.isEmpty() ? "" : name.substring(0, 1),
                        "customerCellphone", J.maskPhone(J.s(rp, "customerPhone")),
                        "estateName", J.s(st.estate(J.i(rp, "estateId")), "estateName"),
                        "date", J.date(J.l(rp, "time"), "yyyy-MM-dd"), "status", reportStatus(rp)));
            }
            return J.page(rows, r.pageNum(), 12);
        });

        s.on("/agent/estate/getVisitDetail", true, r -> {
            JsonObject rp = J.find(r.agent.reports, "id", r.i("id"));
            if (rp == null) {
                throw err("报备记录不存在");
            }
            return reportDetail(st, r.agent, rp);
        });

        s.on("/agent/estate/visitorPage", true, r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : st.visitors(r.agent, "estateIds", J.i(st.estate(r.i("id")), "estateId"))) {
                rows.add(st.customerRow(r.agent, c));
            }
            return J.page(rows, r.pageNum(), 15);
        });

        s.on("/agent/estate/major", true, r -> {
            int id = J.i(st.estate(r.i("estateId")), "estateId");
            if (r.b("isMajor")) {
                r.agent.majorEstates.add(id);
            } else {
                r.agent.majorEstates.remove(id);
            }
            return null;
        });

        s.on("/shop/estate/houseTypes", true, r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject ht : J.objs(J.a(st.estate(r.i("id")), "houseTypes"))) {
                list.add(st.houseType(ht));
            }
            return list;
        });

        // ------------------------------------------------------------ E. 首页
        s.on("/home/getFeed", true, r -> {
            Agent a = r.agent;
            boolean first = !r.has("times");
            JsonObject in = J.obj(r.body, "times"), out = new JsonObject();
            List<JsonObject> ops = new ArrayList<>(), ets = new ArrayList<>(), arts = new ArrayList<>(),
                    posters = new ArrayList<>(), temps = new ArrayList<>();
            for (JsonObject t : batch(J.objs(J.a(st.seed, "operationTrends")), in, out, "operationTrends", 3, first)) {
                ops.add(st.trend(a, t, "1"));
            }
            for (JsonObject t : batch(J.objs(J.a(st.seed, "estateTrends")), in, out, "estateTrends", 3, first)) {
                ets.add(st.trend(a, t, "2"));
            }
            for (JsonObject t : batch(J.objs(J.a(st.seed, "articles")), in, out, "article", 2, first)) {
                arts.add(article(st, t));
            }
            for (JsonObject t : batch(new ArrayList<>(st.posters.values()), in, out, "poster", 4, first)) {
                posters.add(st.poster(t));
            }
            for (JsonObject t : batch(new ArrayList<>(st.templates.values()), in, out, "template", 3, first)) {
                temps.add(st.templateRow(t));
            }
            JsonObject recommend = null;
            long recMax = J.l(in, "recommendTimeMax");
            for (JsonObject h : newest(J.objs(J.a(st.seed, "hotRecommends")))) {
                if (recommend == null && (first || J.l(h, "time") > recMax)) {
                    recommend = hotRecommend(st, a, h);
                    recMax = Math.max(recMax, J.l(h, "time"));
                }
            }
            out.addProperty("recommendTimeMax", recMax);
            List<JsonObject> adverts = new ArrayList<>(), houses = new ArrayList<>();
            if (first) {
                for (JsonObject ad : J.objs(J.a(st.seed, "adverts"))) {
                    JsonObject o = ad.deepCopy();
                    o.addProperty("estateName", J.s(st.estate(J.i(ad, "estateId")), "estateName"));
                    adverts.add(o);
                }
                for (JsonObject h : newest(new ArrayList<>(st.repoHouses.values()))) {
                    if (houses.size() < 3) {
                        houses.add(st.houseRow(h, true, a));
                    }
                }
            }
            return J.o("times", out, "operationTrends", ops, "recommend", recommend, "recommendTemplates", temps,
                    "estateTrends", ets, "articles", arts, "posters", posters, "houses", houses, "adverts", adverts,
                    "slogen", J.obj(st.seed, "slogen"));
        });

        s.on("/home/visitor", true, r -> {
            Agent a = r.agent;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : st.byLastVisit(a.customers)) {
                if (Store.lastVisit(c) > a.visitorsSeenAt) {
                    rows.add(st.customerRow(a, c));
                }
            }
            a.visitorCursor = 0;
            return J.o("visitors", rows.subList(0, Math.min(9, rows.size())), "visitorCount", rows.size());
        });

        s.on("/home/visitorList", true, r -> {
            Agent a = r.agent;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : st.byLastVisit(a.customers)) {
                if (Store.lastVisit(c) > System.currentTimeMillis() - 30 * Store.DAY) {
                    rows.add(st.customerRow(a, c));
                }
            }
            // 应用不传页码，连续加载时由服务端记住下一页，短页后从头开始
            int page = r.has("pageNum") ? r.pageNum() : ++a.visitorCursor;
            JsonObject p = J.page(rows, page, 15);
            if (J.a(p, "list").size() < 15) {
                a.visitorCursor = 0;
            }
            a.visitorsSeenAt = System.currentTimeMillis();
            return p;
        });

        s.on("/home/interact", true, r -> {
            String cat = r.s("category");
            int id = r.i("id"), type = r.i("type");
            if (type < 0 || type > 2) {
                throw err("互动类型不正确");
            }
            String list = "1".equals(cat) ? "operationTrends" : "2".equals(cat) ? "estateTrends" : "3".equals(cat) ? "hotRecommends" : null;
            if (list == null || J.find(J.objs(J.a(st.seed, list)), "3".equals(cat) ? "recommendId" : "trendsId", id) == null) {
                throw err("内容不存在");
            }
            LinkedHashMap<Integer, Integer> m = st.interactions.computeIfAbsent(cat + ":" + id, k -> new LinkedHashMap<>());
            Integer old = m.remove(r.agent.id);
            if (old == null || old != type) {
                m.put(r.agent.id, type);
            }
            return null;
        });

        s.on("/home/trendsShare", true, r -> {
            String list = r.i("type") == 2 ? "estateTrends" : "operationTrends";
            if (J.find(J.objs(J.a(st.seed, list)), "trendsId", r.i("id")) == null) {
                throw err("动态不存在");
            }
            st.shareLogs.add(J.o("userId", r.agent.id, "kind", "trend", "type", r.i("type"), "id", r.i("id"), "time", System.currentTimeMillis()));
            return null;
        });

        s.on("/home/articleShare", true, r -> {
            if (!st.articles.containsKey(r.i("articleId"))) {
                throw err("文章不存在");
            }
            st.shareLogs.add(J.o("userId", r.agent.id, "kind", "article", "id", r.i("articleId"), "isShare", r.b("isShare"),
                    "time", System.currentTimeMillis()));
            return null;
        });

        // ------------------------------------------------------------ F. 海报
        s.on("/poster/page", true, r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : newest(new ArrayList<>(st.posters.values()))) {
                if (J.i(p, "type") == r.i("type")) {
                    rows.add(st.poster(p));
                }
            }
            return J.page(rows, r.pageNum(), 12);
        });

        s.on("/poster/finish", true, r -> {
            JsonObject p = st.posters.get(r.i("id"));
            if (p == null) {
                throw err("海报不存在");
            }
            if (J.i(p, "membershipType") == 1 && !r.agent.plus) {
                throw err("该海报为PLUS会员专享");
            }
            st.posterUse.merge(J.i(p, "posterId"), 1, Integer::sum);
            return null;
        });

        // ------------------------------------------------------------ G. 帮选
        s.on("/recommend/home", true, r -> {
            Agent a = r.agent;
            int platform = J.i(st.seed, "platformRecommendBase");
            for (Agent x : st.agents.values()) {
                platform += st.liveRecommends(x).size();
            }
            List<JsonObject> mine = new ArrayList<>();
            int fromTemplate = 0, views = 0;
            for (JsonObject rec : st.liveRecommends(a)) {
                mine.add(J.o("recommendId", J.i(rec, "recommendId"), "thumbnailPath", J.s(rec, "background"),
                        "title", J.s(rec, "title"), "theme", J.s(rec, "theme")));
                fromTemplate += J.i(rec, "recommendTemplateId") > 0 ? 1 : 0;
                views += recommendViews(a, J.i(rec, "recommendId")).size();
            }
            List<JsonObject> temps = new ArrayList<>();
            for (JsonObject t : newest(new ArrayList<>(st.templates.values()))) {
                temps.add(st.templateRow(t));
            }
            return J.o("platformTotalCount", platform, "totalCount", mine.size(), "sourceRecommendCount", fromTemplate,
                    "recommendCount", views, "myRecommends", mine, "recommendTemps", temps,
                    "housePoster", postersOfType(st, 1), "themePoster", postersOfType(st, 0), "videoPoster", postersOfType(st, 2));
        });

        s.on("/recommend/tempPage", true, r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : newest(new ArrayList<>(st.templates.values()))) {
                rows.add(st.templateRow(t));
            }
            return J.page(rows, r.pageNum(), 12);
        });

        s.on("/recommend/getRecommendTemplateDetail", true, r -> {
            JsonObject rec = source(st, r);
            List<Integer> houseIds = r.has("houseIds") ? J.ints(J.a(r.body, "houseIds")) : J.ints(J.a(rec, "houseIds"));
            return detail(st, r.agent, rec, houseIds);
        });

        s.on("/recommend/getRecommendTagInfo", true, r -> {
            Set<String> tags = new LinkedHashSet<>(J.strs(J.a(st.seed, "recommendTags")));
            if (r.i("agentRecommendId") != 0 || r.i("recommendTemplateId") != 0) {
                tags.addAll(J.strs(J.a(source(st, r), "tags")));
            }
            return J.o("tagAll", new ArrayList<>(tags));
        });

        s.on("/recommend/editRecommend", true, r -> {
            Agent a = r.agent;
            String title = r.required("title", "请填写帮选标题");
            if (title.length() > 30) {
                throw err("标题不能超过30个字");
            }
            int min = r.i("budgetMin"), max = r.i("budgetMax");
            if (min < 0 || (max > 0 && min > max)) {
                throw err("预算范围不正确");
            }
            int templateId = r.i("recommendTemplateId");
            JsonObject t = templateId == 0 ? null : st.templates.get(templateId);
            if (templateId != 0 && t == null) {
                throw err("帮选模板不存在");
            }
            if (t != null && J.i(t, "membershipType") == 1 && !a.plus) {
                throw err("该模板为PLUS会员专享");
            }
            JsonArray estates = new JsonArray();
            for (JsonObject sel : J.objs(J.a(r.body, "estates"))) {
                JsonObject e = st.estate(J.i(sel, "estateId"));
                List<Integer> typeIds = new ArrayList<>();
                for (JsonObject ht : J.objs(J.a(e, "houseTypes"))) {
                    typeIds.add(J.i(ht, "id"));
                }
                List<Integer> chosen = J.ints(J.a(sel, "houseTypeIds"));
                if (!typeIds.containsAll(chosen)) {
                    throw err("户型不存在");
                }
                estates.add(J.o("estateId", J.i(e, "estateId"), "houseTypeIds", chosen, "reason", J.s(sel, "reason")));
            }
            List<Integer> houseIds = J.ints(J.a(r.body, "houseIds"));
            for (int id : houseIds) {
                st.house(a, id);
            }
            if (estates.size() == 0 && houseIds.isEmpty()) {
                throw err("请至少添加一个楼盘或房源");
            }
            JsonObject rec;
            if (r.i("recommendId") != 0) {
                rec = st.recommend(a, r.i("recommendId"));
            } else {
                rec = J.o("recommendId", st.newId(), "recommendTemplateId", templateId, "time", System.currentTimeMillis(),
                        "background", t != null ? J.s(t, "background") : st.img("recbg-default"));
                a.recommends.add(rec);
            }
            rec.addProperty("title", title);
            rec.addProperty("theme", r.s("theme"));
            rec.addProperty("recommendDescription", r.s("recommendDescription"));
            rec.addProperty("budgetMin", min);
            rec.addProperty("budgetMax", max);
            rec.add("houseType", J.t(J.strs(J.a(r.body, "houseTypes"))));
            rec.add("tags", J.t(J.strs(J.a(r.body, "tags"))));
            rec.add("estates", estates);
            rec.add("houseIds", J.t(houseIds));
            return detail(st, a, rec, houseIds);
        });

        s.on("/recommend/getAgentRecommendPage", true, r -> {
            Agent a = r.agent;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject rec : st.liveRecommends(a)) {
                int id = J.i(rec, "recommendId");
                List<JsonObject> viewers = recommendViewers(st, a, id);
                int fresh = 0;
                for (JsonObject[] v : recommendViews(a, id)) {
                    fresh += J.l(v[1], "time") > System.currentTimeMillis() - Store.DAY ? 1 : 0;
                }
                List<String> avatars = new ArrayList<>();
                for (JsonObject c : viewers) {
                    avatars.add(J.s(c, "avatarPath"));
                }
                rows.add(J.o("recommendId", id, "theme", J.s(rec, "theme"), "title", J.s(rec, "title"),
                        "recommendDescription", J.s(rec, "recommendDescription"), "backgroundImagePath", J.s(rec, "background"),
                        "backgroundThumbnailPath", J.s(rec, "background"), "customerVisitCount", viewers.size(),
                        "newVisitCount", fresh, "createDate", J.date(J.l(rec, "time"), "yyyy-MM-dd"),
                        "exclusiveCustomerName", "", "avatarPath", avatars));
            }
            return J.page(rows, r.pageNum(), 12);
        });

        s.on("/recommend/getCustomerPage", true, r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : st.byLastVisit(r.agent.customers)) {
                if ((r.b("isPotential") && !Store.potential(c)) || (r.b("isStar") && !J.b(c, "isStar"))
                        || (r.b("pushable") && Store.pushExpiryDays(c) <= 0)) {
                    continue;
                }
                rows.add(st.customerRow(r.agent, c));
            }
            return J.page(rows, r.pageNum(), 12);
        });

        s.on("/recommend/getRecommendStatisticsDetail", true, r -> {
            JsonObject rec = st.recommend(r.agent, r.i("agentRecommendId"));
            int id = J.i(rec, "recommendId");
            int interactions = 0;
            List<JsonObject[]> views = recommendViews(r.agent, id);
            for (JsonObject[] v : views) {
                interactions += J.b(v[1], "interact") ? 1 : 0;
            }
            return J.o("title", J.s(rec, "title"), "theme", J.s(rec, "theme"), "recommendDescription", J.s(rec, "recommendDescription"),
                    "createTime", J.date(J.l(rec, "time"), "yyyy-MM-dd HH:mm"), "backgroundImagePath", J.s(rec, "background"),
                    "backgroundThumbnailPath", J.s(rec, "background"), "viewCount", views.size(),
                    "customerCount", recommendViewers(st, r.agent, id).size(), "interactionCount", interactions);
        });

        s.on("/recommend/getRecommendViewCustomerPage", true, r -> {
            JsonObject rec = st.recommend(r.agent, r.i("agentRecommendId"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : recommendViewers(st, r.agent, J.i(rec, "recommendId"))) {
                rows.add(st.customerRow(r.agent, c));
            }
            return J.page(rows, r.pageNum(), 12);
        });

        s.on("/recommend/deleteRecommend", true, r -> {
            st.recommend(r.agent, r.i("id")).addProperty("deleted", true);
            return null;
        });
    }

    // ---------------------------------------------------------------- 工具

    static List<JsonObject> newest(List<JsonObject> l) {
        l.sort(Comparator.comparingLong((JsonObject o) -> J.l(o, "time")).reversed());
        return l;
    }

    /**
     * 信息流游标：首次取最新 n 条；之后取比 Max 新的全部和比 Min 旧的下 n 条，并更新 Min/Max
     */
    static List<JsonObject> batch(List<JsonObject> items, JsonObject in, JsonObject out, String key, int n, boolean first) {
        String minKey = key + "TimeMin", maxKey = key + "TimeMax";
        long min = J.l(in, minKey), max = J.l(in, maxKey);
        boolean fresh = first || (min == 0 && max == 0);
        List<JsonObject> res = new ArrayList<>();
        int older = 0;
        for (JsonObject o : newest(items)) {
            long t = J.l(o, "time");
            if (fresh ? res.size() < n : t > max || (t < min && older++ < n)) {
                res.add(o);
            }
        }
        for (JsonObject o : res) {
            long t = J.l(o, "time");
            min = min == 0 ? t : Math.min(min, t);
            max = Math.max(max, t);
        }
        out.addProperty(minKey, min);
        out.addProperty(maxKey, max);
        return res;
    }

    static JsonObject article(Store st, JsonObject a) {
        return J.o("articleId", J.i(a, "articleId"), "title", J.s(a, "title"), "source", J.s(a, "source"),
                "dateStr", J.date(J.l(a, "time"), "yyyy-MM-dd"), "url", st.base + "/h5/article?articleId=" + J.i(a, "articleId"),
                "images", J.a(a, "images"));
    }

    static JsonObject hotRecommend(Store st, Agent a, JsonObject h) {
        JsonObject o = J.o("recommendId", J.i(h, "recommendId"), "recommendTempId", J.i(h, "recommendTempId"),
                "title", J.s(h, "title"), "theme", "", "content", J.s(h, "content"), "dateStr", J.ago(J.l(h, "time")),
                "backgroundThumbnailPath", J.s(h, "agentAvatar"), "agentAvatar", J.s(h, "agentAvatar"),
                "agentName", J.s(h, "agentName"), "agentCompany", J.s(h, "agentCompany"), "avatarList", J.a(h, "avatarList"),
                "active", true);
        st.addInteract(a, o, "3:" + J.i(h, "recommendId"));
        return o;
    }

    static List<JsonObject> postersOfType(Store st, int type) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : newest(new ArrayList<>(st.posters.values()))) {
            if (J.i(p, "type") == type && l.size() < 6) {
                l.add(st.poster(p));
            }
        }
        return l;
    }

    static String reportStatus(JsonObject rp) {
        int audit = J.i(rp, "auditStatus");
        return audit == 0 ? "待审核" : audit == 2 ? "报备失败" : rp.has("dealTime") ? "已成交" : rp.has("visitTime") ? "已带看" : "报备成功";
    }

    static JsonObject reportDetail(Store st, Agent a, JsonObject rp) {
        JsonObject e = st.estate(J.i(rp, "estateId"));
        int audit = J.i(rp, "auditStatus");
        long time = J.l(rp, "time");
        String fmt = "yyyy-MM-dd HH:mm";
        boolean visited = rp.has("visitTime"), dealt = rp.has("dealTime");
        List<JsonObject> process = new ArrayList<>();
        process.add(J.o("statusName", "报备", "date", J.date(time, fmt), "status", audit == 2 ? 2 : audit == 1 ? 1 : 0));
        process.add(J.o("statusName", "带看", "date", visited ? J.date(J.l(rp, "visitTime"), fmt) : "", "status", visited ? 1 : 0));
        process.add(J.o("statusName", "成交", "date", dealt ? J.date(J.l(rp, "dealTime"), fmt) : "", "status", dealt ? 1 : 0));
        String consultant = J.has(rp, "consultantName") ? J.s(rp, "consultantName") : J.s(e, "managerName");
        List<JsonObject> visits = new ArrayList<>();
        if (visited) {
            visits.add(J.o("inUser", consultant, "inDate", J.date(J.l(rp, "visitTime"), fmt), "visitDateStr", J.date(J.l(rp, "visitTime"), fmt),
                    "consultantName", consultant, "customerName", J.s(rp, "customerName"), "customerPhone", J.s(rp, "customerPhone"),
                    "togethers", J.a(rp, "togethers"), "images", J.t(java.util.Collections.singletonList(J.o("path", st.img("visit-" + J.i(rp, "id")))) ),
                    "isValid", true));
        }
        JsonObject deal = null;
        if (dealt) {
            deal = J.obj(rp, "deal").deepCopy();
            deal.addProperty("inUser", consultant);
            deal.addProperty("inDate", J.date(J.l(rp, "dealTime"), fmt));
            deal.addProperty("visitDateStr", J.date(J.l(rp, "dealTime"), fmt));
            deal.addProperty("consultantName", consultant);
            deal.addProperty("customerName", J.s(rp, "customerName"));
            deal.addProperty("customerPhone", J.s(rp, "customerPhone"));
            deal.add("togethers", J.a(rp, "togethers"));
            deal.add("images", J.t(java.util.Collections.singletonList(J.o("path", st.img("contract-" + J.i(rp, "id"))))));
            deal.addProperty("isValid", true);
        }
        JsonObject company = st.company(a.companyId);
        String channel = company != null && "1".equals(a.bindStatus) ? J.s(company, "companyName")
                : !a.cardCompany.isEmpty() ? a.cardCompany : "独立经纪人";
        return J.o("customerName", J.s(rp, "customerName"), "customerPhone", J.s(rp, "customerPhone"),
                "customerGender", J.s(rp, "customerGender"), "processList", process, "estateName", J.s(e, "estateName"),
                "channelName", channel, "visitDate", visited ? J.date(J.l(rp, "visitTime"), fmt) : "未带看",
                "inDate", J.date(time, fmt), "auditStatus", audit,
                "auditStatusText", audit == 0 ? "待审核" : audit == 1 ? "审核通过" : "审核不通过",
                "auditMemo", J.s(rp, "auditMemo"), "auditName", audit == 0 ? "" : J.s(e, "managerName"),
                "auditDate", audit == 0 ? "" : J.date(time + Store.HOUR, fmt), "visitList", visits, "dealInfo", deal);
    }

    /** 帮选的每次浏览：{客户, 访问} */
    static List<JsonObject[]> recommendViews(Agent a, int id) {
        List<JsonObject[]> l = new ArrayList<>();
        for (JsonObject c : a.customers) {
            for (JsonObject v : J.objs(J.a(c, "visits"))) {
                if (Store.visited(v, "recommendIds", id)) {
                    l.add(new JsonObject[]{c, v});
                }
            }
        }
        return l;
    }

    static List<JsonObject> recommendViewers(Store st, Agent a, int id) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject[] v : recommendViews(a, id)) {
            if (!l.contains(v[0])) {
                l.add(v[0]);
            }
        }
        return st.byLastVisit(l);
    }

    /**
     * 帮选的来源：编辑时是经纪人的帮选，新建时是模板（PLUS 模板只给 PLUS 会员）
     */
    static JsonObject source(Store st, Req r) {
        if (r.i("agentRecommendId") != 0) {
            return st.recommend(r.agent, r.i("agentRecommendId"));
        }
        JsonObject t = st.templates.get(r.i("recommendTemplateId"));
        if (t == null) {
            throw err(r.i("recommendTemplateId") == 0 ? "请选择帮选模板" : "帮选模板不存在");
        }
        if (J.i(t, "membershipType") == 1 && !r.agent.plus) {
            throw err("该模板为PLUS会员专享");
        }
        JsonArray estates = new JsonArray();
        for (int id : J.ints(J.a(t, "estateIds"))) {
            JsonObject e = st.estate(id);
            List<Integer> types = new ArrayList<>();
            for (JsonObject ht : J.objs(J.a(e, "houseTypes"))) {
                types.add(J.i(ht, "id"));
            }
            estates.add(J.o("estateId", id, "houseTypeIds", types, "reason", J.s(e, "des")));
        }
        return J.o("recommendId", 0, "recommendTemplateId", J.i(t, "recommendTemplateId"), "title", J.s(t, "title"),
                "theme", J.s(t, "theme"), "recommendDescription", J.s(t, "recommendDescription"), "background", J.s(t, "background"),
                "budgetMin", J.i(t, "budgetMin"), "budgetMax", J.i(t, "budgetMax"), "houseType", J.a(t, "houseType"),
                "tags", J.a(t, "tags"), "estates", estates, "houseIds", new JsonArray());
    }

    static JsonObject detail(Store st, Agent a, JsonObject rec, List<Integer> houseIds) {
        List<JsonObject> estates = new ArrayList<>();
        for (JsonObject sel : J.objs(J.a(rec, "estates"))) {
            JsonObject e = st.estates.get(J.i(sel, "estateId"));
            if (e == null) {
                continue;
            }
            JsonObject row = st.estateRow(a, e, null);
            List<Integer> chosen = J.ints(J.a(sel, "houseTypeIds"));
            JsonArray types = new JsonArray();
            for (JsonObject ht : J.objs(J.a(row, "houseTypes"))) {
                if (chosen.contains(J.i(ht, "id"))) {
                    types.add(ht);
                }
            }
            row.add("houseTypes", types);
            row.addProperty("reason", J.s(sel, "reason"));
            estates.add(row);
        }
        List<JsonObject> houses = new ArrayList<>();
        List<Integer> ids = new ArrayList<>();
        for (int id : houseIds) {
            for (JsonObject h : a.houses) {
                if (J.i(h, "agentHouseId") == id) {
                    houses.add(st.houseRow(h, false, a));
                    ids.add(id);
                }
            }
        }
        List<JsonObject> articles = new ArrayList<>();
        JsonObject t = st.templates.get(J.i(rec, "recommendTemplateId"));
        for (int id : t == null ? new ArrayList<Integer>() : J.ints(J.a(t, "articleIds"))) {
            JsonObject art = st.articles.get(id);
            if (art != null) {
                articles.add(J.o("title", J.s(art, "title"), "source", J.s(art, "source"), "images", J.a(art, "images")));
            }
        }
        return J.o("recommendTemplateId", J.i(rec, "recommendTemplateId"), "recommendId", J.i(rec, "recommendId"),
                "title", J.s(rec, "title"), "theme", J.s(rec, "theme"), "recommendDescription", J.s(rec, "recommendDescription"),
                "backgroundImagePath", J.s(rec, "background"), "budgetMin", J.i(rec, "budgetMin"), "budgetMax", J.i(rec, "budgetMax"),
                "houseType", J.a(rec, "houseType"), "tags", J.a(rec, "tags"), "estateList", estates, "houseList", houses,
                "houseIds", ids, "articleList", articles);
    }
}
