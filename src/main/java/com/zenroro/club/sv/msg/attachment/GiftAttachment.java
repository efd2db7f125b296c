package com.zenroro.club.sv.msg.attachment;

import com.a.a.e_2;

public class GiftAttachment extends CustomAttachment {

	private String giftId;
	private int giftNum;
	private int sexLabel;
	private String giftName;// 礼物名字
	private String pic;// 图片
	private int winCoin;
	private int multiple;// 送出礼物时候的对应的倍数
	private int bean;
	private String coinType;
	private int superGift;// 是否为超级大礼物
	private String svgaUrl;// svga地址
	private int effect;


	/**
	 * Lets subclasses reuse the gift fields under their own message type.
	 */
	public GiftAttachment(int type) {
		super(type);

	}
	public GiftAttachment() {
		super(2);
	}
	@Override
	protected void decodeData(e_2 data) {

		  giftId = data.j("giftID");
		  sexLabel = data.g("sexLabel");
		  giftNum = data.g("giftNum");
		  winCoin = data.g("winCoin");
		  multiple = data.g("multiple");
		  bean = data.g("bean");
		  giftName = data.j("giftName");
		  pic = data.j("pic");

		superGift=data.g("supergift");
		svgaUrl=data.j("svgaurl");
		effect= data.g("effect");
		try {
			// Only the coin type read is guarded. A failure here leaves coinType unset, and the
			// fields read before it are kept.
			coinType = data.j("coin_type");
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected e_2 encodeData() {
		e_2 json = new e_2();
		json.a("giftID", giftId);
		json.a("sexLabel", sexLabel);
		json.a("giftNum",giftNum);
		json.a("winCoin",winCoin);
		json.a("multiple", multiple);
		json.a("bean",bean);
		json.a("giftName",giftName);
		json.a("pic",pic);
		json.a("supergift",superGift);
		json.a("svgaurl",svgaUrl);
		json.a("svgaeffecturl",effect);
	
		return json;

	}
	
	public String getGiftName() {
		return giftName;
	}
	public String getPic() {
		return pic;
	}
	public String getGiftId() {
		return giftId;
	}

	public void setGiftId(String giftId) {
		this.giftId = giftId;
	}

	public int getSexLabel() {
		return sexLabel;
	}

	public void setSexLabel(int sexLabel) {
		this.sexLabel = sexLabel;
	}

	public int getGiftNum() {
		// A missing or zero count is shown as 1.
		return giftNum==0?1:giftNum;
	}

	public void setGiftNum(int giftNum) {
		this.giftNum = giftNum;
	}

    public int getWinCoin() {
        return winCoin;
    }

	public int getBean() {
		return bean;
	}

	public int getSuperGift() {
		return superGift;
	}

	public String getSvgaUrl() {
		return svgaUrl;
	}

	public int getEffect() {
		return effect;
	}

    public String getCoinType() {
        return coinType;
    }
}
