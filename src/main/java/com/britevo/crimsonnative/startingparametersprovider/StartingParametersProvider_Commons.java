/*
 * Holds one logger under the "CrimsonStartingParams" tag, shared by this package.
 */
package com.britevo.crimsonnative.startingparametersprovider;

import com.britevo.crimsonnative.CrimsonLogs;

public class StartingParametersProvider_Commons {
    public static final CrimsonLogs crimsonLogs = new CrimsonLogs("CrimsonStartingParams");
}
