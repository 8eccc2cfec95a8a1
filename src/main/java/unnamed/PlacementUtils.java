/*
 * Places new points, such as substituent atoms, around an atom in 3D. computeFreePosition turns
 * the atom's bond directions and any occupied points into unit vectors and returns one point at
 * the given distance on the least crowded side. generateSubstituentPositions first builds
 * positions from the atom's HybridizationInfo geometry by rotating a base offset, then fills any
 * shortfall by calling computeFreePosition with its own growing result list as the occupied
 * points, so each added point avoids the earlier ones. The private helpers offset the atom
 * position and build cross products that fall back to a perpendicular when the inputs are
 * parallel.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import javax.vecmath.Point3f;
import javax.vecmath.Vector2d;
import javax.vecmath.Vector3f;

import org.ojalgo.matrix.store.MatrixStore;
import org.ojalgo.matrix.store.R064Store;

/**
 * Holds no state; every method is static, so calls need no particular order.
 */
public final class PlacementUtils {
   /**
    * Returns a new point; the atom's own position is copied, not moved. occupied may be null,
    * otherwise it must hold Point3f values.
    */
   public static Point3f computeFreePosition(Atom2 atom, float distance, ArrayList occupied) {
      Point3f position = new Point3f(atom.getPosition());
      // Collects unit vectors from the atom towards each bonded neighbour and each occupied point;
      // the case below is chosen by how many distinct ones remain.
      ArrayList directions = new ArrayList();
      Iterator iterator = atom.getBonds().iterator();

      Bond2 bond;
      Vector3f direction;
      while(iterator.hasNext()) {
         bond = (Bond2)iterator.next();
         direction = new Vector3f(bond.getOtherAtom(atom).getPosition());
         direction.sub(atom.getPosition());
         direction.normalize();
         directions.add(direction);
      }

      if (occupied != null) {
         iterator = occupied.iterator();

         while(iterator.hasNext()) {
            Point3f point = (Point3f)iterator.next();
            direction = new Vector3f(point);
            direction.sub(atom.getPosition());
            direction.normalize();
            directions.add(direction);
         }
      }

      // drop directions that (almost) coincide with an earlier one
      int j;
      // Walks from the end so that removing index i never shifts an index still to be checked; the
      // earliest of any near-equal group (each component within 1.0E-5) is the one kept.
      for(int i = directions.size() - 1; i > 0; --i) {
         Vector3f current = (Vector3f)directions.get(i);

         for(j = 0; j < i; ++j) {
            Vector3f other = (Vector3f)directions.get(j);
            if (Math.abs(current.x - other.x) < 1.0E-5F && Math.abs(current.y - other.y) < 1.0E-5F && Math.abs(current.z - other.z) < 1.0E-5F) {
               directions.remove(i);
               break;
            }
         }
      }

      Vector3f result = new Vector3f();
      switch(directions.size()) {
      // With nothing around the atom, any side will do, so the point goes along +x.
      case 0:
         position.x += distance;
         break;
      case 1:
         // Steps straight away from the only neighbour: a bond towards (1,0,0) with distance 1.5
         // gives the atom position plus (-1.5,0,0).
         Vector3f single = (Vector3f)directions.get(0);
         single.scale(-distance);
         position.add(single);
         break;
      case 2:
         // Halves each stored vector in place and sums them, giving the midpoint of the two
         // directions; the point is then placed opposite it, e.g. bonds along x and y put it along
         // (-0.707,-0.707,0) times distance.
         Iterator pairIterator = directions.iterator();

         while(pairIterator.hasNext()) {
            Vector3f half = (Vector3f)pairIterator.next();
            half.scale(0.5F);
            result.add(half);
         }

         // A near-zero midpoint means the two directions are opposite, so no bisector exists.
         if (result.lengthSquared() < 1.0E-4D) {
            // opposite directions: step sideways, perpendicular to the first bond
            Vector2d angles = new Vector2d();
            angles.set(AngleCalculator.directionAngles(atom.getPosition(), ((Bond2)atom.getBonds().iterator().next()).getOtherAtom(atom).getPosition()));
            // Adds a quarter turn to the first bond's angle and moves only x and y, so the point
            // sits at right angles to that bond in the xy plane and z is unchanged.
            double angle = angles.x + 1.5707963267948966D;
            position.x = (float)((double)position.x + (double)distance * Math.cos(angle));
            position.y = (float)((double)position.y + (double)distance * Math.sin(angle));
            break;
         }

         result.normalize();
         result.scale(distance);
         position.sub(result);
         break;
      case 3:
         Iterator tripleIterator = directions.iterator();

         while(tripleIterator.hasNext()) {
            Vector3f next = (Vector3f)tripleIterator.next();
            result.add(next);
         }

         // A sum shorter than 1 means the three directions are nearly planar, e.g. three at 120
         // degrees sum to zero, so the plane normal is used instead of the sum.
         if (result.lengthSquared() < 1.0F) {
            result.cross((Vector3f)directions.get(0), (Vector3f)directions.get(1));
            result.normalize();
            // Chooses the sign of the normal so the point ends up on the side away from the third
            // direction; at exactly 90 degrees it takes the positive normal.
            boolean obtuse = result.angle((Vector3f)directions.get(2)) >= 1.5707963267948966D;
            result.scale(distance * (float)(obtuse ? 1 : -1));
         } else {
            result.normalize();
            result.scale(-distance);
         }

         position.add(result);
         break;
      default:
         // Four or more directions: the convex hull of the unit vectors is used to find open
         // space.
         ConvexHull hull = new ConvexHull(directions);

         try {
            hull.compute();
         } catch (GeometryException e) {
            // an incomplete hull is handled by the checks below
         }

         // No faces means the directions did not span a solid, so a normal to the first two, or
         // else to the second and third, is used.
         if (hull.getFaces().isEmpty()) {
            result.cross((Vector3f)directions.get(0), (Vector3f)directions.get(1));
            if (result.lengthSquared() == 0.0F) {
               result.cross((Vector3f)directions.get(1), (Vector3f)directions.get(2));
            }
         } else {
            ArrayList planeVectors = hull.getPlaneVectors();
            if (planeVectors.isEmpty()) {
               // Picks the face normal that makes the largest angle with its face's reference
               // vector.
               Iterator faceIterator = hull.getFaces().iterator();
               double maxAngle = 0.0D;

               while(faceIterator.hasNext()) {
                  HullFace face = (HullFace)faceIterator.next();
                  Vector3f normal = face.getNormal();
                  if (normal.angle(face.reference) > maxAngle) {
                     maxAngle = normal.angle(face.reference);
                     result.set(normal);
                  }
               }
            } else {
               // The operand order fixes which side of the plane the cross product points to.
               result.cross((Vector3f)planeVectors.get(1), (Vector3f)planeVectors.get(0));
            }
         }

         result.normalize();
         result.scale(distance);
         position.add(result);
      }

      return position;
   }

   /**
    * Returns up to count points around the atom; useBondLength with a distance of zero or less
    * replaces the distance with a radius sum or 1.09.
    */
   public static ArrayList generateSubstituentPositions(Atom2 atom, float distance, int count, boolean useBondLength) {
      ArrayList positions = new ArrayList();
      HybridizationInfo info = HybridizationInfo.forAtom(atom);
      // A null info or a count of zero or less skips the geometry; the fill-in step below then
      // does all the work, or none when count is not positive.
      if (info != null && count > 0) {
         int bondCount = atom.getBonds().size();
         Vector3f direction = new Vector3f();
         boolean degenerate = false;
         ArrayList bondDirections = new ArrayList(atom.getBonds().size());
         Iterator iterator = atom.getBonds().iterator();

         while(iterator.hasNext()) {
            Bond2 bond = (Bond2)iterator.next();
            Atom2 neighbour = bond.getOtherAtom(atom);
            // Points from the neighbour to the atom, so the running sum is the direction away from
            // all bonds.
            Vector3f away = new Vector3f(atom.getPosition());
            away.sub(neighbour.getPosition());
            // A neighbour on top of the atom cannot be normalized; the flag later blocks using its
            // zero vector in a cross product.
            if ((double)away.length() < 1.0E-4D) {
               degenerate = true;
            } else {
               away.normalize();
            }

            direction.add(away);
            bondDirections.add(away);
         }

         // A zero sum comes from no bonds or bonds that cancel, e.g. two opposite ones; the normal
         // to the first two bond directions, or +x, replaces it.
         if ((double)direction.length() == 0.0D) {
            if (atom.getBonds().size() > 1 && !degenerate) {
               direction = safeCross((Vector3f)bondDirections.get(0), (Vector3f)bondDirections.get(1));
            } else {
               direction.x += 1.0F;
            }
         }

         direction.normalize();
         if (useBondLength && distance <= 0.0F) {
            // Uses the atom's radius plus the hydrogen radius as the bond length.
            distance = (float)(info.getRadius() + HybridizationInfo.HYDROGEN.getRadius());
         }

         direction.scale(distance);
         switch(info.getCoordinationType()) {
         case 1:
            positions.add(offsetPoint(atom, direction.x, direction.y, direction.z));
            // The second point is placed straight opposite the first.
            if (count > 1) {
               direction.negate();
               positions.add(offsetPoint(atom, direction.x, direction.y, direction.z));
            }
            break;
         case 2:
            switch(bondCount) {
            case 0:
            case 1:
               int added = 0;
               Vector3f axis = new Vector3f(0.0F, 0.0F, 1.0F);
               if (bondCount == 1) {
                  // After negating, direction points at the neighbour and the rotation axis is any
                  // perpendicular to it.
                  direction.negate();
                  axis = perpendicularTo(direction);
               } else {
                  positions.add(offsetPoint(atom, direction.x, direction.y, direction.z));
                  ++added;
                  if (1 == count) {
                     // Leaves only the inner switch; the outer break follows.
                     break;
                  }
               }

               // Rotates the offset by 120 degrees; the trailing 1 makes the column four entries
               // long to match the rotation matrix.
               R064Store rotation = RotationMatrices.rotation(axis, 2.0D * Math.PI / 3.0D);
               MatrixStore first = rotation.multiply(R064Store.FACTORY.column(new Comparable[]{Float.valueOf(direction.x), Float.valueOf(direction.y), Float.valueOf(direction.z), Integer.valueOf(1)}));
               positions.add(offsetPoint(atom, first.floatValue(0, 0), first.floatValue(1, 0), first.floatValue(2, 0)));
               ++added;
               if (added != count) {
                  MatrixStore second = rotation.multiply(first);
                  positions.add(offsetPoint(atom, second.floatValue(0, 0), second.floatValue(1, 0), second.floatValue(2, 0)));
               }
               break;
            case 2:
               // With two bonds the single point lies on their outer bisector.
               positions.add(offsetPoint(atom, direction.x, direction.y, direction.z));
            }
            break;
         case 3:
            switch(bondCount) {
            case 0:
            case 1:
               int added = 0;
               Vector3f axis = new Vector3f(0.0F, 0.0F, 1.0F);
               if (bondCount == 1) {
                  direction.negate();
                  axis = perpendicularTo(direction);
               } else {
                  positions.add(offsetPoint(atom, direction.x, direction.y, direction.z));
                  ++added;
                  if (1 == count) {
                     break;
                  }
               }

               MatrixStore directionColumn = (MatrixStore)R064Store.FACTORY.column(new Comparable[]{Float.valueOf(direction.x), Float.valueOf(direction.y), Float.valueOf(direction.z), Integer.valueOf(1)});
               // Tilts the offset 1.91 radians away from direction; later copies are spun about
               // direction in 120 degree steps.
               MatrixStore first = RotationMatrices.rotation(axis, 1.91D).multiply(directionColumn);
               positions.add(offsetPoint(atom, first.floatValue(0, 0), first.floatValue(1, 0), first.floatValue(2, 0)));
               ++added;
               if (added != count) {
                  R064Store rotation = RotationMatrices.rotation(direction, 2.0D * Math.PI / 3.0D);
                  MatrixStore second = rotation.multiply(first);
                  positions.add(offsetPoint(atom, second.floatValue(0, 0), second.floatValue(1, 0), second.floatValue(2, 0)));
                  ++added;
                  if (added != count) {
                     MatrixStore third = rotation.multiply(second);
                     positions.add(offsetPoint(atom, third.floatValue(0, 0), third.floatValue(1, 0), third.floatValue(2, 0)));
                  }
               }
               break;
            case 2:
               // axis lies in the plane of the two bonds and is perpendicular to the bisector, so
               // rotating about it swings the offset above and below that plane.
               Vector3f planeNormal = safeCross((Vector3f)bondDirections.get(0), (Vector3f)bondDirections.get(1));
               axis = safeCross(planeNormal, direction);
               MatrixStore offsetColumn = (MatrixStore)R064Store.FACTORY.column(new Comparable[]{Float.valueOf(direction.x), Float.valueOf(direction.y), Float.valueOf(direction.z), Integer.valueOf(1)});
               // Half the ideal angle goes each way, so the two new points are the full ideal
               // angle apart.
               MatrixStore upper = RotationMatrices.rotation(axis, info.getIdealAngle() / 2.0D).multiply(offsetColumn);
               MatrixStore lower = RotationMatrices.rotation(axis, -info.getIdealAngle() / 2.0D).multiply(offsetColumn);
               positions.add(offsetPoint(atom, upper.floatValue(0, 0), upper.floatValue(1, 0), upper.floatValue(2, 0)));
               // Only the upper point is added when count is 1; larger counts are left to the
               // fill-in step.
               if (count == 2) {
                  positions.add(offsetPoint(atom, lower.floatValue(0, 0), lower.floatValue(1, 0), lower.floatValue(2, 0)));
               }
               break;
            case 3:
               // When the summed direction lies in the plane of the first two bonds, the bonds are
               // treated as planar and the point goes along that plane's normal.
               if (bondDirections.size() > 1 && (double)Math.abs(safeCross((Vector3f)bondDirections.get(0), (Vector3f)bondDirections.get(1)).dot(direction)) < 1.0E-4D) {
                  Vector3f normal = safeCross((Vector3f)bondDirections.get(0), (Vector3f)bondDirections.get(1));
                  direction = normal;
                  // direction and normal are the same object, so the result has length equal to
                  // the radius sum whatever distance was.
                  normal.scale((float)(info.getRadius() + HybridizationInfo.HYDROGEN.getRadius()) / direction.length());
               }

               positions.add(offsetPoint(atom, direction.x, direction.y, direction.z));
            }
            break;
         case 4:
         case 5:
         case 6:
            // Only a single point is placed here; other counts fall through to the fill-in step.
            switch(count) {
            case 1:
               positions.add(offsetPoint(atom, direction.x, direction.y, direction.z));
            }
         }
      }

      if (positions.size() < count) {
         if (useBondLength && distance <= 0.0F) {
            // Used when no radius sum was set, e.g. when info was null.
            distance = 1.09F;
         }

         for(int index = positions.size(); index < count; ++index) {
            // Passing the list itself as occupied makes each new point avoid those already placed.
            positions.add(computeFreePosition(atom, distance, positions));
         }
      }

      return positions;
   }

   /**
    * Returns a new point equal to the atom position shifted by the given offset.
    */
   private static Point3f offsetPoint(Atom2 atom, float dx, float dy, float dz) {
      Point3f point = new Point3f(atom.getPosition());
      point.x += dx;
      point.y += dy;
      point.z += dz;
      return point;
   }

   /**
    * Falls back to a perpendicular of first when the inputs are parallel and their cross product
    * is zero.
    */
   private static Vector3f safeCross(Vector3f first, Vector3f second) {
      Vector3f cross = new Vector3f();
      cross.cross(first, second);
      return (float)cross.length() == 0.0F ? perpendicularTo(first) : cross;
   }

   private static Vector3f perpendicularTo(Vector3f vector) {
      Vector3f reference = new Vector3f(0.0F, 0.0F, 1.0F);
      // Switches the reference to x when the vector lies along the z axis, where crossing with z
      // would give zero; the modulo maps an angle of exactly pi to zero.
      if ((double)(reference.angle(vector) % Math.PI) < 1.0E-4D) {
         reference.set(1.0F, 0.0F, 0.0F);
      }

      Vector3f result = new Vector3f();
      result.cross(vector, reference);
      return result;
   }
}
