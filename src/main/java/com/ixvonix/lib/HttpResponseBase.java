/*
 * Abstract base for an HTTP response whose subclasses supply entity, connection, headers,
 * trailers, status line and request. toString is final, so subclasses cannot change it.
 */
package com.ixvonix.lib;

import org.jetbrains.annotations.NotNull;

public abstract class HttpResponseBase implements HttpMessageBase, ScopeOwner {
    public final String toString() {
        StringBuilder d = new StringBuilder("HttpResponse[");
        // The URL comes from HttpResponses.requestOf(this), not getRequest(); the output reads
        // HttpResponse[url, status line].
        d.append(HttpResponses.requestOf(this).getUrl());
        d.append(", ");
        d.append(getStatusLine());
        d.append(']');
        return d.toString();
    }

    @NotNull
    public abstract ResponseEntity getEntity();

    @NotNull
    public abstract ResponseConnection getConnection();

    @NotNull
    public abstract HeaderSet getHeaders();

    @NotNull
    public abstract HeaderSet getTrailers();

    @NotNull
    public abstract StatusLine getStatusLine();

    @NotNull
    public abstract RequestInfo getRequest();
}
