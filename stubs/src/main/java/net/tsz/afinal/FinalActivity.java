// A plain stand-in for afinal's FinalActivity, written for this project: the app uses none of its members.
package net.tsz.afinal;

import android.app.Activity;

public class FinalActivity extends Activity {
}
