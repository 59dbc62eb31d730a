/* Stand-in for COINS, not COINS: a pointer type. */
package coins.sym;

import coins.SymRoot;

public class PointerType extends Type {
    PointerType(SymRoot symRoot, Type pointedType) {
        super(symRoot, "<PTR " + pointedType + ">");
    }
}
