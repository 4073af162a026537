// Stand-in for the LINE SDK (com.linecorp.linesdk, not served by any registry): it reads the answer
// that LINE's login screen returns in its intent.
package com.linecorp.linesdk;

/** Unity decodes the ordinal, so the order stays as it is. */
public enum LineApiResponseCode {
    SUCCESS,
    CANCEL,
    AUTHENTICATION_AGENT_ERROR,
    SERVER_ERROR,
    NETWORK_ERROR,
    INTERNAL_ERROR
}
