/*
 * Builds and evaluates a mesh-shaped energy over a molecule's atoms, which are stored with four
 * coordinates each. allocate first moves bond endpoints to neighbour midpoints. It then creates a
 * distance term for every atom pair, a planarity term for each special edge and up to four
 * dihedral terms for each bond edge. evaluateTerms sums the squared deviations of these terms,
 * either in parallel per thread group or sequentially into one shared accumulator, adds a penalty
 * on each atom's fourth coordinate and passes the result to applyGradient. setMolecule must run
 * before evaluation, because it supplies the distance bounds.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Optional;
import java.util.stream.StreamSupport;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;

@SuppressWarnings("unchecked")
public final class MeshBendingEnergy extends ForceField
{
	/**
	 * Distance bounds copied in setMolecule. For a pair, the larger of [i][j] and [j][i] is the
	 * upper bound and the smaller is the lower bound. While this is null, evaluateTerms returns
	 * without doing anything.
	 */
	private double[][] restLengths;
	/**
	 * Mesh edges, each a SpecialEdge or a BondEdge; allocate casts every edge that is not a
	 * SpecialEdge to BondEdge.
	 */
	private ArrayList elements;
	private ArrayList edgeTerms;
	private ArrayList planarTerms;
	private ArrayList dihedralTerms;

	/**
	 * Values above 1 raise the weight of the fourth-coordinate penalty from 1 to 100.
	 */
	private int stiffnessScale = 1;
	/**
	 * The sequential path reads this on every call. The direct path builds its groups once, so
	 * there the value at the first evaluateTerms call decides whether dihedrals are included.
	 */
	private boolean useDihedrals = true;

	public MeshBendingEnergy()
	{
		this(null);
	}

	private MeshBendingEnergy(Molecule molecule)
	{
		super(4, null);

		this.elements = new ArrayList();
		this.edgeTerms = new ArrayList();
		this.planarTerms = new ArrayList();
		this.dihedralTerms = new ArrayList();
	}

	public MeshBendingEnergy(MoleculeRenderable moleculeRenderable, ArrayList elements)
	{
		super(4, moleculeRenderable);

		this.elements = elements;
		this.edgeTerms = new ArrayList();
		this.planarTerms = new ArrayList();
		this.dihedralTerms = new ArrayList();
	}

	@Override
	public final String getName()
	{
		return "";
	}

	@Override
	public final void allocate()
	{
		if (this.molecule == null)
			return;

		// Places each bond's first atom at the midpoint of neighbours 0 and 1 and its second atom
		// at the midpoint of neighbours 2 and 3, skipping a side with a null neighbour. This
		// happens before super.allocate() and before any term is built.
		for (int i1 = 0; i1 < this.elements.size(); ++i1)
		{
			Edge edge = (Edge) this.elements.get(i1);

			if (edge instanceof BondEdge)
			{
				Bond2 bond = ((BondEdge) edge).getBond();
				Atom2[] neighbours = edge.getAtoms();

				if ((neighbours[0] != null) && (neighbours[1] != null))
					bond.getFirstAtom().getPosition().set((neighbours[0].getPosition().x + neighbours[1].getPosition().x)/2f, (neighbours[0].getPosition().y + neighbours[1].getPosition().y)/2f, (neighbours[0].getPosition().z + neighbours[1].getPosition().z)/2f);

				if ((neighbours[2] != null) && (neighbours[3] != null))
					bond.getSecondAtom().getPosition().set((neighbours[2].getPosition().x + neighbours[3].getPosition().x)/2f, (neighbours[2].getPosition().y + neighbours[3].getPosition().y)/2f, (neighbours[2].getPosition().z + neighbours[3].getPosition().z)/2f);
			}
		}

		super.allocate();

		// Clearing keeps repeated allocate calls from duplicating terms; the lists below are
		// filled using indexByAtom.
		this.edgeTerms.clear();
		this.planarTerms.clear();
		this.dihedralTerms.clear();

		// One term per unordered atom pair, so n atoms give n(n-1)/2 terms; for example, 10 atoms
		// give 45.
		for (int i1 = 0, number1 = this.molecule.getAtoms().size(); i1 < number1; ++i1)
		{
			Atom2 atomi = (Atom2) this.molecule.getAtoms().get(i1);

			for (int i2 = i1 + 1; i2 < number1; ++i2)
			{
				Atom2 atomj = (Atom2) this.molecule.getAtoms().get(i2);

				this.edgeTerms.add(new EdgeTerm(atomi, atomj, this.indexByAtom));
			}
		}

		for (int i1 = 0; i1 < this.elements.size(); ++i1)
		{
			Edge edge = (Edge) this.elements.get(i1);

			if (edge instanceof SpecialEdge)
			{
				SpecialEdge specialEdge = (SpecialEdge) edge;

				this.planarTerms.add(new PlanarTerm(specialEdge, this.indexByAtom));
			}
			else
			{
				BondEdge bondEdge = (BondEdge) edge;
				Atom2[] neighbours = bondEdge.getAtoms();
				Bond2 bond = bondEdge.getBond();

				// Both bond atoms must be in indexByAtom. Neighbours that are null or unmapped get
				// -1, which suppresses the dihedrals that need them.
				int indexi1 = ((Integer) this.indexByAtom.get(bond.getFirstAtom())).intValue();
				int indexi2 = ((Integer) this.indexByAtom.get(bond.getSecondAtom())).intValue();
				int[] indicesj1 = new int[] {-1, -1, -1, -1};

				for (int i2 = 0; i2 < 4; ++i2)
					indicesj1[i2] = this.indexByAtom.containsKey(neighbours[i2]) ? ((Integer)this.indexByAtom.get(neighbours[i2])).intValue() : -1;

				double angleShift1 = 0d;
				double angleShift2 = Math.PI;

				// Bonds in an even-sized ring, and single bonds outside any ring, use references
				// π/2 and π/2 - π = -π/2; all other bonds use 0 and 0 + π = π.
				if (((bondEdge.getRing() != null) && ((bondEdge.getRing().getAtoms().size()%2) == 0)) || ((bondEdge.getRing() == null) && (bond.getType() == BondType.SINGLE)))
				{
					angleShift1 = Math.PI/2d;
					angleShift2 = -Math.PI;
				}

				// Index order follows the midpoint step, with neighbours 0 and 1 beside the first
				// bond atom and 2 and 3 beside the second. The pairs 0-3 and 1-2 take angleShift1,
				// and the reversed pairs 2-0 and 3-1 take the summed shift.
				if (indicesj1[0] != -1)
				{
					if (indicesj1[3] != -1)
						this.dihedralTerms.add(new DihedralTerm(bondEdge, new int[] {indicesj1[0], indexi1, indexi2, indicesj1[3]}, angleShift1));

					if (indicesj1[2] != -1)
						this.dihedralTerms.add(new DihedralTerm(bondEdge, new int[] {indicesj1[2], indexi2, indexi1, indicesj1[0]}, angleShift1 + angleShift2));
				}

				if (indicesj1[1] != -1)
				{
					if (indicesj1[2] != -1)
						this.dihedralTerms.add(new DihedralTerm(bondEdge, new int[] {indicesj1[1], indexi1, indexi2, indicesj1[2]}, angleShift1));

					if (indicesj1[3] != -1)
						this.dihedralTerms.add(new DihedralTerm(bondEdge, new int[] {indicesj1[3], indexi2, indexi1, indicesj1[1]}, angleShift1 + angleShift2));
				}
			}
		}
	}

	@Override
	public final void evaluateTerms(double[] energy, boolean constant, boolean gradient, boolean recompute)
	{
		GradientAccumulator groupGradient;
		int i1;
		int number1;
		double factor;

		if (this.molecule == null)
			return;

		if (this.restLengths == null)
			return;

		this.computeDistances();

		groupGradient = null;

		if (this.directAccumulation)
		{
			// Groups are built and split into thread groups only once, so later changes to the
			// term lists or to useDihedrals are not seen on this path.
			if (this.groups == null)
			{
				this.groups = new ArrayList();
				this.groups.addAll(this.edgeTerms);
				this.groups.addAll(this.planarTerms);

				if (this.useDihedrals)
					this.groups.addAll(this.dihedralTerms);

				this.distributeTerms();
			}

			Optional optional;

			// Each thread group resets the gradient of its own first term and accumulates all its
			// terms into it. Empty groups map to null, and the partial results are merged with
			// GradientAccumulator.accumulate.
			if ((optional = StreamSupport.stream(new IndexedSpliterator(this.threadGroups, 0, this.threadGroups.size()), true).map(parameter -> {
				boolean energyCopy = constant;
				boolean gradientCopy = gradient;
				boolean coordinateCopy = recompute;
				ArrayList terms = (ArrayList)parameter;
				MeshBendingEnergy self = MeshBendingEnergy.this;

				if (!terms.isEmpty())
				{
					GradientAccumulator termGradient;
					EnergyTerm term;

					(termGradient = ((EnergyTerm)terms.get(0)).getGradient()).reset();

					for (EnergyTerm term1 : (ArrayList<EnergyTerm>)terms)
					{
						if ((term = term1) instanceof EdgeTerm)
							self.accumulateEdge((EdgeTerm)term, termGradient, energyCopy, gradientCopy, coordinateCopy);
						else if (term instanceof PlanarTerm)
							self.accumulatePlanar((PlanarTerm)term, termGradient, energyCopy, gradientCopy, coordinateCopy);
						else if (term instanceof DihedralTerm)
							self.accumulateDihedral((DihedralTerm)term, termGradient, energyCopy, gradientCopy, coordinateCopy);
					}

					return termGradient;
				}

				return null;
			}).reduce(GradientAccumulator::accumulate)).isPresent())
				groupGradient = (GradientAccumulator)optional.get();
		}
		else
		{
			// The shared accumulator is created on first use, with room for every atom's
			// coordinates, and is reset on each call.
			if (this.gradient == null)
			{
				this.gradient = new GradientAccumulator(this.sparse);
				this.gradient.coordinateGradient = new double[this.molecule.getAtoms().size()*this.dimension];
			}

			this.gradient.reset();

			for (EdgeTerm edgeTerm : (ArrayList<EdgeTerm>)this.edgeTerms)
				this.accumulateEdge(edgeTerm, this.gradient, constant, gradient, recompute);

			for (PlanarTerm planarTerm : (ArrayList<PlanarTerm>)this.planarTerms)
				this.accumulatePlanar(planarTerm, this.gradient, constant, gradient, recompute);

			if (this.useDihedrals)
			{
				for (DihedralTerm dihedralTerm : (ArrayList<DihedralTerm>)this.dihedralTerms)
					this.accumulateDihedral(dihedralTerm, this.gradient, constant, gradient, recompute);
			}

			groupGradient = this.gradient;
		}

		factor = this.stiffnessScale > 1 ? 100d : 1d;

		// Penalise the fourth coordinate of each atom
		for (i1 = 0, number1 = this.molecule.getAtoms().size(); i1 < number1; ++i1)
		{
			double chargeFactor = ((Atom2)this.molecule.getAtoms().get(i1)).getPosition4d().w;

			if (constant)
			{
				groupGradient.constantTerm += factor*chargeFactor*chargeFactor;

				if (this.sparse)
				{}
			}

			if (gradient || recompute)
			{
				// This is the derivative of factor·w². For example, stiffnessScale 2 and w = 0.1
				// give an energy of 1 and a derivative of 20.
				double gradientFactor = factor*2d*chargeFactor;

				if (gradient)
					groupGradient.linearTerm += gradientFactor;

				// set overwrites the fourth-coordinate force entry rather than adding to it.
				if (recompute)
					this.forces.set(4*i1 + 3, 0, gradientFactor);
			}
		}

		groupGradient.applyGradient(this, energy);
	}

	/**
	 * Flat-bottom distance term. It is zero between the bounds, (d²/u² - 1)² above the upper bound
	 * u, and ((l² - d²)/(l² + d²))² below the lower bound l. For example, u = 2 and d = 3 give a
	 * factor of 1.25 and an energy of 1.5625.
	 */
	private void accumulateEdge(EdgeTerm term, GradientAccumulator aGradient, boolean constant, boolean gradient, boolean recompute)
	{
		double extra;
		double comparison, lowerBound, upperBound, currentDistance, limit, factor;
		int index1;

		index1 = term.getFirstIndex();

		int index2 = term.getSecondIndex();

		extra = Math.max(this.restLengths[index1][index2], this.restLengths[index2][index1]);
		lowerBound = Math.min(this.restLengths[index1][index2], this.restLengths[index2][index1]);
		upperBound = extra*extra;
		comparison = lowerBound*lowerBound;
		currentDistance = this.distances[index1][index2]*this.distances[index1][index2];
		factor = 0.0d;

		if (this.distances[index1][index2] > extra)
			factor = currentDistance/upperBound - 1d;
		else if (this.distances[index1][index2] < lowerBound)
			factor = (comparison - currentDistance)/(comparison + currentDistance);

		if (constant)
		{
			aGradient.constantTerm += factor*factor;

			if (this.sparse)
			{}
		}

		if (gradient || recompute)
		{
			// limit is the derivative of the energy with respect to distance: 2·factor times 2d/u²
			// above the upper bound, or times -4d·l²/(l² + d²)² below the lower bound. With u = 2
			// and d = 3 it is 3.75.
			limit = 2d*factor;

			if (this.distances[index1][index2] > extra)
				limit *= 2d*this.distances[index1][index2]/upperBound;
			else if (this.distances[index1][index2] < lowerBound)
				limit *= -4d*this.distances[index1][index2]*comparison/((comparison + currentDistance)*(comparison + currentDistance));

			if (gradient)
				aGradient.linearTerm += limit;

			if (recompute)
				GradientUtils.addBondGradient(this, aGradient, index1, index2, limit, this.distances[index1][index2]);
		}
	}

	/**
	 * Squares the difference between the term's rest scale and the triple product v1·(v2×v3),
	 * where v1, v2 and v3 are the vectors from vertex 0 to the other vertices. The triple product
	 * equals six times the signed volume of the tetrahedron formed by the four vertices.
	 */
	private void accumulatePlanar(PlanarTerm term, GradientAccumulator aGradient, boolean constant, boolean gradient, boolean recompute)
	{
		double cosAngle, derivative;
		Vector3d mainVector;
		int i1;
		int[] indices;

		indices = term.getVertexIndices();

		Vector3d[] planeVectors = new Vector3d[4];

		for (i1 = 0; i1 < 4; ++i1)
			planeVectors[i1] = new Vector3d(this.coordinates.get(4*indices[i1], 0), this.coordinates.get(4*indices[i1] + 1, 0), this.coordinates.get(4*indices[i1] + 2, 0));

		for (i1 = 1; i1 <= 3; ++i1)
			planeVectors[i1].sub(planeVectors[0]);

		(mainVector = new Vector3d()).cross(planeVectors[2], planeVectors[3]);

		// mainVector must still hold v2×v3 at this point, because the force step below overwrites
		// it.
		cosAngle = planeVectors[1].dot(mainVector) - term.getRestScale();

		if (constant)
		{
			aGradient.constantTerm += cosAngle*cosAngle;

			if (this.sparse)
			{}
		}

		if (gradient || recompute)
		{
			derivative = 2d*cosAngle;

			if (gradient)
				aGradient.linearTerm += derivative;

			// The gradient of the triple product is v2×v3 at vertex 1, v3×v1 at vertex 2 and v1×v2
			// at vertex 3. Vertex 0 receives the negative of each, so the forces on the four
			// vertices sum to zero.
			if (recompute)
			{
				this.addForce(aGradient, indices[1], derivative, mainVector.x, mainVector.y, mainVector.z);
				this.addForce(aGradient, indices[0], -derivative, mainVector.x, mainVector.y, mainVector.z);

				mainVector.cross(planeVectors[3], planeVectors[1]);

				this.addForce(aGradient, indices[2], derivative, mainVector.x, mainVector.y, mainVector.z);
				this.addForce(aGradient, indices[0], -derivative, mainVector.x, mainVector.y, mainVector.z);

				mainVector.cross(planeVectors[1], planeVectors[2]);

				this.addForce(aGradient, indices[3], derivative, mainVector.x, mainVector.y, mainVector.z);
				this.addForce(aGradient, indices[0], -derivative, mainVector.x, mainVector.y, mainVector.z);
			}
		}
	}

	/**
	 * Measures the signed dihedral of the four indexed atoms from the bond vectors a, b and c and
	 * the normals a×b and b×c. It subtracts the reference angle and squares the wrapped
	 * difference.
	 */
	private void accumulateDihedral(DihedralTerm term, GradientAccumulator aGradient, boolean constant, boolean gradient, boolean recompute)
	{
		double angle, dihedralAngle, magnitude1, magnitude2;
		int[] indices;

		indices = term.getIndices();

		Vector3d aVector = new Vector3d(this.coordinates.get(4*indices[1], 0) - this.coordinates.get(4*indices[0], 0), this.coordinates.get(4*indices[1] + 1, 0) - this.coordinates.get(4*indices[0] + 1, 0), this.coordinates.get(4*indices[1] + 2, 0) - this.coordinates.get(4*indices[0] + 2, 0));
		Vector3d bVector = new Vector3d(this.coordinates.get(4*indices[2], 0) - this.coordinates.get(4*indices[1], 0), this.coordinates.get(4*indices[2] + 1, 0) - this.coordinates.get(4*indices[1] + 1, 0), this.coordinates.get(4*indices[2] + 2, 0) - this.coordinates.get(4*indices[1] + 2, 0));
		Vector3d cVector = new Vector3d(this.coordinates.get(4*indices[3], 0) - this.coordinates.get(4*indices[2], 0), this.coordinates.get(4*indices[3] + 1, 0) - this.coordinates.get(4*indices[2] + 1, 0), this.coordinates.get(4*indices[3] + 2, 0) - this.coordinates.get(4*indices[2] + 2, 0));

		Vector3d normalABA;

		(normalABA = new Vector3d()).cross(aVector, bVector);

		Vector3d normalBCB;

		(normalBCB = new Vector3d()).cross(bVector, cVector);

		// |b| comes from the distances refreshed in evaluateTerms and is used in the atan2 form of
		// the dihedral.
		magnitude1 = this.distances[indices[1]][indices[2]];

		// A normal near zero means three of the atoms are almost collinear and the angle is
		// undefined; this branch adds no gradient.
		if ((normalABA.length() < 1.0E-6d) || (normalBCB.length() < 1.0E-6d))
		{
			// Degenerate geometry: add the energy of a quarter-turn deviation
			if (constant)
				aGradient.constantTerm += Math.PI*Math.PI/4d;
		}
		else
		{
			angle = Math.atan2(magnitude1*aVector.dot(normalBCB), normalABA.dot(normalBCB));
			angle -= term.getReferenceAngle();

			// atan2 lies in [-π, π] and the references built in allocate are 0, π or ±π/2, so one
			// wrap brings the difference into (-π, π]. For example, 3.0 with reference -π/2 gives
			// 4.571, which wraps to -1.712.
			if (angle <= -Math.PI)
				angle += 2d*Math.PI;
			else if (angle > Math.PI)
				angle -= 2d*Math.PI;

			dihedralAngle = angle*angle;

			if (constant)
			{
				aGradient.constantTerm += dihedralAngle;

				if (this.sparse)
				{}
			}

			if (gradient || recompute)
			{
				magnitude2 = 2d*angle;

				if (gradient)
					aGradient.linearTerm += magnitude2;

				if (recompute)
				{
					GradientUtils.addDihedralGradient(this, aGradient, indices[0], indices[1], indices[2], indices[3], magnitude2, aVector, bVector, cVector, normalABA, normalBCB, magnitude1);
				}
			}
		}
	}
	public final void setStiffnessScale(int stiffnessScale)
	{
		this.stiffnessScale = stiffnessScale;
	}

	/**
	 * Embeds the new molecule, moves its origin to (0, 0, 0) and keeps a two-dimensional copy of
	 * the distance bounds as restLengths. If no bounds are produced, restLengths keeps its
	 * previous value.
	 */
	@Override
	public final void setMolecule(Molecule molecule)
	{
		super.setMolecule(molecule);

		BoundsEmbedding boundsEmbedding;

		(boundsEmbedding = new BoundsEmbedding(molecule)).embed();

		if (molecule != null)
			molecule.setOrigin(new Point3f());

		if (boundsEmbedding.getDistanceBounds() != null)
			this.restLengths = boundsEmbedding.getDistanceBounds().toRawCopy2D();
	}

	/**
	 * Empty override, so the current coordinates are left as the starting point.
	 */
	@Override
	public final void randomizeStart()
	{
	}

	public final void setUseDihedrals(boolean useDihedrals)
	{
		this.useDihedrals = useDihedrals;
	}
}
