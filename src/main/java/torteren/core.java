/*
 * Hands the program's entry point and Object's equals, toString, hashCode and clone to private
 * vars in the clojure-wrapper.core namespace, calling each var's function when bound. Unbound vars
 * fall back to Object's behavior, except main, which throws. The static initializer loads the
 * namespace after the var fields are set, so the Clojure code binds vars that already exist.
 */
package torteren;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Util;
import clojure.lang.Var;

public class core
{
    private final static Var MAIN_VAR = Var.internPrivate("clojure-wrapper.core", "-main");
    
    public static void main(String[] arguments)
    {
        IFn main =  (MAIN_VAR.isBound() ? (IFn) MAIN_VAR.get() : null);
        if (main != null)
        {
            // Each command-line string becomes one argument to -main.
            main.applyTo(RT.seq(arguments));
        }
        else
        {
            throw new UnsupportedOperationException("clojure-wrapper.core/-main not defined");
        }
    }
    
    private final static Var EQUALS_VAR = Var.internPrivate("clojure-wrapper.core", "-equals");
    
    @Override
    public boolean equals(Object other)
    {
        IFn equals =  (EQUALS_VAR.isBound() ? (IFn) EQUALS_VAR.get() : null);
        // The function must return a Boolean; a nil result fails when unboxed.
        return (equals != null) ? (Boolean) equals.invoke(this, other) : super.equals(other);
    }
    
    private final static Var TO_STRING_VAR = Var.internPrivate("clojure-wrapper.core", "-toString");
    
    @Override
    public String toString()
    {
        IFn toString =  (TO_STRING_VAR.isBound() ? (IFn) TO_STRING_VAR.get() : null);
        return (toString != null) ? (String) toString.invoke(this) : super.toString();
    }
    
    private final static Var HASH_CODE_VAR = Var.internPrivate("clojure-wrapper.core", "-hashCode");
    
    @Override
    public int hashCode()
    {
        IFn hashCode =  (HASH_CODE_VAR.isBound() ? (IFn) HASH_CODE_VAR.get() : null);
        // Any Number is accepted, and intValue keeps only the low 32 bits of a Long.
        return (hashCode != null) ? ((Number) hashCode.invoke(this)).intValue() : super.hashCode();
    }
    
    private final static Var CLONE_VAR = Var.internPrivate("clojure-wrapper.core", "-clone");
    
    @Override
    public Object clone()
    {
        try
        {
            IFn clone =  (CLONE_VAR.isBound() ? (IFn) CLONE_VAR.get() : null);
            return (clone != null) ? clone.invoke(this) : super.clone();
        }
        catch (Throwable e)
        {
            // This lets the checked CloneNotSupportedException from super.clone escape without a
            // throws clause.
            throw rethrow(e);
        }
    }
    
    // Loads the Clojure namespace after all vars above have been interned.
    static
    {
        try
        {
            Util.loadWithClass("/torteren/core", core.class);
        }
        catch (Exception e)
        {
            throw rethrow(e);
        }
    }
    
    // Throws any Throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable e)
        throws T
    {
        // The cast is erased at runtime, so the exception is thrown unchanged. The return type
        // only lets callers write throw.
        throw (T) e;
    }
}
