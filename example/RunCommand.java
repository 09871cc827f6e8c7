import java.util.List;

import org.openhab.binding.exec.internal.handler.TextOutputConsumer;

/**
 * Runs the command given on the command line and prints each line of its output.
 */
public class RunCommand {

    public static void main(String[] args) throws Exception {
        // Error output goes straight to the console, so only standard output is collected and
        // printed.
        Process process = new ProcessBuilder(args).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        List<String> lines = new TextOutputConsumer().consume(process.getInputStream(), "output-reader").get();
        for (String line : lines) {
            System.out.println(line);
        }
    }
}
