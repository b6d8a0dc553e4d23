/*
 * Robolectric run with native graphics. It starts its own DatingApi server, opens MainActivity,
 * and waits until a name view appears. It then saves the drawn screen to target/screen.png and
 * prints every activity the screen asked to start.
 */
package com.dranolio.citasChatspain.Main;

import android.content.Intent;
import android.graphics.Bitmap;

import com.dranolio.citasChatspain.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        System.setProperty("dating.api", "http://127.0.0.1:" + datingapi.DatingApi.start(0).getAddress().getPort());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        android.view.View screen = activity.getWindow().getDecorView();
        // The result is ignored, so the picture is saved even if no name view appeared in time.
        MainActivityTest.waitFor(() -> screen.findViewById(R.id.name) != null);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(bitmap));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new java.io.FileOutputStream("target/screen.png"));
        // Each call removes one queued intent, so the loop ends once all have been printed.
        for (Intent asked; (asked = Shadows.shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("Asked for: " + asked.getComponent().getClassName());
        }
    }
}
