/*
 * Tests the JOSTAR parser by running it on small sources and checking three things it leaves
 * behind: the printed HIR, the printed symbol tables and the recovered or error messages. Each
 * call to parse writes the source to a temporary file, builds new roots and runs program(). It
 * then returns the printed program tree. The tables() method and the message checks read the roots
 * of the latest parse, so they must come after it. assertHolds matches a run of printed lines at
 * an exact indentation, so a check does not depend on the text around it.
 */
package alvavik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import coins.HirRoot;
import coins.IoRoot;
import coins.SymRoot;

import java.io.FileReader;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs the parser as coins.Driver joins it and checks the HIR, tables and messages it leaves. */
class JostarParserTest {
    /**
     * JUnit gives each test its own directory, and every parse call in a test overwrites the same
     * test.jos in it.
     */
    @TempDir
    Path dir;

    /**
     * These roots are replaced on each parse, so a test that parses several times only sees the
     * state of its last parse.
     */
    private IoRoot ioRoot;
    private SymRoot symRoot;
    private HirRoot hirRoot;

    /** Parses the source from a file, on new roots, and returns the printed HIR. */
    private String parse(String source) throws Exception {
        // New roots keep the symbols and messages of an earlier parse in the same test out of the
        // next one, as the errors test relies on.
        ioRoot = new IoRoot();
        symRoot = new SymRoot();
        hirRoot = new HirRoot();
        Path file = dir.resolve("test.jos");
        Files.writeString(file, source);
        // The reader is closed even when program() throws ParseException or TokenMgrError, which
        // pass straight out to assertThrows.
        try (FileReader reader = new FileReader(file.toFile())) {
            new JostarParser(symRoot, hirRoot, ioRoot, reader).program();
        }
        return hirRoot.programRoot.toString();
    }

    private String tables() {
        return symRoot.symTableRoot.toString();
    }

    /** Asserts that the printed tree holds these lines, the first at the given depth (two spaces a level). */
    private static void assertHolds(String tree, int depth, String lines) {
        // With depth 2 and lines "a\nb", the search text is "\n    a\n    b". A deeper line has
        // another space where "a" is expected, so only that exact depth matches.
        String pad = "  ".repeat(depth);
        assertTrue(tree.contains("\n" + pad + lines.replace("\n", "\n" + pad)), tree);
    }

    @Test
    void objectAndMainBecomeSubprograms() throws Exception {
        // count is declared in Counter and used in main without a recovered message, because
        // main's table prints nested inside Counter's table.
        String hir = parse("Counter: { count: i = 0 }\nmain { y: i = count }\n");
        assertEquals("""
                prog
                  subpDef Counter() int
                    block
                      assign
                        var count long long
                        const 0 long long
                      return
                        const 0 int
                  subpDef main() int
                    block
                      assign
                        var y long long
                        var count long long
                      return
                        const 0 int""", hir);
        assertTrue(ioRoot.msgRecovered.texts.isEmpty());
        assertHolds(tables(), 1, """
                subp Counter() int
                table Counter
                  var count long long
                  subp main() int
                  table main
                    var y long long""");
    }

    @Test
    void declarationsGiveTypedVariablesAndAssignments() throws Exception {
        // The type letters map to table types: i to long long, i8 to short, f0 to float, u to
        // u_long long, b to bool and s to a u_char vector as long as the text without its quotes.
        String hir = parse("main {\n x: i = 5\n c: i8 = 1\n f: f0 = 1.5\n u: u = 2\n t: b = 1\n"
                + " n: s = \"abc\"\n x: i = 6\n}\n");
        assertHolds(hir, 3, "assign\n  var x long long\n  const 5 long long");
        // The second declaration of x builds no assignment; it only adds the error checked below.
        assertFalse(hir.contains("const 6"), hir);
        assertHolds(hir, 4, "const 1.5 float");
        assertHolds(tables(), 2, """
                var x long long
                var c short
                var f float
                var u u_long long
                var t bool
                var n <VECT 3 u_char>""");
        // Column 2 is x itself, after the line's one leading space.
        assertEquals(List.of("Variable 'x' is already defined. :line 8 column 2"), ioRoot.msgError.texts);
    }

    @Test
    void characterConstantIsItsCode() throws Exception {
        // A character constant keeps type int rather than the variable's long long, and its value
        // is the character's code.
        String hir = parse("main {\n c: i = 'A'\n d: i = 'z'\n}\n");
        assertHolds(hir, 3, "assign\n  var c long long\n  const 65 int");
        assertHolds(hir, 3, "assign\n  var d long long\n  const 122 int");
    }

    @Test
    void proceduresTheirParametersAndCalls() throws Exception {
        // f takes an open array, which becomes a pointer to a vector of unknown length, and a
        // procedure g, which becomes an address. f returns long long, while h, declared with
        // select, returns int.
        String hir = parse("main {\n f: i(n: i, v: i[], g: v(k: i) { }) { return n + 1; n = 7 return; }\n"
                + " select h(x: i) { }\n y: i = f(1, 2)\n z: i = q(2)\n}\n");
        String f = "subp f(n long long, v <PTR <VECT * long long>>, g address) long long";
        assertHolds(tables(), 2, f);
        // g's table prints one level deeper than f's, inside f's own table.
        assertHolds(tables(), 3, "subp g(k long long) void");
        assertHolds(tables(), 2, "subp h(x long long) int");
        assertHolds(hir, 3, """
                return
                  add
                    var n long long
                    const 1 long long
                assign
                  var n long long
                  const 7 long long
                return
                  const 0 int
                return""");
        // A call prints the callee as the addr of its subprogram, then each argument in order.
        assertHolds(hir, 4, "call\n  addr\n    " + f + "\n  const 1 long long\n  const 2 long long");
        assertHolds(hir, 4, "call\n  addr\n    subp q() int\n  const 2 long long");
        // Column 9 is q in " z: i = q(2)". The undeclared subprogram is still called, as q() int,
        // and the problem is only recovered, not an error.
        assertEquals(List.of("undeclared subprogram q. :line 5 column 9"), ioRoot.msgRecovered.texts);
    }

    @Test
    void arraysAndNew() throws Exception {
        // Indexing the parameter v goes through a contents node before subs, while the local array
        // a is indexed directly. Passing a as an argument takes its addr.
        String hir = parse("main {\n a: i[4]\n f: i(v: i[]) { y: i = v [0] }\n x: i = a [1]\n"
                + " z: i = f(a)\n p: new Point\n p: new Point\n}\n");
        assertHolds(tables(), 2, "var a <VECT 4 long long>");
        assertHolds(tables(), 2, "var p <STRUCT Point>");
        assertHolds(hir, 4, "subs\n  contents\n    var v <PTR <VECT * long long>>\n  const 0 long long");
        assertHolds(hir, 4, "subs\n  var a <VECT 4 long long>\n  const 1 long long");
        assertHolds(hir, 4, """
                call
                  addr
                    subp f(v <PTR <VECT * long long>>) long long
                  addr
                    var a <VECT 4 long long>""");
        // Redeclaring a struct variable is recovered, unlike the repeated x in the declarations
        // test, which lands in msgError. Column 9 is the token Point.
        assertEquals(List.of("Variable 'p' is already defined. :line 7 column 9"), ioRoot.msgRecovered.texts);
    }

    @Test
    void expressionsAndWhile() throws Exception {
        // a - b - c groups to the left, * binds tighter than +, unary minus gives neg and unary
        // plus adds no node.
        String hir = parse("main {\n a: i = 1\n b: i = 2\n c: i = 3\n x: i = a - b - c\n y: i = a + b * c\n"
                + " z: i = -a + +b\n while( a == b ) { a = a / 2 }\n while( a != b ) { }\n"
                + " while( a > b ) { }\n while( a >= b ) { }\n while( a < b ) { }\n while( a <= b ) { }\n}\n");
        assertHolds(hir, 4, """
                sub
                  sub
                    var a long long
                    var b long long
                  var c long long""");
        assertHolds(hir, 4, """
                add
                  var a long long
                  mult
                    var b long long
                    var c long long""");
        assertHolds(hir, 4, """
                add
                  neg
                    var a long long
                  var b long long""");
        assertHolds(hir, 3, """
                while
                  cmpEq
                    var a long long
                    var b long long
                  block
                    assign
                      var a long long
                      div
                        var a long long
                        const 2 long long
                    return""");
        // The comparison nodes are collected in tree order, so each while condition must give its
        // own operator in source order.
        List<String> comparisons = new ArrayList<>();
        for (String line : hir.split("\n")) {
            if (line.trim().startsWith("cmp")) {
                comparisons.add(line.trim());
            }
        }
        assertEquals(List.of("cmpEq", "cmpNe", "cmpGt", "cmpGe", "cmpLt", "cmpLe"), comparisons);
    }

    @Test
    void caseBranchesBecomeSubprograms() throws Exception {
        // Each case branch becomes its own subprogram, placed ahead of main in the program.
        String hir = parse("main {\n x: i = 1\n case( s: x + 1 ) {\n * one { y: i = 1 }\n * two { }\n }\n}\n");
        assertTrue(hir.startsWith("""
                prog
                  subpDef one() int
                    block
                      assign
                        var y long long
                        const 1 long long
                      return
                        const 0 int
                  subpDef two() int
                    block
                      return
                        const 0 int
                  subpDef main() int"""), hir);
    }

    @Test
    void statementsThatBuildNoHir() throws Exception {
        // The whole tree is compared, so a node built by any of these statements fails the test.
        // The only nodes expected are the declaration of x, the for loop's initializer k and two
        // more assignments of 1 to x.
        String hir = parse("main {\n x: i = 1\n link lib\n link \"text\"\n # ( )\n ? ( x )\n ! ( x )\n"
                + " goto there\n for( k: i = 0 ; k < 3 ; k++ ) { x = 9 }\n l: { }\n ;\n"
                + " a: i[2]\n a[1] = 2\n x++\n x--\n f(x)\n p.x = 1\n p->x = 1\n}\n");
        String assignX = "      assign\n        var x long long\n        const 1 long long\n";
        assertEquals("prog\n  subpDef main() int\n    block\n" + assignX
                + "      assign\n        var k long long\n        const 0 long long\n"
                + assignX + assignX + "      return\n        const 0 int", hir);
    }

    @Test
    void errors() throws Exception {
        ParseException syntax = assertThrows(ParseException.class, () -> parse("main {\n x: i = \n}\n"));
        assertTrue(syntax.getMessage().contains("\"}\" \"} \"\" at line 3, column 1"), syntax.getMessage());
        assertTrue(syntax.getMessage().contains("<INTEGER>"), syntax.getMessage());

        // "@" at column 17 matches no token, so the token manager throws before the parser can.
        TokenMgrError lexical = assertThrows(TokenMgrError.class, () -> parse("main { x: i = 1 @ }\n"));
        assertTrue(lexical.getMessage().contains("line 1, column 17"), lexical.getMessage());

        // Using an undeclared z is recovered: z is entered in main's table with type int and used
        // in the add.
        String hir = parse("main {\n y: i = z + 1\n}\n");
        assertEquals(List.of("undeclared variable z. :line 2 column 9"), ioRoot.msgRecovered.texts);
        assertHolds(tables(), 2, "var z int");
        assertHolds(hir, 4, "add\n  var z int");

        // Assigning to an undeclared name is an error and builds no assign node.
        hir = parse("main {\n w = 3\n}\n");
        assertEquals(List.of("'w' is not a declared variable. :line 2 column 2"), ioRoot.msgError.texts);
        assertFalse(hir.contains("assign"), hir);
    }

    @Test
    void tokensHaveTheirKindsAndImages() {
        // Tokens are separated by single spaces, so joining the images rebuilds the text. That
        // proves forms such as "case(", "x:", "p." and "q->" are each one token.
        String text = "link # ? ! case( new 'c' select { } while( goto return for( ; main x: f( p. q-> a[ id 42"
                + " 1.5e3 \"s\" ( ) , ] * ++ -- = == != > >= < <= + - / [";
        // This constructor takes only a reader and no roots, which is enough for reading tokens.
        JostarParser parser = new JostarParser(new StringReader(text + " // note\n /* a\n comment */"));
        // getToken(1) only looks ahead, so the loop's first getNextToken still returns link.
        assertEquals("link", parser.getToken(1).image);
        List<Integer> kinds = new ArrayList<>();
        List<String> images = new ArrayList<>();
        for (Token t = parser.getNextToken(); t.kind != JostarParserConstants.EOF; t = parser.getNextToken()) {
            kinds.add(t.kind);
            images.add(t.image);
        }
        // The text lists its tokens in rising kind order, and the kind numbers that are skipped
        // have no token in it.
        assertEquals(List.of(8, 9, 10, 11, 15, 16, 17, 18, 19, 20, 22, 23, 24, 25, 26, 29, 30, 31, 32, 33, 34,
                35, 36, 37, 42, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63), kinds);
        assertEquals(text, String.join(" ", images));

        // ReInit reuses the parser on new input, and main gets the same kind, 29, as in the first
        // text.
        parser.ReInit(new StringReader("main"));
        assertEquals(29, parser.getNextToken().kind);
    }
}
