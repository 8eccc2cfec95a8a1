/*
 * Turns a list of ribbon segments, each a set of parallel point splines, into vertex and index
 * data and draws it. build fills GeometryBuffers with positions, normals and palette colors, and
 * opens a new buffer once the current one holds more than 65000 floats. It then writes an index
 * list per buffer and records a RibbonChunk for each segment's index range. draw either renders
 * each buffer whole in one mesh color or, for residue-based schemes, hands the work to the chunks,
 * which share the bufferIndex field. setWidth must be called before build, because the sign of
 * width fixes the outward flag, the normal directions and the triangle winding.
 */
package unnamed;

import com.jogamp.opengl.GL2;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

public final class RibbonMesh
{
	/**
	 * GeometryBuffers filled by build; consecutive buffers overlap by one repeated segment.
	 */
	private final ArrayList buffers;
	/**
	 * One RibbonChunk per segment that starts a strip of quads, in build order.
	 */
	private final ArrayList chunks;
	private final ArrayList profiles;
	/**
	 * True when width is positive. build sets it, and draw uses it again to choose between
	 * loopColor and strandColor.
	 */
	private boolean outward;
	private float width;
	/**
	 * Index of the buffer whose attributes are currently bound; RibbonChunk.draw reads and writes
	 * it.
	 */
	private int bufferIndex;
	/**
	 * index and total place this mesh among its siblings, which gives it a hue under the CHAIN
	 * scheme.
	 */
	private final int index;
	private final int total;

	public RibbonMesh(ArrayList pro, int ind, int t)
	{
		this.buffers = new ArrayList();
		this.chunks = new ArrayList();
		this.bufferIndex = 0;
		this.profiles = pro;
		this.index = ind;
		this.total = t;
	}

	public final void build()
	{
		// Every segment is assumed to have the first segment's spline count and the same number of
		// points per spline.
		int splineCount = ((RibbonSegment)this.profiles.get(0)).getSpline().size();
		int pointCount = ((ArrayList)((RibbonSegment)this.profiles.get(0)).getSpline().get(0)).size();
		GeometryBuffers currentBuffer = null;
		this.outward = this.width > 0.0f;
		// count is the number of palette steps. Each spline of each segment takes the next step,
		// so the colors form one gradient over the whole mesh.
		int count = this.profiles.size() * splineCount;
		int index = 0;

		for (int i = 0; i < this.profiles.size(); ++i)
		{
			// start a new buffer when the current one is full; the previous segment is repeated in it
			if (currentBuffer == null || ((GeometryBuffers)currentBuffer).getVertices2().size() > 65000)
			{
				// Rolling back both i and the color step makes the repeated segment reappear with
				// the same colors, so the seam between buffers matches.
				if (!this.buffers.isEmpty())
				{
					--i;
					index -= splineCount;
				}

				currentBuffer = new GeometryBuffers();
				this.buffers.add(currentBuffer);
			}

			// count tallies the segments in this buffer, including the repeated one; the index
			// pass below depends on it.
			RibbonSegment segment = (RibbonSegment)this.profiles.get(i);
			((GeometryBuffers)currentBuffer).count++;

			for (int j = 0; j < splineCount; ++j)
			{
				Color color = ColorPalette.colorAt(index++, count, ColorPalette.palette);
				float[] col = new float[] { (float)color.getRed() / 255.0F, (float)color.getGreen() / 255.0F, (float)color.getBlue() / 255.0F };
				ArrayList points = (ArrayList)segment.getSpline().get(j);

				// Line mode stores the plain spline points with zero normals, pointCount vertices
				// per spline.
				if (Settings2.instance.lineMode.value)
				{
					for (int k = 0; k < pointCount; ++k)
					{
						Point3f p = (Point3f)points.get(k);
						((GeometryBuffers)currentBuffer).getVertices2().add(Float.valueOf(p.x));
						((GeometryBuffers)currentBuffer).getVertices2().add(Float.valueOf(p.y));
						((GeometryBuffers)currentBuffer).getVertices2().add(Float.valueOf(p.z));
						((GeometryBuffers)currentBuffer).getNormals2().add(Float.valueOf(0F));
						((GeometryBuffers)currentBuffer).getNormals2().add(Float.valueOf(0F));
						((GeometryBuffers)currentBuffer).getNormals2().add(Float.valueOf(0F));
						((GeometryBuffers)currentBuffer).getColors2().add(Float.valueOf(col[0]));
						((GeometryBuffers)currentBuffer).getColors2().add(Float.valueOf(col[1]));
						((GeometryBuffers)currentBuffer).getColors2().add(Float.valueOf(col[2]));
					}
				}
				else
				{
					// Each spline yields one row of pointCount + 2 vertices: a start cap at point
					// 0, one vertex per point, and an end cap at the last point. The first and
					// last splines yield two rows each, a side row at the plain points plus an
					// offset row. A segment therefore holds (splineCount + 2) * (pointCount + 2)
					// vertices; for example, 4 splines of 10 points give 6 rows of 12, which is 72
					// vertices.
					boolean forwardhelix = false;
					boolean finalhelix = false;

					if (j == 0)
						forwardhelix = true;

					for (int k = 0; k < pointCount; ++k)
					{
						Point3f p = (Point3f)points.get(k);
						int v3index = i;
						int v3l2index = k + 1;

						// At the last point, the forward direction looks at the next segment's
						// first point. On the final segment it falls back to the point itself,
						// which leaves p1 zero.
						if (k == pointCount - 1)
						{
							if (i == this.profiles.size() - 1)
							{
								--v3l2index;
							}
							else
							{
								++v3index;
								v3l2index = 0;
							}
						}

						Point3f v = (Point3f)((ArrayList)((RibbonSegment)this.profiles.get(v3index)).getSpline().get(j)).get(v3l2index);
						boolean backhelix = false;
						int v2index = j + 1;

						// The across direction uses the next spline, or the previous one for the
						// last spline; backhelix records that this direction is reversed.
						if (j == splineCount - 1)
						{
							v2index -= 2;
							backhelix = true;
						}

						Point3f v2 = (Point3f)((ArrayList)segment.getSpline().get(v2index)).get(k);
						Vector3f p1 = new Vector3f(v.x - p.x, v.y - p.y, v.z - p.z);
						Vector3f p2 = new Vector3f(v2.x - p.x, v2.y - p.y, v2.z - p.z);
						Vector3f cross = new Vector3f();
						cross.cross(p1, p2);

						// Start cap vertex, whose normal points back along the spline.
						if (k == 0)
						{
							// Zero-length vectors are left as they are, because normalizing them
							// would give NaN components.
							if (p1.length() != 0.0F)
							{
								p1.normalize();
								p1.negate();
							}

							((GeometryBuffers)currentBuffer).getNormals2().add(Float.valueOf(p1.x));
							((GeometryBuffers)currentBuffer).getNormals2().add(Float.valueOf(p1.y));
							((GeometryBuffers)currentBuffer).getNormals2().add(Float.valueOf(p1.z));
							((GeometryBuffers)currentBuffer).getVertices2().add(Float.valueOf(p.x));
							((GeometryBuffers)currentBuffer).getVertices2().add(Float.valueOf(p.y));
							((GeometryBuffers)currentBuffer).getVertices2().add(Float.valueOf(p.z));
							((GeometryBuffers)currentBuffer).getColors2().add(Float.valueOf(col[0]));
							((GeometryBuffers)currentBuffer).getColors2().add(Float.valueOf(col[1]));
							((GeometryBuffers)currentBuffer).getColors2().add(Float.valueOf(col[2]));
						}

						// Offset row: the point is pushed along the unit normal of the ribbon
						// surface. The normal is flipped when exactly one of backhelix and outward
						// holds, so the last spline, whose across vector is reversed, ends up
						// facing the same way as the others.
						if (!forwardhelix && !finalhelix)
						{
							if (cross.length() != 0.0F)
								cross.normalize();

							if (backhelix && !this.outward || !backhelix && this.outward)
							{
								cross.negate();
							}

							((GeometryBuffers)currentBuffer).getNormals2().add(Float.valueOf(cross.x));
							((GeometryBuffers)currentBuffer).getNormals2().add(Float.valueOf(cross.y));
							((GeometryBuffers)currentBuffer).getNormals2().add(Float.valueOf(cross.z));
							// Scaling happens after the normal is stored, so the normal stays unit
							// length while the vertex moves by |width|. A negative width offsets
							// by the same distance.
							cross.scale(Math.abs(this.width));
							((GeometryBuffers)currentBuffer).getVertices2().add(Float.valueOf(p.x + cross.x));
							((GeometryBuffers)currentBuffer).getVertices2().add(Float.valueOf(p.y + cross.y));
							((GeometryBuffers)currentBuffer).getVertices2().add(Float.valueOf(p.z + cross.z));
							((GeometryBuffers)currentBuffer).getColors2().add(Float.valueOf(col[0]));
							((GeometryBuffers)currentBuffer).getColors2().add(Float.valueOf(col[1]));
							((GeometryBuffers)currentBuffer).getColors2().add(Float.valueOf(col[2]));

							// after the last point of the last spline, run over the points once more
							if (j == splineCount - 1 && k == pointCount - 1)
							{
								finalhelix = true;
								k = -1;
							}
						}
						else
						{
							// Side row: the point stays in place and its normal points away from
							// the neighboring spline, which closes the edge of the band.
							if (p2.length() != 0.0F)
							{
								p2.normalize();
								p2.negate();
							}

							((GeometryBuffers)currentBuffer).getNormals2().add(Float.valueOf(p2.x));
							((GeometryBuffers)currentBuffer).getNormals2().add(Float.valueOf(p2.y));
							((GeometryBuffers)currentBuffer).getNormals2().add(Float.valueOf(p2.z));
							((GeometryBuffers)currentBuffer).getVertices2().add(Float.valueOf(p.x));
							((GeometryBuffers)currentBuffer).getVertices2().add(Float.valueOf(p.y));
							((GeometryBuffers)currentBuffer).getVertices2().add(Float.valueOf(p.z));
							((GeometryBuffers)currentBuffer).getColors2().add(Float.valueOf(col[0]));
							((GeometryBuffers)currentBuffer).getColors2().add(Float.valueOf(col[1]));
							((GeometryBuffers)currentBuffer).getColors2().add(Float.valueOf(col[2]));

							// after the first spline's side pass, run over its points once more
							if (forwardhelix && k == pointCount - 1)
							{
								forwardhelix = false;
								k = -1;
							}
						}

						// End cap vertex. It is also emitted when k has just been reset to -1, so
						// the first pass of a doubled row gets its closing vertex before the
						// second pass starts.
						if (k == -1 || k == pointCount - 1)
						{
							if (p1.length() != 0.0F)
								p1.normalize();

							((GeometryBuffers)currentBuffer).getNormals2().add(Float.valueOf(p1.x));
							((GeometryBuffers)currentBuffer).getNormals2().add(Float.valueOf(p1.y));
							((GeometryBuffers)currentBuffer).getNormals2().add(Float.valueOf(p1.z));
							((GeometryBuffers)currentBuffer).getVertices2().add(Float.valueOf(p.x));
							((GeometryBuffers)currentBuffer).getVertices2().add(Float.valueOf(p.y));
							((GeometryBuffers)currentBuffer).getVertices2().add(Float.valueOf(p.z));
							((GeometryBuffers)currentBuffer).getColors2().add(Float.valueOf(col[0]));
							((GeometryBuffers)currentBuffer).getColors2().add(Float.valueOf(col[1]));
							((GeometryBuffers)currentBuffer).getColors2().add(Float.valueOf(col[2]));
						}
					}
				}
			}
		}

		int row;
		int col;

		// Indices are stored in getTexCoords. They are local to each buffer, because each buffer's
		// vertices start at zero.
		if (Settings2.instance.lineMode.value)
		{
			for (int k = 0; k < this.buffers.size(); ++k)
			{
				for (row = 0; row < ((GeometryBuffers)this.buffers.get(k)).count - 1; ++row)
				{
					// The last segment in a buffer only closes the previous strip, so it gets no
					// chunk of its own. col adds the count - 1 segments of each earlier buffer to
					// find the global segment number used for the label.
					col = row;

					for (int line = 0; line < k; ++line)
						col += ((GeometryBuffers)this.buffers.get(line)).count - 1;

					int offset = row * splineCount * pointCount;
					int start = ((GeometryBuffers)this.buffers.get(k)).getTexCoords().size();

					for (int j = 0; j < splineCount - 1; ++j)
					{
						int index1 = offset + j * pointCount;

						for (int l = 0; l < pointCount - 1; ++l)
						{
							int index2 = 1;

							if (row == ((GeometryBuffers)this.buffers.get(k)).count - 1)
								index2 = 0;

							// Without caps, a segment's last line jumps to the same spline's first
							// point in the next segment: index1 + l + 1 + splineCount * pointCount
							// - l - 1 = index1 + splineCount * pointCount. The final segment of
							// the last buffer keeps its own end.
							if (!Settings2.instance.capRibbons.value && l == pointCount - 2 && (row != ((GeometryBuffers)this.buffers.get(k)).count - 2 || k != this.buffers.size() - 1))
								index2 += splineCount * pointCount - l - 1;

							((GeometryBuffers)this.buffers.get(k)).getTexCoords().add(Integer.valueOf(index1 + l));
							((GeometryBuffers)this.buffers.get(k)).getTexCoords().add(Integer.valueOf(index1 + l + index2));
						}
					}

					int end = ((GeometryBuffers)this.buffers.get(k)).getTexCoords().size();
					this.chunks.add(new RibbonChunk(this, ((RibbonSegment)this.profiles.get(col)).getLabel(), k, start, end));
				}
			}
		}
		else
		{
			// Each row now counts its two cap vertices, and the extra side rows are included,
			// matching the vertex layout written above.
			splineCount += 2;
			pointCount += 2;

			for (int k = 0; k < this.buffers.size(); ++k)
			{
				for (row = 0; row < ((GeometryBuffers)this.buffers.get(k)).count - 1; ++row)
				{
					col = row;

					for (int j = 0; j < k; ++j)
						col += ((GeometryBuffers)this.buffers.get(j)).count - 1;

					int offset = row * splineCount * pointCount;
					int start = ((GeometryBuffers)this.buffers.get(k)).getTexCoords().size();

					for (int l = 0; l < splineCount - 1; ++l)
					{
						int index1 = offset + l * pointCount;

						for (int j = 0; j < pointCount - 1; ++j)
						{
							int index2 = 0;
							int index3 = 0;

							if (row != ((GeometryBuffers)this.buffers.get(k)).count - 1)
								index2 += 1;

							// Two triangles per quad, between row l and row l + 1 at points j and
							// j + 1; index2 is 1 here because row stays below count - 1.
							int triangles[] =
							{
								index1 + j, index1 + pointCount + j, index1 + pointCount + j + index2, index1 + j, index1 + j + index2, index1 + pointCount + j + index2
							};

							// Without caps, the last quad of a row skips this segment's end cap
							// and the next segment's start cap. Adding splineCount * pointCount -
							// j to index1 + pointCount + j + 1 gives index1 + splineCount *
							// pointCount + pointCount + 1, which is point 1 of row l + 1 in the
							// next segment.
							if (!Settings2.instance.capRibbons.value && j == pointCount - 2 && (row != ((GeometryBuffers)this.buffers.get(k)).count - 2 || k != this.buffers.size() - 1))
							{
								index3 = splineCount * pointCount - j;
								triangles[2] += index3;
								triangles[4] += index3;
								triangles[5] += index3;
							}

							// The two branches use opposite winding, so the front faces follow the
							// side that outward flipped the normals to.
							if (this.outward)
							{
								((GeometryBuffers)this.buffers.get(k)).getTexCoords().add(Integer.valueOf(triangles[0]));
								((GeometryBuffers)this.buffers.get(k)).getTexCoords().add(Integer.valueOf(triangles[1]));
								((GeometryBuffers)this.buffers.get(k)).getTexCoords().add(Integer.valueOf(triangles[2]));
								((GeometryBuffers)this.buffers.get(k)).getTexCoords().add(Integer.valueOf(triangles[3]));
								((GeometryBuffers)this.buffers.get(k)).getTexCoords().add(Integer.valueOf(triangles[5]));
								((GeometryBuffers)this.buffers.get(k)).getTexCoords().add(Integer.valueOf(triangles[4]));
							}
							else
							{
								((GeometryBuffers)this.buffers.get(k)).getTexCoords().add(Integer.valueOf(triangles[0]));
								((GeometryBuffers)this.buffers.get(k)).getTexCoords().add(Integer.valueOf(triangles[2]));
								((GeometryBuffers)this.buffers.get(k)).getTexCoords().add(Integer.valueOf(triangles[1]));
								((GeometryBuffers)this.buffers.get(k)).getTexCoords().add(Integer.valueOf(triangles[3]));
								((GeometryBuffers)this.buffers.get(k)).getTexCoords().add(Integer.valueOf(triangles[4]));
								((GeometryBuffers)this.buffers.get(k)).getTexCoords().add(Integer.valueOf(triangles[5]));
							}
						}
					}

					// start and end bracket the indices this segment wrote, which gives its chunk
					// one contiguous range.
					int end = ((GeometryBuffers)this.buffers.get(k)).getTexCoords().size();
					this.chunks.add(new RibbonChunk(this, ((RibbonSegment)this.profiles.get(col)).getLabel(), k, start, end));
				}
			}
		}
	}

	public final void draw(GL2 gl, LightingShader shader, ShapeCache cache, MatrixStack matrixstack)
	{
		// Under the CHAIN scheme the hue spreads meshes around the color wheel: index 1 of 4 gives
		// 90 degrees, and a single mesh gets 180. Otherwise, non-outward filled ribbons use
		// loopColor and everything else uses strandColor.
		Color color = Settings2.instance.colorScheme.value == ColorScheme.CHAIN.getCode() ? ColorUtil2.fromHsb(this.total == 1 ? 180F : (float)this.index / (float)this.total * 360F, 100.0f, 50.0f) : ((!this.outward && !Settings2.instance.lineMode.value) ? Settings2.instance.loopColor.value : Settings2.instance.strandColor.value);

		shader.setDiffuseColor(gl, color);
		boolean variableColors = false;
		ColorScheme scheme;

		// Residue-based schemes draw chunk by chunk so each segment gets its own color. Buffer 0
		// is uploaded if needed and bound first, with bufferIndex reset to 0, so chunks in buffer
		// 0 draw without rebinding and later chunks switch buffers themselves.
		if ((scheme = ColorScheme.fromCode(Integer.valueOf(Settings2.instance.colorScheme.value))).isResidueBased())
		{
			GeometryBuffers chunk = (GeometryBuffers)this.buffers.get(0);

			if (!chunk.isUploaded())
			{
				chunk.upload(gl);
				this.bufferIndex = 0;
			}

			chunk.bindAttributes(gl, shader);
			Iterator it = this.chunks.iterator();

			while (it.hasNext())
			{
				((RibbonChunk)it.next()).draw(gl, shader);
			}

			chunk.unbindAttributes(gl, shader);
		}
		else
		{
			// Rainbow turns on per-vertex colors so the palette gradient stored by build shows;
			// they are turned off once all buffers are drawn.
			if (scheme == ColorScheme.RAINBOW && shader instanceof LightingShader)
			{
				((LightingShader)shader).setVariableColors(gl, true);
				variableColors = true;
			}

			Iterator it = this.buffers.iterator();

			while (it.hasNext())
			{
				GeometryBuffers buffer;
				// Each buffer is uploaded once, on its first draw.
				if (!(buffer = (GeometryBuffers)it.next()).isUploaded())
					buffer.upload(gl);

				buffer.bindAttributes(gl, shader);
				buffer.draw(gl);
				buffer.unbindAttributes(gl, shader);
			}

			if (variableColors)
				((LightingShader)shader).setVariableColors(gl, false);
		}
	}

	public final ArrayList getBuffers()
	{
		return this.buffers;
	}

	public final int getBufferIndex()
	{
		return this.bufferIndex;
	}

	public final void setBufferIndex(int index)
	{
		this.bufferIndex = index;
	}

	public final void setWidth(float width)
	{
		this.width = width;
	}
}
