/*
 * Lists the four sides on which bounds can be anchored.
 */
package unnamed;

enum Direction {
    BELOW, ABOVE, LEFT, RIGHT
}
