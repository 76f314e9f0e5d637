/*
 * Each public method names one server action and passes its parameters, in order, to build, which
 * writes them as name=value pairs after q. Numbers and booleans go out as their String.valueOf
 * text, and encode turns each value into UTF-8 percent form. Example: userLogin("a b", "x&y")
 * gives q=userLogin&loginName=a+b&password=x%26y.
 */
package com.tordalia.app.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds the form-encoded body of each server action: the action in parameter {@code q},
 * then its own parameters, posted to {@code MyApplication.APP_URL}.
 */
public class PackagePostData {

    /** {@code q=action&name=value...}, values URL-encoded, null sent as empty. */
    static String build(String action, Object... nameValues) {
        // The action name and parameter names are appended without encoding; only values are
        // encoded, so names must already be form-safe.
        StringBuilder sb = new StringBuilder("q=").append(action);
        // Reads arguments two at a time; an odd trailing argument has no value and is dropped, so
        // build("a", "x") gives just q=a.
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            Object value = nameValues[i + 1];
            // Example: a null keyword in getAllStoreList gives q=getAllStoreList&keyword= and not
            // the text null.
            sb.append('&').append(nameValues[i]).append('=').append(encode(value == null ? "" : String.valueOf(value)));
        }
        return sb.toString();
    }

    private static String encode(String value) {
        try {
            // Every Java platform must support UTF-8, so the catch is not expected to run; it
            // rethrows as an unchecked exception, so callers need no checked handling.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Takes no parameters, so the body is just q=availableObjList.
     */
    public static String availableObjList() {
        return build("availableObjList");
    }

    public static String bindDeviceVehicleV1(String deviceCode, String objId, String userId) {
        // Sends the device code and the two ids, in this order.
        return build("bindDeviceVehicleV1", "deviceCode", deviceCode, "objId", objId, "userId", userId);
    }

    public static String checkeMobileValidatePass() {
        return build("checkeMobileValidatePass");
    }

    public static String cmsSuspensionEvent(String infoId, boolean checkNews) {
        // checkNews goes out as the text true or false.
        return build("cmsSuspensionEvent", "infoId", infoId, "checkNews", checkNews);
    }

    public static String cmsSuspensionLatestInfo() {
        return build("cmsSuspensionLatestInfo");
    }

    public static String controlVehicle(String deviceId, String controlType) {
        return build("controlVehicle", "deviceId", deviceId, "controlType", controlType);
    }

    public static String findVehicleBusinessHisList(String objId, String businessType, int pageNo) {
        return build("findVehicleBusinessHisList", "objId", objId, "businessType", businessType, "pageNo", pageNo);
    }

    public static String findVehicleList(String swLat, String swLng, String neLat, String neLng, int pageNo) {
        // The four corner coordinates are Strings and go out unchanged apart from encoding; pageNo
        // picks the page.
        return build("findVehicleList", "swLat", swLat, "swLng", swLng, "neLat", neLat, "neLng", neLng, "pageNo", pageNo);
    }

    public static String genMobileVerifyCodeV2(String mobile, int type) {
        return build("genMobileVerifyCodeV2", "mobile", mobile, "type", type);
    }

    public static String getAllStoreList(String keyword) {
        return build("getAllStoreList", "keyword", keyword);
    }

    public static String getBrandInfoV3(String brandId, String keyword) {
        // Either argument may be null, and it is then sent empty rather than left out.
        return build("getBrandInfoV3", "brandId", brandId, "keyword", keyword);
    }

    public static String getCityStore(String corpId, String cityId, String productId) {
        // All three ids are positional, so passing them in the wrong order raises no error here
        // and only builds a wrong body.
        return build("getCityStore", "corpId", corpId, "cityId", cityId, "productId", productId);
    }

    public static String getCmsInfoListV1(String corpId, String groupId, String infoType, String infoCenter, String brandId, String infoStatus, String driverId, int pageNo) {
        // Seven Strings and the page number in this exact order; null ones still appear as empty
        // parameters.
        return build("getCmsInfoListV1", "corpId", corpId, "groupId", groupId, "infoType", infoType, "infoCenter", infoCenter, "brandId", brandId, "infoStatus", infoStatus, "driverId", driverId, "pageNo", pageNo);
    }

    public static String getDoorStatus(String deviceId) {
        return build("getDoorStatus", "deviceId", deviceId);
    }

    public static String getDrivingRecordSwitch(String objId) {
        return build("getDrivingRecordSwitch", "objId", objId);
    }

    public static String getExclusiveStoreList(int index, String userId, String objId, double la, double lo) {
        // la and lo are doubles, so String.valueOf writes them in plain decimal, or in E notation
        // for very small or very large values, such as 1.0E-4.
        return build("getExclusiveStoreList", "index", index, "userId", userId, "objId", objId, "la", la, "lo", lo);
    }

    public static String getFaultHis(String objId, String troubleCode, String beginTime, String endTime, int pageNo) {
        // Two time bounds and a page; a null troubleCode is sent empty.
        return build("getFaultHis", "objId", objId, "troubleCode", troubleCode, "beginTime", beginTime, "endTime", endTime, "pageNo", pageNo);
    }

    public static String getGrantedVehicleList(int pageNo) {
        // Unlike the other methods, this one reads userId from MyApplication.getPref() when it is
        // called, so the body carries whichever user is stored at that moment.
        return build("getGrantedVehicleList", "pageNo", pageNo, "userId", com.tordalia.app.MyApplication.getPref().userId);
    }

    public static String getLastVehicleExamV1(String objId) {
        return build("getLastVehicleExamV1", "objId", objId);
    }

    /** ActivityInfoActivity's list: one dealer's events of a menu group ("1" brand news, "2" marketing). */
    public static String getMarketingActivity(String deptId, String brandId, String groupId) {
        return build("getMarketingActivity", "deptId", deptId, "brandId", brandId, "groupId", groupId);
    }

    public static String getMarketBannerUr() {
        return build("getMarketBannerUr");
    }

    public static String getNewMsgCount(String userId) {
        // The caller passes userId here, unlike getGrantedVehicleList, which reads it from
        // preferences.
        return build("getNewMsgCount", "userId", userId);
    }

    public static String getSecurityStatus(String deviceId, String objId) {
        // Sends both the device id and the car id.
        return build("getSecurityStatus", "deviceId", deviceId, "objId", objId);
    }

    public static String getSelectMobilePhone() {
        return build("getSelectMobilePhone");
    }

    public static String getVehicleExamEvent(String objId) {
        return build("getVehicleExamEvent", "objId", objId);
    }

    public static String getVehicleRest(String cityId, String cityName) {
        return build("getVehicleRest", "cityId", cityId, "cityName", cityName);
    }

    public static String getWeatherAndWashIndex(String cityId, String cityName) {
        return build("getWeatherAndWashIndex", "cityId", cityId, "cityName", cityName);
    }

    public static String lfpVinProductlist(String vin) {
        // The VIN is encoded like any other value; its letters and digits pass through unchanged.
        return build("lfpVinProductlist", "vin", vin);
    }

    public static String mobileValidateV2(String code, String mobile, int type) {
        return build("mobileValidateV2", "code", code, "mobile", mobile, "type", type);
    }

    public static String onlineBookingEvaluate(String bookId, String attitude, String quality, String note) {
        // The ratings go out as the Strings given, and the free-text note is encoded, so any
        // characters in it reach the body intact.
        return build("onlineBookingEvaluate", "bookId", bookId, "attitude", attitude, "quality", quality, "note", note);
    }

    public static String onlineBookingHis(String objId, String userId, int pageNo, int pageSize) {
        // pageSize lets the caller set the page length, unlike the other paged calls.
        return build("onlineBookingHis", "objId", objId, "userId", userId, "pageNo", pageNo, "pageSize", pageSize);
    }

    public static String queryUserVoicePushSetting(String userId) {
        return build("queryUserVoicePushSetting", "userId", userId);
    }

    public static String reportRescue(String objId) {
        return build("reportRescue", "objId", objId);
    }

    public static String scanQRCode(String code) {
        return build("scanQRCode", "code", code);
    }

    public static String serviceDeptDetail(String deptId, String source) {
        return build("serviceDeptDetail", "deptId", deptId, "source", source);
    }

    /** One used car on sale ("" gives the first one). */
    public static String getSecondHandCar(String carId) {
        return build("getSecondHandCar", "carId", carId);
    }

    public static String serviceObjsRealTrack(String objId) {
        return build("serviceObjsRealTrack", "objId", objId);
    }

    public static String setDefaultServiceObj(String objId) {
        return build("setDefaultServiceObj", "objId", objId);
    }

    public static String signout(String userId) {
        // Sends only the userId of the account to sign out.
        return build("signout", "userId", userId);
    }

    public static String transformVehicleInvisibleState(String objId, String state) {
        return build("transformVehicleInvisibleState", "objId", objId, "state", state);
    }

    /** Sign-in of the login screen. */
    public static String userLogin(String loginName, String password) {
        // Both values are form-encoded, so spaces or & in a password survive intact.
        return build("userLogin", "loginName", loginName, "password", password);
    }

    public static String userPasswordReset(String loginName, int isMail, String mobile, String email) {
        // isMail is an int sent as its decimal text; mobile and email are both sent, and null ones
        // go out empty.
        return build("userPasswordReset", "loginName", loginName, "isMail", isMail, "mobile", mobile, "email", email);
    }

    public static String userPasswordResetV2(String mobile, String password) {
        // The mobile number and the new password both go out encoded.
        return build("userPasswordResetV2", "mobile", mobile, "password", password);
    }

    public static String vehicleBehaviorDetail(String objId, String beginTime, String endTime) {
        // Times are passed as the caller formatted them and are then encoded, so a space becomes +
        // and a colon becomes %3A.
        return build("vehicleBehaviorDetail", "objId", objId, "beginTime", beginTime, "endTime", endTime);
    }

    /** The styles of a product (CarStyleActivity). */
    public static String vehicleStyleList(String productId) {
        return build("vehicleStyleList", "productId", productId);
    }

    public static String vehicleColorList(String productId) {
        return build("vehicleColorList", "productId", productId);
    }

    public static String vehicleFuelAna4day(String beginTime, String endTime, String objId) {
        // Times come first and objId last, the reverse of vehicleBehaviorDetail.
        return build("vehicleFuelAna4day", "beginTime", beginTime, "endTime", endTime, "objId", objId);
    }

    /** A month's (yyyy-MM) fuel cost day by day, for StatisticsChartActivity. */
    public static String vehicleFuelAna4month(String month, String objId) {
        return build("vehicleFuelAna4month", "month", month, "objId", objId);
    }

    public static String vehicleInfo4Day(String userId) {
        return build("vehicleInfo4Day", "userId", userId);
    }

    public static String vehiclePicByColor(String color, String productId) {
        // color comes before productId here, unlike vehicleColorList.
        return build("vehiclePicByColor", "color", color, "productId", productId);
    }

    public static String vehicleProperty(String objId) {
        return build("vehicleProperty", "objId", objId);
    }

    public static String vehicleServiceTypeList() {
        // Like availableObjList, the body holds only q.
        return build("vehicleServiceTypeList");
    }

    public static String zhAddVehicle(String userId, String brandId, String productId, String vin, String transmissionType, String engineDisplacement, String seriesName, String colorName) {
        // Eight String parameters in a fixed order; seriesName and colorName are free text, so
        // non-ASCII names become UTF-8 percent escapes.
        return build("zhAddVehicle", "userId", userId, "brandId", brandId, "productId", productId, "vin", vin, "transmissionType", transmissionType, "engineDisplacement", engineDisplacement, "seriesName", seriesName, "colorName", colorName);
    }

    public static String zhDeptNote(String userId, String objId) {
        return build("zhDeptNote", "userId", userId, "objId", objId);
    }

    public static String zhSubdeviceList(String deviceId) {
        return build("zhSubdeviceList", "deviceId", deviceId);
    }

    public static String zhVehicleDynamicInfo(String deviceId, String objId) {
        return build("zhVehicleDynamicInfo", "deviceId", deviceId, "objId", objId);
    }

    public static String zhVehicleStatus(String objId) {
        return build("zhVehicleStatus", "objId", objId);
    }
}
