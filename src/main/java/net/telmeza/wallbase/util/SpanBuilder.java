package net.telmeza.wallbase.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;

public final class SpanBuilder {
    OnSpanClickListener clickListener;
    private Context context;
    private String text;
    private int start = 0;
    private int end = 0;
    private int color = 0xff0e84fc;
    private String url = null;

    /**
     * Creates a span builder from its string resources
     *
     * @param context context
     * @param textId  full resource id
     * @param spanId  id to attach span to
     */
    public SpanBuilder(Context context, int textId, int spanId) {
        this.context = context;
        String text = context.getString(textId);
        String span = this.context.getString(spanId);
        // The span covers the first occurrence of the span text in the full text.
        int start = text.indexOf(span);
        int end = start + span.length();

        // Checked after end is computed, which is harmless because end is only stored once this
        // check passes.
        if (start == -1) {
            throw new StringIndexOutOfBoundsException("text is not a substring");
        }

        this.text = text;
        this.start = start;
        this.end = end;
    }

    /**
     * Builds the spannable
     *
     * @return string with span
     */
    public final SpannableString build() {

        // Each call builds a new SpannableString with the current color.
        SpannableString s = new SpannableString(text);

        // The span holds the builder itself, so a listener set after build is still used when
        // clicked.
        s.setSpan(new ClickSpan(this, this.color), this.start, this.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return s;
    }

    /**
     * Set span color
     *
     * @param color span color
     * @return SpanBuilder instance
     */
    public final SpanBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    /**
     * Set span click listener.
     *
     * @param onClickListener OnSpanClickListener to attach
     * @return SpanBuilder instance
     */
    public final SpanBuilder setClickListener(final OnSpanClickListener onClickListener) {
        this.clickListener = onClickListener;
        return this;
    }

}
