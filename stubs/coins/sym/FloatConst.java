/* Stand-in for COINS, not COINS: a floating constant. */
package coins.sym;

import coins.SymRoot;

public class FloatConst extends Sym {
    private final double value;

    FloatConst(SymRoot symRoot, String image, Type type) {
        super(symRoot, image, 0, type);
        value = Double.parseDouble(image);
    }

    public String toString() {
        return value + " " + type;
    }
}
