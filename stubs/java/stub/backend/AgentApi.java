/*
 * 后端替身（代替应用后端 api.agency-app.example）：登录与会话、经纪人资料、实名与名片认证、
 * 经纪公司、邀请、意见反馈、文件上传（接口 A、B、I）。
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stub.backend.BackendServer.Req;
import stub.backend.Store.Agent;

import static stub.backend.BackendServer.err;

final class AgentApi {

    private AgentApi() {
    }

    static void register(BackendServer s) {
        final Store st = s.store;

        // ------------------------------------------------------------ A. 登录与会话
        s.on("/agent/login/checkVersion", false, r -> {
            JsonObject v = st.version.deepCopy();
            if (compareVersions(r.s("appVersion"), J.s(v, "versionName")) >= 0) {
                v.addProperty("status", 1);
            }
            return v;
        });

        s.on("/agent/login/dictionary", true, r -> {
            List<JsonObject> list = new ArrayList<>();
            JsonObject dict = J.obj(st.seed, "houseDict");
            for (String type : dict.keySet()) {
                for (String code : J.obj(dict, type).keySet()) {
                    list.add(J.o("dictType", type, "dictCode", Integer.parseInt(code), "dictName", J.s(J.obj(dict, type), code)));
                }
            }
            return list;
        });

        s.on("/agent/login/getVerifyCode", false, r -> {
            String phone = r.mobile("cellphone");
            int type = r.i("type");
            if (type != 1 && type != 7) {
                throw err("验证码类型不正确");
            }
            String code = String.format("%06d", st.random.nextInt(1000000));
            st.sms.put(phone + "#" + type, J.o("code", code, "expires", System.currentTimeMillis() + 5 * 60_000L));
            st.lastSms.put(phone, code);
            System.out.println("[sms] " + phone + " type " + type + " code " + code);
            return null;
        });

        s.on("/agent/login/login", false, r -> {
            Agent a;
            if (r.has("code")) {
                // 如真服务器向微信换得 openid：授权 code 指向的微信用户
                String wx = r.s("code").replaceFirst(".*@", "");
                Integer id = st.wxAgents.get(wx);
                a = id == null ? null : st.agents.get(id);
                if (a == null) {
                    a = st.createAgent(null);
                    st.wxAgents.put(wx, a.id);
                }
            } else {
                String phone = r.mobile("cellphone");
                checkCode(st, phone, 7, r.s("verifyCode"));
                a = st.agentByPhone(phone);
                if (a == null) {
                    a = st.createAgent(phone);
                }
            }
            String token = st.newToken();
            st.tokens.put(token, a.id);
            return J.o("token", token, "userId", a.id, "realName", a.realName, "cellphone", a.cellphone,
                    "avatarPath", st.avatar(a), "gender", a.gender, "membershipType", a.membershipType);
        });

        s.on("/agent/login/loginGuide", true, r -> J.o("hasBenefit", false, "benefitPageUrl",
                st.base + "/h5/integral?userId=" + r.agent.id + "&token=" + r.token, "hasHouse", !r.agent.houses.isEmpty(),
                "surplusMonths", 0, "expiredDate", r.agent.expiredTime, "bindCard", "1".equals(r.agent.cardStatus),
                "gives", new JsonArray()));

        s.on("/agent/login/bindInfo", true, r -> {
            String phone = r.mobile("cellphone");
            String name = r.required("realName", "请输入真实姓名");
            Agent other = st.agentByPhone(phone);
            if (other != null && other != r.agent) {
                throw err("该手机号已注册，请使用手机号登录");
            }
            checkCode(st, phone, 1, r.s("verifyCode"));
            r.agent.cellphone = phone;
            if (!r.agent.certified) {
                r.agent.realName = name;
            }
            return null;
        });

        s.on("/agent/checkOldCellphone", true, r -> {
            if (!r.s("cellphone").equals(r.agent.cellphone)) {
                throw err("原手机号码不正确");
            }
            checkCode(st, r.agent.cellphone, r.has("type") ? r.i("type") : 1, r.s("code"));
            return null;
        });

        s.on("/agent/login/logout", true, r -> {
            st.tokens.remove(r.token);
            return null;
        });

        // ------------------------------------------------------------ B. 资料与认证
        s.on("/agent/getAgentDetailInfo", true, r -> st.agentInfo(r.agent, r.token));

        s.on("/agent/editAgentInfoBySelf", true, r -> {
            Agent a = r.agent;
            if (r.has("realName")) {
                if (a.certified && !r.s("realName").equals(a.realName)) {
                    throw err("已实名认证，不能修改姓名");
                }
                if (r.s("realName").length() > 20) {
                    throw err("姓名不能超过20个字");
                }
                a.realName = r.s("realName");
            }
            if (r.has("phone") && !r.s("phone").equals(a.cellphone)) {
                throw err("修改手机号请通过短信验证");
            }
            if (r.has("realAvatarPath")) {
                a.avatar = r.s("realAvatarPath");
            }
            if (r.has("wechatBarcodeImagePath")) {
                a.wechatQr = r.s("wechatBarcodeImagePath");
            }
            if (r.has("bizCardImagePath")) {
                a.cardImage = r.s("bizCardImagePath");
            }
            return null;
        });

        s.on("/agent/certify", true, r -> {
            String name = r.required("certName", "请输入真实姓名");
            String no = r.s("certNo").toUpperCase();
            if (!idCard(no)) {
                throw err("身份证号码格式不正确");
            }
            if (r.agent.certified) {
                throw err("您已完成实名认证");
            }
            String bizNo = "ZM" + System.currentTimeMillis() + String.format("%04d", st.random.nextInt(10000));
            r.agent.certifying = J.o("bizNo", bizNo, "certName", name, "certNo", no);
            return st.base + "/h5/certify?bizNo=" + bizNo;
        });

        s.on("/agent/certifyCallback", true, r -> {
            JsonObject c = r.agent.certifying;
            if (c == null || !J.s(c, "bizNo").equals(r.s("bizNo"))) {
                throw err("认证记录不存在");
            }
            r.agent.certifying = null;
            if (r.b("passed")) {
                r.agent.certified = true;
                r.agent.realName = J.s(c, "certName");
                r.agent.idcardNum = J.s(c, "certNo");
            }
            return null;
        });

        s.on("/agent/getBussinessCarInfo", true, r -> {
            Agent a = r.agent;
            boolean bound = "1".equals(a.bindStatus);
            if (a.cardStatus.isEmpty() && !bound) {
                return null;
            }
            return J.o("businessCardStatus", a.cardStatus, "businessCardImage", a.cardImage,
                    "companyName", bound ? J.s(st.company(a.companyId), "companyName") : a.cardCompany,
                    "storeName", a.cardStore, "companyBindStatus", a.bindStatus);
        });

        s.on("/agent/editBussinessCarInfo", true, r -> {
            Agent a = r.agent;
            String image = r.required("cardImagePath", "请上传名片照片");
            String company = r.required("companyName", "请填写公司名称");
            String store = r.required("storeName", "请填写门店名称");
            if ("1".equals(a.bindStatus)) {
                company = J.s(st.company(a.companyId), "companyName");
            }
            a.cardImage = image;
            a.cardCompany = company;
            a.cardStore = store;
            a.cardStatus = "0";
            return null;
        });

        // ------------------------------------------------------------ B. 经纪公司
        s.on("/agent/getAgentBindCompanyInfo", true, r -> {
            JsonObject c = st.company(r.agent.companyId);
            JsonObject d = c == null ? null : st.department(c, r.agent.departmentId);
            return J.o("companyName", c == null ? "" : J.s(c, "companyName"), "departmentName", d == null ? "" : J.s(d, "name"),
                    "companyBindStatus", r.agent.bindStatus);
        });

        s.on("/agent/getAgentCompanyByCodeAndName", true, r -> {
            String k = r.s("keyword").toLowerCase();
            List<JsonObject> list = new ArrayList<>();
            if (k.isEmpty()) {
                return list;
            }
            for (JsonObject c : J.objs(J.a(st.seed, "companies"))) {
                if (J.s(c, "companyName").toLowerCase().contains(k) || J.s(c, "companyCode").toLowerCase().contains(k)) {
                    JsonObject o = c.deepCopy();
                    for (JsonObject d : J.objs(J.a(o, "departments"))) {
                        d.addProperty("departmentName", J.s(d, "name"));
                    }
                    list.add(o);
                }
            }
            return list;
        });

        s.on("/agent/agentUserApplyJoinCompany", true, r -> {
            JsonObject c = st.company(r.i("companyId"));
            if (c == null || st.department(c, r.i("companyDepartmentId")) == null) {
                throw err("公司或部门不存在");
            }
            r.agent.companyId = r.i("companyId");
            r.agent.departmentId = r.i("companyDepartmentId");
            r.agent.bindStatus = "0";
            return null;
        });

        s.on("/agent/agentUserExitCompany", true, r -> {
            if (r.agent.companyId == 0) {
                throw err("您尚未绑定经纪公司");
            }
            r.agent.companyId = 0;
            r.agent.departmentId = 0;
            r.agent.bindStatus = "";
            return null;
        });

        s.on("/agent/applyCompanyCooperation", true, r -> {
            String name = r.required("companyName", "请填写公司名称");
            if (!J.isMobile(r.s("contactPhone"))) {
                throw err("请填写正确的联系电话");
            }
            st.cooperations.add(J.o("userId", r.agent.id, "companyName", name, "contactPhone", r.s("contactPhone"),
                    "time", System.currentTimeMillis()));
            return null;
        });

        // ------------------------------------------------------------ B. 二维码与邀请
        s.on("/agent/qrcode", true, r -> {
            if (r.i("type") == 1) {
                //微店名片背景图
                return st.img("shop-card-bg");
            }
            int w = r.i("width") > 0 ? Math.min(2000, Math.max(100, r.i("width"))) : 430;
            return st.base + "/qr/shop/" + r.agent.id + ".png?w=" + w;
        });

        s.on("/agent/getInviteLink", true, r -> J.o("linkUrl", st.base + "/h5/invite?inviter=" + r.agent.id,
                "linkTitle", st.agentName(r.agent) + "邀请您加入经纪助手",
                "linkContent", "注册即得" + J.i(J.obj(st.seed, "integralRules"), "invite") + "积分，新房分销、帮选、海报一站搞定",
                "linkImage", st.img("invite-logo")));

        s.on("/agent/getInviteQRcode", true, r -> J.o("codeAddr", st.base + "/qr/invite/" + r.agent.id + ".png?w=600",
                "codeDescription", "扫码注册经纪助手，双方各得" + J.i(J.obj(st.seed, "integralRules"), "invite") + "积分"));

        s.on("/agent/getInviteRecordList", true, r -> {
            List<JsonObject> list = new ArrayList<>();
            for (Agent x : st.invitees(r.agent)) {
                list.add(J.o("avatarImagePath", st.avatar(x), "inviteName", st.agentName(x),
                        "registTime", J.date(x.createdAt, "yyyy-MM-dd HH:mm"), "integral", J.i(J.obj(st.seed, "integralRules"), "invite")));
            }
            return J.page(list, r.pageNum(), 12);
        });

        s.on("/agent/sendInviteSMS", true, r -> {
            String phone = r.mobile("cellphone");
            if (st.agentByPhone(phone) != null) {
                throw err("该手机号已注册");
            }
            st.pendingInvites.put(phone, r.agent.id);
            for (JsonObject b : r.agent.phoneBook) {
                if (J.s(b, "cellphone").equals(phone)) {
                    b.addProperty("invite", true);
                }
            }
            System.out.println("[sms] " + phone + " 邀请短信：" + st.agentName(r.agent) + "邀请您注册经纪助手 " + st.base + "/h5/invite?inviter=" + r.agent.id);
            return null;
        });

        s.on("/agent/getSaveBooks", true, r -> books(st, r.agent));

        s.on("/agent/editAgentPhoneBook", true, r -> {
            List<JsonObject> books = new ArrayList<>();
            for (JsonObject b : J.objs(J.a(r.body, "agentBooks"))) {
                String phone = J.s(b, "cellphone").replaceAll("[^0-9]", "");
                if (phone.isEmpty()) {
                    continue;
                }
                boolean invited = st.pendingInvites.containsKey(phone);
                for (JsonObject old : r.agent.phoneBook) {
                    invited |= J.s(old, "cellphone").equals(phone) && J.b(old, "invite");
                }
                books.removeIf(x -> J.s(x, "cellphone").equals(phone));
                books.add(J.o("name", J.s(b, "name"), "cellphone", phone, "avatar", J.s(b, "avatar"),
                        "letters", J.s(b, "letters"), "invite", invited));
            }
            r.agent.phoneBook.clear();
            r.agent.phoneBook.addAll(books);
            return books(st, r.agent);
        });

        s.on("/agent/saveSuggest", true, r -> {
            String content = r.required("suggestContent", "请填写反馈内容");
            if (content.length() > 400) {
                throw err("反馈内容不能超过400字");
            }
            st.suggests.add(J.o("userId", r.agent.id, "suggestContent", content, "contact", r.s("contact"),
                    "time", System.currentTimeMillis()));
            return null;
        });

        // ------------------------------------------------------------ I. 上传
        s.on("/upload/file", true, r -> {
            String type = r.s("uploadType");
            if (!type.matches("avatar|qrcode|idcard|image")) {
                throw err("上传类型不正确");
            }
            Multipart.Part p = r.file;
            if (p == null || p.data.length == 0) {
                throw err("请选择要上传的文件");
            }
            if (p.data.length > 10 * 1024 * 1024) {
                throw err("文件不能超过10M");
            }
            String name = p.fileName == null ? "" : p.fileName.toLowerCase();
            String ext = name.matches(".*\\.(png|jpg|jpeg|gif|webp)$") ? name.substring(name.lastIndexOf('.')) : ".jpg";
            String path = "/files/" + type + "/" + st.newToken() + ext;
            String ct = p.contentType.startsWith("image/") ? p.contentType : ext.equals(".png") ? "image/png" : "image/jpeg";
            st.files.put(path, new Object[]{ct, p.data});
            List<JsonObject> list = new ArrayList<>();
            list.add(J.o("fileUrl", st.base + path, "fileName", p.fileName, "fileSize", p.data.length));
            return list;
        });
    }

    /** 已保存的通讯录，标上是否已注册；已注册的不必再邀请（invite 为 true） */
    static List<JsonObject> books(Store st, Agent a) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject b : a.phoneBook) {
            JsonObject o = b.deepCopy();
            boolean registed = st.agentByPhone(J.s(b, "cellphone")) != null;
            o.addProperty("registed", registed);
            o.addProperty("invite", registed || J.b(b, "invite"));
            list.add(o);
        }
        return list;
    }

    /** 校验并作废短信验证码 */
    static void checkCode(Store st, String phone, int type, String code) {
        JsonObject c = st.sms.get(phone + "#" + type);
        if (code == null || code.isEmpty()) {
            throw err("请输入验证码");
        }
        if (c == null) {
            throw err("请先获取验证码");
        }
        if (J.l(c, "expires") < System.currentTimeMillis()) {
            st.sms.remove(phone + "#" + type);
            throw err("验证码已过期，请重新获取");
        }
        if (!J.s(c, "code").equals(code)) {
            throw err("验证码错误");
        }
        st.sms.remove(phone + "#" + type);
    }

    /** 比较点分版本号（1.0.9 低于 1.0.10）：a 低于 b 为负，相同为 0 */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /** 15 位或带校验位的 18 位身份证号 */
    static boolean idCard(String no) {
        if (no.matches("\\d{15}")) {
            return true;
        }
        if (!no.matches("\\d{17}[0-9X]")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (no.charAt(i) - '0') * w[i];
        }
        return "10X98765432".charAt(sum % 11) == no.charAt(17);
    }
}
