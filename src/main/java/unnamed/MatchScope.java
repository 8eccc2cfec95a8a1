package unnamed;

import java.util.ArrayList;
import java.util.Collections;

import javax.vecmath.Point2f;

/**
 * Recognises a written character: compares the last character written with
 * the samples of every trained character and ranks the characters by score.
 */
public final class MatchScope {

	/** How many of a character's closest samples count for its score, unless the options say otherwise. */
	public static final int DEFAULT_SCOPE = 3;
	private static final int POINTS = 32;

	private final ArrayList written;
	private int scope = DEFAULT_SCOPE;
	private boolean caseSensitive = true;
	private final ArrayList<Score> scores = new ArrayList<>();

	/**
	 * @param written the characters written, each a list of strokes of points
	 */
	public MatchScope(ArrayList written) {
		this.written = written;
	}

	public final void setScope(int scope) {
		this.scope = Math.max(1, scope);
	}

	/** Whether upper and lower case letters are told apart. */
	public final void setCaseSensitive(boolean caseSensitive) {
		this.caseSensitive = caseSensitive;
	}

	/** Scores every trained character against the last character written. */
	public final void match() {
		this.scores.clear();
		if (this.written.isEmpty()) {
			return;
		}
		Point2f[] input = normalize((ArrayList) this.written.get(this.written.size() - 1));
		for (TrainingCharacter character : CharacterTraining.training.getAll()) {
			ArrayList<Float> distances = new ArrayList<>();
			for (Object sample : character.getSamples()) {
				distances.add(distance(input, normalize((ArrayList) sample)));
			}
			if (!distances.isEmpty()) {
				Collections.sort(distances);
				float sum = 0;
				int count = Math.min(this.scope, distances.size());
				for (int i = 0; i < count; i++) {
					sum += distances.get(i);
				}
				this.scores.add(new Score(character, sum / count));
			}
		}
		Collections.sort(this.scores, new ScoreComparator());
	}

	/** The closest trained character, "?" when nothing is trained; letters in upper case unless case is told apart. */
	public final TrainingCharacter getBestMatch() {
		if (this.scores.isEmpty()) {
			return new TrainingCharacter("?");
		}
		TrainingCharacter best = this.scores.get(0).getCharacter();
		return this.caseSensitive ? best : new TrainingCharacter(best.getText().toUpperCase());
	}

	/** The strokes one after another, resampled to evenly spaced points, centred and scaled into a unit box. */
	private static Point2f[] normalize(ArrayList strokes) {
		ArrayList<Point2f> path = new ArrayList<>();
		for (Object stroke : strokes) {
			path.addAll((ArrayList<Point2f>) stroke);
		}
		float length = 0;
		for (int i = 1; i < path.size(); i++) {
			length += path.get(i - 1).distance(path.get(i));
		}
		Point2f[] points = new Point2f[POINTS];
		float step = length / (POINTS - 1);
		int segment = 1;
		float walked = 0;
		for (int i = 0; i < POINTS; i++) {
			float target = i * step;
			while (segment < path.size() - 1 && walked + path.get(segment - 1).distance(path.get(segment)) < target) {
				walked += path.get(segment - 1).distance(path.get(segment));
				segment++;
			}
			if (path.size() == 1) {
				points[i] = new Point2f(path.get(0));
			} else {
				Point2f a = path.get(segment - 1);
				Point2f b = path.get(segment);
				float d = a.distance(b);
				points[i] = new Point2f(a);
				points[i].interpolate(b, d == 0 ? 0 : Math.min(1, (target - walked) / d));
			}
		}
		float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
		for (Point2f p : points) {
			minX = Math.min(minX, p.x);
			minY = Math.min(minY, p.y);
			maxX = Math.max(maxX, p.x);
			maxY = Math.max(maxY, p.y);
		}
		float size = Math.max(Math.max(maxX - minX, maxY - minY), 1e-3f);
		for (Point2f p : points) {
			p.set((p.x - (minX + maxX) / 2) / size, (p.y - (minY + maxY) / 2) / size);
		}
		return points;
	}

	private static float distance(Point2f[] a, Point2f[] b) {
		float sum = 0;
		for (int i = 0; i < POINTS; i++) {
			sum += a[i].distance(b[i]);
		}
		return sum / POINTS;
	}
}
