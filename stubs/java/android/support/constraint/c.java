/* Stand-in for the obfuscated name of ConstraintLayout: hands on to constraint-layout. */
package android.support.constraint;

import android.content.Context;

public class c extends ConstraintLayout {
    public c(Context context) {
        super(context);
    }
}
