/* Stand-in for COINS, not COINS: the program, a list of subprogram definitions. */
package coins.ir.hir;

public class Program extends HIR {
    Program() {
        super("prog", null);
    }

    public void addSubpDefinition(SubpDefinition subpDefinition) {
        kids.add(subpDefinition);
    }
}
