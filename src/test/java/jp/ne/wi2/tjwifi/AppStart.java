/*
 * Walks the app from its launcher entry through every screen it opens by itself, with the stub
 * server listening on the port named in Consts.SERVER_URL. start() alternates launch(), which
 * builds and fully sets up one activity, with idle(), which advances the paused main looper's
 * clock, until nothing new is started or ten hops have passed. printTexts() and writePng() then
 * read the final window's view tree. The server is stopped in a finally block, so it stops even
 * when a launch throws.
 */
package jp.ne.wi2.tjwifi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import jp.ne.wi2.tjwifi.common.consts.Consts;
import stub.server.StubServer;

/**
 * The start command of the README (not part of the test run): starts the stand-in servers of stubs/ on loopback,
 * launches the activity that the manifest names for MAIN/LAUNCHER as the host does, lets the main looper run and
 * follows the screens the app opens by itself, then prints the screen reached with its visible texts and writes
 * target/start-screen.png.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Only the port is taken from the app's server URL, so the stub listens on the same port
        // the app's requests name.
        StubServer.start(URI.create(Consts.SERVER_URL).getPort());
        try {
            // The intent comes from the manifest's MAIN/LAUNCHER entry rather than a fixed class;
            // if the package has none it is null and launch() throws a NullPointerException.
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity activity = launch(launch);
            // The walk is capped at ten hops, so screens that keep starting each other cannot loop
            // forever; the last activity reached is reported either way.
            for (int i = 0; i < 10; i++) {
                idle();
                // getNextStartedActivity consumes what it returns. Starts made through the
                // application context are recorded on the application's shadow, so that is checked
                // when the activity recorded none.
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next == null) {
                    next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                }
                // An intent without a component (an implicit one) ends the walk, because launch()
                // needs a class name.
                if (next == null || next.getComponent() == null) {
                    break;
                }
                activity = launch(next);
            }
            // One more idle, so work posted by the last screen has run before its views are read.
            idle();
            System.out.println("Screen reached: " + activity.getClass().getName());
            View root = activity.getWindow().getDecorView();
            printTexts(root);
            writePng(root, new File("target/start-screen.png"));
        } finally {
            StubServer.stop();
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if the started component is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Started: " + type.getName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        // setup() drives create, start, resume and visible, so the decor view is attached and laid
        // out before it is read.
        return controller.setup().get();
    }

    private static void idle() {
        for (int i = 0; i < 20; i++) {
            // Twenty steps of 500 ms advance the main looper's clock by ten seconds, running each
            // delayed message that falls due in that window.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped with its whole subtree, so hidden texts are not
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void writePng(View root, File file) {
        try {
            // Before layout the decor view can report zero width or height; 480 by 800 is used
            // then, because a bitmap cannot be zero-sized.
            int width = root.getWidth() > 0 ? root.getWidth() : 480;
            int height = root.getHeight() > 0 ? root.getHeight() : 800;
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file.getAbsolutePath());
        } catch (Throwable e) {
            System.out.println("No screenshot: native graphics are not available here (" + e + ")");
        }
    }
}
