package com.teltatro.vietnam.frameworks;

import android.app.Application;
import android.content.Context;

import com.teltatro.vietnam.utils.pay.BillingClientLifecycle;

import java.util.List;

import app.util.GlobalContext;

/**
 * The application class. Keeps the application context for the many static getContext() callers.
 */
public class BaseApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    /**
     * The application context. Before onCreate has run (a class loaded during attach), it is found
     * through GlobalContext instead.
     */
    public static Context getContext() {
        if (context == null) {
            context = GlobalContext.getContext();
        }
        return context;
    }

    /**
     * The billing lifecycle for the given product ids; one instance serves the whole app.
     */
    public BillingClientLifecycle createBillingLifecycle(List<String> skuIds) {
        return BillingClientLifecycle.getInstance(this, skuIds);
    }
}
