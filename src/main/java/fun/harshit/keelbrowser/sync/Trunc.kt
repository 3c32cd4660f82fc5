package `fun`.harshit.keelbrowser.sync

/** Clipped text, whether it was cut, and its size in bytes before clipping. */
class Trunc(val text: String, val truncated: Boolean, val originalBytes: Int)
