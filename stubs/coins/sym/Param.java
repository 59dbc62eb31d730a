/* Stand-in for COINS, not COINS: a formal parameter, a variable of its subprogram. */
package coins.sym;

import coins.SymRoot;

public class Param extends Var {
    Param(SymRoot symRoot, String name, Type type) {
        super(symRoot, name, KIND_PARAM, type);
    }
}
