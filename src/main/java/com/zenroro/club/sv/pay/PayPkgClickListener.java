/*
 * Callback for choosing a pay option: an amount, plus the package when one applies.
 */
package com.zenroro.club.sv.pay;

import com.zenroro.club.sv.bean.http.pay.PayPkgResponse;

public interface PayPkgClickListener {
    void onPayPkgSelected(int rebate, PayPkgResponse.PayPkg giftPkg);
}
