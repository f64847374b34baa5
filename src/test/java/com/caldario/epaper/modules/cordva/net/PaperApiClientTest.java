/*
 * Checks the error book calls of PaperApiClient against a server signed in as pupil 1001. A
 * handed-in wrong answer adds to the book, and both the list and the question lookup reflect it. A
 * deletion shrinks the book once and is refused the second time. Each call reports through its own
 * Await, whose result() gives the outcome, its code and its data.
 */
package com.caldario.epaper.modules.cordva.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.caldario.epaper.Await;
import com.caldario.epaper.modules.cordva.bean.AnswerSheet;
import com.caldario.epaper.modules.cordva.bean.WorkAnswer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PaperApiClientTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        Await.signIn(server, 1001);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void errorBookGrowsShrinksAndGivesQuestions() {
        PaperApiClient client = PaperApiClient.getInstance();
        Await add = new Await();
        client.submitWork("1001", "dw2", "1", "1011", "101", "124", "q2", "Unit 1", "1", add);
        assertTrue(add.result().ok);
        Await list = new Await();
        client.getErrorBookList("1001", "1", "10", "1", list);
        AnswerSheet sheet = (AnswerSheet) list.result().data;
        // The book already held q1, so the submitted q2 makes two entries and sits at index 1.
        assertEquals(2, sheet.getTotal());
        assertEquals("q2", sheet.getVersions().get(1).getVid());

        Await questions = new Await();
        client.getQuestionsByVersions(sheet.getVersions(), questions);
        List<WorkAnswer> answers = (List<WorkAnswer>) questions.result().data;
        // The questions come back in the order of the versions passed in, so q2 is again at index
        // 1.
        assertEquals("q2", answers.get(1).getTitle());

        Await delete = new Await();
        client.deleteErrorBook("1001", "q1", delete);
        assertTrue(delete.result().ok);
        Await again = new Await();
        client.deleteErrorBook("1001", "q1", again);
        // Deleting an entry that is already gone is refused with code 6001 and is not reported as
        // a success.
        assertEquals(6001, again.result().code);
        Await after = new Await();
        client.getErrorBookList("1001", "1", "10", "1", after);
        // After the deletion only q2 is left.
        assertEquals(1, ((AnswerSheet) after.result().data).getTotal());
    }
}
