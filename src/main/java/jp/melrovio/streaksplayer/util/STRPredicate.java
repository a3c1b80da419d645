package jp.melrovio.streaksplayer.util;

/**
 * A test on one value that combines with others (see {@link PredicateUtil}).
 */
public interface STRPredicate {
    boolean test(Object o);

    STRPredicate and(STRPredicate other);

    STRPredicate negate();

    STRPredicate or(STRPredicate other);
}
