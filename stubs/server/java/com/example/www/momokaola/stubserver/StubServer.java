/*
 * StubServer: a small in-memory replacement of the app's API server, written for this project
 * (the real server is not available). Tests start it in-process on a free port and point
 * Const.BASE_URL at it; main() runs it alone on 127.0.0.1:8080 (or the port given as args[0]).
 *
 * It serves only the calls the app makes (see ServiceApi), with real logic on in-memory state:
 * accounts, visitor accounts, tokens, SMS codes, follows, notes (circles), articles (loaded from
 * articles.json on the class path), praise / collect, messages and uploaded files. Nothing is
 * persisted. Every answer is {"code": "1" ok | "0" refused | "-1" not signed in, "info", "data"}.
 */
package com.example.www.momokaola.stubserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ByteArrayInputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import fi.iki.elonen.NanoHTTPD;

public class StubServer extends NanoHTTPD {

    static final int PAGE_SIZE = 10;
    static final String[] PLATFORMS = {"", "QQ", "微信", "微博"};
    static final Set<String> NEEDS_ACCOUNT = new HashSet<>(Arrays.asList(
            "user/bindingThirdparty.do", "user/relieveThirdparty.do", "user/findPersonalInfo.do",
            "user/updateNickname.do", "user/updateHeadimg.do", "user/updateCoverImg.do",
            "user/followUser.do", "user/unfollow.do", "user/findFollowByPage.do", "user/findFansByPage.do",
            "circle/addCircle.do", "circle/praiseCircle.do", "circle/collectionCircle.do",
            "user/getCollection.do", "user/getMessage.do", "user/readMessage.do", "file/upload.do"));

    static class Account {
        String id, phone, password, nickname, headimg = "", coverImg = "";
        boolean visitor;
        Map<Integer, String> openids = new HashMap<>();   // platform type -> openid
        Map<String, Long> following = new HashMap<>();    // followed account id -> when (seq)
    }

    /** A note (circle) or an article; both can be praised and collected, ids are unique across both. */
    static class Item {
        String id, text, coverImage = "", owner, video = "";   // text: note describe / article title
        boolean article;
        List<String> imgs = new ArrayList<>();
        Set<String> praise = new HashSet<>();             // account ids
        Map<String, Long> collect = new HashMap<>();      // account id -> when (seq)
    }

    static class Msg {
        String id, to, from, itemId, content;
        long createtime;
        boolean read;
    }

    static class ArticleData {
        String articleId, title;
    }

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private long seq;   // one counter for ids (u1, c2, m3, ...) and for "newest first" ordering
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();          // token -> account id
    private final Map<String, String> visitors = new HashMap<>();        // device id -> account id
    private final Map<String, String> smsCodes = new HashMap<>();        // noteType:phone -> code
    private final Map<String, Item> items = new LinkedHashMap<>();
    private final List<Msg> messages = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();           // "files/<name>" -> bytes

    public StubServer(int port) {
        super("127.0.0.1", port);
        InputStream in = StubServer.class.getResourceAsStream("/articles.json");
        if (in == null) {
            throw new IllegalStateException("articles.json is not on the class path");
        }
        ArticleData[] list = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), ArticleData[].class);
        for (ArticleData a : list) {
            Item it = new Item();
            it.id = a.articleId;
            it.text = a.title;
            it.article = true;
            items.put(it.id, it);
        }
    }

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.start();
        System.out.println("StubServer running at http://127.0.0.1:" + server.getListeningPort() + "/  (Ctrl-C stops it)");
        Thread.currentThread().join();   // serve until the process is stopped
    }

    @Override
    public Response serve(IHTTPSession s) {
        String path = s.getUri().replaceFirst("^/+", "");
        Map<String, String> tmpFiles = new HashMap<>();
        try {
            if (s.getMethod() == Method.POST || s.getMethod() == Method.PUT) {
                s.parseBody(tmpFiles);   // always read the body, so a kept-alive connection stays in step
            }
        } catch (IOException | ResponseException e) {
            return json(answer("0", "请求格式错误", null));
        }
        synchronized (this) {
            if (path.startsWith("files/")) {
                byte[] bytes = files.get(path);
                if (bytes == null) {
                    return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain;charset=UTF-8", "文件不存在");
                }
                String mime = URLConnection.guessContentTypeFromName(path);
                return newFixedLengthResponse(Response.Status.OK, mime == null ? "application/octet-stream" : mime,
                        new ByteArrayInputStream(bytes), bytes.length);
            }
            Account me = signedIn(s);
            if (NEEDS_ACCOUNT.contains(path) && me == null) {
                return json(answer("-1", "请先登录", null));
            }
            try {
                return json(handle(path, s, me, tmpFiles));
            } catch (IOException e) {
                return json(answer("0", "服务器错误", null));
            }
        }
    }

    private Map<String, Object> handle(String path, IHTTPSession s, Account me, Map<String, String> tmpFiles) throws IOException {
        String phone = p(s, "phone"), password = p(s, "password"), code = p(s, "code");
        switch (path) {
            case "user/visitor.do": {
                String device = p(s, "deviceId").isEmpty() ? UUID.randomUUID().toString() : p(s, "deviceId");
                Account v = accounts.get(visitors.get(device));
                if (v == null) {
                    v = newAccount(null, null, "游客");
                    v.visitor = true;
                    visitors.put(device, v.id);
                }
                return signIn(v, "游客登录成功");
            }
            case "user/sendSMS.do": {
                String type = p(s, "noteType");
                if (!phone.matches("\\d{11}")) return answer("0", "请输入正确的手机号", null);
                if (type.equals("1") && byPhone(phone) != null) return answer("0", "该手机号已注册", null);
                if (type.equals("2") && byPhone(phone) == null) return answer("0", "该手机号未注册", null);
                if (!type.matches("[124]")) return answer("0", "短信类型错误", null);
                String sms = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(type + ":" + phone, sms);
                System.out.println("[StubServer] SMS code for " + phone + " (noteType " + type + "): " + sms);
                return answer("1", "发送成功", sms);
            }
            case "user/regist.do":
                if (byPhone(phone) != null) return answer("0", "该手机号已注册", null);
                if (!checkCode("1", phone, code)) return answer("0", "验证码错误", null);
                if (password.isEmpty()) return answer("0", "请输入密码", null);
                newAccount(phone, password, "用户" + phone.substring(phone.length() - 4));
                smsCodes.remove("1:" + phone);
                return answer("1", "注册成功", null);
            case "user/updatePassword.do": {
                Account a = byPhone(phone);
                if (a == null) return answer("0", "该手机号未注册", null);
                if (!checkCode("2", phone, code)) return answer("0", "验证码错误", null);
                if (password.isEmpty()) return answer("0", "请输入密码", null);
                a.password = password;
                smsCodes.remove("2:" + phone);
                return answer("1", "密码修改成功", null);
            }
            case "user/login.do": {
                Account a = byPhone(p(s, "account"));
                if (p(s, "account").isEmpty() || password.isEmpty()) return answer("0", "请输入手机号和密码", null);
                if (a == null) return answer("0", "该手机号未注册", null);
                if (!a.password.equals(password)) return answer("0", "密码错误", null);
                return signIn(a, "登录成功");
            }
            case "user/scopeLogin.do": {
                int type = platform(s);
                if (type == 0 || p(s, "openid").isEmpty()) return answer("0", "授权信息不完整", null);
                Account a = byOpenid(type, p(s, "openid"));
                return a == null ? answer("0", "请先绑定手机号", null) : signIn(a, "登录成功");
            }
            case "user/bindAccount.do": {
                int type = platform(s);
                String openid = p(s, "openid"), account = p(s, "account");
                if (type == 0 || openid.isEmpty()) return answer("0", "授权信息不完整", null);
                if (!account.matches("\\d{11}")) return answer("0", "请输入正确的手机号", null);
                if (!checkCode("4", account, code)) return answer("0", "验证码错误", null);
                Account a = byPhone(account), bound = byOpenid(type, openid);
                if (bound != null && bound != a) return answer("0", "该" + PLATFORMS[type] + "账号已绑定其他手机号", null);
                if (password.isEmpty()) return answer("0", "请输入密码", null);
                if (a != null && !a.password.equals(password)) return answer("0", "密码错误", null);
                if (a != null && a.openids.containsKey(type) && !a.openids.get(type).equals(openid)) {
                    return answer("0", "该手机号已绑定其他" + PLATFORMS[type] + "账号", null);
                }
                if (a == null) {
                    a = newAccount(account, password, p(s, "nickname").isEmpty() ? "用户" + account.substring(7) : p(s, "nickname"));
                    a.headimg = p(s, "headimg");
                }
                a.openids.put(type, openid);
                smsCodes.remove("4:" + account);
                return signIn(a, "绑定成功");
            }
            case "user/bindingThirdparty.do": {
                int type = platform(s);
                if (type == 0 || p(s, "openid").isEmpty()) return answer("0", "授权信息不完整", null);
                Account bound = byOpenid(type, p(s, "openid"));
                if (bound != null && bound != me) return answer("0", "该" + PLATFORMS[type] + "账号已绑定其他用户", null);
                me.openids.put(type, p(s, "openid"));
                return answer("1", "绑定成功", null);
            }
            case "user/relieveThirdparty.do": {
                int type = platform(s);
                if (type == 0) return answer("0", "不支持的第三方类型", null);
                if (me.openids.remove(type) == null) return answer("0", "尚未绑定" + PLATFORMS[type], null);
                return answer("1", "解绑成功", null);
            }
            case "user/findPersonalInfo.do": {
                Map<String, Object> info = userRow(me, me);
                info.put("phone", me.phone);
                info.put("QQopenid", me.openids.containsKey(1) ? 1 : 0);
                info.put("WinXinopenid", me.openids.containsKey(2) ? 1 : 0);
                info.put("Sinaopenid", me.openids.containsKey(3) ? 1 : 0);
                return answer("1", "获取成功", info);
            }
            case "user/updateNickname.do":
                if (p(s, "nickname").trim().isEmpty()) return answer("0", "昵称不能为空", null);
                me.nickname = p(s, "nickname").trim();
                return answer("1", "修改成功", null);
            case "user/updateHeadimg.do":
                if (p(s, "headimg").isEmpty()) return answer("0", "请先上传图片", null);
                me.headimg = p(s, "headimg");
                return answer("1", "修改成功", null);
            case "user/updateCoverImg.do":
                if (p(s, "coverImg").isEmpty()) return answer("0", "请先上传图片", null);
                me.coverImg = p(s, "coverImg");
                return answer("1", "修改成功", null);
            case "user/followUser.do": {
                Account other = accounts.get(p(s, "id"));
                if (other == null || other.visitor) return answer("0", "用户不存在", null);
                if (other == me) return answer("0", "不能关注自己", null);
                if (me.following.containsKey(other.id)) return answer("0", "已关注该用户", null);
                me.following.put(other.id, ++seq);
                return answer("1", "关注成功", status(1));
            }
            case "user/unfollow.do":
                if (me.following.remove(p(s, "id")) == null) return answer("0", "尚未关注该用户", null);
                return answer("1", "已取消关注", status(0));
            case "user/findFollowByPage.do":
            case "user/findFansByPage.do": {
                final boolean fans = path.endsWith("findFansByPage.do");
                List<Account> list = new ArrayList<>();
                for (Account a : accounts.values()) {
                    if (fans ? a.following.containsKey(me.id) : me.following.containsKey(a.id)) list.add(a);
                }
                final Account self = me;
                list.sort(Comparator.comparing((Account a) -> fans ? a.following.get(self.id) : self.following.get(a.id)).reversed());
                List<Object> rows = new ArrayList<>();
                for (Account a : page(list, s)) rows.add(userRow(a, me));
                return answer("1", "获取成功", rows);
            }
            case "circle/addCircle.do": {
                if (p(s, "describe").trim().isEmpty()) return answer("0", "请输入内容", null);
                Item it = new Item();
                it.id = "c" + (++seq);
                it.text = p(s, "describe");
                it.owner = me.id;
                for (String img : p(s, "imgs").split(",")) {
                    if (!img.trim().isEmpty()) it.imgs.add(img.trim());
                }
                it.coverImage = it.imgs.isEmpty() ? "" : it.imgs.get(0);
                it.video = p(s, "video");
                items.put(it.id, it);
                return answer("1", "发布成功", itemInfo(it, me));
            }
            case "circle/praiseCircle.do":
            case "circle/collectionCircle.do": {
                Item it = items.get(p(s, "id"));
                if (it == null) return answer("0", "内容不存在", null);
                boolean praise = path.equals("circle/praiseCircle.do");
                boolean on = praise ? it.praise.add(me.id) : it.collect.put(me.id, ++seq) == null;
                if (!on) {
                    if (praise) it.praise.remove(me.id); else it.collect.remove(me.id);
                } else if (!it.article && !it.owner.equals(me.id)) {
                    Msg m = new Msg();
                    m.id = "m" + (++seq);
                    m.to = it.owner;
                    m.from = me.id;
                    m.itemId = it.id;
                    m.content = praise ? "赞了你的随记" : "收藏了你的随记";
                    m.createtime = System.currentTimeMillis();
                    messages.add(m);
                }
                String info = praise ? (on ? "点赞成功" : "已取消点赞") : (on ? "收藏成功" : "已取消收藏");
                return answer("1", info, status(on ? 1 : 0));
            }
            case "user/getCollection.do": {
                String type = p(s, "type");
                List<Item> list = new ArrayList<>();
                for (Item it : items.values()) {
                    boolean typeOk = type.isEmpty() || type.equals(it.article ? "1" : "2");
                    if (typeOk && it.collect.containsKey(me.id)) list.add(it);
                }
                final String myId = me.id;
                list.sort(Comparator.comparing((Item it) -> it.collect.get(myId)).reversed());
                List<Object> rows = new ArrayList<>();
                for (Item it : page(list, s)) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("relateType", it.article ? 1 : 2);
                    row.put(it.article ? "articleInfo" : "circleInfo", itemInfo(it, me));
                    rows.add(row);
                }
                return answer("1", "获取成功", rows);
            }
            case "user/getMessage.do": {
                String status = p(s, "status");
                List<Msg> list = new ArrayList<>();
                for (Msg m : messages) {
                    if (m.to.equals(me.id) && (status.isEmpty() || status.equals(m.read ? "1" : "0"))) list.add(m);
                }
                Collections.reverse(list);   // messages are kept in creation order
                String host = s.getHeaders().containsKey("host") ? s.getHeaders().get("host") : "127.0.0.1:" + getListeningPort();
                List<Object> rows = new ArrayList<>();
                for (Msg m : page(list, s)) {
                    Account from = accounts.get(m.from);
                    Item it = items.get(m.itemId);
                    Map<String, Object> maps = new LinkedHashMap<>();
                    maps.put("id", it.id);
                    maps.put("describe", it.text);
                    List<String> imgs = new ArrayList<>();
                    for (String img : it.imgs) imgs.add(img.startsWith("http") ? img : "http://" + host + "/" + img);
                    maps.put("imgs", imgs);
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("id", m.id);
                    row.put("headimg", from.headimg);
                    row.put("nickname", from.nickname);
                    row.put("createtime", String.valueOf(m.createtime));
                    row.put("content", m.content);
                    row.put("urlType", "2");
                    row.put("hashMaps", maps);
                    rows.add(row);
                }
                return answer("1", "获取成功", rows);
            }
            case "user/readMessage.do":
                for (Msg m : messages) {
                    if (m.id.equals(p(s, "id")) && m.to.equals(me.id)) {
                        m.read = true;
                        return answer("1", "已读", null);
                    }
                }
                return answer("0", "消息不存在", null);
            case "file/upload.do": {
                List<String> keys = new ArrayList<>(tmpFiles.keySet());
                String type = s.getHeaders().get("content-type");
                if (keys.isEmpty() || type == null || !type.startsWith("multipart/form-data")) {
                    return answer("0", "请选择文件", null);
                }
                // NanoHTTPD keys the parts "files", "files1", "files2", ... (name + part index): keep their order
                keys.sort(Comparator.comparing((String k) -> partIndex(k, keys.size())));
                List<String> urls = new ArrayList<>();
                for (String key : keys) {
                    List<String> names = s.getParameters().get(key);   // the client's file name
                    String ext = (names == null ? "" : names.get(0)).toLowerCase().replaceAll("^.*?(\\.[a-z0-9]{1,5})?$", "$1");
                    String name = "files/u" + (++seq) + ext;
                    files.put(name, Files.readAllBytes(Paths.get(tmpFiles.get(key))));
                    urls.add(name);
                }
                Map<String, Object> a = answer("1", "上传成功", null);
                a.put("url", urls);
                return a;
            }
            default:
                return answer("0", "接口不存在", null);
        }
    }

    // ---- helpers ----

    private Response json(Map<String, Object> answer) {
        return newFixedLengthResponse(Response.Status.OK, "application/json;charset=UTF-8", gson.toJson(answer));
    }

    private static Map<String, Object> answer(String code, String info, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("info", info);
        m.put("data", data);
        return m;
    }

    private static Map<String, Object> status(int on) {
        return Collections.singletonMap("status", (Object) on);
    }

    /** First value of a query or form parameter, "" when absent. */
    private static String p(IHTTPSession s, String name) {
        List<String> v = s.getParameters().get(name);
        return v == null || v.isEmpty() || v.get(0) == null ? "" : v.get(0);
    }

    private static int platform(IHTTPSession s) {
        String t = p(s, "type");
        return t.matches("[123]") ? Integer.parseInt(t) : 0;
    }

    /** The account behind the "token" header; null when missing, unknown or a visitor's. */
    private Account signedIn(IHTTPSession s) {
        Account a = accounts.get(tokens.get(s.getHeaders().get("token")));
        return a == null || a.visitor ? null : a;
    }

    private Map<String, Object> signIn(Account a, String info) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a.id);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("token", token);
        user.put("type", a.visitor ? "0" : "1");
        return answer("1", info, user);
    }

    private Account newAccount(String phone, String password, String nickname) {
        Account a = new Account();
        a.id = "u" + (++seq);
        a.phone = phone;
        a.password = password;
        a.nickname = nickname;
        accounts.put(a.id, a);
        return a;
    }

    private Account byPhone(String phone) {
        for (Account a : accounts.values()) {
            if (!a.visitor && a.phone.equals(phone)) return a;
        }
        return null;
    }

    private Account byOpenid(int type, String openid) {
        for (Account a : accounts.values()) {
            if (openid.equals(a.openids.get(type))) return a;
        }
        return null;
    }

    private boolean checkCode(String noteType, String phone, String code) {
        return !code.isEmpty() && code.equals(smsCodes.get(noteType + ":" + phone));
    }

    private <T> List<T> page(List<T> list, IHTTPSession s) {
        int pageNo = p(s, "pageNo").matches("\\d+") ? Math.max(1, Integer.parseInt(p(s, "pageNo"))) : 1;
        int from = Math.min(list.size(), (pageNo - 1) * PAGE_SIZE);
        return list.subList(from, Math.min(list.size(), from + PAGE_SIZE));
    }

    /** UserInfo row for account a as seen by me: istrue 1 when both follow each other. */
    private static Map<String, Object> userRow(Account a, Account me) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", a.id);
        m.put("userid", a.id);
        m.put("nickname", a.nickname);
        m.put("headimg", a.headimg);
        m.put("coverImg", a.coverImg);
        m.put("istrue", a.following.containsKey(me.id) && me.following.containsKey(a.id) ? 1 : 0);
        return m;
    }

    /** Article or Circle bean fields, with counts and my own praise / collect. */
    private static Map<String, Object> itemInfo(Item it, Account me) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(it.article ? "articleId" : "circleId", it.id);
        m.put(it.article ? "title" : "describe", it.text);
        m.put("coverImage", it.coverImage);
        m.put("topNum", it.praise.size());
        m.put("isPraise", it.praise.contains(me.id) ? 1 : 0);
        m.put("collectNum", it.collect.size());
        m.put("isCollect", it.collect.containsKey(me.id) ? 1 : 0);
        return m;
    }

    /** Index of a multipart part from NanoHTTPD's key: name + index, except the first part. */
    private static int partIndex(String key, int parts) {
        for (int i = parts - 1; i >= 1; i--) {
            if (key.endsWith(String.valueOf(i))) return i;
        }
        return 0;
    }
}
