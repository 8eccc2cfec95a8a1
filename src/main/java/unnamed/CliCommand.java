package unnamed;

import java.io.PrintStream;
import java.util.HashMap;

/**
 * Abstract base class for command line interface commands.
 */
public abstract class CliCommand {
	/** The command name. */
	private final String commandName;
	/** The output stream. */
	protected PrintStream output;

	/**
	 * Constructs a command.
	 */
	public CliCommand(String commandName) {
		// Commands are single shared instances, so the stream set here persists until setOutput
		// changes it.
		output = System.out;
		this.commandName = commandName;
	}

	/**
	 * Executes the command.
	 */
	public abstract void execute(HashMap options);

	/**
	 * Gets the command name.
	 */
	public final String getCommandName() {
		return commandName;
	}

	/**
	 * Sets the output stream.
	 */
	public final void setOutput(PrintStream output) {
		this.output = output;
	}
}
