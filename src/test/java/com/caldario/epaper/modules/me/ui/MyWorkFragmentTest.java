/*
 * Exercises MainActivity's homework tab end to end. Each test signs pupil 1001 in on a fresh
 * StandInServer, shapes the server's lists of class works, submissions, classes and messages, and
 * then opens the tab with showTab. showTab waits until the fragment holds the expected number of
 * works. Assertions go through list rows, started intents, toasts and dialogs, using the Homework
 * helpers. Hand-ins and download progress are posted on the event bus, and pushes are delivered
 * through PushService. This checks how the tab's items and unread badge react.
 */
package com.caldario.epaper.modules.me.ui;

import static com.caldario.epaper.modules.me.ui.Homework.next;
import static com.caldario.epaper.modules.me.ui.Homework.row;
import static com.caldario.epaper.modules.me.ui.Homework.tap;
import static com.caldario.epaper.modules.me.ui.Homework.text;
import static com.caldario.epaper.modules.me.ui.Homework.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.caldario.epaper.Await;
import com.caldario.epaper.IdRes;
import com.caldario.epaper.R;
import com.caldario.epaper.StringResources;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.event.DownloadEvent;
import com.caldario.epaper.modules.cordva.CordovaWebViewTestActivity;
import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.epaper.ui.BookcaseFragment;
import com.caldario.epaper.modules.epaper.ui.DoWorkBrowerActivity;
import com.caldario.epaper.modules.epaper.ui.ListenSpeakWorkActivity;
import com.caldario.epaper.modules.epaper.ui.TheHearingActivity;
import com.caldario.epaper.modules.evaluate.ui.SentenceReadActivity;
import com.caldario.epaper.modules.evaluate.ui.WordReadActivity;
import com.caldario.epaper.modules.me.bean.Clazz;
import com.caldario.epaper.modules.me.bean.ServiceDetail;
import com.caldario.epaper.modules.me.bean.WorkContents;
import com.caldario.epaper.modules.me.ui.clazz.ChangeClassActivity;
import com.caldario.epaper.modules.me.ui.clazz.ClassDetailActivity;
import com.caldario.epaper.modules.me.ui.mall.ServiceActivity;
import com.caldario.epaper.modules.msg.ui.WorkMessageActivity;
import com.caldario.epaper.modules.scan.ui.CaptureActivity;
import com.caldario.epaper.ui.MainActivity;
import com.caldario.epaper.util.PathUtils;
import com.caldario.epaper.util.download.DownloadDao;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.epaper.util.download.DownloadManager;
import com.caldario.epaper.widget.AnswerDialog;
import com.caldario.eventbus.EventBusManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import cn.jpush.android.service.PushService;
import server.StandInServer;

/**
 * Robolectric gives the test activities, dialogs and toasts on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class MyWorkFragmentTest {

    private StandInServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * These fields are set by showTab and read by every test after it.
     */
    private MyWorkFragment tab;
    private ExpandableListView list;

    @Before
    public void setUp() throws Exception {
        server = Homework.signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The homework tab, once its works (count of them) are shown. */
    private void showTab(int works) {
        controller = Homework.tab();
        main = controller.get();
        tab = Homework.fragment(main);
        list = main.findViewById(IdRes.my_work_exlistv);
        // The wait is on the fragment's works list, not the view, because they arrive after the
        // tab opens; passing 0 waits for an empty list.
        Await.until(() -> tab.works.size() == works);
    }

    @Test
    public void homeworkTabShowsTheWorksBadgeAndDownloadsAndOpensAWork() {
        // The server's starting data holds four works.
        showTab(4);
        assertEquals("Unit 1 听说与跟读", tab.works.get(0).getWorkName());
        assertEquals(13, list.getCount()); // a blank header, 4 works and their 8 items, all open
        // The badge starts at the two unread messages in the starting data.
        Await.until(() -> "2".contentEquals(tab.msgCountView.getText()));
        assertEquals(View.VISIBLE, tab.msgCountView.getVisibility());

        // A download of the chapter (the catalogue's) shows on its items until it is done.
        DownloadInfo chapter = Homework.chapter("101", "1011");
        // The waiting label is read while the test holds the server object's monitor. This is
        // meant to check it before the download can finish.
        synchronized (server) {
            DownloadManager.getInstance().start(chapter);
            assertEquals(main.getString(R.string.work_download_waiting),
                    text(row(list, 1, 0), IdRes.item_my_work_child_download));
        }
        // Once the status reaches 3, the row's download label is expected to be hidden.
        Await.until(() -> chapter.getStatus() == 3);
        assertEquals("", text(row(list, 1, 0), IdRes.item_my_work_child_download));

        tap(list, 1, 0);
        // The intent carries the work's Module and a position; resourceFile resolves the two into
        // "r1011_7.json".
        Intent exercise = next(main);
        assertEquals(DoWorkBrowerActivity.class.getName(), exercise.getComponent().getClassName());
        assertEquals("r1011_7.json", resourceFile(exercise));

        tap(list, 3, 0); // the paid work: no service, so the expiry dialog instead
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // next() already took the exercise intent, so null here means the tap on the paid work
        // started nothing.
        assertEquals(null, shadowOf().getNextStartedActivity());
    }

    @Test
    public void eachModuleOpensItsScreen() {
        // This builds a work with five items for module ids 10, 10, 15, 9 and 99. The first item's
        // requirement is written with escaped quotes so that it parses to {"speekingtype":2}.
        JsonObject work = JsonParser.parseString("{workId:'w9',workName:'模块',classId:201,serviceType:0,"
                + "createTime:1800000000000,isDel:0,contents:[" + item(10, "10w", "{\\\"speekingtype\\\":2}")
                + "," + item(10, "10", "") + "," + item(15, "15", "") + "," + item(9, "9", "") + ","
                + item(99, "99", "") + "]}").getAsJsonObject();
        server.list("classWorks").add(work);
        // A submission for w3 with doWorkId dw3 makes that work's item 1 count as handed in.
        server.list("submittedWorks").add(JsonParser.parseString("{brandId:1001,workId:'w3',doWorkId:'dw3',"
                + "moduleId:124,versionId:'v1011_124',parentVersionId:'p1011_124',actualScore:50}"));
        // With the chapter downloaded, each tap reaches the module's own handling instead of a
        // download.
        Await.downloadChapter("101", "1011");
        // Five works: the four from the starting data plus the one added, which the test expects
        // as group 0.
        showTab(5);

        assertOpens(0, 0, WordReadActivity.class, 2); // word reading in dialogue mode
        tap(list, 0, 1); // reading without the teacher's requirement: the user picks in a dialog
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof AnswerDialog);
        // An item not yet handed in opens directly, with no answer download first.
        assertOpens(0, 2, ListenSpeakWorkActivity.class, -1); // not yet handed in
        tap(list, 0, 3);
        Await.until(() -> toast().equals(main.getString(StringResources.offline_answer)));
        tap(list, 0, 4);
        Await.until(() -> toast().equals(main.getString(StringResources.no_resources)));

        assertOpens(1, 1, SentenceReadActivity.class, 11); // sentence reading, speaking type 2
        tap(list, 1, 0); // handed in: its answers download first, then they open in the check page
        Await.until(() -> toast().equals(main.getString(StringResources.loading_work)));
        // Waits until the answers download for the handed-in item reaches status 3; the second tap
        // then opens the check page.
        Await.until(() -> DownloadDao.queryByUrl(tab.works.get(1).getWorkContents().get(0)
                .getDoWorkPackageUrl()).get(0).getStatus() == 3);
        tap(list, 1, 0);
        Intent check = next(main);
        assertEquals(DoWorkBrowerActivity.class.getName(), check.getComponent().getClassName());
        // The check page is opened with type 2 and the doWorkId dw1, and the answer files exist
        // under dw1's answer path.
        assertEquals(2, check.getIntExtra("INTENT_STRING_TYPE", 0));
        assertEquals("dw1", check.getStringExtra("INTENT_FLAG_UUID"));
        assertTrue(new File(PathUtils.getAnswerMainPath("dw1")).exists());

        assertOpens(2, 1, TheHearingActivity.class, -1);
        assertOpens(2, 2, TheHearingActivity.class, -1);
        assertOpens(3, 0, CordovaWebViewTestActivity.class, 0);
        tap(list, 3, 1); // a handed-in paper: its answers download first, then it opens with them
        Await.until(() -> new File(PathUtils.getAnswerMainPath("dw3")).exists());
        // The first tap only started the download of dw3's answers; this second tap opens the
        // paper, with type 1 and dw3.
        tap(list, 3, 1);
        Intent paper = next(main);
        assertEquals(1, paper.getIntExtra("INTENT_FLAG_TYPE", -1));
        assertEquals("dw3", paper.getStringExtra("INTENT_FLAG_DO_WORK_ID"));
    }

    @Test
    public void paidWorksNeedAValidServiceFreeOnesAnUnexpiredOne() {
        // Both chapters are downloaded, so only the service state decides what a tap does.
        Await.downloadChapter("101", "1011");
        Await.downloadChapter("102", "1021");
        showTab(4);
        EApplication app = (EApplication) main.getApplication();

        tap(list, 3, 0); // paid, no service: the dialog leads to the service screen
        // null as the previous dialog accepts any dialog at all.
        AlertDialog expired = awaitNewDialog(null);
        expired.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(ServiceActivity.class.getName(), next(main).getComponent().getClassName());

        // A valid paid service (type 1, not expired) lets the paid work open its resource.
        app.setServiceDetailList(Arrays.asList(service(1, false)));
        tap(list, 3, 0);
        assertEquals("r1021_7.json", resourceFile(next(main)));

        app.setServiceDetailList(Arrays.asList(service(1, true)));
        tap(list, 3, 0);
        // Passing the earlier dialog makes sure a new one appeared, not the one already seen.
        expired = awaitNewDialog(expired);

        // An expired free-type service blocks the free work too, and nothing is started.
        app.setServiceDetailList(Arrays.asList(service(0, true))); // a free work with its service expired
        tap(list, 1, 0);
        awaitNewDialog(expired);
        assertEquals(null, shadowOf().getNextStartedActivity());
    }

    @Test
    public void theListPagesByTenRefreshesToTheFirstPageAndCachesIt() {
        // This copies w2 eleven times as p0 to p10, each createTime one lower than the last, so
        // p10 is the oldest copy.
        JsonObject stored = server.find("classWorks", "workId", "w2");
        for (int i = 0; i < 11; i++) {
            JsonObject work = stored.deepCopy();
            work.addProperty("workId", "p" + i);
            work.addProperty("workName", "练习 " + i);
            work.addProperty("createTime", 1600000000000L - i);
            server.list("classWorks").add(work);
        }
        // There are 15 works in all, and the first page holds 10 of them.
        showTab(10);
        // The footer is taken as refreshView's last child, captured before the next page loads.
        View footer = tab.refreshView.getChildAt(tab.refreshView.getChildCount() - 1);
        tab.refreshView.refreshFooter();
        // The second page adds the remaining 5, for 15; "练习 10" is expected last.
        Await.until(() -> tab.works.size() == 15);
        assertEquals("练习 10", tab.works.get(14).getWorkName());
        // That page held 5, fewer than 10, so the footer is hidden and nothing more is asked for.
        tab.refreshView.refreshFooter(); // the last page was short: nothing more is loaded
        assertEquals(View.GONE, footer.getVisibility());

        // Marking w1 deleted and refreshing the header reloads only page one: 10 works, with w2
        // now first.
        server.find("classWorks", "workId", "w1").addProperty("isDel", 1);
        tab.refreshView.refreshHeader();
        Await.until(() -> tab.works.size() == 10);
        assertEquals("w2", tab.works.get(0).getWorkId());
        synchronized (server) { // a new tab shows the cached first page before the server answers
            MyWorkFragment again = Homework.fragment(Homework.tab().get());
            assertEquals(10, again.works.size());
            assertEquals("w2", again.works.get(0).getWorkId());
        }
    }

    @Test
    public void handInsAndDownloadsUpdateTheirItems() {
        showTab(4);
        // This is w2's item v1011_7, the item that answer() addresses.
        WorkContents exercise = tab.works.get(1).getWorkContents().get(0);
        post(answer(101, 90, "a.zip"));
        assertEquals(1, exercise.getSubmitCount());
        assertEquals(main.getString(R.string.work_state_done, "90"), text(row(list, 1, 0), IdRes.item_my_work_child_state));
        post(answer(101, 70, "b.zip")); // a lower score isn't kept
        post(answer(1, 95, "c.zip")); // not handed in: only the better score counts
        // Trace of the three posts: the two with status 101 count as hand-ins, so the count is 2.
        // The score is the best of 90, 70 and 95, so 95. The URL is b.zip, from the last
        // status-101 post.
        assertEquals(2, exercise.getSubmitCount());
        assertEquals(95f, exercise.getActualScore(), 0);
        assertEquals("b.zip", exercise.getDoWorkPackageUrl());

        WorkContents listening = tab.works.get(0).getWorkContents().get(0); // answers at dw1.zip
        // This download is matched by the item's own answer URL, so only that item's status
        // changes.
        DownloadInfo answers = new DownloadInfo(); // as a tap on the handed-in item starts it
        answers.setPackageId("101");
        answers.setCatalogueId("1011");
        answers.setUrl(listening.getDoWorkPackageUrl());
        answers.setStatus(2);
        post(new DownloadEvent(answers));
        assertEquals(2, listening.getDownloadStatus());
        assertEquals(0, exercise.getDownloadStatus()); // another item of the chapter
        assertEquals(main.getString(StringResources.download_ing), text(row(list, 0, 0), IdRes.item_my_work_child_download));
        // A chapter download is matched by package and catalogue. It updates items of chapter 1011
        // but leaves work 3's item at 0.
        DownloadInfo chapter = Homework.chapter("101", "1011"); // the chapter's own download
        chapter.setStatus(2);
        post(new DownloadEvent(chapter));
        assertEquals(2, exercise.getDownloadStatus());
        assertEquals(0, tab.works.get(3).getWorkContents().get(0).getDownloadStatus());
    }

    @Test
    public void headerAndEmptyStateButtonsOpenTheirScreens() throws Exception {
        JsonArray members = server.find("classes", "id", 201).getAsJsonArray("members");
        // Gson compares primitives by value, so a new JsonPrimitive(1001) removes the stored
        // member.
        members.remove(new com.google.gson.JsonPrimitive(1001));
        Await.signInOnScreen("pupil"); // in no class now: the class kept at sign-in goes
        showTab(0); // no works: join one
        // Waits for the empty-state animation to run before checking which button is shown.
        Await.until(() -> ((AnimationDrawable) ((ImageView) main.findViewById(IdRes.no_data_iv)).getDrawable()).isRunning());
        assertEquals(View.VISIBLE, main.findViewById(IdRes.handle_join_class).getVisibility());
        main.findViewById(IdRes.btn_join_class).performClick();
        Intent join = next(main);
        assertEquals(ChangeClassActivity.class.getName(), join.getComponent().getClassName());
        // The join-class screen is opened with type 2.
        assertEquals(2, join.getIntExtra("INTENT_FLAG_TYPE", 0));

        // Once 1001 is a member again, works arrive, but no class is known yet, so the top tip
        // shows.
        members.add(1001); // works but the class not yet known: the tip opens the class, fetched and kept
        tab.refreshView.refreshHeader();
        Await.until(() -> tab.works.size() == 4);
        assertEquals(View.VISIBLE, main.findViewById(IdRes.tv_join_class_top).getVisibility());
        main.findViewById(IdRes.tv_join_class_top).performClick();
        Intent clazz = next(main);
        assertEquals(ClassDetailActivity.class.getName(), clazz.getComponent().getClassName());
        assertEquals(201L, ((Clazz) clazz.getSerializableExtra("INTENT_FLAG_OBJ")).getId());
        // Opening the class through the tip also stores it as the app's default class.
        assertEquals(201L, ((EApplication) main.getApplication()).getDefaultClazz().getId());

        main.findViewById(IdRes.my_work_iv_msg).performClick();
        Intent box = next(main);
        assertEquals(WorkMessageActivity.class.getName(), box.getComponent().getClassName());
        // The message box is opened with the type list {2}.
        assertArrayEquals(new int[] {2}, box.getIntArrayExtra("INTENT_FLAG_TYPE"));
        main.findViewById(IdRes.my_work_tv_downing).performClick();
        assertEquals(LoadingFileActivity.class.getName(), next(main).getComponent().getClassName());
        main.findViewById(IdRes.iv_my_work_scan).performClick();
        Intent scan = next(main);
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(1, scan.getIntExtra("INTENT_FLAG_TYPE", 0));

        // Marking every work deleted leaves a known class with no works, which shows the bookdesk
        // button.
        server.list("classWorks").forEach(w -> w.getAsJsonObject().addProperty("isDel", 1));
        tab.refreshView.refreshHeader(); // in a class without works: go to the bookdesk
        Await.until(() -> tab.works.isEmpty());
        assertEquals(View.VISIBLE, main.findViewById(IdRes.handle_go_to_bookdesk).getVisibility());
        main.findViewById(IdRes.btn_go_to_bookdesk).performClick();
        Await.until(() -> main.getCurrentFragment() instanceof BookcaseFragment);
    }

    @Test
    public void aPushRecountsTheUnreadMessagesOnce() {
        showTab(4);
        // The badge starts at 2.
        Await.until(() -> "2".contentEquals(tab.msgCountView.getText()));
        server.list("workMessages").add(message("m4"));
        // Each push makes the tab recount from the server: one new message gives 3, and another
        // gives 4.
        PushService.receiveMessage(main, "老师布置了新作业", "{\"workId\":\"w2\"}");
        Await.until(() -> "3".contentEquals(tab.msgCountView.getText()));
        server.list("workMessages").add(message("m5"));
        PushService.receiveNotification(main, "作业消息", "老师布置了新作业", "{\"workId\":\"w3\"}");
        Await.until(() -> "4".contentEquals(tab.msgCountView.getText()));

        for (int i = 6; i < 106; i++) {
            server.list("workMessages").add(message("m" + i));
        }
        PushService.receiveMessage(main, "老师布置了新作业", "{}");
        // That adds 100 more (m6 to m105), 104 unread in all, shown as "99+"; the push's empty
        // extras still trigger the recount.
        Await.until(() -> "99+".contentEquals(tab.msgCountView.getText()));
        server.list("workMessages").forEach(m -> m.getAsJsonObject().addProperty("isRead", true));
        PushService.receiveMessage(main, "作业已读", "{}");
        // With every message read, the badge is hidden rather than showing 0.
        Await.until(() -> tab.msgCountView.getVisibility() == View.GONE);
    }

    private org.robolectric.shadows.ShadowActivity shadowOf() {
        return org.robolectric.Shadows.shadowOf(main);
    }

    /**
     * A negative type skips the check on the type extra, for screens opened without one.
     */
    private void assertOpens(int group, int child, Class<?> screen, int type) {
        tap(list, group, child);
        Intent intent = next(main);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        if (type >= 0) {
            assertEquals(type, intent.getIntExtra("INTENT_FLAG_TYPE", -1));
        }
    }

    /**
     * Resolves the resource the intent points at: the Module extra's resource list indexed by the
     * position extra.
     */
    private static String resourceFile(Intent intent) {
        com.caldario.epaper.modules.epaper.bean.Module module =
                (com.caldario.epaper.modules.epaper.bean.Module) intent.getSerializableExtra("INTENT_FLAG_OBJ");
        return module.getResourceList().get(intent.getIntExtra("INTENT_FLAG_POSITION", -1)).getResourceFile();
    }

    /**
     * The dialogs are compared by identity, so an earlier dialog still showing does not end the
     * wait.
     */
    private static AlertDialog awaitNewDialog(AlertDialog previous) {
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog() != previous);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * This builds one work item in package 101, chapter 1011. Version "10" gets a fixed
     * resourceType, and every other version gets "t" plus the version; versionId and
     * parentVersionId follow the version.
     */
    private static String item(int moduleId, String version, String requirement) {
        return "{packageId:'101',cId:'1011',moduleId:" + moduleId + ",resourceName:'r" + version
                + "',resourceType:'" + (version.equals("10") ? "992a5055-e9d0-453f-ab40-666b4d7030bb" : "t" + version)
                + "',versionId:'v1011_" + version + "',parentVersionId:'p1011_" + version
                + "',requirementContent:'" + requirement + "',commentContent:'',checkedResource:''}";
    }

    private static ServiceDetail service(int type, boolean expired) {
        ServiceDetail detail = new ServiceDetail();
        detail.setServiceType(type);
        detail.setbExpired(expired);
        return detail;
    }

    /**
     * This builds a result for w2's item v1011_7; status, score and URL are what the tests vary.
     */
    private static Answer answer(int status, float score, String url) {
        Answer answer = new Answer();
        answer.setWorkId("w2");
        answer.setPackageId("101");
        answer.setcId("1011");
        answer.setVersionId("v1011_7");
        answer.setParentVersionId("p1011_7");
        answer.setSubmitStatus(status);
        answer.setActualScore(score);
        answer.setDoWorkPackageUrl(url);
        return answer;
    }

    private static void post(Object event) {
        EventBusManager.getInstance().post(event);
    }

    /**
     * This builds an unread type-2 message for w2, one more for the badge count.
     */
    private static JsonObject message(String id) {
        return JsonParser.parseString("{msgId:'" + id + "',userId:1001,msgType:2,workId:'w2',content:'新作业',"
                + "createTime:1700000500000,isRead:false}").getAsJsonObject();
    }
}
