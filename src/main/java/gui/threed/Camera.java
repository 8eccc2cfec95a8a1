package gui.threed;

import java.util.ArrayList;
import java.util.Iterator;

import javax.vecmath.Point3f;

import org.ojalgo.matrix.store.MatrixStore;
import org.ojalgo.matrix.store.R064Store;

import unnamed.AbstractSurfaceObject;
import unnamed.Annotated;

/**
 * Camera for the 3D scene: transform and projection matrices together with
 * the view parameters.
 */
public final class Camera {

  /**
   * Starts as a 4x4 identity. fitToBounds replaces it with a new store, so a matrix obtained
   * earlier from getTransform no longer follows the camera after a fit.
   */
  protected R064Store transform;
  
  protected R064Store projection;
  
  protected Point3f eye;
  
  protected Point3f center;
  
  private float distance;
  
  private float fieldOfView;
  
  private float nearPlane;
  
  private float farPlane;
  
  /**
   * The constructor sets -5. fitToBounds sets a positive value, and the eye is placed at its
   * negative.
   */
  protected float cameraZ;

  public Camera() {
    transform = (R064Store) R064Store.FACTORY.makeEye(4L, 4L);
    eye = new Point3f();
    center = new Point3f();
    distance = 10.0F;
    cameraZ = -5.0F;
    fieldOfView = 45.0F;
    nearPlane = 0.1F;
    farPlane = 100.0F;

    // setProjection and copyFrom copy values into this store rather than replacing it, so the
    // shape set here is kept.
    projection = (R064Store) R064Store.FACTORY.column(
            new Comparable[]{0.1f, 0.1f, 1, 0});
  }

  /**
   * Matrices are copied into the existing stores, so references to them stay valid. The points are
   * new instances, so later changes to the source camera do not reach this one.
   */
  public final void copyFrom(Camera paramCamera) {
    transform.fillMatching(paramCamera.getTransform());
    eye = new Point3f(paramCamera.eye);
    center = new Point3f(paramCamera.center);
    distance = paramCamera.distance;
    cameraZ = paramCamera.cameraZ;
    fieldOfView = paramCamera.fieldOfView;
    nearPlane = paramCamera.nearPlane;
    farPlane = paramCamera.farPlane;
    projection.fillMatching(paramCamera.getProjection());
  }

  /**
   * Fits the camera to the bounds of the given connections and the points
   * of the given surface objects, and resets the transform.
   *
   * @param atoms connection list, may be null
   * @param extraAtoms further connections, may be null
   * @param shapes surface objects, may be null
   * @param width view width
   * @param height view height
   */
  public final void fitToBounds(ArrayList atoms, ArrayList extraAtoms,
          ArrayList shapes, int width, int height) {

    // f1..f3 hold the minimum x, y, z and f4..f6 the maximum. They stay infinite when no point is
    // given.
    float f1 = Float.POSITIVE_INFINITY;
    float f2 = Float.POSITIVE_INFINITY;
    float f3 = Float.POSITIVE_INFINITY;
    float f4 = Float.NEGATIVE_INFINITY;
    float f5 = Float.NEGATIVE_INFINITY;
    float f6 = Float.NEGATIVE_INFINITY;

    if (atoms != null) {
      Iterator iter = atoms.iterator();
      while (iter.hasNext()) {
        Annotated atomConn = (Annotated) iter.next();
        f1 = Math.min(atomConn.getPosition().x, f1);
        f2 = Math.min(atomConn.getPosition().y, f2);
        f3 = Math.min(atomConn.getPosition().z, f3);
        f4 = Math.max(atomConn.getPosition().x, f4);
        f5 = Math.max(atomConn.getPosition().y, f5);
        f6 = Math.max(atomConn.getPosition().z, f6);
      }
    }
    if (extraAtoms != null) {
      Iterator iter = extraAtoms.iterator();
      while (iter.hasNext()) {
        Annotated atomConn = (Annotated) iter.next();
        f1 = Math.min(atomConn.getPosition().x, f1);
        f2 = Math.min(atomConn.getPosition().y, f2);
        f3 = Math.min(atomConn.getPosition().z, f3);
        f4 = Math.max(atomConn.getPosition().x, f4);
        f5 = Math.max(atomConn.getPosition().y, f5);
        f6 = Math.max(atomConn.getPosition().z, f6);
      }
    }
    if (shapes != null) {
      for (Iterator iter = shapes.iterator(); iter.hasNext();) {
        AbstractSurfaceObject shapesMesh = (AbstractSurfaceObject) iter.next();
        for (Iterator iter3 = shapesMesh.getChildren2().iterator(); iter3.hasNext();) {
          Point3f localPoint3f = (Point3f) iter3.next();
          f1 = Math.min(localPoint3f.x, f1);
          f2 = Math.min(localPoint3f.y, f2);
          f3 = Math.min(localPoint3f.z, f3);
          f4 = Math.max(localPoint3f.x, f4);
          f5 = Math.max(localPoint3f.y, f5);
          f6 = Math.max(localPoint3f.z, f6);
        }
      }
    }
    Point3f localPoint3f1 = new Point3f(f1, f2, f3);
    Point3f localPoint3f2 = new Point3f(f4, f5, f6);
    // Half the bounding-box diagonal plus 5. For example, a box from (0,0,0) to (30,40,0) has a
    // diagonal of 50, so the distance is 30.
    distance = (localPoint3f1.distance(localPoint3f2) / 2.0F + 5.0F);
    // Falls back to 10 when no point was seen or the result is not finite, so the distance is
    // never below 10.
    if ((float) f1 == Float.POSITIVE_INFINITY
            || Float.isNaN(distance)
            || Float.isInfinite(distance)
            || distance < 10.0F) {
      distance = 10.0F;
    }
    fieldOfView = 45.0F;
    // Half the field of view in radians: 45/360·π = π/8 ≈ 0.3927.
    double d = fieldOfView / 360.0F * 3.141592653589793D;
    // tan(π/8) ≈ 0.4142, and 0.4142/0.8 ≈ 0.518. With distance 10 this gives cameraZ ≈ 19.31.
    cameraZ = distance / ((float) Math.tan(d) / 0.8F);
    // The planes enclose a sphere of radius distance around the center, with near kept at least
    // 0.1. With distance 10: near ≈ 9.31, far ≈ 29.31.
    nearPlane = Math.max(cameraZ - distance, 0.1F);
    farPlane = (cameraZ + distance);
    float f7 = (float) width / height;
    // widen the field of view for portrait-shaped views
    if (f7 < 1.0F) {
      // cameraZ and the planes were already derived from 45 degrees. For example, 400x800 gives a
      // ratio of 0.5 and widens the field of view to 90.
      fieldOfView /= f7;
    }
    eye.set(0.0F, 0.0F, -cameraZ);
    transform = (R064Store) R064Store.FACTORY.makeEye(4L, 4L);
    // When no points were found, the previous center is kept.
    if (!Float.isNaN(f1) && !Float.isInfinite(f1)) {
      center.set((f1 + f4) / 2.0F, (f2 + f5) / 2.0F, (f3 + f6) / 2.0F);
    }
  }

  public final R064Store getTransform() {
    return transform;
  }

  /**
   * Copies the given matrix into the transform matrix.
   *
   * @param paramR064Store transform matrix
   */
  public final void setTransform(MatrixStore paramR064Store) {
    transform.fillMatching(paramR064Store);
  }

  /**
   * After fitToBounds on a landscape view this equals 0.8 × distance × dist, e.g. 8 per unit for
   * distance 10.
   */
  public final float screenSizeAt(float dist) {
    return (float) Math.tan(fieldOfView / 360.0F * 3.141592653589793D)
            * cameraZ * dist;
  }

  public final R064Store getProjection() {
    return projection;
  }

  public final void setProjection(MatrixStore paramR064Store) {
    projection.fillMatching(paramR064Store);
  }

  /**
   * Returns the live point; changes made by the caller move the camera's eye.
   */
  public final Point3f getEye() {
    return eye;
  }

  /**
   * Distance from the center to the fitted bounds.
   * 
   * @return distance
   */
  public final float getDistance() {
    return distance;
  }

  /**
   * Set distance from the center to the fitted bounds.
   *
   * @param paramFloat distance
   */
  public final void setDistance(float paramFloat) {
    distance = paramFloat;
  }

  /**
   * camera field of view
   * 
   * @return fov
   */
  public final float getFieldOfView() {
    return fieldOfView;
  }

  /**
   * Var fov - default is 45
   * 
   * @param paramFloat fov
   */
  public final void setFieldOfView(float paramFloat) {
    fieldOfView = paramFloat;
  }

  /**
   * zNear
   * 
   * @return near plane
   */
  public final float getNearPlane() {
    return nearPlane;
  }

  /**
   * zNear
   *
   * @param paramFloat zNear
   */
  public final void setNearPlane(float paramFloat) {
    nearPlane = paramFloat;
  }

  /**
   * zFar
   * 
   * @return far plane
   */
  public final float getFarPlane() {
    return farPlane;
  }

  /**
   * zFar
   *
   * @param paramFloat zFar
   */
  public final void setFarPlane(float paramFloat) {
    farPlane = paramFloat;
  }

  public final float getCameraZ() {
    return this.cameraZ;
  }

  /**
   * Camera distance along z; the eye is placed at its negative.
   * 
   * @param fw camera z
   */
  public final void setCameraZ(float fw) {
    this.cameraZ = fw;
  }

  /**
   * Returns the live point, not a copy.
   */
  public final Point3f getCenter() {
    return this.center;
  }
}
