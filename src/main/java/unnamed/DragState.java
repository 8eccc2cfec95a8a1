/*
 * Per-drag record kept between the press, drag and release events.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;

final class DragState {
  final Point startPoint;
  final Point offset;
  boolean dragging;
  MouseEvent lastEvent;

  DragState(Point where, Point offset) {
    startPoint = where;
    this.offset = offset;
  }
}
