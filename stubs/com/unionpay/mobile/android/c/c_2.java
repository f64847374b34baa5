package com.unionpay.mobile.android.c;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the UnionPay payment plugin's step record (the obfuscated com.unionpay.mobile.android.c.c_2
 * that the card-less payment listeners call), which can't be had here: a() notes a step of the
 * payment panel; nothing is sent anywhere.
 */
public class c_2 {

    /** The steps the panel notes. */
    public static class by {
        /** The payment form was submitted. */
        public static final String U = "submit";
    }

    /** The steps noted, oldest first. */
    public final List<String> steps = new ArrayList<String>();

    /** Notes the step. */
    public void a(String step) {
        steps.add(step);
    }
}
