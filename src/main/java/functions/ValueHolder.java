/*
 * Wraps one mutable, serializable value; its text is that of the value, or "null" when unset.
 */
package functions;

import java.io.Serializable;

public final class ValueHolder implements Serializable {

    public Object value;

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }
}
