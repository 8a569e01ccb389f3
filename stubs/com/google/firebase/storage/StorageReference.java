// Stand-in for Firebase Storage: a file under the local storage folder.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class StorageReference {

    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    /**
     * Joins paths as given, without trimming or collapsing slashes as the real StorageReference
     * does.
     */
    public StorageReference child(String pathString) {
        return new StorageReference(path.isEmpty() ? pathString : path + "/" + pathString);
    }

    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Fails when the file is missing or larger than maxDownloadSizeBytes.
     */
    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        File file = new File(new File(System.getProperty("firebase.dir", "stubs/firebase"), "storage"), path);
        try {
            if (file.length() > maxDownloadSizeBytes)
                throw new IOException(path + " is larger than " + maxDownloadSizeBytes + " bytes");
            return new Task<>(Files.readAllBytes(file.toPath()), null);
        } catch (IOException e) {
            return new Task<>(null, e);
        }
    }
}
