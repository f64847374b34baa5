/*
 * Starts the screens of the paper, class, message and scan modules. Most start methods build their
 * intent with BaseLauncher's createIntent from bizID, the calling activity and the target class.
 * They put their arguments in as extras under string keys, then launch either for a result under
 * the caller's request code or without one. Keys are shared across screens but their types are
 * not: INTENT_FLAG_TYPE carries an Answer, an int or an int array, and INTENT_FLAG_ACTION an int
 * or a boolean, depending on the starter. A receiver must read each key with the getter that
 * matches the method that started it. startManageClass may first load the user's classes through a
 * ResultListener before it launches anything.
 */
package com.caldario.epaper.modules.epaper.launch;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import com.caldario.epaper.IdRes;
import com.caldario.epaper.StringResources;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.modules.epaper.bean.ListenspeakAnswerInfo;
import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.epaper.modules.epaper.bean.WorkAnswers;
import com.caldario.epaper.modules.epaper.ui.AddBookActivity;
import com.caldario.epaper.modules.epaper.ui.CatalogActivity;
import com.caldario.epaper.modules.epaper.ui.ContentActivity;
import com.caldario.epaper.modules.epaper.ui.DoWorkBrowerActivity;
import com.caldario.epaper.modules.epaper.ui.EditBookActivity;
import com.caldario.epaper.modules.epaper.ui.ListenSpeakResultActivity;
import com.caldario.epaper.modules.epaper.ui.ListenSpeakWorkActivity;
import com.caldario.epaper.modules.epaper.ui.SelectQuestionActivity;
import com.caldario.epaper.modules.epaper.ui.TheHearingActivity;
import com.caldario.epaper.modules.evaluate.ui.SentenceReadActivity;
import com.caldario.epaper.modules.evaluate.ui.WordReadActivity;
import com.caldario.epaper.modules.me.bean.Clazz;
import com.caldario.epaper.modules.me.bean.RequirementContent;
import com.caldario.epaper.modules.me.bean.Service;
import com.caldario.epaper.modules.me.bean.WorkContents;
import com.caldario.epaper.modules.me.navigator.ClassNavigator;
import com.caldario.epaper.modules.me.ui.LoadingFileActivity;
import com.caldario.epaper.modules.me.ui.clazz.ClassDetailActivity;
import com.caldario.epaper.modules.msg.ui.WorkMessageActivity;
import com.caldario.epaper.modules.scan.scanhelper.ScanNavigator;
import com.caldario.epaper.util.LoginUtil;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.libs.widget.CWToast;
import com.caldario.mobilelib.launch.BaseLauncher;
import com.caldario.mobilelib.listener.ResultListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActivityLauncher extends BaseLauncher{

    /**
     * Opens the listen-and-speak work screen for a result under requestId. The Answer goes under
     * INTENT_FLAG_TYPE and action goes as an int under INTENT_FLAG_ACTION.
     */
    public static void startListenSpeakWork(int bizID, Activity activity ,String workId,
                                            DownloadInfo downloadInfo, Module module, int position,String extraStr,String checkedResource,int action, Answer answer,int requestId) {
        Intent intent = createIntent(bizID, activity, ListenSpeakWorkActivity.class);
        intent.putExtra("INTENT_FLAG_WORK_ID",workId);
        intent.putExtra("INTENT_FLAG_DOWNLOAD_INFO",downloadInfo);
        intent.putExtra("INTENT_FLAG_OBJ",module);
        intent.putExtra("INTENT_FLAG_POSITION",position);
        intent.putExtra("INTENT_FLAG_STR",extraStr);
        intent.putExtra("INTENT_FLAG_CHECKED_RESOURCE",checkedResource);
        intent.putExtra("INTENT_FLAG_ACTION",action);
        intent.putExtra("INTENT_FLAG_TYPE",answer);
        activity.startActivityForResult(intent,requestId);
    }
    
    /**
     * Opens the listen-and-speak result screen for a result. resultList must be a Serializable
     * List such as ArrayList, or the cast on its extra throws ClassCastException.
     */
    public static void startListenSpeakResult(int bizID, Activity activity ,String workId,
    					String extraStr,int workTime, List<WorkAnswers<ListenspeakAnswerInfo>> resultList,Answer answer,
    					boolean action,int requestId) {
        Intent intent = createIntent(bizID, activity, ListenSpeakResultActivity.class);
        // Copies every extra of the calling activity first, so the putExtra calls below override
        // any key with the same name. Moving this line after them would let the caller's older
        // values replace the new work id, answer, extraStr and action.
        intent.putExtras(activity.getIntent());
        intent.putExtra("INTENT_FLAG_WORK_ID",workId);
        intent.putExtra("INTENT_FLAG_TYPE",answer);
        intent.putExtra("INTENT_FLAG_STR",extraStr);
        // action is a boolean here, while startListenSpeakWork and startCatalog put an int under
        // the same key. The result screen must read it with getBooleanExtra, even if the copied
        // caller extras held an int.
        intent.putExtra("INTENT_FLAG_ACTION",action);
        intent.putExtra("INTENT_FLAG_WORK_TIME",workTime);
        intent.putExtra("INTENT_FLAG_OBJ_LIST", (Serializable)resultList);
        activity.startActivityForResult(intent, requestId);
    }

    /**
     * Opens the word-reading screen for a result. Here type is an int under INTENT_FLAG_TYPE, not
     * an Answer.
     */
    public static void startWordRead(int bizID, Activity activity ,String workId,
                                     DownloadInfo downloadInfo, Module module,
                                     RequirementContent reqCntObj,
                                     String checkedListString,int position,int type,int requestId,
                                     String classId,String contentJson) {
        Intent intent = createIntent(bizID, activity, WordReadActivity.class);
        intent.putExtra("INTENT_FLAG_WORK_ID",workId);
        intent.putExtra("INTENT_FLAG_DOWNLOAD_INFO",downloadInfo);
        intent.putExtra("INTENT_FLAG_OBJ",module);
        intent.putExtra("INTENT_FLAG_REQU_CONTENT",reqCntObj);
        intent.putExtra("INTENT_FLAG_CHECKED_RESOURCE",checkedListString);
        intent.putExtra("INTENT_FLAG_TYPE",type);
        intent.putExtra("INTENT_FLAG_POSITION",position);
        intent.putExtra("INTENT_FLAG_CLASS_ID",classId);
        // The key is put only for a non-null contentJson, so hasExtra tells the receiver whether a
        // content was given. getStringExtra returns null in both cases.
        if(contentJson != null){
        	intent.putExtra("INTENT_FLAG_WORK_CONTENT",contentJson);
        }
        activity.startActivityForResult(intent, requestId);
    }

    /**
     * Puts the same extras as startWordRead except the class id and the work content, for the
     * sentence-reading screen.
     */
    public static void startSentenceRead(int bizID, Activity activity,String workId,
                                         DownloadInfo downloadInfo, Module module,
                                         RequirementContent reqCntObj,
                                         String checkedListString,int position,int type,int requestId) {
        Intent intent = createIntent(bizID, activity, SentenceReadActivity.class);
        intent.putExtra("INTENT_FLAG_WORK_ID",workId);
        intent.putExtra("INTENT_FLAG_DOWNLOAD_INFO",downloadInfo);
        intent.putExtra("INTENT_FLAG_OBJ",module);
        intent.putExtra("INTENT_FLAG_REQU_CONTENT",reqCntObj);
        intent.putExtra("INTENT_FLAG_CHECKED_RESOURCE",checkedListString);
        intent.putExtra("INTENT_FLAG_POSITION",position);
        intent.putExtra("INTENT_FLAG_TYPE",type);
        activity.startActivityForResult(intent, requestId);
    }

    /**
     * The whole flag list goes in as one Serializable extra under INTENT_FLAG_OBJ_LIST.
     */
    public static void startSelectQuestion(int bizID, Activity activity, ArrayList<Boolean> targetAudio, int requestId){
        Intent intent = createIntent(bizID, activity, SelectQuestionActivity.class);
        intent.putExtra("INTENT_FLAG_OBJ_LIST",targetAudio);
        activity.startActivityForResult(intent, requestId);
    }

    /**
     * The three TheHearing starters launch without a result. They differ in what they hand over:
     * download info with a position, a list of audio strings with the work contents, or that list
     * with an Answer under INTENT_FLAG_ANSWER.
     */
    public static void startTheHearing(int bizID, Activity activity ,DownloadInfo downloadInfo,
                                       Module module,int position) {
        Intent intent = createIntent(bizID, activity, TheHearingActivity.class);
        intent.putExtra("INTENT_FLAG_DOWNLOAD_INFO",downloadInfo);
        intent.putExtra("INTENT_FLAG_OBJ",module);
        intent.putExtra("INTENT_FLAG_POSITION",position);
        activity.startActivity(intent);
    }

    public static void startTheHearingWithContents(int bizID, Activity activity, Module module, ArrayList<String> targetAudio,WorkContents workContents) {
        Intent intent = createIntent(bizID, activity, TheHearingActivity.class);
        intent.putExtra("INTENT_FLAG_OBJ",module);
        intent.putExtra("INTENT_FLAG_OBJ_LIST",targetAudio);
        intent.putExtra("INTENT_FLAG_WORK_CONTENTS",workContents);
        activity.startActivity(intent);
    }

    public static void startTheHearingWithAnswer(Answer answer,int bizID, Activity activity, Module module, ArrayList<String> targetAudio) {
        Intent intent = createIntent(bizID, activity, TheHearingActivity.class);
        intent.putExtra("INTENT_FLAG_OBJ",module);
        intent.putExtra("INTENT_FLAG_OBJ_LIST",targetAudio);
        intent.putExtra("INTENT_FLAG_ANSWER",answer);
        activity.startActivity(intent);
    }

    /**
     * Here action is an int under INTENT_FLAG_ACTION, and the result comes back under requestId.
     */
    public static void startCatalog(int bizID, Activity activity ,EpaperInfo epaperInfo,
                                    int action,int requestId) {
        Intent intent = createIntent(bizID, activity, CatalogActivity.class);
        intent.putExtra("INTENT_FLAG_OBJ",epaperInfo);
        intent.putExtra("INTENT_FLAG_ACTION",action);
        activity.startActivityForResult(intent, requestId);
    }

    public static void startContent(int bizID, Activity activity ,DownloadInfo downloadInfo) {
        Intent intent = createIntent(bizID, activity, ContentActivity.class);
        intent.putExtra("INTENT_FLAG_DOWNLOAD_INFO",downloadInfo);
        activity.startActivity(intent);
    }

    /**
     * Delegates with empty strings for uuid, id and checkedResource, so the browser screen
     * receives "" for them rather than missing extras.
     */
    public static void startDoWorkBrowser(int bizID, Activity activity ,int type,
                                          DownloadInfo downloadInfo, Module module,int position) {
        startDoWorkBrowserWithIds(bizID ,activity, type, downloadInfo, module, position, "", "", "");
    }

    public static void startDoWorkBrowserWithIds(int bizID, Activity activity ,int type,DownloadInfo downloadInfo, Module module,int position,String uuid, String id,String checkedResource) {
        Intent intent = createIntent(bizID, activity, DoWorkBrowerActivity.class);
        // The int type goes under INTENT_STRING_TYPE here, not under INTENT_FLAG_TYPE as in the
        // other starters.
        intent.putExtra("INTENT_STRING_TYPE",type);
        intent.putExtra("INTENT_FLAG_OBJ",module);
        intent.putExtra("INTENT_FLAG_DOWNLOAD_INFO",downloadInfo);
        intent.putExtra("INTENT_FLAG_POSITION",position);
        intent.putExtra("INTENT_FLAG_UUID", uuid);
        intent.putExtra("INTENT_FLAG_ID", id);
        intent.putExtra("INTENT_FLAG_CHECKED_RESOURCE",checkedResource);
        activity.startActivity(intent);
    }

    /**
     * Puts the same extras as startDoWorkBrowserWithIds, plus the Answer under INTENT_FLAG_ANSWER.
     */
    public static void startDoWorkBrowserWithAnswer(Answer answer, int bizID, Activity activity ,int type,DownloadInfo downloadInfo, Module module,int position,String uuid,
                                                    String id, String checkedResource) {
        Intent intent = createIntent(bizID, activity, DoWorkBrowerActivity.class);
        intent.putExtra("INTENT_STRING_TYPE",type);
        intent.putExtra("INTENT_FLAG_OBJ",module);
        intent.putExtra("INTENT_FLAG_DOWNLOAD_INFO",downloadInfo);
        intent.putExtra("INTENT_FLAG_POSITION",position);
        intent.putExtra("INTENT_FLAG_UUID", uuid);
        intent.putExtra("INTENT_FLAG_ID", id);
        intent.putExtra("INTENT_FLAG_CHECKED_RESOURCE",checkedResource);
        intent.putExtra("INTENT_FLAG_ANSWER",answer);
        activity.startActivity(intent);
    }

    /**
     * Only uuid and id are put, so this path gives the browser screen no type, module, download
     * info or position. In this signature the activity comes before bizID.
     */
    public static void startDoWorkBrowserSimple(Activity activity,int bizID, String uuid, String id){
        Intent intent = createIntent(bizID, activity, DoWorkBrowerActivity.class);
        intent.putExtra("INTENT_FLAG_UUID", uuid);
        intent.putExtra("INTENT_FLAG_ID", id);
        activity.startActivity(intent);
    }

    /**
     * The intent is built from the activity but started through the fragment, so the result comes
     * back to the fragment's onActivityResult under requestId.
     */
    public static void startAddBookForResult(int bizID, Activity activity , Fragment fragment,int requestId) {
        Intent intent = createIntent(bizID, activity, AddBookActivity.class);
        fragment.startActivityForResult(intent, requestId);
    }
    
    public static void startAddBook(int bizID, Activity activity, int requestId) {
        Intent intent = createIntent(bizID, activity, AddBookActivity.class);
        activity.startActivityForResult(intent, requestId);
    }
    
    /**
     * Uses the plain keys "service" and "fromBookShop" instead of INTENT_FLAG keys. The flag is
     * always true here, and startAddBook and startAddBookForResult don't put it at all.
     */
    public static void startAddBookFromShop(int bizID, Activity activity, Service service, int requestId) {
        Intent intent = createIntent(bizID, activity, AddBookActivity.class);
        intent.putExtra("service", service);
        intent.putExtra("fromBookShop", true);
        activity.startActivityForResult(intent, requestId);
    }

    /**
     * The list must be a Serializable List such as ArrayList, or the cast throws
     * ClassCastException. As in startAddBookForResult, the result returns to the fragment.
     */
    public static void startEditBook(int bizID, Activity activity ,Fragment fragment, List<EpaperInfo> epaperList,int requestId) {
        Intent intent = createIntent(bizID, activity, EditBookActivity.class);
        intent.putExtra("INTENT_FLAG_OBJ_LIST", (Serializable) epaperList);
        fragment.startActivityForResult(intent, requestId);
    }

    /**
     * INTENT_FLAG_TYPE of the capture screen when it scans a class's code to join that class (the
     * main screen's scan, type 0, scans book and paper codes).
     */
    public static final int SCAN_TYPE_JOIN_CLASS = 1;

    /** The message box listing the user's messages of the types msgTypes; its result comes back under requestCode. */
    public static void startMessageBox(int bizID, Activity activity, int requestCode, int[] msgTypes) {
        Intent intent = createIntent(bizID, activity, WorkMessageActivity.class);
        // The int array is put as is, so the message screen must read INTENT_FLAG_TYPE with
        // getIntArrayExtra.
        intent.putExtra("INTENT_FLAG_TYPE", msgTypes);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The download manager: the packages downloaded and downloading. */
    public static void startDownloadManage(int bizID, Activity activity) {
        activity.startActivity(createIntent(bizID, activity, LoadingFileActivity.class));
    }

    /** The capture screen, scanning a class's code to join the class. */
    public static void startScanJoinClass(int bizID, Activity activity) {
        // bizID isn't passed on, and the capture screen gets SCAN_TYPE_JOIN_CLASS as its type.
        ScanNavigator.startCapture(activity, SCAN_TYPE_JOIN_CLASS, 0);
    }

    /** Joining a class by the teacher's phone number (ChangeClassActivity in mode 2; RESULT_OK after a join comes back under 1003). */
    public static void startIntroduceClass(int bizID, Activity activity) {
        ClassNavigator.jumpToChangeClass(activity, bizID, 2, 1003, null);
    }

    /** The main screen's bookcase tab. */
    public static void startBookDesk(int bizID, Activity activity) {
        // Works only when activity's layout holds the bookcase tab. Otherwise findViewById returns
        // null and performClick throws NullPointerException.
        activity.findViewById(IdRes.tab_bookdesk).performClick();
    }

    /**
     * The detail of the user's class. When the class isn't known yet, the user's classes are
     * fetched and kept (LoginUtil.loadClasses); without any class the user is offered to join one.
     */
    public static void startManageClass(final int bizID, final Activity activity) {
        // The cast requires the app's Application to be EApplication, which holds the default
        // class.
        final EApplication application = (EApplication) activity.getApplication();
        // A known default class opens at once, without any load.
        if (application.getDefaultClazz() != null) {
            startClassDetail(bizID, activity, application.getDefaultClazz());
            return;
        }
        LoginUtil.loadClasses(new ResultListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void success(Object data) {
                // The cast isn't checked, so success must deliver a non-null List of Clazz. A null
                // list would throw at isEmpty.
                List<Clazz> classes = (List<Clazz>) data;
                // With no classes, the user is sent to join one by phone number instead of to a
                // detail screen.
                if (classes.isEmpty()) {
                    startIntroduceClass(bizID, activity);
                } else {
                    // With several classes, the first one in the list is opened.
                    startClassDetail(bizID, activity, classes.get(0));
                }
            }

            @Override
            public void failed(Object data) {
                // A failure without an error code shows the StringResources.connect_disable text.
                CWToast.makeText(activity, StringResources.connect_disable, 0, true).setToastType(0).show();
            }

            @Override
            public void failed(int errorCode, Object data) {
                // A failure with an error code shows data itself as text. A null data shows as
                // "null" through String.valueOf.
                CWToast.makeText(activity, String.valueOf(data), 0).setToastType(0).show();
            }
        });
    }

    /**
     * Used by both branches of startManageClass. It puts the class under INTENT_FLAG_OBJ and
     * awaits no result.
     */
    private static void startClassDetail(int bizID, Activity activity, Clazz clazz) {
        Intent intent = createIntent(bizID, activity, ClassDetailActivity.class);
        intent.putExtra("INTENT_FLAG_OBJ", clazz);
        activity.startActivity(intent);
    }
}
