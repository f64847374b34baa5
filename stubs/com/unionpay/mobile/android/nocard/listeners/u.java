package com.unionpay.mobile.android.nocard.listeners;

import com.unionpay.mobile.android.c.c_2;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the UnionPay payment plugin's card-less payment panel (the obfuscated class u that
 * the Submit/Confirm/Cancel click listeners call), which can't be had here. Nothing is paid: no
 * bank or UnionPay server is contacted, a submitted or confirmed payment answers unpaid ("fail")
 * and a cancelled one "cancel"; the entered form is kept as it was typed.
 */
public class u {
    /** The answer of a payment that was not paid. */
    public static final String RESULT_FAIL = "fail";
    /** The answer of a payment the user cancelled. */
    public static final String RESULT_CANCEL = "cancel";

    /** The steps of this panel. */
    public final c_2 b = new c_2();
    /** The card-less payment form: field name to the text entered. */
    final Map<String, String> form = new HashMap<String, String>();
    /** Whether the form's input is open; k() closes it. */
    boolean inputOpen = true;
    /** The answer of the last payment call, null before one. */
    String payResult;

    /** Closes the form's input (before a button acts). */
    public void k() {
        inputOpen = false;
    }

    /** The form as entered. */
    public Map<String, String> r() {
        return new HashMap<String, String>(form);
    }

    /** Submits the payment of the entered form: answers unpaid. */
    static void access$2300(u panel, Map<String, String> form) {
        panel.payResult = RESULT_FAIL;
    }

    /** Confirms the payment: answers unpaid. */
    static void access$3300(u panel) {
        panel.payResult = RESULT_FAIL;
    }

    /** Cancels the payment. */
    static void access$3400(u panel) {
        panel.payResult = RESULT_CANCEL;
    }
}
