/*
 * Finds the registrable domain of a host using a small built-in suffix set. registrable() returns
 * a dotted-quad host unchanged, rejects single-label hosts and bare listed suffixes, then looks
 * for the longest listed tail of at least two labels and keeps one label more. With no listed tail
 * it keeps the last two labels. isPublicSuffix treats any dotless host or listed entry as public.
 */
package `fun`.harshit.keelbrowser.web

// A small list of public suffixes, not the full Public Suffix List.
object Domains {
  /**
   * Only multi-label entries affect registrable, since its loop checks tails of two or more
   * labels.
   */
  val suffixList: Set<String> = setOf(
    // United Kingdom
    "co.uk", "org.uk", "ac.uk", "gov.uk", "me.uk", "ltd.uk", "plc.uk", "net.uk", "sch.uk",
    // India
    "co.in", "net.in", "org.in", "ac.in", "edu.in", "gov.in", "nic.in", "res.in", "firm.in", "gen.in", "ind.in",
    // Australia, New Zealand, Japan
    "com.au", "net.au", "org.au", "edu.au", "gov.au",
    "co.nz", "org.nz", "net.nz", "ac.nz", "govt.nz",
    "co.jp", "ne.jp", "or.jp", "ac.jp", "go.jp",
    // Other country second-level domains
    "com.br", "net.br", "org.br", "gov.br", "edu.br",
    "com.cn", "net.cn", "org.cn", "gov.cn", "edu.cn",
    "com.hk", "com.sg", "edu.sg", "gov.sg", "com.my", "com.tw", "com.mx", "com.ar", "com.tr",
    // Africa, Middle East, Europe, Asia
    "co.za", "org.za", "co.kr", "or.kr", "co.id", "or.id",
    "com.ph", "com.pk", "com.bd", "com.lk", "com.np", "com.ng", "co.ke",
    "co.il", "com.sa", "com.eg", "com.ua",
    // Public hosting, treated as public suffixes
    "github.io", "gitlab.io", "pages.dev", "workers.dev", "netlify.app", "vercel.app",
    "herokuapp.com", "appspot.com", "web.app", "firebaseapp.com",
    "blogspot.com", "wordpress.com", "azurewebsites.net", "cloudfront.net", "amazonaws.com",
    "s3.amazonaws.com", "ngrok.io", "ngrok-free.app", "repl.co", "glitch.me", "onrender.com",
    "fly.dev", "surge.sh", "myshopify.com", "wixsite.com", "weebly.com", "000webhostapp.com",
    "duckdns.org", "no-ip.org", "dyndns.org",
  )

  /**
   * Four dot-separated groups of one to three digits each.
   */
  private val IPV4 = Regex("^(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})$")

  /**
   * A host with no dot, such as "localhost", counts as public.
   */
  fun isPublicSuffix(host: String): Boolean =
    host in suffixList || (host.count { it == '.' } == 0)

  // Registrable host (eTLD+1).
  fun registrable(host: String): String? {
    if (IPV4.matches(host)) return host  // an IP host is its own base
    val labels = host.split('.')
    if (labels.size < 2) return null  // single-label host has no registrable domain
    if (host in suffixList) return null  // bare public suffix (e.g. "co.uk") has none
    // Longest public-suffix tail; the registrable base is one label deeper than it.
    var baseLen = 2
    // Longest tail first: for "x.s3.amazonaws.com", k=3 finds "s3.amazonaws.com", so baseLen is 4
    // and the whole host is returned; for "shop.example.co.uk", k=2 finds "co.uk", giving
    // "example.co.uk".
    for (k in labels.size - 1 downTo 2) {
      if (labels.takeLast(k).joinToString(".") in suffixList) { baseLen = k + 1; break }
    }
    if (baseLen > labels.size) return null
    return labels.takeLast(baseLen).joinToString(".")
  }
}
