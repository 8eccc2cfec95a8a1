package unnamed;

/**
 * Represents a generic full-screen pass.
 */
public abstract class DeferredShader extends ShaderProgram{
	public DeferredShader(String fragmentName){
		this(fragmentName, true);
	}

	public DeferredShader(String fragmentName, boolean sharedPass){
		// Vertex stage is pass/shared unless sharedPass is false, in which case both stages load
		// deferred/<name>.
		super(sharedPass ? "pass/shared" : "deferred/" + fragmentName, "deferred/" + fragmentName);
	}
}
