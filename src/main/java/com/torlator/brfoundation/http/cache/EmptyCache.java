/*
 * An empty package-private class, declaring no fields, constructors or methods.
 */
package com.torlator.brfoundation.http.cache;

class EmptyCache {
}
