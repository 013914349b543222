package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.server.Catalog.Content;
import stubs.server.Catalog.Episode;

/**
 * Replacement for the app's backend API, which can't be had: a small working server (JDK HttpServer
 * and Gson) on 127.0.0.1 with in-memory state and computed answers. It routes on the paths of
 * res/values/strings_api.xml (v1/...), whatever the host, and also serves generated PNGs
 * (static/...), episode files (files/episodes/{id}?t=...) and plain pages (pages/...).
 * Results are {"result_cd","message","data"}; the auth codes 3000x go out as 401 with that body.
 * Point the app at it with the system property satellite.api.base_url = {@link #baseUrl()}.
 * Test hooks: {@link #setClock}, {@link #expireAccessTokens}, {@link #expireIdTokens},
 * {@link #setPoints}, {@link #setJumpPlusPurchase}, {@link #setAppVersion}, {@link #refuseNext}, {@link #user},
 * {@link #inquiries}, {@link #analysisRows}. Standalone: {@code main(port)}.
 */
public class StubApiServer {
    /** The value the app sends in X-App-Uuid (its own placeholder). */
    public static final String APP_KEY = "YOUR_X_APP_UUID";
    public static final String APP_VERSION = "1.1.3.0";
    public static final String FORCE_UPDATE_VERSION = "1.0.0.0";

    static final long HOUR = 3600 * 1000L;
    static final long DAY = 24 * HOUR;
    static final long ID_TOKEN_TTL = 30 * DAY;
    static final long ACCESS_TOKEN_TTL = HOUR;
    static final long UNLOCK_TTL = 72 * HOUR;
    static final long FILE_TOKEN_TTL = 5 * 60 * 1000L;

    static final String OK = "00000";
    static final String NO_DATA = "20000";
    static final String APP_ID_ERROR = "30000";
    static final String AUTH_ERROR = "30001";
    static final String ID_TOKEN_ERROR = "30002";
    static final String ID_TOKEN_TIMEOUT = "30003";
    static final String ACCESS_TOKEN_ERROR = "30004";
    static final String ACCESS_TOKEN_TIMEOUT = "30005";
    static final String EPISODE_EXPIRED = "40001";
    static final String POINT_RELEASE = "40002";
    static final String POINT_INSUFFICIENT = "40003";
    static final String SYSTEM_ERROR = "90000";

    /** Point ledger types (the app's R.integer.point_type_get / point_type_use). */
    public static final int TYPE_GET = 1;
    public static final int TYPE_USE = 2;
    /** Points per action id (PointAddRequest.ACTION_*), and their names in the history. */
    static final int[] ACTION_POINTS = {0, 5, 10, 3, 10, 10, 10, 3, 1};
    static final String[] ACTION_NAMES = {"", "Login bonus", "Jump+ purchase", "Video ad", "Jump+ link",
            "7-day login bonus", "Welcome bonus", "Reward ad", "Feel good mark"};
    static final int VIDEO_REWARDS_PER_DAY = 5;

    private static final DateTimeFormatter DAY_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter DELIVERY_FORMAT = DateTimeFormatter.ofPattern("M/d HH:mm");

    /** One user's state. */
    public static class User {
        public String uuid;
        public String idToken;
        public long idTokenExpiry;
        public String accessToken;
        public long accessTokenExpiry;
        public int points;
        public final List<Entry> ledger = new ArrayList<>();
        /** episode id -> time its unlock runs out */
        public final Map<Integer, Long> unlocks = new HashMap<>();
        /** days ("yyyy-MM-dd") stamped in the current login week */
        public final List<String> stamps = new ArrayList<>();
        public final List<JsonObject> favorites = new ArrayList<>();
        public boolean jumpPlusLinked;
        /** Jump+ content_data_ids bought; only a test's own call adds one */
        public final Set<String> purchased = new HashSet<>();
    }

    /** One line of the point ledger. */
    public static class Entry {
        public long time;
        public int action;
        public int type;
        public int points;
        public int balance;
        public String name;
    }

    private static final class FileToken {
        final int episodeId;
        final long expiry;

        FileToken(int episodeId, long expiry) {
            this.episodeId = episodeId;
            this.expiry = expiry;
        }
    }

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private final HttpServer mServer;
    private final Gson mGson = new Gson();
    private Clock mClock = Clock.systemDefaultZone();
    private final Catalog mCatalog = new Catalog(mClock.millis());
    private final Map<String, User> mUsers = new LinkedHashMap<>();
    private final Map<String, User> mByIdToken = new HashMap<>();
    private final Map<String, User> mByAccessToken = new HashMap<>();
    private final Map<String, FileToken> mFileTokens = new HashMap<>();
    private final Map<Integer, byte[]> mEpubs = new HashMap<>();
    private String mVersionNo = APP_VERSION;
    private String mForceUpdateVersionNo = FORCE_UPDATE_VERSION;
    private String mRefusedApi;
    public final List<JsonObject> inquiries = new ArrayList<>();
    public final List<JsonObject> analysisRows = new ArrayList<>();

    /** @param port the port on 127.0.0.1; 0 picks a free one */
    public StubApiServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        StubApiServer server = new StubApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        System.out.println("satellite.api.base_url=" + server.baseUrl());
    }

    public StubApiServer start() {
        mServer.start();
        return this;
    }

    public void stop() {
        mServer.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    // ---- test hooks

    public synchronized void setClock(Clock clock) {
        mClock = clock;
    }

    public synchronized void expireAccessTokens() {
        for (User u : mUsers.values()) {
            u.accessTokenExpiry = now() - 1;
        }
    }

    public synchronized void expireIdTokens() {
        for (User u : mUsers.values()) {
            u.idTokenExpiry = now() - 1;
        }
    }

    public synchronized void setPoints(String uuid, int points) {
        mUsers.get(uuid).points = points;
    }

    public synchronized void setJumpPlusPurchase(String uuid, String contentDataId, boolean purchased) {
        if (purchased) {
            mUsers.get(uuid).purchased.add(contentDataId);
        } else {
            mUsers.get(uuid).purchased.remove(contentDataId);
        }
    }

    /** The app/version answer: the latest version and the lowest version that may still run. */
    public synchronized void setAppVersion(String versionNo, String forceUpdateVersionNo) {
        mVersionNo = versionNo;
        mForceUpdateVersionNo = forceUpdateVersionNo;
    }

    /** The next call of this API (e.g. "id_token/sign_up") is answered 200 with a system error code. */
    public synchronized void refuseNext(String api) {
        mRefusedApi = api;
    }

    public synchronized User user(String uuid) {
        return mUsers.get(uuid);
    }

    // ---- transport

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            JsonObject body = readBody(exchange.getRequestBody());
            synchronized (this) {
                reply = route(exchange, path, body);
            }
        } catch (Exception e) {
            System.err.println("StubApiServer: " + e);
            reply = json(500, SYSTEM_ERROR, null);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        exchange.sendResponseHeaders(reply.status, reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static JsonObject readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8).trim();
        return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    private Reply json(int status, String code, Object data) {
        Map<String, Object> envelope = obj("result_cd", code, "message", "", "data", data);
        return new Reply(status, "application/json; charset=UTF-8", mGson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply text(int status, String text) {
        return new Reply(status, "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private Reply ok(Object data) {
        return json(200, OK, data);
    }

    private Reply fail(String code) {
        return json(code.startsWith("3000") ? 401 : 200, code, null);
    }

    static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    private static int number(JsonObject body, String key) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() ? 0 : Integer.parseInt(e.getAsString().trim());
    }

    private Reply route(HttpExchange exchange, String path, JsonObject body) throws IOException {
        Matcher m;
        if (path.startsWith("static/")) {
            boolean page = path.startsWith("static/loading") || path.startsWith("static/ads/");
            boolean banner = path.startsWith("static/banners/");
            return new Reply(200, "image/png", Media.png(page ? 480 : banner ? 640 : 200, page ? 800 : banner ? 200 : 150, path.hashCode()));
        }
        if ((m = match("files/episodes/(\\d+)", path)) != null) {
            return episodeFile(Integer.parseInt(m.group(1)), exchange.getRequestURI().getRawQuery());
        }
        if (path.startsWith("pages/")) {
            return new Reply(200, "text/html; charset=UTF-8", ("<html><body><h1>" + path + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
        }
        if (!path.startsWith("v1/")) {
            return text(404, "not found");
        }
        String api = path.substring(3);
        boolean keyed = APP_KEY.equals(exchange.getRequestHeaders().getFirst("X-App-Uuid"));
        if (api.equals(mRefusedApi)) {
            mRefusedApi = null;
            return fail(SYSTEM_ERROR);
        }
        switch (api) {
            case "id_token/sign_up":
                return keyed ? signUp() : fail(APP_ID_ERROR);
            case "loading_image":
                return keyed ? ok(obj("img_url", baseUrl() + "static/loading.png")) : fail(APP_ID_ERROR);
            case "id_token/renew":
                return renewIdToken(body);
            case "access_token":
                return accessToken(body);
            default:
                break;
        }
        User u = mByAccessToken.get(String.valueOf(exchange.getRequestHeaders().getFirst("X-App-Access-Token")));
        if (u == null) {
            return fail(ACCESS_TOKEN_ERROR);
        }
        if (now() >= u.accessTokenExpiry) {
            return fail(ACCESS_TOKEN_TIMEOUT);
        }
        switch (api) {
            case "app/version":
                return ok(obj("version_no", mVersionNo, "force_update_version_no", mForceUpdateVersionNo, "layout_type", 0));
            case "user/contents_status":
                return contentsStatus(u);
            case "user/status":
                return userStatus();
            case "contents/true":
            case "contents/false":
                return contents(u, api.endsWith("true"));
            case "banners":
                return banners();
            case "notices":
                return ok(new Object[]{
                        obj("notice_id", 1, "datetime", "2024-04-01 10:00:00", "title", "Welcome", "notice_uri", baseUrl() + "pages/notices/1"),
                        obj("notice_id", 2, "datetime", "2024-04-05 12:00:00", "title", "New chapter", "notice_uri", baseUrl() + "pages/notices/2")});
            case "points":
                return ok(obj("points", u.points));
            case "points/login":
                return loginPoints(u);
            case "points/use":
                return usePoints(u, mCatalog.episode(number(body, "episode_id")));
            case "points/add": {
                int action = number(body, "action_id");
                if (action < 1 || action >= ACTION_POINTS.length) {
                    return fail(NO_DATA);
                }
                return ok(obj("points", award(u, action), "total_points", u.points));
            }
            case "favorites":
                u.favorites.add(body);
                return ok(obj("points", award(u, 8), "total_points", u.points));
            case "inquiry":
                if (!body.has("inquiry_details") || body.get("inquiry_details").getAsString().trim().isEmpty()) {
                    return fail(NO_DATA);
                }
                body.addProperty("uuid", u.uuid);
                inquiries.add(body);
                return ok(null);
            case "analysis":
                for (JsonElement row : body.has("data") ? body.getAsJsonArray("data") : new JsonArray()) {
                    row.getAsJsonObject().addProperty("uuid", u.uuid);
                    analysisRows.add(row.getAsJsonObject());
                }
                return ok(null);
            case "jumpplus/association":
                u.jumpPlusLinked = true;
                award(u, 4);
                return ok(null);
            case "jumpplus/purchase": {
                Content main = mCatalog.contents.get(0);
                return ok(obj("content_data_id", main.dataId, "purchased", u.purchased.contains(main.dataId)));
            }
            default:
                break;
        }
        if ((m = match("points/history/(\\d+)", api)) != null) {
            return history(u, Integer.parseInt(m.group(1)));
        }
        if ((m = match("episodes/(\\d+)(/next|/previous|/download_url)?", api)) != null) {
            return episode(u, mCatalog.episode(Integer.parseInt(m.group(1))), m.group(2));
        }
        if ((m = match("search/(theme|category|character)/(\\d+)/(\\d+)", api)) != null) {
            return search(m.group(1), Integer.parseInt(m.group(2)));
        }
        if ((m = match("search/publish/(\\d+)/(\\d+)/(\\d+)/(\\d+)", api)) != null) {
            return searchPublish(YearMonth.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))),
                    YearMonth.of(Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4))));
        }
        if ((m = match("ads/(\\d+)/(\\d+)", api)) != null) {
            return ads(u, Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)));
        }
        return text(404, "not found");
    }

    // ---- auth

    private Reply signUp() {
        User u = new User();
        u.uuid = UUID.randomUUID().toString();
        mUsers.put(u.uuid, u);
        issueIdToken(u);
        award(u, 6);
        return ok(obj("uuid", u.uuid, "id_token", u.idToken));
    }

    private void issueIdToken(User u) {
        mByIdToken.remove(u.idToken);
        u.idToken = UUID.randomUUID().toString();
        u.idTokenExpiry = now() + ID_TOKEN_TTL;
        mByIdToken.put(u.idToken, u);
    }

    private Reply renewIdToken(JsonObject body) {
        User u = body.has("uuid") ? mUsers.get(body.get("uuid").getAsString()) : null;
        if (u == null) {
            return fail(AUTH_ERROR);
        }
        issueIdToken(u);
        return ok(obj("id_token", u.idToken));
    }

    private Reply accessToken(JsonObject body) {
        User u = body.has("id_token") ? mByIdToken.get(body.get("id_token").getAsString()) : null;
        if (u == null) {
            return fail(ID_TOKEN_ERROR);
        }
        if (now() >= u.idTokenExpiry) {
            return fail(ID_TOKEN_TIMEOUT);
        }
        mByAccessToken.remove(u.accessToken);
        u.accessToken = UUID.randomUUID().toString();
        u.accessTokenExpiry = now() + ACCESS_TOKEN_TTL;
        mByAccessToken.put(u.accessToken, u);
        return ok(obj("access_token", u.accessToken));
    }

    // ---- time

    private long now() {
        return mClock.millis();
    }

    private String dateTime(long millis) {
        return Catalog.DATE_TIME.format(zoned(millis));
    }

    private ZonedDateTime zoned(long millis) {
        return Instant.ofEpochMilli(millis).atZone(mClock.getZone());
    }

    private String day(long millis) {
        return DAY_FORMAT.format(zoned(millis));
    }

    // ---- catalogue rules

    private boolean published(Episode e) {
        return e != null && e.publishAt <= now();
    }

    private boolean ended(Episode e) {
        return e.endAt != null && now() >= e.endAt;
    }

    /** Published, not ended, and free or unlocked until a time still to come. */
    private boolean readable(User u, Episode e) {
        Long unlock = u.unlocks.get(e.id);
        return published(e) && !ended(e) && (e.points == 0 || (unlock != null && unlock > now()));
    }

    /** The time a readable episode stops being readable, or "" for none. */
    private String readLimit(User u, Episode e) {
        if (e.points > 0) {
            return dateTime(u.unlocks.get(e.id));
        }
        return e.endAt == null ? "" : dateTime(e.endAt);
    }

    private Reply contentsStatus(User u) {
        List<Integer> read = new ArrayList<>();
        List<String> limits = new ArrayList<>();
        for (Episode e : mCatalog.episodes) {
            if (readable(u, e)) {
                read.add(e.sortOrder);
                limits.add(readLimit(u, e));
            }
        }
        List<Integer> purchased = new ArrayList<>();
        List<Integer> recommend = new ArrayList<>();
        for (Content c : mCatalog.contents) {
            if (u.purchased.contains(c.dataId)) {
                purchased.add(c.id);
            }
            Episode latest = null;
            for (Episode e : c.episodes) {
                latest = published(e) ? e : latest;
            }
            if (latest != null) {
                recommend.add(latest.sortOrder);
            }
        }
        return ok(obj("purchased_contents", purchased, "read_episodes", read, "read_episode_limit", limits,
                "recommend_sections", recommend));
    }

    private Reply contents(User u, boolean withEpisodes) {
        List<Object> list = new ArrayList<>();
        for (Content c : mCatalog.contents) {
            List<Integer> ids = new ArrayList<>();
            List<Object> episodes = new ArrayList<>();
            for (Episode e : c.episodes) {
                // a content not delivered yet announces its coming episodes (the undelivered screen names them)
                if (published(e) || c.main == Catalog.ContentMain.NOT_DELIVERING) {
                    ids.add(e.id);
                    boolean readable = readable(u, e);
                    episodes.add(obj("id", e.id, "title", e.title, "thumbnail_uri", "static/thumbnails/episodes/" + e.id + ".png",
                            "summary", c.title + " " + e.title, "view_enabled", readable,
                            "read_episodes_limit", readable ? readLimit(u, e) : "", "data_version", Catalog.VERSION,
                            "sort_order", e.sortOrder));
                }
            }
            list.add(obj("content_id", c.id, "content_no", c.no, "title", c.title, "content_name", c.title,
                    "thumbnail_uri", "static/thumbnails/contents/" + c.id + ".png", "summary", c.summary, "price", 0,
                    "data_version", Catalog.VERSION, "purchased", u.purchased.contains(c.dataId), "main", c.main,
                    "content_data_id", c.dataId, "episode_ids", ids, "episodes", withEpisodes ? episodes : null));
        }
        return ok(list);
    }

    private Reply userStatus() {
        Episode next = null;
        for (Episode e : mCatalog.episodes) {
            if (!published(e) && (next == null || e.publishAt < next.publishAt)) {
                next = e;
            }
        }
        List<Integer> sub = new ArrayList<>();
        for (Episode e : mCatalog.episodes) {
            if (next != null && !published(e) && e.content != next.content && !sub.contains(e.content.id)) {
                sub.add(e.content.id);
            }
        }
        return ok(obj("main", next == null ? 0 : next.content.id, "sub", sub, "next", next == null ? 0 : next.id,
                "next_delivery_date", next == null ? "" : dateTime(next.publishAt),
                "formatted_next_delivery_date", next == null ? "" : DELIVERY_FORMAT.format(zoned(next.publishAt))));
    }

    private Reply banners() {
        List<Object> banners = new ArrayList<>();
        for (int id = 1; id <= 2; id++) {
            banners.add(obj("title", "Banner " + id, "description", "News " + id, "image_id", id,
                    "image_version", Catalog.VERSION, "image_uri", baseUrl() + "static/banners/" + id + "_" + Catalog.VERSION + ".png",
                    "link_uri", baseUrl() + "pages/banners/" + id, "browser_type", id - 1));
        }
        Map<String, Object> envelope = obj("result_cd", OK, "message", "", "id", 1, "version", Catalog.VERSION,
                "data", obj("notice_id", 1, "notice_version", Catalog.VERSION, "banners", banners));
        return new Reply(200, "application/json; charset=UTF-8", mGson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private Reply episode(User u, Episode e, String which) {
        if (!published(e)) {
            return fail(NO_DATA);
        }
        if ("/next".equals(which) || "/previous".equals(which)) {
            Episode neighbour = null;
            for (Episode o : e.content.episodes) {
                boolean after = "/next".equals(which) ? o.sortOrder > e.sortOrder : o.sortOrder < e.sortOrder;
                if (published(o) && after && (neighbour == null
                        || Math.abs(o.sortOrder - e.sortOrder) < Math.abs(neighbour.sortOrder - e.sortOrder))) {
                    neighbour = o;
                }
            }
            if (neighbour == null) {
                return fail(NO_DATA);
            }
            e = neighbour;
        }
        if ("/download_url".equals(which)) {
            if (!readable(u, e)) {
                return fail(ended(e) || u.unlocks.containsKey(e.id) ? EPISODE_EXPIRED : POINT_RELEASE);
            }
            String token = UUID.randomUUID().toString();
            mFileTokens.put(token, new FileToken(e.id, now() + FILE_TOKEN_TTL));
            return ok(obj("url", baseUrl() + "files/episodes/" + e.id + "?t=" + token));
        }
        if (ended(e)) {
            return fail(EPISODE_EXPIRED);
        }
        return ok(obj("episode_id", e.id, "content_id", e.content.id, "content_name", e.content.title,
                "episode_title", e.title, "released", readable(u, e), "points", e.points));
    }

    private Reply episodeFile(int episodeId, String query) throws IOException {
        Matcher m = query == null ? null : Pattern.compile("(?:^|&)t=([^&]*)").matcher(query);
        FileToken token = m != null && m.find() ? mFileTokens.get(m.group(1)) : null;
        if (token == null || token.episodeId != episodeId || now() >= token.expiry) {
            return text(403, "forbidden");
        }
        Episode e = mCatalog.episode(episodeId);
        if (!mEpubs.containsKey(episodeId)) {
            mEpubs.put(episodeId, Media.epub(episodeId, e.content.title + " " + e.title, "Stub Studio"));
        }
        return new Reply(200, "application/epub+zip", mEpubs.get(episodeId));
    }

    private Reply search(String kind, int id) {
        if ("theme".equals(kind)) {
            if (id < 1 || id > Catalog.THEMES) {
                return fail(NO_DATA);
            }
            List<Object> categories = new ArrayList<>();
            for (int c = 2 * id - 1; c <= 2 * id; c++) {
                categories.add(obj("id", c, "category", "Category " + c, "version", Catalog.VERSION));
            }
            return ok(obj("search_result", categories));
        }
        boolean category = "category".equals(kind);
        if (id < 1 || id > (category ? 2 * Catalog.THEMES : Catalog.CHARACTERS)) {
            return fail(NO_DATA);
        }
        List<Integer> index = new ArrayList<>();
        for (Episode e : mCatalog.episodes) {
            if (published(e) && Catalog.contains(category ? e.categories : e.characters, id)) {
                index.add(e.sortOrder);
            }
        }
        return ok(obj("id", id, "version", Catalog.VERSION, "index", index));
    }

    private Reply searchPublish(YearMonth from, YearMonth to) {
        List<Integer> episodes = new ArrayList<>();
        for (Episode e : mCatalog.episodes) {
            YearMonth month = YearMonth.from(zoned(e.publishAt));
            if (published(e) && !month.isBefore(from) && !month.isAfter(to)) {
                episodes.add(e.sortOrder);
            }
        }
        return ok(obj("episodes", episodes));
    }

    // ---- points

    /** Grants an action's points within its limit (once ever, five a day, or once a day); returns the points given. */
    private int award(User u, int action) {
        boolean once = action == 4 || action == 6;
        int limit = action == 3 || action == 7 ? VIDEO_REWARDS_PER_DAY : 1;
        String today = day(now());
        int count = 0;
        for (Entry e : u.ledger) {
            if (e.action == action && e.type == TYPE_GET && (once || today.equals(day(e.time)))) {
                count++;
            }
        }
        if (count >= limit) {
            return 0;
        }
        record(u, action, TYPE_GET, ACTION_POINTS[action], ACTION_NAMES[action]);
        return ACTION_POINTS[action];
    }

    private void record(User u, int action, int type, int points, String name) {
        u.points += type == TYPE_GET ? points : -points;
        Entry e = new Entry();
        e.time = now();
        e.action = action;
        e.type = type;
        e.points = points;
        e.balance = u.points;
        e.name = name;
        u.ledger.add(e);
    }

    /** A stamp on the first call of each day, 5 points each; the 7th stamp adds 10; a week later the card starts again. */
    private Reply loginPoints(User u) {
        String today = day(now());
        int granted = 0;
        if (!u.stamps.contains(today)) {
            if (u.stamps.size() == 7 || (!u.stamps.isEmpty()
                    && !LocalDate.parse(u.stamps.get(0)).plusDays(7).isAfter(LocalDate.parse(today)))) {
                u.stamps.clear();
            }
            u.stamps.add(today);
            granted = award(u, 1);
            if (u.stamps.size() == 7) {
                granted += award(u, 5);
            }
        }
        String start = u.stamps.get(0);
        return ok(obj("id", 1, "start", start, "end", LocalDate.parse(start).plusDays(6).toString(), "template_type", 0,
                "login_points", granted, "stamps", u.stamps,
                "message", granted > 0 ? "Login bonus: " + granted + " points" : "See you tomorrow",
                "version", start + "/" + u.stamps.size()));
    }

    private Reply usePoints(User u, Episode e) {
        if (!published(e)) {
            return fail(NO_DATA);
        }
        if (ended(e)) {
            return fail(EPISODE_EXPIRED);
        }
        if (readable(u, e)) {
            return ok(obj("points", 0, "total_points", u.points, "read_episode_limit", readLimit(u, e)));
        }
        if (u.points < e.points) {
            return fail(POINT_INSUFFICIENT);
        }
        u.unlocks.put(e.id, now() + UNLOCK_TTL);
        record(u, 0, TYPE_USE, e.points, e.content.title + " " + e.title);
        return ok(obj("points", e.points, "total_points", u.points, "read_episode_limit", readLimit(u, e)));
    }

    private Reply history(User u, int days) {
        LocalDate first = LocalDate.parse(day(now())).minusDays(days - 1);
        Map<String, List<Object>> byDay = new LinkedHashMap<>();
        for (int i = u.ledger.size() - 1; i >= 0; i--) {
            Entry e = u.ledger.get(i);
            String day = day(e.time);
            if (!LocalDate.parse(day).isBefore(first)) {
                if (!byDay.containsKey(day)) {
                    byDay.put(day, new ArrayList<>());
                }
                byDay.get(day).add(obj("action_name", e.name, "points", e.points, "type", e.type, "expected_points", e.balance));
            }
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, List<Object>> d : byDay.entrySet()) {
            list.add(obj("point_date", d.getKey(), "point_history", d.getValue()));
        }
        return ok(list);
    }

    /** (1,1) video offer, (1,2) reward-ad points so far, (2,1) the video was watched: grant its reward. */
    private Reply ads(User u, int screen, int type) {
        int points = 0;
        if (screen == 2 && type == 1) {
            points = award(u, 3);
        } else if (screen == 1 && type == 2) {
            for (Entry e : u.ledger) {
                points += e.action == 7 ? e.points : 0;
            }
        }
        return ok(obj("image_uri", baseUrl() + "static/ads/" + screen + "_" + type + ".png", "points", points));
    }
}
