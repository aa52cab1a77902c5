/*
 * Abstract class with no members, so it holds no state or behaviour.
 */
package com.selledor.shell;

public abstract class ShellHelpers {
}
