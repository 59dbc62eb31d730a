/* Stand-in for COINS, not COINS: a subprogram; its type is its return type. */
package coins.sym;

import coins.SymRoot;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class Subp extends Sym {
    private final List<Param> params = new ArrayList<>();
    private boolean headerClosed;

    Subp(SymRoot symRoot, String name, Type returnType) {
        super(symRoot, name, KIND_SUBP, returnType);
    }

    /** Appends a parameter; after closeSubpHeader a new header of the same name starts over. */
    public void addParam(Param param) {
        if (headerClosed) {
            params.clear();
            headerClosed = false;
        }
        params.add(param);
    }

    public void closeSubpHeader() {
        headerClosed = true;
    }

    public String toString() {
        return name + params.stream().map(Sym::toString).collect(Collectors.joining(", ", "(", ") ")) + type;
    }
}
