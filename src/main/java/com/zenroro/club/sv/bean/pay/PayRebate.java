package com.zenroro.club.sv.bean.pay;

/**
 * One recharge price: price in yuan, rebate percent, tips, and whether it is the first-pay offer.
 */
public class PayRebate {
    /**
     * Whole yuan as an int.
     */
    private int price;
    private int rebate;
    private String tips;
    private boolean first_pay;

    public int getPrice() {
        return price;
    }

    public int getRebate() {
        return rebate;
    }

    /**
     * rebate can be overwritten after reading, but price and tips cannot.
     */
    public void setRebate(int rebate) {
        this.rebate = rebate;
    }

    public String getTips() {
        return tips;
    }

    public void setFirst_pay(boolean first_pay) {
        this.first_pay = first_pay;
    }
}
