/*
 * Passes a value when either wrapped predicate does, through PredicateUtil.testOr, which does not
 * evaluate second once first returns true. The combinators return new composites that wrap this
 * one and leave both fields unchanged.
 */
package jp.melrovio.streaksplayer.util;

public final class OrPredicate implements STRPredicate {
    public final STRPredicate first;
    public final STRPredicate second;

    public OrPredicate(STRPredicate first, STRPredicate second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean test(Object t) {
        return PredicateUtil.testOr(this.first, this.second, t);
    }

    @Override
    public STRPredicate and(STRPredicate other) {
        return PredicateUtil.andPredicate(this, other);
    }

    @Override
    public STRPredicate negate() {
        return PredicateUtil.negatePredicate(this);
    }

    @Override
    public STRPredicate or(STRPredicate other) {
        return PredicateUtil.orPredicate(this, other);
    }
}
