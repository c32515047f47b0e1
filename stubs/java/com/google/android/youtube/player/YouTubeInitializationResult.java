// Stand-in for the YouTube Android Player API's initialization result (the player is not rebuilt
// here, and its initialization never fails).
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
