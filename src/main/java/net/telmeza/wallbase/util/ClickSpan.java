/*
 * Clickable span that draws in the given color and forwards clicks to whichever listener its
 * SpanBuilder holds.
 */
package net.telmeza.wallbase.util;

import android.view.View;

final class ClickSpan extends ColoredClickableSpan {

    private SpanBuilder builder;

    ClickSpan(SpanBuilder builder, int color) {
        super(color);
        this.builder = builder;
    }

    /**
     * The listener is read at click time, so one set on the builder after build still applies;
     * with no listener the click does nothing.
     */
    @Override
    public final void onClick(View widget) {
        // Dont proxy a null listener
        if (this.builder.clickListener != null) {
            this.builder.clickListener.onClick(widget);
        }
    }
}
