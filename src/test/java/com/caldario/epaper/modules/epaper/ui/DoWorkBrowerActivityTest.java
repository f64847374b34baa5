/*
 * Robolectric tests for the web work screen, DoWorkBrowerActivity. Before each test
 * `WebPages.signIn` starts the server and signs in. The screen loads a local HTML page, and once
 * that page reports it has loaded, the screen hands it a `javascript:setData(...)` call carrying a
 * chapter resource file. The helper `page` checks the URL, fires the load and returns that script,
 * so each test compares the whole script with the file's text. The tests cover doing an exercise,
 * checking handed-in homework (with the answers then read from a cache), the title bar an Answer
 * produces, and the toast shown when a module's resource is absent.
 */
package com.caldario.epaper.modules.epaper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;

import com.caldario.epaper.Await;
import com.caldario.epaper.IdRes;
import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.cordva.WebPages;
import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.epaper.launch.ActivityLauncher;
import com.caldario.epaper.modules.me.adapter.WorkAdapter;
import com.caldario.epaper.modules.me.ui.Homework;
import com.caldario.epaper.ui.MainActivity;
import com.caldario.epaper.util.PathUtils;
import com.caldario.epaper.util.download.DownloadDao;
import com.caldario.mobilelib.widget.TitleBar;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DoWorkBrowerActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = WebPages.signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The file's text is trimmed, so a trailing newline in the resource does not stop it matching
     * the argument passed to `setData`.
     */
    private static String text(String resourceFile) throws Exception {
        return new String(Files.readAllBytes(Paths.get(PathUtils.getResourcePath(resourceFile))), "UTF-8")
                .trim();
    }

    /** The page of a work screen once loaded: the script the screen gives it. */
    private static String page(DoWorkBrowerActivity work, String url) {
        // The screen must have loaded exactly this local page. Only after that does
        // `WebPages.loaded` fire the finished-load event that makes the screen send its script.
        assertEquals("file://" + PathUtils.getResourcePath(url), shadowOf(work.webView).getLastLoadedUrl());
        WebPages.loaded(work.webView, 0);
        return WebPages.script(work.webView);
    }

    @Test
    public void aChaptersExerciseOpensToBeDoneAndAHandedInWorkToBeChecked() throws Exception {
        DoWorkBrowerActivity work = (DoWorkBrowerActivity) Homework.open( // the first module, 7
                WebPages.contentRow(Await.downloadChapter("101", "1011"), 0));
        // Module 7 of chapter 1011 opens `doWork.html`, and its data is the whole of r1011_7.json.
        assertEquals("javascript:setData(" + text("r1011_7.json") + ")", page(work, "html/doWork.html"));

        // The homework's listen-speak work, handed in: its answers download, then it opens to be checked.
        MainActivity main = Homework.tab().get();
        ExpandableListView list = main.findViewById(IdRes.my_work_exlistv);
        // The homework list is filled asynchronously; four groups means all of the seeded homework
        // has arrived.
        Await.until(() -> list.getExpandableListAdapter().getGroupCount() == 4);
        // The first work's package URL is the key its answer download is stored under in
        // DownloadDao.
        String answers = ((WorkAdapter) list.getExpandableListAdapter()).getGroup(0).getWorkContents().get(0)
                .getDoWorkPackageUrl();
        // The first tap only starts the answer download. The wait below polls DownloadDao until
        // that URL has a record in status 3, and only then does the second tap open the work for
        // checking.
        Homework.tap(list, 0, 0);
        Await.until(() -> !DownloadDao.queryByUrl(answers).isEmpty()
                && DownloadDao.queryByUrl(answers).get(0).getStatus() == 3);
        Homework.tap(list, 0, 0);
        android.content.Intent check = Homework.next(main);
        String correct = "javascript:setData(" + text("r1011_15.json") + ")";
        assertEquals(correct, page((DoWorkBrowerActivity) Homework.open(check), "html/checkWork.html"));
        // Opened again, the correct answers come from the cache, even without the chapter's file.
        assertTrue(new File(PathUtils.getResourcePath("r1011_15.json")).delete());
        assertEquals(correct, page((DoWorkBrowerActivity) Homework.open(check), "html/checkWork.html"));
    }

    /** The work screen as ActivityLauncher opens it for the resource r<name>.json of module 7. */
    private static DoWorkBrowerActivity open(Answer answer, int type, String name) {
        // A plain Activity acts as the launcher's context, so the next intent it records is the
        // one the launcher built. That intent is then used to build the work screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.startDoWorkBrowserWithAnswer(answer, StringResources.go_back, host, type,
                Homework.chapter("101", "1011"), WebPages.module(7, name), 0, "", "dw9", "");
        return (DoWorkBrowerActivity) Robolectric.buildActivity(DoWorkBrowerActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void anAnswerBringsItsTitleCommentAndBackAndMissingFilesAreTold() throws Exception {
        Await.downloadChapter("101", "1011");
        Answer answer = new Gson().fromJson("{resourceName:'同步练习 1011',comment:'书写工整'}", Answer.class);
        // Type 1 with an Answer that has a resource name and a comment: the title bar shows,
        // carries that name, and its button at index 2 opens the comment dialog.
        DoWorkBrowerActivity work = open(answer, 1, "1011_7");
        TitleBar bar = work.findViewById(IdRes.browser_title_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("同步练习 1011", bar.getTitle());
        bar.getChildAt(2).performClick(); // the teacher's comment
        assertEquals("老师评语\n书写工整", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        bar.getChildAt(0).performClick(); // back
        assertTrue(work.isFinishing());
        // The same Answer with an empty comment hides the comment button, while the bar itself
        // still shows.
        answer = new Gson().fromJson("{resourceName:'同步练习 1011',comment:''}", Answer.class);
        TitleBar plain = open(answer, 1, "1011_7").findViewById(IdRes.browser_title_bar);
        assertEquals(View.GONE, plain.getChildAt(2).getVisibility()); // no comment, no button

        // The expected text is read before `work` is reassigned, using the first screen's
        // resources.
        String missing = work.getString(StringResources.resource_file_not_exist);
        // No Answer and resource 1011_8: the chapter has no such file, so the toast follows once
        // the page reports it has loaded.
        work = open(null, 1, "1011_8"); // no such file in the chapter
        WebPages.loaded(work.webView, 0);
        Await.until(() -> missing.equals(Homework.toast()));
        // The toast is cleared between the two cases, so the second wait cannot be met by the
        // first case's toast.
        ShadowToast.reset();
        work = open(null, 2, "1011_8"); // checked: no such resource in the chapter
        WebPages.loaded(work.webView, 0);
        Await.until(() -> missing.equals(Homework.toast()));
        // Even with the resource missing, the last URL the web view loaded is still a local file
        // page.
        assertTrue(shadowOf(work.webView).getLastLoadedUrl().startsWith("file:"));
    }
}
