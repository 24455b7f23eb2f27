/*
 * Packs a callback into one string and hands it to the game through UnitySendMessage.
 */
package com.britevo.crimsonnative;

import com.unity3d.player.UnityPlayer;

/**
 * Hands callbacks to the game: one UnitySendMessage to the receiving game object, whose script
 * routes "guid|methodName|data" to the object with that guid.
 */
public class CallbacksBridge {
    public static final String GAME_OBJECT_NAME = "CrimsonNativeCallbacks";
    public static final String METHOD_NAME = "HandleBasicCallback";
    public static final String SEPARATOR = "|";

    public static void handleBasicCallback(String guid, String methodName, String data) {
        // Null data becomes empty, so ("guid-7", "shareText", null) gives "guid-7|shareText|".
        // Nothing is escaped, so the receiver can split the string correctly only if guid and
        // methodName contain no "|".
        UnityPlayer.UnitySendMessage(GAME_OBJECT_NAME, METHOD_NAME,
                guid + SEPARATOR + methodName + SEPARATOR + (data == null ? "" : data));
    }
}
