/*
 * Pairs each check a screen makes before opening or downloading a package with the dialog or toast
 * it shows: missing files, too little space, a download already running, or a tip. The other
 * dialogs ask before a mobile download or before leaving a work, report request errors and expired
 * services, and show a teacher's comment. Where a dialog has an action, it runs in the positive
 * button's click listener.
 */
package com.caldario.epaper.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.me.navigator.ClassNavigator;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.epaper.util.download.DownloadManager;
import com.caldario.libs.widget.CWToast;
import com.caldario.mobilelib.widget.CWDialog;

import java.io.File;

/** The app's dialogs and the checks that decide whether they show. */
public class DialogUtil {

    /** Whether the package's files are missing from the device, so it can't be opened. */
    public static boolean isDownloadIncomplete(DownloadInfo info) {
        // Only checks that the chapter's folder under packageId/catalogueId exists. Its contents
        // are not examined.
        return !new File(PathUtils.getFilePath(info.getPackageId(), info.getCatalogueId())).exists();
    }

    public static void showDownloadIncomplete(Activity activity) {
        new CWDialog(activity).setMessage(StringResources.resource_file_not_exist)
                .setPositiveButton(StringResources.i_know, null).show();
    }

    /** Whether the device lacks the free space the package needs (its size in MB). */
    public static boolean needsSizeConfirm(DownloadInfo info) {
        // A package without a size never asks, so an empty size counts as fitting.
        if (TextUtils.isEmpty(info.getFileSize())) {
            return false;
        }
        // Space is measured on external storage, where PathUtils keeps the packages.
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // The size is a decimal number of megabytes: "12.5" needs 12.5 × 1024 × 1024 = 13107200
        // bytes free. A size that is not a number throws NumberFormatException.
        return stat.getAvailableBytes() < Double.parseDouble(info.getFileSize()) * 1024 * 1024;
    }

    public static void showSizeWarning(Activity activity, String fileSize) {
        new CWDialog(activity).setMessage(StringResources.error_sd_full_download)
                .setPositiveButton(StringResources.i_know, null).show();
    }

    /** Asks before downloading over the mobile network; OK starts the download. */
    public static void showMobileDownloadDialog(Activity activity, final DownloadInfo info) {
        new CWDialog(activity).setMessage(StringResources.is_wifi_hint)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The download starts only on OK. Cancel starts nothing.
                        DownloadManager.getInstance().start(info);
                    }
                }).show();
    }

    /** An error of a request: the server's message, or the network error. */
    public static void showError(Activity activity, Object error) {
        // Any error that is not a String, including null, shows the generic network message.
        String text = error instanceof String ? (String) error : activity.getString(StringResources.net_error);
        CWToast.makeText(activity, text, 0).setToastType(0).show();
    }

    /** The service of serviceType has expired (or was never opened): renew it, or later. */
    public static void showServiceExpiredDialog(final Activity activity, final int serviceType, String expireTime) {
        // expireTime fills the message's format argument as given.
        new CWDialog(activity).setMessage(activity.getString(StringResources.service_expired_message1, expireTime))
                .setNegativeButton(StringResources.later_remind, null)
                .setPositiveButton(StringResources.pay_bottom_dredge, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // serviceType is passed on so that the service screen opens for that
                        // service.
                        ClassNavigator.startServiceActivity(activity, StringResources.go_back, serviceType, 104);
                    }
                }).show();
    }

    /** Asks before leaving a work; OK closes the screen. */
    public static void showExitDialog(final Activity activity) {
        new CWDialog(activity).setMessage(StringResources.confirm_back_work)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the activity passed in closes. The screens below it stay open.
                        activity.finish();
                    }
                }).show();
    }

    /** The teacher's comment on a work. */
    public static void showCommentDialog(Context context, String comment) {
        new CWDialog(context).setMessage(context.getString(StringResources.str_teacher_comment) + "\n" + comment)
                .setPositiveButton(StringResources.i_know, null).show();
    }

    /** Whether the package is being downloaded already. */
    public static boolean isTaskExist(DownloadInfo info) {
        // Any record the download manager returns for info counts as an existing task.
        return DownloadManager.getInstance().query(info) != null;
    }

    public static void showTaskExistTip(Activity activity, String name) {
        // The name is placed directly before the text, with no separator.
        CWToast.makeText(activity, name + activity.getString(StringResources.download_already), 0)
                .setToastType(1).show();
    }

    /** Whether the package carries a tip to show before it is downloaded. */
    public static boolean needShowTip(DownloadInfo info) {
        // Null and empty tips both mean there is no tip.
        return !TextUtils.isEmpty(info.getTipInfo());
    }

    public static void showTipDialog(Activity activity, String tip) {
        new CWDialog(activity).setMessage(tip).setPositiveButton(StringResources.i_know, null).show();
    }

    /** A toast of the given type (0 error, 1 alert, 2 success). */
    public static void showToast(Context context, String text, int type) {
        CWToast.makeText(context, text, 0).setToastType(type).show();
    }
}
