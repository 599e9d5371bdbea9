/*
 * Turns every regular file in a user-chosen directory into a text file of '0' and '1' characters.
 * A Swing window holds one button, which opens a directory chooser. After approval the listener
 * creates a "binfiles" subdirectory and then calls execute. Each top-level file is written there
 * under its own name, eight digits per input byte, so the output is eight times the input length.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class FileToBinaryFileGUI extends JFrame {
    private JButton btnOpenDir = null;
    private JFileChooser fileChooser = null;

    public FileToBinaryFileGUI() {
        super("Converter(File to binary file)");
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        btnOpenDir = new JButton("Select directory");
        fileChooser = new JFileChooser();
        addFileChooserListeners();
        JPanel contents = new JPanel();
        contents.add(btnOpenDir);
        setContentPane(contents);
        setSize(360, 110);
        setLocationRelativeTo(null);
        setVisible(true);
    }

    private void addFileChooserListeners() {
        btnOpenDir.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fileChooser.setDialogTitle("Выбор директории");
                fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                int result = fileChooser.showOpenDialog(FileToBinaryFileGUI.this);
                if(result == JFileChooser.APPROVE_OPTION){
                    File dir = new File(fileChooser.getSelectedFile().getAbsolutePath() + File.separator + "binfiles");
                    // mkdir returns false if "binfiles" already exists or cannot be made, so
                    // running again on the same directory converts nothing and only shows the
                    // message.
                    if(dir.mkdir()){
                        JOptionPane.showMessageDialog(FileToBinaryFileGUI.this, fileChooser.getSelectedFile());
                        try {
                            // The first IOException stops the loop in execute, leaving any
                            // remaining files unconverted, and is reported in an error dialog.
                            execute(fileChooser.getSelectedFile());
                        } catch (IOException ex) {
                            ex.printStackTrace();
                            JOptionPane.showMessageDialog(FileToBinaryFileGUI.this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                        }
                    }else {
                        JOptionPane.showMessageDialog(FileToBinaryFileGUI.this, "Директория не создано");
                    }
                }
            }
        });
    }

    public static void main(String[] args) {
        new FileToBinaryFileGUI();
    }

    public static void execute(File dir) throws IOException {
        if (dir.isDirectory()){
            // Only entries directly inside dir are visited. The new "binfiles" folder is skipped
            // by the isFile test.
            for (File item : dir.listFiles()){
                if(item.isFile()){
                    fileToBinaryFile(item, dir + File.separator + "binfiles");
                }
            }
        }
    }

    /**
     * The whole input is read into memory at once, and an existing output file of the same name is
     * overwritten.
     */
    private static void fileToBinaryFile(File file, String path) throws IOException {
        try (FileInputStream input = new FileInputStream(file);
             FileWriter output = new FileWriter(path + File.separator + file.getName())) {
            byte[] bytes = input.readAllBytes();
            for(int i = 0; i < bytes.length; i++){
                // each byte as eight binary digits, padded with leading zeros
                String str = String.format("%8s", Integer.toBinaryString(bytes[i] & 0xFF)).replace(' ', '0');
                output.write(str);
            }
            output.flush();
        }
    }
}
