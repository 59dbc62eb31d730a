/*
 * Parses source text by recursive descent and, as it goes, builds COINS HIR nodes and symbol-table
 * entries. The constructor that takes the COINS roots creates the program root; program() then
 * drives parsing. Each top-level object and main becomes a subprogram whose body comes from
 * block() and statement(), while expression(), term() and factor() build operator trees from the
 * bottom up. Scope follows the symTableCurrent stack: each subprogram definition pushes its table
 * before its body and pops it afterwards, except top-level objects, whose tables program() pops
 * together at the end. Lookahead reads jj_ntk, a cache of the next token kind that is reset to -1
 * on every consumption.
 */
package alvavik;

import coins.HirRoot;
import coins.IoRoot;
import coins.SymRoot;
import coins.ir.IrList;
import coins.ir.hir.AssignStmt;
import coins.ir.hir.BlockStmt;
import coins.ir.hir.ElemNode;
import coins.ir.hir.Exp;
import coins.ir.hir.HIR;
import coins.ir.hir.Program;
import coins.ir.hir.SubpDefinition;
import coins.ir.hir.VarNode;
import coins.sym.Elem;
import coins.sym.FloatConst;
import coins.sym.IntConst;
import coins.sym.Param;
import coins.sym.PointerType;
import coins.sym.StringConst;
import coins.sym.StructType;
import coins.sym.Subp;
import coins.sym.Sym;
import coins.sym.SymTable;
import coins.sym.Type;
import coins.sym.Var;
import coins.sym.VectorType;

import java.io.FileReader;
import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * JOSTARパーサ
 */
public class JostarParser implements JostarParserConstants {

    /** シンボル */
    private SymRoot symRoot;
    /**
     * Symbol factory copied from symRoot.sym; every defineVar, defineSubp, defineParam and type
     * constructor call goes through it. variableAssignment declares a local also named sym that
     * hides this field.
     */
    private Sym sym;

    /** HIR */
    private HirRoot hirRoot;
    /**
     * HIR node factory copied from hirRoot.hir; every node this parser returns or appends to a
     * block is made through it.
     */
    private HIR hir;
    
    /** IO */
    private IoRoot ioRoot;

    /** 手続き呼び出し・変数参照の際のラインナンバを格納 */
    private int currentLine = 0;

    /** Displayで使われる最大ネスト数 */
    public final static int MAX_NEST = 10;

    /** Display */
    private Var display[] = new Var[MAX_NEST];

    /** display_iにセットされる型 */
    private PointerType ptrType[] = new PointerType[MAX_NEST];

    private Var[] saveVar = new Var[MAX_NEST];

    private Var[] returnValueVar = new Var[MAX_NEST];

    /** voidポインタ型を格納しておく型 */
    private PointerType voidPtrType;

    /** 現在のネスト */
    private int nestLevel = -1;

    /**
     * Supplies tokens on demand. jj_consume_token, getNextToken, getToken and jj_ntk() call it
     * only when the current token has no next link, so a token fetched for lookahead is never
     * fetched twice.
     */
    public JostarParserTokenManager token_source;
    /**
     * Character source for the token manager. Only the InputStream and Reader constructors create
     * it; the ReInit overloads that take a stream reset this same object.
     */
    SimpleCharStream jj_input_stream;
    /**
     * Last consumed token. Tokens stay linked through next, so lookahead tokens remain attached
     * and consumption just follows the link.
     */
    public Token token;
    /**
     * Token after the current one, written by jj_ntk() as a side effect of peeking.
     */
    public Token jj_nt;
    /**
     * Cached kind of the next token, or -1 when it must be fetched again. Every "jj_ntk == -1 ?
     * jj_ntk() : jj_ntk" reads through this cache.
     */
    private int jj_ntk;
    /**
     * Count of successful consumptions. A jj_la1 entry equal to this value marks a choice point
     * that fell to its default at the current position.
     */
    private int jj_gen;

    /**
     * コンストラクタ
     * 
     * @param symRoot
     *            シンボル
     * @param hirRoot
     *            HIR
     * @param ioRoot
     *            IO
     * @param reader
     *            読み込み用FileReader
     */
    public JostarParser(SymRoot symRoot, HirRoot hirRoot, IoRoot ioRoot,
            FileReader reader) {
        // Must come first: the Reader constructor builds the character stream and the token
        // manager, and sets jj_ntk, jj_gen and every jj_la1 entry to their start values.
        this(reader);

        // The COINS roots are stored before sym and hir are read from them; the void pointer type
        // and the program root below depend on both factories.
        this.symRoot = symRoot;
        this.sym = this.symRoot.sym;

        this.hirRoot = hirRoot;
        this.hir = this.hirRoot.hir;

        this.ioRoot = ioRoot;

        // voidPointer型のセット
        this.voidPtrType = this.sym.pointerType(this.symRoot.typeVoid);

        // ProgramRoot生成
        this.hirRoot.programRoot =
                hir.program(null, this.symRoot.symTableRoot, null, null);
    }

    /**
     * 型指定子に応じたCOINSの型を返す
     * 
     * @param name
     *            型指定子
     * @return COINSの型
     */
    protected coins.sym.Type getType(String name) {
        // Exact, case-sensitive match on the whole string. Aliases share a type: "i" and "i64"
        // give long long, "f" and "f2" give long double, and "u" and "u64" give unsigned long
        // long. Any unlisted string falls through to the address type instead of raising an error.
        // A null name throws NullPointerException at the first equals call.
        if (name.equals("i")) {
            return this.symRoot.typeLongLong;
        }
        else if (name.equals("i8")) {
            return this.symRoot.typeShort;
        }
        else if (name.equals("i16")) {
            return this.symRoot.typeInt;
        }
        else if (name.equals("i32")) {
            return this.symRoot.typeLong;
        }
        else if (name.equals("i64")) {
            return this.symRoot.typeLongLong;
        }
        else if (name.equals("v")) {
            return this.symRoot.typeVoid;
        }
        else if (name.equals("f")) {
            return this.symRoot.typeLongDouble;
        }
        else if (name.equals("f0")) {
            return this.symRoot.typeFloat;
        }
        else if (name.equals("f1")) {
            return this.symRoot.typeDouble;
        }
        else if (name.equals("f2")) {
            return this.symRoot.typeLongDouble;
        }
        else if (name.equals("u")) {
            return this.symRoot.typeU_LongLong;
        }
        else if (name.equals("u8")) {
            return this.symRoot.typeU_Short;
        }
        else if (name.equals("u16")) {
            return this.symRoot.typeU_Int;
        }
        else if (name.equals("u32")) {
            return this.symRoot.typeU_Long;
        }
        else if (name.equals("u64")) {
            return this.symRoot.typeU_LongLong;
        }
        else if (name.equals("b")) {
            return this.symRoot.typeBool;
        }
        else if (name.equals("s")) {
            return this.symRoot.typeU_Char;
        }
        else {
            // アドレス型
            return this.symRoot.typeAddress;
        }
    }

    // ネスト関連

    /**
     * 各ネストのデータ構造Displayをセット <br>
     * display_iをdisplayの大きさ分宣言する
     */
    protected void initDisplay() {
        // Defines MAX_NEST variables named display_0 to display_9, all of void pointer type, in
        // whatever table is current when program() starts. makeExp later reads display[level] when
        // it reaches a frame of another nest level.
        for (int i = 0; i < MAX_NEST; i++) {
            display[i] =
                    this.sym.defineVar(("display_" + i).intern(), this.voidPtrType);
            display[i].setStorageClass(6);
        }
    }

    /**
     * プログラムルール( <オブジェクトの宣言>* "main" <ブロック> <EOF> )
     * 
     * @throws ParseException
     *             JavaCCによる例外
     */
    public final void program() throws ParseException {
        // Counts the top-level objects parsed. Each one leaves its symbol table pushed, and the
        // loop after main pops exactly this many.
        int ObjectCount = 0;

        /** displayの初期化 */
        initDisplay();

        // Parses objects for as long as the next token is kind 30. Any other kind ends the loop
        // and records in jj_la1[0] that this choice fell through at the current jj_gen.
        label_1: while (true) {
            switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
                case 30:
                    dahlObjectClass();
                    ObjectCount++;
                    break;
                default:
                    // When a later consumption fails at this same position, generateParseException
                    // sees jj_la1[0] == jj_gen and lists kind 30 among the kinds that were
                    // expected.
                    jj_la1[0] = jj_gen;
                    break label_1;
            }
        }
        // Kind 29 must come before main's block. A mismatch throws the ParseException built by
        // generateParseException.
        jj_consume_token(29);

        // Subpメインを作る
        Subp subpBody = this.sym.defineSubp("main".intern(), this.symRoot.typeInt);
        subpBody.setVisibility(2);
        // Pushing before closeSubpHeader and block() means every variable the body declares is
        // defined in main's own table.
        this.symRoot.symTableCurrent.pushSymTable(subpBody);
        subpBody.closeSubpHeader();
        // Main takes no parameters. Like every block, its body ends with the appended return of 0.
        BlockStmt blockStatement = block("main", null);

        // SubpDefinition made
        SubpDefinition subpDefinitionNode =
                this.hir.subpDefinition(subpBody, this.symRoot.symTableCurrent);
        ((Program) this.hirRoot.programRoot).addSubpDefinition(subpDefinitionNode);
        subpDefinitionNode.setHirBody(blockStatement);

        // mainでプッシュしたシンボルテーブルを戻す
        this.symRoot.symTableCurrent.popSymTable();

        // 各オブジェクトでプッシュしたシンボルテーブルも戻す
        while (ObjectCount > 0) {
            this.symRoot.symTableCurrent.popSymTable();
            ObjectCount--;
        }

        // Kind 0 is the end-of-input token, so any text after main's block is a parse error.
        jj_consume_token(0);

        ((HIR) this.hirRoot.programRoot).finishHir();
    }

    /**
     * DAHL Objectを表す
     * 
     * @throws ParseException
     */
    public final void dahlObjectClass() throws ParseException {
        Token t;
        String objectname;
        BlockStmt blockstatment;

        // The object name is the token image without its last character. For example, an image of
        // six characters gives a five-character name.
        t = jj_consume_token(30);
        objectname = t.image.substring(0, t.image.length() - 1);
        // オブジェクト名のsubprogramを作る
        // シンボルテーブルはprogram()の最後でまとめて戻す
        Subp subpBody =
                this.sym.defineSubp(objectname.intern(), this.symRoot.typeInt);
        subpBody.setVisibility(2);
        // Deliberately left pushed. program() counts this object and pops its table after main has
        // been parsed.
        this.symRoot.symTableCurrent.pushSymTable(subpBody);
        subpBody.closeSubpHeader();
        blockstatment = block(objectname, null);
        SubpDefinition subpDefinitionNode =
                this.hir.subpDefinition(subpBody, this.symRoot.symTableCurrent);
        subpDefinitionNode.setHirBody(blockstatment);
        ((Program) this.hirRoot.programRoot).addSubpDefinition(subpDefinitionNode);
    }

    /**
     * ブロック( "{" <文>* "}" )
     * 
     * @param dbgName
     * @param paramAry
     * @return BlockStmtノード
     */
    public final BlockStmt block(String dbgName, IrList paramAry)
            throws ParseException {
        BlockStmt blockStatement;
        // Kind 19 opens the block and kind 20 closes it. The loop keeps parsing statements while
        // the next kind is one that statement() has a case for, which are the same 17 kinds.
        jj_consume_token(19);
        blockStatement = this.hir.blockStmt(null);

        label_2: while (true) {
            switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
                case 8:
                case 9:
                case 10:
                case 11:
                case 15:
                case 18:
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                case 30:
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                    statement(blockStatement);
                    break;
                default:
                    jj_la1[1] = jj_gen;
                    break label_2;
            }
        }

        // After the closing token, a return of integer constant 0 is appended. Every block,
        // including while and for bodies, therefore ends in a return even when its source already
        // ended with one.
        jj_consume_token(20);

        // 空のreturnを加える
        blockStatement.addLastStmt(this.hir.returnStmt(this.hir
                .constNode(this.symRoot.intConst0)));

        return blockStatement;
    }

    /**
     * 文( 変数宣言文 | 手続き宣言 | 型宣言 | 選択文 | 代入文 | 戻り文 ... )
     * 
     * @param blockNode
     *            所属ブロック
     */
    public final void statement(BlockStmt blockNode) throws ParseException {
        // Dispatches on the next token kind. Statements reach blockNode only through the
        // declaration, selective declaration, while, for, return and assignment paths, including
        // assignments reached through dijkstraSelection. The kind 8, 9, 10, 11, 23 and 26 branches
        // only consume tokens.
        switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
            case 8:
                dijkstraConcatnation();
                break;
            case 9:
                // Kind 9 must be followed directly by kinds 46 and 47. No node or symbol is
                // produced.
                jj_consume_token(9);
                jj_consume_token(46);
                jj_consume_token(47);
                break;
            case 10:
                // Kinds 10 and 11 take the same fixed sequence 46, 35, 47 and build nothing.
                jj_consume_token(10);
                jj_consume_token(46);
                jj_consume_token(35);
                jj_consume_token(47);
                break;
            case 11:
                jj_consume_token(11);
                jj_consume_token(46);
                jj_consume_token(35);
                jj_consume_token(47);
                break;
            case 15:
                hoareStatement(blockNode);
                break;
            case 18:
                selectiveDeclaration(blockNode);
                break;
            case 22:
                whileStatement(blockNode);
                break;
            case 23:
                gotoStatement();
                break;
            case 24:
                returnStatement(blockNode);
                break;
            case 25:
                forStatement(blockNode);
                break;
            case 26:
                jj_consume_token(26);
                break;
            case 30:
                variableDeclaration(blockNode);
                break;
            case 31:
                // The call expression that procedureCall returns is not stored. Any symbol it
                // defines for an undeclared name stays defined.
                procedureCall();
                break;
            case 32:
            case 33:
            case 34:
                dijkstraSelection(blockNode);
                break;
            case 35:
                variableAssignment(blockNode);
                break;
            default:
                jj_la1[2] = jj_gen;
                // No token has kind -1, so this consumption always fails and throws
                // generateParseException. The expected set then comes only from jj_la1 entries
                // equal to jj_gen, and the throw on the next line is never reached.
                jj_consume_token(-1);
                throw new ParseException();
        }
    }

    /**
     * Dijkstraの連結コード規定部
     * 
     * @throws ParseException
     */
    public final void dijkstraConcatnation() throws ParseException {
        // Kind 8 followed by either kind 35 or kind 42; neither form builds anything.
        jj_consume_token(8);
        switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
            case 35:
                jj_consume_token(35);
                break;
            case 42:
                jj_consume_token(42);
                break;
            default:
                jj_la1[3] = jj_gen;
                jj_consume_token(-1);
                throw new ParseException();
        }
    }

    /**
     * 変数宣言( <宣言名> <型宣言> )
     * 
     * @param blockNode
     *            所属ブロック
     */
    public final void variableDeclaration(BlockStmt blockNode)
            throws ParseException {
        Token typeId;
        String varName;

        typeId = jj_consume_token(30);
        // The declared name is the kind 30 image minus its last character. The token itself is
        // passed on so that errors can report its line and column.
        varName = typeId.image.substring(0, typeId.image.length() - 1);

        typeDeclaration(varName, blockNode, typeId);
    }

    /**
     * 型宣言 (<集合宣言文> | <手続き宣言> | <配列宣言> | <構造体生成文> | <ラベル宣言> の振り分け)
     * 
     * @param varName
     *            宣言名
     * @param blockNode
     *            所属ブロック
     * @param typeId
     *            型指定子
     */
    public final void typeDeclaration(String varName, BlockStmt blockNode,
            Token typeId) throws ParseException {
        // The kind after the name chooses the form: 16 struct object, 19 label, 31 procedure, 34
        // array, 35 scalar with initializer.
        switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
            case 16:
                NygaardObjectGenerator(varName);
                break;
            case 19:
                labelDeclaration(varName);
                break;
            case 31:
                procedureDeclaration(varName);
                break;
            case 34:
                arrayDeclaration(varName, blockNode, typeId);
                break;
            case 35:
                setContainingElement(varName, blockNode, typeId);
                break;
            default:
                jj_la1[4] = jj_gen;
                jj_consume_token(-1);
                throw new ParseException();
        }
    }

    /**
     * 集合宣言文( <型指定子> <単一代入> )
     * 
     * @param varName
     *            数値名
     * @param blockNode
     *            所属ブロック
     * @param typeId
     *            型指定子
     */
    public final void setContainingElement(String varName, BlockStmt blockNode,
            Token typeId) throws ParseException {
        coins.sym.Type varType;
        Exp constValue;

        // The scalar type comes from a kind 35 token, mapped by its full image, which is not
        // shortened.
        varType = typeId();
        // The declared type is passed as the literal type, so integer and float constants in the
        // initializer take it. For example, a "u8" declaration makes its integer literals unsigned
        // short.
        constValue = assignment(varType);

        // For the "s" type with a string constant, the declared type becomes a u_char vector sized
        // by the constant's length. For example, a constant of length 6 gives a 6-element vector.
        // This must happen before defineVar so the symbol gets the vector type.
        if (varType == this.symRoot.typeU_Char
                && constValue.getConstSym() instanceof StringConst) {
            // varTypeが文字列の場合
            coins.sym.StringConst stString =
                    (StringConst) constValue.getConstSym();
            varType = sym.vectorType(this.symRoot.typeU_Char, stString.getLength());
        }

        // The code treats a null result as a name that already exists in the current scope.
        coins.sym.Var varSym = this.sym.defineVar(varName.intern(), varType);

        // On a duplicate, the error is reported and the parsed initializer is discarded, so no
        // assignment is emitted.
        if (varSym == null) {
            // すでに存在すれば
            this.ioRoot.msgError.put("Variable '" + varName + "' is already defined. :line "
                    + typeId.beginLine + " column " + typeId.beginColumn);
        }
        else {
            varSym.setVisibility(2);
            this.ioRoot.dbgHir.print(2, "variableDeclaration", varSym.toString() + " "
                    + varType.toString());

            // 代入文をつくる
            coins.ir.hir.VarNode x = this.hir.varNode(varSym);
            // The initializer becomes an ordinary assignment, appended to the block at the point
            // of declaration, so it runs in statement order with the code around it.
            blockNode.addLastStmt(this.hir.assignStmt(x, constValue));
        }
    }

    /**
     * 型指定子( "i" | "u" | "f1" | "f2" ... )
     * 
     * @return 型指定子から生成したCOINSの型
     * @throws ParseException
     */
    public final coins.sym.Type typeId() throws ParseException {
        // Unlike the declaration paths, which drop the last character of a kind 30 or 31 image,
        // this passes the full kind 35 image to getType.
        Token typeId = jj_consume_token(35);
        return getType(typeId.image);
    }

    /**
     * 手続き宣言( <手続き型> <仮引数宣言部> <ブロック> )
     * 
     * @param procedureName
     *            手続き名
     * @throws ParseException
     */
    public final void procedureDeclaration(String procedureName) throws ParseException {
        Token typeId;
        coins.sym.Type returnType;
        Subp subpBody;
        BlockStmt blockStatement;
        IrList procedureParamAry;

        // The return type is the kind 31 image without its last character, mapped by getType.
        typeId = jj_consume_token(31);
        returnType = getType(typeId.image.substring(0, typeId.image.length() - 1));

        // A null name comes only from selectiveDeclaration. In that case the subprogram is named
        // after the shortened type image and returns int, and the mapped returnType is not used.
        if (procedureName != null) {
            subpBody = this.sym.defineSubp(procedureName.intern(), returnType);
        }
        else {
            subpBody =
                    this.sym.defineSubp(
                            typeId.image.substring(0, typeId.image.length() - 1).intern(),
                            this.symRoot.typeInt);
        }

        // Pushed before the parameters are parsed, so defineParam places each parameter in the
        // procedure's own table.
        this.symRoot.symTableCurrent.pushSymTable(subpBody);

        // 仮引数の生成
        procedureParamAry = this.hir.irList();
        parameterBlock(subpBody, procedureParamAry);

        // The header is closed only after parameterBlock has added every parameter in source
        // order.
        subpBody.closeSubpHeader();
        this.ioRoot.dbgHir.print(2, "subpDeclaration", subpBody.toString());
        // procedureParamAry is passed through, but block() builds the body independently of it.
        blockStatement = block(procedureName, procedureParamAry);

        subpBody.setVisibility(2);

        // SubpDefinition made
        SubpDefinition subpDefinitionNode =
                this.hir.subpDefinition(subpBody, this.symRoot.symTableCurrent);

        subpDefinitionNode.setHirBody(blockStatement);

        ((Program) this.hirRoot.programRoot).addSubpDefinition(subpDefinitionNode);

        // Restores the enclosing scope, so the procedure's parameters and locals are not found by
        // later searches outside it.
        this.symRoot.symTableCurrent.popSymTable();
    }

    /**
     * 仮引数の宣言部 ( [ <仮引数宣言> ( "," <仮引数宣言> )* ] ")" )
     * 
     * @param subpBody
     *            手続き
     * @param procedureParamAry
     *            仮引数リスト
     */
    public final void parameterBlock(Subp subpBody, IrList procedureParamAry)
            throws ParseException {
        // An optional first parameter starts with kind 30. Each further one follows a kind 48
        // separator, and kind 47 closes the list.
        switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
            case 30:
                parameterDeclaration(subpBody, procedureParamAry);
                break;
            default:
                jj_la1[5] = jj_gen;
        }

        label_3: while (true) {
            switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
                case 48:
                    jj_consume_token(48);
                    parameterDeclaration(subpBody, procedureParamAry);
                    break;
                default:
                    jj_la1[6] = jj_gen;
                    break label_3;
            }
        }
        jj_consume_token(47);

    }

    /**
     * 引数の宣言 ( 手続き | <型指定子> | <配列宣言> )
     * 
     * @param subpBody
     *            手続き
     * @param procedureParamAry
     *            仮引数リスト
     */
    public final void parameterDeclaration(Subp subpBody, IrList procedureParamAry)
            throws ParseException {
        Token typeId;
        String symName;
        Param paramSym;

        typeId = jj_consume_token(30);
        symName = typeId.image.substring(0, typeId.image.length() - 1);
        coins.sym.Type symType;

        // The kind after the parameter name chooses its type. Kind 31 parses a whole nested
        // procedure declaration, defined while the outer header is still open, and gives the
        // parameter the address type. Kind 34 followed by 49 makes a pointer to an unfixed vector.
        // Kind 35 is a scalar.
        switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
            case 31:
                procedureDeclaration(symName);
                symType = this.symRoot.typeAddress;
                break;
            case 34:
                Token arrayType = jj_consume_token(34);
                jj_consume_token(49);
                coins.sym.Type varType =
                        getType(arrayType.image.substring(0, arrayType.image.length() - 1));
                // The vector length is unfixed and given as 0, so array arguments of any length
                // share this pointer type. variable() then subscripts such parameters through
                // contentsExp.
                VectorType vectorType = this.sym.vectorTypeUnfixed(varType, 0L);
                symType = this.sym.pointerType(vectorType);
                break;
            case 35:
                symType = typeId();
                break;
            default:
                jj_la1[7] = jj_gen;
                jj_consume_token(-1);
                throw new ParseException();
        }

        // シンボルをつくって
        paramSym = this.sym.defineParam(symName.intern(), symType);

        // Parameters are added in source order, which fixes their positions in the subprogram's
        // signature.
        subpBody.addParam(paramSym);

        this.ioRoot.dbgHir.print(2, "paramDeclaration", paramSym.toString() + " "
                + symType.toString());

        // (new) params made
        procedureParamAry.add(paramSym);
    }

    /**
     * 配列宣言 ( <配列型> <整数定数> )
     * 
     * @param varName
     *            配列名
     * @param blockNode
     *            所属ブロック
     * @param typeId
     *            型指定子
     */
    public final void arrayDeclaration(String varName, BlockStmt blockNode,
            Token typeId) throws ParseException {
        Token arraytypeId;
        Token arraySize;
        coins.sym.Type elemType;
        coins.sym.VectorType arrayType;
        coins.sym.Var arraySym;

        // The sequence is kind 34 for the element type, kind 36 for the size, then kind 49. The
        // element type comes from the kind 34 image without its last character.
        arraytypeId = jj_consume_token(34);
        arraySize = jj_consume_token(36);
        jj_consume_token(49);

        elemType =
                getType(arraytypeId.image.substring(0, arraytypeId.image.length() - 1));
        arrayType =
                this.sym.vectorType(elemType, Long.parseLong(arraySize.image));
        // Defines the array in the current table. No statement is appended, so the array has no
        // initializing assignment in the HIR.
        arraySym = this.sym.defineVar(varName.intern(), arrayType);
        arraySym.setVisibility(2);
    }

    /**
     * 構造体生成文
     * 
     * @param StructName
     *            構造体名
     */
    public final void NygaardObjectGenerator(String StructName)
            throws ParseException {
        jj_consume_token(16);
        // The full image of this kind 35 token becomes the struct tag.
        Token elementNametypeId = jj_consume_token(35);

        IrList elemlist = this.hir.irList();
        // structの要素（ダミー）
        elemlist.add(this.sym.defineElem("hoho".intern(), getType("i")));

        // tag作る
        coins.sym.Sym symTag =
                this.symRoot.symTableCurrent.generateTag(elementNametypeId.image.intern());

        coins.sym.StructType structSym =
                this.sym.structType(
                        elemlist,
                        symTag);

        this.symRoot.symTableCurrent.pushSymTable(structSym);
        this.symRoot.symTableCurrent.popSymTable();

        coins.sym.Var structVarSym =
                this.sym.defineVar(StructName.intern(), structSym);
        // A duplicate name is written to msgRecovered rather than msgError, as
        // setContainingElement does, so parsing continues and the struct type is left unused.
        if (structVarSym == null) {
            // すでに存在すれば
            this.ioRoot.msgRecovered.put("Variable '" + StructName + "' is already defined. :line "
                    + elementNametypeId.beginLine + " column "
                    + elementNametypeId.beginColumn);

        }
        else {
            structVarSym.setVisibility(2);
        }
    }

    /**
     * Hoareの選択文 <br>
     * 各分岐をそれぞれ独立したsubprogramとして定義する
     * 
     * @param blockNode
     *            所属ブロック
     */
    public final void hoareStatement(BlockStmt blockNode) throws ParseException {
        jj_consume_token(15);
        // The selector expression is parsed with long long literal typing, and its result is not
        // kept.
        jj_consume_token(30);
        expression(this.symRoot.typeLongLong);
        jj_consume_token(47);
        jj_consume_token(19);

        // Every branch starts with kind 50 followed by a kind 35 token. The full image of that
        // token names a new int subprogram whose body is pushed, parsed and popped like main, so
        // branch locals stay out of the enclosing block.
        label_8: while (true) {
            jj_consume_token(50);
            Token branchName = jj_consume_token(35);
            Subp subpBody = this.sym.defineSubp(branchName.image.intern(), this.symRoot.typeInt);
            subpBody.setVisibility(2);
            this.symRoot.symTableCurrent.pushSymTable(subpBody);
            subpBody.closeSubpHeader();
            BlockStmt blockStatement = block(branchName.image, null);
            SubpDefinition subpDefinitionNode =
                    this.hir.subpDefinition(subpBody, this.symRoot.symTableCurrent);
            ((Program) this.hirRoot.programRoot).addSubpDefinition(subpDefinitionNode);
            subpDefinitionNode.setHirBody(blockStatement);
            this.symRoot.symTableCurrent.popSymTable();

            // Another branch follows only while the next kind is 50; kind 20 then closes the
            // statement.
            switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
                case 50:
                    break;
                default:
                    jj_la1[8] = jj_gen;
                    break label_8;
            }
        }
        jj_consume_token(20);
    }

    /**
     * 選択的宣言 ( <変数宣言> | <手続き宣言> )
     * 
     * @param blockNode
     *            所属ブロック
     */
    public final void selectiveDeclaration(BlockStmt blockNode) throws ParseException {
        jj_consume_token(18);
        switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
            case 30:
                variableDeclaration(blockNode);
                break;
            case 31:
                // Passing null makes procedureDeclaration name the subprogram after its type token
                // and give it an int return type.
                procedureDeclaration(null);
                break;
            default:
                jj_la1[9] = jj_gen;
                jj_consume_token(-1);
                throw new ParseException();
        }
    }

    /**
     * ラベル宣言 <br>
     * 実装なし
     * 
     * @param labelName
     *            ラベル名
     */
    public final void labelDeclaration(String labelName) throws ParseException {
        // Only an empty body is accepted: kind 19 followed directly by kind 20. The label name is
        // not recorded anywhere.
        jj_consume_token(19);
        jj_consume_token(20);
    }

    /**
     * WHILE文 ( <数式> <ブロック> )
     * 
     * @param blockNode
     *            所属ブロック
     */
    public final void whileStatement(BlockStmt blockNode) throws ParseException {
        Exp condExp;
        BlockStmt blockStatement;

        jj_consume_token(22);
        // The condition is a single comparison whose literals are typed long long. Kind 47 ends it
        // before the body.
        condExp = formula(this.symRoot.typeLongLong);
        jj_consume_token(47);
        blockStatement = block("while", null);

        // The body block already ends with the appended return of 0, placed after the loop's
        // statements.
        blockNode.addLastStmt(this.hir.whileStmt(condExp, blockStatement));
    }

    /**
     * FOR文 ( <変数宣言> ";" <数式> ";" <文> ")" <ブロック> )
     * 
     * @param blockNode
     *            所属ブロック
     */
    public final void forStatement(BlockStmt blockNode) throws ParseException {
        jj_consume_token(25);

        // A scalar declaration here appends its initializing assignment to blockNode, so the loop
        // variable is initialized where the for statement stands.
        variableDeclaration(blockNode);
        jj_consume_token(26);

        // The condition is parsed for syntax with long long literals, and its expression is not
        // kept.
        formula(this.symRoot.typeLongLong);
        jj_consume_token(26);

        // The step may be a call, a prefixed selection or an assignment. An assignment step is
        // appended to blockNode right after the initializer.
        switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
            case 31:
                procedureCall();
                break;
            case 32:
            case 33:
            case 34:
                dijkstraSelection(blockNode);
                break;
            case 35:
                variableAssignment(blockNode);
                break;
            default:
                jj_la1[16] = jj_gen;
                jj_consume_token(-1);
                throw new ParseException();
        }

        jj_consume_token(47);

        // The body is parsed, together with any symbols and subprograms it defines, but the
        // resulting block is not attached to blockNode.
        block("for", null);
    }

    /**
     * GOTO文 ( "goto" <ID> )
     * 
     * @throws ParseException
     */
    public final void gotoStatement() throws ParseException {
        // Kind 23 followed by a kind 35 target; no node is built and the target name is not looked
        // up.
        jj_consume_token(23);
        jj_consume_token(35);
    }

    /**
     * return文 ( [<式>] ";" )
     * 
     * @param blockNode
     *            所属ブロック
     * @throws ParseException
     */
    public final void returnStatement(BlockStmt blockNode) throws ParseException {
        jj_consume_token(24);
        // Any kind that can start an expression, the same set procedureCall accepts for an
        // argument, produces a return of that expression. A lone kind 26 produces a return of
        // constant 0. After an expression, no kind 26 is consumed here.
        switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
            case 17:
            case 31:
            case 32:
            case 33:
            case 35:
            case 36:
            case 37:
            case 42:
            case 60:
            case 61:
                blockNode.addLastStmt(this.hir.returnStmt(expression(this.symRoot.typeLongLong)));
                break;
            case 26:
                jj_consume_token(26);
                blockNode.addLastStmt(this.hir.returnStmt(this.hir
                        .constNode(this.symRoot.intConst0)));
                break;
            default:
                jj_la1[17] = jj_gen;
                jj_consume_token(-1);
                throw new ParseException();
        }
    }

    /**
     * 数式( <式> <算術比較子> <式> ) <br>
     * COINS ConltrolFlowNode made
     * 
     * @param literalType
     *            型指定子
     * @return 式ノード
     */
    public final Exp formula(coins.sym.Type literalType) throws ParseException {
        Exp opr1, opr2;
        int cop;
        Exp cexp;

        // literalType is passed down to type integer and float literals in both operands.
        opr1 = expression(literalType);
        // The operator code comes from comparisonOperator, and both operands are built before the
        // node is made.
        cop = comparisonOperator();
        opr2 = expression(literalType);
        // Builds a binary node from the comparison code, with opr1 on the left and opr2 on the
        // right.
        cexp = this.hir.exp(cop, opr1, opr2);

        this.ioRoot.dbgHir.print(2, "makeConditionalExp", cexp.toString());

        return cexp;
    }

    /**
     * 算術比較子
     * 
     * @return 比較の種類
     */
    public final int comparisonOperator() throws ParseException {
        // Each returned operator code is the token kind minus 3. For example, kind 57 gives code
        // 54. Any kind outside 54 to 59 is a parse error.
        switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
            case 54:
                jj_consume_token(54);
                return 51;
            case 55:
                jj_consume_token(55);
                return 52;
            case 56:
                jj_consume_token(56);
                return 53;
            case 57:
                jj_consume_token(57);
                return 54;
            case 58:
                jj_consume_token(58);
                return 55;
            case 59:
                jj_consume_token(59);
                return 56;
            default:
                jj_la1[18] = jj_gen;
                jj_consume_token(-1);
                throw new ParseException();
        }
    }

    /**
     * 式 ( <項> (加減演算子 <項>)* ) <br>
     * COINS OperationNode made
     * 
     * @param literalType
     *            型指定子
     * @return 式ノード
     */
    public final Exp expression(coins.sym.Type literalType) throws ParseException {
        Exp top;

        // Builds left-associative chains. Terms t1, t2 and t3 joined by kind 60 and then kind 61
        // give exp(39, exp(38, t1, t2), t3).
        top = term(literalType);

        label_4: while (true) {
            // The first switch only peeks to decide whether another operator follows. The second
            // switch consumes that operator and builds the node.
            switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
                case 60:
                case 61:
                    break;
                default:
                    jj_la1[19] = jj_gen;
                    break label_4;
            }
            switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
                case 60:
                    jj_consume_token(60);
                    Exp rightTerm = term(literalType);
                    top = this.hir.exp(38, top, rightTerm);
                    break;
                case 61:
                    jj_consume_token(61);
                    rightTerm = term(literalType);
                    top = this.hir.exp(39, top, rightTerm);
                    break;
                default:
                    jj_la1[20] = jj_gen;
                    jj_consume_token(-1);
                    throw new ParseException();
            }

        }

        return top;
    }

    /**
     * 項 ( <因数> (乗除演算子 <因数>)* ) <br>
     * COINS OperationNode made
     * 
     * @param literalType
     *            型指定子
     * @return 項ノード
     */
    public final Exp term(coins.sym.Type literalType) throws ParseException {
        Exp top;

        // The same left-associative pattern as expression(), one level tighter. Kind 50 builds
        // code 41 and kind 62 builds code 42, so a factor chain f1, f2, f3 nests as exp(op2,
        // exp(op1, f1, f2), f3).
        top = factor(literalType);

        label_5: while (true) {
            switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
                case 50:
                case 62:
                    break;
                default:
                    jj_la1[21] = jj_gen;
                    break label_5;
            }
            switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
                case 50:
                    jj_consume_token(50);
                    Exp rightFactor = factor(literalType);
                    top = this.hir.exp(41, top, rightFactor);
                    break;
                case 62:
                    jj_consume_token(62);
                    rightFactor = factor(literalType);
                    top = this.hir.exp(42, top, rightFactor);
                    break;
                default:
                    jj_la1[22] = jj_gen;
                    jj_consume_token(-1);
                    throw new ParseException();
            }

        }

        return top;
    }

    /**
     * 因数 ( 符号 <因数> | <変数> | <数値定数> | <文字列定数> ) <br>
     * COINS OperationNode made
     * 
     * @param literalType
     *            型指定子
     * @return 因数ノード
     */
    public final Exp factor(coins.sym.Type literalType) throws ParseException {
        Exp factor;

        switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
            case 17:
                // The character token's image is passed as is, and the constant is always typed
                // int, whatever literalType is.
                Token tokCharConst = jj_consume_token(17);
                // A character constant is an int constant of the character's code.
                IntConst charConst =
                        this.sym.intConst(tokCharConst.image.intern(), this.symRoot.typeInt);
                return this.hir.constNode(charConst);
            case 31:
            case 32:
            case 33:
            case 35:
                return variable();
            case 36:
                // Integer literals take literalType. For example, the initializer of an "i8"
                // declaration yields short constants, and condition and index expressions yield
                // long long ones.
                Token tokIntConst = jj_consume_token(36);
                IntConst intConst =
                        this.sym.intConst(tokIntConst.image.intern(), literalType);
                coins.ir.hir.ConstNode intNode = this.hir.constNode(intConst);
                return intNode;
            case 37:
                Token tokFloatConst = jj_consume_token(37);
                // Float literals also take literalType, so an integer type passed in types a float
                // image with that integer type.
                FloatConst float_const =
                        this.sym.floatConst(tokFloatConst.image.intern(), literalType);
                coins.ir.hir.ConstNode floatNode = this.hir.constNode(float_const);
                return floatNode;
            case 42:
                Token tokStrConst = jj_consume_token(42);
                // String constants take no type from literalType, unlike integer and float
                // literals.
                coins.sym.StringConst stringConst =
                        this.sym.stringConst(tokStrConst.image.intern());
                coins.ir.hir.ConstNode stringNode = this.hir.constNode(stringConst);
                return stringNode;
            case 60:
                // A kind 60 prefix adds no node; the operand is returned unchanged.
                jj_consume_token(60);
                return factor(literalType);
            case 61:
                // A kind 61 prefix wraps its operand in unary code 63, once per sign. Two such
                // signs in a row give exp(63, exp(63, f)).
                jj_consume_token(61);
                factor = factor(literalType);
                return this.hir.exp(63, factor);
            default:
                jj_la1[23] = jj_gen;
                jj_consume_token(-1);
                throw new ParseException();
        }
    }

    /**
     * 変数 ( <手続き呼び出し> | <変数> | <配列要素> )
     * 
     * @return 変数ノード
     */
    public final Exp variable() throws ParseException {
        Exp exp;
        switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
            case 31:
                exp = procedureCall();
                break;
            case 32:
            case 33:
                // Prefix kinds 32 and 33 are consumed and the recursion returns the bare operand.
                // Any number of prefixes therefore yields the same node as the variable alone.
                switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
                    case 32:
                        jj_consume_token(32);
                        break;
                    case 33:
                        jj_consume_token(33);
                        break;
                    default:
                        jj_la1[24] = jj_gen;
                        jj_consume_token(-1);
                        throw new ParseException();
                }
                exp = variable();
                break;
            case 35:
                Token id = jj_consume_token(35);
                // Set only while still 0, so this keeps the line of the first reference.
                // procedureCall overwrites the value unconditionally.
                if (this.currentLine == 0) {
                    this.currentLine = id.beginLine;
                }

                coins.sym.Sym symSub =
                        this.symRoot.symTableCurrent.search(id.image.intern());
                // Anything that is not a Var, whether the name is missing or names a subprogram,
                // is reported as recovered and defined as an int variable in the current table.
                // Later references in that scope then find the new variable.
                if (!(symSub instanceof Var)) {
                    // エラーとしてリカバリしたようにしてIntで作る
                    this.ioRoot.msgRecovered.put("undeclared variable " + id.image
                            + ". :line " + id.beginLine + " column " + id.beginColumn);
                    symSub =
                            this.sym.defineVar(id.image.intern(), this.symRoot.typeInt);
                }

                // VarNode
                Exp varnode;
                varnode = this.hir.varNode((Var) symSub);

                switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
                    // A kind 63 opens a subscript. The index expression uses long long literals
                    // and must be followed by kind 49.
                    case 63:
                        jj_consume_token(63);
                        Exp subexp = expression(this.symRoot.typeLongLong);
                        jj_consume_token(49);

                        // Pointer-typed variables, such as array parameters declared as pointers
                        // to unfixed vectors, are dereferenced before subscripting. Other
                        // variables are subscripted directly.
                        if (symSub.getSymType() instanceof PointerType) {
                            // 型がポインタ型の場合はcontentsExp()で間接参照をとる
                            exp = this.hir.subscriptedExp(this.hir.contentsExp(varnode), subexp);
                            this.ioRoot.dbgHir.print(4, "makeVariable", exp.toString());
                            return exp;
                        }
                        else {
                            exp = this.hir.subscriptedExp(varnode, subexp);
                            this.ioRoot.dbgHir.print(4, "makeVariable", exp.toString());
                            return exp;
                        }

                    default:
                        jj_la1[25] = jj_gen;
                        // An unsubscripted vector variable is wrapped in unary code 64, the same
                        // code procedureCall applies to a subprogram node, instead of being
                        // returned as a bare leaf.
                        if (symSub.getSymType() instanceof VectorType) {
                            // 配列型の場合はLEAFノードではなくポインタ型にするためにUNARYノード
                            exp = this.hir.exp(64, varnode);
                            this.ioRoot.dbgHir.print(4, "makeVariable", exp.toString());
                            return exp;
                        }
                        else {
                            // single variable
                            exp = varnode;
                            this.ioRoot.dbgHir.print(4, "makeVariable", exp.toString());
                            return exp;
                        }
                }
            default:
                jj_la1[26] = jj_gen;
                jj_consume_token(-1);
                throw new ParseException();
        }
        // Reached only from the call and prefix cases; every identifier path has already returned.
        this.ioRoot.dbgHir.print(4, "makeVariable", exp.toString());
        return exp;

    }

    /**
     * 手続き呼び出し <br>
     * COINS FunctionNode API
     * 
     * @return 手続きCallノード
     */
    public final Exp procedureCall() throws ParseException {

        Exp exp;

        Token idToken = jj_consume_token(31);

        // The called name is the kind 31 image without its last character, interned so that it
        // matches the interned names the symbol tables hold.
        String id = idToken.image.substring(0, idToken.image.length() - 1).intern();

        this.currentLine = idToken.beginLine;

        // The search asks for subprogram kind only, so a variable with the same name is not
        // returned here.
        coins.sym.Subp subp =
                (Subp) this.symRoot.symTableCurrent.search(id, Sym.KIND_SUBP);
        // An undeclared callee is reported as recovered and defined as an int subprogram with no
        // parameters, so the call node can still be built.
        if (subp == null) {
            this.ioRoot.msgRecovered.put("undeclared subprogram " + id + ". :line "
                    + idToken.beginLine + " column " + idToken.beginColumn);

            subp = this.sym.defineSubp(id, this.symRoot.typeInt);
        }

        IrList expList = this.hir.irList();

        // Arguments are optional: any expression-starting kind begins a list separated by kind 48.
        // Each argument uses long long literal typing, and kind 47 closes the call.
        switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
            case 17:
            case 31:
            case 32:
            case 33:
            case 35:
            case 36:
            case 37:
            case 42:
            case 60:
            case 61:
                expList.add(expression(this.symRoot.typeLongLong));
                label_6: while (true) {
                    switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
                        case 48:
                            jj_consume_token(48);
                            expList.add(expression(this.symRoot.typeLongLong));
                            break;
                        default:
                            jj_la1[14] = jj_gen;
                            break label_6;
                    }
                }
                break;
            default:
                jj_la1[15] = jj_gen;
        }
        jj_consume_token(47);

        // The subprogram node is wrapped in unary code 64 before functionExp pairs it with the
        // argument list.
        exp = this.hir.exp(64, this.hir.subpNode(subp));

        return this.hir.functionExp(exp, expList);

    }

    /**
     * 関数呼び出し式 ( <ID> "(" [ <式> ( "," <式> )* ] ")" )
     * 
     * @return 手続きCallノード
     */
    public final Exp callExpr() throws ParseException {

        Exp exp;

        // Unlike procedureCall, the name is the full kind 35 image, and an explicit kind 46 must
        // come before the arguments.
        Token idToken = jj_consume_token(35);

        String id = idToken.image.intern();

        this.currentLine = idToken.beginLine;

        coins.sym.Subp subp =
                (Subp) this.symRoot.symTableCurrent.search(id, Sym.KIND_SUBP);
        if (subp == null) {
            this.ioRoot.msgRecovered.put("undeclared subprogram " + id + ". :line "
                    + idToken.beginLine + " column " + idToken.beginColumn);

            subp = this.sym.defineSubp(id, this.symRoot.typeInt);
        }

        IrList expList = this.hir.irList();

        jj_consume_token(46);
        switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
            case 17:
            case 31:
            case 32:
            case 33:
            case 35:
            case 36:
            case 37:
            case 42:
            case 60:
            case 61:
                expList.add(expression(this.symRoot.typeLongLong));
                label_9: while (true) {
                    switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
                        case 48:
                            jj_consume_token(48);
                            expList.add(expression(this.symRoot.typeLongLong));
                            break;
                        default:
                            jj_la1[27] = jj_gen;
                            break label_9;
                    }
                }
                break;
            default:
                jj_la1[28] = jj_gen;
        }
        jj_consume_token(47);

        exp = this.hir.exp(64, this.hir.subpNode(subp));

        return this.hir.functionExp(exp, expList);

    }

    /**
     * 選択文 ( 前置記号 (<関数> | <選択文> | <変数代入>) | <配列代入> )
     */
    public final Exp dijkstraSelection(BlockStmt blockNode) throws ParseException {
        // Always returns null when it does not throw. Any assignment it reaches appends its own
        // statement to blockNode.
        switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
            case 32:
            case 33:
                // A prefix of kind 32 or 33 is consumed and then followed by a call, another
                // selection or an assignment. Nested selections recurse, so several prefixes can
                // be stacked.
                switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
                    case 32:
                        jj_consume_token(32);
                        break;
                    case 33:
                        jj_consume_token(33);
                        break;
                    default:
                        jj_la1[10] = jj_gen;
                        jj_consume_token(-1);
                        throw new ParseException();
                }
                switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
                    case 31:
                        functor(blockNode);
                        break;
                    case 32:
                    case 33:
                    case 34:
                        dijkstraSelection(blockNode);
                        break;
                    case 35:
                        variableAssignment(blockNode);
                        break;
                    default:
                        jj_la1[11] = jj_gen;
                        jj_consume_token(-1);
                        throw new ParseException();
                }
                return null;
            case 34:
                // A selection starting with kind 34 is an array assignment, which builds nothing.
                arrayAssignment();
                return null;
            default:
                jj_la1[12] = jj_gen;
                jj_consume_token(-1);
                throw new ParseException();
        }
    }

    /**
     * 関数( <手続き> ) FunctionNode?
     */
    public final void functor(BlockStmt blockNode) throws ParseException {
        // The call is parsed and any undeclared callee is defined, but the returned expression is
        // not kept.
        procedureCall();
    }

    /**
     * 変数代入( <変数> (<単一代入> | <インクリメント文> | <デクリメント文>) ) <br>
     * AssignStmt
     */
    public final void variableAssignment(BlockStmt blockNode) throws ParseException {
        Exp exp;

        Token symToken = jj_consume_token(35);
        // Searching before the operator is parsed lets the target's declared type set the literal
        // type of the right-hand side.
        Sym sym = this.symRoot.symTableCurrent.search(symToken.image.intern());
        coins.sym.Type varType;
        if (sym != null) {
            varType = sym.getSymType();
        }
        else {
            // An unknown target still lets the right-hand side parse, using long long literals.
            // The check below then reports the error.
            varType = this.symRoot.typeLongLong;
        }

        switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
            // Kinds 51 and 52 are consumed alone and produce no statement.
            case 51:
                jj_consume_token(51);
                break;
            case 52:
                jj_consume_token(52);
                break;
            case 53:
                // For example, a target declared "u8" makes integer literals on the right unsigned
                // short.
                exp = assignment(varType);

                // A target that is not a declared variable is an error and adds no statement.
                if (!(sym instanceof Var)) {
                    this.ioRoot.msgError.put("'" + symToken.image + "' is not a declared variable."
                            + " :line " + symToken.beginLine + " column " + symToken.beginColumn);
                    break;
                }

                VarNode leftValue = this.hir.varNode((Var) sym);
                AssignStmt assignStmt = this.hir.assignStmt(leftValue, exp);

                // The assignment is appended in source order after anything the right-hand side
                // parsing has appended.
                blockNode.addLastStmt(assignStmt);// リストに追加
                break;
            default:
                jj_la1[13] = jj_gen;
                jj_consume_token(-1);
                throw new ParseException();
        }
    }

    /**
     * 配列代入 ( <添字> <単一代入> )
     */
    public final void arrayAssignment() throws ParseException {

        jj_consume_token(34);
        // The index and the assigned value are parsed with long long literals, and neither result
        // is kept.
        expression(this.symRoot.typeLongLong);
        jj_consume_token(49);

        assignment(this.symRoot.typeLongLong);
    }

    /**
     * 単一代入 ( "=" <式> )
     * 
     * @param literalType
     *            型指定子
     * @return 代入式ノード
     */
    public final Exp assignment(coins.sym.Type literalType) throws ParseException {
        // Kind 53 must come first; its expression is returned without an assignment node, and the
        // caller builds the statement.
        jj_consume_token(53);
        return expression(literalType);
    }

    // 外側のネストのフレーム構造体に含まれる変数を参照する式を作る
    Exp makeExp(String varName) throws ParseException {
        // Searches outward from the current table, through getParent, for a local variable named
        // "frame_" whose struct type has an element named varName. The first such frame found, the
        // innermost one, wins.
        Elem elem = null;

        Var toplevelNest = null;
        SymTable scanTab = this.symRoot.symTableCurrent;
        label_7: while (scanTab != null) {
            Sym frameVar =
                    scanTab.searchLocal("frame_".intern(), Sym.KIND_VAR);
            if (frameVar != null) {
                Var frame = (Var) frameVar;
                IrList elemAry = null;
                Type frameType = frame.getSymType();
                if (frameType instanceof StructType) {
                    elemAry = ((StructType) frameType).getElemList();
                }
                // 変数名と構造体の要素名が一致するか検索する
                for (Iterator i = elemAry.iterator(); i.hasNext();) {
                    elem = (Elem) i.next();
                    // Element names are compared by reference, not with equals(). This works only
                    // because element names and varName are both interned, so callers must
                    // pass an interned string.
                    if (elem.getName() == varName) {
                        toplevelNest = frame;
                        break label_7;
                    }
                }
            }
            scanTab = scanTab.getParent();
        }

        Exp qualifiedExp;

        Exp nestAdjoinNode;
        if (toplevelNest != null) {
            // The frame's work object must be an Integer holding its nest level. A null there
            // throws NullPointerException, and a level outside 0 to MAX_NEST-1 throws
            // ArrayIndexOutOfBoundsException at display[level].
            int level = ((Integer) toplevelNest.getWork()).intValue();

            ElemNode elemNode = this.hir.elemNode(elem);

            // A frame from another level is reached through display[level] cast to ptrType[level]
            // and then accessed with pointedExp. A frame at the current nestLevel is accessed
            // directly with qualifiedExp.
            if (level != this.nestLevel) {
                // 別のネストの場合はdisplay経由で参照する
                nestAdjoinNode =
                        this.hir.convExp(this.ptrType[level], this.hir
                                .varNode(this.display[level]));
                qualifiedExp = this.hir.pointedExp(nestAdjoinNode, elemNode);

                return qualifiedExp;
            }
            else {
                coins.ir.hir.VarNode varNode = this.hir.varNode(toplevelNest);

                qualifiedExp = this.hir.qualifiedExp(varNode, elemNode);

                return qualifiedExp;
            }

        }
        else {
            // Null means no enclosing frame has the element, and callers must handle that case.
            return null;
        }
    }

    /**
     * One slot per choice point, 29 in all. Each slot holds the jj_gen value at the last time that
     * choice fell to its default or error branch.
     */
    private final int[] jj_la1 = new int[29];
    /**
     * Static per-choice-point bit masks of the kinds that choice accepts: jj_la1_0 covers kinds 0
     * to 31 and jj_la1_1 covers kinds 32 to 63.
     */
    private static int[] jj_la1_0;
    private static int[] jj_la1_1;

    static {
        jj_la1_init_0();
        jj_la1_init_1();
    }

    private static void jj_la1_init_0() {
        jj_la1_0 = new int[] {1073741824, -943419648, -943419648, 0, -2146893824, 1073741824, 0,
                Integer.MIN_VALUE, 0, -1073741824, 0, Integer.MIN_VALUE, 0, 0, 0, -2147352576,
                Integer.MIN_VALUE, -2080243712, 0, 0, 0, 0, 0, -2147352576, 0, 0,
                Integer.MIN_VALUE, 0, -2147352576};
    }

    private static void jj_la1_init_1() {
        jj_la1_1 = new int[] {0, 15, 15, 1032, 12, 0, 65536, 12, 262144, 0, 3, 15, 7, 3670016,
                65536, 805307451, 15, 805307451, 264241152, 805306368, 805306368, 1074003968,
                1074003968, 805307451, 3, Integer.MIN_VALUE, 11, 65536, 805307451};
    }

    public JostarParser(InputStream stream) {
        // A null encoding is passed to SimpleCharStream.
        this(stream, null);
    }

    public JostarParser(InputStream stream, String encoding) {
        // The checked UnsupportedEncodingException is rethrown unchecked, so the constructor
        // declares no checked exception.
        try {
            jj_input_stream = new SimpleCharStream(stream, encoding, 1, 1);
        }
        catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        token_source = new JostarParserTokenManager(jj_input_stream);
        token = new Token();
        // Starting at -1 forces the first lookahead to fetch a token. Setting every jj_la1 slot to
        // -1 ensures no slot matches jj_gen 0 before any choice runs.
        jj_ntk = -1;
        jj_gen = 0;
        for (int i = 0; i < 29; i++) {
            jj_la1[i] = -1;
        }
    }

    public void ReInit(InputStream stream) {
        ReInit(stream, null);
    }

    public void ReInit(InputStream stream, String encoding) {
        try {
            // Reuses the existing character stream and token manager, so this overload needs an
            // instance that was built from a stream.
            jj_input_stream.ReInit(stream, encoding, 1, 1);
        }
        catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        token_source.ReInit(jj_input_stream);
        token = new Token();
        jj_ntk = -1;
        jj_gen = 0;
        for (int i = 0; i < 29; i++) {
            jj_la1[i] = -1;
        }
    }

    public JostarParser(Reader stream) {
        jj_input_stream = new SimpleCharStream(stream, 1, 1);
        token_source = new JostarParserTokenManager(jj_input_stream);
        token = new Token();
        jj_ntk = -1;
        jj_gen = 0;
        for (int i = 0; i < 29; i++) {
            jj_la1[i] = -1;
        }
    }

    public void ReInit(Reader stream) {
        jj_input_stream.ReInit(stream, 1, 1);
        token_source.ReInit(jj_input_stream);
        token = new Token();
        jj_ntk = -1;
        jj_gen = 0;
        for (int i = 0; i < 29; i++) {
            jj_la1[i] = -1;
        }
    }

    public JostarParser(JostarParserTokenManager tm) {
        // This path creates no character stream, so jj_input_stream stays null.
        token_source = tm;
        token = new Token();
        jj_ntk = -1;
        jj_gen = 0;
        for (int i = 0; i < 29; i++) {
            jj_la1[i] = -1;
        }
    }

    public void ReInit(JostarParserTokenManager tm) {
        token_source = tm;
        token = new Token();
        jj_ntk = -1;
        jj_gen = 0;
        for (int i = 0; i < 29; i++) {
            jj_la1[i] = -1;
        }
    }

    /**
     * Follows an existing lookahead link or fetches the next token. On a match it bumps jj_gen and
     * returns the token. On a mismatch it restores the previous token, so the error points at the
     * last good position, and records the expected kind for generateParseException.
     */
    private Token jj_consume_token(int kind) throws ParseException {
        Token oldToken;
        if ((oldToken = token).next != null) {
            token = token.next;
        }
        else {
            token = token.next = token_source.getNextToken();
        }
        jj_ntk = -1;
        if (token.kind == kind) {
            jj_gen++;
            return token;
        }
        token = oldToken;
        jj_kind = kind;
        throw generateParseException();
    }

    /**
     * Advances one token unconditionally, with no kind check, and counts it like a successful
     * consumption.
     */
    public final Token getNextToken() {
        if (token.next != null) {
            token = token.next;
        }
        else {
            token = token.next = token_source.getNextToken();
        }
        jj_ntk = -1;
        jj_gen++;
        return token;
    }

    /**
     * Looks ahead index tokens without consuming them; index 0 returns the current token. Any
     * token fetched here is linked into the chain, so later consumption reuses it.
     */
    public final Token getToken(int index) {
        Token t = token;
        for (int i = 0; i < index; i++) {
            if (t.next != null) {
                t = t.next;
            }
            else {
                t = t.next = token_source.getNextToken();
            }
        }
        return t;
    }

    private int jj_ntk() {
        // Peeks at the next token, fetching and linking it when needed, and caches its kind in
        // jj_ntk until the next consumption resets the cache.
        if ((jj_nt = token.next) == null) {
            return (jj_ntk = (token.next = token_source.getNextToken()).kind);
        }
        else {
            return (jj_ntk = jj_nt.kind);
        }
    }

    private List<int[]> jj_expentries = new ArrayList<int[]>();
    private int[] jj_expentry;
    private int jj_kind = -1;

    public ParseException generateParseException() {
        jj_expentries.clear();
        // The 64 flags cover every token kind. They are set for the kind that just failed and for
        // each kind whose mask bit is set in a choice point that fell through at this jj_gen. Bit
        // j of jj_la1_1 marks kind 32 + j; for example, bit 3 marks kind 35.
        boolean[] la1tokens = new boolean[64];
        if (jj_kind >= 0) {
            la1tokens[jj_kind] = true;
            // Cleared so that a later error does not report this expected kind again.
            jj_kind = -1;
        }
        for (int i = 0; i < 29; i++) {
            if (jj_la1[i] == jj_gen) {
                for (int j = 0; j < 32; j++) {
                    if ((jj_la1_0[i] & (1 << j)) != 0) {
                        la1tokens[j] = true;
                    }
                    if ((jj_la1_1[i] & (1 << j)) != 0) {
                        la1tokens[32 + j] = true;
                    }
                }
            }
        }
        for (int i = 0; i < 64; i++) {
            if (la1tokens[i]) {
                jj_expentry = new int[1];
                jj_expentry[0] = i;
                jj_expentries.add(jj_expentry);
            }
        }
        int[][] exptokseq = new int[jj_expentries.size()][];
        for (int i = 0; i < jj_expentries.size(); i++) {
            exptokseq[i] = jj_expentries.get(i);
        }
        // Each expected kind becomes a one-element sequence. The exception receives the last
        // consumed token and tokenImage for its message.
        return new ParseException(token, exptokseq, tokenImage);
    }

    public final void enable_tracing() {
    }

    public final void disable_tracing() {
    }

    private static final class LookaheadSuccess extends Error {
    }

    static final class JJCalls {
        int gen;
        Token first;
        int arg;
        JJCalls next;
    }

}
