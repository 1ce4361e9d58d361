/*
 * An empty package-private class that declares no fields or methods.
 */
package com.zaldarix.nch.common.gesture;

class Placeholder {

}
