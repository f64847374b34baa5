/*
 * Holds one service the user has, with flags that the bookcase list changes in place: expiry,
 * service type and selection have setters. equals and hashCode use only serviceType. As far as
 * contains or indexOf can tell, a list therefore holds one detail per type, whatever its flags.
 */
package com.caldario.epaper.modules.me.bean;

import java.io.Serializable;

/**
 * One service the user holds: its type, expiry and the flags of the bookcase's service list.
 * Two details are equal when their service types are.
 */
public class ServiceDetail implements Serializable {

    private int serviceType;
    private String serviceTypeName;
    private String expireTime;
    private boolean bExpired;
    private int isShow;
    private boolean isDeleted;
    private boolean isSelect;

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public String getServiceTypeName() {
        return serviceTypeName;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public boolean isbExpired() {
        return bExpired;
    }

    public void setbExpired(boolean bExpired) {
        this.bExpired = bExpired;
    }

    public int getIsShow() {
        return isShow;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public boolean equals(Object o) {
        // The selection, expiry and deletion flags take no part. Toggling isSelect keeps a detail
        // equal to a fresh copy of the same type.
        return o instanceof ServiceDetail && ((ServiceDetail) o).serviceType == serviceType;
    }

    @Override
    public int hashCode() {
        // The type number itself is the hash, which keeps it in step with equals.
        return serviceType;
    }
}
