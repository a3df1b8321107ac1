package util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.swing.JTextArea;

/**
 * Runs a command line in a working folder and waits for it. Its standard output and errors go to
 * two text areas. Successful means that the command started and exited with 0.
 */
public class ExternalCommand {
	private File workingDir;
	private String title;
	private String cmd;
	private long timeout;
	private JTextArea out, err;
	private boolean clear;
	private boolean showCommand;
	private boolean successful = false;

	/**
	 * @param workingDir  folder where the command runs
	 * @param title       text written before the output
	 * @param cmd         command line; a word may be quoted with '"' to hold blanks
	 * @param timeout     milliseconds to wait, or -1 for no limit
	 * @param out         standard output area
	 * @param err         standard error area
	 * @param clear       clear both areas first
	 * @param showCommand write the command line before its output
	 */
	public ExternalCommand(File workingDir, String title, String cmd, long timeout,
			JTextArea out, JTextArea err, boolean clear, boolean showCommand) {
		this.workingDir = workingDir;
		this.title = title;
		this.cmd = cmd;
		this.timeout = timeout;
		this.out = out;
		this.err = err;
		this.clear = clear;
		this.showCommand = showCommand;
	}

	/**
	 * Splits the command line at blanks outside double quotes.
	 */
	static ArrayList<String> split(String line) {
		ArrayList<String> words = new ArrayList<>();
		StringBuilder word = new StringBuilder();
		boolean quoted = false, inWord = false;
		for (char c : line.toCharArray()) {
			if (c == '"') {
				quoted = !quoted;
				inWord = true;
			} else if (Character.isWhitespace(c) && !quoted) {
				if (inWord) words.add(word.toString());
				word.setLength(0);
				inWord = false;
			} else {
				word.append(c);
				inWord = true;
			}
		}
		if (inWord) words.add(word.toString());
		return words;
	}

	public void execute() {
		successful = false;
		if (clear) {
			out.setText("");
			err.setText("");
		}
		out.append(title + "\n");
		if (showCommand) out.append(cmd + "\n");

		ByteArrayOutputStream bOut = new ByteArrayOutputStream();
		ByteArrayOutputStream bErr = new ByteArrayOutputStream();
		try {
			ProcessBuilder pb = new ProcessBuilder(split(cmd));
			pb.directory(workingDir);
			Process p = pb.start();
			p.getOutputStream().close();
			Thread tOut = copy(p.getInputStream(), bOut);
			Thread tErr = copy(p.getErrorStream(), bErr);
			boolean finished = true;
			if (timeout < 0)
				p.waitFor();
			else
				finished = p.waitFor(timeout, TimeUnit.MILLISECONDS);
			if (!finished) p.destroyForcibly();
			tOut.join();
			tErr.join();
			successful = finished && p.exitValue() == 0;
			if (!finished) bErr.writeBytes(("Timeout: the command took longer than " + timeout + " ms\n").getBytes());
		} catch (Exception e) {
			bErr.writeBytes(("Error running '" + cmd + "':\n" + e.getMessage() + "\n").getBytes());
		}
		out.append(bOut.toString());
		err.append(bErr.toString());
	}

	private static Thread copy(InputStream is, ByteArrayOutputStream os) {
		Thread t = new Thread(() -> {
			try {
				is.transferTo(os);
			} catch (Exception e) {
			}
		});
		t.start();
		return t;
	}

	public boolean getSuccessful() {
		return successful;
	}
}
