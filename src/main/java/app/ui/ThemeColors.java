package app.ui;

public abstract class ThemeColors {

    public static final H.d_2 defaultColors = H.e_2.a;

    /**
     * The palette is read from App.get() on every call, so nothing is cached here.
     */
    public static H.d_2 primaryColors() {
        return App.get().palette.primary;
    }

    public static H.d_2 secondaryColors() {
        return App.get().palette.secondary;
    }

    public static H.d_2 tertiaryColors() {
        return App.get().palette.tertiary;
    }
}
