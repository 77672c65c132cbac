/*
 * Declares one method that yields a JVM Class object for the implementer to expose.
 */
package functions;

public interface ClassSupplier {

    public abstract Class getJvmClass();

}
