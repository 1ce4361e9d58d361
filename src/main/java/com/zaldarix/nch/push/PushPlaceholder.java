/*
 * An empty package-private class with no members and no behavior.
 */
package com.zaldarix.nch.push;

class PushPlaceholder {
}
