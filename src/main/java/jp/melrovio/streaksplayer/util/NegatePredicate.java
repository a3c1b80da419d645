/*
 * Inverts the wrapped predicate's result through PredicateUtil.testNegate. Calling negate on this
 * wraps it again rather than unwrapping it, so negating twice builds a two-level chain that gives
 * the same results as the original.
 */
package jp.melrovio.streaksplayer.util;

public final class NegatePredicate implements STRPredicate {
    public final STRPredicate predicate;

    public NegatePredicate(STRPredicate predicate) {
        this.predicate = predicate;
    }

    @Override
    public final boolean test(Object o) {
        return PredicateUtil.testNegate(this.predicate, o);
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
