/*
 * 后端替身（代替应用后端 api.agency-app.example 的静态与 H5 服务，也代替支付宝认证页）：
 * 图片、二维码、上传文件、更新包，以及文章、房源海报模板、积分、邀请、实名认证、微店 H5 页。
 */
package stub.backend;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.backend.Store.Agent;

final class Pages {

    private static final String HTML = "text/html; charset=utf-8";
    private final Store mStore;
    private final Map<String, byte[]> mImageCache = new HashMap<>();

    Pages(Store store) {
        mStore = store;
    }

    /**
     * 按路径取内容：{Content-Type, 字节}，没有时返回 null
     */
    Object[] serve(String path, Map<String, String> q) throws IOException {
        Store st = mStore;
        if (path.startsWith("/files/")) {
            return st.files.get(path);
        }
        if (path.matches("/img/[\\w.-]+\\.png")) {
            String name = path.substring(5, path.length() - 4);
            int[] size = Images.size(name);
            int w = clamp(q.get("w"), size[0]), h = clamp(q.get("h"), size[1]);
            String key = name + "@" + w + "x" + h;
            if (!mImageCache.containsKey(key)) {
                mImageCache.put(key, Images.png(name, w, h));
            }
            return new Object[]{"image/png", mImageCache.get(key)};
        }
        if (path.matches("/qr/(shop|invite)/\\d+\\.png")) {
            String[] p = path.split("/");
            int id = Integer.parseInt(p[3].replace(".png", ""));
            if (!st.agents.containsKey(id)) {
                return null;
            }
            String url = "shop".equals(p[2]) ? st.base + "/h5/shop?agentId=" + id : st.base + "/h5/invite?inviter=" + id;
            return new Object[]{"image/png", Images.qr(url, clamp(q.get("w"), 430))};
        }
        if (path.matches("/apk/[\\w.-]+\\.apk")) {
            return new Object[]{"application/vnd.android.package-archive", Images.apk(J.s(st.version, "versionName"))};
        }
        String html;
        switch (path) {
            case "/h5/article":
                html = article(q);
                break;
            case "/h5/poster/house":
                html = housePoster(q);
                break;
            case "/h5/integral":
                html = integral(q);
                break;
            case "/h5/invite":
                html = invite(q);
                break;
            case "/h5/certify":
                html = certify(q);
                break;
            case "/h5/shop":
                html = shop(q);
                break;
            default:
                return null;
        }
        return new Object[]{HTML, html.getBytes(StandardCharsets.UTF_8)};
    }

    private static int clamp(String v, int def) {
        try {
            return v == null ? def : Math.max(16, Math.min(2000, Integer.parseInt(v)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String page(String title, String style, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title><style>body{margin:0;font-family:sans-serif;color:#333;background:#f5f6f8}"
                + ".box{background:#fff;margin:12px;padding:16px;border-radius:8px}.muted{color:#999;font-size:13px}"
                + "a.btn,button{display:inline-block;background:#3998FF;color:#fff;border:0;border-radius:18px;padding:8px 18px;text-decoration:none;margin:4px 0}"
                + "img{max-width:100%}" + style + "</style></head><body>" + body + "</body></html>";
    }

    private Agent agent(Map<String, String> q) {
        Integer id = mStore.tokens.get(q.getOrDefault("token", ""));
        return id != null && String.valueOf(id).equals(q.get("userId")) ? mStore.agents.get(id) : null;
    }

    private static int num(Map<String, String> q, String k) {
        try {
            return Integer.parseInt(q.getOrDefault(k, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- 文章

    private String article(Map<String, String> q) {
        JsonObject a = mStore.articles.get(num(q, "articleId"));
        if (a == null) {
            return page("文章不存在", "", "<div class=\"box\">文章不存在或已下线</div>");
        }
        StringBuilder b = new StringBuilder("<div class=\"box\"><h2>").append(esc(J.s(a, "title"))).append("</h2><p class=\"muted\">")
                .append(esc(J.s(a, "source"))).append(" · ").append(J.date(J.l(a, "time"), "yyyy-MM-dd")).append("</p>");
        for (String img : J.strs(J.a(a, "images"))) {
            b.append("<img src=\"").append(esc(img)).append("\">");
        }
        b.append("<p>").append(esc(J.s(a, "content"))).append("</p>");
        if ("true".equals(q.get("isShare"))) {
            b.append("<p class=\"muted\">本文由经纪助手分享</p>");
        }
        return page(J.s(a, "title"), "", b.append("</div>").toString());
    }

    // ---------------------------------------------------------------- 房源海报模板

    private String housePoster(Map<String, String> q) {
        Agent a = agent(q);
        if (a == null) {
            return page("房源海报", "", "<div class=\"box\">登录已失效，请重新登录</div>");
        }
        JsonObject poster = mStore.posters.get(num(q, "posterId"));
        JsonObject h = J.find(a.houses, "agentHouseId", num(q, "houseId"));
        if (h == null || poster == null || J.i(poster, "type") != 1) {
            return page("房源海报", "", "<div class=\"box\">房源或海报模板不存在</div>");
        }
        if (J.i(poster, "membershipType") == 1 && !a.plus) {
            return page("房源海报", "", "<div class=\"box\">该海报模板为PLUS会员专享</div>");
        }
        JsonObject row = mStore.houseRow(h, false, a);
        List<String> images = new java.util.ArrayList<>();
        for (JsonObject i : J.objs(J.a(h, "images"))) {
            images.add(J.s(i, "imagePath"));
        }
        String imgs = J.GSON.toJson(images).replace("</", "<\\/");
        String color = String.format("#%06x", (J.s(poster, "name").hashCode() & 0x7f7f7f) + 0x202020);
        StringBuilder tags = new StringBuilder();
        for (String t : J.strs(J.a(row, "tagList"))) {
            tags.append("<span class=\"tag\">").append(esc(t)).append("</span>");
        }
        String body = "<div class=\"poster\" style=\"background:" + color + "\">"
                + "<img id=\"main\" src=\"" + esc(J.s(row, "imagePath")) + "\">"
                + "<h2>" + esc(J.s(row, "title")) + "</h2>"
                + "<p class=\"price\">" + esc(J.s(row, "price")) + "万 <small>" + esc(J.s(row, "averagePrice")) + "元/㎡</small></p>"
                + "<p>" + esc(J.s(row, "houseTypeStr")) + " | " + esc(J.s(row, "area")) + "㎡ | " + esc(J.s(row, "communityName")) + "</p>"
                + "<p>" + tags + "</p>"
                + "<div class=\"agent\"><img class=\"avatar\" src=\"" + esc(mStore.avatar(a)) + "\"><div><b>" + esc(mStore.agentName(a))
                + "</b><br>" + esc(a.cellphone) + "</div><img class=\"qr\" src=\"" + mStore.base + "/qr/shop/" + a.id + ".png?w=200\"></div>"
                + "<button id=\"btn-change\" class=\"op\" onclick=\"change()\">换一张主图</button></div>"
                + "<script>var imgs=" + imgs + ",cur=0;function change(){if(imgs.length){cur=(cur+1)%imgs.length;"
                + "document.getElementById('main').src=imgs[cur];}}"
                + "function isHideBtn(){var b=document.getElementsByClassName('op');for(var i=0;i<b.length;i++)b[i].style.display='none';}"
                + "function isShowBtn(){var b=document.getElementsByClassName('op');for(var i=0;i<b.length;i++)b[i].style.display='inline-block';}"
                + "</script>";
        return page(J.s(poster, "name"), ".poster{color:#fff;padding:16px;min-height:100vh;box-sizing:border-box}"
                + ".price{font-size:24px;font-weight:bold}.tag{border:1px solid #fff;border-radius:4px;padding:2px 6px;margin-right:6px;font-size:12px}"
                + ".agent{display:flex;align-items:center;background:rgba(255,255,255,.9);color:#333;border-radius:8px;padding:8px;margin:12px 0}"
                + ".agent div{flex:1;margin:0 8px}.avatar{width:48px;height:48px;border-radius:24px}.qr{width:72px;height:72px}", body);
    }

    // ---------------------------------------------------------------- 积分

    private String integral(Map<String, String> q) {
        Agent a = agent(q);
        if (a == null) {
            return page("我的积分", "", "<div class=\"box\">登录已失效，请重新登录</div>");
        }
        JsonObject r = J.obj(mStore.seed, "integralRules");
        Object[][] tasks = {
                {"邀请同行注册", "invite", "每邀请1人", false, "jstoapp://invitation"},
                {"制作一篇帮选", "recommend", "首次", !mStore.liveRecommends(a).isEmpty(), "jstoapp://create"},
                {"发布一套房源", "house", "首次", !a.houses.isEmpty(), "jstoapp://addhouse"},
                {"名片认证", "card", "审核通过后", "1".equals(a.cardStatus), "jstoapp://certification"},
                {"绑定经纪公司", "company", "审核通过后", "1".equals(a.bindStatus), "jstoapp://binding"}};
        StringBuilder b = new StringBuilder("<div class=\"box\"><p class=\"muted\">我的积分</p><h1>").append(mStore.integral(a))
                .append("</h1><p class=\"muted\">已邀请 ").append(mStore.invitees(a).size()).append(" 人</p></div><div class=\"box\"><h3>赚积分</h3>");
        for (Object[] t : tasks) {
            b.append("<p>").append(t[0]).append(" <span class=\"muted\">").append(t[2]).append(" +").append(J.i(r, (String) t[1]))
                    .append("</span> ").append((Boolean) t[3] ? "<span class=\"muted\">已完成</span>"
                    : "<a class=\"btn\" href=\"" + t[4] + "\">去完成</a>").append("</p>");
        }
        b.append("</div><div class=\"box\"><h3>PLUS会员</h3><p class=\"muted\">PLUS会员为付费服务，积分暂不能兑换。</p></div>");
        return page("我的积分", "", b.toString());
    }

    // ---------------------------------------------------------------- 邀请

    private String invite(Map<String, String> q) {
        Agent inviter = mStore.agents.get(num(q, "inviter"));
        if (inviter == null) {
            return page("邀请注册", "", "<div class=\"box\">邀请链接无效</div>");
        }
        String phone = q.getOrDefault("cellphone", "").trim();
        String msg = "";
        if (!phone.isEmpty()) {
            if (!J.isMobile(phone)) {
                msg = "手机号码格式不正确";
            } else if (mStore.agentByPhone(phone) != null) {
                msg = "该手机号已注册";
            } else {
                mStore.pendingInvites.put(phone, inviter.id);
                msg = "登记成功，请下载经纪助手并用该手机号登录";
            }
        }
        String body = "<div class=\"box\"><h2>" + esc(mStore.agentName(inviter)) + " 邀请您加入经纪助手</h2>"
                + "<p>注册即得" + J.i(J.obj(mStore.seed, "integralRules"), "invite") + "积分，新房分销、帮选、海报一站搞定。</p>"
                + "<form method=\"get\" action=\"/h5/invite\"><input type=\"hidden\" name=\"inviter\" value=\"" + inviter.id + "\">"
                + "<input name=\"cellphone\" placeholder=\"请输入手机号\" value=\"" + esc(phone) + "\"> <button type=\"submit\">接受邀请</button></form>"
                + (msg.isEmpty() ? "" : "<p class=\"muted\">" + esc(msg) + "</p>")
                + "<p><a class=\"btn\" href=\"" + esc(J.s(mStore.version, "downloadUrl")) + "\">下载App</a></p></div>";
        return page("邀请注册", "", body);
    }

    // ---------------------------------------------------------------- 实名认证（代替支付宝认证页）

    private String certify(Map<String, String> q) throws UnsupportedEncodingException {
        String bizNo = q.getOrDefault("bizNo", "");
        JsonObject c = null;
        for (Agent a : mStore.agents.values()) {
            if (a.certifying != null && J.s(a.certifying, "bizNo").equals(bizNo)) {
                c = a.certifying;
            }
        }
        if (c == null) {
            return page("身份认证", "", "<div class=\"box\">认证请求不存在或已完成</div>");
        }
        String name = J.s(c, "certName"), no = J.s(c, "certNo");
        String pass = "fyb://certify:8888/result?callback=" + URLEncoder.encode("biz_content="
                + J.o("biz_no", bizNo, "failed_reason", "", "passed", true), "UTF-8");
        String fail = "fyb://certify:8888/result?callback=" + URLEncoder.encode("biz_content="
                + J.o("biz_no", bizNo, "failed_reason", "用户取消认证", "passed", false), "UTF-8");
        String body = "<div class=\"box\"><h2>身份认证</h2><p>姓名：" + esc("*" + name.substring(Math.min(1, name.length())))
                + "</p><p>身份证号：" + esc(no.substring(0, 3) + "***********" + no.substring(no.length() - 4)) + "</p>"
                + "<p><a class=\"btn\" id=\"pass\" href=\"" + esc(pass) + "\">确认是本人，完成认证</a></p>"
                + "<p><a class=\"btn\" id=\"fail\" style=\"background:#999\" href=\"" + esc(fail) + "\">取消</a></p></div>";
        return page("身份认证", "", body);
    }

    // ---------------------------------------------------------------- 微店（店铺二维码指向这里）

    private String shop(Map<String, String> q) {
        Agent a = mStore.agents.get(num(q, "agentId"));
        if (a == null) {
            return page("微店", "", "<div class=\"box\">微店不存在</div>");
        }
        StringBuilder b = new StringBuilder("<div class=\"box\"><img src=\"").append(esc(mStore.avatar(a)))
                .append("\" style=\"width:56px;border-radius:28px\"><h2>").append(esc(mStore.agentName(a))).append("的微店</h2><p>")
                .append(esc(a.cellphone)).append("</p></div>");
        int n = 0;
        for (JsonObject h : ContentApi.newest(new java.util.ArrayList<>(a.houses))) {
            if (J.i(h, "status") == 1) {
                JsonObject row = mStore.houseRow(h, false, a);
                b.append("<div class=\"box\"><img src=\"").append(esc(J.s(row, "imagePath"))).append("\"><h3>").append(esc(J.s(row, "title")))
                        .append("</h3><p>").append(esc(J.s(row, "houseTypeStr"))).append(" | ").append(esc(J.s(row, "area")))
                        .append("㎡ | ").append(esc(J.s(row, "communityName"))).append("</p><p><b>").append(esc(J.s(row, "price")))
                        .append("万</b></p></div>");
                n++;
            }
        }
        if (n == 0) {
            b.append("<div class=\"box muted\">暂无在售房源</div>");
        }
        return page("微店", "", b.toString());
    }
}
