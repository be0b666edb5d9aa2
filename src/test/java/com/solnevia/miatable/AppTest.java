/*
 * Base class for the app's Robolectric tests. One BackendServer runs per test class on a free
 * port, and its address is published in the "mia.server" system property, which Member reads to
 * build its URLs. Before each test, SettingUtils' cached user setting is cleared and the WebSocket
 * service's binder is registered so the app's bindService calls succeed. Helpers pump the main
 * looper, wait for conditions that other threads make true, check that views are not clipped, read
 * the saved gallery image, decode QR codes, and follow the activity a screen started.
 */
package com.solnevia.miatable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.websocket.MiWebSocketClientService;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.BackendServer;

/** Runs the app under Robolectric against the backend stand-in, as a user would from its screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("mia.server", server.address());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * SettingUtils is a process-wide singleton that keeps the user preferences of the first
     * Application it saw; each test is a new start, so it must read this test's preferences
     * (and leave none of its login to the next test).
     */
    @Before
    @After
    public void freshProcess() throws ReflectiveOperationException {
        // The field is private, so it is cleared by reflection; if it is renamed, getDeclaredField
        // throws and every test fails in setup.
        Field f = SettingUtils.class.getDeclaredField("mUserSetting");
        f.setAccessible(true);
        f.set(SettingUtils.getInstance(), null);
    }

    /** Robolectric hands bindService no binder unless one is registered: give it the real service's. */
    @Before
    public void bindWebSocketService() {
        // setupService creates the service and runs its lifecycle; its onBind binder is registered
        // under the service's component name, so a bindService call for that component receives
        // it.
        MiWebSocketClientService service = Robolectric.setupService(MiWebSocketClientService.class);
        ComponentName name = new ComponentName(RuntimeEnvironment.getApplication(), MiWebSocketClientService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(name, service.onBind(new Intent()));
    }

    /**
     * Runs every task already due on the paused main looper.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until cond holds: server answers arrive from other threads. */
    protected static void waitFor(String what, BooleanSupplier cond) {
        // Each pass idles the looper first, then checks the condition, then checks the 30-second
        // deadline, so work posted just before the deadline still gets one look. The interrupt is
        // wrapped as unchecked so callers need not declare it.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            idle();
            if (cond.getAsBoolean()) return;
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Each view is drawn whole on the screen, not pushed past the edge of the panel that holds it. */
    protected static void assertWhollyShown(View... views) {
        for (View v : views) {
            Rect r = new Rect();
            // The label is the view's resource entry name when it has an id, otherwise its
            // toString. The check passes only if the view is shown and its visible rectangle
            // matches its full size; for example, a 100×40 button clipped to 100×25 fails.
            assertTrue((v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : v) + " cut off",
                    v.isShown() && v.getGlobalVisibleRect(r) && r.height() == v.getHeight() && r.width() == v.getWidth());
        }
    }

    /** The one image saved to the gallery (MediaStore). */
    protected static Bitmap savedImage(Context context) throws IOException {
        // Only _ID is fetched and the first row is taken; if the query has no rows, the assertion
        // fails before any stream is opened.
        Cursor saved = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, null, null, null);
        assertTrue("an image saved", saved.moveToFirst());
        try (InputStream in = context.getContentResolver().openInputStream(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.getLong(0)))) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** The text of the QR code in this image, as a phone's reader decodes it. */
    protected static String qrText(Bitmap image) throws ReaderException {
        // getPixels fills the array row by row with a stride of one image width, which is the
        // layout RGBLuminanceSource expects. QRCodeReader throws ReaderException when it finds no
        // code.
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
    }

    /** The screen that `from` started last, opened as Android would open it. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Idling first lets a pending startActivity run. getNextStartedActivity consumes the
        // intent, so each start can be taken only once.
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen is built from the same intent, so its extras reach the new activity; setup
        // runs it through create, start and resume.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
