/* Stand-in for COINS, not COINS: a scope's symbol table, child of the scope around it. */
package coins.sym;

import coins.SymRoot;

import java.util.ArrayList;
import java.util.List;

public class SymTable {
    private final SymRoot symRoot;
    private final SymTable parent;
    private final Sym owner;
    private final List<Sym> syms = new ArrayList<>();
    private final List<SymTable> children = new ArrayList<>();

    public SymTable(SymRoot symRoot, SymTable parent, Sym owner) {
        this.symRoot = symRoot;
        this.parent = parent;
        this.owner = owner;
        if (parent != null) {
            parent.children.add(this);
        }
    }

    void enter(Sym sym) {
        syms.add(sym);
    }

    /** Makes a child table owned by owner the current one. */
    public SymTable pushSymTable(Sym owner) {
        return symRoot.symTableCurrent = new SymTable(symRoot, this, owner);
    }

    /** Makes this table's parent the current one again. */
    public SymTable popSymTable() {
        return symRoot.symTableCurrent = parent;
    }

    public SymTable getParent() {
        return parent;
    }

    /** The latest symbol of this name in this table or, failing that, in its parents. */
    public Sym search(String name) {
        return search(name, -1);
    }

    /** As search(name), for one kind; a kind of -1 takes any. */
    public Sym search(String name, int kind) {
        for (SymTable table = this; table != null; table = table.parent) {
            Sym sym = table.searchLocal(name, kind);
            if (sym != null) {
                return sym;
            }
        }
        return null;
    }

    public Sym searchLocal(String name, int kind) {
        for (int i = syms.size() - 1; i >= 0; i--) {
            Sym sym = syms.get(i);
            if (sym.name.equals(name) && (kind == -1 || sym.kind == kind)) {
                return sym;
            }
        }
        return null;
    }

    /** Enters a tag symbol for a struct of this name. */
    public Sym generateTag(String name) {
        Sym tag = new Sym(symRoot, name, Sym.KIND_TAG, null);
        enter(tag);
        return tag;
    }

    /** This table and the tables below it, each symbol with its kind, nested by indentation. */
    public String toString() {
        StringBuilder out = new StringBuilder("table " + (owner == null ? "(root)" : owner.getName()));
        for (Sym sym : syms) {
            String kind = switch (sym.kind) {
                case Sym.KIND_VAR -> "var";
                case Sym.KIND_PARAM -> "param";
                case Sym.KIND_SUBP -> "subp";
                case Sym.KIND_ELEM -> "elem";
                default -> "tag";
            };
            out.append("\n  ").append(kind).append(' ').append(sym);
        }
        for (SymTable child : children) {
            out.append("\n  ").append(child.toString().replace("\n", "\n  "));
        }
        return out.toString();
    }
}
