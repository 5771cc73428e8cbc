/* Stand-in for the TT ad network SDK (an ad service, not served): the plain placeholder view its ads show. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

final class AdPlaceholder {
    static final int INTERACTION_TYPE = 2;
    static final int ERROR_CODE = 40000;
    static final String ERROR_MESSAGE = "no ad: empty code id";

    private AdPlaceholder() {
    }

    /**
     * A dark blue view with the word "Ad"; a click on it goes to onClick.
     */
    static FrameLayout create(Context context, View.OnClickListener onClick) {
        FrameLayout view = new FrameLayout(context);
        view.setBackgroundColor(0xFF0D2A6B);
        TextView text = new TextView(context);
        text.setText("Ad");
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        view.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        view.setOnClickListener(onClick);
        return view;
    }

    /**
     * Adds a text control ("X" described as "close", "Skip" described as "skip") in a corner.
     */
    static TextView addControl(FrameLayout view, String text, String description, int gravity,
                               View.OnClickListener onClick) {
        TextView control = new TextView(view.getContext());
        control.setText(text);
        control.setContentDescription(description);
        control.setTextColor(Color.WHITE);
        control.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = (int) (12 * view.getResources().getDisplayMetrics().density);
        control.setPadding(padding, padding, padding, padding);
        control.setOnClickListener(onClick);
        view.addView(control, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return control;
    }

    static boolean isEmpty(AdSlot adSlot) {
        return adSlot == null || adSlot.getCodeId() == null || adSlot.getCodeId().isEmpty();
    }
}
