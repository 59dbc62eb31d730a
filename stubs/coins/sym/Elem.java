/* Stand-in for COINS, not COINS: an element of a struct. */
package coins.sym;

import coins.SymRoot;

public class Elem extends Sym {
    Elem(SymRoot symRoot, String name, Type type) {
        super(symRoot, name, KIND_ELEM, type);
    }
}
