package smy.pck.master;

import android.app.WallpaperManager;
import android.content.Context;
import android.os.Handler;

import java.io.InputStream;

/**
 * Sets an image from the assets as the wallpaper, then tells the handler how it went: message 0
 * when it is set, 1 when it could not be.
 */
public class SetZidy {
  private final Context context;
  private final Handler finishedHandler;

  public SetZidy(Context context, Handler finishedHandler) {
    this.context = context;
    this.finishedHandler = finishedHandler;
  }

  /**
   * Every failure is reported to the handler as message 1 and is never thrown to the caller. A
   * missing asset path is one such failure.
   */
  public void setResourceAsWallpaper(String assetPath) {
    try {
      InputStream image = context.getAssets().open(assetPath);
      WallpaperManager.getInstance(context).setStream(image);
      image.close();
      finishedHandler.sendEmptyMessage(0);
    } catch (Exception e) {
      finishedHandler.sendEmptyMessage(1);
    }
  }
}
