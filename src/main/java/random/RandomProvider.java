/*
 * Serves the Random kept in an IndexedThreadLocal, checked non-null before the cast; a stored
 * non-Random value makes getRandom throw ClassCastException.
 */
package random;

import functions.Checks;

import java.util.Random;

import threadlocal.IndexedThreadLocal;

public final class RandomProvider extends RandomBase {

    public final IndexedThreadLocal implStorage = new IndexedThreadLocal(1);

    @Override
    public final Random getRandom() {
        Object obj = this.implStorage.get();
        Checks.checkNotNull("implStorage.get()", obj);
        return (Random) obj;
    }
}
