/*
 * Follows the app's start the way a user would meet it, with native drawing. Each round takes the
 * intent that the current activity queued and builds that activity, until a screen queues nothing
 * for two seconds. That last screen is then measured, laid out, walked for its visible texts and
 * drawn into a bitmap that is saved as a PNG.
 */
package com.ralvezo.shijie;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The README's start command (not part of the test run): starts the backend replacement,
 * launches SplashActivity, opens each activity that the app starts until it waits for the user,
 * then prints that screen's name and visible texts and writes it to target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {

    @Test
    public void start() throws IOException {
        Activity current = startApp();
        while (true) {
            // A copy for the lambda, which needs an effectively final variable while current
            // changes each round.
            Activity shown = current;
            long end = System.currentTimeMillis() + 2000;
            // peek leaves the intent queued. The deadline is fixed before waiting, so it ends the
            // round when the screen stays idle.
            waitUntil(() -> shadowOf(shown).peekNextStartedActivity() != null
                    || System.currentTimeMillis() > end);
            // get removes the intent, so each one is followed once and the next round waits for a
            // new start.
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) {
                break;
            }
            current = build(classOf(next), next).get();
        }
        View screen = current.getWindow().getDecorView();
        // AT_MOST lets the decor view take its wrapped size up to 1080 by 1920, and the bitmap is
        // then made exactly that measured size.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        screen.layout(0, 0, screen.getMeasuredWidth(), screen.getMeasuredHeight());
        System.out.println("Screen: " + current.getClass().getName());
        printTexts(screen);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/screen.png");
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // The intent must name a component; a class that cannot be loaded fails the run as an
            // AssertionError.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Walks depth first in child order. A view that is not VISIBLE is skipped with its whole
     * subtree, and empty texts print nothing.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
