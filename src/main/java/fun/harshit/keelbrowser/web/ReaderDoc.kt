package `fun`.harshit.keelbrowser.web

/**
 * Built by Reader.parse, which never returns a document with an empty block list. Blocks keep the
 * page's order.
 */
class ReaderDoc(
    val title: String,
    val byline: String,
    val blocks: List<Pair<String, String>>,  // (tag, value); value is plain text or an image URL
    val baseUrl: String,
)
