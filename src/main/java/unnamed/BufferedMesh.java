/*
 * Holds a mesh's vertex, normal, index and color data in direct NIO buffers and mirrors them into
 * OpenGL buffer objects. Callers or subclasses fill the data with setData and optionally
 * setColors, which mark the mesh for upload; upload then creates the GL buffers on first use and
 * copies the data in. A draw pass calls bindAttributes to point the shader's attributes at those
 * buffers, then draw, then unbindAttributes. The point, line and wireframe flags, plus the shared
 * globalWireframe, choose the primitive and polygon mode, and deleteBuffers frees the GL buffers
 * and drops the CPU-side data.
 */
package unnamed;

import com.jogamp.common.nio.Buffers;
import com.jogamp.opengl.GL;
import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GL2GL3;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;

public abstract class BufferedMesh {
    
    /**
     * Shared by every instance: when true, filled meshes switch to line polygon mode in draw, just
     * as the per-mesh wireframe flag does.
     */
    public static boolean globalWireframe = false;

    /**
     * -1 means no GL buffers have been generated yet; upload checks it so ids are generated only
     * once per mesh.
     */
    private int vertexBufferId = -1;
    private int normalBufferId;
    private int indexBufferId;
    private int colorBufferId;
    
    protected FloatBuffer vertices;
    private FloatBuffer normals;
    private IntBuffer indices;
    private FloatBuffer colors;
    
    protected boolean drawAsPoints = false;
    protected boolean drawAsLines = false;
    private boolean wireframe = false;
    private boolean needsUpload = false;
    private boolean hasCustomColors = false;

    public BufferedMesh() {}

    public final void setData(ArrayList<Float> vs, ArrayList<Float> ns, ArrayList<Integer> is) {
        // Buffers are sized by element count, so capacity is the number of floats; draw divides it
        // by 3 to get the vertex count.
        vertices = Buffers.newDirectFloatBuffer(vs.size());
        for (float v : vs) vertices.put(v);
        vertices.rewind();
        
        // When ns or is is null the field is left as it was, so a new mesh keeps it null and draw
        // uses non-indexed drawing.
        if (ns != null) {
            normals = Buffers.newDirectFloatBuffer(ns.size());
            for (float n : ns) normals.put(n);
            normals.rewind();
        }
        
        if (is != null) {
            indices = Buffers.newDirectIntBuffer(is.size());
            for (int i : is) indices.put(i);
            indices.rewind();
        }
        
        // Default colors are one float of 1 per vertex float, white at three floats per vertex,
        // matching the size bindAttributes reads.
        colors = Buffers.newDirectFloatBuffer(vs.size());
        for (int i = 0; i < vs.size(); i++) colors.put(1);
        colors.rewind();
        
        // upload clears this flag, and isUploaded reports it.
        needsUpload = true;
    }
    
    /**
     * cs needs three floats per vertex, because bindAttributes reads color as three components;
     * hasCustomColors stays true from here on.
     */
    public final void setColors(ArrayList<Float> cs) {
        colors = Buffers.newDirectFloatBuffer(cs.size());
        for (float c : cs) colors.put(c);
        colors.rewind();
        
        needsUpload = true;
        hasCustomColors = true;
    }

    public final boolean isUploaded() {
        return !needsUpload;
    }
    
    public void upload(GL2 gl) {
        boolean nml = normals != null;
        boolean idx = indices != null;
        boolean clr = colors != null;
        
        // The set of buffers is fixed by which data exist at the first upload; later uploads only
        // refill those same ids.
        if (vertexBufferId == -1) {
            int count = 1;
            if (normals != null) count++;
            if (indices != null) count++;
            if (colors != null) count++;
            int[] bufferIds = new int[count];
            gl.glGenBuffers(count, bufferIds, 0);
            // ids are handed out in the order vertices, normals, indices, colors
            int i = 0;
            vertexBufferId = bufferIds[i++];
            if (nml) normalBufferId = bufferIds[i++];
            if (idx) indexBufferId = bufferIds[i++];
            if (clr) colorBufferId = bufferIds[i];
        }
        needsUpload = false;
        
        gl.glBindBuffer(GL.GL_ARRAY_BUFFER, vertexBufferId);
        // capacity << 2 turns an element count into bytes, since floats and ints are 4 bytes each;
        // 6 floats become 24 bytes.
        gl.glBufferData(GL.GL_ARRAY_BUFFER, vertices.capacity() << 2, vertices, GL.GL_STATIC_DRAW);
        
        if (nml) {
            gl.glBindBuffer(GL.GL_ARRAY_BUFFER, normalBufferId);
            gl.glBufferData(GL.GL_ARRAY_BUFFER, normals.capacity() << 2, normals, GL.GL_STATIC_DRAW);
        }
        
        if (idx) {
            gl.glBindBuffer(GL.GL_ELEMENT_ARRAY_BUFFER, indexBufferId);
            gl.glBufferData(GL.GL_ELEMENT_ARRAY_BUFFER, indices.capacity() << 2, indices, GL.GL_STATIC_DRAW);
        }
        
        if (clr) {
            gl.glBindBuffer(GL.GL_ARRAY_BUFFER, colorBufferId);
            gl.glBufferData(GL.GL_ARRAY_BUFFER, colors.capacity() << 2, colors, GL.GL_STATIC_DRAW);
        }
        
        // Unbinding afterwards keeps later GL calls from changing these buffers.
        gl.glBindBuffer(GL.GL_ARRAY_BUFFER, 0);
        if (idx) gl.glBindBuffer(GL.GL_ELEMENT_ARRAY_BUFFER, 0);
    }

    /**
     * Each attribute is three tightly packed floats at offset 0 of its own buffer; a location of
     * -1 means the shader lacks that attribute, so normals or colors are skipped for it.
     */
    public final void bindAttributes(GL2 gl, ShaderProgram program) {
        gl.glBindBuffer(GL.GL_ARRAY_BUFFER, vertexBufferId);
        gl.glEnableVertexAttribArray(program.getPositionLocation());
        gl.glVertexAttribPointer(program.getPositionLocation(), 3, GL.GL_FLOAT, false, 0, 0L);
        
        if (normals != null && program.getNormalLocation() != -1) {
            gl.glBindBuffer(GL.GL_ARRAY_BUFFER, normalBufferId);
            gl.glEnableVertexAttribArray(program.getNormalLocation());
            gl.glVertexAttribPointer(program.getNormalLocation(), 3, GL.GL_FLOAT, false, 0, 0L);
        }
        
        if (colors != null && program.getColorLocation() != -1) {
            gl.glBindBuffer(GL.GL_ARRAY_BUFFER, colorBufferId);
            gl.glEnableVertexAttribArray(program.getColorLocation());
            gl.glVertexAttribPointer(program.getColorLocation(), 3, GL.GL_FLOAT, false, 0, 0L);
        }
    }

    /**
     * Vertex count is float count over 3; the 24 floats of a square outline give 8 vertices, which
     * GL_LINES draws as 4 segments.
     */
    public void draw(GL2 gl) {
        if (drawAsPoints) {
            gl.glDrawArrays(GL.GL_POINTS, 0, vertices.capacity()/3);
        } else if (drawAsLines) {
            if (indices == null) {
                gl.glDrawArrays(GL.GL_LINES, 0, vertices.capacity()/3);
            } else {
                gl.glBindBuffer(GL.GL_ELEMENT_ARRAY_BUFFER, indexBufferId);
                gl.glDrawElements(GL.GL_LINES, indices.capacity(), GL.GL_UNSIGNED_INT, 0L);
            }
        } else {
            // Only filled meshes are handed to a MeshWriter, and only when the GL object is one;
            // points and lines never are.
            if (gl instanceof MeshWriter) {
                ((MeshWriter) gl).write(this);
            }
            // Fill mode is restored after drawing so the line setting does not carry over to later
            // draws.
            if (wireframe || globalWireframe) {
                gl.glPolygonMode(GL.GL_FRONT_AND_BACK, GL2GL3.GL_LINE);
            }
            if (indices == null) {
                // Non-indexed filled meshes draw as one triangle strip, while indexed ones use
                // separate triangles of three indices each.
                gl.glDrawArrays(GL.GL_TRIANGLE_STRIP, 0, vertices.capacity()/3);
            } else {
                gl.glBindBuffer(GL.GL_ELEMENT_ARRAY_BUFFER, indexBufferId);
                gl.glDrawElements(GL.GL_TRIANGLES, indices.capacity(), GL.GL_UNSIGNED_INT, 0L);
            }
            if (wireframe || globalWireframe) {
                gl.glPolygonMode(GL.GL_FRONT_AND_BACK, GL2GL3.GL_FILL);
            }
        }
    }

    public final void unbindAttributes(GL2 gl, ShaderProgram program) {
        gl.glBindBuffer(GL.GL_ARRAY_BUFFER, 0);
        gl.glBindBuffer(GL.GL_ELEMENT_ARRAY_BUFFER, 0);
        gl.glDisableVertexAttribArray(program.getPositionLocation());
        
        if (normals != null && program.getNormalLocation() != -1) {
            gl.glDisableVertexAttribArray(program.getNormalLocation());
        }
        
        if (colors != null && program.getColorLocation() != -1) {
            gl.glDisableVertexAttribArray(program.getColorLocation());
        }
    }

    /**
     * Ids are gathered in the same order and under the same null checks as upload used; afterwards
     * all fields are reset, so setData must run again before another upload.
     */
    public void deleteBuffers(GL2 gl) {
        int count = 1;
        if (normals != null) count++;
        if (indices != null) count++;
        if (colors != null) count++;
        int[] bufferIds = new int[count];
        int i = 0;
        bufferIds[i++] = vertexBufferId;
        if (normals != null) bufferIds[i++] = normalBufferId;
        if (indices != null) bufferIds[i++] = indexBufferId;
        if (colors != null) bufferIds[i] = colorBufferId;
        gl.glDeleteBuffers(count, bufferIds, 0);
        vertices = null;
        normals = null;
        indices = null;
        colors = null;
        vertexBufferId = normalBufferId = indexBufferId = colorBufferId = -1;
    }

    /**
     * Appends each varargs value to the list in order.
     */
    protected static void addFloats(ArrayList<Float> list, float... values) {
        for (float value : values) list.add(value);
    }

    public final int getIndexBufferId() {
        return indexBufferId;
    }

    public final void setDrawAsPoints(boolean flag) {
        drawAsPoints = flag;
    }

    public final void setWireframe(boolean flag) {
        wireframe = flag;
    }

    public final void setLineMode(boolean flag) {
        drawAsLines = flag;
    }

    public final FloatBuffer getVertices() {
        return vertices;
    }

    public final FloatBuffer getNormals() {
        return normals;
    }

    public final IntBuffer getIndices() {
        return indices;
    }

    public final FloatBuffer getColors() {
        return colors;
    }
    
    public final boolean hasCustomColors() {
        return hasCustomColors;
    }
}
