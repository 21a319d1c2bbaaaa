/*
 * Exercises AllTagInfo's two loads. loadLocalData reads the bundled list and keeps only the
 * accepted tabs. loadRemoteData tries each address of onlineUrl in turn and reports through the
 * CallBack, whose latches let the test wait. A MockWebServer answers by path: "/garbage" with text
 * that is no JSON array, "/list" with REMOTE_LIST, and anything else with 404.
 */
package xu.two.tv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AllTagInfoTest {
    /**
     * Holds two tabs, but the tests expect only Music in mAllItemsData, so Beta is filtered out.
     */
    private static final String REMOTE_LIST =
            "[{\"tabName\":\"Music\",\"apps\":[{\"label\":\"Radio\"}]},{\"tabName\":\"Beta\",\"apps\":[]}]";

    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    /**
     * The latches let the test wait for callbacks that arrive off the test thread; failCount
     * counts OnFail calls, which a latch alone can't show past one.
     */
    private final CountDownLatch success = new CountDownLatch(1);
    private final CountDownLatch fail = new CountDownLatch(1);
    private final AtomicInteger failCount = new AtomicInteger();
    private AllTagInfo info;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().equals("/garbage")) {
                    return new MockResponse().setBody("not a list");
                }
                if (request.getPath().equals("/list")) {
                    return new MockResponse().setBody(REMOTE_LIST);
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        info = new AllTagInfo(app, new AllTagInfo.CallBack() {
            @Override
            public void OnSuccess() {
                success.countDown();
            }

            @Override
            public void OnFail() {
                failCount.incrementAndGet();
                fail.countDown();
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Unlike the helper in AlertDialogTest, this one throws when nothing was broadcast, so a
     * missing broadcast fails the test.
     */
    private String lastBroadcast() {
        List<Intent> intents = shadowOf(app).getBroadcastIntents();
        return intents.get(intents.size() - 1).getAction();
    }

    @Test
    public void loadLocalDataKeepsAcceptedTabsAndSendsGetdata() throws Exception {
        HashMap<String, String> tabs = info.loadLocalData();

        // The bundled list yields exactly these three tabs, the same three MainActivityTest finds
        // on screen.
        assertEquals(new HashSet<>(Arrays.asList("Video", "Games", "Tools")), tabs.keySet());
        assertEquals("Puzzle Land", new JSONArray(tabs.get("Games")).getJSONObject(0).getString("label"));
        assertEquals("com.ubmarket.android.getdata", lastBroadcast());
    }

    @Test
    public void loadRemoteDataSkipsAnAnswerThatIsNoListAndSavesTheNext() throws Exception {
        // The garbage address comes first, so a 200 answer that fails the list check is shown to
        // be skipped and the next address tried.
        info.onlineUrl = new String[]{server.url("/garbage").toString(), server.url("/list").toString()};
        info.loadRemoteData();

        assertTrue(success.await(10, TimeUnit.SECONDS));
        assertEquals(Collections.singleton("Music"), info.mAllItemsData.keySet());
        assertEquals("Radio", new JSONArray(info.mAllItemsData.get("Music")).getJSONObject(0).getString("label"));
        File saved = new File(app.getFilesDir(), AllTagInfo.JsonFileName);
        // The saved file holds the remote text byte for byte, Beta included, even though
        // mAllItemsData keeps only Music.
        assertEquals(REMOTE_LIST, new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
        assertEquals(0, failCount.get());
    }

    @Test
    public void loadRemoteDataCallsOnFailOnceWhenEveryAddressFails() throws Exception {
        info.onlineUrl = new String[]{server.url("/missing").toString(), server.url("/gone").toString()};
        info.loadRemoteData();

        assertTrue(fail.await(10, TimeUnit.SECONDS));
        // The pause gives any second OnFail time to arrive before the count is read; two requests
        // for two addresses show that each address is tried once.
        Thread.sleep(200);
        assertEquals(1, failCount.get());
        assertEquals(2, server.getRequestCount());
        // The success latch still at 1 means OnSuccess never ran.
        assertEquals(1, success.getCount());
        assertTrue(info.mAllItemsData.isEmpty());
    }
}
