/*
 * 后端替身（代替应用后端 api.agency-app.example）：微店房源的录入与管理、全网房源库与导入、
 * 小区搜索与编辑、区域板块（接口 H）。
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import stub.backend.BackendServer.Req;
import stub.backend.Store.Agent;

import static stub.backend.BackendServer.err;

final class HouseApi {

    private static final String[] INT_KEYS = {"companyCode", "communityId", "ageLimit", "bedRoomQuantity", "decoration",
            "floorNumber", "livingRoomQuantity", "propertyRightLimit", "propertyRightType", "propertyType",
            "restRoomQuantity", "totalFloorNumber", "visitHouseInfo"};
    private static final String[] TEXT_KEYS = {"buildingNumber", "cookRoomQuantity", "degreeInfo", "description",
            "elevatorInfo", "houseNumber", "orientation", "roomType", "title", "unitNumber"};

    private HouseApi() {
    }

    static void register(BackendServer s) {
        final Store st = s.store;

        // ------------------------------------------------------------ 微店房源
        s.on("/house/shop/list", true, r -> {
            List<JsonObject> houses = ContentApi.newest(new ArrayList<>(r.agent.houses));
            houses.sort(Comparator.comparingInt((JsonObject h) -> J.b(h, "major") ? 0 : 1));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject h : houses) {
                rows.add(st.houseRow(h, false, r.agent));
            }
            return J.page(rows, r.pageNum(), 12);
        });

        s.on("/house/info", true, r -> {
            JsonObject h = st.house(r.agent, r.i("id"));
            JsonObject o = h.deepCopy();
            JsonObject c = st.communities.get(J.i(h, "communityId"));
            o.addProperty("communityName", c == null ? "" : J.s(c, "communityName"));
            o.addProperty("communityAddress", c == null ? "" : J.s(c, "address"));
            o.addProperty("estateAreaId", c == null ? 0 : J.i(c, "estateAreaId"));
            o.addProperty("propertyTypeId", J.i(h, "propertyType"));
            return o;
        });

        s.on("/house/edit", true, r -> {
            Agent a = r.agent;
            JsonObject old = r.i("agentHouseId") > 0 ? st.house(a, r.i("agentHouseId")) : null;
            JsonObject c = st.community(r.i("communityId"));
            String title = r.required("title", "请填写房源标题");
            if (title.length() > 40) {
                throw err("房源标题不能超过40个字");
            }
            if (J.d(r.body, "buildingArea") <= 0) {
                throw err("请填写建筑面积");
            }
            if (J.d(r.body, "totalPrice") <= 0) {
                throw err("请填写房源总价");
            }
            if (r.i("totalFloorNumber") > 0 && r.i("floorNumber") > r.i("totalFloorNumber")) {
                throw err("所在楼层不能大于总楼层");
            }
            JsonObject h = new JsonObject();
            for (String k : INT_KEYS) {
                h.addProperty(k, r.i(k));
            }
            for (String k : TEXT_KEYS) {
                h.addProperty(k, r.s(k));
            }
            if (h.get("companyCode").getAsInt() <= 0) {
                h.addProperty("companyCode", J.i(c, "companyCode"));
            }
            h.addProperty("buildingArea", J.d(r.body, "buildingArea"));
            h.addProperty("totalPrice", J.d(r.body, "totalPrice"));
            h.addProperty("hasOnly", r.b("hasOnly"));
            h.addProperty("status", r.i("status") == 2 ? 2 : 1);
            JsonArray images = new JsonArray();
            boolean hasMajor = false;
            for (JsonObject img : J.objs(J.a(r.body, "images"))) {
                if (!J.has(img, "imagePath")) {
                    throw err("图片尚未上传完成");
                }
                boolean major = J.b(img, "isMajor") && !hasMajor;
                hasMajor |= major;
                images.add(J.o("id", J.i(img, "id") > 0 ? J.i(img, "id") : st.newId(), "imagePath", J.s(img, "imagePath"),
                        "isMajor", major, "tag", J.s(img, "tag")));
            }
            if (images.size() > 20) {
                throw err("最多上传20张图片");
            }
            if (!hasMajor && images.size() > 0) {
                images.get(0).getAsJsonObject().addProperty("isMajor", true);
            }
            h.add("images", images);
            JsonArray owners = new JsonArray();
            for (JsonObject ow : J.objs(J.a(r.body, "owners"))) {
                if (J.has(ow, "ownerPhone") && !J.isMobile(J.s(ow, "ownerPhone"))) {
                    throw err("业主电话格式不正确");
                }
                owners.add(J.o("ownerName", J.s(ow, "ownerName"), "ownerPhone", J.s(ow, "ownerPhone")));
            }
            h.add("owners", owners);
            List<Integer> tags = J.ints(J.a(r.body, "tags"));
            for (int t : tags) {
                if (!st.houseTagNames.containsKey(t)) {
                    throw err("标签不存在");
                }
            }
            h.add("tags", J.t(new ArrayList<>(new LinkedHashSet<>(tags))));
            if (old == null) {
                h.addProperty("agentHouseId", st.newId());
                h.addProperty("time", System.currentTimeMillis());
                h.addProperty("major", false);
                h.addProperty("hasImport", false);
                a.houses.add(h);
            } else {
                h.addProperty("agentHouseId", J.i(old, "agentHouseId"));
                for (String k : new String[]{"time", "major", "hasImport", "repoId"}) {
                    if (old.has(k)) {
                        h.add(k, old.get(k));
                    }
                }
                a.houses.set(a.houses.indexOf(old), h);
            }
            return null;
        });

        s.on("/house/tags", true, r -> J.obj(st.seed, "houseTags").deepCopy());

        s.on("/house/manage/detail", true, r -> {
            JsonObject h = st.house(r.agent, r.i("id"));
            int id = J.i(h, "agentHouseId");
            int views = 0, calls = 0;
            List<String> avatars = new ArrayList<>();
            for (JsonObject c : st.visitors(r.agent, "houseIds", id)) {
                avatars.add(J.s(c, "avatarPath"));
                for (JsonObject v : J.objs(J.a(c, "visits"))) {
                    if (Store.visited(v, "houseIds", id)) {
                        views++;
                        calls += J.b(v, "call") ? 1 : 0;
                    }
                }
            }
            return J.o("house", st.houseDetail(h, false, r.agent),
                    "community", st.communityView(st.community(J.i(h, "communityId"))),
                    "statistics", J.o("totalView", views, "totalUser", avatars.size(), "totalCall", calls, "avatarList", avatars));
        });

        s.on("/house/manage/customer", true, r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : st.visitors(r.agent, "houseIds", J.i(st.house(r.agent, r.i("id")), "agentHouseId"))) {
                rows.add(st.customerRow(r.agent, c));
            }
            return J.page(rows, r.pageNum(), 12);
        });

        s.on("/house/manage/focus", true, r -> {
            st.house(r.agent, r.i("id")).addProperty("major", r.b("operate"));
            return null;
        });

        s.on("/house/manage/publish", true, r -> {
            st.house(r.agent, r.i("id")).addProperty("status", r.b("operate") ? 1 : 2);
            return null;
        });

        s.on("/house/manage/del", true, r -> {
            r.agent.houses.remove(st.house(r.agent, r.i("id")));
            return null;
        });

        // ------------------------------------------------------------ 全网房源与导入
        s.on("/house/repo/list", true, r -> {
            double lat = J.d(r.body, "latitude"), lng = J.d(r.body, "longitude");
            boolean located = lat > 0 && lng > 0;
            JsonObject city = J.obj(st.seed, "city");
            double cLat = located ? lat : J.d(city, "latitude"), cLng = located ? lng : J.d(city, "longitude");
            Set<Integer> areaIds = new LinkedHashSet<>(J.ints(J.a(r.body, "areaIds")));
            double pMin = J.d(r.body, "priceMin"), pMax = J.d(r.body, "priceMax");
            double aMin = J.d(r.body, "areaMin"), aMax = J.d(r.body, "areaMax");
            int rooms = r.i("houseType"), radius = r.i("radius");
            List<JsonObject> houses = new ArrayList<>();
            for (JsonObject h : ContentApi.newest(new ArrayList<>(st.repoHouses.values()))) {
                JsonObject c = st.community(J.i(h, "communityId"));
                double price = J.d(h, "totalPrice"), area = J.d(h, "buildingArea");
                int beds = J.i(h, "bedRoomQuantity");
                if ((radius > 0 && st.distanceTo(c, cLat, cLng) > radius)
                        || (!areaIds.isEmpty() && !areaIds.contains(J.i(c, "estateAreaId")))
                        || (pMin > 0 && price < pMin) || (pMax > 0 && price > pMax)
                        || (aMin > 0 && area < aMin) || (aMax > 0 && area > aMax)
                        || (rooms > 0 && (rooms >= 5 ? beds < 5 : beds != rooms))) {
                    continue;
                }
                houses.add(h);
            }
            if (located) {
                houses.sort(Comparator.comparingDouble((JsonObject h) -> st.distanceTo(st.community(J.i(h, "communityId")), lat, lng)));
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject h : houses) {
                rows.add(st.houseRow(h, true, r.agent));
            }
            return J.page(rows, r.pageNum(), 12);
        });

        s.on("/house/repo/detail", true, r -> {
            JsonObject h = st.repoHouse(r.i("id"));
            return J.o("house", st.houseDetail(h, true, r.agent),
                    "community", st.communityView(st.community(J.i(h, "communityId"))),
                    "agent", repoAgent(st, st.repoAgents.get(J.i(h, "agentId"))));
        });

        s.on("/house/import/search", true, r -> {
            double lat = J.d(r.body, "latitude"), lng = J.d(r.body, "longitude");
            boolean located = lat > 0 && lng > 0;
            Set<Integer> agentIds = new LinkedHashSet<>();
            List<JsonObject> near = new ArrayList<>();
            for (JsonObject h : st.repoHouses.values()) {
                if (!located || st.distanceTo(st.community(J.i(h, "communityId")), lat, lng) <= 5000) {
                    agentIds.add(J.i(h, "agentId"));
                    if (!st.imported(r.agent, J.i(h, "id"))) {
                        near.add(h);
                    }
                }
            }
            List<JsonObject> agents = new ArrayList<>();
            // 附近只有一位经纪人时不列经纪人，直接给出附近可导入的房源
            if (agentIds.size() == 1) {
                agentIds.clear();
            }
            for (int id : agentIds) {
                agents.add(repoAgent(st, st.repoAgents.get(id)));
            }
            agents.sort(Comparator.comparingInt((JsonObject o) -> -J.i(o, "houseCount")));
            if (located) {
                near.sort(Comparator.comparingDouble((JsonObject h) -> st.distanceTo(st.community(J.i(h, "communityId")), lat, lng)));
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject h : near.subList(0, Math.min(12, near.size()))) {
                rows.add(st.houseRow(h, true, r.agent));
            }
            return J.o("agentList", agents, "houseList", rows);
        });

        s.on("/house/import/page", true, r -> {
            if (!st.repoAgents.containsKey(r.i("id"))) {
                throw err("经纪人不存在");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject h : ContentApi.newest(new ArrayList<>(st.repoHouses.values()))) {
                if (J.i(h, "agentId") == r.i("id")) {
                    rows.add(st.houseRow(h, true, r.agent));
                }
            }
            return J.page(rows, r.pageNum(), 12);
        });

        s.on("/house/import/add", true, r -> {
            List<Integer> ids = J.ints(J.a(r.body, "houseIds"));
            if (ids.isEmpty()) {
                throw err("请选择要导入的房源");
            }
            int added = 0;
            for (int id : new LinkedHashSet<>(ids)) {
                JsonObject repo = st.repoHouse(id);
                if (st.imported(r.agent, id)) {
                    continue;
                }
                JsonObject h = repo.deepCopy();
                for (String k : new String[]{"id", "agentId", "hoursAgo"}) {
                    h.remove(k);
                }
                JsonArray images = new JsonArray();
                for (JsonObject img : J.objs(J.a(repo, "images"))) {
                    JsonObject copy = img.deepCopy();
                    copy.addProperty("id", st.newId());
                    images.add(copy);
                }
                h.add("images", images);
                h.add("owners", new JsonArray());
                h.addProperty("agentHouseId", st.newId());
                h.addProperty("repoId", id);
                h.addProperty("hasImport", true);
                h.addProperty("major", false);
                h.addProperty("status", 1);
                h.addProperty("time", System.currentTimeMillis());
                r.agent.houses.add(h);
                added++;
            }
            if (added == 0) {
                throw err("所选房源已导入");
            }
            return null;
        });

        // ------------------------------------------------------------ 小区与区域
        s.on("/house/community/search", true, r -> {
            String name = r.s("communityName");
            double lat = J.d(r.body, "latitude"), lng = J.d(r.body, "longitude");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : st.communities.values()) {
                if (name.isEmpty() || J.s(c, "communityName").contains(name) || J.s(c, "address").contains(name)) {
                    list.add(c);
                }
            }
            if (lat > 0 && lng > 0) {
                list.sort(Comparator.comparingDouble((JsonObject c) -> st.distanceTo(c, lat, lng)));
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : list) {
                rows.add(st.communityView(c));
            }
            int size = r.i("pageSize") > 0 ? Math.min(100, r.i("pageSize")) : 12;
            return J.page(rows, r.pageNum(), size);
        });

        s.on("/house/community/detail", true, r -> st.communityView(st.community(r.i("id"))));

        s.on("/house/community/edit", true, r -> editCommunity(st, r));

        s.on("/house/area/tree", true, r -> {
            JsonObject city = J.obj(st.seed, "city");
            String want = r.s("cityName").replace("市", "");
            List<JsonObject> list = new ArrayList<>();
            if (!want.isEmpty() && !J.s(city, "cityName").replace("市", "").equals(want)) {
                return list;
            }
            for (JsonObject d : J.objs(J.a(st.seed, "areaTree"))) {
                List<JsonObject> child = new ArrayList<>();
                for (JsonObject c : J.objs(J.a(d, "child"))) {
                    child.add(area(c, new ArrayList<>()));
                }
                list.add(area(d, child));
            }
            return list;
        });
    }

    static JsonObject area(JsonObject a, List<JsonObject> child) {
        return J.o("id", J.i(a, "id"), "name", J.s(a, "name"), "originalName", J.s(a, "name"),
                "companyCode", J.i(a, "companyCode"), "child", child);
    }

    static JsonObject repoAgent(Store st, JsonObject a) {
        int count = 0;
        for (JsonObject h : st.repoHouses.values()) {
            count += J.i(h, "agentId") == J.i(a, "id") ? 1 : 0;
        }
        JsonObject o = a.deepCopy();
        o.addProperty("houseCount", count);
        return o;
    }

    static JsonObject editCommunity(Store st, Req r) {
        JsonObject old = r.i("communityId") > 0 ? st.community(r.i("communityId")) : null;
        String name = r.required("communityName", "请填写小区名称");
        String address = r.required("address", "请填写小区地址");
        double lat = J.d(r.body, "latitude"), lng = J.d(r.body, "longitude");
        if (lat == 0 || lng == 0) {
            throw err("请在地图上选择小区位置");
        }
        JsonObject area = st.areas.get(r.i("estateAreaId"));
        if (area == null) {
            throw err("请选择所在板块");
        }
        List<Integer> types = J.ints(J.a(r.body, "propertyTypes"));
        for (int t : types) {
            if (st.dict("propertyType", t).isEmpty()) {
                throw err("物业类型不正确");
            }
        }
        if (old == null) {
            for (JsonObject c : st.communities.values()) {
                if (J.s(c, "communityName").equals(name) && J.i(c, "estateAreaId") == J.i(area, "id")) {
                    throw err("该小区已存在");
                }
            }
        }
        String[][] numbers = {{"totalArea", "总建面积"}, {"totalResidentCount", "总户数"}, {"buildingTime", "建筑年代"}};
        for (String[] k : numbers) {
            if (r.has(k[0]) && !r.s(k[0]).matches("\\d+(\\.\\d+)?")) {
                throw err(k[1] + "请填写数字");
            }
        }
        JsonObject c = old != null ? old : J.o("communityId", st.newId(), "avgPrice", 0);
        c.addProperty("communityName", name);
        c.addProperty("address", address);
        c.addProperty("latitude", J.s(r.body, "latitude"));
        c.addProperty("longitude", J.s(r.body, "longitude"));
        c.addProperty("estateAreaId", J.i(area, "id"));
        c.addProperty("companyCode", r.i("companyCode") > 0 ? r.i("companyCode") : J.i(area, "companyCode"));
        if (!types.isEmpty() || old == null) {
            c.add("propertyTypes", J.t(types));
        }
        for (String[] k : numbers) {
            if (r.has(k[0]) || old == null) {
                c.addProperty(k[0], r.i(k[0]));
            }
        }
        for (String k : new String[]{"parkingSpaceCount", "volumeRate", "greenRate", "propertyPrice", "propertyCompany", "developerName"}) {
            if (r.has(k) || old == null) {
                c.addProperty(k, r.s(k));
            }
        }
        st.communities.put(J.i(c, "communityId"), c);
        return st.communityView(c);
    }
}
