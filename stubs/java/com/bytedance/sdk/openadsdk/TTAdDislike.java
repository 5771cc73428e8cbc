/* Stand-in for the TT ad network SDK (an ad service, not served): the "not interested" (close) callback. */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
