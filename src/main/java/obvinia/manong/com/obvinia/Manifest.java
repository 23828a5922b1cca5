/*
 * Holds the name of the app's custom JPush message permission as a string constant.
 */
package obvinia.manong.com.obvinia;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "obvinia.manong.com.obvinia.permission.JPUSH_MESSAGE";
  }
}
