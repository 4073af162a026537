/*
 * Feeds sign-in results straight into MainActivity.onActivityResult and checks the callback text
 * sent for each. LINE results are keyed by the LINE_RC_SIGN_IN request code. Google sign-in is
 * started through GoogleLogin, and its answer is delivered to the started intent. One test covers
 * a success and one covers a cancellation.
 */
package com.jalrato.yhwq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.Status;
import com.jalrato.yhwq.google.GoogleLogin;
import com.linecorp.linesdk.auth.LineLoginApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashSet;

/** Sign-in answers, as they come back to MainActivity.onActivityResult. */
public class SignInTest extends BridgeTest {
    /**
     * Every LINE answer carries a token, a user id and an error message whatever its code. The
     * expected callbacks then show which fields each code actually forwards.
     */
    private void lineAnswers(String code) {
        activity.onActivityResult(MainActivity.LINE_RC_SIGN_IN, Activity.RESULT_OK, new Intent()
                .putExtra(LineLoginApi.EXTRA_RESPONSE_CODE, code)
                .putExtra(LineLoginApi.EXTRA_ACCESS_TOKEN, "line-token")
                .putExtra(LineLoginApi.EXTRA_USER_ID, "U42")
                .putExtra(LineLoginApi.EXTRA_ERROR_MESSAGE, "offline"));
    }

    @Test
    public void lineResultsCarryTheResponseCodesOrdinal() {
        lineAnswers("SUCCESS");
        lineAnswers("CANCEL");
        lineAnswers("NETWORK_ERROR");
        // SUCCESS, CANCEL and NETWORK_ERROR give results 0, 1 and 4. Only success carries
        // accessToken and userId, and the error message "offline" is never forwarded.
        assertEquals("[AndroidBridge.LineLoginCallback({\"result\":0,\"accessToken\":\"line-token\",\"userId\":\"U42\"}), "
                + "AndroidBridge.LineLoginCallback({\"result\":1}), AndroidBridge.LineLoginCallback({\"result\":4})]",
                sent().toString());
    }

    @Test
    public void googleSignInStartsItsScreenAndSendsTheAccount() {
        GoogleLogin.getInstance().googleLogin();
        // Runs the posted work before the started activity is inspected, so the sign-in intent is
        // already recorded.
        idle();
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MainActivity.RC_SIGN_IN, signIn.requestCode);
        // Builds an account whose id is G7 and whose id token is "id-token". These are the two
        // values the callback is expected to carry.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("G7", "id-token", null, null, null, null, null, 0L, "G7", new HashSet<>());
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        assertEquals("AndroidBridge.GoogleLoginCallback({\"result\":\"0\",\"userID\":\"G7\",\"idToken\":\"id-token\"})",
                sent().get(0));

        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED,
                new Intent().putExtra("googleSignInStatus", new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)));
        // A cancel sends result "100", as a string unlike LINE's numbers. The status code 12501
        // goes into the error text.
        assertEquals("AndroidBridge.GoogleLoginCallback({\"result\":\"100\",\"error\":\"Sign-in failed, code=12501\"})",
                sent().get(1));
    }
}
