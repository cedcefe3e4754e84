/*
 * Stand-in for appcompat-v7's ActionBarActivity: the app's subclass (IFNetworkActionBarActivity)
 * uses only the activity life cycle, which support-v4's FragmentActivity gives.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * No getSupportActionBar(), unlike appcompat's.
 */
public class ActionBarActivity extends FragmentActivity {
}
