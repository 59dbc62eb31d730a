/* Stand-in for COINS, not COINS: a struct element leaf. */
package coins.ir.hir;

import coins.sym.Elem;

public class ElemNode extends Exp {
    ElemNode(Elem elem) {
        super("elem", elem);
    }
}
