/*
 * Runs real processes through ExternalCommand and checks what it reports: success and the text
 * each area ends up with, and failure both for a program that fails and for one that does not
 * exist.
 */
package util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

class ExternalCommandTest {

    @Test
    void successStreamsOutputAndQuotedWordsStayWhole() {
        JTextArea out = new JTextArea("old"), err = new JTextArea("old");
        ExternalCommand c = new ExternalCommand(new File("."), "Echo", "echo \"a  b\" c", -1L, out, err, true, false);
        c.execute();
        assertTrue(c.getSuccessful());
        // The old text is replaced. The output area holds the command's title line, then the
        // program's output, in which the two spaces inside the quotes survive.
        assertEquals("Echo\na  b c\n", out.getText());
        assertEquals("", err.getText());
    }

    @Test
    void failureKeepsErrorsAndMissingProgramFails() {
        JTextArea out = new JTextArea(), err = new JTextArea();
        ExternalCommand c = new ExternalCommand(new File("."), "ls", "ls /no/such/folder", -1L, out, err, true, false);
        c.execute();
        assertFalse(c.getSuccessful());
        // ls fails on a folder that does not exist and names it in its error output, which lands
        // in the error area.
        assertTrue(err.getText().contains("/no/such/folder"));

        c = new ExternalCommand(new File("."), "none", "no-such-program-here", -1L, out, err, true, false);
        c.execute();
        assertFalse(c.getSuccessful());
        assertTrue(err.getText().contains("no-such-program-here"));
    }
}
