/*
 * Reports PackageFacade as its JVM class for use when reflection support is absent; equality, hash
 * code and text depend only on that class, so every instance equals every other.
 */
package functions;

import facades.PackageFacade;

public final class NoReflection implements ClassSupplier {

    public NoReflection() {
    }

    @Override
    public final Class getJvmClass() {
        return PackageFacade.class;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof NoReflection)) {
            return false;
        }
        ((NoReflection) o).getClass();
        return PackageFacade.class.equals(PackageFacade.class);
    }

    @Override
    public final int hashCode() {
        return PackageFacade.class.hashCode();
    }

    @Override
    public final String toString() {
        return PackageFacade.class.toString() + " (Kotlin reflection is not available)";
    }
}
