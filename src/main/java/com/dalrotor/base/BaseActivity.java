package com.dalrotor.base;

import android.app.Activity;

/**
 * Plain framework Activity base for screens that use the platform action bar (getActionBar())
 * rather than the support one. It adds nothing; buttons bound with android:onClick in a layout
 * call the public method of that name on the subclass.
 */
public class BaseActivity extends Activity {

}
