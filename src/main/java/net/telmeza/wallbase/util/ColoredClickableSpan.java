/*
 * Base clickable span that draws its text in the color given to its constructor, with the usual
 * underline turned off.
 */
package net.telmeza.wallbase.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class ColoredClickableSpan extends ClickableSpan {
    /**
     * The default here is always replaced by the constructor argument.
     */
    private int color = 0xff0e84fc;

    public ColoredClickableSpan(int color) {
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // A null paint is ignored.
        if (paint != null) {
            paint.setColor(this.color);
            paint.setUnderlineText(false);
        }
    }
}
