/*
 * The value a Mapper returns when it has nothing to give back.
 */
package app;

public final class UnitValue {
    public static final UnitValue INSTANCE = new UnitValue();

    private UnitValue() {
    }
}
