/*
 * Shows a snackbar with an action: it dismisses any snackbar already showing, then launches a
 * ShowSnackbarTask in the held scope. The simple form uses "Undo" as the action label.
 */
package app.ui;

public final class UndoSnackbarHandler implements ActionCallbacks {
   public final R.Y0_2 snackbarState;
   public final H2.c_2 scope;

   public UndoSnackbarHandler(R.Y0_2 snackbarState, H2.c_2 scope) {
      this.snackbarState = snackbarState;
      this.scope = scope;
   }

   @Override
   public final void onRequest(String message, String actionLabel, r2.a_2 action) {
      // dismiss the snackbar that is showing before a new one is launched
      R.V0_2 current = (R.V0_2)this.snackbarState.b.getValue();
      // When nothing is showing, the launch goes ahead without a dismissal.
      if (current != null) {
         current.a();
      }

      ShowSnackbarTask task = new ShowSnackbarTask(actionLabel, this, message, action, null);
      C2.B_2.r(this.scope, null, null, task, 3);
   }

   @Override
   public final void onSimpleRequest(String message, r2.a_2 action) {
      this.onRequest(message, "Undo", action);
   }
}
