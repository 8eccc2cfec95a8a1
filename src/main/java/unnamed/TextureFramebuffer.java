/*
 * Wraps one OpenGL framebuffer object holding either up to sixteen colour textures sharing a depth
 * renderbuffer, or a single depth texture with compare mode enabled. The constructor creates and
 * attaches these objects but allocates no pixel storage, so resize must run before rendering; it
 * sizes the storage and checks completeness. start and stop use a static stack shared by every
 * instance, so when a nested target stops, the previous binding is restored. The bind methods then
 * expose the textures for sampling.
 */
package unnamed;

import com.jogamp.common.nio.Buffers;
import com.jogamp.opengl.GL;
import com.jogamp.opengl.GL2;

import java.awt.Dimension;
import java.util.Arrays;
import java.util.Stack;

/**
 * The purpose of this class is to create bindable OpenGL FBOs (frame buffer
 * objects) with attached textures: either color textures plus a depth
 * renderbuffer, or a single depth texture.
 */
public final class TextureFramebuffer {
    /**
     * Maps a texture index to its attachment point; both the attachment loop and setDrawBuffer
     * index this array, so 16 is the bound on usable indices.
     */
    private static final int[] COLOR_ATTACHMENTS = new int[]{
        GL2.GL_COLOR_ATTACHMENT0,GL2.GL_COLOR_ATTACHMENT1,GL2.GL_COLOR_ATTACHMENT2,GL2.GL_COLOR_ATTACHMENT3,
        GL2.GL_COLOR_ATTACHMENT4,GL2.GL_COLOR_ATTACHMENT5,GL2.GL_COLOR_ATTACHMENT6,GL2.GL_COLOR_ATTACHMENT7,
        GL2.GL_COLOR_ATTACHMENT8,GL2.GL_COLOR_ATTACHMENT9,GL2.GL_COLOR_ATTACHMENT10,GL2.GL_COLOR_ATTACHMENT11,
        GL2.GL_COLOR_ATTACHMENT12,GL2.GL_COLOR_ATTACHMENT13,GL2.GL_COLOR_ATTACHMENT14,GL2.GL_COLOR_ATTACHMENT15
    };
    /**
     * Shared by all instances: start pushes, and stop pops and rebinds whatever is then on top, or
     * the default framebuffer 0 when the stack is empty.
     */
    private static final Stack boundFramebuffers = new Stack();
    
    // GL resource ids
    private final int framebufferId;
    /**
     * Holds max(1, numBufs) names; in depth-only mode the single entry is the depth texture.
     */
    private final int[] textureIds;
    /**
     * Set to -1 in depth-only mode, where no renderbuffer is created.
     */
    private final int depthRenderbufferId;
    
    // dimensions set during the first call to resize()
    private int width = -1;
    private int height = -1;
    
    private final boolean depthOnly;
    private final int pixelType, internalFormat, pixelFormat;
    
    /**
     * Colour target with numBufs RGBA unsigned-byte textures and nearest filtering; passing -1
     * makes the pixel format equal the internal format.
     */
    public TextureFramebuffer(GL2 gl, int numBufs) {
        this(gl,numBufs,GL2.GL_UNSIGNED_BYTE,GL2.GL_RGBA,-1,GL2.GL_NEAREST);
    }
    
    /**
     * Creates and initializes a TextureFramebuffer object. Also initializes the
     * given number of bindable textures.
     * @param numBufs number of bindable textures; 0 creates a depth-only framebuffer
     * @param pixelType e.g. GL_UNSIGNED_BYTE, GL_FLOAT
     * @param internalFormat GL_RGBA, GL_LUMINANCE, etc.
     * @param pixelFormat same as internalFormat except when you want an unsized format.
     * For instance, for GL_RGB32UI, the internal format should be specified as that and the pixel format should be GL_RGB.
     * If pixelFormat is different from internalFormat, but internalFormat is still unsized, bad things will happen.
     * @param filterType e.g. GL_NEAREST, GL_LINEAR
     */
    public TextureFramebuffer(GL2 gl, int numBufs, int pixelType, int internalFormat, int pixelFormat, int filterType) {
        this.pixelType = pixelType;
        this.internalFormat = internalFormat;
        this.pixelFormat = pixelFormat == -1 ? internalFormat : pixelFormat;
        // Only exactly 0 selects depth-only mode; a negative count is raised to one below, so
        // numBufs=-2 gives one colour texture.
        depthOnly = numBufs == 0;
        
        // A count above 16 is only reported; the attachment loop then throws
        // ArrayIndexOutOfBoundsException at index 16, after all textures have been generated.
        if(numBufs <= 0) numBufs = 1;
        else if(numBufs > COLOR_ATTACHMENTS.length) {
            System.err.println("Trying to bind too many textures to FBO, maximum is "+COLOR_ATTACHMENTS.length);
        }
        
        // generate OpenGL resources
        int[] idbuf = new int[Math.max(1, numBufs)];
        // idbuf is reused for the framebuffer name, then for all texture names, then for the
        // renderbuffer name.
        gl.glGenFramebuffers(1, idbuf, 0);
        framebufferId = idbuf[0];
        gl.glBindFramebuffer(GL.GL_FRAMEBUFFER, framebufferId);
        
        gl.glGenTextures(idbuf.length, idbuf, 0);
        // Copied because glGenRenderbuffers later writes into idbuf[0], which would otherwise
        // replace the first texture name.
        textureIds = Arrays.copyOf(idbuf, idbuf.length);
        // Textures get filtering and edge clamping here but no storage; glTexImage2D in resize
        // allocates it.
        for(int textureId : textureIds) {
            gl.glBindTexture(GL.GL_TEXTURE_2D, textureId);
            gl.glTexParameteri(GL2.GL_TEXTURE_2D, GL.GL_TEXTURE_MAG_FILTER, filterType);
            gl.glTexParameteri(GL2.GL_TEXTURE_2D, GL.GL_TEXTURE_MIN_FILTER, filterType); 
            gl.glTexParameteri(GL2.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_S, GL.GL_CLAMP_TO_EDGE); 
            gl.glTexParameteri(GL2.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_T, GL.GL_CLAMP_TO_EDGE); 
            
            if(depthOnly) {
                gl.glTexParameterfv(GL2.GL_TEXTURE_2D, GL2.GL_TEXTURE_BORDER_COLOR, Buffers.newDirectFloatBuffer(new float[]{1,0,0,0}));
                // A depth-only texture compares the lookup's r coordinate against the stored depth
                // with GL_LESS, so sampling it yields a comparison result rather than the raw
                // depth.
                gl.glTexParameteri(GL2.GL_TEXTURE_2D, GL2.GL_TEXTURE_COMPARE_MODE, GL2.GL_COMPARE_R_TO_TEXTURE);
                gl.glTexParameteri(GL2.GL_TEXTURE_2D, GL2.GL_TEXTURE_COMPARE_FUNC, GL.GL_LESS);
            }
        }
        
        if(depthOnly) {
            depthRenderbufferId = -1;
            gl.glFramebufferTexture2D(GL.GL_FRAMEBUFFER, GL2.GL_DEPTH_ATTACHMENT, GL.GL_TEXTURE_2D, textureIds[0], 0);
            // With no colour attachment, the read and draw buffers are set to none; otherwise the
            // framebuffer can be reported incomplete for a buffer that names an empty attachment
            // point.
            gl.glReadBuffer(GL.GL_NONE);
            gl.glDrawBuffer(GL.GL_NONE);
        } else {
            // The depth renderbuffer likewise gets no storage until resize calls
            // glRenderbufferStorage.
            gl.glGenRenderbuffers(1, idbuf, 0);
            depthRenderbufferId = idbuf[0];
            gl.glBindRenderbuffer(GL.GL_RENDERBUFFER, depthRenderbufferId);
            for (int i = 0; i < textureIds.length; i++) {
                gl.glFramebufferTexture2D(GL.GL_FRAMEBUFFER, COLOR_ATTACHMENTS[i], GL.GL_TEXTURE_2D, textureIds[i], 0);
            }

            gl.glFramebufferRenderbuffer(GL.GL_FRAMEBUFFER, GL.GL_DEPTH_ATTACHMENT, GL.GL_RENDERBUFFER, depthRenderbufferId);
            // Rendering goes to attachment 0 by default; setDrawBuffer selects another after
            // start.
            gl.glDrawBuffer(GL.GL_COLOR_ATTACHMENT0);
        }
        gl.glBindFramebuffer(GL.GL_FRAMEBUFFER, 0);
        gl.glBindTexture(GL.GL_TEXTURE_2D, 0);
        if(!depthOnly) gl.glBindRenderbuffer(GL.GL_RENDERBUFFER, 0);
    }
    
    /**
     * Reallocates the attached textures and depth renderbuffer for the given size,
     * scaled by the render scale and clamped to the maximum texture size.
     */
    public final void resize(GL2 gl, int width, int height) {
        // The request is scaled by DebugFlags.displayScale first, so the stored size and the
        // early-return test both use scaled values; with a scale of 2, 800x600 becomes 1600x1200.
        if(DebugFlags.displayScale != 1) {
            width *= DebugFlags.displayScale;
            height *= DebugFlags.displayScale;
        }
        // The initial -1 sizes make the first call with any non-negative size fall through and
        // allocate.
        if(this.width == width && this.height == height) return;
        // Each dimension is clamped on its own to the maximum texture size, so the aspect ratio
        // can change; with a maximum of 8192, 10000x4000 becomes 8192x4000.
        if(width > gui.threed.MoleculeCanvas.glSupport.getMaxTextureSize()) {
            System.err.println("WARNING: Attempted texture width value ("+width+") is larger than the maximum allowed ("+gui.threed.MoleculeCanvas.glSupport.getMaxTextureSize()+"). "
                    +"Using the maximum size allowed.");
            width = gui.threed.MoleculeCanvas.glSupport.getMaxTextureSize();
        }
        if(height > gui.threed.MoleculeCanvas.glSupport.getMaxTextureSize()) {
            System.err.println("WARNING: Attempted texture height value ("+height+") is larger than the maximum allowed ("+gui.threed.MoleculeCanvas.glSupport.getMaxTextureSize()+"). "
                    +"Using the maximum size allowed.");
            height = gui.threed.MoleculeCanvas.glSupport.getMaxTextureSize();
        }
        this.width = width;
        this.height = height;
        
        gl.glBindFramebuffer(GL.GL_FRAMEBUFFER, framebufferId);
        // Storage is reallocated for every texture, discarding previous contents; only the first
        // name is checked, and it is a texture because the constructor bound it.
        if(gl.glIsTexture(textureIds[0])) {
            for (int id : textureIds) {
                gl.glBindTexture(GL.GL_TEXTURE_2D, id);
                // Passing null data allocates storage without uploading pixels; depth-only mode
                // uses a 24-bit depth format regardless of the constructor's formats.
                if(depthOnly) gl.glTexImage2D(GL.GL_TEXTURE_2D, 0, GL.GL_DEPTH_COMPONENT24, width, height, 0, GL2.GL_DEPTH_COMPONENT, GL.GL_FLOAT, null);
                else gl.glTexImage2D(GL.GL_TEXTURE_2D, 0, internalFormat, width, height, 0, pixelFormat, pixelType, null);
                gl.glBindTexture(GL.GL_TEXTURE_2D, 0);
            }
        }
        // The renderbuffer gets the same width and height, keeping depth the same size as the
        // colour textures.
        if(!depthOnly && gl.glIsRenderbuffer(depthRenderbufferId)) {
            gl.glBindRenderbuffer(GL.GL_RENDERBUFFER, depthRenderbufferId);
            gl.glRenderbufferStorage(GL.GL_RENDERBUFFER, GL2.GL_DEPTH_COMPONENT24, width, height);
            gl.glBindRenderbuffer(GL.GL_RENDERBUFFER, 0);
        }
        
        int retVal;
        // Completeness is checked while this framebuffer is still bound. A failure is only logged,
        // and a status not listed below prints just the first line.
        if((retVal = gl.glCheckFramebufferStatus(GL.GL_FRAMEBUFFER)) != GL.GL_FRAMEBUFFER_COMPLETE) {
            System.err.println("Framebuffer initialization failed (depthOnly="+depthOnly+")");
            switch(retVal) {
                case GL2.GL_FRAMEBUFFER_UNDEFINED:
                    System.err.println("the specified framebuffer is the default read or draw framebuffer, but the default framebuffer does not exist");
                    break;
                case GL.GL_FRAMEBUFFER_INCOMPLETE_ATTACHMENT:
                    System.err.println("any of the framebuffer attachment points are framebuffer incomplete");
                    break;
                case GL.GL_FRAMEBUFFER_INCOMPLETE_MISSING_ATTACHMENT:
                    System.err.println("the framebuffer does not have at least one image attached to it");
                    break;
                case GL2.GL_FRAMEBUFFER_INCOMPLETE_DRAW_BUFFER:
                    System.err.println("the value of GL_FRAMEBUFFER_ATTACHMENT_OBJECT_TYPE is GL_NONE for any color attachment point(s) named by GL_DRAW_BUFFERi");
                    break;
                case GL2.GL_FRAMEBUFFER_INCOMPLETE_READ_BUFFER:
                    System.err.println("GL_READ_BUFFER is not GL_NONE and the value of GL_FRAMEBUFFER_ATTACHMENT_OBJECT_TYPE is GL_NONE for the color attachment point named by GL_READ_BUFFER");
                    break;
                case GL.GL_FRAMEBUFFER_UNSUPPORTED:
                    System.err.println("the combination of internal formats of the attached images violates an implementation-dependent set of restrictions");
                    break;
                case GL2.GL_FRAMEBUFFER_INCOMPLETE_MULTISAMPLE:
                    System.err.println("the value of GL_RENDERBUFFER_SAMPLES is not the same for all attached renderbuffers; if the value of GL_TEXTURE_SAMPLES is the not same for all attached textures; or, if the attached images are a mix of renderbuffers and textures, the value of GL_RENDERBUFFER_SAMPLES does not match the value of GL_TEXTURE_SAMPLES");
                    System.err.println("-or-");
                    System.err.println("the value of GL_TEXTURE_FIXED_SAMPLE_LOCATIONS is not the same for all attached textures; or, if the attached images are a mix of renderbuffers and textures, the value of GL_TEXTURE_FIXED_SAMPLE_LOCATIONS is not GL_TRUE for all attached textures");
                    break;
            }
        }
        // This binds the default framebuffer rather than the top of the start stack, so resize
        // belongs outside a start/stop pair.
        gl.glBindFramebuffer(GL.GL_FRAMEBUFFER, 0);  // don't leave buffer bound, just in case
    }
    
    /**
     * Binds this framebuffer and pushes it onto the stack of bound framebuffers.
     * Remember to stop.
     */
    public final void start(GL2 gl) {   
        gl.glBindFramebuffer(GL.GL_FRAMEBUFFER, framebufferId);
        
        // A repeated start is reported but still pushed, so that instance then needs one stop per
        // start.
        if(boundFramebuffers.contains(this)) System.err.println("Starting a framebuffer that has already been started. "
                + "Double check that it is correctly stopped by the end of the render loop.");
        boundFramebuffers.push(this);
    }
    
    /**
     * Pops whichever framebuffer is on top, whatever instance it is, and binds the new top; after
     * A.start and B.start, one stop rebinds A and a second binds 0. With an empty stack, pop
     * throws EmptyStackException.
     */
    public static void stop(GL2 gl) {
        boundFramebuffers.pop();
        gl.glBindFramebuffer(GL.GL_FRAMEBUFFER, boundFramebuffers.isEmpty() ? 0 : ((TextureFramebuffer) boundFramebuffers.peek()).framebufferId);
    }
    
    /**
     * This method assumes glActiveTexture has already been called.
     */
    public final void bindFirstTexture(GL2 gl) {
        bindTexture(gl, 0);
    }
    
    /**
     * This method assumes glActiveTexture has already been called.
     */
    public final void bindTexture(GL2 gl, int index) {
        // index must be below textureIds.length; a depth-only framebuffer has only index 0.
        gl.glBindTexture(GL.GL_TEXTURE_2D, textureIds[index]);
    }
    
    public static void unbindTexture(GL2 gl) {
        gl.glBindTexture(GL.GL_TEXTURE_2D, 0);
    }
    
    // call start() before this method!
    public static void setDrawBuffer(GL2 gl, int index) {
        // Static, so it affects whatever framebuffer is currently bound; index runs from 0 to 15.
        gl.glDrawBuffer(COLOR_ATTACHMENTS[index]);
    }
    
    public final Dimension getSize() {
        // Before the first resize this reports -1 by -1; afterwards it reports the scaled and
        // clamped size that was allocated.
        return new Dimension(width, height);
    }
    
    public final int[] getTextureIds() {
        // Returns the internal array itself, so changing its entries changes what bindTexture
        // binds.
        return textureIds;
    }
}
