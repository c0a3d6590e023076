/*
 * Forwards Java's Object methods and the program entry point to Clojure functions in the
 * obvaza.core namespace, found through private vars. The static block loads that namespace so its
 * definitions can bind those vars. Each method reads its var on every call and falls back to
 * Object's behaviour if it is unbound.
 */
package obvaza;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Util;
import clojure.lang.Var;

// INTERN THE INTERFACE FUNCTIONS
public class core {
    // Get main function
    private static final Var mainVar = Var.internPrivate("obvaza.core", "-main");

    // Get equals method
    private static final Var equalsVar = Var.internPrivate("obvaza.core", "-equals");
    @Override
    public boolean equals(Object other) {
        // Checking isBound first avoids reading an unbound var, and a rebound function takes
        // effect on the next call.
        IFn f = (IFn) (equalsVar.isBound() ? equalsVar.get() : null);
        return f != null
            ? (boolean) f.invoke(this, other)
            : super.equals(other);
    }

    // Get toString method
    private static final Var toStringVar = Var.internPrivate("obvaza.core", "-toString");
    @Override
    public String toString() {
        IFn f = (IFn) (toStringVar.isBound() ? toStringVar.get() : null);
        return f != null
            ? (String) f.invoke(this)
            : super.toString();
    }

    // Get hashCode method
    private static final Var hashCodeVar = Var.internPrivate("obvaza.core", "-hashCode");
    @Override
    public int hashCode() {
        IFn f = (IFn) (hashCodeVar.isBound() ? hashCodeVar.get() : null);
        // The Clojure function may return any Number, such as a Long, and intValue keeps only its
        // low 32 bits.
        return f != null
            ? ((Number) f.invoke(this)).intValue()
            : super.hashCode();
    }

    // Get clone method
    private static final Var cloneVar = Var.internPrivate("obvaza.core", "-clone");
    @Override
    public Object clone() {
        try {
            IFn f = (IFn) (cloneVar.isBound() ? cloneVar.get() : null);
            return f != null
                ? f.invoke(this)
                : super.clone();
        } catch (Throwable t) {
            // Checked exceptions reach the caller unwrapped, though clone declares none.
            throw rethrow(t);
        }
    }

    // Load core (after the vars above have been interned)
    static {
        try {
            Util.loadWithClass("/obvaza/core", core.class);
        } catch (Throwable t) {
            // The JVM turns a non-Error thrown here into ExceptionInInitializerError.
            throw rethrow(t);
        }
    }

    // Get main method
    public static void main(String[] args) {
        IFn f = (IFn) (mainVar.isBound() ? mainVar.get() : null);
        if (f != null)
        {
          // applyTo passes each command-line string as a separate argument.
          f.applyTo(RT.seq(args));
        }
        else
        {
          throw new UnsupportedOperationException("obvaza.core/-main not defined");
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked exception pass without being declared, and the
        // return type lets callers write throw rethrow(t).
        throw (T) thrown;
    }
}
