/*
 * Checks two ways MeRequest.getClassList fails through the request wrapper, with Await as the
 * listener whose result holds the outcome. A token the server does not accept ends in an
 * AuthFailureError, and that token is removed from shared settings. A stopped server ends in a
 * VolleyError.
 */
package com.caldario.libs.utils.volley;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.caldario.epaper.Await;
import com.caldario.epaper.modules.me.dao.MeRequest;
import com.caldario.libs.utils.CWSys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    @Test
    public void refusedTokenReachesVerifyInfoListenerAndIsForgotten() throws Exception {
        StandInServer server = StandInServer.start();
        // The server never issued this token, so it refuses the request.
        CWSys.setSharedString("SHARE_KEY_ACCESS_TOKEN", "expired");
        Await classes = new Await();
        MeRequest.getClassList(1001, classes);
        assertTrue(classes.result().data instanceof AuthFailureError);
        // Null means the key is gone, since null is the default asked for.
        assertNull(CWSys.getSharedString("SHARE_KEY_ACCESS_TOKEN", null));
        server.stop();
    }

    @Test
    public void serverDownFailsWithVolleyError() throws Exception {
        StandInServer server = StandInServer.start();
        // Signing in first gives a valid token, so the failure after stop() comes from the
        // unreachable server alone.
        Await.signIn(server, 1001);
        server.stop();
        Await classes = new Await();
        MeRequest.getClassList(1001, classes);
        assertFalse(classes.result().ok);
        assertTrue(classes.data instanceof VolleyError);
    }
}
