// Stand-in for the YouTube Android Player API's base activity (the player is not rebuilt here).
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
