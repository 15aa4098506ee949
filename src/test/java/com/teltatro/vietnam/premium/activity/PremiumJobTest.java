package com.teltatro.vietnam.premium.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.teltatro.vietnam.AppHarness;
import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.EditTextWithBar;
import com.teltatro.vietnam.home.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.config2.AppPreferences;
import app.util.NewUserSale;

/**
 * Job 16: premium from the profile tab. The stand-in store answers unpaid, so nothing is bought
 * and premium stays locked; a purchase the test records goes through the app's flow: uploaded,
 * recorded by the backend, and premium is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class PremiumJobTest {
    private static final String ONE_MONTH = "com.teltatro.vietnam.p.1m_2020.3";
    private static final String YEAR_30_OFF = "com.teltatro.vietnam.p.12m_30off_2020.3";

    @Before
    public void freshStore() throws Exception {
        AppHarness.freshInstall();
        BillingClient.clearTestPurchases();
    }

    private static Activity guestHome() throws Exception {
        Activity preLogin = AppHarness.launch();
        AppHarness.click(preLogin, R.id.start_btn);
        return AppHarness.next(preLogin);
    }

    /** Fills in the sign-up screen and signs up. */
    private static void signUp(Activity signUp, String email) {
        ((EditTextWithBar) signUp.findViewById(R.id.email)).setContent(email);
        ((EditTextWithBar) signUp.findViewById(R.id.pwd)).setContent("secret123");
        ((EditTextWithBar) signUp.findViewById(R.id.pwd_confirm)).setContent("secret123");
        ((EditTextWithBar) signUp.findViewById(R.id.nickname)).setContent("Pat");
        AppHarness.click(signUp, R.id.sign_up);
    }

    /** Home of a new account signed up from the guest start. */
    private static Activity signedUpHome(String email) throws Exception {
        Activity home = guestHome();
        AppHarness.click(home, R.id.create_account_btn);
        Activity signUp = AppHarness.next(home);
        signUp(signUp, email);
        return AppHarness.next(signUp);
    }

    /** Profile tab's unlock, then the intro's upgrade: the purchase screen with its prices loaded. */
    private static Activity openPurchase(Activity home) {
        AppHarness.click(home, R.id.unlock);
        Activity intro = AppHarness.next(home);
        AppHarness.click(intro, R.id.upgrade_btn);
        Activity purchase = AppHarness.next(intro);
        AppHarness.runUntil(() -> purchase.findViewById(R.id.loading_layout).getVisibility() == View.GONE, 5000);
        return purchase;
    }

    private static String records(String kind) {
        try {
            return AppHarness.call("http://api2.app.example/backend/records?kind=" + kind);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String dialogText(Dialog dialog) {
        return ((TextView) dialog.findViewById(com.airbnb.lottie.R.id.content)).getText().toString();
    }

    @Test
    public void unpaidStaysLockedAndARecordedPurchaseGoesThrough() throws Exception {
        Activity home = signedUpHome("pat@example.org");
        Activity purchase = openPurchase(home);
        assertTrue(AppHarness.texts(purchase).contains("$4.99"));
        // Opening the offer logs the device guid.
        String guid = "\"guid\":\"" + AppPreferences.getInstance(home).getUserDeviceGuid() + "\"";
        assertTrue(AppHarness.runUntil(() -> records("premium_logs").contains(guid), 5000));

        AppHarness.click(purchase, R.id.one_month);
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertTrue(dialogText(error).contains(purchase.getString(R.string.premium_other_payment)));
        String uid = AppPreferences.getInstance(home).getSessionUserId();
        assertFalse(records("purchases").contains("\"uid\":\"" + uid + "\""));
        error.findViewById(R.id.ok_btn).performClick();

        BillingClient.addTestPurchase(purchase.getPackageName(), "subs", ONE_MONTH);
        AppHarness.click(purchase, R.id.one_month);
        assertEquals(PurchaseSucceededActivity.class, AppHarness.next(purchase).getClass());
        assertTrue(records("purchases").contains("\"product_id\":\"" + ONE_MONTH + "\""));
        assertTrue(records("purchases").contains("\"uid\":\"" + uid + "\""));

        Activity homeAgain = AppHarness.open(new Intent(home, HomeActivity.class));
        assertEquals(View.GONE, homeAgain.findViewById(R.id.unlock).getVisibility());
    }

    @Test
    public void guestRestoreAcknowledgementAndRejectedUpload() throws Exception {
        // A guest is sent to sign up instead of the store, and comes back to the purchase screen.
        Activity home = guestHome();
        Activity purchase = openPurchase(home);
        AppHarness.click(purchase, R.id.one_month);
        Dialog signUpDialog = ShadowDialog.getLatestDialog();
        assertEquals(purchase.getString(R.string.info_premium_signup), dialogText(signUpDialog));
        signUpDialog.findViewById(R.id.ok_btn).performClick();
        Activity signUp = AppHarness.next(purchase);
        signUp(signUp, "rory@example.org");
        AppHarness.runUntil(signUp::isFinishing, 5000);
        assertFalse(AppPreferences.getInstance(home).getSessionIsGuest());

        // Restore uploads every owned purchase as a restore and acknowledges it with the store.
        Purchase owned = BillingClient.addTestPurchase(home.getPackageName(), "subs", ONE_MONTH);
        AppHarness.click(purchase, R.id.restore_btn);
        assertEquals(PurchaseSucceededActivity.class, AppHarness.next(purchase).getClass());
        assertTrue(owned.l());
        assertTrue(records("purchases").contains("\"purchase_token\":\"" + owned.h() + "\""));
        assertTrue(records("purchases").contains("\"restore\":true"));

        // An upload the backend refuses (expired token) shows the error and no success screen.
        BillingClient.clearTestPurchases();
        BillingClient.addTestPurchase(home.getPackageName(), "subs", ONE_MONTH);
        Activity again = openPurchase(AppHarness.open(new Intent(home, HomeActivity.class)));
        AppHarness.call("http://api2.app.example/backend/expire_token", "token", AppPreferences.getInstance(home).getSessionToken());
        AppHarness.click(again, R.id.one_month);
        AppHarness.runUntil(() -> ShadowDialog.getLatestDialog() != null && dialogText(ShadowDialog.getLatestDialog())
                .contains(again.getString(R.string.restore_purchases_hint)), 5000);
        assertTrue(dialogText(ShadowDialog.getLatestDialog()).contains(again.getString(R.string.restore_purchases_hint)));
    }

    @Test
    public void newUserSaleOffersTheDiscountedYearAndTagsItsPurchase() throws Exception {
        Activity home = signedUpHome("sam@example.org");
        // As NormalLessonActivity stores it after the first lesson.
        NewUserSale.setNewUserSaleInfo(NewUserSale.buildSaleInfoJson());
        Activity purchase = openPurchase(home);
        assertEquals(View.VISIBLE, purchase.findViewById(R.id.header_priceoff_title).getVisibility());
        assertEquals(View.VISIBLE, purchase.findViewById(R.id.flash_sale_layout).getVisibility());
        // 12 months at 4.99 less 30% is $41.92; the price before the sale is shown as 41.92 / 0.7.
        assertTrue(AppHarness.texts(purchase).contains("$41.92"));
        assertTrue(AppHarness.texts(purchase).contains("$59.89"));

        BillingClient.addTestPurchase(home.getPackageName(), "subs", YEAR_30_OFF);
        AppHarness.click(purchase, R.id.year);
        assertEquals(PurchaseSucceededActivity.class, AppHarness.next(purchase).getClass());
        assertTrue(records("purchases").contains("\"sale_id\":\"salefornew_20200401\""));
        // A premium account is offered no sale.
        assertFalse(new NewUserSale().isSaleValid());
    }
}
