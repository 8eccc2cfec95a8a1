/*
 * Draws one segment's index range of a TubeMesh3 buffer as triangles, in the color the active
 * scheme gives its upper-cased label. The mesh's selected value records which buffer is bound.
 * draw uploads and binds its own buffer only when that value differs, then updates it so later
 * chunks in the same buffer skip the rebind. With no label, or under a scheme other than the six
 * listed, the color is white.
 */
package unnamed;

import com.jogamp.opengl.GL2;

import java.awt.Color;

public final class SheetChunk
{
	private final TubeMesh3 mesh;
	private final String chainId;
	private final String upperChainId;
	private final int selectedBuffer;
	private final int startIndex;
	private final int endIndex;

	public SheetChunk(TubeMesh3 tubeMesh, String chain, int buffer, int start, int end)
	{
		this.mesh = tubeMesh;
		this.chainId = chain;
		this.upperChainId = chain == null ? null : chain.toUpperCase();
		this.selectedBuffer = buffer;
		this.startIndex = start;
		this.endIndex = end;
	}

	public final void draw(GL2 gl, ShaderProgram shader)
	{
		GeometryBuffers buffer = (GeometryBuffers)this.mesh.getMeshes().get(this.selectedBuffer);

		if (this.selectedBuffer != this.mesh.getSelected())
		{
			buffer.upload(gl);
			buffer.bindAttributes(gl, shader);
			this.mesh.setSelected(this.selectedBuffer);
		}

		Color color = Color.WHITE;

		if (this.chainId != null)
		{
			ColorSet colorSet = ((ColorLibrary)ColorLibrary.colorSets.get(this.upperChainId)).getColorSet();

			color = switch (ColorScheme.fromCode(Integer.valueOf(Settings2.instance.colorScheme.value)))
			{
				case SHAPELY -> colorSet.shapely().getColor();
				case TAYLOR -> colorSet.taylor().getColor();
				case LESK -> colorSet.lesk().getColor();
				case CINEMA -> colorSet.cinema().getColor();
				case DRUMS -> colorSet.drums().getColor();
				case AMINO -> colorSet.amino().getColor();
				default -> Color.WHITE;
			};
		}

		shader.setDiffuseColor(gl, color);
		gl.glBindBuffer(GL2.GL_ELEMENT_ARRAY_BUFFER, buffer.getIndexBufferId());
		// The offset is in bytes, at four per unsigned int index, so startIndex << 2.
		gl.glDrawElements(GL2.GL_TRIANGLES, this.endIndex - this.startIndex, GL2.GL_UNSIGNED_INT, this.startIndex << 2);
	}
}
