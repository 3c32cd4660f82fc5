/*
 * Maps each agent act (navigate, click, type, key press, select) to a Tier of ALLOW, CONFIRM or
 * REFUSE. The Desc-based acts refuse when the pay or card flag is set. paymentHost backs both
 * navigate and pagePayment. SENSITIVE words turn clicks, submitting types and Enter presses into
 * CONFIRM. refuseText gives the message for a refusal.
 */
package `fun`.harshit.keelbrowser.web

import java.net.URI

/**
 * The safety policy: decides whether an agent act is allowed, needs the owner's confirmation,
 * or is refused.
 */
object AgentSafety {

    /** Payment hosts (and their subdomains) the agent never navigates to. */
    val PAYMENT_HOSTS = setOf(
        "checkout.stripe.com", "pay.google.com", "payments.google.com", "paypal.com", "www.paypal.com",
        "checkout.razorpay.com", "api.razorpay.com", "razorpay.com", "secure.payu.in", "payu.in",
        "paytm.com", "securegw.paytm.in", "checkout.shopify.com", "pay.amazon.com",
        "braintreegateway.com", "checkout.com", "secure.checkout.com", "pay.ccavenue.com",
        "billdesk.com", "pg.billdesk.com", "cashfree.com", "pay.cashfree.com",
        "checkout.phonepe.com", "apple.com.pay")

    /**
     * The \b boundaries make this a whole-word match, so "Place Order" matches but "reorder" does
     * not.
     */
    private val SENSITIVE = Regex(
        "\\b(pay|payment|buy|purchase|order|place order|checkout|confirm|transfer|send money|delete|remove|erase|close account|subscribe|donate|withdraw|authorize|approve)\\b",
        RegexOption.IGNORE_CASE)

    fun navigate(url: String): Tier {
        // With no colon, substringBefore yields "", so a bare "example.com" has an empty scheme.
        val u = url.trim(); val scheme = u.substringBefore(':', "").lowercase()
        return when {
            scheme.isNotEmpty() && u.contains("://") && scheme !in setOf("http", "https") -> Tier.REFUSE
            u.startsWith("javascript:", true) || u.startsWith("data:", true) ||
                u.startsWith("file:", true) || u.startsWith("intent:", true) -> Tier.REFUSE
            else -> {
                val host = runCatching {
                    URI(if (!u.contains("://")) "https://$u" else u).host
                }.getOrNull()
                if (paymentHost(host)) Tier.REFUSE else Tier.ALLOW
            }
        }
    }

    fun paymentHost(host: String?): Boolean = host != null && (PAYMENT_HOSTS.any {
        val h = host.lowercase()
        h == it || h.endsWith(".$it")
    })

    fun pagePayment(host: String?, cardField: Boolean): Boolean = cardField || paymentHost(host)

    fun click(d: Desc): Tier = when {
        d.pay || d.card -> Tier.REFUSE
        d.pw -> Tier.ALLOW // field focus; secrets only via browser_fill_login
        d.submit || SENSITIVE.containsMatchIn(d.label) -> Tier.CONFIRM
        else -> Tier.ALLOW
    }

    fun type(d: Desc, submit: Boolean): Tier = when {
        d.pay || d.card || d.pw -> Tier.REFUSE
        // Typing without submit is allowed on any field not refused above.
        submit && (d.formPw || SENSITIVE.containsMatchIn(d.label)) -> Tier.CONFIRM
        else -> Tier.ALLOW
    }

    fun press(key: String, d: Desc): Tier = when {
        d.pay || d.card -> Tier.REFUSE
        d.pw -> Tier.REFUSE
        // Only Enter is escalated; other keys stay ALLOW.
        key == "Enter" && (d.formPw || d.submit || SENSITIVE.containsMatchIn(d.label)) -> Tier.CONFIRM
        else -> Tier.ALLOW
    }

    fun select(d: Desc): Tier = if (d.pay || d.card) Tier.REFUSE else Tier.ALLOW

    /**
     * Payment is checked first, so its text wins when both payment and password flags hold.
     */
    fun refuseText(d: Desc, whatPw: Boolean): String = when {
        d.pay || d.card -> "This looks like a payment page. Keel will not drive it: ask the owner to take over."
        whatPw || d.pw -> "Password fields are filled only with browser_fill_login."
        else -> "Refused."
    }
}
