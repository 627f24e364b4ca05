/*
 * Stand-in for the support library's android.support.v7.app.ActionBarActivity, which is served
 * only as an AAR that Maven cannot put on a class path. It is a plain Activity with no action bar.
 */
package android.support.v7.app;

import android.app.Activity;

/**
 * Unlike the library's class, this stub has no getSupportActionBar.
 */
public class ActionBarActivity extends Activity {
}
