// Stand-in for the Unity player (current activity): holds the game's current activity, which the plugin reads by reflection.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {

    public static Activity currentActivity;
}
