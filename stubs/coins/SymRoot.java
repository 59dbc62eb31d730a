/* Stand-in for COINS, not COINS: the root of the symbol tables, the symbol factory and the basic types. */
package coins;

import coins.sym.IntConst;
import coins.sym.Sym;
import coins.sym.SymTable;
import coins.sym.Type;

public class SymRoot {
    /** The factory that defines symbols in symTableCurrent and makes types and constants. */
    public final Sym sym = new Sym(this, null, 0, null);
    public final SymTable symTableRoot = new SymTable(this, null, null);
    public SymTable symTableCurrent = symTableRoot;

    public final Type typeVoid = new Type(this, "void");
    public final Type typeBool = new Type(this, "bool");
    public final Type typeShort = new Type(this, "short");
    public final Type typeInt = new Type(this, "int");
    public final Type typeLong = new Type(this, "long");
    public final Type typeLongLong = new Type(this, "long long");
    public final Type typeU_Char = new Type(this, "u_char");
    public final Type typeU_Short = new Type(this, "u_short");
    public final Type typeU_Int = new Type(this, "u_int");
    public final Type typeU_Long = new Type(this, "u_long");
    public final Type typeU_LongLong = new Type(this, "u_long long");
    public final Type typeFloat = new Type(this, "float");
    public final Type typeDouble = new Type(this, "double");
    public final Type typeLongDouble = new Type(this, "long double");
    public final Type typeAddress = new Type(this, "address");

    public final IntConst intConst0 = sym.intConst("0", typeInt);
}
