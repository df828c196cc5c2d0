/*
 * Wraps launching another screen by class so that each launch carries a Bundle of extras and plays
 * a custom animation.
 */
package com.bridatec.course;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base of every activity. Its startActivity helpers open the given activity with the slide
 * transition.
 */
public class BaseActivity extends FragmentActivity {

    public void startActivity(Class<?> cls) {
        startActivity(cls, new Bundle());
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent t = new Intent(this, cls);
        t.putExtras(bundle);
        startActivity(t);
        // Called right after startActivity so that the slide animations replace the default ones
        // for this launch.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }
}
