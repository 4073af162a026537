// Stand-in for the LINE SDK (com.linecorp.linesdk, not served by any registry): it reads the answer
// that LINE's login screen returns in its intent.
package com.linecorp.linesdk;

public class LineCredential {
    private final LineAccessToken accessToken;

    public LineCredential(LineAccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public LineAccessToken getAccessToken() {
        return accessToken;
    }
}
