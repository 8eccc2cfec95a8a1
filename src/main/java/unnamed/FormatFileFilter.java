package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows folders and the files with an extension of one file type.
 */
public final class FormatFileFilter extends FileFilter {
	private final FileType type;

	public FormatFileFilter(FileType type) {
		this.type = type;
	}

	@Override
	public final boolean accept(File file) {
		if (file.isDirectory()) return true;
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		return dot >= 0 && this.type.supportsExtension(name.substring(dot + 1));
	}

	@Override
	public final String getDescription() {
		return this.type.getHtmlDescription();
	}
}
