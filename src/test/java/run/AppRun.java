/*
 * Runs the whole app once against a local stub server and asserts nothing. It follows each started
 * activity in turn, then takes a web page through background and foreground to prompt a config
 * refresh. It then follows again to the final screen. The helpers run the looper in small steps
 * with short real sleeps, so background threads and server replies get real time while posted work
 * and timers move forward.
 */
package run;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import com.bratetia.yst.launcher.activity.LauncherActivity;
import com.bratetia.yst.webcontainer.ui.DGWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.time.Duration;

import localserver.LocalServer;

/**
 * Starts the app the way Robolectric hosts it (the manifest's WQTApplication and LauncherActivity)
 * against the local server, runs on to the home screen, prints what it shows and saves a
 * screenshot. Not part of the test suite; README says how to run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    @Test
    public void run() throws Exception {
        // The base URL comes from the app.baseUrl system property, with port 8080 on the loopback
        // address as the default; the server uses only its port and serves files from
        // stubs/server.
        URI base = URI.create(System.getProperty("app.baseUrl", "http://127.0.0.1:8080/"));
        LocalServer server = new LocalServer(base.getPort(), new File("stubs/server"));
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        // The manifest's androidx.startup provider (WorkManager, ProcessLifecycleOwner), which
        // Robolectric leaves to the runner.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.bratetia.gaj.androidx-startup");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The finally block stops the server however the run ends.
        try {
            Activity screen = Robolectric.buildActivity(LauncherActivity.class,
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
            screen = follow(app, screen);
            // The app refreshes its config from the server when it comes back to the foreground
            // away from the home screen: a page is opened, the app leaves and returns, the page
            // is closed.
            ActivityController<DGWebActivity> page = Robolectric.buildActivity(DGWebActivity.class,
                    new Intent(app, DGWebActivity.class).putExtra("key_open_url", base + "files/sample.txt")).setup();
            run(2000);
            page.pause().stop();
            run(2000);
            page.start().resume();
            // The longer wait gives the refresh from the server time to arrive before the page
            // closes.
            run(6000);
            page.pause().stop().destroy();
            // Following again picks up any screen started after the page closed.
            screen = follow(app, screen);
            run(1000);
            System.out.println("screen: " + screen.getClass().getSimpleName());
            View root = screen.getWindow().getDecorView();
            print(root, "  ");
            // The bitmap takes the decor view's laid-out size, and drawing the view tree into it
            // gives the screenshot.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory of the run.
            File png = new File("target/app-run.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper for about ms milliseconds of real and looper time. */
    private static void run(long ms) throws InterruptedException {
        // Each step runs 100 ms of looper time plus a 20 ms real sleep; a length that is not a
        // multiple of 100 rounds up, so 250 runs three steps, 300 ms.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Shows each screen the app starts, in turn; returns the last. */
    private static Activity follow(Application app, Activity screen) throws Exception {
        // Ten rounds of 500 ms each. A start seen in a round replaces screen with a newly built
        // activity of that class, so only the latest is returned and earlier ones are not
        // destroyed.
        for (int i = 0; i < 10; i++) {
            run(500);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                System.out.println("started: " + next.getComponent().getShortClassName());
                // The component's class name is loaded by reflection and narrowed to Activity, and
                // the started intent is passed on so its extras reach the new screen.
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        }
        return screen;
    }

    private static void print(View view, String indent) {
        // An invisible view is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only text views with some text are printed, and the indent stays the same at every
        // depth.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
