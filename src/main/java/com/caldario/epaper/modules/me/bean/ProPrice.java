/*
 * Serializable value holder for float oprice and dprice and int month and sign; each field is set
 * and read only through its own getter and setter, which store any value, zero or negative
 * included, without checks.
 */
package com.caldario.epaper.modules.me.bean;

public class ProPrice implements java.io.Serializable {

    private float oprice;
    private float dprice;
    private int month;
    private int sign;

    public float getOprice() {
        return oprice;
    }

    public void setOprice(float oprice) {
        this.oprice = oprice;
    }

    public float getDprice() {
        return dprice;
    }

    public void setDprice(float dprice) {
        this.dprice = dprice;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }
}
