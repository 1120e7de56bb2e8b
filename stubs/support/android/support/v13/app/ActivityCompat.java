/*
 * Stand-in for android.support.v13.app.ActivityCompat: support-v13 is not served by any
 * registry. The app calls only the two permission helpers below, which the v4 ActivityCompat
 * holds, so this class hands both on to it.
 */
package android.support.v13.app;

public class ActivityCompat extends android.support.v4.app.ActivityCompat {
}
