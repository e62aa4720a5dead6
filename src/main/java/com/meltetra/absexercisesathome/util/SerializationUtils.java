package com.meltetra.absexercisesathome.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Java serialization of objects to files and to copies.
 */
public class SerializationUtils {

    /**
     * Null when the file is absent or cannot be read back, for example after a class changed.
     */
    public static Serializable readFromFile(String path) {
        File file = new File(path);
        // A missing file is the normal first-run case and is not logged.
        if (!file.exists()) return null;
        try (ObjectInputStream stream = new ObjectInputStream(new FileInputStream(file))) {
            return (Serializable) stream.readObject();
        } catch (Exception e) {
            // A partial or unreadable file gives null, the same as a missing one.
            Logger.logWarning("cant read " + path + ": " + e);
            return null;
        }
    }

    /**
     * Creates the parent directory when it is missing, since clearing the store removes it. Writes
     * a file of its own and then renames it into place, so content loaders that save the same key
     * at once never mix their bytes and a reader sees one whole object.
     */
    public static void writeToFile(Serializable obj, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        // If this fails, createTempFile throws and the failure is logged below.
        if (parent != null) parent.mkdirs();
        try {
            // The temp file is in the same directory as the target, so the rename stays within one
            // directory.
            File temp = File.createTempFile(file.getName(), ".tmp", parent);
            try (ObjectOutputStream stream = new ObjectOutputStream(new FileOutputStream(temp))) {
                stream.writeObject(obj);
            }
            // The stream is already closed and flushed, so the renamed file is complete. A failed
            // rename is logged like the other write errors.
            if (!temp.renameTo(file)) throw new IOException("rename failed");
        } catch (IOException e) {
            Logger.logWarning("cant write " + path + ": " + e);
        }
    }

    /**
     * Every object reached from obj must be serializable, else this throws RuntimeException. A
     * null obj gives null.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T deepCopy(T obj) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(obj);
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                return (T) in.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new RuntimeException("cant copy " + obj, e);
        }
    }
}
