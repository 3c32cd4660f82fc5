package `fun`.harshit.keelbrowser.filters

import java.io.BufferedReader
import java.io.Writer

/** Line-oriented filter file format. The first line is MAGIC, followed by
 * "version<TAB>n" and "builtAt<TAB>text" header lines, then sections:
 *   [section]              switch (hosts, generic, byhost, cookie_hosts,
 *                          cookie_generic, cookie_byhost)
 *   body line              a host, a selector, or (*byhost):
 *                          host<TAB>selector1<TAB>selector2...
 *
 * Blank and orphan lines are skipped and sections may repeat (appended to).
 */
object FilterFile {

    /**
     * read returns null for any file whose first line differs, so changing this string makes every
     * file written with the old one unreadable.
     */
    private const val MAGIC = "KEELFILTERS 1"
    private val SECTIONS = listOf(
        "hosts", "generic", "byhost", "cookie_hosts", "cookie_generic", "cookie_byhost",
    )

    private fun readList(sections: HashMap<String, ArrayList<String>>, k: String): List<String> =
        sections[k] ?: emptyList()

    private fun readMap(
        sections: HashMap<String, HashMap<String, List<String>>>,
        k: String,
    ): Map<String, List<String>> = sections[k] ?: emptyMap()

    /** Parse a filter file body; returns null unless the MAGIC first line matches. */
    fun read(r: BufferedReader): FilterData? {
        if (r.readLine() != MAGIC) return null
        val flat = HashMap<String, ArrayList<String>>()
        val mapped = HashMap<String, HashMap<String, List<String>>>()
        var current: String? = null
        var version = 0L
        var builtAt = ""
        while (true) {
            val line = r.readLine() ?: break
            // A bracketed line that is not a known section name does not switch sections; it falls
            // through as a body line of the current section, or is ignored before the first
            // section.
            if (line.startsWith("[") && line.endsWith("]")) {
                val name = line.substring(1, line.length - 1)
                if (name in SECTIONS) {
                    current = name
                    continue
                }
            }
            // Lines before the first section are header lines; unknown ones are skipped, and a
            // version that is not a number reads as 0.
            val section = current
            if (section == null) {
                when {
                    line.startsWith("version\t") ->
                        version = line.substringAfter('\t').toLongOrNull() ?: 0L
                    line.startsWith("builtAt\t") ->
                        builtAt = line.substringAfter('\t')
                }
                continue
            }
            // Blank lines are skipped only inside sections; a blank line is never stored as a host
            // or selector.
            if (line.isEmpty()) continue
            // Matches both "byhost" and "cookie_byhost".
            if (section.endsWith("byhost")) {
                val parts = line.split('\t')
                // A host with no selectors is dropped. "a.com<TAB>x<TAB>y" maps a.com to [x, y]; a
                // host repeated in the same section replaces its earlier selectors rather than
                // adding to them.
                if (parts.size >= 2) {
                    mapped.getOrPut(section) { HashMap() }[parts[0]] =
                        parts.subList(1, parts.size)
                }
            } else {
                flat.getOrPut(section) { ArrayList() }.add(line)
            }
        }
        return FilterData(
            version = version,
            builtAt = builtAt,
            hosts = readList(flat, "hosts"),
            generic = readList(flat, "generic"),
            byHost = readMap(mapped, "byhost"),
            cookieHosts = readList(flat, "cookie_hosts"),
            cookieGeneric = readList(flat, "cookie_generic"),
            cookieByHost = readMap(mapped, "cookie_byhost"),
        )
    }

    /**
     * The section header is written even when the list is empty, so every section appears once in
     * written files.
     */
    private fun writeList(out: Writer, name: String, items: List<String>) {
        out.write("[$name]\n")
        // Skip entries with line breaks: they would corrupt the line-oriented format.
        for (raw in items) {
            if ('\n' in raw || '\r' in raw) continue
            out.write(raw)
            out.write("\n")
        }
    }

    private fun writeMap(out: Writer, name: String, items: Map<String, List<String>>) {
        out.write("[$name]\n")
        for ((host, selectors) in items) {
            // Skip values with line breaks or tabs and hosts with tabs or newlines: they would corrupt the line-oriented format.
            val clean = selectors.filter { ('\n' !in it) && ('\r' !in it) && ('\t' !in it) }
            // A host whose selectors were all filtered out is not written, since read would drop a
            // host line with no selectors anyway.
            if (clean.isEmpty() || '\t' in host || '\n' in host) continue
            out.write(host)
            for (selector in clean) {
                out.write("\t")
                out.write(selector)
            }
            out.write("\n")
        }
    }

    fun write(d: FilterData, out: Writer) {
        out.write(MAGIC)
        out.write("\n")
        // builtAt sits on a single tab-separated header line, so newlines and tabs become spaces
        // to keep the header to one line and one field.
        val builtAtSafe = d.builtAt.replace('\n', ' ').replace('\t', ' ')
        out.write("version\t${d.version}\nbuiltAt\t$builtAtSafe\n")
        writeList(out, "hosts", d.hosts)
        writeList(out, "generic", d.generic)
        writeMap(out, "byhost", d.byHost)
        writeList(out, "cookie_hosts", d.cookieHosts)
        writeList(out, "cookie_generic", d.cookieGeneric)
        writeMap(out, "cookie_byhost", d.cookieByHost)
    }
}
