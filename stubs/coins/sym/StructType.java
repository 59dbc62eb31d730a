/* Stand-in for COINS, not COINS: a struct type, named by its tag. */
package coins.sym;

import coins.SymRoot;
import coins.ir.IrList;

public class StructType extends Type {
    private final IrList elemList;

    StructType(SymRoot symRoot, IrList elemList, Sym tag) {
        super(symRoot, "<STRUCT " + tag.getName() + ">");
        this.elemList = elemList;
    }

    public IrList getElemList() {
        return elemList;
    }
}
