// Stand-in for the LINE SDK (com.linecorp.linesdk, not served by any registry): it reads the answer
// that LINE's login screen returns in its intent.
package com.linecorp.linesdk;

public class LineAccessToken {
    private final String tokenString;

    public LineAccessToken(String tokenString) {
        this.tokenString = tokenString;
    }

    public String getTokenString() {
        return tokenString;
    }
}
