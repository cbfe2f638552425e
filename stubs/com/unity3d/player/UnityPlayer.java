/* Stand-in for the Unity engine's player: a plain view, with no engine behind it. */
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    private final Bundle settings = new Bundle();

    public UnityPlayer(Context context) {
        super(context);
    }

    /** Holds no gles_mode entry. */
    public Bundle getSettings() {
        return settings;
    }

    /**
     * An empty body, so no engine starts here, unlike Unity, where init starts the player.
     */
    public void init(int glesMode, boolean trueColor8888) {
    }

    public View getView() {
        return this;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void quit() {
    }

    public void configurationChanged(Configuration newConfig) {
    }

    /** Writes what the game's scripts would receive to the log, under the tag Unity. */
    public static void UnitySendMessage(String object, String method, String message) {
        Log.i("Unity", object + "." + method + "(" + message + ")");
    }
}
