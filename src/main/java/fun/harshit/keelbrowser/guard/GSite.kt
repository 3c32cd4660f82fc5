package `fun`.harshit.keelbrowser.guard

import `fun`.harshit.keelbrowser.data.Url
import `fun`.harshit.keelbrowser.web.Domains

object GSite {

    fun host(url: String?) = url?.let { Url.host(it) }

    /**
     * This lowercases the host and drops a trailing dot, keeping the host itself when no
     * registrable domain is found.
     */
    fun site(host: String?): String? = host?.lowercase()?.trimEnd('.')?.takeIf { it.isNotEmpty() }
        ?.let { Domains.registrable(it) ?: it }

    fun same(a: String?, b: String?) = site(a).let { it != null && it == site(b) }

    // True when host is the entry itself or one of its subdomains.
    fun under(host: String?, entry: String) = host?.lowercase()?.let { it == entry || it.endsWith(".$entry") } == true

}
