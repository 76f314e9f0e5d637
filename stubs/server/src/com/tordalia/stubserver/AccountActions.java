// Part of the app server replacement (stubs/server): /api actions of the account area
// (users, login, SMS codes, password reset, sign-out, phone certification, messages).
// No SMS gateway is rebuilt: codes and new passwords are printed to System.out.
package com.tordalia.stubserver;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;

class AccountActions {
    private static final String[] PUBLIC_FIELDS = {"userId", "loginName", "userName", "mobile", "pushId",
            "operatorCorpId", "operatorDeptId", "operatorDeptName", "cityId"};
    private static final Random RANDOM = new Random();

    static void register(Map<String, Action> actions) {
        actions.put("userLogin", AccountActions::userLogin);
        actions.put("genMobileVerifyCodeV2", AccountActions::genMobileVerifyCode);
        actions.put("mobileValidateV2", AccountActions::mobileValidate);
        actions.put("userPasswordResetV2", AccountActions::passwordResetV2);
        actions.put("userPasswordReset", AccountActions::passwordReset);
    }

    /** The user whose loginName or mobile is the given name, or null. */
    static JsonObject findUser(State s, String name) {
        JsonObject user = s.find("users", "loginName", name);
        return user != null ? user : s.find("users", "mobile", name);
    }

    /** The user signed in on the request's session; refuses when none is. */
    static JsonObject signedIn(State s, Params p) throws Refused {
        JsonObject user = s.find("users", "userId", s.sessions.get(p.sid));
        if (user == null) {
            throw new Refused(2, "请先登录");
        }
        return user;
    }

    static Object userLogin(State s, Params p) throws Refused {
        JsonObject user = findUser(s, p.get("loginName"));
        if (user == null || !State.str(user, "password").equals(p.get("password"))) {
            throw new Refused(1, "用户名或密码错误");
        }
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
        if (p.getInt("type", 0) == 3 && s.find("users", "mobile", mobile) == null) {
            throw new Refused(1, "该手机号未注册");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        s.smsCodes.put(mobile, code);
        s.validatedMobiles.remove(mobile);
        System.out.println("stub-server: SMS to " + mobile + ": " + code);
        return null;
    }

    static Object mobileValidate(State s, Params p) throws Refused {
        String mobile = p.get("mobile");
        String code = s.smsCodes.get(mobile);
        if (code == null || !code.equals(p.get("code"))) {
            throw new Refused(1, "验证码错误");
        }
        s.validatedMobiles.add(mobile);
        return null;
    }

    static Object passwordResetV2(State s, Params p) throws Refused {
        String mobile = p.get("mobile");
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
        boolean byMail = p.getInt("isMail", 0) == 1;
        String field = byMail ? "email" : "mobile";
        String given = p.get(field);
        if (given.isEmpty() || !given.equals(State.str(user, field))) {
            throw new Refused(1, byMail ? "邮箱与用户名不匹配" : "手机号码与用户名不匹配");
        }
        String password = String.format("%06d", RANDOM.nextInt(1000000));
        user.addProperty("password", password);
        System.out.println("stub-server: " + (byMail ? "mail to " : "SMS to ") + given + ": " + password);
        String to = byMail ? given : given.length() == 11 ? given.substring(0, 3) + "****" + given.substring(7) : given;
        JsonObject detail = new JsonObject();
        detail.addProperty("msg", "新密码已发送至" + to);
        return detail;
    }
}
