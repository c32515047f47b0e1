// Stand-in for the YouTube Android Player API's initialization result; the stand-in never fails.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
