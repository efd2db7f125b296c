package com.zenroro.club.sv.bean.recyclerview.my;

import com.zenroro.club.sv.bean.http.MyCashResponse;

/**
 * The wallet or income row of the "me" tab.
 */
public class MyItemText extends MyItemParent {
    private int coin;
    private int gold;
    private int bean;
    private MyCashResponse.MyCash girlCash;

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getBean() {
        return bean;
    }

    public void setBean(int bean) {
        this.bean = bean;
    }

    public MyCashResponse.MyCash getGirlCash() {
        return girlCash;
    }

    public void setGirlCash(MyCashResponse.MyCash girlCash) {
        this.girlCash = girlCash;
    }
}
