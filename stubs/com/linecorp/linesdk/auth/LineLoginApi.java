// Stand-in for the LINE SDK (com.linecorp.linesdk, not served by any registry): it reads the answer
// that LINE's login screen returns in its intent.
package com.linecorp.linesdk.auth;

import android.content.Intent;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;

public class LineLoginApi {
    /** The extras of the login screen's answer: a LineApiResponseCode name, token, user id, error. */
    public static final String EXTRA_RESPONSE_CODE = "response_code";
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_ERROR_MESSAGE = "error_message";

    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        if (intent == null || intent.getStringExtra(EXTRA_RESPONSE_CODE) == null) {
            return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null, null,
                    new LineApiError("Callback intent is null or has no response code"));
        }
        LineApiResponseCode code = LineApiResponseCode.valueOf(intent.getStringExtra(EXTRA_RESPONSE_CODE));
        if (code != LineApiResponseCode.SUCCESS) {
            return new LineLoginResult(code, null, null, new LineApiError(intent.getStringExtra(EXTRA_ERROR_MESSAGE)));
        }
        return new LineLoginResult(code, new LineCredential(new LineAccessToken(intent.getStringExtra(EXTRA_ACCESS_TOKEN))),
                new LineProfile(intent.getStringExtra(EXTRA_USER_ID)), null);
    }
}
