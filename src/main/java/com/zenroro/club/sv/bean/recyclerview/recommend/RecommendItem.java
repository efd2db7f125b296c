package com.zenroro.club.sv.bean.recyclerview.recommend;

import com.zenroro.club.sv.bean.Banner;
import com.zenroro.club.sv.bean.HonorTag;
import com.zenroro.club.sv.bean.RoomHonor;
import com.zenroro.club.sv.bean.Skill;
import com.zenroro.club.sv.bean.VoiceShowInfo;
import com.zenroro.club.sv.bean.http.NewLikeResponse;
import com.zenroro.club.sv.bean.recyclerview.SimpleVisitable;

import java.util.List;

/**
 * Holds one list entry as plain data: identity, profile text and images, int-coded status values,
 * prices, skill and tag lists, link fields and nested objects, each a private field behind a plain
 * getter and setter. As a SimpleVisitable it can share a list with other visitable item types. No
 * accessor validates, converts or derives anything, so each getter returns what the last setter
 * stored, or 0, 0f or null when nothing was set.
 */
public class RecommendItem extends SimpleVisitable {

	private int uid;
	private String nickname;
	private String appface;
	private int age;
	private int sex;
	private int level;
	/**
	 * Status values such as this one, isVerfy, online and is_tj are ints, not booleans, so callers
	 * compare them against whatever values the data source sends; unset they read 0.
	 */
	private int isLive;
	private String pullStream;
	private int isVerfy;
	private String starname;
	/**
	 * Kept as a String while level is an int, so the two cannot be compared without parsing.
	 */
	private String paylevel;
	
	private int supeiNum;
	private String screenshot;
	/**
	 * The skills list and the single skill string are separate fields; setting one leaves the
	 * other unchanged.
	 */
	private List<Skill> skills;
	private String skill;
	private String trait;
	/**
	 * Nested type from NewLikeResponse, held by reference and null until set.
	 */
	private NewLikeResponse.Trade trade;
	
	private String appface_webp;
	private String facescore;
	/**
	 * A float rather than an int, so fractional values survive; it defaults to 0f, which cannot be
	 * told apart from a real zero.
	 */
	private float distance;
	/**
	 * Both price fields and both fast_chat fields are ints with no range checks, so negative
	 * values are stored as given.
	 */
	private int price_video;
	private int price_voice;
	private int fast_chat_video;
	private int fast_chat_voice;
	private String verfy_video;
	/**
	 * Stored as a plain int with no conversion or bounds.
	 */
	private int beforeSecond;

	private String location;
	private String intro;
    /**
     * Separate from intro; neither is derived from the other.
     */
    private String intro_rank;

	/**
	 * Nested VoiceShowInfo object held by reference, null when absent.
	 */
	private VoiceShowInfo voiceintro;
	private int online;

	//官方标记
	private String type;

	private int is_tj;

	private String trade_skill;
	private String dynamic_id;

	/**
	 * uri_type and uri_url are set independently, so one may hold a value while the other is still
	 * null.
	 */
	private String uri_type;

	private String uri_url;

	//标签
	private List<HonorTag> tag;
	private String img;
	/**
	 * img, honor and cover are independent of appface and appface_webp; this class has no fallback
	 * from one image field to another.
	 */
	private RoomHonor honor;

	private String cover;
	
	private List<Banner> tabs;

	public List<Banner> getTabs() {
		return tabs;
	}

	/**
	 * The caller's list is kept as is, not copied, so later changes to it show through getTabs;
	 * the same holds for setTag and setSkills.
	 */
	public void setTabs(List<Banner> tabs) {
		this.tabs = tabs;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}


	public String getUri_type() {
		return uri_type;
	}

	public void setUri_type(String uri_type) {
		this.uri_type = uri_type;
	}

	public String getUri_url() {
		return uri_url;
	}

	public void setUri_url(String uri_url) {
		this.uri_url = uri_url;
	}

	public List<HonorTag> getTag() {
		return tag;
	}

	public void setTag(List<HonorTag> tag) {
		this.tag = tag;
	}

	public int getIs_tj() {
		return is_tj;
	}

	public void setIs_tj(int is_tj) {
		this.is_tj = is_tj;
	}

	public String getDynamic_id() {
		return dynamic_id;
	}

	public void setDynamic_id(String dynamic_id) {
		this.dynamic_id = dynamic_id;
	}

	public String getTrade_skill() {
		return trade_skill;
	}

	public void setTrade_skill(String trade_skill) {
		this.trade_skill = trade_skill;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public int getSupeiNum() {
		return supeiNum;
	}

	public void setSupeiNum(int supeiNum) {
		this.supeiNum = supeiNum;
	}

	public VoiceShowInfo getVoiceintro() {
		return voiceintro;
	}

	public void setVoiceintro(VoiceShowInfo voiceintro) {
		this.voiceintro = voiceintro;
	}

	public int getOnline() {
		return online;
	}

	public void setOnline(int online) {
		this.online = online;
	}

	public String getScreenshot() {
		return screenshot;
	}

	public void setScreenshot(String screenshot) {
		this.screenshot = screenshot;
	}

	public RoomHonor getHonor() {
		return honor;
	}

	public void setHonor(RoomHonor honor) {
		this.honor = honor;
	}

	public String getIntro_rank() {
		return intro_rank;
	}

	public void setIntro_rank(String intro_rank) {
		this.intro_rank = intro_rank;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getAppface_webp() {
		return appface_webp;
	}

	public void setAppface_webp(String appface_webp) {
		this.appface_webp = appface_webp;
	}

	public String getFacescore() {
		return facescore;
	}

	public void setFacescore(String facescore) {
		this.facescore = facescore;
	}

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public int getPrice_video() {
		return price_video;
	}

	public void setPrice_video(int price_video) {
		this.price_video = price_video;
	}

	public int getPrice_voice() {
		return price_voice;
	}

	public void setPrice_voice(int price_voice) {
		this.price_voice = price_voice;
	}

	public int getFast_chat_video() {
		return fast_chat_video;
	}

	public void setFast_chat_video(int fast_chat_video) {
		this.fast_chat_video = fast_chat_video;
	}

	public int getFast_chat_voice() {
		return fast_chat_voice;
	}

	public void setFast_chat_voice(int fast_chat_voice) {
		this.fast_chat_voice = fast_chat_voice;
	}

	public String getVerfy_video() {
		return verfy_video;
	}

	public void setVerfy_video(String verfy_video) {
		this.verfy_video = verfy_video;
	}

	public int getBeforeSecond() {
		return beforeSecond;
	}

	public void setBeforeSecond(int beforeSecond) {
		this.beforeSecond = beforeSecond;
	}

	public String getTrait() {
		return trait;
	}

	public void setTrait(String trait) {
		this.trait = trait;
	}

	public String getSkill() {
		return skill;
	}

	public void setSkill(String skill) {
		this.skill = skill;
	}
	
	public List<Skill> getSkills() {
		return skills;
	}

	public void setSkills(List<Skill> skills) {
		this.skills = skills;
	}

	public String getPaylevel() {
		return paylevel;
	}

	public void setPaylevel(String paylevel) {
		this.paylevel = paylevel;
	}

	public NewLikeResponse.Trade getTrade() {
		return trade;
	}

	public void setTrade(NewLikeResponse.Trade trade) {
		this.trade = trade;
	}

	public String getStarname() {
		return starname;
	}

	public void setStarname(String starname) {
		this.starname = starname;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAppface() {
		return appface;
	}

	public void setAppface(String appface) {
		this.appface = appface;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getIsLive() {
		return isLive;
	}

	public void setIsLive(int isLive) {
		this.isLive = isLive;
	}

	public String getPullStream() {
		return pullStream;
	}

	public void setPullStream(String pullStream) {
		this.pullStream = pullStream;
	}

	public int getIsVerfy() {
		return isVerfy;
	}

	public void setIsVerfy(int isVerfy) {
		this.isVerfy = isVerfy;
	}
	
	
}
