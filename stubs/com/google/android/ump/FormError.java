// Stand-in for Google's User Messaging Platform (consent service): an error it reports.
package com.google.android.ump;

/**
 * Empty here; UMP's FormError gives an error code and message.
 */
public class FormError {
}
