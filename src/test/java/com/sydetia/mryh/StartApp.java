package com.sydetia.mryh;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sydetia.mryh.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app (README "Start the app"): MainActivity past the welcome screen until the home feed shows, then
 * writes target/start-app.png of the window and prints the texts on the screen. Not picked up by the test suite.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        MainActivity activity = launch();
        // launch() begins at the welcome screen; "月销" appears in the main view only once the home
        // feed shows its items.
        waitFor(() -> texts(activity.findViewById(R.id.main_view)).contains("月销"));
        idle(1000);
        View window = activity.getWindow().getDecorView();
        // At w360dp-h760dp-xhdpi that is 2 pixels per dp, e.g. 720 pixels wide; NATIVE graphics
        // mode makes draw() paint real pixels.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist,
        // or opening the stream throws.
        try (OutputStream out = new FileOutputStream("target/start-app.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-app.png (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
        System.out.print(texts(window));
    }
}
