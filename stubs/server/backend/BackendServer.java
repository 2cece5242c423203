/*
 * Stand-in for the app's backend, which can't be had: a small HTTP server on this machine that
 * answers the 30 POST endpoints of the app's API.kt with its envelope
 * {"code":10000,"message":...,"res":...} (errors carry no res), keeps users, phone codes, stories,
 * comments, likes, nicknames and reports in memory while it runs, and stores and serves the files
 * the app uploads to object storage (PUT stores, GET serves). Styles, channels, topics, stamps and
 * weather words come from seed.json; the channel and stamp art it names is answered as addresses on
 * this server, which serves each from the NAME.b64 file (a placeholder image) beside seed.json.
 * The caller is named by the x-user-id header (0: nobody).
 * There is no SMS gateway: each code is printed to standard output.
 * Run: java backend.BackendServer [port]
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public final class BackendServer {
    /**
     * OK is the success code of the envelope. Each other code travels in a Reply: NOT_BOUND for a
     * third-party login with no binding, TOO_OFTEN for a second code inside CODE_INTERVAL_MS,
     * REGISTERED for a phone already in use, and FAILED for the rest.
     */
    static final int OK = 10000, NOT_BOUND = 20005, TOO_OFTEN = 20006, REGISTERED = 20007, FAILED = 20000;
    private static final long CODE_INTERVAL_MS = 60_000;
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, since Calendar counts Sunday as 1.
     */
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private final HttpServer http;
    private final JsonObject seed;
    private final SecureRandom random = new SecureRandom();
    /**
     * Insertion order is registration order, so userByPhone finds the earliest user with a phone.
     */
    private final Map<Long, JsonObject> users = new LinkedHashMap<>();
    /**
     * Only phone registration stores a password. A user made by registerThird has none, so
     * loginPhone never succeeds for that user.
     */
    private final Map<Long, String> passwords = new HashMap<>();
    /**
     * The key is "type:uid" from the third-party login, and the value is the bound user id.
     */
    private final Map<String, Long> bindings = new HashMap<>();
    /**
     * For each phone, element 0 is the code and element 1 is the send time in epoch milliseconds
     * as text.
     */
    private final Map<String, String[]> codes = new HashMap<>();
    private final List<JsonObject> stories = new ArrayList<>();
    private final List<JsonObject> comments = new ArrayList<>();
    /**
     * Each like is stored as "userId:storyId", so a set keeps at most one like per user and story.
     */
    private final Set<String> likes = new HashSet<>();
    /**
     * For each user, the nicknames set through updateCommentName and how often each was set, in
     * order of first use.
     */
    private final Map<Long, Map<String, Integer>> usedNames = new HashMap<>();
    private final List<JsonObject> reports = new ArrayList<>();
    /**
     * Keyed by the request path without its leading slash, so that requests("story/publish") can
     * find it.
     */
    private final Map<String, List<JsonObject>> requests = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileTypes = new HashMap<>();
    /**
     * One counter serves users, stories and comments, so ids never collide across them. For
     * example, the first user is 1, a story after that is 2, and a comment is 3. No user ever gets
     * id 0.
     */
    private long nextId = 1;

    private BackendServer(int port) throws IOException {
        // seed.json is read from the classpath beside this class. If it is absent, the stream is
        // null and construction fails.
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        // The server binds only to loopback. Port 0 is resolved to a real port here, which url()
        // needs below.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        // Four threads serve requests, but handle does all state work under the lock on this, so
        // requests change state one at a time.
        http.setExecutor(Executors.newFixedThreadPool(4));
        for (String list : new String[]{"channels", "stamps"}) {
            for (JsonElement item : seed.getAsJsonArray(list)) {
                JsonObject o = item.getAsJsonObject();
                for (String key : new String[]{"image", "lightImage", "darkImage"}) {
                    if (o.has(key)) o.addProperty(key, url() + o.get(key).getAsString());
                }
            }
        }
        http.start();
    }

    /** Starts a server on this machine's loopback; port 0 picks a free one. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public static void main(String[] args) throws IOException {
        // Without an argument the server listens on 8080.
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in listening on " + server.url());
    }

    public int port() { return http.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() { http.stop(0); }

    /** The code last sent to this phone, as the SMS would carry it. */
    public synchronized String codeFor(String phone) {
        String[] code = codes.get(phone);
        // Null when no code is pending, including after checkCode has used one up.
        return code == null ? null : code[0];
    }

    public synchronized List<JsonObject> reports() { return new ArrayList<>(reports); }

    /** The bodies of the POST requests made to this path (such as "story/publish"), oldest first. */
    public synchronized List<JsonObject> requests(String path) {
        // A copy, so callers can't see or disturb later requests.
        return new ArrayList<>(requests.getOrDefault(path, Collections.emptyList()));
    }

    private void handle(HttpExchange ex) throws IOException {
        // The body is read for every method, because PUT stores it and POST parses it.
        byte[] body = readAll(ex.getRequestBody());
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        String file = fileKey(ex);
        byte[] out, art;
        String type = "application/json; charset=UTF-8";
        int status = 200;
        // Order of choice: a PUT stores under any key; a GET prefers an uploaded file over seed
        // art; a POST goes to the API; anything else gets 404. The response is written after the
        // lock is released.
        synchronized (this) {
            if ("PUT".equals(method)) {
                files.put(file, body);
                fileTypes.put(file, ex.getRequestHeaders().getFirst("Content-Type"));
                out = new byte[0];
            } else if ("GET".equals(method) && files.containsKey(file)) {
                out = files.get(file);
                type = fileTypes.get(file) != null ? fileTypes.get(file) : "application/octet-stream";
            } else if ("GET".equals(method) && (art = art(file)) != null) {
                out = art;
                type = "image/png";
            } else if ("POST".equals(method)) {
                // An empty POST body counts as an empty object, so routes that read no fields
                // still work.
                JsonObject req = body.length == 0 ? new JsonObject()
                        : new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                // A missing or non-numeric header gives 0. No user has id 0, so self rejects such
                // a caller.
                long caller = parseLong(ex.getRequestHeaders().getFirst("x-user-id"));
                // The body is recorded before routing, so requests that fail also show up in
                // requests(path).
                requests.computeIfAbsent(path.substring(1), k -> new ArrayList<>()).add(req);
                JsonObject reply;
                try {
                    reply = envelope(OK, "success", route(path.substring(1).split("/"), req, caller));
                } catch (Reply r) {
                    // An error envelope carries no res, because envelope leaves out a null res.
                    reply = envelope(r.code, r.getMessage(), null);
                }
                out = reply.toString().getBytes(StandardCharsets.UTF_8);
            } else {
                status = 404;
                out = new byte[0];
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        // A length of -1 tells HttpServer that no body follows. An empty PUT reply and a 404 both
        // take this path.
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * Exact paths are tried first, so "name/updateCommentName" and "story/publish" never reach the
     * patterns below, which match two segments with the same first word. The patterns take ids
     * from segments; for example, "12/comments" gives commentPage(12). A segment that is not a
     * number parses to 0.
     */
    private JsonElement route(String[] p, JsonObject req, long caller) {
        String path = String.join("/", p);
        switch (path) {
            case "login/getPhoneCode": return getPhoneCode(str(req, "phone"), req.get("functionType").getAsInt());
            case "login/register": return req.has("registerUID") ? registerThird(req) : registerPhone(req);
            case "login/login": return req.has("loginUID") ? loginThird(req) : loginPhone(req);
            case "login/upUser": return upUser(req, caller);
            case "user/userInfo": return self(caller);
            case "style/styleList": return seed.get("styles");
            case "channel/channelList": return channelList(req.get("styleId").getAsInt());
            case "weather/weatherInfo": return weather(str(req, "laction"));
            case "stamp/stampList": return seed.get("stamps");
            case "names": return names(caller);
            case "name/updateCommentName": return updateCommentName(str(req, "commentName"), caller);
            case "story/publish": return publish(req, caller);
            case "comment/publish": return commentPublish(req, caller);
            case "report": return report(req, caller);
            case "story/likeStoryList": return page(filter(s -> likes.contains(caller + ":" + id(s))), req, caller);
            case "own/stories": return ownStories(req, caller);
            case "agree/agree": return agree(req.get("type").getAsInt(), req.get("typeId").getAsLong(), caller);
            case "recommendInfo": return page(filter(s -> isPublic(s)), req, caller);
            default:
        }
        // The second segment is not read. The reply is the caller's comment name, or "" when none
        // is set.
        if (p.length == 2 && p[0].equals("name")) return new JsonPrimitive(nz(str(self(caller), "comment_name")));
        if (p.length == 2 && p[0].equals("topics")) return topics(parseLong(p[1]));
        if (p.length == 2 && p[0].equals("hotTopics")) return hotTopics(parseLong(p[1]));
        if (p.length == 2 && p[0].equals("deletedComment")) return deleteComment(parseLong(p[1]), caller);
        if (p.length == 2 && p[0].equals("story")) return storyView(story(parseLong(p[1])), caller);
        if (p.length == 3 && p[0].equals("channel") && p[2].equals("channelInfo")) return channel(parseLong(p[1]));
        if (p.length == 2 && p[1].equals("comments")) return commentPage(parseLong(p[0]), req);
        if (p.length == 2 && p[1].equals("channelStories")) {
            long channelId = parseLong(p[0]);
            return storyList(filter(s -> isPublic(s) && id(s, "channelId") == channelId && matches(s, req)), req, caller);
        }
        if (p.length == 2 && p[1].equals("topicStories")) {
            String topicId = p[0];
            return storyList(filter(s -> isPublic(s) && topicId.equals(str(s, "topicId")) && matches(s, req)), req, caller);
        }
        throw new Reply(FAILED, "接口不存在: " + path);
    }

    // ---- accounts

    private JsonElement getPhoneCode(String phone, int functionType) {
        // The phone must be 11 digits starting with 1.
        if (phone == null || !phone.matches("1\\d{10}")) throw new Reply(FAILED, "手机号格式不正确");
        // When functionType is 0, a phone that already has a user is refused before any code is
        // made.
        if (functionType == 0 && userByPhone(phone) != null) throw new Reply(REGISTERED, "该手机号已注册");
        String[] last = codes.get(phone);
        // The limit counts from the last code sent. A successful checkCode deletes that record, so
        // the limit does not apply after the code is used. For example, a code sent at t is
        // refused again at t+30s, but allowed at t+60s.
        if (last != null && System.currentTimeMillis() - Long.parseLong(last[1]) < CODE_INTERVAL_MS) {
            throw new Reply(TOO_OFTEN, "请勿频繁请求验证码");
        }
        // Zero-padded to six digits; 4217 becomes "004217".
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        // This replaces any earlier code, so only the latest one passes checkCode.
        codes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis())});
        System.out.println("SMS to " + phone + ": verification code " + code);
        return new JsonPrimitive("");
    }

    private void checkCode(String phone, String code) {
        String[] sent = codes.get(phone);
        // A wrong or null code leaves the pending code in place. Only a match deletes it, so each
        // code works once.
        if (sent == null || !sent[0].equals(code)) throw new Reply(FAILED, "验证码错误");
        codes.remove(phone);
    }

    private JsonElement registerPhone(JsonObject req) {
        String phone = str(req, "phone");
        // The registration check comes before checkCode, so a refused registration does not use up
        // the code.
        if (userByPhone(phone) != null) throw new Reply(REGISTERED, "该手机号已注册");
        checkCode(phone, str(req, "phoneCode"));
        JsonObject user = newUser(phone);
        passwords.put(id(user), str(req, "password"));
        return userIdReply(user);
    }

    private JsonElement registerThird(JsonObject req) {
        String phone = str(req, "phone");
        checkCode(phone, str(req, "phoneCode"));
        JsonObject user = userByPhone(phone);
        // An existing user with this phone is reused, so a third-party account can be bound to a
        // phone account.
        if (user == null) user = newUser(phone);
        // loginThird builds the same key from an integer loginType. The two keys match when
        // registerType is sent as that integer's plain text or number.
        bindings.put(str(req, "registerType") + ":" + str(req, "registerUID"), id(user));
        return userIdReply(user);
    }

    private JsonElement loginPhone(JsonObject req) {
        JsonObject user = userByPhone(str(req, "phone"));
        // A missing password becomes "", and it never equals a null stored password.
        if (user == null || !nz(str(req, "password")).equals(passwords.get(id(user)))) {
            throw new Reply(FAILED, "手机号或密码错误");
        }
        // The live user object is returned. Passwords are kept apart, so the object never contains
        // one.
        return user;
    }

    private JsonElement loginThird(JsonObject req) {
        Long userId = bindings.get(req.get("loginType").getAsInt() + ":" + str(req, "loginUID"));
        if (userId == null) throw new Reply(NOT_BOUND, "该账号未绑定手机号");
        // The binding always points at a user in users, because registerThird creates the user
        // first.
        return users.get(userId);
    }

    private JsonElement upUser(JsonObject req, long caller) {
        JsonObject user = self(caller);
        // Values are copied as sent. commentName goes straight to comment_name, so it is not added
        // to usedNames.
        for (String key : new String[]{"age", "sex"}) if (req.has(key)) user.add(key, req.get(key));
        if (req.has("commentName")) user.add("comment_name", req.get("commentName"));
        user.addProperty("update_time", System.currentTimeMillis());
        return user;
    }

    private JsonObject newUser(String phone) {
        JsonObject user = new JsonObject();
        long id = nextId++;
        user.addProperty("id", id);
        user.addProperty("name", "用户" + id);
        user.addProperty("phone", phone);
        user.addProperty("create_time", System.currentTimeMillis());
        users.put(id, user);
        return user;
    }

    private JsonElement userIdReply(JsonObject user) {
        JsonObject res = new JsonObject();
        res.addProperty("userId", id(user));
        return res;
    }

    /**
     * Also serves as the login check for every route that calls it, even when the user object is
     * not used.
     */
    private JsonObject self(long caller) {
        JsonObject user = users.get(caller);
        if (user == null) throw new Reply(FAILED, "请先登录");
        return user;
    }

    private JsonObject userByPhone(String phone) {
        // A linear scan, and a null phone never matches.
        for (JsonObject user : users.values()) if (phone != null && phone.equals(str(user, "phone"))) return user;
        return null;
    }

    // ---- nicknames

    private JsonElement updateCommentName(String name, long caller) {
        JsonObject user = self(caller);
        if (name == null || name.trim().isEmpty()) throw new Reply(FAILED, "昵称不能为空");
        // length() counts UTF-16 units, so 10 is the largest length accepted.
        if (name.length() > 10) throw new Reply(FAILED, "昵称不能超过10个字");
        for (JsonObject other : users.values()) {
            // Only other users' names clash, so setting one's own current name again is allowed
            // and counted again.
            if (id(other) != caller && name.equals(str(other, "comment_name"))) throw new Reply(FAILED, "该昵称已被使用");
        }
        user.addProperty("comment_name", name);
        // Counts grow by one for each set. For example, "A", "B", "A" gives A:2 and B:1, with A
        // listed first.
        usedNames.computeIfAbsent(caller, k -> new LinkedHashMap<>()).merge(name, 1, Integer::sum);
        return new JsonPrimitive("");
    }

    private JsonElement names(long caller) {
        self(caller);
        JsonArray list = new JsonArray();
        usedNames.getOrDefault(caller, Collections.emptyMap()).forEach((name, count) -> {
            JsonObject item = new JsonObject();
            item.addProperty("name", name);
            item.addProperty("count", count);
            list.add(item);
        });
        return list;
    }

    // ---- channels, topics, weather

    private JsonElement channelList(int styleId) {
        JsonArray groups = new JsonArray();
        for (JsonElement style : seed.getAsJsonArray("styles")) {
            int id = style.getAsJsonObject().get("styleId").getAsInt();
            if (styleId != 0 && styleId != id) continue;
            JsonArray list = new JsonArray();
            for (JsonElement c : seed.getAsJsonArray("channels")) {
                if (c.getAsJsonObject().get("styleId").getAsInt() == id) list.add(c);
            }
            JsonObject group = new JsonObject();
            group.add("channelVOList", list);
            groups.add(group);
        }
        return groups;
    }

    private JsonObject channel(long channelId) {
        for (JsonElement c : seed.getAsJsonArray("channels")) if (id(c.getAsJsonObject()) == channelId) return c.getAsJsonObject();
        throw new Reply(FAILED, "频道不存在");
    }

    private JsonArray topics(long channelId) {
        JsonArray list = new JsonArray();
        for (JsonElement t : seed.getAsJsonArray("topics")) {
            if (t.getAsJsonObject().get("channelId").getAsLong() == channelId) list.add(t);
        }
        return list;
    }

    /** The channel's topics with the most public stories first, five at most. */
    private JsonArray hotTopics(long channelId) {
        List<JsonElement> list = new ArrayList<>();
        // List.sort is stable, so topics with equal counts keep their seed order. topicCount is
        // recomputed on every comparison.
        topics(channelId).forEach(list::add);
        list.sort((a, b) -> Long.compare(topicCount(b), topicCount(a)));
        JsonArray hot = new JsonArray();
        list.stream().limit(5).forEach(hot::add);
        return hot;
    }

    private long topicCount(JsonElement topic) {
        // The topic's numeric id is compared as text with the story's topicId. Topic 7 matches a
        // story whose topicId is "7" or 7, since str turns numbers into text.
        String id = String.valueOf(id(topic.getAsJsonObject()));
        return stories.stream().filter(s -> isPublic(s) && id.equals(str(s, "topicId"))).count();
    }

    private JsonObject weather(String location) {
        Calendar now = Calendar.getInstance();
        JsonArray words = seed.getAsJsonArray("weathers");
        // The word is fixed for a location and day: floorMod(hash + dayOfYear, size). floorMod
        // keeps negative hashes in range; for example, hash -3 on day 10 with 4 words gives index
        // 3. A null location hashes as "", which is 0.
        return weatherOf(now, words.get(Math.floorMod(nz(location).hashCode() + now.get(Calendar.DAY_OF_YEAR), words.size())).getAsString());
    }

    /** A WeatherModel: the date fields of the day, and the weather word. */
    private static JsonObject weatherOf(Calendar day, String word) {
        JsonObject w = new JsonObject();
        w.addProperty("year", String.valueOf(day.get(Calendar.YEAR)));
        // Calendar months count from 0, hence the plus one.
        w.addProperty("month", String.valueOf(day.get(Calendar.MONTH) + 1));
        w.addProperty("day", String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
        w.addProperty("week", WEEK[day.get(Calendar.DAY_OF_WEEK) - 1]);
        w.addProperty("weather", word);
        return w;
    }

    // ---- stories

    private JsonElement publish(JsonObject req, long caller) {
        self(caller);
        if (nz(str(req, "content")).trim().isEmpty()) throw new Reply(FAILED, "内容不能为空");
        // The copy keeps every request field, such as channelId, topicId, privateSign, name and
        // stampImg, which storyView and the filters read later.
        JsonObject story = req.deepCopy();
        story.addProperty("id", nextId++);
        story.addProperty("userId", caller);
        story.addProperty("createTime", System.currentTimeMillis());
        // The request's weather text is moved to weatherText, which storyView turns into
        // weatherInfo.
        story.addProperty("weatherText", str(req, "weather"));
        story.remove("weather");
        // Inserting at the front keeps stories newest first, and every list and page follows that
        // order.
        stories.add(0, story);
        return storyView(story, caller);
    }

    private JsonObject story(long storyId) {
        for (JsonObject s : stories) if (id(s) == storyId) return s;
        throw new Reply(FAILED, "信件不存在");
    }

    private boolean isPublic(JsonObject story) {
        // A missing privateSign counts as public. Only 0 makes a story private.
        return !story.has("privateSign") || story.get("privateSign").getAsInt() != 0;
    }

    /** The filter fields: sex is the author's sex, age the list of the author's age ranges. */
    private boolean matches(JsonObject story, JsonObject req) {
        JsonObject author = users.get(id(story, "userId"));
        // A sex that is absent or JSON null applies no filter. Otherwise it must equal the
        // author's value under Gson element equality, and an unknown author fails.
        if (req.has("sex") && !req.get("sex").isJsonNull()
                && (author == null || !req.get("sex").equals(author.get("sex")))) return false;
        // A missing or empty age list applies no filter. Otherwise the author's age must be one of
        // the listed values.
        if (req.has("age") && req.get("age").isJsonArray() && req.getAsJsonArray("age").size() > 0) {
            return author != null && author.has("age") && req.getAsJsonArray("age").contains(author.get("age"));
        }
        return true;
    }

    private List<JsonObject> filter(Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : stories) if (p.test(s)) out.add(s);
        return out;
    }

    private JsonObject storyView(JsonObject s, long caller) {
        long id = id(s);
        JsonObject v = new JsonObject();
        for (String key : new String[]{"id", "content", "createTime", "photos", "storyType", "time", "audioUrl", "chatOpen"}) {
            if (s.has(key)) v.add(key, s.get(key));
        }
        JsonObject user = users.get(id(s, "userId"));
        // A copy, so the name added below does not change the stored user.
        JsonObject author = user != null ? user.deepCopy() : new JsonObject();
        // A story published under a name shows it as its author's comment name.
        if (!nz(str(s, "name")).isEmpty()) author.add("comment_name", s.get("name"));
        v.add("user", author);
        // The colon in the suffix keeps story 5 from counting the like "3:15"; "3:5" is counted.
        v.addProperty("likeCount", likes.stream().filter(k -> k.endsWith(":" + id)).count());
        v.addProperty("commentCount", comments.stream().filter(c -> id(c, "storyId") == id).count());
        // 1 when the caller likes the story, 2 otherwise.
        v.addProperty("isAgree", likes.contains(caller + ":" + id) ? 1 : 2);
        Calendar time = Calendar.getInstance();
        // Every story has createTime, because publish sets it.
        time.setTimeInMillis(s.get("createTime").getAsLong());
        v.add("weatherInfo", weatherOf(time, nz(str(s, "weatherText"))));
        if (s.has("stampImg")) {
            JsonObject stamp = new JsonObject();
            stamp.add("lightImage", s.get("stampImg"));
            v.add("stampVO", stamp);
        }
        // A story whose channel is absent or unknown gets a null channelVO rather than failing the
        // whole list. A missing channelId reads as 0.
        try {
            v.add("channelVO", channel(id(s, "channelId")));
        } catch (Reply noChannel) {
            v.add("channelVO", JsonNull.INSTANCE);
        }
        return v;
    }

    private List<JsonObject> pageOf(List<JsonObject> all, JsonObject req) {
        // Defaults are 20 per page and page 1, and values below 1 become 1. For example, with 45
        // items and size 20, page 3 gives items 40 to 44 and page 4 gives none.
        int size = req.has("pageSize") ? Math.max(1, req.get("pageSize").getAsInt()) : 20;
        int num = req.has("pageNum") ? Math.max(1, req.get("pageNum").getAsInt()) : 1;
        int from = Math.min(all.size(), (num - 1) * size);
        // A view of the list from filter, which is built fresh for each call.
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private JsonArray page(List<JsonObject> all, JsonObject req, long caller) {
        JsonArray list = new JsonArray();
        for (JsonObject s : pageOf(all, req)) list.add(storyView(s, caller));
        return list;
    }

    private JsonObject storyList(List<JsonObject> all, JsonObject req, long caller) {
        JsonObject res = new JsonObject();
        res.add("storyList", page(all, req, caller));
        return res;
    }

    /** The caller's own stories, a page at a time, grouped under the month ("yyyy-MM") they were written in. */
    private JsonArray ownStories(JsonObject req, long caller) {
        self(caller);
        // Keeps months in first-seen order. Stories come newest first, so months do too. Paging
        // happens before grouping, so one month can span two pages.
        Map<String, JsonArray> months = new LinkedHashMap<>();
        // Months follow the JVM's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM", Locale.ROOT);
        for (JsonObject s : pageOf(filter(s -> id(s, "userId") == caller), req)) {
            months.computeIfAbsent(format.format(new Date(s.get("createTime").getAsLong())), k -> new JsonArray())
                    .add(storyView(s, caller));
        }
        JsonArray groups = new JsonArray();
        months.forEach((name, list) -> {
            JsonObject group = new JsonObject();
            group.addProperty("name", name);
            group.add("storyList", list);
            groups.add(group);
        });
        return groups;
    }

    private JsonElement agree(int type, long storyId, long caller) {
        self(caller);
        story(storyId);
        // Type 1 likes the story and any other type removes the like. The story must exist either
        // way.
        if (type == 1) likes.add(caller + ":" + storyId);
        else likes.remove(caller + ":" + storyId);
        return new JsonPrimitive("");
    }

    // ---- comments and reports

    private JsonObject commentPage(long storyId, JsonObject req) {
        story(storyId);
        JsonArray list = new JsonArray();
        // Comments are returned as stored objects, oldest first, since publishing appends them.
        for (JsonObject c : pageOf(filterComments(storyId), req)) list.add(c);
        JsonObject res = new JsonObject();
        res.add("commentList", list);
        return res;
    }

    private List<JsonObject> filterComments(long storyId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : comments) if (id(c, "storyId") == storyId) out.add(c);
        return out;
    }

    private JsonElement commentPublish(JsonObject req, long caller) {
        JsonObject user = self(caller);
        String content = nz(str(req, "content"));
        if (content.trim().isEmpty()) throw new Reply(FAILED, "评论内容不能为空");
        if (content.length() > 140) throw new Reply(FAILED, "评论不能超过140个字");
        long storyId = req.get("storyId").getAsLong();
        story(storyId);
        JsonObject c = new JsonObject();
        c.addProperty("id", nextId++);
        c.addProperty("storyId", storyId);
        c.addProperty("commentUserId", caller);
        // Null when the caller has set no comment name.
        c.addProperty("commentUserName", str(user, "comment_name"));
        // A reply takes the name of the comment it answers. A commentId that matches no comment
        // adds nothing.
        if (req.has("commentId")) {
            for (JsonObject parent : comments) {
                if (id(parent) == req.get("commentId").getAsLong()) c.add("beCommentUserName", parent.get("commentUserName"));
            }
        }
        c.addProperty("content", content);
        c.addProperty("createTime", System.currentTimeMillis());
        for (String key : new String[]{"audioUrl", "time", "audioText"}) if (req.has(key)) c.add(key, req.get(key));
        comments.add(c);
        return c;
    }

    private JsonElement deleteComment(long commentId, long caller) {
        self(caller);
        for (JsonObject c : comments) {
            if (id(c) != commentId) continue;
            if (id(c, "commentUserId") != caller) throw new Reply(FAILED, "只能删除自己的评论");
            // The method returns right after the removal, so the loop never continues over the
            // changed list.
            comments.remove(c);
            return new JsonPrimitive("");
        }
        throw new Reply(FAILED, "评论不存在");
    }

    private JsonElement report(JsonObject req, long caller) {
        JsonObject r = req.deepCopy();
        // No login is required; a report from an unknown caller records userId 0.
        r.addProperty("userId", caller);
        reports.add(r);
        return new JsonPrimitive("");
    }

    // ---- helpers

    private static JsonObject envelope(int code, String message, JsonElement res) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (res != null) o.add("res", res);
        return o;
    }

    private static long id(JsonObject o) { return id(o, "id"); }

    private static long id(JsonObject o, String key) {
        // A key that is absent or JSON null reads as 0.
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : 0;
    }

    private static String str(JsonObject o, String key) {
        // getAsString also turns numbers into text, so 7 reads as "7".
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static String nz(String s) { return s == null ? "" : s; }

    private static long parseLong(String s) {
        try {
            // Null or non-numeric text gives 0, which matches no user or seed id that starts from
            // 1.
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A stored file's name: its raw path without the leading slashes (uploads may come as //key). */
    private static String fileKey(HttpExchange ex) {
        // Uses the raw URI rather than the decoded path, and cuts off the query. For example,
        // "//img/a.png?x=1" gives the key "img/a.png".
        return ex.getRequestURI().toString().replaceFirst("\\?.*$", "").replaceFirst("^/+", "");
    }

    /** The placeholder image shipped as NAME.b64 beside seed.json, or null when there is none. */
    private static byte[] art(String name) throws IOException {
        // The name is resolved next to this class, the same place as seed.json.
        try (InputStream in = BackendServer.class.getResourceAsStream(name + ".b64")) {
            // The MIME decoder accepts line breaks inside the Base64 text.
            return in == null ? null : Base64.getMimeDecoder().decode(readAll(in));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // read returns -1 at the end; with a non-empty buffer it never returns 0, so the loop ends
        // there.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** A business error: its code and message go into the envelope. */
    private static final class Reply extends RuntimeException {
        final int code;

        Reply(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
