/*
 * Two fixed float sizes; medium is the focus border width in ContentLambda.
 */
package app.ui;

public abstract class Dimens {
    public static final float small = 1;
    public static final float medium = 2;
}
