package com.unionpay.mobile.android.nocard.listeners;

import com.unionpay.mobile.android.c.c_2;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the UnionPay payment plugin's card-less payment panel (the obfuscated class u that
 * the Submit/Confirm/Cancel click listeners call), which can't be had here. Nothing is paid: no
 * bank or UnionPay server is contacted, and a submitted or confirmed payment stays unpaid.
 */
public class u {

    /** The steps of this panel. */
    public final c_2 b = new c_2();

    /** Closes the form's input (before a button acts). */
    public void k() {
    }

    /** The form as entered: this panel has no fields. */
    public Map<String, String> r() {
        return new HashMap<String, String>();
    }

    /** Submits the payment of the entered form: it stays unpaid. */
    static void access$2300(u panel, Map<String, String> form) {
    }

    /** Confirms the payment: it stays unpaid. */
    static void access$3300(u panel) {
    }

    /** Cancels the payment. */
    static void access$3400(u panel) {
    }
}
