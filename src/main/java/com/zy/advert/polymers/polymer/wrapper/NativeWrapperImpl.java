package com.zy.advert.polymers.polymer.wrapper;

/**
 * The native ad format's wrapper; no native ad is mediated yet.
 */
public class NativeWrapperImpl {
}
