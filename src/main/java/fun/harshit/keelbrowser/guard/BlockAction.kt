package `fun`.harshit.keelbrowser.guard

/** Possible responses to a blocked navigation. */
enum class BlockAction { Allow, Cancel, Ask, CloseTab, GoBack, NewTabPage, Empty }
