package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import com.jogamp.opengl.GL2;

import gui.threed.MoleculeCanvas;

/** Every shader program of the renderer compiles and links on the canvas's OpenGL context (Mesa under Xvfb). */
class ShaderProgramsTest {

	@Test
	void everyShaderProgramLinks() throws Exception {
		MoleculeCanvas canvas = TestProgram.start().getWindow().getCanvas();
		List<Constructor<?>> programs = new ArrayList<>();
		// The classes are found by listing the folder that holds ShaderProgram.class, so this
		// needs the classes on disk; a URI inside a jar gives no default file system path.
		try (Stream<Path> files = Files.list(Paths.get(ShaderProgram.class.getResource("ShaderProgram.class").toURI()).getParent())) {
			for (Path file : (Iterable<Path>) files::iterator) {
				String name = file.getFileName().toString();
				// Passing false loads each class without running its static initialisers; nested
				// classes such as "X$1" are loaded too and are then filtered out.
				Class<?> type = Class.forName("unnamed." + name.replace(".class", ""), false, ShaderProgram.class.getClassLoader());
				// the model exporters take a program's place while the scene is written to a file: they have no shaders
				if (ShaderProgram.class.isAssignableFrom(type) && !ModelExporter.class.isAssignableFrom(type) && !Modifier.isAbstract(type.getModifiers())) {
					// Every program needs a no-argument constructor, which may be private since
					// access is forced on the next line.
					Constructor<?> constructor = type.getDeclaredConstructor();
					constructor.setAccessible(true);
					programs.add(constructor);
				}
			}
		}
		// A scan that finds too few classes, for example because the folder was wrong, would
		// otherwise pass with nothing checked.
		assertTrue(programs.size() > 10, programs.toString());
		List<String> failed = new ArrayList<>();
		// All create() calls share one task, because GL calls need the canvas's context and that
		// context is used only inside this callback.
		canvas.invoke(true, drawable -> {
			GL2 gl = drawable.getGL().getGL2();
			for (Constructor<?> constructor : programs) {
				int[] program = new int[1], linked = new int[1];
				ShaderProgram.unbind(gl); // create() uses the program only if it linked
				try {
					((ShaderProgram) constructor.newInstance()).create(gl);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
				// After create(), the current program is the one it bound; it reads 0 when nothing
				// was bound.
				gl.glGetIntegerv(GL2.GL_CURRENT_PROGRAM, program, 0);
				gl.glGetProgramiv(program[0], GL2.GL_LINK_STATUS, linked, 0);
				if (program[0] == 0 || linked[0] != GL2.GL_TRUE) {
					failed.add(constructor.getDeclaringClass().getSimpleName());
				}
			}
			ShaderProgram.unbind(gl);
			return true;
		});
		// Comparing with an empty list makes the failure message name every program that failed.
		assertEquals(List.of(), failed);
	}
}
