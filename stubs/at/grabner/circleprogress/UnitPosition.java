// Replacement for the unserved CircleProgressView library (not served): where the unit stands beside the value text.
package at.grabner.circleprogress;

public enum UnitPosition {
    /**
     * The library's enum has more positions than this one.
     */
    RIGHT_BOTTOM
}
