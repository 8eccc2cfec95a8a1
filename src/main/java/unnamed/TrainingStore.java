/*
 * Keeps handwriting samples in a properties file named after the training set. load rebuilds a map
 * from character to samples, each sample a list of strokes and each stroke a list of Point2f. save
 * flattens the same map back into one text value per character, using the format that load splits
 * apart again.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.vecmath.Point2f;

/**
 * Stores handwriting training in the data folder ("NAME.cts"): for each
 * character its samples, a sample as strokes of points ("x,y" separated by
 * spaces, strokes by ";", samples by "|").
 */
public final class TrainingStore {

	private TrainingStore() {
	}

	private static Path file(String name) {
		return ActionKeys.dataPath.resolve(name + ".cts");
	}

	/** The stored samples by character; empty when nothing is stored. */
	public static HashMap load(String name) {
		HashMap characters = new HashMap();
		Properties properties = new Properties();
		// A missing file yields an empty map. A read error is printed, and whatever properties
		// were read before it are still used.
		if (Files.exists(file(name))) {
			try (Reader reader = Files.newBufferedReader(file(name), StandardCharsets.UTF_8)) {
				properties.load(reader);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		for (String key : properties.stringPropertyNames()) {
			ArrayList samples = new ArrayList();
			for (String sample : properties.getProperty(key).split("\\|")) {
				ArrayList strokes = new ArrayList();
				for (String stroke : sample.split(";")) {
					ArrayList points = new ArrayList();
					// Strokes are trimmed first because save ends every point with a space. Pieces
					// without a comma, such as empty ones, are skipped.
					for (String point : stroke.trim().split(" ")) {
						if (point.contains(",")) {
							String[] xy = point.split(",");
							points.add(new Point2f(Float.parseFloat(xy[0]), Float.parseFloat(xy[1])));
						}
					}
					// Empty strokes and samples are dropped, so a character whose value holds no
					// points maps to an empty list.
					if (!points.isEmpty()) {
						strokes.add(points);
					}
				}
				if (!strokes.isEmpty()) {
					samples.add(strokes);
				}
			}
			characters.put(key, samples);
		}
		return characters;
	}

	/** Stores the samples by character, replacing what was stored under the name. */
	public static void save(String name, HashMap characters) {
		Properties properties = new Properties();
		for (Map.Entry entry : (Iterable<Map.Entry>) characters.entrySet()) {
			StringBuilder text = new StringBuilder();
			for (Object sample : (ArrayList) entry.getValue()) {
				// Samples are joined by "|" and strokes by ";". Two strokes of one point each,
				// (1,2) and (3,4), give "1.0,2.0 ;3.0,4.0 ".
				text.append(text.length() == 0 ? "" : "|");
				String separator = "";
				for (Object stroke : (ArrayList) sample) {
					text.append(separator);
					separator = ";";
					for (Object point : (ArrayList) stroke) {
						text.append(((Point2f) point).x).append(',').append(((Point2f) point).y).append(' ');
					}
				}
			}
			properties.setProperty((String) entry.getKey(), text.toString());
		}
		try {
			// The data folder is created if needed before writing, and the new file replaces any
			// earlier one under the name.
			Files.createDirectories(ActionKeys.dataPath);
			try (Writer writer = Files.newBufferedWriter(file(name), StandardCharsets.UTF_8)) {
				properties.store(writer, "Character training");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
