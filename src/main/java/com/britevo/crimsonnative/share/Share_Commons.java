/*
 * Holds one logger under the "CrimsonShare" tag, shared by the share package.
 */
package com.britevo.crimsonnative.share;

import com.britevo.crimsonnative.CrimsonLogs;

public class Share_Commons {
    public static final CrimsonLogs crimsonLogs = new CrimsonLogs("CrimsonShare");
}
