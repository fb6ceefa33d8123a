/*
 * Stand-in for the app's cloud account service "AppService" (HTTP): the service behind
 * http://api.example/AppService/*, http://api.example:8090/AppService2/customScene/* and
 * http://appservice.example/AppService/* that com.dortatra.util.PortsUtils and
 * com.dortatra.smartutils.PortsUtils call. Own code, written from those callers. It keeps everything
 * in memory: users, tokens, verify codes, each user's config, uploaded pictures and the boxes read from
 * a seed file. The devices' state follows what the boxes
 * report on the broker (hc2/<boxId>/devStatus), so the box data it answers holds each box's last report.
 *
 * Start: java -cp target/classes:$(cat target/classpath.txt) standin.appservice.AppServiceStandIn [seedFile]
 * System properties: appservice.port (default 80), appservice.port2 (default 8090),
 * appservice.seed (default stubs/seed.json), appservice.broker (tcp://127.0.0.1:61613, user admin, password
 * password). It listens on 127.0.0.1 only; both ports serve all paths.
 *
 * Seed file: {"boxes":[box, ...]}. A box: boxId, qrCode (the scanned text, "<boxId>,<barCode>"),
 * name, mac, model, type, authCode, barCode, ableDeviceId, and the arrays devices (DeviceDb JSON),
 * scenes (Scene JSON) and sceneDevices (SceneDevice JSON).
 *
 * Every answer is HTTP 200 {"code","msg","data"}: code 1 = success on /AppService/* (failure 0),
 * 1001 on uploadPicture, uploadBackgroundImage and /AppService2/customScene/* (failure 1002);
 * checkExist answers 1 (registered) or 0. A bad token gets a msg containing "token无效". Each verify
 * code it "sends" is printed to stdout; uploaded pictures are served by GET /AppService/picture/<name>.
 */
package standin.appservice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import fi.iki.elonen.NanoHTTPD;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Keeps every user, token, verify code, uploaded picture and box in this process's memory only.
 * Stopping or restarting therefore loses all accounts and uploads and returns the boxes to the
 * seed file. The devices' state changes only while the broker at the configured URL is reachable;
 * without it, the seeded values stay.
 */
public final class AppServiceStandIn {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    private static final Pattern PASSWORD = Pattern.compile("(?=.*\\d)(?=.*[A-Za-z])[0-9A-Za-z]{6,16}");
    private static final long CODE_TTL = 5 * 60_000L, VERIFIED_TTL = 10 * 60_000L;
    private static final String BAD_TOKEN = "token无效,请重新登录";
    private static AppServiceStandIn running;

    private final SecureRandom random = new SecureRandom();
    private final List<NanoHTTPD> servers = new ArrayList<>();
    private final Map<String, JsonObject> boxes = new LinkedHashMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> codeExpiry = new HashMap<>();
    private final Map<String, Long> verified = new HashMap<>();
    private final Map<String, byte[]> pictures = new HashMap<>();
    private int nextUserId = 10001, nextPicture = 1;
    private MqttClient broker;

    private static final class User {
        int userId, version;
        String phone, password, nickName = "", picture = "", houseName = "";
        JsonArray boxInfos = new JsonArray(), devices = new JsonArray(), scenes = new JsonArray();
        final Map<String, JsonObject> customScenes = new LinkedHashMap<>();
    }

    /** A refused request: its msg goes back with the failure code of the endpoint. */
    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail(String msg) {
            super(msg);
        }
    }

    /** One request as the handlers see it: a JSON body, or the parts of a multipart body. */
    private static final class Req {
        String name, host, authorization;
        JsonElement json = JsonNull.INSTANCE;
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>(), texts = new HashMap<>();

        JsonObject body() {
            if (!json.isJsonObject()) throw new Fail("请求格式错误");
            return json.getAsJsonObject();
        }
    }

    public static void main(String[] args) throws IOException {
        String seed = args.length > 0 ? args[0] : System.getProperty("appservice.seed", "stubs/seed.json");
        start(seed, Integer.getInteger("appservice.port", 80), Integer.getInteger("appservice.port2", 8090), false);
    }

    /** Starts the service in this JVM (daemon threads), on the ports of the system properties. */
    public static void start(String seedFile) throws IOException {
        start(seedFile, Integer.getInteger("appservice.port", 80), Integer.getInteger("appservice.port2", 8090), true);
    }

    public static synchronized void start(String seedFile, int port, int port2, boolean daemon) throws IOException {
        stop();
        AppServiceStandIn service = new AppServiceStandIn();
        service.loadSeed(seedFile);
        try {
            for (int p : new int[]{port, port2}) {
                NanoHTTPD server = service.new Server(p);
                server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, daemon);
                service.servers.add(server);
            }
        } catch (IOException e) {
            for (NanoHTTPD s : service.servers) s.stop();
            throw e;
        }
        running = service;
        service.follow(System.getProperty("appservice.broker", "tcp://127.0.0.1:61613"));
        log("listening on 127.0.0.1:" + port + " and :" + port2 + ", " + service.boxes.size() + " boxes from " + seedFile);
    }

    public static synchronized void stop() {
        if (running == null) return;
        for (NanoHTTPD s : running.servers) s.stop();
        try {
            if (running.broker != null) running.broker.disconnect(1000);
        } catch (MqttException e) {
            log("broker: " + e);
        }
        running = null;
    }

    /** Subscribes to every box's devStatus, again after a reconnect; without a broker the seeded state stays. */
    private void follow(String brokerUrl) {
        MqttConnectOptions o = new MqttConnectOptions();
        o.setUserName("admin");
        o.setPassword("password".toCharArray());
        o.setAutomaticReconnect(true);
        try {
            broker = new MqttClient(brokerUrl, "appservice-standin-" + System.nanoTime(), new MemoryPersistence());
            broker.setCallback(new MqttCallbackExtended() {
                public void connectComplete(boolean reconnect, String uri) {
                    if (reconnect) new Thread(() -> subscribe()).start();
                }

                public void connectionLost(Throwable cause) { log("broker lost (" + cause + "), reconnecting"); }

                public void messageArrived(String topic, MqttMessage m) { devStatus(new String(m.getPayload(), StandardCharsets.UTF_8)); }

                public void deliveryComplete(IMqttDeliveryToken token) { }
            });
            broker.connect(o);
            subscribe();
        } catch (MqttException e) {
            log("no broker at " + brokerUrl + " (" + e + "): the devices keep their seeded state");
        }
    }

    private void subscribe() {
        try {
            broker.subscribe("hc2/+/devStatus", 1);
        } catch (MqttException e) {
            log("subscribe: " + e);
        }
    }

    /** A box's devStatus: each reported device takes its status and extAttr values. */
    private synchronized void devStatus(String payload) {
        for (JsonElement e : JsonParser.parseString(payload).getAsJsonObject().getAsJsonArray("data")) {
            JsonObject report = e.getAsJsonObject(), box = boxes.get(str(report, "boxId"));
            if (box == null) continue;
            for (JsonElement d : box.getAsJsonArray("devices")) {
                JsonObject dev = d.getAsJsonObject();
                if (!str(report, "devId").equals(str(dev, "devId"))) continue;
                if (report.has("status")) dev.add("status", report.get("status"));
                for (JsonElement a : report.getAsJsonArray("extAttr")) dev.add(str(a.getAsJsonObject(), "name"), a.getAsJsonObject().get("value"));
            }
        }
    }

    /** The code last sent to this phone and not used yet (null if none): for tests, which can't read the log. */
    public static synchronized String verifyCode(String phone) {
        return running == null ? null : running.codeOf(phone);
    }

    private synchronized String codeOf(String phone) {
        return codes.get(phone);
    }

    private static void log(String line) {
        System.out.println("[AppService] " + line);
    }

    private void loadSeed(String seedFile) throws IOException {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("boxes")) {
            JsonObject box = e.getAsJsonObject();
            String boxId = box.get("boxId").getAsString();
            for (String list : new String[]{"devices", "scenes", "sceneDevices"}) {
                box.add(list, withBoxId(box.get(list), boxId));
            }
            boxes.put(boxId, box);
        }
    }

    private final class Server extends NanoHTTPD {
        Server(int port) {
            super("127.0.0.1", port);
        }

        @Override
        public Response serve(IHTTPSession session) {
            String uri = session.getUri();
            if (session.getMethod() == Method.GET && uri.startsWith("/AppService/picture/")) {
                byte[] bytes = picture(uri.substring("/AppService/picture/".length()));
                if (bytes == null) return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "no such picture");
                String mime = guessMime(bytes);
                return newFixedLengthResponse(Response.Status.OK, mime, new ByteArrayInputStream(bytes), bytes.length);
            }
            String name = uri.startsWith("/AppService/") ? uri.substring(12)
                    : uri.startsWith("/AppService2/customScene/") ? uri.substring(25) : null;
            if (session.getMethod() != Method.POST || name == null || name.isEmpty() || name.contains("/")) {
                return newFixedLengthResponse(Response.Status.NOT_FOUND, "application/json; charset=UTF-8",
                        reply(0, "接口不存在", null).toString());
            }
            Req req = new Req();
            req.name = name;
            Map<String, String> headers = session.getHeaders();
            req.host = headers.getOrDefault("host", "api.example");
            req.authorization = headers.get("authorization");
            String answer;
            try {
                readBody(session, headers, req);
                answer = handle(req);
            } catch (IOException | ResponseException | RuntimeException e) {
                answer = GSON.toJson(reply(failCode(name), "请求格式错误", null));
                log("POST " + uri + " -> " + answer);
            }
            return newFixedLengthResponse(Response.Status.OK, "application/json; charset=UTF-8", answer);
        }
    }

    /** JSON bodies are read as UTF-8 whatever the header says; multipart goes through NanoHTTPD. */
    private static void readBody(NanoHTTPD.IHTTPSession session, Map<String, String> headers, Req req)
            throws IOException, NanoHTTPD.ResponseException {
        String type = headers.getOrDefault("content-type", "");
        if (type.startsWith("multipart/form-data")) {
            Map<String, String> tmpFiles = new HashMap<>();
            session.parseBody(tmpFiles);
            for (Map.Entry<String, String> f : tmpFiles.entrySet()) {
                req.files.put(f.getKey(), Files.readAllBytes(Paths.get(f.getValue())));
            }
            for (Map.Entry<String, List<String>> p : session.getParameters().entrySet()) {
                if (req.files.containsKey(p.getKey())) req.fileNames.put(p.getKey(), p.getValue().get(0));
                else req.texts.put(p.getKey(), p.getValue().get(0));
            }
            return;
        }
        int length = Integer.parseInt(headers.getOrDefault("content-length", "0"));
        byte[] bytes = new byte[length];
        InputStream in = session.getInputStream();
        for (int read = 0, n; read < length; read += n) {
            if ((n = in.read(bytes, read, length - read)) < 0) throw new IOException("body cut short");
        }
        String text = new String(bytes, StandardCharsets.UTF_8).trim();
        req.json = text.isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(text);
    }

    private static int failCode(String name) {
        return successCode(name) == 1001 ? 1002 : 0;
    }

    private static int successCode(String name) {
        switch (name) {
            case "uploadPicture": case "uploadBackgroundImage": case "addCustomScene": case "delCustomScene":
                return 1001;
            default:
                return 1;
        }
    }

    private static JsonObject reply(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data == null ? new JsonPrimitive("") : data);
        return o;
    }

    /** Runs one request under the lock and gives its answer as text (the lists it holds are live state). */
    private synchronized String handle(Req r) {
        JsonObject answer;
        try {
            answer = dispatch(r);
        } catch (Fail f) {
            answer = reply(failCode(r.name), f.getMessage(), null);
        }
        log(r.name + " -> " + answer.get("code") + " " + answer.get("msg").getAsString());
        return GSON.toJson(answer);
    }

    private JsonObject dispatch(Req r) {
        int ok = successCode(r.name);
        JsonObject data = new JsonObject();
        User u;
        switch (r.name) {
            // ---- account ----
            case "checkExist": {
                String phone = str(r.body(), "phone");
                if (phone == null || !PHONE.matcher(phone).matches()) return reply(2, "手机号格式错误", null);
                boolean exists = userByPhone(phone) != null;
                return reply(exists ? 1 : 0, exists ? "手机号已注册" : "手机号未注册", null);
            }
            case "sendVerifyCode": {
                String phone = phone(r.body(), "phone");
                String code = String.format("%06d", random.nextInt(1_000_000));
                codes.put(phone, code);
                codeExpiry.put(phone, System.currentTimeMillis() + CODE_TTL);
                // The code goes only to stdout and to verifyCode. No message reaches the phone,
                // whereas the service being imitated delivers the code to the user.
                log("verify code for " + phone + ": " + code + " (valid 5 minutes)");
                return reply(ok, "验证码已发送", null);
            }
            case "checkVerifyCode": {
                String phone = phone(r.body(), "phone");
                String code = str(r.body(), "verifyCode");
                if (!codes.containsKey(phone)) throw new Fail("请先获取验证码");
                if (codeExpiry.get(phone) < System.currentTimeMillis()) {
                    codes.remove(phone);
                    throw new Fail("验证码已过期,请重新获取");
                }
                if (!codes.get(phone).equals(code)) throw new Fail("验证码错误");
                codes.remove(phone);
                verified.put(phone, System.currentTimeMillis() + VERIFIED_TTL);
                return reply(ok, "验证成功", null);
            }
            case "register": {
                String phone = phone(r.body(), "phone");
                String password = password(r.body(), "password");
                if (userByPhone(phone) != null) throw new Fail("手机号已注册");
                useVerification(phone);
                u = new User();
                u.userId = nextUserId++;
                u.phone = phone;
                u.password = password;
                users.put(u.userId, u);
                data.addProperty("userId", u.userId);
                return reply(ok, "注册成功", data);
            }
            case "resetPassword": {
                String phone = phone(r.body(), "phone");
                u = userByPhone(phone);
                if (u == null) throw new Fail("手机号未注册");
                String password = password(r.body(), "newPassword");
                useVerification(phone);
                u.password = password;
                endTokens(u);
                return reply(ok, "密码已重置,请重新登录", null);
            }
            case "login": {
                String phone = phone(r.body(), "phone");
                u = userByPhone(phone);
                if (u == null) throw new Fail("用户不存在");
                if (!u.password.equals(str(r.body(), "password"))) throw new Fail("密码错误");
                String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
                tokens.put(token, u);
                data.addProperty("userId", u.userId);
                data.addProperty("phone", u.phone);
                data.addProperty("nickName", u.nickName);
                data.addProperty("picture", u.picture);
                JsonObject house = new JsonObject();
                house.addProperty("houseName", u.houseName);
                data.add("userHouse", house);
                JsonObject answer = reply(ok, "登录成功", data);
                answer.addProperty("token", token);
                return answer;
            }
            case "isLogin":
                user(r.body());
                return reply(ok, "已登录", null);
            case "changeNickName":
                u = user(r.body());
                u.nickName = nonEmpty(r.body(), "nickName", "昵称不能为空");
                return reply(ok, "修改成功", null);
            case "changeHouseName":
                u = user(r.body());
                u.houseName = nonEmpty(r.body(), "houseName", "房屋名称不能为空");
                return reply(ok, "修改成功", null);
            case "changePassword": {
                u = user(r.body());
                if (!u.password.equals(str(r.body(), "oldPassword"))) throw new Fail("原密码错误");
                u.password = password(r.body(), "newPassword");
                return reply(ok, "密码修改成功", null);
            }
            case "changePhone": {
                u = user(r.body());
                String phone = phone(r.body(), "phone");
                User other = userByPhone(phone);
                if (other != null && other != u) throw new Fail("手机号已被注册");
                u.phone = phone;
                return reply(ok, "手机号修改成功", null);
            }
            case "logout":
                user(r.body());
                tokens.remove(str(r.body(), "token"));
                return reply(ok, "已退出登录", null);
            case "deleteAccount":
                u = user(r.body());
                endTokens(u);
                users.remove(u.userId);
                return reply(ok, "账号已注销", null);
            case "uploadPicture":
                if (r.json.isJsonObject()) {
                    u = user(r.body());
                    u.picture = nonEmpty(r.body(), "picture", "缺少图片");
                } else {
                    u = headerUser(r);
                    u.picture = savePicture(r, "picture", "head" + u.userId);
                }
                data.addProperty("picture", u.picture);
                return reply(ok, "上传成功", data);
            case "uploadBackgroundImage": {
                u = headerUser(r);
                String boxId = r.texts.get("boxId");
                if (boxId == null || !boxes.containsKey(boxId)) throw new Fail("终端不存在");
                data.addProperty("boxId", boxId);
                data.addProperty("backgroundImage", savePicture(r, "backgroundImage", "bg" + u.userId));
                return reply(ok, "上传成功", data);
            }

            // ---- boxes and user config ----
            case "getAllDataInfo": {
                user(r.body());
                JsonObject box = boxByQrText(str(r.body(), "boxId"));
                if (box == null) throw new Fail("二维码无效或终端不存在");
                List<JsonObject> one = new ArrayList<>();
                one.add(box);
                return reply(ok, "获取成功", boxData(one));
            }
            case "getAllDataInfoByBoxIds": {
                user(r.body());
                List<JsonObject> found = new ArrayList<>();
                for (String id : nonEmpty(r.body(), "boxId", "boxId不能为空").split(",")) {
                    JsonObject box = boxes.get(id.trim());
                    if (box != null && !found.contains(box)) found.add(box);
                }
                return reply(ok, "获取成功", boxData(found));
            }
            case "uploadCfgBoxInfo": {
                u = user(r.body());
                JsonObject box = boxes.get(str(r.body(), "boxId"));
                if (box == null) throw new Fail("终端不存在");
                String boxId = box.get("boxId").getAsString();
                JsonObject entry = null;
                for (JsonElement e : u.boxInfos) {
                    if (boxId.equals(str(e.getAsJsonObject(), "boxId"))) entry = e.getAsJsonObject();
                }
                if (entry == null) {
                    entry = new JsonObject();
                    u.boxInfos.add(entry);
                }
                String boxName = str(r.body(), "boxName");
                JsonElement bg = r.body().get("backgroundImage");
                entry.addProperty("boxId", boxId);
                entry.addProperty("boxName", boxName != null ? boxName : str(box, "name"));
                entry.addProperty("authCode", str(box, "authCode"));
                entry.addProperty("backgroundImage", bg == null || bg.isJsonNull() ? 0 : bg.getAsInt());
                data.addProperty("authCode", str(box, "authCode"));
                data.addProperty("version", ++u.version);
                return reply(ok, "保存成功", data);
            }
            case "deleteCfgBoxInfo": {
                u = user(r.body());
                String boxId = str(r.body(), "boxId");
                if (!removeByKeys(u.boxInfos, boxId, null)) throw new Fail("该终端未添加");
                removeByKeys(u.devices, boxId, null);
                removeByKeys(u.scenes, boxId, null);
                data.addProperty("version", ++u.version);
                return reply(ok, "删除成功", data);
            }
            case "getUserConfig": {
                u = user(r.body());
                JsonArray customScenes = new JsonArray();
                for (JsonObject scene : u.customScenes.values()) customScenes.add(scene);
                data.addProperty("version", u.version);
                data.add("boxInfos", u.boxInfos);
                data.add("devices", u.devices);
                data.add("scenes", u.scenes);
                data.add("customScenes", customScenes);
                return reply(ok, "获取成功", data);
            }

            // ---- favourites ----
            case "uploadCfgDevice":
                u = user(r.body());
                u.devices = list(r.body(), "devices");
                data.addProperty("version", ++u.version);
                return reply(ok, "保存成功", data);
            case "uploadCfgScene":
                u = user(r.body());
                u.scenes = list(r.body(), "scenes");
                data.addProperty("version", ++u.version);
                return reply(ok, "保存成功", data);
            case "uploadCfgSceneAndDevice":
                u = user(r.body());
                u.devices = list(r.body(), "devices");
                u.scenes = list(r.body(), "scenes");
                data.addProperty("version", ++u.version);
                return reply(ok, "保存成功", data);

            // ---- custom scenes (port 8090) ----
            case "addCustomScene": {
                u = headerUser(r);
                JsonElement sceneEl = r.body().get("scene");
                if (sceneEl == null || !sceneEl.isJsonObject()) throw new Fail("scene不能为空");
                JsonObject scene = sceneEl.getAsJsonObject().deepCopy();
                String boxId = nonEmpty(scene, "boxId", "boxId不能为空");
                String sceneId = nonEmpty(scene, "sceneId", "sceneId不能为空");
                // The devices go up as "scenedevices" and come back (getUserConfig) as "customSceneDevices".
                JsonArray devices = list(r.body(), r.body().has("scenedevices") ? "scenedevices" : "customSceneDevices");
                for (JsonElement d : devices) {
                    d.getAsJsonObject().addProperty("boxId", boxId);
                    d.getAsJsonObject().addProperty("sceneId", sceneId);
                }
                scene.add("customSceneDevices", devices);
                u.customScenes.put(boxId + "\n" + sceneId, scene);
                data.addProperty("version", ++u.version);
                return reply(ok, "保存成功", data);
            }
            case "delCustomScene": {
                u = headerUser(r);
                String boxId = str(r.body(), "boxId"), sceneId = str(r.body(), "sceneId");
                if (u.customScenes.remove(boxId + "\n" + sceneId) == null) throw new Fail("场景不存在");
                removeByKeys(u.scenes, boxId, sceneId);
                data.addProperty("version", ++u.version);
                return reply(ok, "删除成功", data);
            }

            // ---- uploads from a box (no token) ----
            case "uploadAllDataInfo": {
                JsonArray infos = list(r.body(), "boxInfoList");
                if (infos.size() == 0) throw new Fail("boxInfoList不能为空");
                JsonObject info = infos.get(0).getAsJsonObject();
                String boxId = nonEmpty(info, "boxId", "boxId不能为空");
                JsonObject box = boxes.get(boxId);
                if (box == null) {
                    box = new JsonObject();
                    box.addProperty("boxId", boxId);
                    box.addProperty("name", "");
                    String authCode = String.format("%08X", random.nextInt());
                    box.addProperty("authCode", authCode);
                    box.addProperty("barCode", authCode);
                    boxes.put(boxId, box);
                    log("new box " + boxId + ", its QR text: " + qrText(box));
                }
                for (String key : new String[]{"model", "type", "mac"}) {
                    if (str(info, key) != null) box.addProperty(key, str(info, key));
                }
                box.add("devices", withBoxId(r.body().get("deviceInfoList"), boxId));
                box.add("scenes", withBoxId(r.body().get("sceneList"), boxId));
                box.add("sceneDevices", withBoxId(r.body().get("sceneDeviceList"), boxId));
                return reply(ok, "上传成功", null);
            }
            case "uploadDeviceInfo": {
                if (!r.json.isJsonArray()) throw new Fail("请求格式错误");
                int stored = 0;
                for (JsonElement e : r.json.getAsJsonArray()) {
                    JsonObject dev = e.getAsJsonObject();
                    JsonObject box = boxes.get(str(dev, "boxId"));
                    if (box == null || str(dev, "devId") == null) continue;
                    JsonArray devices = box.getAsJsonArray("devices");
                    removeByDevId(devices, str(dev, "devId"));
                    devices.add(dev);
                    stored++;
                }
                data.addProperty("count", stored);
                return reply(ok, "上传成功", data);
            }
            default:
                throw new Fail("接口不存在");
        }
    }

    // ---- helpers ----

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String nonEmpty(JsonObject o, String key, String msg) {
        String s = str(o, key);
        if (s == null || s.trim().isEmpty()) throw new Fail(msg);
        return s;
    }

    private static String phone(JsonObject o, String key) {
        String phone = str(o, key);
        if (phone == null || !PHONE.matcher(phone).matches()) throw new Fail("手机号格式错误");
        return phone;
    }

    private static String password(JsonObject o, String key) {
        String password = str(o, key);
        if (password == null || !PASSWORD.matcher(password).matches()) throw new Fail("密码须为6-16位字母和数字组合");
        return password;
    }

    /** A JSON array member; missing or null gives an empty array. */
    private static JsonArray list(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return new JsonArray();
        if (!e.isJsonArray()) throw new Fail(key + "必须是数组");
        return e.getAsJsonArray().deepCopy();
    }

    /** A copy of a list of objects whose empty or missing boxId is set to the given one. */
    private static JsonArray withBoxId(JsonElement list, String boxId) {
        JsonArray out = new JsonArray();
        if (list == null || !list.isJsonArray()) return out;
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            String own = str(o, "boxId");
            if (own == null || own.isEmpty()) o.addProperty("boxId", boxId);
            out.add(o);
        }
        return out;
    }

    /** Removes the entries with this boxId (and sceneId when given); true if any went. */
    private static boolean removeByKeys(JsonArray list, String boxId, String sceneId) {
        boolean removed = false;
        for (Iterator<JsonElement> it = list.iterator(); it.hasNext(); ) {
            JsonObject o = it.next().getAsJsonObject();
            if (String.valueOf(boxId).equals(str(o, "boxId")) && (sceneId == null || sceneId.equals(str(o, "sceneId")))) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    private static void removeByDevId(JsonArray list, String devId) {
        for (Iterator<JsonElement> it = list.iterator(); it.hasNext(); ) {
            if (devId.equals(str(it.next().getAsJsonObject(), "devId"))) it.remove();
        }
    }

    private User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) return u;
        }
        return null;
    }

    /** The user of the body's token; a userId sent beside it (an int, or its text) must match. */
    private User user(JsonObject body) {
        String token = str(body, "token");
        User u = token == null ? null : tokens.get(token);
        if (u == null) throw new Fail(BAD_TOKEN);
        String userId = str(body, "userId");
        if (userId != null && !userId.isEmpty() && !"0".equals(userId) && !userId.equals(String.valueOf(u.userId))) {
            throw new Fail(BAD_TOKEN);
        }
        return u;
    }

    /** The user of the raw token in the Authorization header. */
    private User headerUser(Req r) {
        User u = r.authorization == null ? null : tokens.get(r.authorization.trim());
        if (u == null) throw new Fail(BAD_TOKEN);
        return u;
    }

    private void endTokens(User u) {
        tokens.values().removeIf(owner -> owner == u);
    }

    /** register and resetPassword send no code: they need a checkVerifyCode of this phone a short while before. */
    private void useVerification(String phone) {
        Long until = verified.remove(phone);
        if (until == null || until < System.currentTimeMillis()) throw new Fail("请先验证手机号");
    }

    private static String qrText(JsonObject box) {
        String qr = str(box, "qrCode");
        return qr != null && !qr.isEmpty() ? qr : str(box, "boxId") + "," + str(box, "barCode");
    }

    private JsonObject boxByQrText(String text) {
        if (text == null || !text.contains(",")) return null;
        for (JsonObject box : boxes.values()) {
            if (qrText(box).equals(text.trim())) return box;
        }
        return null;
    }

    /** {boxInfoList, deviceInfoList, sceneList, sceneDeviceList} of the given boxes. */
    private static JsonObject boxData(List<JsonObject> list) {
        JsonArray infos = new JsonArray(), devices = new JsonArray(), scenes = new JsonArray(), sceneDevices = new JsonArray();
        for (JsonObject box : list) {
            JsonObject info = new JsonObject();
            for (Map.Entry<String, JsonElement> e : box.entrySet()) {
                if (!e.getValue().isJsonArray() && !e.getKey().equals("qrCode")) info.add(e.getKey(), e.getValue());
            }
            if (!info.has("barCode")) info.addProperty("barCode", str(box, "authCode"));
            if (!info.has("status")) info.addProperty("status", 1);
            info.addProperty("deviceCount", box.getAsJsonArray("devices").size());
            infos.add(info);
            devices.addAll(box.getAsJsonArray("devices"));
            scenes.addAll(box.getAsJsonArray("scenes"));
            sceneDevices.addAll(box.getAsJsonArray("sceneDevices"));
        }
        JsonObject data = new JsonObject();
        data.add("boxInfoList", infos);
        data.add("deviceInfoList", devices);
        data.add("sceneList", scenes);
        data.add("sceneDeviceList", sceneDevices);
        return data;
    }

    /** Keeps the file part and gives back the URL that serves it, on the host the client called. */
    private String savePicture(Req r, String part, String prefix) {
        byte[] bytes = r.files.get(part);
        if (bytes == null || bytes.length == 0) throw new Fail("缺少图片");
        String original = r.fileNames.getOrDefault(part, "");
        String ext = original.contains(".") ? original.substring(original.lastIndexOf('.') + 1).toLowerCase() : "jpg";
        if (!ext.matches("[a-z0-9]{1,5}")) ext = "jpg";
        String name = prefix + "_" + nextPicture++ + "." + ext;
        pictures.put(name, bytes);
        return "http://" + r.host + "/AppService/picture/" + name;
    }

    private synchronized byte[] picture(String name) {
        return pictures.get(name);
    }

    private static String guessMime(byte[] bytes) {
        try {
            String mime = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(bytes));
            return mime != null ? mime : "application/octet-stream";
        } catch (IOException e) {
            return "application/octet-stream";
        }
    }
}
