/*
 * Dispatches a command-line call. The first argument, minus its leading character, names a command
 * registered in the static block, and later arguments become its options. All work runs in the
 * constructor: it checks the license, runs the command with this object's output stream and prints
 * "EXITING".
 */
package unnamed;

import java.io.PrintStream;
import java.util.HashMap;

/**
 * Interprets and passes command line arguments to commands.
 */
public final class CommandLine {
	/** Map of command name keys to CliCommand instances. */
	private static HashMap commands = new HashMap();

	static {
		register(new ActivateCommand());
		register(new LicenseCommand());
		register(new FileToImageCommand());
		register(new QuickLookCommand());
		register(new VersionCommand());
	}

	private static void register(CliCommand command) {
		commands.put(command.getCommandName(), command);
	}

	/** Parsed arguments. */
	private final String[] args;
	/** The output stream. */
	private final PrintStream out;

	/**
	 * Constructs a command line interpreter.
	 */
	public CommandLine(String[] args) {
		this(args, System.out);
	}

	private CommandLine(String[] args, PrintStream out) {
		this.args = args;
		this.out = out;
		if (args != null && args.length > 0) {
			// Only the quicklook and activate commands run without a loaded license; if loading
			// fails, the error is printed and the constructor returns before "EXITING".
			if (!args[0].equals("-quicklook") && !args[0].equals("-activate")) {
				try {
					LicenseLoader.load();
				} catch (Exception ex) {
					String msg = "ERROR: Unable to validate license (" + ex.getMessage() + ")";
					System.out.println(msg);
					return;
				}
			}
			String commandName = null;
			try {
				commandName = args[0].substring(1);
				if (commands.containsKey(commandName)) { // command
					HashMap options = new HashMap(args.length / 2);
					// Arguments after the command are read in pairs, and only keys starting with
					// "~" are kept, with the tilde removed: "-x ~w 100 h 5" yields w=100 only, and
					// a trailing unpaired argument is ignored.
					for (int i = 1; i < args.length - 1; i = i + 2) {
						if (args[i].startsWith("~")) {
							options.put(args[i].substring(1), args[i + 1]);
						}
					}
					CliCommand command = (CliCommand) commands.get(commandName);
					command.setOutput(this.out);
					command.execute(options);
				} else { // invalid
					this.out.println("ERROR: Unknown command (" + commandName + ")");
				}
			} catch (Exception ex) {
				this.out.println("ERROR: An unknown error has occured (" + ex.getMessage() + ")");
			}
		}
		out.println("EXITING");
	}
}
