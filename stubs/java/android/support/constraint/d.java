/* Stand-in for the obfuscated name of ConstraintSet: hands on to constraint-layout. */
package android.support.constraint;

public class d extends ConstraintSet {
    public void a(ConstraintLayout layout) {
        clone(layout);
    }

    public void b(int viewId, int height) {
        constrainHeight(viewId, height);
    }

    public void a(int viewId, int width) {
        constrainWidth(viewId, width);
    }

    public void a(int startId, int startSide, int endId, int endSide, int margin) {
        connect(startId, startSide, endId, endSide, margin);
    }

    public void b(ConstraintLayout layout) {
        applyTo(layout);
    }
}
