package unnamed;

import java.util.ArrayDeque;

import javax.vecmath.Vector3f;

import org.ojalgo.matrix.store.MatrixStore;
import org.ojalgo.matrix.store.R064Store;
import org.ojalgo.structure.Access1D;

/**
 * <p>Class that maintains a matrix stack, similar to the matrix stack
 * of OpenGL.</p>
 * 
 * <p>Uses matrices from ojAlgo.</p>
 */
public final class MatrixStack {
    
    /**
     * Creates a viewing frustum matrix with bounds.
     * @param left left clipping plane
     * @param right right clipping plane
     * @param bottom bottom clipping plane
     * @param top top clipping plane
     * @param near near clipping plane
     * @param far far clipping plane
     * @return 4x4 viewing frustum matrix
     */
    public static R064Store frustum(double left, double right, 
            double bottom, double top, double near, double far) {
        
        // Fills the standard OpenGL frustum layout into a zero matrix. Equal left/right,
        // bottom/top or near/far planes divide by zero.
        double x, y, a, b, c, d;
        
        x = 2 * near / (right - left);
        y = 2 * near / (top - bottom);
        a = (right + left) / (right - left);
        b = (top + bottom) / (top - bottom);
        c = -(far + near) / (far - near);
        d = -2 * far * near / (far - near);
        
        // Cells not set below stay zero, including (3,3), so w becomes -z for the perspective
        // divide.
        R064Store frustumStore = (R064Store) R064Store
                .FACTORY.make(4, 4);
        frustumStore.set(0, 0, x);
        frustumStore.set(1, 1, y);
        frustumStore.set(0, 2, a);
        frustumStore.set(1, 2, b);
        frustumStore.set(2, 2, c);
        // Row 3 copies -z into w; this is what makes the projection perspective rather than
        // affine.
        frustumStore.set(3, 2, -1);
        frustumStore.set(2, 3, d);
        
        return frustumStore;
    }
    
    /**
     * Creates a viewing frustum matrix based on viewport scaling.
     * @param fovy field of view
     * @param aspect aspect ratio of the viewport
     * @param near near clipping plane (may be unscaled)
     * @param far far clipping plane (may be unscaled)
     * @return 4x4 viewing frustum matrix
     */
    public static R064Store perspective(double fovy, double aspect, 
            double near, double far) {
        
        // fovy is in degrees and is halved. Example: fovy 90 gives pi/4, tan 1, so top equals
        // near.
        double fovRadians, top, right;
        
        // converts the input in degrees to radians/2
        fovRadians = fovy * Math.PI / 360;
        
        top = near * (Math.tan(fovRadians));
        right = top * aspect;
        
        // The frustum is symmetric, so a and b in frustum() come out zero.
        return frustum(-right, right, -top, top, near, far);
    }
    
    /**
     * Creates a matrix for orthographic projection.
     * @param left left clipping plane
     * @param right right clipping plane
     * @param bottom bottom clipping plane
     * @param top top clipping plane
     * @param near near clipping plane
     * @param far far clipping plane
     * @return 4x4 orthogonal projection matrix
     */
    public static R064Store ortho(double left, double right,
            double bottom, double top, double near, double far) {
        
        // Equal opposite planes divide by zero here and in the diagonal entries below.
        double tx = -(right + left) / (right - left);
        double ty = -(top + bottom) / (top - bottom);
        double tz = -(far + near) / (far - near);
        
        R064Store orthoStore = (R064Store) R064Store
                .FACTORY.make(4, 4);
        orthoStore.set(0, 0, 2 / (right - left));
        orthoStore.set(1, 1, 2 / (top - bottom));
        orthoStore.set(2, 2, -2 / (far - near));
        orthoStore.set(0, 3, tx);
        orthoStore.set(1, 3, ty);
        orthoStore.set(2, 3, tz);
        orthoStore.set(3, 3, 1);
      
        return orthoStore;
    }
    
    /**
     * Builds and outputs a matrix based on lookAt vectors.
     * @param eye eye vector
     * @param center special center vector
     * @param up vector pointing up
     * @return a 4x4 matrix for translation and rotation toward the lookAt 
     * target
     */
    public static R064Store lookAt(Vector3f eye, Vector3f center, 
            Vector3f up) {
        
        // Without this check, eye minus center is a zero vector and normalize() would fill the
        // matrix with NaN.
        if (eye.equals(center)) {
            return (R064Store) R064Store.FACTORY.makeEye(4, 4);
        }
        
        Vector3f negEye, upCross, s, u;
        R064Store lookStore;
        
        // constructs the negative eye vector (z axis)
        negEye = new Vector3f(eye);
        negEye.sub(center);
        negEye.normalize();
        
        // s is the cross product of the up and negative eye vectors (X axis)
        s = new Vector3f();
        // If up is parallel to the view direction, this cross product is zero and s becomes NaN
        // after normalizing.
        s.cross(up, negEye);
        s.normalize();
        
        // u is the cross product of the negative eye and new s (Y axis)
        u = new Vector3f();
        u.cross(negEye, s);
        u.normalize();
        
        // builds the lookAt matrix to be returned
        lookStore = (R064Store) R064Store.FACTORY.makeEye(4, 4);
        // Rows 0-2 hold the camera axes s, u and negEye; row 3 stays as identity from makeEye.
        lookStore.set(0, 0, s.x);
        lookStore.set(0, 1, s.y);
        lookStore.set(0, 2, s.z);
        // Each translation entry is minus the dot product of that axis with eye, so the eye maps
        // to the origin.
        lookStore.set(0, 3, -(s.x * eye.x + s.y * eye.y + s.z * eye.z));
        lookStore.set(1, 0, u.x);
        lookStore.set(1, 1, u.y);
        lookStore.set(1, 2, u.z);
        lookStore.set(1, 3, -(u.x * eye.x + u.y * eye.y + u.z * eye.z));
        lookStore.set(2, 0, negEye.x);
        lookStore.set(2, 1, negEye.y);
        lookStore.set(2, 2, negEye.z);
        lookStore.set(2, 3, -(negEye.x * eye.x + negEye.y * eye.y + negEye.z 
                * eye.z));
                
        return lookStore;
    }
    
    // stack of saved matrices; entries are copies of the current matrix
    private final ArrayDeque stack = new ArrayDeque();
    
    // results of multiplications are stored in a scratch matrix
    // this prevents a new matrix being created with each operation
    private final R064Store scratch = (R064Store) R064Store
            .FACTORY.make(4, 4);
    
    // current matrix is not retrieved by copy, but by reference
    private final R064Store matrix;
    
    /**
     * Default constructor for an empty/identity matrix stack.
     */
    public MatrixStack() {
        // Starts as the identity, so the first transform applied is used unchanged.
        matrix = (R064Store) R064Store.FACTORY.makeEye(4, 4);
    }
    
    /**
     * Initializes a matrix stack with a given matrix.
     * Only if the matrix is 4 x 4
     * @param initMatrix given matrix
     */
    public MatrixStack(R064Store initMatrix) {
        if (initMatrix.getRowDim() != 4 || initMatrix.getColDim() != 4) {
            throw new IllegalArgumentException("Expected a 4x4 matrix");
        }
        // Copied so later in-place edits never reach the caller's matrix.
        matrix = initMatrix.copy();
    }
    
    /**
     * Pushes a copy of the current matrix to the top of the stack.
     */
    public final void push() {
        // A copy is pushed because the current matrix keeps changing in place afterwards.
        stack.push(matrix.copy());
    }
    
    /**
     * Pops the top matrix off the stack and sets it to the current matrix.
     */
    public final void pop() {
        // Popping an empty stack is a no-op that leaves the current matrix unchanged.
        if (!stack.isEmpty()) {
            // Values are copied into the existing matrix, so references from getMatrix stay
            // current.
            matrix.fillMatching((Access1D) stack.pop());
        }
    }
    
    /**
     * Loads the identity matrix as the current matrix.
     */
    public final void loadIdentity() {
        // Reset in place rather than replaced, because matrix is final and shared by reference.
        matrix.fillAll(0.0);
        matrix.fillDiagonal(1.0);
    }
    
    /**
     * Translates by the given offsets.
     * @param xOff offset along the X axis
     * @param yOff offset along the Y axis
     * @param zOff offset along the Z axis
     */
    public final void translate(float xOff, float yOff, float zOff) {
        // Same as multiplying on the right by a translation: column 3 gains M times (x, y, z, 0).
        // Row 3 is included, so non-affine matrices stay consistent.
        for (int row = 0; row < 4; row++) {
            matrix.set(row, 3, 
                    matrix.doubleValue(row, 0) * xOff + 
                    matrix.doubleValue(row, 1) * yOff + 
                    matrix.doubleValue(row, 2) * zOff + 
                    matrix.doubleValue(row, 3));
        }
    }
    
    /**
     * Uniform scale; forwards the same factor for all three axes.
     */
    public final void scale(float scale) {
        scaleAxes(scale, scale, scale);
    }
    
    /**
     * Scales axes individually by an amount depending on the input.
     * Scalar may be negative for different directions 
     * (but this may not be a rotation matrix).
     * @param xScale scales X axis
     * @param yScale scales Y axis
     * @param zScale scales Z axis
     */
    public final void scaleAxes(float xScale, float yScale, float zScale) {
        // Same as multiplying on the right by diag(x, y, z, 1): only columns 0-2 are scaled.
        for (int row = 0; row < 4; row++) {
            matrix.set(row, 0, matrix.doubleValue(row, 0) * xScale);
            matrix.set(row, 1, matrix.doubleValue(row, 1) * yScale);
            matrix.set(row, 2, matrix.doubleValue(row, 2) * zScale);
        }
    }
    
    /**
     * Multiplies the current matrix by a rotation matrix from the given axis
     * and angle of rotation.
     * @param angle the angle of rotation
     * @param x x component of the pivot axis
     * @param y y component of the pivot axis
     * @param z z component of the pivot axis
     */
    public final void rotate(double angle, float x, float y, float z) {
        // The axis is passed on as given; RotationMatrices.rotation decides how it is normalized
        // and what unit the angle uses.
        Vector3f axis = new Vector3f(x, y, z);
        multiplyRight(RotationMatrices.rotation(axis, angle));
    }
    
    /**
     * Multiplies the current matrix by another, with 
     * the current matrix on the left.
     * @param rightFactor right factor in the multiplication
     */
    public final void multiplyRight(MatrixStore rightFactor) {
        // The product goes to scratch first so it is not written into an operand that is still
        // being read.
        scratch.fillByMultiplying(matrix, rightFactor);
        matrix.fillMatching(scratch);
    }
    
    /**
     * Multiplies the current matrix by another, with
     * the current matrix on the right.
     * @param leftFactor left factor in the multiplication
     */
    public final void multiplyLeft(MatrixStore leftFactor) {
        // Left multiplication puts leftFactor's transform after the current one instead of before
        // it.
        scratch.fillByMultiplying(leftFactor, matrix);
        matrix.fillMatching(scratch);
    }
    
    /**
     * Returns the current matrix stored.
     * @return the current transformation matrix
     */
    public final MatrixStore getMatrix() {
        // Callers get the live matrix: later stack operations show through, and edits to it change
        // the stack state.
        return matrix;
    }
}
