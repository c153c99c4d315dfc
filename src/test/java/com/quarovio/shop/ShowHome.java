package com.quarovio.shop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.quarovio.shop.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's example: starts the shop server stand-in, points the app at it, opens the home
 * screen and writes a picture of it to target/home.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowHome extends ShopTest {

    @Test
    public void showHome() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = home.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/home.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen for the shop at " + server.url() + ": " + file);
    }
}
