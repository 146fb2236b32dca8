/*
 * Launches the app, lets it idle for 1000 and draws its whole window into a bitmap saved as
 * start.png. It then prints the activity and application class names, the file's path and the
 * texts the screen shows. The output directory comes from the screenshotDir system property, else
 * target/screenshots. printTexts walks the view tree depth-first from the decor view.
 */
package com.zalnelio.veteye;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not a test of the suite): starts the app in its host, writes a
 * screenshot of the screen that shows and prints its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws IOException {
        // the host's part that Robolectric skips: lifecycle-process's provider
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        MainActivity activity = Host.launch();
        Host.idleFor(1000);
        View decor = activity.getWindow().getDecorView();
        // The qualifiers give density 2 (xhdpi), so the 360dp-wide window is 720 px wide;
        // ARGB_8888 keeps alpha.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("screenshotDir", "target/screenshots"), "start.png");
        // Creates any missing parent directories so the stream can open; an existing directory is
        // left as is.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // compress returns false when it can't write; PNG is lossless, so the quality of 100
            // has no effect.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream));
        }
        System.out.println("[start] " + activity.getClass().getName() + " in " + activity.getApplication().getClass().getName());
        System.out.println("[start] screenshot " + out.getAbsolutePath());
        printTexts(decor);
    }

    private static void printTexts(View view) {
        // A hidden or gone view is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Prints the text if there is any, else a non-null hint; an empty field without a hint
            // prints nothing.
            if (text.length() > 0) System.out.println("[start] text: " + text.getText());
            else if (text.getHint() != null) System.out.println("[start] hint: " + text.getHint());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
