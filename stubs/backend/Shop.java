// Part of the backend replacement (see BackendServer): the shop paths. Carts (one per purchase:
// a main entry for the tested person plus attached entries for relatives, and an optional
// doctor), orders made from a cart (the order number is the cart number), WeChat pay answers
// (nothing ever marks an order paid), samples (one per entry, made with the order), the courier
// step of returning a sample, reports, and the service orders of a doctor.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import static backend.BackendServer.html;
import static backend.BackendServer.num;
import static backend.BackendServer.pageId;
import static backend.BackendServer.rows;
import static backend.BackendServer.str;

class Shop {

    static class Entry {
        int id;
        int goodsId;
        boolean main;
        String name = "";
        /** "1" male, "2" female. */
        String sex = "";
        String birthday = "";
        String tel = "";
        /** The user's relative this entry was taken from (tuser_relatives_id), or "". */
        String relativeId = "";
        /** Relation type ids as the form sends them, e.g. "3,5,2". */
        String relationIds = "";
        String relationNames = "";
        String remark = "";
        String isCom = "";
    }

    static class Cart {
        String no;
        int userId;
        Entry main;
        final List<Entry> attached = new ArrayList<>();
        int doctorId;
        boolean ordered;
        int orderId;
        /** 0 unpaid, 1 paid, 2 testing, 3 done. */
        int status;
        String addTime;
        String orderTime = "";

        List<Entry> entries() {
            List<Entry> list = new ArrayList<>();
            list.add(main);
            list.addAll(attached);
            return list;
        }
    }

    static class Sample {
        int id;
        Cart cart;
        Entry entry;
        String code;
        /** 0 to return, 1 returned, 2 received, 3 damaged, 4 testing, 6 done. */
        int status;
        int courierId;
        String expressCode = "";
        String report = "";
        String createTime;
    }

    private static final String PAY_APPID = "wx0000000000000000";
    private static final String PAY_PARTNER = "1900000000";

    private final BackendServer s;
    private final Catalogue catalogue;
    private final Map<String, Cart> carts = new LinkedHashMap<>();
    private final List<Sample> samples = new ArrayList<>();
    private final Random random = new Random();
    private int nextCart = 1;
    private int nextEntry = 1;
    private int nextOrder = 1;
    private int nextSample = 1;

    Shop(BackendServer s) {
        this.s = s;
        this.catalogue = s.catalogue;
        for (JsonObject row : rows(s.seed, "orders")) {
            Cart c = new Cart();
            c.no = str(row, "cart_no");
            c.userId = num(row, "tuser_id");
            c.addTime = str(row, "order_addtime");
            c.orderTime = c.addTime;
            c.main = new Entry();
            c.main.id = nextEntry++;
            c.main.main = true;
            c.main.goodsId = num(row, "goods_id");
            c.main.name = str(row, "user_name");
            c.main.sex = str(row, "paper_sex");
            c.main.birthday = str(row, "birthday");
            c.main.tel = str(row, "user_tel");
            c.doctorId = num(row, "doctor_id");
            c.ordered = true;
            c.orderId = nextOrder++;
            c.status = num(row, "order_status");
            carts.put(c.no, c);
            Sample sample = newSample(c, c.main);
            sample.code = str(row, "sample_code");
            sample.status = num(row, "sample_status");
            sample.courierId = num(row, "express_c_id");
            sample.expressCode = str(row, "express_code");
            sample.report = str(row, "report");
            sample.createTime = c.addTime;
        }
        JsonArray list = new JsonArray();
        JsonElement none = JsonNull.INSTANCE;

        s.api("/api/Apiyun/goods_cart_up", none, r -> newCart(r.body));
        s.api("/api/Apiyun/goods_cart_attach_up", none, r -> attach(r.body));
        s.api("/api/Apiyun/goods_cart_find", none, r -> cartJson(cart(s.accounts.user(r.body), str(r.body, "cart_no"))));
        s.api("/api/apiyun/order_info", none, r -> cartJson(order(s.accounts.user(r.body), str(r.body, "order_no"))));
        s.api("/api/Apiyun/goods_cart_del", list, r -> delete(r.body));
        s.api("/api/Apiyun/cart_goods_info", none, r -> entryForm(r.body));
        s.api("/api/Apiyun/goods_cart_update", list, r -> update(r.body));
        s.api("/api/Apiyun/goods_doctor", none, r -> bindDoctor(r.body));
        s.api("/api/Apiyun/goods_attach", list, r -> attachable(str(r.body, "cart_no")));
        s.api("/api/Apiyun/app_order_up", none, r -> submit(r.body));
        s.api("/api/Apiyun/app_order_list_pay", none, r -> pay(r.body));
        s.api("/api/Apiyun/my_order_list", list, r -> orders(s.accounts.user(r.body), str(r.body, "order_status")));
        s.api("/api/Apiyun/my_service_list", list, r -> serviceOrders(s.accounts.user(r.body)));
        s.api("/api/Apiyun/my_sample_list", list, r -> samples(s.accounts.user(r.body), str(r.body, "sample_status")));
        s.api("/api/Apiyun/up_sample_express", list, r -> express(r.body));
        s.api("/api/Apiyun/my_report_list", list, r -> reports(s.accounts.user(r.body)));
    }

    // ---- carts

    /** goods_cart_up: a new cart whose main entry is a relative or a person verified by SMS code. */
    private JsonObject newCart(JsonObject body) {
        Accounts.User u = s.accounts.user(body);
        JsonObject g = catalogue.goodsOrFail(num(body, "goods_id"));
        Entry e = person(u, body, true);
        e.main = true;
        e.goodsId = num(g, "goods_id");
        Cart c = new Cart();
        c.no = "C" + new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date()) + String.format("%04d", nextCart++);
        c.userId = u.id;
        c.main = e;
        c.addTime = BackendServer.now();
        carts.put(c.no, c);
        return s.obj("cart_no", c.no);
    }

    /** goods_cart_attach_up: adds an entry for a relative, with a goods the main goods allows. */
    private JsonObject attach(JsonObject body) {
        Accounts.User u = s.accounts.user(body);
        Cart c = openCart(u, str(body, "cart_no"));
        int goodsId = num(body, "goods_id");
        boolean allowed = false;
        for (JsonObject g : catalogue.attachable(c.main.goodsId)) {
            allowed |= num(g, "goods_id") == goodsId;
        }
        if (!allowed) {
            throw new BackendServer.ApiError("该产品不能加入此订单");
        }
        Entry e = person(u, body, false);
        e.goodsId = goodsId;
        e.remark = str(body, "remark");
        e.isCom = String.valueOf(num(body, "is_com"));
        if (e.relativeId.isEmpty()) {
            e.relationIds = str(body, "tuser_relatives_info");
            e.relationNames = relationNames(e.relationIds, e.remark);
        }
        c.attached.add(e);
        return s.obj("cart_no", c.no);
    }

    /** The tested person: the chosen relative, or the typed fields (with phone and SMS code). */
    private Entry person(Accounts.User u, JsonObject body, boolean needPhone) {
        Entry e = new Entry();
        String relativeId = str(body, "tuser_relatives_id");
        if (!relativeId.isEmpty()) {
            Accounts.Relative r = s.accounts.relative(u, relativeId);
            e.name = r.name;
            e.sex = r.sex;
            e.birthday = r.birthday;
            e.tel = r.tel;
            e.relativeId = relativeId;
            e.relationNames = r.relationName;
        } else {
            e.name = str(body, "user_name");
            e.sex = str(body, "paper_sex");
            e.birthday = str(body, "birthday");
            if (e.name.isEmpty() || e.birthday.isEmpty() || !(e.sex.equals("1") || e.sex.equals("2"))) {
                throw new BackendServer.ApiError("请填写完整信息");
            }
            if (needPhone) {
                e.tel = str(body, "user_tel");
                if (e.tel.isEmpty()) {
                    throw new BackendServer.ApiError("请输入手机号");
                }
                s.accounts.useCode(e.tel, str(body, "varcode"));
            }
        }
        e.id = nextEntry++;
        return e;
    }

    /** Relation names for ids such as "3,5,2" (unknown ids and -1 skipped); remark replaces 其他. */
    private String relationNames(String ids, String remark) {
        StringBuilder sb = new StringBuilder();
        for (String id : ids.split(",")) {
            JsonObject relation = id.trim().matches("\\d+") ? catalogue.relation(Integer.parseInt(id.trim())) : null;
            if (relation != null) {
                String name = str(relation, "relatives_name");
                sb.append(sb.length() == 0 ? "" : "、").append("其他".equals(name) && !remark.isEmpty() ? remark : name);
            }
        }
        return sb.toString();
    }

    private Cart cart(Accounts.User u, String no) {
        Cart c = carts.get(no);
        if (c == null || c.userId != u.id) {
            throw new BackendServer.ApiError("购物车不存在");
        }
        return c;
    }

    private Cart openCart(Accounts.User u, String no) {
        Cart c = cart(u, no);
        if (c.ordered) {
            throw new BackendServer.ApiError("订单已提交，不能修改");
        }
        return c;
    }

    /** An order of the user, or one naming the user as its doctor (a service order). */
    private Cart order(Accounts.User u, String no) {
        Cart c = carts.get(no);
        if (c == null || (c.userId != u.id && c.doctorId != u.id) || !c.ordered) {
            throw new BackendServer.ApiError("订单不存在");
        }
        return c;
    }

    /** The cart holding this entry; with a user, only among that user's carts. */
    private Cart cartOfEntry(Accounts.User u, int entryId) {
        for (Cart c : carts.values()) {
            for (Entry e : c.entries()) {
                if (e.id == entryId && (u == null || c.userId == u.id)) {
                    return c;
                }
            }
        }
        throw new BackendServer.ApiError("检测人不存在");
    }

    private static Entry entry(Cart c, int entryId) {
        for (Entry e : c.entries()) {
            if (e.id == entryId) {
                return e;
            }
        }
        return null;
    }

    /** goods_cart_find and order_info: the ShoppingInfo of a cart or order. */
    private JsonObject cartJson(Cart c) {
        List<JsonObject> attached = new ArrayList<>();
        BigDecimal attachedPrice = BigDecimal.ZERO;
        for (Entry e : c.attached) {
            attached.add(entryJson(e));
            attachedPrice = attachedPrice.add(price(e));
        }
        boolean canAttach = !catalogue.attachable(c.main.goodsId).isEmpty() || !c.attached.isEmpty();
        JsonObject doctor = catalogue.doctor(c.doctorId);
        return s.obj("cart_no", c.no,
                "goods", entryJson(c.main),
                "goods_attache", canAttach ? s.obj("price", money(attachedPrice), "goods", attached) : null,
                "all_price", money(total(c)),
                "doctor_info", doctor == null ? null : catalogue.doctorCart(doctor));
    }

    /** One cart entry (the app's shopping-card Goods). */
    private JsonObject entryJson(Entry e) {
        JsonObject g = catalogue.goods(e.goodsId);
        return s.obj("goods_cart_id", e.id, "goods_id", e.goodsId, "goods_name", str(g, "goods_name"),
                "goods_type_name", catalogue.goodsTypeName(g), "user_name", e.name, "paper_sex", e.sex,
                "birthday", e.birthday, "user_tel", e.tel, "relatives_name", e.relationNames, "is_com", e.isCom,
                "price", str(g, "goods_price"), "remark", e.remark, "tuser_relatives_id", e.relativeId,
                "is_main", e.main ? 1 : 2);
    }

    private BigDecimal price(Entry e) {
        return new BigDecimal(str(catalogue.goods(e.goodsId), "goods_price"));
    }

    private BigDecimal total(Cart c) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Entry e : c.entries()) {
            sum = sum.add(price(e));
        }
        return sum;
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** goods_cart_del: one attached entry (goods_cart_id), or the whole cart (cart_no). */
    private List<String> delete(JsonObject body) {
        Accounts.User u = s.accounts.user(body);
        int entryId = num(body, "goods_cart_id");
        Cart c = entryId > 0 ? cartOfEntry(u, entryId) : cart(u, str(body, "cart_no"));
        if (c.ordered) {
            throw new BackendServer.ApiError("订单已提交，不能删除");
        }
        if (entryId > 0 && c.main.id != entryId) {
            c.attached.remove(entry(c, entryId));
        } else {
            carts.remove(c.no);
        }
        return new ArrayList<>();
    }

    /** cart_goods_info: one entry as the edit forms read it; tuser_info_id names the entry. */
    private JsonObject entryForm(JsonObject body) {
        Accounts.User u = s.accounts.user(body);
        int entryId = num(body, "goods_cart_id");
        Entry e = entry(cartOfEntry(u, entryId), entryId);
        JsonObject g = catalogue.goods(e.goodsId);
        return s.obj("goods_name", str(g, "goods_name"), "goods_type_name", catalogue.goodsTypeName(g),
                "is_com", e.isCom, "relatives_id", e.relationIds, "tuser_id", u.id, "user_name", e.name,
                "paper_sex", e.sex, "birthday", e.birthday, "user_tel", e.tel, "remark", e.remark,
                "tuser_info_id", String.valueOf(e.id));
    }

    /** goods_cart_update: the edit forms send no user, only the entry's tuser_info_id. */
    private List<String> update(JsonObject body) {
        int entryId = num(body, "tuser_info_id");
        Cart c = cartOfEntry(null, entryId);
        if (c.ordered) {
            throw new BackendServer.ApiError("订单已提交，不能修改");
        }
        Entry e = entry(c, entryId);
        String sex = str(body, "paper_sex");
        if (str(body, "user_name").isEmpty() || str(body, "birthday").isEmpty() || !(sex.equals("1") || sex.equals("2"))) {
            throw new BackendServer.ApiError("请填写完整信息");
        }
        e.name = str(body, "user_name");
        e.sex = sex;
        e.birthday = str(body, "birthday");
        e.tel = str(body, "user_tel").isEmpty() ? e.tel : str(body, "user_tel");
        if (!e.main) {
            e.remark = str(body, "remark");
            String isCom = str(body, "is_com");
            e.isCom = isCom.equals("1") || isCom.equals("2") ? isCom : e.isCom;
            String names = relationNames(str(body, "relatives_id"), e.remark);
            if (!names.isEmpty() && e.relativeId.isEmpty()) {
                e.relationIds = str(body, "relatives_id");
                e.relationNames = names;
            }
        }
        return new ArrayList<>();
    }

    /** goods_doctor: links the scanned doctor to the cart. */
    private JsonObject bindDoctor(JsonObject body) {
        Cart c = cart(s.accounts.user(body), str(body, "cart_no"));
        int doctorId = num(body, "doctor_id");
        if (catalogue.doctor(doctorId) == null) {
            throw new BackendServer.ApiError("医生不存在");
        }
        c.doctorId = doctorId;
        return s.obj("cart_no", c.no);
    }

    /** goods_attach: what can be added to this cart, as goods id and name. */
    private List<JsonObject> attachable(String cartNo) {
        Cart c = carts.get(cartNo);
        if (c == null) {
            throw new BackendServer.ApiError("购物车不存在");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : catalogue.attachable(c.main.goodsId)) {
            list.add(s.obj("goods_id", num(g, "goods_id"), "goods_name", str(g, "goods_name")));
        }
        return list;
    }

    // ---- orders and pay

    /** app_order_up: turns the cart into an unpaid order (once) with one sample per entry. */
    private JsonObject submit(JsonObject body) {
        Cart c = cart(s.accounts.user(body), str(body, "cart_no"));
        int payType = num(body, "pay_type");
        if (payType != 1 && payType != 2) {
            throw new BackendServer.ApiError("请选择支付方式");
        }
        if (!c.ordered) {
            c.ordered = true;
            c.orderId = nextOrder++;
            c.status = 0;
            c.orderTime = BackendServer.now();
            for (Entry e : c.entries()) {
                newSample(c, e);
            }
        }
        return payInfo(c);
    }

    /** app_order_list_pay: pays an unpaid order again. */
    private JsonObject pay(JsonObject body) {
        Cart c = order(s.accounts.user(body), str(body, "order_no"));
        if (c.status != 0) {
            throw new BackendServer.ApiError("订单已支付");
        }
        return payInfo(c);
    }

    /** A WeChat pay request for the order; nothing answers it, so the order stays unpaid. */
    private JsonObject payInfo(Cart c) {
        JsonObject g = catalogue.goods(c.main.goodsId);
        boolean subject = num(g, "is_subject") == 2;
        String nonce = Long.toHexString(random.nextLong());
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // The prepay id is built here from the current second and the order id. In WeChat Pay, by
        // contrast, the prepay id is issued by WeChat's own order service, so WeChat holds no
        // order under this id.
        String prepay = "wx" + timestamp + c.orderId;
        String sign = md5("appid=" + PAY_APPID + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + PAY_PARTNER
                + "&prepayid=" + prepay + "&timestamp=" + timestamp);
        return s.obj("is_subject", subject ? 2 : 1, "appid", PAY_APPID, "partnerid", PAY_PARTNER, "noncestr", nonce,
                "sign", sign, "timestamp", timestamp, "prepayid", prepay,
                "subject_url", subject ? "/pages/subject/" + c.main.goodsId + ".html" : "");
    }

    /** my_order_list: orders of one status (-1: all), latest first. */
    private List<JsonObject> orders(Accounts.User u, String status) {
        List<JsonObject> list = new ArrayList<>();
        for (Cart c : carts.values()) {
            if (c.ordered && c.userId == u.id && (status.isEmpty() || "-1".equals(status) || String.valueOf(c.status).equals(status))) {
                list.add(0, orderJson(c));
            }
        }
        return list;
    }

    /** my_service_list: the orders linked to this user as their doctor, latest first. */
    private List<JsonObject> serviceOrders(Accounts.User u) {
        List<JsonObject> list = new ArrayList<>();
        for (Cart c : carts.values()) {
            if (c.ordered && c.doctorId == u.id) {
                list.add(0, orderJson(c));
            }
        }
        return list;
    }

    private JsonObject orderJson(Cart c) {
        JsonObject g = catalogue.goods(c.main.goodsId);
        String total = money(total(c));
        return s.obj("order_id", c.orderId, "order_no", c.no, "goods_id", c.main.goodsId, "goods_name", str(g, "goods_name"),
                "user_name", c.main.name, "order_price", total, "pay_price", total, "order_status", c.status,
                "order_addtime", c.orderTime, "isend", c.status == 3 ? 1 : 0, "cuser_id", String.valueOf(c.userId),
                "ask_id", c.userId,
                "subject_url", num(g, "is_subject") == 2 ? "/pages/subject/" + c.main.goodsId + ".html" : "",
                "ship_url", "/pages/ship/" + c.no + ".html");
    }

    // ---- samples and reports

    private Sample newSample(Cart c, Entry e) {
        Sample sample = new Sample();
        sample.id = nextSample++;
        sample.cart = c;
        sample.entry = e;
        sample.code = "YB" + new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date()) + String.format("%04d", sample.id);
        sample.createTime = BackendServer.now();
        samples.add(sample);
        return sample;
    }

    /** my_sample_list: -1 all, 0 to return, 4 returned and in the lab (1 to 5), 6 done. */
    private List<JsonObject> samples(Accounts.User u, String status) {
        List<JsonObject> list = new ArrayList<>();
        for (Sample sample : samples) {
            int st = sample.status;
            boolean match = status.isEmpty() || "-1".equals(status)
                    || ("4".equals(status) ? st >= 1 && st <= 5 : String.valueOf(st).equals(status));
            if (sample.cart.userId == u.id && match) {
                list.add(0, sampleJson(sample));
            }
        }
        return list;
    }

    private JsonObject sampleJson(Sample sample) {
        JsonObject g = catalogue.goods(sample.entry.goodsId);
        boolean subject = num(g, "is_subject") == 2;
        boolean done = sample.status == 6;
        return s.obj("sample_id", sample.id, "cuser_id", sample.cart.userId, "sample_name", str(g, "goods_name") + "样本",
                "goods_name", str(g, "goods_name"), "user_name", sample.entry.name, "sample_code", sample.code,
                "sample_status", sample.status, "sample_report_url", reportUrl(sample),
                "create_time", sample.createTime, "goods_id", String.valueOf(sample.entry.goodsId),
                "goods_type_name", catalogue.goodsTypeName(g), "order_no", sample.cart.no,
                "subject_url", subject ? "/pages/subject/" + sample.entry.goodsId + ".html" : "",
                "sample_report_img", done ? "/files/report/" + sample.id + ".png" : "",
                "is_main", sample.entry.main ? 1 : 2, "is_subject", subject ? 2 : 1);
    }

    /** The report page of a done sample whose report text is in; empty before that. */
    private static String reportUrl(Sample sample) {
        return sample.status == 6 && !sample.report.isEmpty() ? "/pages/report/" + sample.id + ".html" : "";
    }

    /** up_sample_express: records courier and tracking number (and the scanned code); now returned. */
    private List<String> express(JsonObject body) {
        Accounts.User u = s.accounts.user(body);
        Sample sample = null;
        for (Sample candidate : samples) {
            if (candidate.id == num(body, "sample_id") && candidate.cart.userId == u.id) {
                sample = candidate;
            }
        }
        if (sample == null) {
            throw new BackendServer.ApiError("样本不存在");
        }
        if (sample.status != 0) {
            throw new BackendServer.ApiError("样本已回寄");
        }
        if (catalogue.courier(num(body, "express_c_id")) == null) {
            throw new BackendServer.ApiError("请选择快递");
        }
        if (str(body, "express_code").isEmpty()) {
            throw new BackendServer.ApiError("请填写快递单号");
        }
        sample.courierId = num(body, "express_c_id");
        sample.expressCode = str(body, "express_code");
        sample.code = str(body, "sample_code").isEmpty() ? sample.code : str(body, "sample_code");
        sample.status = 1;
        return new ArrayList<>();
    }

    /**
     * my_report_list: the user's samples whose report is out (status 6). doctor_id, the chat
     * partner, is the order's doctor, or else the goods' consulting doctor.
     */
    private List<JsonObject> reports(Accounts.User u) {
        List<JsonObject> list = new ArrayList<>();
        for (Sample sample : samples) {
            if (sample.cart.userId != u.id || sample.status != 6) {
                continue;
            }
            Cart c = sample.cart;
            Entry e = sample.entry;
            JsonObject g = catalogue.goods(e.goodsId);
            list.add(0, s.obj("sample_id", sample.id, "sample_name", str(g, "goods_name") + "样本", "sample_type", "",
                    "sample_code", sample.code, "platform", 1, "tuser_id", String.valueOf(c.userId), "goods_id", e.goodsId,
                    "order_no", c.no, "sample_report_url", reportUrl(sample),
                    "sample_status", sample.status, "report_status", 1, "is_pay", c.status >= 1 ? 1 : 0,
                    "is_main", e.main ? 1 : 2, "create_time", sample.createTime,
                    "goods_type_id", str(g, "goods_type_id"), "goods_name", str(g, "goods_name"),
                    "goods_icon", str(g, "goods_icon"), "goods_price", str(g, "goods_price"),
                    "doctor_id", c.doctorId != 0 ? String.valueOf(c.doctorId) : str(g, "doctor_id"), "user_name", e.name,
                    "birthday", e.birthday, "paper_sex", e.sex, "user_tel", e.tel));
        }
        return list;
    }

    // ---- pages: /pages/report/{sample_id}.html and /pages/ship/{order_no}.html

    String page(String kind, String name) {
        if ("report".equals(kind)) {
            for (Sample sample : samples) {
                if (sample.id == pageId(name) && sample.status == 6) {
                    JsonObject g = catalogue.goods(sample.entry.goodsId);
                    return html(str(g, "goods_name") + " 检测报告", "受检者：" + sample.entry.name,
                            "样本编号：" + sample.code, "订单编号：" + sample.cart.no, sample.report);
                }
            }
        }
        Cart c = carts.get(name.replace(".html", ""));
        if ("ship".equals(kind) && c != null && c.ordered) {
            List<String> lines = new ArrayList<>();
            for (Sample sample : samples) {
                if (sample.cart == c) {
                    JsonObject courier = catalogue.courier(sample.courierId);
                    lines.add(sample.entry.name + "（" + sample.code + "）：" + (courier == null ? "尚未回寄"
                            : str(courier, "express_c_name") + " " + sample.expressCode));
                }
            }
            return html("订单 " + c.no + " 物流信息", lines.toArray(new String[0]));
        }
        return null;
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
