/*
 * Public mutable static strings shared app-wide, mainly the Facebook placement IDs and AdMob unit
 * IDs that the activities' banner code reads.
 */
package smy.pck.master;

public class SharedData {
  public static String gplayID = "sample publisher"; // Google Play ID

  public static String facebook_INT    = "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID";
  public static String facebook_BAN    = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID";
  public static String adMob_Interstitial    = "ca-app-pub-XXXXXXXXXXXXXXXX/IIIIIIIIII";
  public static String adMob_Banner = "ca-app-pub-XXXXXXXXXXXXXXXX/BBBBBBBBBB";
  public static String prefWallpaper = "";
  public static String singleAct = "";
}
