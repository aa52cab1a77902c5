/*
 * Thrown where a switch over every known case meets none of them.
 */
package app.pair;

public final class NoWhenBranchException extends RuntimeException {
}
