// Stand-in for androidx.webkit's WebMessageCompat: a message a page posted.
package androidx.webkit

class WebMessageCompat(val data: String?)
