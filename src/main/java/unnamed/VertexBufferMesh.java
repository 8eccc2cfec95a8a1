package unnamed;

import com.jogamp.common.nio.Buffers;
import com.jogamp.opengl.GL2;

import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.vecmath.Point3f;

public final class VertexBufferMesh extends BufferedMesh {	
	private FloatBuffer vertexData;		
	
	private int vertexBufferId = -1;
	
	/**
	 * Regenerates the mesh for the given text and renders it.
	 */
	public final void drawText(final GL2 gl, final TextShader shader, final FontTexture font, final String text, final Point3f position, float scale) {	
		// The layoutText result holds positions at index 0, texcoords with two floats per vertex
		// at 1, and normals at 2.
		fillBuffers(font.layoutText(text, position, scale));
		
		// Every call uploads, draws and then deletes the buffers, so no GL data outlives one call.
		this.upload(gl);
		this.bindAttributes(gl, shader);			
		this.draw(gl);
		this.unbindAttributes(gl, shader);
	}
	
	private void fillBuffers(final ArrayList values) {
		final ArrayList vertexList = (ArrayList)values.get(0);
		final ArrayList texcoordList = (ArrayList)values.get(1);
		final ArrayList normalList = (ArrayList)values.get(2);				

		// Upload positions and normals, no index data.
		setData(vertexList, normalList, null);	
		
		// Upload texcoord value 
		vertexData = Buffers.newDirectFloatBuffer(texcoordList.size());
		for (final Float v : (ArrayList<Float>)texcoordList) {
			vertexData.put(v);
		}	
		// Rewind so glBufferData reads from the first float.
		vertexData.rewind();
	}
	
	@Override
	public final void upload(final GL2 gl) {
		// -1 means no buffer exists yet; deleteBuffers resets it so the next upload creates one.
		if (vertexBufferId == -1) {
	        final int[] tmp = new int[1];
	        gl.glGenBuffers(1, tmp, 0);
	        vertexBufferId = tmp[0];
		}		
		gl.glBindBuffer(GL2.GL_ARRAY_BUFFER, vertexBufferId);
		// The size is in bytes, four per float, so 12 texcoords upload 48 bytes.
		gl.glBufferData(GL2.GL_ARRAY_BUFFER, vertexData.capacity() * 4, vertexData, GL2.GL_STATIC_DRAW);		
		super.upload(gl);
	}
	
    /**
     * Bind position, normal and texture coord buffers through GLSL calls.
     * This method must be called before the draw() method.
     */
    private final void bindAttributes(final GL2 gl, TextShader shader) {
    	super.bindAttributes(gl, shader);
    	
        gl.glBindBuffer(GL2.GL_ARRAY_BUFFER, vertexBufferId);
        
        // Texture coords come from this class's own VBO.
        gl.glEnableVertexAttribArray(shader.getTexcoordLocation());
        gl.glVertexAttribPointer(shader.getTexcoordLocation(), 2, GL2.GL_FLOAT, false, 0, 0);        
    }
 
    /**
     * Draws the vertex arrays as triangles.
     */
	@Override
	public final void draw(final GL2 gl) {
        // There is no index buffer; the vertex count is position floats / 3, so 18 floats draw 6
        // vertices.
        gl.glDrawArrays(GL2.GL_TRIANGLES, 0, vertices.capacity() / 3);
    }
        
    /**
     * Disable all GLSL input attributes and delete the buffers
     * (required after the draw() method)
     */
    private final void unbindAttributes(final GL2 gl, TextShader shader) {    	    	
    	gl.glDisableVertexAttribArray(shader.getTexcoordLocation());
    	super.unbindAttributes(gl, shader);
    	this.deleteBuffers(gl);
    }  
    
	@Override
	public final void deleteBuffers(final GL2 gl) {
		super.deleteBuffers(gl);				
        gl.glDeleteBuffers(1, new int[] { vertexBufferId }, 0);
        vertexData = null;
       	vertexBufferId = -1;
	}
}
