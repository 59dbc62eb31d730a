/* Stand-in for COINS, not COINS: a variable. */
package coins.sym;

import coins.SymRoot;

public class Var extends Sym {
    protected int storageClass;

    Var(SymRoot symRoot, String name, int kind, Type type) {
        super(symRoot, name, kind, type);
    }

    public void setStorageClass(int storageClass) {
        this.storageClass = storageClass;
    }

    /** The work object of the variable: nothing in this stand-in attaches one. */
    public Object getWork() {
        return null;
    }
}
