/*
 * Calls the ScanApi lookups directly against a server signed in as user 1001, with no screen in
 * between. Each request gets its own Await, whose result() hands back the response so the test can
 * check its data or its code. The lookups covered are a QR URL, a package's service list, a book
 * code and a paper code. The QR and paper lookups are each tried once with a known value and once
 * with an unknown one.
 */
package com.caldario.epaper.modules.scan.lookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.caldario.epaper.Await;
import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.modules.scan.bean.EpaperQRInfo;
import com.caldario.epaper.modules.scan.bean.PaperCodeInfo;
import com.caldario.epaper.modules.scan.bean.QrBook;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ScanApiTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // The same user id 1001 is passed again to requestServerList below.
        Await.signIn(server, 1001);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void lookupsFindCodesBooksAndServices() {
        // A fresh Await per request, since each one receives exactly one result.
        Await qr = new Await();
        ScanApi.requestQrInfo("http://qr.example/q/101-1", qr);
        assertEquals("1011", ((EpaperQRInfo) qr.result().data).getcId());
        Await unknown = new Await();
        ScanApi.requestQrInfo("http://qr.example/none", unknown);
        // An unlisted URL yields no QR data, only the response code 5001.
        assertEquals(5001, unknown.result().code);

        Await servers = new Await();
        ScanApi.requestServerList(1001, "102", servers);
        assertEquals(1, ((List<EpaperInfo.Server>) servers.result().data).get(0).getId());
        Await book = new Await();
        ScanApi.requestQrBook("103", book);
        // The book code "103" resolves to a QrBook whose product id is 5003.
        assertEquals(5003, ((QrBook) book.result().data).getProductId());

        Await paper = new Await();
        ScanApi.requestPaperCode(100000001, paper);
        assertTrue(paper.result().data instanceof PaperCodeInfo);
        Await noPaper = new Await();
        // Paper code 5 is not on the server, so the response carries code 5158 instead of a
        // PaperCodeInfo.
        ScanApi.requestPaperCode(5, noPaper);
        assertEquals(5158, noPaper.result().code);
    }
}
