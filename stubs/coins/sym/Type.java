/* Stand-in for COINS, not COINS: a type, named as it prints. */
package coins.sym;

import coins.SymRoot;

public class Type extends Sym {
    public Type(SymRoot symRoot, String name) {
        super(symRoot, name, 0, null);
    }
}
