/*
 * Wraps the bookcase's list of books; getProduct returns them as EpaperInfo items, or null when
 * unset.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

/** The books on the user's bookcase, as the server keeps them. */
public class UserEpage extends BaseBean {

    private List<EpaperInfo> product;

    public List<EpaperInfo> getProduct() {
        return product;
    }
}
