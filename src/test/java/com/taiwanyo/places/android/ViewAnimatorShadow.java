package com.taiwanyo.places.android;

import android.widget.ViewAnimator;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets Android's own ViewAnimator code run in place of Robolectric's shadow, whose
 * setDisplayedChild does not wrap an out-of-range index as Android does.
 */
@Implements(ViewAnimator.class)
public class ViewAnimatorShadow extends ShadowViewGroup {
}
