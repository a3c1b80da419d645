/*
 * Combines two predicates so a value passes only when both do, through PredicateUtil.testAnd,
 * which skips second once first fails. The and, or and negate methods wrap this instance in a new
 * composite and leave both fields unchanged.
 */
package jp.melrovio.streaksplayer.util;

public final class AndPredicate implements STRPredicate {
    public final STRPredicate first;
    public final STRPredicate second;

    public AndPredicate(STRPredicate first, STRPredicate second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean test(Object o) {
        return PredicateUtil.testAnd(this.first, this.second, o);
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
