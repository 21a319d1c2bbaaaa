/*
 * Drives AreaRestrict.getData against one MockWebServer that acts as both the area look-up and the
 * forbidden-area list. Each look-up writes its own addresses into the private forbiddenAreaUrls
 * field by reflection. The area answer reports myArea, and "/forbidden" answers a JSON object
 * whose comma-separated value lists AreaA and AreaB. Callback messages are queued so the test can
 * wait for them.
 */
package xu.two.tv.app.business.restrictfunction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import xu.two.tv.app.business.restrictfunction.interfaces.RestrictMessageCallBack;

/**
 * The area look-up's fixed host reaches the MockWebServer through the JVM's proxy setting; the
 * list addresses on localhost go to it directly.
 */
@RunWith(RobolectricTestRunner.class)
public class AreaRestrictTest {
    private final MockWebServer server = new MockWebServer();
    private final BlockingQueue<String> messages = new LinkedBlockingQueue<>();
    /**
     * volatile because the dispatcher thread reads what the test thread writes.
     */
    private volatile String myArea;
    private AreaRestrict restrict;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // A proxied request's path reads "/", so requests are told apart by their line.
                String line = request.getRequestLine();
                // Through the proxy, the request line carries the full address; the trailing space
                // ends the target, so only this exact address matches.
                if (line.startsWith("GET http://pv.sohu.com/cityjson ")) {
                    // The body is script text wrapping a JSON object, the shape the look-up
                    // answers with, here naming myArea as cname.
                    return new MockResponse().setBody(
                            "var returnCitySN = {\"cip\": \"127.0.0.1\", \"cname\": \"" + myArea + "\"};");
                }
                if (line.contains("/forbidden ")) {
                    return new MockResponse().setBody("{\"ubmarket\": \"AreaA,AreaB\"}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // Setting the JVM proxy sends plain http requests for other hosts to this server; tearDown
        // clears it so later tests don't send traffic here.
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        restrict = new AreaRestrict();
        restrict.setRestrictMessageCallBack(new RestrictMessageCallBack() {
            @Override
            public void OnMessage(String message) {
                messages.add(message);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.shutdown();
    }

    private String lookUp(String area, String... paths) throws Exception {
        myArea = area;
        String[] urls = new String[paths.length];
        for (int i = 0; i < paths.length; i++) {
            urls[i] = server.url(paths[i]).toString();
        }
        // forbiddenAreaUrls is private, so reflection replaces it before each look-up; the first
        // message within ten seconds is returned, or null if none comes.
        Field field = AreaRestrict.class.getDeclaredField("forbiddenAreaUrls");
        field.setAccessible(true);
        field.set(restrict, urls);
        restrict.getData();
        return messages.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void areaInTheListIsRestrictedAfterAFailingAddress() throws Exception {
        // The failing "/missing" address is tried first, so a 404 is shown to move on to the next
        // address, where AreaB is found in the list.
        assertEquals("AreaIsRestrict", lookUp("AreaB", "/missing", "/forbidden"));
        assertTrue(restrict.isRestricted());
    }

    @Test
    public void areaOutsideTheListOrEveryAddressFailingIsNotRestricted() throws Exception {
        assertEquals("AreaIsNotRestrict", lookUp("AreaC", "/forbidden"));
        assertFalse(restrict.isRestricted());

        // With every address failing, the answer is still AreaIsNotRestrict; the empty queue
        // afterwards shows that only one message was sent for this look-up.
        assertEquals("AreaIsNotRestrict", lookUp("AreaB", "/missing", "/gone"));
        assertTrue(messages.isEmpty());
    }
}
