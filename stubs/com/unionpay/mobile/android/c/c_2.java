package com.unionpay.mobile.android.c;

/**
 * Stand-in for the UnionPay payment plugin's step record (the obfuscated com.unionpay.mobile.android.c.c_2
 * that the card-less payment listeners call), which can't be had here: a() takes a step of the
 * payment panel; nothing is kept or sent anywhere.
 */
public class c_2 {

    /** The steps of the panel. */
    public static class by {
        /** The payment form was submitted. */
        public static final String U = "submit";
    }

    /** Takes the step. */
    public void a(String step) {
    }
}
