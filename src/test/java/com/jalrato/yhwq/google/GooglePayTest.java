/*
 * Drives GooglePay's purchase flow on a real BillingClient. That client never connects here, so
 * pay only rebuilds the client and sends nothing. The tests then call GooglePay's private
 * listeners, read by reflection, with hand-built BillingResults, and check the GooglePayCallback
 * text each answer produces. A pay call must come first so that later answers know their order id.
 */
package com.jalrato.yhwq.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.jalrato.yhwq.BridgeTest;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

/**
 * Google Play purchases on the real billing client. With no Play Store here it never connects (the
 * unpaid answer), so its answers are handed to GooglePay's own listeners, read by reflection.
 */
public class GooglePayTest extends BridgeTest {
    /**
     * Purchase parses this JSON. The success callback sends it back as a JSON string, not as a
     * nested object.
     */
    private static final String PURCHASE = "{\"orderId\":\"GPA.1\",\"productId\":\"gem\",\"purchaseState\":0,\"purchaseToken\":\"t\"}";
    private GooglePay pay;

    @Before
    public void instance() {
        pay = GooglePay.getInstance();
    }

    /**
     * Reads a private field of the instance under test. Renaming one of these fields makes
     * getDeclaredField throw NoSuchFieldException and fail the test.
     */
    private Object field(String name) throws Exception {
        Field field = GooglePay.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(pay);
    }

    /**
     * Only the response code is set, which is all the listeners here branch on.
     */
    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    @Test
    public void payWhileNotReadyConnectsAgainAndReleaseEndsIt() throws Exception {
        Object before = field("mBillingClient");
        pay.pay("order1", "gem");
        BillingClient client = (BillingClient) field("mBillingClient");
        // A pay while not ready creates a new client object instead of reusing the old one.
        assertNotSame(before, client);
        assertTrue(sent().isEmpty());
        pay.release();
        // release closes the client that pay created.
        assertEquals(BillingClient.ConnectionState.CLOSED, client.getConnectionState());
    }

    @Test
    public void billingAnswersReachUnity() throws Exception {
        // Records "order1" as the order that every following answer reports.
        pay.pay("order1", "gem");
        List<Purchase> bought = Collections.singletonList(new Purchase(PURCHASE, "sig"));
        PurchasesUpdatedListener updated = (PurchasesUpdatedListener) field("mPurchasesUpdatedListener");
        // OK with a purchase sends result "0" and the purchase. USER_CANCELED sends "-2" and ERROR
        // "-1", both with an empty param.
        updated.onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK), bought);
        updated.onPurchasesUpdated(result(BillingClient.BillingResponseCode.USER_CANCELED), null);
        updated.onPurchasesUpdated(result(BillingClient.BillingResponseCode.ERROR), null);
        ((ProductDetailsResponseListener) field("mProductDetailsResponseListener")).onProductDetailsResponse(
                result(BillingClient.BillingResponseCode.OK), QueryProductDetailsResult.create(Collections.emptyList(), Collections.emptyList()));
        ((PurchasesResponseListener) field("mPurchasesResponseListener")).onQueryPurchasesResponse(
                result(BillingClient.BillingResponseCode.OK), bought);
        // quote turns the purchase JSON into a JSON string literal, the form the param field is
        // sent in.
        String json = org.json.JSONObject.quote(PURCHASE);
        // The fourth message, "-3", comes from a product details answer that is OK but holds an
        // empty list. The fifth shows that a purchase query reports like a successful purchase.
        assertEquals("[AndroidBridge.GooglePayCallback({\"result\":\"0\",\"order\":\"order1\",\"param\":" + json + "}), "
                + "AndroidBridge.GooglePayCallback({\"result\":\"-2\",\"order\":\"order1\",\"param\":\"\"}), "
                + "AndroidBridge.GooglePayCallback({\"result\":\"-1\",\"order\":\"order1\",\"param\":\"\"}), "
                + "AndroidBridge.GooglePayCallback({\"result\":\"-3\",\"order\":\"order1\",\"param\":\"\"}), "
                + "AndroidBridge.GooglePayCallback({\"result\":\"0\",\"order\":\"order1\",\"param\":" + json + "})]", sent().toString());
    }
}
