// Stand-in for the Facebook Audience Network SDK's media cache settings: here only the holder of
// t_2.a_2.
package bt;

public final class t_2 {

    /** What media to cache. */
    public enum a_2 {
        /** None. */
        NONE
    }
}
