/*
 * Names five kinds of reference an expression can make.
 */
package t3.utils.completion;

public enum ReferenceKind {
  Expression,
  Identifier,
  MemberIndexAccess,
  DatabaseGetSiblingOrSisterDB,
  DatabaseGetCollection
}
