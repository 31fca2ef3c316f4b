/*
 * Part of the shop server's stand-in (see ShopServer): the in-memory state and the endpoints,
 * each answer computed from the request and the state.
 */
package shopstub;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

@SuppressWarnings("unchecked")
class Store {
    private static final int PAGE_SIZE = 10;
    private static final double NEARBY_METERS = 5000;
    private static final Set<String> MEMBER_ONLY = new TreeSet<String>(java.util.Arrays.asList("LogOut",
            "GetDeliveryInfoList", "AddDeliveryInfo", "ConfirmOrderGoods", "AddOrders", "OrderListForUser",
            "OrdersStausSummary", "MemberCannelOrders", "OrdersComment", "GoodsCommentsAdd", "GetWeChatPayPreSetInfo",
            "SquareMessageILike", "SquareMessageIFAQ", "NewSquareMessageReply", "NewSquareMessage",
            "AddSquareReportMessage", "Upload"));

    private final Function<String, String> url;
    private final Map<String, Object> data;
    private final Map<String, Map<String, Object>> tokens = new HashMap<String, Map<String, Object>>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    final List<Map<String, Object>> devices = new ArrayList<Map<String, Object>>();
    final List<Map<String, Object>> reports = new ArrayList<Map<String, Object>>();
    private final Random random = new Random();
    private int sequence = 1000;

    Store(String json, Function<String, String> url) {
        this.data = ShopServer.parse(json);
        this.url = url;
    }

    // ---------------------------------------------------------------- helpers

    static Map<String, Object> result(String code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("code", code);
        m.put("message", message);
        m.put("data", data);
        return m;
    }

    private static Map<String, Object> ok(Object data) {
        return result(ShopServer.CODE_SUCCESS, "成功", data);
    }

    private static Map<String, Object> fail(String message) {
        return result(ShopServer.CODE_FAILED, message, null);
    }

    private static Map<String, Object> msg(String message) {
        return ok(map("msg", message));
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private List<Map<String, Object>> list(String name) {
        Object value = data.get(name);
        if (value == null) {
            value = new ArrayList<Object>();
            data.put(name, value);
        }
        return (List<Map<String, Object>>) value;
    }

    private static String s(Map<String, Object> m, String key) {
        Object v = m == null ? null : m.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String key, String value) {
        for (Map<String, Object> m : list) {
            if (value != null && value.equals(s(m, key))) {
                return m;
            }
        }
        return null;
    }

    private static int intOf(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static double dbl(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(new Date());
    }

    private synchronized String nextPK(String prefix) {
        return prefix + (++sequence);
    }

    /** One page (from 1) of a list; past the end the answer is -8, success without data. */
    private static Map<String, Object> page(List<?> all, Map<String, Object> req, String indexKey, Function<List<?>, Object> wrap) {
        int size = intOf(s(req, "PageSize"), PAGE_SIZE);
        int index = Math.max(1, intOf(s(req, indexKey), 1));
        int from = (index - 1) * size;
        if (from >= all.size()) {
            return result(ShopServer.CODE_NO_DATA, "没有更多数据", wrap.apply(new ArrayList<Object>()));
        }
        return ok(wrap.apply(new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + size)))));
    }

    private static double meters(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    private String imageUrl(String name) {
        if (name == null || name.isEmpty()) {
            return "";
        }
        return name.startsWith("http") ? name : url.apply("/img/" + name + (name.contains(".") ? "" : ".png"));
    }

    // ---------------------------------------------------------------- images

    /** An uploaded image, or a solid placeholder of a colour the name picks for a held one. */
    byte[] image(String file) {
        synchronized (uploads) {
            if (uploads.containsKey(file)) {
                return uploads.get(file);
            }
        }
        if (!file.endsWith(".png")) {
            return null;
        }
        int rgb = file.hashCode() & 0xFFFFFF;
        return png(64, 64, (rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF);
    }

    private static byte[] png(int w, int h, int r, int g, int b) {
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) r;
                raw[i++] = (byte) g;
                raw[i++] = (byte) b;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2)
                .put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.writeBytes(ByteBuffer.allocate(4).putInt(body.length).array());
        out.writeBytes(t);
        out.writeBytes(body);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---------------------------------------------------------------- dispatch

    synchronized Map<String, Object> call(String name, Map<String, Object> req, String ltoken) {
        Map<String, Object> member = null;
        if (MEMBER_ONLY.contains(name)) {
            if (ltoken == null || ltoken.isEmpty()) {
                return result(ShopServer.CODE_NOT_LOGIN, "未登录", null);
            }
            member = tokens.get(ltoken);
            if (member == null) {
                return result(ShopServer.CODE_LTOKEN_FAILED, "登录令牌无效", null);
            }
        }
        switch (name) {
        case "GetCitys": return ok(list("cities"));
        case "GetCurretDateTime": return ok(map("CurrentTime", now()));
        case "UpdateNotificationInfo": return notification(req);
        case "GetShoplistForLocation": return shops(req);
        case "SellerGoodsList": return sellerGoods(req);
        case "GetClassificatioLevel0": return classesLevel0(req);
        case "GetClassification": return classes(req);
        case "SellerGoodsListByFujing": return goodsNearby(req);
        case "GoodsDetail": return goodsDetail(req);
        case "ShowGoodsComment": return goodsComments(req);
        case "Login": return login(req);
        case "LogOut": tokens.remove(ltoken); return msg("已退出");
        case "MemberThirdLogin": return thirdLogin(req);
        case "GetRegMobileCode": return smsCode(req);
        case "Register": return register(req);
        case "GetDeliveryInfoList": return deliveries(member);
        case "AddDeliveryInfo": return addDelivery(member, req);
        case "ConfirmOrderGoods": return confirmOrder(req);
        case "AddOrders": return addOrders(member, req);
        case "OrderListForUser": return orders(member, req);
        case "OrdersStausSummary": return orderSummary(member);
        case "MemberCannelOrders": return cancelOrder(member, req);
        case "OrdersComment": return orderComment(member, req);
        case "GoodsCommentsAdd": return addComments(member, req);
        case "GetWeChatPayPreSetInfo": return wechatPrepay(member, req);
        case "GetWeChatMobileSetInfo": return ok(java.util.Arrays.asList(
                map("Code", "notify_url", "Msg", url.apply("/wechat/notify"), "Value", "notify"),
                map("Code", "appid", "Msg", "key", "Value", "YOUR_WX_APP_ID")));
        case "ArticleList": return articles(req);
        case "ArticleDetail": return article(req);
        case "GetPromotionList": return promotions();
        case "GetSquareMessageList": return squareMessages(req);
        case "SquareMessageILike": return toggle(member, req, "Likes");
        case "SquareMessageIFAQ": return toggle(member, req, "Faqs");
        case "NewSquareMessageReply": return reply(member, req);
        case "SquareMessageRefresh": return refresh(req);
        case "NewSquareMessage": return newMessage(member, req);
        case "AddSquareReportMessage": return report(member, req);
        case "Upload": return upload(req);
        default: return result(ShopServer.CODE_NOT_EXIST, "接口不存在: " + name, null);
        }
    }

    private Map<String, Object> notification(Map<String, Object> req) {
        devices.add(req);
        System.out.println("[shopstub] notification info: member=" + s(req, "MemberUserPK") + " device=" + s(req, "DeviceID")
                + " type=" + s(req, "DeviceType") + " position=" + s(req, "Longitude") + "," + s(req, "Latitude"));
        return msg("成功");
    }

    // ---------------------------------------------------------------- shops and goods

    private Map<String, Object> shopInfo(Map<String, Object> shop, double lat, double lng) {
        double d = meters(lat, lng, dbl(s(shop, "Latitude")), dbl(s(shop, "Longitude")));
        return map("SellerPK", s(shop, "SellerPK"), "SellerName", s(shop, "SellerName"), "Logo",
                imageUrl(s(shop, "Logo")), "SellerAddress", s(shop, "SellerAddress"), "Distance",
                String.valueOf(Math.round(d)));
    }

    private List<Map<String, Object>> shopsByDistance(double lat, double lng) {
        List<Map<String, Object>> shops = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> shop : list("shops")) {
            shops.add(shopInfo(shop, lat, lng));
        }
        shops.sort(Comparator.comparingLong(m -> Long.parseLong(s(m, "Distance"))));
        return shops;
    }

    private Map<String, Object> shops(Map<String, Object> req) {
        return page(shopsByDistance(dbl(s(req, "latitude")), dbl(s(req, "longitude"))), req, "PageIndex", l -> l);
    }

    private double[] commentScore(String goodsPK) {
        double count = 0;
        double total = 0;
        for (Map<String, Object> c : list("comments")) {
            if (goodsPK.equals(s(c, "GoodsPK"))) {
                count++;
                total += dbl(s(c, "Score"));
            }
        }
        return new double[] {count, total};
    }

    private Map<String, Object> goodsInfo(Map<String, Object> g) {
        List<Object> images = (List<Object>) g.get("Images");
        double low = Double.MAX_VALUE;
        double high = 0;
        for (Map<String, Object> p : (List<Map<String, Object>>) g.get("Prices")) {
            low = Math.min(low, dbl(s(p, "Price")));
            high = Math.max(high, dbl(s(p, "Price")));
        }
        double[] score = commentScore(s(g, "GoodsPK"));
        Map<String, Object> shop = find(list("shops"), "SellerPK", s(g, "SellerPK"));
        Map<String, Object> m = map("GoodsPK", s(g, "GoodsPK"), "SellerPK", s(g, "SellerPK"), "SellerName",
                s(shop, "SellerName"), "ClassificationPK", s(g, "ClassificationPK"), "Name", s(g, "Name"),
                "ShowImage", imageUrl(String.valueOf(images.get(0))), "PriceLow", money(low), "PriceHigh",
                money(high), "GoodsCommentCount", String.valueOf((int) score[0]), "GoodsCommentTotalScore",
                String.valueOf((int) score[1]), "SPSort", String.valueOf(score[0] == 0 ? 0 : Math.round(score[1] / score[0])),
                "Status", "1");
        for (int i = 0; i < images.size() && i < 5; i++) {
            m.put(i == 0 ? "MainImage" : "MainImage" + (i + 1), imageUrl(String.valueOf(images.get(i))));
        }
        return m;
    }

    /** The class and all classes under it. */
    private Set<String> classSubtree(String sellerPK, String classPK) {
        Set<String> found = new TreeSet<String>();
        Map<String, Object> classes = (Map<String, Object>) data.get("classes");
        collect((List<Map<String, Object>>) (classes == null ? null : classes.get(sellerPK)), classPK, false, found);
        return found;
    }

    private static void collect(List<Map<String, Object>> nodes, String classPK, boolean inside, Set<String> found) {
        if (nodes == null) {
            return;
        }
        for (Map<String, Object> node : nodes) {
            boolean in = inside || classPK.equals(s(node, "ClassificationPK"));
            if (in) {
                found.add(s(node, "ClassificationPK"));
            }
            collect((List<Map<String, Object>>) node.get("Items"), classPK, in, found);
        }
    }

    private Map<String, Object> sellerGoods(Map<String, Object> req) {
        String seller = s(req, "SellerPK");
        String cls = s(req, "GoodClass");
        Set<String> classes = cls.isEmpty() || "0".equals(cls) ? null : classSubtree(seller, cls);
        List<Map<String, Object>> goods = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> g : list("goods")) {
            if (seller.equals(s(g, "SellerPK")) && (classes == null || classes.contains(s(g, "ClassificationPK")))) {
                goods.add(goodsInfo(g));
            }
        }
        return page(goods, req, "PageIndex", l -> l);
    }

    private Map<String, Object> classesLevel0(Map<String, Object> req) {
        Map<String, Object> classes = (Map<String, Object>) data.get("classes");
        List<Map<String, Object>> roots = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> tree = (List<Map<String, Object>>) (classes == null ? null : classes.get(s(req, "SellerPK")));
        if (tree != null) {
            for (Map<String, Object> node : tree) {
                roots.add(map("ClassificationPK", s(node, "ClassificationPK"), "Name", s(node, "Name")));
            }
        }
        return roots.isEmpty() ? result(ShopServer.CODE_NO_DATA, "没有分类", roots) : ok(roots);
    }

    private Map<String, Object> classes(Map<String, Object> req) {
        Map<String, Object> classes = (Map<String, Object>) data.get("classes");
        List<Map<String, Object>> tree = (List<Map<String, Object>>) (classes == null ? null : classes.get(s(req, "SellerPK")));
        Map<String, Object> parent = tree == null ? null : find(tree, "ClassificationPK", s(req, "ParentPK"));
        if (parent == null) {
            return result(ShopServer.CODE_NOT_EXIST, "分类不存在", null);
        }
        List<Object> children = new ArrayList<Object>();
        for (Map<String, Object> child : (List<Map<String, Object>>) parent.get("Items")) {
            Map<String, Object> node = new LinkedHashMap<String, Object>(child);
            node.put("ParentClassificationPK", s(parent, "ClassificationPK"));
            children.add(node);
        }
        return ok(children);
    }

    private Map<String, Object> goodsNearby(Map<String, Object> req) {
        List<Map<String, Object>> goods = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> shop : shopsByDistance(dbl(s(req, "latitude")), dbl(s(req, "longitude")))) {
            if (Long.parseLong(s(shop, "Distance")) > NEARBY_METERS) {
                break;
            }
            for (Map<String, Object> g : list("goods")) {
                if (s(shop, "SellerPK").equals(s(g, "SellerPK"))) {
                    goods.add(goodsInfo(g));
                }
            }
        }
        return page(goods, req, "PageIndex", l -> l);
    }

    private Map<String, Object> goodsDetail(Map<String, Object> req) {
        Map<String, Object> g = find(list("goods"), "GoodsPK", s(req, "GoodsPK"));
        if (g == null) {
            return result(ShopServer.CODE_NOT_EXIST, "商品不存在", null);
        }
        Map<String, Object> info = goodsInfo(g);
        List<Object> describe = new ArrayList<Object>();
        for (Map<String, Object> part : (List<Map<String, Object>>) g.get("Describe")) {
            describe.add(map("mtype", s(part, "mtype"), "content",
                    "image".equals(s(part, "mtype")) ? imageUrl(s(part, "content")) : s(part, "content")));
        }
        Map<String, Object> d = map("SellerPK", s(g, "SellerPK"), "SellerName", info.get("SellerName"), "GoodsPK",
                s(g, "GoodsPK"), "Name", s(g, "Name"), "BarCode", "690" + s(g, "GoodsPK").replaceAll("\\D", ""),
                "DetailDescMobile", new flexjson.JSONSerializer().serialize(describe), "GoodsPayWayList", g.get("PayWays"),
                "GoodsPriceList", g.get("Prices"), "GoodsAttributeList", g.get("Attributes"));
        for (String key : new String[] {"MainImage", "MainImage2", "MainImage3", "MainImage4", "MainImage5"}) {
            if (info.containsKey(key)) {
                d.put(key, info.get(key));
            }
        }
        return ok(d);
    }

    private Map<String, Object> goodsComments(Map<String, Object> req) {
        final Map<String, Object> g = find(list("goods"), "GoodsPK", s(req, "GoodsPK"));
        if (g == null) {
            return result(ShopServer.CODE_NOT_EXIST, "商品不存在", null);
        }
        List<Map<String, Object>> comments = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> c : list("comments")) {
            if (s(g, "GoodsPK").equals(s(c, "GoodsPK"))) {
                comments.add(c);
            }
        }
        comments.sort(Comparator.comparing((Map<String, Object> c) -> s(c, "CommentDateTime")).reversed());
        final Map<String, Object> shop = find(list("shops"), "SellerPK", s(g, "SellerPK"));
        return page(comments, req, "PageIndex", l -> map("GoodsName", s(g, "Name"), "SellerName",
                s(shop, "SellerName"), "GoodsComment", l));
    }

    // ---------------------------------------------------------------- members

    private Map<String, Object> session(Map<String, Object> member) {
        String token = java.util.UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, member);
        return map("MemberPK", s(member, "MemberPK"), "MemberUserPK", s(member, "MemberUserPK"), "MobilePhoneNumber",
                s(member, "MobilePhoneNumber"), "NickName", s(member, "NickName"), "Photo", imageUrl(s(member, "Photo")),
                "LToken", token);
    }

    private Map<String, Object> login(Map<String, Object> req) {
        Map<String, Object> member = find(list("members"), "MobilePhoneNumber", s(req, "MobilePhoneNumber"));
        if (member == null || !s(member, "Password").equals(s(req, "Password"))) {
            return fail("账号或密码错误");
        }
        return ok(session(member));
    }

    private Map<String, Object> thirdLogin(Map<String, Object> req) {
        for (Map<String, Object> member : list("members")) {
            Map<String, Object> ids = (Map<String, Object>) member.get("ThirdIds");
            if (ids != null && s(req, "openid").equals(s(ids, s(req, "bindfrom")))) {
                return ok(session(member));
            }
        }
        return result(ShopServer.CODE_MORE_ACTION, "账号未绑定", map("function", "bind", "redirect_url",
                url.apply("/bind?openid=" + s(req, "openid") + "&bindfrom=" + s(req, "bindfrom"))));
    }

    private Map<String, Object> smsCode(Map<String, Object> req) {
        String phone = s(req, "MobilePhoneNumber");
        if (!phone.matches("1\\d{10}")) {
            return fail("手机号码格式不正确");
        }
        if (find(list("members"), "MobilePhoneNumber", phone) != null) {
            return fail("该手机号码已注册");
        }
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[shopstub] SMS code for " + phone + ": " + code);
        return ok(map("MobilePhoneNumber", phone));
    }

    private Map<String, Object> register(Map<String, Object> req) {
        String phone = s(req, "MobilePhoneNumber");
        if (find(list("members"), "MobilePhoneNumber", phone) != null) {
            return fail("该手机号码已注册");
        }
        String code = smsCodes.get(phone);
        if (code == null || !code.equals(s(req, "CICPA"))) {
            return fail("验证码错误");
        }
        if (s(req, "Password").isEmpty()) {
            return fail("密码不能为空");
        }
        smsCodes.remove(phone);
        String pk = nextPK("M");
        list("members").add(map("MemberPK", pk, "MemberUserPK", "MU" + pk.substring(1), "MobilePhoneNumber", phone,
                "Password", s(req, "Password"), "NickName", phone, "Photo", "head_" + pk.toLowerCase(Locale.US)));
        return msg("注册成功");
    }

    // ---------------------------------------------------------------- delivery addresses

    private Map<String, Object> deliveries(Map<String, Object> member) {
        List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> d : list("deliveries")) {
            if (s(member, "MemberPK").equals(s(d, "MemberPK"))) {
                mine.add(d);
            }
        }
        return mine.isEmpty() ? result(ShopServer.CODE_NO_DATA, "没有收货地址", mine) : ok(mine);
    }

    private Map<String, Object> addDelivery(Map<String, Object> member, Map<String, Object> req) {
        Map<String, Object> in = ShopServer.parse(s(req, "deliveryInfo"));
        for (String key : new String[] {"RecipientName", "CityCode", "DetailAddress"}) {
            if (s(in, key).isEmpty()) {
                return fail("缺少" + key);
            }
        }
        if (s(in, "MobilePhoneNumber").isEmpty() && s(in, "Telephone").isEmpty()) {
            return fail("缺少MobilePhoneNumber或Telephone");
        }
        String memberPK = s(member, "MemberPK");
        Map<String, Object> d = find(list("deliveries"), "DeliveryAddressPK", s(in, "DeliveryAddressPK"));
        if (d == null || !memberPK.equals(s(d, "MemberPK"))) {
            d = map("DeliveryAddressPK", nextPK("D"), "MemberPK", memberPK);
            list("deliveries").add(d);
        }
        for (String key : new String[] {"CityCode", "RecipientName", "DetailAddress", "MobilePhoneNumber", "Telephone"}) {
            d.put(key, s(in, key));
        }
        d.put("ModifyDateTime", now());
        boolean isDefault = "1".equals(s(in, "IsDefault"));
        d.put("IsDefault", isDefault ? "1" : "0");
        if (isDefault) {
            for (Map<String, Object> other : list("deliveries")) {
                if (other != d && memberPK.equals(s(other, "MemberPK"))) {
                    other.put("IsDefault", "0");
                }
            }
        }
        return msg(s(d, "DeliveryAddressPK"));
    }

    // ---------------------------------------------------------------- orders

    private Map<String, Object> price(String goodsPK, String modelSizePK) {
        Map<String, Object> g = find(list("goods"), "GoodsPK", goodsPK);
        return g == null ? null : find((List<Map<String, Object>>) g.get("Prices"), "ModelSizePK", modelSizePK);
    }

    private Map<String, Object> orderGoods(String goodsPK, String modelSizePK, int quantity) {
        Map<String, Object> g = find(list("goods"), "GoodsPK", goodsPK);
        Map<String, Object> p = price(goodsPK, modelSizePK);
        double unit = dbl(s(p, "Price"));
        String image = imageUrl(String.valueOf(((List<Object>) g.get("Images")).get(0)));
        return map("GoodsPK", goodsPK, "ModelSizePK", modelSizePK, "Code", s(p, "Code"), "SellerPK", s(g, "SellerPK"),
                "Quantity", String.valueOf(quantity), "Price", money(unit), "Amount", money(unit * quantity),
                "GoodsName", s(g, "Name"), "GoodsImageUrl", image, "GoodsSmallImageUrl", image, "PayWay", g.get("PayWays"));
    }

    private Map<String, Object> confirmOrder(Map<String, Object> req) {
        Map<String, Map<String, Object>> bySeller = new LinkedHashMap<String, Map<String, Object>>();
        int totalQuantity = 0;
        double totalAmount = 0;
        for (Object item : ShopServer.parseList(s(req, "OrderGoods"))) {
            Map<String, Object> line = (Map<String, Object>) item;
            int quantity = intOf(s(line, "Quantity"), 0);
            if (price(s(line, "GoodsPK"), s(line, "ModelSizePK")) == null || quantity <= 0) {
                return result(ShopServer.CODE_NOT_EXIST, "商品不存在: " + s(line, "GoodsPK"), null);
            }
            Map<String, Object> goods = orderGoods(s(line, "GoodsPK"), s(line, "ModelSizePK"), quantity);
            String seller = s(goods, "SellerPK");
            Map<String, Object> order = bySeller.get(seller);
            if (order == null) {
                order = map("SellerPK", seller, "SellerName", s(find(list("shops"), "SellerPK", seller), "SellerName"),
                        "Status", "N", "AllSupportPayWay", new ArrayList<Object>(), "OrderQuantity", "0", "OrderAmount",
                        "0.00", "OrderFreightAmount", "0.00", "OrderDecudtAmount", "0.00", "orderGoods", new ArrayList<Object>());
                bySeller.put(seller, order);
            }
            ((List<Object>) order.get("orderGoods")).add(goods);
            for (Object way : (List<Object>) goods.get("PayWay")) {
                if (!((List<Object>) order.get("AllSupportPayWay")).contains(way)) {
                    ((List<Object>) order.get("AllSupportPayWay")).add(way);
                }
            }
            order.put("OrderQuantity", String.valueOf(intOf(s(order, "OrderQuantity"), 0) + quantity));
            order.put("OrderAmount", money(dbl(s(order, "OrderAmount")) + dbl(s(goods, "Amount"))));
            totalQuantity += quantity;
            totalAmount += dbl(s(goods, "Amount"));
        }
        if (bySeller.isEmpty()) {
            return fail("没有商品");
        }
        return ok(map("OrderTotalQuantity", String.valueOf(totalQuantity), "OrderTotalAmount", money(totalAmount),
                "OrderTotalFreightAmount", "0.00", "OrderTotalDecudtAmount", "0.00", "OrderList",
                new ArrayList<Object>(bySeller.values())));
    }

    private Map<String, Object> addOrders(Map<String, Object> member, Map<String, Object> req) {
        List<Map<String, Object>> created = new ArrayList<Map<String, Object>>();
        List<String> keys = new ArrayList<String>(req.keySet());
        Collections.sort(keys);
        for (String key : keys) {
            Map<String, Object> in = ShopServer.parse(s(req, key));
            List<Object> goods = new ArrayList<Object>();
            for (Object item : (List<Object>) in.getOrDefault("orderGoods", new ArrayList<Object>())) {
                Map<String, Object> line = (Map<String, Object>) item;
                if (price(s(line, "GoodsPK"), s(line, "ModelSizePK")) == null) {
                    return result(ShopServer.CODE_NOT_EXIST, "商品不存在: " + s(line, "GoodsPK"), null);
                }
                goods.add(map("GoodsPK", s(line, "GoodsPK"), "ModelSizePK", s(line, "ModelSizePK"), "Quantity",
                        String.valueOf(intOf(s(line, "Quantity"), 1))));
            }
            if (goods.isEmpty()) {
                return fail("订单没有商品");
            }
            String pk = nextPK("O");
            String seller = s((Map<String, Object>) goods.get(0), "GoodsPK");
            seller = s(find(list("goods"), "GoodsPK", seller), "SellerPK");
            created.add(map("OrderPK", pk, "OrderCode", new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + pk.substring(1),
                    "MemberPK", s(member, "MemberPK"), "SellerPK", seller, "Status", "N", "PayWay", s(in, "PayWay"),
                    "DeliveryWay", s(in, "DeliveryWay"), "DeliveryAddressPK", s(in, "DeliveryAddressPK"), "InvoiceFlag",
                    s(in, "InvoiceFlag"), "InvoiceTitle", s(in, "InvoiceTitle"), "PostScript", s(in, "PostScript"),
                    "CommentFlag", "N", "DeliveryFee", "0.00", "DeliveryTimeConsuming", "", "AddDateTime", now(), "Goods", goods));
        }
        if (created.isEmpty()) {
            return fail("没有订单");
        }
        List<String> pks = new ArrayList<String>();
        for (Map<String, Object> order : created) {
            list("orders").add(order);
            pks.add(s(order, "OrderPK"));
        }
        return ok(pks);
    }

    /** An order as the app reads it, its amounts from the server's prices. */
    private Map<String, Object> orderView(Map<String, Object> o) {
        List<Object> goods = new ArrayList<Object>();
        double amount = 0;
        for (Object item : (List<Object>) o.get("Goods")) {
            Map<String, Object> line = (Map<String, Object>) item;
            Map<String, Object> g = orderGoods(s(line, "GoodsPK"), s(line, "ModelSizePK"), intOf(s(line, "Quantity"), 1));
            g.remove("PayWay");
            goods.add(g);
            amount += dbl(s(g, "Amount"));
        }
        Map<String, Object> v = new LinkedHashMap<String, Object>(o);
        v.remove("Goods");
        Map<String, Object> d = find(list("deliveries"), "DeliveryAddressPK", s(o, "DeliveryAddressPK"));
        Map<String, Object> member = find(list("members"), "MemberPK", s(o, "MemberPK"));
        v.put("SellerName", s(find(list("shops"), "SellerPK", s(o, "SellerPK")), "SellerName"));
        v.put("RecipientName", s(d, "RecipientName"));
        v.put("MobilePhoneNumber", s(d, "MobilePhoneNumber"));
        v.put("Telephone", s(d, "Telephone"));
        v.put("CityCode", s(d, "CityCode"));
        v.put("DeliveryAddress", s(d, "DetailAddress"));
        v.put("NickName", s(member, "NickName"));
        v.put("PayCode", s(o, "OrderCode"));
        v.put("OrderFrom", "APP");
        v.put("Amount", money(amount + dbl(s(o, "DeliveryFee"))));
        v.put("MofidyDateTime", o.containsKey("MofidyDateTime") ? s(o, "MofidyDateTime") : s(o, "AddDateTime"));
        v.put("OrderGoods", goods);
        return v;
    }

    private List<Map<String, Object>> memberOrders(Map<String, Object> member) {
        List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> o : list("orders")) {
            if (s(member, "MemberPK").equals(s(o, "MemberPK"))) {
                mine.add(o);
            }
        }
        return mine;
    }

    private Map<String, Object> orders(Map<String, Object> member, final Map<String, Object> req) {
        String status = s(req, "OrderStatus");
        final List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> o : memberOrders(member)) {
            if (status.isEmpty() || status.equals(s(o, "Status"))) {
                found.add(orderView(o));
            }
        }
        found.sort(Comparator.comparing((Map<String, Object> o) -> s(o, "AddDateTime")).thenComparing(o -> s(o, "OrderPK")).reversed());
        return page(found, req, "PageIndex", l -> map("RecordCount", String.valueOf(found.size()), "PageIndex",
                s(req, "PageIndex"), "PageSize", s(req, "PageSize"), "OrderList", l));
    }

    private Map<String, Object> orderSummary(Map<String, Object> member) {
        Map<String, Object> summary = new LinkedHashMap<String, Object>();
        for (String status : new String[] {"N", "V", "D", "F", "C", "A", "R"}) {
            int count = 0;
            for (Map<String, Object> o : memberOrders(member)) {
                if (status.equals(s(o, "Status")) && !("F".equals(status) && "Y".equals(s(o, "CommentFlag")))) {
                    count++;
                }
            }
            summary.put(status, map("Description", status, "Num", String.valueOf(count)));
        }
        return ok(summary);
    }

    private Map<String, Object> memberOrder(Map<String, Object> member, String orderPK) {
        Map<String, Object> o = find(list("orders"), "OrderPK", orderPK);
        return o != null && s(member, "MemberPK").equals(s(o, "MemberPK")) ? o : null;
    }

    private Map<String, Object> cancelOrder(Map<String, Object> member, Map<String, Object> req) {
        Map<String, Object> o = memberOrder(member, s(req, "OrderPK"));
        if (o == null) {
            return result(ShopServer.CODE_NOT_EXIST, "订单不存在", null);
        }
        if (!"N".equals(s(o, "Status")) && !"V".equals(s(o, "Status"))) {
            return fail("该订单不能取消");
        }
        o.put("Status", "C");
        o.put("MofidyDateTime", now());
        return msg("订单已取消");
    }

    private Map<String, Object> orderComment(Map<String, Object> member, Map<String, Object> req) {
        Map<String, Object> o = memberOrder(member, s(req, "OrderPK"));
        if (o == null) {
            return result(ShopServer.CODE_NOT_EXIST, "订单不存在", null);
        }
        Map<String, Object> v = orderView(o);
        v.put("SellerComment", s(o, "SellerComment"));
        v.put("SellerCommentScore", s(o, "SellerCommentScore"));
        v.put("CommentDateTime", s(o, "CommentDateTime"));
        for (Object item : (List<Object>) v.get("OrderGoods")) {
            Map<String, Object> g = (Map<String, Object>) item;
            Map<String, Object> c = null;
            for (Map<String, Object> comment : list("comments")) {
                if (s(o, "OrderPK").equals(s(comment, "OrderPK")) && s(g, "GoodsPK").equals(s(comment, "GoodsPK"))) {
                    c = comment;
                }
            }
            g.put("Status", c == null ? "N" : "Y");
            g.put("GoodsScore", s(c, "Score"));
            g.put("GoodsComment", s(c, "Comment"));
            g.put("CommentDateTime", s(c, "CommentDateTime"));
        }
        return ok(v);
    }

    private Map<String, Object> addComments(Map<String, Object> member, Map<String, Object> req) {
        Map<String, Object> in = ShopServer.parse(s(req, "Comment"));
        Map<String, Object> o = memberOrder(member, s(in, "OrderPK"));
        if (o == null) {
            return result(ShopServer.CODE_NOT_EXIST, "订单不存在", null);
        }
        if (!"F".equals(s(o, "Status")) || "Y".equals(s(o, "CommentFlag"))) {
            return fail("该订单不能评价");
        }
        String time = now();
        for (Object item : (List<Object>) in.getOrDefault("Comments", new ArrayList<Object>())) {
            Map<String, Object> c = (Map<String, Object>) item;
            list("comments").add(map("GoodsPK", s(c, "GoodsPK"), "CommentPK", nextPK("GC"), "OrderPK", s(o, "OrderPK"),
                    "MemberPK", s(member, "MemberPK"), "NickName", s(member, "NickName"), "Comment", s(c, "Comment"),
                    "Score", s(c, "Score"), "CommentDateTime", time, "Status", "A"));
        }
        o.put("CommentFlag", "Y");
        o.put("SellerComment", s(in, "Comment"));
        o.put("SellerCommentScore", s(in, "Score"));
        o.put("CommentDateTime", time);
        o.put("DeliveryTimeConsuming", s(req, "TimeConsuing"));
        return msg("评价成功");
    }

    private Map<String, Object> wechatPrepay(Map<String, Object> member, Map<String, Object> req) {
        double total = 0;
        for (String pk : s(req, "orderIDs").split(",")) {
            Map<String, Object> o = memberOrder(member, pk.trim());
            if (o == null) {
                return result(ShopServer.CODE_NOT_EXIST, "订单不存在: " + pk, null);
            }
            if (!"N".equals(s(o, "Status"))) {
                return fail("订单不是待付款状态: " + pk);
            }
            total += dbl(s(orderView(o), "Amount"));
        }
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String nonce = Long.toHexString(random.nextLong());
        Map<String, Object> pay = new java.util.TreeMap<String, Object>();
        // A fixed placeholder app id, where WeChat Pay expects the app id that WeChat registered
        // for the app.
        pay.put("appid", "YOUR_WX_APP_ID");
        pay.put("partnerid", "1900000109");
        // The prepay id is made here from a SHA-1 of the order ids and the total, not issued by
        // WeChat Pay's order service, so WeChat would not know it.
        pay.put("prepayid", "wx" + sha1(s(req, "orderIDs") + money(total)).substring(0, 28));
        pay.put("noncestr", nonce);
        pay.put("timestamp", timestamp);
        pay.put("package", "Sign=WXPay");
        // total_fee is not one of the fields WeChat's app pay request signs (appid, partnerid,
        // prepayid, package, noncestr, timestamp), yet here it goes into the signed string.
        pay.put("total_fee", String.valueOf(Math.round(total * 100)));
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, Object> e : pay.entrySet()) {
            signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        // The sign is an unkeyed SHA-1 of the sorted pairs, with a trailing "&". WeChat Pay
        // instead signs with MD5 or HMAC-SHA256 over the pairs plus "&key=" and the merchant key,
        // so WeChat would reject this sign.
        pay.put("sign", sha1(signed.toString()).toUpperCase(Locale.US));
        return ok(pay);
    }

    private static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- articles and promotions

    private Map<String, Object> articles(Map<String, Object> req) {
        List<Object> found = new ArrayList<Object>();
        for (Map<String, Object> a : list("articles")) {
            if (s(req, "ArticleType").isEmpty() || s(req, "ArticleType").equals(s(a, "ArticleType"))) {
                found.add(map("ArticlePK", s(a, "ArticlePK"), "Title", s(a, "Title")));
            }
        }
        return found.isEmpty() ? result(ShopServer.CODE_NO_DATA, "没有文章", found) : ok(found);
    }

    private Map<String, Object> article(Map<String, Object> req) {
        Map<String, Object> a = find(list("articles"), "ArticlePK", s(req, "ArticlePK"));
        if (a == null) {
            return result(ShopServer.CODE_NOT_EXIST, "文章不存在", null);
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("img:(\\w+)").matcher(s(a, "Content"));
        StringBuffer html = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(html, imageUrl(m.group(1)));
        }
        m.appendTail(html);
        return ok(map("ArticlePK", s(a, "ArticlePK"), "Title", s(a, "Title"), "Content", html.toString()));
    }

    private Map<String, Object> promotions() {
        List<Object> found = new ArrayList<Object>();
        for (Map<String, Object> p : list("promotions")) {
            Map<String, Object> v = new LinkedHashMap<String, Object>(p);
            v.put("ImageUrl", imageUrl(s(p, "ImageUrl")));
            found.add(v);
        }
        return ok(found);
    }

    // ---------------------------------------------------------------- square

    private Map<String, Object> squareMember(String memberUserPK) {
        Map<String, Object> m = find(list("members"), "MemberUserPK", memberUserPK);
        String photo = imageUrl(s(m, "Photo"));
        return map("MemberUserPK", memberUserPK, "NickName", s(m, "NickName"), "Type", "M", "SNUID",
                s(m, "MobilePhoneNumber"), "SmallPhoto", photo, "BigPhoto", photo, "Photo", photo);
    }

    private Map<String, Object> messageView(Map<String, Object> msg, String viewer) {
        Map<String, Object> v = map("MessagePK", s(msg, "MessagePK"), "MemberUserPK", s(msg, "MemberUserPK"), "Type",
                s(msg, "Type"), "Content", s(msg, "Content"), "MessageDateTime", s(msg, "MessageDateTime"), "Longitude",
                s(msg, "Longitude"), "Latitude", s(msg, "Latitude"), "Precision", "0", "MemberUser",
                squareMember(s(msg, "MemberUserPK")), "isLiked", ((List<Object>) msg.get("Likes")).contains(viewer) ? "1" : "0",
                "isFAQed", ((List<Object>) msg.get("Faqs")).contains(viewer) ? "1" : "0");
        List<Object> images = new ArrayList<Object>();
        for (Object image : (List<Object>) msg.get("Images")) {
            String u = imageUrl(String.valueOf(image));
            images.add(map("AttachedPK", s(msg, "MessagePK") + "-" + images.size(), "MessagePK", s(msg, "MessagePK"),
                    "FileName", u, "SmallFileName", u, "BigFileName", u));
        }
        v.put("attachedImages", images);
        List<Object> replies = new ArrayList<Object>();
        for (Object item : (List<Object>) msg.get("Replies")) {
            Map<String, Object> r = new LinkedHashMap<String, Object>((Map<String, Object>) item);
            r.put("MessagePK", s(msg, "MessagePK"));
            r.put("MemberUser", squareMember(s(r, "MemberUserPK")));
            replies.add(r);
        }
        v.put("replies", replies);
        return v;
    }

    private Map<String, Object> squareMessages(Map<String, Object> req) {
        String type = s(req, "Type");
        String viewer = s(req, "MemberUserPK");
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> msg : list("messages")) {
            boolean replied = false;
            for (Object r : (List<Object>) msg.get("Replies")) {
                replied |= viewer.equals(s((Map<String, Object>) r, "MemberUserPK"));
            }
            boolean in = "0".equals(type) || type.isEmpty()
                    || ("1".equals(type) && ((List<Object>) msg.get("Likes")).contains(viewer))
                    || ("2".equals(type) && ((List<Object>) msg.get("Faqs")).contains(viewer))
                    || ("3".equals(type) && viewer.equals(s(msg, "MemberUserPK")))
                    || ("4".equals(type) && replied);
            if (in) {
                found.add(messageView(msg, viewer));
            }
        }
        found.sort(Comparator.comparing((Map<String, Object> m) -> s(m, "MessageDateTime")).reversed());
        Map<String, Object> paging = new HashMap<String, Object>(req);
        paging.put("PageSize", "20");
        return page(found, paging, "PageIndex", l -> l);
    }

    private Map<String, Object> message(Map<String, Object> req) {
        return find(list("messages"), "MessagePK", s(req, "MessagePK"));
    }

    private Map<String, Object> toggle(Map<String, Object> member, Map<String, Object> req, String key) {
        Map<String, Object> msg = message(req);
        if (msg == null) {
            return result(ShopServer.CODE_NOT_EXIST, "消息不存在", null);
        }
        List<Object> who = (List<Object>) msg.get(key);
        String me = s(member, "MemberUserPK");
        who.remove(me);
        if ("1".equals(s(req, "op"))) {
            who.add(me);
        }
        return ok(messageView(msg, me));
    }

    private Map<String, Object> reply(Map<String, Object> member, Map<String, Object> req) {
        Map<String, Object> msg = message(req);
        if (msg == null) {
            return result(ShopServer.CODE_NOT_EXIST, "消息不存在", null);
        }
        if (s(req, "Content").trim().isEmpty()) {
            return fail("回复内容为空");
        }
        ((List<Object>) msg.get("Replies")).add(map("MessageReplyPK", nextPK("R"), "MemberUserPK",
                s(member, "MemberUserPK"), "Content", s(req, "Content"), "ReplyDateTime", now()));
        return ok(java.util.Arrays.asList(messageView(msg, s(member, "MemberUserPK"))));
    }

    private Map<String, Object> refresh(Map<String, Object> req) {
        Map<String, Object> msg = message(req);
        if (msg == null) {
            return result(ShopServer.CODE_NOT_EXIST, "消息不存在", null);
        }
        return ok(java.util.Arrays.asList(messageView(msg, s(req, "MemberUserPK"))));
    }

    private Map<String, Object> newMessage(Map<String, Object> member, Map<String, Object> req) {
        List<Object> photos = ShopServer.parseList(s(req, "photos"));
        if (s(req, "content").trim().isEmpty() && photos.isEmpty()) {
            return fail("消息内容为空");
        }
        String pk = nextPK("SM");
        list("messages").add(map("MessagePK", pk, "MemberUserPK", s(member, "MemberUserPK"), "Type", s(req, "type"),
                "Content", s(req, "content"), "MessageDateTime", now(), "Longitude", s(req, "longitude"), "Latitude",
                s(req, "latitude"), "Images", photos, "Likes", new ArrayList<Object>(), "Faqs", new ArrayList<Object>(),
                "Replies", new ArrayList<Object>()));
        return msg(pk);
    }

    private boolean replyExists(String replyPK) {
        for (Map<String, Object> msg : list("messages")) {
            if (find((List<Map<String, Object>>) msg.get("Replies"), "MessageReplyPK", replyPK) != null) {
                return true;
            }
        }
        return false;
    }

    private Map<String, Object> report(Map<String, Object> member, Map<String, Object> req) {
        if (find(list("messages"), "MessagePK", s(req, "messagepk")) == null && !replyExists(s(req, "MessageReplyPK"))) {
            return result(ShopServer.CODE_NOT_EXIST, "消息不存在", null);
        }
        if (s(req, "type").isEmpty()) {
            return fail("请选择举报类型");
        }
        Map<String, Object> r = new LinkedHashMap<String, Object>(req);
        r.put("Reporter", s(member, "MemberUserPK"));
        reports.add(r);
        return msg("举报成功");
    }

    private Map<String, Object> upload(Map<String, Object> req) {
        Object file = req.get("file");
        if (!(file instanceof byte[]) || ((byte[]) file).length == 0) {
            return fail("没有文件");
        }
        String original = s(req, "fileName");
        String ext = original.contains(".") ? original.substring(original.lastIndexOf('.') + 1) : "jpg";
        String name = "up_" + nextPK("") + "." + ext;
        synchronized (uploads) {
            uploads.put(name, (byte[]) file);
        }
        return ok(java.util.Arrays.asList(map("NewFileName", name, "OrgFileName", original, "OrgFilePath", "/img/" + name,
                "OrgFileUrlPath", url.apply("/img/" + name), "FileSize", String.valueOf(((byte[]) file).length),
                "FileExt", ext, "Status", "0", "Msg", "上传成功")));
    }
}
