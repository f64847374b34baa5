/*
 * Gives the screens one shared entry point to the "me" requests. Each method passes its arguments
 * unchanged to the matching static MeRequest call along with the caller's listener, which then
 * receives the reply. It holds no state other than its single instance.
 */
package com.caldario.epaper.modules.me.dao;

import com.caldario.mobilelib.listener.ResultListener;

/** The "me" requests under the names the screens call; each one is sent through MeRequest. */
public class MeDao {

    /**
     * The instance is created lazily, on the first call to getInstance.
     */
    private static MeDao instance;

    /**
     * synchronized, so two threads calling at the same moment still end up sharing one instance.
     */
    public static synchronized MeDao getInstance() {
        if (instance == null) {
            instance = new MeDao();
        }
        return instance;
    }

    /** The classes of the teacher with the mobile number phone (List of Clazz). */
    public void getClassListByTeacherPhoneNum(int brandId, String phone, ResultListener listener) {
        MeRequest.getClassListByTeacherPhoneNum(brandId, phone, listener);
    }

    /** One class with its school and members (Clazz). */
    public void getClassDetail(int brandId, long classId, ResultListener listener) {
        MeRequest.getClassDetail(brandId, classId, listener);
    }

    /** The members of a class (List of ClassMember). */
    public void getClassMember(int brandId, long classId, int flag, int role, ResultListener listener) {
        // Forwards to getClassMembers (plural), with flag and role passed through as given.
        MeRequest.getClassMembers(brandId, classId, flag, role, listener);
    }

    /** Joins the class toId, leaving the class fromId (0 for none); answers the joined Clazz. */
    public void joinClassById(int brandId, int fromRole, long fromId, long toId, ResultListener listener) {
        MeRequest.joinClassById(brandId, fromRole, fromId, toId, listener);
    }

    /** One page of the user's submitted works (BasePaging of Answer). */
    public void getMyStudyRecord(int brandId, int isOnline, int page, int pageSize, ResultListener listener) {
        MeRequest.getMyStudyRecord(brandId, isOnline, page, pageSize, listener);
    }

    /** The services on sale, all of them for sTypeId 0 (List of Service). */
    public void getServices(int brandId, int sTypeId, ResultListener listener) {
        MeRequest.getServices(brandId, sTypeId, listener);
    }
}
