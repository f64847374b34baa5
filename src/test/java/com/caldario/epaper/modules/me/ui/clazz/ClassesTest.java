/*
 * Exercises the class screens against a server that is started before each test and stopped after.
 * The screens covered are the homework tab's class link, the class detail and its member grid,
 * looking up a teacher's classes by phone, and joining or changing a class. Helpers sign a user
 * in, open the homework tab, and turn the next intent an activity started into that activity. They
 * also click with a pause so that a repeat-click guard does not swallow taps. Tests that change
 * membership first edit the server's class lists or read them back afterwards. They also check the
 * default class held by the application and in shared storage.
 */
package com.caldario.epaper.modules.me.ui.clazz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.epaper.Await;
import com.caldario.epaper.IdRes;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.me.bean.Clazz;
import com.caldario.epaper.ui.MainActivity;
import com.caldario.epaper.util.CacheManager;
import com.caldario.libs.utils.CWSys;
import com.google.gson.Gson;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import server.StandInServer;

/** Classes: the detail and members of the user's class, joining and changing a class. */
@RunWith(RobolectricTestRunner.class)
public class ClassesTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The homework tab of userId, signed in; waits until its empty state is set. */
    private MainActivity homework(int userId, int shownId) {
        Await.signIn(server, userId);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(IdRes.tab_homework).performClick();
        // The tab's content arrives asynchronously. Each poll advances the main looper by 100 ms
        // so posted work runs, and the wait ends when the view given as shownId is shown, which
        // tells which state the user landed in.
        Await.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return main.findViewById(shownId).isShown();
        });
        return main;
    }

    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        // Takes and consumes the next started intent. If nothing was started, the intent is null
        // and the component lookup fails the test.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The detail screen's intent for class 201, as the homework tab's class link gives it. */
    private static Intent detailIntent() {
        // Only id and className are set on the parsed Clazz, so teacher, school and members must
        // be loaded by the detail screen itself.
        return new Intent().putExtra("INTENT_FLAG_OBJ",
                new Gson().fromJson("{id:201,className:'三年级一班'}", Clazz.class));
    }

    /** A click past the half second in which a repeat click is ignored. */
    private static void click(View view) {
        // Idling one second, twice the guard window, lets back-to-back calls in a loop each
        // register as a fresh click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    private static String toast() {
        // Reads the latest toast's view as a TextView, so it fails if no toast has been shown yet.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void homeworkClassLinkShowsTheClassDetailWithItsTeacherAndMembers() {
        // User 1001 is already in a class, so the wait is on the class link at the top rather than
        // on the join button.
        MainActivity main = homework(1001, IdRes.tv_join_class_top);
        main.findViewById(IdRes.tv_join_class_top).performClick();
        // The link opens the detail after an asynchronous step, so the intent is only peeked here
        // and is consumed later by open.
        Await.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        ClassDetailActivity detail = open(main, ClassDetailActivity.class);
        // Teacher data and members load separately, so both are awaited before any field is
        // compared.
        Await.until(() -> text(detail, IdRes.tv_teacher_phone_number).length() > 0
                && ((GridView) detail.findViewById(IdRes.gv_class_member)).getCount() > 0);
        assertEquals("三年级一班", text(detail, IdRes.tv_class_name));
        assertEquals("王老师", text(detail, IdRes.tv_teacher_name));
        assertEquals("13900000001", text(detail, IdRes.tv_teacher_phone_number));
        assertEquals("实验小学", text(detail, IdRes.tv_school_name));
        assertEquals("三年级", text(detail, IdRes.tv_grade));
        // The member count of 2 agrees with the two entries the detail grid shows in the next
        // test.
        assertEquals("2", text(detail, IdRes.tv_class_member_count));

        detail.findViewById(IdRes.btn_change_class).performClick();
        Intent change = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChangeClassActivity.class.getName(), change.getComponent().getClassName());
        // The change button passes type 3 and forwards the class object, so the change screen
        // knows the current class id 201.
        assertEquals(3, change.getIntExtra("INTENT_FLAG_TYPE", 0));
        assertEquals(201, ((Clazz) change.getSerializableExtra("INTENT_FLAG_OBJ")).getId());
    }

    @Test
    public void aMemberOfTheDetailGridOpensTheMembersScreenWithTheClassPupils() {
        Await.signIn(server, 1001);
        ClassDetailActivity detail = Robolectric.buildActivity(ClassDetailActivity.class, detailIntent()).setup().get();
        GridView detailGrid = (GridView) detail.findViewById(IdRes.gv_class_member);
        Await.until(() -> detailGrid.getCount() == 2);
        // Clicking any member, here position 1 of two, opens the members screen, which is then
        // checked by name in adapter order.
        detailGrid.performItemClick(null, 1, 1);
        ClassMemberActivity members = open(detail, ClassMemberActivity.class);
        GridView grid = (GridView) members.findViewById(IdRes.gv_class_member);
        Await.until(() -> grid.getCount() == 2);
        View first = grid.getAdapter().getView(0, null, grid);
        View second = grid.getAdapter().getView(1, null, grid);
        assertEquals("李明", ((TextView) first.findViewById(IdRes.tv_member_name)).getText().toString());
        assertEquals("张华", ((TextView) second.findViewById(IdRes.tv_member_name)).getText().toString());
    }

    @Test
    public void pupilWithoutClassJoinsOneByTheTeachersPhone() throws Exception {
        // Removing 1002 from the first class's members before sign-in leaves that pupil with no
        // class, so the homework tab shows the join button.
        server.list("classes").get(0).getAsJsonObject().getAsJsonArray("members").remove(new JsonPrimitive(1002));
        MainActivity main = homework(1002, IdRes.btn_join_class);
        main.findViewById(IdRes.btn_join_class).performClick();
        ChangeClassActivity change = open(main, ChangeClassActivity.class);
        ((EditText) change.findViewById(IdRes.edt_phone_num)).setText("13900000001");
        change.findViewById(IdRes.btn_confirm).performClick();
        // The teacher lookup is asynchronous. Peeking keeps the intent so it can both open the
        // list and later be handed back as the request in receiveResult.
        Await.until(() -> shadowOf(change).peekNextStartedActivity() != null);
        Intent listIntent = shadowOf(change).peekNextStartedActivity();
        TeacherClassListActivity list = open(change, TeacherClassListActivity.class);
        ListView classes = (ListView) list.findViewById(IdRes.lv_class);
        // The teacher behind this phone has two classes. Position 1 is class 202, and confirming
        // its dialog sends the join.
        Await.until(() -> classes.getCount() == 2);
        classes.performItemClick(null, 1, classes.getItemIdAtPosition(1));
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list finishes itself once the join has gone through, so isFinishing marks the end of
        // the round trip.
        Await.until(list::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals(202, EApplication.getInstance().getDefaultClazz().getId());
        // The joined class is stored under a shared-storage key made of a fixed prefix plus the
        // current user key.
        assertEquals(202, ((Clazz) CWSys.getSharedSerializable("SHARE_KEY_CLASS_DEFAULT"
                + CacheManager.getInstance().getUserKey(true))).getId());
        assertTrue(server.find("classes", "id", 202).getAsJsonArray("members").contains(new JsonPrimitive(1002)));
        // Returning RESULT_OK to the change screen as the answer to the list it started makes it
        // finish with RESULT_OK too, passing the result upward.
        shadowOf(change).receiveResult(listIntent, Activity.RESULT_OK, null);
        assertTrue(change.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
    }

    @Test
    public void phoneIsCheckedBeforeTheTeachersClassesAreLookedUp() {
        Await.signIn(server, 1002);
        ChangeClassActivity change = Robolectric.buildActivity(ChangeClassActivity.class).setup().get();
        EditText phone = (EditText) change.findViewById(IdRes.edt_phone_num);
        // Each pair holds an input and its expected toast: blank, ten digits, eleven digits
        // starting with 2, and one containing a letter. The input doubles as the assertion
        // message.
        for (String[] input : new String[][] {{"  ", "请输入手机号"}, {"1390000000", "手机号格式不正确"},
                {"23900000001", "手机号格式不正确"}, {"139000000a1", "手机号格式不正确"}}) {
            phone.setText(input[0]);
            click(change.findViewById(IdRes.btn_confirm));
            assertEquals(input[0], input[1], toast());
        }
        // A well-formed number of a teacher with no classes passes the checks and reaches the
        // server, but ends in a toast instead of starting the class list.
        phone.setText("13700000000");
        click(change.findViewById(IdRes.btn_confirm));
        Await.until(() -> toast().equals("该老师暂无班级"));
        assertNull(shadowOf(change).getNextStartedActivity());
    }

    @Test
    public void changingClassLeavesTheOldOneAndRefusesTheSameClass() {
        Await.signIn(server, 1001);
        // An empty class list is cached first so the end of the test can show that changing class
        // removes it.
        CacheManager.getInstance().putCache("SHARE_KEY_CLASS_LIST", new ArrayList<Clazz>());
        ClassDetailActivity detail = Robolectric.buildActivity(ClassDetailActivity.class, detailIntent()).setup().get();
        detail.findViewById(IdRes.btn_change_class).performClick();
        ChangeClassActivity change = open(detail, ChangeClassActivity.class);
        ((EditText) change.findViewById(IdRes.edt_phone_num)).setText("13900000001");
        change.findViewById(IdRes.btn_confirm).performClick();
        Await.until(() -> shadowOf(change).peekNextStartedActivity() != null);
        TeacherClassListActivity list = open(change, TeacherClassListActivity.class);
        ListView classes = (ListView) list.findViewById(IdRes.lv_class);
        Await.until(() -> classes.getCount() == 2);
        // Position 0 is class 201, which user 1001 already belongs to, so choosing it only shows a
        // toast.
        classes.performItemClick(null, 0, classes.getItemIdAtPosition(0));
        assertEquals("你已经在这个班级里了", toast());
        classes.performItemClick(null, 1, classes.getItemIdAtPosition(1));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.until(list::isFinishing);

        assertEquals(202, EApplication.getInstance().getDefaultClazz().getId());
        assertTrue(server.find("classes", "id", 202).getAsJsonArray("members").contains(new JsonPrimitive(1001)));
        // Changing class also removes the user from 201 on the server, not only adds the user to
        // 202.
        assertFalse(server.find("classes", "id", 201).getAsJsonArray("members").contains(new JsonPrimitive(1001)));
        Await cached = new Await();
        // Await serves as the cache callback; ok stays false when the lookup finds no cached list.
        CacheManager.getInstance().getCache("SHARE_KEY_CLASS_LIST", cached);
        assertFalse(cached.ok);
    }
}
