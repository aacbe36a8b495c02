package com.mibetec.hp_sbys;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start, outside the normal test run: the launcher under Robolectric (the app's host
 * here) against the web-service stand-in. -Dstart=officer starts the officers' entry instead.
 * Prints the texts of the screen it reached and writes target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {
    @Test
    public void start() throws Exception {
        System.out.println("web service stand-in at " + service.url());
        // Only the exact value "officer" switches the start screen.
        Activity shown = "officer".equals(System.getProperty("start"))
                ? Robolectric.buildActivity(OfficerLoginActivity.class).setup().get()
                : firstLaunch();
        View root = shown.getWindow().getDecorView();
        System.out.println("== " + shown.getClass().getSimpleName() + " ==\n" + texts(root));
        // The size comes from Robolectric's layout of the window. A zero width or height makes
        // createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Real pixels are drawn only because of NATIVE graphics mode on this class.
        root.draw(new Canvas(shot));
        // The path is relative to the working directory, and the target directory must already
        // exist, or the stream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/start.png");
    }
}
