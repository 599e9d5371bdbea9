/*
 * Drives the Swing converter end to end through its real windows. start launches the program's
 * main and finds its frame; choose clicks the directory button, approves a directory in the file
 * chooser, then reads and dismisses the message dialog. find polls all showing windows and walks
 * each component tree depth first with search, so lookups tolerate windows that appear
 * asynchronously. start sets frame and dispose closes it after each test, so every test must call
 * start.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileToBinaryFileGUITest {
    private JFrame frame;

    @AfterEach
    void dispose() {
        frame.dispose();
    }

    @Test
    void startShowsWindowWithButton() throws Exception {
        start();
        // The predicate accepts any button, so this checks the first button found.
        assertEquals("Select directory", find(JButton.class, b -> true).getText());
    }

    @Test
    void convertsTopLevelFilesIntoBinfilesOnlyOnce(@TempDir Path tmp) throws Exception {
        Path in = Files.createDirectory(tmp.resolve("in"));
        Files.writeString(in.resolve("a.txt"), "AB");
        Files.write(in.resolve("b.bin"), new byte[] {0, (byte) 0xFF});
        Files.createFile(in.resolve("empty"));
        Files.createDirectory(in.resolve("sub"));
        start();

        assertEquals(in.toString(), choose(in.toFile()));
        Path out = in.resolve("binfiles");
        // 'A' is 0x41 = 01000001 and 'B' is 0x42 = 01000010, so each byte becomes eight
        // characters, most significant bit first.
        assertEquals("0100000101000010", Files.readString(out.resolve("a.txt")));
        // Bytes 0x00 and 0xFF give eight zeros then eight ones, so bytes are read unsigned.
        assertEquals("0000000011111111", Files.readString(out.resolve("b.bin")));
        assertEquals("", Files.readString(out.resolve("empty")));
        // The subdirectory is not converted, and the next line checks that nothing was written
        // outside the chosen directory.
        assertFalse(Files.exists(out.resolve("sub")));
        assertEquals(List.of(in), Files.list(tmp).collect(Collectors.toList()));

        // The marker lets the second run show that existing output is left alone once binfiles
        // already exists.
        Files.writeString(out.resolve("a.txt"), "kept");
        assertEquals("Директория не создано", choose(in.toFile()));
        assertEquals("kept", Files.readString(out.resolve("a.txt")));
    }

    private void start() throws Exception {
        FileToBinaryFileGUI.main(new String[0]);
        frame = find(JFrame.class, f -> "Converter(File to binary file)".equals(f.getTitle()));
    }

    /** Clicks the button, approves dir in the chooser, and dismisses and returns the message. */
    private static String choose(File dir) throws Exception {
        JButton button = find(JButton.class, b -> "Select directory".equals(b.getText()));
        // invokeLater is used because the modal chooser opened by the click would keep
        // invokeAndWait from returning.
        SwingUtilities.invokeLater(button::doClick);
        JFileChooser chooser = find(JFileChooser.class, c -> true);
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(dir);
            chooser.approveSelection();
        });
        JOptionPane pane = find(JOptionPane.class, p -> true);
        String message = String.valueOf(pane.getMessage());
        SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
        // An empty task waits until the event that showed the dialog has finished, so the file
        // checks see its results.
        SwingUtilities.invokeAndWait(() -> { });
        return message;
    }

    private static <T extends Component> T find(Class<T> type, Predicate<T> test) throws Exception {
        // Gives up after 100 tries of 100 ms, about ten seconds.
        for (int i = 0; i < 100; i++) {
            for (Window window : Window.getWindows()) {
                // Hidden windows are skipped, so frames disposed by earlier tests are never
                // matched.
                T found = window.isShowing() ? search(window, type, test) : null;
                if (found != null) {
                    return found;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no showing " + type.getSimpleName());
    }

    private static <T extends Component> T search(Component c, Class<T> type, Predicate<T> test) {
        if (type.isInstance(c) && test.test(type.cast(c))) {
            return type.cast(c);
        }
        // Non-containers yield an empty array, which ends the recursion.
        for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
            T found = search(child, type, test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
