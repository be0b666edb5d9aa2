/*
 * Checks that a reply with HTTP status 200 but body code 1003 is turned into an AuthFailureError
 * passed to onError. A local HTTP server on a free loopback port answers every path with the same
 * JSON body. SettingUtils and HttpRequest are initialised with the Robolectric application, then
 * HttpRequest.get is called against that server. The test pumps the main looper until one of the
 * listener callbacks fires or ten seconds pass. It then checks the error type, and that the
 * message comes from the body's data field rather than its message field.
 */
package com.solnevia.libs.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.solnevia.libs.net.error.AuthFailureError;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.libs.util.SettingUtils;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpRequestTest {

    /** A reply with code 1003 is a failed login: it reaches onError as an AuthFailureError, never onSuccess. */
    @Test
    public void code1003ReachesOnErrorAsAuthFailure() throws Exception {
        // Port 0 lets the OS choose a free port; the URL reads the actual port back from
        // getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{\"code\":1003,\"message\":\"token invalid\",\"data\":\"expired\"}".getBytes(StandardCharsets.UTF_8);
            // The transport status is a plain 200, so any failure the client reports can only come
            // from the code inside the body.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        SettingUtils.getInstance().init(app);
        HttpRequest.init(app);
        // A one-element array lets the anonymous listener hand its result back to the test method;
        // null means no callback has run yet.
        final Object[] got = new Object[1];
        HttpRequest.get(app, "http://127.0.0.1:" + server.getAddress().getPort() + "/api", null, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                got[0] = result;
            }

            @Override
            public void onError(NetError error) {
                got[0] = error;
            }
        });
        // Each pass idles the main looper so work posted to it can run, then sleeps 20 ms; after
        // ten seconds the loop gives up and got[0] stays null.
        long end = System.currentTimeMillis() + 10000;
        while (got[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        server.stop(0);
        // The failure message is the text of whatever did arrive, so an onSuccess result or
        // another error type shows up in the report; null prints as "null".
        assertTrue(String.valueOf(got[0]), got[0] instanceof AuthFailureError);
        // The expected value is the body's data field ("expired"), not its message field ("token
        // invalid").
        assertEquals("expired", ((AuthFailureError) got[0]).getMessage());
    }
}
