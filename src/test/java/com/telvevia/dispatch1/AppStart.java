/*
 * Boots the whole app under Robolectric on a 360 by 640 dp xhdpi screen, with DispatchServer
 * started on its default port before the launcher activity is built. The activity is taken through
 * its start-up callbacks, the main looper is run until nothing is waiting, and then the decor view
 * is drawn into a bitmap and saved as a PNG. The server is stopped however the run ends.
 */
package com.telvevia.dispatch1;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import dispatchserver.DispatchServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app as a phone would, in the Robolectric host. Starts the dispatch server
 * replacement, launches the manifest's launcher activity, lets it settle and writes a picture of
 * the screen to target/screen.png. Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Started before the activity is built, so that any request made during start-up has a
        // server to reach.
        DispatchServer server = DispatchServer.start(DispatchServer.DEFAULT_PORT);
        try {
            // The manifest's launcher intent decides which activity starts, so the test follows
            // any change in the manifest.
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Class<? extends Activity> launcher =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            // setup takes the activity through create, start, post-create, resume and becoming
            // visible.
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // Runs the tasks waiting on the main looper, so the screen is drawn as it stands after
            // they finish.
            shadowOf(activity.getMainLooper()).idle();
            View screen = activity.getWindow().getDecorView();
            // At the xhdpi density of 2, a 360 by 640 dp screen is 720 by 1280 pixels.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // The relative path resolves against the working directory, normally the project root
            // under Maven.
            File file = new File("target/screen.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen of " + launcher.getSimpleName() + " written to " + file.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
