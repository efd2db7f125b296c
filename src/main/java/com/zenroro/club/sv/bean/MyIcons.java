/*
 * Groups MyIcon lists under boy and girl; both are stored and returned by reference with no
 * copying, and each is null until set.
 */
package com.zenroro.club.sv.bean;

import com.zenroro.club.sv.bean.recyclerview.my.MyIcon;

import java.util.List;

public class MyIcons {
    private List<MyIcon> boy;

    private List<MyIcon> girl;

    public List<MyIcon> getBoy()
    {
        return boy;
    }

    public void setBoy(List<MyIcon> boy)
    {
        this.boy = boy;
    }

    public List<MyIcon> getGirl()
    {
        return girl;
    }

    public void setGirl(List<MyIcon> girl)
    {
        this.girl = girl;
    }

}
