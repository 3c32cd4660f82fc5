package `fun`.harshit.keelbrowser.data

/**
 * A search engine — the query template + the suggestion endpoint.
 * [search] and [suggest] carry `%s` for the query. Two families: the built-in
 * [Engines] presets, and custom engines the user adds; custom ids are
 * namespaced "c:…" so the two sets can never collide.
 */
class Engine(val id: String, val name: String, val search: String, val suggest: String)
