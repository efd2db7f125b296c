/*
 * Lists three payment options, each with a numeric id, a Chinese name and a drawable resource for
 * its icon. getRedId returns that drawable id.
 */
package com.zenroro.club.sv.bean.pay;

import com.mi.xiong.R;

public enum PayMode {
    AliPay(0, "支付宝支付", R.drawable.zhifubao),
    WechatPay(1, "微信支付", R.drawable.weixin),
    HuaWeiPay(2, "华为支付", R.drawable.huawei_icon);

    private final int id;
    private final String name;

    public int getRedId() {
        return redId;
    }

    private final int redId;

    PayMode(int id, String name, int redId) {
        this.id = id;
        this.name = name;
        this.redId = redId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
