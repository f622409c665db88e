package com.talmedex.tingshushenqi;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README, "Start"): runs the app from the launcher to its home screen against
 * the stand-in server, prints the texts on the screen and saves a screenshot of it.
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        Activity screen = AppRun.launch();
        System.out.println("On the screen (" + screen.getClass().getSimpleName() + "):");
        for (String text : AppRun.visibleTexts()) {
            System.out.println("  " + text);
        }
        File png = new File(new File(System.getProperty("standin.dir")).getParentFile(), "app-start.png");
        System.out.println("Screenshot: " + AppRun.screenshot(png.getPath()));
    }
}
