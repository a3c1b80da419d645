/*
 * Tests a value against the stored one with the stored value's equals, so a null argument gives
 * false. Combinators wrap this instance in new And, Or or Negate composites built by
 * PredicateUtil.
 */
package jp.melrovio.streaksplayer.util;

public final class IsEqualPredicate implements STRPredicate {
    public final Object value;

    public IsEqualPredicate(Object value) {
        this.value = value;
    }

    @Override
    public final boolean test(Object o) {
        return this.value.equals(o);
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
