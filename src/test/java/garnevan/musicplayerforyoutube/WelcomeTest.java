/*
 * Robolectric tests of the launch path: Welcome, the launcher activity, waits for the config fetch
 * by OkHttpHandlerNew and then opens HowToUseApp, or MainActivity once HowToUseApp has been shown.
 * Each test serves the config from a local MockWebServer and advances the main looper by hand. The
 * static flags in Utils outlive a test, so tests that check a flag set it first.
 */
package garnevan.musicplayerforyoutube;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.time.Duration;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {
    @Rule
    public final MockWebServer server = new MockWebServer();
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The interceptor sends every request, whatever its URL, to the mock server, so each fetch
     * gets the next queued response. The direct executor runs doInBackground at once, leaving
     * onPostExecute queued on the main looper until the test idles it.
     */
    @Before
    public void serveConfigOnLoopback() {
        OkHttpHandlerNew.client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(server.url("/adata1.json")).build()))
                .build();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Checks that the launcher intent names Welcome, so the app starts as the home screen would
     * start it.
     */
    private Welcome launch(MockResponse config) {
        server.enqueue(config);
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(Welcome.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(Welcome.class, launcher).setup().get();
    }

    private static void assertMovedOnTo(Class<? extends Activity> next, Activity from) {
        assertEquals(next.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        assertTrue(from.isFinishing());
    }

    @Test
    public void launcherStartsWelcomeWhichShowsAnAdAfterDoneserverAndThenHowToUseApp() {
        Welcome welcome = launch(new MockResponse().setBody("{\"showads\": true}"));
        assertFalse(welcome.getSupportActionBar().isShowing());
        assertFalse(shadowOf(welcome.<View>findViewById(R.id.iv)).getAnimations().isEmpty());

        // idle() runs onPostExecute and then the doneserver delivery that the stub posts; with
        // showads true nothing has started yet, and HowToUseApp follows only after 3.5 more
        // seconds of looper time.
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(welcome).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertMovedOnTo(HowToUseApp.class, welcome);
    }

    @Test
    public void servedConfigSetsTheFlagsAndWithAdsOffWelcomeMovesOnAtOnce() {
        // Cleared first, so the true values asserted below can only come from this config.
        Utils.isUpdateavailable = Utils.forceupdate = false;
        Welcome welcome = launch(new MockResponse().setBody("{\"showads\": false, \"updateavailable\": true, \"forceupdate\": true}"));
        shadowOf(getMainLooper()).idle();
        assertFalse(Utils.toShowAds);
        assertTrue(Utils.isUpdateavailable && Utils.forceupdate);
        assertMovedOnTo(HowToUseApp.class, welcome);
    }

    @Test
    public void errorStatusBadBodyNoAnswerAndAbsentKeysClearTheUpdateFlagsAndLeaveAdsAsTheyAre() {
        // The first three cases make doInBackground return null. The empty object parses but has
        // no keys, so the update flags read false and showads keeps its preset true.
        for (MockResponse config : new MockResponse[] {new MockResponse().setResponseCode(500).setBody("{\"showads\": false}"),
                new MockResponse().setBody("not json"),
                new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START), new MockResponse().setBody("{}")}) {
            // Everything is preset to true on each pass, so a cleared flag or a kept flag shows.
            Utils.toShowAds = Utils.isUpdateavailable = Utils.forceupdate = true;
            server.enqueue(config);
            new OkHttpHandlerNew(context).execute("https://appconfig.example/adata1.json");
            shadowOf(getMainLooper()).idle();
            assertTrue(Utils.toShowAds);
            assertFalse(Utils.isUpdateavailable || Utils.forceupdate);
        }
    }

    @Test
    public void howToUseAppIsShownOnceAndItsButtonOpensMainActivity() {
        server.enqueue(new MockResponse().setBody("{\"showads\": false}"));
        assertMovedOnTo(HowToUseApp.class, Robolectric.buildActivity(Welcome.class).setup().destroy().get());
        // Creating HowToUseApp stores seenhowappworks as yes, so the next Welcome goes straight to
        // MainActivity.
        HowToUseApp howTo = Robolectric.buildActivity(HowToUseApp.class).setup().get();
        howTo.findViewById(R.id.start).performClick();
        assertMovedOnTo(MainActivity.class, howTo);
        Welcome welcome = launch(new MockResponse().setBody("{\"showads\": false}"));
        assertMovedOnTo(MainActivity.class, welcome);
        // getNextStartedActivity removes what it returns, so null means Welcome started only one
        // activity.
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }
}
