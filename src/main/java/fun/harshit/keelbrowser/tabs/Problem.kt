package `fun`.harshit.keelbrowser.tabs

/** A surfaceable page problem. */
class Problem(val kind: ProblemKind, val message: String, val url: String)
