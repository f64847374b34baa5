/*
 * Static values set and read by any screen during the session, with no locking.
 */
package com.caldario.mobilelib.utils;

/** Session values shared by the screens. */
public class SessionInfo {

    public static int serviceType;

    public static int schoolId;
}
