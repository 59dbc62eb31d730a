/*
 * Stand-in for COINS, not COINS: a node of the HIR tree, and (as hirRoot.hir) the factory of nodes.
 * A node prints as an indented tree, one node a line: its operation, then its symbol or constant.
 */
package coins.ir.hir;

import coins.ir.IrList;
import coins.sym.Elem;
import coins.sym.Subp;
import coins.sym.Sym;
import coins.sym.SymTable;
import coins.sym.Type;
import coins.sym.Var;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HIR {
    protected final String op;
    protected final Sym sym;
    protected final List<HIR> kids = new ArrayList<>();

    public HIR(String op, Sym sym, HIR... kids) {
        this.op = op;
        this.sym = sym;
        this.kids.addAll(Arrays.asList(kids));
    }

    /** Walks the tree; false when a subprogram definition has no body. */
    public boolean finishHir() {
        return kids.stream().allMatch(HIR::finishHir);
    }

    public String toString() {
        StringBuilder out = new StringBuilder(sym == null ? op : op + " " + sym);
        for (HIR kid : kids) {
            out.append("\n  ").append(kid.toString().replace("\n", "\n  "));
        }
        return out.toString();
    }

    /** The first, third and fourth arguments are not used. */
    public Program program(Object unused1, SymTable symTable, Object unused3, Object unused4) {
        return new Program();
    }

    public SubpDefinition subpDefinition(Subp subp, SymTable symTable) {
        return new SubpDefinition(subp, symTable);
    }

    public BlockStmt blockStmt(HIR stmt) {
        BlockStmt block = new BlockStmt();
        if (stmt != null) {
            block.addLastStmt(stmt);
        }
        return block;
    }

    public AssignStmt assignStmt(Exp left, Exp right) {
        return new AssignStmt(left, right);
    }

    public HIR whileStmt(Exp condition, BlockStmt body) {
        return new HIR("while", null, condition, body);
    }

    public HIR returnStmt(Exp value) {
        return new HIR("return", null, value);
    }

    public Exp exp(int op, Exp operand) {
        return new Exp(opName(op), null, operand);
    }

    public Exp exp(int op, Exp left, Exp right) {
        return new Exp(opName(op), null, left, right);
    }

    private static String opName(int op) {
        return switch (op) {
            case 38 -> "add";
            case 39 -> "sub";
            case 41 -> "mult";
            case 42 -> "div";
            case 51 -> "cmpEq";
            case 52 -> "cmpNe";
            case 53 -> "cmpGt";
            case 54 -> "cmpGe";
            case 55 -> "cmpLt";
            case 56 -> "cmpLe";
            case 63 -> "neg";
            case 64 -> "addr";
            default -> "op" + op;
        };
    }

    public VarNode varNode(Var var) {
        return new VarNode(var);
    }

    public ConstNode constNode(Sym constant) {
        return new ConstNode(constant);
    }

    public ElemNode elemNode(Elem elem) {
        return new ElemNode(elem);
    }

    public Exp subpNode(Subp subp) {
        return new Exp("subp", subp);
    }

    public Exp subscriptedExp(Exp array, Exp subscript) {
        return new Exp("subs", null, array, subscript);
    }

    public Exp contentsExp(Exp pointer) {
        return new Exp("contents", null, pointer);
    }

    public Exp convExp(Type type, Exp exp) {
        return new Exp("conv", type, exp);
    }

    public Exp pointedExp(Exp pointer, ElemNode elem) {
        return new Exp("arrow", null, pointer, elem);
    }

    public Exp qualifiedExp(Exp struct, ElemNode elem) {
        return new Exp("qual", null, struct, elem);
    }

    public Exp functionExp(Exp subp, IrList args) {
        Exp call = new Exp("call", null, subp);
        for (Object arg : args) {
            call.kids.add((HIR) arg);
        }
        return call;
    }

    public IrList irList() {
        return new IrList();
    }
}
