// Stand-in for the LINE SDK (com.linecorp.linesdk, not served by any registry): it reads the answer
// that LINE's login screen returns in its intent.
package com.linecorp.linesdk;

public class LineApiError {
    private final String message;

    public LineApiError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "LineApiError{message=" + message + "}";
    }
}
