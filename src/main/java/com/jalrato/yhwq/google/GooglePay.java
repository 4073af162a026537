/*
 * Wraps Google Play Billing for a Unity game as a lazily created singleton that connects as soon
 * as it is built from MainActivity.toolActivity. pay stores the order and product ids and, when
 * the client is ready, queries in-app product details. The details listener then launches the
 * purchase flow for the first product, and the purchases-updated listener reports the outcome.
 * Every report goes through handlePayResult as JSON carrying the result code, the stored order id
 * and a param (the purchase JSON on success). On disconnect a runnable reconnects after a delay; a
 * successful setup or release cancels it.
 */
package com.jalrato.yhwq.google;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.jalrato.yhwq.MainActivity;
import com.jalrato.yhwq.uikit.Constants;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePay {
    private static final String TAG = "GooglePay";

    /**
     * These codes are written into the JSON "result" as decimal strings, e.g. PAY_CANCEL becomes
     * "-2".
     */
    public static final int PAY_OK = 0;
    public static final int PAY_FAILED = -1;
    public static final int PAY_CANCEL = -2;
    public static final int PAY_NoProduct = -3;

    private GooglePayCallback mPayCallback = new GooglePayCallback();
    private static GooglePay instance;
    private BillingClient mBillingClient;
    private Activity mActivity;
    private Context mContext;
    private String mProductId;

    /**
     * Set by pay and echoed in every result. It stays set after a purchase, so later
     * queryPurchasesAsync calls keep reporting owned purchases.
     */
    private String mOrderId;
    private int retryCount;
    /**
     * Delay in milliseconds before a reconnect attempt after the billing service disconnects.
     */
    private final int mRetryTimeInterval = 1000;
    private final int maxRetryCount = 5;

    private ProductDetailsResponseListener mProductDetailsResponseListener = new ProductDetailsResponseListener() {
        @Override
        public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult productDetailsResult) {
            // Each query built here lists a single product, so only the first entry is used.
            List<ProductDetails> productDetails = productDetailsResult.getProductDetailsList();
            // An unknown product id, for example, gives an empty list and a PAY_NoProduct ("-3")
            // report.
            if (productDetails == null || productDetails.isEmpty() || productDetails.get(0) == null) {
                handlePayResult(PAY_NoProduct, "");
                return;
            }
            ProductDetails productDetailsInfo = productDetails.get(0);
            launchBillingFlow(productDetailsInfo);
        }
    };

    private PurchasesUpdatedListener mPurchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            Log.d(TAG, "onPurchasesUpdated() called with: billingResult = [" + billingResult + "], purchases = [" + purchases + "]");
            int responseCode = billingResult.getResponseCode();
            if (responseCode == BillingClient.BillingResponseCode.OK) {
                // Only the first purchase is looked at; a PENDING purchase matches neither branch
                // and sends nothing to Unity.
                Purchase purchase = purchases.get(0);
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    handlePayResult(PAY_OK, purchase.getOriginalJson());
                }
            } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                handlePayResult(PAY_CANCEL, "");
            } else {
                handlePayResult(PAY_FAILED, "");
            }
        }
    };

    /**
     * Binds to the constructing thread's looper, or to the main looper if that thread has none, so
     * reconnects run on that thread.
     */
    private Handler mHandler = new Handler((Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper()));

    private Runnable mRetryConnectRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "RetryConnectRunnable run ConnectionState:" + mBillingClient.getConnectionState());
            // Reconnects only from DISCONNECTED, so a client that is already connecting or
            // connected is not restarted.
            if (mBillingClient.getConnectionState() == BillingClient.ConnectionState.DISCONNECTED) {
                mBillingClient.startConnection(mStateListener);
            }
        }
    };

    private BillingClientStateListener mStateListener = new BillingClientStateListener() {
        //与google建立连接，当建立连接时，会调用onBillingSetupFinished函数
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            Log.d(TAG, "onBillingSetupFinished ResponseCode：" + billingResult.getResponseCode());
            // The BillingClient is ready. You can query purchases here.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // An OK setup cancels any pending retry; a non-OK setup neither retries nor
                // reports anything to Unity.
                mHandler.removeCallbacks(mRetryConnectRunnable);
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
            // 连接断开后延迟重连
            mHandler.postDelayed(mRetryConnectRunnable, mRetryTimeInterval);
        }
    };

    private PurchasesResponseListener mPurchasesResponseListener = new PurchasesResponseListener() {
        @Override
        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
            // The billing result code is not checked; a purchase is reported only when the list is
            // non-empty and pay has stored an order id.
            if (!purchases.isEmpty() && !TextUtils.isEmpty(mOrderId)) {
                handlePayResult(PAY_OK, purchases.get(0).getOriginalJson());
            }
        }
    };

    public static GooglePay getInstance() {
        if (instance == null) {
            instance = new GooglePay();
        }
        return instance;
    }

    /**
     * MainActivity.toolActivity must already be set, because the activity is captured here and the
     * connection starts at once.
     */
    public GooglePay() {
        mActivity = MainActivity.toolActivity;
        mContext = mActivity;
        initBillingClient();
    }

    public void setPayCallback(GooglePayCallback mPayCallback) {
        this.mPayCallback = mPayCallback;
    }

    private void initBillingClient() {
        Log.d(TAG, "initBillingClient() called");
        // Pending purchases are allowed for one-time products; they reach onPurchasesUpdated in
        // the PENDING state.
        mBillingClient = BillingClient.newBuilder(mContext)
                .setListener(mPurchasesUpdatedListener)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
        mBillingClient.startConnection(mStateListener);//与google连接
    }

    public void queryInAppPurchases(String productId) {
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(BillingClient.ProductType.INAPP).build());
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();
        mBillingClient.queryProductDetailsAsync(params, mProductDetailsResponseListener);
    }

    /**
     * Shares the details listener with the in-app query, so this path also launches a purchase;
     * launchBillingFlow adds the offer token that subscriptions need.
     */
    public void querySubscribePurchases(String productId) {
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(BillingClient.ProductType.SUBS).build());

        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();
        mBillingClient.queryProductDetailsAsync(params, mProductDetailsResponseListener);
    }

    public void pay(String orderId, String productId) {
        Log.d(TAG, "orderid:" + orderId + ", productId:" + productId);
        // Stored before the async query so the listeners can echo them; calling pay again before a
        // result arrives overwrites them.
        mOrderId = orderId;
        mProductId = productId;
        if (mBillingClient != null && mBillingClient.isReady()) {
            queryInAppPurchases(productId);
        } else {
            // When the client is not ready, this only starts a connection; no product query is
            // made, so Unity gets no result for this call.
            initBillingClient();
        }
    }

    private void launchBillingFlow(ProductDetails productDetailsInfo) {
        Log.d(TAG, "buyProduct() called with: productDetailInfo = [" + productDetailsInfo + "]");
        List<BillingFlowParams.ProductDetailsParams> productDetails = new ArrayList<>();
        // A subscription must name an offer, so the first offer's token is used; one-time products
        // pass only their details.
        if (BillingClient.ProductType.SUBS.equals(productDetailsInfo.getProductType()) && productDetailsInfo.getSubscriptionOfferDetails() != null) {
            // Retrieve a value for "productDetails" by calling queryProductDetailsAsync()
            productDetails.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetailsInfo)
                    // For One-time products, setOfferToken method shouldn't be called.
                    // For subscriptions, to get an offer token, call ProductDetails.subscriptionOfferDetails()
                    // for a list of offers that are available to the user
                    .setOfferToken(productDetailsInfo.getSubscriptionOfferDetails().get(0).getOfferToken())
                    .build()
            );
        } else {
            productDetails.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetailsInfo)
                    .build()
            );
        }

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetails)
                .setObfuscatedProfileId("")
                .build();

        // The returned BillingResult is not checked; the outcome arrives through
        // mPurchasesUpdatedListener.
        mBillingClient.launchBillingFlow(mActivity, billingFlowParams);
    }

    public void queryPurchasesAsync(String productType) {
        Log.d(TAG, "queryPurchasesAsync() called with: productType = [" + productType + "]");
        Log.d(TAG, "queryPurchasesAsync() called with: mOrderId = [" + mOrderId + "]");
        // A client that is not ready triggers a reconnect and returns without querying or
        // reporting.
        if (mBillingClient == null || !mBillingClient.isReady()) {
            initBillingClient();
            return;
        }

        // productType is a BillingClient.ProductType value such as INAPP or SUBS.
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType(productType).build();

        mBillingClient.queryPurchasesAsync(queryPurchasesParams, mPurchasesResponseListener);
    }

    private void handlePayResult(int result, String param) {
        try {
            Log.d(TAG, "handlePayResult order = " + mOrderId);
            Log.d(TAG, "handlePayResult param = " + param);
            JSONObject jsonObject = new JSONObject();
            // For a failure this gives {"result":"-1","order":mOrderId,"param":""}; if mOrderId is
            // null, put drops the "order" key.
            jsonObject.put("result", Integer.toString(result));
            jsonObject.put("order", mOrderId);
            jsonObject.put("param", param);
            UnityPlayer.UnitySendMessage(Constants.GameObjectName, Constants.GooglePayCallback, jsonObject.toString());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public void release() {
        // Cancels any pending reconnect first, then ends the connection. A later pay sees the
        // client not ready and builds a new one.
        mHandler.removeCallbacks(mRetryConnectRunnable);
        mBillingClient.endConnection();
    }

    private void showLoading(Activity context, String message, boolean cancel) {
    }

    private void hideLoading(Activity context) {
    }

    /**
     * Unlike handlePayResult, it sends only the result code as a string and drops param.
     */
    public class GooglePayCallback {

        void onCallback(int result, String param) {
            UnityPlayer.UnitySendMessage(Constants.GameObjectName, Constants.GooglePayCallback,  Integer.toString(result));
        }
    }
}
