package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * The characters the handwriting recognition is trained for, in the groups the
 * training dialog shows, with the samples stored for them.
 */
public final class CharacterTraining {

	/** The training in use. */
	public static CharacterTraining training = new CharacterTraining(TrainingStore.load("main"));

	private final ArrayList<TrainingCharacter> uppercase = new ArrayList<>();
	private final ArrayList<TrainingCharacter> lowercase = new ArrayList<>();
	private final ArrayList<TrainingCharacter> numbers = new ArrayList<>();
	private final ArrayList<TrainingCharacter> symbols = new ArrayList<>();

	private CharacterTraining(HashMap stored) {
		for (char c = 'A'; c <= 'Z'; c++) {
			this.uppercase.add(character(String.valueOf(c), stored));
			this.lowercase.add(character(String.valueOf(Character.toLowerCase(c)), stored));
		}
		for (char c = '0'; c <= '9'; c++) {
			this.numbers.add(character(String.valueOf(c), stored));
		}
		for (String s : new String[] { "+", "-", "=", "(", ")", "[", "]", "*", "/", "#", "." }) {
			this.symbols.add(character(s, stored));
		}
	}

	private static TrainingCharacter character(String text, HashMap stored) {
		TrainingCharacter character = new TrainingCharacter(text);
		if (stored.containsKey(text)) {
			character.getSamples().addAll((Collection) stored.get(text));
		}
		return character;
	}

	/**
	 * Reads the training again from the store.
	 *
	 * @param name the name of the stored training, null for the main one
	 */
	public static void load(String name) {
		training = new CharacterTraining(TrainingStore.load(name == null ? "main" : name));
	}

	public final ArrayList<TrainingCharacter> getUppercase() {
		return this.uppercase;
	}

	public final ArrayList<TrainingCharacter> getLowercase() {
		return this.lowercase;
	}

	public final ArrayList<TrainingCharacter> getNumbers() {
		return this.numbers;
	}

	public final ArrayList<TrainingCharacter> getSymbols() {
		return this.symbols;
	}

	/** All characters of all groups. */
	public final ArrayList<TrainingCharacter> getAll() {
		ArrayList<TrainingCharacter> all = new ArrayList<>(this.uppercase);
		all.addAll(this.lowercase);
		all.addAll(this.numbers);
		all.addAll(this.symbols);
		return all;
	}
}
