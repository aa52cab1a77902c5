/*
 * A list type for enum values that adds no methods to List.
 */
package app.enums;

import java.util.List;

public interface EnumList extends List {
}
