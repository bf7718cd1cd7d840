/*
 * Robolectric tests drive MainActivity and its ExoPlayerFragment against a Panel on a free port,
 * and reach the remote calls through Panel on the https.proxyPort port, where it answers CONNECT.
 * The await helper advances the paused main looper so callbacks posted there run.
 */
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.android.exoplayer2.*;
import com.norlabex.cat.dog.player.MainActivity;
import com.norlabex.cat.dog.player.apps.Constants;
import com.norlabex.cat.dog.player.players.ExoPlayerFragment;
import com.squareup.picasso.PicassoProvider;

import java.nio.file.*;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

import masterclient.ApiClient;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Integer.getInteger gives null if the property is unset, and unboxing it then fails class
     * initialisation.
     */
    private static final int PROXY_PORT = Integer.getInteger("https.proxyPort");
    private static final String NOWHERE = "http://127.0.0.1:1/live";
    private static String here;
    private ActivityController<MainActivity> controller;
    private ExoPlayerFragment fragment;

    @BeforeClass
    public static void serve() throws Exception {
        here = "http://127.0.0.1:" + Panel.start(0, "src/test/resources").getLocalPort();
    }

    private void start(String url) {
        // setup runs create, start and resume, so onCreate has already added the fragment and
        // called play.
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(null, Uri.parse(url))).setup();
        fragment = (ExoPlayerFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
    }

    /**
     * Up to 600 rounds of 50 ms looper time plus 10 ms real sleep: 30 s of looper time, just over
     * 6 s real.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private boolean ready() {
        return fragment.player != null && fragment.player.getPlaybackState() == Player.STATE_READY;
    }

    @Test
    public void startPlaysTheStreamLaterAgainWhenItEndsAndReleasesThePlayer() throws Exception {
        var stream = here + "/silence.wav";
        start(stream);
        assertNull(fragment.player);
        await(this::ready);
        var first = fragment.player;
        // With no further play call, the fragment must replace the first player with a new ready
        // one for the same stream.
        await(() -> fragment.player != first && ready());
        var listener = fragment.new PlayerEventListener();
        // Errors at i 0 to 3, then READY, then a fifth: the assert expects the READY to keep that
        // error from showing the offline image.
        for (int i = 0; i < 5; i++) {
            if (i == 4)
                listener.onPlaybackStateChanged(Player.STATE_READY);
            listener.onPlayerError(ExoPlaybackException.createForSource(new java.io.IOException()));
        }
        assertFalse(fragment.offlineImage.isShown());
        fragment.releasePlayer();
        fragment.releasePlayer();
        assertNull(fragment.player);
        fragment.play(stream);
        await(() -> fragment.player != null);
        controller.destroy();
        assertNull(fragment.player);
    }

    @Test
    public void fifthFailedPlayShowsThePanelsOfflineImageUntilTheNextPlay() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        start(NOWHERE);
        try (var panel = Panel.start(PROXY_PORT, "stubs/panel")) {
            // Plays 2 to 5 after the intent's play; after the fifth failure the player should end
            // up null and the image shown.
            for (int i = 1; i < 5; i++) {
                await(() -> fragment.player != null && fragment.player.getPlayerError() != null);
                var failed = fragment.player;
                fragment.play(NOWHERE);
                await(() -> fragment.player != failed);
            }
            await(() -> fragment.offlineImage.getDrawable() != null);
            assertTrue(fragment.player == null && fragment.offlineImage.isShown());
        }
        // No await: the new play must hide the image at once.
        fragment.play(NOWHERE);
        assertFalse(fragment.offlineImage.isShown());
    }

    @Test
    public void dp2pxTruncatesAndEpgTimeKeepsAsciiDigits() {
        // tvdpi is 213 dpi, a factor of 1.33125, so 10 dp is 13.3125 px, which truncates to 13.
        RuntimeEnvironment.setQualifiers("tvdpi");
        assertEquals(13, Constants.dp2px(RuntimeEnvironment.getApplication(), 10));
        Locale.setDefault(new Locale("ar", "EG"));
        assertEquals("14:05", Constants.getEPGTimeFormat().format(new Date(0, 0, 1, 14, 5)));
    }

    @Test
    public void apiClientGetsBodiesWeatherAndTheEggLogin() throws Exception {
        assertEquals("sdk=35\n", new ApiClient().getAppResponse(here + "/robolectric.properties"));
        try (var panel = Panel.start(PROXY_PORT, "stubs/panel")) {
            var client = new ApiClient();
            // The empty id must be refused, leaving k, as the next request's echoed appid shows.
            assertTrue(client.setApplicationId("k") && !client.setApplicationId(""));
            assertEquals("{\"zip\":\"94040,us\",\"appid\":\"k\"}", client.getZipWeather("94040,us"));
            // Panel echoes zip and appid, so this shows getWeather sends its explicit key rather
            // than the stored k.
            assertEquals("{\"zip\":\"10001,us\",\"appid\":\"other\"}", client.getWeather("10001,us", "other"));
            assertThrows(Exception.class, () -> new ApiClient().getZipWeather("94040,us"));
            var control = new JSONObject(Files.readString(Path.of("stubs/panel/app/api/control.php")));
            assertEquals(control.toString(), client.getEggLogin());
        }
        // Two other folders, then no server at all, must each give a null login rather than throw.
        for (var folder : List.of("stubs", "src/test/resources/panel"))
            try (var panel = Panel.start(PROXY_PORT, folder)) {
                assertNull(new ApiClient().getEggLogin());
            }
        assertNull(new ApiClient().getEggLogin());
    }
}
