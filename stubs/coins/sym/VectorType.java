/* Stand-in for COINS, not COINS: a vector type; a length of "*" is not known. */
package coins.sym;

import coins.SymRoot;

public class VectorType extends Type {
    VectorType(SymRoot symRoot, Type elemType, String elemCount) {
        super(symRoot, "<VECT " + elemCount + " " + elemType + ">");
    }
}
