/* Stand-in for COINS, not COINS: a string constant, made from its image with the quotes. */
package coins.sym;

import coins.SymRoot;

public class StringConst extends Sym {
    private final String text;

    StringConst(SymRoot symRoot, String image) {
        super(symRoot, image, 0, new VectorType(symRoot, symRoot.typeU_Char, String.valueOf(image.length() - 2)));
        text = image.substring(1, image.length() - 1);
    }

    /** The text's length in characters. */
    public long getLength() {
        return text.length();
    }
}
