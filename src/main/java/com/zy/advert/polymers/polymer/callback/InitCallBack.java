/*
 * Result callback for the SDK's init: success with no data, or failure with a message.
 */
package com.zy.advert.polymers.polymer.callback;

/**
 * Tells the app how the SDK's init ended: initSuccess when the config was taken, initFail with
 * the reason otherwise (e.g. a dialog was closed while no splash is showing).
 */
public interface InitCallBack {
    void initSuccess();

    void initFail(String msg);
}
