/*
 * Stand-in for the COINS compiler driver, not COINS: runs the JOSTAR front end on one source file
 * and prints the symbol tables and the HIR it built.
 * Usage: Driver SOURCE [TRACE_LEVEL]
 */
package coins;

import alvavik.JostarParser;
import alvavik.ParseException;
import alvavik.TokenMgrError;

import java.io.FileReader;
import java.io.IOException;

public class Driver {
    public static void main(String[] args) {
        IoRoot ioRoot = new IoRoot();
        SymRoot symRoot = new SymRoot();
        HirRoot hirRoot = new HirRoot();
        if (args.length > 1) {
            ioRoot.dbgHir.level = Integer.parseInt(args[1]);
        }
        try (FileReader reader = new FileReader(args[0])) {
            new JostarParser(symRoot, hirRoot, ioRoot, reader).program();
        }
        catch (ParseException | TokenMgrError | IOException e) {
            System.err.println(e.getMessage());
            System.exit(1);
        }
        System.out.println(symRoot.symTableRoot);
        System.out.println(hirRoot.programRoot);
        System.exit(ioRoot.msgError.texts.isEmpty() ? 0 : 1);
    }
}
