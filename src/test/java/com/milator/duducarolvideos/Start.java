/*
 * Opens MainActivity under Robolectric with native graphics on a fixed 411x891 dp screen, then
 * visits home, Live TV and videos by clicking the bottom buttons. For each screen it lets four
 * seconds of real time and main-looper time pass. It then draws the window's decor view into a
 * bitmap, saves that as a PNG under target/, and prints the text of every shown TextView in tree
 * order.
 */
package com.milator.duducarolvideos;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milator.duducarolvideos.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The program's start (start.sh, with stubs/server running): opens the launcher activity under
 * Robolectric, lets each screen load from the server, saves a picture of it under target/ and
 * prints the texts it shows. Not a test: surefire runs it only when asked by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class Start {

    @Test
    public void run() throws IOException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        show(activity, "home");
        activity.findViewById(R.id.button_live_tv).performClick();
        show(activity, "live-tv");
        activity.findViewById(R.id.button_videos).performClick();
        show(activity, "videos");
    }

    private static void show(MainActivity activity, String name) throws IOException {
        // waitUntil is used only to pump the looper here. The condition turns true after four
        // seconds, inside its ten-second limit, and each round idles the main looper so server
        // replies and callbacks reach the views.
        long end = System.currentTimeMillis() + 4000;
        TestServer.waitUntil(() -> System.currentTimeMillis() > end);

        View root = activity.getWindow().getDecorView();
        // The bitmap is ARGB_8888 at the decor view's laid-out size. With the class's NATIVE
        // graphics mode, the draw produces real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen-" + name + ".png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("== " + name + " (target/screen-" + name + ".png) ==" + texts);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // isShown is false when this view or any ancestor is not visible, so whole hidden subtrees
        // are skipped.
        if (!view.isShown()) return;
        // Empty texts are left out, so only words actually on screen are printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
