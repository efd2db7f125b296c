/*
 * Process-wide holder of the signed-in user's profile fields, payment modes and status flags, plus
 * a settings store and one LocationUpdater. getInstance creates the single instance on first use.
 * The constructor opens the "file_settings" PrefsStore, which other classes reach through
 * getSettings. getSelectedPayMode combines the in-memory payModes list with the pay id saved in
 * those settings. reset blanks most of the fields.
 */
package com.zenroro.club.sv.common.account;

import com.zenroro.club.sv.bean.pay.PayMode;
import com.zenroro.club.sv.common.banner.LocationUpdater;
import com.zenroro.club.sv.common.utils.PrefsStore;
import com.zenroro.club.sv.msg.NimSessionHolder;

import java.util.List;

public class UserState {
    private static UserState instance;
    private boolean loggedIn;
    private String appface;

    private String nickName;
    private String openId;
    private String sign;
    private int gender;
    private int age;
    private int sex;
    private int uid;
    private String province;
    private int score;
    private String city;
    private String sessionToken;
    private boolean sdkReady;
    private String bindPhone;
    private String appUser;

    // 支付列表
    private List<PayMode> payModes;

    private boolean vipFlag;

    private boolean notified;

    private boolean locationReady;
    //保存所有设置
    private PrefsStore settings;

    /**
     * Created with the singleton, so the throttle timestamp it keeps lasts as long as the process.
     */
    private LocationUpdater locationHelper = new LocationUpdater();

    private UserState() {
        // NimSessionHolder.getContext() must be usable before the first getInstance call, because
        // the settings store is opened here and never reopened.
        settings = PrefsStore.open(NimSessionHolder.getContext(), "file_settings");
    }

    /**
     * Double-checked: the outer test skips locking once the instance exists, and the inner test
     * stops two threads that both passed the outer test from each building one.
     */
    public static UserState getInstance() {
        if (instance == null) {
            synchronized (UserState.class) {
                if (instance == null) {
                    instance = new UserState();
                }

            }
        }
        return instance;
    }

    public LocationUpdater getLocationHelper() {
        return locationHelper;
    }

    public String getAppface() {
        return appface;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOpenId() {
        return openId;
    }

    public String getSign() {
        return sign;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setAppface(String appface) {
        this.appface = appface;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getSex() {
        return sex;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * Acts on the singleton, which is this same object. It zeroes uid, gender and score, blanks
     * sign, openId, city and province, and clears payModes and every boolean flag. nickName,
     * appface, sessionToken, age, sex, bindPhone and appUser keep their values.
     */
    public void reset() {
        UserState.getInstance().setUid(0);
        UserState.getInstance().setSign("");
        UserState.getInstance().setOpenId("");
        UserState.getInstance().setGender(0);
        UserState.getInstance().setCity("");
        UserState.getInstance().setProvince("");
        UserState.getInstance().setLoggedIn(false);
        UserState.getInstance().setScore(0);
        // With payModes null, getSelectedPayMode returns null until a new list is set.
        UserState.getInstance().setPayModes(null);
        UserState.getInstance().setSdkReady(false);
        UserState.getInstance().setNotified(false);
        UserState.getInstance().setLocationReady(false);
        UserState.getInstance().setVipFlag(false);
    }

    public PrefsStore getSettings() {
        return settings;
    }

    public void setNotified(boolean notified) {
        this.notified = notified;
    }

    public boolean isLocationReady() {
        return locationReady;
    }

    public void setLocationReady(boolean locationReady) {
        this.locationReady = locationReady;
    }

    public boolean isVipFlag() {
        return vipFlag;
    }

    public void setVipFlag(boolean vipFlag) {
        this.vipFlag = vipFlag;
    }

    /**
     * Compares with the decimal text of uid: uid 1024 matches "1024" but not "01024" or " 1024",
     * and a null argument gives false.
     */
    public boolean matchesUidText(String uidText) {
        return uidText != null && uidText.equals(uid + "");
    }

    public boolean matchesUid(int targetUid) {
        // Zero counts as no user, so it never matches, even when uid itself is 0 after reset.
        if (targetUid == 0) {
            return false;
        }
        return targetUid == this.uid;
    }
    
    public PayMode getSelectedPayMode() {

        List<PayMode> payModes = UserState.getInstance().getPayModes();
        if (payModes == null || payModes.size() <= 0) {
            return null;
        }
        
        // The first mode is the default, and its id is also the fallback when no choice was saved.
        PayMode payMode = payModes.get(0);
        // The cast assumes the stored value is an Integer. Example: with modes 3 and 5, a saved 5
        // gives mode 5, while a saved 9 matches none and leaves mode 3.
        int selectedPayId = (int) UserState.getInstance().getSettings().get("pay_mode_save", payMode.getId());
        for (PayMode item : payModes) {
			if (item.getId() == selectedPayId) {
				payMode = item;
				break;
			}
		}
        return payMode;
    }


    public List<PayMode> getPayModes() {
        return payModes;
    }

    public void setPayModes(List<PayMode> payModes) {
        this.payModes = payModes;
    }

    public boolean isSdkReady() {
        return sdkReady;
    }

    public void setSdkReady(boolean sdkReady) {
        this.sdkReady = sdkReady;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }

    public void setAppUser(String appUser) {
        this.appUser = appUser;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
