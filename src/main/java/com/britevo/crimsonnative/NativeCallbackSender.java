/*
 * Holds, for subclasses, the context they work in and the guid that leads each of their callback
 * strings.
 */
package com.britevo.crimsonnative;

import android.content.Context;

/**
 * Base of the plug-in objects that report back to the game: the context they work in and the guid
 * that their callbacks carry through CallbacksBridge.
 */
public class NativeCallbackSender {
    protected final Context context;
    protected final String guid;

    public NativeCallbackSender(Context context, String guid) {
        this.context = context;
        this.guid = guid;
    }
}
