/*
 * An empty context element subtype used as a type tag that BrowserToolInvoker's fold steps test
 * for.
 */
package app.coroutines;

import context.ContextElement;

public interface MarkerElement extends ContextElement {
}
