/*
 * Stand-in for COINS, not COINS: a symbol, and (as symRoot.sym) the factory that defines symbols in
 * the current symbol table and makes types and constants.
 */
package coins.sym;

import coins.SymRoot;
import coins.ir.IrList;

public class Sym {
    /** The kinds that SymTable.search tells apart. */
    public static final int KIND_VAR = 8, KIND_PARAM = 9, KIND_SUBP = 12, KIND_ELEM = 13, KIND_TAG = 14;

    protected final SymRoot symRoot;
    protected final String name;
    final int kind;
    protected final Type type;
    protected int visibility;

    public Sym(SymRoot symRoot, String name, int kind, Type type) {
        this.symRoot = symRoot;
        this.name = name;
        this.kind = kind;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public Type getSymType() {
        return type;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public String toString() {
        return type == null ? name : name + " " + type;
    }

    /** Returns null when the current table already holds a variable of this name. */
    public Var defineVar(String name, Type type) {
        if (symRoot.symTableCurrent.searchLocal(name, KIND_VAR) != null) {
            return null;
        }
        return enter(new Var(symRoot, name, KIND_VAR, type));
    }

    public Param defineParam(String name, Type type) {
        return enter(new Param(symRoot, name, type));
    }

    /** Gives back the subprogram that the current table already holds under this name. */
    public Subp defineSubp(String name, Type returnType) {
        Sym old = symRoot.symTableCurrent.searchLocal(name, KIND_SUBP);
        return old != null ? (Subp) old : enter(new Subp(symRoot, name, returnType));
    }

    public Elem defineElem(String name, Type type) {
        return enter(new Elem(symRoot, name, type));
    }

    private <T extends Sym> T enter(T sym) {
        symRoot.symTableCurrent.enter(sym);
        return sym;
    }

    public PointerType pointerType(Type pointedType) {
        return new PointerType(symRoot, pointedType);
    }

    public VectorType vectorType(Type elemType, long elemCount) {
        return new VectorType(symRoot, elemType, String.valueOf(elemCount));
    }

    /** A vector whose length is not known; lowerBound is not used. */
    public VectorType vectorTypeUnfixed(Type elemType, long lowerBound) {
        return new VectorType(symRoot, elemType, "*");
    }

    public StructType structType(IrList elemList, Sym tag) {
        return new StructType(symRoot, elemList, tag);
    }

    public IntConst intConst(String image, Type type) {
        return new IntConst(symRoot, image, type);
    }

    public FloatConst floatConst(String image, Type type) {
        return new FloatConst(symRoot, image, type);
    }

    public StringConst stringConst(String image) {
        return new StringConst(symRoot, image);
    }
}
