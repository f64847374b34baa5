/*
 * A read-only bean for one service on sale, with two nested beans for prices. getPrice gives the
 * regular prices and getPromotion gives the promotion and its prices. The class doc ties the
 * promotion to ispromo.
 */
package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

/**
 * A service on sale: its prices, and a promotion with its own prices while ispromo is set. sign 1
 * marks a combined service.
 */
public class Service extends BaseBean {

    /** A regular price: price for unit months. */
    public static class Price extends BaseBean {
        /**
         * One plan's price. unit is its length in months, so price 30 with unit 3 is a single
         * three-month plan.
         */
        private float price;
        private int unit;

        public float getPrice() {
            return price;
        }

        public int getUnit() {
            return unit;
        }
    }

    /** A promotion that ends at endTime ("yyyy-MM-dd HH:mm:ss"). */
    public static class Promotion extends BaseBean {
        /**
         * The end time stays as text in the format above; nothing here parses it.
         */
        private String endTime;
        /**
         * The elements are ProPrice, not Price, so promotion prices are read through that type.
         */
        private List<ProPrice> price;

        public String getEndTime() {
            return endTime;
        }

        public List<ProPrice> getPrice() {
            return price;
        }
    }

    private int id;
    private String name;
    private String logo;
    private int sign;
    private boolean ispromo;
    private List<Price> price;
    private Promotion promotion;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public int getSign() {
        return sign;
    }

    public boolean ispromo() {
        return ispromo;
    }

    public List<Price> getPrice() {
        return price;
    }

    public Promotion getPromotion() {
        return promotion;
    }
}
