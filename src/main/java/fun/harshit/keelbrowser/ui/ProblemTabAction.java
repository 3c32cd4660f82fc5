/*
 * Pairs a Problem with its Tab and, on the no-argument invoke, calls
 * BrowserRootKt.allowHttpAndLoad for mode 0 or BrowserRootKt.reloadProblemPage for any other mode,
 * returning that call's result.
 */
package fun.harshit.keelbrowser.ui;

import fun.harshit.keelbrowser.tabs.Problem;
import fun.harshit.keelbrowser.tabs.Tab;
import r2.a_2;

public final class ProblemTabAction implements a_2 {
    public final int mode;

    public final Problem problem;

    public final Tab tab;

    public ProblemTabAction(Problem problem, Tab tab, int mode) {
        this.mode = mode;
        this.problem = problem;
        this.tab = tab;
    }

    @Override
    public final Object invoke() {
        return switch (mode) {
            case 0 -> BrowserRootKt.allowHttpAndLoad(problem, tab);
            default -> BrowserRootKt.reloadProblemPage(problem, tab);
        };
    }
}
