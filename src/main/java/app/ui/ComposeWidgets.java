/*
 * Compose helpers for a swipe-to-dismiss row and for an indicator modifier. renderContent reads a
 * View, ActionCallbacks and Density from the composition. It remembers a dismiss callback, a
 * density-based threshold, a DismissState and a HapticPulse effect, and rebuilds each one only
 * when its own inputs change. It then passes the state to swipeToDismissBox. applyIndicator chains
 * an ActionItemContent element onto a modifier, and rememberIndicatorState supplies the
 * ExpandedStateHolder that applyIndicator takes, one per call site.
 */
package app.ui;

import android.view.View;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

public abstract class ComposeWidgets {
    public static final int defaultValue = 0;

    static {
        Object keyboardCompanion = text.KeyboardOptions.Companion;
        input.KeyboardType.Companion.getClass();
        new text.KeyboardOptions(null, 9, 0, 123);
        new text.KeyboardOptions(null, 3, 0, 123);
    }

    /**
     * changed holds three-bit slots per argument: the low bits for modifier, 0x30 for
     * actionMessage, 0x180 for message, 0xc00 for toggled and 0x6000 for animationSpec; defaults &
     * 2 marks actionMessage as omitted.
     */
    public static final void renderContent(ui.Modifier modifier, ActionMessage actionMessage, ActionMessage message, boolean toggled, composables.AnimationSpec animationSpec, runtime.Composer composer, int changed, int defaults) {
        runtime.ComposerImpl composerImpl = (runtime.ComposerImpl) composer;
        composerImpl.startRestartGroup(399093794);
        // Sets 2 and 4 in the modifier slot without consulting the composer, so the modifier is
        // never compared.
        int dirty = changed | 6;
        int actionDefaulted = defaults & 2;
        ActionMessage currentAction;
        if (actionDefaulted != 0) {
            // An omitted actionMessage gets both 16 and 32 in its slot without any comparison, and
            // currentAction becomes null once the body runs.
            dirty = changed | 0x36;
            currentAction = actionMessage;
        } else if ((changed & 0x30) == 0) {
            currentAction = actionMessage;
            // The composer compares actionMessage only when the caller left its slot empty: 32
            // means changed, 16 means unchanged.
            dirty |= composerImpl.changed(actionMessage) ? 32 : 16;
        } else {
            currentAction = actionMessage;
        }
        // message follows the same rule with 256 and 128; 0xc00 then fills the toggled slot
        // without a check.
        int dirtyAll = ((changed & 0x180) == 0 ? dirty | (composerImpl.changed(message) ? 256 : 128) : dirty) | 0xc00;
        if ((changed & 0x6000) == 0) {
            // animationSpec is compared as an instance: 16384 is added if it differs, 8192 if not.
            dirtyAll |= composerImpl.changedInstance(animationSpec) ? 16384 : 8192;
        }
        ui.Modifier resultModifier;
        // Skips only if the 1 bit of changed is clear, the bits 2, 16, 128, 1024 and 8192 are all
        // set, and the composer allows skipping. Example: changed 0 with nothing changed gives
        // 0x2c96, which masks to 0x2492, so the body is skipped. If message changed it gets 256
        // instead of 128, the total 0x2d16 masks to 0x2412, and the body runs.
        if ((dirtyAll & 0x2493) == 9362 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
            resultModifier = modifier;
        } else {
            ui.ModifierCompanion modifierCompanion = ui.Modifier.Companion;
            if (actionDefaulted != 0) {
                currentAction = null;
            }
            View view = (View) composerImpl.consume(AndroidCompositionLocals_androidKt.f);
            ActionCallbacks callbacks = (ActionCallbacks) composerImpl.consume(PanelLayouts.sharedScope);
            runtime.ProvidableCompositionLocal localDensity = platform.UiLocals.localDensity;
            dimension.Density density = (dimension.Density) composerImpl.consume(localDensity);
            runtime.MutableState actionState = runtime.ComposeRuntime.rememberUpdatedState(currentAction, composerImpl);
            runtime.MutableState messageState = runtime.ComposeRuntime.rememberUpdatedState(message, composerImpl);

            // Dismiss callback, recreated when its inputs change
            composerImpl.R(-543919326);
            boolean callbackInvalid = ((dirtyAll & 0x1c00) == 2048) | (composerImpl.changed(actionState) | composerImpl.changed(messageState) | composerImpl.changedInstance(view) | composerImpl.changedInstance(callbacks));
            Object rememberedCallback = composerImpl.rememberedValue();
            runtime.ComposerEmpty empty = runtime.ComposerCompanion.empty;
            // A new SwipeDismissCallback is built on first composition, while the slot still holds
            // the empty sentinel, or when either state object, the view or the callbacks change;
            // otherwise the stored one is reused.
            if (callbackInvalid || rememberedCallback == empty) {
                rememberedCallback = new SwipeDismissCallback(view, callbacks, false, actionState, messageState);
                composerImpl.updateRememberedValue(rememberedCallback);
            }
            functions.OneArgFunction onDismiss = (functions.OneArgFunction) rememberedCallback;
            composerImpl.p(false);

            composerImpl.R(-543903344);
            boolean densityChanged = composerImpl.changed(density);
            Object rememberedThreshold = composerImpl.rememberedValue();
            // The threshold captures only density, so it is rebuilt only when density changes.
            if (densityChanged || rememberedThreshold == empty) {
                rememberedThreshold = new DispatchLambda3(3, density);
                composerImpl.updateRememberedValue(rememberedThreshold);
            }
            functions.OneArgFunction positionalThreshold = (functions.OneArgFunction) rememberedThreshold;
            composerImpl.p(false);

            float defaultDistance = material.SwipeDismiss.defaultDistance;
            material.DismissValue settled = material.DismissValue.Settled;
            dimension.Density stateDensity = (dimension.Density) composerImpl.consume(localDensity);
            Object[] inputs = new Object[0];
            material.DismissState.Companion.getClass();
            material.DismissStateSave save = material.DismissStateSave.instance;
            foundation.StateRestorer restorer = new foundation.StateRestorer(stateDensity, onDismiss, positionalThreshold, 8);
            saveable.SaverImpl defaultSaver = savers.Savers.defaultSaver;
            saveable.SaverImpl saver = new saveable.SaverImpl(save, 19, restorer);
            boolean stateInvalid = composerImpl.changed(settled) | composerImpl.changed(stateDensity) | composerImpl.changed(onDismiss) | composerImpl.changed(positionalThreshold);
            Object rememberedInit = composerImpl.rememberedValue();
            // The DismissState factory is rebuilt when the settled value, the density, the dismiss
            // callback or the threshold changes.
            if (stateInvalid || rememberedInit == empty) {
                rememberedInit = new text.DismissStateFactory(settled, stateDensity, onDismiss, positionalThreshold, 3);
                composerImpl.updateRememberedValue(rememberedInit);
            }
            material.DismissState dismissState = (material.DismissState) androidx.fragment.app.D_2.P(inputs, saver, (functions.Function0) rememberedInit, composerImpl, 0, 4);
            // This value keys the launched effect, so the effect restarts whenever the state
            // settles on a different value.
            material.DismissValue currentValue = (material.DismissValue) dismissState.anchoredState.currentValue.getValue();

            composerImpl.R(-543897562);
            boolean effectInvalid = composerImpl.changedInstance(dismissState) | composerImpl.changedInstance(view);
            Object rememberedEffect = composerImpl.rememberedValue();
            if (effectInvalid || rememberedEffect == empty) {
                rememberedEffect = new HapticPulse(dismissState, view, null);
                composerImpl.updateRememberedValue(rememberedEffect);
            }
            functions.TwoArgFunction effect = (functions.TwoArgFunction) rememberedEffect;
            composerImpl.p(false);
            runtime.ComposeRuntime.launchedEffect(composerImpl, currentValue, effect);
            boolean hasAction = currentAction != null;
            boolean hasMessage = message != null;
            // (dirtyAll << 6) & 0x380 moves the modifier slot's 2, 4 and 8 bits to 128, 256 and
            // 512 in the callee's flags; 0x180030 adds fixed bits.
            material.SwipeDismiss.swipeToDismissBox(dismissState, composables.ComposableLambdas.remember(106962628, new SwipeBackground(dismissState, currentAction, message, 1), composerImpl), modifierCompanion, hasAction, hasMessage, false,
                    composables.ComposableLambdas.remember(-53472289, new ContentLambda(2, animationSpec), composerImpl), composerImpl, ((dirtyAll << 6) & 0x380) | 0x180030);
            resultModifier = modifierCompanion;
            toggled = false;
        }
        runtime.RestartScope restartScope = composerImpl.endRestartGroup();
        if (restartScope != null) {
            // Recomposing this scope reruns renderContent with the captured arguments and with the
            // caller's original changed and defaults values.
            restartScope.block = new ItemRowLambda(resultModifier, currentAction, message, toggled, animationSpec, changed, defaults);
        }
    }

    /**
     * Appends one ActionItemContent after the given modifier. It carries the click action, a Role
     * built from 0, the colour, both strings, 0.985 and an ActionDispatcher around the holder.
     */
    public static ui.Modifier applyIndicator(ui.Modifier modifier, ExpandedStateHolder expandedStateHolder, functions.Function0 onClickAction, interaction.ColorValue colorValue, String str, String str2) {
        semantics.Role.Companion.getClass();
        semantics.Role role = new semantics.Role(0);
        ActionDispatcher actionDispatcher = new ActionDispatcher(0, expandedStateHolder);
        return ui.Modifiers.then(modifier, new ActionItemContent(onClickAction, true, colorValue, role, str, 0.985F, actionDispatcher, str2));
    }

    public static final ExpandedStateHolder rememberIndicatorState(runtime.Composer composer) {
        runtime.ComposerImpl composerImpl = (runtime.ComposerImpl) composer;
        composerImpl.R(1063507185);
        composerImpl.R(-1992349121);
        Object remembered = composerImpl.rememberedValue();
        // The holder is created on first composition, and every later recomposition at this call
        // site returns the same instance.
        if (remembered == runtime.ComposerCompanion.empty) {
            remembered = new ExpandedStateHolder();
            composerImpl.updateRememberedValue(remembered);
        }
        ExpandedStateHolder holder = (ExpandedStateHolder) remembered;
        composerImpl.p(false);
        composerImpl.p(false);
        return holder;
    }
}
