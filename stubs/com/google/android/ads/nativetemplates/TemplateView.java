// Stand-in for the Google native ad templates (not served here): an empty frame that never
// shows an ad, since the ads stand-in never delivers one.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAd;

public class TemplateView extends FrameLayout {

    public TemplateView(Context context) {
        super(context);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Applies the main background colour, if the style sets one. */
    public void setStyles(NativeTemplateStyle styles) {
        if (styles != null && styles.getMainBackgroundColor() != null) {
            setBackground(styles.getMainBackgroundColor());
        }
    }

    /** Nothing to draw: the stand-in has no ad content. */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
