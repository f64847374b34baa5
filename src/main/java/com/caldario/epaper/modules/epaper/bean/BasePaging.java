/*
 * Carries one page of a paged list; getProduct returns its items of type T, or null when unset.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

/** One page of a paged list. */
public class BasePaging<T> extends BaseBean {

    private List<T> product;

    public List<T> getProduct() {
        return product;
    }
}
