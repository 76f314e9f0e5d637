/*
 * Stand-in for the iapppay billing SDK (com.iapppay.sdk.main.IAppPay). Billing can't be had
 * here: init() only records its arguments. Nothing in it takes or marks a payment, so every
 * purchase stays unpaid.
 */
package com.iapppay.sdk.main;

import android.app.Activity;

public final class IAppPay {

    private static int sScreenType;
    private static String sAppId;

    private IAppPay() {
    }

    public static synchronized void init(Activity activity, int screenType, String appId) {
        sScreenType = screenType;
        sAppId = appId;
    }
}
