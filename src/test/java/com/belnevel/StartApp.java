/*
 * Runs the app's start path once under Robolectric with native graphics and reports the result. It
 * launches MainActivity, lets the splash hand off, opens the screen the splash started, and prints
 * every visible non-empty text. It then renders that screen's window to target/screen.png. The
 * server is started first and stopped in the finally block, so a failure at any step still frees
 * it.
 */
package com.belnevel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnevel.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command (not part of the test suite): starts the stand-in server, opens the
 * launcher activity under Robolectric, lets the splash run, and prints the texts of the screen it
 * lands on; it also writes that screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        try {
            // A hand-built launcher intent; StartAndLoginTest instead resolves it from the package
            // manager.
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            MainActivity splash = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
            // Five seconds of looper clock lets the splash's delayed work run and start the next
            // screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            Intent next = shadowOf(splash).getNextStartedActivity();
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            // The started intent is passed on so the next screen receives its extras.
            Activity shown = Robolectric.buildActivity(screen, next).setup().get();
            // The condition is never true, so this is a fixed 1.5 seconds of main-looper idling
            // that lets server replies fill the screen.
            TestSupport.idleUntil(() -> false, 1500);
            View root = shown.getWindow().getDecorView();
            System.out.println("Screen: " + screen.getSimpleName());
            printTexts(root);
            // Math.max guards against zero sizes when the window was never laid out, since
            // createBitmap rejects a zero width or height.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("PNG: " + png.getAbsolutePath());
        } finally {
            TestSupport.stopServer();
        }
    }

    private static void printTexts(View view) {
        // A hidden view is skipped together with its children, so texts inside gone or invisible
        // layouts are not printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
