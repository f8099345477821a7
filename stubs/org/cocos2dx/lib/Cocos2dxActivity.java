/*
 * Stand-in for the cocos2d-x engine's activity (org.cocos2dx.lib), which is not rebuilt here: a plain
 * Activity that hands itself to Cocos2dxHelper, so that the game's Java layer runs.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

    /** The engine shows or hides the navigation buttons; a host without them has none to change. */
    public void setEnableVirtualButton(boolean value) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.activity = this;
    }
}
