// Stand-in for Google Play Billing's deprecated SkuDetails. The store stand-in supports product
// details, so the app never gets one.
package com.android.billingclient.api;

public class SkuDetails {
}
