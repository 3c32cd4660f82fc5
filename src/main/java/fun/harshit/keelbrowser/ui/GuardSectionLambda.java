/*
 * Holds the title, summary, three actions and an int for an ask sheet's content, so that content
 * can be recomposed later with a new composer and changed mask. Both branches pass the same fields
 * in the same order, and only the target differs. Kind 0 goes to the block-ask content, and every
 * other kind goes to the external-ask content.
 */
package fun.harshit.keelbrowser.ui;

// Restart lambda for the guard ask sheets; kind picks the block or external variant.
public final class GuardSectionLambda implements r2.e_2 {
    public final int kind;
    public final String title;
    public final String summary;
    public final r2.a_2 primaryAction;
    public final r2.a_2 secondaryAction;
    public final r2.a_2 tertiaryAction;
    /**
     * Forwarded untouched as the sixth argument to whichever content function runs.
     */
    public final int limit;

    /**
     * Kind is the last parameter and limit comes just before it, so swapping the two ints would
     * route to the wrong sheet.
     */
    public GuardSectionLambda(
            String title,
            String summary,
            r2.a_2 primaryAction,
            r2.a_2 secondaryAction,
            r2.a_2 tertiaryAction,
            int limit,
            int kind
    ) {
        this.kind = kind;
        this.title = title;
        this.summary = summary;
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
        this.tertiaryAction = tertiaryAction;
        this.limit = limit;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (kind) {
            case 0: {
                U.m_2 composer = (U.m_2) composerArg;
                int changed = (Integer) changedArg;
                // In both variants the third action is forwarded in the fifth argument position,
                // after primary and secondary.
                r2.a_2 actionSelectNeverBlock = tertiaryAction;
                int i = limit;
                return GuardUiKt.recomposeBlockAskContent(title, summary, primaryAction, secondaryAction, actionSelectNeverBlock, i, composer, changed);
            }
            // Any kind other than 0, including negatives, selects the external-app variant.
            default: {
                U.m_2 composer = (U.m_2) composerArg;
                int changed = (Integer) changedArg;
                r2.a_2 actionSelectNeverBlock = tertiaryAction;
                int i = limit;
                return GuardUiKt.recomposeExternalAskContent(title, summary, primaryAction, secondaryAction, actionSelectNeverBlock, i, composer, changed);
            }
        }
    }
}
