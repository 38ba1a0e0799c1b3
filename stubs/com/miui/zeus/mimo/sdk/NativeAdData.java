// Stand-in for the ad SDK: no ad service here. Loads succeed at once on the calling thread (or
// all fail while MimoSdk.sLoadFails is set); the ad is a plain placeholder view.
package com.miui.zeus.mimo.sdk;

public class NativeAdData {
}
