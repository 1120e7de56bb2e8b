package com.bravolin.Yoport.activity;

/**
 * Gas bill payment: GAS providers, a consumer number and an amount.
 */
public class Gas extends BillPayment {

    public Gas() {
        super("GAS", "Gas", "Consumer Number", "Bill Payment");
    }
}
