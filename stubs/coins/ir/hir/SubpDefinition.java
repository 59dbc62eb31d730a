/* Stand-in for COINS, not COINS: a subprogram's definition, with its symbol table and body. */
package coins.ir.hir;

import coins.sym.Subp;
import coins.sym.SymTable;

public class SubpDefinition extends HIR {
    private final SymTable symTable;

    SubpDefinition(Subp subp, SymTable symTable) {
        super("subpDef", subp);
        this.symTable = symTable;
    }

    public void setHirBody(BlockStmt body) {
        kids.add(body);
    }

    public boolean finishHir() {
        return !kids.isEmpty() && super.finishHir();
    }
}
