/*
 * Builds, on each composition, the modifier that makes a receiver into a pressable action item,
 * and returns it as the Function3 result. An interaction source is remembered across compositions
 * and shared by press tracking and click handling, so the scale animation reacts to the same
 * presses that fire onClick. When PressModifier reports itself available, all work goes to
 * PressModifier.create. Otherwise invoke builds the chain itself: a scale animation, then the
 * shape, then either one click target or a main click plus a "more" action with haptics and an
 * accessibility action. Every startReplaceGroup is matched by an end on each branch, which keeps
 * the composer's group stack balanced.
 */
package app.ui;

import android.view.View;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import anim.AnimateAsState;
import anim.Easing;
import function.Function0;
import function.Function3;
import function.OneArgFunction;
import graphics.Shape;
import indication.Indication;
import interaction.InteractionSource;
import modifier.Modifier;
import modifier.ModifierLayout;
import runtime.Composer;
import runtime.ComposerCompanion;
import runtime.ComposerEmpty;
import runtime.ComposerImpl;
import runtime.State;
import semantics.Role;
import semantics.Semantics;
import source.ComposeNodeUpdater;
import state.PressState;
import util.UiUtils;

public final class ActionItemContent implements Function3 {
    public final Function0 onClick;
    public final boolean enabled;
    /**
     * Despite its name this holds a Shape, which is applied through ContentLambda and
     * UiUtils.withShape.
     */
    public final Shape interactionSource;
    /**
     * Holds the Role passed to the click modifiers.
     */
    public final Role shape;
    public final String text;
    /**
     * Scale target used while the item is pressed and enabled; at rest the target is 1.0.
     */
    public final float pressedScale;
    /**
     * When null the item has a single click target; otherwise a secondary action is added.
     */
    public final Function0 onMoreClick;
    public final String moreContentDescription;

    public ActionItemContent(Function0 onClick, boolean enabled, Shape interactionSource, Role shape, String text, float pressedScale, Function0 onMoreClick, String moreContentDescription) {
        this.onClick = onClick;
        this.enabled = enabled;
        this.interactionSource = interactionSource;
        this.shape = shape;
        this.text = text;
        this.pressedScale = pressedScale;
        this.onMoreClick = onMoreClick;
        this.moreContentDescription = moreContentDescription;
    }

    /**
     * Unpacks the receiver modifier, the composer and the changed-flags from the three untyped
     * arguments, then returns the finished modifier.
     */
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        Modifier modifier;
        Modifier receiver = (Modifier) obj;
        Composer composer = (Composer) obj2;
        int changedFlags = ((Number) obj3).intValue();
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startReplaceGroup(292176254);
        composerImpl.startReplaceGroup(-1148748768);
        // On first composition the slot holds the empty sentinel, so the source is created once
        // and reused afterwards; creating a new one on every composition would lose the pressed
        // state.
        Object remembered = composerImpl.rememberedValue();
        Composer.Companion.getClass();
        ComposerEmpty composerEmpty = ComposerCompanion.empty;
        InteractionSource pressSource = (InteractionSource) (remembered == composerEmpty ? ComposeNodeUpdater.create(composerImpl) : remembered);
        composerImpl.end(false);
        composerImpl.startReplaceGroup(-1148747257);
        // This branch ends both the inner group and the outer group. The other branch ends the
        // inner group right away and the outer one at the very end.
        if (PressModifier.isAvailable()) {
            modifier = PressModifier.create(
                    receiver,
                    pressSource,
                    this.onClick,
                    this.enabled,
                    this.interactionSource,
                    this.shape,
                    this.text,
                    this.pressedScale,
                    this.onMoreClick,
                    this.moreContentDescription,
                    composerImpl,
                    changedFlags & 14 | 48
            );
            composerImpl.end(false);
            composerImpl.end(false);
        } else {
            composerImpl.end(false);
            // The target is 1.0 unless the source reports a press and the item is enabled. With
            // pressedScale 0.95, a press on an enabled item gives 0.95, while a press on a
            // disabled one stays at 1.0.
            float f = (!((Boolean) PressState.collectPressed(pressSource, composerImpl, 6).getValue()).booleanValue() || !this.enabled) ? 1.0f : this.pressedScale;
            Easing easing = MotionTokens.easing;
            // The target is animated with MotionTokens.pressSpec under the label "dsPress", so
            // scale changes ease in rather than jump.
            State animatedScale = AnimateAsState.animateFloat(f, MotionTokens.pressSpec(), "dsPress", composerImpl, 3072, 20);
            // The view is used only by the haptic click action built in the secondary-action
            // branch.
            View view = (View) composerImpl.consume(AndroidCompositionLocals_androidKt.f);
            Modifier shaped = ModifierLayout.append(receiver, new ContentLambda(3, this.interactionSource));
            composerImpl.startReplaceGroup(-1148734785);
            // The applier is rebuilt only when the animated State object changes or on first
            // composition, so the same applier keeps reading the live animation value.
            boolean scaleChanged = composerImpl.changed(animatedScale);
            Object rememberedApplier = composerImpl.rememberedValue();
            if (scaleChanged || rememberedApplier == composerEmpty) {
                rememberedApplier = new StateApplier(animatedScale, 5);
                composerImpl.updateRememberedValue(rememberedApplier);
            }
            OneArgFunction applier = (OneArgFunction) rememberedApplier;
            composerImpl.end(false);
            // The layer applier goes on first and the shape after it, both on top of the shaped
            // receiver; the click modifiers below wrap this chain.
            Modifier q = UiUtils.withShape(
                    androidx.compose.ui.graphics.a_2.a(shaped, applier),
                    this.interactionSource
            );
            // Without a secondary action, one click modifier with the current indication fires
            // onClick.
            if (this.onMoreClick == null) {
                composerImpl.startReplaceGroup(-1148731439);
                Indication indication = (Indication) composerImpl.consume(androidx.compose.foundation.e_2.a);
                modifier = androidx.compose.foundation.a_2.b(
                        q,
                        pressSource,
                        indication,
                        this.enabled,
                        this.text,
                        this.shape,
                        this.onClick
                );
                composerImpl.end(false);
            } else {
                composerImpl.startReplaceGroup(-1250766824);
                String str = this.moreContentDescription;
                // A null description falls back to the fixed label "More options", which serves as
                // both the click label and the accessibility action label.
                if (str == null) {
                    str = "More options";
                }
                Indication indication = (Indication) composerImpl.consume(androidx.compose.foundation.e_2.a);
                composerImpl.startReplaceGroup(-1148717509);
                // Keyed on the view instance and the callback, so a new callback or host view
                // produces a fresh HapticClickAction instead of a stale one.
                boolean hapticChanged = composerImpl.changedInstance(view) | composerImpl.changed(this.onMoreClick);
                Object rememberedHaptic = composerImpl.rememberedValue();
                if (hapticChanged || rememberedHaptic == composerEmpty) {
                    rememberedHaptic = new HapticClickAction(view, this.onMoreClick, 5);
                    composerImpl.updateRememberedValue(rememberedHaptic);
                }
                Function0 function0 = (Function0) rememberedHaptic;
                composerImpl.end(false);
                // This variant takes the secondary label with its haptic callback as well as the
                // primary onClick.
                Modifier clickable = androidx.compose.foundation.a_2.e(
                        q,
                        pressSource,
                        indication,
                        this.enabled,
                        this.text,
                        this.shape,
                        str,
                        function0,
                        this.onClick
                );
                composerImpl.startReplaceGroup(-1148715068);
                // The semantics block is rebuilt only when the label or the callback changes.
                boolean labelChanged = composerImpl.changed(str) | composerImpl.changed(this.onMoreClick);
                Object rememberedLabel = composerImpl.rememberedValue();
                if (labelChanged || rememberedLabel == composerEmpty) {
                    rememberedLabel = new ClickAction(str, this.onMoreClick, 1);
                    composerImpl.updateRememberedValue(rememberedLabel);
                }
                OneArgFunction semanticsBlock = (OneArgFunction) rememberedLabel;
                composerImpl.end(false);
                // Adds the remembered ClickAction block, built from the label and onMoreClick, on
                // top of the clickable modifier.
                modifier = Semantics.apply(clickable, false, semanticsBlock);
                composerImpl.end(false);
            }
            composerImpl.end(false);
        }
        return modifier;
    }
}
