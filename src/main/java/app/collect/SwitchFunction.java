/*
 * A Mapper whose behaviour is chosen by kind. Kind 0 renders collection elements as text for
 * joining. Any other kind passes an Intent to MainActivity.startIntentActivity on the held
 * activity.
 */
package app.collect;

import android.content.Intent;

import com.selledor.shell.MainActivity;

import function.Mapper;

public final class SwitchFunction implements Mapper {
    public final int kind;
    public final Object target;

    public SwitchFunction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object apply(Object value) {
        switch (this.kind) {
            case 0:
                // This is a reference check, so a collection that contains itself prints a
                // placeholder instead of recursing into its own text.
                if (value != ((AbstractReadOnlyList) this.target)) {
                    return String.valueOf(value);
                }
                return "(this Collection)";
            // The target must be a MainActivity and the value an Intent, or the cast fails.
            default:
                return MainActivity.startIntentActivity((MainActivity) this.target, (Intent) value);
        }
    }
}
