// Stand-in for the Facebook Audience Network SDK's media cache policy.
package cj;

public enum c_2 {
    /** Cache no media. */
    NONE
}
