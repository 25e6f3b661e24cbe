package com.weltaria.common.act;

import android.app.Activity;

/**
 * Base of the app's screens.
 */
public class BaseAct extends Activity {

    /**
     * WelcomeAct calls this once it has started the game screen.
     */
    public void finishAct() {
        finish();
    }
}
