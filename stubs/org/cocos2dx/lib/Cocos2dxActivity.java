// Stand-in for the Cocos2d-x engine's Java base activity, which is not part of this project:
// a plain Activity, so that ElroniaActivity runs without the engine.
package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Empty, unlike the engine's class, which sets up its GL view.
 */
public abstract class Cocos2dxActivity extends Activity {
}
