/*
 * Declares an empty final class with no fields or methods.
 */
package com.welsadex.unlockbirds;

public final class Placeholder {
}
