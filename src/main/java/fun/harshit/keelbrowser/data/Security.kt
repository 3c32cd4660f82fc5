/*
 * Four-case enum with no fields or methods; the Blank, Secure, Insecure and Other cases carry no
 * data.
 */
package `fun`.harshit.keelbrowser.data

enum class Security { Blank, Secure, Insecure, Other }
