/*
 * Declares one method through which an object reports how many arguments it takes.
 */
package functions;

public interface Arity {

    public abstract int getArity();

}
