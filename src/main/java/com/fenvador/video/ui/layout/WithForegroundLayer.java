package com.fenvador.video.ui.layout;

import android.graphics.drawable.Drawable;

/**
 * Describes View type with Foreground layer
 *
 */
public interface WithForegroundLayer {
    /**
     * Implemented by views that draw a drawable above their content.
     */
    void setForeground(Drawable drawable);
    Drawable getForeground();
}
