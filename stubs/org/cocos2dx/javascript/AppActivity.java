// Stand-in for the game's screen, where the Cocos engine would run the game (the engine is not
// rebuilt here): a plain Activity.
package org.cocos2dx.javascript;

import android.app.Activity;

public class AppActivity extends Activity {
}
