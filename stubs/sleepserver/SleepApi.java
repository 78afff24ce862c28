/*
 * Stand-in for the app's server (config/ApiConfig's api/v2, not served here): its state, seeded from
 * stubs/sleepserver/seed.json, and its endpoints. Every answer is computed from that state and the request.
 * The bedside device behind device/* and the play commands is a plain stand-in: the server keeps its
 * state (online, battery, capacity, volume, what plays). SleepServer puts this on HTTP.
 */
package sleepserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SleepApi {
    static final int OK = 200, ERR = 1001, VIP_NEEDED = 1002, TOKEN_INVALID = 1003;
    /** Minutes per letter of a night's hypnogram (A awake, L light sleep, D deep sleep). */
    static final int EPOCH = 5;
    static final DateTimeFormatter IN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"),
            DAY = DateTimeFormatter.ofPattern("yyyy.MM.dd"), HM = DateTimeFormatter.ofPattern("HH:mm");

    // ---- the seed file's shape; the objects are the live state ----
    static final class Seed {
        Settings settings; Map<String, AppVersion> appVersions; Share share; List<Banner> banners;
        List<String> weixinAccounts; List<User> users; List<Device> devices; List<Content> contents;
        List<Programme> programmes; List<Night> nights; List<MemberCode> memberCodes; Map<String, Page> pages;
    }
    static final class Settings {
        String commonProblems, aboutUs, customerService, vipPurchaseUrl, latestFirmware;
        int smsCodeLength, smsCodeTtlSeconds, stsTtlSeconds, periodNights; List<String> ossBuckets;
    }
    static final class AppVersion { int sign; String currentVersion, limitVersion, url; }
    static final class Share { String relayTitle, relayContent, relayLogo, relayLink; }
    static final class Banner { int id, type; String bannerUrl, coverUrl; }
    static final class User {
        int id, vipLevel; Integer programmeId;
        String mobile, nick, icon, sex, age, country, province, city, address, weixinOpenId, programmeStart;
        List<String> feedback = new ArrayList<>();
    }
    static final class Device {
        String deviceId, sn, name, image, owner, firmware, playState = "stopped";
        boolean online; double battery, capacity; int volume; Integer playing; List<Integer> stored = new ArrayList<>();
    }
    static final class Content { int id, level; String name, description, coverUrl, video, audio; double size; List<Map<String, String>> flag; }
    static final class Programme { int id, level; String programName, backgroundUrl; Map<String, String> iconMap; List<Period> periods; }
    static final class Period { String period, content, sleepLength; int contentId; }
    static final class Night { String mobile, start, hypnogram; transient String id; }
    static final class MemberCode { String code, usedBy; int level; boolean used; }
    static final class Page { String title, body; }

    /** An error answer: {code, message, data}. */
    static final class Fail extends RuntimeException {
        final int code; final Object data;
        Fail(int code, String message, Object data) { super(message, null, false, false); this.code = code; this.data = data; }
        Fail(String message) { this(ERR, message, null); }
    }
    interface Call { Object run(JsonObject body, String token); }

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final Seed s;
    private final Map<String, Call> routes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();      // token -> mobile
    private final Map<String, String[]> sms = new HashMap<>();       // mobile -> {code, expiry millis}
    private final Map<String, String> weixinCodes = new HashMap<>(); // auth code -> openid
    private final Map<String, String[]> sts = new HashMap<>();       // accessKeyId -> {secret, securityToken, expiry millis}
    private final SecureRandom random = new SecureRandom();

    SleepApi(String seedJson) {
        s = gson.fromJson(seedJson, Seed.class);
        for (int i = 0; i < s.nights.size(); i++) s.nights.get(i).id = String.valueOf(i + 1);
        routes();
    }

    /** The envelope for one call, or null when no endpoint has that method and path. */
    synchronized String call(String methodAndPath, String body, String token) {
        Call c = routes.get(methodAndPath);
        if (c == null) return null;
        Map<String, Object> out;
        try {
            JsonElement b = body == null || body.isBlank() ? new JsonObject() : JsonParser.parseString(body);
            if (!b.isJsonObject()) throw new Fail(400, "参数错误", null);
            out = m("code", OK, "message", "success", "data", c.run(b.getAsJsonObject(), token));
        } catch (Fail f) {
            out = m("code", f.code, "message", f.getMessage(), "data", f.data);
        } catch (com.google.gson.JsonParseException | IllegalStateException | UnsupportedOperationException | NumberFormatException e) {
            out = m("code", 400, "message", "参数错误", "data", null); // unreadable JSON or a field of the wrong type
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = m("code", 500, "message", "SERVER_ERROR", "data", null);
        }
        return gson.toJson(out);
    }

    private void routes() {
        // ---- user ----
        routes.put("POST user/get_login_code", (b, t) -> {
            String mobile = str(b, "mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) throw new Fail("手机号格式错误");
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < s.settings.smsCodeLength; i++) code.append(random.nextInt(10));
            long now = System.currentTimeMillis(), expiry = now + s.settings.smsCodeTtlSeconds * 1000L;
            sms.put(mobile, new String[]{code.toString(), String.valueOf(expiry)});
            // The code is only printed and kept for smsCode; no text message is sent, whereas the
            // app's server delivers it to the phone by SMS.
            System.out.println("[sleepserver] SMS to " + mobile + ": " + code);
            return m("mobile", mobile, "date", now, "expireTime", expiry);
        });
        routes.put("POST user/loginPhone", (b, t) -> {
            String mobile = str(b, "mobile");
            checkSms(mobile, str(b, "code"));
            return login(userOrNew(mobile));
        });
        routes.put("POST user/loginWeixin", (b, t) -> {
            // openId comes only from codes that weixinCode made; a real WeChat auth code is
            // instead exchanged with WeChat's servers for the openid, which this stub never
            // contacts.
            String code = str(b, "code"), openId = weixinCodes.get(code);
            if (openId == null) throw new Fail("CODE_INVALID");
            User u = find(s.users, x -> openId.equals(x.weixinOpenId));
            if (u == null) throw new Fail("NOT_REGISTERED"); // the code stays good for user/loginFirst
            weixinCodes.remove(code);
            return login(u);
        });
        routes.put("POST user/loginFirst", (b, t) -> {
            String mobile = str(b, "mobile"), code = str(b, "weixinCode"), openId = weixinCodes.get(code);
            if (openId == null) throw new Fail("CODE_INVALID");
            checkSms(mobile, str(b, "phoneCode"));
            User u = userOrNew(mobile);
            if (u.weixinOpenId != null && !u.weixinOpenId.equals(openId)) throw new Fail("该手机号已绑定其他微信");
            u.weixinOpenId = openId;
            weixinCodes.remove(code);
            return login(u);
        });
        routes.put("GET user/logout", (b, t) -> {
            need(t);
            tokens.remove(t);
            return "退出登录成功";
        });
        // ---- setter ----
        routes.put("GET setter/set", (b, t) -> m("commonProblems", s.settings.commonProblems,
                "aboutUs", s.settings.aboutUs, "customerService", s.settings.customerService));
        routes.put("POST setter/appVersion", (b, t) -> {
            AppVersion v = s.appVersions.get(String.valueOf(str(b, "software")));
            if (v == null) throw new Fail("未知的软件");
            return v;
        });
        routes.put("GET setter/relay", (b, t) -> {
            User u = user(t);
            int inviter = u == null ? 0 : u.id;
            return m("relayTitle", s.share.relayTitle, "relayContent", s.share.relayContent, "relayLogo", s.share.relayLogo,
                    "relayLink", s.share.relayLink, "inviterId", inviter);
        });
        routes.put("GET setter/my", (b, t) -> {
            User u = need(t);
            Device d = find(s.devices, x -> u.mobile.equals(x.owner));
            Map<String, Object> out = m("userMap", m("icon", u.icon, "nick", u.nick, "vipLevel", u.vipLevel));
            if (d != null) out.put("deviceMap", deviceInfo(d));
            return out;
        });
        routes.put("GET setter/getUserInfo", (b, t) -> {
            User u = need(t);
            return m("id", u.id, "nick", u.nick, "country", u.country, "address", u.address, "province", u.province,
                    "city", u.city, "sex", u.sex, "icon", u.icon, "age", u.age, "vipLevel", u.vipLevel,
                    "weixinBounded", u.weixinOpenId != null);
        });
        routes.put("POST setter/updateUserInfo", (b, t) -> {
            User u = need(t);
            JsonObject fields = b.has("address") && b.get("address").isJsonObject() ? b.getAsJsonObject("address") : b;
            if (fields.size() == 0 || !List.of("nick", "icon", "sex", "age", "country", "province", "city", "address").containsAll(fields.keySet()))
                throw new Fail("参数错误");
            String nick = str(fields, "nick");
            if (fields.has("nick") && (nick == null || nick.isBlank())) throw new Fail("昵称不能为空");
            for (String key : fields.keySet()) {
                String v = str(fields, key);
                switch (key) {
                    case "nick" -> u.nick = v;
                    case "icon" -> u.icon = v;
                    case "sex" -> u.sex = v;
                    case "age" -> u.age = v;
                    case "country" -> u.country = v;
                    case "province" -> u.province = v;
                    case "city" -> u.city = v;
                    default -> u.address = v;
                }
            }
            return "修改成功";
        });
        routes.put("POST setter/bindWeixin", (b, t) -> {
            User u = need(t);
            String code = str(b, "code"), openId = weixinCodes.get(code);
            if (openId == null) throw new Fail("CODE_INVALID");
            if (find(s.users, x -> x != u && openId.equals(x.weixinOpenId)) != null) throw new Fail("该微信已绑定其他账号");
            u.weixinOpenId = openId;
            weixinCodes.remove(code);
            return "绑定成功";
        });
        routes.put("POST setter/unbindWeixin", (b, t) -> {
            User u = need(t);
            if (u.weixinOpenId == null) throw new Fail("未绑定微信");
            u.weixinOpenId = null;
            return "解绑成功";
        });
        routes.put("POST setter/consumerResponse", (b, t) -> {
            User u = need(t);
            String content = str(b, "content");
            if (content == null || content.isBlank()) throw new Fail("反馈内容不能为空");
            u.feedback.add(content);
            return "感谢您的反馈，我们会尽快处理";
        });
        routes.put("POST content/ossAuthorize", (b, t) -> {
            need(t);
            return issueSts();
        });
        // ---- device ----
        routes.put("GET device/myDevice", (b, t) -> deviceInfo(device(need(t), null, false)));
        routes.put("POST device/videoManagement", (b, t) -> {
            Device d = device(need(t), str(b, "deviceId"), false);
            List<Object> list = new ArrayList<>();
            for (int id : d.stored) {
                Content c = content(id);
                list.add(m("name", c.name, "coverUrl", c.coverUrl, "contentId", c.id, "capacity", gb(c.size) + "G"));
            }
            return m("remainingCapacity", gb(remaining(d)), "deviceCapacity", gb(d.capacity), "contentList", list);
        });
        routes.put("POST device/deleDevVideo", (b, t) -> {
            Device d = device(need(t), null, true);
            List<Integer> ids = new ArrayList<>();
            if (b.has("contentIds") && b.get("contentIds").isJsonArray()) b.getAsJsonArray("contentIds").forEach(e -> ids.add(e.getAsInt()));
            if (ids.isEmpty() || !d.stored.containsAll(ids)) throw new Fail("设备上没有该视频");
            d.stored.removeAll(ids);
            if (ids.contains(d.playing)) stopPlaying(d);
            return "删除成功";
        });
        routes.put("POST device/modifyDeviceName", (b, t) -> {
            Device d = device(need(t), str(b, "deviceId"), false);
            String name = str(b, "deviceName");
            if (name == null || name.isBlank()) throw new Fail("设备名称不能为空");
            d.name = name;
            return "修改成功";
        });
        routes.put("POST device/shutdown", (b, t) -> {
            Device d = device(need(t), str(b, "deviceId"), true);
            stopPlaying(d);
            d.online = false;
            return "设备已关机";
        });
        routes.put("POST device/restart", (b, t) -> {
            stopPlaying(device(need(t), str(b, "deviceId"), true));
            return "设备正在重启";
        });
        routes.put("POST device/ota", (b, t) -> {
            Device d = device(need(t), str(b, "deviceId"), true);
            if (s.settings.latestFirmware.equals(d.firmware)) return "已是最新版本 " + d.firmware;
            d.firmware = s.settings.latestFirmware;
            return "固件已升级到 " + d.firmware;
        });
        routes.put("POST device/unbind", (b, t) -> {
            Device d = device(need(t), str(b, "deviceId"), false);
            stopPlaying(d);
            d.owner = null;
            return "解绑成功";
        });
        // ---- content ----
        routes.put("POST content/contentList", (b, t) -> {
            int page = Math.max(1, num(b, "page")), size = num(b, "pageSize");
            if (size < 1) throw new Fail("参数错误");
            int from = (page - 1) * size;
            if (from >= s.contents.size()) return m("dataList", null);
            List<Object> list = new ArrayList<>();
            for (Content c : s.contents.subList(from, Math.min(from + size, s.contents.size())))
                list.add(m("id", c.id, "name", c.name, "coverUrl", c.coverUrl, "level", c.level, "flag", c.flag, "description", c.description));
            return m("dataList", list);
        });
        routes.put("POST content/contentDetail", (b, t) -> {
            Content c = playable(need(t), b);
            return m("id", c.id, "coverUrl", c.coverUrl, "name", c.name, "flag", c.flag, "description", c.description, "level", c.level);
        });
        routes.put("POST content/appPlay", (b, t) -> {
            Content c = playable(need(t), b);
            Map<String, Object> out = issueSts();
            out.put("objectKey", m("video", c.video, "audio", c.audio));
            return out;
        });
        routes.put("POST content/devicePlay", (b, t) -> {
            User u = need(t);
            Content c = playable(u, b);
            Device d = device(u, str(b, "deviceId"), true);
            d.playing = c.id;
            d.playState = "playing";
            return "设备已开始播放";
        });
        routes.put("POST content/pause", (b, t) -> {
            Device d = device(need(t), str(b, "deviceId"), true);
            if (!"playing".equals(d.playState)) throw new Fail("设备当前没有播放");
            d.playState = "paused";
            return "设备已暂停";
        });
        routes.put("POST content/resumePlay", (b, t) -> {
            Device d = device(need(t), str(b, "deviceId"), true);
            if (!"paused".equals(d.playState)) throw new Fail("设备当前没有暂停的播放");
            d.playState = "playing";
            return "设备已继续播放";
        });
        routes.put("POST content/quit", (b, t) -> {
            stopPlaying(device(need(t), str(b, "deviceId"), true));
            return "设备已退出播放";
        });
        routes.put("POST content/download", (b, t) -> {
            User u = need(t);
            Content c = playable(u, b);
            Device d = device(u, str(b, "deviceId"), true);
            if (d.stored.contains(c.id)) throw new Fail("CONTENT_HAS_DOWNLOAD");
            if (remaining(d) < c.size) throw new Fail("设备存储空间不足");
            d.stored.add(c.id);
            return "设备已开始下载";
        });
        routes.put("POST content/adjust", (b, t) -> {
            Device d = device(need(t), null, true);
            d.volume = Math.max(0, Math.min(100, d.volume + num(b, "volumn")));
            return "音量 " + d.volume;
        });
        // ---- home ----
        routes.put("GET home/sleep", (b, t) -> home(need(t)));
        routes.put("GET home/sleepFree", (b, t) -> home(null));
        routes.put("GET home/deleteProgramme", (b, t) -> {
            User u = need(t);
            if (u.programmeId == null) throw new Fail("当前没有助眠方案");
            u.programmeId = null;
            u.programmeStart = null;
            return "删除成功";
        });
        // ---- reports ----
        routes.put("POST report/singleAll", (b, t) -> {
            List<Object> rows = new ArrayList<>();
            for (Night n : nights(need(t))) rows.add(0, step(n)); // newest first
            return reports(page(rows, b));
        });
        routes.put("POST report/multipleAll", (b, t) -> {
            User u = need(t);
            List<List<Night>> periods = periods(u);
            List<Object> rows = new ArrayList<>();
            for (int k = 1; k <= periods.size(); k++) rows.add(0, periodStep(u, k, periods.get(k - 1)));
            return reports(page(rows, b));
        });
        routes.put("POST report/singleDetails", (b, t) -> {
            String id = str(b, "id");
            Night n = find(nights(need(t)), x -> x.id.equals(id));
            if (n == null) throw new Fail("报告不存在");
            return single(n);
        });
        routes.put("POST report/multipleDetails", (b, t) -> {
            User u = need(t);
            List<List<Night>> periods = periods(u);
            String id = String.valueOf(str(b, "id"));
            for (int k = 1; k <= periods.size(); k++)
                if (id.equals("P" + u.id + "-" + k)) return periodDetails(u, k, periods.get(k - 1));
            throw new Fail("报告不存在");
        });
        // ---- AI programme ----
        routes.put("POST AISleep/queryAidProgramme", (b, t) -> {
            User u = need(t);
            Programme p = programme(num(b, "programmeId"));
            return m("programName", p.programName, "backgroundUrl", p.backgroundUrl, "iconMap", p.iconMap,
                    "periodList", periodList(u, p, false), "contentId", p.id);
        });
        routes.put("POST AISleep/setProgramme", (b, t) -> {
            User u = need(t);
            Programme p = programme(num(b, "programmeId"));
            vip(u, p.level);
            u.programmeId = p.id;
            u.programmeStart = LocalDate.now().toString();
            return "设置成功";
        });
        // ---- member ----
        routes.put("POST member/exchangeMemberCode", (b, t) -> {
            need(t);
            String phone = str(b, "phone"), code = str(b, "code");
            if (phone == null || !phone.matches("1\\d{10}")) throw new Fail("手机号格式错误");
            User u = find(s.users, x -> phone.equals(x.mobile));
            if (u == null) throw new Fail("手机号未注册");
            MemberCode mc = find(s.memberCodes, x -> x.code.equalsIgnoreCase(String.valueOf(code).trim()));
            if (mc == null) throw new Fail("兑换码无效");
            if (mc.used) throw new Fail("兑换码已使用");
            mc.used = true;
            mc.usedBy = phone;
            u.vipLevel = Math.max(u.vipLevel, mc.level);
            return "兑换成功，会员等级 " + u.vipLevel;
        });
    }

    // ---- hooks for tests and the start command ----
    synchronized String smsCode(String mobile) {
        String[] c = sms.get(mobile);
        return c == null ? null : c[0];
    }

    /** The WeChat app's side: an auth code for one of the seed's WeChat accounts, as WXEntryActivity receives it. */
    synchronized String weixinCode(String openId) {
        if (!s.weixinAccounts.contains(openId)) throw new IllegalArgumentException("no WeChat account " + openId);
        String code = "wx" + hex(8);
        weixinCodes.put(code, openId);
        return code;
    }

    synchronized void setDeviceOnline(String deviceId, boolean online) {
        Device d = find(s.devices, x -> x.deviceId.equals(deviceId));
        if (d == null) throw new IllegalArgumentException("no device " + deviceId);
        d.online = online;
        if (!online) stopPlaying(d);
    }

    // ---- OSS side ----
    synchronized boolean stsValid(String accessKeyId, String securityToken) {
        String[] k = accessKeyId == null ? null : sts.get(accessKeyId);
        return k != null && Long.parseLong(k[2]) > System.currentTimeMillis() && (securityToken == null || securityToken.equals(k[1]));
    }

    synchronized boolean isBucket(String name) { return s.settings.ossBuckets.contains(name); }

    /** Some bytes for a content's video or audio object key, or null when no content has that key. */
    synchronized byte[] mediaObject(String key) {
        Content c = find(s.contents, x -> key.equals(x.video) || key.equals(x.audio));
        return c == null ? null : ("SleepSpace stand-in media: " + c.name + " (" + key + ")\n").getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    /** An H5 page of the seed, as HTML; AISleeping lists the programmes. Null when there is no such page. */
    synchronized String page(String name) {
        Page p = s.pages.get(name);
        if (p == null) return null;
        StringBuilder extra = new StringBuilder();
        if (name.equals("AISleeping"))
            for (Programme pr : s.programmes)
                extra.append("<p><button onclick=\"window.android.beginAIAnimation(").append(pr.id).append(")\">")
                        .append(esc(pr.programName)).append("</button></p>");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(p.title) + "</title></head><body>"
                + "<input type=\"hidden\" id=\"token\"><h1>" + esc(p.title) + "</h1><p>" + esc(p.body) + "</p>" + extra
                + "<p id=\"user\"></p><script>"
                + "function $(q){var e=document.querySelector(q);return{val:function(v){if(v===undefined)return e.value;e.value=v;}};}"
                + "function resetData(){var t=$('#token').val();if(!t)return;"
                + "fetch('/api/v2/setter/getUserInfo',{headers:{accessToken:t}}).then(function(r){return r.json();})"
                + ".then(function(j){if(j.code==200)document.getElementById('user').textContent=j.data.nick+' VIP '+j.data.vipLevel;});}"
                + "</script></body></html>";
    }

    // ---- helpers ----
    private String login(User u) {
        String token = hex(16);
        tokens.put(token, u.mobile);
        return token;
    }

    private void checkSms(String mobile, String code) {
        String[] sent = mobile == null ? null : sms.get(mobile);
        if (sent == null || Long.parseLong(sent[1]) < System.currentTimeMillis()) throw new Fail("CODE_INVALID");
        if (!sent[0].equals(code)) throw new Fail("AUTH_CODE_ERROR");
        sms.remove(mobile);
    }

    private User userOrNew(String mobile) {
        User u = find(s.users, x -> x.mobile.equals(mobile));
        if (u != null) return u;
        u = new User();
        u.id = s.users.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        u.mobile = mobile;
        u.nick = "用户" + mobile.substring(mobile.length() - 4);
        u.icon = u.sex = u.age = u.country = u.province = u.city = u.address = "";
        s.users.add(u);
        return u;
    }

    private User user(String token) {
        String mobile = token == null ? null : tokens.get(token);
        return mobile == null ? null : find(s.users, x -> x.mobile.equals(mobile));
    }

    private User need(String token) {
        User u = user(token);
        if (u == null) throw new Fail(TOKEN_INVALID, "TOKEN_INVALID", null);
        return u;
    }

    private void vip(User u, int level) {
        if (u.vipLevel < level) throw new Fail(VIP_NEEDED, s.settings.vipPurchaseUrl, s.settings.vipPurchaseUrl);
    }

    private Content content(int id) {
        Content c = find(s.contents, x -> x.id == id);
        if (c == null) throw new Fail("内容不存在");
        return c;
    }

    /** The content the body's id names, once the user's VIP level reaches the content's. */
    private Content playable(User u, JsonObject b) {
        Content c = content(num(b, "id"));
        vip(u, c.level);
        return c;
    }

    private Programme programme(int id) {
        Programme p = find(s.programmes, x -> x.id == id);
        if (p == null) throw new Fail("方案不存在");
        return p;
    }

    /** The device deviceId names (blank: the user's own), checked for ownership and, when asked, for being online. */
    private Device device(User u, String deviceId, boolean online) {
        Device d = deviceId == null || deviceId.isBlank() || deviceId.equals("null")
                ? find(s.devices, x -> u.mobile.equals(x.owner)) : find(s.devices, x -> x.deviceId.equals(deviceId));
        if (d == null) throw new Fail("DEVICE_NOT_BIND");
        if (!u.mobile.equals(d.owner)) throw new Fail("NO_PERMISSION_TO_OP_DEVICE");
        if (online && !d.online) throw new Fail("CALL_REMOTE_API_ERROR");
        return d;
    }

    private static void stopPlaying(Device d) {
        d.playing = null;
        d.playState = "stopped";
    }

    private double remaining(Device d) {
        double used = 0;
        for (int id : d.stored) used += content(id).size;
        return d.capacity - used;
    }

    private Map<String, Object> deviceInfo(Device d) {
        User o = find(s.users, x -> x.mobile.equals(d.owner));
        List<Night> nights = nights(o);
        int sum = 0, min = Integer.MAX_VALUE;
        for (Night n : nights) { int l = new Figures(n).latencySeconds(); sum += l; min = Math.min(min, l); }
        String status = d.online ? "在线" : "离线";
        return m("id", s.devices.indexOf(d) + 1, "deviceId", d.deviceId, "sn", d.sn, "deviceName", d.name, "deviceImage", d.image,
                "online", status, "deviceStatus", status, "devicePower", d.battery, "deviceCapacity", gb(d.capacity),
                "remainingCapacity", gb(remaining(d)), "usageCount", String.valueOf(nights.size()),
                "averageSleepingTime", (nights.isEmpty() ? 0 : Math.round(sum / 60f / nights.size())) + "min",
                "minimumSleepingTime", (nights.isEmpty() ? 0 : Math.round(min / 60f)) + "min",
                "sleepingVide", String.valueOf(d.stored.size()), "sleepingVideo", d.playing == null ? 0 : d.playing,
                "playState", d.playState, "volume", d.volume, "firmware", d.firmware,
                "mobile", o.mobile, "nick", o.nick, "icon", o.icon, "vipLevel", String.valueOf(o.vipLevel), "isShow", 1, "bindDeviceSize", 1);
    }

    private Map<String, Object> home(User u) {
        Map<String, Object> out = m("bannerList", s.banners);
        if (u == null) return out;
        List<Night> nights = nights(u);
        if (!nights.isEmpty()) out.put("reportMap", step(nights.get(nights.size() - 1)));
        Programme p = u.programmeId == null ? null : programme(u.programmeId);
        if (p != null) {
            LocalDate start = LocalDate.parse(u.programmeStart);
            int current = (int) Math.max(1, Math.min(p.periods.size(), ChronoUnit.DAYS.between(start, LocalDate.now()) + 1));
            List<Object> periods = periodList(u, p, true);
            out.put("programmeMap", m("programName", p.programName, "backgroundUrl", p.backgroundUrl, "iconMap", p.iconMap,
                    "periodList", periods.subList(current - 1, periods.size()), "contentId", p.id,
                    "currentPeriod", String.valueOf(current)));
            List<Long> dates = new ArrayList<>();
            List<Boolean> done = new ArrayList<>();
            for (int i = 0; i < p.periods.size(); i++) {
                LocalDate d = start.plusDays(i);
                dates.add(d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
                done.add(find(nights, n -> new Figures(n).start.toLocalDate().equals(d)) != null);
            }
            out.put("programmeAction", m("periodDate", dates, "periodResult", done));
        }
        Device d = find(s.devices, x -> u.mobile.equals(x.owner));
        if (d != null) out.put("deviceMap", deviceInfo(d));
        return out;
    }

    /** The programme's days from the user's start (today when it isn't the user's programme). */
    private List<Object> periodList(User u, Programme p, boolean intIds) {
        LocalDate start = p.id == (u.programmeId == null ? -1 : u.programmeId) ? LocalDate.parse(u.programmeStart) : LocalDate.now();
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < p.periods.size(); i++) {
            Period x = p.periods.get(i);
            list.add(m("period", x.period, "sleepLength", x.sleepLength, "contentId", intIds ? x.contentId : String.valueOf(x.contentId),
                    "latestTime", start.plusDays(i).format(DAY), "content", x.content));
        }
        return list;
    }

    // ---- sleep reports, computed from the stored nights ----
    /** One night's figures from its hypnogram: onset is the first sleeping letter, wake the end of the last. */
    static final class Figures {
        final LocalDateTime start; final String h; final int onset, wake, light, deep;
        Figures(Night n) {
            start = LocalDateTime.parse(n.start, IN);
            h = n.hypnogram;
            int first = 0, last = h.length();
            while (first < h.length() && h.charAt(first) == 'A') first++;
            while (last > first && h.charAt(last - 1) == 'A') last--;
            onset = first; wake = last;
            int l = 0, d = 0;
            for (int i = onset; i < wake; i++) { if (h.charAt(i) == 'L') l++; else if (h.charAt(i) == 'D') d++; }
            light = l; deep = d;
        }
        LocalDateTime at(int epoch) { return start.plusMinutes((long) epoch * EPOCH); }
        long millis(int epoch) { return at(epoch).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(); }
        int latencySeconds() { return onset * EPOCH * 60; }
        int sleptMinutes() { return (wake - onset) * EPOCH; }
        int score() { return h.isEmpty() ? 0 : Math.round(100f * (light + deep) / h.length()); }
        int pct(int epochs) { return wake == onset ? 0 : Math.round(100f * epochs / (wake - onset)); }
        /** Half-hour means of a value per letter. */
        List<Float> curve(float awake, float lightV, float deepV) {
            List<Float> out = new ArrayList<>();
            for (int i = 0; i < h.length(); i += 6) {
                float sum = 0; int n = 0;
                for (int j = i; j < Math.min(i + 6, h.length()); j++, n++) {
                    char c = h.charAt(j);
                    sum += c == 'D' ? deepV : c == 'L' ? lightV : awake;
                }
                out.add(Math.round(sum / n * 10) / 10f);
            }
            return out;
        }
        float relaxation() { List<Float> c = curve(20, 60, 80); float s = 0; for (float v : c) s += v; return c.isEmpty() ? 0 : s / c.size(); }
    }

    private List<Night> nights(User u) {
        List<Night> out = new ArrayList<>();
        for (Night n : s.nights) if (n.mobile.equals(u.mobile)) out.add(n);
        out.sort(Comparator.comparing(n -> n.start));
        return out;
    }

    private List<List<Night>> periods(User u) {
        List<Night> nights = nights(u);
        List<List<Night>> out = new ArrayList<>();
        for (int i = 0; i < nights.size(); i += s.settings.periodNights)
            out.add(nights.subList(i, Math.min(i + s.settings.periodNights, nights.size())));
        return out;
    }

    private static <T> List<T> page(List<T> all, JsonObject b) {
        int page = Math.max(1, num(b, "page")), size = num(b, "pageSize");
        if (size < 1) throw new Fail("参数错误");
        int from = (page - 1) * size;
        return from >= all.size() ? List.of() : all.subList(from, Math.min(from + size, all.size()));
    }

    /** A page of report rows; an empty page answers no data, which the app's report lists take as empty (204 数据为空). */
    private static Object reports(List<Object> page) {
        return page.isEmpty() ? null : m("dataList", page);
    }

    private static String hm(int minutes) { return String.format("%02d时%02d分", minutes / 60, minutes % 60); }
    private static String ms(int seconds) { return String.format("%02d分%02d秒", seconds / 60, seconds % 60); }
    private static String quality(int score) { return score >= 90 ? "睡眠质量优秀" : score >= 80 ? "睡眠质量良好" : score >= 70 ? "睡眠质量一般" : "睡眠质量较差"; }
    private static String impact(int latencySeconds) { return latencySeconds <= 900 ? "入睡很快" : latencySeconds <= 1800 ? "入睡正常" : "入睡较慢"; }

    /** A night as a list row (SleepReportStepBean). */
    private Map<String, Object> step(Night n) {
        Figures f = new Figures(n);
        String date = f.start.format(DAY), latency = ms(f.latencySeconds());
        return m("id", n.id, "date", date, "startRest", f.at(f.onset).format(HM), "stopRest", f.at(f.wake).format(HM),
                "sleepingTime", latency, "effectivenessScore", f.score(), "sleepAssessment", quality(f.score()),
                "impactAssessment", impact(f.latencySeconds()), "miniMap", m("date", date, "duration", hm(f.sleptMinutes()),
                        "minimumSleepingTime", latency, "sleepAssessment", quality(f.score())));
    }

    /** One night's report (ReportSingleBean). */
    private Map<String, Object> single(Night n) {
        Figures f = new Figures(n);
        int lightPct = f.pct(f.light), deepPct = f.pct(f.deep), point = f.onset / 6;
        List<Float> sleeper = f.curve(10, 50, 90);
        List<Object> diary = new ArrayList<>();
        diary.add(m("action", "入睡", "time", f.millis(f.onset)));
        for (int i = f.onset + 1; i < f.wake; i++)
            if (f.h.charAt(i) == 'A' && f.h.charAt(i - 1) != 'A') diary.add(m("action", "觉醒", "time", f.millis(i)));
        diary.add(m("action", "醒来", "time", f.millis(f.wake)));
        float relax = f.relaxation();
        return m("sleepingPoint", point, "effectivenessScore", f.score(), "sleepingTime", hm(f.sleptMinutes()),
                "startRest", f.at(f.onset).format(HM), "stopRest", f.at(f.wake).format(HM),
                "impactAssessment", impact(f.latencySeconds()), "sleepAssessment", quality(f.score()),
                "relaxedState", relax >= 65 ? "放松" : relax >= 50 ? "较放松" : "紧张",
                "relaxationCurve", f.curve(20, 60, 80), "sleeperCurve", sleeper,
                "awake", (f.wake == f.onset ? 0 : 100 - lightPct - deepPct) + "%", "lightSleep", lightPct + "%",
                "dimmed", deepPct + "%", "deepSleep", deepPct + "%", "sleepingDiaryList", diary,
                "sleepingPointMap", m("x_POINT", f.millis(f.onset), "y_POINT", sleeper.isEmpty() ? 0 : sleeper.get(Math.min(point, sleeper.size() - 1))));
    }

    private static Night fastest(List<Night> p) {
        return p.stream().min(Comparator.comparingInt(n -> new Figures(n).latencySeconds())).orElseThrow();
    }

    private static String range(List<Night> p) {
        return new Figures(p.get(0)).start.format(DAY) + "-" + new Figures(p.get(p.size() - 1)).start.format(DAY);
    }

    /** A period as a list row (SleepReportStepBean): its fastest night and average score. */
    private Map<String, Object> periodStep(User u, int k, List<Night> p) {
        Figures best = new Figures(fastest(p));
        int score = 0, slept = 0;
        for (Night n : p) { Figures f = new Figures(n); score += f.score(); slept += f.sleptMinutes(); }
        score = Math.round((float) score / p.size());
        return m("id", "P" + u.id + "-" + k, "date", range(p), "periods", range(p), "startRest", best.at(best.onset).format(HM),
                "stopRest", best.at(best.wake).format(HM), "sleepingTime", ms(best.latencySeconds()), "effectivenessScore", score,
                "sleepAssessment", quality(score), "miniMap", m("date", best.start.format(DAY), "duration", hm(slept / p.size()),
                        "minimumSleepingTime", ms(best.latencySeconds()), "sleepAssessment", quality(score)));
    }

    /** A period's report (ReportAllBean): averages over its nights, the fastest night and the per-night trend. */
    private Map<String, Object> periodDetails(User u, int k, List<Night> p) {
        int score = 0, latency = 0, slept = 0;
        float relax = 0;
        List<Object> trend = new ArrayList<>();
        for (Night n : p) {
            Figures f = new Figures(n);
            score += f.score(); latency += f.latencySeconds(); slept += f.sleptMinutes(); relax += f.relaxation();
            trend.add(m("date", f.start.format(DAY), "sleepingTime", ms(f.latencySeconds())));
        }
        int c = p.size();
        Figures best = new Figures(fastest(p));
        return m("periods", "第" + k + "周期 " + range(p), "effectivenessScore", Math.round((float) score / c),
                "averageRelaxation", String.valueOf(Math.round(relax / c)), "averageSleepingTime", ms(latency / c),
                "impactAssessment", impact(latency / c), "trendList", trend,
                "miniMap", m("duration", hm(slept / c), "date", best.start.format(DAY),
                        "minimumSleepingTime", ms(best.latencySeconds()), "sleepAssessment", quality(Math.round((float) score / c))));
    }

    private Map<String, Object> issueSts() {
        // These keys are random hex that only stsValid here accepts; real temporary OSS
        // credentials are issued by the cloud's STS service and checked by OSS itself.
        String id = "STS." + hex(8), secret = hex(16), token = hex(24);
        long expiry = System.currentTimeMillis() + s.settings.stsTtlSeconds * 1000L;
        sts.put(id, new String[]{secret, token, String.valueOf(expiry)});
        return m("accessKeyId", id, "accessKeySecret", secret, "securityToken", token, "expiration", Instant.ofEpochMilli(expiry).toString());
    }

    private static String gb(double v) { return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString(); }

    private String hex(int bytes) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < bytes; i++) b.append(String.format("%02x", random.nextInt(256)));
        return b.toString();
    }

    private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    static String str(JsonObject b, String key) {
        JsonElement e = b.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject b, String key) {
        JsonElement e = b.get(key);
        if (e == null || !e.isJsonPrimitive()) throw new Fail(400, "参数错误", null);
        try { return e.getAsInt(); } catch (NumberFormatException x) { throw new Fail(400, "参数错误", null); }
    }

    static <T> T find(List<T> list, java.util.function.Predicate<T> p) {
        for (T t : list) if (p.test(t)) return t;
        return null;
    }

    /** A map of key/value pairs in order; null values are left out. */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) out.put((String) kv[i], kv[i + 1]);
        return out;
    }
}
