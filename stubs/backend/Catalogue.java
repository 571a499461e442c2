// Part of the backend replacement (see BackendServer): the catalogue paths, answered from
// seed.json. Banners, news and their types, goods and their types, consent texts, doctors,
// institutions, offices, levels, occupations, relation types, couriers, about-us and the contact
// numbers. Praise, read and collection counts of news are kept here, on the seed rows.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static backend.BackendServer.find;
import static backend.BackendServer.html;
import static backend.BackendServer.num;
import static backend.BackendServer.pageId;
import static backend.BackendServer.rows;
import static backend.BackendServer.str;

/**
 * Loads the catalogue rows from the seed once, in the constructor. The constructor also gives
 * every news row its page URL, its image count and default fields, then registers each path
 * handler with the server. The banner, goods and doctor handlers return deep copies carrying the
 * added fields. Praise, collected() and opening a news page change the stored news rows in place,
 * so those counts build up over the life of this object. Other route classes use the
 * package-private lookups, which give null for an unknown id. goodsOrFail and several handlers
 * throw ApiError instead. A doctor row is joined with its institution, office and level, with
 * passwd removed, and its follow flag comes from the server's accounts.
 */
class Catalogue {

    private final BackendServer s;
    private final List<JsonObject> banners;
    private final List<JsonObject> newsTypes;
    private final List<JsonObject> news;
    private final List<JsonObject> goodsTypes;
    private final List<JsonObject> goods;
    private final List<JsonObject> doctors;
    private final List<JsonObject> institutions;
    private final List<JsonObject> offices;
    private final List<JsonObject> levels;
    private final List<JsonObject> occupations;
    private final List<JsonObject> relations;
    private final List<JsonObject> couriers;
    /** Main goods id (as text) to the ids of the goods that can be added to its cart. */
    private final JsonObject attach;

    Catalogue(BackendServer s) {
        this.s = s;
        JsonObject seed = s.seed;
        banners = rows(seed, "banners");
        newsTypes = rows(seed, "news_types");
        news = rows(seed, "news");
        goodsTypes = rows(seed, "goods_types");
        goods = rows(seed, "goods");
        doctors = rows(seed, "doctors");
        institutions = rows(seed, "institutions");
        offices = rows(seed, "offices");
        levels = rows(seed, "levels");
        occupations = rows(seed, "occupations");
        relations = rows(seed, "relations");
        couriers = rows(seed, "couriers");
        attach = seed.getAsJsonObject("goods_attach");
        for (JsonObject n : news) {
            int id = num(n, "news_id");
            n.addProperty("news_url", "/pages/news/" + id + ".html");
            n.addProperty("img_count", n.getAsJsonArray("news_img").size());
            n.addProperty("collection_num", "0");
            n.addProperty("news_updatetime", str(n, "news_addtime"));
            n.addProperty("news_sort", 0);
            n.addProperty("news_status", 1);
            n.addProperty("news_comment", 0);
            n.addProperty("goods_type_id", "");
            n.addProperty("news_goods_id", "");
        }
        JsonArray list = new JsonArray();
        JsonElement none = JsonNull.INSTANCE;

        s.api("/api/apinews/banner_new", list, r -> banners());
        s.api("/api/apinews/getnewstype", list, r -> newsTypes);
        s.api("/api/apinews/news_list_more", none, r -> newsPage(r.body));
        s.api("/api/apisearch/index", list, r -> search(str(r.body, "key")));
        s.api("/api/apinews/news_praise", list, r -> praise(num(r.body, "id")));
        s.api("/api/Apiyun/goodstype", list, r -> goodsTypes(true));
        s.api("/api/Apiyun/goodstype_more", list, r -> goodsTypes(false));
        s.api("/api/Apiyun/goodssontype", list, r -> goodsOfType(num(r.body, "goods_type_id")));
        s.api("/api/Apiyun/goods_info", none, r -> goodsJson(goodsOrFail(num(r.body, "goods_id"))));
        s.api("/api/Apiyun/informed_consent", none, r -> consent(num(r.body, "goods_id")));
        s.api("/api/Apiyun/recommend_doctor_list", list, r -> doctorImages());
        s.api("/api/Apiyun/recommend_doctor_list_more", none, r -> doctorPage(r.body));
        s.api("/api/Apiyun/recommend_doctor_info", list, r -> doctorInfo(num(r.body, "tuser_info_id")));
        s.api("/api/Apiyun/app_doctor_info", list, r -> doctorByCode(num(r.body, "tuser_id"), str(r.body, "doctor_code")));
        s.api("/api/Apiyun/institution_list", list, r -> institutionImages());
        s.api("/api/Apiyun/institution_list_more", none, r -> s.page(institutions, num(r.body, "page")));
        s.api("/api/Apiyun/institution_all_list", list, r -> institutionNames());
        s.api("/api/Apiyun/institution_offices_list", list, r -> officesOf(num(r.body, "institution_id")));
        s.api("/api/Apiyun/user_level_list", list, r -> levels);
        s.api("/api/Apiyun/occupation_list", list, r -> occupations);
        s.api("/api/Apiyun/relatives_list", list, r -> relations);
        s.api("/api/Apiyun/express_list", list, r -> couriers);
        s.api("/api/Apiyun/about_us", none, r -> seed.get("about_us"));
        s.api("/api/Apiyun/now_talking", none, r -> seed.get("talking"));
    }

    // ---- lookups used by the other route classes

    JsonObject news(int id) {
        return find(news, "news_id", id);
    }

    JsonObject goods(int id) {
        return find(goods, "goods_id", id);
    }

    JsonObject goodsOrFail(int id) {
        JsonObject g = goods(id);
        if (g == null) {
            throw new BackendServer.ApiError("产品不存在");
        }
        return g;
    }

    String goodsTypeName(JsonObject g) {
        JsonObject type = find(goodsTypes, "goods_type_id", num(g, "goods_type_id"));
        return type == null ? "" : str(type, "goods_type_name");
    }

    /** The goods that can be added (for relatives) to a cart whose main goods is this one. */
    List<JsonObject> attachable(int goodsId) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray ids = attach.getAsJsonArray(String.valueOf(goodsId));
        if (ids != null) {
            for (JsonElement id : ids) {
                list.add(goods(id.getAsInt()));
            }
        }
        return list;
    }

    JsonObject doctor(int tuserId) {
        return find(doctors, "tuser_id", tuserId);
    }

    List<JsonObject> doctors() {
        return doctors;
    }

    JsonObject relation(int id) {
        return find(relations, "relatives_id", id);
    }

    JsonObject courier(int id) {
        return find(couriers, "express_c_id", id);
    }

    JsonObject institution(int id) {
        return find(institutions, "institution_id", id);
    }

    JsonObject office(int id) {
        return find(offices, "offices_id", id);
    }

    JsonObject level(int id) {
        return find(levels, "level_id", id);
    }

    // ---- news

    /** Banner rows; those linked to a news item carry its live praise and collection counts. */
    private List<JsonObject> banners() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject b : banners) {
            JsonObject copy = b.deepCopy();
            JsonObject n = news(num(b, "news_id"));
            copy.addProperty("news_praise", n == null ? 0 : num(n, "news_praise"));
            copy.addProperty("collection_num", n == null ? "0" : str(n, "collection_num"));
            list.add(copy);
        }
        return list;
    }

    /** news_list_more: one page of the news of category newstype (0: every category). */
    private JsonObject newsPage(JsonObject body) {
        int type = num(body, "newstype");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : news) {
            if (type == 0 || num(n, "news_stage_id") == type) {
                list.add(n);
            }
        }
        return s.page(list, num(body, "page"));
    }

    /** apisearch/index: news whose title or content holds the keyword. */
    private List<JsonObject> search(String key) {
        List<JsonObject> list = new ArrayList<>();
        String k = key.toLowerCase(Locale.ROOT);
        if (k.isEmpty()) {
            return list;
        }
        for (JsonObject n : news) {
            if (str(n, "news_title").toLowerCase(Locale.ROOT).contains(k)
                    || str(n, "news_content").toLowerCase(Locale.ROOT).contains(k)) {
                list.add(n);
            }
        }
        return list;
    }

    private List<JsonObject> praise(int id) {
        JsonObject n = news(id);
        if (n == null) {
            throw new BackendServer.ApiError("资讯不存在");
        }
        n.addProperty("news_praise", num(n, "news_praise") + 1);
        List<JsonObject> list = new ArrayList<>();
        list.add(n);
        return list;
    }

    /** Counts one more collection of this news item (Accounts keeps who collected what). */
    void collected(JsonObject n) {
        n.addProperty("collection_num", String.valueOf(num(n, "collection_num") + 1));
    }

    // ---- goods

    /** goodstype lists the types shown on the home grid (type_is_up 1), goodstype_more all. */
    private List<JsonObject> goodsTypes(boolean homeOnly) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : goodsTypes) {
            if (!homeOnly || num(t, "type_is_up") == 1) {
                list.add(t);
            }
        }
        list.sort(Comparator.comparingInt(t -> num(t, "goods_type_sort")));
        return list;
    }

    /** goodssontype: the goods on sale (is_up 1) of one type; a type without any is an error. */
    private List<JsonObject> goodsOfType(int typeId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : goods) {
            if (num(g, "goods_type_id") == typeId && num(g, "is_up") == 1) {
                list.add(goodsJson(g));
            }
        }
        if (list.isEmpty()) {
            throw new BackendServer.ApiError("该分类暂无产品");
        }
        return list;
    }

    JsonObject goodsJson(JsonObject g) {
        JsonObject o = g.deepCopy();
        int id = num(g, "goods_id");
        o.addProperty("goods_url", "/pages/goods/" + id + ".html");
        o.addProperty("protocol_url", "/pages/consent/" + id + ".html");
        o.addProperty("add_attach", attachable(id).isEmpty() ? 2 : 1);
        return o;
    }

    private JsonObject consent(int goodsId) {
        goodsOrFail(goodsId);
        return s.obj("title", str(s.seed.getAsJsonObject("consent"), "title"),
                "protocol_content", "/pages/consent/" + goodsId + ".html");
    }

    // ---- doctors and institutions

    /** The home strip: one entry holding the photos of the recommended doctors. */
    private List<JsonObject> doctorImages() {
        List<String> images = new ArrayList<>();
        for (JsonObject d : doctors) {
            if (num(d, "is_recommend") == 1) {
                images.add(str(d, "user_img"));
            }
        }
        List<JsonObject> list = new ArrayList<>();
        list.add(s.obj("covermap_id", "1", "covermap_type", "doctor", "covermap_img", images,
                "covermap_atime", "2024-01-01 00:00:00", "covermap_utime", "2024-01-01 00:00:00"));
        return list;
    }

    private JsonObject doctorPage(JsonObject body) {
        int viewer = num(body, "tuser_id");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject d : doctors) {
            list.add(doctorJson(d, viewer));
        }
        return s.page(list, num(body, "page"));
    }

    /** recommend_doctor_info: by tuser_info_id; the follow list sends the doctor's tuser_id here. */
    private List<JsonObject> doctorInfo(int id) {
        JsonObject d = find(doctors, "tuser_info_id", id);
        d = d != null ? d : doctor(id);
        if (d == null) {
            throw new BackendServer.ApiError("医生不存在");
        }
        List<JsonObject> list = new ArrayList<>();
        list.add(doctorJson(d, 0));
        return list;
    }

    /** app_doctor_info: the text of a doctor's QR code is the doctor's tuser_id. */
    private List<JsonObject> doctorByCode(int viewer, String code) {
        JsonObject d = null;
        for (JsonObject row : doctors) {
            if (str(row, "tuser_id").equals(code)) {
                d = row;
            }
        }
        if (d == null) {
            throw new BackendServer.ApiError("未找到该医生");
        }
        List<JsonObject> list = new ArrayList<>();
        list.add(doctorJson(d, viewer));
        return list;
    }

    /** A DoctorInfo: the seed row joined with its institution, office and level. */
    JsonObject doctorJson(JsonObject d, int viewer) {
        JsonObject o = d.deepCopy();
        o.remove("passwd");
        JsonObject inst = institution(num(d, "institution_id"));
        if (inst != null) {
            for (String key : new String[] {"mold_id", "institution_code", "institution_name", "institution_logo",
                    "institution_user", "institution_user_tel", "province", "city", "county", "address",
                    "institution_status", "sale_user", "institution_info", "institution_addtime",
                    "institution_updatetime"}) {
                o.add(key, inst.get(key));
            }
        }
        o.addProperty("institution_id", str(d, "institution_id"));
        JsonObject office = office(num(d, "offices_id"));
        o.addProperty("offices_name", office == null ? "" : str(office, "offices_name"));
        o.addProperty("offices_status", 1);
        JsonObject level = level(num(d, "level_id"));
        o.addProperty("level_name", level == null ? "" : str(level, "level_name"));
        o.addProperty("level_status", 1);
        o.addProperty("tuser_level_id", str(d, "level_id"));
        o.addProperty("is_focous", s.accounts.follows(viewer, num(d, "tuser_id")) ? 1 : 0);
        return o;
    }

    /** The doctor as a cart shows it (DoctorCartInfo). */
    JsonObject doctorCart(JsonObject d) {
        JsonObject full = doctorJson(d, 0);
        return s.obj("tuser_id", str(d, "tuser_id"), "user_name", str(d, "user_name"), "user_img", str(d, "user_img"),
                "institution_name", str(full, "institution_name"), "offices_name", str(full, "offices_name"));
    }

    /** The home strip: one entry holding the logos of the institutions. */
    private List<JsonObject> institutionImages() {
        List<String> images = new ArrayList<>();
        for (JsonObject i : institutions) {
            images.add(str(i, "institution_logo"));
        }
        List<JsonObject> list = new ArrayList<>();
        list.add(s.obj("covermap_id", "2", "covermap_type", "institution", "covermap_img", images,
                "covermap_atime", "2024-01-01 00:00:00", "covermap_utime", "2024-01-01 00:00:00"));
        return list;
    }

    private List<JsonObject> institutionNames() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject i : institutions) {
            list.add(s.obj("institution_id", num(i, "institution_id"), "institution_name", str(i, "institution_name")));
        }
        return list;
    }

    private List<JsonObject> officesOf(int institutionId) {
        if (institution(institutionId) == null) {
            throw new BackendServer.ApiError("机构不存在");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : offices) {
            if (num(o, "institution_id") == institutionId) {
                list.add(o);
            }
        }
        return list;
    }

    // ---- pages: /pages/news/{id}.html (counts a read), goods, consent, subject (clinical form)

    String page(String kind, String name) {
        int id = pageId(name);
        if ("news".equals(kind) && news(id) != null) {
            JsonObject n = news(id);
            n.addProperty("news_read", num(n, "news_read") + 1);
            return html(str(n, "news_title"), str(n, "news_author") + "  " + str(n, "news_addtime"), str(n, "news_content"));
        }
        JsonObject g = goods(id);
        if (g == null) {
            return null;
        }
        JsonObject text = s.seed.getAsJsonObject("goods".equals(kind) ? "goods_page"
                : "consent".equals(kind) ? "consent" : "subject".equals(kind) ? "subject" : "none");
        if (text == null) {
            return null;
        }
        List<String> lines = new ArrayList<>();
        lines.add("产品：" + str(g, "goods_name") + "（" + goodsTypeName(g) + "）");
        if ("goods".equals(kind)) {
            lines.add("价格：￥" + str(g, "goods_price"));
            lines.add(str(g, "goods_info"));
        }
        for (JsonElement line : text.getAsJsonArray("paragraphs")) {
            lines.add(line.getAsString());
        }
        return html("goods".equals(kind) ? str(g, "goods_name") : str(text, "title"), lines.toArray(new String[0]));
    }
}
