package net.telmeza.wallbase.theme;

public final class MagentaTheme extends a.a.a.a_2 {

    public MagentaTheme() {
        // Passes four floats to the superclass; their meaning is set by a.a.a.a_2.
        super(0.6f, 0f, 0.4f, 1f);
    }

}
