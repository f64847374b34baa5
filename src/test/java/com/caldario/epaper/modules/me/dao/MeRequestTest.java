/*
 * Drives the MeRequest calls against a StandInServer that each test starts fresh and stops
 * afterwards. Every call is given an Await as its callback, and the test then reads that Await's
 * result for data, code or ok. Tests that need a session call Await.signIn first. Some tests also
 * read or edit the server's state directly: they take verify codes from its smsCodes object, or
 * remove a user record and put it back. This lets them check how the calls react to server-side
 * changes.
 */
package com.caldario.epaper.modules.me.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.caldario.epaper.Await;
import com.caldario.epaper.bean.MCToken;
import com.caldario.epaper.bean.NewRegistUser;
import com.caldario.epaper.modules.epaper.bean.BasePaging;
import com.caldario.epaper.modules.me.bean.BindInfo;
import com.caldario.epaper.modules.me.bean.BindPhoneInfo;
import com.caldario.epaper.modules.me.bean.Clazz;
import com.caldario.epaper.modules.me.bean.DoWorkReport;
import com.caldario.epaper.modules.me.bean.NewUserInfo;
import com.caldario.epaper.modules.me.bean.SchoolDetail;
import com.caldario.epaper.modules.me.bean.WrongQuestion;
import com.caldario.mobilelib.bean.UserInfoBase;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.StandInServer;

/**
 * Robolectric runs the Android classes that the request code touches on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class MeRequestTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, so a registered user, a changed password or a moved class
        // never carries over into the next test.
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signInGivesTokenOnlyForRightPassword() {
        Await right = new Await();
        // Both sign-ins pass the same user and client arguments and differ only in the password,
        // so the expected 40001 code comes from the password alone.
        MeRequest.getUserToken(false, "pupil", "123456", "c", "s", 5, right);
        assertTrue(right.result().data instanceof MCToken);
        Await wrong = new Await();
        MeRequest.getUserToken(false, "pupil", "654321", "c", "s", 5, wrong);
        assertEquals(40001, wrong.result().code);
        Await code = new Await();
        // A sign-in by a code the server never issued must not succeed.
        MeRequest.getTokenByCode("app", "code", "1", 0, code);
        assertFalse(code.result().ok);
    }

    @Test
    public void registerBindAndPasswordsFollowTheVerifyCode() {
        Await sent = new Await();
        MeRequest.getSmsVerityCode("u", "b", "13700000009", "t", sent);
        assertTrue(sent.result().ok);
        // The issued code is read from the server's smsCodes state rather than from a message.
        String code = server.state.getAsJsonObject("smsCodes").get("13700000009").getAsString();
        Await badCode = new Await();
        // This picks a code that is sure to differ from the issued one: "000000", or "1" if
        // "000000" is what was issued.
        MeRequest.ValidSmsVerityCode("0", "b", "13700000009", "000000".equals(code) ? "1" : "000000", badCode);
        assertFalse(badCode.result().ok);
        Await register = new Await();
        // This registers with the real code; the server is expected to give the new account id
        // 1100.
        MeRequest.registerUser("b", "13700000009", code, "newpupil", "1", "pw1", "pw1", register);
        assertEquals(1100, ((NewRegistUser) register.result().data).getUserId());

        Await token = new Await();
        MeRequest.getUserToken(false, "newpupil", "pw1", "c", "s", 5, token);
        assertTrue(token.result().data instanceof MCToken);
        // This opens a session for account 1100, because the calls below need one.
        Await.signIn(server, 1100);
        Await byPhone = new Await();
        MeRequest.getUserIdByPhone(1100, "13700000009", byPhone);
        assertEquals(1100, ((NewUserInfo) byPhone.result().data).getUserId());

        Await verify = new Await();
        MeRequest.verifyPossword("pw1", verify);
        assertEquals(1, verify.result().data);
        Await modify = new Await();
        // After this change the password is pw2, so the retry at the next step, which still gives
        // pw1 as the old password, is expected to fail.
        MeRequest.modifyPossword("pw1", "pw2", modify);
        assertEquals(1, modify.result().data);
        Await oldFails = new Await();
        MeRequest.modifyPossword("pw1", "pw3", oldFails);
        assertFalse(oldFails.result().ok);

        Await resend = new Await();
        MeRequest.getSmsVerityCode("u", "b", "13600000008", "t", resend);
        // result() is read and discarded so that the call has finished before the server's state
        // is read for the new code.
        resend.result();
        String bindCode = server.state.getAsJsonObject("smsCodes").get("13600000008").getAsString();
        Await bind = new Await();
        // Binding moves the account to the second number; the lookup by the first number below
        // then finds nothing.
        MeRequest.BindPhone("1100", "b", "13600000008", bindCode, bind);
        assertEquals("13600000008", ((BindPhoneInfo) bind.result().data).getMobile());
        Await bound = new Await();
        MeRequest.getBindInfo("b", "1100", bound);
        assertEquals("13600000008", ((BindInfo) bound.result().data).getMobile());
        Await moved = new Await();
        MeRequest.getUserIdByPhone(1100, "13700000009", moved);
        assertFalse(moved.result().ok);
        Await reset = new Await();
        // The code that verified the bind also serves the reset, and the new password pw9 replaces
        // pw2, as the sign-in that follows shows.
        MeRequest.reSetPSW("0", "b", "13600000008", bindCode, "pw9", "pw9", reset);
        assertTrue(reset.result().ok);
        Await signInAgain = new Await();
        MeRequest.getUserToken(false, "newpupil", "pw9", "c", "s", 5, signInAgain);
        assertTrue(signInAgain.result().data instanceof MCToken);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void profileAndSchoolAreTheSignedInUsers() {
        // Account 1001 comes from the server's starting data.
        Await.signIn(server, 1001);
        Await info = new Await();
        MeRequest.getUserInfoBase(info);
        assertEquals("李明", ((UserInfoBase) info.result().data).getRealName());
        // The same record object is removed and then re-added. Edits made after it returns are
        // therefore seen by server.find. While it is absent, the server is expected to answer
        // 1006.
        JsonObject me = server.find("users", "userId", 1001);
        server.list("users").remove(me); // the account is gone from the server
        Await gone = new Await();
        MeRequest.getUserInfoBase(gone);
        assertEquals(1006, gone.result().code);
        server.list("users").add(me);
        Await avatar = new Await();
        // The update is checked on the server's stored record, not just on the ok flag.
        MeRequest.updateUserInfo("http://img/a.png", avatar);
        assertTrue(avatar.result().ok);
        assertEquals("http://img/a.png", server.find("users", "userId", 1001).get("avatar").getAsString());
        Await school = new Await();
        MeRequest.getSchoolInfo(school);
        assertEquals("实验小学", ((List<SchoolDetail>) school.result().data).get(0).getSchoolName());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void classesAreListedJoinedAndChanged() {
        Await.signIn(server, 1001);
        Await mine = new Await();
        // Account 1001 starts in one class; the lookup by teacher phone returns two.
        MeRequest.getClassList(1001, mine);
        assertEquals(1, ((List<Clazz>) mine.result().data).size());
        Await byPhone = new Await();
        MeRequest.getClassListByTeacherPhoneNum(1001, "13900000001", byPhone);
        assertEquals(2, ((List<Clazz>) byPhone.result().data).size());
        Await detail = new Await();
        MeRequest.getClassDetail(1001, 201, detail);
        Clazz clazz = (Clazz) detail.result().data;
        assertEquals("三年级一班", clazz.getClassName());
        assertEquals("实验小学", clazz.getSchool().getSchoolName());
        Await students = new Await();
        // Asking for page 1 with size 1 is expected to return two members.
        MeRequest.getClassMembers(1001, 201, 1, 1, students);
        assertEquals(2, ((List<?>) students.result().data).size());

        Await info = new Await();
        // Apply code A203 resolves a class before joining it, and joining adds it to the user's
        // classes.
        MeRequest.getClassInfoByApplyCode(1001, "A203", info);
        assertEquals("四年级一班", ((Clazz) info.result().data).getClassName());
        Await join = new Await();
        MeRequest.joinClassByApplyCode(1001, "A203", join);
        assertTrue(join.result().ok);
        Await change = new Await();
        // The change moves the user from class 201 to class 202. The final list then holds 202
        // plus the class joined by code, 203, in that order: two classes, not three.
        MeRequest.joinClassById(1001, 1, 201, 202, change);
        assertEquals(202, ((Clazz) change.result().data).getId());
        Await after = new Await();
        MeRequest.getClassList(1001, after);
        List<Clazz> classes = (List<Clazz>) after.result().data;
        assertEquals(2, classes.size());
        assertEquals(202, classes.get(0).getId());
        assertEquals(203, classes.get(1).getId());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void studyRecordsReportsAndCorrections() {
        Await.signIn(server, 1001);
        Await records = new Await();
        MeRequest.getMyStudyRecord(1001, 1, 1, 10, records);
        assertEquals(1, ((BasePaging<?>) records.result().data).getProduct().size());
        Await empty = new Await();
        // Page 2 of a single record returns an empty product list rather than a failure.
        MeRequest.getMyStudyRecord(1001, 1, 2, 10, empty);
        assertEquals(0, ((BasePaging<?>) empty.result().data).getProduct().size());
        Await correct = new Await();
        MeRequest.getListenWorkCorrect("dw1", correct);
        // The correction comes back as a raw JSON string, so only a fragment of it is checked.
        assertTrue(((String) correct.result().data).contains("\"versionId\":\"v1\""));
        Await none = new Await();
        MeRequest.getListenWorkCorrect("nothing", none);
        // An unknown doWorkId is expected to answer with code 3001.
        assertEquals(3001, none.result().code);
        Await report = new Await();
        // Two comma-separated values give two reports; the delta of 0 requires the first average
        // to be exactly 86.
        MeRequest.getDoWorkReport(1001, "15,10", report);
        List<DoWorkReport> reports = (List<DoWorkReport>) report.result().data;
        assertEquals(2, reports.size());
        assertEquals(86, reports.get(0).getAverageScore(), 0);
        Await wrong = new Await();
        MeRequest.getMyWrongQuestion("dw1", wrong);
        assertEquals("A", ((List<WrongQuestion>) wrong.result().data).get(0).getRefAnswer());
    }

    @Test
    public void servicesArePricedButNotHeld() {
        Await.signIn(server, 1001);
        Await services = new Await();
        // The second argument narrows the list: 0 returns both services and 2 returns one.
        MeRequest.getServices(1001, 0, services);
        assertEquals(2, ((List<?>) services.result().data).size());
        Await one = new Await();
        MeRequest.getServices(1001, 2, one);
        assertEquals(1, ((List<?>) one.result().data).size());
        Await prices = new Await();
        MeRequest.getServicePirce(1, 1, prices);
        assertEquals(2, ((List<?>) prices.result().data).size());
        Await state = new Await();
        // The state query succeeds, but opening a trial is refused with 4001.
        MeRequest.serviceState(1001, 1001, 1, state);
        assertTrue(state.result().ok);
        Await trial = new Await();
        MeRequest.openExperiment(1001, 1, 1, 1, trial);
        assertEquals(4001, trial.result().code);
    }
}
