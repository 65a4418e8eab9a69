/*
 * 后端替身：代替应用的后端（Constant.BASEURL_URL，真实后端无法使用），在 127.0.0.1 的一个端口上用 JDK 自带的
 * HttpServer 回答 ApiService 的每个接口（/shijie-dev/api/ 下），业务在内存里完成（见 Store），初始数据来自 seed.json。
 * 同一端口还有：
 *   - 路径式对象存储（代替阿里云 OSS）：PUT /example-bucket/<key> 保存，GET /example-bucket/<key> 取回；
 *   - GET /files/<name>：种子数据引用的图片（商品图、执照、客服二维码），放在本目录的 files/ 下。
 * 响应都是 HTTP 200 的 {"code", "msg", "data"}，code 0 为成功；失败时 code 非 0，msg 为中文提示：
 *   1 业务失败，401 令牌缺失或失效（"登录已失效，请重新登录"），400 请求参数无法解析；
 *   未知接口为 HTTP 404（code 404），服务器内部错误为 HTTP 500（code 500）。
 * app/ 下的接口都要请求头 userToken（登录接口 data.tokenValue 给出的令牌）。
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    private static final String API = "/shijie-dev/api/";
    private static final String BUCKET = "/example-bucket/";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Store store = new Store();
    private HttpServer server;
    private ExecutorService executor;

    private BackendServer() {
    }

    /** 在 127.0.0.1 的 port 端口启动（0 = 任选一个空闲端口），数据从种子重新开始 */
    public static BackendServer start(int port) {
        BackendServer b = new BackendServer();
        try {
            b.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        b.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        b.server.setExecutor(b.executor);
        b.server.createContext("/", b::handle);
        b.server.start();
        b.store.setOrigin(b.getOssEndpoint());
        return b;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + API;
    }

    public String getOssEndpoint() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** 改写版本记录（common/sys/app/version 的回答），测试用 */
    public void setAppVersion(int lastVersion, int isForceUpdate, String updateInfo) {
        synchronized (store) {
            store.setAppVersion(lastVersion, isForceUpdate, updateInfo);
        }
    }

    /** 改写之后新建订单的 autoFinishOnOff（0 = 不能延迟收货），测试用 */
    public void setAutoFinishOnOff(int autoFinishOnOff) {
        synchronized (store) {
            store.setAutoFinishOnOff(autoFinishOnOff);
        }
    }

    /** 单独运行：端口取 args[0]，默认 8080 */
    public static void main(String[] args) throws InterruptedException {
        BackendServer b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend: " + b.getBaseUrl());
        System.out.println("oss endpoint: " + b.getOssEndpoint());
        Thread.currentThread().join(); // 一直运行，直到进程被结束
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        int status;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith(API)) {
                status = api(ex, method, path.substring(API.length()), body);
            } else if (path.startsWith(BUCKET)) {
                status = oss(ex, method, path.substring(BUCKET.length()), body);
            } else if (path.startsWith("/files/") && "GET".equals(method)) {
                status = file(ex, path.substring("/files/".length()));
            } else {
                status = send(ex, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = json(ex, 500, Store.map("code", 500, "msg", "服务器内部错误"));
        }
        System.out.println("[backend] " + method + " " + ex.getRequestURI() + " -> " + status);
    }

    // ---- 接口 ----

    private int api(HttpExchange ex, String method, String path, byte[] body) throws IOException {
        Map<String, Object> answer;
        int status = 200;
        try {
            JsonObject p = params(ex, body);
            String token = ex.getRequestHeaders().getFirst("userToken");
            Object data;
            synchronized (store) {
                data = route(method, path, p, token);
            }
            answer = Store.map("code", 0, "msg", "成功", "data", data);
        } catch (Store.ApiException e) {
            answer = Store.map("code", e.code, "msg", e.getMessage());
            if (e.code == 404) {
                status = 404;
            }
        } catch (JsonParseException | NumberFormatException | IllegalStateException e) {
            answer = Store.map("code", 400, "msg", "请求参数错误");
        }
        return json(ex, status, answer);
    }

    /** 查询串、表单和 JSON 请求体合在一起 */
    private static JsonObject params(HttpExchange ex, byte[] body) {
        JsonObject p = new JsonObject();
        addPairs(p, ex.getRequestURI().getRawQuery());
        String text = new String(body, StandardCharsets.UTF_8).trim();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            addPairs(p, text);
        } else if (!text.isEmpty()) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                p.add(e.getKey(), e.getValue());
            }
        }
        return p;
    }

    private static void addPairs(JsonObject p, String pairs) {
        if (pairs == null) {
            return;
        }
        for (String pair : pairs.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            if (!key.isEmpty()) {
                p.addProperty(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private Object route(String method, String path, JsonObject p, String token) {
        Store s = store;
        switch (method + " " + path) {
            case "POST common/sendCaptcha":
                return s.sendCaptcha(str(p, "mobile"));
            case "POST common/login":
                return s.login(str(p, "mobile"), str(p, "captcha"));
            case "POST common/logout":
                s.logout(token);
                return null;
            case "POST common/verifyCaptcha":
                s.verifyCaptcha(s.userOrNull(token), str(p, "mobile"), str(p, "captcha"));
                return null;
            case "GET common/sys/app/version":
                return s.appVersion();
            case "GET common/profile/aliyunOssStsToken":
                return s.stsToken();
            default:
                break;
        }
        if (!path.startsWith("app/")) {
            throw new Store.ApiException(404, "接口不存在");
        }
        Store.User u = s.auth(token);
        switch (method + " " + path) {
            case "GET app/user":
                return s.userInfo(u);
            case "POST app/user/changeMobile":
                s.changeMobile(u, str(p, "mobile"), str(p, "captcha"));
                return null;
            case "POST app/user/cancelAccount":
                s.cancelAccount(u);
                return null;
            case "POST app/user/recognizeIdcard":
                return s.recognizeIdcard(u, str(p, "imageUrl"));
            case "POST app/user/recognizeBusinessLicense":
                return s.recognizeBusinessLicense(u, str(p, "imageUrl"));
            case "POST app/user/verifyIdentity":
                s.verifyIdentity(u, str(p, "name"), str(p, "personCertNo"), str(p, "mobile"), str(p, "captcha"));
                return null;
            case "GET app/sys/config/getInfo":
                return s.aboutUs();
            case "GET app/sys/customer/getInfo":
                return s.customer();
            case "POST app/agent/statistics":
                return s.statistics(u);
            case "POST app/agent/listDirectPush":
                return s.listDirectPush(u);
            case "POST app/agent/activeList":
                return s.activeList(u, num(p, "userId", 0), num(p, "size", 20), num(p, "current", 1));
            case "POST app/agent/applyToPersonalAgent":
                s.applyToPersonalAgent(u, str(p, "supUuid"));
                return null;
            case "POST app/agent/applyToLegalAgent":
                s.applyToLegalAgent(u, str(p, "legalPersonName"), str(p, "legalPersonMobile"), str(p, "legalPersonCertNo"),
                        str(p, "entName"), str(p, "licenseNo"), str(p, "captcha"));
                return null;
            case "GET app/goods/list":
                return s.goodsList();
            case "GET app/goodsStock/list":
                return s.stockList(u);
            case "POST app/orders/cart/add":
                s.cartAdd(u, num(p, "id", 0));
                return null;
            case "GET app/orders/cart/myCart":
                return s.myCart(u);
            case "PUT app/orders/cart/checked":
                s.cartChecked(u, ints(p, "idList"), num(p, "isChecked", -1));
                return null;
            case "PUT app/orders/cart/changeNum":
                s.cartChangeNum(u, num(p, "id", 0), num(p, "number", 0));
                return null;
            case "DELETE app/orders/cart/remove":
                s.cartRemove(u, num(p, "id", 0));
                return null;
            case "POST app/orders/create":
                return s.createOrder(u, num(p, "receiveType", 0), ints(p, "cartIdList"), str(p, "receiveName"),
                        str(p, "receiveMobile"), str(p, "receiveAddress"));
            case "POST app/orders/createFromStock":
                s.createFromStock(u, str(p, "receiveName"), str(p, "receiveMobile"), str(p, "receiveAddress"),
                        stockItems(p));
                return null;
            case "POST app/orders/page":
                return s.orderPage(u, false, bool(p, "isSold"), num(p, "current", 1), num(p, "size", 10));
            case "POST app/orders/history":
                return s.orderPage(u, true, bool(p, "isSold"), num(p, "current", 1), num(p, "size", 10));
            case "GET app/orders/viewDelivery":
                return s.viewDelivery(u, num(p, "id", 0));
            case "PUT app/orders/confirmReceivedGoods":
                s.confirmReceivedGoods(u, num(p, "id", 0));
                return null;
            case "PUT app/orders/confirmCollect":
                s.confirmCollect(u, num(p, "id", 0));
                return null;
            case "PUT app/orders/unpaidReject":
                s.unpaidReject(u, num(p, "id", 0));
                return null;
            case "PUT app/orders/delyReceivedGoods":
                s.delyReceivedGoods(u, num(p, "id", 0));
                return null;
            case "POST app/tradePay/appPay":
                return s.appPay(u, str(p, "orderNo"), str(p, "channelCode"));
            case "GET app/user/address/list":
                return s.addressList(u, num(p, "size", 10), num(p, "current", 1));
            case "POST app/user/address":
                s.addAddress(u, GSON.fromJson(p, Store.Address.class));
                return null;
            case "PUT app/user/address":
                s.updateAddress(u, GSON.fromJson(p, Store.Address.class));
                return null;
            default:
                break;
        }
        if ("DELETE".equals(method) && path.startsWith("app/user/address/")) {
            s.removeAddresses(u, path.substring("app/user/address/".length()));
            return null;
        }
        throw new Store.ApiException(404, "接口不存在");
    }

    private static String str(JsonObject p, String key) {
        JsonElement e = p.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int num(JsonObject p, String key, int def) {
        String v = str(p, key);
        return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v);
    }

    private static boolean bool(JsonObject p, String key) {
        return Boolean.parseBoolean(str(p, key));
    }

    private static List<Integer> ints(JsonObject p, String key) {
        List<Integer> list = new ArrayList<>();
        JsonElement e = p.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                list.add(x.getAsInt());
            }
        }
        return list;
    }

    /** goodsItemVoList [{goodsId, number}]，同一商品的数量合并 */
    private static Map<Integer, Integer> stockItems(JsonObject p) {
        Map<Integer, Integer> items = new LinkedHashMap<>();
        JsonElement e = p.get("goodsItemVoList");
        JsonArray list = e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        for (JsonElement x : list) {
            JsonObject item = x.getAsJsonObject();
            items.merge(num(item, "goodsId", 0), num(item, "number", 0), Integer::sum);
        }
        return items;
    }

    // ---- 对象存储 ----

    private int oss(HttpExchange ex, String method, String key, byte[] body) throws IOException {
        byte[] object;
        String type;
        synchronized (store) {
            if ("PUT".equals(method)) {
                if (!store.ossAllowed(ex.getRequestHeaders().getFirst("Authorization"),
                        ex.getRequestHeaders().getFirst("x-oss-security-token"))) {
                    return ossError(ex, 403, "AccessDenied", "The OSS Access Key Id or security token is invalid.");
                }
                store.objects.put(key, body);
                String contentType = ex.getRequestHeaders().getFirst("Content-Type");
                store.objectTypes.put(key, contentType == null ? "application/octet-stream" : contentType);
                ossHeaders(ex, body);
                ex.sendResponseHeaders(200, -1);
                ex.close();
                return 200;
            }
            // Only PUT and GET are served on the bucket path in this stub. Any other method, such
            // as HEAD or DELETE, which Aliyun OSS accepts for objects, gets 405 MethodNotAllowed
            // here.
            if (!"GET".equals(method)) {
                return ossError(ex, 405, "MethodNotAllowed", "The specified method is not allowed.");
            }
            object = store.objects.get(key);
            type = store.objectTypes.get(key);
        }
        if (object == null) {
            // In OSS, a GET on the bucket itself (empty key) lists its objects. This stub looks
            // the empty key up as an object and answers 404 NoSuchKey unless one was stored under
            // it.
            return ossError(ex, 404, "NoSuchKey", "The specified key does not exist.");
        }
        ossHeaders(ex, object);
        return send(ex, 200, type, object);
    }

    private static void ossHeaders(HttpExchange ex, byte[] body) {
        ex.getResponseHeaders().set("ETag", "\"" + Store.hex(Store.md5(body)).toUpperCase() + "\"");
        ex.getResponseHeaders().set("x-oss-request-id", requestId());
    }

    private static int ossError(HttpExchange ex, int status, String code, String message) throws IOException {
        String id = requestId();
        ex.getResponseHeaders().set("x-oss-request-id", id);
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>" + id + "</RequestId><HostId>127.0.0.1</HostId></Error>";
        return send(ex, status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static String requestId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 24).toUpperCase();
    }

    // ---- 图片文件 ----

    private static int file(HttpExchange ex, String name) throws IOException {
        InputStream in = name.matches("[A-Za-z0-9_.-]+") ? BackendServer.class.getResourceAsStream("files/" + name) : null;
        if (in == null) {
            return send(ex, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream stream = in) {
            return send(ex, 200, "image/png", stream.readAllBytes());
        }
    }

    // ---- 输出 ----

    private static int json(HttpExchange ex, int status, Object answer) throws IOException {
        return send(ex, status, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static int send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
        return status;
    }
}
