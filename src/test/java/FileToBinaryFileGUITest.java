import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class FileToBinaryFileGUITest {
    private JFrame frame;

    @AfterEach
    void dispose() {
        frame.dispose();
    }

    @Test
    void startShowsWindowWithButton() throws Exception {
        start();
        assertEquals("Select directory", find(JButton.class, b -> true).getText());
    }

    private void start() throws Exception {
        FileToBinaryFileGUI.main(new String[0]);
        frame = find(JFrame.class, f -> "Converter(File to binary file)".equals(f.getTitle()));
    }

    private static <T extends Component> T find(Class<T> type, Predicate<T> test) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (Window window : Window.getWindows()) {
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
        for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
            T found = search(child, type, test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
