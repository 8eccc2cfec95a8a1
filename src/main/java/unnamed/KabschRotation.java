/*
 * Computes the rotation that best superimposes paired 3D atom positions, using a singular value
 * decomposition of their covariance matrix. bestRotation reads each map key as a source atom and
 * its value as a target atom. It stores both centroids on this object, centres every point and
 * sums the outer products of target and source vectors into h. The returned matrix maps centred
 * targets onto centred sources. When checkReflection is set, a second solution for targets
 * mirrored through the xy-plane is kept if it fits better, and reflected records the choice.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.vecmath.Point3f;

import org.ojalgo.function.constant.PrimitiveMath;
import org.ojalgo.matrix.decomposition.SingularValue;
import org.ojalgo.matrix.store.MatrixStore;
import org.ojalgo.matrix.store.R064Store;
import org.ojalgo.matrix.task.DeterminantTask;

/**
 * Finds the rotation matrix that best superimposes one set of paired points
 * onto the other, following the algorithm described by Kabsch.
 */
public final class KabschRotation extends RotationBase {

    /**
     * Bibliographic record of the method, filled once in the static block.
     */
    public static final Citation CITATION;


    static {
        CITATION = new Citation(CitationType.JOURNAL_ARTICLE);
        CITATION.addAuthor(new Author("W", "Kabsch"));
        CITATION.setTitle("A discussion of the solution for the best rotation to relate two sets of vectors");
        CITATION.setJournal("Acta Crystallographica Section A");
        CITATION.setYear(1978);
        CITATION.setVolume(34);
        CITATION.setFirstPage(827);
        CITATION.setLastPage(828);
    }


    public final MatrixStore bestRotation(final HashMap pairs) {
        // Null or empty input returns null and leaves the centroid and reflection fields
        // unchanged.
        if (pairs == null || pairs.isEmpty()) {
            return null;
        }

        final var N = pairs.size();
        final var coords1 = new ArrayList(N);
        final var coords2 = new ArrayList(N);

        final var sum1 = (R064Store)R064Store.FACTORY.make(3, 1);
        final var sum2 = (R064Store)R064Store.FACTORY.make(3, 1);
        {
            var coordinates = (Map.Entry)null;
            var atom1 = (Atom2)null;
            var atom2 = (Atom2)null;
            var vector1 = (R064Store)null;
            var vector2 = (R064Store)null;

            // Key and value are read in the same pass, so coords1 and coords2 stay aligned by
            // index even though HashMap iteration order is unspecified.
            for (final var i : (Set<Map.Entry>)pairs.entrySet()) {

                atom1 = (Atom2)(coordinates = i).getKey();
                atom2 = (Atom2)coordinates.getValue();

                vector1 = (R064Store)R064Store.FACTORY.column(new Comparable[] { atom1.getPosition().x,
                                                                                 atom1.getPosition().y,
                                                                                 atom1.getPosition().z });
                vector2 = (R064Store)R064Store.FACTORY.column(new Comparable[] { atom2.getPosition().x,
                                                                                 atom2.getPosition().y,
                                                                                 atom2.getPosition().z });

                // Running sums are built in place; after division by N they are the centroids, so
                // sources at x = 1 and x = 3 give a centroid x of 2.
                sum1.fillMatching(sum1, PrimitiveMath.ADD, vector1);
                sum2.fillMatching(sum2, PrimitiveMath.ADD, vector2);

                coords1.add(vector1);
                coords2.add(vector2);
            }

            sum1.modifyAll(PrimitiveMath.DIVIDE.by(N));
            sum2.modifyAll(PrimitiveMath.DIVIDE.by(N));

            this.sourceCentroid = new Point3f(sum1.floatValue(0, 0),
                                              sum1.floatValue(1, 0),
                                              sum1.floatValue(2, 0));
            this.targetCentroid = new Point3f(sum2.floatValue(0, 0),
                                              sum2.floatValue(1, 0),
                                              sum2.floatValue(2, 0));
        }

        // d = diag(1, 1, -1) serves both to flip the last singular direction and to mirror z
        // coordinates.
        final var d = (R064Store)R064Store.FACTORY.makeEye(3, 3);
        d.set(2, 2, -1);

        final var h = (R064Store)R064Store.FACTORY.make(3, 3);
        {
            var sourceVector = (R064Store)null;
            var targetVector = (R064Store)null;

            for (var i = 0; i < N; i++) {
                sourceVector = (R064Store)coords1.get(i);
                targetVector = (R064Store)coords2.get(i);

                // Centres the stored vectors in place, so every later step, including the
                // reflection check, works on centred points.
                sourceVector.fillMatching(sourceVector, PrimitiveMath.SUBTRACT, sum1);
                targetVector.fillMatching(targetVector, PrimitiveMath.SUBTRACT, sum2);

                // h is the sum of target times source transposed; with h = U S V^T, the product V
                // U^T rotates centred targets onto centred sources.
                h.fillMatching(h, PrimitiveMath.ADD, targetVector.multiply(sourceVector.transpose()));
            }
        }

        // d times h equals the covariance rebuilt from targets with z negated, which is why the
        // reflection check decomposes it; it is not used otherwise.
        final var dh = d.multiply(h);

        final SingularValue<Double> svd = SingularValue.R064.decompose(h);
        final var u = svd.getU();
        final var v = svd.getV();

        var rotation = (MatrixStore)R064Store.FACTORY.copy(v.multiply(u.transpose()));
        var det = (double) DeterminantTask.R064.make(rotation).calculateDeterminant(rotation);

        // A negative determinant means V U^T includes a reflection; putting d between V and U^T
        // flips the last singular direction and gives a proper rotation.
        if (det < 0) {
            rotation = (MatrixStore)R064Store.FACTORY.copy(v.multiply(d).multiply(u.transpose()));
        }

        if (this.checkReflection) {
            // Mirror the centred target points through the xy-plane
            final var reflectionPairs = new ArrayList(N);
            {
                var reflectedCoord = (R064Store)null;
                for (final var j : (ArrayList<R064Store>)coords2) {
                    reflectedCoord = j;
                    reflectedCoord = (R064Store)R064Store.FACTORY.copy(d.multiply(reflectedCoord));
                    reflectionPairs.add(reflectedCoord);
                }
            }

            final SingularValue<Double> svdReflectionMol = SingularValue.R064.decompose(dh);

            final var u2 = svdReflectionMol.getU();
            final var v2 = svdReflectionMol.getV();

            var rotationReflection = v2.multiply(u2.transpose());
            {
                det = DeterminantTask.R064.make(rotationReflection).calculateDeterminant(rotationReflection);
                if (det < 0) {
                    rotationReflection = v2.multiply(d).multiply(u2.transpose());
                }
            }

            // Keep whichever rotation leaves the smaller summed distance
            var rmsdMol = 0.0;
            var rmsdReflection = 0.0;

            var s1 = (R064Store)null;
            var s2 = (R064Store)null;
            var s2r = (R064Store)null;

            var rotated = (MatrixStore)null;
            var rotatedReflection = (MatrixStore)null;

            var value = (SingularValue)null;

            // For a 3x1 column the operator norm (the largest singular value) equals its Euclidean
            // length, so each sum adds every point's residual distance under one of the two
            // solutions.
            for (var i = 0; i < coords1.size(); i++) {
                s1 = (R064Store)coords1.get(i);
                s2 = (R064Store)coords2.get(i);
                s2r = (R064Store)reflectionPairs.get(i);

                rotated = rotation.multiply(s2).subtract(s1);
                rotatedReflection = rotationReflection.multiply(s2r).subtract(s1);

                value = SingularValue.R064.make(rotated);
                value.computeValuesOnly(rotated);

                rmsdMol += value.getOperatorNorm();

                value = SingularValue.R064.make(rotatedReflection);
                value.computeValuesOnly(rotatedReflection);

                rmsdReflection += value.getOperatorNorm();
            }

            // The comparison is strict, so on a tie the unreflected rotation is kept.
            this.reflected = rmsdReflection < rmsdMol;
            if (this.reflected) {
                rotation = rotationReflection;
            }
        }
        else {
            // reflected is reset on every call, even when the check is off.
            this.reflected = false;
        }

        return rotation;
    }
}
