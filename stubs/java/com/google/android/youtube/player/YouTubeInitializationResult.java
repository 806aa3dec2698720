// Stand-in for the YouTube Android Player API (not served by any registry): the stand-in player
// never fails, so no result is ever made.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
