// Part of the app server replacement (stubs/server): /api actions of the account area
// (users, login, SMS codes, password reset, sign-out, phone certification, messages).
// No SMS gateway is rebuilt: codes and new passwords are printed to System.out.
package com.tordalia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Each handler reads or updates the shared State for one request and then either returns the
 * reply's detail (null for none) or throws Refused with a code and a message. Its tables here are
 * users, cars, phonePass and messages, and its maps are sessions, SMS codes and validated mobiles.
 * Signing in ties the request's sid to a userId in s.sessions, and signedIn, signout and
 * checkeMobileValidatePass rely on that link. The SMS steps must run in order: genMobileVerifyCode
 * stores a code and drops any earlier validation, mobileValidate marks the mobile validated, and
 * only then does passwordResetV2 accept a new password for that mobile.
 */
class AccountActions {
    /**
     * Fields copied into the login reply, each as a string through State.str.
     */
    private static final String[] PUBLIC_FIELDS = {"userId", "loginName", "userName", "mobile", "pushId",
            "operatorCorpId", "operatorDeptId", "operatorDeptName", "cityId"};
    private static final Random RANDOM = new Random();
    /** mobileValidateV2 type of the phone certification: a confirmed code certifies the signed-in account. */
    static final int TYPE_APPROVE = 2;

    /**
     * Maps each q action name to its handler; putting a name twice keeps only the later handler.
     */
    static void register(Map<String, Action> actions) {
        actions.put("userLogin", AccountActions::userLogin);
        actions.put("genMobileVerifyCodeV2", AccountActions::genMobileVerifyCode);
        actions.put("mobileValidateV2", AccountActions::mobileValidate);
        actions.put("userPasswordResetV2", AccountActions::passwordResetV2);
        actions.put("userPasswordReset", AccountActions::passwordReset);
        actions.put("signout", AccountActions::signout);
        actions.put("checkeMobileValidatePass", AccountActions::checkeMobileValidatePass);
        actions.put("msgList", AccountActions::msgList);
    }

    /** The user whose loginName or mobile is the given name, or null. */
    static JsonObject findUser(State s, String name) {
        // Login name is tried before mobile, so a user whose loginName equals another user's
        // mobile is the one found.
        JsonObject user = s.find("users", "loginName", name);
        return user != null ? user : s.find("users", "mobile", name);
    }

    /** The user signed in on the request's session; refuses when none is. */
    static JsonObject signedIn(State s, Params p) throws Refused {
        JsonObject user = s.find("users", "userId", s.sessions.get(p.sid));
        if (user == null) {
            // Code 2 marks a missing sign-in, unlike the code 1 that every other refusal in this
            // class uses.
            throw new Refused(2, "请先登录");
        }
        return user;
    }

    static Object userLogin(State s, Params p) throws Refused {
        JsonObject user = findUser(s, p.get("loginName"));
        // Unknown user and wrong password get the same refusal, so the reply does not tell which
        // one failed.
        if (user == null || !State.str(user, "password").equals(p.get("password"))) {
            throw new Refused(1, "用户名或密码错误");
        }
        // Replaces any earlier sign-in on this sid; carCount counts every car row with this
        // userId, bound or not.
        s.sessions.put(p.sid, State.str(user, "userId"));
        JsonObject detail = new JsonObject();
        for (String field : PUBLIC_FIELDS) {
            detail.addProperty(field, State.str(user, field));
        }
        detail.addProperty("carCount", s.where("cars", "userId", State.str(user, "userId")).size());
        return detail;
    }

    static Object genMobileVerifyCode(State s, Params p) throws Refused {
        String mobile = p.get("mobile");
        if (!mobile.matches("\\d{11}")) {
            throw new Refused(1, "请输入正确的11位手机号码");
        }
        // Type 3 needs a registered mobile, while other types send a code to any well-formed
        // number.
        if (p.getInt("type", 0) == 3 && s.find("users", "mobile", mobile) == null) {
            throw new Refused(1, "该手机号未注册");
        }
        // Six digits with leading zeros: nextInt returning 4217 gives "004217".
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        s.smsCodes.put(mobile, code);
        // A new code replaces the last one and withdraws an earlier validation, so a reset needs
        // the newest code confirmed.
        s.validatedMobiles.remove(mobile);
        System.out.println("stub-server: SMS to " + mobile + ": " + code);
        return null;
    }

    static Object mobileValidate(State s, Params p) throws Refused {
        String mobile = p.get("mobile");
        String code = s.smsCodes.get(mobile);
        // The code stays stored after a match, so it can be confirmed again until a new one is
        // sent.
        if (code == null || !code.equals(p.get("code"))) {
            throw new Refused(1, "验证码错误");
        }
        s.validatedMobiles.add(mobile);
        String userId = s.sessions.get(p.sid);
        // The mobile counts as validated for any type, but certification also needs type 2 and a
        // signed-in sid, and a user who already has a row gets no second one.
        if (p.getInt("type", 0) == TYPE_APPROVE && userId != null && s.find("phonePass", "userId", userId) == null) {
            JsonObject row = new JsonObject();
            row.addProperty("userId", userId);
            s.insert("phonePass", row);
        }
        return null;
    }

    static Object passwordResetV2(State s, Params p) throws Refused {
        String mobile = p.get("mobile");
        // The validation is not cleared after the reset, so one confirmed code allows further
        // resets until a new code is sent to this mobile.
        if (!s.validatedMobiles.contains(mobile)) {
            throw new Refused(1, "请先验证手机号码");
        }
        String password = p.require("password");
        JsonObject user = s.find("users", "mobile", mobile);
        if (user == null) {
            throw new Refused(1, "该手机号未注册");
        }
        user.addProperty("password", password);
        return null;
    }

    static Object passwordReset(State s, Params p) throws Refused {
        JsonObject user = findUser(s, p.require("loginName"));
        if (user == null) {
            throw new Refused(1, "用户名不存在");
        }
        // isMail 1 checks the email and any other value checks the mobile; an empty value is
        // refused even when the user's stored field is empty too.
        boolean byMail = p.getInt("isMail", 0) == 1;
        String field = byMail ? "email" : "mobile";
        String given = p.get(field);
        if (given.isEmpty() || !given.equals(State.str(user, field))) {
            throw new Refused(1, byMail ? "邮箱与用户名不匹配" : "手机号码与用户名不匹配");
        }
        String password = String.format("%06d", RANDOM.nextInt(1000000));
        user.addProperty("password", password);
        System.out.println("stub-server: " + (byMail ? "mail to " : "SMS to ") + given + ": " + password);
        // Masking example: "13812345678" gives "138****5678"; an email, or a mobile of any other
        // length, is shown whole.
        String to = byMail ? given : given.length() == 11 ? given.substring(0, 3) + "****" + given.substring(7) : given;
        JsonObject detail = new JsonObject();
        detail.addProperty("msg", "新密码已发送至" + to);
        return detail;
    }

    static Object signout(State s, Params p) throws Refused {
        // signedIn refuses first when the sid has no session; after that, the given userId must
        // match the signed-in one.
        if (!p.require("userId").equals(State.str(signedIn(s, p), "userId"))) {
            throw new Refused(1, "该用户未登录");
        }
        s.sessions.remove(p.sid);
        return null;
    }

    /** pass 1 when the signed-in account's phone is certified (table phonePass), else 0. */
    static Object checkeMobileValidatePass(State s, Params p) throws Refused {
        JsonObject detail = new JsonObject();
        detail.addProperty("pass", s.find("phonePass", "userId", State.str(signedIn(s, p), "userId")) == null ? 0 : 1);
        return detail;
    }

    /**
     * The messages of the account with this pushId that were not pushed yet (now marked pushed),
     * and count[i] = its unread messages of msgType i. Fields at the reply's root.
     */
    static Object msgList(State s, Params p) throws Refused {
        JsonObject user = s.find("users", "pushId", p.require("pushId"));
        if (user == null) {
            throw new Refused(1, "未知的推送号");
        }
        JsonArray list = new JsonArray();
        List<Integer> counts = new ArrayList<Integer>();
        // Each message is marked pushed when it is first listed, so a second call lists only newer
        // ones, while unread counting goes on regardless of pushed.
        for (JsonObject m : s.where("messages", "userId", State.str(user, "userId"))) {
            if (!"1".equals(State.str(m, "pushed"))) {
                m.addProperty("pushed", 1);
                JsonObject out = new JsonObject();
                for (String field : new String[] {"msgId", "msgType", "msg", "time"}) {
                    out.addProperty(field, State.str(m, field));
                }
                list.add(out);
            }
            if (!"1".equals(State.str(m, "read"))) {
                int type = Integer.parseInt(State.str(m, "msgType"));
                // counts grows with zeros up to the type, e.g. unread messages of types 0 and 3
                // give [1, 0, 0, 1].
                while (counts.size() <= type) {
                    counts.add(0);
                }
                counts.set(type, counts.get(type) + 1);
            }
        }
        JsonObject root = new JsonObject();
        root.add("msgList", list);
        JsonArray count = new JsonArray();
        for (Integer c : counts) {
            count.add(c);
        }
        root.add("count", count);
        // Root puts msgList and count beside result and resultNote instead of under detail.
        return new Action.Root(root);
    }
}
