/*
 * 后端替身的业务部分：代替应用的后端（Constant.BASEURL_URL），在内存里完成用户、验证码、令牌、商品、
 * 购物车、订单、云仓库存、收货地址、团队、对象存储与证件识别的工作，初始数据来自 seed.json。
 * 所有方法都在 BackendServer 对本对象加锁后调用（请求来自 OkHttp 的多个线程）。
 *
 * 订单状态 orderStatus：
 *   1 待付款（买家下单后；卖家 confirmCollect 确认收款，或 unpaidReject 无款驳回）
 *   2 待发货（卖家已确认收款，已生成物流单：配送为快递单，线下自提为自提单）
 *   3 已发货（快递已揽收）
 *   4 运输中
 *   5 延迟收货（买家 delyReceivedGoods 之后）
 *   6 已完成（买家确认收货；补货单 receiveType 3 在卖家确认收款时直接完成，货进入买家云仓）
 *   7 已关闭（无款驳回，商品退回库存）
 * 3、4 只出现在种子数据里（没有接口推进物流），买家在 2-5 都可以确认收货或延迟收货，与 OrderAdapter 一致。
 */
package backend;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Keeps every record in the object parsed from seed.json and changes it in place, alongside
 * in-memory maps for carts, captchas, tokens, STS keys and uploaded objects, which start empty on
 * each run. A login puts a random token into the tokens map, and auth turns that token back into
 * the User that most other methods take as their first argument. Goods move from cart rows through
 * createOrder, which takes stock off the product, to confirmCollect and finish, where the buyer
 * gains the order's score and may rise a level. Business failures are thrown as ApiException with
 * a code and a message for the user, and most results come back as insertion-ordered maps and
 * lists.
 */
final class Store {

    /** 业务失败：code 非 0，msg 给用户看 */
    static final class ApiException extends RuntimeException {
        final int code;

        ApiException(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final int CODE_FAIL = 1;
    static final int CODE_TOKEN = 401;
    static final String OSS_CDN_PREFIX = "https://example-bucket.cdn.example/";
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter ORDER_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    // ---- 种子数据的结构（字段名即 seed.json 的键） ----
    static final class Config {
        int upgradeMaFloorLimit, upgradeGaFloorLimit, autoFinishOnOff;
        List<String> platformChannels;
        List<Level> levels;
    }

    static final class Level {
        int level, minScore;
    }

    static final class IdCard {
        String name, idNumber;
    }

    static final class License {
        String legalPerson, companyName, creditCode;
    }

    static final class User {
        int id, score, realNameFlag, isLegalPerson;
        String uuid, name, mobile, userType, superior, idNumber, createdAt, entName, licenseNo;
        List<String> channels;
        IdCard idCard;      // 身份证识别替身的答案
        License license;    // 营业执照识别替身的答案
    }

    static final class Product {
        int id, score, stockNum, isLimit, limitedNum;
        String name, logoUri, detailUri;
        double price, settlePrice, costPrice;
    }

    static final class Stock {
        String userUuid;
        int goodsId, stockNum;
    }

    static final class Address {
        int id;
        String userUuid, name, mobile, provinceName, provinceCode, cityName, cityCode, counName, counCode, specificAddress;
    }

    static final class Item {
        int goodsId, number;
        String name;
    }

    static final class Track {
        String context, time;
    }

    static final class Delivery {
        String deliveryNo, deliveryStateShow;
        List<Track> trackList = new ArrayList<>();
    }

    static final class Order {
        int id, orderStatus, receiveType, autoFinishOnOff, score;
        double amount;
        String orderNo, buyUserUuid, soldUserUuid, createdAt, receiveName, receiveMobile, receiveAddress;
        List<Item> goods = new ArrayList<>();
        Delivery mainDelivery;
        List<Delivery> subDeliveryList = new ArrayList<>();
    }

    static final class Active {
        int userId;
        String activeTypeName, createdAt;
    }

    static final class CartRow {
        int id, goodsId, number, isChecked;
        String userUuid;
    }

    static final class AppVersion {
        int lastVersion, isForceUpdate;
        String updateInfo, downloadUrl;
    }

    static final class Seed {
        Config config;
        List<User> users;
        List<Product> products;
        List<Stock> stocks;
        List<Address> addresses;
        List<Order> orders;
        List<Active> activeRecords;
        Map<String, String> aboutUs, customer;
        AppVersion appVersion;
    }

    private final SecureRandom random = new SecureRandom();
    private final Seed db;
    private final List<CartRow> carts = new ArrayList<>();
    private final Map<String, String> captchas = new HashMap<>();   // 手机号 -> 验证码
    private final Map<String, String> tokens = new HashMap<>();     // 令牌 -> 用户 uuid
    private final Map<String, String> stsKeys = new HashMap<>();    // accessKeyId -> securityToken
    final Map<String, byte[]> objects = new HashMap<>();            // 对象存储：key -> 内容
    final Map<String, String> objectTypes = new HashMap<>();        // key -> Content-Type
    private String origin = "";                                      // http://127.0.0.1:<port>/
    private int nextId = 1000;

    Store() {
        db = new Gson().fromJson(new InputStreamReader(
                BackendServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8), Seed.class);
        for (Order o : db.orders) {
            // 种子订单只写了商品和数量，金额、积分、名称按商品表算出
            o.autoFinishOnOff = db.config.autoFinishOnOff;
            for (Item it : o.goods) {
                Product p = product(it.goodsId);
                it.name = p.name;
                o.amount += p.settlePrice * it.number;
                o.score += p.score * it.number;
            }
            o.amount = round(o.amount);
        }
    }

    void setOrigin(String origin) {
        this.origin = origin;
    }

    static ApiException fail(String msg) {
        return new ApiException(CODE_FAIL, msg);
    }

    // ---- 验证码、登录、令牌 ----

    String sendCaptcha(String mobile) {
        checkMobile(mobile);
        String code = String.format("%06d", random.nextInt(1000000));
        captchas.put(mobile, code);
        return code;
    }

    /** 核对并用掉验证码；错误或没有时失败 */
    private void useCaptcha(String mobile, String captcha) {
        if (mobile == null || captcha == null || !captcha.equals(captchas.get(mobile))) {
            throw fail("验证码错误");
        }
        captchas.remove(mobile);
    }

    private void checkMobile(String mobile) {
        if (mobile == null || !MOBILE.matcher(mobile).matches()) {
            throw fail("请输入正确的手机号");
        }
    }

    Object login(String mobile, String captcha) {
        checkMobile(mobile);
        useCaptcha(mobile, captcha);
        User u = null;
        for (User x : db.users) {
            if (x.mobile.equals(mobile)) {
                u = x;
            }
        }
        if (u == null) {
            u = new User();
            u.id = db.users.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
            u.uuid = newUuid();
            u.name = "用户" + mobile.substring(mobile.length() - 4);
            u.mobile = mobile;
            u.userType = "L";
            u.superior = "";
            u.idNumber = "";
            u.createdAt = now();
            db.users.add(u);
            active(u, "注册成为会员");
        }
        String token = randomText(32);
        tokens.put(token, u.uuid);
        return map("tokenValue", token);
    }

    /** 令牌对应的用户；没有或已失效时 401 */
    User auth(String token) {
        User u = token == null ? null : user(tokens.get(token));
        if (u == null) {
            throw new ApiException(CODE_TOKEN, "登录已失效，请重新登录");
        }
        return u;
    }

    User userOrNull(String token) {
        return token == null ? null : user(tokens.get(token));
    }

    void logout(String token) {
        if (token != null) {
            tokens.remove(token);
        }
    }

    void verifyCaptcha(User current, String mobile, String captcha) {
        if (current != null && !current.mobile.equals(mobile)) {
            throw fail("手机号与当前账号不一致");
        }
        useCaptcha(mobile, captcha);
    }

    void changeMobile(User u, String mobile, String captcha) {
        checkMobile(mobile);
        if (mobile.equals(u.mobile)) {
            throw fail("新手机号不能与原手机号相同");
        }
        for (User x : db.users) {
            if (x.mobile.equals(mobile)) {
                throw fail("该手机号已被其他账号使用");
            }
        }
        useCaptcha(mobile, captcha);
        u.mobile = mobile;
    }

    void cancelAccount(User u) {
        db.users.remove(u);
        tokens.values().removeIf(u.uuid::equals);
        carts.removeIf(c -> c.userUuid.equals(u.uuid));
        db.addresses.removeIf(a -> a.userUuid.equals(u.uuid));
        db.stocks.removeIf(s -> s.userUuid.equals(u.uuid));
        db.activeRecords.removeIf(a -> a.userId == u.id);
    }

    // ---- 用户、认证、代理申请 ----

    Object userInfo(User u) {
        return map("id", u.id, "uuid", u.uuid, "name", u.name, "mobile", u.mobile, "userType", u.userType,
                "userLevel", level(u.score), "score", u.score, "upgradeScore", upgradeScore(u.score),
                "upgradeMaFloorLimit", db.config.upgradeMaFloorLimit, "upgradeGaFloorLimit", db.config.upgradeGaFloorLimit,
                "realNameFlag", u.realNameFlag, "isLegalPerson", u.isLegalPerson, "superior", u.superior,
                "createdAt", u.createdAt);
    }

    /** 等级表中积分够得着的最高一级 */
    private int level(int score) {
        int level = 1;
        for (Level l : db.config.levels) {
            if (score >= l.minScore) {
                level = Math.max(level, l.level);
            }
        }
        return level;
    }

    /** 距下一级还差的积分，已是最高级时为 0 */
    private int upgradeScore(int score) {
        int need = 0;
        for (Level l : db.config.levels) {
            if (l.minScore > score && (need == 0 || l.minScore - score < need)) {
                need = l.minScore - score;
            }
        }
        return need;
    }

    private void addScore(User u, int score) {
        int before = level(u.score);
        u.score += score;
        if (level(u.score) > before) {
            active(u, "等级提升至Lv" + level(u.score));
        }
    }

    /** 证件识别替身：图片须已上传到对象存储，答案取自种子里该用户的证件数据 */
    Object recognizeIdcard(User u, String imageUrl) {
        checkUploaded(imageUrl);
        if (u.idCard == null) {
            throw fail("识别失败");
        }
        return map("name", u.idCard.name, "idNumber", u.idCard.idNumber);
    }

    Object recognizeBusinessLicense(User u, String imageUrl) {
        checkUploaded(imageUrl);
        if (u.license == null) {
            throw fail("识别失败");
        }
        return map("legalPerson", u.license.legalPerson, "companyName", u.license.companyName,
                "creditCode", u.license.creditCode);
    }

    private void checkUploaded(String imageUrl) {
        if (imageUrl == null || !imageUrl.startsWith(OSS_CDN_PREFIX)
                || !objects.containsKey(imageUrl.substring(OSS_CDN_PREFIX.length()))) {
            throw fail("识别失败");
        }
    }

    void verifyIdentity(User u, String name, String certNo, String mobile, String captcha) {
        if (isEmpty(name) || isEmpty(certNo)) {
            throw fail("请填写姓名和身份证号");
        }
        checkMobile(mobile);
        useCaptcha(mobile, captcha);
        u.name = name;
        u.idNumber = certNo;
        u.realNameFlag = 1;
    }

    void applyToPersonalAgent(User u, String supUuid) {
        if (!"L".equals(u.userType)) {
            throw fail("您已是代理，无需重复申请");
        }
        if (u.realNameFlag != 1) {
            throw fail("请先实名认证");
        }
        if (u.score < db.config.upgradeMaFloorLimit) {
            throw fail("积分达到" + db.config.upgradeMaFloorLimit + "分才可申请为个代");
        }
        User sup = user(supUuid);
        if (sup == null || sup == u || !("M".equals(sup.userType) || "G".equals(sup.userType))) {
            throw fail("上级ID不存在");
        }
        u.userType = "M";
        u.superior = sup.uuid;
        active(u, "升级为个人代理");
    }

    void applyToLegalAgent(User u, String name, String mobile, String certNo, String entName, String licenseNo,
                           String captcha) {
        if ("G".equals(u.userType)) {
            throw fail("您已是法人代理，无需重复申请");
        }
        if (u.realNameFlag != 1) {
            throw fail("请先实名认证");
        }
        if (u.score < db.config.upgradeGaFloorLimit) {
            throw fail("积分达到" + db.config.upgradeGaFloorLimit + "分才可申请法人代理");
        }
        if (isEmpty(name) || isEmpty(certNo) || isEmpty(entName) || isEmpty(licenseNo)) {
            throw fail("请填写完整的法人信息");
        }
        checkMobile(mobile);
        useCaptcha(mobile, captcha);
        u.userType = "G";
        u.isLegalPerson = 1;
        u.entName = entName;
        u.licenseNo = licenseNo;
        active(u, "升级为法人代理");
    }

    // ---- 团队 ----

    Object statistics(User u) {
        int direct = 0;
        for (User x : db.users) {
            if (u.uuid.equals(x.superior)) {
                direct++;
            }
        }
        // 收入：我卖出且已确认收款（状态 2-6）的订单金额之和；
        // 利润：这些订单的金额减去商品成本价 costPrice × 数量（云仓发货单金额为 0，不计）
        double income = 0;
        double profit = 0;
        for (Order o : db.orders) {
            if (u.uuid.equals(o.soldUserUuid) && o.orderStatus >= 2 && o.orderStatus <= 6 && o.amount > 0) {
                income += o.amount;
                profit += o.amount;
                for (Item it : o.goods) {
                    Product p = product(it.goodsId);
                    profit -= (p == null ? 0 : p.costPrice) * it.number;
                }
            }
        }
        return map("directPushNumber", direct, "teamsNumber", team(u).size(),
                "incomeAmount", round(income), "profitAmount", round(profit));
    }

    /** 我下面的所有人（直推及其下级） */
    private Set<String> team(User u) {
        Set<String> found = new HashSet<>();
        List<String> queue = new ArrayList<>();
        queue.add(u.uuid);
        while (!queue.isEmpty()) {
            String sup = queue.remove(0);
            for (User x : db.users) {
                if (sup.equals(x.superior) && !x.uuid.equals(u.uuid) && found.add(x.uuid)) {
                    queue.add(x.uuid);
                }
            }
        }
        return found;
    }

    Object listDirectPush(User u) {
        List<Object> list = new ArrayList<>();
        for (User x : db.users) {
            if (u.uuid.equals(x.superior)) {
                list.add(map("id", x.id, "name", x.name, "mobile", x.mobile, "userType", x.userType,
                        "userLevel", level(x.score), "uuid", x.uuid, "createdAt", x.createdAt));
            }
        }
        return list;
    }

    Object activeList(User u, int userId, int size, int current) {
        User target = null;
        for (User x : db.users) {
            if (x.id == userId) {
                target = x;
            }
        }
        if (target == null || (target != u && !team(u).contains(target.uuid))) {
            throw fail("用户不存在");
        }
        List<Object> list = new ArrayList<>();
        for (Active a : db.activeRecords) {
            if (a.userId == userId) {
                list.add(0, map("activeTypeName", a.activeTypeName, "createdAt", a.createdAt));
            }
        }
        return map("total", list.size(), "list", page(list, current, size));
    }

    private void active(User u, String name) {
        Active a = new Active();
        a.userId = u.id;
        a.activeTypeName = name;
        a.createdAt = now();
        db.activeRecords.add(a);
    }

    // ---- 商品、云仓 ----

    Object goodsList() {
        List<Object> list = new ArrayList<>();
        for (Product p : db.products) {
            list.add(productMap(p, p.stockNum));
        }
        return list;
    }

    private Map<String, Object> productMap(Product p, int stockNum) {
        return map("id", p.id, "name", p.name, "logoUri", url(p.logoUri), "detailUri", url(p.detailUri),
                "price", p.price, "settlePrice", p.settlePrice, "score", p.score, "stockNum", stockNum,
                "isLimit", p.isLimit, "limitedNum", p.limitedNum);
    }

    Object stockList(User u) {
        List<Object> list = new ArrayList<>();
        for (Stock s : db.stocks) {
            if (s.userUuid.equals(u.uuid) && s.stockNum > 0) {
                list.add(productMap(product(s.goodsId), s.stockNum));
            }
        }
        return list;
    }

    private Stock stock(String userUuid, int goodsId) {
        for (Stock s : db.stocks) {
            if (s.userUuid.equals(userUuid) && s.goodsId == goodsId) {
                return s;
            }
        }
        return null;
    }

    // ---- 购物车 ----

    void cartAdd(User u, int goodsId) {
        Product p = product(goodsId);
        if (p == null) {
            throw fail("商品不存在");
        }
        for (CartRow c : carts) {
            if (c.userUuid.equals(u.uuid) && c.goodsId == goodsId) {
                checkQuantity(p, c.number + 1);
                c.number++;
                return;
            }
        }
        checkQuantity(p, 1);
        CartRow c = new CartRow();
        c.id = ++nextId;
        c.userUuid = u.uuid;
        c.goodsId = goodsId;
        c.number = 1;
        carts.add(c);
    }

    private void checkQuantity(Product p, int number) {
        if (p.stockNum < 1) {
            throw fail("该商品暂时没有库存");
        }
        if (number > p.stockNum) {
            throw fail("库存不足，该商品最多购买" + p.stockNum + "件");
        }
        if (p.isLimit == 1 && number > p.limitedNum) {
            throw fail("该商品限购" + p.limitedNum + "件");
        }
    }

    Object myCart(User u) {
        List<Object> list = new ArrayList<>();
        for (CartRow c : carts) {
            if (c.userUuid.equals(u.uuid)) {
                Product p = product(c.goodsId);
                list.add(map("id", c.id, "goodsId", p.id, "isChecked", c.isChecked, "number", c.number,
                        "isLimit", p.isLimit, "limitedNum", p.limitedNum, "stockNum", p.stockNum,
                        "settlePrice", p.settlePrice, "totalSettlePrice", round(p.settlePrice * c.number),
                        "logoUri", url(p.logoUri), "name", p.name, "score", p.score));
            }
        }
        return list;
    }

    private CartRow cartRow(User u, int id) {
        for (CartRow c : carts) {
            if (c.id == id && c.userUuid.equals(u.uuid)) {
                return c;
            }
        }
        throw fail("购物车中没有该商品");
    }

    void cartChecked(User u, List<Integer> idList, int isChecked) {
        if (idList == null || idList.isEmpty() || (isChecked != 0 && isChecked != 1)) {
            throw fail("参数错误");
        }
        List<CartRow> rows = new ArrayList<>();
        for (int id : idList) {
            rows.add(cartRow(u, id));
        }
        for (CartRow c : rows) {
            c.isChecked = isChecked;
        }
    }

    void cartChangeNum(User u, int id, int number) {
        CartRow c = cartRow(u, id);
        if (number < 1) {
            throw fail("商品数量至少为1件");
        }
        checkQuantity(product(c.goodsId), number);
        c.number = number;
    }

    void cartRemove(User u, int id) {
        carts.remove(cartRow(u, id));
    }

    // ---- 订单 ----

    Object createOrder(User u, int receiveType, List<Integer> cartIdList, String receiveName, String receiveMobile,
                       String receiveAddress) {
        if (receiveType < 1 || receiveType > 3) {
            throw fail("请选择一种收货方式");
        }
        if (receiveType == 3 && "L".equals(u.userType)) {
            throw fail("代理才能补货到云仓");
        }
        if (receiveType == 2 && (isEmpty(receiveName) || isEmpty(receiveMobile) || isEmpty(receiveAddress))) {
            throw fail("请选择收货地址");
        }
        if (cartIdList == null || cartIdList.isEmpty()) {
            throw fail("请至少选择一件商品");
        }
        List<CartRow> rows = new ArrayList<>();
        for (int id : cartIdList) {
            CartRow c = cartRow(u, id);
            if (c.isChecked != 1) {
                throw fail("请先选中要购买的商品");
            }
            checkQuantity(product(c.goodsId), c.number);
            if (!rows.contains(c)) {
                rows.add(c);
            }
        }
        User sup = user(u.superior);
        Order o = newOrder(u.uuid, sup == null ? "" : sup.uuid, receiveType, 1);
        for (CartRow c : rows) {
            Product p = product(c.goodsId);
            p.stockNum -= c.number;
            o.goods.add(item(p, c.number));
            o.amount += p.settlePrice * c.number;
            o.score += p.score * c.number;
            carts.remove(c);
        }
        o.amount = round(o.amount);
        if (receiveType == 2) {
            o.receiveName = receiveName;
            o.receiveMobile = receiveMobile;
            o.receiveAddress = receiveAddress;
        } else if (receiveType == 1) {
            o.receiveName = u.name;
            o.receiveMobile = u.mobile;
            o.receiveAddress = "线下自提";
        }
        return map("isFirstLayerAgent", sup == null, "reasonableSuperiorType", sup == null ? "" : sup.userType,
                "orderNo", o.orderNo, "channelCodeList", channels(o));
    }

    /** 云仓发货：库存主人把自己的货发给收件人。订单的买家和卖家都是他本人，金额和积分为 0（货款在补货时已付），
     *  直接进入待发货并生成快递单，卖出和买入列表里都能看到，收件人收到后由他确认收货。 */
    void createFromStock(User u, String receiveName, String receiveMobile, String receiveAddress,
                         Map<Integer, Integer> items) {
        if (isEmpty(receiveName) || isEmpty(receiveMobile) || isEmpty(receiveAddress)) {
            throw fail("请选择收货地址");
        }
        if (items.isEmpty()) {
            throw fail("请选择要发货的商品");
        }
        for (Map.Entry<Integer, Integer> e : items.entrySet()) {
            Stock s = stock(u.uuid, e.getKey());
            if (e.getValue() < 1) {
                throw fail("发货数量至少为1件");
            }
            if (s == null || s.stockNum < e.getValue()) {
                throw fail("库存不足");
            }
        }
        Order o = newOrder(u.uuid, u.uuid, 2, 2);
        for (Map.Entry<Integer, Integer> e : items.entrySet()) {
            stock(u.uuid, e.getKey()).stockNum -= e.getValue();
            o.goods.add(item(product(e.getKey()), e.getValue()));
        }
        o.receiveName = receiveName;
        o.receiveMobile = receiveMobile;
        o.receiveAddress = receiveAddress;
        o.mainDelivery = newDelivery(o, "云仓已出库，包裹等待揽收");
    }

    private Order newOrder(String buyer, String seller, int receiveType, int status) {
        Order o = new Order();
        o.id = db.orders.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        o.orderNo = "SJ" + LocalDateTime.now(ZoneId.of("Asia/Shanghai")).format(ORDER_TIME) + String.format("%04d", o.id % 10000);
        o.buyUserUuid = buyer;
        o.soldUserUuid = seller;
        o.receiveType = receiveType;
        o.orderStatus = status;
        o.autoFinishOnOff = db.config.autoFinishOnOff;
        o.createdAt = now();
        db.orders.add(o);
        return o;
    }

    private static Item item(Product p, int number) {
        Item it = new Item();
        it.goodsId = p.id;
        it.name = p.name;
        it.number = number;
        return it;
    }

    /** 卖家的支付渠道；没有上级（平台卖出）时用平台的 */
    private List<String> channels(Order o) {
        User seller = user(o.soldUserUuid);
        if (seller == null) {
            return db.config.platformChannels;
        }
        return seller.channels == null ? new ArrayList<>() : seller.channels;
    }

    private Order order(User u, int id, boolean asSeller) {
        for (Order o : db.orders) {
            if (o.id == id) {
                if (!u.uuid.equals(asSeller ? o.soldUserUuid : o.buyUserUuid)) {
                    throw fail("无权操作该订单");
                }
                return o;
            }
        }
        throw fail("订单不存在");
    }

    void confirmCollect(User u, int id) {
        Order o = order(u, id, true);
        if (o.orderStatus != 1) {
            throw fail("该订单不是待付款状态");
        }
        if (o.receiveType == 3) {
            // 补货：货进入买家的云仓，订单完成
            for (Item it : o.goods) {
                Stock s = stock(o.buyUserUuid, it.goodsId);
                if (s == null) {
                    s = new Stock();
                    s.userUuid = o.buyUserUuid;
                    s.goodsId = it.goodsId;
                    db.stocks.add(s);
                }
                s.stockNum += it.number;
            }
            finish(o);
        } else {
            o.orderStatus = 2;
            o.mainDelivery = newDelivery(o, o.receiveType == 1 ? "卖家已确认收款，请到店自提" : "卖家已确认收款，包裹等待揽收");
        }
    }

    private Delivery newDelivery(Order o, String context) {
        Delivery d = new Delivery();
        if (o.receiveType == 1) {
            d.deliveryNo = "ZT" + o.orderNo.substring(2);
            d.deliveryStateShow = "待自提";
        } else {
            d.deliveryNo = "SF" + (1000000000000L + (long) (random.nextDouble() * 8999999999999L));
            d.deliveryStateShow = "待揽收";
        }
        track(d, context);
        return d;
    }

    private void track(Delivery d, String context) {
        Track t = new Track();
        t.context = context;
        t.time = now();
        d.trackList.add(0, t);
    }

    void unpaidReject(User u, int id) {
        Order o = order(u, id, true);
        if (o.orderStatus != 1) {
            throw fail("该订单不是待付款状态");
        }
        o.orderStatus = 7;
        for (Item it : o.goods) {
            Product p = product(it.goodsId);
            if (p != null) {
                p.stockNum += it.number;
            }
        }
    }

    void confirmReceivedGoods(User u, int id) {
        Order o = order(u, id, false);
        if (o.orderStatus < 2 || o.orderStatus > 5) {
            throw fail("该订单当前不能确认收货");
        }
        if (o.mainDelivery != null) {
            o.mainDelivery.deliveryStateShow = o.receiveType == 1 ? "已自提" : "已签收";
            track(o.mainDelivery, "买家已确认收货");
        }
        finish(o);
    }

    void delyReceivedGoods(User u, int id) {
        Order o = order(u, id, false);
        if (o.orderStatus < 2 || o.orderStatus > 5) {
            throw fail("该订单当前不能延迟收货");
        }
        if (o.autoFinishOnOff == 0) {
            throw fail("该订单不支持延迟收货");
        }
        o.orderStatus = 5;
        if (o.mainDelivery != null) {
            o.mainDelivery.deliveryStateShow = "延迟收货";
            track(o.mainDelivery, "买家申请延迟收货");
        }
    }

    /** 订单完成，买家得到订单积分 */
    private void finish(Order o) {
        o.orderStatus = 6;
        User buyer = user(o.buyUserUuid);
        if (buyer != null && o.score > 0) {
            addScore(buyer, o.score);
        }
    }

    /** 待处理（1-5）或历史（6-7）订单，isSold 为 true 时是我卖出的，否则是我买的；新的在前 */
    Object orderPage(User u, boolean history, boolean isSold, int current, int size) {
        List<Object> list = new ArrayList<>();
        List<Order> orders = new ArrayList<>(db.orders);
        orders.sort(Comparator.comparingInt((Order o) -> o.id).reversed());
        for (Order o : orders) {
            boolean mine = u.uuid.equals(isSold ? o.soldUserUuid : o.buyUserUuid);
            boolean inRange = history ? o.orderStatus >= 6 : o.orderStatus <= 5;
            if (mine && inRange) {
                List<Object> goods = new ArrayList<>();
                for (Item it : o.goods) {
                    goods.add(map("goodsId", it.goodsId, "name", it.name, "number", it.number));
                }
                list.add(map("id", o.id, "orderNo", o.orderNo, "createdAt", o.createdAt, "amount", o.amount,
                        "score", o.score, "totalNum", o.goods.stream().mapToInt(it -> it.number).sum(),
                        "orderStatus", o.orderStatus, "receiveType", o.receiveType, "autoFinishOnOff", o.autoFinishOnOff,
                        "buyUserUuid", o.buyUserUuid, "soldUserUuid", o.soldUserUuid, "goodsList", goods));
            }
        }
        return map("total", list.size(), "records", page(list, current, size));
    }

    /** 物流信息；订单还没有物流单（待付款、已关闭、补货单）时失败 */
    Object viewDelivery(User u, int id) {
        Order o = null;
        for (Order x : db.orders) {
            if (x.id == id && (u.uuid.equals(x.buyUserUuid) || u.uuid.equals(x.soldUserUuid))) {
                o = x;
            }
        }
        if (o == null) {
            throw fail("订单不存在");
        }
        if (o.mainDelivery == null) {
            throw fail("该订单暂无物流信息");
        }
        List<Object> subs = new ArrayList<>();
        for (Delivery d : o.subDeliveryList) {
            subs.add(deliveryMap(d));
        }
        return map("orderNo", o.orderNo, "receiveName", o.receiveName, "receiveMobile", o.receiveMobile,
                "receiveAddress", o.receiveAddress, "mainDelivery", deliveryMap(o.mainDelivery), "subDeliveryList", subs);
    }

    private static Map<String, Object> deliveryMap(Delivery d) {
        List<Object> tracks = new ArrayList<>();
        for (Track t : d.trackList) {
            tracks.add(map("context", t.context, "time", t.time));
        }
        return map("deliveryNo", d.deliveryNo, "deliveryStateShow", d.deliveryStateShow, "trackList", tracks);
    }

    /** 发起支付：只生成支付参数，订单仍是待付款，收款由卖家确认 */
    Object appPay(User u, String orderNo, String channelCode) {
        Order o = null;
        for (Order x : db.orders) {
            if (x.orderNo.equals(orderNo) && u.uuid.equals(x.buyUserUuid)) {
                o = x;
            }
        }
        if (o == null) {
            throw fail("订单不存在");
        }
        if (o.orderStatus != 1) {
            throw fail("该订单不是待付款状态");
        }
        if (channelCode == null || !channels(o).contains(channelCode)) {
            throw fail("不支持该支付渠道");
        }
        String amount = String.format("%.2f", o.amount);
        if ("alipay_app".equals(channelCode)) {
            // The order string is signed with a plain MD5 hex of its own content under a fixed
            // app_id and carries no sign_type. Real Alipay app payment checks an RSA signature
            // made with the merchant's private key, so this string would not pass the real
            // service.
            String content = "app_id=shijie_alipay_stub&method=alipay.trade.app.pay&charset=utf-8&timestamp=" + now()
                    + "&biz_content={\"out_trade_no\":\"" + o.orderNo + "\",\"total_amount\":\"" + amount
                    + "\",\"subject\":\"" + o.goods.get(0).name + "\"}";
            return content + "&sign=" + md5(content);
        }
        Map<String, Object> pay = map("appId", "wx_shijie_stub", "partnerId", "1900000109",
                "prepayId", "wx" + randomText(28), "packageValue", "Sign=WXPay", "nonceStr", randomText(32),
                "timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        // 签名只是这些字段的摘要，支付替身不核对
        pay.put("sign", md5(pay.toString() + amount).toUpperCase());
        return pay;
    }

    // ---- 收货地址 ----

    Object addressList(User u, int size, int current) {
        List<Object> list = new ArrayList<>();
        for (Address a : db.addresses) {
            if (a.userUuid.equals(u.uuid)) {
                list.add(map("id", a.id, "name", a.name, "mobile", a.mobile, "provinceName", a.provinceName,
                        "provinceCode", a.provinceCode, "cityName", a.cityName, "cityCode", a.cityCode,
                        "counName", a.counName, "counCode", a.counCode, "specificAddress", a.specificAddress));
            }
        }
        return map("total", list.size(), "list", page(list, current, size));
    }

    void addAddress(User u, Address a) {
        checkAddress(a);
        a.id = db.addresses.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        a.userUuid = u.uuid;
        db.addresses.add(a);
    }

    void updateAddress(User u, Address a) {
        checkAddress(a);
        Address old = address(u, a.id);
        a.userUuid = u.uuid;
        db.addresses.set(db.addresses.indexOf(old), a);
    }

    void removeAddresses(User u, String ids) {
        List<Address> found = new ArrayList<>();
        for (String id : ids.split(",")) {
            try {
                found.add(address(u, Integer.parseInt(id.trim())));
            } catch (NumberFormatException e) {
                throw fail("收货地址不存在");
            }
        }
        db.addresses.removeAll(found);
    }

    private Address address(User u, int id) {
        for (Address a : db.addresses) {
            if (a.id == id && a.userUuid.equals(u.uuid)) {
                return a;
            }
        }
        throw fail("收货地址不存在");
    }

    private static void checkAddress(Address a) {
        if (isEmpty(a.name) || isEmpty(a.mobile) || isEmpty(a.specificAddress)) {
            throw fail("请填写完整的收货信息");
        }
    }

    // ---- 系统信息、对象存储凭证 ----

    Object appVersion() {
        AppVersion v = db.appVersion;
        return map("lastVersion", v.lastVersion, "isForceUpdate", v.isForceUpdate, "updateInfo", v.updateInfo,
                "downloadUrl", url(v.downloadUrl));
    }

    void setAppVersion(int lastVersion, int isForceUpdate, String updateInfo) {
        db.appVersion.lastVersion = lastVersion;
        db.appVersion.isForceUpdate = isForceUpdate;
        db.appVersion.updateInfo = updateInfo;
    }

    void setAutoFinishOnOff(int autoFinishOnOff) {
        db.config.autoFinishOnOff = autoFinishOnOff;
    }

    Object aboutUs() {
        return map("icpNo", db.aboutUs.get("icpNo"), "businessLicenseUrl", url(db.aboutUs.get("businessLicenseUrl")),
                "foodCirculationLicenseUrl", url(db.aboutUs.get("foodCirculationLicenseUrl")));
    }

    Object customer() {
        return map("qrCode", url(db.customer.get("qrCode")), "copywriting", db.customer.get("copywriting"));
    }

    Object stsToken() {
        // These credentials carry no expiry, and a key id stays usable for uploads for the life of
        // the process. The secret is random and kept nowhere, so ossAllowed can only match the key
        // id with its token. Real STS credentials come with an expiration time and stop working
        // after it.
        String keyId = "STS." + randomText(24);
        String token = randomText(64);
        stsKeys.put(keyId, token);
        return map("accessKeyId", keyId, "accessKeySecret", randomText(30), "securityToken", token);
    }

    /** 上传只认 STS 发出去的 keyId 和 token，签名不核对 */
    boolean ossAllowed(String authorization, String securityToken) {
        if (authorization == null || !authorization.startsWith("OSS ") || authorization.indexOf(':') < 0) {
            return false;
        }
        String keyId = authorization.substring(4, authorization.indexOf(':'));
        return securityToken != null && securityToken.equals(stsKeys.get(keyId));
    }

    // ---- 工具 ----

    private User user(String uuid) {
        if (isEmpty(uuid)) {
            return null;
        }
        for (User u : db.users) {
            if (u.uuid.equals(uuid)) {
                return u;
            }
        }
        return null;
    }

    private Product product(int id) {
        for (Product p : db.products) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    private String newUuid() {
        String uuid;
        do {
            uuid = "SJ" + (100000 + random.nextInt(900000));
        } while (user(uuid) != null);
        return uuid;
    }

    private String randomText(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /** 种子里的相对地址（files/...）加上本服务的地址 */
    private String url(String path) {
        return path == null || path.startsWith("http") ? path : origin + path;
    }

    private static List<Object> page(List<Object> list, int current, int size) {
        int from = Math.max(0, (current - 1) * size);
        if (size < 1 || from >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static String now() {
        return LocalDateTime.now(ZoneId.of("Asia/Shanghai")).format(TIME);
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String md5(String s) {
        return hex(md5(s.getBytes(StandardCharsets.UTF_8)));
    }

    static byte[] md5(byte[] b) {
        try {
            return MessageDigest.getInstance("MD5").digest(b);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
