/* Stand-in for COINS, not COINS: an assignment statement. */
package coins.ir.hir;

public class AssignStmt extends HIR {
    AssignStmt(Exp left, Exp right) {
        super("assign", null, left, right);
    }
}
