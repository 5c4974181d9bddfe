// Stand-in for the ad service's SDK, which no registry here serves: makes no network call and shows nothing.
package com.facebook.ads;

public class AdError {
}
