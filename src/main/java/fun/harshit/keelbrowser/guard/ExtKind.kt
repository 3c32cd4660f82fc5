/*
 * Three categories an outgoing URL can fall into, as kind() returns.
 */
package `fun`.harshit.keelbrowser.guard

enum class ExtKind { Safe, App, Store }
