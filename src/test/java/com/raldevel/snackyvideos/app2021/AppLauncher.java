/*
 * Starts the app as Android would, under Robolectric: the launcher activity from the manifest, the
 * main looper running, each activity the app asks for started in turn. It clicks nothing. Each
 * screen is named and drawn to target/screens/. Not a test: run by stubs/start.
 */
package com.raldevel.snackyvideos.app2021;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.raldevel.snackyvideos.app2021.download.Utils;
import com.raldevel.snackyvideos.app2021.utils.SharedUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * NATIVE graphics mode makes view.draw render real pixels, and the qualifiers fix a 360 by 640 dp
 * screen at xhdpi, twice the mdpi density, so the display is 720 by 1280 pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    private int screens;

    @Test
    public void launch() throws Exception {
        Device.storage(1L << 30);
        String app = RuntimeEnvironment.getApplication().getPackageName();
        // The package manager's launch intent names the manifest's launcher activity; each later
        // pass uses the intent the previous screen started, and the loop ends once a screen starts
        // nothing within its wait.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(app);
        // One 60-second deadline caps the whole walk, however many screens it passes.
        long end = System.currentTimeMillis() + 60_000;
        while (intent != null) {
            show(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get());
            // Each screen gets up to 5 seconds, or less if the overall deadline comes first,
            // polled in 100 ms steps of looper time; the real sleeps give background threads time
            // to post their results.
            long idle = System.currentTimeMillis() + 5_000;
            intent = null;
            while (intent == null && System.currentTimeMillis() < Math.min(idle, end)) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        // SharedUtils returns an empty string for a key never stored, so an empty value printed
        // here means that value was never saved.
        System.out.println("Access_Token = " + SharedUtils.getPref(Utils.Access_Token));
        System.out.println("Mainbase = " + SharedUtils.getPref(Utils.Mainbase));
    }

    /** Names the screen and, after a second of looper time, saves a picture of it. */
    private void show(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        System.out.println("Screen: " + activity.getClass().getName());
        // Ten 100 ms looper steps make up the second of looper time, and the real sleeps let
        // background work finish as well.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        View view = activity.getWindow().getDecorView();
        // A width of 0 means no layout pass has run, so the decor view is measured and laid out at
        // the full display size before drawing.
        if (view.getWidth() == 0) {
            DisplayMetrics screen = activity.getResources().getDisplayMetrics();
            view.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // screens is incremented first, so the third screen shown, say LyTutorialActivity, is
        // saved as 03-LyTutorialActivity.png and the files sort in the order the screens appeared.
        File file = new File("target/screens", String.format("%02d-%s.png", ++screens, name));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
