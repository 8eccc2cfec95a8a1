/*
 * Opens web addresses and local files in the user's desktop applications. openUrl runs an xdg-open
 * style command on Linux when that is enabled, and otherwise uses the AWT Desktop browse action.
 * It falls back to an operating-system command through openWithNativeCommand when Desktop is
 * unavailable or browse throws. Failures end in an error dialog rather than an exception. openFile
 * uses the Desktop open action and, if that throws, hands a file address to openUrl.
 */
package unnamed;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;

public final class BrowserLauncher
{
    public static void openUrl(String url)
    {
        try
        {
            // The property both turns on this path and names the command; when only the flag is
            // set, the default "xdg-open" runs. The method returns right after starting the
            // process and does not wait for it.
            if (DebugFlags.isLinux && (DebugFlags.useXdgOpen || System.getProperty("xdg.open") != null))
            {
                Runtime.getRuntime().exec(new String[]
                        {System.getProperty("xdg.open", "xdg-open"), url});
                return;
            }

            if (Desktop.isDesktopSupported())
            {
                Desktop desktop;

                // If Desktop exists but cannot browse, the method returns without trying the
                // native command, so nothing opens and no dialog appears.
                if (!(desktop = Desktop.getDesktop()).isSupported(Desktop.Action.BROWSE))
                    return;

                try
                {
                    // URI.create throws IllegalArgumentException for malformed text, and the catch
                    // below treats that like a failed browse by trying the native command.
                    Desktop.getDesktop().browse(URI.create(url));
                }
                catch (Exception browseException)
                {
                    System.err.println("Desktop.getDesktop().browse() failed, trying a native call");
                    browseException.printStackTrace();
                    openWithNativeCommand(url);
                }
            }
            else
            {
                openWithNativeCommand(url);
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            new MessageDialog(MessageType.ERROR, new MessageContent("Failed to Open Web Browser",
                    "Error attempting to launch web browser:\n" + exception.getLocalizedMessage()),
                    null, null).show();
        }
    }

    /**
     * The command is picked by the OS flags in the order Mac, Windows, Linux; when none is set the
     * method does nothing.
     */
    private static void openWithNativeCommand(String url)
            throws IOException
    {
        // On Windows, start treats its first quoted argument as a window title, so an empty title
        // comes before the quoted url.
        if (DebugFlags.isMac)
            new ProcessBuilder(new String[]
                    {"open", url}).start();
        else if (DebugFlags.isWindows)
            new ProcessBuilder(new String[]
                    {"cmd", "/c", "start", "", "\"" + url + "\""}).start();
        else if (DebugFlags.isLinux)
            new ProcessBuilder(new String[]
                    {"xdg-open", url}).start();
    }

    public static void openFile(Path path)
    {
        // Only regular files are opened; a missing path or a directory returns without any action
        // or message, as does a Desktop without the open action.
        if (Files.isRegularFile(path))
            if (!Files.isDirectory(path))
                try
                {
                    if (Desktop.isDesktopSupported())
                    {
                        Desktop desktop;

                        if ((desktop = Desktop.getDesktop()).isSupported(Desktop.Action.OPEN))
                            Desktop.getDesktop().open(path.toFile());
                    }
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                    // fall back to opening the file through the browser
                    openUrl((DebugFlags.isWindows ? "" : "file://") + path.toAbsolutePath().toString());
                }
    }
}
