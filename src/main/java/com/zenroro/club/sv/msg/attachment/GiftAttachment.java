/*
 * Holds gift details for type 2 messages, and for subclasses that pass their own code, decoding
 * them from the data object and writing them back under the same keys.
 */
package com.zenroro.club.sv.msg.attachment;

import com.alibaba.fastjson.JSONObject;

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
	 * Lets subclasses such as SweetCircleFeedAttachment reuse the gift fields under a different
	 * type code; the no-argument form uses 2.
	 */
	public GiftAttachment(int type) {
		super(type);

	}
	public GiftAttachment() {
		super(2);
	}
	@Override
	protected void decodeData(JSONObject data) {

		  // Some JSON keys differ from the field names (giftID, supergift, svgaurl), so renaming a
		  // field must leave its key unchanged in both decodeData and encodeData. Numeric fields
		  // use getIntValue, so absent values become 0.
		  giftId = data.getString("giftID");
		  sexLabel = data.getIntValue("sexLabel");
		  giftNum = data.getIntValue("giftNum");
		  winCoin = data.getIntValue("winCoin");
		  multiple = data.getIntValue("multiple");
		  bean = data.getIntValue("bean");
		  giftName = data.getString("giftName");
		  pic = data.getString("pic");

		superGift=data.getIntValue("supergift");
		svgaUrl=data.getString("svgaurl");
		effect= data.getIntValue("effect");
		try {
			// coin_type is only read; encodeData writes no coin_type key.
			coinType = data.getString("coin_type");
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected JSONObject encodeData() {
		JSONObject json = new JSONObject();
		json.put("giftID", giftId);
		json.put("sexLabel", sexLabel);
		json.put("giftNum",giftNum);
		json.put("winCoin",winCoin);
		json.put("multiple", multiple);
		json.put("bean",bean);
		json.put("giftName",giftName);
		json.put("pic",pic);
		json.put("supergift",superGift);
		json.put("svgaurl",svgaUrl);
		json.put("effect",effect);
	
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
		// A stored count of 0, which is what an absent giftNum decodes to, is reported as 1.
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
