// Stand-in for the LINE SDK (com.linecorp.linesdk, not served by any registry): it reads the answer
// that LINE's login screen returns in its intent.
package com.linecorp.linesdk;

public class LineProfile {
    private final String userId;

    public LineProfile(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
