/*
 * Holds one observable Boolean that starts false; under structural equality, writing an equal
 * value does not count as a change.
 */
package app.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

public final class ExpandedStateHolder {
	public final MutableState<Boolean> expandedState = SnapshotStateKt.mutableStateOf(
		Boolean.valueOf(false), 
		SnapshotStateKt.structuralEqualityPolicy()
	);
}
