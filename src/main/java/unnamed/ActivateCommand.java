/*
 * Walks a console user through license activation: two yes/no prompts on standard input, a write
 * test where the license file goes, and then reading and activating a 16-character code. Each step
 * ends by printing a message instead of throwing, so the caller sees only printed output.
 */
package unnamed;

import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Scanner;

/**
 * Input new license code.
 */
public final class ActivateCommand extends CliCommand {
	/**
	 * Constructs the command.
	 */
	public ActivateCommand() {
		super("activate");
	}

	@Override
	public final void execute(HashMap options) {
		// Closing the Scanner at the end of this try also closes System.in, so later console reads
		// in the same process will fail.
		try (Scanner s = new Scanner(System.in)) {
			output.println("Do you accept the EULA (https://www.moleculeapps.example/legal?tab=eula) for the end user for which the software is being activated?");
			String s0 = s.nextLine();
			// Only "y", "yes" or "accept", in any letter case, counts as agreement; any other
			// answer ends the command without a message.
			if (s0.equalsIgnoreCase("y") || s0.equalsIgnoreCase("yes") || s0.equalsIgnoreCase("accept")) {
				output.println("The user being activated is \"" + System.getProperty("user.home") + "\". Make sure to activate without admin privileges so the end user account is activated. Do you wish to continue?");
				String s1 = s.nextLine();
				if (s1.equalsIgnoreCase("y") || s1.equalsIgnoreCase("yes") || s1.equalsIgnoreCase("accept")) {
					try {
						ResourceLoader.prepare(ActionKeys.directory);
						ResourceLoader.clear(ActionKeys.directory);
						// check write permissions
						try {
							// An empty file is created, checked for writability and deleted again,
							// so a permission problem is reported before the user types a code.
							Files.deleteIfExists(ActionKeys.licenseFile);
							try (Writer bw = Files.newBufferedWriter(ActionKeys.licenseFile)) {
								bw.write("");
							}
							if (!Files.isWritable(ActionKeys.licenseFile)) {
								throw new IOException();
							}
							Files.delete(ActionKeys.licenseFile);
						} catch (IOException ex) {
							ex.printStackTrace();
							System.out.println("Activation failed due to write permissions");
							System.out.println("Unable to create the license file. Please double check the write permissions of the " + AppInfo.current.getName() + " application.");
							return;
						}
						output.println("Please input the 16 character license code:");
						// Spaces and hyphens are dropped first, so "ABCD-EFGH-IJKL-MNOP" becomes
						// 16 characters and passes the length check.
						String code = s.nextLine().replace(" ", "").replace("-", "");
						if (code.length() == 16) {
							LicenseKey key = new LicenseKey(null, code, null);
							key.activate();
							System.out.println("Activation successful");
						} else {
							System.out.println("Activation failed: license code is not 16 characters");
						}
					} catch (Exception ex) {
						System.out.println("Activation failed due to unknown reason");
						ex.printStackTrace();
					}
				}
			}
		}
	}
}
