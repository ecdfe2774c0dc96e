package smy.pck.master;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: starts A_Main as Android's launcher does, draws its screen into
 * target/main-screen.png and prints the path. Surefire runs it only when asked by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
  @Test
  public void start() throws Exception {
    A_Main main = Robolectric.buildActivity(A_Main.class).setup().get();
    View screen = main.getWindow().getDecorView();
    // The decor view has its size from setup's layout. A zero width or height would make
    // createBitmap throw.
    Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
    screen.draw(new Canvas(picture));
    // The path is relative to the working directory, and target must exist or FileOutputStream
    // throws.
    File png = new File("target/main-screen.png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      picture.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Main screen: " + png.getAbsolutePath());
  }
}
