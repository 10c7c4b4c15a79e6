// Stand-in for the Play Store in-app billing service interface (the app only declares a field of it).
package com.android.vending.billing;

public interface IInAppBillingService {
}
