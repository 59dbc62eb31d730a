/* Stand-in for COINS, not COINS: a block of statements. */
package coins.ir.hir;

public class BlockStmt extends HIR {
    BlockStmt() {
        super("block", null);
    }

    public void addLastStmt(HIR stmt) {
        kids.add(stmt);
    }
}
