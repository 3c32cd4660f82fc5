/*
 * Supplies LocalScreenWidth, whose default factory is IconProvider mode 0, which returns 0.
 * rememberWindowSizeClass takes that local's width, or the Configuration width when the local's is
 * not positive. It keeps one WindowSize until the width or height changes.
 */
package app.ui;

import android.content.res.Configuration;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

public abstract class WindowSizeProvider {
    public static final runtime.DynamicProvidableCompositionLocal LocalScreenWidth;

    static {
        IconProvider defaultWidth = new IconProvider(0);
        runtime.ComposerEmpty policy = runtime.ComposerEmpty.policy;
        LocalScreenWidth = new runtime.DynamicProvidableCompositionLocal(policy, defaultWidth);
    }

    public static final WindowSize rememberWindowSizeClass(runtime.Composer composer) {
        runtime.ComposerImpl composerImpl = (runtime.ComposerImpl) composer;
        composerImpl.R(-2133419828);
        Configuration configuration = (Configuration) composerImpl.consume(AndroidCompositionLocals_androidKt.a);
        int widthDp = ((Number) composerImpl.consume(LocalScreenWidth)).intValue();
        // A non-positive override falls back to the configuration width
        if (widthDp <= 0) {
            widthDp = configuration.screenWidthDp;
        }
        int heightDp = configuration.screenHeightDp;
        composerImpl.R(-322499617);
        // Height is part of the key even though WindowSize ignores it, so a height change alone
        // still builds a new WindowSize.
        boolean invalid = composerImpl.changed(widthDp) | composerImpl.changed(heightDp);
        Object remembered = composerImpl.rememberedValue();
        // Example: a local of 0 and a 411 dp configuration give WindowSize(411), which is Compact.
        if (invalid || remembered == runtime.ComposerCompanion.empty) {
            remembered = new WindowSize(widthDp);
            composerImpl.updateRememberedValue(remembered);
        }
        WindowSize windowSize = (WindowSize) remembered;
        composerImpl.p(false);
        composerImpl.p(false);
        return windowSize;
    }
}
