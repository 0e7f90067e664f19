// Stand-in for Singular's analytics SDK: ad revenue is logged under the tag "Singular".
package com.singular.sdk;

import android.util.Log;

public class Singular {
    public static void adRevenue(SingularAdData data) {
        Log.i("Singular", "adRevenue " + data);
    }
}
