/*
 * Holds one system tip whose shape depends on a numeric type fixed at construction. decodeData
 * reads only the keys that belong to that type into fields, encodeData writes back a smaller set,
 * and the getters expose whatever was filled. Many fields are shared across types, such as tuid,
 * msg, level and uid, so a getter's value has meaning only together with getTipsType. Fields a
 * type does not carry keep their Java defaults, zero or null. Exceptions raised while decoding are
 * logged and not rethrown.
 */
package com.zenroro.club.sv.msg.attachment;

import com.google.gson.Gson;
import com.zenroro.club.sv.bean.RoomLevelUpTips;
import com.zenroro.club.sv.bean.UpgradeGirlFunction;
import com.zenroro.club.sv.bean.WeekStar;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SystemTipsAttachment extends CustomAttachment {
    private int tipsType;// tips类型
    /**
     * These four are filled only for type 201, each from the key of the same name.
     */
    private int _mycoin;
    private int _mybean;
    private int _mysex;
    private int _mygold;
    /**
     * tuid is shared by types 202, 203, 205, 206, 207, 216, 227, 228, 229 and 232.
     */
    private int tuid;
    /**
     * Read for types 203, 227 and 234.
     */
    private String rt_id;
    /**
     * Filled only by type 227.
     */
    private List<String> rate_tag;
    /**
     * msg is read by many types, including 32 and 33 as well as the 2xx ones.
     */
    private String msg;
    /**
     * Filled only by type 32.
     */
    private int timeout;
    private String title;
    private String mask;
    private String succ;
    private String url;
    /**
     * level is read by types 208, 209 and 32.
     */
    private int level;
    /**
     * weekStar and levelUpTips are built by Gson from the whole payload, for types 213 and 212
     * respectively.
     */
    private WeekStar weekStar;
    private RoomLevelUpTips levelUpTips;
    private String content;
    /**
     * Mapped from the nested "_function" object, only for type 209.
     */
    private UpgradeGirlFunction _function;
    /**
     * Types 218 and 219 fill id through getIntValue, which gives 0 rather than throwing when the
     * key is absent; count uses the same call for type 220.
     */
    private int id;
    private int count;
    private String roomid;
    private String roomtoken;
    /**
     * uid is kept as a String, unlike the int tuid, and is read for types 223, 234 and 32.
     */
    private String uid;
    private String from_type;
    private String tappface;//对方头像

    /**
     * Read from the payload key "type", only for type 234.
     */
    private int avChatType;//语言视频类型
    private String appface;//用户头像
    /**
     * Read from "nickname" for type 223 but from "nick" for type 32.
     */
    private String nickname;//用户昵称
    private int sex;//性别
    private int age;//年龄
    private String rtmp;

    private String uri_type;//uri类型
    private String uri_param;//uri参数

    /**
     * The value goes to the base class and is also kept locally, because decodeData and encodeData
     * branch on the local copy. A type with no branch decodes nothing and encodes an empty object.
     */
    public SystemTipsAttachment(int tipsType) {
        super(tipsType);
        this.tipsType = tipsType;
    }

    @Override
    protected void decodeData(JSONObject jsonObject) {
        // Types 201 and 208 read each key in its own try, so a missing or bad key skips only that
        // field. getInteger returns null for a missing key, and unboxing it into an int throws.
        // For example, a payload without _mybean still fills _mycoin, _mysex and _mygold.
        if (tipsType == 201) {
            try {
                _mycoin = jsonObject.getInteger("_mycoin");
            } catch (Exception e) {
                AppLogger.getInstance().log(e);
            }
            try {
                _mybean = jsonObject.getInteger("_mybean");
            } catch (Exception e) {
                AppLogger.getInstance().log(e);
            }
            try {
                _mysex = jsonObject.getInteger("_mysex");
            } catch (Exception e) {
                AppLogger.getInstance().log(e);
            }
            try {
                _mygold = jsonObject.getInteger("_mygold");
            } catch (Exception e) {
                AppLogger.getInstance().log(e);
            }
        } else if (tipsType == 202) {
            try {
                tuid = jsonObject.getInteger("tuid");
            } catch (Exception e) {
                AppLogger.getInstance().log(e);
            }
        } else if (tipsType == 203) {
            // tuid and rt_id share one try, so a failure on tuid also leaves rt_id unread, while
            // msg is read independently afterwards.
            try {
                tuid = jsonObject.getInteger("tuid");
                rt_id = jsonObject.getString("rt_id");
            } catch (Exception e) {
                AppLogger.getInstance().log(e);
            }
            try {
                msg = jsonObject.getString("msg");
            } catch (Exception e) {
                AppLogger.getInstance().log(e);
            }

        } else if (tipsType == 205) {
            try {
                tuid = jsonObject.getInteger("tuid");
            } catch (Exception e) {
                AppLogger.getInstance().log(e);
            }
            try {
                msg = jsonObject.getString("msg");
            } catch (Exception e) {
                AppLogger.getInstance().log(e);
            }

        } else if (tipsType == 206) {
            try {
                tuid = jsonObject.getInteger("tuid");
            } catch (Exception e) {
                AppLogger.getInstance().log(e);
            }

        } else if (tipsType == 207) {
            try {
                tuid = jsonObject.getInteger("tuid");
            } catch (Exception e) {
                AppLogger.getInstance().log(e);
            }

        } else if (tipsType == 208) {
            try {
                level = jsonObject.getInteger("level");
            } catch (Exception e) {
                AppLogger.getInstance().log(e);
            }
            try {
                mask = jsonObject.getString("mask");
            } catch (Exception e) {
                AppLogger.getInstance().log(e);
            }
            try {
                succ = jsonObject.getString("succ");
            } catch (Exception e) {
                AppLogger.getInstance().log(e);
            }
            try {
                url = jsonObject.getString("url");
            } catch (Exception e) {
                AppLogger.getInstance().log(e);
            }
        } else if (tipsType == 209) {
            try {
                level = jsonObject.getInteger("level");
            } catch (Exception e) {
                AppLogger.getInstance().log(e);
            }
            try {
                // The nested object is turned back into text and parsed by Gson. If "_function" is
                // missing, getJSONObject returns null and the toJSONString call throws, leaving
                // _function unset while level and url are still read.
                _function = (new Gson()).fromJson(jsonObject.getJSONObject("_function").toJSONString(), UpgradeGirlFunction.class);
            } catch (Exception e) {
                AppLogger.getInstance().log(e);
            }
            try {
                url = jsonObject.getString("url");
            } catch (Exception e) {
                AppLogger.getInstance().log(e);
            }
        } else if (tipsType == 210) {
            try {
                msg = jsonObject.getString("msg");
            } catch (Exception e) {
                AppLogger.getInstance().log(e);
            }
        } else if (tipsType == 212) {
            try {
                // Types 212 and 213 map the entire payload, not a sub-key, onto a bean by
                // round-tripping it through its JSON text.
                levelUpTips = (new Gson().fromJson(jsonObject.toJSONString(), RoomLevelUpTips.class));
            } catch (Exception e) {
                AppLogger.getInstance().log(e);
            }
        } else if (tipsType == 213) {
            try {
                weekStar = (new Gson().fromJson(jsonObject.toJSONString(), WeekStar.class));
            } catch (Exception e) {
                AppLogger.getInstance().log(e);
            }
        } else if (tipsType == 214) {
            try {
                msg = jsonObject.getString("msg");
            } catch (Exception e) {
                AppLogger.getInstance().log(e);
            }
        } else if (tipsType == 215) {

        } else if (tipsType == 216) {
            try {
                msg = jsonObject.getString("msg");
            } catch (Exception e) {
                AppLogger.getInstance().log(e);
            }
            try {
                tuid = jsonObject.getInteger("tuid");
            } catch (Exception e) {
                AppLogger.getInstance().log(e);
            }
        } else if (tipsType == 217) {
            try {
                title = jsonObject.getString("title");
            } catch (Exception e) {
                AppLogger.getInstance().log(e);
            }
            try {
                content = jsonObject.getString("content");
            } catch (Exception e) {
                AppLogger.getInstance().log(e);
            }
            try {
                url = jsonObject.getString("url");
            } catch (Exception e) {
                AppLogger.getInstance().log(e);
            }
        } else if (tipsType == 218) {
            try {
                // getIntValue returns 0 for an absent key, so this try only catches values that
                // cannot be converted to an int.
                id = jsonObject.getIntValue("id");
            } catch (Exception e) {
                AppLogger.getInstance().log(e);
            }
        } else if (tipsType == 219) {
            try {
                id = jsonObject.getIntValue("id");
            } catch (Exception e) {
                AppLogger.getInstance().log(e);
            }
        } else if (tipsType == 220) {
            try {
                count = jsonObject.getIntValue("count");
            } catch (Exception e) {
                AppLogger.getInstance().log(e);
            }
        } else if (tipsType == 221) {
            try {
                msg = jsonObject.getString("msg");
            } catch (Exception e) {
                AppLogger.getInstance().log(e);
            }
        } else if (tipsType == 223) {
            // All eight keys share one try and are read in order. For example, a missing sex
            // throws on unboxing, which leaves age, msg and rtmp unset while roomid, uid, appface
            // and nickname keep what was read.
            try {
                roomid = jsonObject.getString("roomid");
                uid = jsonObject.getString("uid");
                appface = jsonObject.getString("appface");
                nickname = jsonObject.getString("nickname");
                sex = jsonObject.getInteger("sex");
                age = jsonObject.getInteger("age");
                msg = jsonObject.getString("msg");
                rtmp = jsonObject.getString("rtmp");
            } catch (Exception e) {
                AppLogger.getInstance().log(e);
            }
        } else if (tipsType == 224) {
            try {
                roomid = jsonObject.getString("roomid");
                msg = jsonObject.getString("msg");
            } catch (Exception e) {
                AppLogger.getInstance().log(e);
            }
        } else if (tipsType == 225) {
            try {
                roomtoken = jsonObject.getString("roomtoken");
            } catch (Exception e) {
                AppLogger.getInstance().log(e);
            }
        } else if (tipsType == 226) {
            try {
                msg = jsonObject.getString("msg");
            } catch (Exception e) {
                AppLogger.getInstance().log(e);
            }
        } else if (tipsType == 227) {
            try {
                tuid = jsonObject.getInteger("tuid");
                rt_id = jsonObject.getString("rt_id");
                JSONArray list = jsonObject.getJSONArray("rate_tag");
                // rate_tag is replaced with a fresh list only once tuid and rt_id have been read.
                // A non-string element makes the cast throw, which leaves the list holding the
                // elements added before it.
                rate_tag = new ArrayList<>();
                if (list != null && list.size() > 0) {
                    for (Object s : list) {
                        rate_tag.add((String) s);
                    }
                }
            } catch (Exception e) {
                AppLogger.getInstance().log(e);
            }
        } else if (tipsType == 228) {
            try {
                msg = jsonObject.getString("msg");
                tuid = jsonObject.getInteger("tuid");
            } catch (Exception e) {
                AppLogger.getInstance().log(e);
            }
        } else if (tipsType == 229) {
            try {
                tuid = jsonObject.getInteger("tuid");
            } catch (Exception e) {
                AppLogger.getInstance().log(e);
            }
        } else if (tipsType == 231) {
            try {
                msg = jsonObject.getString("msg");
            } catch (Exception e) {
                AppLogger.getInstance().log(e);
            }
        } else if (tipsType == 232) {
            try {
                // All four keys share one try, so uri_type and uri_param are read only if tuid and
                // msg succeed first.
                tuid = jsonObject.getInteger("tuid");
                msg = jsonObject.getString("msg");
                uri_type = jsonObject.getString("uri_type");
                uri_param = jsonObject.getString("uri_param");
            } catch (Exception e) {
                AppLogger.getInstance().log(e);
            }
        } else if (tipsType == 234) {
            try {
                // This payload "type" key feeds avChatType. tipsType itself is never taken from
                // the payload.
                avChatType = jsonObject.getInteger("type");
                uid = jsonObject.getString("uid");
                rt_id = jsonObject.getString("rt_id");
                from_type = jsonObject.getString("from_type");
                tappface = jsonObject.getString("tappface");
            } catch (Exception e) {
                AppLogger.getInstance().log(e);
            }
        } else if (tipsType == 32) {
            try {
                uid = jsonObject.getString("uid");
                // Type 32 takes the nickname from "nick", and it is the only type that fills
                // timeout.
                nickname = jsonObject.getString("nick");
                level = jsonObject.getInteger("level");
                msg = jsonObject.getString("msg");
                timeout  = jsonObject.getInteger("timeout");
            } catch (Exception e) {
                AppLogger.getInstance().log(e);
            }
        } else if (tipsType == 33) {
            try {
                msg = jsonObject.getString("msg");
            } catch (Exception e) {
                AppLogger.getInstance().log(e);
            }
        }
    }

    @Override
    protected JSONObject encodeData() {
        // Only some branches write fields. Types 212, 213 and 214 have empty branches, so they,
        // like 215, 220, every type from 221 up, 32 and 33, encode as an empty object.
        JSONObject jsonObject = new JSONObject();
        if (tipsType == 201) {
            jsonObject.put("_mycoin", _mycoin);
            jsonObject.put("_mybean", _mybean);
            jsonObject.put("_mysex", _mysex);
            jsonObject.put("_mygold", _mygold);
        } else if (tipsType == 202) {
            jsonObject.put("tuid", tuid);
        } else if (tipsType == 203) {
            jsonObject.put("tuid", tuid);
            jsonObject.put("msg", msg);
        } else if (tipsType == 205) {
            jsonObject.put("tuid", tuid);
            jsonObject.put("msg", msg);
        } else if (tipsType == 206) {
            jsonObject.put("tuid", tuid);
        } else if (tipsType == 207) {
            jsonObject.put("tuid", tuid);
        } else if (tipsType == 208) {
            jsonObject.put("level", level);
            jsonObject.put("mask", mask);
            jsonObject.put("succ", succ);
            jsonObject.put("url", url);
        } else if (tipsType == 209) {
            jsonObject.put("level", level);
            // The bean is stored as an object value, not as a string.
            jsonObject.put("_function", _function);
            jsonObject.put("url", url);
        } else if (tipsType == 210) {
            jsonObject.put("msg", msg);
        } else if (tipsType == 213) {
        } else if (tipsType == 212) {
        } else if (tipsType == 214) {
        } else if (tipsType == 216) {
            jsonObject.put("msg", msg);
            jsonObject.put("tuid", tuid);
        } else if (tipsType == 217) {
            jsonObject.put("title", title);
            jsonObject.put("content", content);
            jsonObject.put("url", url);
        } else if (tipsType == 218) {
            jsonObject.put("id", id);
        } else if (tipsType == 219) {
            jsonObject.put("id", id);
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        // Fields are listed regardless of tipsType, so ones the current type does not carry show
        // as 0 or null.
        return "SystemTipsAttachment{" +
                "tipsType=" + tipsType +
                ", _mycoin=" + _mycoin +
                ", _mybean=" + _mybean +
                ", _mysex=" + _mysex +
                ", _mygold=" + _mygold +
                ", tuid=" + tuid +
                ", rt_id='" + rt_id + '\'' +
                ", rate_tag=" + rate_tag +
                ", msg='" + msg + '\'' +
                ", timeout=" + timeout +
                ", title='" + title + '\'' +
                ", mask='" + mask + '\'' +
                ", succ='" + succ + '\'' +
                ", url='" + url + '\'' +
                ", weekStar=" + weekStar +
                ", levelUp=" + levelUpTips +
                ", content='" + content + '\'' +
                ", _function=" + _function +
                ", id=" + id +
                ", count=" + count +
                ", roomid='" + roomid + '\'' +
                ", roomtoken='" + roomtoken + '\'' +
                ", uid='" + uid + '\'' +
                ", avChatType=" + avChatType +
                ", appface='" + appface + '\'' +
                ", nickname='" + nickname + '\'' +
                ", sex=" + sex +
                ", level=" + level +
                ", age=" + age +
                ", rtmp='" + rtmp + '\'' +
                ", from_type='" + from_type + '\'' +
                ", tappface='" + tappface + '\'' +
                '}';
    }

    /**
     * Set only when decoding type 32; zero otherwise.
     */
    public int getTimeout() {
        return timeout;
    }

    /**
     * Non-null only after type 212 decoded successfully.
     */
    public RoomLevelUpTips getLevelUpTips() {
        return levelUpTips;
    }

    public int getTipsType() {
        return tipsType;
    }

    /**
     * The four 201 getters return 0 for every other type.
     */
    public int get_mycoin() {
        return _mycoin;
    }

    public int get_mybean() {
        return _mybean;
    }

    public int get_mysex() {
        return _mysex;
    }

    /**
     * Returns 0 when the decoded type carries no tuid or its key was missing.
     */
    public int getTuid() {
        return tuid;
    }

    public String getMsg() {
        return msg;
    }

    public int get_mygold() {
        return _mygold;
    }

    public int getLevel() {
        return level;
    }

    public String getMask() {
        return mask;
    }

    public String getSucc() {
        return succ;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns the _function field, which is filled only for type 209.
     */
    public UpgradeGirlFunction get_ufunction() {
        return _function;
    }

    /**
     * Non-null only after type 213 decoded successfully.
     */
    public WeekStar getWeekStar() {
        return weekStar;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Meaningful for types 218 and 219 only.
     */
    public int getId() {
        return id;
    }

    /**
     * Filled by types 223, 234 and 32.
     */
    public String getUid() {
        return uid;
    }

    public String getAppface() {
        return appface;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    /**
     * Filled only for type 225.
     */
    public String getRoomtoken() {
        return roomtoken;
    }

    public String getRt_id() {
        return rt_id;
    }

    /**
     * Null unless type 227 got past its tuid and rt_id keys. After that it is a list that may be
     * empty.
     */
    public List<String> getRate_tag() {
        return rate_tag;
    }

    /**
     * Filled only for type 234.
     */
    public int getAvChatType() {
        return avChatType;
    }

    public String getFrom_type() {
        return from_type;
    }

    public String getTappface() {
        return tappface;
    }

    /**
     * uri_type and uri_param are filled only for type 232.
     */
    public String getUri_type() {
        return uri_type;
    }

    public String getUri_param() {
        return uri_param;
    }
}
