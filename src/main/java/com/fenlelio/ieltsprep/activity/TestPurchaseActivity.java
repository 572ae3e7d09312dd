/*
 * Sells a single practice test as a consumable in-app purchase through the Play Billing client,
 * then records the payment with the backend. The test comes either from intent extras or from the
 * query parameters of a Firebase dynamic link. Its master data is loaded off the main thread, and
 * that data supplies the heading, note, benefits and product id. Tapping proceed queries the
 * product and launches the billing flow. A bought or already-owned purchase is consumed, and the
 * consume callback builds a PractiseTestPaymentRequest, stores it with Paper under
 * "payment_details" and sends it through PaymentUpdater. masterID, practiceTestType, skuId and
 * purchaseDetails must be set by the earlier steps before the consume callback reads them.
 */
package com.fenlelio.ieltsprep.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.requestmodel.PractiseTestPaymentRequest;
import com.fenlelio.ieltsprep.responsemodel.PracticalTestMasterData;
import com.fenlelio.ieltsprep.responsemodel.PracticeTestPaymentData;
import com.facebook.appevents.AppEventsLogger;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import io.paperdb.Paper;

import app.adapter.BenefitAdapter;
import app.core.AppState;
import app.core.AnalyticsEvents;
import app.core.AnalyticsLogger;
import app.core.PracticeTestApi;
import app.core.PreferenceStore;
import app.listener.PaymentUpdateListener;
import app.remote.PaymentUpdater;
import app.util.DialogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TestPurchaseActivity extends BaseActivity implements ConsumeResponseListener, PurchasesUpdatedListener, View.OnClickListener, PaymentUpdateListener {
    /**
     * Built only for a logged-in user in setUpBillingClient; every SKU query, purchase query and
     * consume goes through it.
     */
    private BillingClient mBillingClient;
    /**
     * Holds an empty list until a successful master-data load replaces it with the test's
     * benefits.
     */
    private List<String> benefitList;
    private RecyclerView recyclerView;
    private AppCompatButton proceedBtn;
    private TextView testDetailsTv, benefitTv, noteTv;
    /**
     * Cleared on each master-data load and then given the one product id, so it holds at most one
     * SKU.
     */
    private List<String> skusList;
    /**
     * Stays -1 unless set: 1 for intent type "Academic", 0 for "General Training", or the dynamic
     * link's "type" parameter. It is sent as a string both to the master-data API and in the
     * payment request.
     */
    private int practiceTestType = -1;
    /**
     * The purchase being consumed. onConsumeResponse reads its order id, package, state, token and
     * time, so it must be assigned before consumeAsync is called.
     */
    private Purchase purchaseDetails;
    /**
     * The product id from the master data, or null until that loads. Purchases are matched against
     * it ignoring case, comparing only each purchase's first SKU.
     */
    private String skuId;
    /**
     * Login-required dialog; dismissing it by any route finishes the activity.
     */
    private AlertDialog appUpdate;

    /**
     * The intent's "TEST_TYPE" string. onCreate and showPopUpOnSuccessViaDynamicLink shadow it
     * with locals of the same name.
     */
    private String testType;
    private String name;
    /**
     * Derived from the stored test type (0 gives "General Training", 1 gives "Academic"; any other
     * value leaves it null). After payment it is compared with testType to decide between a popup
     * and finishing.
     */
    private String comingFromSection;
    /**
     * -1 when the intent lacks "master_id"; the dynamic link's "id" parameter can overwrite it.
     */
    private int masterID;
    /**
     * Last character of the test heading, e.g. heading "Practice Test 3" gives '3'; it is shown in
     * the dynamic-link success popup.
     */
    private char testNumber;
    /**
     * Set from the intent extra "IS_COMMIG_FROM_PURCHASE". It selects the intent path or the
     * dynamic-link path, the button and toolbar text, whether onResume resends a stored payment,
     * and the popup after payment.
     */
    private boolean isCommingFromTestAcetion;
    private PracticalTestMasterData practicalTestMasterData;
    private NestedScrollView mainLayout;
    /**
     * Built in onConsumeResponse and kept so a retry can resend the same request.
     */
    private PractiseTestPaymentRequest testPaymentRequest;
    /**
     * True after a payment update fails, so the retry button resends the payment instead of
     * reloading master data; a successful update clears it.
     */
    private boolean isPaymemtApiActive;
    AppEventsLogger logger = AppEventsLogger.newLogger(AppState.getContext());
    /**
     * Formatted price captured just before the billing flow launches, passed to the purchase
     * analytics in onConsumeResponse.
     */
    String productPrice;

    /**
     * Views are bound before the login check. Intent data is read before the toolbar and benefit
     * text use name. On the intent path master data loads at once with the intent's masterID and
     * practiceTestType; otherwise the titles are replaced and the dynamic link must supply both
     * before anything loads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_purchase);
        iniTView();
        if (PreferenceStore.isUserLoggedIn()) {
            logger.logEvent("fb_mobile_purchase");
            skusList = new ArrayList<>();
            getDataFromIntent();
            setUpBillingClient();
            // Local that shadows the testType field; it only feeds comingFromSection.
            int testType = PreferenceStore.getTestType();
            if (testType == 0) {
                comingFromSection = "General Training";
            } else if (testType == 1) {
                comingFromSection = "Academic";
            }

            setToolbar(name);
            benefitTv.setText("By unlocking " + name + ",you get:");
            if (!isCommingFromTestAcetion) {
                setToolbar("Practice Test");
                checkForFirebaseDynamicLinks();
                benefitTv.setText("By unlocking Practice Test, you get:");
            } else {
                new GetPracticeTestMasterDataAsyncTask().execute();
            }
        } else {
            showAlertIfNotLoggedIn();
        }
    }

    /**
     * Resolves a dynamic link from the launching intent. For example "?id=12&type=1" sets masterID
     * 12 and practiceTestType 1 and starts the master-data load. A null result or null link does
     * nothing.
     */
    private void checkForFirebaseDynamicLinks() {
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        if (pendingDynamicLinkData != null) {
                            Uri deepLink = pendingDynamicLinkData.getLink();
                            if (deepLink != null) {
                                Log.i("Link", deepLink.toString());
                                // A missing parameter fails requireNonNull and a non-numeric one
                                // fails parseInt; both are caught and logged, so master data is
                                // not loaded and the page keeps its initial content.
                                try {
                                    masterID = Integer.parseInt(Objects.requireNonNull(deepLink.getQueryParameter("id")));
                                    practiceTestType = Integer.parseInt(Objects.requireNonNull(deepLink.getQueryParameter("type")));
                                    new GetPracticeTestMasterDataAsyncTask().execute();
                                } catch (Exception e) {
                                    Log.e("DynamicLinks", e.toString());
                                }
                            }
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.e(" DynamicLinks onFailure", e.toString());
                    }
                });
    }

    /**
     * Reads the launch extras. A TEST_TYPE other than the two exact strings leaves
     * practiceTestType at -1.
     */
    private void getDataFromIntent() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            isCommingFromTestAcetion = intent.getBooleanExtra("IS_COMMIG_FROM_PURCHASE", false);
            name = intent.getStringExtra("TEST_NAME");
            masterID = intent.getIntExtra("master_id", -1);
            testType = intent.getStringExtra("TEST_TYPE");
            if (testType != null) {
                if (testType.equals("Academic")) {
                    practiceTestType = 1;
                } else if (testType.equals("General Training")) {
                    practiceTestType = 0;
                }
            }

        }
    }

    /**
     * Binds the views. Long-pressing either text view reads its text aloud through textToSpeech.
     * The proceed button is routed to onClick.
     */
    private void iniTView() {
        benefitList = new ArrayList<>();
        testDetailsTv = findViewById(R.id.testDetailsHeader);
        benefitTv = findViewById(R.id.benefitTv);
        recyclerView = findViewById(R.id.recyclerView);
        mainLayout = findViewById(R.id.mainLayout);
        noteTv = findViewById(R.id.noteTv);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        proceedBtn = findViewById(R.id.proceedBtn);
        proceedBtn.setOnClickListener(this);
        TextView textView = findViewById(R.id.textViewHomeFragmentCommon);
        textView.setOnLongClickListener(view -> {
            textToSpeech(textView.getText().toString(), "");
            return true;
        });

        testDetailsTv.setOnLongClickListener(view -> {
            textToSpeech(testDetailsTv.getText().toString(), "");
            return true;
        });
    }

    /**
     * Registers this activity as the purchases listener, so billing results arrive in
     * onPurchasesUpdated. The setup callback takes no action, and a disconnection only shows a
     * toast.
     */
    private void setUpBillingClient() {
        mBillingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {

            }

            @Override
            public void onBillingServiceDisconnected() {
                DialogHelper.showToast("onBillingServiceDisconnected");
            }
        });
    }

    /**
     * Builds a fresh adapter over the current benefitList, so it must run after the list is
     * replaced by the master data.
     */
    private void setUpAdapter() {
        BenefitAdapter benefitAdapter = new BenefitAdapter(benefitList, this);
        recyclerView.setAdapter(benefitAdapter);
    }

    // Reports a failed purchase, separately for first-time and repeat buyers.
    public void moEnageEventForTestPurchaseFailed() {
        // The flag checked here is set to true after the first successful consume in
        // onConsumeResponse.
        if (PreferenceStore.isTestAlreadyPurchased()) {
            AnalyticsEvents.trackRepeatPracticeTestPurchaseFailed(this);
        } else {
            AnalyticsEvents.trackPracticeTestPurchaseFailed(this);
        }
    }

    /**
     * Queries the SKU details and launches the billing flow for the matching SKU.
     *
     * @param list  SKU ids to query
     * @param skuId SKU to purchase
     */
    public void prepSKUSDetails(List<String> list, final String skuId) {

        // Queries in-app SKU details for the list. For each returned detail whose SKU equals skuId
        // ignoring case, it records the price and launches the purchase flow on this activity.
        // Named error codes show a toast and are reported as a failed purchase; any other code is
        // ignored.
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(list).setType(BillingClient.SkuType.INAPP);
        mBillingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(@NonNull BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        if (billingResult.getResponseCode() == 0 && skuDetailsList != null) {
                            for (SkuDetails skuDetails : skuDetailsList) {
                                if (skuDetails.getSku().equalsIgnoreCase(skuId)) {
                                    // Read later by onConsumeResponse for the purchase analytics.
                                    productPrice=skuDetails.getPrice();
                                    BillingFlowParams flowParams = BillingFlowParams.newBuilder().
                                            setSkuDetails(skuDetails).
                                            build();
                                    mBillingClient.launchBillingFlow(TestPurchaseActivity.this, flowParams);
                                }
                            }
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED) {
                            DialogHelper.showToast("FEATURE_NOT_SUPPORTED");
                            moEnageEventForTestPurchaseFailed();
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                            DialogHelper.showToast("SERVICE_DISCONNECTED");
                            moEnageEventForTestPurchaseFailed();
                        } else if (billingResult.getResponseCode() == 2) {
                            DialogHelper.showToast("BILLING_UNAVAILABLE");
                            moEnageEventForTestPurchaseFailed();
                        } else if (billingResult.getResponseCode() == 4) {
                            DialogHelper.showToast("SERVICE_UNAVAILABLE");
                            moEnageEventForTestPurchaseFailed();
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_TIMEOUT) {
                            DialogHelper.showToast("SERVICE_TIMEOUT");
                            moEnageEventForTestPurchaseFailed();
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.DEVELOPER_ERROR) {
                            DialogHelper.showToast("DEVELOPER_ERROR");
                            moEnageEventForTestPurchaseFailed();
                        }

                    }
                }
        );
    }

    /**
     * Function for Sku for price information
     *
     * @param list  SKU ids to query
     * @param skuId SKU whose price is shown
     */
    public void prepSKUSDetailsForPriceInfo(List<String> list, final String skuId) {

        // Runs the same in-app query as prepSKUSDetails but only labels the proceed button, e.g.
        // "Buy Practice Test @" followed by the formatted price on the dynamic-link path, or the
        // test name on the intent path. Errors show a toast but are not reported as failed
        // purchases.
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(list).setType(BillingClient.SkuType.INAPP);
        mBillingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(@NonNull BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        if (billingResult.getResponseCode() == 0 && skuDetailsList != null) {
                            for (SkuDetails skuDetails : skuDetailsList) {
                                if (skuDetails.getSku().equalsIgnoreCase(skuId)) {
                                    if (!isCommingFromTestAcetion) {
                                        proceedBtn.setText("Buy" + " Practice Test @" + skuDetails.getPrice());
                                    } else {
                                        proceedBtn.setText("Buy" + " " + name + " @" + skuDetails.getPrice());
                                    }
                                }
                            }
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED) {
                            DialogHelper.showToast("FEATURE_NOT_SUPPORTED");
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                            DialogHelper.showToast("SERVICE_DISCONNECTED");
                        } else if (billingResult.getResponseCode() == 2) {
                            DialogHelper.showToast("BILLING_UNAVAILABLE");
                        } else if (billingResult.getResponseCode() == 4) {
                            DialogHelper.showToast("SERVICE_UNAVAILABLE");
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_TIMEOUT) {
                            DialogHelper.showToast("SERVICE_TIMEOUT");
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.DEVELOPER_ERROR) {
                            DialogHelper.showToast("DEVELOPER_ERROR");
                        }

                    }
                }
        );

    }

    /**
     * Receives every billing result. Success with a purchase list hands each purchase to
     * handlePurchase, and a user cancel is logged split by first-time or repeat buyer.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            AnalyticsLogger.logEvent(this, "Purchase_Cancel");
            DialogHelper.showToast("cancelled");
            if (PreferenceStore.isTestAlreadyPurchased()) {
                AnalyticsEvents.trackRepeatPracticeTestPurchaseCancelled(this);
            } else {
                AnalyticsEvents.trackPracticeTestPurchaseCancelled(this);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED && purchases != null) {
            for (Purchase purchase : purchases) {
                if (!purchase.getSkus().isEmpty() && purchase.getSkus().get(0).equalsIgnoreCase(skuId)) {
                    purchaseDetails = purchase;
                    ConsumeParams consumeParams =
                            ConsumeParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                    mBillingClient.consumeAsync(consumeParams, this);
                }
            }
        } else {
            moEnageEventForTestPurchaseFailed();
        }
    }

    /**
     * Only purchases in PURCHASED state with a first SKU matching skuId are consumed; pending and
     * other states are left alone. The field is assigned before consumeAsync because the consume
     * callback reads it.
     */
    void handlePurchase(Purchase purchaseDetails) {
        if (purchaseDetails.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchaseDetails.getSkus().isEmpty() && purchaseDetails.getSkus().get(0).equalsIgnoreCase(skuId)) {
                this.purchaseDetails = purchaseDetails;
                ConsumeParams consumeParams =
                        ConsumeParams.newBuilder()
                                .setPurchaseToken(purchaseDetails.getPurchaseToken())
                                .build();
                mBillingClient.consumeAsync(consumeParams, this);
            }
        }
    }

    /**
     * Acts only on an OK consume result, building the payment request from purchaseDetails and the
     * current masterID, practiceTestType and skuId. The token argument is not used.
     */
    @Override
    public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String s) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

            testPaymentRequest = new PractiseTestPaymentRequest();
            testPaymentRequest.setUserId(String.valueOf(PreferenceStore.getUserId()));
            testPaymentRequest.setMasterId(String.valueOf(masterID));
            testPaymentRequest.setPracticeTestType(String.valueOf(practiceTestType));
            testPaymentRequest.setOrderId(purchaseDetails.getOrderId());
            testPaymentRequest.setPackageName(purchaseDetails.getPackageName());
            testPaymentRequest.setProductId(skuId);
            testPaymentRequest.setAcknowledged(true);
            testPaymentRequest.setPurchaseState(String.valueOf(purchaseDetails.getPurchaseState()));
            testPaymentRequest.setPurchaseToken(purchaseDetails.getPurchaseToken());
            testPaymentRequest.setPurchaseTime(String.valueOf(purchaseDetails.getPurchaseTime()));


            // The first successful purchase sends first-purchase and in-app events and sets the
            // stored flag; later ones send the repeat event.
            if (!PreferenceStore.isTestAlreadyPurchased()) {
                AnalyticsEvents.trackPracticeTestPurchased(this,
                        String.valueOf(purchaseDetails.getPurchaseTime()),
                        testType, productPrice, name);
                AnalyticsEvents.trackInAppPurchased(this,
                        String.valueOf(purchaseDetails.getPurchaseTime()),
                        testType, productPrice, name);
                PreferenceStore.setTestAlreadyPurchased(true);
            } else {
                AnalyticsEvents.trackRepeatPracticeTestPurchased(this,
                        String.valueOf(purchaseDetails.getPurchaseTime()),
                        testType, productPrice, name);
            }

            AnalyticsLogger.logPurchasedTestType(this,name);

            // Stored before sending, so onResume can resend it if the update never succeeds; only
            // onSuccessPaymentUpdate deletes it.
            Paper.book().write("payment_details", testPaymentRequest);

            // A request without a purchase token is not sent and only shows an error toast.
            if (testPaymentRequest == null || testPaymentRequest.getPurchaseToken() == null) {
                DialogHelper.showToast(getString(R.string.sonthing_went_wrong));
            } else {
                new PaymentUpdater(this, testPaymentRequest, this).updatePayment();
            }
        }
    }

    /**
     * The retry button clears the error layout and repeats whichever call failed, chosen by
     * isPaymemtApiActive. The proceed button starts the purchase with skusList and skuId, which
     * stay empty and null until master data has loaded.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.buttonServerErrorRetry) {
            showErrorLayout(-1);
            if (isPaymemtApiActive) {
                new PaymentUpdater(this, testPaymentRequest, this).updatePayment();
            } else {
                new GetPracticeTestMasterDataAsyncTask().execute();
            }
        } else if (id == R.id.proceedBtn) {
            AnalyticsLogger.logEvent(this,"Purchase_Button_Clicked");
            prepSKUSDetails(skusList, skuId);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar's home button closes the screen.
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * On every resume, including the first after onCreate, a stored payment request is resent, but
     * only on the intent path. The stored request may come from an earlier visit whose update did
     * not complete.
     */
    @Override
    protected void onResume() {
        super.onResume();
        PractiseTestPaymentRequest request = Paper.book().read("payment_details");
        if (request != null && isCommingFromTestAcetion) {
            new PaymentUpdater(this, request, this).updatePayment();
        }
    }

    /**
     * Shows a progress dialog, fetches master data on a background thread into the outer field
     * and, back on the main thread, dismisses the dialog and hands off to the success or failure
     * handler. Only IELTSException is captured.
     */
    @SuppressLint("StaticFieldLeak")
    class GetPracticeTestMasterDataAsyncTask extends AsyncTask<Void, Void, Void> {
        private Dialog dialog;
        private IELTSException ieltsException;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = DialogHelper.showProgressDialog(TestPurchaseActivity.this);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                practicalTestMasterData = PracticeTestApi
                        .getPracticeTestMasterData(String.valueOf(masterID), String
                                .valueOf(practiceTestType));
            } catch (IELTSException exception) {
                ieltsException = exception;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (dialog.isShowing()) {
                try {
                    // An IllegalArgumentException from dismiss is swallowed so the result is still
                    // handled.
                    dialog.dismiss();
                } catch (IllegalArgumentException e) {
                    //silent
                }
            }
            if (ieltsException == null) {
                onSuccessGetPracticeTestList(practicalTestMasterData);
            } else {
                onFailGetPracticeTestList(ieltsException);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void onSuccessGetPracticeTestList(PracticalTestMasterData masterData) {
        mainLayout.setVisibility(View.VISIBLE);
        if (masterData != null) {
            skusList.clear();

            if (masterData.isAlreadyPurchased()) {
                showPopUpOnAlreadyPurchase();

            } else {
                if (practicalTestMasterData.getHeading() != null) {
                    // Takes the heading's final character as the test number; a null heading
                    // leaves the previous value.
                    testNumber = practicalTestMasterData.getHeading().charAt(practicalTestMasterData.getHeading().length() - 1);
                }

                testDetailsTv.setText(practicalTestMasterData.getHeading());
                noteTv.setText("1. " + practicalTestMasterData.getNote());
                benefitList = practicalTestMasterData.getBenefits();
                skuId = practicalTestMasterData.getProductId();
                skusList.add(practicalTestMasterData.getProductId());
                setUpAdapter();
                // Reads the client's cached in-app purchases synchronously. Each one in PURCHASED
                // state is consumed whatever its SKU, and purchaseDetails is reassigned for every
                // purchase in the list as the loop goes.
                Purchase.PurchasesResult res = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
                List<Purchase> list = res.getPurchasesList();
                if (list != null) {
                    for (Purchase purchase : list) {
                        purchaseDetails=purchase;
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            ConsumeParams consumeParams =
                                    ConsumeParams.newBuilder()
                                            .setPurchaseToken(purchase.getPurchaseToken())
                                            .build();
                            mBillingClient.consumeAsync(consumeParams, this);

                        }
                    }
                }
            }
        }

        // Runs on every path, including already-purchased or null data, where skuId may still be
        // null.
        prepSKUSDetailsForPriceInfo(skusList, skuId);
    }

    /**
     * Opens the home screen and closes this one.
     */
    private void navigateToHomeScreen() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Hides the content and shows the error layout with the exception's code. isPaymemtApiActive
     * is unchanged, so a retry reloads master data.
     */
    private void onFailGetPracticeTestList(IELTSException ieltsException) {
        mainLayout.setVisibility(View.GONE);
        showErrorLayout(2, ieltsException.getExceptionCode());
    }

    /**
     * Wires the error layout's retry button to this activity's onClick.
     */
    @Override
    protected void onRetry(View parent) {
        super.onRetry(parent);
        Button retryButton = parent.findViewById(R.id.buttonServerErrorRetry);
        retryButton.setOnClickListener(this);

    }

    @Override
    public void onSuccessPaymentUpdate(PracticeTestPaymentData paymentData) {
        Paper.book().delete("payment_details");
        AnalyticsLogger.logEvent(this,"Purchase_Completed");
        isPaymemtApiActive = false;
        mainLayout.setVisibility(View.VISIBLE);
        if (!isCommingFromTestAcetion) {
            showPopUpOnSuccessViaDynamicLink();
        } else {
            // Example: with stored type 1 ("Academic") and testType "General Training", the
            // General Training popup is shown.
            if (!testType.equalsIgnoreCase(comingFromSection) && !PreferenceStore.isComesFromSpeakingListening()) {
                if (testType.equalsIgnoreCase("General Training")) {
                    showPopUpOnSuccess("Congratulations! IELTS General Training " + name + " unlocked", "To view the practice test please visit to General Training section.");
                } else {
                    showPopUpOnSuccess("Congratulations! IELTS Academic " + name + " unlocked", "To view the practice test please visit to Academic section.");
                }
            } else {
                PreferenceStore.setIsComesFromSpeakingListening(false);
                Intent intent = new Intent();
                setResult(123, intent);
                finish();
            }
        }
    }

    @Override
    public void onFailGetPaymentUpdate(IELTSException exception) {
        mainLayout.setVisibility(View.GONE);
        isPaymemtApiActive = true;
        showErrorLayout(2, exception.getExceptionCode());
    }

    /**
     * Not cancelable by an outside touch. Any dismissal finishes the activity through the dismiss
     * listener, so OK both closes this screen and navigates to sign-up.
     */
    public void showAlertIfNotLoggedIn() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.layout_for_api_version_changing, null);
        TextView headerTv = dialogView.findViewById(R.id.headerTv);
        headerTv.setText(R.string.login_req);
        TextView bodyTv = dialogView.findViewById(R.id.bodyTv);
        bodyTv.setText(R.string.login_req_message);
        builder.setView(dialogView);
        appUpdate = builder.create();
        appUpdate.setCanceledOnTouchOutside(false);
        appUpdate.setOnDismissListener(dialog -> {
            appUpdate.dismiss();
            finish();
        });
        appUpdate.show();

        Button ok_button = dialogView.findViewById(R.id.ok_button);
        ok_button.setOnClickListener(v -> {
            appUpdate.dismiss();
            navigateToSignUpAfterDeleteAccount();

        });

    }

    // Close the activity when pressed button

    protected void showPopUpOnAlreadyPurchase() {
        // Non-cancelable dialog with the body hidden; OK closes this screen and opens the home
        // screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(TestPurchaseActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.layout_for_api_version_changing, null);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        Button ok_button = dialogView.findViewById(R.id.ok_button);
        TextView headerText = dialogView.findViewById(R.id.headerTv);
        headerText.setText("You have already purchased the Practice Test");
        TextView bodyText = dialogView.findViewById(R.id.bodyTv);
        bodyText.setVisibility(View.GONE);
        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
                navigateToHomeScreen();

            }
        });
    }

    /**
     * Non-cancelable dialog; OK finishes with result code 123, the same code the intent path
     * returns when no popup is needed.
     */
    protected void showPopUpOnSuccess(String header, String body) {
        AlertDialog.Builder builder = new AlertDialog.Builder(TestPurchaseActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.layout_for_api_version_changing, null);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        Button ok_button = dialogView.findViewById(R.id.ok_button);
        TextView headerText = dialogView.findViewById(R.id.headerTv);
        headerText.setText(header);
        TextView bodyText = dialogView.findViewById(R.id.bodyTv);
        bodyText.setText(body);
        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent();
                setResult(123, intent);
                finish();
            }
        });
    }

    /**
     * The type label comes from practiceTestType: 0 gives "General Training" and any other value,
     * including -1, gives "Academic". For example, test number '3' with type 1 shows "Your
     * purchase for Practice Test 3 -Academic was successful." OK opens the home screen.
     */
    protected void showPopUpOnSuccessViaDynamicLink() {
        String testType;
        if (practiceTestType == 0) {
            testType = "General Training";
        } else {
            testType = "Academic";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.layout_for_api_version_changing, null);
        builder.setView(dialogView);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        Button ok_button = dialogView.findViewById(R.id.ok_button);
        TextView headerText = dialogView.findViewById(R.id.headerTv);
        headerText.setText("Congratulations!");
        TextView bodyText = dialogView.findViewById(R.id.bodyTv);
        bodyText.setText("Your purchase for Practice Test " + testNumber + " -" + testType + " was successful.");
        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToHomeScreen();
            }
        });
    }
}
