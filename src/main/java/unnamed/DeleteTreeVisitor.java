/*
 * Empties a directory tree when passed to a file-tree walk: files are deleted as they are visited
 * and directories after their contents, while the starting directory itself is kept.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;

final class DeleteTreeVisitor extends SimpleFileVisitor {
	private Path root;

	DeleteTreeVisitor(Path root) {
		super();
		this.root = root;
	}

	public final FileVisitResult postVisitDirectory(Object o, IOException e) throws IOException {
		Path dir = (Path) o;

		// Post-visit order means the children are already gone, so the delete finds the directory
		// empty.
		if(!dir.equals(this.root)) {
			Files.delete(dir);
		}

		return FileVisitResult.CONTINUE;
	}

	public final FileVisitResult visitFile(Object o, BasicFileAttributes aBasicFileAttributes) throws IOException {
		Path file = (Path) o;

		Files.delete(file);
		return FileVisitResult.CONTINUE;
	}
}
