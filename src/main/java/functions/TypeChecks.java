/*
 * Checks that a function object takes exactly two arguments and throws ClassCastException
 * otherwise.
 */
package functions;

import functiontypes.Function0Type;
import functiontypes.Function1Type;
import functiontypes.FunctionBase;

public abstract class TypeChecks {
    public static void checkIsFunction2(FunctionBase functionBase) {
        // An Arity implementer reports its own count; failing that, Function0Type means 0,
        // Function1Type means 1, and anything else counts as 2, so a plain Function1Type is
        // rejected.
        int arity = functionBase instanceof Arity ? ((Arity) functionBase).getArity() : functionBase instanceof Function0Type ? 0 : functionBase instanceof Function1Type ? 1 : 2;
        if (arity != 2) {
            String str = functionBase.getClass().getName() + " cannot be cast to kotlin.jvm.functions.Function" + ((Object) "2");
            ClassCastException classCastException = new ClassCastException(str);
            // The exception goes through Checks.sanitizeStackTrace with this class's name before
            // it is thrown.
            Checks.sanitizeStackTrace(classCastException, TypeChecks.class.getName());
            throw classCastException;
        }
    }
}
