/*
 * Feeds the code dialog's class picker in two steps that share this class. An instance without
 * fromServer handles the cached read, and any failure there starts a server request whose reply
 * comes to a second instance with fromServer set. A server list is cached under the class-list key
 * before use. A non-empty list opens the select-object dialog, whose choice returns to
 * CaptureActivity under REQUEST_SELECT_CLASS.
 */
package com.caldario.epaper.modules.scan.ui;

import com.caldario.epaper.StringResources;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.bean.SelectObject;
import com.caldario.epaper.modules.me.bean.Clazz;
import com.caldario.epaper.modules.me.dao.MeRequest;
import com.caldario.epaper.modules.scan.scanhelper.ScanNavigator;
import com.caldario.epaper.util.CacheManager;
import com.caldario.mobilelib.listener.ResultListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's classes for the code dialog's class picker (the select-object dialog): the cached
 * list, or, when none is cached, the server's (MeRequest.getClassList), which is then cached.
 */
class ClassListCallback extends ResultListener {
    final ClassSelectClickListener listener;
    /**
     * Tells a cache reply from a server reply. Only a server reply is cached, and only its
     * failures reach the user.
     */
    final boolean fromServer;

    ClassListCallback(ClassSelectClickListener listener) {
        this(listener, false);
    }

    ClassListCallback(ClassSelectClickListener listener, boolean fromServer) {
        this.listener = listener;
        this.fromServer = fromServer;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void success(Object data) {
        List<Clazz> classes = (List<Clazz>) data;
        if (fromServer) {
            // The list is cached before the empty check, so an empty server list is stored as
            // well.
            CacheManager.getInstance().putCache("SHARE_KEY_CLASS_LIST", (Serializable) classes);
        }
        if (classes.isEmpty()) {
            listener.activity.showToastAlert(StringResources.no_class_tip);
            return;
        }
        ArrayList<SelectObject> objects = new ArrayList<SelectObject>();
        for (Clazz clazz : classes) {
            // The class id becomes the picker's string key; for example, id 42 gives "42". The
            // previous choice is passed along with the list.
            objects.add(new SelectObject(String.valueOf(clazz.getId()), clazz.getClassName()));
        }
        ScanNavigator.startSelectObjectDialog(StringResources.go_back, listener.activity,
                CaptureActivity.REQUEST_SELECT_CLASS, objects, listener.activity.selectedClass);
    }

    @Override
    public void failed(Object data) {
        if (fromServer) {
            listener.activity.showToastError(StringResources.connect_disable);
        } else {
            // A cache miss or read error falls back to the server once. A failure of that server
            // request is shown and not retried.
            loadFromServer();
        }
    }

    @Override
    public void failed(int errorCode, Object data) {
        if (fromServer) {
            listener.activity.showToastError(String.valueOf(data));
        } else {
            loadFromServer();
        }
    }

    private void loadFromServer() {
        MeRequest.getClassList(EApplication.currentUserId, new ClassListCallback(listener, true));
    }
}
