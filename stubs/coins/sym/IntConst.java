/* Stand-in for COINS, not COINS: an integer constant. */
package coins.sym;

import coins.SymRoot;

public class IntConst extends Sym {
    private final long value;

    /** image is decimal digits, or a quoted character, which gives the character's code. */
    IntConst(SymRoot symRoot, String image, Type type) {
        super(symRoot, image, 0, type);
        value = image.startsWith("'") ? image.charAt(1) : Long.parseLong(image);
    }

    public String toString() {
        return value + " " + type;
    }
}
