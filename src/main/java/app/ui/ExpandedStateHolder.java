package app.ui;

import runtime.ComposeRuntime;
import runtime.ComposerEmpty;
import runtime.MutableState;

public final class ExpandedStateHolder {
	/**
	 * Starts collapsed. Writes go through observable state, so composables reading it recompose.
	 */
	public final MutableState expandedState = ComposeRuntime.mutableStateOf(
		Boolean.valueOf(false), 
		ComposerEmpty.defaultPolicy
	);
}
