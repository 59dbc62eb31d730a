/* Stand-in for COINS, not COINS: an expression node. */
package coins.ir.hir;

import coins.sym.Sym;

public class Exp extends HIR {
    Exp(String op, Sym sym, HIR... kids) {
        super(op, sym, kids);
    }

    /** The constant of a const node, else null. */
    public Sym getConstSym() {
        return null;
    }
}
