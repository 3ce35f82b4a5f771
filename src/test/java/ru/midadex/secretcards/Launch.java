/*
 * Starts the launcher activity through its full create, start and resume setup, runs the main
 * looper's pending work, then renders the activity's window and the latest dialog into PNG files
 * with Robolectric's native graphics. The test asserts nothing; the pictures are its output.
 */
package ru.midadex.secretcards;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start: the launcher activity from fresh app data, as the host starts it, with pictures of
 * what shows written to target/start-activity.png and target/start-key-dialog.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws IOException {
        ScrollingActivity activity = Robolectric.buildActivity(ScrollingActivity.class).setup().get();
        // Work posted to the main looper while starting, such as showing a dialog, runs only once
        // the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        draw(activity.getWindow().getDecorView(), "target/start-activity.png");
        Dialog keyDialog = ShadowDialog.getLatestDialog();
        draw(keyDialog.getWindow().getDecorView(), "target/start-key-dialog.png");
    }

    private static void draw(View view, String path) throws IOException {
        // A view that was never laid out has zero width, and createBitmap throws on a zero size,
        // so it is measured within 960 by 1440 pixels (320 and 480 times 3) and laid out first.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(320 * 3, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(480 * 3, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
