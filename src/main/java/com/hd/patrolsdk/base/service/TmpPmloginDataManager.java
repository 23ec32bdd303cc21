/*
 * Persists the property-manager login data (the IM user, the property and the court) as JSON
 * strings in SpHelper storage and rebuilds them on demand. Each save method writes one object's
 * public fields under a fixed key (pm_mImUser, pm_mProperty, pm_mCourt), and the matching get
 * method parses that key back. A get returns null when nothing is stored or parsing fails. The
 * ImUser methods pick the store by CurrentUserManager's current user id, while the Property and
 * Court methods pick it by EMClient's current user, so reads must run under the same identity that
 * was active when writing.
 */
package com.hd.patrolsdk.base.service;

import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.modules.chat.tool.SpHelper;
import com.hd.restful.model.Property;
import com.hd.restful.model.bean.Court;
import com.hd.restful.model.bean.ImUser;
import com.hyphenate.chat.EMClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物业管理员登录数据管理类，数据按当前用户区分存储
 */

public class TmpPmloginDataManager {

    /**
     * Saves the three parts independently; a null argument skips only that part and leaves any
     * value stored earlier for it in place.
     */
    public static void savePmLoginInitData(ImUser user, Property property, Court court) {
        saveImUser(user);
        saveProperty(property);
        saveCourt(court);
    }

    public static void saveImUser(ImUser user) {
        if (user == null) {
            return;
        }
        // Requires CurrentUserManager to hold a current user, because its id selects the store;
        // getImUser must resolve the same id to find this value again.
        SpHelper spHelper = SpHelper.get(CurrentUserManager.get().getCurrentUser().getUserId());
        JSONObject jo = new JSONObject();
        try {
            jo.put("uuid", user.uuid);
            jo.put("userId", user.userId);
            jo.put("imUuid", user.imUuid);
            jo.put("userType", user.userType);
            jo.put("userName", user.userName);
            jo.put("nickName", user.nickName);
            jo.put("password", user.password);
            jo.put("activated", user.activated);
            jo.put("courtUuid", user.courtUuid);
            jo.put("facePic", user.facePic);
            jo.put("houseUuid", user.houseUuid);
            jo.put("houseAddress", user.houseAddress);
            jo.put("phone", user.phone);
            jo.put("project", user.project);

            // The whole object is written as one string under one key, so each save fully replaces
            // the fields stored by the previous one.
            spHelper.putText("pm_mImUser", jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void saveProperty(Property property) {
        if (property == null) {
            return;
        }
        // Keyed by EMClient's current user rather than the CurrentUserManager id used for ImUser;
        // getProperty and getCourt resolve the store the same way.
        SpHelper spHelper = SpHelper.get(EMClient.getInstance().getCurrentUser());
        JSONObject jo = new JSONObject();
        try {
            jo.put("uuid", property.uuid);
            jo.put("courtUuid", property.courtUuid);
            jo.put("address", property.address);
            jo.put("contactPhone", property.contactPhone);
            jo.put("project", property.project);
            jo.put("motto", property.motto);
            // The JSON key is hireDate while the field is hiredate; getProperty reads back the
            // same hireDate key.
            jo.put("hireDate", property.hiredate);

            spHelper.putText("pm_mProperty", jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void saveCourt(Court court) {
        if (court == null) {
            return;
        }
        SpHelper spHelper = SpHelper.get(EMClient.getInstance().getCurrentUser());
        JSONObject jo = new JSONObject();
        try {
            jo.put("uuid", court.uuid);
            jo.put("name", court.name);
            jo.put("workTimeOne", court.workTimeOne);
            jo.put("workOffTimeOne", court.workOffTimeOne);
            jo.put("workTimeTwo", court.workTimeTwo);
            jo.put("workOffTimeTwo", court.workOffTimeTwo);
            jo.put("address", court.address);
            jo.put("phone", court.phone);

            spHelper.putText("pm_mCourt", jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when nothing is stored or the stored text cannot be parsed; saved fields such
     * as facePic, houseAddress and phone are not read back.
     */
    public static ImUser getImUser() {
        SpHelper spHelper = SpHelper.get(CurrentUserManager.get().getCurrentUser().getUserId());
        String text = spHelper.getText("pm_mImUser");
        if (text != null) {
            ImUser user = new ImUser();

            try {
                JSONObject jo = new JSONObject(text);

                // A key missing because its field was null when saved is read back as null (or
                // false for activated) instead of failing the whole read.
                user.uuid = jo.optString("uuid", null);
                user.userId = jo.optString("userId", null);
                user.imUuid = jo.optString("imUuid", null);

                user.userType = jo.optString("userType", null);
                user.userName = jo.optString("userName", null);
                user.nickName = jo.optString("nickName", null);
                user.password = jo.optString("password", null);
                // optBoolean falls back to false when the key is absent or not a boolean.
                user.activated = jo.optBoolean("activated");
                user.courtUuid = jo.optString("courtUuid", null);

                return user;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static Property getProperty() {
        SpHelper spHelper = SpHelper.get(EMClient.getInstance().getCurrentUser());
        String text = spHelper.getText("pm_mProperty");
        if (text != null) {
            Property property = new Property();

            try {
                JSONObject jo = new JSONObject(text);

                // getString throws when a key is absent, and org.json drops a key that was put
                // with a null value. One field that was null at save time therefore makes the
                // whole method return null, unlike the opt reads in getImUser.
                property.uuid = jo.getString("uuid");
                property.courtUuid = jo.getString("courtUuid");
                property.contactPhone = jo.getString("contactPhone");
                property.project = jo.getString("project");
                property.motto = jo.getString("motto");
                property.hiredate = jo.getString("hireDate");
                return property;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static Court getCourt() {
        SpHelper spHelper = SpHelper.get(EMClient.getInstance().getCurrentUser());
        String text = spHelper.getText("pm_mCourt");
        if (text != null) {
            Court court = new Court();

            try {
                JSONObject jo = new JSONObject(text);

                court.uuid = jo.getString("uuid");
                court.name = jo.getString("name");
                court.address = jo.getString("address");
                // getLong also accepts other numeric types and numeric strings, and throws on
                // anything else, which again leads to the null return below.
                court.workTimeOne = jo.getLong("workTimeOne");
                court.workOffTimeOne = jo.getLong("workOffTimeOne");
                court.workTimeTwo = jo.getLong("workTimeTwo");
                court.workOffTimeTwo = jo.getLong("workOffTimeTwo");
                court.phone = jo.getString("phone");
                return court;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
