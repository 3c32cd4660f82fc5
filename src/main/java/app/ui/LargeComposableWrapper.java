/*
 * Captures the full argument list of BrowserDialogs.textField so the text field can be called
 * later through the two-argument composer callback. That list covers the value, the change
 * callback, the labels, the keyboard settings, the style, the state booleans and the shape. Each
 * invocation forwards the captured values in the same order, together with the supplied composer
 * and four flag words, and returns the shared unit value.
 */
package app.ui;

public final class LargeComposableWrapper implements r2.e_2 {
   public final String value;
   public final r2.c_2 onValueChange;
   public final g0.q_2 modifier;
   public final String label;
   public final String placeholder;
   public final String hint;
   public final r2.e_2 leading;
   public final r2.e_2 trailing;
   public final boolean singleLine;
   public final int maxLines;
   public final int minLines;
   public final I.Z_2 keyboardOptions;
   public final I.X_2 keyboardActions;
   public final T0.P textStyle;
   public final boolean enabled;
   public final boolean readOnly;
   public final boolean isError;
   public final String errorText;
   public final boolean autoFocus;
   public final boolean password;
   public final boolean showClear;
   public final n0.r0_2 shape;
   /**
    * The three change words and one defaults word go to textField last, after the composer.
    */
   public final int changed;
   public final int changed1;
   public final int changed2;
   public final int defaults;

   public LargeComposableWrapper(String value, r2.c_2 onValueChange, g0.q_2 modifier, String label, String placeholder, String hint, r2.e_2 leading, r2.e_2 trailing, boolean singleLine, int maxLines, int minLines, I.Z_2 keyboardOptions, I.X_2 keyboardActions, T0.P textStyle, boolean enabled, boolean readOnly, boolean isError, String errorText, boolean autoFocus, boolean password, boolean showClear, n0.r0_2 shape, int changed, int changed1, int changed2, int defaults) {
      this.value = value;
      this.onValueChange = onValueChange;
      this.modifier = modifier;
      this.label = label;
      this.placeholder = placeholder;
      this.hint = hint;
      this.leading = leading;
      this.trailing = trailing;
      this.singleLine = singleLine;
      this.maxLines = maxLines;
      this.minLines = minLines;
      this.keyboardOptions = keyboardOptions;
      this.keyboardActions = keyboardActions;
      this.textStyle = textStyle;
      this.enabled = enabled;
      this.readOnly = readOnly;
      this.isError = isError;
      this.errorText = errorText;
      this.autoFocus = autoFocus;
      this.password = password;
      this.showClear = showClear;
      this.shape = shape;
      this.changed = changed;
      this.changed1 = changed1;
      this.changed2 = changed2;
      this.defaults = defaults;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      U.m_2 composer = (U.m_2)composerArg;
      ((Integer)changedArg).intValue();
      // Only the first change word gets bit 0 set. changed1 and changed2 pass through the same
      // call without it, and defaults is passed as stored.
      int flags = U.d_2.W(this.changed | 1);
      int flags1 = U.d_2.W(this.changed1);
      int flags2 = U.d_2.W(this.changed2);
      n0.r0_2 shape = this.shape;
      int defaults = this.defaults;
      // The argument order here must track the signature of textField. Swapping two adjacent
      // booleans or Strings would still compile but would mix them up, for example readOnly and
      // isError.
      BrowserDialogs.textField(this.value, this.onValueChange, this.modifier, this.label, this.placeholder, this.hint, this.leading, this.trailing, this.singleLine, this.maxLines, this.minLines, this.keyboardOptions, this.keyboardActions, this.textStyle, this.enabled, this.readOnly, this.isError, this.errorText, this.autoFocus, this.password, this.showClear, shape, composer, flags, flags1, flags2, defaults);
      return lang.F_2.a;
   }
}
