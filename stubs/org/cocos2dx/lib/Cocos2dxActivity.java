// Stand-in for Cocos2d-x's activity: the engine, its GL view and native library are not rebuilt.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
}
