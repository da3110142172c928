/*
 * Stand-in for androidx.core's ContextCompat under the shrunk name that PushNotifier calls:
 * a(Context, int) is the colour lookup, handed on to Context.getColor.
 */
package b.g.a;

import android.content.Context;

public final class a_2 {

    private a_2() {
    }

    public static int a(Context context, int id) {
        return context.getColor(id);
    }
}
