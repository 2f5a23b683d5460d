package com.mellevex.host;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric from the manifest's launcher intent, against the API stand-in,
 * prints the text on screen and saves a screenshot to target/screenshot.png (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        host.launch();
        System.out.println("== " + host.top().getClass().getSimpleName() + " ==");
        System.out.print(host.screenText());
        File png = new File("target/screenshot.png");
        host.screenshot(png);
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }
}
