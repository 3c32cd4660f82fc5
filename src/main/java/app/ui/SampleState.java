/*
 * Holds x and y sample arrays, both starting empty, beside an observable integer version counter
 * starting at 0.
 */
package app.ui;

public final class SampleState {
    public float[] xs = new float[0];
    public float[] ys = new float[0];
    public final androidx.compose.runtime.MutableIntState version = androidx.compose.runtime.SnapshotIntStateKt.mutableIntStateOf(0);
}
