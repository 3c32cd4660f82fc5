/*
 * Prompt kind CredPolicy.offer picks: save a new credential or update a changed one.
 */
package `fun`.harshit.keelbrowser.web

enum class OfferKind { SAVE, UPDATE }
