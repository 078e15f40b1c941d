package de.dordalix.sdk;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pushapi.PushApiServer;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    private PushApiServer server;

    // Started inside each test's sandbox, so that its TLS comes from the same provider as the
    // client's.
    @Before
    public void startServer() throws Exception {
        server = new PushApiServer().start();
    }

    @After
    public void stopServer() {
        // Stopping with no delay frees the port at once for the next test's server.
        server.stop();
    }

    @Test
    public void registerPostsAllSevenValues() throws Exception {
        // Arguments map in order to registrationToken, gameName, isTablet, os, version, locale and
        // lang, as the assertions below read them.
        String result = new DordalixSDKPushNotificationRegister()
                .execute("tok-register", "Game", "true", "Android", "1.2", "de_DE", "de").get();

        assertEquals("send", result);
        // A non-null map shows the token arrived under the registrationToken field, since the
        // server keys subscriptions by it.
        Map<String, String> kept = server.subscription("tok-register");
        assertEquals("Game", kept.get("gameName"));
        assertEquals("true", kept.get("isTablet"));
        assertEquals("Android", kept.get("os"));
        assertEquals("1.2", kept.get("version"));
        assertEquals("de_DE", kept.get("locale"));
        assertEquals("de", kept.get("lang"));
    }

    @Test
    public void levelUpAndArrivalUpdateTheSubscription() throws Exception {
        assertEquals("send", new DordalixSDKPushNotificationLevelUp().execute("tok-level", "7").get());
        // Both posts use one token, so the server's putAll merges currentLevel and
        // lastPushReceived into one map.
        assertEquals("send", new DordalixSDKPushNotificationArrived().execute("tok-level", "1700000000").get());

        Map<String, String> kept = server.subscription("tok-level");
        assertEquals("7", kept.get("currentLevel"));
        assertEquals("1700000000", kept.get("lastPushReceived"));
    }

    @Test
    public void tooFewParamsIsAnError() throws Exception {
        // Only two of the seven values are given, so the task must report an error rather than
        // "send".
        assertEquals("error", new DordalixSDKPushNotificationRegister().execute("tok-short", "Game").get());
    }
}
