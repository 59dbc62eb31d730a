/* Stand-in for COINS, not COINS: the root of the HIR, with the node factory. */
package coins;

import coins.ir.hir.HIR;

public class HirRoot {
    /** The factory of HIR nodes. */
    public final HIR hir = new HIR("hir", null);
    /** The program node, set by the front end. */
    public HIR programRoot;
}
