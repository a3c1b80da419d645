/*
 * Builds the And, Or, Negate and IsEqual composites and evaluates them. Each composite's
 * combinators call the factories here, and its test calls testAnd, testOr or testNegate, which use
 * short-circuit operators.
 */
package jp.melrovio.streaksplayer.util;

import java.util.Objects;

public abstract class PredicateUtil {
    public static STRPredicate andPredicate(STRPredicate p1, STRPredicate p2) {
        // Only p2 is checked, so a null second operand fails here when the predicate is composed,
        // not later inside test.
        Objects.requireNonNull(p2);
        return new AndPredicate(p1, p2);
    }

    public static STRPredicate negatePredicate(STRPredicate p) {
        return new NegatePredicate(p);
    }

    public static STRPredicate orPredicate(STRPredicate p1, STRPredicate p2) {
        Objects.requireNonNull(p2);
        return new OrPredicate(p1, p2);
    }

    public static boolean testAnd(STRPredicate x, STRPredicate y, Object o) {
        return x.test(o) && y.test(o);
    }

    public static boolean testNegate(STRPredicate predicate, Object o) {
        return !predicate.test(o);
    }

    public static boolean testOr(STRPredicate x, STRPredicate y, Object o) {
        return x.test(o) || y.test(o);
    }

    public static STRPredicate isEqualPredicate(Object t) {
        // A null value gives a null predicate, not an IsEqualPredicate.
        return t == null ? null : new IsEqualPredicate(t);
    }
}
