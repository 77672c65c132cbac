/*
 * Base for serializable function objects whose arity is fixed at construction; toString renders
 * the first generic interface declared by the concrete class, without the Kotlin function package
 * prefix.
 */
package functions;

import java.io.Serializable;

public abstract class Lambda implements Arity, Serializable {

    public final int arity;

    public Lambda(int arity) {
        this.arity = arity;
    }

    @Override
    public final int getArity() {
        return this.arity;
    }

    @Override
    public final String toString() {
        String strRenderLambdaToString;
        ReflectionSupport.factory.getClass();
        String string = getClass().getGenericInterfaces()[0].toString();
        // Drop the "kotlin.jvm.functions." prefix
        if (string.startsWith("kotlin.jvm.functions.")) {
            // The prefix is exactly 21 characters, so kotlin.jvm.functions.Function1<...> renders
            // as Function1<...>.
            string = string.substring(21);
        }
        Checks.checkNotNull("renderLambdaToString(this)", string);
        strRenderLambdaToString = string;
        return strRenderLambdaToString;
    }
}
