// Stand-in for the Google Mobile Ads SDK, which no registry here serves; see README.md.
package com.google.android.gms.ads;

/** The app only declares fields of this type. */
public class NativeExpressAdView {
}
