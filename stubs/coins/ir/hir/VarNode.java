/* Stand-in for COINS, not COINS: a variable leaf; without a variable it prints as a bare var. */
package coins.ir.hir;

import coins.sym.Var;

public class VarNode extends Exp {
    VarNode(Var var) {
        super("var", var);
    }
}
