/*
 * A function of one value, as the cookie provider and the activity launcher are handed on.
 */
package function;

public interface Mapper {
    Object apply(Object value);
}
