/*
 * Shows a full-screen premium subscription screen that loads store prices for three plans (one
 * month, three months, one year), launches the store purchase flow, and uploads the resulting
 * purchases to a server. Setup in initViews builds the plan product IDs from whichever sale is
 * active, then registers a billing lifecycle whose live data feed prices into showPrices and
 * purchases into handlePurchases. A loading overlay is shown from start-up until prices are shown
 * or an error dialog takes over. A separate info panel shows third-party payment details read from
 * the local database, refreshed from the network when the cached copy is older than thirty
 * minutes. Guest sessions are sent to a sign-up dialog instead of any purchase or restore.
 */
package com.teltatro.vietnam.premium.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.transition.ChangeBounds;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.lesson.adapter.ViewPagerAdapter;
import app.dialog.ConfirmDialog;
import app.billing.payload.PurchaseRequest;
import app.content.model.UpdatableLink;
import app.config2.AppPreferences;
import app.database.GlobalDBManager;
import app.api.task.ApiTask;
import app.api.task.PurchaseOptionsTask;
import app.api.task.PurchaseUploadRequest;
import app.util.TextCipher;
import app.util.DisplayUtil;
import app.util.HighlightSpanUtils;
import app.util.JsonUtils;
import app.util.MathUtils;
import app.util.NewUserSale;
import app.util.StringNumberUtils;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.CountDownTextView;
import com.teltatro.vietnam.baseUI.widget.RCRelativeLayout;
import com.teltatro.vietnam.baseUI.widget.TypedPriceLayout;
import com.teltatro.vietnam.baseUI.widget.ViewPagerForScrollView;
import com.teltatro.vietnam.frameworks.BaseActivity;
import com.teltatro.vietnam.frameworks.BaseApplication;
import com.teltatro.vietnam.login.activity.SignUpActivity;
import com.teltatro.vietnam.utils.pay.BillingClientLifecycle;
import com.teltatro.vietnam.utils.pay.FlashSaleManager;
import com.teltatro.vietnam.utils.pay.ProductIds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PremiumPurchaseActivity extends BaseActivity {
    public static final String CURRENCY_VND = "VND";
    /**
     * Store prices arrive in micros, so dividing by this gives currency units, e.g. 4_990_000
     * micros becomes 4.99.
     */
    public static final float MICROS_PER_UNIT = 1_000_000f;
    @BindView(R.id.view_pager)
    ViewPagerForScrollView mViewPager;
    @BindView(R.id.remain_days)
    AppCompatTextView mRemainDays;
    @BindView(R.id.loading_layout)
    FrameLayout mLoading;
    @BindView(R.id.view_pager_mask)
    FrameLayout mViewPagerMask;
    @BindView(R.id.iv_close)
    FrameLayout mIvClose;
    @BindView(R.id.info_arrow_img)
    ImageView mInfoArrowImg;
    @BindView(R.id.info_arrow_btn)
    FrameLayout mInfoArrowBtn;
    @BindView(R.id.info_txt)
    TextView mInfoTxt;
    @BindView(R.id.info_step)
    View mInfoStep;
    @BindView(R.id.info_window_container)
    RelativeLayout mInfoWindowContainer;
    @BindView(R.id.scroll_view)
    ScrollView mScrollView;
    @BindView(R.id.header_img)
    ImageView mHeaderImg;
    @BindView(R.id.header_layout)
    LinearLayout mHeaderLayout;
    @BindView(R.id.header_title)
    AppCompatTextView mHeaderTitle;
    @BindView(R.id.header_priceoff_title)
    AppCompatTextView mHeaderPriceoffTitle;
    @BindView(R.id.header_remains_intro)
    AppCompatTextView mHeaderRemainsIntro;
    @BindView(R.id.flash_sale_layout)
    RCRelativeLayout mFlashSaleLayout;
    @BindView(R.id.count_down)
    CountDownTextView mCountDown;
    @BindView(R.id.restore_layout)
    RCRelativeLayout mRestoreLayout;
    @BindView(R.id.restore_btn)
    RCRelativeLayout mRestoreBtn;

    /**
     * Card holding the three plan views; it is the only page added to the view pager.
     */
    private TypedPriceLayout priceLayout;
    private ViewPagerAdapter pagerAdapter;

    private BillingClientLifecycle billingLifecycle;
    private GlobalDBManager dbManager;
    private String currencySymbol;
    /**
     * Maps the keys "productIdTag1", "productIdTag3" and "productIdTag12" to store SKU IDs; the
     * set of IDs depends on the active sale, so it must be built before anything reads a key.
     */
    private Map<String, String> productIds;
    /**
     * Filled from skuDetailsLiveData and looked up by SKU ID both when showing prices and when
     * launching a purchase.
     */
    private Map<String, SkuDetails> skuDetailsMap = new HashMap<>();

    private ConfirmDialog signUpDialog;
    private ConfirmDialog networkErrorDialog;
    private ConfirmDialog restoreErrorDialog;
    private ConfirmDialog paymentErrorDialog;
    private ConfirmDialog unsupportedDialog;

    /**
     * Last third-party payment record read from the database; null when none is stored.
     */
    private UpdatableLink paymentLink;

    private FlashSaleManager flashSaleManager;
    private NewUserSale newUserSale;
    private boolean initialized = false;
    /**
     * Checked by every purchase and restore entry point before any other work.
     */
    private boolean canPurchase = true;
    /**
     * Both info flags start true; expand and collapse do nothing until showInfo clears infoHidden.
     */
    private boolean infoCollapsed = true;
    private boolean infoHidden = true;
    private boolean hasFlashSale = false;
    private boolean hasNewUserSale = false;
    /**
     * Set once the first SKU details map has been received, which is what lets showPricesIfReady
     * render the cards.
     */
    private boolean skusLoaded = false;
    /**
     * True between a restore request and the next purchase upload, so the uploaded request can be
     * marked as a restore.
     */
    private boolean isRestore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for the whole screen.
        Window w = getWindow();
        w.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_premium_purchase);

        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the error listener so billing errors reported after destruction do not touch this
        // activity's views or dialogs.
        billingLifecycle.listener = null;
    }

    private void initViews() {
        // The overlay stays up until showPrices finishes or an error path hides it.
        setLoading(true);
        dbManager = new GlobalDBManager(this);
        flashSaleManager = new FlashSaleManager();
        newUserSale = new NewUserSale();
        // The sale flags must be read before initProductIds, because getActiveSaleInfoMap chooses
        // its map from them.
        hasFlashSale = flashSaleManager.hasValidSale();
        hasNewUserSale = newUserSale.isSaleValid();

        initInfoToggle();
        loadPaymentInfo();
        // productIds is read by updateHeaderForSale and initBilling, so this call must come before
        // both.
        initProductIds();
        updateHeaderForSale();

        initBilling();

        initCloseButton();
        priceLayout = new TypedPriceLayout(this);

        List<View> views = new ArrayList<>();
        pagerAdapter = new ViewPagerAdapter(views);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setClipChildren(false);

        initPriceClicks();

        priceLayout.setMargins(15.0f, 15.0f);
        priceLayout.setCardWidth();

        views.add(priceLayout);
        // Tells the pager that the page list now holds the price card.
        pagerAdapter.notifyDataSetChanged();

        // Empty listeners make the overlay and mask clickable, so they take taps meant for the
        // views beneath them.
        mLoading.setOnClickListener(v -> {
        });
        mViewPagerMask.setOnClickListener(v -> {
        });
        mRestoreBtn.setOnClickListener(v -> {
            restorePurchases();
        });
    }

    private void initInfoToggle() {
        mInfoArrowBtn.setOnClickListener(v -> {
            if (infoCollapsed) {
                expandInfo();
            } else {
                collapseInfo();
            }
        });
    }

    /**
     * Uses the cached record when it is fresh; otherwise it fetches new options and then re-reads
     * the database however the task ends.
     */
    private void loadPaymentInfo() {
        paymentLink = dbManager.getThirdPartyPayment();
        mInfoTxt.setOnClickListener(v -> openPaymentLink());

        if (isPaymentLinkFresh()) {
            refreshPaymentInfo();
            return;
        }

        // Failure, success and cancel all call refreshPaymentInfo, so the panel always reflects
        // whatever the database holds afterwards, even if that is the old record.
        ApiTask paymentTask = new PurchaseOptionsTask(this);
        paymentTask.setTaskListener(new ApiTask.TaskListener() {
            @Override
            public void onFail() {
                refreshPaymentInfo();
            }

            @Override
            public void onTaskFinish(ApiTask.TaskResult result) {
                refreshPaymentInfo();
            }

            @Override
            public void onTaskCancel() {
                refreshPaymentInfo();
            }

            @Override
            public void onTaskStart() {

            }
        });
        paymentTask.execute();
    }

    /**
     * With no sale active the header keeps its normal title and no countdown runs.
     */
    private void updateHeaderForSale() {
        if (hasNewUserSale || hasFlashSale) {
            mHeaderTitle.setVisibility(View.GONE);
            mHeaderPriceoffTitle.setVisibility(View.VISIBLE);

            // The title is replaced with "50% OFF" if any of the three plan IDs is a 50%-off
            // product; otherwise the price-off title keeps its layout text.
            if (ProductIds.is50OffProduct(productIds.get("productIdTag12"))
                    || ProductIds.is50OffProduct(productIds.get("productIdTag3"))
                    || ProductIds.is50OffProduct(productIds.get("productIdTag1"))) {
                mHeaderPriceoffTitle.setText("50% OFF");
            }

            mFlashSaleLayout.setVisibility(View.VISIBLE);
            mHeaderRemainsIntro.setVisibility(View.VISIBLE);

            // The new-user sale deadline wins when both sales are active, matching the order used
            // by getActiveSaleInfoMap and getActiveSaleId.
            long deadline = hasNewUserSale ?
                    newUserSale.getDeadlineInMills() : flashSaleManager.getDeadlineInMills();
            // The remaining time is passed as is, so an already-passed deadline gives a zero or
            // negative value.
            long diff = deadline - System.currentTimeMillis();
            mCountDown.startCountDown(diff);
        }
    }

    private void setLoading(boolean isLoading) {
        mLoading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    /**
     * Registers every product ID with the billing lifecycle and wires its callbacks; the live data
     * observers are only attached once the lifecycle calls initCallback.
     */
    private void initBilling() {
        List<String> skuList = new ArrayList<>();
        skuList.addAll(productIds.values());

        BaseApplication application = (BaseApplication) getApplication();
        billingLifecycle = application.createBillingLifecycle(skuList);

        // Every error hides the overlay first; codes 1 to 3 do nothing more, code 4 also shows the
        // payment error dialog, and any other code only hides the overlay.
        billingLifecycle.listener = (errCode, msg) -> {
            setLoading(false);
            switch (errCode) {
                case 1:
                case 2:
                case 3:
                    hideLoading();
                    break;
                case 4:
                    showPaymentError();
                    break;
            }
        };

        billingLifecycle.initCallback = () -> {
            Log.d("BillingLifecycle", "on ADD OBSERVER");
            billingLifecycle.skuDetailsLiveData.observe(this, new Observer<Map<String, SkuDetails>>() {
                @Override
                public void onChanged(Map<String, SkuDetails> skuDetailsMap) {
                    Log.d("BillingLifecycle", "skusWithSkuDetails send sku");
                    // The incoming map replaces the contents of the activity's map rather than
                    // merging with it, so SKUs missing from a later update are dropped.
                    PremiumPurchaseActivity.this.skuDetailsMap.clear();
                    PremiumPurchaseActivity.this.skuDetailsMap.putAll(skuDetailsMap);
                    skusLoaded = true;
                    showPricesIfReady();
                }
            });

            billingLifecycle.purchasesLiveData.observe(this, new Observer<List<Purchase>>() {
                @Override
                public void onChanged(List<Purchase> purchases) {
                    Log.d("BillingLifecycle", "purchases send list");
                    // An IOException while building or encrypting the upload ends in the restore
                    // error dialog with the overlay hidden.
                    try {
                        handlePurchases(purchases);
                    } catch (IOException e) {
                        e.printStackTrace();
                        showRestoreError();
                        setLoading(false);
                    }
                }
            });
        };

        getLifecycle().addObserver(billingLifecycle);
    }

    /**
     * Converts the purchases into one upload request, attaches the active sale ID when a
     * discounted SKU was bought, and sends it encrypted to the server.
     */
    private void handlePurchases(List<Purchase> purchases) throws IOException {
        setLoading(true);
        PurchaseRequest request = PurchaseRequest.convertPurchase2Info(purchases, isRestore);
        if (request.is_restore = isRestore) {
            isRestore = false;
        }
        // If any purchased SKU is a discounted product and a sale is active, the sale ID is put on
        // the request; the break only leaves the inner SKU loop, so later purchases may set the
        // same ID again.
        for (int i = 0; i < purchases.size(); i++) {
            Purchase purchase = purchases.get(i);
            List<String> skus = purchase.getSkus();
            for (int j = 0; j < skus.size(); j++) {
                String skuName = skus.get(j);
                if (ProductIds.isDiscountedProduct(skuName)) {
                    String saleId = getActiveSaleId();
                    if (!TextUtils.isEmpty(saleId)) {
                        request.sale_id = saleId;
                        break;
                    }
                }
            }
        }

        ApiTask task = new PurchaseUploadRequest(getApplicationContext());
        task.setTaskListener(new ApiTask.TaskListener() {
            @Override
            public void onTaskStart() {

            }

            @Override
            public void onFail() {
                // The network error dialog finishes the activity when dismissed.
                showNetworkError();
            }

            @Override
            public void onTaskFinish(ApiTask.TaskResult result) {
                // Only a result code of "0" counts as success and opens the success screen; a null
                // result or any other code shows the restore error dialog.
                if (result != null && result.code.equals("0")) {
                    goToPurchaseSucceeded();
                } else {
                    showRestoreError();
                }
                setLoading(false);
            }

            @Override
            public void onTaskCancel() {

            }
        });
        task.execute(TextCipher.encryptAes(JsonUtils.toJson(request), 1, PremiumPurchaseActivity.this));
    }

    private void initCloseButton() {
        mIvClose.setOnClickListener(v -> finish());
    }

    private void initPriceClicks() {
        priceLayout.mOneMonth.setOnClickListener(v -> purchaseOneMonth());
        priceLayout.mMonths.setOnClickListener(v -> purchaseThreeMonths());
        priceLayout.mYear.setOnClickListener(v -> purchaseOneYear());
    }

    /**
     * The plan IDs come from the active sale's info map, or from an empty map when no sale
     * applies.
     */
    private void initProductIds() {
        productIds = ProductIds.buildProductIds(getActiveSaleInfoMap());
    }

    /**
     * New-user sale takes precedence over a flash sale; the empty map means no sale.
     */
    private Map<String, Integer> getActiveSaleInfoMap() {
        if (hasNewUserSale) {
            return newUserSale.getSaleInfoMap();
        } else if (hasFlashSale) {
            return flashSaleManager.getSaleInfoMap();
        }

        return new HashMap<>();
    }

    /**
     * Guests get the sign-up dialog; for signed-in users any exception while launching the flow
     * turns into the payment error dialog and hides the overlay.
     */
    private void purchaseOneMonth() {
        if (!canPurchase) {
            return;
        }
        if (AppPreferences.getInstance(PremiumPurchaseActivity.this).getSessionIsGuest()) {
            showSignUpDialog();
        } else {
            try {
                setLoading(true);
                launchPurchase(productIds.get("productIdTag1"));
            } catch (Exception ex) {
                showPaymentError();
                setLoading(false);
            }
        }
    }

    private void purchaseThreeMonths() {
        if (!canPurchase) {
            return;
        }
        if (AppPreferences.getInstance(PremiumPurchaseActivity.this).getSessionIsGuest()) {
            showSignUpDialog();
        } else {
            try {
                setLoading(true);
                launchPurchase(productIds.get("productIdTag3"));
            } catch (Exception ex) {
                showPaymentError();
                setLoading(false);
            }
        }
    }

    private void purchaseOneYear() {
        if (!canPurchase) {
            return;
        }
        if (AppPreferences.getInstance(PremiumPurchaseActivity.this).getSessionIsGuest()) {
            showSignUpDialog();
        } else {
            try {
                setLoading(true);

                // The one-year plan is stored under the "productIdTag12" key.
                launchPurchase(productIds.get("productIdTag12"));
            } catch (Exception ex) {
                showPaymentError();
                setLoading(false);
            }
        }
    }

    /**
     * isRestore is set before queryPurchases so the purchases it sends through purchasesLiveData
     * are uploaded as a restore.
     */
    private void restorePurchases() {
        if (!canPurchase) {
            return;
        }

        if (AppPreferences.getInstance(PremiumPurchaseActivity.this).getSessionIsGuest()) {
            showSignUpDialog();
        } else {
            setLoading(true);
            isRestore = true;
            billingLifecycle.queryPurchases();
        }
    }

    /**
     * The SKU details are looked up from skuDetailsMap, so a plan tapped before its details arrive
     * gets a null entry; the calling purchase methods catch any exception thrown here.
     */
    private void launchPurchase(String productId) {
        // Clears a pending restore so this purchase is not uploaded as one.
        isRestore = false;
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetailsMap.get(productId))
                .build();

        billingLifecycle.launchBillingFlow(this, params);
    }

    /**
     * Does nothing when there is no record or its link is empty; a missing activity to open the
     * link is ignored silently.
     */
    private void openPaymentLink() {
        if (paymentLink != null && !TextUtils.isEmpty(paymentLink.link)) {
            try {
                Uri webpage = Uri.parse(paymentLink.link);
                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        }
    }

    /**
     * The dialog is built on first use and reused; its only button opens sign-up and then
     * dismisses the dialog.
     */
    private void showSignUpDialog() {
        if (signUpDialog == null) {
            ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
            builder.setTitleVisible(false);
            builder.setContent(R.string.info_premium_signup);
            builder.setShowCancel(false);
            builder.setOkButton(R.string.dosignup, v -> {
                goToSignUp();
                signUpDialog.dismiss();
            });

            signUpDialog = builder.build();
        }
        signUpDialog.show();
    }

    /**
     * Returns early when isDestroyed2 reports true, so no dialog is shown on a finished screen;
     * the dialog cannot be cancelled and closes the screen when confirmed.
     */
    private void showNetworkError() {
        if (isDestroyed2()) {
            return;
        }
        setLoading(false);

        if (networkErrorDialog == null) {
            ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
            builder.setTitle(R.string.title_dialog_err);
            builder.setContent(R.string.common_network_error);
            builder.setShowCancel(false);
            builder.setCancelable(false);
            builder.setOkButton(R.string.btn_ok, v -> {
                networkErrorDialog.dismiss();
                PremiumPurchaseActivity.this.finish();
            });

            networkErrorDialog = builder.build();
        }
        networkErrorDialog.show();
    }

    /**
     * Joins the generic error text with the restore hint; confirming scrolls the page to the
     * bottom before dismissing.
     */
    private void showRestoreError() {
        if (isDestroyed2()) {
            return;
        }

        if (restoreErrorDialog == null) {
            ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
            builder.setTitle(R.string.title_dialog_err);

            String errText = getResources().getString(R.string.error_info);
            String suggestText = getResources().getString(R.string.restore_purchases_hint);
            String content = errText + " " + suggestText;
            builder.setContent(content);
            builder.setShowCancel(false);
            builder.setOkButton(R.string.btn_ok, v -> {
                mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                restoreErrorDialog.dismiss();
            });
            restoreErrorDialog = builder.build();
        }
        restoreErrorDialog.show();
    }

    /**
     * This dialog does not hide the overlay when shown; its OK button does, which is how
     * showPrices' early returns get the overlay cleared.
     */
    private void showPaymentError() {
        if (isDestroyed2()) {
            return;
        }
        if (paymentErrorDialog == null) {
            ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
            builder.setTitle(R.string.title_dialog_err);
            String errText = getResources().getString(R.string.err_and_try);
            String suggestText = getResources().getString(R.string.premium_other_payment);
            String content = errText + " " + suggestText;
            builder.setContent(content);
            builder.setShowCancel(false);
            builder.setOkButton(R.string.btn_ok, v -> {
                setLoading(false);
                paymentErrorDialog.dismiss();
            });

            paymentErrorDialog = builder.build();
        }
        paymentErrorDialog.show();
    }

    /**
     * Like the network error dialog, it cannot be cancelled and finishes the activity on OK.
     */
    private void showUnsupportedError() {
        if (isDestroyed2()) {
            return;
        }
        setLoading(false);

        if (unsupportedDialog == null) {
            ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
            builder.setTitle(R.string.title_dialog_err);
            String errText = getResources().getString(R.string.common_google_play_unsupported_text);
            String suggestText = getResources().getString(R.string.premium_other_payment);
            String content = errText + " " + suggestText;
            builder.setContent(content);
            builder.setShowCancel(false);
            builder.setCancelable(false);
            builder.setOkButton(R.string.btn_ok, v -> {
                unsupportedDialog.dismiss();
                PremiumPurchaseActivity.this.finish();
            });
            unsupportedDialog = builder.build();
        }
        unsupportedDialog.show();
    }

    private void goToSignUp() {
        Intent intent = new Intent(this, SignUpActivity.class);
        intent.putExtra("is_goto_HomeActivity_tag", false);
        startActivity(intent);
    }

    /**
     * finish only schedules closing, so the following startActivity still opens the success screen
     * and this screen leaves the back stack.
     */
    private void goToPurchaseSucceeded() {
        finish();
        Intent intent = new Intent(this, PurchaseSucceededActivity.class);
        startActivity(intent);
    }

    /**
     * Returns everything before the first digit, e.g. "$4.99" gives "$", while "4.99 €" gives an
     * empty string because the digit is at index 0; a price with no digits also gives an empty
     * string.
     */
    public static String extractCurrencySymbol(String price) {
        String pattern = "[0-9]";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(price);
        if (m.find()) {
            return price.substring(0,m.start());
        }
        return "";
    }

    /**
     * Synchronized so the check and the render run one at a time per activity.
     */
    private synchronized void showPricesIfReady() {
        if (skusLoaded) {
            showPrices();
        }
    }

    /**
     * Fills each plan card in turn and stops at the first plan whose SKU details are missing,
     * showing the payment error and leaving later cards unfilled.
     */
    private void showPrices() {
        SkuDetails oneMonth = skuDetailsMap.get(productIds.get("productIdTag1"));
        SkuDetails threeMonths = skuDetailsMap.get(productIds.get("productIdTag3"));
        SkuDetails oneYear = skuDetailsMap.get(productIds.get("productIdTag12"));

        if (oneMonth != null) {
            // The currency symbol is taken from the one-month price only and reused for the other
            // two plans.
            currencySymbol = extractCurrencySymbol(oneMonth.getPrice());
            priceLayout.mOneMonth.setPaymentMethod(getString(R.string.one_month));
            // For a discounted plan the original price is rebuilt from the sale price: at 30% off,
            // 35_000_000 micros is 35.0, divided by 0.7 gives 50.0; at 50% off it gives 70.0. A
            // plan with no discount keeps 0.
            float oldPriceMonth = 0;
            if (ProductIds.is30OffProduct(productIds.get("productIdTag1"))) {
                priceLayout.mOneMonth.setDiscounted(true);
                priceLayout.mOneMonth.setOriginalPriceVisible(true);
                oldPriceMonth = MathUtils.roundFloat(
                        ((float) oneMonth.getPriceAmountMicros() / MICROS_PER_UNIT) / 0.7f,
                        2);
            } else if (ProductIds.is50OffProduct(productIds.get("productIdTag1"))) {
                priceLayout.mOneMonth.setDiscounted(true);
                priceLayout.mOneMonth.setOriginalPriceVisible(true);
                oldPriceMonth = MathUtils.roundFloat(
                        ((float) oneMonth.getPriceAmountMicros() / MICROS_PER_UNIT) / 0.5f,
                        2);
            }
            // VND prices get the symbol appended after the number with a space; other currencies
            // put the symbol in front of the original price, and the store price string is shown
            // unchanged.
            if (isVndPrice(oneMonth)) {
                priceLayout.mOneMonth.setPrice(oneMonth.getPrice() + " " + currencySymbol);
                priceLayout.mOneMonth.setOriginalPrice(
                        StringNumberUtils.formatDecimal(oldPriceMonth, 2) + " " + currencySymbol);
            } else {
                priceLayout.mOneMonth.setPrice(oneMonth.getPrice());
                priceLayout.mOneMonth.setOriginalPrice(
                        currencySymbol + StringNumberUtils.formatDecimal(oldPriceMonth, 2));
            }
        } else {
            showPaymentError();
            return;
        }
        if (threeMonths != null) {
            priceLayout.mMonths.setPaymentMethod(getString(R.string.three_month));
            // Holds the three-month plan's original price and follows the same 0.7 and 0.5 rules
            // as the one-month card.
            float oldPriceHalfYear = 0;
            if (ProductIds.is30OffProduct(productIds.get("productIdTag3"))) {
                priceLayout.mMonths.setDiscounted(true);
                priceLayout.mMonths.setOriginalPriceVisible(true);
                oldPriceHalfYear = MathUtils.roundFloat(
                        ((float) threeMonths.getPriceAmountMicros() / MICROS_PER_UNIT) / 0.7f,
                        2);
            } else if (ProductIds.is50OffProduct(productIds.get("productIdTag3"))) {
                priceLayout.mMonths.setDiscounted(true);
                priceLayout.mMonths.setOriginalPriceVisible(true);
                oldPriceHalfYear = MathUtils.roundFloat(
                        ((float) threeMonths.getPriceAmountMicros() / MICROS_PER_UNIT) / 0.5f,
                        2);
            }
            if (isVndPrice(threeMonths)) {
                priceLayout.mMonths
                        .setPrice(threeMonths.getPrice() + " " + currencySymbol);
                priceLayout.mMonths.setOriginalPrice(
                        StringNumberUtils.formatDecimal(oldPriceHalfYear, 2) + " " + currencySymbol);
            } else {
                priceLayout.mMonths
                        .setPrice(threeMonths.getPrice());
                priceLayout.mMonths.setOriginalPrice(
                        currencySymbol + StringNumberUtils.formatDecimal(oldPriceHalfYear, 2));
            }
        } else {
            showPaymentError();
            return;
        }
        if (oneYear != null) {
            priceLayout.mYear.setPaymentMethod(getString(R.string.one_year));
            // Same discount rules as the other plans, applied to the one-year SKU.
            float oldPriceYear = 0;
            if (ProductIds.is30OffProduct(productIds.get("productIdTag12"))) {
                priceLayout.mYear.setDiscounted(true);
                priceLayout.mYear.setOriginalPriceVisible(true);
                oldPriceYear = MathUtils.roundFloat(
                        ((float) oneYear.getPriceAmountMicros() / MICROS_PER_UNIT) / 0.7f,
                        2);
            } else if (ProductIds.is50OffProduct(productIds.get("productIdTag12"))) {
                priceLayout.mYear.setDiscounted(true);
                priceLayout.mYear.setOriginalPriceVisible(true);
                oldPriceYear = MathUtils.roundFloat(
                        ((float) oneYear.getPriceAmountMicros() / MICROS_PER_UNIT) / 0.5f,
                        2);
            }
            if (isVndPrice(oneYear)) {
                priceLayout.mYear
                        .setPrice(oneYear.getPrice() + " " + currencySymbol);
                priceLayout.mYear.setOriginalPrice(
                        StringNumberUtils.formatDecimal(oldPriceYear, 2) + " " + currencySymbol);
            } else {
                priceLayout.mYear
                        .setPrice(oneYear.getPrice());
                priceLayout.mYear.setOriginalPrice(
                        currencySymbol + StringNumberUtils.formatDecimal(oldPriceYear, 2));
            }
        } else {
            showPaymentError();
            return;
        }
        // Reached only when all three plans have details, so this is the normal point where the
        // overlay goes away.
        setLoading(false);
    }

    /**
     * Follows the same precedence as getActiveSaleInfoMap; null means no sale, which
     * handlePurchases treats the same as an empty ID.
     */
    private String getActiveSaleId() {
        if (hasNewUserSale) {
            return newUserSale.getSaleId();
        } else if (hasFlashSale) {
            return flashSaleManager.getSaleId();
        }

        return null;
    }

    private void hideInfo() {
        infoHidden = true;
        mInfoStep.setVisibility(View.GONE);
        mInfoWindowContainer.setVisibility(View.GONE);
    }

    private void showInfo() {
        infoHidden = false;
        mInfoStep.setVisibility(View.VISIBLE);
        mInfoWindowContainer.setVisibility(View.VISIBLE);

    }

    /**
     * Rotating the arrow to 180 marks the expanded state; the delayed ChangeBounds transition
     * animates the container as the text becomes visible.
     */
    private void expandInfo() {
        if (infoHidden) {
            return;
        }

        infoCollapsed = false;
        mInfoArrowImg.setRotation(180);
        TransitionManager.beginDelayedTransition(mInfoWindowContainer, new ChangeBounds());

        mInfoTxt.setVisibility(View.VISIBLE);
    }

    private void collapseInfo() {
        if (infoHidden) {
            return;
        }
        infoCollapsed = true;
        mInfoArrowImg.setRotation(0);
        TransitionManager.beginDelayedTransition(mInfoWindowContainer, new ChangeBounds());

        mInfoTxt.setVisibility(View.GONE);
    }

    private boolean isVndPrice(SkuDetails sku) {
        return CURRENCY_VND.equals(sku.getPriceCurrencyCode());
    }

    /**
     * When force is true the text is rendered with bold parts highlighted in green; otherwise it
     * is set plainly, with null shown as empty.
     */
    private void setInfoText(String info, boolean force) {
        if (force) {
            SpannableStringBuilder spannable = HighlightSpanUtils.highlightBoldText(PremiumPurchaseActivity.this, info, R.color.color_green, true);
            mInfoTxt.setText(spannable);
        } else {
            mInfoTxt.setText(info == null ? "" : info);
        }

        // Runs once after the next layout pass, when the text's measured height is known, then
        // removes itself so later layouts do not resize the step view again.
        mInfoTxt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mInfoTxt.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int textHeight = mInfoTxt.getMeasuredHeight();
                ViewGroup.LayoutParams params = mInfoStep.getLayoutParams();
                // The step view is sized to the text height plus 84 dp, so it grows with longer
                // payment text.
                params.height = textHeight + DisplayUtil.dpToPx(84.0f);
                mInfoStep.setLayoutParams(params);
            }
        });
    }

    // Cached payment info counts as fresh for 30 minutes (timestamps in seconds)
    private boolean isPaymentLinkFresh() {
        if (paymentLink != null) {
            long updateTime = paymentLink.getUpdateTimestamp();
            long currTime = System.currentTimeMillis() / 1000;
            // With an update time of 1000 seconds, a current time of 2800 is still fresh
            // (difference 1800) but 2801 is not; an update time later than now is never fresh.
            if (currTime - updateTime <= 60 * 30 && updateTime <= currTime) {
                return true;
            }
        }

        return false;
    }

    /**
     * Re-reads the record from the database; state 1 shows the panel with the payment text and
     * expands it, any other state hides it, and a null record leaves the panel untouched.
     */
    private void refreshPaymentInfo() {
        this.paymentLink = dbManager.getThirdPartyPayment();

        if (paymentLink != null) {
            if (paymentLink.state == 1) {
                // showInfo must come before expandInfo, because expandInfo returns early while the
                // panel is hidden.
                showInfo();
                setInfoText(getResources().getString(R.string.info_payments), true);
                expandInfo();
            } else {
                hideInfo();
            }
        }
    }

    /**
     * Skips the toast when isDestroyed2 reports true, and otherwise also hides the loading
     * overlay.
     */
    private void showToast(int resId) {
        if (isDestroyed2()) {
            return;
        }
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
        setLoading(false);
    }

    private void hideLoading() {
        setLoading(false);
    }

}
