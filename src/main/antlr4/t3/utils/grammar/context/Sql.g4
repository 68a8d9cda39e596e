/*
 * SQL statements in the SQLite dialect, read by QueryParser. SELECT is parsed in full for
 * StatementTranslator; every other statement is recognised by its leading keywords only, so the
 * translator can name it when it refuses it.
 */
grammar Sql;

parse : ';'* statement ';'* EOF ;

statement
 : select
 | insert | update | delete | alterTable | analyze | attach | begin | commit | createIndex
 | createTable | createTrigger | createView | createVirtualTable | detach | dropIndex | dropTable
 | dropTrigger | dropView | pragma | reindex | release | rollback | savepoint | vacuum
 ;

select : withClause? selectCore (compoundOperator selectCore)* orderBy? limit? ;

withClause : K_WITH rest ;

compoundOperator : K_UNION K_ALL? | K_INTERSECT | K_EXCEPT ;

selectCore
 : K_SELECT (K_DISTINCT | K_ALL)? resultColumns (K_FROM from)? (K_WHERE where)? groupBy?
 ;

resultColumns : resultColumn (',' resultColumn)* ;

resultColumn
 : '*'
 | tableName '.' '*'
 | expr (K_AS? alias)?
 ;

from : table (joinOperator table joinConstraint?)* ;

table : tableName (K_AS? alias)? ;

joinOperator : ',' | K_NATURAL? (K_LEFT K_OUTER? | K_INNER | K_CROSS)? K_JOIN ;

joinConstraint : K_ON expr ;

where : expr ;

groupBy : K_GROUP K_BY expr (',' expr)* having? ;

having : K_HAVING expr ;

orderBy : K_ORDER K_BY orderingTerm (',' orderingTerm)* ;

orderingTerm : expr (K_COLLATE name)? (K_ASC | K_DESC)? ;

limit : K_LIMIT expr ((K_OFFSET | ',') expr)? ;

expr
 : literal                                                       # literalExpr
 | (tableName '.')? columnName                                   # columnExpr
 | functionName '(' (K_DISTINCT? expr | '*')? ')'                # functionExpr
 | '(' expr ')'                                                  # parenExpr
 | op=('-' | '+') expr                                           # unaryExpr
 | expr op=('<' | '<=' | '>' | '>=') expr                        # compareExpr
 | expr op=('=' | '==' | '!=' | '<>') expr                       # compareExpr
 | expr K_IS K_NOT? expr                                         # isExpr
 | expr K_NOT? K_IN '(' expr (',' expr)* ')'                     # inExpr
 | expr K_NOT? K_LIKE expr                                       # likeExpr
 | expr K_NOT? K_BETWEEN expr K_AND expr                         # betweenExpr
 | K_NOT expr                                                    # notExpr
 | expr K_AND expr                                               # andExpr
 | expr K_OR expr                                                # orExpr
 ;

literal : NUMERIC_LITERAL | STRING_LITERAL | K_NULL | K_TRUE | K_FALSE ;

tableName : name ;
columnName : name ;
functionName : name ;
alias : name | STRING_LITERAL ;
name : IDENTIFIER | K_KEY | K_INDEX | K_TABLE | K_VIEW | K_END | K_TEMP ;

// the statements that are not translated: named by their leading keywords
insert : (K_INSERT | K_REPLACE) rest ;
update : K_UPDATE rest ;
delete : K_DELETE rest ;
alterTable : K_ALTER K_TABLE rest ;
analyze : K_ANALYZE rest ;
attach : K_ATTACH rest ;
begin : K_BEGIN rest ;
commit : (K_COMMIT | K_END) rest ;
createIndex : K_CREATE K_UNIQUE? K_INDEX rest ;
createTable : K_CREATE (K_TEMP | K_TEMPORARY)? K_TABLE rest ;
createTrigger : K_CREATE (K_TEMP | K_TEMPORARY)? K_TRIGGER rest ;
createView : K_CREATE (K_TEMP | K_TEMPORARY)? K_VIEW rest ;
createVirtualTable : K_CREATE K_VIRTUAL K_TABLE rest ;
detach : K_DETACH rest ;
dropIndex : K_DROP K_INDEX rest ;
dropTable : K_DROP K_TABLE rest ;
dropTrigger : K_DROP K_TRIGGER rest ;
dropView : K_DROP K_VIEW rest ;
pragma : K_PRAGMA rest ;
reindex : K_REINDEX rest ;
release : K_RELEASE rest ;
rollback : K_ROLLBACK rest ;
savepoint : K_SAVEPOINT rest ;
vacuum : K_VACUUM rest ;
rest : ~';'* ;

K_ALL : A L L ; K_ALTER : A L T E R ; K_ANALYZE : A N A L Y Z E ; K_AND : A N D ; K_AS : A S ;
K_ASC : A S C ; K_ATTACH : A T T A C H ; K_BEGIN : B E G I N ; K_BETWEEN : B E T W E E N ;
K_BY : B Y ; K_COLLATE : C O L L A T E ; K_COMMIT : C O M M I T ; K_CREATE : C R E A T E ;
K_CROSS : C R O S S ; K_DELETE : D E L E T E ; K_DESC : D E S C ; K_DETACH : D E T A C H ;
K_DISTINCT : D I S T I N C T ; K_DROP : D R O P ; K_END : E N D ; K_EXCEPT : E X C E P T ;
K_FALSE : F A L S E ; K_FROM : F R O M ; K_GROUP : G R O U P ; K_HAVING : H A V I N G ;
K_IN : I N ; K_INDEX : I N D E X ; K_INNER : I N N E R ; K_INSERT : I N S E R T ;
K_INTERSECT : I N T E R S E C T ; K_IS : I S ; K_JOIN : J O I N ; K_KEY : K E Y ;
K_LEFT : L E F T ; K_LIKE : L I K E ; K_LIMIT : L I M I T ; K_NATURAL : N A T U R A L ;
K_NOT : N O T ; K_NULL : N U L L ; K_OFFSET : O F F S E T ; K_ON : O N ; K_OR : O R ;
K_ORDER : O R D E R ; K_OUTER : O U T E R ; K_PRAGMA : P R A G M A ; K_REINDEX : R E I N D E X ;
K_RELEASE : R E L E A S E ; K_REPLACE : R E P L A C E ; K_ROLLBACK : R O L L B A C K ;
K_SAVEPOINT : S A V E P O I N T ; K_SELECT : S E L E C T ; K_TABLE : T A B L E ;
K_TEMP : T E M P ; K_TEMPORARY : T E M P O R A R Y ; K_TRIGGER : T R I G G E R ;
K_TRUE : T R U E ; K_UNION : U N I O N ; K_UNIQUE : U N I Q U E ; K_UPDATE : U P D A T E ;
K_VACUUM : V A C U U M ; K_VIEW : V I E W ; K_VIRTUAL : V I R T U A L ; K_WHERE : W H E R E ;
K_WITH : W I T H ;

IDENTIFIER
 : '"' (~'"' | '""')* '"'
 | '`' (~'`' | '``')* '`'
 | '[' ~']'* ']'
 | [a-zA-Z_$] [a-zA-Z_$0-9]*
 ;

NUMERIC_LITERAL : DIGIT+ ('.' DIGIT*)? (E [-+]? DIGIT+)? | '.' DIGIT+ (E [-+]? DIGIT+)? ;

STRING_LITERAL : '\'' (~'\'' | '\'\'')* '\'' ;

SINGLE_LINE_COMMENT : '--' ~[\r\n]* -> channel(HIDDEN) ;
MULTILINE_COMMENT : '/*' .*? '*/' -> channel(HIDDEN) ;
SPACES : [ \t\r\n\u000B\f]+ -> channel(HIDDEN) ;
UNEXPECTED_CHAR : . ;

fragment DIGIT : [0-9] ;
fragment A : [aA] ; fragment B : [bB] ; fragment C : [cC] ; fragment D : [dD] ; fragment E : [eE] ;
fragment F : [fF] ; fragment G : [gG] ; fragment H : [hH] ; fragment I : [iI] ; fragment J : [jJ] ;
fragment K : [kK] ; fragment L : [lL] ; fragment M : [mM] ; fragment N : [nN] ; fragment O : [oO] ;
fragment P : [pP] ; fragment Q : [qQ] ; fragment R : [rR] ; fragment S : [sS] ; fragment T : [tT] ;
fragment U : [uU] ; fragment V : [vV] ; fragment W : [wW] ; fragment X : [xX] ; fragment Y : [yY] ;
fragment Z : [zZ] ;
