/*
 * Recognizes sign-in, payment and share URLs in two ways. matches() checks host and path against a
 * fixed allowlist, while looksLikeFlow() scans the path and query for keywords. Both return false
 * on null, and host checks go through GSite.under.
 */
package `fun`.harshit.keelbrowser.guard

object FlowAllow {

    // Entries are matched as host suffixes (subdomains included), optionally with a path prefix.
    val ENTRIES = listOf(
        // Sign-in
        "accounts.google.com", "appleid.apple.com", "idmsa.apple.com",
        "login.microsoftonline.com", "login.live.com", "login.microsoft.com",
        "facebook.com/login", "facebook.com/dialog", "facebook.com/v",
        "github.com/login", "github.com/sessions", "gitlab.com/users",
        "id.atlassian.com", "auth0.com", "okta.com", "oktapreview.com",
        "discord.com/oauth2", "slack.com/oauth", "linkedin.com/oauth", "linkedin.com/uas",
        "x.com/i/oauth2", "twitter.com/i/oauth2", "api.twitter.com/oauth",
        // Payment
        "paypal.com", "paypalobjects.com", "razorpay.com", "stripe.com",
        "paytm.com", "payu.in", "payu.com", "ccavenue.com", "billdesk.com",
        "juspay.in", "cashfree.com", "phonepe.com", "pay.google.com",
        // Share
        "twitter.com/intent", "x.com/intent", "facebook.com/sharer",
        "wa.me", "api.whatsapp.com/send", "web.whatsapp.com",
        "t.me/share", "telegram.me/share",
        "linkedin.com/sharing", "reddit.com/submit", "pinterest.com/pin/create"
    )

    // Login, checkout and callback keywords, matched as whole segments delimited by URL punctuation.
    private val FLOW = Regex(
        "(^|[/_.\\-?=&])(login|signin|sign-in|signup|logon|oauth2?|sso|saml|authori[sz]e|auth|callback|checkout|payment|3ds|otp|verify|return|success|session|token|redirect_uri)([/_.\\-?=&]|$)",
        RegexOption.IGNORE_CASE
    )

    // The path alone, without scheme, authority, query or fragment.
    private fun pathOf(url: String): String {
        val path = url.substringAfter("://", "").substringAfter('/', "").substringBefore('?').substringBefore('#')
        return "/$path"
    }

    /**
     * Unlike pathOf, this keeps the query, so "?redirect_uri=" can match. A URL without "://"
     * reduces to "/" and never matches.
     */
    fun looksLikeFlow(url: String?): Boolean =
        !url.isNullOrBlank() && FLOW.containsMatchIn("/" + url.substringAfter("://", "").substringAfter('/', "").substringBefore('#'))

    fun matches(url: String?): Boolean {
        val host = GSite.host(url) ?: return false
        // A non-null host means url was non-null.
        val path = pathOf(url!!)
        return ENTRIES.any {
            // A slash-free entry accepts any path. "facebook.com/login" needs a host under
            // facebook.com and a path starting with "/login".
            val slash = it.indexOf('/')
            if (slash < 0) GSite.under(host, it)
            else GSite.under(host, it.substring(0, slash)) && path.startsWith(it.substring(slash))
        }
    }
}
