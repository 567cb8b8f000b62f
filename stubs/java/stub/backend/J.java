/*
 * 后端替身（代替应用后端 api.agency-app.example）：JSON 读写的小工具。
 */
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

final class J {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private J() {
    }

    /**
     * 由键值对拼出对象，值为 null 的键省略（同 Gson 默认行为）
     */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                o.add((String) kv[i], t(kv[i + 1]));
            }
        }
        return o;
    }

    static JsonElement t(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof String) {
            return new JsonPrimitive((String) v);
        }
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        if (v instanceof Iterable) {
            JsonArray a = new JsonArray();
            for (Object x : (Iterable<?>) v) {
                a.add(t(x));
            }
            return a;
        }
        if (v instanceof Map) {
            JsonObject o = new JsonObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                o.add(String.valueOf(e.getKey()), t(e.getValue()));
            }
            return o;
        }
        return GSON.toJsonTree(v);
    }

    static JsonElement get(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e;
    }

    static boolean has(JsonObject o, String k) {
        JsonElement e = get(o, k);
        return e != null && !(e.isJsonPrimitive() && e.getAsString().trim().isEmpty());
    }

    static String s(JsonObject o, String k) {
        JsonElement e = get(o, k);
        if (e == null) {
            return "";
        }
        if (e.isJsonPrimitive()) {
            return e.getAsJsonPrimitive().isNumber() ? num(e.getAsDouble()) : e.getAsString().trim();
        }
        return e.toString();
    }

    static double d(JsonObject o, String k) {
        JsonElement e = get(o, k);
        if (e == null || !e.isJsonPrimitive()) {
            return 0;
        }
        try {
            return Double.parseDouble(e.getAsString().trim());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    static int i(JsonObject o, String k) {
        return (int) Math.round(d(o, k));
    }

    static long l(JsonObject o, String k) {
        return Math.round(d(o, k));
    }

    static boolean b(JsonObject o, String k) {
        JsonElement e = get(o, k);
        return e != null && e.isJsonPrimitive() && ("true".equals(e.getAsString()) || "1".equals(e.getAsString()));
    }

    static JsonArray a(JsonObject o, String k) {
        JsonElement e = get(o, k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static JsonObject obj(JsonObject o, String k) {
        JsonElement e = get(o, k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static List<JsonObject> objs(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) {
            if (e.isJsonObject()) {
                l.add(e.getAsJsonObject());
            }
        }
        return l;
    }

    /**
     * 列表中第一个 int 字段 key 等于 id 的对象，没有时为 null
     */
    static JsonObject find(List<JsonObject> l, String key, int id) {
        for (JsonObject o : l) {
            if (i(o, key) == id) {
                return o;
            }
        }
        return null;
    }

    static List<Integer> ints(JsonArray a) {
        List<Integer> l = new ArrayList<>();
        for (JsonElement e : a) {
            if (e.isJsonPrimitive()) {
                try {
                    l.add((int) Math.round(Double.parseDouble(e.getAsString())));
                } catch (NumberFormatException ignored) {
                    // 忽略非数字
                }
            }
        }
        return l;
    }

    static List<String> strs(JsonArray a) {
        List<String> l = new ArrayList<>();
        for (JsonElement e : a) {
            if (e.isJsonPrimitive() && !e.getAsString().trim().isEmpty()) {
                l.add(e.getAsString().trim());
            }
        }
        return l;
    }

    /**
     * 数字转文本，整数不带小数点
     */
    static String num(double v) {
        if (v == Math.rint(v) && Math.abs(v) < 1e15) {
            return String.valueOf((long) v);
        }
        return String.valueOf(Math.round(v * 100) / 100.0);
    }

    /**
     * 分页对象 {list, total}
     */
    static JsonObject page(List<?> all, int pageNum, int pageSize) {
        int from = Math.max(0, (Math.max(pageNum, 1) - 1) * pageSize);
        List<Object> list = new ArrayList<>();
        for (int i = from; i < all.size() && i < from + pageSize; i++) {
            list.add(all.get(i));
        }
        return o("list", list, "total", all.size());
    }

    static String date(long t, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return f.format(new Date(t));
    }

    /**
     * 相对时间：刚刚 / N分钟前 / N小时前 / N天前 / 日期
     */
    static String ago(long t) {
        long m = (System.currentTimeMillis() - t) / 60000;
        if (m < 1) {
            return "刚刚";
        }
        if (m < 60) {
            return m + "分钟前";
        }
        if (m < 24 * 60) {
            return (m / 60) + "小时前";
        }
        if (m < 7 * 24 * 60) {
            return (m / 60 / 24) + "天前";
        }
        return date(t, "yyyy-MM-dd");
    }

    static boolean isMobile(String s) {
        return s != null && s.matches("1[3-9]\\d{9}");
    }

    static String maskPhone(String s) {
        return s != null && s.length() == 11 ? s.substring(0, 3) + "****" + s.substring(7) : s;
    }
}
