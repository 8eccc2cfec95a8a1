package unnamed;

/**
 * How far a written character is from a trained one: the smaller, the better the match.
 */
public final class Score {

	private final TrainingCharacter character;
	private final float value;

	public Score(TrainingCharacter character, float value) {
		this.character = character;
		this.value = value;
	}

	public final TrainingCharacter getCharacter() {
		return this.character;
	}

	public final float getValue() {
		return this.value;
	}
}
