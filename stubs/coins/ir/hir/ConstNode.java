/* Stand-in for COINS, not COINS: a constant leaf. */
package coins.ir.hir;

import coins.sym.Sym;

public class ConstNode extends Exp {
    ConstNode(Sym constant) {
        super("const", constant);
    }

    public Sym getConstSym() {
        return sym;
    }
}
